/*
 * Drives Explore's Classes screen end to end under Robolectric through AppDriver, as a free user
 * unless a test sets the static AppConfig.isLoaded flag. Each test opens the carousel with
 * openClasses, then taps category or level buttons through helpers that let the main looper run
 * afterwards, so clicks and fragment transactions have settled before anything is checked. The
 * difficulty dialog is found by its fragment tag after pending transactions are run, so null means
 * it was never shown or has been dismissed. Started activities come from the main activity's
 * shadow queue, where each started() call takes the next recorded intent, or null when none is
 * left.
 */
package com.veltavia.yoga.Fragments.classes;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.veltavia.yoga.AppDriver;
import com.veltavia.yoga.Fragments.PlayerFragment;
import com.veltavia.yoga.Fragments.classes.difficulty.ClassesDifficultyFragment;
import com.veltavia.yoga.Fragments.classes.exercise_classes.ExerciseClassesFragment;
import com.veltavia.yoga.Fragments.classes.main.ClassesYogaFragment;
import com.veltavia.yoga.Fragments.classes.util.CenterZoomLayoutManager;
import com.veltavia.yoga.Fragments.explore.SelectOptionFragment;
import com.veltavia.yoga.Fragments.player_workout.PlayerWorkoutActivity;
import com.veltavia.yoga.R;
import com.veltavia.yoga.extra.service.ExerciseRepository;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.YogaClass;
import com.veltavia.yoga.upgrade.RedesigneSubscribe;
import com.veltavia.yoga.util.DateFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Explore's Classes card: the carousel, the difficulty dialog, a class's poses, the guide, the locks. */
@RunWith(RobolectricTestRunner.class)
public class ClassesFlowTest {

    /**
     * The Robolectric application, used to seed SharedPreferences and to resolve the string
     * resources the screens are compared against.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private AppDriver app;
    private ClassesYogaFragment classes;

    /** Starts the app as a free user and closes the offer it gets. */
    @Before
    public void startApp() {
        // External storage is reported as mounted so the guide test can create the class's video
        // files under the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the guide's videos and tracks "play" 3 s under Robolectric's MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        app = AppDriver.start();
        app.closeOffer();
    }

    /** Explore (tab 2), then its Classes card (row 1). */
    private void openClasses() {
        app.tab(2);
        app.row((RecyclerView) app.top().getView().findViewById(R.id.recyclerOption), 1).performClick();
        app.idle();
        // The Classes card replaces Explore as the top fragment; the cast fails if the tap led
        // anywhere else.
        classes = (ClassesYogaFragment) app.top();
    }

    private View card(int position) {
        // Category cards are found by their adapter position in the carousel list,
        // recyclerClasses.
        return app.row(classes.getView().findViewById(R.id.recyclerClasses), position);
    }

