/*
 * Reads and writes single string, boolean and int values in shared preferences, looking up the
 * preferences file again on every call. Missing keys give fixed defaults: an empty string, true
 * for booleans, 0 from getIntPref and -1 from getIntPrefOrMinusOne. Only the last of these lets a
 * caller tell an unset int from a stored zero.
 */
package com.veltavia.yoga.my_class;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every method uses the same private preferences file, "my_body_yoga".
 */
public class PrefsHelper {

	public String getStringPref(Context context, String strPref) {
		SharedPreferences preferences = context.getSharedPreferences(
				"my_body_yoga", Context.MODE_PRIVATE);
		return preferences.getString(strPref, "");
	}

	public boolean getBooleanPref(Context context, String strPref) {
		SharedPreferences preferences = context.getSharedPreferences(
				"my_body_yoga", Context.MODE_PRIVATE);
		// Defaults to true, so a flag reads as on until false has been stored for it.
		return preferences.getBoolean(strPref, true);
	}

	public int getIntPref(Context context, String strPref) {
		SharedPreferences preferences = context.getSharedPreferences(
				"my_body_yoga", Context.MODE_PRIVATE);
		return preferences.getInt(strPref, 0);
	}
	
	public int getIntPrefOrMinusOne(Context context, String strPref) {
		SharedPreferences preferences = context.getSharedPreferences(
				"my_body_yoga", Context.MODE_PRIVATE);
		return preferences.getInt(strPref, -1);
	}

	/**
	 * The put methods take the key, then the value, then the context, whereas the getters take the
	 * context first.
	 */
	public void putStringPref(String strPref, String value, Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"my_body_yoga", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(strPref, value);
		// commit writes synchronously, so each put blocks the calling thread until the value is
		// stored.
		editor.commit();

	}

	public void putBooleanPref(String strPref, boolean value, Context context) {
		final SharedPreferences preferences = context.getSharedPreferences(
				"my_body_yoga", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(strPref, value);
		editor.commit();
	}

	public void putIntPref(String strPref, int value, Context context) {
		final SharedPreferences preferences = context.getSharedPreferences(
				"my_body_yoga", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(strPref, value);
		editor.commit();
	}

}
