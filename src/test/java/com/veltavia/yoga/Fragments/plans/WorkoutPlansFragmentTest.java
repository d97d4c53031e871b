package com.veltavia.yoga.Fragments.plans;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.veltavia.yoga.Fragments.plans.adapters.DayListAdapter;
import com.veltavia.yoga.Fragments.player_workout.PlayerWorkoutActivity;
import com.veltavia.yoga.R;
import com.veltavia.yoga.data.local.LocalDatabaseHelper;
import com.veltavia.yoga.db.DatabaseHelper;
import com.veltavia.yoga.extra.service.ExerciseRepository;
import com.veltavia.yoga.image.loader.UILApplication;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.YogaClass;
import com.veltavia.yoga.upgrade.RedesigneSubscribe;
import com.veltavia.yoga.util.DateFormatter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import weatherserver.WeatherServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 1: the week strip, a day's poses, start and its lock, the weather chip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UILApplication.class)
public class WorkoutPlansFragmentTest {

    /** Stands in for MainYoga_new's tab: a container with the app's id "fragment". */
    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fragment);
            setContentView(container);
        }
    }

    private HostActivity activity;
    private LocationManager location;
    private WorkoutPlansFragment plans;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        AppConfig.isLoaded = false;
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        new DatabaseHelper(activity).createDatabaseIfMissing();
        new LocalDatabaseHelper(activity).ensureDatabase();
        activity.getSharedPreferences("my_body_yoga", 0).edit().clear().commit();
        activity.getSharedPreferences("my_yoga_go", 0).edit().clear().commit();
        location = activity.getSystemService(LocationManager.class);
        // weather stays out of the way unless a test turns the provider on
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    private void show() {
        plans = new WorkoutPlansFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment, plans).commitNow();
        shadowOf(getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return plans.getView().findViewById(id);
    }

    private static int todayIndex() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2;
        return day < 0 ? day + 7 : day;
    }

    /** First day (1..28) of this week in the four-week cycle. */
    private static int cycleStart() {
        int week = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) % 4;
        if (week == 0) week = 4;
        if (todayIndex() == 6 && --week == 0) week = 4;
        return week * 7 - 6;
    }

    private RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    private Fragment shown() {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    @Test
    public void weekStripShowsThisWeekWithTodaySelectedAndRestDays() {
        int rest = (todayIndex() + 3) % 7;
        activity.getSharedPreferences("my_yoga_go", 0).edit().putBoolean("KEY_TIME_TRAINING" + rest, false).commit();
        show();

        RecyclerView days = view(R.id.recyclerDays);
        DayListAdapter adapter = (DayListAdapter) days.getAdapter();
        assertEquals(7, adapter.getItemCount());
        assertEquals(13 + cycleStart() + todayIndex(), adapter.getSelectedDayNumber());

        String[] names = {"mo", "tu", "we", "th", "fr", "sa", "su"};
        for (int i = 0; i < 7; i++) {
            View cell = row(days, i).itemView;
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.nameDay)).getText().toString());
            assertEquals(i == todayIndex() ? View.VISIBLE : View.INVISIBLE,
                    cell.findViewById(R.id.selectedBackground).getVisibility());
        }
        // the rest day shows the rest picture instead of a list
        row(days, rest).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, view(R.id.recyclerPoses).getVisibility() == View.VISIBLE ? ((RecyclerView) view(R.id.recyclerPoses)).getAdapter().getItemCount() : 0);
        assertEquals(View.VISIBLE, view(R.id.imageRelax).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.startWorkout).getVisibility());
    }

    @Test
    public void selectingADayShowsItsPosesForTheStoredLevel() {
        activity.getSharedPreferences("my_yoga_go", 0).edit().putInt("KEY_LEVEL_TRAINING_YOGA", 0).commit();
        show();
        int other = (todayIndex() + 1) % 7;
        RecyclerView days = view(R.id.recyclerDays);
        row(days, other).itemView.performClick();
        shadowOf(getMainLooper()).idle();

        ArrayList<YogaClass> expected = new ExerciseRepository(activity).loadClasses(13 + cycleStart() + other, 1);
        RecyclerView poses = view(R.id.recyclerPoses);
        assertTrue(expected.size() > 0);
        assertEquals(expected.size(), poses.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(R.id.startWorkout).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.imageRelax).getVisibility());
        for (int i = 0; i < expected.size(); i++) {
            View item = row(poses, i).itemView;
            YogaClass pose = expected.get(i);
            String name = activity.getString(activity.getResources().getIdentifier(
                    "exerciseName" + pose.exerciseId, "string", activity.getPackageName()));
            if (pose.videoName.endsWith("_1")) name += " " + activity.getString(R.string.secondSideKey);
            assertEquals(name, ((TextView) item.findViewById(R.id.title)).getText().toString());
            long millis = pose.difficulty != 0 ? pose.difficulty * AppConfig.PREVIEW_LIMIT * 1000L : pose.group * 60000L;
            assertEquals(millis / 1000 + " " + activity.getString(R.string.secondsKey),
                    ((TextView) item.findViewById(R.id.textView3)).getText().toString());
            assertEquals(String.valueOf(pose.order), ((TextView) item.findViewById(R.id.count)).getText().toString());
        }
    }

    @Test
    public void startAndARowOpenThePlayerForThatDayAndRow() {
        show();
        int day = 13 + cycleStart() + todayIndex();
        // the stored level is 1 less than the plan level; none stored gives level 2
        view(R.id.nextQuery).performClick();
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerWorkoutActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(day, start.getIntExtra("KEY_ID_CLASSES", -1));
        assertEquals(2, start.getIntExtra("KEY_ID_TYPE", -1));
        assertEquals(0, start.getIntExtra("KEY_CURRENT_POSITION", -1));

        RecyclerView poses = view(R.id.recyclerPoses);
        if (poses.getAdapter().getItemCount() > 2) {
            row(poses, 2).itemView.performClick();
            Intent row = shadowOf(activity).getNextStartedActivity();
            assertEquals(day, row.getIntExtra("KEY_ID_CLASSES", -1));
            assertEquals(2, row.getIntExtra("KEY_CURRENT_POSITION", -1));
        }
    }

    private void storeLockDay(String day) {
        activity.getSharedPreferences("my_body_yoga", 0).edit().putString("lock_workout", day).commit();
    }

    @Test
    public void lockPremiumOpensThePlayerWhateverTheDay() {
        AppConfig.isLoaded = true;
        storeLockDay("2000-01-01");
        show();
        view(R.id.nextQuery).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
        assertTrue(shown() instanceof WorkoutPlansFragment);
        AppConfig.isLoaded = false;
    }

    @Test
    public void lockFreeUserSameDayOpensThePlayer() {
        storeLockDay(new DateFormatter().format(new Date()));
        show();
        view(R.id.nextQuery).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
    }

    @Test
    public void lockFreeUserOtherDayGetsTheSubscribeScreen() {
        storeLockDay("2000-01-01");
        show();
        view(R.id.nextQuery).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shown() instanceof RedesigneSubscribe);
    }

    @Test
    public void lockFreeUserNoDayStoredOpensThePlayer() {
        show();
        view(R.id.nextQuery).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
    }

    /** Starts the weather stand-in where the app's base URL setting points. */
    private void startWeatherServer() throws Exception {
        URL base = new URL(activity.getString(R.string.weather_base_url));
        server = WeatherServer.start(base.getPort() == -1 ? base.getDefaultPort() : base.getPort());
    }

    private void locate(double lat, double lng) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        if (lat != 0 || lng != 0) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setTime(System.currentTimeMillis());
            shadowOf(location).simulateLocation(fix);
        }
    }

    /** Waits (at most 10 s) for the temperature to reach the chip. */
    private TextView awaitTemperature() throws InterruptedException {
        TextView temp = view(R.id.tempWeather);
        for (int i = 0; i < 200 && temp.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return temp;
    }

    private int background(int id) {
        return shadowOf(((ImageView) view(id)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void weatherShowsTheTemperatureAndIconForTheDevicePlace() throws Exception {
        startWeatherServer();
        locate(45.1, 21.2);
        show();
        TextView temp = awaitTemperature();
        assertEquals(View.VISIBLE, temp.getVisibility());
        assertEquals(WeatherServer.temperatureFor(45.1) + "°", temp.getText().toString());
        assertEquals(R.drawable.ic_weather_mild, background(R.id.buttonAction));
        // another place, another answer
        plans.checkGpsAndLoadWeather();
        locate(-3.5, 10);
        plans.checkGpsAndLoadWeather();
        for (int i = 0; i < 200 && !temp.getText().toString().equals(WeatherServer.temperatureFor(-3.5) + "°"); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(WeatherServer.temperatureFor(-3.5) + "°", temp.getText().toString());
        assertEquals(R.drawable.ic_weather_hot, background(R.id.buttonAction));
    }

    @Test
    public void tappingTheChipTurnsWeatherOff() throws Exception {
        startWeatherServer();
        locate(0, 0);
        show();
        TextView temp = awaitTemperature();
        assertEquals(View.VISIBLE, temp.getVisibility());
        ImageView chip = view(R.id.buttonAction);
        assertTrue(chip.isEnabled());
        chip.performClick();
        assertEquals(View.GONE, temp.getVisibility());
        assertEquals(R.drawable.ic_weather_off, background(R.id.buttonAction));
    }

    @Test
    public void providerOffOffersTheSettingsAndNoLeavesWeatherUnloaded() {
        show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, view(R.id.tempWeather).getVisibility());
        assertEquals(R.drawable.ic_weather_off, background(R.id.buttonAction));

        plans.checkGpsAndLoadWeather();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