    /** Taps a button on a category card. */
    private void tap(int position, int button) {
        card(position).findViewById(button).performClick();
        app.idle();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private ClassesDifficultyFragment difficulty() {
        // Queued transactions are run first so the tag lookup reflects the latest show or dismiss;
        // callers treat a null result as no dialog.
        app.tabScreens().executePendingTransactions();
        return (ClassesDifficultyFragment) app.tabScreens().findFragmentByTag("transition_difficulty");
    }

    /** Taps a button on a level card of the difficulty dialog. */
    private void level(int position, int button) {
        // Level cards reuse the nextQuery and showPoses ids of the category cards, so the same
        // button ids drive both steps.
        app.row(difficulty().getView().findViewById(R.id.recyclerDifficulty), position).findViewById(button).performClick();
        app.idle();
    }

    private Intent started() {
        // Each call removes the intent it returns, so a second call after a single start gives
        // null.
        return shadowOf(app.main).getNextStartedActivity();
    }

    private void back() {
        // Back goes through the activity, so the fragment back stack pops as on a device; idling
        // lets the pop finish before the next check.
        app.main.onBackPressed();
        app.idle();
    }

    @Test
    public void carouselShowsTheCategoriesAndBackReturnsToExplore() {
        openClasses();
        RecyclerView list = classes.getView().findViewById(R.id.recyclerClasses);
        assertTrue(list.getLayoutManager() instanceof CenterZoomLayoutManager);
        // Five category cards; for a free user with no lock day stored, the first three show their
        // lock icon as INVISIBLE and the last two as VISIBLE.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Classes", text(classes.getView(), R.id.textView4));
        assertEquals("Balance", text(card(0), R.id.titleClasses));
        assertEquals(context.getString(R.string.classBalanceDescriptionKey), text(card(0), R.id.descClasses));
        for (int i = 0; i < 5; i++) {
            assertEquals(i < 3 ? View.INVISIBLE : View.VISIBLE, card(i).findViewById(R.id.locked).getVisibility());
        }
        // cards away from the middle are drawn smaller once the carousel scrolls
        list.scrollToPosition(0);
        app.idle();
        // A small horizontal scroll makes the layout manager lay the children out again, after
        // which at least one of them is scaled below 1.
        list.scrollBy(5, 0);
        float smallest = 1f;
        // Starting from 1 and taking the minimum, any child drawn smaller pulls the value under 1.
        for (int i = 0; i < list.getChildCount(); i++) smallest = Math.min(smallest, list.getChildAt(i).getScaleX());
        assertTrue(smallest < 1f);

        // The screen's own back arrow, not the system back, returns to Explore's option list.
        app.click(R.id.actionBackMenu);
        assertTrue(app.top() instanceof SelectOptionFragment);
    }

    @Test
    public void freeCategoryNextOpensTheDifficultyDialog() {
        openClasses();
        // Card 1 is free, so Next opens the level dialog instead of the subscribe screen.
        tap(1, R.id.nextQuery);
        ClassesDifficultyFragment dialog = difficulty();
        assertTrue(dialog.getDialog().isShowing());
        RecyclerView levels = dialog.getView().findViewById(R.id.recyclerDifficulty);
        assertEquals(3, levels.getAdapter().getItemCount());
        String[] names = {"Beginner", "Intermediate", "Advanced"};
        for (int i = 0; i < 3; i++) {
            View card = app.row(levels, i);
            // The count label is 1-based: the card at position 0 shows "1".
            assertEquals(String.valueOf(i + 1), text(card, R.id.countDifficulty));
            assertEquals(names[i], text(card, R.id.typeClass));
        }
    }

    @Test
    public void lockSendsAFreeUserOffTheirDayToSubscribeAndLetsTheOthersChooseALevel() {
        // a free user whose lock day is another day
        context.getSharedPreferences("my_body_yoga", 0).edit().putString("lock_workout", "2000-01-01").commit();
        openClasses();
        // A stored lock date that is not today locks even card 0, which a free user without a lock
        // date sees unlocked.
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.locked).getVisibility());
        tap(0, R.id.nextQuery);
        // No dialog is shown; the subscribe screen takes the carousel's place instead.
        assertNull(difficulty());
        assertTrue(app.top() instanceof RedesigneSubscribe);
        // The first back leaves the subscribe screen and the second leaves Classes, so openClasses
        // starts again from Explore.
        back();
        back();

        // a premium user, whatever the day
        AppConfig.isLoaded = true;
        openClasses();
        assertEquals(View.INVISIBLE, card(0).findViewById(R.id.locked).getVisibility());
        tap(0, R.id.nextQuery);
        assertNotNull(difficulty());
        // The dialog and then the Classes screen are closed so the next openClasses taps Explore's
        // card again.
        difficulty().dismiss();
        back();
        AppConfig.isLoaded = false;

