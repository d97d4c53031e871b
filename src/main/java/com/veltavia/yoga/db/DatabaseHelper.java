/*
 * Copies a prebuilt SQLite file from the app's assets into the app's databases directory the first
 * time it is needed, and serves it through SQLiteOpenHelper afterwards. createDatabaseIfMissing
 * checks for the file, lets the helper create the directory, then copies the asset over it. The
 * path it checks and the path it writes are built the same way.
 */
package com.veltavia.yoga.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static String databasePath = "";
    public static String databaseName = "yoga_DB.sqlite";
    private static String dataDirPrefix = "/data/data/";
    private static String databasesDir = "/databases/";
    private SQLiteDatabase database;

    private final Context context;


    public DatabaseHelper(Context context) {
        super(context, databaseName, null, 1);
        databasePath = "/data/data/" + context.getPackageName() + "/databases/";
        // From API 17 the directory comes from the application's dataDir. Older releases build it
        // as /data/data/<package>/databases/.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            databasePath = context.getApplicationInfo().dataDir
                    + databasesDir;
        } else {
            databasePath = dataDirPrefix + context.getPackageName()
                    + databasesDir;
        }
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {


    }

    private void copyDatabaseFromAssets() throws IOException {

        OutputStream myOutput;
        byte[] buffer = new byte[1024];
        int length;

        InputStream myInput = context.getAssets().open(databaseName);

        String outFileName = databasePath + databaseName;

        myOutput = new FileOutputStream(outFileName);

        // The loop stops when read returns -1 at end of stream, so a 2500-byte asset is written as
        // 1024, 1024 and 452 bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public boolean databaseExists() {

        File file = new File(databasePath + databaseName);

        return file.exists();
    }

    @Override
    public synchronized void close() {
        if (database != null)
            database.close();
        super.close();
    }


    public boolean createDatabaseIfMissing() throws IOException {

        if (!databaseExists()) {
            // Opening the database through the helper first creates the databases directory and an
            // empty file, which the copy then overwrites.
            this.getReadableDatabase();
            this.close();
            try {
                copyDatabaseFromAssets();
                return true;

            } catch (IOException e) {
                // A failed copy leaves as an Error, not as the declared IOException.
                throw new Error("ErrorCopyingDataBase");
            }
        }
        return false;

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("old version " + oldVersion + "new version " + newVersion);
    }
}
