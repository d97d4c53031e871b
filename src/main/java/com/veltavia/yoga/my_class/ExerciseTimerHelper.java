/*
 * Helpers for an exercise player built on a playlist of YogaClass items. They compute exercise
 * durations and progress values, look up exercise names and other strings by resource name, and
 * show an exit confirmation dialog. They also record time spent into the history tables through
 * HistoryDao. The save methods call checkExists first, which decides between adding to today's
 * history_data row and inserting a new history and history_data pair. Every method uses the
 * Context given to the constructor except getTimerTextSize, which takes its own.
 */
package com.veltavia.yoga.my_class;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.veltavia.yoga.R;

import java.util.ArrayList;

public class ExerciseTimerHelper {
    Context context;
    /**
     * Milliseconds per difficulty step; getExerciseDuration multiplies an item's difficulty by
     * this value.
     */
    int millisPerUnit = AppConfig.PREVIEW_LIMIT * 1000;

    public ExerciseTimerHelper(Context context) {
        this.context = context;
    }

    /**
     * A nonzero difficulty gives difficulty * millisPerUnit; difficulty 0 falls back to group
     * minutes, e.g. group 2 gives 2 * 60 * 1000 = 120000 ms.
     */
    private int getExerciseDuration(int position, ArrayList<YogaClass> playlist) {
        return playlist.get(position).difficulty != 0 ?
                playlist.get(position).difficulty * millisPerUnit : playlist.get(position).group * 60 * 1000;
    }

    /**
     * Neither back nor an outside touch closes the dialog, so the callback hears only from the two
     * buttons: true for OK, false for cancel, each followed by dismiss.
     */
    public void showExitDialog(OnBooleanValueListener exitCallback) {
        // Create the dialog
        Dialog dialog = new Dialog(context, R.style.ActivityDialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_exit_body);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView footer = dialog.findViewById(R.id.footer_txt);
        Button okBtn = dialog.findViewById(R.id.ok_exit);
        Button cancelBtn = dialog.findViewById(R.id.cancel_exit);

        // Set click listeners
        okBtn.setOnClickListener(v -> {
            exitCallback.onValueChanged(true);
            dialog.dismiss();
        });
        cancelBtn.setOnClickListener(v -> {
            exitCallback.onValueChanged(false);
            dialog.dismiss();
        });
        // Show the dialog
        dialog.show();
    }

