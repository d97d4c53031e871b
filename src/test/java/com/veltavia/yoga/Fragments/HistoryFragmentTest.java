/*
 * Robolectric checks of the History tab. Each test seeds the history and history_data tables,
 * opens tab 4, and then checks the list of dates, the per-date workouts grouped by class and
 * level, and swipe deletion with and without undo. AsyncTasks go to a paused executor, so their
 * database work runs only at background.runAll.
 */
package com.veltavia.yoga.Fragments;

import android.database.sqlite.SQLiteDatabase;
import android.content.Context;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.veltavia.yoga.AppDriver;
import com.veltavia.yoga.R;
import com.veltavia.yoga.db.DatabaseHelper;
import com.veltavia.yoga.my_class.HistoryDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    private AppDriver app;
    private Context activity;
    private final PausedExecutorService background = new PausedExecutorService();
    private DynamicListView list;

    /** Starts the app (which sets up its databases), puts two dates of workouts in, opens History (tab 4). */
    @Before
    public void openHistory() {
        app = AppDriver.start();
        app.closeOffer();
        activity = app.main;
        // Set after AppDriver.start, so only tasks queued from here on wait for background.runAll.
        ShadowPausedAsyncTask.overrideExecutor(background);
        SQLiteDatabase db = new DatabaseHelper(activity).getWritableDatabase();
        // Emptying both tables makes every count below depend only on the rows inserted here.
        db.execSQL("delete from history");
        db.execSQL("delete from history_data");
        for (String date : new String[]{"2024-01-05", "2024-03-10", "2024-03-10"})
            db.execSQL("insert into history (date,id_ex,id_classes_cat,id_difficulty_cat) values (?,1,1,2)", new Object[]{date});
        // id_history, exercise_name, hour, id_classes_cat, id_difficulty_cat, id_exer, time_done; a class is
        // stored as the players store it: level 1, class 2 (Strength)
        Object[][] rows = {{"Tree", "2024-03-10", 1, 2, 4, "65000"}, {"Cobra", "2024-03-10", 1, 2, 5, "30000"},
                {"Mountain", "2024-03-10", 4, 3, 1, "125000"}, {"Tree", "2024-01-05", 1, 2, 4, "5000"}};
        // All rows share id_history 1; as getHistoryDataByHour below shows, the details are found
        // by the hour column, which holds the date. time_done is in milliseconds: 65000 is 65
        // seconds, shown as 01:05, and 125000 is shown as 02:05.
        for (Object[] row : rows)
            db.execSQL("insert into history_data (id_history,exercise_name,hour,id_classes_cat,id_difficulty_cat,id_exer,time_done) values (1,?,?,?,?,?,?)", row);
        db.close();
        app.tab(4);
        shown();
    }

    private Fragment shown() {
        Fragment top = app.top();
        // Both History screens keep their rows in a list with id another_list, so this is called
        // again after moving to the details screen.
        list = top.getView().findViewById(R.id.another_list);
        return top;
    }

    private String text(int position, int id) {
        // Builds a fresh row from getView with no recycled view, so any position can be read
        // whether or not it is on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Swipes a row away: once shows its Undo row, twice deletes it. */
    private void swipe(int position) {
        list.fling(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private int count(String sql) {
        SQLiteDatabase db = new DatabaseHelper(activity).getReadableDatabase();
        android.database.Cursor c = db.rawQuery(sql, null);
        int n = c.getCount();
        c.close();
        db.close();
        return n;
    }

    @Test
    public void datesNewestFirstSwipeWithAndWithoutUndo() {
        assertTrue(app.top() instanceof HistoryFragment);
        // There are three history rows but only two dates (the older date once, the newer twice),
        // shown newest first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2024-03-10", text(0, R.id.title));
        assertEquals("2024-01-05", text(1, R.id.title));

        // Swipe then undo: after runAll both the row and its history row are still there.
        swipe(1);
        list.getChildAt(1).findViewById(R.id.undo_row_undobutton).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        background.runAll();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, count("select * from history where date='2024-01-05'"));

        // Two swipes delete the row. The older date goes from history and from history_data, while
        // both rows of the newer date stay.
        swipe(1);
        swipe(1);
        background.runAll();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, count("select * from history where date='2024-01-05'"));
        assertEquals(0, count("select * from history_data where hour='2024-01-05'"));
        assertEquals(2, count("select * from history where date='2024-03-10'"));
    }

    @Test
    public void tappingADateShowsItsWorkoutsUnderClassAndLevel() {
        // Opens the newer date, whose three workouts fall into two class and level pairs.
        list.performItemClick(list.getChildAt(0), 0, 0);
        app.idle();
        assertTrue(shown() instanceof HistoryDetailsFragment);
        ListAdapter rows = list.getAdapter();
        // Two group headers plus three workouts: Tree and Cobra under one header, Mountain under
        // the other.
        assertEquals(5, rows.getCount());
        assertEquals("Strength/ Beginner", text(0, R.id.title2));
        assertEquals("Tree Pose", text(1, R.id.title));
        assertEquals("1", text(1, R.id.count));
        assertEquals("01:05", text(1, R.id.textView3));
        assertEquals("Cobra Pose", text(2, R.id.title));
        assertEquals("2", text(2, R.id.count));
        assertEquals("Morning Flow", text(3, R.id.title2));
        assertEquals("Mountain Pose", text(4, R.id.title));
        assertEquals("02:05", text(4, R.id.textView3));

        swipe(2);
        list.getChildAt(2).findViewById(R.id.undo_row_undobutton).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        background.runAll();
        assertEquals(5, rows.getCount());
        swipe(2);
        swipe(2);
        background.runAll();
        // Deleting Cobra leaves four rows, moves Mountain up to position 3 and removes its
        // history_data row (id_exer 5).
        assertEquals(4, rows.getCount());
        assertEquals("Mountain Pose", text(3, R.id.title));
        assertEquals(0, count("select * from history_data where id_exer=5"));
        ArrayList<HistoryDao> left = new HistoryDao().getHistoryDataByHour(activity, "2024-03-10");
        // Tree and Mountain are left for that date, and each entry's date field holds the hour
        // value.
        assertEquals(2, left.size());
        assertEquals("2024-03-10", left.get(0).date);
    }
}
