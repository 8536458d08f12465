package com.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixronex.beauty.camera.R;

public class AUtils {

	/**
	 * Opens this app's page in the store.
	 */
	public static void rate(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(StaticUtils.appLink + activity.getPackageName())));
	}

	/**
	 * Shares the app's store link as text, through the chooser.
	 */
	public static void share(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.text_before_link) + " "
				+ activity.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, StaticUtils.appLink + activity.getPackageName());
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_app_text)));
	}
}
