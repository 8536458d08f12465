/*
 * Crop screen shown inside EditorActivity. The views are found in onCreateView; onViewCreated then
 * takes the activity, sizes the strips, shows the image in init and wires the listeners in
 * lisners, and this order matters because each later step uses fields set by the earlier ones. The
 * ratio gallery switches the crop box between free and fixed ratios. The done button writes the
 * cropped bitmap into activity.originalBmp before returning to the editor, while back returns
 * without changing it.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.meldeto.CropGalleryAdapter;
import com.app.MApplication;
import com.ixronex.beauty.camera.EditorActivity;
import com.ixronex.beauty.camera.R;
import com.crop.utils.CropImageView;
import com.horizontalscroll.HorizontalGallery;
import com.horizontalscroll.OnCustomListener;
import com.utils.Debug;

public class CropFragment extends TopStripFragment implements View.OnClickListener{
	
	private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X",
			ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
	/**
	 * Each button and its surrounding view share one click handler, so a tap on either one acts
	 * the same.
	 */
	int[] btnIDs = { R.id.right_btn, R.id.right_btn_view, R.id.back_btn,
			R.id.back_btn_view };
	String TAG = "CropFragment";
	CropImageView cropImageView;

	HorizontalGallery cropRatioGallery;
	boolean isFixed = false;
	/**
	 * Indexes match the positions in the gallery click switch; the blank entry 0 means free
	 * cropping, and its title is replaced by the custom text.
	 */
	String[] cropRatioArr = { " ", "1:1", "3:2", "4:3", "4:6", "8:10", "16:9" };
	CropGalleryAdapter adapter;
	Fragment fragment;
	private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
	private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;

	private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
	


	@Override
	@SuppressLint("NewApi")
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = (EditorActivity) getActivity();
		fragment = this;
		topStripSize();
		tittleStripSize();
		bottomStripSize();
		init();
		lisners();

	}

	private void loadAds() {
		MApplication application = (MApplication) getActivity().getApplication();
		application.loadAds(getActivity(), null, null,
				getString(R.string.ad_fullpage_id));

	}

	private void init() {
		// If the 850-based bitmap is larger than originalBmp on either side, e.g. 850 wide against
		// 600, it is shown; otherwise originalBmp itself is shown.
		Bitmap newBitmap = getResizedBitmap(850);
		if (newBitmap.getWidth() > activity.originalBmp.getWidth()
				|| newBitmap.getHeight() > activity.originalBmp.getHeight()) {
			cropImageView.setImageBitmap(newBitmap);
		} else {
			cropImageView.setImageBitmap(activity.originalBmp);
		}
		cropImageView.setFixedAspectRatio(false);
		cropImageView.setFixedNow(false);
		cropImageView.setGuidelines(2);
		cropImageView.setDrawText(false);

		// A zero delay still runs after the current pass through the message loop, so the layout
		// params are changed after view setup has returned.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				Bitmap newBitmap= changeBitmapSize();
				// The cast needs the crop view's parent in crop_fragment to be a RelativeLayout.
				// The view is sized to the bitmap and then given a 10:10 (square) ratio, while the
				// fixed ratio stays off as init set it.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)cropImageView.getLayoutParams();
				lp.width=newBitmap.getWidth();
				lp.height=newBitmap.getHeight();
				cropImageView.setLayoutParams(lp);
				cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);
				Debug.showLogWithCustomTag(TAG, "in crop");
				
			}
		}, 0);
		
		
		adapter = new CropGalleryAdapter(activity, cropRatioArr);
		cropRatioGallery.setAdapter(adapter);
		setRightBtnImage(R.drawable.done_btn_selector);
		setTitle(getString(R.string.crop_text));
	}

	private void lisners() {
		for (int i : btnIDs) {
			activity.findViewById(i).setOnClickListener(this);
		}

		cropRatioGallery.setCustomClickListner(new OnCustomListener() {
			@Override
			public void onItemClick(View v, int position) {

				adapter.setSelection(position);
				adapter.notifyDataSetChanged();
				cropRatioGallery.setAdapter(adapter);
				// The title shows the chosen ratio label; case 0 overwrites the blank label with
				// the custom text.
				setTitle(cropRatioArr[position]);

				switch (position) {
				case 0:

					cropImageView.setFixedAspectRatio(false);
					cropImageView.setFixedNow(false);
					setTitle(getString(R.string.custom_text));

					break;
				case 1:
					inRatioBox(1, 1);
					break;
				case 2:
					inRatioBox(3, 2);
					break;
				case 3:
					inRatioBox(4, 3);
					break;
				case 4:
					inRatioBox(4, 6);
					break;
				case 5:
					inRatioBox(8, 10);
					break;
				case 6:
					inRatioBox(16, 9);
					break;

				default:
					break;
				}
			}
		});

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt(ASPECT_RATIO_X, mAspectRatioX);
		outState.putInt(ASPECT_RATIO_Y, mAspectRatioY);

	}

	
	public void getCroppedImage() {
		// Replacing originalBmp means every later editor screen works on the cropped image; the
		// previous bitmap is not kept here.
		activity.originalBmp = cropImageView.getCroppedImageWithoutFeather();

	}

	/**
	 * Turns on a fixed ratio of asX:asY, e.g. 16 and 9 for a wide box; it is called for every
	 * gallery position except 0.
	 */
	public void inRatioBox(int asX, int asY) {
		cropImageView.setFixedAspectRatio(true);
		cropImageView.setFixedNow(false);
		cropImageView.setAspectRatio(asX, asY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
		case R.id.back_btn_view:
			activity.setEditorFragment();
			break;

		case R.id.right_btn:
		case R.id.right_btn_view:
			// The crop is taken before switching back, so the bitmap is already replaced when the
			// editor screen is set up again.
			getCroppedImage();
			activity.setEditorFragment();

			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.crop_fragment, container, false);
		cropImageView = (CropImageView) view.findViewById(R.id.CropImageView);

		cropRatioGallery = (HorizontalGallery) view
				.findViewById(R.id.crop_btn_gallery);
		return view;
	}

}
