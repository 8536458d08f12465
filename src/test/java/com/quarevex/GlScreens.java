package com.quarevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenredex.utils.GLRenderer;
import com.ixronex.beauty.camera.EditorActivity;
import com.ixronex.beauty.camera.R;
import com.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StartLauncher;

/** The editor on a 200x100 photo, taps on its strips and the GL thread's part, for the GL screens' tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class GlScreens {
	Application app;
	EditorActivity activity;

	@Before
	public void device() {
		app = RuntimeEnvironment.getApplication();
		StartLauncher.device(app);
	}

	static File photo(String name, int w, int h) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	/** Opens the editor, then its strip's button at pos (1 tone, 2 filter, 3 mixer). */
	<T> T open(int pos) throws Exception {
		Intent i = new Intent().putExtra(Constants.imagePath, photo("photo.jpg", 200, 100).getPath());
		activity = Robolectric.buildActivity(EditorActivity.class, i).setup().get();
		return tap(R.id.edit_btn_gallery, pos);
	}

	/** Taps a strip's cell; gives the screen then shown. */
	<T> T tap(int strip, int pos) {
		((ViewGroup) ((ViewGroup) activity.findViewById(strip)).getChildAt(0)).getChildAt(pos).performClick();
		return click(0, 0);
	}

	@SuppressWarnings("unchecked")
	<T> T click(int id, long wait) {
		if (id != 0)
			activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
		return (T) activity.currentFragment;
	}

	/** The GL thread's part: surface created and sized, then a frame runs what was queued. */
	static void frame(GLRenderer r) {
		r.onSurfaceCreated(null, null);
		r.onSurfaceChanged(null, 320, 240);
		r.onDrawFrame(null);
	}

	/** A finger down, moved dx across in that many move events, then lifted. */
	static void swipe(View v, float dx, int moves) {
		for (int i = -1; i <= moves; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, i < 0 ? 0 : i < moves ? 2 : 1, i < 0 ? 100 : 100 + dx, 100, 0));
	}
}
