package com.veltavia.yoga.reminder;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavia.yoga.Fragments.PosesFragmentTest;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.reminder.receiver.AlarmDaily;
import com.veltavia.yoga.reminder.receiver.AlarmFrequency;
import com.veltavia.yoga.reminder.receiver.BootReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderFragmentTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Context context;
    private SharedPreferences prefs;
    private PosesFragmentTest.HostActivity activity;
    private ReminderFragment reminder;

    @Before
    public void seed() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("my_body_yoga", 0);
        prefs.edit().clear().putString("reminder_day", "07:30").putString("reminder_inactivity", "20:15")
                .putString("day", "2").putInt("a_every_day", 1).putInt("a_frequency_day", 1).commit();
    }

    @After
    public void notPremium() {
        AppConfig.isLoaded = false;
    }

    private void show() {
        activity = Robolectric.buildActivity(PosesFragmentTest.HostActivity.class).setup().get();
        reminder = new ReminderFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment, reminder).commitNow();
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private void assertAlarm(ScheduledAlarm alarm, Class<?> receiver, int hour, int minute, long interval) {
        assertEquals(receiver.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        assertEquals(interval, alarm.interval);
    }

    @Test
    public void switchesScheduleAndCancelTheirAlarms() {
        show();
        activity.findViewById(R.id.switch_day).performClick();
        assertEquals(2, prefs.getInt("a_every_day", 0));
        assertEquals(1, alarms().size());
        assertAlarm(alarms().get(0), AlarmDaily.class, 7, 30, DAY);

        activity.findViewById(R.id.switch_inactivity).performClick();
        assertEquals(2, prefs.getInt("a_frequency_day", 0));
        assertEquals(2, alarms().size());
        assertTrue(prefs.getString("my_time", "").length() > 0);

        activity.findViewById(R.id.switch_day).performClick();
        assertEquals(1, prefs.getInt("a_every_day", 0));
        assertEquals(1, alarms().size());
        assertAlarm(alarms().get(0), AlarmFrequency.class, 20, 15, 2 * DAY);
        activity.findViewById(R.id.switch_inactivity).performClick();
        assertEquals(0, alarms().size());
    }

    @Test
    public void timeAndFrequencyDialogsSaveAndReschedule() {
        prefs.edit().putInt("a_every_day", 2).putInt("a_frequency_day", 2).commit();
        show();
        activity.findViewById(R.id.d_reminder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.hours)).setSeletion(9);
        dialog.findViewById(R.id.ok_exit).performClick();
        assertEquals("09:30", prefs.getString("reminder_day", ""));
        assertEquals("09:30", ((TextView) activity.findViewById(R.id.d_reminder)).getText().toString());
        assertAlarm(alarms().get(0), AlarmDaily.class, 9, 30, DAY);

        activity.findViewById(R.id.days).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.day)).setSeletion(4);
        dialog.findViewById(R.id.ok_exit).performClick();
        assertEquals("5", prefs.getString("day", ""));
        assertEquals("Remind me after 5 days without a workout", ((TextView) activity.findViewById(R.id.text_inactivity)).getText().toString());
        assertEquals(2, alarms().size());
        assertAlarm(alarms().get(1), AlarmFrequency.class, 20, 15, 5 * DAY);
    }

    @Test
    public void premiumSoundListPlaysAndSavesTheSound() throws Exception {
        AppConfig.isLoaded = false;
        show();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.container_sound).getVisibility());

        AppConfig.isLoaded = true;
        show();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_sound).getVisibility());
        Uri sound3 = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.sound_3);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, sound3), new ShadowMediaPlayer.MediaInfo(400, 0));
        activity.findViewById(R.id.item_sound).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listsong);
        shadowOf(getMainLooper()).idle();
        list.performItemClick(list.getChildAt(2), 2, 2);
        Field player = ReminderFragment.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(reminder)).isPlaying());
        dialog.findViewById(R.id.save).performClick();
        assertEquals("sound_3", prefs.getString("soundNoty", ""));
    }

    @Test
    public void alarmsPostTheirNotification() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        new AlarmDaily().onReceive(context, new Intent());
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Yoga", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("reminder", posted.getChannelId());
        nm.cancelAll();

        // the inactivity reminder shows only once "day" days have passed since my_time
        prefs.edit().putString("my_time", String.valueOf(System.currentTimeMillis())).commit();
        new AlarmFrequency().onReceive(context, new Intent());
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        prefs.edit().putString("my_time", String.valueOf(System.currentTimeMillis() - 2 * DAY)).commit();
        new AlarmFrequency().onReceive(context, new Intent());
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void bootSetsTheStoredAlarmsAgain() {
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(0, alarms().size());
        prefs.edit().putInt("a_every_day", 2).putInt("a_frequency_day", 2).commit();
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(2, alarms().size());
        assertAlarm(alarms().get(0), AlarmDaily.class, 7, 30, DAY);
        assertAlarm(alarms().get(1), AlarmFrequency.class, 20, 15, 2 * DAY);
    }
}
