/*
 * Marks the profile as done and starts the launcher activity, then builds main from the intent it
 * started and checks what a returning user meets on first display. The checks cover the two
 * database files, the default reminder time, four visible tab buttons and the root screen of the
 * default tab. Tapping tabs two to four in turn, with 300 ms of idling after each, must change
 * that root screen each time. currentRoot reads the first child fragment of the tab container, so
 * it sees the root screen even when another screen is stacked above it.
 */
package com.veltavia.yoga.Fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.veltavia.yoga.Fragments.explore.SelectOptionFragment;
import com.veltavia.yoga.Fragments.plans.WorkoutPlansFragment;
import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start as a returning user: the one place that checks the launcher's hand-on to MainYoga_new itself (AppDriver
 * builds on it). The first-run start, the gender question, opens ProfileFlowTest.firstRunStartsAtTheGenderQuestionAndEndsOnTheMainScreen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashApplicationTest {

    @Test
    public void returningUserOpensMainWithTabs() {
        Context context = RuntimeEnvironment.getApplication();
        // This flag makes the launcher skip the first-run profile flow.
        context.getSharedPreferences("my_yoga_go", 0).edit().putBoolean("KEY_PROFILE_RUN_", true).commit();
        // Static default tab; tab1 is expected to open the workout plans root.
        AppConfig.DEFAULT_TAB = "tab1";

        SplashApplication splash = Robolectric.buildActivity(SplashApplication.class).setup().get();
        // The launcher must have started main and be finishing, so building main from the same
        // intent follows the app's own path.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainYoga_new.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainYoga_new main = Robolectric.buildActivity(MainYoga_new.class, next).setup().get();
        // Runs work posted during startup, such as database setup, before the checks.
        ShadowLooper.idleMainLooper();

        assertTrue(context.getDatabasePath("yoga_DB.sqlite").exists());
        assertTrue(context.getDatabasePath("classes_DB.sqlite").exists());
        // A fresh start stores 07:30 as the daily reminder.
        assertEquals("07:30", context.getSharedPreferences("my_body_yoga", 0).getString("reminder_day", ""));
        assertNotNull(main.findViewById(android.R.id.tabhost));
        for (int id : new int[]{R.id.frag1, R.id.frag2, R.id.frag3, R.id.frag4}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertTrue(currentRoot(main) instanceof WorkoutPlansFragment);

        main.findViewById(R.id.frag2).performClick();
        // 300 ms lets the tab switch and its fragment transaction finish.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(currentRoot(main) instanceof SelectOptionFragment);

        main.findViewById(R.id.frag3).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(currentRoot(main) instanceof SettingsFragment);

        main.findViewById(R.id.frag4).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(currentRoot(main) instanceof HistoryFragment);
        // The history screen must also have made its view.
        assertNotNull(currentRoot(main).getView());
    }

    /** The root screen TabRootFragment put in the shown tab (a free user may see a paywall above it). */
    private static Fragment currentRoot(MainYoga_new main) {
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        // Index 0 is the first fragment added to the tab, its root; an empty list here throws
        // IndexOutOfBoundsException.
        return tab.getChildFragmentManager().getFragments().get(0);
    }
}
