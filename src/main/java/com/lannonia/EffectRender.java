package com.lannonia;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import com.quarevex.EffectFragment;
import com.gl.utils.BitmapUtils;
import com.gl.utils.Texture;
import com.seldeto.NativeFilterMethods;
import com.fenredex.utils.GLRenderer;
import com.utils.Debug;
import com.utils.LayoutUtils;

import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

/**
 * This class impements OpenGL Renderer. This class enables the functionality
 * for FX effects on image.
 * 
 */
public class EffectRender extends GLRenderer {

	/**
	 * Is an object of SurfaceTexture class, this class captures image frames
	 * from the image stream.
	 * */
	public SurfaceTexture mSurfaceTexture = null;
	/** Object of EffectFragment class */
	EffectFragment fragment;
	/** Queue of tasks run on the next draw call */
	Queue<Runnable> mRunOnDraw;
	/** Surface width */
	int width;
	/** Surface height */
	int height;
	/** Integer Buffer */
	IntBuffer mGLRgbBuffer;
	/** Object of Bitmap class */
	Bitmap fboBitmap;
	/** Image height */
	float imgHeight;
	/** Image width */
	float imgWidth;
	/**
	 * Integer array. Array for holding the rendered pixels.
	 * */
	int[] pixels;
	String TAG = "NativeDemoRender";

	/**
	 * Constructor
	 * 
	 * @param fragment
	 *            Object of EffectFragment class
	 */
	public EffectRender(EffectFragment fragment) {
		this.fragment = fragment;
		mRunOnDraw = new LinkedList<Runnable>();
	}

	/**
	 * Calls the native init method. It intitalizes the FX-Effect.
	 */
	@Override
	public void create() {
		NativeFilterMethods.appInit1(fragment.width, fragment.height);

	}

	/**
	 * Stores the new surface size
	 * 
	 * @param width
	 *            Surface width
	 * @param height
	 *            Surface height
	 */
	@Override
	public void resize(int width, int height) {
		this.width = width;
		this.height = height;

	}

