/*
 * Registers the app's database file and two shared-preferences files with Android's key/value
 * backup. requestBackup lets other code tell the backup manager that data changed, so a backup
 * gets scheduled.
 */
package com.veltavia.yoga.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupManager;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;

import com.veltavia.yoga.db.DatabaseHelper;

public class BackupAgent extends BackupAgentHelper {
    static public void requestBackup(Context context) {
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
    }

    @Override
    public void onCreate() {
        // FileBackupHelper resolves the name relative to the app's files directory, so
        // ../databases/ reaches the database folder next to it.
        FileBackupHelper fileBackupHelper = new FileBackupHelper(this, "../databases/" + DatabaseHelper.databaseName);
        addHelper(DatabaseHelper.databaseName, fileBackupHelper);
        String mysettings = "prefs";
        SharedPreferencesBackupHelper sharedPreferencesBackupHelper = new SharedPreferencesBackupHelper(this,
                "my_body_yoga", getPackageName() + "_preferences");
        addHelper(mysettings, sharedPreferencesBackupHelper);
    }
}
