package com.base.activity;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixronex.beauty.camera.R;
import com.utils.LayoutUtils;

/**
 * Strip sizing for activities, as TopStripFragment does for the editor fragments. LayoutUtils must
 * have this activity's window size (setContext) before either call.
 */
public class TopStripActivity extends Activity {
	protected RelativeLayout tittleStrip;

	protected void topStripSize() {
		RelativeLayout topStrip = (RelativeLayout) findViewById(R.id.top_strip);
		LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) topStrip.getLayoutParams();
		// 4% of window height, as in TopStripFragment.
		parms.height = LayoutUtils.getWindowHeight() * 4 / 100;
		topStrip.setLayoutParams(parms);
	}

	protected void tittleStripSize() {
		tittleStrip = (RelativeLayout) findViewById(R.id.title_strip);
		LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) tittleStrip.getLayoutParams();
		parms.height = LayoutUtils.getWindowHeight() * 9 / 100;
		tittleStrip.setLayoutParams(parms);
	}
}
