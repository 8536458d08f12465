/*
 * Supplies filter buttons, one per label, reusing the edit_btn_item layout with icon
 * drawableList[i] and label quoteList[i]. The cells are wider than in the edit strip: three share
 * 75% of the window width. getCount follows quoteList, so drawableList must be at least as long.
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

public class FilterBtnAdapter extends BaseAdapter {

	String[] quoteList;
	int[] drawableList;
	private Context context;
    
    public FilterBtnAdapter(Context context,int[] icon,String[] quote) {
		this.context = context;
		this.quoteList = quote;
        drawableList=icon;
    }

	@Override
	public int getCount() {
		return quoteList.length;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the label or the icon.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout viewLayout = (RelativeLayout)inflater.inflate(R.layout.edit_btn_item, null);
        RelativeLayout mLayout=(RelativeLayout)viewLayout.findViewById(R.id.mLayout);
        RelativeLayout.LayoutParams vp =(RelativeLayout.LayoutParams)mLayout.getLayoutParams();
        // Three cells share 75% of the width: a 1080-pixel window gives (1080 - 270) / 3 = 270
        // pixels each; the height is 12% of the window height.
        vp.width=(LayoutUtils.getWindowWidth()-((25*LayoutUtils.getWindowWidth())/100))/3;
        vp.height=(12*LayoutUtils.getWindowHeight())/100;
        mLayout.setLayoutParams(vp);

        ImageView btnIcon=(ImageView)viewLayout.findViewById(R.id.btn_icon);
        btnIcon.setBackgroundResource(drawableList[position]);
        TypefaceTextView quoteTextView=(TypefaceTextView)viewLayout.findViewById(R.id.btn_text_view);
        quoteTextView.setText(quoteList[position]);
        return viewLayout;
	}

}
