/*
 * Shows one filter category (analog, black and white or duo, chosen by an int argument) as a
 * gallery of effect thumbnails over an OpenGL preview of activity.originalBmp, drawn by an
 * EffectRender. Picking a thumbnail hands native shader calls to the renderer's runOnDraw and then
 * requests a render. For analog and black and white, picking a thumbnail also sets the tone seek
 * bar and a colored vignette texture. While the seek bar is visible, horizontal drags on the
 * preview step the tone value. Done asks the native side to save, then after a delay composites
 * the saved frame over activity.effectImage and returns to FilterFragment.
 */
package com.quarevex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.meldeto.EffectsGalleryAdapter;
import com.ixronex.beauty.camera.EditorActivity;
import com.ixronex.beauty.camera.R;
import com.gl.utils.BitmapUtils;
import com.fenredex.utils.SetGlUtils;
import com.gl.utils.Texture;
import com.horizontalscroll.HorizontalGallery;
import com.horizontalscroll.OnCustomListener;
import com.seldeto.NativeFilterMethods;
import com.lannonia.EffectRender;
import com.utils.AppExitAlert;
import com.utils.Constants;
import com.utils.Debug;
import com.utils.DrawPattern;
import com.utils.DrawableList;
import com.utils.LayoutUtils;
import com.utils.PrefUtils;
import com.utils.TypefaceTextView;

public class EffectFragment extends OrthoGLFragment implements View.OnClickListener {
	public int width, height;
	HorizontalGallery effectsGallery;
	Fragment fragment;
	TypefaceTextView titleTextView;
	ProgressBar toneSeekBar;
	/**
	 * Tone value from 0 to 100, shared by the preset switches, the swipe handler and the queued
	 * native adjustValue call, which reads the field when its Runnable runs, not when it is
	 * queued.
	 */
	int seekBarValue;
	/**
	 * Position of the last ACTION_DOWN; it is not updated during moves, so every move is measured
	 * from where the finger first touched.
	 */
	float initialX, initialY;
	EffectRender nativeDemoRender;
	final int ANALOG = 0;
	final int B_W = 1;
	final int DUO = 2;
	/**
	 * Selects the category: ANALOG (0), B_W (1) or DUO (2); queued Runnables read its current
	 * value when they run.
	 */
	int effectCounter;
	String TAG = "EffectFragment";
	EffectsGalleryAdapter adapter;

	/**
	 * The renderer is created and attached here, before any view exists; create() assigns activity
	 * again once the fragment is attached.
	 */
	public EffectFragment() {
		activity = (EditorActivity) getActivity();
		nativeDemoRender = new EffectRender(this);
		setRenderer(nativeDemoRender);
	}

	private void initGL() {
		width = LayoutUtils.getWindowWidth();
		height = LayoutUtils.getWindowHeight();
		SetGlUtils.setContext(activity);

	}

