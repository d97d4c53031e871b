/*
 * Reads yoga class rows for a category and a difficulty, expands them into an ordered playlist of
 * exercise entries with video names and durations, and lists the English difficulty categories.
 * loadClasses collects exercise ids with their difficulty, group and recurrence code.
 * buildWorkoutList looks each id up in the exercises table of DatabaseHelper's database, places
 * repeats according to the recurrence code, and fills each entry's time from the local time_video
 * table by video name. Each method opens its own helpers and closes them before returning. Columns
 * are read by position, so the code depends on the column order of each table.
 */
package com.veltavia.yoga.extra.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veltavia.yoga.data.local.LocalDatabaseHelper;
import com.veltavia.yoga.db.DatabaseHelper;
import com.veltavia.yoga.my_class.ClassCategory;
import com.veltavia.yoga.my_class.YogaClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ExerciseRepository {

    /**
     * Used to open the database helpers on every call.
     */
    Context context;

    public ExerciseRepository(Context context) {
        this.context = context;
    }

    /**
     * Rows come back in the order the query yields them, and that order drives the playlist order
     * built by buildWorkoutList.
     */
    public ArrayList<YogaClass> loadClasses(int idCategory, int idDifficulty) {

        Log.d("TestWorkPPP", "id_cl ->" + idCategory + " id_type->" + idDifficulty);

        ArrayList<YogaClass> listItems = new ArrayList<>();

        LocalDatabaseHelper helper = new LocalDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();

        // The ids are concatenated into the SQL as plain ints.
        Cursor cursor = db.rawQuery(
                "select * from guides_classes where id_classes_cat=" + idCategory +
                        " and id_dificulty_classes_cat=" + idDifficulty,
                null
        );

        while (cursor.moveToNext()) {

            // Columns 3 to 6 hold the exercise id, difficulty, group and recurrence code; the code
            // is stored as sessionType and read back as the recurrence in buildWorkoutList.
            int id_exercise = cursor.getInt(3);
            int difficulty = cursor.getInt(4);
            int group = cursor.getInt(5);
            int sessionType = cursor.getInt(6);

            YogaClass item = new YogaClass(id_exercise, difficulty, group, sessionType);
            listItems.add(item);
        }

        // Closed before buildWorkoutList, which opens its own connections.
        cursor.close();
        db.close();
        helper.close();

        for (YogaClass item : listItems) {
            Log.e("ItemClass", "Item==>" + item.exerciseName);
        }

        return buildWorkoutList(context, listItems);
    }

    /**
     * Column 2 of each English difficulty row, as a string; it runs the same query as
     * getDifficultyDetails and getDifficultyNames.
     */
    public ArrayList<String> getDifficultyIds() {

        ArrayList<String> items = new ArrayList<>();

        LocalDatabaseHelper helper = new LocalDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = db.rawQuery(
                "select * from difficulty_classes_cat where lang='en' ",
                null
        );

        while (cursor.moveToNext()) {
            String id_category = String.valueOf(cursor.getInt(2));
            items.add(id_category);
        }

        cursor.close();
        db.close();
        helper.close();

        return items;
    }

    public ArrayList<ClassCategory> getDifficultyDetails() {

        ArrayList<ClassCategory> list = new ArrayList<>();

        LocalDatabaseHelper helper = new LocalDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = db.rawQuery(
                "select * from difficulty_classes_cat where lang='en' ",
                null
        );

        while (cursor.moveToNext()) {
            // Column 4 is passed as both the name and the details; the id comes from column 2.
            String category = cursor.getString(4);
            int id = cursor.getInt(2);
            String details = cursor.getString(4);

            ClassCategory item = new ClassCategory(category, details, id);
            list.add(item);
        }

        cursor.close();
        db.close();
        helper.close();

        return list;
    }

    /**
     * Recurrence code 1 adds one entry, and 2 adds two consecutive entries. Codes 3 and 4 add an
     * entry now and a copy 2 or 4 order slots later; both wait in pending until a later code 1 or
     * 2 item, or a code 3 item after a code 4 batch, appends the batch sorted by order. Order
     * numbers start at 1, and each flush skips the slots the delayed copies took. For example,
     * codes 1, 3, 1 give orders 1, 2, 4, 5.
     */
    public ArrayList<YogaClass> buildWorkoutList(Context context, ArrayList<YogaClass> items) {

        ArrayList<YogaClass> listClasses = new ArrayList<>();
        ArrayList<YogaClass> pending = new ArrayList<>();

        // These flags record which spacing the pending batch used, and that decides how many slots
        // a flush skips.
        boolean pendingTwoApart = false;
        boolean pendingFourApart = false;
        // Next order number to hand out; it grows by one for each enabled exercise row, plus the
        // slots skipped at flushes.
        int order_main = 1;

        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();

        for (int i = 0; i < items.size(); i++) {

            int id_exercise = items.get(i).exerciseId;
            int difficulty = items.get(i).difficulty;
            int group = items.get(i).group;
            int recurrence = items.get(i).sessionType;

            // An id can match several rows, and every enabled one is added.
            Cursor cursor = db.rawQuery(
                    "select * from exercises where lang='en' and id_exercise=" + id_exercise + " ",
                    null
            );

            while (cursor.moveToNext()) {

                int id_item = cursor.getInt(2);
                String name = cursor.getString(3);
                String details = cursor.getString(4);
                int enabled = cursor.getInt(7);

                // Rows whose column 7 is not 1 are skipped and do not advance order_main.
                if (enabled == 1) {

                    if (recurrence == 1) {

                        if (pendingTwoApart) {
                            // Sorting by order interleaves the copies of consecutive delayed
                            // exercises: pending 2, 4, 3, 5 is appended as 2, 3, 4, 5.
                            // Collections.sort is stable, so equal orders keep their insertion
                            // order.
                            Collections.sort(pending, new Comparator<YogaClass>() {
                                public int compare(YogaClass a, YogaClass b) {
                                    return Integer.valueOf(a.order)
                                            .compareTo(Integer.valueOf(b.order));
                                }
                            });

                            listClasses.addAll(pending);
                            pending.clear();
                            // Moves past the two slots that the delayed copies of a code 3 batch
                            // occupied.
                            order_main++;
                            order_main++;
                            pendingTwoApart = false;
                        }

                        if (pendingFourApart) {
                            Collections.sort(pending, new Comparator<YogaClass>() {
                                public int compare(YogaClass a, YogaClass b) {
                                    return Integer.valueOf(a.order)
                                            .compareTo(Integer.valueOf(b.order));
                                }
                            });

                            listClasses.addAll(pending);
                            pending.clear();
                            // Moves past the four slots that a code 4 batch spans.
                            order_main++;
                            order_main++;
                            order_main++;
                            order_main++;
                            pendingFourApart = false;
                        }

                        // The video name is the id plus a copy suffix, _0 or _1, and the duration
                        // lookup below matches on it.
                        listClasses.add(new YogaClass(
                                id_item, name, details, order_main, difficulty,
                                group, id_item + "_" + 0, 0
                        ));

                    } else if (recurrence == 2) {

                        if (pendingTwoApart) {
                            Collections.sort(pending, new Comparator<YogaClass>() {
                                public int compare(YogaClass a, YogaClass b) {
                                    return Integer.valueOf(a.order)
                                            .compareTo(Integer.valueOf(b.order));
                                }
                            });

                            listClasses.addAll(pending);
                            pending.clear();
                            order_main++;
                            order_main++;
                            pendingTwoApart = false;
                        }

                        if (pendingFourApart) {
                            Collections.sort(pending, new Comparator<YogaClass>() {
                                public int compare(YogaClass a, YogaClass b) {
                                    return Integer.valueOf(a.order)
                                            .compareTo(Integer.valueOf(b.order));
                                }
                            });

                            listClasses.addAll(pending);
                            pending.clear();
                            order_main++;
                            order_main++;
                            order_main++;
                            order_main++;
                            pendingFourApart = false;
                        }

                        if (id_item != 8) {

                            listClasses.add(new YogaClass(
                                    id_item, name, details, order_main, difficulty,
                                    group, id_item + "_" + 0, 0
                            ));
                            // The second copy takes the next order number, so the two play back to
                            // back.
                            order_main++;

                            listClasses.add(new YogaClass(
                                    id_item, name, details, order_main, difficulty,
                                    group, id_item + "_" + 1, 0
                            ));

                        } else {

                            // Item 8 gets two entries that both use the _0 suffix, so both take
                            // the _0 duration.
                            listClasses.add(new YogaClass(
                                    id_item, name, details, order_main, difficulty,
                                    group, id_item + "_" + 0, 0
                            ));
                            order_main++;

                            listClasses.add(new YogaClass(
                                    id_item, name, details, order_main, difficulty,
                                    group, id_item + "_" + 0, 0
                            ));
                        }

                    } else if (recurrence == 3) {

                        // Only a pending four-apart batch is flushed here; pending two-apart items
                        // stay, and the new ones join them.
                        if (pendingFourApart) {
                            Collections.sort(pending, new Comparator<YogaClass>() {
                                public int compare(YogaClass a, YogaClass b) {
                                    return Integer.valueOf(a.order)
                                            .compareTo(Integer.valueOf(b.order));
                                }
                            });

                            listClasses.addAll(pending);
                            pending.clear();
                            order_main++;
                            order_main++;
                            order_main++;
                            order_main++;
                            pendingFourApart = false;
                        }

                        pending.add(new YogaClass(
                                id_item, name, details, order_main, difficulty,
                                group, id_item + "_" + 0, 0
                        ));

                        // Second copy, two slots later; the slot in between goes to the next
                        // item's entry.
                        pending.add(new YogaClass(
                                id_item, name, details, order_main + 2, difficulty,
                                group, id_item + "_" + 1, 0
                        ));

                        pendingTwoApart = true;

                    } else if (recurrence == 4) {

                        // No flush happens here, so any pending batch keeps growing.
                        pending.add(new YogaClass(
                                id_item, name, details, order_main, difficulty,
                                group, id_item + "_" + 0, 0
                        ));

                        pending.add(new YogaClass(
                                id_item, name, details, order_main + 4, difficulty,
                                group, id_item + "_" + 1, 0
                        ));

                        pendingFourApart = true;
                    }

                    // Advances once for every enabled row, including rows with a recurrence code
                    // outside 1 to 4, which add nothing.
                    order_main++;
                }
            }

            cursor.close();
        }

        // Durations come from the local database, while the exercise rows came from
        // DatabaseHelper's.
        LocalDatabaseHelper helper_time = new LocalDatabaseHelper(context);
        SQLiteDatabase db_time = helper_time.getReadableDatabase();

        for (int i = 0; i < listClasses.size(); i++) {

            YogaClass item = listClasses.get(i);

            Cursor cursor = db_time.rawQuery(
                    "select * from time_video where name_video='"
                            + listClasses.get(i).videoName + "' ",
                    null
            );

            // If several time_video rows match, the last one wins; with none, the time stays 0.
            while (cursor.moveToNext()) {

                int time = cursor.getInt(2);

                // Each entry is replaced through the full constructor, keeping every field except
                // the time.
                YogaClass updated = new YogaClass(
                        item.exerciseId,
                        item.exerciseName,
                        item.exerciseDescription,
                        item.order,
                        item.difficulty,
                        item.group,
                        item.videoName,
                        time
                );

                listClasses.set(i, updated);
            }

            cursor.close();
        }

        db_time.close();
        // SQLiteOpenHelper.close also closes db, the DatabaseHelper connection opened above.
        helper.close();
        helper_time.close();

        return listClasses;
    }

    /**
     * Column 4 of each English difficulty row, from the same query as getDifficultyIds.
     */
    public ArrayList<String> getDifficultyNames() {

        ArrayList<String> items = new ArrayList<>();

        LocalDatabaseHelper helper = new LocalDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = db.rawQuery(
                "select * from difficulty_classes_cat where lang='en' ",
                null
        );

        while (cursor.moveToNext()) {
            String category = cursor.getString(4);
            items.add(category);
        }

        cursor.close();
        db.close();
        helper.close();

        return items;
    }
}
