/*
 * Builds mixer buttons from drawable ids using the effect_gallery_item layout, four to the span of
 * 85% of the window width. setSelection records one position. getView then shows the top layout
 * for that cell and the center layout for every other cell, both holding the same drawable. The
 * owner must therefore redraw after changing the selection.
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

public class MixerBtnAdapter extends BaseAdapter {
	int[] drawableList;
	private Context context;
	/**
	 * -1 matches no position, so all cells start in the center state.
	 */
	int selection;

	public MixerBtnAdapter(Context context,int[] drawables) {
		this.context = context;
		selection=-1;
		drawableList=drawables;
	}
	
	@Override
	public int getCount() {
		return drawableList.length;
	}

	public void setSelection(int position){
		this.selection=position;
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
        RelativeLayout viewLayout = (RelativeLayout)inflater.inflate(R.layout.effect_gallery_item, null);
        RelativeLayout mLayout=(RelativeLayout)viewLayout.findViewById(R.id.effect_item_layout);
        RelativeLayout.LayoutParams vp =(RelativeLayout.LayoutParams)mLayout.getLayoutParams();
        // Four cells share 85% of the width: a 1080-pixel window gives (1080 - 162) / 4 = 229
        // pixels, truncated from 229.5; the height is 12% of the window height.
        vp.width=(LayoutUtils.getWindowWidth()-((15*LayoutUtils.getWindowWidth())/100))/4;
        vp.height=(12*LayoutUtils.getWindowHeight())/100;
        mLayout.setLayoutParams(vp);
        RelativeLayout topLayout=(RelativeLayout)viewLayout.findViewById(R.id.effect_gallery_top_layout);
        RelativeLayout centerLayout=(RelativeLayout)viewLayout.findViewById(R.id.effect_gallery_center_layout);
        // Exactly one of the two layouts shows in each cell.
        if(selection==position){
            centerLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
        }else{
            centerLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);

        }
        ImageView topThumb=(ImageView)viewLayout.findViewById(R.id.thumb_image1);
        ImageView centerThumb=(ImageView)viewLayout.findViewById(R.id.thumb_image2);
        // The same drawable goes in both layouts, so switching state does not change the picture.
        topThumb.setBackgroundResource(drawableList[position]);
        centerThumb.setBackgroundResource(drawableList[position]);
        return viewLayout;
	}
}
