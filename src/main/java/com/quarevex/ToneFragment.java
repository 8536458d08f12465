/*
 * Edits tone on an OpenGL surface. Five gallery buttons pick an effect, horizontal drags on the
 * preview step that effect's value between 0 and 100, and lifting the finger pushes the value to
 * ToneNativeMethods and re-renders. create() hands originalBmp to ToneRender as its texture and
 * sizes the GL surface and strips. After a render request, the preview is refreshed by reading
 * toneRender.getSaveImage() after a short delay. Done composites the rendered result over
 * compareBmp, stores it as originalBmp and switches to EditorFragment. Back switches without
 * changing originalBmp.
 */
package com.quarevex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.meldeto.ToneBtnAdapter;
import com.app.MApplication;
import com.ixronex.beauty.camera.EditorActivity;
import com.ixronex.beauty.camera.R;
import com.fenredex.utils.SetGlUtils;
import com.horizontalscroll.HorizontalGallery;
import com.horizontalscroll.OnCustomListener;
import com.seldeto.ToneNativeMethods;
import com.lannonia.ToneRender;
import com.utils.AppExitAlert;
import com.utils.Constants;
import com.utils.Debug;
import com.utils.LayoutUtils;
import com.utils.PrefUtils;
import com.utils.TypefaceTextView;

public class ToneFragment extends OrthoGLFragment implements View.OnClickListener {
	Fragment fragment;
	HorizontalGallery toneBtnGallery;
	TypefaceTextView titleTextView;
	ProgressBar toneSeekBar;

	/**
	 * These values double as gallery positions, so they must match the order of the icons and
	 * labels built in init().
	 */
	final int RETOUCH = 0, BRIGHT = 1, CONTRAST = 2, TONE = 3, SMOOTH = 4;
	String toneBtnTextArray[], TAG = "ToneFragment";
	public int width, height;
	ImageView imgView;
	float initialX, initialY;
	int btnIDs[] = { R.id.right_btn, R.id.right_btn_view, R.id.back_btn,
			R.id.back_btn_view };
	/**
	 * Retouch is applied at most once per fragment instance; a second tap only shows a toast.
	 */
	boolean isRetouchApplied = false;
	/**
	 * selectedEffect stays -1 until a button is picked, so swipes and changeImage() do nothing before
	 * then.
	 */
	int selectedEffect = -1, brightSliderValue = 0, contrastSliderValue = 0,
			toneSliderValue = 0, smoothSliderValue = 0;
	ToneRender toneRender;

	/**
	 * toneRender is created and registered here, so it already exists when create() calls
	 * setFboBitmap and initTexture on it.
	 */
	public ToneFragment() {
		activity = (EditorActivity) getActivity();
		toneRender = new ToneRender(this);
		setRenderer(toneRender);
	}

	private void initGL() {
		width = LayoutUtils.getWindowWidth();
		height = LayoutUtils.getWindowHeight();
		SetGlUtils.setContext(activity);
	}

