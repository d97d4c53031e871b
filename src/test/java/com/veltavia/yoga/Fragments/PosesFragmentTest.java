/*
 * Opens Explore's Poses card before each test and checks the pose list it shows. The tests cover
 * the names in the list, a pull-down search header that filters, clears and closes, keeping the
 * pose video through a pause and resume of main, and a path from a pose to its video screen, a
 * full photo and back. That last test first sets the stored lock date to another day to reach the
 * upgrade screen, then to today to reach the video. title builds a row straight from the list
 * adapter, and shown idles the looper before returning the top fragment.
 */
package com.veltavia.yoga.Fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.veltavia.yoga.AppDriver;
import com.veltavia.yoga.Fragments.player_workout.VideoPlayerController;
import com.veltavia.yoga.R;
import com.veltavia.yoga.upgrade.RedesigneSubscribe;
import com.veltavia.yoga.util.DateFormatter;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PosesFragmentTest {

    /**
     * Set in openPoses before each test; every test works through app, poses and list.
     */
    private AppDriver app;
    private PosesFragment poses;
    private ListView list;

    /** Starts the app, closes the offer and opens Explore's Poses card, as a user does. */
    @Before
    public void openPoses() {
        app = AppDriver.start();
        app.closeOffer();
        app.tab(2);
        RecyclerView cards = app.top().getView().findViewById(R.id.recyclerOption);
        // Card 0 of Explore is Poses; the adapter position is used, so the card need not be the
        // first child on screen.
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        // the search header is put in place 500 ms after the screen starts
        app.idle();
        poses = (PosesFragment) app.top();
        // swipe_target is the list inside the SwipeToLoadLayout, the view the layout moves when
        // the search header opens.
        list = poses.getView().findViewById(R.id.swipe_target);
    }

    private String title(int position) {
        // Builds a fresh row view from the adapter, so the title is read even for rows not laid
        // out on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    private Fragment shown() {
        // Idling first lets queued fragment transactions finish before the top is read.
        app.idle();
        return app.top();
    }

    @Test
    public void listsTheEnabledPosesByName() {
        // yoga_DB: 9 poses, Cat Cow disabled; sorted by English name
        String[] names = {"Bridge Pose", "Child's Pose", "Cobra Pose", "Downward Dog", "Mountain Pose",
                "Tree Pose", "Triangle Pose", "Warrior I"};
        // Count and order must match together; a pose added to or dropped from the database fails
        // here.
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], title(i));
        }
        View first = list.getAdapter().getView(0, null, list);
        // The count view of row 0 shows 1, one-based.
        assertEquals("1", ((TextView) first.findViewById(R.id.count)).getText().toString());
        assertEquals(app.main.getString(R.string.exerciseDescription8),
                ((TextView) first.findViewById(R.id.textView3)).getText().toString());
    }

    @Test
    public void pullingDownShowsTheSearchThatFiltersClearsAndCloses() {
        SwipeToLoadLayout swipe = poses.getView().findViewById(R.id.swipeToLoadLayout);
        long t = SystemClock.uptimeMillis();
        // Down at y 10, moves to y 100 and y 300, up at y 300: a 290 px drag down, long enough to
        // open the header.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 100, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 50, 300, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 300, 0));
        shadowOf(getMainLooper()).idle();
        // The layout reports refreshing while the search header is open.
        assertTrue(swipe.isRefreshing());
        EditText search = swipe.findViewById(R.id.search);
        // The header is the search field's grandparent.
        View header = (View) search.getParent().getParent();
        assertTrue(header.getBottom() > 0);
        // The list must start just under the header, so nothing overlaps.
        assertEquals(header.getBottom(), list.getTop());

        search.setText("pose");
        // Matching ignores case: "pose" finds Bridge, Child's, Cobra, Mountain, Tree and Triangle
        // Pose, six of the eight.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Bridge Pose", title(0));
        search.setText("dog");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Downward Dog", title(0));

        // Clear empties the field and brings back all eight poses.
        swipe.findViewById(R.id.clear).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(8, list.getAdapter().getCount());

        search.setText("tree");
        // A filter is left active so closing is shown to clear it too.
        swipe.findViewById(R.id.close_search).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(swipe.isRefreshing());
        assertEquals("", search.getText().toString());
        assertEquals(8, list.getAdapter().getCount());
        // With the header closed, the list is back at the top.
        assertEquals(0, list.getTop());
    }

    /** A dialog or another window pauses the pose video screen without stopping it; on resume the video is still there. */
    @Test
    public void thePoseVideoStaysThroughAPause() {
        // A null view is passed, so the test relies on the click handler reading only the
        // position.
        list.performItemClick(null, 0, 0);
        Fragment video = shown();
        ActivityController<?> main = ReflectionHelpers.getField(shadowOf(app.main), "controller");
        // Pause goes straight to resume with no stop, as when a dialog covers the screen.
        main.pause().resume();
        // videoController is private, so reflection reads it.
        VideoPlayerController player = ReflectionHelpers.getField(video, "videoController");
        assertNotNull(player.getPlayer());
    }

    @Test
    public void aPoseShowsItsVideoPhotosAndTextThenAFullPhotoAndBack() {
        // a free user whose last workout was on another day meets the lock
        app.main.getSharedPreferences("my_body_yoga", 0).edit().putString("lock_workout", "2000-01-01").commit();
        list.performItemClick(null, 0, 0);
        assertTrue(shown() instanceof RedesigneSubscribe);
        // Removes the upgrade screen so the next tap starts from the list again.
        app.tabScreens().popBackStackImmediate();

        // today's finished workout (or no workout yet) leaves the poses open
        app.main.getSharedPreferences("my_body_yoga", 0).edit()
                .putString("lock_workout", new DateFormatter().format(new Date())).commit();
        list.performItemClick(null, 0, 0);
        // Must be the video screen now that the lock date is today.
        Fragment video = shown();
        assertTrue(video instanceof ExerciseVideoFragment);
        View root = video.getView();
        assertEquals("Bridge Pose", ((TextView) root.findViewById(R.id.textView4)).getText().toString());
        assertEquals("Bridge Pose", ((TextView) root.findViewById(R.id.name_exercise)).getText().toString());
        assertEquals(app.main.getString(R.string.exerciseDescription8),
                ((TextView) root.findViewById(R.id.description)).getText().toString());

        // two photos (sequence 2): two rings, the first page's dot filled
        ViewPager pager = root.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        CirclePageIndicator indicator = root.findViewById(R.id.indicator);
        // A 200 by 20 canvas is enough room for the indicator's dots.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888));
        indicator.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Three circles: two stroked rings for the two pages and one filled dot for the current
        // page.
        assertEquals(3, drawn.getCirclePaintHistoryCount());
        assertEquals(Paint.Style.STROKE, drawn.getDrawnCircle(0).paint.getStyle());
        assertEquals(Paint.Style.FILL, drawn.getDrawnCircle(2).paint.getStyle());
        // The filled dot has the same centre as the first ring, so page 0 is the one marked.
        assertEquals(drawn.getDrawnCircle(0).centerX, drawn.getDrawnCircle(2).centerX, 0.01);

        // Tapping the photo in the pager opens the full photo.
        pager.findViewById(R.id.image_exercices).performClick();
        Fragment full = shown();
        assertTrue(full instanceof FullPhotoFragment);
        assertEquals("Bridge Pose", ((TextView) full.getView().findViewById(R.id.textView4)).getText().toString());

        // The first back returns to the video screen; the second returns to the list.
        full.getView().findViewById(R.id.actionBackMenu).performClick();
        assertTrue(shown() instanceof ExerciseVideoFragment);
        shown().getView().findViewById(R.id.actionBackMenu).performClick();
        assertTrue(shown() instanceof PosesFragment);
    }
}
