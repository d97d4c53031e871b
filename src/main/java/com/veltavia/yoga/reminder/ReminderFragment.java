/*
 * Builds a reminder settings screen with two switches, time and day-count fields, and a
 * notification sound picker. The switches turn a daily alarm and a frequency alarm on or off. All
 * settings persist through PrefsHelper: on/off flags as the ints 1 or 2, times as "HH:MM" strings,
 * and the day count as a string. Each edit is saved first, then a refresh method reloads it into
 * the fields and views. If the matching switch is on, the alarm is cancelled and rescheduled from
 * those reloaded fields. onCreate creates the helpers that onCreateView and the handlers use.
 */
package com.veltavia.yoga.reminder;

import android.app.Dialog;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.PrefsHelper;
import com.veltavia.yoga.reminder.sound.SoundListAdapter;
import com.veltavia.yoga.reminder.receiver.AlarmDaily;
import com.veltavia.yoga.reminder.receiver.AlarmFrequency;

import java.util.ArrayList;

public class ReminderFragment extends Fragment {

    /**
     * Created in onCreate; every stored reminder setting is read and written through it.
     */
    PrefsHelper preferences;
    private LinearLayout soundContainer;
    View rootView;
    Button backButton;
    TextView daysText;
    TextView reminderDayText;
    TextView frequencyLabel;
    TextView inactivityText;
    TextView afterDaysText;
    View soundItem;

    Switch dailySwitch, inactivitySwitch;
    /**
     * These mirror the two switches, and the dialog OK handlers read them to decide whether a
     * changed time or day count must reschedule an alarm.
     */
    boolean dailyAlarmOn, frequencyAlarmOn;

    AlarmDaily alarmDaily;
    AlarmFrequency alarmFrequency;
    /**
     * The refresh methods load these from preferences: the two times as "HH:MM" strings and
     * frequencyDay as the day count in text. The schedule methods parse these fields, not the
     * dialog values.
     */
    String reminderDay, reminderInactivity, frequencyDay;
    /**
     * Rebuilt each time the sound dialog opens, since loadSoundList appends to it.
     */
    ArrayList<String> soundList;
    private MediaPlayer mediaPlayer;

    /**
     * Checks for an attached activity, because getActivity returns null once the fragment is
     * detached.
     */
    private void onBackClick(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before onCreateView, which uses them to restore the switch states.
        preferences = new PrefsHelper();
        alarmDaily = new AlarmDaily();
        alarmFrequency = new AlarmFrequency();

        soundList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.reminder_layout, container, false);

        TextView titleTopToolbar = rootView.findViewById(R.id.textView4);
        titleTopToolbar.setText(getResources().getString(R.string.historyTitleKey));
        titleTopToolbar.setAllCaps(false);

        backButton = rootView.findViewById(R.id.actionBackMenu);
        backButton.setOnClickListener(v -> onBackClick(v));

        ImageButton actionButton = rootView.findViewById(R.id.buttonAction);
        actionButton.setVisibility(View.INVISIBLE);

        // Daily Reminder
        TextView dailyReminderText = rootView.findViewById(R.id.text_daily);

        //Frequency
        frequencyLabel = rootView.findViewById(R.id.textView2);
        // Builds the label from the frequency string, the day string in parentheses, and a
        // trailing colon.
        frequencyLabel.setText(getContext().getResources().getString(R.string.frequency) + " (" +getContext().getResources().getString(R.string.day)+"):");
        afterDaysText = rootView.findViewById(R.id.text_inactivity);

        // Switch daily
        dailySwitch = rootView.findViewById(R.id.switch_day);
        // Only a stored 1 means off. Any other value, including whatever is returned for an unset
        // key, shows the switch on.
        int dailySetting = preferences.getIntPref(getActivity(), "a_every_day");
        if ( dailySetting == 1 ){
            dailySwitch.setChecked(false);
            dailyAlarmOn = false;
        }
        else {
            dailySwitch.setChecked(true);
            dailyAlarmOn = true;
        }

