/*
 * Supplies the cells of a horizontal strip of crop-ratio labels, one per string in quoteList, each
 * inflated fresh from crop_ratio_item and sized from the window dimensions. The owner calls
 * setSelection and then refreshes the view. getView then shows the selected cell with its top
 * layout and every other cell with its center layout. Both text views get the same label, so it
 * shows in either state.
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

public class CropGalleryAdapter extends BaseAdapter {
	String[] quoteList;
	private Context context;
    /**
     * Position of the highlighted cell; -1 matches no position, so nothing is highlighted until
     * setSelection is called.
     */
    int selection;

    public CropGalleryAdapter(Context context, String[] quoteList) {
		this.context = context;
		this.quoteList = quoteList;
        selection=-1;
    }
    
    public void setSelection(int position){
    	selection=position;
    }
	
	@Override
	public int getCount() {
		return quoteList.length;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the label, so callers look the text up in their
		// own array.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout viewLayout = (RelativeLayout)inflater.inflate(R.layout.crop_ratio_item, null);
        RelativeLayout mLayout=(RelativeLayout)viewLayout.findViewById(R.id.crop_item_layout);
        RelativeLayout.LayoutParams vp =(RelativeLayout.LayoutParams)mLayout.getLayoutParams();
        // Six cells share 85% of the window width, with integer division: a 1080-pixel window
        // gives (1080 - 162) / 6 = 153 pixels.
        vp.width=(LayoutUtils.getWindowWidth()-((15*LayoutUtils.getWindowWidth())/100))/6;
        // 12% of the window height, truncated: 1920 gives 230.
        vp.height=(12*LayoutUtils.getWindowHeight())/100;
        mLayout.setLayoutParams(vp);

        RelativeLayout topLayout=(RelativeLayout)viewLayout.findViewById(R.id.crop_top_layout);
        RelativeLayout centerLayout=(RelativeLayout)viewLayout.findViewById(R.id.crop_center_layout);
        // Exactly one of the two layouts is visible, so the selection state decides which copy of
        // the label is shown.
        if(selection==position){
            centerLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
        }else{
            centerLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);

        }
        ImageView cutomCrop=(ImageView)viewLayout.findViewById(R.id.cutom_crop);
        ImageView cutomCrop1=(ImageView)viewLayout.findViewById(R.id.cutom_crop1);
        // Only the first cell shows the two extra image views; every other position hides both.
        if(position==0) {
            cutomCrop.setVisibility(View.VISIBLE);
            cutomCrop1.setVisibility(View.VISIBLE);
        }else{
            cutomCrop1.setVisibility(View.GONE);
            cutomCrop.setVisibility(View.GONE);
        }
        TypefaceTextView quoteText=(TypefaceTextView)viewLayout.findViewById(R.id.crop_ratio_text);
        quoteText.setText(quoteList[position]);
        TypefaceTextView quoteText1=(TypefaceTextView)viewLayout.findViewById(R.id.crop_ratio_text2);
        quoteText1.setText(quoteList[position]);
		 
        
        return viewLayout;
	}
}
