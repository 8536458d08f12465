/*
 * Feeds a dialog list of resolution labels, each row an img_resolution_list_item that is 80% of
 * the window wide and has a radio-style dot. setSelection sets which row gets color_dot, and every
 * other row gets blank_dot. The dialog must refresh the list after calling it.
 */
package com.meldeto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.beauty.camera.R;
import com.utils.LayoutUtils;

public class ResolutionDialogListAdapter extends BaseAdapter {

	String[] quoteList;
	private Context context;
    /**
     * The constructor does not set this field, so it starts at Java's default 0. The first row
     * shows the filled dot until setSelection is called.
     */
    int selection;
    
    public ResolutionDialogListAdapter(Context context, String[] list) {
		this.context = context;
		this.quoteList = list;
        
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
		// Returns the boxed position; the label is read from the caller's array.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout viewLayout = (RelativeLayout)inflater.inflate(R.layout.img_resolution_list_item, null);
        RelativeLayout mLayout=(RelativeLayout)viewLayout.findViewById(R.id.mLayout);
        RelativeLayout.LayoutParams vp =(RelativeLayout.LayoutParams)mLayout.getLayoutParams();
        // Only the row width is set: a 1080-pixel window gives 864 pixels, and the height stays as
        // the layout defines it.
        vp.width=(80*LayoutUtils.getWindowWidth())/100;
        mLayout.setLayoutParams(vp);
        ImageView quoteIcon=(ImageView)viewLayout.findViewById(R.id.radio_icon);
        if(selection==position)
            quoteIcon.setBackgroundResource(R.drawable.color_dot);
        else
            quoteIcon.setBackgroundResource(R.drawable.blank_dot);
        TextView quoteText=(TextView)viewLayout.findViewById(R.id.text_view);
        quoteText.setText(quoteList[position]);
        
        return viewLayout;
	}

}
