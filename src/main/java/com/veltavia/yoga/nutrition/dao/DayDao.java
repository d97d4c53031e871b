/*
 * Reads day rows from the days table of the encrypted nutrition database through DatabaseHelper.
 * Each method loads the SQLCipher libraries and opens its own connection with a fixed key. It then
 * maps cursor columns by index into DayItem objects and closes the cursor, database and helper
 * before returning.
 */
package com.veltavia.yoga.nutrition.dao;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import com.veltavia.yoga.nutrition.database.DatabaseHelper;
import com.veltavia.yoga.nutrition.model.DayItem;

import net.sqlcipher.database.SQLiteDatabase;

public class DayDao {
    Context context;

    public DayDao(Context context) {
        this.context = context;
    }

    public ArrayList<DayItem> getDays() {
        SQLiteDatabase.loadLibs(context);
        ArrayList<DayItem> dayItems = new ArrayList<>();
        DatabaseHelper mDBHelper = new DatabaseHelper(context);

        SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase("DATABASE_KEY_PLACEHOLDER");
        sqLiteDatabase.rawExecSQL("PRAGMA rekey = 'DATABASE_KEY_PLACEHOLDER';");
        String select = "SELECT * FROM days";
        Cursor cursor = sqLiteDatabase.rawQuery(select, null);
        while (cursor.moveToNext()) {
            // Columns are read by position: 1 is the day number, 2 the title, 3 the description
            // and 4 the image, while column 0 is skipped; reordering the table's columns breaks
            // this mapping.
            int day = cursor.getInt(1);
            String title = cursor.getString(2);
            String description = cursor.getString(3);
            String image = cursor.getString(4);
            dayItems.add(new DayItem(day, title, description, image));
        }

        // An empty table yields an empty list, not null.
        cursor.close();
        sqLiteDatabase.close();
        mDBHelper.close();
        return dayItems;
    }

    public DayItem getDayById(int dayNumber) {
        DayItem dayItem = null;
        SQLiteDatabase.loadLibs(context);
        DatabaseHelper mDBHelper = new DatabaseHelper(context);
        SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase("DATABASE_KEY_PLACEHOLDER");
        String select = "SELECT * FROM days where day='" + dayNumber + "'";
        Cursor cursor = sqLiteDatabase.rawQuery(select, null);
        // If several rows share the day number the last one wins, and if none match the method
        // returns null.
        while (cursor.moveToNext()) {
            String title = cursor.getString(2);
            String description = cursor.getString(3);
            String image = cursor.getString(4);
            dayItem = new DayItem(dayNumber, title, description, image);
        }

        cursor.close();
        sqLiteDatabase.close();
        mDBHelper.close();
        return dayItem;
    }
}
