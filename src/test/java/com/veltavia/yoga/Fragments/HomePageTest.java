/*
 * Drives the home menu activity and the two resizing text views under Robolectric. The first test
 * opens the menu from the running app through pick, which taps one list child, checks that the
 * menu closes, and pauses and resumes the main activity so the app can act on the choice before
 * the top screen is checked. The second test builds the menu on its own, reads one row, and pushes
 * its parallax list past both ends by reflection. The third test lays out each text view class at
 * a fixed size and checks the size it settles on.
 */
package com.veltavia.yoga.Fragments;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavia.yoga.AppDriver;
import com.veltavia.yoga.Fragments.explore.SelectOptionFragment;
import com.veltavia.yoga.Fragments.plans.WorkoutPlansFragment;
import com.veltavia.yoga.R;
import com.veltavia.yoga.paralax_class.ParallaxListView_new;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * Set only by the first test; pick reads it, so pick must run after AppDriver.start.
     */
    private AppDriver app;

    /** Starts the menu by its intent over the app, taps the child at this list position, comes back to the app. */
    private void pick(int position) {
        // Starting the menu from main records the intent, so getNextStartedActivity returns it and
        // the menu is built with exactly the intent the app sent.
        app.main.startActivity(new Intent(app.main, Home_Page_new_v2.class));
        Home_Page_new_v2 menu = Robolectric.buildActivity(Home_Page_new_v2.class,
                shadowOf(app.main).getNextStartedActivity()).setup().get();
        ListView list = menu.findViewById(R.id.layout_listview);
        // Children are counted on screen, so this relies on the list having laid out at least
        // three children after setup.
        View item = list.getChildAt(position);
        if (position == 1) list.performItemClick(item, 1, 1); // the row; header and footer have their own listener
        else item.performClick();
        // The choice must finish the menu before control returns; if the menu stayed open, the tab
        // checks below would be meaningless.
        assertTrue(menu.isFinishing());
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and then resuming main runs its resume path, which the test relies on to pick up
        // the menu's choice; app.idle then runs any posted fragment work.
        instrumentation.callActivityOnPause(app.main);
        instrumentation.callActivityOnResume(app.main);
        app.idle();
    }

    @Test
    public void menuItemsSetTheTabTheAppShowsNextAndCloseTheMenu() {
        app = AppDriver.start();
        app.closeOffer();
        // Picks run in the order 1, 2, 0, so each pick changes the screen the previous one left
        // and no assertion can pass from leftover state.
        pick(1);
        assertTrue(app.top() instanceof SelectOptionFragment);
        pick(2);
        assertTrue(app.top() instanceof SettingsFragment);
        pick(0);
        assertTrue(app.top() instanceof WorkoutPlansFragment);
    }

    @Test
    public void menuRowShowsItsItemAndOverscrollKeepsTheImagesInRange() throws Exception {
        // Built directly, without AppDriver, so nothing from the main activity affects the menu's
        // layout.
        Home_Page_new_v2 menu = Robolectric.buildActivity(Home_Page_new_v2.class).setup().get();
        ShadowLooper.idleMainLooper();
        ParallaxListView_new list = menu.findViewById(R.id.layout_listview);
        assertEquals("classes", ((TextView) list.getChildAt(1).findViewById(R.id.textView4)).getText().toString());

        ImageView header = menu.findViewById(R.id.layout_header_image);
        ImageView footer = menu.findViewById(R.id.layout_header_image2);
        // Captured before any overscroll so it can be compared with the height set afterwards.
        int footerHeight = footer.getHeight();
        // overScrollBy is a protected View method, so it is looked up on the list class and opened
        // by reflection; the nine parameters are the deltas, the current scroll, the scroll
        // ranges, the overscroll limits and the touch flag.
        Method overScrollBy = ParallaxListView_new.class.getDeclaredMethod("overScrollBy", int.class, int.class,
                int.class, int.class, int.class, int.class, int.class, int.class, boolean.class);
        overScrollBy.setAccessible(true);
        // Upward delta of 60 px with isTouchEvent false; the footer must keep the height it had
        // before.
        overScrollBy.invoke(list, 0, -60, 0, 0, 0, 0, 0, 0, false); // a fling runs on past the top
        assertEquals(footerHeight, footer.getLayoutParams().height);
        // Downward delta of three header heights with isTouchEvent true; however large the delta,
        // the header must end with a positive height.
        overScrollBy.invoke(list, 0, 3 * header.getHeight(), 0, 0, 0, 0, 0, 0, true); // a push past the bottom
        assertTrue(header.getLayoutParams().height > 0);
    }

    /** Both shared resizing text views: 30 sp is 90 px at density 3, two short lines fit at up to 89 px. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void autoResizeTextTakesSpSizesAndFitsLinesEndingInANewline() {
        Context context = RuntimeEnvironment.getApplication();
        // Both classes go through the same text, size and bounds, so both are held to the same
        // result.
        for (TextView view : new TextView[]{new com.veltavia.yoga.util.AutoResizeTextView(context, null),
                new com.veltavia.yoga.extra.service.AutoResizeTextView(context, null)}) {
            view.setTextSize(30);
            view.setText("Yoga\nflow");
            // EXACTLY specs fix the view at 900 by 900, so its size does not depend on the text;
            // layout then gives the view its final bounds.
            view.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 900, 900);
            // A delta of 0 demands exactly 89 px, one pixel under the 90 px that 30 sp gives at
            // this density.
            assertEquals(89, view.getTextSize(), 0);
        }
    }
}
