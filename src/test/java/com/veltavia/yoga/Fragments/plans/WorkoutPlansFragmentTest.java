/*
 * Checks the plans tab the app opens on: the week strip, a day's poses, starting a workout and its
 * lock, and the weather chip. Each test seeds SharedPreferences (my_yoga_go for level and training
 * days, my_body_yoga for the lock day) before openPlans starts the app, or while the tab is open,
 * and compares the screen with values computed from today's date and ExerciseRepository.
 * todayIndex and weekStart rebuild the plan's day numbering, so the expectations move with the
 * calendar. The GPS provider is turned off before each test, and tearDown stops any HTTP server
 * and restores the default locale, since both are shared by the whole process.
 */
package com.veltavia.yoga.Fragments.plans;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.veltavia.yoga.AppDriver;
import com.veltavia.yoga.Fragments.plans.adapters.DayListAdapter;
import com.veltavia.yoga.Fragments.player_workout.PlayerWorkoutActivity;
import com.veltavia.yoga.R;
import com.veltavia.yoga.extra.service.ExerciseRepository;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.YogaClass;
import com.veltavia.yoga.upgrade.RedesigneSubscribe;
import com.veltavia.yoga.util.DateFormatter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import weatherserver.WeatherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 1, as the app opens on it: the week strip, a day's poses, start and its lock, the weather chip. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutPlansFragmentTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private AppDriver app;
    private WorkoutPlansFragment plans;
    private HttpServer server;
    /**
     * Default locale at construction, put back in tearDown after the locale test changes it.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void resetStatics() {
        // weather stays out of the way unless a test turns the provider on
        shadowOf(context.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    @After
    public void tearDown() {
        // Only the weather test starts a server, so it is null elsewhere.
        if (server != null) server.stop(0);
        Locale.setDefault(locale);
    }

    /** Starts the app, which opens on the plans tab, and closes the offer a free user gets. */
    private void openPlans() {
        app = AppDriver.start();
        app.closeOffer();
        // The app opens on the plans tab, so once the offer closes it is the top fragment.
        plans = (WorkoutPlansFragment) app.top();
    }

    private SharedPreferences.Editor prefs(String file) {
        // Returns an editor; each caller commits so the value is stored before the app reads it.
        return context.getSharedPreferences(file, 0).edit();
    }

    private <T extends View> T view(int id) {
        // The return type is inferred from the assignment, so a wrong id or view type fails with
        // ClassCastException where the result is used.
        return plans.getView().findViewById(id);
    }

    private static int todayIndex() {
        // Turns Calendar's Sunday-first numbering (Sunday 1 to Saturday 7) into a Monday-first
        // index 0 to 6: Wednesday 4 gives 2, and Sunday 1 gives -1, which wraps to 6.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2;
        return day < 0 ? day + 7 : day;
    }

    /** Plan number of day 0 of this week: 14, 21, 28 or 35 after the four-week cycle of this week's Monday. */
    private static int weekStart() {
        Calendar monday = Calendar.getInstance();
        // Counting from this week's Monday keeps a Sunday in the week it ends rather than a week
        // Calendar may start on it.
        monday.add(Calendar.DAY_OF_YEAR, -todayIndex());
        // WEEK_OF_YEAR modulo 4, with 0 read as 4, gives the cycle week 1 to 4; week 10 gives 2,
        // and 13 + 2 * 7 - 6 = 21.
        int week = monday.get(Calendar.WEEK_OF_YEAR) % 4;
        if (week == 0) week = 4;
        return 13 + week * 7 - 6;
    }

    private Intent started() {
        return shadowOf(app.main).getNextStartedActivity();
    }

    @Test
    public void weekStripShowsThisWeekWithTodaySelectedAndRestDays() {
        // The rest day is three days after today, wrapping: today index 5 gives (5 + 3) % 7 = 1,
        // Tuesday. A false KEY_TIME_TRAINING plus that index marks it as a day without training.
        int rest = (todayIndex() + 3) % 7;
        prefs("my_yoga_go").putBoolean("KEY_TIME_TRAINING" + rest, false).commit();
        openPlans();

        DayListAdapter days = (DayListAdapter) ((RecyclerView) view(R.id.recyclerDays)).getAdapter();
        assertEquals(7, days.getItemCount());
        // The selected day number is this week's plan start plus today's index.
        assertEquals(weekStart() + todayIndex(), days.getSelectedDayNumber());
        String[] names = {"mo", "tu", "we", "th", "fr", "sa", "su"};
        for (int i = 0; i < 7; i++) {
            View cell = app.row(R.id.recyclerDays, i);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.nameDay)).getText().toString());
            // Only today's cell shows the selection background.
            assertEquals(i == todayIndex() ? View.VISIBLE : View.INVISIBLE,
                    cell.findViewById(R.id.selectedBackground).getVisibility());
        }
        // the rest day shows the rest picture instead of a start button
        app.row(R.id.recyclerDays, rest).performClick();
        app.idle();
        assertEquals(View.VISIBLE, view(R.id.imageRelax).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.startWorkout).getVisibility());
    }

    @Test
    public void theWeekKeepsItsCycleWeekWhereTheLocaleStartsTheWeekOnAnotherDayThanSunday() {
        // the week starts today (on a Sunday: Monday), so it may have turned since this week's Monday
        String[] days = {"mon", "mon", "tue", "wed", "thu", "fri", "sat"};
        // DAY_OF_WEEK - 1 indexes the array, so the locale's week starts today, except on Sunday,
        // where index 0 gives Monday; the fw extension of the language tag sets that first
        // weekday.
        Locale.setDefault(Locale.forLanguageTag("en-US-u-fw-" + days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]));
        openPlans();
        DayListAdapter strip = (DayListAdapter) ((RecyclerView) view(R.id.recyclerDays)).getAdapter();
        // weekStart runs after the locale change, so its Calendar also uses the new first weekday.
        assertEquals(weekStart() + todayIndex(), strip.getSelectedDayNumber());
    }

    @Test
    public void selectingADayShowsItsPosesForTheStoredLevel() {
        // Stored level 0 selects plan level 1 in the lookup below.
        prefs("my_yoga_go").putInt("KEY_LEVEL_TRAINING_YOGA", 0).commit();
        openPlans();
        // The day after today, wrapping Sunday (6) to Monday (0).
        int other = (todayIndex() + 1) % 7;
        app.row(R.id.recyclerDays, other).performClick();
        app.idle();

        ArrayList<YogaClass> expected = new ExerciseRepository(context).loadClasses(weekStart() + other, 1);
        // Keeps an empty plan day from passing a loop that would check nothing.
        assertTrue(expected.size() > 0);
        assertEquals(expected.size(), ((RecyclerView) view(R.id.recyclerPoses)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(R.id.startWorkout).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.imageRelax).getVisibility());
        for (int i = 0; i < expected.size(); i++) {
            View item = app.row(R.id.recyclerPoses, i);
            YogaClass pose = expected.get(i);
            String name = context.getString(context.getResources().getIdentifier(
                    "exerciseName" + pose.exerciseId, "string", context.getPackageName()));
            if (pose.videoName.endsWith("_1")) name += " " + context.getString(R.string.secondSideKey);
            assertEquals(name, ((TextView) item.findViewById(R.id.title)).getText().toString());
            // A pose with a nonzero difficulty lasts difficulty times PREVIEW_LIMIT seconds;
            // otherwise group counts minutes. Group 2 with difficulty 0 gives 120000 ms, shown as
            // 120 plus the seconds label.
            long millis = pose.difficulty != 0 ? pose.difficulty * AppConfig.PREVIEW_LIMIT * 1000L : pose.group * 60000L;
            assertEquals(millis / 1000 + " " + context.getString(R.string.secondsKey),
                    ((TextView) item.findViewById(R.id.textView3)).getText().toString());
        }
    }

    @Test
    public void startAndARowOpenThePlayerForThatDayAndRow() {
        openPlans();
        int day = weekStart() + todayIndex();
        // no stored level gives plan level 2
        app.click(R.id.nextQuery);
        Intent start = started();
        assertEquals(PlayerWorkoutActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(day, start.getIntExtra("KEY_ID_CLASSES", -1));
        assertEquals(2, start.getIntExtra("KEY_ID_TYPE", -1));
        // Start begins at the first pose, position 0.
        assertEquals(0, start.getIntExtra("KEY_CURRENT_POSITION", -1));

        // A pose row opens the same day at its own position, here 1.
        app.row(R.id.recyclerPoses, 1).performClick();
        Intent row = started();
        assertEquals(day, row.getIntExtra("KEY_ID_CLASSES", -1));
        assertEquals(1, row.getIntExtra("KEY_CURRENT_POSITION", -1));
    }

    @Test
    public void lockLetsPremiumUsersAndFreeUsersOnTheirDayStartAndSendsOthersToSubscribe() {
        openPlans();
        // a free user whose lock day is another day
        prefs("my_body_yoga").putString("lock_workout", "2000-01-01").commit();
        app.click(R.id.nextQuery);
        assertNull(started());
        assertTrue(app.top() instanceof RedesigneSubscribe);
        // System back leaves the subscribe screen for the plans tab.
        app.main.onBackPressed();
        app.idle();

        // a premium user, whatever the day
        AppConfig.isLoaded = true;
        app.click(R.id.nextQuery);
        assertTrue(started() != null);
        // Set back so the remaining cases run as a free user.
        AppConfig.isLoaded = false;

        // a free user on the lock day
        prefs("my_body_yoga").putString("lock_workout", new DateFormatter().format(new Date())).commit();
        app.click(R.id.nextQuery);
        assertTrue(started() != null);

        // a free user with no lock day stored
        prefs("my_body_yoga").remove("lock_workout").commit();
        app.click(R.id.nextQuery);
        assertTrue(started() != null);
        // The starts only record intents, so the plans tab stays on top.
        assertTrue(app.top() instanceof WorkoutPlansFragment);
    }

    private int background(int id) {
        // Robolectric records which drawable resource a drawable was created from, which tells the
        // chip's icons apart.
        return shadowOf(((ImageView) view(id)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void weatherShowsTheTemperatureAndIconForTheDevicePlaceAndTheChipTurnsItOff() throws Exception {
        // the weather stand-in answers where the app's base URL setting points
        URL base = new URL(context.getString(R.string.weather_base_url));
        // getPort is -1 when the URL names no port, so the scheme's default port is used instead.
        server = WeatherServer.start(base.getPort() == -1 ? base.getDefaultPort() : base.getPort());
        // Both location permissions are granted so the app may read the simulated location.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = context.getSystemService(LocationManager.class);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-3.5);
        fix.setLongitude(0); // a nonzero longitude leaves the chip disabled
        fix.setTime(System.currentTimeMillis());
        // The location is delivered to the LocationManager as if the GPS provider had reported it.
        shadowOf(location).simulateLocation(fix);
        openPlans();

        TextView temp = view(R.id.tempWeather);
        // The weather reply arrives asynchronously, so the test sleeps and idles up to 200 times,
        // about ten seconds, until the temperature shows.
        for (int i = 0; i < 200 && temp.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            app.idle();
        }
        // WeatherServer computes the temperature from the latitude, so the expectation follows the
        // same rule as the reply.
        assertEquals(WeatherServer.temperatureFor(-3.5) + "°", temp.getText().toString());
        assertEquals(R.drawable.ic_weather_hot, background(R.id.buttonAction));

        assertTrue(view(R.id.buttonAction).isEnabled());
        // Tapping the enabled chip hides the temperature and switches the chip to the off icon.
        view(R.id.buttonAction).performClick();
        assertEquals(View.GONE, temp.getVisibility());
        assertEquals(R.drawable.ic_weather_off, background(R.id.buttonAction));
    }

    @Test
    public void providerOffOffersTheSettingsAndNoLeavesWeatherUnloaded() {
        openPlans();
        // With the GPS provider off from resetStatics, opening the tab shows an AlertDialog
        // offering the location settings.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No closes the dialog and leaves the weather hidden with the off icon.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, view(R.id.tempWeather).getVisibility());
        assertEquals(R.drawable.ic_weather_off, background(R.id.buttonAction));

        // coming back to the tab asks again; Yes opens the location settings
        app.tab(2);
        app.tab(1);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        ((AlertDialog) again).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        // Yes starts the system's location settings screen, recorded as a started intent.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", started().getAction());
    }
}
