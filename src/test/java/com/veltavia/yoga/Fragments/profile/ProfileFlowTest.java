/*
 * Walks the profile questions screen by screen through the fragment manager that hosts them: the
 * splash activity's on first run, the Settings tab's when editing. tap() clicks a view on the
 * current fragment, runs pending transactions and the main looper, and returns the fragment then
 * shown, so each assert checks the screen that followed. Answers are read back from the my_yoga_go
 * preferences and from view selection, while LineAnimate and plans fields are read by reflection.
 * Each test sets fm and prefs before tap, current or selected are used.
 */
package com.veltavia.yoga.Fragments.profile;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.veltavia.yoga.AppDriver;
import com.veltavia.yoga.Fragments.SettingsFragment;
import com.veltavia.yoga.Fragments.SplashApplication;
import com.veltavia.yoga.Fragments.plans.WorkoutPlansFragment;
import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile questions as SplashApplication (first run) and SettingsFragment (profile edit) open them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFlowTest {

    @Before
    public void resetStatics() {
        // Both flags are static and would carry over from earlier tests, so they start false each
        // time.
        AppConfig.isLoaded = false;
        MainYoga_new.billingReady = false;
    }

    /**
     * Set by each test to the splash activity's manager or the Settings tab's; current() fails
     * with a null pointer until then.
     */
    private FragmentManager fm;
    private SharedPreferences prefs;

    /**
     * The shown screen is whichever fragment sits in the R.id.fragment container of fm.
     */
    private Fragment current() {
        return fm.findFragmentById(R.id.fragment);
    }

    /** Taps a view of the screen shown now, lets the transaction and the layout run, returns the screen then shown. */
    private Fragment tap(int id) {
        current().getView().findViewById(id).performClick();
        // Commits run later by default; running them now and idling the looper lets the new screen
        // exist and lay out before current() reads it.
        fm.executePendingTransactions();
        shadowOf(getMainLooper()).idle();
        return current();
    }

    private boolean selected(int id) {
        return current().getView().findViewById(id).isSelected();
    }

    @Test
    public void firstRunStartsAtTheGenderQuestionAndEndsOnTheMainScreen() throws Exception {
        SplashApplication splash = Robolectric.buildActivity(SplashApplication.class).setup().get();
        fm = splash.getSupportFragmentManager();
        prefs = splash.getSharedPreferences("my_yoga_go", 0);

        assertTrue(current() instanceof ChooseGenderFragment);
        tap(R.id.manTraining);
        assertEquals(0, prefs.getInt("KEY_CHOOSE_GENDER", -1));
        // Terms follows gender only on first run; the edit flow below goes from gender straight to
        // place.
        assertTrue(tap(R.id.nextQuery) instanceof TermsAndSplashFragment);
        assertTrue(tap(R.id.nextQuery) instanceof PlaceYourTrainingFragment);
        tap(R.id.gymTraining);
        // Picking gym keeps home selected too, so the place question allows both at once.
        assertTrue(selected(R.id.homeTraining) && selected(R.id.gymTraining));
        assertTrue(prefs.getBoolean("KEY_TRAINING_YOGA_2", false));
        assertTrue(tap(R.id.nextQuery) instanceof LevelTrainingFragment);
        tap(R.id.advancedTraining);
        assertEquals(2, prefs.getInt("KEY_LEVEL_TRAINING_YOGA", -1));
        assertTrue(tap(R.id.nextQuery) instanceof TrainingGoalFragment);
        tap(R.id.lossTraining);
        assertTrue(prefs.getBoolean("KEY_GOAL_TRAINING_1", false));
        assertTrue(tap(R.id.nextQuery) instanceof OftenTimeFragment);
        tap(R.id.mondayTime);
        tap(R.id.wednesdayTime);
        // Day keys count from Monday as 0, so Wednesday is KEY_TIME_TRAINING2.
        assertTrue(prefs.getBoolean("KEY_TIME_TRAINING0", false) && prefs.getBoolean("KEY_TIME_TRAINING2", false));
        assertTrue(tap(R.id.nextQuery) instanceof ProblemAreaManFragment);
        // belly starts chosen and its line is set up once the screen is laid out
        assertTrue(selected(R.id.bellyTraining));
        // lineOf reads the line's private path; non-null means the line was set up once the screen
        // was laid out.
        assertNotNull(lineOf(R.id.lineAnimate4));
        tap(R.id.hipsTraining);
        assertTrue(prefs.getBoolean("KEY_PROFILE_RUN_0", false));
        assertNotNull(lineOf(R.id.lineAnimate1));

        // back goes one question back each time, and the answers stay shown
        assertTrue(tap(R.id.toBack) instanceof OftenTimeFragment);
        // Monday stays picked and Tuesday was never picked, so the screen restored its own answers
        // on the way back.
        assertTrue(selected(R.id.mondayTime) && !selected(R.id.tuesdayTime));
        assertTrue(tap(R.id.toBack) instanceof TrainingGoalFragment);
        assertTrue(tap(R.id.toBack) instanceof LevelTrainingFragment);
        assertTrue(selected(R.id.advancedTraining));
        assertTrue(tap(R.id.toBack) instanceof PlaceYourTrainingFragment);
        assertTrue(tap(R.id.toBack) instanceof TermsAndSplashFragment);
        assertTrue(tap(R.id.toBack) instanceof ChooseGenderFragment);
        assertTrue(selected(R.id.manTraining));

        // Six taps lead from gender to terms, place, level, goal, days and the problem-area
        // screen.
        for (int i = 0; i < 6; i++) tap(R.id.nextQuery);
        assertTrue(current() instanceof ProblemAreaManFragment);
        assertTrue(tap(R.id.nextQuery) instanceof LoadingProfileFragment);
        // Finishing the last question sets the overall KEY_PROFILE_RUN_ flag as well as the
        // per-area ones.
        assertTrue(prefs.getBoolean("KEY_PROFILE_RUN_", false));

        // The loading screen moves on by itself; this polls with real 50 ms sleeps between looper
        // idles until the splash finishes or SystemClock passes the deadline.
        long end = SystemClock.uptimeMillis() + 10000;
        while (!splash.isFinishing() && SystemClock.uptimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(splash.isFinishing());
        // The activity started on leaving is the main screen.
        assertEquals(MainYoga_new.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // a next launch goes straight on (SplashApplicationTest checks where to)
        assertTrue(Robolectric.buildActivity(SplashApplication.class).setup().get().isFinishing());
    }

    /** Starts the app as a returning user and opens the Settings tab (the tab's screens are what tap() moves through). */
    private AppDriver openSettings() {
        AppDriver app = AppDriver.start();
        // Tab 3 holds Settings; its own fragment manager becomes fm, the one tap() walks.
        app.tab(3);
        fm = app.tabScreens();
        prefs = app.main.getSharedPreferences("my_yoga_go", 0);
        assertTrue(current() instanceof SettingsFragment);
        return app;
    }

    @Test
    public void profileEditFromSettingsEndsBackInSettings() throws Exception {
        AppDriver app = openSettings();
        // beginer_layout opens the questions in edit mode, marked by KEY_MODIFY_PROFILE.
        assertTrue(tap(R.id.beginer_layout) instanceof ChooseGenderFragment);
        assertTrue(prefs.getBoolean("KEY_MODIFY_PROFILE", false));
        // back on the first question returns to Settings
        current().getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key's transaction is run at once so current() sees Settings again.
        fm.executePendingTransactions();
        assertTrue(current() instanceof SettingsFragment);

        tap(R.id.beginer_layout);
        tap(R.id.womanTraining);
        assertTrue(tap(R.id.nextQuery) instanceof PlaceYourTrainingFragment);
        assertTrue(tap(R.id.nextQuery) instanceof LevelTrainingFragment);
        // The activity's back press also steps one question back in the edit flow.
        app.main.onBackPressed();
        assertTrue(current() instanceof PlaceYourTrainingFragment);
        assertTrue(tap(R.id.nextQuery) instanceof LevelTrainingFragment);
        tap(R.id.mediumTraining);
        assertTrue(tap(R.id.nextQuery) instanceof TrainingGoalFragment);
        assertTrue(tap(R.id.nextQuery) instanceof OftenTimeFragment);
        tap(R.id.tuesdayTime);
        tap(R.id.fridayTime);
        assertTrue(tap(R.id.nextQuery) instanceof ProblemAreaWomanFragment);
        assertNotNull(lineOf(R.id.lineAnimate4));
        // The back and hips lines must start the same distance from their rows' centres; offsets
        // are compared rather than raw positions since the rows differ.
        assertEquals(lineShift(R.id.lineAnimate2, R.id.backTraining), lineShift(R.id.lineAnimate1, R.id.hipsTraining));
        tap(R.id.backTraining);
        assertNotNull(lineOf(R.id.lineAnimate2));
        assertTrue(tap(R.id.toBack) instanceof OftenTimeFragment);
        assertTrue(tap(R.id.nextQuery) instanceof ProblemAreaWomanFragment);
        assertTrue(selected(R.id.backTraining));

        // Next on the last question in edit mode returns to Settings with the back stack emptied.
        assertTrue(tap(R.id.nextQuery) instanceof SettingsFragment);
        assertEquals(0, fm.getBackStackEntryCount());
        assertTrue(prefs.getBoolean("KEY_PROFILE_RUN_1", false));
        assertTrue(prefs.getBoolean("KEY_PROFILE_RUN_", false));

        // the plans tab takes the new gender, level and days when it shows again
        app.tab(1);
        Fragment plans = app.tabScreens().getFragments().get(0);
        assertTrue(plans instanceof WorkoutPlansFragment);
        // Showing the plans tab clears KEY_MODIFY_PROFILE; the default true makes a missing key
        // fail the check too.
        assertFalse(prefs.getBoolean("KEY_MODIFY_PROFILE", true));
        // Expected after the edit: genderType 1 for woman, trainingLevel 2 after medium, and
        // trainingDays true at Tuesday (1) and Friday (4).
        assertEquals(1, field(plans, "genderType"));
        assertEquals(2, field(plans, "trainingLevel"));
        assertEquals(Arrays.asList(false, true, false, false, true, false, false), field(plans, "trainingDays"));
    }

    @Test
    public void daysScreenHoldsNextUntilTwoDaysArePicked() throws Exception {
        openSettings();
        tap(R.id.beginer_layout);
        tap(R.id.manTraining);
        // Four taps reach the days screen through place, level and goal; the next tap, with no day
        // picked, stays there.
        for (int i = 0; i < 4; i++) tap(R.id.nextQuery);
        assertTrue(tap(R.id.nextQuery) instanceof OftenTimeFragment);
        tap(R.id.sundayTime);
        assertTrue(tap(R.id.nextQuery) instanceof OftenTimeFragment);
        assertEquals("Please select 2 day", ShadowToast.getTextOfLatestToast());
        tap(R.id.saturdayTime);
        // A second tap on the same day unpicks it, so Sunday alone is still one day and next is
        // held again.
        tap(R.id.saturdayTime);
        assertFalse(selected(R.id.saturdayTime));
        assertTrue(tap(R.id.nextQuery) instanceof OftenTimeFragment);
        tap(R.id.thursdayTime);
        // Thursday is the second day, so next now leads on.
        assertTrue(tap(R.id.nextQuery) instanceof ProblemAreaManFragment);
        // every line starts shifted up by the status bar from its row's centre, the hips line too
        assertEquals(lineShift(R.id.lineAnimate2, R.id.backTraining), lineShift(R.id.lineAnimate1, R.id.hipsTraining));
    }

    /**
     * getDeclaredField looks only at the object's own class, so the field must be declared there,
     * not inherited.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Where a LineAnimate starts, less the screen centre of the row it starts from. */
    private int lineShift(int line, int row) throws ReflectiveOperationException {
        View view = current().getView().findViewById(row);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Worked: a row whose top is at y 400 with height 100 has centre 450, so a startY of 380
        // gives -70.
        return (int) field(current().getView().findViewById(line), "startY") - at[1] - view.getHeight() / 2;
    }

    /** The path a LineAnimate was given (null until a line was set up). */
    private Object lineOf(int id) throws RuntimeException {
        // Reflection failures are rethrown unchecked so callers need no throws clause for them.
        try {
            java.lang.reflect.Field path = com.veltavia.yoga.Fragments.profile.designe.LineAnimate.class.getDeclaredField("path");
            path.setAccessible(true);
            return path.get(current().getView().findViewById(id));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
