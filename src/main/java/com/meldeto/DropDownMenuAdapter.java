/*
 * Shows a drop-down menu of plain text entries, inflating a drop_down_menu_item for each position
 * and setting its text view to the matching string. Count and labels both come from the array
 * passed in, while getItem and getItemId return the position itself.
 */
package com.meldeto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.ixronex.beauty.camera.R;
import com.utils.TypefaceTextView;

public class DropDownMenuAdapter extends BaseAdapter {
	String[] quoteList;
	private Context context;
    
    public DropDownMenuAdapter(Context context, String[] list) {
		this.context = context;
		this.quoteList = list;
        
    }

	@Override
	public int getCount() {
		return quoteList.length;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the boxed position; callers read the label from their own array.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout viewLayout = (RelativeLayout)inflater.inflate(R.layout.drop_down_menu_item, null);
        TypefaceTextView quoteText=(TypefaceTextView)viewLayout.findViewById(R.id.text_view);
        // A position outside the array throws ArrayIndexOutOfBoundsException here.
        quoteText.setText(quoteList[position]);
        return viewLayout;
	}

}
