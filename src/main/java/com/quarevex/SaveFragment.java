/*
 * Shows the finished photo and offers two actions: go back to the start screen, or share the saved
 * file. onCreateView binds the image, button-row and strip views. onViewCreated then sizes the top
 * strip, loads ads, places those views to fit the picture, wires the buttons and decodes the saved
 * file. The preview is a resized copy of activity.originalBmp, while sharing uses the bitmap
 * decoded from SaveImage.imagePath. The two are separate bitmaps.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.app.MApplication;
import com.ixronex.beauty.camera.EditorActivity;
import com.ixronex.beauty.camera.R;
import com.ixronex.beauty.camera.StartActivity;
import com.gl.utils.BitmapUtils;
import com.utils.LayoutUtils;
import com.utils.SaveImage;

public class SaveFragment extends TopStripFragment implements View.OnClickListener {
	String TAG = "ToneFragment";
	/**
	 * Each action has three ids (button container, button and label), so a tap anywhere on the
	 * group triggers the same action in onClick.
	 */
	int btnIDs[] = { R.id.home_btn_view, R.id.home_btn, R.id.save_home_text,
			R.id.share_image_btn_view, R.id.share_image_btn, R.id.share_text };
	View saveStrip, saveBtnView;
	ImageView imgView;
	Bitmap savedBitmap;
	Fragment fragment;

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
		activity = (EditorActivity) getActivity();
		fragment = this;
		topStripSize();
		loadAds();
		init();
		lisners();
		try {
			// decodeFile returns null instead of throwing when the file can't be decoded, so savedBitmap
			// can be null when share is tapped.
			savedBitmap = BitmapFactory.decodeFile(SaveImage.imagePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadAds() {
		((MApplication) getActivity().getApplication()).loadAds(getActivity(),
				null, getString(R.string.ad_banner_id),
				getString(R.string.ad_fullpage_id));
	}

	/**
	 * Scales the longest side of originalBmp to 850 px and keeps the aspect ratio. The image is
	 * capped at 60% of the window height when it would fill the screen. It then places the image,
	 * button row and strip by absolute offsets.
	 */
	private void init() {
		Bitmap bmp;
		bmp = getResizedBitmap(850);
		if (bmp.getHeight() >= LayoutUtils.getWindowHeight()) {
			bmp = BitmapUtils.scaleBitmapHeight(bmp,
					LayoutUtils.getWindowHeight() * 60 / 100);
		}
		imgView.setImageBitmap(bmp);
		// The layout is treated as landscape only when the width exceeds the height by more than
		// 50 px. Example with a 1920 px window and an 850x637 image: the image sits at y=518, the
		// button row at 518+637+76=1231 and the strip at 518+477=995.
		if (bmp.getHeight() < bmp.getWidth()
				&& bmp.getHeight() < bmp.getWidth() - 50) {
			LayoutUtils.setXY(imgView, 0,
					LayoutUtils.getWindowHeight() * 27 / 100);
			LayoutUtils.setXY(
					saveBtnView,
					0,
					(LayoutUtils.getWindowHeight() * 27 / 100 + bmp
							.getHeight()) + LayoutUtils.getWindowHeight() * 4
							/ 100);
			LayoutUtils.setXY(saveStrip, 0,
					(LayoutUtils.getWindowHeight() * 27 / 100 + bmp.getHeight()
							* 75 / 100));
		} else {
			// Portrait or near-square case: the image sits at 4% of the window height, and the
			// buttons sit 3% below its bottom edge.
			LayoutUtils.setXY(imgView, 0,
					LayoutUtils.getWindowHeight() * 4 / 100);
			LayoutUtils.setXY(
					saveBtnView,
					0,
					(LayoutUtils.getWindowHeight() * 4 / 100 + bmp.getHeight())
							+ LayoutUtils.getWindowHeight() * 3 / 100);
			LayoutUtils.setXY(saveStrip, 0,
					(LayoutUtils.getWindowHeight() * 4 / 100 + bmp.getHeight()
							* 75 / 100));
		}
	}

	/**
	 * The ids are looked up through the activity rather than this fragment's view, so each id must
	 * exist in the activity's current hierarchy. A missing one makes findViewById return null and
	 * the call throw.
	 */
	private void lisners() {
		for (int id : btnIDs) {
			activity.findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.save_fragment, container, false);
		imgView = (ImageView) v.findViewById(R.id.image_view);
		saveBtnView = v.findViewById(R.id.save_btn_view);
		saveStrip = v.findViewById(R.id.save_strip);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_btn:
		case R.id.home_btn_view:
		case R.id.save_home_text:
			moveToHome(activity, StartActivity.class);
			break;
		case R.id.share_image_btn:
		case R.id.share_image_btn_view:
		case R.id.share_text:
			// savedBitmap may be null here when decoding failed; it is passed on as it is.
			SaveImage.commonShareBitmap(activity, savedBitmap, false);
			break;
		}
	}

	public void moveToHome(Activity activity, Class<?> cls) {
		Intent intent = new Intent(activity, cls);
		// With FLAG_ACTIVITY_CLEAR_TOP, an instance of cls already in the task is brought forward,
		// and the activities above it are finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

}
