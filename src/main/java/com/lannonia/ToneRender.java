package com.lannonia;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import com.quarevex.ToneFragment;
import com.gl.utils.BitmapUtils;
import com.gl.utils.Texture;
import com.seldeto.ToneNativeMethods;
import com.fenredex.utils.GLRenderer;
import com.utils.LayoutUtils;

import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

/**
 * This class impements OpenGL Renderer. This class renders the tone effect
 * on an image.
 * 
 */
public class ToneRender extends GLRenderer {

	/**
	 * Is an object of SurfaceTexture class, this class captures image frames
	 * from the image stream.
	 * */
	public SurfaceTexture mSurfaceTexture = null;

	/** Object of ToneFragment */
	ToneFragment fragment;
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
	 * Integer array. Array for holding Tone pixels.
	 * */
	int[] pixels;
	/** Debug tag */
	String TAG = "NativeDemoRender";

	/**
	 * Constructor
	 * 
	 * @param fragment
	 *            Objects of ToneFragment
	 */
	public ToneRender(ToneFragment fragment) {
		this.fragment = fragment;
		mRunOnDraw = new LinkedList<Runnable>();
	}

	/**
	 * Intitalizes effect.
	 */
	@Override
	public void create() {
		ToneNativeMethods.appInit(fragment.width, fragment.height);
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
		// pixels is sized only inside initTexture, so it should be queued alongside setFboBitmap.
		if (fboBitmap != null) {
			ToneNativeMethods.appRender(pixels);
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
	 * Method of tone initialization
	 */
	public void initTexture() {
		runOnDraw(new Runnable() {

			@Override
			public void run() {
				Texture sourceTexture = new Texture(fboBitmap, false);
				Bitmap bmp = fboBitmap;

				// With a window 1920 high, toolbarHeight = 480 + 20 = 500, leaving 1420 rows for
				// the image.
				int padding = 160;
				int toolbarHeight = (LayoutUtils.getWindowHeight() * 25 / 100)
						+ (padding / 8);

				int targetHeight = LayoutUtils.getWindowHeight()
						- toolbarHeight;
				int targetWidth = LayoutUtils.getWindowWidth();

				// Portrait images are fitted by height, others by width. The checks below shrink
				// the other side if it still overshoots.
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

				// The buffer keeps the original size unless fitting enlarged the image, in which
				// case the fitted size is used.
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

				ToneNativeMethods.appReshape(sourceTexture.getTextureHandle(),
						fittedTexture.getTextureHandle(), imgWidth, imgHeight,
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
		// pixels must hold imgWidth times imgHeight values or createBitmap throws, so call this
		// only after initTexture has run.
		tempPic = Bitmap.createBitmap(pixels, (int) (imgWidth),
				(int) (imgHeight), Bitmap.Config.ARGB_8888);

		// The flip and the 180 degree rotation together give the saved orientation.
		tempFlip = BitmapUtils.flip(tempPic, 2);
		tempFlip = BitmapUtils.rotateBitmap(tempFlip, 180.0F);

		return tempFlip;
	}
}