	/**
	 * Sets up the GL preview: the renderer gets the original bitmap and its texture, and the
	 * surface view is sized to the bitmap returned by changeBitmapSize(). It relies on toneSeekBar
	 * and effectsGallery found in onCreateView, and init() builds the adapter that the gallery
	 * click listener from lisners() uses.
	 */
	@Override
	public void create() {
		activity = (EditorActivity) getActivity();
		fragment = this;
		initGL();
		nativeDemoRender.setFboBitmap(activity.originalBmp);
		nativeDemoRender.initTexture();
		Bitmap bmap = changeBitmapSize();
		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) mGLSurfaceView.getLayoutParams();
		layoutparams.width = bmap.getWidth();
		layoutparams.height = bmap.getHeight();
		mGLSurfaceView.setLayoutParams(layoutparams);
		topStripSize();
		tittleStripSize();
		bottomStripSize();
		init();
		lisners();
		Debug.showLogWithCustomTag(TAG, "in create");
	}

	private void init() {
		Drawable drawable = getResources().getDrawable(R.drawable.back_pro);
		toneSeekBar.setMax(100);
		toneSeekBar.setProgressDrawable(drawable);
		int draw[];
		setRightBtnImage(R.drawable.done_btn_selector);
		Bundle bd=getArguments();
		// With no arguments the fragment opens as DUO; with a Bundle lacking filterKey, the
		// default 0 selects ANALOG.
		if(bd==null)
		{
			effectCounter=DUO;
		}
		else {
			effectCounter=bd.getInt(Constants.filterKey, 0);
		}
		if (effectCounter == ANALOG) {
			setTitle(getString(R.string.analog_text));
			draw = DrawableList.getImgListFromDrawble(activity, 30, "a", true);
			// The count is saved incremented before the alert is shown, and the alert appears only
			// while the stored count is at most 1, so it shows on the first two analog openings (0
			// to 1, then 1 to 2) and not after.
			int helpShownCount = PrefUtils.getIntPref(activity, Constants.analogFilterApp, 0);
			if (helpShownCount <= 1) {
				PrefUtils.saveIntPref(activity, Constants.analogFilterApp, ++helpShownCount);
				new AppExitAlert(activity, getString(R.string.analog_help_text1)).show();
			}
		} else if (effectCounter == B_W) {
			setTitle(getString(R.string.black_n_white_text));
			draw = DrawableList.getImgListFromDrawble(activity, 10, "b", true);
		} else {
			setTitle(getString(R.string.duo_text));
			draw = DrawableList.getImgListFromDrawble(activity, 21, "d", true);
		}
		Debug.showLogWithCustomTag(TAG,"effectcounter->",effectCounter);
		adapter = new EffectsGalleryAdapter(activity, draw);
		effectsGallery.setAdapter(adapter);
	}

	/**
	 * for setting listeners
	 */
	private void lisners() {
		effectsGallery.setCustomClickListner(new OnCustomListener() {

			@Override
			public void onItemClick(View view, final int position) {
				adapter.setSelection(position);
				adapter.notifyDataSetChanged();
				effectsGallery.setAdapter(adapter);

				// The shader change is given to the renderer as a Runnable and requestRender
				// follows; an exception from the native call is only logged, and the seek bar and
				// vignette are still updated below.
				nativeDemoRender.runOnDraw(new Runnable() {

					@Override
					public void run() {
						try {
							NativeFilterMethods.applyAnalogShader(position, effectCounter);
						} catch (Exception e) {
							Debug.showLogWithCustomTag(TAG, "called catch");
						}
					}
				});
				requestRender();
				// In DUO mode neither helper runs, so the seek bar and vignette are left as they
				// were.
				if (effectCounter == ANALOG) {
					analogSeekBar(position);
				} else if (effectCounter == B_W) {
					blackWhiteEffect(position);
				}
			}

		});
		// One handler serves each button and its companion view ID, looked up in the activity
		// layout rather than in this fragment's view.
		for (int btnID : btnIDs) {
			activity.findViewById(btnID).setOnClickListener(this);
		}
		mGLSurfaceView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent e) {
				switch (e.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					initialX = e.getX();
					initialY = e.getY();
					break;

				// Each move event more than 50 px from the down point changes the value by one
				// step, so a long drag keeps stepping: down at x=100, then moves at 160, 170 and
				// 180 give three increments. Right drags raise the value and left drags lower it.
				// Nothing happens while the seek bar is hidden.
				case MotionEvent.ACTION_MOVE:
					float newx = e.getX();
					if (((initialX + 50) < newx) && (toneSeekBar.getVisibility() == View.VISIBLE)) {
						swipEffect(false);
					}
					if (((initialX - 50) > newx) && (toneSeekBar.getVisibility() == View.VISIBLE)) {
						swipEffect(true);
					}

					break;
				}
				// Returning true consumes every touch event on the preview, including ACTION_DOWN,
				// so the following move events keep arriving.
				return true;
			}
		});
	}

	/**
	 * for swip effect on background
	 * 
	 * @param neAgative
	 *            work on neagtive
	 */
	private void swipEffect(boolean neAgative) {
		// The value is clamped to 0..100, the seek bar's max set in init(). At 100, a further
		// right drag leaves it at 100 but still queues adjustValue and a render.
		if (neAgative) {
			seekBarValue--;
			if (seekBarValue <= 0) {
				seekBarValue = 0;
			}
		} else {
			seekBarValue++;
			if (seekBarValue >= 100) {
				seekBarValue = 100;
			}
		}

		toneSeekBar.setProgress(seekBarValue);

		// Because the Runnable reads seekBarValue when it runs, several quick steps may each send
		// the latest value rather than their own.
		nativeDemoRender.runOnDraw(new Runnable() {

			@Override
			public void run() {
				NativeFilterMethods.adjustValue(seekBarValue);

			}

		});
		requestRender();
	}

	/**
	 * for controlling toneseekbar according to effect index for black and white
	 * 
	 * @param position
	 */
	private void blackWhiteEffect(int position) {
		// Every listed preset hides the seek bar with value 50. Positions 3, 6, 7 and 9 add a
		// black vignette, and 0, 1, 2, 4, 5 and 8 turn it off. Positions above 9 change nothing.
		switch (position) {
		case 0:
			setSeekBarVisibility(50, View.GONE);
			vigneteNotRender();
			break;
		case 1:
			setSeekBarVisibility(50, View.GONE);
			vigneteNotRender();
			break;
		case 2:
			setSeekBarVisibility(50, View.GONE);
			vigneteNotRender();
			break;
		case 3:
			setSeekBarVisibility(50, View.GONE);
			renderVignette(Color.BLACK);
			break;
		case 4:
			setSeekBarVisibility(50, View.GONE);
			vigneteNotRender();
			break;
		case 5:
			setSeekBarVisibility(50, View.GONE);
			vigneteNotRender();
			break;
		case 6:
			setSeekBarVisibility(50, View.GONE);
			renderVignette(Color.BLACK);
			break;
		case 7:
			setSeekBarVisibility(50, View.GONE);
			renderVignette(Color.BLACK);
			break;
		case 8:
			setSeekBarVisibility(50, View.GONE);
			vigneteNotRender();
			break;
		case 9:
			setSeekBarVisibility(50, View.GONE);
			renderVignette(Color.BLACK);
			break;
		default:
			break;
		}
	}

	/**
	 * for adjusting toneSeekBar according to effectIndex
	 * 
	 * @param position
	 */
	private void analogSeekBar(int position) {
		// Each preset fixes a starting tone value and seek bar visibility. The bar is visible only
		// for positions 1, 10, 14, 19, 24 and 26, so swipes act only there. Positions 11 to 18 and
		// 20 draw a tinted vignette, the rest of 0 to 29 switch it off, and other positions change
		// nothing.
		switch (position) {
		case 0:
			setSeekBarVisibility(50, View.GONE);
			vigneteNotRender();
			break;
		case 1:
			setSeekBarVisibility(50, View.VISIBLE);
			vigneteNotRender();
			break;
		case 2:
			setSeekBarVisibility(0, View.GONE);
			vigneteNotRender();
			break;
		case 3:
			setSeekBarVisibility(0, View.GONE);
			vigneteNotRender();
			break;
		case 4:
			setSeekBarVisibility(0, View.GONE);
			vigneteNotRender();
			break;
		case 5:
			setSeekBarVisibility(0, View.GONE);
			vigneteNotRender();
			break;
		case 6:
			setSeekBarVisibility(0, View.GONE);
			vigneteNotRender();
			break;
		case 7:
			setSeekBarVisibility(0, View.GONE);
			vigneteNotRender();
			break;
		case 8:
			setSeekBarVisibility(0, View.GONE);
			vigneteNotRender();

			break;
		case 9:
			setSeekBarVisibility(0, View.GONE);
			vigneteNotRender();
			break;
		case 10:
			setSeekBarVisibility(90, View.VISIBLE);
			vigneteNotRender();
			break;
		case 11:
			setSeekBarVisibility(95, View.GONE);
			renderVignette(Color.BLACK);
			break;
		case 12:
			setSeekBarVisibility(90, View.GONE);
			renderVignette(Color.parseColor("#996633"));
			break;
		case 13:
			setSeekBarVisibility(90, View.GONE);
			renderVignette(Color.parseColor("#3090C7"));
			break;

		case 14:
			setSeekBarVisibility(90, View.VISIBLE);
			renderVignette(Color.BLACK);
			break;
		case 15:

			setSeekBarVisibility(90, View.GONE);
			renderVignette(Color.parseColor("#6a3b03"));
			break;
		case 16:
			setSeekBarVisibility(90, View.GONE);
			renderVignette(Color.BLACK);
			break;
		case 17:
			setSeekBarVisibility(90, View.GONE);
			renderVignette(Color.parseColor("#3f6b31"));
			break;
		case 18:
			setSeekBarVisibility(90, View.GONE);
			renderVignette(Color.parseColor("#3f6b31"));
			break;
		case 19:
			setSeekBarVisibility(100, View.VISIBLE);
			vigneteNotRender();
			break;
		case 20:
			setSeekBarVisibility(90, View.GONE);
			renderVignette(Color.BLACK);
			break;
		case 21:
			setSeekBarVisibility(0, View.GONE);
			vigneteNotRender();
			break;
		case 22:
			setSeekBarVisibility(0, View.GONE);
			vigneteNotRender();
			break;
		case 23:
			setSeekBarVisibility(0, View.GONE);
			vigneteNotRender();
			break;
		case 24:
			setSeekBarVisibility(0, View.VISIBLE);
			vigneteNotRender();
			break;
		case 25:
			setSeekBarVisibility(0, View.GONE);
			vigneteNotRender();
			break;
		case 26:
			setSeekBarVisibility(100, View.VISIBLE);
			vigneteNotRender();
			break;
		case 27:
			setSeekBarVisibility(0, View.GONE);
			vigneteNotRender();
			break;
		case 28:
			setSeekBarVisibility(0, View.GONE);
			vigneteNotRender();
			break;
		case 29:
			setSeekBarVisibility(0, View.GONE);
			vigneteNotRender();
			break;
		default:
			break;
		}

	}

	/**
	 * for setting seekBar Progress and Visibility
	 * 
	 * @param value
	 * @param visibility
	 */
	private void setSeekBarVisibility(int value, int visibility) {
		// Setting the value here discards any swipe adjustment when a new preset is picked; it
		// does not send adjustValue itself.
		seekBarValue = value;
		toneSeekBar.setProgress(seekBarValue);
		toneSeekBar.setVisibility(visibility);
	}

	/**
	 * for turning off the vignette
	 */
	private void vigneteNotRender() {

		nativeDemoRender.runOnDraw(new Runnable() {

			@Override
			public void run() {
				NativeFilterMethods.renderVignette(false);
			}
		});
		requestRender();
	}

	/**
	 * for rendering vignette pattern on background
	 * 
	 * @param color
	 *            is color of pattern
	 */
	private void renderVignette(final int color) {
		// On each call, inside the Runnable given to runOnDraw, the black11 drawable is decoded
		// with a requested size of 500 by 500, tinted with color through DrawPattern and wrapped
		// in a new Texture, whose handle is passed to the native side before the vignette is
		// enabled.
		nativeDemoRender.runOnDraw(new Runnable() {

			@Override
			public void run() {
				Bitmap vignette = BitmapUtils.decodeSampledBitmapFromResource(activity,
						R.drawable.black11, 500, 500);
				Bitmap newBmap = DrawPattern.getBitmapWithPattern(vignette, color);
				Texture vignetteTexture = new Texture(newBmap, true);
				NativeFilterMethods.updateVignetteTexture(vignetteTexture.getTextureHandle());
				NativeFilterMethods.renderVignette(true);
			}
		});
		requestRender();
	}

	/**
	 * Only inflates the layout and looks up views; the GL setup and listeners are done in
	 * create().
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.effects_fragment, container, false);
		effectsGallery = (HorizontalGallery) v.findViewById(R.id.effect_gallery);
		titleTextView = (TypefaceTextView) v.findViewById(R.id.title_text);
		toneSeekBar = (ProgressBar) v.findViewById(R.id.tone_seek_bar);
		Debug.showLogWithCustomTag(TAG, "in onCreateView");
		return v;
	}

	/**
	 * Right and back controls, each listed with its companion view ID; FilterFragment wires the
	 * same four IDs.
	 */
	int[] btnIDs = { R.id.right_btn, R.id.right_btn_view, R.id.back_btn, R.id.back_btn_view };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:
		case R.id.right_btn_view:
			// Done: the native side is told to save and a render is requested, then after 150 ms
			// the saved frame is read from the renderer.
			NativeFilterMethods.saveImage(true);
			requestRender();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Bitmap bmp = nativeDemoRender.getSaveImage();
					// In a new ARGB_8888 bitmap the size of the saved frame, activity.effectImage
					// is drawn scaled to that size with the saved frame over it, and the result
					// replaces activity.effectImage.
					Bitmap effect = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
							Bitmap.Config.ARGB_8888);
					Canvas can = new Canvas(effect);
					Bitmap scaledEffectImage = Bitmap.createScaledBitmap(activity.effectImage, bmp.getWidth(),
							bmp.getHeight(), true);
					can.drawBitmap(scaledEffectImage, new Matrix(), new Paint());
					can.drawBitmap(bmp, new Matrix(), new Paint());
					activity.effectImage = effect;
					Fragment fragment = new FilterFragment();
					activity.setLeavingFragment(fragment, "filterFragment");
				}
			}, 150);

			break;
		case R.id.back_btn_view:
		case R.id.back_btn:
			// Back leaves activity.effectImage unchanged.
			Fragment fragment = new FilterFragment();
			activity.setLeavingFragment(fragment, "filterFragment");
			break;
		default:
			break;
		}
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		Debug.showLogWithCustomTag(TAG, "called dispose");
		// Releases native filter state through appDeInit; pause and resume above do nothing.
		NativeFilterMethods.appDeInit();
	}
}
