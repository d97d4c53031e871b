package com.veltavia.yoga;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltavia.yoga.Fragments.SplashApplication;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.upgrade.RedesigneSubscribe;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Opens the app from its launcher as a returning user and moves through it as a user does. */
public final class AppDriver {

    private static final int[] TABS = {R.id.frag1, R.id.frag2, R.id.frag3, R.id.frag4};

    public final MainYoga_new main;

    private AppDriver(MainYoga_new main) {
        this.main = main;
    }

    /**
     * The questions were answered before: the launcher hands on to MainYoga_new on tab 1. As in a new
     * process, billing is not set up yet; the premium flags come from the stored prefs.
     */
    public static AppDriver start() {
        MainYoga_new.billingReady = false;
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("my_yoga_go", 0).edit().putBoolean("KEY_PROFILE_RUN_", true).commit();
        AppConfig.DEFAULT_TAB = "tab1";
        SplashApplication splash = Robolectric.buildActivity(SplashApplication.class).setup().get();
        AppDriver app = new AppDriver(Robolectric.buildActivity(MainYoga_new.class,
                shadowOf(splash).getNextStartedActivity()).setup().get());
        app.idle();
        return app;
    }

    /** Runs what is posted, past the delays and the click debounce the screens use. */
    public void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The drawer button of tab n: 1 plans, 2 explore, 3 settings, 4 history. */
    public void tab(int n) {
        main.findViewById(TABS[n - 1]).performClick();
        idle();
    }

    /** The fragment manager of the tab shown. */
    public FragmentManager tabScreens() {
        return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getChildFragmentManager();
    }

    /** The screen on top in the tab shown. */
    public Fragment top() {
        tabScreens().executePendingTransactions();
        return tabScreens().findFragmentById(R.id.fragment);
    }

    /** Closes the upgrade offer a free user gets once billing is set up, if it is shown. */
    public void closeOffer() {
        if (top() instanceof RedesigneSubscribe) click(R.id.toBack);
    }

    /** Row n of this list, scrolled into view. */
    public View row(RecyclerView list, int n) {
        list.scrollToPosition(n);
        idle();
        return list.findViewHolderForAdapterPosition(n).itemView;
    }

    /** Row n of the list with this id on the top screen. */
    public View row(int listId, int n) {
        return row((RecyclerView) top().getView().findViewById(listId), n);
    }

    /** Taps the view with this id on the top screen. */
    public void click(int id) {
        View view = top().getView().findViewById(id);
        view.performClick();
        idle();
    }
}
