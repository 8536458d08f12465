package com.viewgallery.utils;

/**
 * One image of a gallery grid or list: its file path and whether it is selected.
 */
public class CustomGallery {
	public String sdcardPath;
	public boolean isSeleted = false;
}
