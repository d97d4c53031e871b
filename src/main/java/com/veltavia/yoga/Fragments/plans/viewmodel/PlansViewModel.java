/*
 * Builds the current week of a training plan and exposes it as LiveData. It posts one exercise
 * list per weekday, Monday first, a DayItem per weekday, today's full day name and index, and
 * weather text and icon. setup must run before loadCurrentWeek, which reads the repository, plan
 * id and training flags. The week comes from a four-week cycle tied to the week of the year. Each
 * weekday's cycle day plus idOffset gives the id used both for loading and in its DayItem. Values
 * are posted, so loading may run off the main thread.
 */
package com.veltavia.yoga.Fragments.plans.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.veltavia.yoga.Fragments.plans.model.DayItem;
import com.veltavia.yoga.extra.service.ExerciseRepository;
import com.veltavia.yoga.my_class.YogaClass;
import com.veltavia.yoga.weather.WeatherFetcher;
import com.veltavia.yoga.weather.callback.WeatherListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PlansViewModel extends ViewModel implements WeatherListener {

    private ExerciseRepository exerciseProvider;
    private int planId;

    private final MutableLiveData<ArrayList<ArrayList<YogaClass>>> weekExercises = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<DayItem>> days = new MutableLiveData<>();
    private final MutableLiveData<String> selectedDayName = new MutableLiveData<>();
    private final MutableLiveData<Integer> todayIndex = new MutableLiveData<>();
    private final MutableLiveData<String> headerText = new MutableLiveData<>();
    private final MutableLiveData<String> weatherText = new MutableLiveData<>();
    private final MutableLiveData<String> weatherIcon = new MutableLiveData<>();

    /**
     * Added to a cycle day from 1 to 28 to get the day id sent to the repository and stored in
     * each DayItem.
     */
    private int idOffset = 13;
    /**
     * One flag per weekday, Monday first; a missing or false entry makes that day a rest day with
     * no exercises and the day_off image.
     */
    private ArrayList<Boolean> trainingDays = new ArrayList<>();

    public void setup(ExerciseRepository provider, int planId, ArrayList<Boolean> trainingDays) {
        this.exerciseProvider = provider;
        this.planId = planId;
        this.trainingDays = trainingDays;
    }

    public LiveData<ArrayList<ArrayList<YogaClass>>> getWeekExercises() {
        return weekExercises;
    }

    public LiveData<ArrayList<DayItem>> getDays() {
        return days;
    }

    public LiveData<Integer> getTodayIndex() {
        return todayIndex;
    }

    public LiveData<String> getHeaderText() {
        return headerText;
    }

    public LiveData<String> getSelectedDayName() {
        return selectedDayName;
    }

    public LiveData<String> getWeatherText() {
        return weatherText;
    }

    public LiveData<String> getWeatherIcon() {
        return weatherIcon;
    }

    @Override
    public void onWeatherLoaded(int temperature) {
        // Below 10 is cold, 10 to 24 mild, 25 and up hot; 18 gives the mild icon and "18°".
        weatherIcon.postValue(temperature < 10 ? "ic_weather_cold" : temperature < 25 ? "ic_weather_mild" : "ic_weather_hot");
        weatherText.postValue(temperature + "°");
    }

    public void loadCurrentWeek() {
        Calendar calendar = Calendar.getInstance();
        int calendarWeekNumber = calendar.get(Calendar.WEEK_OF_YEAR);
        // Maps the week of the year onto cycle weeks 1 to 4: week 10 gives 2, and week 12 gives 0,
        // which becomes 4.
        int weekNumber = calendarWeekNumber % 4;
        if (weekNumber == 0) weekNumber = 4;

        int todayDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Turns Calendar's Sunday=1 to Saturday=7 into Monday=0 to Sunday=6; Sunday gives -1,
        // which becomes 6.
        int todayDayOfMonday = todayDayOfWeek - 2;
        if (todayDayOfMonday < 0) todayDayOfMonday += 7;

        // Where the calendar week starts on another day than Monday (Sunday gives 6 here),
        // WEEK_OF_YEAR has already moved on by that day. Stepping back keeps the day in the same
        // cycle week as the Monday before it.
        int firstDayOfMonday = (calendar.getFirstDayOfWeek() + 5) % 7;
        if (firstDayOfMonday != 0 && todayDayOfMonday >= firstDayOfMonday) {
            weekNumber--;
            if (weekNumber == 0) weekNumber = 4;
        }

        // Each cycle week covers seven cycle days: week 2 spans days 8 to 14.
        int endDay = weekNumber * 7;
        int startDay = endDay - 6;

        loadWeek(startDay, endDay, todayDayOfMonday);

    }

    private void loadWeek(int startDay, int endDay, int todayDayOfMonday) {
        // Gets one list per day from startDay to endDay, with empty lists for rest days, so its
        // indexes match the day rows built below.
        ArrayList<ArrayList<YogaClass>> allDays = new ArrayList<>();
        int loopIndex = 0;         // Tracks position in trainingDays (0-6)

        // --- 1. Load Data (Exercises or Empty List) ---
        for (int i = startDay; i <= endDay; i++, loopIndex++) {
            // trainingDays may hold fewer entries than the week
            if (loopIndex < trainingDays.size() && trainingDays.get(loopIndex)) {
                // For cycle day 8 the repository is asked for day id 21 of this plan.
                int dbDayId = i + idOffset;
                allDays.add(exerciseProvider.loadClasses(dbDayId, planId));
            } else {
                allDays.add(new ArrayList<>());
            }
        }
        weekExercises.postValue(allDays);

        // --- 2. Build Day List ---
        ArrayList<DayItem> list = new ArrayList<>();
        int imageDayIndex = startDay;

        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.setTime(new Date());

        // Adjust to start of week
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        // Moves back to this week's Monday: Sunday steps back six days, and Wednesday (4) steps
        // back two.
        int diff = weekday == Calendar.SUNDAY ? -6 : (Calendar.MONDAY - weekday);
        calendar.add(Calendar.DAY_OF_YEAR, diff);

        // Locale.US gives English day names on any device language, so short names are such as
        // "mo" or "su".
        DateFormat fullFormat = new SimpleDateFormat("EEEE", Locale.US);

        loopIndex = 0; // Reset loop index for the UI generation loop

        for (int dayCount = 0; dayCount < 7; dayCount++, loopIndex++) {
            DayItem item = new DayItem();

            String fullName = fullFormat.format(calendar.getTime());
            String shortName = toShortDayName(fullFormat.format(calendar.getTime()));

            if (dayCount == todayDayOfMonday) {
                selectedDayName.postValue(fullName);
            }

            item.setFullName(fullName);
            item.setShortName(shortName);

            // trainingDays may hold fewer entries than the week
            if (loopIndex < trainingDays.size() && trainingDays.get(loopIndex)) {
                // Uses the same flag test as the exercise loop so images and lists agree; the
                // Monday of cycle week 2 gets images_day_8.jpg.
                item.setImageFile("images_day_" + imageDayIndex + ".jpg");
            } else {
                item.setImageFile("day_off.png");
            }

            item.setDayNumber(idOffset + imageDayIndex);
            list.add(item);

            calendar.add(Calendar.DAY_OF_MONTH, 1);
            imageDayIndex++;
        }
        days.postValue(list);
    }

    public void updateTodayIndex() {
        Calendar calendar = Calendar.getInstance();
        int todayIndexValue = calendar.get(Calendar.DAY_OF_WEEK) - 2;
        if (todayIndexValue < 0) {
            todayIndexValue += 7;
        }

        todayIndex.postValue(todayIndexValue);
    }

    /**
     * Hands itself, as the WeatherListener, to a new fetcher with the coordinates as strings;
     * onWeatherLoaded is where a temperature becomes the posted text and icon.
     */
    public void fetchWeather(double latitude, double longitude) {
        WeatherFetcher fetcher = new WeatherFetcher(this);
        fetcher.fetchWeather(String.valueOf(latitude), String.valueOf(longitude));
    }

    /**
     * Keeps the first two letters in lower case: "Tuesday" gives "tu", and a shorter name is only
     * lower-cased.
     */
    private String toShortDayName(String fullDayName) {
        if (fullDayName.length() >= 2) {
            fullDayName = fullDayName.substring(0, 2);
        }
        return fullDayName.toLowerCase();
    }
}
