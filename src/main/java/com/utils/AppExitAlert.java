/*
 * Shows a title-less dialog with a transparent window background that displays a caller-supplied
 * message and closes when tapped. The constructor only stores the activity and text. onCreate,
 * which runs on the first show(), builds the layout and writes the text, so the message must be
 * given at construction.
 */
package com.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixronex.beauty.camera.R;

public class AppExitAlert extends Dialog  implements View.OnClickListener {
	public Activity activity;
	TextView alertTextView;
	String helpTextOne;
	public AppExitAlert(Activity activity,String message) {
		super(activity);
		this.activity = activity;
		helpTextOne = message;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView; Android rejects feature
		// requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.app_exit_dialog);
		findViewById(R.id.dialog_close).setOnClickListener(this);
		TextView helpTextView = (TextView) findViewById(R.id.help_text1);
		helpTextView.setText(helpTextOne);
	}
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch(id) {
		case R.id.dialog_close:
			dismiss();
			break;
		default :
			break;
		}
		dismiss();
	}
}
