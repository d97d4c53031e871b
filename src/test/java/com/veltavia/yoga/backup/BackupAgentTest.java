/*
 * Checks the backup setup end to end: starting the app marks backup data as changed, the manifest
 * names BackupAgent as the agent, and the agent registers a file helper for the database and a
 * preferences helper for two preference files. Robolectric's setupBackupAgent builds the agent,
 * and the helper map and each helper's file lists are read by reflection.
 */
package com.veltavia.yoga.backup;

import android.app.backup.BackupHelper;
import android.app.backup.BackupManager;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.veltavia.yoga.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupAgentTest {

    @Test
    public void appAsksForABackupOfTheDatabaseAndBothPreferenceFiles() throws Exception {
        AppDriver app = AppDriver.start();
        assertTrue(shadowOf(new BackupManager(app.main)).isDataChanged());

        BackupAgent agent = Robolectric.setupBackupAgent(BackupAgent.class);
        ApplicationInfo info = agent.getPackageManager().getApplicationInfo(agent.getPackageName(), PackageManager.GET_META_DATA);
        assertEquals(BackupAgent.class.getName(), info.backupAgentName);

        // mHelpers is keyed by the name each helper was added under, which the two lookups below
        // use.
        Map<String, BackupHelper> helpers = ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
        FileBackupHelper db = (FileBackupHelper) helpers.get("yoga_DB.sqlite");
        String[] files = ReflectionHelpers.getField(db, "mFiles");
        // FileBackupHelper resolves names against the files directory, so the stored name must
        // lead from there to the database path; canonical paths compare after resolving any
        // relative steps.
        File named = new File(agent.getFilesDir(), files[0]);
        assertTrue(named.exists()); // the database the app set up at start
        assertEquals(agent.getDatabasePath("yoga_DB.sqlite").getCanonicalPath(), named.getCanonicalPath());

        SharedPreferencesBackupHelper prefs = (SharedPreferencesBackupHelper) helpers.get("prefs");
        assertEquals(Arrays.asList("my_body_yoga", "com.veltavia.yoga_preferences"),
                Arrays.asList((String[]) ReflectionHelpers.getField(prefs, "mPrefGroups")));
    }
}
