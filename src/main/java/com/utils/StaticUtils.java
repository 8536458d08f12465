package com.utils;

public class StaticUtils {
	/**
	 * Store page link; the package name is appended to it.
	 */
	public static final String appLink = "https://play.google.com/store/apps/details?id=";
	/**
	 * Request code of the gallery pick.
	 */
	public static final int FROM_GALLERY = 1;
}
