package com.veltavia.yoga.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class plans database (guides_classes, difficulty_classes_cat, time_video), copied from the
 * asset of the same name when missing, like db.DatabaseHelper.
 */
public class LocalDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "classes_DB.sqlite";

    private final Context context;

    public LocalDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void ensureDatabase() throws IOException {
        File file = context.getDatabasePath(DATABASE_NAME);
        if (file.exists())
            return;
        // Opening creates the databases directory; the copy then replaces the empty file.
        getReadableDatabase();
        close();
        InputStream input = context.getAssets().open(DATABASE_NAME);
        OutputStream output = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
        output.flush();
        output.close();
        input.close();
    }
}
