package com.veltavia.yoga.my_class;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veltavia.yoga.db.DatabaseHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Helper class psrviding some functionality to work woth history or other info from database
 * for select,insert,update and delete data
 */
public class HistoryDao {
    /**
     * Row fields filled by getHistoryDataByHour. The day is kept as yyyy-MM-dd text.
     */
    public String date;

    public int exerciseId;
    public String timeDone;
    public int classesCategory;
    public int difficultyCategory;

    public HistoryDao() {
    }

    public HistoryDao(String date, int exerciseId, int classesCategory, int difficultyCategory, String timeDone) {
        super();
        this.date = date;
        this.exerciseId = exerciseId;
        this.classesCategory = classesCategory;
        this.difficultyCategory = difficultyCategory;
        this.timeDone = timeDone;
    }


    /**
     * Returns true when history_data has at least one row dated today for this exercise, class and
     * difficulty. A ParseException propagates if a stored day does not parse.
     */
    public boolean checkExists(Context context, int id_exercise, int id_classes_cat, int id_difficulty_cat) throws ParseException {
        boolean status = false;

        Calendar c = Calendar.getInstance();
        // Every method builds today's key with the same yyyy-MM-dd pattern. This lets stored
        // strings match exactly in the where clauses.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c.getTime());

        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase base = helper.getReadableDatabase();
        Cursor cursor = base.rawQuery(
                "SELECT * FROM history_data where id_exer=" + id_exercise + " and id_classes_cat=" + id_classes_cat + " and id_difficulty_cat=" + id_difficulty_cat
                , null);
        int nr_date = 0;
        while (cursor.moveToNext()) {
            String dbDay = cursor.getString(3);
            Log.e("STATUS_EXIST", " date db=>" + dbDay);
            // Parsing both sides compares calendar days. The day is read from column index 3.
            if (
                    df.parse(formattedDate).equals(df.parse(dbDay))
            ) {

                nr_date = nr_date + 1;
            }

            System.out.println("date " + dbDay + " id exerc " + id_exercise);
        }
        // Each method opens its own helper. It closes the cursor, the database and the helper
        // before returning.
        cursor.close();
        base.close();
        helper.close();
        if (nr_date > 0) status = true;

        return status;

    }

