package com.veltavia.yoga.Fragments.player_workout;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.veltavia.yoga.Fragments.player_workout.helpers.TtsSpeaker;
import com.veltavia.yoga.Fragments.player_workout.util.progress_bar.CircleProgressBar;
import com.veltavia.yoga.Fragments.player_workout.viewmodel.WorkoutViewModel;
import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;
import com.veltavia.yoga.data.local.LocalDatabaseHelper;
import com.veltavia.yoga.db.DatabaseHelper;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.YogaClass;
import com.veltavia.yoga.util.DateFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-3 of issue 7: PlayerWorkoutActivity runs class 1, level 1. */
@RunWith(RobolectricTestRunner.class)
public class PlayerWorkoutActivityTest {

    private Activity context;
    private ArrayList<YogaClass> exercises;

    @Before
    public void setUp() throws Exception {
        AppConfig.PREVIEW_LIMIT = 5;
        AppConfig.currentPlayer = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        context = Robolectric.buildActivity(Activity.class).setup().get();
        new DatabaseHelper(context).createDatabaseIfMissing();
        new LocalDatabaseHelper(context).ensureDatabase();
        context.getSharedPreferences("my_body_yoga", 0).edit().clear().commit();
        exercises = new YogaClass(context).loadClassesByCategory(1, 1);
        MainYoga_new.playerHelper = new TtsSpeaker(context);
        MainYoga_new.playerHelper.init();
    }

    private PlayerWorkoutActivity start(int position) {
        Intent intent = new Intent(context, PlayerWorkoutActivity.class)
                .putExtra("KEY_ID_CLASSES", 1).putExtra("KEY_ID_TYPE", 1).putExtra("KEY_CURRENT_POSITION", position);
        return Robolectric.buildActivity(PlayerWorkoutActivity.class, intent).setup().get();
    }

    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 100) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    @Test
    public void job1_anExerciseRunsItsReadingWorkAndRestStages() {
        assertTrue(exercises.size() >= 2);
        PlayerWorkoutActivity activity = start(0);
        String title = activity.getExerciseTitle(0);
        idle(1000);
        assertEquals(title, ((TextView) activity.findViewById(R.id.nameExerciseTop)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nameExercise).getVisibility());

        long reading = 5000 + exercises.get(0).exerciseName.length() * 50L;
        long work = exercises.get(0).difficulty * 5000L;
        idle(reading + work / 2 - 1000);
        float progress = ((CircleProgressBar) activity.findViewById(R.id.circleProgress)).getProgress();
        assertTrue("progress " + progress, progress > 300 && progress < 700);
        idle(work / 2 + 2000);

        List<String> spoken = spoken();
        assertTrue(spoken.toString(), spoken.contains(title));
        assertTrue(spoken.toString(), spoken.contains("3"));
        assertTrue(spoken.toString(), spoken.contains("Begin"));
        assertTrue(spoken.toString(), spoken.contains((work / 2000) + " more seconds"));
        assertTrue(spoken.toString(), spoken.contains("1"));
        assertTrue(spoken.toString(), spoken.contains("REST"));
        assertEquals(activity.getExerciseTitle(1),
                ((TextView) activity.findViewById(R.id.tv_next_exercise)).getText().toString());
    }

    @Test
    public void job2_pausePlayNextListAndBack() {
        PlayerWorkoutActivity activity = start(0);
        WorkoutViewModel viewModel = new ViewModelProvider(activity).get(WorkoutViewModel.class);
        idle(2000);

        activity.findViewById(R.id.exo_pause).performClick();
        String paused = viewModel.getTimeText().getValue();
        idle(3000);
        assertEquals(paused, viewModel.getTimeText().getValue());
        activity.findViewById(R.id.exo_play).performClick();
        idle(3000);
        assertFalse(String.valueOf(paused).equals(viewModel.getTimeText().getValue()));

        activity.findViewById(R.id.exo_next).performClick();
        idle(1000);
        assertEquals(activity.getExerciseTitle(1),
                ((TextView) activity.findViewById(R.id.nameExerciseTop)).getText().toString());

        activity.findViewById(R.id.buttonAction).performClick();
        View panel = activity.findViewById(R.id.hidden_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        idle(500);
        RecyclerView list = activity.findViewById(R.id.recyclerPortPoses);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(1000);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(activity.getExerciseTitle(0),
                ((TextView) activity.findViewById(R.id.nameExerciseTop)).getText().toString());

        activity.findViewById(R.id.actionBackMenu).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void job3_theEndSavesHistoryAndTheLockDateAndCloses() {
        int last = exercises.size() - 1;
        YogaClass exercise = exercises.get(last);
        PlayerWorkoutActivity activity = start(last);
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) idle(100);
        assertTrue("the player closes at the end", activity.isFinishing());

        assertEquals(new DateFormatter().format(new Date()),
                context.getSharedPreferences("my_body_yoga", 0).getString("lock_workout", ""));
        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        Cursor history = db.rawQuery("select date from history where id_ex=? and id_classes_cat=1 and id_difficulty_cat=1",
                new String[]{String.valueOf(exercise.exerciseId)});
        assertTrue(history.moveToFirst());
        assertEquals(new DateFormatter().format(new Date()), history.getString(0));
        Cursor data = db.rawQuery("select exercise_name, time_done from history_data where id_exer=? and id_classes_cat=1 and id_difficulty_cat=1",
                new String[]{String.valueOf(exercise.exerciseId)});
        assertTrue(data.moveToFirst());
        assertEquals(exercise.exerciseName, data.getString(0));
        assertEquals(String.valueOf(exercise.difficulty * 5000L), data.getString(1));
        history.close();
        data.close();
        db.close();
    }
}
