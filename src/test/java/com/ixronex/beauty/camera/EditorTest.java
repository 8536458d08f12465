/*
 * Robolectric tests of EditorActivity opened on a generated 400x300 gradient photo: showing it,
 * refusing a missing or non-image path, cropping to 16:9 and comparing with the opened photo, and
 * saving with and without a writable folder. editor builds the activity with the path extra and
 * idles. tap clicks a cell of a button strip, and shown returns the bitmap in the image view. The
 * edit strip's cell 0 opens crop and cell 4 saves.
 */
package com.ixronex.beauty.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.crop.utils.CropImageView;
import com.quarevex.EditorFragment;
import com.quarevex.SaveFragment;
import com.utils.Constants;
import com.utils.SaveImage;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.StartLauncher;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	Application app;
	String photo;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		StartLauncher.device(app);
		// 400x300: red grows with x, green with y, so a pixel tells where in the photo it lies
		Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 400; x++)
			for (int y = 0; y < 300; y++)
				b.setPixel(x, y, Color.rgb(x * 255 / 399, y * 255 / 299, 0));
		File f = new File(app.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		photo = f.getPath();
	}

	private EditorActivity editor(String path) {
		Intent intent = new Intent(app, EditorActivity.class);
		// A null path leaves the extra out entirely, which the failure test relies on.
		if (path != null)
			intent.putExtra(Constants.imagePath, path);
		EditorActivity a = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
		// Runs work that setup posted to the main looper before the test looks at the screen.
		ShadowLooper.idleMainLooper();
		return a;
	}

	private static ViewGroup strip(Activity a, int id) {
		// The id names a container whose first child holds the cells, so cell n is strip(a,
		// id).getChildAt(n).
		return (ViewGroup) ((ViewGroup) a.findViewById(id)).getChildAt(0);
	}

	private static void tap(Activity a, int id, int cell) {
		strip(a, id).getChildAt(cell).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static Bitmap shown(Activity a) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image_view)).getDrawable()).getBitmap();
	}

	private static void touch(View v, int action, float x, float y) {
		// Coordinates are in the view's own frame. Down and event times of 0 are enough, since
		// only the action and position are read here.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A finger drag on the crop view, given in pixels of the 850x637 photo it shows. */
	private static void drag(CropImageView v, float x0, float y0, float x1, float y1) {
		// Fit-centre mapping: s is the smaller of the two scale ratios, and l and t are the
		// margins that centre the scaled photo. For a 1700x2000 view, s = min(2, 3.14) = 2, l = 0
		// and t = (2000 − 1274) / 2 = 363, so photo point (425, 400) becomes (850, 1163).
		float s = Math.min(v.getWidth() / 850f, v.getHeight() / 637f);
		float l = (v.getWidth() - 850 * s) / 2, t = (v.getHeight() - 637 * s) / 2;
		touch(v, MotionEvent.ACTION_DOWN, l + x0 * s, t + y0 * s);
		touch(v, MotionEvent.ACTION_MOVE, l + x1 * s, t + y1 * s);
		touch(v, MotionEvent.ACTION_UP, l + x1 * s, t + y1 * s);
	}

	@Test
	public void editorShowsThePhotoWithItsStripAndBackLeaves() {
		EditorActivity a = editor(photo);
		assertTrue(a.currentFragment instanceof EditorFragment);
		assertEquals(400, a.originalBmp.getWidth());
		assertEquals(645, shown(a).getHeight());
		// Five cells in the edit strip; this test class uses cells 0 and 4.
		assertEquals(5, strip(a, R.id.edit_btn_gallery).getChildCount());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void noPathOrAFileThatIsNoImageShowsTheToastOnceAndCloses() throws Exception {
		File text = new File(app.getCacheDir(), "note.jpg");
		Files.write(text.toPath(), "not an image".getBytes());
		// as on a device, data that is no image decodes to null (Robolectric makes up a bitmap)
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		for (String path : new String[] { null, text.getPath() }) {
			ShadowToast.reset();
			EditorActivity a = editor(path);
			assertTrue(a.isFinishing());
			assertNull(a.currentFragment);
			assertEquals(1, ShadowToast.shownToastCount());
			assertEquals(app.getString(R.string.bank_image_text), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void cropBackKeepsThePhotoAndA16to9BoxCutsWhereItWasMoved() {
		EditorActivity a = editor(photo);
		Bitmap photoBmp = a.originalBmp;
		// Opening crop and going back returns to the editor with the very same bitmap instance,
		// not a copy or a re-decode.
		tap(a, R.id.edit_btn_gallery, 0);
		a.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(a.currentFragment instanceof EditorFragment);
		assertSame(photoBmp, a.originalBmp);

		tap(a, R.id.edit_btn_gallery, 0);
		// Cell 6 of the crop strip picks 16:9, and the title shows the ratio.
		tap(a, R.id.crop_btn_gallery, 6);
		assertEquals("16:9", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		CropImageView v = a.findViewById(R.id.CropImageView);
		// the 850x478 box from y 79: its bottom right corner to x 425 keeps 16:9 (425x239), then
		// the box is moved as far right and down as it goes
		drag(v, 850, 557, 425, 400);
		// Starts inside the moved box and drags far past the photo, so the box is clamped against
		// the bottom right edges.
		drag(v, 212, 199, 2000, 2000);
		a.findViewById(R.id.right_btn).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.currentFragment instanceof EditorFragment);
		Bitmap c = a.originalBmp;
		// The width matches the box's 425 px in the 850 px image the crop view shows, not the 400
		// px file.
		assertEquals(425, c.getWidth(), 1);
		assertEquals(16 / 9f, c.getWidth() / (float) c.getHeight(), 0.01);
		// the photo's bottom right part: from x 200, y 188 to the corner
		assertEquals(128, Color.red(c.getPixel(0, 0)), 4);
		assertEquals(160, Color.green(c.getPixel(0, 0)), 4);
		assertEquals(255, Color.red(c.getPixel(c.getWidth() - 1, c.getHeight() - 1)), 4);
		assertEquals(255, Color.green(c.getPixel(c.getWidth() - 1, c.getHeight() - 1)), 4);

		// holding compare shows the photo as opened, letting go the crop
		View compare = a.findViewById(R.id.right_btn);
		touch(compare, MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals(645, shown(a).getHeight());
		touch(compare, MotionEvent.ACTION_UP, 1, 1);
		// After release, the shown height follows the crop's aspect: 860 × 239 / 425 ≈ 483.
		assertEquals(860 * c.getHeight() / c.getWidth(), shown(a).getHeight(), 1);
	}

	@Test
	public void aSaveThatCannotBeWrittenKeepsTheEditorAndSaysSo() throws Exception {
		EditorActivity a = editor(photo);
		// AsyncTasks run at once on the calling thread, so the save has finished when tap returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// a file where the app's folder goes: nothing can be written into it
		assertTrue(new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name)).createNewFile());
		tap(a, R.id.edit_btn_gallery, 4);
		assertTrue(a.currentFragment instanceof EditorFragment);
		// A failed save leaves imagePath null and does not switch to SaveFragment.
		assertNull(SaveImage.imagePath);
		assertEquals(app.getString(R.string.save_failed_text), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void saveWritesAJpegIntoTheAppFolderThenHomeAndShare() throws Exception {
		EditorActivity a = editor(photo);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		tap(a, R.id.edit_btn_gallery, 4);
		assertTrue(a.currentFragment instanceof SaveFragment);
		File[] saved = new File(SaveImage.getDirectoryPath(app, app.getString(R.string.app_name))).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		byte[] head = Files.readAllBytes(saved[0].toPath());
		// A JPEG begins with bytes FF D8. Joined little-endian as head[1] << 8 | head[0], they
		// give 0xd8ff.
		assertEquals(0xd8ff, (head[1] & 0xff) << 8 | head[0] & 0xff);
		// on a 1080 px wide screen the Home / Share row lies below the photo
		View photoView = a.findViewById(R.id.image_view);
		assertTrue(a.findViewById(R.id.save_btn_view).getY() >= photoView.getY() + photoView.getHeight());

		a.findViewById(R.id.home_btn).performClick();
		assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.share_text).performClick();
		// Share starts a chooser wrapping a SEND intent. Its stream URI must open through the
		// content resolver and decode to a bitmap.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(stream)));
	}
}
