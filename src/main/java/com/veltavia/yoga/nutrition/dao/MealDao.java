/*
 * Reads meals from the daysMeal table of the encrypted nutrition database. It can return one meal
 * in full by id, or the title-and-image summaries of all meals for a day number. Each call opens
 * its own connection through DatabaseHelper and closes the cursor, database and helper before
 * returning.
 */
package com.veltavia.yoga.nutrition.dao;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import com.veltavia.yoga.nutrition.database.DatabaseHelper;
import com.veltavia.yoga.nutrition.model.MealItem;

import net.sqlcipher.database.SQLiteDatabase;

public class MealDao {
    Context context;

    public MealDao(Context context) {
        this.context = context;
    }

    public MealItem getMealById(int mealId) {
        MealItem mealItem = null;
        DatabaseHelper mDBHelper = new DatabaseHelper(context);
        SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase("DATABASE_KEY_PLACEHOLDER");
        String select = "SELECT * FROM daysMeal where id='" + mealId + "'";
        Cursor cursor = sqLiteDatabase.rawQuery(select, null);
        // Columns are read by position: 0 is the id, 3 the title, 4 the image, 5 the description
        // and 6 the detail. The last matching row wins, and no match returns null.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String title = cursor.getString(3);
            String image = cursor.getString(4);
            String description = cursor.getString(5);
            String detail = cursor.getString(6);
            mealItem = new MealItem(id, title, image, description, detail);
        }
        cursor.close();
        sqLiteDatabase.close();
        mDBHelper.close();
        return mealItem;
    }

    public ArrayList<MealItem> getMealsByDay(int dayNumber) {
        ArrayList<MealItem> mealItems = new ArrayList<>();
        DatabaseHelper mDBHelper = new DatabaseHelper(context);
        SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase("DATABASE_KEY_PLACEHOLDER");

        String select = "SELECT * FROM daysMeal where day='" + dayNumber + "'";

        Cursor cursor = sqLiteDatabase.rawQuery(select, null);
        // Only id, title and image are read, so the returned items have null description and
        // detail, and an unknown day gives an empty list.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String title = cursor.getString(3);
            String image = cursor.getString(4);
            mealItems.add(new MealItem(id, title, image));
        }
        cursor.close();
        sqLiteDatabase.close();
        mDBHelper.close();
        return mealItems;
    }
}
