package com.lannonia;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import com.quarevex.MixerFragment;
import com.gl.utils.BitmapUtils;
import com.gl.utils.Texture;
import com.seldeto.MixerNativeMethods;
import com.fenredex.utils.GLRenderer;

import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

/**
 * This class impements OpenGL Renderer. This class renders the image through
 * the native mixer.
 * 
 */
public class MixerRender extends GLRenderer {

	/**
	 * Is an object of SurfaceTexture class, this class captures image frames
	 * from the image stream.
	 * */
	public SurfaceTexture mSurfaceTexture = null;
	/** Object of MixerFragment */
	MixerFragment fragment;
	/** Queue of tasks run on the next draw call */
	Queue<Runnable> mRunOnDraw;
	/** Surface width */
	int width;
	/** Surface height */
	int height;
	/** Integer Buffer */
	IntBuffer mGLRgbBuffer;
	/** Object of Bitmap */
	Bitmap fboBitmap;
	/** Image height */
	float imgHeight;
	/** Image width */
	float imgWidth;
	/**
	 * Integer array. Array for holding mixer pixels.
	 * */
	int[] pixels;
	String TAG = "NativeDemoRender";

	/**
	 * Constructor
	 * 
	 * @param fragment
	 *            Objects of MixerFragment
	 */
	public MixerRender(MixerFragment fragment) {
		this.fragment = fragment;
		mRunOnDraw = new LinkedList<Runnable>();
	}

	/**
	 * Intitalizes Mixer view.
	 */
	@Override
	public void create() {

		MixerNativeMethods.appInit2(fragment.width, fragment.height);
	}

	/**
	 * Stores the new surface size
	 * 
	 * @param width
	 *            of surface
	 * @param height
	 *            of surface
	 */
	@Override
	public void resize(int width, int height) {
		this.width = width;
		this.height = height;

	}

	/**
	 * Runs queued tasks and draws effect view
	 */
	@Override
	public synchronized void draw() {
		// Tasks run here while holding the queue lock, so callers of runOnDraw wait until they
		// finish.
		synchronized (mRunOnDraw) {
			while (!mRunOnDraw.isEmpty()) {
				mRunOnDraw.poll().run();
			}
		}
		// pixels is sized only inside the queued texture tasks, so initTexture or updateTexture
		// should be queued alongside setFboBitmap.
		if (fboBitmap != null) {
			MixerNativeMethods.appRender(pixels);
		}

	}

	/**
	 * Queues a Runnable that runs on the next draw call
	 * */
	public void runOnDraw(final Runnable runnable) {
		synchronized (mRunOnDraw) {
			mRunOnDraw.add(runnable);
		}
	}

	/**
	 * Sets FBO bitmap
	 * 
	 * @param fboBitmap
	 *            FBO bitmap
	 */
	public void setFboBitmap(Bitmap fboBitmap) {
		this.fboBitmap = fboBitmap;
	}

	/**
	 * Method of mixer initialization
	 */
	public void initTexture() {
		runOnDraw(new Runnable() {

			@Override
			public void run() {
				// No fitting here: both textures come from the same bitmap, so the image and
				// texture sizes passed to native are equal.
				Texture sourceTexture = new Texture(fboBitmap, false);
				Bitmap bmp = fboBitmap;
				Texture swipeTexture = new Texture(bmp, false);
				imgWidth = fboBitmap.getWidth();
				imgHeight = fboBitmap.getHeight();
				// Clearing first lets the old array be reclaimed if the new allocation needs that
				// memory.
				pixels = null;
				pixels = new int[(int) imgWidth * (int) imgHeight];
				MixerNativeMethods.appReshape(sourceTexture.getTextureHandle(),
						swipeTexture.getTextureHandle(), imgWidth, imgHeight,
						bmp.getWidth(), bmp.getHeight());

			}
		});
	}

	/**
	 * Builds the rendered image from the pixel buffer
	 * 
	 * @return Out image objects
	 */
	public synchronized Bitmap getSaveImage() {
		// Shares the renderer lock with draw, so the buffer is never read during a render.
		Bitmap tempPic;
		Bitmap tempFlip;
		// pixels must hold imgWidth times imgHeight values or createBitmap throws.
		tempPic = Bitmap.createBitmap(pixels, (int) (imgWidth),
				(int) (imgHeight), Bitmap.Config.ARGB_8888);

		// The flip and the rotation together set the saved orientation.
		tempFlip = BitmapUtils.flip(tempPic, 2);
		tempFlip = BitmapUtils.rotateBitmap(tempFlip, 180.0F);

		return tempFlip;
	}

	/**
	 * Updates mixer image
	 */
	public void updateTexture() {
		runOnDraw(new Runnable() {

			@Override
			public void run() {
				Texture sourceTexture = new Texture(fboBitmap, false);
				Bitmap bmp = fboBitmap;
				Texture swipeTexture = new Texture(bmp, false);
				imgWidth = fboBitmap.getWidth();
				imgHeight = fboBitmap.getHeight();
				pixels = null;
				pixels = new int[(int) imgWidth * (int) imgHeight];
				MixerNativeMethods.updateTexture(sourceTexture.getTextureHandle(),
						swipeTexture.getTextureHandle());

			}
		});

	}
}
