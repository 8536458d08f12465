package com.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public class DrawPattern {

	/**
	 * Returns a copy of the pattern painted in color, keeping the pattern's alpha, so a black
	 * vignette comes out as a vignette of that color.
	 */
	public static Bitmap getBitmapWithPattern(Bitmap pattern, int color) {
		Bitmap result = Bitmap.createBitmap(pattern.getWidth(), pattern.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		new Canvas(result).drawBitmap(pattern, 0, 0, paint);
		return result;
	}
}
