/*
 * Schedules, cancels and handles a once-a-day reminder broadcast. scheduleDaily registers a
 * repeating RTC_WAKEUP alarm whose PendingIntent targets this receiver, and cancelAlarm rebuilds
 * an equal PendingIntent so AlarmManager can match and drop it. When the alarm fires, onReceive
 * posts a notification that plays the sound named in the "soundNoty" pref and opens MainYoga_new
 * when tapped.
 */
package com.veltavia.yoga.reminder.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.PrefsHelper;

import java.util.Calendar;

public class AlarmDaily extends BroadcastReceiver {

    /**
     * AlarmManager matches PendingIntents with Intent.filterEquals, which compares the component
     * and ignores extras. So this bare intent with request code 2 matches the one scheduleDaily
     * registered, even without its "onetime" extra.
     */
    public void cancelAlarm(Context context) {
        Intent intent = new Intent(context, AlarmDaily.class);
        PendingIntent pendingIntent;

        // FLAG_IMMUTABLE exists only from API 23 (M), so older versions pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(context, 2, intent,
                    PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 2, intent, 0);
        }

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent);
    }

    /**
     * hour is 0-23 and minute 0-59, both read as local time on today's date.
     */
    public void scheduleDaily(Context context, int hour, int minute) {
        AlarmManager am =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmDaily.class);
        intent.putExtra("onetime", Boolean.FALSE);
        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(context, 2, intent,
                    PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 2, intent, 0);
        }

        // Calendar starts at the current instant in the default time zone, and only hour, minute
        // and second are overwritten. The date therefore stays today and the milliseconds stay
        // from now. For hour 7, minute 30 set at 09:00, the first trigger is already past;
        // AlarmManager delivers a past trigger at once, then every INTERVAL_DAY (86,400,000 ms).
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        // Set the alarm.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PrefsHelper prefsHelper = new PrefsHelper();
        // An empty value selects the system default sound; any other value is taken as the name of
        // a raw resource.
        String soundName = prefsHelper.getStringPref(context,"soundNoty");

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");

        // Show a notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        builder.setContentText("I’ts time for Workout!");
        builder.setSmallIcon(R.mipmap.ic_launcher);

        if (soundName.length() > 0) {
            // getIdentifier returns 0 when no raw resource has that name, and that 0 then ends up
            // in the URI.
            int resId = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
            builder.setSound(uri);
        } else {
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }

        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 on, a notification without a channel is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel with an existing id does not add a second channel. The id
            // "reminder" is shared with AlarmFrequency.
            manager.createNotificationChannel(new NotificationChannel("reminder", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("reminder");
        }
        Intent intentActivity = new Intent(context, MainYoga_new.class);
        // NEW_TASK is needed to start an activity from a receiver context. CLEAR_TOP removes any
        // activities above an existing MainYoga_new.
        intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intentActivity, PendingIntent.FLAG_IMMUTABLE));
        } else {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intentActivity, 0));
        }

        Notification notification = builder.build();

        // Id 0 is also used by AlarmFrequency, so either reminder replaces the other if it is
        // still shown.
        manager.notify(0, notification);

        wl.acquire();
        wl.release();
    }
}