	/**
	 * Runs queued tasks and draws effect on image
	 */
	@Override
	public synchronized void draw() {
		// Queued tasks run on the thread calling draw while it holds the queue lock. runOnDraw
		// from another thread waits until they finish, and a task that queues another has it run
		// in this same loop.
		synchronized (mRunOnDraw) {
			while (!mRunOnDraw.isEmpty()) {
				mRunOnDraw.poll().run();
			}
		}
		// Nothing renders until a bitmap is set. The native call fills pixels, which setFboBitmap
		// sizes first and the texture tasks resize later.
		if (fboBitmap != null) {
			NativeFilterMethods.appRender(pixels);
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
	 * Sets Effect bitmap
	 * 
	 * @param fboBitmap
	 *            Effect bitmap
	 */
	public void setFboBitmap(Bitmap fboBitmap) {
		this.fboBitmap = fboBitmap;
		pixels = null;
		// Sized to the full bitmap for now. initTexture or updateTexture later resize it to
		// imgWidth by imgHeight.
		pixels = new int[fboBitmap.getWidth() * fboBitmap.getHeight()];
	}

	/**
	 * Method of effect initialization
	 */
	public void initTexture() {
		runOnDraw(new Runnable() {

			@Override
			public void run() {

				Texture sourceTexture = new Texture(fboBitmap, false);

				Bitmap bmp = fboBitmap;

				// With a window 1920 high, toolbarHeight = 480 + 20 = 500, so the image must fit
				// in 1420 rows.
				int padding = 160;
				int toolbarHeight = (LayoutUtils.getWindowHeight() * 25 / 100)
						+ (padding / 8);

				int targetHeight = LayoutUtils.getWindowHeight()
						- toolbarHeight;
				int targetWidth = LayoutUtils.getWindowWidth();

				// Portrait images are fitted by height, others by width. The two checks below
				// shrink the other side if it still overshoots.
				if (fboBitmap.getHeight() > fboBitmap.getWidth()) {
					bmp = BitmapUtils.scaleBitmapHeight(fboBitmap, targetHeight);
				} else {
					bmp = BitmapUtils.scaleBitmapWidth(fboBitmap, targetWidth);
				}

				if (bmp.getWidth() > targetWidth) {
					bmp = BitmapUtils.scaleBitmapWidth(bmp,
							targetWidth);
				}
				if (bmp.getHeight() > targetHeight) {
					bmp = BitmapUtils.scaleBitmapHeight(bmp,
							targetHeight);
				}

				Texture fittedTexture = new Texture(bmp, false);
				// The buffer keeps the original size unless fitting enlarged the image. For
				// example, a 500x400 source fitted to width 1080 uses the fitted size.
				imgWidth = fboBitmap.getWidth();

				imgHeight = fboBitmap.getHeight();

				if (imgHeight < bmp.getHeight()) {
					imgWidth = bmp.getWidth();
					imgHeight = bmp.getHeight();
				}

				if (imgWidth < bmp.getWidth()) {
					imgWidth = bmp.getWidth();
					imgHeight = bmp.getHeight();
				}
				
				// Clearing first lets the old array be reclaimed if the new allocation needs that
				// memory.
				pixels = null;
				pixels = new int[(int) imgWidth * (int) imgHeight];

				NativeFilterMethods.appReshape(sourceTexture.getTextureHandle(),
						fittedTexture.getTextureHandle(), imgWidth, imgHeight, bmp.getWidth(), bmp.getHeight());
			}
		});
	}

	/**
	 * Update effect
	 */
	public void updateTexture() {
		runOnDraw(new Runnable() {

			@Override
			public void run() {

				Texture sourceTexture = new Texture(fboBitmap, false);

				Bitmap bmp = fboBitmap;
				int padding = 160;
				int toolbarHeight = (LayoutUtils.getWindowHeight() * 25 / 100)
						+ (padding / 8);

				int targetHeight = LayoutUtils.getWindowHeight()
						- toolbarHeight;
				int targetWidth = LayoutUtils.getWindowWidth();

				if (fboBitmap.getHeight() > fboBitmap.getWidth()) {
					bmp = BitmapUtils.scaleBitmapHeight(fboBitmap, targetHeight);
				} else {
					bmp = BitmapUtils.scaleBitmapWidth(fboBitmap, targetWidth);
				}

				if (bmp.getWidth() > targetWidth) {
					bmp = BitmapUtils.scaleBitmapWidth(bmp,
							targetWidth);
				}
				if (bmp.getHeight() > targetHeight) {
					bmp = BitmapUtils.scaleBitmapHeight(bmp,
							targetHeight);
				}

				Texture fittedTexture = new Texture(bmp, false);
				imgWidth = fboBitmap.getWidth();

				imgHeight = fboBitmap.getHeight();

				if (imgHeight < bmp.getHeight()) {
					imgWidth = bmp.getWidth();
					imgHeight = bmp.getHeight();
				}

				if (imgWidth < bmp.getWidth()) {
					imgWidth = bmp.getWidth();
					imgHeight = bmp.getHeight();
				}

				pixels = null;
				pixels = new int[(int) imgWidth * (int) imgHeight];

				// Only the handles go to native here, yet pixels was still resized to match the
				// new bitmap.
				NativeFilterMethods.updateTexture(sourceTexture.getTextureHandle(),
						fittedTexture.getTextureHandle());
			}
		});

	}

	/**
	 * Builds the rendered image from the pixel buffer
	 * 
	 * @return Output image obejct
	 */
	public synchronized Bitmap getSaveImage() {
		// Shares the renderer lock with draw, so the buffer is never read during a render.
		Bitmap tempPic;
		Bitmap tempFlip;

		Debug.showLogWithCustomTag(TAG, "pixels length-->", pixels.length);

		// pixels must hold imgWidth times imgHeight values or createBitmap throws, so call this
		// only after a texture task has run.
		tempPic = Bitmap.createBitmap(pixels, (int) (imgWidth),
				(int) (imgHeight), Bitmap.Config.ARGB_8888);

		// The flip and the 180 degree rotation together give the saved orientation; change them
		// only as a pair.
		tempFlip = BitmapUtils.flip(tempPic, 2);
		tempFlip = BitmapUtils.rotateBitmap(tempFlip, 180.0F);

		return tempFlip;
	}
}
