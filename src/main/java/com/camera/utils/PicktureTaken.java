package com.camera.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.ixronex.beauty.camera.CameraActivity;
import com.utils.Debug;

/**
 * Turns a shot into the photo the screen showed. The JPEG is decoded at about bitmapWidth wide,
 * turned upright for the camera that took it (a front camera's shot is mirrored back, as its
 * preview shows it) and cut to the preview area the bars leave free:
 * bitmapHeight high, topLayoutHeight below the top of the content, the photo spread over the
 * preview view as the preview shows it. The photo goes to activity.updateRecentImage(bmp, true)
 * on the UI thread, then the preview starts again. Decoding runs on the calling thread (the
 * camera's callback comes on the thread that opened it).
 */
public class PicktureTaken {

	String TAG = "PicktureTaken";
	CameraActivity activity;
	Preview preview;
	String manufacturer, model;
	int bitmapWidth, bitmapHeight, topLayoutHeight;

	public PicktureTaken(CameraActivity activity, Preview preview, String manufacturer, String model,
			int bitmapWidth, int bitmapHeight, int topLayoutHeight) {
		this.activity = activity;
		this.preview = preview;
		this.manufacturer = manufacturer;
		this.model = model;
		this.bitmapWidth = bitmapWidth;
		this.bitmapHeight = bitmapHeight;
		this.topLayoutHeight = topLayoutHeight;
	}

	public void takePickture(byte[] data) {
		final Bitmap bmp = upright(data);
		if (bmp != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.updateRecentImage(bmp, true);
				}
			});
		} else {
			Debug.showLogWithCustomTag(TAG, "no picture from " + manufacturer + " " + model);
		}
		preview.previewStart();
	}

	private Bitmap upright(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, o);
		int width = Math.max(bitmapWidth, 1), shortSide = Math.min(o.outWidth, o.outHeight);
		o.inSampleSize = 1;
		while (shortSide / (o.inSampleSize * 2) >= width) {
			o.inSampleSize *= 2;
		}
		o.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, o);
		if (bmp == null) {
			return null;
		}
		Matrix m = new Matrix();
		m.postRotate(preview.rotation());
		if (preview.isFront()) {
			m.postScale(-1, 1);
		}
		Bitmap up = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
		if (up != bmp) {
			bmp.recycle();
		}
		// The preview view shows the whole picture over its own height; keep the rows the bars
		// leave visible.
		int[] at = new int[2], content = new int[2];
		preview.getLocationInWindow(at);
		activity.findViewById(android.R.id.content).getLocationInWindow(content);
		int viewHeight = preview.getHeight() > 0 ? preview.getHeight()
				: activity.getResources().getDisplayMetrics().heightPixels;
		float s = up.getHeight() / (float) viewHeight;
		int h = Math.min(up.getHeight(), Math.round(bitmapHeight * s));
		int top = Math.max(0, Math.min(up.getHeight() - h, Math.round((topLayoutHeight - at[1] + content[1]) * s)));
		if (h > 0 && h < up.getHeight()) {
			Bitmap cut = Bitmap.createBitmap(up, 0, top, up.getWidth(), h);
			up.recycle();
			up = cut;
		}
		return up;
	}
}
