/*
 * Reads and writes boolean and int settings in the default shared preferences of the context
 * passed in. Each getter returns the caller's default when the key has never been stored, and each
 * save goes through apply, which updates the in-memory values at once and writes them to disk in
 * the background.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Settings kept in the app's default shared preferences under the keys of Constants.
 */
public class PrefUtils {

	private static SharedPreferences getPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getBoolPref(Context context, String key, boolean defaultValue) {
		return getPrefs(context).getBoolean(key, defaultValue);
	}

	public static void saveBooleanPref(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).apply();
	}

	public static int getIntPref(Context context, String key, int defaultValue) {
		return getPrefs(context).getInt(key, defaultValue);
	}

	public static void saveIntPref(Context context, String key, int value) {
		getPrefs(context).edit().putInt(key, value).apply();
	}
}
