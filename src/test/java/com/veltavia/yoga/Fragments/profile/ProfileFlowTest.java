package com.veltavia.yoga.Fragments.profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.veltavia.yoga.Fragments.SettingsFragment;
import com.veltavia.yoga.Fragments.SplashApplication;
import com.veltavia.yoga.Fragments.plans.WorkoutPlansFragment;
import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile questions as SplashApplication (first run) and SettingsFragment (profile edit) open them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFlowTest {

    public static class HostActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fragment);
            setContentView(container);
        }
    }

    private FragmentManager fm;
    private SharedPreferences prefs;

    private Fragment current() {
        return fm.findFragmentById(R.id.fragment);
    }

    /** Taps a view of the screen shown now, lets the transaction and the layout run, returns the screen then shown. */
    private Fragment tap(int id) {
        current().getView().findViewById(id).performClick();
        fm.executePendingTransactions();
        shadowOf(getMainLooper()).idle();
        return current();
    }

    private boolean selected(int id) {
        return current().getView().findViewById(id).isSelected();
    }

    @Test
    public void firstRunQuestionsEndOnTheMainScreen() throws Exception {
        SplashApplication splash = Robolectric.buildActivity(SplashApplication.class).setup().get();
        fm = splash.getSupportFragmentManager();
        prefs = splash.getSharedPreferences("my_yoga_go", 0);

        assertTrue(current() instanceof ChooseGenderFragment);
        tap(R.id.manTraining);
        assertEquals(0, prefs.getInt("KEY_CHOOSE_GENDER", -1));
        assertTrue(tap(R.id.nextQuery) instanceof TermsAndSplashFragment);
        assertTrue(tap(R.id.nextQuery) instanceof PlaceYourTrainingFragment);
        tap(R.id.gymTraining);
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
        assertTrue(prefs.getBoolean("KEY_TIME_TRAINING0", false) && prefs.getBoolean("KEY_TIME_TRAINING2", false));
        assertTrue(tap(R.id.nextQuery) instanceof ProblemAreaManFragment);
        // belly starts chosen and its line is set up once the screen is laid out
        assertTrue(selected(R.id.bellyTraining));
        assertNotNull(lineOf(R.id.lineAnimate4));
        tap(R.id.hipsTraining);
        assertTrue(prefs.getBoolean("KEY_PROFILE_RUN_0", false));
        assertNotNull(lineOf(R.id.lineAnimate1));

        // back goes one question back each time, and the answers stay shown
        assertTrue(tap(R.id.toBack) instanceof OftenTimeFragment);
        assertTrue(selected(R.id.mondayTime) && !selected(R.id.tuesdayTime));
        assertTrue(tap(R.id.toBack) instanceof TrainingGoalFragment);
        assertTrue(tap(R.id.toBack) instanceof LevelTrainingFragment);
        assertTrue(selected(R.id.advancedTraining));
        assertTrue(tap(R.id.toBack) instanceof PlaceYourTrainingFragment);
        assertTrue(tap(R.id.toBack) instanceof TermsAndSplashFragment);
        assertTrue(tap(R.id.toBack) instanceof ChooseGenderFragment);
        assertTrue(selected(R.id.manTraining));

        for (int i = 0; i < 6; i++) tap(R.id.nextQuery);
        assertTrue(current() instanceof ProblemAreaManFragment);
        assertTrue(tap(R.id.nextQuery) instanceof LoadingProfileFragment);
        assertTrue(prefs.getBoolean("KEY_PROFILE_RUN_", false));

        long end = SystemClock.uptimeMillis() + 10000;
        while (!splash.isFinishing() && SystemClock.uptimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(splash.isFinishing());
        assertEquals(MainYoga_new.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // a next launch goes straight to the main screen
        SplashApplication again = Robolectric.buildActivity(SplashApplication.class).setup().get();
        assertTrue(again.isFinishing());
        assertNull(again.getSupportFragmentManager().findFragmentById(R.id.fragment));
        Intent main = shadowOf(again).getNextStartedActivity();
        assertEquals(MainYoga_new.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void profileEditFromSettingsEndsBackInSettings() throws Exception {
        MainYoga_new main = Robolectric.buildActivity(MainYoga_new.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        prefs = main.getSharedPreferences("my_yoga_go", 0);
        main.findViewById(R.id.frag3).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        fm = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getChildFragmentManager();
        assertTrue(current() instanceof SettingsFragment);

        assertTrue(tap(R.id.beginer_layout) instanceof ChooseGenderFragment);
        assertTrue(prefs.getBoolean("KEY_MODIFY_PROFILE", false));
        // back on the first question returns to Settings
        current().getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        fm.executePendingTransactions();
        assertTrue(current() instanceof SettingsFragment);

        tap(R.id.beginer_layout);
        tap(R.id.womanTraining);
        assertTrue(tap(R.id.nextQuery) instanceof PlaceYourTrainingFragment);
        assertTrue(tap(R.id.nextQuery) instanceof LevelTrainingFragment);
        main.onBackPressed();
        assertTrue(current() instanceof PlaceYourTrainingFragment);
        assertTrue(tap(R.id.nextQuery) instanceof LevelTrainingFragment);
        tap(R.id.mediumTraining);
        assertTrue(tap(R.id.nextQuery) instanceof TrainingGoalFragment);
        assertTrue(tap(R.id.nextQuery) instanceof OftenTimeFragment);
        tap(R.id.tuesdayTime);
        tap(R.id.fridayTime);
        assertTrue(tap(R.id.nextQuery) instanceof ProblemAreaWomanFragment);
        assertNotNull(lineOf(R.id.lineAnimate4));
        tap(R.id.backTraining);
        assertNotNull(lineOf(R.id.lineAnimate2));
        assertTrue(tap(R.id.toBack) instanceof OftenTimeFragment);
        assertTrue(tap(R.id.nextQuery) instanceof ProblemAreaWomanFragment);
        assertTrue(selected(R.id.backTraining));

        assertTrue(tap(R.id.nextQuery) instanceof SettingsFragment);
        assertEquals(0, fm.getBackStackEntryCount());
        assertTrue(prefs.getBoolean("KEY_PROFILE_RUN_1", false));
        assertFalse(prefs.getBoolean("KEY_PROFILE_RUN_", false));

        // the plans tab takes the new gender, level and days when it shows again
        main.findViewById(R.id.frag1).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment plans = null;
        for (Fragment shown : main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getChildFragmentManager().getFragments()) {
            if (shown instanceof WorkoutPlansFragment) plans = shown;
        }
        assertNotNull(plans);
        assertFalse(prefs.getBoolean("KEY_MODIFY_PROFILE", true));
        assertEquals(1, field(plans, "genderType"));
        assertEquals(2, field(plans, "trainingLevel"));
        assertEquals(Arrays.asList(false, true, false, false, true, false, false), field(plans, "trainingDays"));
    }

    @Test
    public void daysScreenHoldsNextUntilTwoDaysArePicked() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        fm = host.getSupportFragmentManager();
        prefs = host.getSharedPreferences("my_yoga_go", 0);
        prefs.edit().putInt("KEY_CHOOSE_GENDER", 0).commit();
        fm.beginTransaction().add(R.id.fragment, OftenTimeFragment.newInstance(true)).commitNow();

        assertTrue(tap(R.id.nextQuery) instanceof OftenTimeFragment);
        tap(R.id.sundayTime);
        assertTrue(tap(R.id.nextQuery) instanceof OftenTimeFragment);
        assertEquals("Please select 2 day", ShadowToast.getTextOfLatestToast());
        tap(R.id.saturdayTime);
        tap(R.id.saturdayTime);
        assertFalse(selected(R.id.saturdayTime));
        assertTrue(tap(R.id.nextQuery) instanceof OftenTimeFragment);
        tap(R.id.thursdayTime);
        assertTrue(tap(R.id.nextQuery) instanceof ProblemAreaManFragment);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The path a LineAnimate was given (null until a line was set up). */
    private Object lineOf(int id) throws RuntimeException {
        try {
            java.lang.reflect.Field path = com.veltavia.yoga.Fragments.profile.designe.LineAnimate.class.getDeclaredField("path");
            path.setAccessible(true);
            return path.get(current().getView().findViewById(id));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
