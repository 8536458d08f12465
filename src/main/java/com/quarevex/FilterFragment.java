/*
 * Lists the three filter categories as buttons over a preview of activity.effectImage. Tapping a
 * button opens EffectFragment with the tapped position under Constants.filterKey, which
 * EffectFragment reads as 0 analog, 1 black and white and 2 duo, so the order of names and icons
 * in init() must match that. Done copies effectImage into activity.originalBmp before returning to
 * EditorFragment; back returns without copying.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.meldeto.FilterBtnAdapter;
import com.ixronex.beauty.camera.EditorActivity;
import com.ixronex.beauty.camera.R;
import com.horizontalscroll.HorizontalGallery;
import com.horizontalscroll.OnCustomListener;
import com.utils.Constants;
import com.utils.TypefaceTextView;

public class FilterFragment extends TopStripFragment implements View.OnClickListener {
	Fragment fragment;
	TypefaceTextView titleTextView;
	HorizontalGallery filterBtnGallery;
	ImageView imgView;
	String TAG = "FilterFragment";

	/**
	 * Runs after onCreateView, so the gallery, title and image view are already looked up when
	 * init() uses them.
	 */
	@SuppressLint("NewApi")
	@Override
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

	/**
	 * initialize the views
	 */
	private void init() {
		String[] names = { getString(R.string.analog_text), getString(R.string.b_n_w_text),
				getString(R.string.duo_text) };
		int[] id = { R.drawable.analog, R.drawable.black_white, R.drawable.duo };
		filterBtnGallery.setAdapter(new FilterBtnAdapter(activity, id, names));
		// The preview shows the current effectImage, which EffectFragment replaces when its done
		// button is used.
		Bitmap bmap = changeBitmapSize(activity.effectImage);
		imgView.setImageBitmap(bmap);
		setRightBtnImage(R.drawable.done_btn_selector);
		setTitle(getString(R.string.filter_text));
	}

	/**
	 * for setting listners on views
	 */
	private void lisners() {
		filterBtnGallery.setCustomClickListner(new OnCustomListener() {

			@Override
			public void onItemClick(View v, int position) {
				// A new EffectFragment is built on every tap, with the position as its only
				// argument.
				Fragment fragment = new EffectFragment();
				Bundle bd = new Bundle();
				bd.putInt(Constants.filterKey, position);
				fragment.setArguments(bd);
				activity.enterFragment(fragment, "effectFragment");
			}
		});
		for (int btnID : btnIDs) {
			activity.findViewById(btnID).setOnClickListener(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.filter_fragment, container, false);
		filterBtnGallery = (HorizontalGallery) view.findViewById(R.id.filter_btn_gallery);
		titleTextView = (TypefaceTextView) view.findViewById(R.id.title_text);
		imgView = (ImageView) view.findViewById(R.id.image_view);
		return view;
	}

	int[] btnIDs = { R.id.right_btn, R.id.right_btn_view, R.id.back_btn, R.id.back_btn_view };

	@Override
	public void onClick(View v) {
		Fragment fragment;
		switch (v.getId()) {
		case R.id.right_btn:
		case R.id.right_btn_view:
			// This makes the filtered image the new original that later EffectFragments load into
			// their renderer.
			activity.originalBmp = activity.effectImage;
			fragment = new EditorFragment();
			activity.setLeavingFragment(fragment, "editorFragment");
			break;
		case R.id.back_btn:
		case R.id.back_btn_view:
			fragment = new EditorFragment();
			activity.setLeavingFragment(fragment, "editorFragment");
			break;
		}
	}
}