        // a free user on the lock day
        context.getSharedPreferences("my_body_yoga", 0).edit()
                .putString("lock_workout", new DateFormatter().format(new Date())).commit();
        openClasses();
        tap(0, R.id.nextQuery);
        assertNotNull(difficulty());
    }

    @Test
    public void difficultyStartOpensThePlayerAndShowPosesOpensTheList() {
        openClasses();
        tap(1, R.id.nextQuery);
        // Card 1 at level card 2 gives KEY_ID_CLASSES 3 and KEY_ID_TYPE 2: the level position plus
        // one lands in the first key and the category position plus one in the second.
        level(2, R.id.nextQuery);
        Intent start = started();
        assertEquals(PlayerWorkoutActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(3, start.getIntExtra("KEY_ID_CLASSES", -1));
        assertEquals(2, start.getIntExtra("KEY_ID_TYPE", -1));

        // Starting only records the intent under Robolectric, so the dialog is still showing and
        // the same level card can be tapped again.
        level(2, R.id.showPoses);
        assertNull("the dialog closes", difficulty());
        assertTrue(app.top() instanceof ExerciseClassesFragment);
    }

    @Test
    public void posesListShowsTheClassPosesARowOpensThePlayerAndTheGuidePlaysTheLastPoseIntoHistory() throws Exception {
        openClasses();
        tap(2, R.id.nextQuery);
        level(1, R.id.showPoses);
        ExerciseClassesFragment list = (ExerciseClassesFragment) app.top();
        // Flexibility (class 3) at Intermediate (level 2), in the players' order; every Intermediate class has
        // five poses in the shipped data
        ArrayList<YogaClass> expected = new YogaClass(context).loadClassesByCategory(2, 3);
        RecyclerView poses = list.getView().findViewById(R.id.recyclerPoses);
        assertEquals(expected.size(), poses.getAdapter().getItemCount());
        for (int i = 0; i < expected.size(); i++) {
            YogaClass pose = expected.get(i);
            // Names come from the string resource named exerciseName plus the pose's id; a video
            // name ending in _1 marks the second side and adds the secondSideKey label.
            String name = context.getString(context.getResources().getIdentifier(
                    "exerciseName" + pose.exerciseId, "string", context.getPackageName()));
            if (pose.videoName.endsWith("_1")) name += " " + context.getString(R.string.secondSideKey);
            assertEquals(name, text(app.row(poses, i), R.id.title));
        }
        // Five distinct exercise ids, however many extra rows the second sides add.
        assertEquals(5, expected.stream().mapToInt(pose -> pose.exerciseId).distinct().count());

        // with the class's videos on the device, tapping the last pose opens the player and offers the guide
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/video_yoga");
        // mkdirs returns false when the folder already exists, so an existing directory also
        // passes.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        for (YogaClass c : expected) new File(dir, "video" + c.videoName + ".mp4").createNewFile();
        int last = expected.size() - 1;
        // Tapping the last row both starts the player at that index and shows the guide dialog
        // checked next.
        app.row(poses, last).performClick();
        Intent start = started();
        assertEquals(2, start.getIntExtra("KEY_ID_CLASSES", -1));
        assertEquals(3, start.getIntExtra("KEY_ID_TYPE", -1));
        assertEquals(last, start.getIntExtra("KEY_CURRENT_POSITION", -1));
        // The newest dialog is the guide offer; its cancel_download button closes it and the guide
        // becomes the top fragment.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel_download).performClick();
        app.idle();
        assertFalse(dialog.isShowing());
        PlayerFragment guide = (PlayerFragment) app.top();
        // Up to 600 idle passes while the guide stays attached; the bound makes a guide that never
        // ends fail the assertion instead of looping forever.
        for (int i = 0; i < 600 && guide.isAdded(); i++) app.idle();
        assertFalse("the guide closes at the end", guide.isAdded());

        // closing the list brings the difficulty dialog back
        assertTrue(app.top() instanceof ExerciseClassesFragment);
        // Back from the poses list shows the difficulty dialog again under the same tag.
        back();
        assertTrue(difficulty().getDialog().isShowing());
        difficulty().dismiss();

        // History files the workout under the class and level played
        app.tab(4);
        DynamicListView dates = app.top().getView().findViewById(R.id.another_list);
        dates.performItemClick(dates.getChildAt(0), 0, 0);
        app.idle();
        DynamicListView rows = app.top().getView().findViewById(R.id.another_list);
        // The entry title joins the category and level names, here Flexibility at Intermediate.
        assertEquals("Flexibility/ Intermediate", text(rows.getAdapter().getView(0, null, rows), R.id.title2));
    }

    @Test
    public void premiumCategoryOpensThePlayerAndThePosesForAPremiumUserAndTheSubscribeScreenForAFreeUser() {
        openClasses();
        // Card 4 is premium: for a free user neither of its buttons starts an activity, and each
        // opens the subscribe screen.
        tap(4, R.id.nextQuery);
        assertNull(started());
        assertTrue(app.top() instanceof RedesigneSubscribe);
        back();
        tap(4, R.id.showPoses);
        assertTrue(app.top() instanceof RedesigneSubscribe);
        back();

        AppConfig.isLoaded = true;
        // For a premium user a premium card skips the level dialog: card 3 starts the player
        // directly with KEY_ID_CLASSES 4, the card position plus one, and KEY_ID_TYPE 3.
        tap(3, R.id.nextQuery);
        Intent start = started();
        assertEquals(PlayerWorkoutActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(4, start.getIntExtra("KEY_ID_CLASSES", -1));
        assertEquals(3, start.getIntExtra("KEY_ID_TYPE", -1));

        tap(3, R.id.showPoses);
        RecyclerView poses = app.top().getView().findViewById(R.id.recyclerPoses);
        assertTrue(poses.getAdapter().getItemCount() > 0);
        // The list holds the poses ExerciseRepository returns for the same pair, 4 and 3, that the
        // player is given.
        assertEquals(new ExerciseRepository(context).loadClasses(4, 3).size(), poses.getAdapter().getItemCount());
    }
}
