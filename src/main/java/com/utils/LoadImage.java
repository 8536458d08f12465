/*
 * Loads a rounded thumbnail of an image file on a background thread and shows it in an ImageView,
 * with a ProgressBar standing in when no bitmap is available. doInBackground decodes a downsampled
 * copy, cuts a 90 px thumbnail and rounds its corners by 20. onPostExecute then runs on the UI
 * thread and switches which of the two views is visible.
 */
package com.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gl.utils.BitmapUtils;

import java.io.File;

public class LoadImage extends AsyncTask<Object, Void, Bitmap> {

	ProgressBar progressBar;

	private ImageView imv;
	private String path;

	public LoadImage(ImageView imageView , String path, ProgressBar progressBar) {
		this.imv = imageView;
		this.path = path;
		this.progressBar = progressBar;
	}

	@Override
	protected Bitmap doInBackground(Object... arg0) {
		Bitmap bitmap = null;
		File imageFile = new File(path);
		// A missing file leaves bitmap null. The post step then hides the image and keeps the
		// progress bar visible.
		if(imageFile.exists())
			bitmap = BitmapUtils.getRoundedCornerBitmap(BitmapUtils.getImageThumbnail(BitmapUtils.decodeSampledBitmapFromFile(imageFile.getAbsolutePath(), 90, 90), 90), 20);
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// With no path, neither view is touched.
		if(path == null)
		{
			// No image path
			return;
		}
		if(bitmap != null && imv != null){
			imv.setVisibility(View.VISIBLE);
			imv.setImageBitmap(bitmap);
			progressBar.setVisibility(View.GONE);
		}
		else
		{
			imv.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}
}
