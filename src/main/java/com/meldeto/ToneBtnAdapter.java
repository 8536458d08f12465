/*
 * Builds tone buttons, one per label, with icon drawableList[i] and label quoteList[i] in a
 * tone_btn_item layout. Each cell is sized so five share 85% of the window width. Each call
 * inflates a new row, and the count follows the labels, so the icon array must be at least as
 * long.
 */
package com.meldeto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixronex.beauty.camera.R;
import com.utils.LayoutUtils;
import com.utils.TypefaceTextView;

public class ToneBtnAdapter extends BaseAdapter {
	String[] quoteList;
	int[] drawableList;
	private Context context;

	public ToneBtnAdapter(Context context,int[] icon,String[] list) {
		this.context = context;
		this.quoteList = list;
		this.drawableList=icon;
		
	}

	@Override
	public int getCount() {
		return quoteList.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position; callers index their own icon and label arrays.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout viewLayout = (RelativeLayout)inflater.inflate(R.layout.tone_btn_item, null);
        RelativeLayout mLayout=(RelativeLayout)viewLayout.findViewById(R.id.toneLayout);
        RelativeLayout.LayoutParams vp =(RelativeLayout.LayoutParams)mLayout.getLayoutParams();
        // A 1080-pixel window gives (1080 - 162) / 5 = 183 pixels of width; the height is 12% of
        // the window height, e.g. 230 for 1920.
        vp.width=(LayoutUtils.getWindowWidth()-((15*LayoutUtils.getWindowWidth())/100))/5;
        vp.height=(12*LayoutUtils.getWindowHeight())/100;
        mLayout.setLayoutParams(vp);
		ImageView btnIcon=(ImageView)viewLayout.findViewById(R.id.btn_icon);
		btnIcon.setBackgroundResource(drawableList[position]);
		TypefaceTextView quoteTextView=(TypefaceTextView)viewLayout.findViewById(R.id.btn_text_view);
		quoteTextView.setText(quoteList[position]);
		return viewLayout;
	}

}
