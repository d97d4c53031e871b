/*
 * Lets the user pick training weekdays, each kept as its own boolean preference, and moves on to a
 * problem-area screen once at least two are chosen. onCreate makes the preference store and reads
 * the first-launch flag, and onCreateView reads the stored gender. onViewCreated labels the seven
 * rows with localized weekday names, attaches listeners and paints each row from its stored flag.
 * A row tap flips that day's flag through toggleDay; Next checks the count and replaces this
 * fragment with the woman or man screen depending on gender.
 */
package com.veltavia.yoga.Fragments.profile;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.util.PreferenceStore;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class OftenTimeFragment extends Fragment {

    @BindView(R.id.mondayTime)
    LinearLayout mondayTime;
    @BindView(R.id.tuesdayTime)
    LinearLayout tuesdayTime;
    @BindView(R.id.wednesdayTime)
    LinearLayout wednesdayTime;
    @BindView(R.id.thursdayTime)
    LinearLayout thursdayTime;
    @BindView(R.id.fridayTime)
    LinearLayout fridayTime;
    @BindView(R.id.saturdayTime)
    LinearLayout saturdayTime;
    @BindView(R.id.sundayTime)
    LinearLayout sundayTime;
    @BindView(R.id.mondayInfo)
    TextView mondayInfo;
    @BindView(R.id.tuesdayInfo)
    TextView tuesdayInfo;
    @BindView(R.id.wednesdayInfo)
    TextView wednesdayInfo;
    @BindView(R.id.thursdayInfo)
    TextView thursdayInfo;
    @BindView(R.id.fridayInfo)
    TextView fridayInfo;
    @BindView(R.id.saturdayInfo)
    TextView saturdayInfo;
    @BindView(R.id.sundayInfo)
    TextView sundayInfo;
    /**
     * Filled from the nextQuery id in the layout, so the field name and the id differ.
     */
    @BindView(R.id.nextQuery)
    Button nextStep;

    @BindView(R.id.toBack)
    ImageView toBack;

    private PreferenceStore settings;
    private boolean firstLaunch;
    private Vibrator vibrator;
    /**
     * Read in onCreateView; 1 leads to the woman screen and any other value to the man screen.
     */
    private int gender;

    /**
     * Day indexes run from 0 for Monday to 6 for Sunday and form the suffix of the preference key
     * used by toggleDay and hasTwoDaysSelected.
     */
    private void onMondayClick(View view) {

        toggleDay(0, true);
    }

    private void onTuesdayClick(View view) {

        toggleDay(1, true);
    }

    private void onWednesdayClick(View view) {

        toggleDay(2, true);
    }

    private void onThursdayClick(View view) {

        toggleDay(3, true);
    }

    private void onFridayClick(View view) {

        toggleDay(4, true);
    }

    private void onSaturdayClick(View view) {

        toggleDay(5, true);
    }

    private void onSundayClick(View view) {

        toggleDay(6, true);
    }

    private void onBackClick(View view) {

        navigateBack();
    }

    public static OftenTimeFragment newInstance(boolean firstLaunch) {

        Bundle args = new Bundle();
        args.putBoolean("firstLunch", firstLaunch);
        OftenTimeFragment fragment = new OftenTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both branches build the same transaction and differ only in the fragment class. It replaces
     * the R.id.fragment container, slides in both directions, including the reverse pair on pop,
     * and records the entry as problem_area so that Back returns here.
     */
    private void goToProblemArea() {

        if (hasTwoDaysSelected()) {

            if (gender == 1) {

                // WHEN 2 DAYS SELECTED

                ProblemAreaWomanFragment fragment = ProblemAreaWomanFragment.newInstance(firstLaunch);

                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                transaction.replace(R.id.fragment, fragment);
                transaction.addToBackStack("problem_area");
                transaction.commit();

                vibrateShort();

            } else {

                ProblemAreaManFragment fragment = ProblemAreaManFragment.newInstance(firstLaunch);

                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                transaction.replace(R.id.fragment, fragment);
                transaction.addToBackStack("problem_area");
                transaction.commit();

                vibrateShort();
            }

        } else {

            // The count comes from preferences, not from the row highlights, so it reflects every
            // tap saved so far.
            Toast.makeText(getContext(), "Please select 2 day", Toast.LENGTH_LONG).show();
        }

    }

    private void vibrateShort() {

        try {
            vibrator.vibrate(10);
        } catch (Exception ex) {
        }
    }

    /**
     * Keeps a row's highlight and its preference in step. The row is selected when fromAction
     * differs from the stored value: on start-up (false) it shows the stored flag, and on a tap
     * (true) it shows the flipped flag, which is then saved. Example: Tuesday stored true and then
     * tapped gives setSelected(false) and stores false.
     */
    private void toggleDay(int day, boolean fromAction) {

        String key = "KEY_TIME_TRAINING" + day;

        boolean value = settings.getBoolean(key, false);

        // An index outside 0-6 changes no row but still reaches the preference code below.
        switch (day) {

            case 0:

                mondayTime.setSelected(fromAction != value);
                break;
            case 1:

                tuesdayTime.setSelected(fromAction != value);
                break;
            case 2:

                wednesdayTime.setSelected(fromAction != value);
                break;
            case 3:

                thursdayTime.setSelected(fromAction != value);
                break;
            case 4:

                fridayTime.setSelected(fromAction != value);
                break;
            case 5:

                saturdayTime.setSelected(fromAction != value);
                break;
            case 6:

                sundayTime.setSelected(fromAction != value);
                break;
        }

        if (fromAction) {

            settings.putBoolean(key, !value);
            vibrateShort();
        } else {

            // Writes false back only when the stored value is already false, so the stored flag
            // never changes on this path.
            if (!value) {

                settings.putBoolean(key, false);
            }
        }
    }

    /**
     * Takes a Calendar day constant, not the 0-6 index used elsewhere. It moves the current date
     * to that weekday and formats it with the full-name pattern in the default locale; for
     * example, Calendar.MONDAY gives Monday in English.
     */
    private String dayName(int day) {

        SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
        formatter.setDateFormatSymbols(DateFormatSymbols.getInstance(Locale.getDefault()));

        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, day);

        return formatter.format(calendar.getTime());
    }

    /**
     * Counts stored flags for indexes 0-6. Example: flags set for 0 and 4 give 2 and return true,
     * while a single flag returns false.
     */
    private boolean hasTwoDaysSelected() {

        int selectedCount = 0;

        for (int day = 0; day < 7; day++) {

            String key = "KEY_TIME_TRAINING" + day;

            if (settings.getBoolean(key, false)) selectedCount++;
        }

        return selectedCount >= 2;
    }

    private void onNextClick(View view) {

        goToProblemArea();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        nextStep.setOnClickListener(this::onNextClick);

        // Labels are built from Calendar constants, while the click handlers below use the 0-6
        // indexes.
        mondayInfo.setText(dayName(Calendar.MONDAY));
        tuesdayInfo.setText(dayName(Calendar.TUESDAY));
        wednesdayInfo.setText(dayName(Calendar.WEDNESDAY));
        thursdayInfo.setText(dayName(Calendar.THURSDAY));
        fridayInfo.setText(dayName(Calendar.FRIDAY));
        saturdayInfo.setText(dayName(Calendar.SATURDAY));
        sundayInfo.setText(dayName(Calendar.SUNDAY));

        mondayTime.setOnClickListener(this::onMondayClick);
        tuesdayTime.setOnClickListener(this::onTuesdayClick);
        wednesdayTime.setOnClickListener(this::onWednesdayClick);
        thursdayTime.setOnClickListener(this::onThursdayClick);
        fridayTime.setOnClickListener(this::onFridayClick);
        saturdayTime.setOnClickListener(this::onSaturdayClick);
        sundayTime.setOnClickListener(this::onSundayClick);

        toBack.setOnClickListener(this::onBackClick);

        // Paints all seven rows from storage without changing any flag, so returning to this
        // screen shows the earlier choices.
        toggleDay(0, false);
        toggleDay(1, false);
        toggleDay(2, false);
        toggleDay(3, false);
        toggleDay(4, false);
        toggleDay(5, false);
        toggleDay(6, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ///  GET PUT OBJECT ///

        settings = new PreferenceStore(getContext());

        Bundle bundle = getArguments();

        if (bundle != null) {

            // A missing bundle leaves firstLaunch false; the value is only passed on to the next
            // screen.
            firstLaunch = bundle.getBoolean("firstLunch");
        }

        // Left null if there is no activity yet; vibrateShort then fails silently inside its
        // catch.
        if (getActivity() != null) {

            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }

        AppConfig.logViewAppeared("Exercises frequency");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.often_time_your_training, container, false);

        // settings is created in onCreate; if that has not run yet, this throws NullPointerException. An
        // unset gender counts as 1.
        gender = settings.getInt("KEY_CHOOSE_GENDER", 1);
        settings.getInt("KEY_TIME_TRAINING", 0);

        return view;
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
     * Pops the stack down to and including the entry named time_training; this matches only if the
     * transaction that showed this screen was added under that name.
     */
    public void navigateBack() {

        getParentFragmentManager().popBackStack("time_training", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
