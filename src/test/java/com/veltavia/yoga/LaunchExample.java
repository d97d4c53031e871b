/*
 * Starts the launcher activity once, runs the main looper's queued work, and prints every
 * non-empty text in the visible view tree under the activity's class name. print walks the tree
 * depth-first and skips a view that is not VISIBLE together with all its children.
 */
package com.veltavia.yoga;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavia.yoga.Fragments.SplashApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The host's part: starts the launcher activity and prints the texts the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void start() {
        ActivityController<SplashApplication> controller = Robolectric.buildActivity(SplashApplication.class).setup();
        // Idling runs what setup posted so the printed screen reflects it.
        ShadowLooper.idleMainLooper();
        System.out.println("Screen of " + controller.get().getClass().getSimpleName() + ":");
        print(controller.get().getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
