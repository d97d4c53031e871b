package com.veltavia.yoga.Fragments;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.aigestudio.wheelpicker.WheelPicker;
import com.veltavia.yoga.Fragments.profile.ChooseGenderFragment;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.upgrade.RedesigneSubscribe;
import com.veltavia.yoga.upgrade.callback.UpgradePlaceholder;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private PosesFragmentTest.HostActivity activity;
    private FragmentManager fm;

    @Before
    public void showSettings() {
        activity = Robolectric.buildActivity(PosesFragmentTest.HostActivity.class).setup().get();
        fm = activity.getSupportFragmentManager();
        fm.beginTransaction().add(R.id.fragment, new SettingsFragment()).commitNow();
    }

    @After
    public void restoreDefaults() {
        AppConfig.PREVIEW_TYPE = "full_preview";
        AppConfig.PREVIEW_LIMIT = 5;
    }

    private Fragment tap(int id) {
        activity.findViewById(id).performClick();
        fm.executePendingTransactions();
        return fm.findFragmentById(R.id.fragment);
    }

    @Test
    public void rowsOpenTheirScreensAndLinks() {
        assertTrue(tap(R.id.beginer_layout) instanceof ChooseGenderFragment);
        assertEquals("more_settings", fm.getBackStackEntryAt(0).getName());
        assertTrue(activity.getSharedPreferences("my_yoga_go", 0).getBoolean("KEY_MODIFY_PROFILE", false));
        fm.popBackStackImmediate("more_settings", FragmentManager.POP_BACK_STACK_INCLUSIVE);

        assertTrue(tap(R.id.advanced_layout) instanceof SubscriptionFragment);
        fm.popBackStackImmediate();
        assertTrue(tap(R.id.settings) instanceof SettingsPreviewFragment);
        fm.popBackStackImmediate();

        tap(R.id.intermediate_layout);
        Intent publisher = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, publisher.getAction());
        assertEquals("market://search?q=pub:Sample Studio", publisher.getDataString());

        shadowOf(activity.getApplication()).checkActivities(true);
        tap(R.id.review);
        assertEquals("Could not launch Play Store!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upgradeEventOpensTheUpgradeScreen() {
        EventBus.getDefault().post(new UpgradePlaceholder());
        fm.executePendingTransactions();
        assertTrue(fm.findFragmentById(R.id.fragment) instanceof RedesigneSubscribe);
        assertEquals("frag_upgrade", fm.getBackStackEntryAt(0).getName());
    }

    @Test
    public void previewSettingsAreSavedAndShownAgain() {
        AppConfig.PREVIEW_TYPE = "full_preview";
        AppConfig.PREVIEW_LIMIT = 12;
        tap(R.id.settings);
        WheelPicker wheel = activity.findViewById(R.id.whell1);
        assertEquals(7, wheel.getCurrentItemPosition());
        assertEquals("12 seconds", wheel.getData().get(7));

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.short_preview).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("short_preview", AppConfig.PREVIEW_TYPE);
        assertEquals(90f, activity.findViewById(R.id.selected_full_preview_check).getRotationY(), 0.1f);
        assertEquals(0f, activity.findViewById(R.id.selected_short_preview_check).getRotationY(), 0.1f);
        assertEquals(90f, activity.findViewById(R.id.selected_short_preview_uncheck).getRotationY(), 0.1f);
        // tapping the chosen one again changes nothing
        activity.findViewById(R.id.short_preview).performClick();
        assertEquals("short_preview", AppConfig.PREVIEW_TYPE);

        wheel.setSelectedItemPosition(25);
        fm.popBackStackImmediate();
        assertEquals(30, AppConfig.PREVIEW_LIMIT);
        assertEquals(30, activity.getSharedPreferences("my_body_yoga", 0).getInt("breath", 0));
        assertEquals("short_preview", activity.getSharedPreferences("my_body_yoga", 0).getString("type_preview", ""));

        tap(R.id.settings);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(25, ((WheelPicker) activity.findViewById(R.id.whell1)).getCurrentItemPosition());
        assertEquals(0f, activity.findViewById(R.id.selected_short_preview_check).getRotationY(), 0.1f);
        assertEquals(90f, activity.findViewById(R.id.selected_short_preview_uncheck).getRotationY(), 0.1f);
        assertEquals(90f, activity.findViewById(R.id.selected_full_preview_check).getRotationY(), 0.1f);
        assertEquals(90f, activity.findViewById(R.id.selected_not_preview_check).getRotationY(), 0.1f);
    }
}
