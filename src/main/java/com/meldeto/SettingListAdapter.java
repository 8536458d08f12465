/*
 * Builds settings rows from parallel arrays of icons and labels, each row a setting_list_item that
 * is 70% of the window wide. Each row's background color is taken, by position, from a fixed list
 * of color strings.
 */
package com.meldeto;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixronex.beauty.camera.R;
import com.utils.LayoutUtils;
import com.utils.TypefaceTextView;

public class SettingListAdapter extends BaseAdapter {
	String[] quoteList;
	/**
	 * Seven colors are indexed by position, so at most seven rows can be shown; an eighth position
	 * throws ArrayIndexOutOfBoundsException in getView.
	 */
	String[] colorList={"#f55c87","#f47095","#f77fa1","#fa8ead","#fc9eb9","#fdadc3","#fdbcce"};
	private Context context;
	int[] drawableList;
    
    public SettingListAdapter(Context context, int[] icons, String[] list) {
		this.context = context;
		this.quoteList = list;
        this.drawableList=icons;
    }
    
    @Override
	public int getCount() {
		// The count comes from the labels, so icons needs at least as many entries.
		return quoteList.length;
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout viewLayout = (RelativeLayout)inflater.inflate(R.layout.setting_list_item, null);
        RelativeLayout mLayout=(RelativeLayout)viewLayout.findViewById(R.id.mLayout);
        RelativeLayout.LayoutParams vp =(RelativeLayout.LayoutParams)mLayout.getLayoutParams();
        // 70% of a 1080-pixel window is 756 pixels.
        vp.width=(70*LayoutUtils.getWindowWidth())/100;
        mLayout.setLayoutParams(vp);
        ImageView image=(ImageView)viewLayout.findViewById(R.id.setting_icon);
        image.setBackgroundResource(drawableList[position]);
        TypefaceTextView quoteText=(TypefaceTextView)viewLayout.findViewById(R.id.setting_text_view);
        quoteText.setText(quoteList[position]);
        // parseColor reads the #rrggbb strings, so row i gets colorList[i] as its background.
        viewLayout.setBackgroundColor(Color.parseColor(colorList[position]));
        return viewLayout;
	}

}
