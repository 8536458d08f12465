package com.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronex.beauty.camera.R;
import com.meldeto.ResolutionDialogListAdapter;

/**
 * Setting dialogs. Each list dialog marks the stored choice and stores the tapped position, which
 * EditorFragment.SaveTask and ImageResolution read with the same defaults.
 */
public class SettingPopUps {

	/**
	 * 0 saves the photo at its own size, 1 at the image quality size.
	 */
	public static void saveOriginalPopUp(Activity activity) {
		listPopUp(activity, R.string.save_original_text, R.array.save_original_list, Constants.isOriginal, 1);
	}

	/**
	 * Positions follow ImageResolution's cases.
	 */
	public static void imageQualityPopUp(Activity activity) {
		listPopUp(activity, R.string.image_quality_text, R.array.image_quality_list, Constants.imageQuality, 12);
	}

	/**
	 * 0 saves PNG, 1 JPEG.
	 */
	public static void savingFormatPopUp(Activity activity) {
		listPopUp(activity, R.string.save_format_text, R.array.save_format_list, Constants.saveFormat, 1);
	}

	/**
	 * Shows the folder the editor saves into; a tap closes it.
	 */
	public static void savingPathPopUp(Activity activity) {
		final Dialog dialog = createDialog(activity, R.string.save_path_text);
		TextView pathText = (TextView) dialog.findViewById(R.id.dialog_text);
		pathText.setText(SaveImage.getDirectoryPath(activity, activity.getString(R.string.app_name)));
		pathText.setVisibility(View.VISIBLE);
		pathText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private static void listPopUp(final Activity activity, int title, int choices, final String key,
			int defaultValue) {
		final Dialog dialog = createDialog(activity, title);
		ResolutionDialogListAdapter adapter = new ResolutionDialogListAdapter(activity,
				activity.getResources().getStringArray(choices));
		adapter.setSelection(PrefUtils.getIntPref(activity, key, defaultValue));
		ListView listView = (ListView) dialog.findViewById(R.id.dialog_list);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PrefUtils.saveIntPref(activity, key, position);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private static Dialog createDialog(Activity activity, int title) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setting_dialog);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
		return dialog;
	}
}
