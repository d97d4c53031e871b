/*
 * Runs a timed yoga workout screen: a main video player shows the current exercise and a second
 * player previews the next one, while a WorkoutViewModel timer publishes LiveData that is mirrored
 * onto both the portrait and the landscape widgets. onCreate binds views, registers the observers,
 * then starts loading exercises. When the exercise list arrives it builds the players and the
 * per-exercise time tables that the total progress bar and the remaining-time labels read.
 * Position changes come from the view model, the transport buttons and the exercise lists, and
 * each path updates currentPosition, the list highlight and the total progress. Player creation
 * and release are split across the lifecycle callbacks by API level, and speech goes through a
 * shared TtsSpeaker.
 */
package com.veltavia.yoga.Fragments.player_workout;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Util;
import com.veltavia.yoga.Fragments.player_workout.helpers.SlideAnimator;
import com.veltavia.yoga.Fragments.player_workout.helpers.TextAnimator;
import com.veltavia.yoga.Fragments.player_workout.helpers.TimeFormatter;
import com.veltavia.yoga.Fragments.player_workout.helpers.TtsSpeaker;
import com.veltavia.yoga.Fragments.player_workout.adapter.ExerciseListLandAdapter;
import com.veltavia.yoga.Fragments.player_workout.adapter.ExerciseListPortAdapter;
import com.veltavia.yoga.Fragments.player_workout.util.progress_bar.CircleProgressBar;
import com.veltavia.yoga.Fragments.player_workout.viewmodel.WorkoutPositionListener;
import com.veltavia.yoga.Fragments.player_workout.viewmodel.WorkoutViewModel;
import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;
import com.veltavia.yoga.TextProgressBar.TextProgressBar;
import com.veltavia.yoga.util.DateFormatter;
import com.veltavia.yoga.extra.service.ExerciseRepository;
import com.veltavia.yoga.image.loader.UILApplication;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.ExerciseTimerHelper;
import com.veltavia.yoga.my_class.PrefsHelper;
import com.veltavia.yoga.my_class.YogaClass;
import com.veltavia.yoga.player.MediaPlayerView;
import com.veltavia.yoga.my_class.DisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PlayerWorkoutActivity extends AppCompatActivity implements WorkoutPositionListener {

    @BindView(R.id.secondsRemain)
    TextView secondsRemain;
    @BindView(R.id.nameExercise)
    TextView nameExercise;
    @BindView(R.id.nameExerciseTop)
    TextView nameExerciseTop;
    @BindView(R.id.textSecond)
    TextView textSound;
    @BindView(R.id.secondWorkNext)
    TextView secondWorkNext;
    @BindView(R.id.tv_next_exercise)
    TextView nextNameExercise;

    @BindView(R.id.totalTimeLand)
    TextView totalTimeLand;

    @BindView(R.id.totalTimeHor)
    TextView totalTimeHor;
    /**
     * Built once in onCreate and handed to both players, so they read and write the same cache.
     */
    private DataSource.Factory cacheSourceFactory;
    @BindView(R.id.actionBackMenu)
    Button actionBackMenu;
    @BindView(R.id.hidden_panel)
    ConstraintLayout slidingPaneLayout;
    @BindView(R.id.media)
    RelativeLayout media;
    @BindView(R.id.recyclerLandPoses)
    RecyclerView recyclerLandPoses;

    @BindView(R.id.recyclerPortPoses)
    RecyclerView recyclerPortPoses;

    ExerciseListLandAdapter landAdapter;
    ExerciseListPortAdapter portAdapter;
    @BindView(R.id.buttonAction)
    ImageButton slidingList;
    TtsSpeaker speaker;
    private WorkoutViewModel viewModel;
    private TimeFormatter timeFormatter;
    @BindView(R.id.mainPlayer)
    PlayerView mainPlayer;
    @BindView(R.id.player_view_next)
    PlayerView nextPlayer;

    @BindView(R.id.exo_prev)
    ImageButton exoPrev;
    @BindView(R.id.exo_play)
    ImageButton exoPlay;
    @BindView(R.id.exo_pause)
    ImageButton exoPause;
    @BindView(R.id.exo_next)
    ImageButton exoNext;
    private MediaPlayerView mediaPlayerView;

    @BindView(R.id.progressBarTotal)
    TextProgressBar progressBarTotal;

    private SlideAnimator smallPlayerAnimator;
    private ExerciseTimerHelper exerciseTimerHelper;
    /**
     * Milliseconds per difficulty unit, used by segmentDurationMillis.
     */
    private int unitMillis = AppConfig.PREVIEW_LIMIT * 1000;
    private VideoPlayerController mainPlayerController;
    private VideoPlayerController nextPlayerController;

    private ArrayList<YogaClass> exercises = new ArrayList<>();
    /**
     * Index i holds the elapsed workout time at which exercise i starts, and the last entry holds
     * the total; filled by computeSegmentTimes.
     */
    private ArrayList<Long> startTimes;
    /**
     * Index i holds the total workout time still left when exercise i starts; filled by
     * computeSegmentTimes.
     */
    private ArrayList<Long> currentTimes;
    private long allTimeWorkoutMillis;
    private int classID = 1;
    private int typeID = 1;
    /**
     * Starts from the intent extra and afterwards follows the main player's window index.
     */
    private int currentPosition = 0;
    private boolean releaseOnPause = true;

    RecyclerView.SmoothScroller landScroller;
    RecyclerView.SmoothScroller portScroller;

    @BindView(R.id.circleProgress)
    CircleProgressBar circleProgressPort;

    @BindView(R.id.circleProgressLand)
    CircleProgressBar circleProgressLand;

    @BindView(R.id.buttonList)
    ImageButton viewPlayerAudio;

    @BindView(R.id.buttonSettingLand)
    ImageButton viewPlayerAudioLand;

    @BindView(R.id.top_header)
    ConstraintLayout topHeader;

    @BindView(R.id.containerProgress)
    RelativeLayout containerProgress;

    @BindView(R.id.containerPortrait)
    ConstraintLayout containerPortraitProgress;

    @BindView(R.id.rl_next_video_preview)
    ConstraintLayout smallPlayer;

    PrefsHelper workoutLock;

    private boolean isSlidingPaneVisible() {
        return slidingPaneLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Sets both bars from computeProgressFraction and writes the whole workout's remaining time to
     * both time labels. With updateProgress false the time already spent in this exercise is
     * subtracted. Example: exercises of 60000 and 30000 ms give currentTimes[0] = 90000; at
     * position 0 with 20000 ms left, elapsed is 40000 and the label shows 50000 ms. With true, the
     * start-of-exercise figure is shown unchanged.
     */
    private void updateTotalProgress(long timeRemains, boolean updateProgress) {
        int firstProgress = computeProgressFraction(timeRemains, "primary");
        int secondProgress = computeProgressFraction(timeRemains, "secondary");

        long elapsedMillis = 0;
        if (!updateProgress) {
            elapsedMillis = segmentDurationMillis(currentPosition) - timeRemains;
        }
        // currentTimes and the fraction tables exist only after computeSegmentTimes has run.
        long time = currentTimes.get(currentPosition) - elapsedMillis;
        String remains = timeFormatter.formatByStyle(time, 1);
        progressBarTotal.setProgress(firstProgress);
        progressBarTotal.setSecondaryProgress(secondProgress);
        totalTimeHor.setText(remains);
        totalTimeLand.setText(remains);
    }

    private void setupPortCircleProgress() {
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/BebasNeue_Bold.ttf");
        // Both circles use the same start angle, rounded ends, colour and font; only the text size
        // differs between the layouts.
        circleProgressPort.setStartPositionInDegrees(-90);
        circleProgressPort.setRoundEdgeProgress(true);
        circleProgressPort.setProgressColor(Color.parseColor("#d445b4"));
        circleProgressPort.setTextSize(DisplayUtils.toPixels(54.0F, getApplicationContext()));
        circleProgressPort.setTextTypeFace(type);
    }

    private void setupLandCircleProgress() {
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/BebasNeue_Bold.ttf");
        circleProgressLand.setStartPositionInDegrees(-90);
        circleProgressLand.setRoundEdgeProgress(true);
        circleProgressLand.setProgressColor(Color.parseColor("#d445b4"));
        circleProgressLand.setTextSize(DisplayUtils.toPixels(37.0F, getApplicationContext()));
        circleProgressLand.setTextTypeFace(type);
    }

    private void onSlidingListClick(View v) {
        toggleSlidingPane();
    }

    private void resetTotalProgress() {
        // 1000 matches the per-mille scale returned by computeProgressFraction.
        progressBarTotal.setMax(1000);
        progressBarTotal.setSecondaryProgress(0);
        progressBarTotal.setProgress(0);
    }

    private void showSlidingPane() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slidingPaneLayout.startAnimation(anim);
        // Visibility is set before the two checks below, so they see the pane as open: close icon
        // shown, back button hidden.
        slidingPaneLayout.setVisibility(View.VISIBLE);
        scrollPosesToPosition(currentPosition);
        slidingList.setBackgroundResource(isSlidingPaneVisible() ? R.drawable.ic_close_black : R.drawable.ic_baseline_menu);
        actionBackMenu.setVisibility(isSlidingPaneVisible() ? View.INVISIBLE : View.VISIBLE);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Scrolls both the landscape and the portrait list; a list with no layout manager yet is
     * skipped. Each list has its own scroller instance.
     */
    private void scrollPosesToPosition(int position) {
        if (recyclerLandPoses.getLayoutManager() != null) {
            landScroller.setTargetPosition(position);
            recyclerLandPoses.getLayoutManager().startSmoothScroll(landScroller);
        }

        if (recyclerPortPoses.getLayoutManager() != null) {
            portScroller.setTargetPosition(position);
            recyclerPortPoses.getLayoutManager().startSmoothScroll(portScroller);
        }
    }

    private void onViewPlayerAudioClick(View v) {
        // Toggles the media panel between VISIBLE and INVISIBLE, so it keeps its space in the
        // layout while hidden.
        if (media.getVisibility() == View.VISIBLE) {
            media.setVisibility(View.INVISIBLE);
        } else {
            media.setVisibility(View.VISIBLE);
        }
    }

    private void initWorkoutData(Bundle state) {
        // The view model starts from the intent's class, type and position.
        viewModel.init(new YogaClass(this), new ExerciseRepository(this),
                classID, typeID, currentPosition);
        // The saved state is captured by the lambda so each player can restore it once the list
        // arrives, which may be after this method returns.
        viewModel.getExercises().observe(this, exercises -> onExercisesLoaded(state, exercises));

        // Runs at once, without waiting for the exercise list.
        setupMediaPlayer();
    }

    private void onViewPlayerAudioLandClick(View v) {
        if (media.getVisibility() == View.VISIBLE) {
            media.setVisibility(View.INVISIBLE);
        } else {
            media.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The circle styles and the bar scale are set before any observer is attached, so the first
     * values are drawn on configured widgets. Every observer is bound to this activity's
     * lifecycle.
     */
    private void bindViewModelObservers() {
        setupPortCircleProgress();
        setupLandCircleProgress();
        resetTotalProgress();
        viewModel.getTitle().observe(this, text -> showSoundText(text));
        viewModel.isRunning().observe(this, flag -> onNameVisibilityChanged(flag));
        viewModel.getExerciseName().observe(this, name -> onExerciseNameChanged(name));
        viewModel.getSubtitle().observe(this, text -> onSecondsRemainChanged(text));
        viewModel.getCountText().observe(this, text -> onMessageChanged(text));
        viewModel.getProgress().observe(this, progress -> onCircleProgressChanged(progress));
        viewModel.getTimeText().observe(this, text -> onCircleTextChanged(text));
        viewModel.getHalfwaySeconds().observe(this, number -> speakMoreSeconds(number));
        viewModel.isWorkFinished().observe(this, workFinished -> updateNextExercise(workFinished));
        viewModel.getExerciseIndex().observe(this, position -> onPositionSelected(position));
        viewModel.getExerciseTimeLeft().observe(this, timeLeft -> onTimeChanged(timeLeft));
        viewModel.getWorkoutFinished().observe(this, finished -> onWorkoutFinished(finished));
        viewModel.getTimeLeftOnLeave().observe(this, timeLeft -> reportProgress(timeLeft));
        exoNext.setOnClickListener(view -> onNextClick(view));
        exoPrev.setOnClickListener(view -> onPrevClick(view));
        exoPlay.setOnClickListener(view -> onPlayClick(view));
        exoPause.setOnClickListener(view -> onPauseClick(view));
    }

    /**
     * An empty list is ignored, so the players stay null; the null checks on the controllers
     * elsewhere cover that state.
     */
    private void onExercisesLoaded(Bundle savedInstanceState, ArrayList<YogaClass> loadedExercises) {
        if (!loadedExercises.isEmpty()) {
            // The field is filled first because segmentDurationMillis, getExerciseTitle and
            // computeSegmentTimes all read it rather than the argument.
            exercises.clear();
            exercises.addAll(loadedExercises);

            viewModel.setExercises(loadedExercises);

            landAdapter.setItems(loadedExercises);
            portAdapter.setItems(loadedExercises);
            recyclerLandPoses.setAdapter(landAdapter);
            recyclerPortPoses.setAdapter(portAdapter);

            refreshAdapters();

            setupMainPlayer(loadedExercises, savedInstanceState);
            setupNextPlayer(loadedExercises, savedInstanceState);

            // Must come before updateTotalProgress, which reads the tables and the total it
            // builds.
            computeSegmentTimes();
            // Passing the full duration with false means zero time elapsed, so the labels show the
            // time left from the start of this exercise.
            updateTotalProgress(segmentDurationMillis(currentPosition), false);
        }
    }

    private void onCircleProgressChanged(Float progress) {
        circleProgressPort.setProgress(progress);
        circleProgressLand.setProgress(progress);
    }

    private void onCircleTextChanged(String text) {
        // onSecondsRemainChanged writes the same circle text, so whichever LiveData fires last
        // decides what is shown.
        circleProgressPort.setText(text);
        circleProgressLand.setText(text);
    }


    private void speakMoreSeconds(Integer value) {
        // The number is passed as a string argument to the formatted resource text.
        speak(getResources().getString(R.string.xMoreSeconds, String.valueOf(value)));
    }

    /**
     * workFinished true collapses the preview and false expands it; the controller gets the same
     * flag with the current position. When it reports a window, the preview labels show that
     * exercise's title and its length in whole seconds, for example 45000 ms gives "45 " plus the
     * seconds word.
     */
    private void updateNextExercise(Boolean workFinished) {
        if (null != nextPlayerController) {
            if (workFinished) {
                hideSmallPlayer();
            } else {
                showSmallPlayer();
            }
            nextPlayerController.onVideoSelected(workFinished, currentPosition);

            if (nextPlayerController.getCurrentWindow() != null) {
                nextNameExercise.setText(getExerciseTitle(nextPlayerController.getCurrentWindow()));
                String seconds = (segmentDurationMillis(nextPlayerController.getCurrentWindow())) / 1000 + " " + getResources().getString(R.string.secondsKey);
                secondWorkNext.setText(seconds);
            }
        }
    }

    /**
     * currentPosition moves only when the main player exists; the list highlight and the total
     * progress are refreshed in either case.
     */
    private void onPositionSelected(Integer value) {
        if (mainPlayerController != null) {
            mainPlayerController.selectVideo(true, value);
            currentPosition = value;
        }
        refreshAdapters();

        updateTotalProgress(segmentDurationMillis(currentPosition), false);
    }

    private void onTimeChanged(Long timeLeft) {
        updateTotalProgress(timeLeft, false);
    }

    /**
     * The Boolean is not read, so any emitted value records the date and closes the screen.
     */
    private void onWorkoutFinished(Boolean finished) {
        DateFormatter formatter = new DateFormatter();
        Date date = Calendar.getInstance().getTime();
        String lastUpdate = formatter.format(date);
        // Stores the current date, formatted by DateFormatter, under the "lock_workout"
        // preference.
        workoutLock.putStringPref("lock_workout", lastUpdate, this);
        finish();
    }

    private void onNextClick(View v) {
        if (this.mainPlayerController != null) {
            mainPlayerController.seekToNext();
            // Reads the index the player landed on, so the view model and progress follow the
            // player rather than a computed index.
            syncPositionFromPlayer();
            refreshAdapters();
        }
    }

    private void onPrevClick(View v) {
        if (this.mainPlayerController != null) {
            mainPlayerController.seekToPrevious();
            syncPositionFromPlayer();
            refreshAdapters();
        }
    }

    private void onPlayClick(View v) {
        if (mainPlayerController != null) {
            mainPlayerController.setPlayWhenReady(true);
            // Resumes the view model timer together with video playback.
            viewModel.timer.restart();
            nextPlayerController.onVideoSelected(true, currentPosition);
        }
    }

    private void onPauseClick(View v) {
        if (mainPlayerController != null) {
            mainPlayerController.setPlayWhenReady(false);
            // Stops the timer along with the video; onResume does not restart it.
            viewModel.timer.cancel();
            nextPlayerController.onVideoSelected(false, currentPosition);
        }
    }

    private void showSoundText(String soundMessage) {
        textSound.setText(soundMessage);
    }

    private void onNameVisibilityChanged(Boolean isRunning) {
        nameExercise.setVisibility(isRunning ? View.VISIBLE : View.GONE);
    }

    /**
     * The name argument is not read; both labels and the spoken text come from getExerciseTitle
     * for currentPosition.
     */
    private void onExerciseNameChanged(String name) {
        nameExercise.setText(getExerciseTitle(currentPosition));
        nameExerciseTop.setText(getExerciseTitle(currentPosition));
        speak(getExerciseTitle(currentPosition));

    }

    private void onSecondsRemainChanged(String text) {
        TextAnimator.animateText(text, secondsRemain);
        circleProgressPort.setText(text);
        circleProgressLand.setText(text);
    }

    // Builds the remaining time per exercise (currentTimes) and the cumulative start times (startTimes)
    private void computeSegmentTimes() {
        // Example with exercises of 60000 and 30000 ms: the first loop gives [60000, 90000], the
        // inserted 0 makes [0, 60000, 90000], which is copied to startTimes; the second loop turns
        // currentTimes into [90000, 30000, 90000] and the total is 90000.
        currentTimes = new ArrayList<>();
        startTimes = new ArrayList<>();
        long trainingTime = 0;
        for (int t = 0; t < exercises.size(); t++) {
            trainingTime += segmentDurationMillis(t);
            currentTimes.add(trainingTime);
        }
        // The leading 0 shifts each cumulative sum one place, so index i becomes the start time of
        // exercise i.
        currentTimes.add(0, 0L);
        // Copied before the next loop overwrites currentTimes in place.
        startTimes.addAll(currentTimes);

        // Stops before the last entry, so the total stays there and allTimeWorkoutMillis can read it.
        for (int t = 0; t < exercises.size(); t++) {
            long timeValue = currentTimes.get(currentTimes.size() - 1) - currentTimes.get(t);
            currentTimes.set(t, timeValue);
        }

        allTimeWorkoutMillis = currentTimes.get(currentTimes.size() - 1);

        Log.d("TestTotal", "time-->" + allTimeWorkoutMillis);
    }


    /**
     * While the count switch is on every message is spoken. Otherwise purely numeric ones such as
     * "3" or "2.5" are skipped.
     */
    private void onMessageChanged(String message) {
        // isCountEnabled is read on the media player view each time a message arrives.
        if (mediaPlayerView.isCountEnabled()) {

            speak(message);

        } else if (!isNumeric(message)) {
            speak(message);
        }
    }

    private DataSource.Factory createCacheDataSourceFactory() {
        // Reads go to the shared cache first and fall back to DefaultDataSource. Data fetched
        // upstream is written into the same cache through the sink factory.
        Cache cache = UILApplication.getCache(this);
        DefaultDataSource.Factory dataSourceFactory =
                new DefaultDataSource.Factory(this);
        CacheDataSink.Factory cacheWriteDataSinkFactory =
                new CacheDataSink.Factory();
        cacheWriteDataSinkFactory.setCache(cache);
        // With C.LENGTH_UNSET, cached media is written without splitting into fragments.
        cacheWriteDataSinkFactory.setFragmentSize(C.LENGTH_UNSET);

        CacheDataSource.Factory cacheDataSourceFactory =
                new CacheDataSource.Factory();
        cacheDataSourceFactory.setCache(cache);
        cacheDataSourceFactory.setUpstreamDataSourceFactory(dataSourceFactory);
        cacheDataSourceFactory.setCacheWriteDataSinkFactory(cacheWriteDataSinkFactory);
        // A cache read error falls back to the upstream source. This factory is shared by both
        // players.
        cacheDataSourceFactory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        return cacheDataSourceFactory;
    }

    /**
     * Returns the last character as a string; an empty string makes substring throw.
     */
    private String lastCharOf(String s) {
        return s.substring(s.length() - 1);
    }

    /**
     * A non-zero difficulty counts in units of unitMillis; a difficulty of 0 takes group as whole
     * minutes, for example group 2 gives 120000 ms. The index must be inside exercises.
     */
    private long segmentDurationMillis(int trainingIndex) {
        return exercises.get(trainingIndex).difficulty != 0 ?
                (exercises.get(trainingIndex).difficulty) * unitMillis :
                (exercises.get(trainingIndex).group * 60 * 1000);
    }

    private void hideSlidingPane() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        slidingPaneLayout.startAnimation(anim);
        // Set to GONE before the checks below, so the menu icon and the back button come back.
        slidingPaneLayout.setVisibility(View.GONE);
        scrollPosesToPosition(currentPosition);
        slidingList.setBackgroundResource(isSlidingPaneVisible() ? R.drawable.ic_close_black : R.drawable.ic_baseline_menu);
        actionBackMenu.setVisibility(isSlidingPaneVisible() ? View.INVISIBLE : View.VISIBLE);
    }

    private void setupMainPlayer(ArrayList<YogaClass> list, Bundle savedInstanceState) {
        mainPlayerController = new VideoPlayerController(this, list, mainPlayer);
        // restore runs before initializePlayer so the saved state and the shared cache factory are
        // in place when the player is built.
        mainPlayerController.restore(savedInstanceState, cacheSourceFactory);
        mainPlayerController.initializePlayer();
        // Only the main player is pointed at a video here; the preview's video is chosen later
        // through onVideoSelected.
        mainPlayerController.selectVideo(true, currentPosition);
    }

    private void setupNextPlayer(ArrayList<YogaClass> list, Bundle savedInstanceState) {
        nextPlayerController = new VideoPlayerController(this, list, nextPlayer);
        nextPlayerController.restore(savedInstanceState, cacheSourceFactory);
        nextPlayerController.initializePlayer();
    }

    private void reportProgress(long timeLeft) {
        // Called when the view model reports the time left as the user leaves; the helper gets
        // that time with the current exercise's full length, the exercise and the class and type
        // ids.
        exerciseTimerHelper.saveTime(timeLeft, segmentDurationMillis(currentPosition),
                exercises.get(currentPosition), classID, typeID);
    }

    /**
     * The first call publishes the view through AppConfig.currentPlayer. Later calls reuse it and
     * reload the playlist.
     */
    private void setupMediaPlayer() {
        if (mediaPlayerView == null) {
            mediaPlayerView = new MediaPlayerView(this, null);
            mediaPlayerView.setupListeners();
            mediaPlayerView.restartPlaylist();
            AppConfig.currentPlayer = mediaPlayerView;
        } else {
            // On reuse restartPlaylist is not called; listeners are attached again and the play
            // button and title are refreshed.
            mediaPlayerView.setupListeners();
            mediaPlayerView.updatePlayButton();
            mediaPlayerView.updateTitleText();
        }
    }

    private void refreshAdapters() {
        // Both adapters get the same index, so the highlight matches in either orientation.
        landAdapter.setCurrentPosition(currentPosition);
        portAdapter.setCurrentPosition(currentPosition);
        scrollPosesToPosition(currentPosition);
    }

    private boolean isNumeric(String s) {
        // Accepts digits with an optional dot-and-digits part: "3" and "2.5" match, while "-1",
        // ".5", "3." and "3 seconds" do not.
        return s.matches("\\d+(?:\\.\\d+)?");
    }

    private void syncPositionFromPlayer() {
        if (mainPlayerController.getCurrentWindow() != null) {
            if (mainPlayerController != null) {
                // The player's window index becomes the source of truth; goToExercise moves the
                // view model's timer to it.
                currentPosition = mainPlayerController.getCurrentWindow();
                viewModel.goToExercise(currentPosition);
                showSmallPlayer();
                // true skips the elapsed-time subtraction, so the labels show the time left from
                // the start of the new exercise.
                updateTotalProgress(segmentDurationMillis(currentPosition), true);
            }
        }
    }

    /**
     * Shows the pane when it is not VISIBLE and hides it otherwise.
     */
    public void toggleSlidingPane() {
        if (!isSlidingPaneVisible()) {
            showSlidingPane();
        } else {
            hideSlidingPane();
        }
    }

    public void speak(String message) {
        // Null speaker or null message is ignored, so callers need no checks.
        if (speaker != null && message != null) {
            speaker.speak(message);
        }
    }

    @Override
    public void onPositionChanged(int position) {
        scrollPosesToPosition(position);
        mainPlayerController.selectVideo(true, position);
        syncPositionFromPlayer();
        refreshAdapters();
        if (isSlidingPaneVisible()) {
            hideSlidingPane();
        }
    }

    /**
     * Some aspect of the activity has been changed.
     *
     * @param newConfig The new device configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The orientation is read from the current resources rather than from newConfig.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("onConfigurationChanged", "newConfig ORIENTATION_LANDSCAPE");
            // In landscape the containerPortrait group is shown and the top header and the other
            // progress container are hidden; portrait does the reverse.
            containerPortraitProgress.setVisibility(View.VISIBLE);
            topHeader.setVisibility(View.GONE);
            containerProgress.setVisibility(View.GONE);
            if (isSlidingPaneVisible()) {
                hideSlidingPane();
            }

            // Posted to the main looper 100 ms later, so the refresh runs after this callback has
            // returned instead of at once.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                refreshAdapters();
            }, 100);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d("onConfigurationChanged", "newConfig ORIENTATION_PORTRAIT");
            containerPortraitProgress.setVisibility(View.GONE);
            topHeader.setVisibility(View.VISIBLE);
            containerProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_workout_activity);

        // Must precede any use of the @BindView fields below.
        ButterKnife.bind(this);

        // Defaults of 1, 1 and 0 apply when the intent lacks an extra.
        classID = getIntent().getIntExtra("KEY_ID_CLASSES", 1);
        typeID = getIntent().getIntExtra("KEY_ID_TYPE", 1);
        currentPosition = getIntent().getIntExtra("KEY_CURRENT_POSITION", 0);

        // Created before initWorkoutData, whose player setup reads this field.
        cacheSourceFactory = createCacheDataSourceFactory();

        viewModel = new ViewModelProvider(this).get(WorkoutViewModel.class);

        // May be null; speak and onStop check for that.
        speaker = MainYoga_new.ttsSpeaker;

        smallPlayerAnimator = new SlideAnimator(getApplicationContext());
        workoutLock = new PrefsHelper();
        // computeHalfWidth runs right after the animator is built and before any expand or
        // collapse call.
        smallPlayerAnimator.computeHalfWidth();
        landAdapter = new ExerciseListLandAdapter(this, this);
        portAdapter = new ExerciseListPortAdapter(this, this);
        timeFormatter = new TimeFormatter();
        exerciseTimerHelper = new ExerciseTimerHelper(this);

        // SNAP_TO_START puts the target item at the top of the list when scrolling ends.
        landScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };

        portScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };


        // Observers are registered before data loading starts.
        bindViewModelObservers();

        initWorkoutData(savedInstanceState);

        slidingList.setOnClickListener(this::onSlidingListClick);
        actionBackMenu.setOnClickListener(this::onBackClick);
        viewPlayerAudio.setOnClickListener(this::onViewPlayerAudioClick);
        viewPlayerAudioLand.setOnClickListener(this::onViewPlayerAudioLandClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Any exception from fadeOut is ignored, so destruction continues.
            mediaPlayerView.fadeOut();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On API 23 and lower both players are released here; on newer versions onStop does it.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) { // release players after onPause if on APi 23, otherwise on onStop
            if (mainPlayerController != null) {
                mainPlayerController.releasePlayer();
                mainPlayerController.setPlayWhenReady(false);
            }
        }
        if (Util.SDK_INT <= Build.VERSION_CODES.M) { // release players after onPause if on APi 23, otherwise on onStop
            if (nextPlayerController != null) {
                nextPlayerController.releasePlayer();
                nextPlayerController.setPlayWhenReady(false);
            }
        }

        // Pauses the separate audio player view when releaseOnPause is true.
        if (releaseOnPause) {
            mediaPlayerView.pausePlayback();
        }
        // The timer is not resumed in onResume; only onPlayClick resumes it. It exists once the
        // exercises have loaded.
        if (viewModel.timer != null) viewModel.timer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Above API 23 a player is rebuilt only when getPlayer is null, meaning onStop released
        // it; on API 23 and lower both are always rebuilt because onPause released them.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            if (nextPlayerController != null && nextPlayerController.getPlayer() == null) {
                nextPlayerController.initializePlayer();
            }
        } else if (nextPlayerController != null) {
            nextPlayerController.initializePlayer();
        }
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            if (mainPlayerController != null && mainPlayerController.getPlayer() == null) {
                mainPlayerController.initializePlayer();
            }
        } else if (mainPlayerController != null) {
            mainPlayerController.initializePlayer();
        }
        // Audio playback resumes on every onResume, while the exercise timer stays stopped until
        // play is pressed.
        mediaPlayerView.resumePlayback();
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.d("TestOnStart", "onStart active");
        // Above API 23 the main player is rebuilt here when missing; the preview player is rebuilt
        // only in onResume.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            if (mainPlayerController != null && mainPlayerController.getPlayer() == null) {
                mainPlayerController.initializePlayer();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            // Above API 23 both players are released here, matching the rebuilds in onStart and
            // onResume.
            if (mainPlayerController != null) mainPlayerController.releasePlayer();
            if (nextPlayerController != null) nextPlayerController.releasePlayer();
        }
        if (null != speaker) {
            // Speech is cut off whenever the screen stops, on every API level.
            speaker.stop();
        }
    }

    public String getExerciseTitle(int index) {
        String exerciseTitle;
        // Returns "" for an index past the end and whenever a name lookup throws. A video name
        // ending in "1" marks the second side and gets the secondSideKey text appended.
        if (index < exercises.size()) {
            String lastChar = lastCharOf(exercises.get(index).videoName);
            YogaClass exercise = exercises.get(index);

            try {
                if (lastChar.equals("1"))
                    exerciseTitle = exerciseTimerHelper.getExerciseName(exercise.exerciseId) + " " + getString(R.string.secondSideKey);
                else
                    exerciseTitle = exerciseTimerHelper.getExerciseNameString(exercise.exerciseId);

            } catch (Exception e) {
                return "";
            }
            return exerciseTitle;
        } else {
            return "";
        }
    }

    public void showSmallPlayer() {
        // Expands only from the collapsed state, so repeated calls do not restart the animation;
        // hideSmallPlayer always runs its animation.
        if (smallPlayerAnimator.isCollapsed()) {
            smallPlayerAnimator.expand(smallPlayer).setDuration(1000).start();
        }
    }

    public void hideSmallPlayer() {
        // Both slides run for 1000 ms.
        smallPlayerAnimator.collapse(smallPlayer).setDuration(1000).start();
    }

    /**
     * Returns a per-mille value for progressBarTotal (max 1000): milliseconds divided by the
     * workout length in whole seconds. Example: a 120000 ms workout gives a divisor of 120. An
     * exercise starting at 30000 ms and lasting 60000 ms gives segmentStart 250 and segmentEnd 750.
     * With 30000 ms left, primary is 250 + 30000/120 = 500.
     */
    public int computeProgressFraction(long timeRemains, String type) {
        long progress = 0;
        try {
            // Integer division: a workout under 1000 ms gives 0 here, the divisions below throw
            // ArithmeticException, and the catch returns 0. The same catch covers startTimes being
            // null before computeSegmentTimes.
            int allTimeWorkoutSec = (int) (allTimeWorkoutMillis / 1000);
            // The cast to int keeps only the low 32 bits of the long.
            int timeRemainingMillis = (int) timeRemains;
            long segmentElapsedMillis = segmentDurationMillis(currentPosition) - timeRemainingMillis;
            long segmentElapsed = segmentElapsedMillis / allTimeWorkoutSec;
            long segmentStart = startTimes.get(currentPosition) / allTimeWorkoutSec;
            long segmentEnd = segmentStart + (segmentDurationMillis(currentPosition) / allTimeWorkoutSec);
            progress = 0;
            // "primary" is the filled part up to now, "secondary" the end of the current exercise,
            // and "primary_init" the exercise start; any other type returns 0.
            if (type.equals("primary")) { // active area
                progress = segmentStart + segmentElapsed;
            }
            if (type.equals("secondary")) { // total time area
                progress = segmentEnd;
            }
            if (type.equals("primary_init")) {
                progress = segmentStart;
            }

        } catch (Exception e) {
            return 0;
        }
        return (int) progress;
    }


}
