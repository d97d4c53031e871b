/*
 * Drives the workout player: it holds the exercise list, the current index, the LiveData values
 * the screen observes, and the WorkoutTimer. setExercises fills the list and starts stage 1, the
 * reading countdown, at currentIndex. Each finished stage returns through tickListener to
 * handleStep, which starts stage 2 (the exercise, timed by durationOf), then stage 3 (a 5000 ms
 * rest), then the next exercise. The public listener fields are read by every new WorkoutTimer and
 * turn its events into LiveData posts. goToExercise jumps to any position and restarts there at
 * stage 1.
 */
package com.veltavia.yoga.Fragments.player_workout.viewmodel;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.veltavia.yoga.Fragments.player_workout.timer.WorkoutTimer;
import com.veltavia.yoga.Fragments.player_workout.timer.listeners.RestListener;
import com.veltavia.yoga.Fragments.player_workout.timer.listeners.StepListener;
import com.veltavia.yoga.Fragments.player_workout.timer.listeners.TickListener;
import com.veltavia.yoga.Fragments.player_workout.timer.listeners.WorkListener;
import com.veltavia.yoga.extra.service.ExerciseRepository;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.YogaClass;

import java.util.ArrayList;

public class WorkoutViewModel extends ViewModel {

  private MutableLiveData<String> title = new MutableLiveData<>();
  /**
   * init replaces this with a new object, so observers must fetch it through getExercises after
   * init.
   */
  private MutableLiveData<ArrayList<YogaClass>> exercises = new MutableLiveData<>();
  /**
   * Working copy that durations, names and hasNext read; only setExercises fills it.
   */
  private final ArrayList<YogaClass> exerciseList = new ArrayList<>();
  /**
   * Zero-based position in exerciseList of the exercise being played.
   */
  private int currentIndex = 0;
  /**
   * Milliseconds per difficulty point in durationOf: 1000 times AppConfig.PREVIEW_LIMIT.
   */
  private final int unitMillis = 1000 * AppConfig.PREVIEW_LIMIT;

  /**
   * True once stage 1 sends onNextExercise, false again once it counts down seconds.
   */
  private final MutableLiveData<Boolean> running = new MutableLiveData<>();
  private final MutableLiveData<String> exerciseName = new MutableLiveData<>();
  private final MutableLiveData<String> subtitle = new MutableLiveData<>();
  private final MutableLiveData<String> countText = new MutableLiveData<>();
  private final MutableLiveData<Float> progress = new MutableLiveData<>();
  private final MutableLiveData<String> timeText = new MutableLiveData<>();
  /**
   * Seconds left when stage 2 reached its halfway point.
   */
  private final MutableLiveData<Integer> halfwaySeconds = new MutableLiveData<>();
  /**
   * True from 6 seconds before the end of an exercise that has a next one, and false again at 2
   * seconds left of the rest.
   */
  private final MutableLiveData<Boolean> workFinished = new MutableLiveData<>();
  private final MutableLiveData<Integer> exerciseIndex = new MutableLiveData<>();
  /**
   * Remaining milliseconds from the latest stage 2 tick.
   */
  private final MutableLiveData<Long> exerciseTimeLeft = new MutableLiveData<>();

  /**
   * True once the last exercise's work stage ends.
   */
  private final MutableLiveData<Boolean> workoutFinished = new MutableLiveData<>();

  /**
   * Posted by goToExercise, and set to 1 whenever a work stage ends.
   */
  private final MutableLiveData<Long> timeLeftOnLeave = new MutableLiveData<>();
  /**
   * Public and reassigned by every startTimer call.
   */
  public WorkoutTimer timer;
  private YogaClass exerciseModel;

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

  public LiveData<Long> getExerciseTimeLeft() {
    return this.exerciseTimeLeft;
  }

  public LiveData<Float> getProgress() {
    return this.progress;
  }

  public LiveData<Integer> getHalfwaySeconds() {
    return this.halfwaySeconds;
  }

  public LiveData<String> getTimeText() {
    return this.timeText;
  }

  public LiveData<String> getSubtitle() {
    return this.subtitle;
  }

