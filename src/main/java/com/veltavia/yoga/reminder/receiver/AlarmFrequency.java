/*
 * Schedules, cancels and handles an inactivity reminder that repeats every given number of days.
 * scheduleFrequency registers a repeating alarm at the given local time and saves the moment of
 * scheduling in the "my_time" pref. onReceive compares the time elapsed since that moment with the
 * "day" pref. It posts a notification only when a full period, less one minute, has passed. The
 * notification setup follows AlarmDaily, including the channel "reminder" and notification id 0.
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
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.PrefsHelper;

import java.util.Calendar;

public class AlarmFrequency extends BroadcastReceiver {

    /**
     * Builds an intent that is equal under filterEquals to the one in scheduleFrequency, with
     * request code 2. The component AlarmFrequency keeps it distinct from AlarmDaily's alarm,
     * which uses the same code.
     */
    public void cancelAlarm(Context context) {
        Intent intent = new Intent(context, AlarmFrequency.class);
        PendingIntent pendingIntent;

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
     * day is the repeat period in days. The interval is computed in int milliseconds; for example,
     * day 2 gives 172,800,000.
     */
    public void scheduleFrequency(Context context, int hour, int minute, int day) {
        PrefsHelper prefsHelper = new PrefsHelper();
        AlarmManager am =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmFrequency.class);
        intent.putExtra("onetime", Boolean.FALSE);
        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(context, 2, intent,
                    PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 2, intent, 0);
        }

        // Keeps today's date and the current milliseconds; only the time of day comes from hour
        // and minute.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        // Set the alarm.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000 * 60 * 60 * 24 * day, pendingIntent);

        // The saved moment is when the alarm was set, not its trigger time; onReceive measures
        // elapsed time from it.
        prefsHelper.putStringPref("my_time",String.valueOf(System.currentTimeMillis()),context);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PrefsHelper prefsHelper = new PrefsHelper();
        String soundName = prefsHelper.getStringPref(context,"soundNoty");
        // One minute of slack lets a trigger that lands slightly early still count as a full
        // period.
        int slackMillis = 60 * 1000;
        // parseInt and parseLong throw NumberFormatException if these prefs are empty or not
        // numeric.
        int frequencyDays = Integer.parseInt(prefsHelper.getStringPref(context,"day"));
        long elapsedMillis = System.currentTimeMillis() - Long.parseLong(prefsHelper.getStringPref(context,"my_time"));
        // For day 3, 1000*60*60*24*3 = 259,200,000 minus 60,000 gives 259,140,000 ms. The
        // notification therefore appears only once more than about 71.98 hours have passed since
        // my_time.
        int requiredMillis = 1000 * 60 * 60 * 24 * frequencyDays - slackMillis;
        // elapsedMillis and requiredMillis feed only this log; the condition below computes the
        // same values again.
        Log.e("Alarm","Alarm frequency control==>"+elapsedMillis+">"+requiredMillis);
        if (System.currentTimeMillis() - Long.parseLong(prefsHelper.getStringPref(context,"my_time")) > 1000 * 60 * 60 * 24 * frequencyDays - slackMillis ) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");

            // Show a notification
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(context.getResources().getString(R.string.app_name));
            // The text inserts the raw "day" pref string, so "3" reads as "3 days".
            builder.setContentText("Hey! You didn't workout for " + prefsHelper.getStringPref(context, "day") + " days, come back and do it!");
            builder.setSmallIcon(R.mipmap.ic_launcher);

            // An empty "soundNoty" falls back to the system default notification sound; otherwise
            // the name is looked up among the raw resources.
            if (soundName.length() > 0) {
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
                // Same channel id as AlarmDaily; re-creating an existing channel leaves it as it
                // is.
                manager.createNotificationChannel(new NotificationChannel("reminder", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId("reminder");
            }
            Intent intentActivity = new Intent(context, MainYoga_new.class);
            intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setContentIntent(PendingIntent.getActivity(context, 0, intentActivity, PendingIntent.FLAG_IMMUTABLE));
            } else {
                builder.setContentIntent(PendingIntent.getActivity(context, 0, intentActivity, 0));
            }

            Notification notification = builder.build();

            // Id 0 matches AlarmDaily, so a newer reminder replaces an older one still on screen.
            manager.notify(0, notification);

            wl.acquire();
            wl.release();
        }
    }
}
