package com.app;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.utils.Debug;

/**
 * The manifest's application. Its loadAds is the app's hook to an ad service, which is not
 * rebuilt here: this is a plain stand-in that loads nothing over a network and only logs the
 * request.
 */
public class MApplication extends Application {

	public void loadAds(Activity activity, ViewGroup bannerHolder, String bannerId, String fullPageId) {
		Debug.showLogWithCustomTag("MApplication", "ads stand-in: " + activity.getClass().getSimpleName()
				+ " banner " + bannerId + " full page " + fullPageId);
	}
}
