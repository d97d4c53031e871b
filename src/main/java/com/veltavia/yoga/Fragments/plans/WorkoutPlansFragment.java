/*
 * Shows a week of yoga exercises as a strip of days and the chosen day's poses, plus a weather
 * button and temperature label, all fed by LiveData from PlansViewModel. onCreate reads
 * preferences, works out the training days and level, and sets up the view model. onViewCreated
 * binds the views, creates both adapters and observes the week's exercises, the day list, the day
 * title and the weather. The selected day index is shared state: showPoses, showDays and
 * onDaySelected all read the day's exercise list from dayPlans at that index. Starting a workout
 * goes through startWorkoutAt, which opens the player or the subscription screen.
 */
package com.veltavia.yoga.Fragments.plans;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavia.yoga.Fragments.plans.adapters.DayListAdapter;
import com.veltavia.yoga.Fragments.plans.adapters.ExerciseDayAdapter;
import com.veltavia.yoga.Fragments.plans.viewmodel.OnDaySelectedListener;
import com.veltavia.yoga.Fragments.plans.viewmodel.OnExerciseClickListener;
import com.veltavia.yoga.Fragments.plans.viewmodel.PlansViewModel;
import com.veltavia.yoga.Fragments.player_workout.PlayerWorkoutActivity;
import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;
import com.veltavia.yoga.util.DateFormatter;
import com.veltavia.yoga.extra.service.ExerciseRepository;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.PrefsHelper;
import com.veltavia.yoga.my_class.YogaClass;
import com.veltavia.yoga.upgrade.RedesigneSubscribe;
import com.veltavia.yoga.upgrade.callback.UpgradePlaceholder;
import com.veltavia.yoga.util.PreferenceStore;
import com.veltavia.yoga.weather.callback.WeatherFetcher;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class WorkoutPlansFragment extends Fragment implements OnExerciseClickListener, OnDaySelectedListener {

    @BindView(R.id.buttonAction) ImageView imageViewWeather;
    @BindView(R.id.tempWeather) TextView tempWeatherLabel;
    @BindView(R.id.recyclerDays) RecyclerView recyclerDays;
    @BindView(R.id.recyclerPoses) RecyclerView recyclerPoses;
    @BindView(R.id.today) TextView today;
    /**
     * startWorkout is bound to R.id.nextQuery and toNext to R.id.startWorkout; clicks go to
     * startWorkout, while toNext only has its visibility switched per day.
     */
    @BindView(R.id.nextQuery) Button startWorkout;
    @BindView(R.id.startWorkout) RelativeLayout toNext;
    @BindView(R.id.imageRelax) ImageView imageRelax;

    private PlansViewModel viewModel;
    private DayListAdapter dayAdapter;
    private ExerciseDayAdapter poseAdapter;

    private PreferenceStore prefs;
    /**
     * Read in onViewCreated with default 1, which picks the woman rest-day image.
     */
    String genderKey = "KEY_CHOOSE_GENDER";
    private int genderType;

    /**
     * When this preference is true, onResume skips the GPS check and the weather request.
     */
    private String weatherKey = "KEY_VALID_WEATHER";

    private String deniedPermissionKey = "KEY_COUNT_DENIED_PERMISSION";

    /**
     * One exercise list per day, filled by showPoses; showDays and onDaySelected call
     * get(selectedDay), so it must already hold an entry at that index.
     */
    private ArrayList<ArrayList<YogaClass>> dayPlans = new ArrayList<>();
    /**
     * Holds 6 only until the view model's today-index LiveData delivers a value; onDaySelected
     * overwrites it with the tapped position.
     */
    private int selectedDay = 6;
    private int weatherIconId;
    /**
     * The stored level plus one: a stored 0 gives 1, and a missing key gives 1 + 1 = 2. It is sent
     * to the view model and to the player as KEY_ID_TYPE.
     */
    private int trainingLevel = 1;

    private int selectedPosition = 0;

    /**
     * "-100" means no temperature has arrived yet; onViewCreated then shows "0" and hides the
     * label.
     */
    private String tempValue = "-100";
    private ArrayList<Boolean> trainingDays  = new ArrayList<>();

    PrefsHelper prefsHelper;



    /**
     * The dialog can't be dismissed by tapping outside. Yes opens the system location settings and
     * No just closes it; neither loads weather, so the next onResume checks GPS again.
     */
    private void showGpsDialog() {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                WorkoutPlansFragment.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });

        final androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Seven flags are read, KEY_TIME_TRAINING0 to KEY_TIME_TRAINING6; a day never stored counts as
     * a training day because the default is true.
     */
    private ArrayList<Boolean> buildTrainingDays() {
        ArrayList<Boolean> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Boolean isTrainingDay = prefs.getBoolean("KEY_TIME_TRAINING" + i, true);
            days.add(isTrainingDay);
        }
        return days;
    }

    private void refreshPlans() {
        // The flag is cleared before the rebuild, so one profile change triggers only one reload.
        // Of the two calls in onViewCreated, the second does nothing unless the flag is set again in between.
        if (prefs.getBoolean("KEY_MODIFY_PROFILE", false)) {
            prefs.putBoolean("KEY_MODIFY_PROFILE", false);
            Log.d("TestRefresh", "isRefreshPlans Active");
            trainingDays = buildTrainingDays();
            // Same level rule as in onCreate, so a changed profile level reaches the rebuilt plan.
            trainingLevel = prefs.getInt("KEY_LEVEL_TRAINING_YOGA", 1) + 1;
            viewModel.setup(new ExerciseRepository(getContext()), trainingLevel, trainingDays);
            viewModel.loadCurrentWeek();
            viewModel.getTodayIndex().observe(getViewLifecycleOwner(), dayIndex -> setCurrentDay(dayIndex));
        }
    }

    private void setCurrentDay(Integer dayIndex) {
        selectedDay = dayIndex;
    }

    /**
     * Same as setCurrentDay, but used by the observer registered in onCreate with the fragment as
     * lifecycle owner.
     */
    private void setCurrentDayFromLive(Integer dayIndex) {
        selectedDay = dayIndex;
    }

    /**
     * The adapter gets list.get(selectedDay) before the copy, so the new list must reach that
     * index. dayPlans is cleared first, so afterwards it mirrors only the latest week.
     */
    private void showPoses(ArrayList<ArrayList<YogaClass>> list) {
        dayPlans.clear();
        poseAdapter.setExercises(list.get(selectedDay));
        recyclerPoses.setAdapter(poseAdapter);
        dayPlans.addAll(list);
    }

    /**
     * Needs dayPlans filled by showPoses first. A day with exercises shows the start area and
     * hides the relax image; an empty day does the reverse.
     */
    private void showDays(ArrayList list) {
        dayAdapter.setDays(list, selectedDay);
        recyclerDays.smoothScrollToPosition(selectedDay);
        recyclerDays.setAdapter(dayAdapter);
        toNext.setVisibility(dayPlans.get(selectedDay).size() > 0 ? View.VISIBLE : View.INVISIBLE);
        imageRelax.setVisibility(dayPlans.get(selectedDay).size() > 0 ? View.INVISIBLE : View.VISIBLE);
    }

    private void showDayTitle(String dayTxt) {
        today.setText(dayTxt);
        Log.d("testdayTxt", "currentDayTxt-->" + dayTxt);
    }

    /**
     * The icon name is resolved to a drawable id at runtime; getIdentifier returns 0 when no
     * drawable has that name.
     */
    private void showWeatherIcon(String icon) {
        if (getContext() != null) {
            int resID = getContext().getResources().getIdentifier(icon, "drawable", getContext().getPackageName());
            weatherIconId = resID;
            if (imageViewWeather != null) imageViewWeather.setBackgroundResource(resID);
        }
    }

    /**
     * Only runs while the label is bound. It re-enables the weather button that loadWeather
     * disabled.
     */
    private void showTemperature(String temp) {
        if (tempWeatherLabel != null) {
            tempValue = temp;
            tempWeatherLabel.setText(tempValue);
            tempWeatherLabel.setVisibility(View.VISIBLE);
            if (imageViewWeather != null) imageViewWeather.setEnabled(true);

            Log.d("TestTemp", "temp-->" + tempValue);
        }
    }

    private void onStartClick(View v) {
        startWorkoutAt(0);
    }

    /**
     * Swaps the button to the ic_weather_off drawable and removes the label from layout.
     */
    private void onWeatherClick(View v) {
        if (getContext() != null) {
            int resID = getContext().getResources().getIdentifier("ic_weather_off", "drawable", getContext().getPackageName() );
            tempWeatherLabel.setVisibility(View.GONE);
            if (imageViewWeather != null) imageViewWeather.setBackgroundResource(resID);
            hideWeather(true);
        }
    }

    public void hideWeather(boolean hide) {
    }

    /**
     * A failure while building the fetcher is swallowed, which leaves fetcher null and sends no
     * request.
     */
    private void loadWeather() {
        WeatherFetcher fetcher = null;
        try {
            fetcher = new WeatherFetcher(getActivity());
        } catch (Exception e) {
        }

        if (fetcher != null) {
            // The button is disabled while the request for a located place is out; the temperature
            // enables it again. The request goes out either way.
            if (fetcher.getLongitude() != 0.0) {
                imageViewWeather.setEnabled(false);
            }

            viewModel.fetchWeather(fetcher.getLatitude(), fetcher.getLongitude());
        }
    }

    /**
     * The day number comes from the day adapter's selection, not from selectedDay; currentDay is
     * only logged. position is the exercise index the player starts at.
     */
    private void openPlayer(int position) {
        int idClass = dayAdapter.getSelectedDayNumber();
        int idTypeClass = trainingLevel;
        int currentDay = selectedDay;

        Intent intent = new Intent(getActivity(), PlayerWorkoutActivity.class);
        intent.putExtra("KEY_ID_CLASSES", idClass);
        intent.putExtra("KEY_ID_TYPE", idTypeClass);
        intent.putExtra("KEY_CURRENT_POSITION", position);
        startActivity(intent);
        if(getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
        }
        Log.d("TestStartWorkout", "idClass-->" + idClass +
                " idTypeClass==>" + idTypeClass + " currentDay->" + currentDay);
    }

    @Override public void onExerciseClick(int position) {
       startWorkoutAt(position);

    }

    /**
     * Both adapters are created before the observers are attached, because showPoses and showDays
     * use them.
     */
    @Override public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        ButterKnife.bind(this, v);

        // prefs is created in onCreate, so onCreate must run before this.
        genderType = prefs.getInt(genderKey, 1);

        refreshPlans();

        // Asks the view model to work out today's index again, for a view rebuilt after the
        // fragment was created.
        viewModel.updateTodayIndex();

        dayAdapter = new DayListAdapter(getContext(), this);
        poseAdapter = new ExerciseDayAdapter(getContext(), this);

        viewModel.getWeekExercises().observe(getViewLifecycleOwner(), list -> showPoses(list));

        viewModel.getDays().observe(getViewLifecycleOwner(), list -> showDays(list));

        viewModel.getSelectedDayName().observe(getViewLifecycleOwner(), s -> showDayTitle(s));

        viewModel.getWeatherIcon().observe(getViewLifecycleOwner(), s -> showWeatherIcon(s));

        viewModel.getWeatherText().observe(getViewLifecycleOwner(), s -> showTemperature(s));


        Button actionBackMenu = v.findViewById(R.id.actionBackMenu);
        actionBackMenu.setBackgroundResource(R.drawable.ic_baseline_menu);

        // Opens the drawer through MainYoga_new's static drawerLayout, so that activity's drawer
        // must already be set up.
        actionBackMenu.setOnClickListener(view -> MainYoga_new.drawerLayout.openDrawer(Gravity.LEFT));

        startWorkout.setOnClickListener(view -> onStartClick(view));

        imageViewWeather.setOnClickListener(view -> onWeatherClick(view));
        // Example: before any temperature arrives the label reads "0" and is GONE; after
        // showTemperature("21") a rebuilt view shows "21".
        tempWeatherLabel.setText(tempValue.equals("-100") ? "0" : tempValue);

        tempWeatherLabel.setVisibility(tempValue.equals("-100") ? View.GONE :View.VISIBLE);

        if(getActivity() != null) {
            // Locks the hosting activity to portrait while this view exists.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        refreshPlans();

        // 1 is the woman profile
        if (genderType == 1) {


            com.bumptech.glide.Glide.with(this)
                    .load(Uri.parse("file:///android_asset/images_profile/woman_day_off.png"))
                    .centerCrop()
                    .into(imageRelax);
        } else {

            // Any gender value other than 1 gets the man rest-day image.
            com.bumptech.glide.Glide.with(this)
                    .load(Uri.parse("file:///android_asset/images_profile/man_day_off.png"))
                    .centerCrop()
                    .into(imageRelax);
        }
    }

    /**
     * prefs must be created before buildTrainingDays, which reads it. The view model is set up
     * here so that onViewCreated only has to observe it.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        prefs = new PreferenceStore(getContext());
        trainingDays = buildTrainingDays();

        if(getContext() != null) {
            // The weather-off drawable is the starting icon id until showWeatherIcon stores a
            // fetched one.
            weatherIconId = getContext().getResources().getIdentifier("ic_weather_off", "drawable", getContext().getPackageName());
        }

        viewModel = new ViewModelProvider(this).get(PlansViewModel.class);
        trainingLevel = prefs.getInt("KEY_LEVEL_TRAINING_YOGA", 1) + 1;
        viewModel.setup(new ExerciseRepository(getContext()), trainingLevel, trainingDays);
        viewModel.updateTodayIndex();
        viewModel.loadCurrentWeek();
        // This observer lives with the fragment, not its view, so selectedDay keeps being updated
        // while no view exists.
        viewModel.getTodayIndex().observe(this, dayIndex -> setCurrentDayFromLive(dayIndex));


        prefsHelper = new PrefsHelper();
        Log.d("TestIdTypeClasses", "idTypeClasses-->" + trainingLevel);
    }

    @Override public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.layout_plans_fragment, container, false);
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Does nothing when AppConfig.isLoaded is true. Otherwise the subscription fragment is added
     * over R.id.fragment and put on the back stack as "frag_upgrade", so Back removes it. Any
     * exception from the transaction is swallowed.
     */
    public void showSubscribe() {
        try {
            if (AppConfig.isLoaded == false) {
                RedesigneSubscribe mFragment = RedesigneSubscribe.newInstance(true);
                androidx.fragment.app.FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, 0, R.anim.slide_down);
                ft.add(R.id.fragment, mFragment);
                ft.addToBackStack("frag_upgrade");
                ft.commit();
            }
        } catch (Exception e) {
        }
    }

    // Without a subscription the player only opens on the stored lock date
    public void startWorkoutAt(int i) {
        // Today's date is formatted with DateFormatter, so the stored lock_workout value must use
        // the same format for the equality test.
        String mCurrentDate = new DateFormatter().format(Calendar.getInstance().getTime());

        String lockDate =  prefsHelper.getStringPref(getContext(), "lock_workout");

        if (AppConfig.isLoaded) {
            openPlayer(i);
        } else {
            // Without a subscription: an empty lock date opens the player. A lock date equal to
            // today opens it too. Any other date shows the subscription screen. Example: stored
            // date equal to today opens the player; stored yesterday's date shows the subscription
            // screen.
            if(lockDate.length() != 0){

                if (mCurrentDate.equals(lockDate) || AppConfig.isLoaded) {
                    openPlayer(i);
                } else {
                    showSubscribe();
                }
            }else {
                openPlayer(i);
            }
        }


    }

    /**
     * Delivered on the main thread, and only between registration in onStart and unregistration in onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openSubscribe(UpgradePlaceholder action) {
        showSubscribe();
    }

    @Override public void onPause() {
        super.onPause();
    }

    /**
     * The pose list scrolls to the top before its data is replaced, so a new day doesn't open at
     * the old scroll offset. position must be a valid index into dayPlans.
     */
    @Override public void onDaySelected(int position) {
        selectedDay = position;
        recyclerPoses.scrollToPosition(0);
        poseAdapter.setExercises(dayPlans.get(selectedDay));
        toNext.setVisibility(dayPlans.get(selectedDay).size() > 0 ? View.VISIBLE : View.INVISIBLE);
        imageRelax.setVisibility(dayPlans.get(selectedDay).size() > 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override public void onResume() {
        super.onResume();
        // Runs on every resume, so turning GPS on in settings and returning triggers the weather
        // load.
        if (!prefs.getBoolean(weatherKey, false)) checkGpsAndLoadWeather();
    }

    /**
     * getActivity() must be non-null here. GPS off leads to the dialog; GPS on leads to
     * loadWeather.
     */
    public void checkGpsAndLoadWeather() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        if(  !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ){
            showGpsDialog();
        }else {
            loadWeather();
        }

    }


    @Override public void onStart() {
        super.onStart();
        // Must stay paired with the unregister in onStop, so the fragment never receives events after
        // it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    /**
     * Unregisters in the stop step that mirrors registration in onStart.
     */
    @Override public void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
