/*
 * Robolectric tests of GalleryActivity's album list and LocalGalleryPhotoViewActivity's grid. They
 * run against PNG files written under the external storage root with chosen modification times.
 * Album covers and grid contents load in the background, so tests poll with idleUntil before
 * asserting. album opens one folder the way the album list does, passing its path and name as
 * extras.
 */
package com.ixronex.beauty.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StartLauncher;

/** The albums (GalleryActivity) and one album's photos (LocalGalleryPhotoViewActivity). */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

	Application app;
	File root;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StartLauncher.device(app);
		// getHashKey reads the package's signatures, which Robolectric leaves null.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("00") };
		root = Environment.getExternalStorageDirectory();
	}

	/** A PNG at root/path, last modified at the given time (ms). */
	private File photo(String path, long modified) throws Exception {
		File f = new File(root, path);
		// Creates the album folder, since FileOutputStream does not create missing directories.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The stored time drives the order of albums, as the newest-first test shows.
		f.setLastModified(modified);
		return f;
	}

	/** Runs the main looper until the background work (LoadImage, the grid's folder thread) has shown. */
	private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Polls for up to 500 × 10 ms = 5 s. The final assert fails the test if the condition
		// never became true.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	private LocalGalleryPhotoViewActivity album(String folder) {
		Intent i = new Intent(app, LocalGalleryPhotoViewActivity.class).putExtra(Constants.folderPath, new File(root, folder).getPath())
				.putExtra(Constants.albumName, folder);
		return Robolectric.buildActivity(LocalGalleryPhotoViewActivity.class, i).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void albumsListOneRowPerFolderNewestFirstWithCoverAndARowOpensItsFolder() throws Exception {
		// Three files in two folders give two rows. Zeta's 2000000000 is newer than Alpha's
		// newest, 1000100000, so Zeta comes first. The .jpg and .jpeg names hold PNG data, which
		// still counts as photos.
		photo("Alpha/a.png", 1000000000L);
		photo("Alpha/b.jpg", 1000100000L);
		photo("Zeta/z.jpeg", 2000000000L);
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		ListView list = gallery.findViewById(R.id.local_album_list);
		assertEquals(2, list.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh row, so the row is read without a
		// real list layout.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Zeta", ((TextView) first.findViewById(R.id.local_album_name)).getText().toString());
		assertEquals("Alpha", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.local_album_name)).getText().toString());
		ImageView cover = first.findViewById(R.id.local_album_icon);
		// Once the cover has loaded, its progress bar must be hidden.
		idleUntil(() -> cover.getDrawable() != null);
		assertEquals(View.GONE, first.findViewById(R.id.local_album_progress_bar).getVisibility());

		// Position 1 is Alpha; the started intent must carry its folder path and name.
		list.performItemClick(first, 1, 1);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(LocalGalleryPhotoViewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(new File(root, "Alpha").getPath(), open.getStringExtra(Constants.folderPath));
		assertEquals("Alpha", open.getStringExtra(Constants.albumName));
		click(gallery, R.id.back_btn);
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void noPhotosHideTheListArea() {
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		assertEquals(View.GONE, gallery.findViewById(R.id.local_list_Layout).getVisibility());
	}

	@Test
	public void pickingAPhotoMarksItAndDoneOpensTheEditorWithItsPath() throws Exception {
		File pick = photo("Trip/a.png", 1000000000L);
		// A non-image file in the folder is not listed, so the grid count stays at 1.
		new FileOutputStream(new File(root, "Trip/notes.txt")).close();
		LocalGalleryPhotoViewActivity view = album("Trip");
		assertEquals("Trip", ((TextView) view.findViewById(R.id.title_text)).getText().toString());
		GridView grid = view.findViewById(R.id.image_grid);
		idleUntil(() -> grid.getAdapter().getCount() > 0);
		assertEquals(1, grid.getAdapter().getCount());
		StartActivityTest.assertThreadsEnd(LocalGalleryPhotoViewActivity.class);

		// Clicked with a null view. The check mark still shows on a freshly built row, so the
		// selection lives in the adapter's data and not in a view.
		grid.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.check_layout).getVisibility());
		click(view, R.id.right_btn);
		Intent editor = shadowOf(app).getNextStartedActivity();
		assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(pick.getPath(), editor.getStringExtra(Constants.imagePath));
		click(view, R.id.back_btn);
		assertTrue(view.isFinishing());
	}

	@Test
	public void doneWithNothingPickedOrAFileThatIsNoImageOnlyShowsAToast() throws Exception {
		new File(root, "Bad").mkdirs();
		// A .jpg name with text inside: it is listed by its name but does not decode.
		java.nio.file.Files.write(new File(root, "Bad/broken.jpg").toPath(), "not an image".getBytes());
		// a device's decoder gives no bitmap for such data
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		LocalGalleryPhotoViewActivity view = album("Bad");
		GridView grid = view.findViewById(R.id.image_grid);
		idleUntil(() -> grid.getAdapter().getCount() > 0);

		// With nothing picked, done shows the select-first toast and starts nothing.
		click(view, R.id.right_btn_view);
		assertEquals(app.getString(R.string.select_image_first), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		// Picking the undecodable file and pressing done shows the blank-image toast and still
		// starts no editor.
		grid.performItemClick(null, 0, 0);
		click(view, R.id.right_btn);
		assertEquals(app.getString(R.string.bank_image_text), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
