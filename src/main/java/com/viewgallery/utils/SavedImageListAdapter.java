/*
 * Turns each gallery item into a list row. A recycled row is reused, or a new one is inflated. Its
 * name text is set to the last part of the item's path, and the image loader fills the thumbnail
 * from that path as a file URI.
 */
package com.viewgallery.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronex.beauty.camera.R;
import com.meldeto.GalleryGridAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * List form of the saved images: the same items as GalleryGridAdapter, one row each with a
 * thumbnail and the file name.
 */
public class SavedImageListAdapter extends GalleryGridAdapter
{

	private LayoutInflater infalter;
	private ImageLoader imageLoader;

	public SavedImageListAdapter(Context c, ImageLoader imageLoader)
	{
		super(c, imageLoader);
		infalter = LayoutInflater.from(c);
		// The parent receives the same loader through super; this copy is what getView uses.
		this.imageLoader = imageLoader;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Inflated with no parent, so the row root's layout params are not applied against the
			// list. Both fields are overwritten below, so a recycled row never keeps the previous
			// item's name or image.
			convertView = infalter.inflate(R.layout.saved_image_list_item, null);
		}
		String path = getItem(position).sdcardPath;
		((TextView) convertView.findViewById(R.id.saved_image_name)).setText(new File(path).getName());
		imageLoader.displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.saved_image));
		return convertView;
	}
}