  public LiveData<Long> getTimeLeftOnLeave() {
    return this.timeLeftOnLeave;
  }

  public LiveData<Boolean> isRunning() {
    return this.running;
  }

  public LiveData<Boolean> isWorkFinished() {
    return this.workFinished;
  }

  public LiveData<Boolean> getWorkoutFinished() {
    return this.workoutFinished;
  }

  public LiveData<Integer> getExerciseIndex() {
    return this.exerciseIndex;
  }

  public float computeProgress(long tick, long total) {
    return 1000.0F - tick / total;
  }

    /**
     * Jumps to another exercise and restarts at its reading countdown. Before that, a nonzero
     * remaining time from the last stage 2 tick is copied into timeLeftOnLeave.
     */
    public void goToExercise(int position) {
      if (exerciseTimeLeft.getValue() != null && exerciseTimeLeft.getValue() != 0) {
        timeLeftOnLeave.postValue(exerciseTimeLeft.getValue());
      }
      currentIndex = position;
      // timer is dereferenced here, so setExercises must have started one first.
      timer.cancel();
      // withRest is recomputed for the new position, so the last exercise gets no rest.
      startTimer(readingTime(currentIndex), 1, hasNext(currentIndex));
    }

    /**
     * Class ids below 4 load from the given exercise's category, and all others load from the
     * repository. The timer does not start here: the list only reaches it through setExercises,
     * which uses the position stored here.
     */
    public void init(YogaClass exerciseModel, ExerciseRepository workoutService, int idClasses, int idType, int position) {
    this.exerciseModel = exerciseModel;
    this.workoutService = workoutService;
    if (idClasses < 4) {
      loadWorkoutsFromGoal(idClasses, idType);
    } else {
      loadWorkoutsFromService(idClasses, idType);
    }
    // Stored after loading; setExercises later reads it to pick the first exercise to play.
    currentIndex = position;

    Log.d("TestCurrentZZZ", "currentPosition-->" + position);
  }

  private void loadWorkoutsFromService(int idClasses, int idType) {
    // Wraps the loadClasses result in a new LiveData that replaces the old one.
    exercises = new MutableLiveData<>(workoutService.loadClasses(idClasses, idType));
  }

  private void loadWorkoutsFromGoal(int idClasses, int idType) {
    exercises = new MutableLiveData<>(exerciseModel.loadClassesByCategory(idClasses, idType));
  }

  public void setExercises(ArrayList<YogaClass> exercises) {
    exerciseList.clear();
    exerciseList.addAll(exercises);
    // currentIndex must be a valid index of the new list; an empty list makes exerciseList.get
    // throw IndexOutOfBoundsException in readingTime.
    startTimer(readingTime(currentIndex), 1, hasNext(currentIndex));
  }

  /**
   * A nonzero difficulty gives difficulty times unitMillis; otherwise group counts as minutes,
   * e.g. group 2 gives 120000 ms.
   */
  private long durationOf(int index) {

    return exerciseList.get(index).difficulty != 0 ? exerciseList.get(index).difficulty * unitMillis
        : exerciseList.get(index).group * 60 * 1000;
  }

  /**
   * 5000 ms plus 50 ms per character of the name, e.g. a 20-character name gives 6000 ms; this
   * length decides which of stage 1's branches fire.
   */
  private long readingTime(int index) {
    return 5000 + exerciseList.get(index).exerciseName.length() * 50L;
  }

  /**
   * True when another exercise follows the given index; false for the last one.
   */
  private boolean hasNext(int currentIndex) {
    return currentIndex + 1 < exerciseList.size();
  }