    /**
     * Insert in history a row with today's date for the given exercise
     *
     * @param id_exer
     * @param id_classes_cat
     * @param id_difficulty_cat
     */
    public void insertHistory(Context context, int id_exer, int id_classes_cat, int id_difficulty_cat) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c.getTime());
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase base = helper.getReadableDatabase();
        // The ids are ints and the date comes from the fixed pattern, so they are concatenated
        // into the statement directly.
        String insQuery = "insert  into history (date,id_ex,id_classes_cat,id_difficulty_cat) values('" + formattedDate
                + "'," + id_exer + "," + id_classes_cat + "," + id_difficulty_cat + ")";

        base.execSQL(insQuery);
        base.close();
        helper.close();
    }

    /**
     * Insert for each exercise the time allocated
     *
     * @param id_history        id for the date of exercise done
     * @param exercise_name
     * @param id_classes_cat    id for category of exercise
     * @param id_difficulty_cat id for difficulty of exercise
     * @param id_ex             id of the exercise
     * @param time_done         the time allocated fir this exercise at this moment
     */
    public void insertHistoryData(Context context, int id_history, String exercise_name,
                                  int id_classes_cat, int id_difficulty_cat, int id_ex, String time_done) {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c.getTime());
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase base = helper.getReadableDatabase();
        // The exercise name and time are bound as parameters. The hour column stores only the day,
        // with no time of day.
        String insQuery = "insert into history_data " +
                "(id_history,exercise_name,hour" +
                ",id_classes_cat,id_difficulty_cat,id_exer" +
                ",time_done)" +

                " values(" + id_history + ",?,'" + formattedDate +
                "'," + id_classes_cat + "," + id_difficulty_cat + "," + id_ex +
                ",?)";

        Log.e("Exercise", " Eexercise date save ===>" + formattedDate);
        base.execSQL(insQuery, new Object[]{String.valueOf(exercise_name), String.valueOf(time_done)});
        base.close();
        helper.close();
    }

    /**
     * Update <b>time_done</b> column for a exercise in case that is in today history data
     *
     * @param time_done         the time spent on this exercise
     * @param id_ex             id of the exercise
     * @param id_classes_cat    id category for  exercise
     * @param id_difficulty_cat id difficulty for exercise
     */
    public void updateTimeDone(Context context, String time_done, int id_ex, int id_classes_cat, int id_difficulty_cat) {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String hour = df.format(c.getTime());

        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase base = helper.getReadableDatabase();

        // Only today's row is matched. If there is none, nothing is updated.
        String updateQuery = "update history_data set time_done=?" +
                " where id_exer=" + id_ex + " and hour='" + hour + "' and id_classes_cat=" + id_classes_cat + " and id_difficulty_cat=" + id_difficulty_cat;

        base.execSQL(updateQuery, new Object[]{String.valueOf(time_done)});
        base.close();
        helper.close();

    }

    /**
     * Get the last saved history id for the moment
     *
     * @return int value for last id history
     */
    public int getLastHistoryId(Context context) {
        // Stays 0 when the history table is empty.
        int id = 0;

        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase base = helper.getReadableDatabase();

        Cursor cursor = base.rawQuery(
                "SELECT * FROM history  ORDER BY date(date) DESC LIMIT 1"
                , null);

        while (cursor.moveToNext()) {
            // Column 0 is read as the history id.
            id = cursor.getInt(0);
        }
        cursor.close();
        base.close();
        helper.close();

        return id;
    }

    /**
     * Get the time allocated for a exercise in current moment
     *
     * @param id_ex             id of the exercise
     * @param id_classes_cat    id category for this exercise
     * @param id_difficulty_cat id difficulty for this exercise
     * @return time allocated for this exercise in that day we are
     */

    public long getTimeDone(Context context, int id_ex, int id_classes_cat, int id_difficulty_cat) {

        // If no row matches, this stays empty and Long.parseLong throws NumberFormatException.
        // With several rows, the last one read wins.
        String total_time = "";

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String hour = df.format(c.getTime());

        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase base = helper.getReadableDatabase();

        Cursor cursor = base.rawQuery(
                "SELECT * FROM history_data where id_exer=" + id_ex + " and id_classes_cat=" + id_classes_cat + " and id_difficulty_cat=" + id_difficulty_cat + " and hour='" + hour + "'"
                , null);

        while (cursor.moveToNext()) {
            // Column 7 holds time_done in milliseconds, stored as text.
            total_time = cursor.getString(7);
        }
        cursor.close();
        base.close();
        helper.close();


        return Long.parseLong(total_time);
    }

    /**
     * Get all distinct date exercises order by date descending
     *
     * @return a list String with all distinct date exercises
     */
    public ArrayList<String> getDistinctDates(Context context) {

        ArrayList<String> dateList = new ArrayList<String>();

        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase base = helper.getReadableDatabase();

        Cursor cursor = base.rawQuery(
                "select distinct date from history order by date desc"
                , null);

        while (cursor.moveToNext()) {
            dateList.add(cursor.getString(0));
        }
        cursor.close();
        base.close();
        helper.close();

        return dateList;
    }

    /**
     * Get all exercises data for a specific date param from history data.
     *
     * @param hour yyyy-MM-dd format
     * @return list of all exercises done in that date
     */
    public ArrayList<HistoryDao> getHistoryDataByHour(Context context, String hour) {

        ArrayList<HistoryDao> rows = new ArrayList<HistoryDao>();

        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase base = helper.getReadableDatabase();

        Cursor cursor = base.rawQuery(
                "SELECT * FROM history_data where hour=?"
                , new String[]{String.valueOf(hour)});

        HistoryDao row;
        while (cursor.moveToNext()) {

            // Columns are read by position, so the column order of history_data must stay as
            // created.
            String date = cursor.getString(3);
            int id_ex = cursor.getInt(4);
            int id_classes_cat = cursor.getInt(5);
            int id_difficulty_cat = cursor.getInt(6);
            String time_done = cursor.getString(7);


            row = new HistoryDao(date, id_ex, id_classes_cat, id_difficulty_cat, time_done);

            rows.add(row);

        }
        cursor.close();
        base.close();
        helper.close();


        return rows;
    }


    /**
     * Delete from history data the rows for a specific date param given
     *
     * @param hour yyyy-MM-dd format date
     */
    public void deleteHistoryDataByHour(Context context, String hour) {
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase base = helper.getReadableDatabase();

        String del_query = "delete from history_data where hour=?";

        base.execSQL(del_query, new Object[]{String.valueOf(hour)});
        base.close();
        helper.close();
    }


    /**
     * Delete from history the rows for the specific date given, then its history data rows
     *
     * @param hour yyyy-MM-dd format date
     */
    public void deleteHistoryByDate(Context context, String hour) {
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase base = helper.getReadableDatabase();

        // The history rows are deleted first, then the matching history_data rows. An exception in
        // the second step is swallowed, which leaves that day's history_data rows in place.
        String del_query = "delete from history where date=?";

        base.execSQL(del_query, new Object[]{String.valueOf(hour)});
        base.close();
        helper.close();
        try {
            deleteHistoryDataByHour(context, hour);
        } catch (Exception e) {

        }
    }

    /**
     * Delete from history_data a single row
     *
     * @param id_ex             id of the exercise
     * @param id_classes_cat    id category of this exercise
     * @param id_difficulty_cat id difficulty for this exercise
     * @param hour              yyyy-MM-dd format date
     */

    public void deleteHistoryData(Context context, int id_ex, int id_classes_cat, int id_difficulty_cat, String hour) {
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase base = helper.getReadableDatabase();

        // Removes every matching row for that day, not only one.
        String del_query = "delete from history_data where hour=?" +
                " and  id_exer=" + id_ex + " and  id_classes_cat=" + id_classes_cat + " and id_difficulty_cat=" + id_difficulty_cat;

        base.execSQL(del_query, new Object[]{String.valueOf(hour)});
        base.close();
        helper.close();


    }

}
