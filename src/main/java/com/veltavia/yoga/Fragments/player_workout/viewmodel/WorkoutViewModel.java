package com.veltavia.yoga.Fragments.player_workout.viewmodel;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.e0;
import androidx.lifecycle.t;

import com.veltavia.yoga.Fragments.player_workout.timer.WorkoutTimer;
import com.veltavia.yoga.Fragments.player_workout.timer.listeners.RestListener;
import com.veltavia.yoga.Fragments.player_workout.timer.listeners.StepListener;
import com.veltavia.yoga.Fragments.player_workout.timer.listeners.TickListener;
import com.veltavia.yoga.Fragments.player_workout.timer.listeners.WorkListener;
import com.veltavia.yoga.extra.service.ExerciseRepository;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.YogaClass;

import java.util.ArrayList;

/**
 * Runs a workout as a chain of countdowns. Stage 1 is the reading countdown, stage 2 the exercise,
 * and stage 3 the rest. Then the chain moves on to the next exercise's stage 1.
 */
public class WorkoutViewModel extends e0 {

  private t<String> title = new t<>();
  private t<ArrayList<YogaClass>> exercises = new t<>();
  private final ArrayList<YogaClass> exerciseList = new ArrayList<>();
  private int currentIndex = 0;
  /**
   * Milliseconds per difficulty unit. durationOf multiplies a nonzero difficulty by this value.
   */
  private final int unitMillis = 1000 * AppConfig.PREVIEW_LIMIT;

  private final t<Boolean> running = new t<>();
  private final t<String> exerciseName = new t<>();
  private final t<String> subtitle = new t<>();
  private final t<String> countText = new t<>();
  private final t<Float> progress = new t<>();
  private final t<String> timeText = new t<>();
  private final t<Integer> setNumber = new t<>();
  private final t<Boolean> workFinished = new t<>();
  private final t<Integer> roundCount = new t<>();
  private final t<Long> elapsedTime = new t<>();

  private final t<Boolean> restFinished = new t<>();

  private final t<Long> restTimeLeft = new t<>();
  public WorkoutTimer timer;
  private YogaClass currentExercise;

  public LiveData<String> getTitle() {
    return this.title;
  }

  private ExerciseRepository workoutService;

  public LiveData<ArrayList<YogaClass>> getExercises() {
    return this.exercises;
  }

  public LiveData<String> getCountText() {
    return this.countText;
  }

  public LiveData<String> getExerciseName() {
    return this.exerciseName;
  }

  public LiveData<Long> getElapsedTime() {
    return this.elapsedTime;
  }

  public LiveData<Float> getProgress() {
    return this.progress;
  }

  public LiveData<Integer> getSetNumber() {
    return this.setNumber;
  }

  public LiveData<String> getTimeText() {
    return this.timeText;
  }

  public LiveData<String> getSubtitle() {
    return this.subtitle;
  }

  public LiveData<Long> getRestTimeLeft() {
    return this.restTimeLeft;
  }

  public LiveData<Boolean> isRunning() {
    return this.running;
  }

  public LiveData<Boolean> isWorkFinished() {
    return this.workFinished;
  }

  public LiveData<Boolean> getRestFinished() {
    return this.restFinished;
  }

  public LiveData<Integer> getRoundCount() {
    return this.roundCount;
  }

  public float computeProgress(long tick, long total) {
    return 1000.0F - tick / total;
  }

    /**
     * Jumps to another exercise and restarts at its reading countdown. Before that, a nonzero
     * remaining time from the last stage 2 tick is copied into restTimeLeft.
     */
    public void goToExercise(int position) {
      if (elapsedTime.f() != null && elapsedTime.f() != 0) {
        restTimeLeft.l(elapsedTime.f());
      }
      currentIndex = position;
      timer.cancel();
      startTimer(readingTime(currentIndex), 1, hasNext(currentIndex));
    }

    /**
     * Titles below 4 load from the given exercise's category, and all others load from the
     * repository. The timer does not start here: the list only reaches it through setExercises,
     * which uses the position stored here.
     */
    public void init(YogaClass exerciseModel, ExerciseRepository workoutService, int title, int subtitle, int position) {
    currentExercise = exerciseModel;
    this.workoutService = workoutService;
    if (title < 4) {
      loadWorkoutsFromGoal(title, subtitle);
    } else {
      loadWorkoutsFromService(title, subtitle);
    }
    currentIndex = position;

    Log.d("TestCurrentZZZ", "currentPosition-->" + position);
  }

  private void loadWorkoutsFromService(int title, int subtitle) {
    // Replaces the holder object, so getExercises must be called after init to get the loaded
    // list.
    exercises = new t<>(workoutService.loadClasses(title, subtitle));
  }

  private void loadWorkoutsFromGoal(int title, int subtitle) {
    exercises = new t<>(currentExercise.loadClassesByCategory(title, subtitle));
  }

  /**
   * Copies the list and starts the reading countdown at currentIndex, so init must already have
   * set the position. An empty list throws in readingTime.
   */
  public void setExercises(ArrayList<YogaClass> exercises) {
    exerciseList.clear();
    exerciseList.addAll(exercises);
    startTimer(readingTime(currentIndex), 1, hasNext(currentIndex));
  }

