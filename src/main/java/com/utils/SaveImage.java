/*
 * Writes bitmaps into a named directory and offers delete, lookup and share helpers. The directory
 * is on external storage when that is mounted writable, and otherwise in app-private storage.
 * getFilePath and the other path helpers repeat this same choice, then append the file name and
 * extension. SaveImageFile is the core writer; the gallery, temporary and overwrite variants only
 * shape the file name before calling it. The last written path is kept in the static imagePath,
 * and temporary names use the static counter, so both are shared across the process.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveImage {

	/**
	 * Suffix for saveTemporaryImage names. It starts at 1 and rises after each call that does not
	 * throw.
	 */
	static int count = 1;
	String dirName;
	String saveFilePath;
	/**
	 * Absolute path of the last saved file, or null after a write failed with an IOException.
	 */
	public static String imagePath;
	static String timeStamp;

	// Saves the bitmap as a file in the given directory. A failed write clears imagePath and is
	// thrown to the caller.
	public static void SaveImageFile(Context ctx, Bitmap bmp,
			String filePathName, String dirName, String extension,
			CompressFormat format, int ImageQuality, boolean recyleBmp) throws IOException {
		FileOutputStream outputStream = null;
		try {
			// getFilePath makes the directory when it is missing, so the write below does not
			// depend on the folder already existing.
			File file = new File(getFilePath(ctx, filePathName, extension,
					dirName));
			if (file.exists())
				file.delete();

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The image is compressed into memory first and written to the file in one call.
			// ImageQuality goes to Bitmap.compress, which reads 0 to 100 for lossy formats.
			bmp.compress(format, ImageQuality, stream);
			outputStream = new FileOutputStream(
					getFilePath(ctx, filePathName, extension, dirName));
			outputStream.write(stream.toByteArray());

			// Only saves outside the temp directory send a media-scanner broadcast.
			if (!dirName.equals("temp")) {
				File saveFileGallery = new File(getFilePath(ctx,
						filePathName, extension, dirName));
				imagePath = getFilePath(ctx, filePathName, extension,
						dirName);
				galleryIntent(saveFileGallery, ctx);
			} else {
				imagePath = getFilePath(ctx, filePathName, extension,
						dirName);
			}

		} catch (IOException e) {
			imagePath = null;
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed, and the bitmap recycled if asked, even on failure. After
			// recycling, the caller must not use bmp again.
			if (outputStream != null)
				outputStream.close();
			if (recyleBmp)
				bmp.recycle();
		}
	}

	public static void saveInGalleryImage(Context ctx, Bitmap bmp,
			String filePathName, String dirName, String extension,
			CompressFormat format, int quality, boolean recycle)
			throws IOException {
		// Gives names such as /photo_ followed by the eight-digit date, an underscore and the
		// six-digit time. Two saves in the same second share a name, so the earlier file is
		// deleted and replaced.
		timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		SaveImageFile(ctx, bmp, File.separator + filePathName + "_"
				+ timeStamp, dirName, extension,
				format, quality, recycle);
	}

	private static void galleryIntent(File saveFileGallery, Context ctx) {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(Uri.fromFile(saveFileGallery));
		ctx.sendBroadcast(mediaScanIntent);
	}

	public static void saveTemporaryImage(Context ctx, Bitmap bmp,
			String filePathName, String dirName, String extension,
			CompressFormat format, int quality, boolean recycle)
			throws IOException {
		// Example: with count 3 and filePathName edit, the file becomes /edit3 plus the extension,
		// and count becomes 4.
		SaveImageFile(ctx, bmp, File.separator + filePathName + count,
				dirName, extension, format, quality, recycle);
		count++;
	}

	public static void overwriteTemporaryImage(Context ctx, Bitmap bmp,
			String filePathName, String dirName, String extension,
			CompressFormat format, int quality, boolean recycle)
			throws IOException {
		// No counter or timestamp is added, so each call replaces the same file.
		SaveImageFile(ctx, bmp, File.separator + filePathName,
				dirName, extension, format, quality, recycle);
	}

	/**
	 * Returns true only for MEDIA_MOUNTED. A read-only mount counts as unavailable, so the helpers
	 * fall back to internal storage.
	 */
	public static boolean isExternalStorageAvailable() {
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else
			if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}

		if (mExternalStorageAvailable == true
				&& mExternalStorageWriteable == true)
			return true;
		else
			return false;
	}

	// Deletes one file from the given folder
	public static void deleteFile(Context ctx, String filePath, String dirName) {
		File appDirectory;
		if (isExternalStorageAvailable()) {
			String paths = Environment.getExternalStorageDirectory()
					.getPath();
			appDirectory = new File(paths, dirName);
		} else {
			ContextWrapper cw = new ContextWrapper(ctx);
			cw.getFilesDir().getPath(); // internal storage path
			// Context.getDir creates the private directory when it is absent, so on this branch
			// the exists check below always passes.
			appDirectory = cw.getDir(dirName, Context.MODE_PRIVATE);
		}
		if (appDirectory.exists()) {
			File file = new File(appDirectory, filePath);
			file.delete();
		}
	}

	// Deletes one directory
	public static void deleteDirectory(Context ctx, String dirName) {
		File appDirectory;
		if (isExternalStorageAvailable()) {
			String paths = Environment.getExternalStorageDirectory()
					.getPath();
			appDirectory = new File(paths, dirName);
		} else {
			ContextWrapper cw = new ContextWrapper(ctx);
			cw.getFilesDir().getPath(); // internal storage path
			appDirectory = cw.getDir(dirName, Context.MODE_PRIVATE);
		}
		if (appDirectory.exists()) {
			// File.delete removes a directory only when it is empty; deleteDirectory(File) clears
			// the contents first.
			appDirectory.delete();
		}
	}

	/**
	 * Deletes children depth-first, because a directory must be empty before File.delete can
	 * remove it.
	 */
	public static void deleteDirectory(File file) {
		if (file.exists()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteDirectory(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		file.delete();
	}

	/**
	 * Returns the directory path, a slash, filePath, a dot and the extension. It creates the
	 * directory when missing, so even a lookup has that side effect.
	 */
	public static String getFilePath(Context ctx, String filePath,
			String extension, String dirName) {
		File appDirectory;
		if (isExternalStorageAvailable()) {
			String paths = Environment.getExternalStorageDirectory()
					.getPath();
			appDirectory = new File(paths, dirName);
		} else {
			ContextWrapper cw = new ContextWrapper(ctx);
			cw.getFilesDir().getPath(); // internal storage path
			appDirectory = cw.getDir(dirName, Context.MODE_PRIVATE);
		}
		if (!appDirectory.exists())
			appDirectory.mkdirs();
		return appDirectory.getAbsolutePath() + "/" + filePath + "."
				+ extension;
	}

	/**
	 * Creates nothing on the external branch. On the internal branch, getDir itself creates the
	 * directory, so the result there is true.
	 */
	public static Boolean directoryExists(Context ctx, String dirName) {
		File appDirectory;
		if (isExternalStorageAvailable()) {
			String paths = Environment.getExternalStorageDirectory()
					.getPath();
			appDirectory = new File(paths, dirName);
		} else {
			ContextWrapper cw = new ContextWrapper(ctx);
			cw.getFilesDir().getPath(); // internal storage path
			appDirectory = cw.getDir(dirName, Context.MODE_PRIVATE);
		}
		if (appDirectory.exists()) {
			return true;
		} else
			return false;
	}

	/**
	 * The internal fallback here is a plain subfolder of getFilesDir rather than the getDir
	 * location the other helpers use, and nothing is created.
	 */
	public static File getDirectory(Context ctx, String dirName) {
		File appDirectory;
		if (isExternalStorageAvailable()) {
			String paths = Environment.getExternalStorageDirectory()
					.getPath();
			appDirectory = new File(paths, dirName);
		} else {
			ContextWrapper cw = new ContextWrapper(ctx);
			cw.getFilesDir().getPath(); // internal storage path
			appDirectory = new File(cw.getFilesDir().getAbsolutePath(),
					dirName);
		}
		return appDirectory;
	}

	public static String getDirectoryPath(Context ctx, String dirName) {
		File appDirectory;
		if (isExternalStorageAvailable()) {
			String paths = Environment.getExternalStorageDirectory()
					.getPath();
			appDirectory = new File(paths, dirName);
		} else {
			ContextWrapper cw = new ContextWrapper(ctx);
			cw.getFilesDir().getPath(); // internal storage path
			appDirectory = cw.getDir(dirName, Context.MODE_PRIVATE);
		}
		if (!appDirectory.exists())
			appDirectory.mkdirs();
		return appDirectory.getAbsolutePath();
	}

	@SuppressWarnings("unused")
	public static void commonShareBitmap(Context context, Bitmap bitmap,
			boolean recycleBmp) {

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		// insertImage adds the bitmap to the device's image store and returns its URI as a string,
		// which becomes the shared stream.
		Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(
				context.getContentResolver(), bitmap, "Title", null));
		share.putExtra(Intent.EXTRA_STREAM, uri);
		context.startActivity(Intent.createChooser(share,
				"Share Image "));

	}

	public static void commonShareImage(Activity context, String privateFilePath , String subjectFile, String imageTextBody) {
		// Set sharing details

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, subjectFile);
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///"+privateFilePath));
		shareIntent.putExtra(Intent.EXTRA_TEXT, imageTextBody);
		// Start the chooser dialog, with text for Dialog
		context.startActivity(Intent.createChooser(shareIntent, "Share image using"));
	}

}
