package com.veltavia.yoga.nutrition.database;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Gives access to the SQLCipher database nutritionPlans.db. The file is copied from assets on
 * first use, not built by onCreate.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    //The Android's default system path of your application database.
    private static String databasePath = "";
    private static String databaseName = "nutritionPlans.db";
    private static String databaseDir = "/databases/";
    private static String dataPathPrefix = "/data/data/";
    private SQLiteDatabase database;
    private final Context context;

    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     */
    public DatabaseHelper(Context context) {
        super(context, databaseName, null, 1);


        // API 17 and later take the data directory from ApplicationInfo. Older releases build
        // /data/data/<package>/databases/ from the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            databasePath = context.getApplicationInfo().dataDir + databaseDir;
        } else {
            databasePath = dataPathPrefix + context.getPackageName() + databaseDir;
        }


        this.context = context;
        // SQLCipher's native libraries must be loaded before any database is opened.
        SQLiteDatabase.loadLibs(context);
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring bytestream.
     */
    private void copyDatabase() throws IOException {
        InputStream inputStream = context.getAssets().open(
                databaseName);
        String outFileName = databasePath + databaseName;
        OutputStream outputStream = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the copy.
        while ((length = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
        }

        outputStream.flush();
        outputStream.close();
        inputStream.close();

    }

    /**
     * Check if the database already exist
     *
     * @return true if it exists, false if it doesn't
     */
    public boolean checkDatabase() {

        File file = new File(databasePath + databaseName);
        Log.e("TestDB", "exist ==>" + file.exists());
        return file.exists();

    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     */
    public boolean createDatabase() throws IOException {
        // Returns true only when this call copied the asset, and false when the file was already
        // present.
        boolean dbExist = checkDatabase();
        if (!dbExist) {


            // Opening first creates the databases directory and file, so the FileOutputStream
            // below has a folder to write into. The copy then overwrites that file.
            this.getWritableDatabase("CREATE_DATABASE_KEY_PLACEHOLDER");
            // Closed before copying so no open connection holds the file being replaced.
            this.close();
            try {
                copyDatabase();
                return true;
            } catch (IOException e) {
                // Rethrown as an Error, so callers catching only IOException will not catch it.
                throw new Error("ErrorCopyingDataBase ===>" + e);
            }
        }
        return false;
    }


    @Override
    public synchronized void close() {
        if (database != null)
            database.close();
        super.close();
    }

    /**
     * Empty because schema and data arrive with the asset copy.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs the versions; no migration runs.
        System.out.println("old version " + oldVersion + "new version " + newVersion);
    }
}
