/*
 * Backs an image grid with a list of CustomGallery entries, filled through addAll and emptied
 * through clear, each of which calls notifyDataSetChanged. There are two separate selection
 * states. One is the isSeleted flag on each entry, toggled by changeSelection and read by
 * isAllSelected, isAnySelected and getSelected. The other is the single selection position that
 * getView uses to show the check layout. The shared ImageLoader loads each thumbnail from the
 * entry's sdcardPath, and cells are recycled through a ViewHolder stored in the view tag.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.viewgallery.utils.CustomGallery;

import java.util.ArrayList;

public class GalleryGridAdapter extends BaseAdapter
{

	private LayoutInflater infalter;
	private ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
	private Context mContext;
	ImageLoader imageLoader;
	/**
	 * -1 is not a valid index, so no cell shows the check layout until setSelection is called.
	 */
	int selection;


	public GalleryGridAdapter(Context c,ImageLoader imageLoader)
	{
		infalter = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = c;
		this.imageLoader=imageLoader;
		selection=-1;
	}
	
	/*To set position of selected background*/
	public void setSelection(int position){
		selection=position;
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

	/**
	 * Sets every entry's flag to the same value, then redraws the grid.
	 */
	public void selectAll(boolean selection)
	{
		for (int i = 0; i < data.size(); i++)
		{
			data.get(i).isSeleted = selection;
		}
		notifyDataSetChanged();
	}

	public boolean isAllSelected()
	{
		// Starts true, so an empty list counts as all selected.
		boolean isAllSelected = true;

		for (int i = 0; i < data.size(); i++)
		{
			if (!data.get(i).isSeleted)
			{
				isAllSelected = false;
				break;
			}
		}

		return isAllSelected;
	}

	public boolean isAnySelected()
	{
		// Starts false, so an empty list counts as none selected.
		boolean isAnySelected = false;

		for (int i = 0; i < data.size(); i++)
		{
			if (data.get(i).isSeleted)
			{
				isAnySelected = true;
				break;
			}
		}

		return isAnySelected;
	}

	/**
	 * Returns a new list in grid order that holds the same entry objects, so later flag changes on
	 * them show in the adapter.
	 */
	public ArrayList<CustomGallery> getSelected()
	{
		ArrayList<CustomGallery> selected = new ArrayList<CustomGallery>();

		for (int i = 0; i < data.size(); i++)
		{
			if (data.get(i).isSeleted)
			{
				selected.add(data.get(i));
			}
		}

		return selected;
	}

	public void addAll (ArrayList<CustomGallery> files)
	{

		// Replaces the contents. If files is null, addAll throws, the exception is printed and the
		// list stays empty, and the grid still refreshes.
		try
		{
			this.data.clear();
			this.data.addAll(files);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		notifyDataSetChanged();
	}

	/**
	 * Flips the entry's flag without calling notifyDataSetChanged, so the caller must redraw or
	 * update the view itself; position must lie within data.
	 */
	public void changeSelection (View v, int position)
	{

		if (data.get(position).isSeleted)
		{
			data.get(position).isSeleted = false;

		}
		else
		{
			data.get(position).isSeleted = true;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Inflates the cell and looks up its child views only for a new cell; recycled cells bring
		// their holder back through the tag.
		if (convertView == null)
		{

			convertView = infalter.inflate(R.layout.gallery_image_grid_item, null);
			holder = new ViewHolder();
			holder.imgQueue = (ImageView) convertView.findViewById(R.id.imgQueue);
			convertView.setTag(holder);
			holder.checkLayout=(RelativeLayout)convertView.findViewById(R.id.check_layout);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Tags the image with its position so that listeners can tell which entry a recycled view
		// now shows.
		holder.imgQueue.setTag(position);

		// Visibility is set both ways on every call, because a recycled cell may still show the
		// check from its previous position.
		if(selection==position){
			holder.checkLayout.setVisibility(View.VISIBLE);
		}else{
			holder.checkLayout.setVisibility(View.GONE);
		}
		try
		{
			imageLoader.displayImage("file://"+data.get(position).sdcardPath, holder.imgQueue, new SimpleImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
					super.onLoadingStarted(imageUri, view);
				}
			});

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
	}


	/**
	 * Clears both the disk and memory caches of the loader passed in, which any other holder of
	 * that loader also uses.
	 */
	public void clearCache()
	{
		imageLoader.clearDiscCache();
		imageLoader.clearMemoryCache();
	}

	public void clear()
	{
		data.clear();
		notifyDataSetChanged();

	}

	public class ViewHolder
	{

		ImageView imgQueue;
		RelativeLayout checkLayout;
	}

}
