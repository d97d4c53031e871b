/*
 * Checks the Settings tab for a free user whose preview type and limit are set beforehand. One
 * test taps each row and checks the screen, intent or toast it leads to, then has billing retry
 * while Settings is shown and expects the upgrade screen on top. The other test picks a preview
 * type and a length, leaves, and checks the saved values and the restored screen. back pops the
 * tab's stack and idles; turned reads a view's Y rotation, which these screens use to show one
 * check mark and hide the rest.
 */
package com.veltavia.yoga.Fragments;

import android.content.Intent;

import com.aigestudio.wheelpicker.WheelPicker;
import com.veltavia.yoga.AppDriver;
import com.veltavia.yoga.Fragments.profile.ChooseGenderFragment;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.upgrade.RedesigneSubscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private AppDriver app;

    /** Starts the app as a free user, closes the offer and opens Settings from the drawer (tab 3). */
    @Before
    public void openSettings() {
        // Both are static and carry over between tests, so each test starts from full_preview and
        // 5.
        AppConfig.PREVIEW_TYPE = "full_preview";
        AppConfig.PREVIEW_LIMIT = 5;
        app = AppDriver.start();
        app.closeOffer();
        app.tab(3);
        assertTrue(app.top() instanceof SettingsFragment);
    }

    /**
     * Pops synchronously, then idles so any work posted by the screen beneath runs.
     */
    private void back() {
        app.tabScreens().popBackStackImmediate();
        app.idle();
    }

    /**
     * Used as the check state: 0° shows a mark face-on, 90° turns it edge-on so it is hidden.
     */
    private float turned(int id) {
        return app.top().getView().findViewById(id).getRotationY();
    }

    @Test
    public void settingsRowsOpenTheirScreensLinksAndTheUpgradeOffer() {
        app.click(R.id.beginer_layout);
        assertTrue(app.top() instanceof ChooseGenderFragment);
        // Opening the profile screen from Settings also sets this flag.
        assertTrue(app.main.getSharedPreferences("my_yoga_go", 0).getBoolean("KEY_MODIFY_PROFILE", false));
        back();
        app.click(R.id.advanced_layout);
        assertTrue(app.top() instanceof SubscriptionFragment);
        back();
        app.click(R.id.settings);
        assertTrue(app.top() instanceof SettingsPreviewFragment);
        back();

        app.click(R.id.intermediate_layout);
        // The publisher row starts a view intent with a market URI and no toast.
        Intent publisher = shadowOf(app.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, publisher.getAction());
        assertEquals("market://search?q=pub:Sample Studio", publisher.getDataString());
        // From here, starting an activity that no installed activity can handle throws
        // ActivityNotFoundException, which the review row reports as a toast.
        shadowOf(app.main.getApplication()).checkActivities(true);
        app.click(R.id.review);
        assertEquals("Could not launch Play Store!", ShadowToast.getTextOfLatestToast());

        // billing finishing its setup while Settings is shown puts the upgrade screen over it
        app.main.onRetryNeeded();
        app.idle();
        assertTrue(app.top() instanceof RedesigneSubscribe);
        // The upgrade screen sits at the first back stack entry under the frag_upgrade name.
        assertEquals("frag_upgrade", app.tabScreens().getBackStackEntryAt(0).getName());
    }

    @Test
    public void previewLengthAndOneExclusiveChoiceAreSavedAndShownAgain() {
        app.click(R.id.settings);
        app.click(R.id.short_preview);
        app.click(R.id.short_preview); // tapping the chosen one again keeps it chosen
        assertEquals("short_preview", AppConfig.PREVIEW_TYPE);
        // Chosen short preview: its mark faces forward while the full preview mark is hidden.
        assertEquals(0f, turned(R.id.selected_short_preview_check), 0.1f);
        assertEquals(90f, turned(R.id.selected_full_preview_check), 0.1f);

        ((WheelPicker) app.top().getView().findViewById(R.id.whell1)).setSelectedItemPosition(25);
        // Leaving through the back button saves both choices.
        app.click(R.id.actionBackMenu);
        assertTrue(app.top() instanceof SettingsFragment);
        assertEquals(30, AppConfig.PREVIEW_LIMIT);
        // The limit is stored under the breath key; the preview type is stored separately.
        assertEquals(30, app.main.getSharedPreferences("my_body_yoga", 0).getInt("breath", 0));
        assertEquals("short_preview", app.main.getSharedPreferences("my_body_yoga", 0).getString("type_preview", ""));

        app.click(R.id.settings);
        // Reopening restores the wheel to position 25, the same position that saved 30.
        assertEquals(25, ((WheelPicker) app.top().getView().findViewById(R.id.whell1)).getCurrentItemPosition());
        assertEquals(0f, turned(R.id.selected_short_preview_check), 0.1f);
        assertEquals(90f, turned(R.id.selected_short_preview_uncheck), 0.1f);
        assertEquals(90f, turned(R.id.selected_full_preview_check), 0.1f);
        // Exactly one of the three check marks is shown; the other two are turned away.
        assertEquals(90f, turned(R.id.selected_not_preview_check), 0.1f);
    }
}
