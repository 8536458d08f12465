package com.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Window size of the last activity passed to setContext, which every screen calls in onCreate
 * before sizing its views.
 */
public class LayoutUtils {
	static int windowWidth, windowHeight;

	public static void setContext(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		windowWidth = metrics.widthPixels;
		windowHeight = metrics.heightPixels;
	}

	public static int getWindowWidth() {
		return windowWidth;
	}

	public static int getWindowHeight() {
		return windowHeight;
	}

	public static void setX(View view, float x) {
		view.setX(x);
	}

	public static void setXY(View view, float x, float y) {
		view.setX(x);
		view.setY(y);
	}
}