    /**
     * getIdentifier returns 0 for an unknown key and getString then throws; the catch turns a
     * missing exerciseName<id> into an empty string.
     */
    public String getExerciseName(int exerciseId) {
        Log.e("Locale", "Locale key==>" + "exerciseName" + exerciseId);
        Resources resources = context.getResources();
        try {
            return resources.getString(resources.getIdentifier("exerciseName" + exerciseId, "string", context.getPackageName()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A videoName ending in 1 marks the second side, so the localized secondSideKey text is
     * appended. An empty videoName makes substring throw, and a missing name resource throws
     * through getExerciseNameString.
     */
    public String getExerciseTitle(int position, ArrayList<YogaClass> playlist) {
        String suffix = playlist.get(position).videoName.substring(playlist.get(position).videoName.length() - 1, playlist.get(position).videoName.length());
        return suffix.equals("1") ? (getExerciseNameString(playlist.get(position).exerciseId) + " " +
                context.getString(R.string.secondSideKey)) : getExerciseNameString(playlist.get(position).exerciseId);
    }

    public String getSideLabel(int position, ArrayList<YogaClass> playlist) {
        // Last character of the video name marks the side
        String videoName = playlist.get(position).videoName;
        return videoName.substring(videoName.length() - 1, videoName.length());
    }

    /**
     * Unlike getExerciseName, this lets the lookup exception escape when no exerciseName<id>
     * string exists.
     */
    public String getExerciseNameString(int exerciseId) {
        Log.e("Locale", "Locale key==>" + "exerciseName" + exerciseId);
        Resources resources = context.getResources();
        return resources.getString(resources.getIdentifier("exerciseName" + exerciseId, "string", context.getPackageName()));
    }

    /**
     * Returns 0 when no such string resource exists.
     */
    public int getExerciseNameId(int exerciseId) {
        return context.getResources().getIdentifier("exerciseName" + exerciseId, "string",
                context.getPackageName());
    }

    public String getLocalizedByKey(String key) {
        Log.e("Locale", "Locale key==>" + key);
        Resources resources = context.getResources();
        try {
            return resources.getString(resources.getIdentifier(key, "string", context.getPackageName()));
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Any failure inside HistoryDao.checkExists, such as a stored date that does not parse, is
     * logged and reported as false. The save methods then take the insert branch.
     */
    public boolean checkExists(int exerciseId, int classesCategory, int difficultyCategory) {
        boolean status = false;
        HistoryDao historyDao = new HistoryDao();
        try {
            status = historyDao.checkExists(context, exerciseId,
                    classesCategory, difficultyCategory);

        } catch (Exception e) {
            Log.e("Error", "Status get exist failed ==>" + e);
        }
        return status;
    }

    /**
     * Group 1 takes size_timer_down_text and every other group takes the _count dimension; 14f is
     * returned if the lookup throws.
     */
    public float getTimerTextSize(Context context, int group) {
        try {
            return group != 1 ? context.getResources().getDimension(R.dimen.size_timer_down_text_count) :
                    context.getResources().getDimension(R.dimen.size_timer_down_text);
        } catch (Exception e) {
            return 14f;
        }
    }

    /**
     * Values are counted in ticks of timer_interval/1000, so a timer_interval below 1000 makes the
     * divisor 0 and the division throws. Example with timer_interval 1000, duration 60000,
     * currentTime 45000 and exerciseTimes 10000: primary gives diff 15000 + counter 10000 = 25000,
     * and secondary gives 10000 + 60000 = 70000.
     */
    public int computeProgress(long currentTime,
                               String typeCurrentTime,
                               long timer_interval, ArrayList<YogaClass> playlist,
                               ArrayList<Integer> exerciseTimes,
                               int position) {
        int time = (int) (timer_interval / 1000);
        int diff = (getExerciseDuration(position, playlist)
                - (int) currentTime) / time;
        int counter = (exerciseTimes.get(position) / time);
        int progress = counter + (getExerciseDuration(position, playlist) / time);
        int primaryProgress = typeCurrentTime.equals("primary") ? diff + counter : 0;
        progress = typeCurrentTime.equals("secondary") ? progress : primaryProgress;
        // primary_init is tested last, so it overrides both earlier choices and yields counter
        // alone (10000 in the example above). Any type other than the three gives 0.
        progress = typeCurrentTime.equals("primary_init") ? counter : progress;
        return progress;
    }

    /**
     * Only EXERCISE mode records time; the rest matches saveTime but reads the item from the
     * playlist.
     */
    public void saveTimeIfExercise(long currentTime, int position, int timer_interval,
                                   String playMode, ArrayList<YogaClass> playlist, int classesCategory,
                                   int difficultyCategory) {
        HistoryDao historyDao = new HistoryDao();
        // Saves only in "EXERCISE" mode.
        if (playMode.equals("EXERCISE")) {
            Log.e("Save_Time", "SAve Time acces time2==>" + timer_interval
                    + ", milis_jos_progress===>" + currentTime);

            String exName = playlist.get(position).exerciseName;
            int exId = playlist.get(position).exerciseId;

            boolean status_exist = checkExists(playlist.get(position).exerciseId, classesCategory, difficultyCategory);
            // Time spent is the interval minus what remains, e.g. 30000 - 12000 = 18000 ms. The
            // entry is skipped when that is 3000 ms or less, or when currentTime is exactly 0.
            long myTimeToSave = timer_interval - currentTime;

            if (myTimeToSave > 3000 && currentTime != 0) {
                // Less than 200 ms left counts as the full interval, e.g. 150 remaining of 30000
                // records 30000.
                if (currentTime < 200) {
                    myTimeToSave = timer_interval;
                }

                if (status_exist) {
                    Log.e("Save_time", "Save to exercise exist===>");
                    long savedTime = historyDao.getTimeDone(context, exId, classesCategory, difficultyCategory);

                    // Adds to today's stored total for the same exercise, category and difficulty.
                    long totalTime = savedTime + myTimeToSave;
                    historyDao.updateTimeDone(context, String.valueOf(totalTime), exId, classesCategory, difficultyCategory);
                } else {
                    Log.e("Save_time", "Save to exercise <NOT>exist ===>");
                    // insertHistory must run first, so that getLastHistoryId, which returns the
                    // history row with the latest date, can supply the id that the new
                    // history_data row links to.
                    historyDao.insertHistory(context, exId, classesCategory, difficultyCategory);

                    //Get the last_id for history
                    int last_id = historyDao.getLastHistoryId(context);
                    //Insert for each history the exercise(id,name,time)
                    historyDao.insertHistoryData(context, last_id, exName, classesCategory, difficultyCategory, exId, String.valueOf(myTimeToSave));
                }
            }
        }
    }

    /**
     * Same rules as saveTimeIfExercise for a single item, without the play-mode check.
     */
    public void saveTime(long currentTime, long timer_interval, YogaClass item, int classesCategory,
                         int difficultyCategory) {
        HistoryDao historyDao = new HistoryDao();

        boolean status_exist = false;
        long myTimeToSave = 0;
        Log.d("Save_time", "SAve Time acces time2==>" + timer_interval
                + ", milis_jos_progress===>" + currentTime);

        String exName = item.exerciseName;
        int exId = item.exerciseId;

        status_exist = checkExists(exId, classesCategory, difficultyCategory);
        myTimeToSave = timer_interval - currentTime;
        if (myTimeToSave > 3000 && currentTime != 0) {
            if (currentTime < 200) {
                myTimeToSave = timer_interval;
            }
            Log.d("Save_time", "myTimeToSave" + myTimeToSave);
            if (status_exist) {
                Log.d("Save_time", "Save to exercise exist===>");
                long savedTime = historyDao.getTimeDone(context, exId, classesCategory, difficultyCategory);

                long totalTime = savedTime + myTimeToSave;
                historyDao.updateTimeDone(context, String.valueOf(totalTime), exId, classesCategory, difficultyCategory);
            } else {
                Log.d("Save_time", "Save to exercise <NOT>exist ===>");
                historyDao.insertHistory(context, exId, classesCategory, difficultyCategory);

                //Get the last_id for history
                int last_id = historyDao.getLastHistoryId(context);
                //Insert for each history the exercise(id,name,time)
                historyDao.insertHistoryData(context, last_id, exName, classesCategory, difficultyCategory, exId, String.valueOf(myTimeToSave));
            }

        }
    }
}
