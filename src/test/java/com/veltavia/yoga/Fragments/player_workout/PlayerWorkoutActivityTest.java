/*
 * Drives the workout player through the real app under Robolectric. Two helpers reach it, one from
 * the plans tab and one by walking the Explore screens to a pose row, and both build the activity
 * from the intent the main screen last started. Tests then move the main looper on in 100 ms steps
 * and read the player's state through its views, its WorkoutViewModel, the TextToSpeech shadow,
 * toasts, preferences and the database. setUp resets two AppConfig statics and gives every media
 * source a fixed length, so each test starts alike.
 */
package com.veltavia.yoga.Fragments.player_workout;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.veltavia.yoga.AppDriver;
import com.veltavia.yoga.Fragments.player_workout.util.progress_bar.CircleProgressBar;
import com.veltavia.yoga.Fragments.player_workout.viewmodel.WorkoutViewModel;
import com.veltavia.yoga.R;
import com.veltavia.yoga.db.DatabaseHelper;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.YogaClass;
import com.veltavia.yoga.util.DateFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The workout player (PlayerWorkoutActivity), started from the plans tab and from a class's pose list. */
@RunWith(RobolectricTestRunner.class)
public class PlayerWorkoutActivityTest {

    @Before
    public void setUp() {
        // AppConfig fields are static and persist across tests in the same JVM, so both are reset
        // here before each test.
        AppConfig.currentPlayer = null;
        AppConfig.MEDIA_HOST = null;
        // Robolectric's MediaPlayer shadow needs media info for each data source it prepares; this
        // answers every source with a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Tab 1's start button: today's plan from its first exercise. */
    private static PlayerWorkoutActivity startFromPlans() {
        AppDriver app = AppDriver.start();
        app.closeOffer();
        app.click(R.id.nextQuery);
        return started(app);
    }

    /** Explore -> Classes -> the first category, Beginner -> Show poses -> the pose in this row (< 0: from the end). */
    private static PlayerWorkoutActivity startFromPoseList(int row) {
        AppDriver app = AppDriver.start();
        app.closeOffer();
        app.tab(2);
        app.row(app.top().getView().findViewById(R.id.recyclerOption), 1).performClick();
        app.idle();
        app.row(app.top().getView().findViewById(R.id.recyclerClasses), 0).findViewById(R.id.nextQuery).performClick();
        app.idle();
        RecyclerView levels = app.tabScreens().findFragmentByTag("transition_difficulty").getView()
                .findViewById(R.id.recyclerDifficulty);
        app.row(levels, 0).findViewById(R.id.showPoses).performClick();
        app.idle();
        RecyclerView poses = app.top().getView().findViewById(R.id.recyclerPoses);
        // A negative row counts from the end: with 8 poses, -1 gives 8 + -1 = 7, the last row.
        app.row(poses, row < 0 ? poses.getAdapter().getItemCount() + row : row).performClick();
        return started(app);
    }

    /**
     * getNextStartedActivity takes the intent off the main activity's queue, so it is called once
     * per click that starts the player; setup then runs create, start and resume with that intent.
     */
    private static PlayerWorkoutActivity started(AppDriver app) {
        return Robolectric.buildActivity(PlayerWorkoutActivity.class,
                shadowOf(app.main).getNextStartedActivity()).setup().get();
    }

    private static ArrayList<YogaClass> exercises(PlayerWorkoutActivity activity) {
        // Returns the instance held in the activity's ViewModelStore, creating one if none is
        // there yet, and reads its current exercise list.
        return new ViewModelProvider(activity).get(WorkoutViewModel.class).getExercises().getValue();
    }

    private static void idle(long ms) {
        // Moves the clock in 100 ms slices so self-rescheduling timers run at each step; ms is
        // rounded up to a multiple of 100, e.g. 250 runs three slices, 300 ms.
        for (long t = 0; t < ms; t += 100) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String shown(PlayerWorkoutActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void job1_anExerciseRunsItsReadingWorkAndRestStages() {
        PlayerWorkoutActivity activity = startFromPoseList(0);
        ArrayList<YogaClass> exercises = exercises(activity);
        // A second exercise is needed so the next-exercise label has a title to show at the end.
        assertTrue(exercises.size() >= 2);
        String title = activity.getExerciseTitle(0);
        idle(1000);
        assertEquals(title, shown(activity, R.id.nameExerciseTop));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nameExercise).getVisibility());

        // Stage lengths as this test expects them: reading is 5000 ms plus 50 ms per character of
        // the name (a 4-letter name gives 5200 ms), work 5000 ms per difficulty point (2 gives
        // 10000 ms).
        long reading = 5000 + exercises.get(0).exerciseName.length() * 50L;
        long work = exercises.get(0).difficulty * 5000L;
        // With the idle(1000) above, the clock now stands at exactly reading + work / 2, the
        // middle of the work stage, which is why progress is checked in a band around 500.
        idle(reading + work / 2 - 1000);
        float progress = ((CircleProgressBar) activity.findViewById(R.id.circleProgress)).getProgress();
        assertTrue("progress " + progress, progress > 300 && progress < 700);
        // Runs 2 s past the end of work so the rest stage has begun.
        idle(work / 2 + 2000);

        List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        // work / 2000 is the halfway count in seconds: 10000 ms of work gives "5 more seconds".
        // contains checks presence only, not order, since other counts are spoken too.
        for (String said : new String[]{title, "3", "Begin", (work / 2000) + " more seconds", "1", "REST"}) {
            assertTrue(said + " in " + spoken, spoken.contains(said));
        }
        assertEquals(activity.getExerciseTitle(1), shown(activity, R.id.tv_next_exercise));
    }

    @Test
    public void job2_pausePlayNextListAndBack() {
        PlayerWorkoutActivity activity = startFromPlans();
        WorkoutViewModel viewModel = new ViewModelProvider(activity).get(WorkoutViewModel.class);
        // Two seconds let the first stage start so the time text has a value.
        idle(2000);

        activity.findViewById(R.id.exo_pause).performClick();
        String paused = viewModel.getTimeText().getValue();
        idle(3000);
        assertEquals(paused, viewModel.getTimeText().getValue());
        activity.findViewById(R.id.exo_play).performClick();
        idle(3000);
        // String.valueOf turns a null reading into "null" so the comparison cannot throw; after
        // play the text must have moved on.
        assertFalse(String.valueOf(paused).equals(viewModel.getTimeText().getValue()));

        activity.findViewById(R.id.exo_next).performClick();
        idle(1000);
        assertEquals(activity.getExerciseTitle(1), shown(activity, R.id.nameExerciseTop));

        // The panel holds the pose list; the 500 ms idle lets it lay out, since
        // findViewHolderForAdapterPosition returns null for a row not yet bound.
        activity.findViewById(R.id.buttonAction).performClick();
        View panel = activity.findViewById(R.id.hidden_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        idle(500);
        RecyclerView list = activity.findViewById(R.id.recyclerPortPoses);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(1000);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(activity.getExerciseTitle(0), shown(activity, R.id.nameExerciseTop));

        activity.findViewById(R.id.actionBackMenu).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The media host refuses: each player's stream is retried once and told twice, not without end. */
    @Test
    public void aStreamThatKeepsFailingIsRetriedOnce() throws InterruptedException {
        AppConfig.MEDIA_HOST = "http://127.0.0.1:1";
        startFromPlans();
        // Pumps until four toasts or 3000 steps; the second loop keeps going after that so a
        // further retry would show as a fifth toast.
        for (int i = 0; i < 3000 && ShadowToast.shownToastCount() < 4; i++) pump();
        for (int i = 0; i < 200; i++) pump();
        assertEquals(4, ShadowToast.shownToastCount());
    }

    /** The players load on threads of their own: each step gives them 10 ms and moves the clock on 100 ms. */
    private static void pump() throws InterruptedException {
        // The real sleep gives the loading threads time to run; the idle then delivers what they
        // posted to the main looper.
        Thread.sleep(10);
        idle(100);
    }

    /** A class without poses opens and can be left. */
    @Test
    public void aClassWithoutPosesCanBeLeft() {
        AppDriver app = AppDriver.start();
        Intent intent = new Intent(app.main, PlayerWorkoutActivity.class).putExtra("KEY_ID_TYPE", 99);
        ActivityController<PlayerWorkoutActivity> player = Robolectric.buildActivity(PlayerWorkoutActivity.class, intent).setup();
        assertTrue(exercises(player.get()).isEmpty());
        // Walks the player with an empty list through pause, stop and destroy to show leaving it
        // does not throw.
        player.pause().stop().destroy();
    }

    /** The voice binds to the application, and a main screen started again shuts the earlier voice down. */
    @Test
    public void theVoiceOfAnEarlierMainScreenIsShutDown() {
        AppDriver.start();
        TextToSpeech voice = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // assertSame checks the engine was built on the application context, not the main
        // activity.
        assertSame(RuntimeEnvironment.getApplication(), shadowOf(voice).getContext());
        AppDriver.start();
        assertTrue(shadowOf(voice).isShutdown());
    }

    @Test
    public void job3_theEndSavesHistoryAndTheLockDateAndCloses() {
        PlayerWorkoutActivity activity = startFromPoseList(-1);
        ArrayList<YogaClass> exercises = exercises(activity);
        YogaClass exercise = exercises.get(exercises.size() - 1);
        // At most 600 steps of 100 ms, 60 s of looper time, for the player to finish.
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) idle(100);
        assertTrue("the player closes at the end", activity.isFinishing());

        // The same formatted date must appear in the lock preference and in the history row.
        String today = new DateFormatter().format(new Date());
        assertEquals(today, activity.getSharedPreferences("my_body_yoga", 0).getString("lock_workout", ""));
        SQLiteDatabase db = new DatabaseHelper(activity).getReadableDatabase();
        String[] id = {String.valueOf(exercise.exerciseId)};
        Cursor history = db.rawQuery("select date from history where id_ex=? and id_classes_cat=1 and id_difficulty_cat=1", id);
        assertTrue(history.moveToFirst());
        assertEquals(today, history.getString(0));
        Cursor data = db.rawQuery("select exercise_name, time_done from history_data where id_exer=? and id_classes_cat=1 and id_difficulty_cat=1", id);
        assertTrue(data.moveToFirst());
        assertEquals(exercise.exerciseName, data.getString(0));
        // time_done holds the work length as text: difficulty 2 gives "10000".
        assertEquals(String.valueOf(exercise.difficulty * 5000L), data.getString(1));
        // Cursors and the database are closed so no connection stays open into the next test.
        history.close();
        data.close();
        db.close();
    }
}
