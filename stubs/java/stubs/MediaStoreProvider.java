/*
 * Keeps image rows in an in-memory SQLite table and indexes the files under external storage again
 * before every query. Android's media store, by contrast, keeps a persistent database that its
 * media scanner fills separately.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

/**
 * Stand-in for Android's media store, the provider of the authority "media", which Robolectric
 * lacks in a usable form. Before each query it indexes the image files on the device's storage as
 * the media scanner would (path, folder id and name, dates, mime type) into SQLite, and it answers
 * queries with the selection in parentheses as Android's provider does. insert, openFile and update
 * serve MediaStore.Images.Media.insertImage. Registered by the tests and the start launcher with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
public class MediaStoreProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
				+ " _display_name TEXT, title TEXT, description TEXT, mime_type TEXT, bucket_id INTEGER,"
				+ " bucket_display_name TEXT, datetaken INTEGER, date_added INTEGER, date_modified INTEGER,"
				+ " is_pending INTEGER DEFAULT 0)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		scan(Environment.getExternalStorageDirectory());
		String where = "(" + (selection == null ? "1" : selection) + ")";
		if (isItem(uri)) {
			where = "_id = ? AND " + where;
			selectionArgs = concat(uri.getLastPathSegment(), selectionArgs);
		}
		String columns = projection == null ? "*" : String.join(",", projection);
		return db.rawQuery("SELECT " + columns + " FROM images WHERE " + where
				+ (sortOrder == null ? "" : " ORDER BY " + sortOrder), selectionArgs);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		if (!row.containsKey("_data")) {
			String name = values.getAsString("_display_name");
			String ext = "image/png".equals(values.getAsString("mime_type")) ? ".png" : ".jpg";
			File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
			dir.mkdirs();
			row.put("_data", new File(dir, (name == null ? "image" : name) + "_" + System.currentTimeMillis() + ext).getPath());
		}
		fill(row, new File(row.getAsString("_data")));
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, row));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Cursor c = db.rawQuery("SELECT _data FROM images WHERE _id = ?", new String[] { uri.getLastPathSegment() });
		try {
			if (!c.moveToFirst())
				throw new FileNotFoundException(uri.toString());
			return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
		} finally {
			c.close();
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return isItem(uri) ? db.update("images", values, "_id = ?", new String[] { uri.getLastPathSegment() })
				: db.update("images", values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Only the rows are dropped here; Android's media store also deletes the file of each
		// deleted row.
		return isItem(uri) ? db.delete("images", "_id = ?", new String[] { uri.getLastPathSegment() })
				: db.delete("images", selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return isItem(uri) ? "vnd.android.cursor.item/image" : "vnd.android.cursor.dir/image";
	}

	private static String[] concat(String first, String[] rest) {
		String[] all = new String[1 + (rest == null ? 0 : rest.length)];
		all[0] = first;
		if (rest != null)
			System.arraycopy(rest, 0, all, 1, rest.length);
		return all;
	}

	private static boolean isItem(Uri uri) {
		return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
	}

	/** Indexes the image files under dir and drops the rows of files that are gone, as the media scanner does. */
	private void scan(File dir) {
		Cursor c = db.rawQuery("SELECT _data FROM images WHERE is_pending = 0", null);
		while (c.moveToNext())
			if (!new File(c.getString(0)).exists())
				db.delete("images", "_data = ?", new String[] { c.getString(0) });
		c.close();
		walk(dir);
	}

	private void walk(File dir) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			String name = f.getName().toLowerCase(Locale.ROOT);
			if (f.isDirectory())
				walk(f);
			else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				ContentValues row = new ContentValues();
				row.put("_data", f.getPath());
				row.put("_display_name", f.getName());
				row.put("title", f.getName().replaceFirst("\\.[^.]*$", ""));
				row.put("mime_type", name.endsWith(".png") ? "image/png" : "image/jpeg");
				fill(row, f);
				if (db.update("images", row, "_data = ?", new String[] { f.getPath() }) == 0)
					db.insert("images", null, row);
			}
		}
	}

	/** The columns the scanner derives from the file's place and time. */
	private static void fill(ContentValues row, File f) {
		long modified = f.exists() ? f.lastModified() : System.currentTimeMillis();
		row.put("bucket_id", f.getParent().toLowerCase(Locale.ROOT).hashCode());
		row.put("bucket_display_name", f.getParentFile().getName());
		row.put("datetaken", modified);
		row.put("date_modified", modified / 1000);
		if (!row.containsKey("date_added"))
			row.put("date_added", System.currentTimeMillis() / 1000);
	}
}
