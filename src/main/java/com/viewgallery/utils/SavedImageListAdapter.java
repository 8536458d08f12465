package com.viewgallery.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixronex.beauty.camera.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.TypefaceTextView;

import java.io.File;
import java.util.ArrayList;

/**
 * List form of the saved images: a thumbnail and the file name per row, in the order given to
 * addAll, as GalleryGridAdapter shows them in a grid.
 */
public class SavedImageListAdapter extends BaseAdapter
{

	private LayoutInflater infalter;
	private ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
	ImageLoader imageLoader;

	public SavedImageListAdapter(Context c, ImageLoader imageLoader)
	{
		infalter = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public CustomGallery getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void addAll(ArrayList<CustomGallery> files)
	{
		data.clear();
		data.addAll(files);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = infalter.inflate(R.layout.saved_image_list_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.saved_image);
			holder.name = (TypefaceTextView) convertView.findViewById(R.id.saved_image_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		String path = data.get(position).sdcardPath;
		holder.name.setText(new File(path).getName());
		imageLoader.displayImage("file://" + path, holder.image);
		return convertView;
	}

	class ViewHolder
	{
		ImageView image;
		TypefaceTextView name;
	}
}
