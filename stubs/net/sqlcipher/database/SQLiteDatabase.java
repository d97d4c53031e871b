/*
 * Stand-in for net.sqlcipher.database.SQLiteDatabase (SQLCipher): SQLCipher's native libraries
 * are built for Android devices and cannot load on this JVM, so this hands every call on to a
 * plain android.database.sqlite.SQLiteDatabase. There is no encryption: the passwords the app
 * passes are ignored and the database files are plain SQLite. Only the members the app calls.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

public class SQLiteDatabase {

    /** Type of SQLiteOpenHelper's factory parameter only; the app passes null. */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase database;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /** SQLCipher loads its native libraries here; plain SQLite needs none. */
    public static void loadLibs(Context context) {
    }

    /** Runs the statement; the key pragmas (key, rekey) are skipped, as the file is not encrypted. */
    public void rawExecSQL(String sql) {
        String statement = sql.trim().toLowerCase();
        if (statement.startsWith("pragma key") || statement.startsWith("pragma rekey")) {
            return;
        }
        database.execSQL(sql);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    public void close() {
        database.close();
    }
}
