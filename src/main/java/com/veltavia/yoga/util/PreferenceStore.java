/*
 * Wraps SharedPreferences. Boolean and int values use the private file "my_yoga_go", while strings
 * use the app's default preferences, so a key written by one group is not seen by the other.
 * Writes go through commit, and getters fall back to the default when no preferences object is
 * returned.
 */
package com.veltavia.yoga.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PreferenceStore {

    private Context context;

    public PreferenceStore(Context context) {
        this.context = context;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // A missing key yields defaultValue.
        SharedPreferences preferences = context.getSharedPreferences("my_yoga_go", Context.MODE_PRIVATE);
        if (preferences != null) {
            return preferences.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * A missing key yields defaultValue. A key stored under another type makes getInt throw
     * ClassCastException.
     */
    public int getInt(String key, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("my_yoga_go", Context.MODE_PRIVATE);
        if (preferences != null) {
            return preferences.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Returns null when the key is absent from the default preferences.
     */
    public String getDefaultString(String key) {
        String value = null;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (preferences != null) {
            value = preferences.getString(key, null);
        }

        return value;
    }

    public boolean putBoolean(String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("my_yoga_go", Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            // commit writes synchronously on the calling thread and reports whether the write
            // succeeded.
            return editor.commit();
        }
        return false;
    }

    public boolean putInt(String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences("my_yoga_go", Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            return editor.commit();
        }
        return false;
    }

    public boolean putDefaultString(String key, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A null or empty key is refused and returns false without writing. A null value removes
        // the key.
        if (preferences != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            return editor.commit();
        }
        return false;
    }
}
