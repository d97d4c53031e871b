/*
 * Walks a free user through Explore, Classes, the third category and Beginner to the pose list,
 * then opens the guide on a chosen pose through openGuide. Before the pose is tapped, empty video
 * files are created for every exercise of that category and level, so the guide finds its videos
 * on the device. The tests then advance the main looper's clock in steps to drive the guide:
 * running it to the end and checking speech, the lock date and the history table; rotating while
 * the music panel is open; using the landscape list and page buttons; and failing one download.
 * setUp resets the shared static player and the media and storage shadows before each test.
 */
package com.veltavia.yoga.Fragments;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltavia.yoga.AppDriver;
import com.veltavia.yoga.Fragments.classes.exercise_classes.ExerciseClassesFragment;
import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;
import com.veltavia.yoga.db.DatabaseHelper;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.YogaClass;
import com.veltavia.yoga.player.MediaPlayerView;
import com.veltavia.yoga.util.DateFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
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

/** The guide (PlayerFragment), opened from a class's pose list. */
@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {

    /**
     * Set by openGuide; name() and the test bodies read it afterwards.
     */
    private AppDriver app;
    /**
     * Exercises of class 1, level 3 in the order openGuide loads them; name() and the history
     * checks index into this list by the same positions the list screen uses.
     */
    private ArrayList<YogaClass> exercises;
    /**
     * Folder that receives the placeholder videos; one test deletes a file from it to force a
     * failed download.
     */
    private File videos;

    @Before
    public void setUp() {
        // A static that outlives a test; clearing it stops an earlier test's player from
        // satisfying the assertSame in the rotation test.
        AppConfig.currentPlayer = null;
        // every video and track "plays" 3 s under Robolectric's MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // With the state mounted, the shadowed external storage is treated as available, so the
        // directory built in openGuide can be created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Explore -> Classes -> the third (free) category, Beginner -> Show poses; the pose in this row (< 0: from
     * the end) is tapped,
     * and once its videos are on the device the list's start dialog opens the guide there.
     */
    private PlayerFragment openGuide(int position) throws IOException {
        app = AppDriver.start();
        app.closeOffer();
        // Tab 2 is Explore; row 1 of its option cards is Classes.
        app.tab(2);
        app.row(app.top().getView().findViewById(R.id.recyclerOption), 1).performClick();
        app.idle();
        // Row 2 is the third category; its nextQuery button opens the difficulty list.
        app.row(app.top().getView().findViewById(R.id.recyclerClasses), 2).findViewById(R.id.nextQuery).performClick();
        app.idle();
        // The difficulty list is found by its fragment tag; row 0 is Beginner.
        app.row(app.tabScreens().findFragmentByTag("transition_difficulty").getView().findViewById(R.id.recyclerDifficulty), 0)
                .findViewById(R.id.showPoses).performClick();
        app.idle();
        ExerciseClassesFragment list = (ExerciseClassesFragment) app.top();
        // Must load the same class and level the screens opened, or names and positions will not
        // match the list.
        exercises = new YogaClass(app.main).loadClassesByCategory(1, 3);
        // Negative positions count from the end: with 10 exercises, -2 becomes 8, the second to
        // last.
        if (position < 0) position += exercises.size();
        // the guide plays downloaded videos only: put (empty) files where VideoDownloadManager looks
        videos = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.main.getPackageName() + "/video_yoga");
        // mkdirs returns false when the folder already exists, so isDirectory accepts a folder
        // left by an earlier run.
        assertTrue(videos.mkdirs() || videos.isDirectory());
        // Zero-byte files are enough, because the Robolectric MediaPlayer takes its duration from
        // the info provider set in setUp, not from the file.
        for (YogaClass c : exercises) new File(videos, "video" + c.videoName + ".mp4").createNewFile();
        app.row(list.getView().findViewById(R.id.recyclerPoses), position).performClick();
        // The start dialog appears only after the tap; its cancel_download button is the one that
        // opens the guide here.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_download).performClick();
        app.idle();
        return (PlayerFragment) app.top();
    }

    /**
     * Resolves the string resource named after the exercise id at that position; an unknown id
     * gives identifier 0 and getString then throws.
     */
    private String name(int position) {
        return app.main.getString(app.main.getResources().getIdentifier(
                "exerciseName" + exercises.get(position).exerciseId, "string", app.main.getPackageName()));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Moves the paused main looper clock forward by ms and runs every task due by then, so timers
     * inside the guide fire in order.
     */
    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void guideRunsTheLastTwoExercisesAndSavesTheClass() throws IOException {
        PlayerFragment guide = openGuide(-2);
        // Index of the first of the two exercises the guide runs.
        int first = exercises.size() - 2;
        // Taken right after the guide opens, so it is the voice the guide speaks with.
        TextToSpeech voice = ShadowTextToSpeech.getLastTextToSpeechInstance();

        // the name stage of the first exercise
        assertEquals(name(first), text(guide.getView(), R.id.info_preview));
        assertEquals("Preview", text(guide.getView(), R.id.timer_down));

        // run until the guide closes itself
        for (int i = 0; i < 1200 && guide.isAdded(); i++) idle(100);
        assertFalse("the guide closes at the end", guide.isAdded());

        List<String> spoken = shadowOf(voice).getSpokenTextList();
        // The name may be spoken plain or with the second-side suffix, so either form passes.
        assertTrue(spoken.toString(), spoken.contains(name(first)) || spoken.contains(name(first) + " (second side)"));
        for (String said : new String[]{"Begin", "3", "Completed"}) assertTrue(spoken.toString(), spoken.contains(said));
        // Any line ending in the countdown phrase passes, whatever number precedes it.
        assertTrue(spoken.toString(), spoken.stream().anyMatch(s -> s.endsWith("more seconds")));

        // the lock date and the history of both exercises (ids of class 1, level 3)
        assertEquals(new DateFormatter().format(new Date()),
                app.main.getSharedPreferences("my_body_yoga", 0).getString("lock_workout", ""));
        // Rebuilt as the loop goes: a row with the same exercise id as the row before adds its
        // time to the running total, while a new id starts again from zero.
        long expected = 0;
        SQLiteDatabase db = new DatabaseHelper(app.main).getReadableDatabase();
        for (int p = first; p < exercises.size(); p++) {
            YogaClass c = exercises.get(p);
            // Example: two rows with the same id and difficulty 3 give 15000, then 15000 + 15000 =
            // 30000; with different ids the last row alone gives 15000.
            expected = (p > first && c.exerciseId == exercises.get(p - 1).exerciseId ? expected : 0)
                    + c.difficulty * 5000L;
            Cursor row = db.rawQuery("select time_done from history_data where id_exer=? and id_classes_cat=1 and id_difficulty_cat=3",
                    new String[]{String.valueOf(c.exerciseId)});
            assertTrue("history row of exercise " + c.exerciseId, row.moveToFirst());
            // Only the last row's stored time is compared; earlier rows need only exist.
            if (p == exercises.size() - 1) assertEquals(String.valueOf(expected), row.getString(0));
            row.close();
        }
        db.close();
    }

    @Test
    public void musicPanelIsKeptAcrossRotation() throws IOException {
        PlayerFragment guide = openGuide(0);
        // Player created for this guide; the rotation must keep this very object.
        MediaPlayerView before = AppConfig.currentPlayer;
        Switch voice = guide.getView().findViewById(R.id.enableTTS);
        // The voice switch starts on; it is turned off so the rotation has a changed state to
        // keep.
        assertTrue(voice.isChecked());
        voice.setChecked(false);
        ((SeekBar) guide.getView().findViewById(R.id.volume_sound)).setProgress(3);
        // the panel opens from the player's music button
        guide.getView().findViewById(R.id.view_player).performClick();
        assertEquals(View.VISIBLE, guide.getView().findViewById(R.id.media).getVisibility());

        // the system turns the app: MainYoga_new (and the guide in it) as the manifest says
        RuntimeEnvironment.setQualifiers("+land");
        ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(app.main), "controller")).configurationChange();
        idle(500);
        // The same fragment instance must still be on top, not a recreated one.
        assertSame(guide, app.top());
        assertFalse(((Switch) guide.getView().findViewById(R.id.enableTTS)).isChecked());
        assertTrue(((Switch) guide.getView().findViewById(R.id.enableAudio)).isChecked());
        assertEquals(3, ((SeekBar) guide.getView().findViewById(R.id.volume_sound)).getProgress());
        // the same panel goes on playing on the new layout
        assertSame(before, AppConfig.currentPlayer);
        // The media player must still be playing after 500 ms of the new layout.
        assertTrue(before.mp.isPlaying());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeListAndPageButtonsMoveThroughTheClass() throws IOException {
        PlayerFragment guide = openGuide(0);
        // 3000 ms passes the first exercise's opening stage before the buttons are used.
        idle(3000);
        ListView list = guide.getView().findViewById(R.id.listView_landscape);
        // The landscape list has one row per exercise loaded for this class and level.
        assertEquals(exercises.size(), list.getAdapter().getCount());
        Button next = guide.getView().findViewById(R.id.next_);
        assertTrue(next.isEnabled());

        next.performClick();
        idle(3000);
        assertEquals(name(1), text(guide.getView(), R.id.info_preview));

        // a row of the list jumps there
        list.getAdapter().getView(2, null, list).findViewById(R.id.baza).performClick();
        idle(3000);
        assertEquals(name(2), text(guide.getView(), R.id.info_preview));
    }

    @Test
    public void aVideoThatCannotBeDownloadedOffersToSkipIt() throws IOException {
        PlayerFragment guide = openGuide(0);
        // no copy of the second video and no network: its download fails
        assertTrue(new File(videos, "video" + exercises.get(1).videoName + ".mp4").delete());
        // With no active network, the guide cannot fetch the missing file.
        shadowOf((ConnectivityManager) app.main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        idle(3000);
        guide.getView().findViewById(R.id.next_bt).performClick();
        // Runs due tasks without moving the clock, so the dialog opens but no timer advances.
        shadowOf(getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(app.main.getString(R.string.player_download_failed), text(dialog.getWindow().getDecorView(), R.id.footer_txt));
        // ok_exit closes the dialog and skips the exercise.
        dialog.findViewById(R.id.ok_exit).performClick();
        assertFalse(dialog.isShowing());
        idle(3000);
        // The third exercise appearing shows the second was skipped, not retried.
        assertEquals(name(2), text(guide.getView(), R.id.info_preview));
    }
}
