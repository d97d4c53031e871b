/*
 * Rebuilds the reminder alarms from saved prefs whenever it receives a broadcast. Each alarm is
 * scheduled only when its flag pref equals 2. Each saved time string is split at its first colon
 * into hour and minute.
 */
package com.veltavia.yoga.reminder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltavia.yoga.my_class.PrefsHelper;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Set the alarm here.
        AlarmDaily alarm = new AlarmDaily();
        AlarmFrequency frequency = new AlarmFrequency();

        PrefsHelper prefsHelper = new PrefsHelper();
        String reminderTime = prefsHelper.getStringPref(context,"reminder_day");
        String frequencyTime = prefsHelper.getStringPref(context,"reminder_inactivity");
        String day = prefsHelper.getStringPref(context,"day");
        if (prefsHelper.getIntPref(context,"a_every_day") == 2) {
            // For "07:30" the colon is at index 2, giving hour 7 and minute 30. A string without a
            // colon gives index -1, and substring then throws.
            int colonIndex = reminderTime.indexOf(":");
            alarm.scheduleDaily(context,Integer.parseInt(reminderTime.substring(0,colonIndex)),Integer.parseInt(reminderTime.substring(colonIndex+1,reminderTime.length())));
        }

        if (prefsHelper.getIntPref(context,"a_frequency_day") == 2) {
            int colonIndex = frequencyTime.indexOf(":");
            frequency.scheduleFrequency(context,Integer.parseInt(frequencyTime.substring(0,colonIndex)),Integer.parseInt(frequencyTime.substring(colonIndex+1,frequencyTime.length())),Integer.parseInt(day));
        }
    }
}
