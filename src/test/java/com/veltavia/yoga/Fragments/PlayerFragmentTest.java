package com.veltavia.yoga.Fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4 of issue 7: the guide (PlayerFragment) runs a class's last two exercises to the end. */
@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {

    /** Stands in for MainYoga_new's tab: a container with the app's id "fragment". */
    public static class HostActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fragment);
            setContentView(container);
        }
    }

    private org.robolectric.android.controller.ActivityController<HostActivity> controller;
    private HostActivity activity;
    private ArrayList<YogaClass> exercises;

    @Before
    public void setUp() throws Exception {
        AppConfig.isLoaded = false;
        AppConfig.PREVIEW_TYPE = "full_preview";
        AppConfig.PREVIEW_LIMIT = 5;
        AppConfig.currentPlayer = null;
        // every video and track "plays" 3 s under Robolectric's MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        activity = controller.get();
        new DatabaseHelper(activity).createDatabaseIfMissing();
        new LocalDatabaseHelper(activity).ensureDatabase();
        activity.getSharedPreferences("my_body_yoga", 0).edit().clear().commit();
        exercises = new YogaClass(activity).loadClassesByCategory(1, 1);
        // the guide plays downloaded videos only: put (empty) files where VideoDownloadManager looks
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + activity.getPackageName() + "/video_yoga");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        for (YogaClass c : exercises) new File(dir, "video" + c.videoName + ".mp4").createNewFile();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment, new Fragment()).commitNow();
    }

    private PlayerFragment openGuide(int position) {
        PlayerFragment guide = new PlayerFragment();
        Bundle args = new Bundle();
        args.putInt("id_classes", 1);
        args.putInt("id_type", 1);
        args.putInt("position", position);
        guide.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, guide)
                .addToBackStack("frag_guide").commit();
        shadowOf(getMainLooper()).idle();
        return guide;
    }

    private String name(int position) {
        return activity.getString(activity.getResources().getIdentifier(
                "exerciseName" + exercises.get(position).exerciseId, "string", activity.getPackageName()));
    }

    @Test
    public void guideRunsTheLastTwoExercisesAndSavesTheClass() {
        assertTrue(exercises.size() >= 2);
        int first = exercises.size() - 2;
        PlayerFragment guide = openGuide(first);
        TextToSpeech voice = ShadowTextToSpeech.getLastTextToSpeechInstance();

        // the name stage of the first exercise
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        TextView name = guide.getView().findViewById(R.id.info_preview);
        assertEquals(name(first), name.getText().toString());
        assertEquals("Preview", ((TextView) guide.getView().findViewById(R.id.timer_down)).getText().toString());

        // run until the guide closes itself
        for (int i = 0; i < 1200 && guide.isAdded(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse("the guide closes at the end", guide.isAdded());

        List<String> spoken = shadowOf(voice).getSpokenTextList();
        assertTrue(spoken.toString(), spoken.contains(name(first)) || spoken.contains(name(first) + " (second side)"));
        assertTrue(spoken.toString(), spoken.contains("Begin"));
        assertTrue(spoken.toString(), spoken.contains("3"));
        assertTrue(spoken.toString(), spoken.contains("Completed"));
        assertTrue(spoken.toString(), spoken.stream().anyMatch(s -> s.endsWith("more seconds")));

        // the lock date and the history of both exercises (ids of class 1, level 1)
        assertEquals(new DateFormatter().format(new Date()),
                activity.getSharedPreferences("my_body_yoga", 0).getString("lock_workout", ""));
        long expected = 0;
        SQLiteDatabase db = new DatabaseHelper(activity).getReadableDatabase();
        for (int p = first; p < exercises.size(); p++) {
            YogaClass c = exercises.get(p);
            expected = (p > first && c.exerciseId == exercises.get(p - 1).exerciseId ? expected : 0)
                    + c.difficulty * 5000L;
            Cursor row = db.rawQuery("select time_done from history_data where id_exer=? and id_classes_cat=1 and id_difficulty_cat=1",
                    new String[]{String.valueOf(c.exerciseId)});
            assertTrue("history row of exercise " + c.exerciseId, row.moveToFirst());
            if (p == exercises.size() - 1) assertEquals(String.valueOf(expected), row.getString(0));
            row.close();
        }
        db.close();
    }

    @Test
    public void musicPanelIsKeptAcrossRotation() {
        PlayerFragment guide = openGuide(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        com.veltavia.yoga.player.MediaPlayerView before = AppConfig.currentPlayer;
        android.widget.Switch voice = guide.getView().findViewById(R.id.enableTTS);
        assertTrue(voice.isChecked());
        voice.setChecked(false);
        // the panel opens from the player's music button
        guide.getView().findViewById(R.id.view_player).performClick();
        assertEquals(android.view.View.VISIBLE, guide.getView().findViewById(R.id.media).getVisibility());

        controller.recreate();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        activity = controller.get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(shown instanceof PlayerFragment);
        assertFalse(((android.widget.Switch) shown.getView().findViewById(R.id.enableTTS)).isChecked());
        assertTrue(((android.widget.Switch) shown.getView().findViewById(R.id.enableAudio)).isChecked());
        // one panel plays: the old one was stopped when the new one took over
        assertTrue(AppConfig.currentPlayer != before);
        assertTrue(before.mp == null);
        assertTrue(AppConfig.currentPlayer.mp != null && AppConfig.currentPlayer.mp.isPlaying());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void landscapeListAndPageButtonsMoveThroughTheClass() {
        PlayerFragment guide = openGuide(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4000));
        android.widget.ListView list = guide.getView().findViewById(R.id.listView_landscape);
        assertEquals(exercises.size(), list.getAdapter().getCount());
        android.widget.Button next = guide.getView().findViewById(R.id.next_);
        assertTrue(next.isEnabled());

        next.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        TextView name = guide.getView().findViewById(R.id.info_preview);
        assertEquals(name(1), name.getText().toString());

        // a row of the list jumps there
        list.getAdapter().getView(2, null, list).findViewById(R.id.baza).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(name(2), name.getText().toString());
    }

    @Test
    public void aVideoThatCannotBeDownloadedOffersToSkipIt() {
        // no copy of the second video and no network: its download fails
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + activity.getPackageName() + "/video_yoga");
        assertTrue(new File(dir, "video" + exercises.get(1).videoName + ".mp4").delete());
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);

        PlayerFragment guide = openGuide(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4000));
        guide.getView().findViewById(R.id.next_bt).performClick();
        shadowOf(getMainLooper()).idle();

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(activity.getString(R.string.player_download_failed),
                ((TextView) dialog.findViewById(R.id.footer_txt)).getText().toString());
        dialog.findViewById(R.id.ok_exit).performClick();
        assertFalse(dialog.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(name(2), ((TextView) guide.getView().findViewById(R.id.info_preview)).getText().toString());
    }
}
