/*
 * Holds shared string keys as public static fields. They are not final, so any assignment changes
 * the key that every reader uses from then on.
 */
package com.utils;

public class Constants {
	public static String filterKey = "filterId";
	public static String isOriginal = "isOriginal";
	public static String imagePath = "imagePath";
	public static String folderPath = "folderPath";
	
	public static String toneApp = "toneEffect";
	public static String analogFilterApp = "analogEffect";
	
	public static String startUpScreen = "isHome";
	public static String albumName = "albumName";
	public static String imageQuality = "imageQuality";
	public static String saveFormat = "saveFormat";
	public static String savedImgLayout = "isGridList";
}
