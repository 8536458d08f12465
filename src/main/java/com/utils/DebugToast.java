/*
 * Shows short toasts only while the static isDebugToast flag, which starts false, is true. The
 * Activity overload acts like the Context one and is picked when the argument's static type is
 * Activity.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class DebugToast {
	
    public static boolean isDebugToast = false;
    
	public DebugToast() {

	}
	
	public static void showToast(Context context, String mAlertMessage) {
		
		if (isDebugToast) {
			Toast.makeText(context, mAlertMessage, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void showToast(Activity context, String mAlertMessage) {
		
		if (isDebugToast) {
			Toast.makeText(context, mAlertMessage, Toast.LENGTH_SHORT).show();
		}
	}
	
}