  /**
   * Runs when a stage's countdown finishes. It chains stage 1 to 2 to 3, then to the next
   * exercise's stage 1. After the last exercise it skips the rest and raises workoutFinished.
   */
  private void handleStep(int step) {
    switch (step) {
      case 1:
        // withRest tells stage 2 whether to send onRestBegin six seconds before it ends.
        startTimer(durationOf(currentIndex), 2, hasNext(currentIndex));
        break;
      case 2:
        // Posted whenever a work stage ends, before checking for a next exercise.
        timeLeftOnLeave.postValue(1L);
        if (hasNext(currentIndex)) {
          // Clears progress and labels the count REST before the 5000 ms rest, a length that
          // matches the 5 used in restListener.onRestTick.
          progress.postValue(0.0f);
          countText.postValue("REST");
          startTimer(5000L, 3, hasNext(currentIndex));
        } else {
          workoutFinished.postValue(true);
        }
        break;
      case 3:
        if (hasNext(currentIndex)) {
          currentIndex++;
          // exerciseIndex receives the new zero-based index.
          exerciseIndex.setValue(currentIndex);
          startTimer(readingTime(currentIndex), 1, hasNext(currentIndex));
        } else {
          workoutFinished.postValue(true);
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
    // Each stage gets a fresh WorkoutTimer, so its once-only flags (beginSent, restBeginSent,
    // durationSent) start cleared.
    timer = new WorkoutTimer(this);
    timer.start(time, stage, withRest);
  }

  @Override
  protected void onCleared() {
    // Cancels the running countdown, so no callbacks reach this view model once it is cleared.
    super.onCleared();
    if (timer != null) {
      timer.cancel();
    }
  }

  /**
   * Turns stage 1 events into the number, Begin text, running flag and exercise name.
   */
  public StepListener stepListener = new StepListener() {
    @Override
    public void onSecond(int time) {
      running.postValue(false);
      // The same number goes to both timeText and countText.
      timeText.postValue(String.valueOf(time));
      countText.postValue(String.valueOf(time));
    }

    @Override
    public void onBegin() {
      timeText.postValue("Begin");
      countText.postValue("Begin");
    }

    @Override
    public void onNextExercise() {
      // Names the exercise at currentIndex, the one whose reading countdown is running.
      String title = exerciseList.get(currentIndex).exerciseName;
      running.postValue(true);
      exerciseName.postValue(title);
    }

    @Override
    public void onShowDuration() {
      progress.postValue(0.0f);
      // Shows the coming work length in whole seconds, e.g. 120000 ms shows 120.
      timeText.postValue(String.valueOf(durationOf(currentIndex) / 1000));
    }
  };

  /**
   * Turns stage 2 events into progress, remaining-time text, final counts and the work-finished
   * flag.
   */
  public WorkListener workListener = new WorkListener() {

    @Override
    public void onWorkFinished() {
      Log.d("TestFinished","Work Finished");
      // Clears progress and time text when the work second reaches 0.
      progress.postValue(0.0f);
      timeText.postValue("");
    }

    @Override
    public void onSecondsRemaining(int remaining) {
      timeText.postValue(String.valueOf(remaining));
    }

    @Override
    public void onCountChanged(int count) {
      countText.postValue(String.valueOf(count));
    }

    @Override
    public void onRestBegin() {
      // Sent only when a rest follows; restListener.onRestEnd sets the flag back to false.
      workFinished.postValue(true);
    }

    @Override
    public void onHalfway(int secondsLeft) {
      halfwaySeconds.postValue(secondsLeft);
    }

    @Override
    public void onTimeTick(long time) {
      progress.postValue(computeProgress(time, durationOf(currentIndex) / 1000));
      // goToExercise copies the remaining milliseconds into timeLeftOnLeave.
      exerciseTimeLeft.setValue(time);
    }

    @Override
    public void onIdle() {
    }
  };

  /**
   * Turns stage 3 events into rest progress and the shown count.
   */
  public RestListener restListener = new RestListener() {
    @Override
    public void onRestEnd() {
      // Runs when the rest has 2 whole seconds left.
      workFinished.postValue(false);
    }

    @Override
    public void onRestTick(long millisUntilFinished) {
      progress.postValue(computeProgress(millisUntilFinished, 5L));
    }

    @Override
    public void onRestCount(int secondsLeft) {
      // Adds one so the truncated counts 4 to 0 of a 5000 ms rest show as 5 to 1.
      timeText.postValue(String.valueOf(secondsLeft + 1));
    }
  };

  /**
   * Routes each finished stage into handleStep, which starts the next timer.
   */
  public final TickListener tickListener = new TickListener() {

    @Override
    public void onStep(int step) {
      handleStep(step);
    }

  };
}