        // Attached after setChecked above, so restoring the saved state does not save, schedule or
        // cancel anything. Turning the switch on stores 2 and schedules; turning it off stores 1
        // and cancels.
        dailySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked)
            {
                if (isChecked) {
                    preferences.putIntPref("a_every_day", 2, getActivity());
                    Log.e("Switch", "Switch is checked");
                    dailyAlarmOn = true;
                    // Reads reminderDay, which refreshReminderText has loaded by the time the user
                    // can toggle the switch.
                    scheduleDailyAlarm();
                }
                else {
                    preferences.putIntPref("a_every_day", 1, getActivity());
                    Log.e("Switch", "Switch is <NOT> checked");
                    alarmDaily.cancelAlarm(getActivity());
                    dailyAlarmOn = false;
                }
            }
        });

        // Switch frequency
        inactivitySwitch = rootView.findViewById(R.id.switch_inactivity);
        // Same 1-means-off rule as the daily switch, under its own key.
        int frequencySetting = preferences.getIntPref(getActivity(), "a_frequency_day");
        if ( frequencySetting == 1 ){
            inactivitySwitch.setChecked(false);
            frequencyAlarmOn = false;
        }
        else {
            inactivitySwitch.setChecked(true);
            frequencyAlarmOn = true;
        }

        // Mirrors the daily listener for the frequency alarm, whose scheduling needs both
        // reminderInactivity and frequencyDay.
        inactivitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked)
            {
                if (isChecked) {
                    preferences.putIntPref("a_frequency_day", 2, getActivity());
                    Log.e("Switch", "Switch is checked");
                    frequencyAlarmOn = true;
                    scheduleFrequencyAlarm();
                }
                else {
                    preferences.putIntPref("a_frequency_day", 1, getActivity());
                    Log.e("Switch", "Switch is <NOT> checked");
                    alarmFrequency.cancelAlarm(getActivity());
                    frequencyAlarmOn = false;
                }
            }
        });

        // Daily reminder time
        reminderDayText = rootView.findViewById(R.id.d_reminder);

        // Inactivity reminder time
        inactivityText = rootView.findViewById(R.id.r_inactivity);
        daysText = rootView.findViewById(R.id.days);

        // Loads the stored times and day count into the fields before the click listeners below
        // pass them to the dialogs.
        refreshReminderText();
        refreshFrequencyText();
        reminderDayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is both the preference key the chosen time is saved under and what the
                // OK handler checks to pick the alarm to reschedule.
                showTimeDialog(reminderDay, "reminder_day");
            }
        });

        inactivityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog(reminderInactivity, "reminder_inactivity");
            }
        });

        daysText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves under the key "day", the same key refreshFrequencyText reads back.
                showFrequencyDialog(frequencyDay, "day");
            }
        });
        soundItem= rootView.findViewById(R.id.item_sound);
        soundItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoundDialog();
            }
        });

        soundContainer = rootView.findViewById(R.id.container_sound);
        // INVISIBLE hides the sound row but keeps its space in the layout.
        if (AppConfig.isLoaded)
            soundContainer.setVisibility(View.VISIBLE);
        else
            soundContainer.setVisibility(View.INVISIBLE);

        return rootView;
    }

    /**
     * Appends rather than replaces, so the caller resets soundList first. For preview playback,
     * each name is looked up as a raw resource.
     */
    private void loadSoundList() {
        soundList.add("sound_1");
        soundList.add("sound_2");
        soundList.add("sound_3");
        soundList.add("sound_4");
        soundList.add("sound_5");
        soundList.add("sound_6");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Splits "HH:MM" at the colon, e.g. "21:05" gives hours 21 and minutes 5, since parseInt
     * accepts the leading zero. It then schedules with the day count parsed from frequencyDay. A
     * time without a colon, or with non-numeric parts, makes substring or parseInt throw.
     */
    private void scheduleFrequencyAlarm(){
        int colonIndex = reminderInactivity.indexOf(":");
        int hours = Integer.parseInt(reminderInactivity.substring(0, colonIndex));
        int minutes = Integer.parseInt(reminderInactivity.substring(colonIndex + 1, reminderInactivity.length()));

        int freqDay = Integer.parseInt(frequencyDay);
        alarmFrequency.scheduleFrequency(getActivity(), hours, minutes, freqDay);
    }

    /**
     * Same "HH:MM" parsing as scheduleFrequencyAlarm, for the daily alarm.
     */
    private void scheduleDailyAlarm(){
        int colonIndex = reminderDay.indexOf(":");
        int hours = Integer.parseInt(reminderDay.substring(0, colonIndex));
        int minutes = Integer.parseInt(reminderDay.substring(colonIndex + 1, reminderDay.length()));
        alarmDaily.scheduleDaily(getActivity(), hours, minutes);
    }

    /**
     * Reloads frequencyDay and shows it alone and inserted into the after_days format string.
     * saveFrequencyDay calls this, so the field is current before any rescheduling.
     */
    public void refreshFrequencyText() {
        frequencyDay = preferences.getStringPref(getActivity(), "day");
        daysText.setText(frequencyDay + "");
        String daysAfter = String.format(getResources().getString(R.string.after_days), frequencyDay);
        afterDaysText.setText(daysAfter);
    }

    /**
     * Reloads both times into the fields that the schedule methods and time dialogs read, then
     * shows them.
     */
    public void refreshReminderText() {
        reminderDay = preferences.getStringPref(getActivity(), "reminder_day");
        reminderInactivity = preferences.getStringPref(getActivity(), "reminder_inactivity");
        reminderDayText.setText(reminderDay + "");
        inactivityText.setText(reminderInactivity + "");
    }

    /**
     * Shows a wheel of day counts "1" to "15" preselected on currentValue. A value that matches no
     * entry leaves index 0, "1", selected.
     */
    public void showFrequencyDialog(String currentValue, final String key) {
        final int NUMBER_OF_DAYS = 15;
        final ArrayList<String> items = new ArrayList<String>();
        final Dialog dialog = new Dialog(getActivity(), R.style.ActivityDialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_frequency);
        // Together with the next line, this makes the dialog close only through its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/roboto_medium.ttf");

        final WheelView day = dialog.findViewById(R.id.day);
        // One blank row above and below, so the wheel shows three rows with the selection in the
        // middle.
        day.setOffset(1);
        int selIndex = 0;
        for (int i = 0; i < NUMBER_OF_DAYS; i++) {
            items.add((i + 1) + "");
            if ( items.get(i).equals(currentValue) ){
                selIndex = i;
            }
        }
        day.setItems(items);
        day.setSelection(selIndex);


        Button okButton = dialog.findViewById(R.id.ok_exit);
        okButton.setTypeface(font);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saving first updates frequencyDay through refreshFrequencyText, which
                // scheduleFrequencyAlarm then reads. The old alarm is cancelled before the new one
                // is set.
                dialog.dismiss();
                saveFrequencyDay(day.getSelectedItem(), key);
                if (frequencyAlarmOn) {
                    alarmFrequency.cancelAlarm(getActivity());
                    scheduleFrequencyAlarm();
                }
            }
        });

        Button cancelButton = dialog.findViewById(R.id.cancel_exit);
        cancelButton.setTypeface(font);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens hour and minute wheels preselected from time, which must contain a colon, e.g. "07:30"
     * selects hour index 7 and minute index 30. Entries are two-digit, so a stored "7:30" matches
     * no hour and falls back to "00".
     */
    public void showTimeDialog(String time, final String key) {

        final ArrayList<String> itemsH = new ArrayList<String>();
        final ArrayList<String> itemsM = new ArrayList<String>();
        final Dialog dialog = new Dialog(getActivity(), R.style.ActivityDialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_reminder);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_medium.ttf");

        final WheelView hours = dialog.findViewById(R.id.hours);
        final WheelView minutes = dialog.findViewById(R.id.minute);
        hours.setOffset(1);
        minutes.setOffset(1);
        int selHourIndex = 0;
        int selMinuteIndex = 0;

        int colonIndex = time.indexOf(":");
        String hour = time.substring(0, colonIndex);
        String minute = time.substring(colonIndex + 1, time.length());

        for (int i = 0; i < 24; i++) {
            if ( i < 10 )
                itemsH.add("0"+i);
            else
                itemsH.add(i+"");
            if (itemsH.get(i).equals(hour))
                selHourIndex = i;
        }
        hours.setItems(itemsH);

        for (int i = 0; i < 60; i++) {
            if ( i < 10 )
                itemsM.add("0"+i);
            else
                itemsM.add(i+"");
            if (itemsM.get(i).equals(minute))
                selMinuteIndex = i;
        }
        minutes.setItems(itemsM);

        hours.setSelection(selHourIndex);
        minutes.setSelection(selMinuteIndex);

        Button okButton = dialog.findViewById(R.id.ok_exit);
        okButton.setTypeface(font);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Joins the two zero-padded picks, e.g. "07" and "30" into "07:30", the format the
                // schedule methods parse. Saving refreshes the fields before any rescheduling
                // reads them.
                saveReminderTime(hours.getSelectedItem() + ":" + minutes.getSelectedItem(), key);
                // Any key other than "reminder_day" is treated as the inactivity time and
                // reschedules the frequency alarm.
                if (key.equals("reminder_day")) {
                    if (dailyAlarmOn) {
                        alarmDaily.cancelAlarm(getActivity());
                        scheduleDailyAlarm();
                    }
                }
                else {
                    if (frequencyAlarmOn) {
                        alarmFrequency.cancelAlarm(getActivity());
                        scheduleFrequencyAlarm();
                    }
                }
            }
        });

        Button cancelButton = dialog.findViewById(R.id.cancel_exit);
        cancelButton.setTypeface(font);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Persists under the caller's key, then reloads both time fields.
     */
    private void saveReminderTime(String time, String key) {
        preferences.putStringPref(key, time, getActivity());
        refreshReminderText();
    }

    private void saveFrequencyDay(String day, String key) {
        preferences.putStringPref(key, day, getActivity());
        refreshFrequencyText();
    }

    /**
     * Lists the sounds with the stored "soundNoty" marked and plays a preview on each tap. The
     * last tapped name is stored only when save is pressed.
     */
    public void showSoundDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_noty_sound);

        // A fresh list, so repeated openings do not duplicate the entries.
        soundList = new ArrayList<>();
        loadSoundList();

        // A one-element array, so the anonymous listeners below can replace the chosen name.
        final String[] soundNoty = {""};
        soundNoty[0] = preferences.getStringPref(getContext(), "soundNoty");

        int selectedIndex = -1;
        int index = 0;
        for (String item : soundList) {
            if (item.equals(soundNoty[0])) {
                selectedIndex = index;
            }
            index++;
        }

        mediaPlayer = new MediaPlayer();
        ListView soundListView = dialog.findViewById(R.id.listsong);
        // "-1" is passed when the stored name matches no entry, so no row is marked.
        final SoundListAdapter adapter = new SoundListAdapter(getContext(), R.layout.item_alert_sound, soundList, selectedIndex >= 0? soundList.get(selectedIndex) : "-1");

        ImageButton cancel = dialog.findViewById(R.id.cancel);
        ImageButton save = dialog.findViewById(R.id.save);

        soundListView.setAdapter(adapter);
        adapter.setListView(soundListView);

        soundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                adapter.setSelectedSound(soundList.get(position));
                adapter.highlightItem(position);
                soundNoty[0] = soundList.get(position);

                // reset returns the player to its idle state, so a new data source can be set even
                // while an earlier preview plays.
                mediaPlayer.reset();

                try {
                    String trackName = soundList.get(position);
                    // Looks up the raw resource whose name equals the list entry and plays it
                    // through an android.resource URI. prepare runs synchronously before start.
                    int trackResourceId = getResources().getIdentifier(
                            trackName, "raw", getContext().getPackageName());

                    mediaPlayer.setDataSource(getContext(),
                            Uri.parse("android.resource://"
                                    + getContext().getPackageName() + "/" + trackResourceId));

                    mediaPlayer.prepare();
                    mediaPlayer.start();

                } catch (Exception e) {
                    // A failed lookup or playback is only printed; the selection still changes.
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Dismisses without saving, so taps made in the dialog are dropped.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (soundNoty.length > 0) {
                    // Stores the last tapped name, or the originally loaded one if nothing was
                    // tapped.
                    preferences.putStringPref("soundNoty", soundNoty[0], getActivity());
                }
            }
        });

        dialog.show();
    }

}