  /**
   * Exercise length in milliseconds: difficulty units when difficulty is nonzero, otherwise group
   * minutes. For example, group 2 gives 120000.
   */
  private long durationOf(int index) {

    return exerciseList.get(index).difficulty != 0 ? exerciseList.get(index).difficulty * unitMillis
        : exerciseList.get(index).group * 60 * 1000;
  }

  /**
   * The reading countdown grows with the name: a 20-character name gives 5000 + 1000 = 6000 ms.
   */
  private long readingTime(int index) {
    return 5000 + exerciseList.get(index).exerciseName.length() * 50L;
  }

  private boolean hasNext(int currentIndex) {
    return currentIndex + 1 < exerciseList.size();
  }

  /**
   * Runs when a stage's countdown finishes. It chains stage 1 to 2 to 3, then to the next
   * exercise's stage 1. After the last exercise it skips the rest and raises restFinished.
   */
  private void handleStep(int step) {
    switch (step) {
      case 1:
        startTimer(durationOf(currentIndex), 2, hasNext(currentIndex));
        break;
      case 2:
        restTimeLeft.l(1L);
        if (hasNext(currentIndex)) {
          progress.l(0.0f);
          countText.l("REST");
          // The rest stage lasts a fixed 5 seconds.
          startTimer(5000L, 3, hasNext(currentIndex));
        } else {
          restFinished.l(true);
        }
        break;
      case 3:
        if (hasNext(currentIndex)) {
          currentIndex++;
          // roundCount receives the new zero-based index.
          roundCount.n(currentIndex);
          startTimer(readingTime(currentIndex), 1, hasNext(currentIndex));
        } else {
          restFinished.l(true);
        }
        break;
      default:
        break;
    }
  }

  /**
   * @param time     length of the countdown in milliseconds, based on type of step
   * @param stage    refers to stage of the timer;
   *                 Phase 1 counts down before the exercise starts
   *                 Phase 2 runs the exercise
   *                 Phase 3 runs the rest before the next exercise
   * @param withRest whether another exercise follows the current one
   */
  private void startTimer(final Long time, final Integer stage, final Boolean withRest) {
    //cancel the current timer if any and create a new one
    if (timer != null) {
      timer.cancel();
    }
    // Each stage gets a fresh WorkoutTimer, so its once-only flags (beginSent, finishSent,
    // restSent) start cleared.
    timer = new WorkoutTimer(this);
    timer.start(time, stage, withRest);
  }

  @Override
  protected void d() {
    // The countdown holds this object's listeners, so it is stopped here to end further callbacks.
    super.d();
    if (timer != null) {
      timer.cancel();
    }
  }

  /**
   * Stage 1 callbacks show the coming exercise's name, then a per-second count, then Begin.
   */
  public StepListener stepListener = new StepListener() {
    @Override
    public void onSecond(int time) {
      running.l(false);
      timeText.l(String.valueOf(time));
      countText.l(String.valueOf(time));
    }

    @Override
    public void onBegin() {
      timeText.l("Begin");
      countText.l("Begin");
    }

    @Override
    public void onNextExercise() {
      String title = exerciseList.get(currentIndex).exerciseName;
      running.l(true);
      exerciseName.l(title);
    }

    @Override
    public void onExerciseFinish() {
      progress.l(0.0f);
      // Shows the coming exercise length in whole seconds, so 120000 ms reads as 120.
      timeText.l(String.valueOf(durationOf(currentIndex) / 1000));
    }
  };

  public WorkListener workListener = new WorkListener() {

    @Override
    public void onWorkFinished() {
      Log.d("TestFinished","Work Finished");
      progress.l(0.0f);
      timeText.l("");
    }

    @Override
    public void onSecondsRemaining(int remaining) {
      timeText.l(String.valueOf(remaining));
    }

    @Override
    public void onCountChanged(int count) {
      countText.l(String.valueOf(count));
    }

    @Override
    public void onRestBegin() {
      workFinished.l(true);
    }

    @Override
    public void onRoundChanged(int currentRound) {
      setNumber.l(currentRound);
    }

    @Override
    public void onTimeTick(long time) {
      progress.l(computeProgress(time, durationOf(currentIndex) / 1000));
      // Holds the remaining milliseconds rather than the time passed; goToExercise copies it into
      // restTimeLeft.
      elapsedTime.n(time);
    }

    @Override
    public void onIdle() {
    }
  };

  public RestListener restListener = new RestListener() {
    @Override
    public void onRestEnd() {
      workFinished.l(false);
    }

    @Override
    public void onRestTick(long millisUntilFinished) {
      progress.l(computeProgress(millisUntilFinished, 5L));
    }

    @Override
    public void onRestCount(int lastState) {
      // Shows one more than the whole seconds left, so 4999 ms reads as 5.
      timeText.l(String.valueOf(lastState + 1));
    }
  };

  /**
   * The end of every stage's countdown arrives here with its stage number.
   */
  public final TickListener tickListener = new TickListener() {

    @Override
    public void onStep(int step) {
      handleStep(step);
    }

  };
}
