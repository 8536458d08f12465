/*
 * Shows the settings list and the start-up screen picker. initValue fills the list with labels and
 * icons, marks the stored start-up choice, and routes taps by list position. Position 0 slides in
 * the start-up panel and disables the list. The other positions open setting popups or the share
 * action. Choosing home or camera in the panel stores the choice, updates the dots, slides the
 * panel out and re-enables the list.
 */
package com.ixronex.beauty.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meldeto.SettingListAdapter;
import com.base.activity.TopStripActivity;
import com.utils.AUtils;
import com.utils.AnimationUtil;
import com.utils.Constants;
import com.utils.LayoutUtils;
import com.utils.PrefUtils;
import com.utils.SettingPopUps;

public class SettingActivity extends TopStripActivity implements View.OnClickListener{
	Activity activity;
	ListView listView;
	RelativeLayout startUpLayout;
	
	/**
	 * These values follow the order of the label array in initValue and of drawableIds, since the
	 * tap handler switches on list position.
	 */
	final int START_UP = 0;
	final int SAVE_ORIGINAL = 1;
	final int IMAGE_QUALITY = 2;
	final int SAVE_PATH = 3;
	final int SAVE_FORMAT = 4;
	final int SHARE_APP = 5;
	final int ABOUT = 6;
	
	String TAG = "SettingActivity";
	
	int ids[] = {
			R.id.back_btn,R.id.back_btn_view,
			R.id.home_btn1, R.id.home_btn2, R.id.home_btn3,
			R.id.camera_btn1, R.id.camera_btn2, R.id.camera_btn3,
			
	};
	
	/**
	 * Icons indexed by list position, in the same order as the labels and the position constants.
	 */
	int[] drawableIds = {
			R.drawable.startup_icon,
			R.drawable.saveorigional_icon,
			R.drawable.imagequality_icon,
			R.drawable.savepath_icon,
			R.drawable.savingformat_icon,
			R.drawable.shareapp_icon,
			R.drawable.about_icon
			
	};
		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		LayoutUtils.setContext(this);
		activity = this;
		topStripSize();
		tittleStripSize();
		initValue();
	}
	
	//Initialize all values by findViewId & set OnClickListener
	private void initValue() {
		for(int i: ids){
			findViewById(i).setOnClickListener(this);
		}
		listView = (ListView) findViewById(R.id.setting_list);
		startUpLayout = (RelativeLayout) findViewById(R.id.start_up_layout);
		// The start-up panel starts hidden and is only slid in from the START_UP list item.
		startUpLayout.setVisibility(View.GONE);
		String [] list = {
				getString(R.string.start_up_screen),
				getString(R.string.save_original_text),
				getString(R.string.image_quality_text),
				getString(R.string.save_path_text),
				getString(R.string.save_format_text),
				getString(R.string.share_app_text),
		};
		
		// A stored true means home is the start-up screen, and true is also the default when
		// nothing is stored; the filled dot marks the current choice.
		boolean isStartUpScreen = PrefUtils.getBoolPref(activity, Constants.startUpScreen, true);
		if(isStartUpScreen){
			findViewById(R.id.home_btn3).setBackgroundResource(R.drawable.color_dot);
			findViewById(R.id.camera_btn3).setBackgroundResource(R.drawable.blank_dot);
		}else{
			findViewById(R.id.camera_btn3).setBackgroundResource(R.drawable.color_dot);
			findViewById(R.id.home_btn3).setBackgroundResource(R.drawable.blank_dot);
		}
		
		listView.setAdapter(new SettingListAdapter(activity, drawableIds, list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av , View v, int pos, long id) {
				switch (pos) {
				case START_UP:
					// The slide runs only when the panel is not already visible. Disabling the
					// list ignores further item taps until a choice in the panel re-enables it.
					if(startUpLayout.getVisibility() != View.VISIBLE){
						AnimationUtil.slideAnimationLeftToPosition(startUpLayout, 300);
						listView.setEnabled(false);
					}
					break;
				case SAVE_ORIGINAL:
					SettingPopUps.saveOriginalPopUp(activity);
					break;
				case IMAGE_QUALITY:
					SettingPopUps.imageQualityPopUp(activity);
					break;
				case SAVE_PATH:
					SettingPopUps.savingPathPopUp(activity);
					break;
				case SAVE_FORMAT:
					SettingPopUps.savingFormatPopUp(activity);
					break;
				case SHARE_APP:
					AUtils.share(activity);
					break;
				case ABOUT:
					break;
				default:
					break;
				}
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
		case R.id.back_btn_view:
			finish();
			break;
		case R.id.camera_btn1:
		case R.id.camera_btn2:
		case R.id.camera_btn3:
			// Any of the three camera controls stores false, making camera the start-up screen,
			// then mirrors the dots, slides the panel out and re-enables the list.
			PrefUtils.saveBooleanPref(activity, Constants.startUpScreen, false);
			findViewById(R.id.camera_btn3).setBackgroundResource(R.drawable.color_dot);
			findViewById(R.id.home_btn3).setBackgroundResource(R.drawable.blank_dot);
			AnimationUtil.slideAnimationPositionToLeft(startUpLayout, 250);
			listView.setEnabled(true);
			break;
		case R.id.home_btn1:
		case R.id.home_btn2:
		case R.id.home_btn3:
			// The home controls store true and do the same steps with the dots reversed.
			PrefUtils.saveBooleanPref(activity, Constants.startUpScreen, true);
			findViewById(R.id.camera_btn3).setBackgroundResource(R.drawable.blank_dot);
			findViewById(R.id.home_btn3).setBackgroundResource(R.drawable.color_dot);
			AnimationUtil.slideAnimationPositionToLeft(startUpLayout, 250);
			listView.setEnabled(true);
			break;
		}
	}
}
