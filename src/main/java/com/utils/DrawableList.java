package com.utils;

import android.content.Context;

public class DrawableList {

	/**
	 * Ids of the drawables named prefix + number, count of them: prefix1..prefixCount when
	 * startAtOne, else prefix0..prefix(count-1). A missing name gives 0.
	 */
	public static int[] getImgListFromDrawble(Context context, int count, String prefix, boolean startAtOne) {
		int[] ids = new int[count];
		int first = startAtOne ? 1 : 0;
		for (int i = 0; i < count; i++) {
			ids[i] = context.getResources().getIdentifier(prefix + (first + i), "drawable",
					context.getPackageName());
		}
		return ids;
	}
}
