package com.facebook.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class Utils {

	/**
	 * Makes the context's resources use the given language code, e.g. "en".
	 */
	public static void updateLanguage(Context context, String language) {
		Resources resources = context.getResources();
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.setLocale(new Locale(language));
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}
}
