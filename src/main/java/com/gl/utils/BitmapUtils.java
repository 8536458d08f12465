package com.gl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.facebook.utils.LoadBitmap;

/**
 * Bitmap helpers. Decoding and thumbnails are LoadBitmap's.
 */
public class BitmapUtils {

	/**
	 * Null when the file doesn't decode as an image.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		return LoadBitmap.customDecodeFile(path, reqWidth, reqHeight);
	}

	public static Bitmap decodeSampledBitmapFromResource(Context context, int resId, int reqWidth, int reqHeight) {
		return LoadBitmap.decodeSample(context.getResources(), resId, reqWidth, reqHeight);
	}

	public static Bitmap getImageThumbnail(Bitmap bitmap, int size) {
		return LoadBitmap.getImageThumbnail(bitmap, size);
	}

	/**
	 * The corners cut off are transparent. A null bitmap gives null, as getImageThumbnail does.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
		if (bitmap == null)
			return null;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Scales to the given width, keeping the ratio: 400x300 to width 800 gives 800x600.
	 */
	public static Bitmap scaleBitmapWidth(Bitmap bitmap, int width) {
		int height = Math.round((float) bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Scales to the given height, keeping the ratio.
	 */
	public static Bitmap scaleBitmapHeight(Bitmap bitmap, int height) {
		int width = Math.round((float) bitmap.getWidth() * height / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Scales to cover width x height and cuts off the overhang evenly on both sides.
	 */
	public static Bitmap scaleCenterCrop(Bitmap bitmap, int width, int height) {
		float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		float scaledWidth = scale * bitmap.getWidth();
		float scaledHeight = scale * bitmap.getHeight();
		float left = (width - scaledWidth) / 2;
		float top = (height - scaledHeight) / 2;
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(output).drawBitmap(bitmap, null,
				new RectF(left, top, left + scaledWidth, top + scaledHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
		return output;
	}

	/**
	 * Type 2 mirrors left-right; any other type mirrors top-bottom.
	 */
	public static Bitmap flip(Bitmap bitmap, int type) {
		Matrix matrix = new Matrix();
		if (type == 2)
			matrix.preScale(-1, 1);
		else
			matrix.preScale(1, -1);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Turns clockwise by degrees; 90 and -90 swap width and height.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Draws the view into a new width x height bitmap, from its top left corner.
	 */
	public static Bitmap takeScreenShot(View view, String manufacturer, String model, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
