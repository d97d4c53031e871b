/*
 * Robolectric tests of the reminder screen and its alarm receivers. seed() clears the preference
 * file "my_body_yoga", then stores a daily time of 07:30, an inactivity time of 20:15, an
 * inactivity period "day" of "2", and both switches off, where 1 means off and 2 means on. show()
 * opens the screen through Explore's bell as a free user. Scheduled alarms are read back from
 * ShadowAlarmManager, and assertAlarm checks each one's receiver class, hour, minute and repeat
 * interval. The tests cover the switches, the time and day wheel dialogs, the premium sound
 * picker, the notifications the receivers post and rescheduling after boot.
 */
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

import com.veltavia.yoga.AppDriver;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.reminder.receiver.AlarmDaily;
import com.veltavia.yoga.reminder.receiver.AlarmFrequency;
import com.veltavia.yoga.reminder.sound.SoundListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderFragmentTest {

    /**
     * One day in milliseconds, 86,400,000; repeat intervals are checked as whole multiples of it.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Context context;
    private SharedPreferences prefs;
    private AppDriver app;
    private ReminderFragment reminder;

    @Before
    public void seed() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("my_body_yoga", 0);
        // clear() drops values left by earlier tests in the same file; "day" is kept as a string,
        // while the switch keys are ints.
        prefs.edit().clear().putString("reminder_day", "07:30").putString("reminder_inactivity", "20:15")
                .putString("day", "2").putInt("a_every_day", 1).putInt("a_frequency_day", 1).commit();
    }

    /** Starts the app as a free user and taps the bell on Explore (tab 2), as a user does. */
    private void show() {
        app = AppDriver.start();
        app.closeOffer();
        app.tab(2);
        tapBell();
    }

    private void tapBell() {
        app.click(R.id.buttonAction);
        // The bell opens the reminder screen on top, and the cast fails if any other screen is
        // there.
        reminder = (ReminderFragment) app.top();
    }

    private View view(int id) {
        return reminder.getView().findViewById(id);
    }

    private List<ScheduledAlarm> alarms() {
        // Only alarms still scheduled are listed, so a cancelled alarm drops out of the count.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private void assertAlarm(ScheduledAlarm alarm, Class<?> receiver, int hour, int minute, long interval) {
        // The alarm's PendingIntent keeps the intent it was built from, and that intent's
        // component names the receiver class.
        assertEquals(receiver.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        // triggerAtTime is read in the local calendar so its hour and minute compare with stored
        // times such as "07:30".
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        assertEquals(interval, alarm.interval);
    }

    @Test
    public void switchesScheduleAndCancelTheirAlarms() {
        show();
        // The first click turns daily on: a_every_day goes from 1 to 2 and one alarm fires at
        // 07:30, repeating every day.
        view(R.id.switch_day).performClick();
        assertEquals(2, prefs.getInt("a_every_day", 0));
        assertEquals(1, alarms().size());
        assertAlarm(alarms().get(0), AlarmDaily.class, 7, 30, DAY);

        view(R.id.switch_inactivity).performClick();
        assertEquals(2, prefs.getInt("a_frequency_day", 0));
        assertEquals(2, alarms().size());
        // Turning inactivity on also stores a start time under my_time, which AlarmFrequency later
        // measures from.
        assertTrue(prefs.getString("my_time", "").length() > 0);

        view(R.id.switch_day).performClick();
        assertEquals(1, prefs.getInt("a_every_day", 0));
        assertEquals(1, alarms().size());
        // With daily off again only the inactivity alarm remains, at 20:15, repeating every "day"
        // = 2 days, that is 2 * DAY.
        assertAlarm(alarms().get(0), AlarmFrequency.class, 20, 15, 2 * DAY);
        view(R.id.switch_inactivity).performClick();
        // With both switches off, no alarm is left.
        assertEquals(0, alarms().size());
    }

    @Test
    public void timeAndFrequencyDialogsSaveAndReschedule() {
        // Both switches start on, so saving a new time or period must replace alarms that already
        // exist.
        prefs.edit().putInt("a_every_day", 2).putInt("a_frequency_day", 2).commit();
        show();
        view(R.id.d_reminder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The wheel belongs to the dialog that tapping the daily time opened.
        WheelView hours = dialog.findViewById(R.id.hours);
        String[] settled = new String[1];
        hours.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                settled[0] = item;
            }
        });
        // The wheel needs its layout pass before itemHeight is known, and the scroll below depends
        // on it.
        app.idle(); // the dialog is laid out
        // Scrolling by three item heights and then starting the scroll check mimics a drag that
        // ends on the fourth item, whose listener value must be "03".
        hours.scrollTo(0, 3 * hours.itemHeight); // dragged to 03, the finger lifts
        hours.startScrollCheck();
        app.idle();
        assertEquals("03", settled[0]);
        // Hour index 9 gives "09"; the minutes keep the stored 30, so "09:30" is saved, shown and
        // scheduled.
        hours.setSelection(9);
        dialog.findViewById(R.id.ok_exit).performClick();
        assertEquals("09:30", prefs.getString("reminder_day", ""));
        assertEquals("09:30", ((TextView) view(R.id.d_reminder)).getText().toString());
        assertAlarm(alarms().get(0), AlarmDaily.class, 9, 30, DAY);

        view(R.id.days).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.day)).setSelection(4);
        dialog.findViewById(R.id.ok_exit).performClick();
        assertEquals("5", prefs.getString("day", ""));
        assertEquals("Remind me after 5 days without a workout", ((TextView) view(R.id.text_inactivity)).getText().toString());
        assertEquals(2, alarms().size());
        // The inactivity alarm keeps its 20:15 time and now repeats every 5 days, 5 * DAY.
        assertAlarm(alarms().get(1), AlarmFrequency.class, 20, 15, 5 * DAY);
    }

    @Test
    public void premiumSoundListPlaysAndSavesTheSound() throws Exception {
        show();
        // For a free user the sound picker is present but INVISIBLE.
        assertEquals(View.INVISIBLE, view(R.id.container_sound).getVisibility());

        // The open reminder screen is popped so the next bell tap builds a fresh one after
        // isLoaded is set to true.
        app.tabScreens().popBackStackImmediate();
        AppConfig.isLoaded = true;
        tapBell();
        assertEquals(View.VISIBLE, view(R.id.container_sound).getVisibility());
        Uri sound3 = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.sound_3);
        // sound_3 gets a 400 ms length so the shadow player can prepare it when its row is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, sound3), new ShadowMediaPlayer.MediaInfo(400, 0));
        // the players refuse calls in a wrong state, as on a device
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        view(R.id.item_sound).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listsong);
        // The dialog's list rows exist only after the looper runs, and getChildAt below needs
        // them.
        shadowOf(getMainLooper()).idle();
        // Row 2 plays sound_3 and row 3 plays sound_4, the sources registered before each tap.
        list.performItemClick(list.getChildAt(2), 2, 2);
        // The fragment's player is read through reflection because the field is not visible to the
        // test.
        Field player = ReminderFragment.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(reminder)).isPlaying());
        // a second sound tapped while the first still plays takes its place
        Uri sound4 = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.sound_4);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, sound4), new ShadowMediaPlayer.MediaInfo(400, 0));
        list.performItemClick(list.getChildAt(3), 3, 3);
        MediaPlayer playing = (MediaPlayer) player.get(reminder);
        assertTrue(playing.isPlaying());
        // After the second tap the current player's source is sound_4, so the first sound was
        // replaced and not played alongside it.
        assertEquals(DataSource.toDataSource(context, sound4), shadowOf(playing).getDataSource());
        dialog.findViewById(R.id.save).performClick();
        // Save stores the sound's plain resource name.
        assertEquals("sound_4", prefs.getString("soundNoty", ""));

        // a file name shows without its extension and underscores
        SoundListAdapter names = new SoundListAdapter(context, R.layout.item_alert_sound,
                new ArrayList<>(Collections.singletonList("Ocean_waves.wav")), "-1");
        TextView title = names.getView(0, null, list).findViewById(R.id.alert);
        assertEquals("Ocean waves", title.getText().toString());
    }

    @Test
    public void alarmsPostTheirNotification() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // An explicit intent goes straight to AlarmDaily; idling the main looper runs its
        // onReceive before the check.
        context.sendBroadcast(new Intent(context, AlarmDaily.class));
        shadowOf(getMainLooper()).idle();
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        // The daily reminder posts a notification titled "Yoga" on the "reminder" channel.
        assertEquals("Yoga", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("reminder", posted.getChannelId());
        // Clearing notifications makes the counts below start from zero.
        nm.cancelAll();

        // the inactivity reminder shows only once "day" days have passed since my_time
        prefs.edit().putString("my_time", String.valueOf(System.currentTimeMillis())).commit();
        context.sendBroadcast(new Intent(context, AlarmFrequency.class));
        shadowOf(getMainLooper()).idle();
        // my_time is set to now, so none of the 2 days has passed and nothing is posted.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        // my_time two days back meets "day" = 2, so exactly one notification follows.
        prefs.edit().putString("my_time", String.valueOf(System.currentTimeMillis() - 2 * DAY)).commit();
        context.sendBroadcast(new Intent(context, AlarmFrequency.class));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void bootSetsTheStoredAlarmsAgain() {
        // After boot with both switches still off (1, as seeded), no alarm is set.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        assertEquals(0, alarms().size());
        prefs.edit().putInt("a_every_day", 2).putInt("a_frequency_day", 2).commit();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        // With both switches on, boot sets both alarms again at their stored times and intervals.
        assertEquals(2, alarms().size());
        assertAlarm(alarms().get(0), AlarmDaily.class, 7, 30, DAY);
        assertAlarm(alarms().get(1), AlarmFrequency.class, 20, 15, 2 * DAY);
    }
}