	@Override
	public void create() {
		activity = (EditorActivity) getActivity();
		fragment = this;
		loadAds();
		initGL();
		toneRender.setFboBitmap(activity.originalBmp);
		toneRender.initTexture();
		Bitmap bmp = changeBitmapSize();
		RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) mGLSurfaceView.getLayoutParams();
		parms.width = bmp.getWidth();
		parms.height = bmp.getHeight();
		mGLSurfaceView.setLayoutParams(parms);
		topStripSize();
		tittleStripSize();
		bottomStripSize();
		init();
		lisners();
		// The help alert shows on the first two runs: the count goes 0→1, then 1→2. Once the count
		// reaches 2 the test fails and it stops.
		int count = PrefUtils.getIntPref(activity, Constants.toneApp, 0);
		if (count <= 1) {
			count++;
			PrefUtils.saveIntPref(activity, Constants.toneApp, count);
			new AppExitAlert(activity, getString(R.string.tone_help_text1))
					.show();
		}
	}

	private void loadAds() {
		((MApplication) getActivity().getApplication()).loadAds(getActivity(),
				null, null, getString(R.string.ad_fullpage_id));
	}

	private void init() {
		Drawable seekbarDrawable = getResources().getDrawable(
				R.drawable.back_pro);
		// Max 100 matches the 0..100 clamp in swipEffect, so a slider value maps directly to
		// progress.
		toneSeekBar.setMax(100);
		toneSeekBar.setProgressDrawable(seekbarDrawable);
		toneBtnTextArray = new String[] { getString(R.string.retouch_text),
				getString(R.string.bright_text),
				getString(R.string.contrast_text),
				getString(R.string.tone_text),
				getString(R.string.smooth_text) };
		toneBtnGallery
				.setAdapter(new ToneBtnAdapter(activity, new int[] {
						R.drawable.auto, R.drawable.brightness,
						R.drawable.contrast, R.drawable.tone,
						R.drawable.smoothness }, toneBtnTextArray));
		Bitmap bmp = fitBitmapToScreen();
		imgView.setImageBitmap(bmp);
		setRightBtnImage(R.drawable.done_btn_selector);
		setTitle(getString(R.string.tone_text));
	}

	private void lisners() {
		toneBtnGallery.setCustomClickListner(new OnCustomListener() {
			@Override
			public void onItemClick(View v, int position) {
				// position indexes toneBtnTextArray directly, so the gallery must only report
				// positions 0..4.
				titleTextView.setText(toneBtnTextArray[position]);
				switch (position) {
				case RETOUCH:
					Debug.showLogWithCustomTag(TAG, "retouch called ");
					if (isRetouchApplied == false) {
						isRetouchApplied = true;
						// Retouch has no slider value, so the bar is hidden. changeImage then
						// finds no setter for RETOUCH and only refreshes the preview.
						toneSeekBar.setVisibility(View.GONE);
						ToneNativeMethods.setRetouch(1);
						requestRender();
						changeImage();
					} else {
						Toast.makeText(activity,
								getString(R.string.retouch_already),
								Toast.LENGTH_SHORT).show();
					}
					selectedEffect = RETOUCH;
					break;
				case BRIGHT:
					// Each slider effect keeps its own stored value, and that value is restored
					// into the bar when the effect is reselected.
					toneSeekBar.setProgress(brightSliderValue);
					toneSeekBar.setVisibility(View.VISIBLE);
					selectedEffect = BRIGHT;

					break;
				case CONTRAST:
					toneSeekBar.setProgress(contrastSliderValue);
					toneSeekBar.setVisibility(View.VISIBLE);
					selectedEffect = CONTRAST;
					break;
				case TONE:
					toneSeekBar.setProgress(toneSliderValue);
					toneSeekBar.setVisibility(View.VISIBLE);
					selectedEffect = TONE;
					break;
				case SMOOTH:
					toneSeekBar.setProgress(smoothSliderValue);
					toneSeekBar.setVisibility(View.VISIBLE);
					selectedEffect = SMOOTH;
					break;
				}
			}
		});
		for (int id : btnIDs) {
			activity.findViewById(id).setOnClickListener(this);
		}
		imgView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					initialX = event.getX();
					initialY = event.getY();
					break;
				// initialX stays fixed from ACTION_DOWN, so every move event more than 50 px from
				// the start steps the value by one. For example, ten move events past 50 px to the
				// right add 10.
				case MotionEvent.ACTION_MOVE:
					float currentX = event.getX();
					if ((initialX + 50) < currentX) {
						swipEffect(false);
					}
					if ((initialX - 50) > currentX) {
						swipEffect(true);
					}
					break;
				case MotionEvent.ACTION_UP:
					changeImage();
					break;
				}
				// Returning true keeps the move and up events of this gesture coming to this
				// listener.
				return true;
			}
		});
	}

	/**
	 * Sends only the selected effect's value to the native side, then refreshes the preview. When
	 * selectedEffect is -1 or RETOUCH, no setter runs but the preview is still refreshed.
	 */
	private void changeImage() {
		switch (selectedEffect) {
		case BRIGHT:
			ToneNativeMethods.setBright(brightSliderValue);
			requestRender();

			break;
		case CONTRAST:
			ToneNativeMethods.setContrast(contrastSliderValue);
			requestRender();

			break;
		case TONE:
			ToneNativeMethods.setTone(toneSliderValue);
			requestRender();
				break;
		case SMOOTH:
			ToneNativeMethods.setSmooth(smoothSliderValue);
			requestRender();
		break;
		}
		setImageOnView();
	}

	/**
	 * imageSave(true) followed by requestRender asks the renderer to produce a readable frame. The
	 * readback is posted 400 ms later on this thread's Handler, giving the render time to finish
	 * before getSaveImage is read and fitted to 860 px.
	 */
	private void setImageOnView() {
		ToneNativeMethods.imageSave(true);
		requestRender();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Bitmap bmp = toneRender.getSaveImage();
				bmp = changeBitmapSize(bmp);
				imgView.setImageBitmap(bmp);
			}

		}, 400);
	}

	/**
	 * isBackSwip is true for leftward drags and decrements; rightward drags increment. Either way
	 * the result is clamped to 0..100. For example, 100 plus one step becomes 101 and is reset to
	 * 100.
	 */
	private void swipEffect(boolean isBackSwip) {
		switch (selectedEffect) {
		case BRIGHT:
			if (isBackSwip) {
				brightSliderValue--;
				if (brightSliderValue <= 0) {
					brightSliderValue = 0;
				}
			} else {
				brightSliderValue++;
				if (brightSliderValue >= 100) {
					brightSliderValue = 100;
				}
			}
			toneSeekBar.setProgress(brightSliderValue);
			break;
		case CONTRAST:
			if (isBackSwip) {
				contrastSliderValue--;
				if (contrastSliderValue <= 0) {
					contrastSliderValue = 0;
				}
			} else {
				contrastSliderValue++;
				if (contrastSliderValue >= 100) {
					contrastSliderValue = 100;
				}
			}
			toneSeekBar.setProgress(contrastSliderValue);
			break;
		case TONE:
			if (isBackSwip) {
				toneSliderValue--;
				if (toneSliderValue <= 0) {
					toneSliderValue = 0;
				}
			} else {
				toneSliderValue++;
				if (toneSliderValue >= 100) {
					toneSliderValue = 100;
				}
			}
			toneSeekBar.setProgress(toneSliderValue);
			break;
		case SMOOTH:
			if (isBackSwip) {
				smoothSliderValue--;
				if (smoothSliderValue <= 0) {
					smoothSliderValue = 0;
				}
			} else {
				smoothSliderValue++;
				if (smoothSliderValue >= 100) {
					smoothSliderValue = 100;
				}
			}
			toneSeekBar.setProgress(smoothSliderValue);
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// create(), init() and the listeners all use these views, so they must be bound here
		// before those run.
		View v = inflater.inflate(R.layout.tone_fragment, container, false);
		toneBtnGallery = (HorizontalGallery) v
				.findViewById(R.id.tone_btn_gallery);
		titleTextView = (TypefaceTextView) v.findViewById(R.id.title_text);
		imgView = (ImageView) v.findViewById(R.id.image_view);
		toneSeekBar = (ProgressBar) v.findViewById(R.id.tone_seek_bar);
		return v;
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// Releases the native tone state when the GL fragment is disposed.
		ToneNativeMethods.appDeInit();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:
		case R.id.right_btn_view:
			ToneNativeMethods.imageSave(true);
			requestRender();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Bitmap bmp = toneRender.getSaveImage();
					// The result is drawn onto a fresh ARGB_8888 canvas over compareBmp, scaled to
					// the same size. Any transparent pixels in the render therefore show
					// compareBmp underneath.
					Bitmap newBmp = Bitmap.createBitmap(bmp.getWidth(),
							bmp.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(newBmp);
					Bitmap scaledCompareBmp = Bitmap.createScaledBitmap(
							activity.compareBmp, bmp.getWidth(),
							bmp.getHeight(), true);
					canvas.drawBitmap(scaledCompareBmp, new Matrix(), new Paint());
					canvas.drawBitmap(bmp, new Matrix(), new Paint());
					// Replacing originalBmp is how the edit reaches EditorFragment and later
					// screens.
					activity.originalBmp = newBmp;
					EditorFragment editorFragment = new EditorFragment();
					activity.setLeavingFragment(editorFragment,
							"editorFragment");

				}
			}, 250);
			break;

		case R.id.back_btn:
		case R.id.back_btn_view:
			// Leaves without touching originalBmp, so any tone changes are discarded.
			EditorFragment editorFragment = new EditorFragment();
			activity.setLeavingFragment(editorFragment,
					"editorFragment");
			break;
		}
	}

}
