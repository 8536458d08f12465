/*
 * Fills a strip of effect thumbnails, one per drawable id, inflating effect_gallery_item for each
 * position and sizing it from the window dimensions. Each cell holds a top layout and a center
 * layout, both showing the same thumbnail. setSelection stores the chosen position, and getView
 * shows the top layout only for that cell and the center layout for all others. The owner must
 * therefore redraw the list after changing the selection.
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

public class EffectsGalleryAdapter extends BaseAdapter {
	int[] drwableList;
	private Context context;
    /**
     * -1 matches no position, so no thumbnail is raised until setSelection is called.
     */
    int selection;

    public EffectsGalleryAdapter(Context context, int[] drwableList) {
		this.context = context;
		this.drwableList = drwableList;
        selection=-1;
    }
    
    public void setSelection(int position){
    	selection=position;
    }
	
	@Override
	public int getCount() {
		return drwableList.length;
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
        // The cell is one fifth of 85% of the width: a 1080-pixel window gives (1080 - 162) / 5 =
        // 183 pixels.
        vp.width=(LayoutUtils.getWindowWidth()-((15*LayoutUtils.getWindowWidth())/100))/5;
        vp.height=(12*LayoutUtils.getWindowHeight())/100;
        mLayout.setLayoutParams(vp);
        RelativeLayout topLayout=(RelativeLayout)viewLayout.findViewById(R.id.effect_gallery_top_layout);
        RelativeLayout centerLayout=(RelativeLayout)viewLayout.findViewById(R.id.effect_gallery_center_layout);
        // The thumbnail squares are one sixth of the same span, 153 pixels for a 1080-pixel
        // window. This leaves a margin inside each 183-pixel cell.
        int iconSize=(LayoutUtils.getWindowWidth()-((15*LayoutUtils.getWindowWidth())/100))/6;
        RelativeLayout.LayoutParams topParams =(RelativeLayout.LayoutParams)topLayout.getLayoutParams();
        topParams.width=iconSize;
        topParams.height=iconSize;
        topLayout.setLayoutParams(topParams);
        RelativeLayout.LayoutParams centerParams =(RelativeLayout.LayoutParams)centerLayout.getLayoutParams();
        centerParams.width=iconSize;
        centerParams.height=iconSize;
        centerLayout.setLayoutParams(centerParams);
        centerLayout.setLayoutParams(centerParams);
        // Only one of the two layouts is visible at a time, so switching them moves the thumbnail
        // between the top and center positions.
        if(selection==position){
            centerLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
        }else{
            centerLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);

        }
        ImageView topThumb=(ImageView)viewLayout.findViewById(R.id.thumb_image1);
        ImageView centerThumb=(ImageView)viewLayout.findViewById(R.id.thumb_image2);
        // Both copies get the same drawable, so the picture stays the same in either state.
        topThumb.setBackgroundResource(drwableList[position]);
        centerThumb.setBackgroundResource(drwableList[position]);
		 
        
        return viewLayout;
	}
}
