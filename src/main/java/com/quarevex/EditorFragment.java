/*
 * Main editor screen: it shows the working image, a gallery of five tools and a compare button,
 * and routes each tool tap to its screen or to saving. Holding the compare button shows
 * activity.compareBmp, and letting go shows activity.originalBmp, the bitmap the tools read and
 * the crop screen replaces. Crop and save swap screens with changeFragment and slide animations,
 * the other tools use enterFragment, and the filter tool first gives the activity a mutable copy
 * in effectImage. Saving runs in SaveTask off the UI thread; the isSave flag, reset on each view
 * creation, both blocks a second save and tells the task whether to open the save screen.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.meldeto.EditBtnAdapter;
import com.app.MApplication;
import com.ixronex.beauty.camera.EditorActivity;
import com.ixronex.beauty.camera.R;
import com.horizontalscroll.HorizontalGallery;
import com.horizontalscroll.OnCustomListener;
import com.utils.Constants;
import com.utils.Debug;
import com.utils.ImageResolution;
import com.utils.PrefUtils;
import com.utils.SaveImage;

import java.io.IOException;

public class EditorFragment extends TopStripFragment implements View.OnClickListener, OnCustomListener {

	HorizontalGallery horizontalGallery;
	ImageView imgView;
	/**
	 * Set before a save starts and cleared only on an IOException, so a tap while it is true skips
	 * saving but still opens the save screen.
	 */
	boolean isSave;
	/**
	 * These are gallery positions; their order must match drawableArray and btnTextArray, which
	 * the adapter reads by the same index.
	 */
	final int CROP_BTN = 0, TONE_BTN = 1, FILTER_BTN = 2, MIXER_BTN = 3, SAVE_BTN = 4;

	int[] drawableArray = { R.drawable.crop_btn, R.drawable.tone_btn, R.drawable.filter_btn,
			R.drawable.mixer_btn, R.drawable.save_btn };
	String TAG = "EditorFragment";
	String[] btnTextArray;
	int[] btnIDs = { R.id.back_btn, R.id.back_btn_view, R.id.right_btn, R.id.right_btn_view };

	@Override
	@SuppressLint("NewApi")
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = (EditorActivity) getActivity();
		loadAds();
		topStripSize();
		tittleStripSize();
		bottomStripSize();
		// The strip buttons are looked up on the activity, not on this fragment's view, so they
		// sit in the activity's layout.
		for (int i : btnIDs) {
			activity.findViewById(i).setOnClickListener(this);
		}
		btnTextArray = new String[] { getString(R.string.crop_text), getString(R.string.tone_text),
				getString(R.string.filter_text), getString(R.string.mixer_text), getString(R.string.save_text) };
		horizontalGallery.setAdapter(new EditBtnAdapter(activity, drawableArray, btnTextArray));
		horizontalGallery.setCustomClickListner(this);

		Bitmap bitmap = changeBitmapSize();
		imgView.setImageBitmap(bitmap);

		// set right button image.
		setRightBtnImage(R.drawable.compare_btn);
		// set title
		setTitle(getString(R.string.edit_text));
		isSave = false;

		// Holding the compare button shows the compare bitmap, releasing it restores the original.
		activity.findViewById(R.id.right_btn).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true on ACTION_DOWN keeps the gesture with this listener so that its
				// ACTION_UP arrives; other actions return false.
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					Debug.showLogWithCustomTag(TAG, "button down");

					Bitmap bitmap = changeBitmapSize(activity.compareBmp);
					imgView.setImageBitmap(bitmap);
					break;

				case MotionEvent.ACTION_UP:
					Debug.showLogWithCustomTag(TAG, "button down");
					imgView.setImageBitmap(changeBitmapSize(activity.originalBmp));
					break;

				default:
					return false;
				}
				return true;
			}
		});
		// Same press-and-hold compare for the view around the button, so either target works.
		activity.findViewById(R.id.right_btn_view).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					Debug.showLogWithCustomTag(TAG, "view down");
					Bitmap bitmap = changeBitmapSize(activity.compareBmp);
					imgView.setImageBitmap(bitmap);
					break;
				case MotionEvent.ACTION_UP:
					imgView.setImageBitmap(changeBitmapSize(activity.originalBmp));
					Debug.showLogWithCustomTag(TAG, "view down");
					break;

				default:
					return false;
				}
				return true;
			}
		});

	}

	private void loadAds() {
		MApplication application = (MApplication) getActivity().getApplication();
		application.loadAds(getActivity(), null, null, getString(R.string.ad_fullpage_id));

	}

	@Override
	public void onItemClick(View v, int position) {
		switch (position) {
		case CROP_BTN:
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			CropFragment cropFragment = new CropFragment();
			fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
			activity.changeFragment(cropFragment, fragmentTransaction, "cropFragment");
			break;
		case TONE_BTN:

			ToneFragment toneFragment = new ToneFragment();
			activity.enterFragment(toneFragment, "toneFragment");
			break;
		case FILTER_BTN:
			// The filter screen gets a mutable ARGB_8888 copy, so changes to effectImage leave
			// originalBmp as it is.
			activity.effectImage = activity.originalBmp.copy(Bitmap.Config.ARGB_8888, true);
			FilterFragment filterFragment = new FilterFragment();
			activity.enterFragment(filterFragment, "filterFragment");
			break;
		case MIXER_BTN:
			MixerFragment mixerFragment = new MixerFragment();
			activity.enterFragment(mixerFragment, "mixerFragment");
			break;
		case SAVE_BTN:
			// A new task is made for each tap, since an AsyncTask instance can run only once.
			new SaveTask(activity).execute();
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.back_btn:
		case R.id.back_btn_view:
			// Back leaves the whole editor, not only this screen.
			loadAds();
			activity.finish();
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.editor_fragment_layout, container, false);
		horizontalGallery = (HorizontalGallery) view.findViewById(R.id.edit_btn_gallery);
		imgView = (ImageView) view.findViewById(R.id.image_view);
		return view;
	}

	class SaveTask extends AsyncTask<Void, Void, Void> {
		EditorActivity activity;
		/**
		 * The dialog can be neither cancelled nor dismissed by an outside tap, so it stays until
		 * onPostExecute closes it.
		 */
		ProgressDialog progressDialog;

		public SaveTask(EditorActivity activity) {
			this.activity = activity;
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(getString(R.string.saving_image_wait));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute already runs on the UI thread, so runOnUiThread runs this at once.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					progressDialog.show();
				}
			});

		}

		@Override
		protected Void doInBackground(Void... params) {
			// The flag is checked and set on the background thread; when it is already true,
			// nothing is written.
			if (!isSave) {
				isSave = true;
				String extension;
				Bitmap bitmapToSave;
				Bitmap.CompressFormat compressFormat;
				// An isOriginal pref of 0 saves originalBmp untouched; the default of 1 saves the
				// copy that ImageResolution makes from Constants.imageQuality.
				if (PrefUtils.getIntPref(activity, Constants.isOriginal, 1) == 0) {
					bitmapToSave = activity.originalBmp;
				} else {
					bitmapToSave = ImageResolution.getImageResolutionImage(
							activity, activity.originalBmp,
							Constants.imageQuality, 12);
				}

				// A saveFormat pref of 0 gives PNG; any other value, including the default of 1,
				// gives JPEG.
				if (PrefUtils.getIntPref(activity, Constants.saveFormat, 1) == 0) {
					compressFormat = Bitmap.CompressFormat.PNG;
					extension = "png";
				} else {
					compressFormat = Bitmap.CompressFormat.JPEG;
					extension = "jpg";
				}
				try {
					// PNG is lossless and ignores the quality of 100, which only affects JPEG. After an
					// IOException nothing is saved: isSave is cleared, so the editor stays and says so,
					// and the next tap tries again. Only a scaled copy is recycled: the save screen
					// shows originalBmp.
					SaveImage.saveInGalleryImage(activity, bitmapToSave, getString(R.string.save_file_name),
							getString(com.karumi.dexter.R.string.app_name), extension, compressFormat, 100,
							bitmapToSave != activity.originalBmp);
				} catch (IOException e) {
					e.printStackTrace();
					isSave = false;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					// A false value here can only come from the catch in doInBackground, so the
					// toast follows a failed write.
					if (!isSave) {
						Toast.makeText(activity, getString(R.string.save_failed_text), Toast.LENGTH_SHORT).show();
						return;
					}
					// On success the save screen replaces the editor, with the same slide
					// animations as the crop screen.
					FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
					SaveFragment saveFragment = new SaveFragment();
					fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
					activity.changeFragment(saveFragment, fragmentTransaction, "saveFragment");

				}
			});

		}

	}

}
