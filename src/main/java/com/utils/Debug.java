/*
 * Wraps Log.d so that debug logging can be switched off in one place. Every method returns without
 * logging unless the static isDebug flag is true. The overloads append an int, float, boolean,
 * String or Object value to the message by string concatenation. They log either under the shared
 * TAG or under a tag the caller passes.
 */
package com.utils;

import android.util.Log;

public class Debug {
	
    public static String TAG = "";
    /**
     * Starts false, so nothing is logged until some code sets it to true. Each call reads the
     * flag, so a change takes effect at once.
     */
    public static boolean isDebug =false;
    
	public Debug() {
		
	}
	
	public static void showLogWithDefaultTAG(String message) {
		if (isDebug) {
			Log.d(TAG, message);
		}
	}
	
	public static void showLogWithDefaultTAG(String message, int value) {
		if (isDebug) {
			Log.d(TAG, message + value);
		}
	}
	
	public static void showLogWithDefaultTAG(String message, float value) {
		if (isDebug) {
			Log.d(TAG, message + value);
		}
	}
	
	public static void showLogWithDefaultTAG(String message, String value) {
		if (isDebug) {
			Log.d(TAG, message + value);
		}
	}
	
	public static void showLogWithCustomTag(String tag, String message) {
		if (isDebug) {
			Log.d(tag, message);
		}
	}
	
	public static void showLogWithCustomTag(String tag, String message , int value) {
		if (isDebug) {
			Log.d(tag, message + value);
		}
	}
	
	public static void showLogWithCustomTag(String tag, String message, boolean value) {
		if (isDebug) {
			Log.d(tag, message + value);
		}
	}
	
	public static void showLogWithCustomTag(String tag, String message , float value) {
		if (isDebug) {
			Log.d(tag, message + value);
		}
	}
	
	public static void showLogWithCustomTag(String tag, String message , String value) {
		if (isDebug) {
			Log.d(tag, message + value);
		}
	}
	
	public static void showLogWithCustomTag(String tag, Object value) {
		if (isDebug) {
			// Concatenating with an empty string turns a null value into the text null instead of
			// throwing.
			Log.d(tag, value + "");
		}
	}
	
}
