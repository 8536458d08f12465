/*
 * Shows the images of one folder in a grid and sends the picked one to the editor. onCreate reads
 * the folder path and album name from the launching intent and sets up the shared ImageLoader. It
 * then builds the grid adapter with that loader, so initImageLoader has to run before init. A tap
 * stores the image path and highlights that cell. The done button checks that the file decodes
 * before opening EditorActivity with it, and back finishes the activity.
 */
package com.ixronex.beauty.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.meldeto.GalleryGridAdapter;
import com.app.MApplication;
import com.base.activity.TopStripActivity;
import com.gl.utils.BitmapUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.utils.Constants;
import com.utils.Debug;
import com.utils.LayoutUtils;
import com.utils.TypefaceTextView;
import com.viewgallery.utils.CustomGallery;

import java.io.File;
import java.util.ArrayList;

public class LocalGalleryPhotoViewActivity extends TopStripActivity implements View.OnClickListener{
	Activity activity;
	GalleryGridAdapter imageGridAdapter;
	
	private ImageLoader imageLoader;

	ArrayList<CustomGallery> galleryList;
	GridView gridGallery;
	Handler handler;
	String TAG = "GalleryPhotoViewActivity";
	/**
	 * Path of the last tapped image; it stays null until a grid item is chosen, and the done
	 * button checks for that.
	 */
	String imagePath;
	
	int[] ids = {
			R.id.right_btn,R.id.right_btn_view,
			R.id.back_btn, R.id.back_btn_view,
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_photo_view);
		LayoutUtils.setContext(this);
		topStripSize();
		tittleStripSize();
		
		activity = this;
		Intent i = getIntent();
		if(i == null) finish() ;
		// Both extras come from GalleryActivity.onItemClick: the folder to scan and the title to
		// show.
		String folderPath = i.getStringExtra(Constants.folderPath);
		String albumName = i.getStringExtra(Constants.albumName);
		((TypefaceTextView)findViewById(R.id.title_text)).setText(albumName);
		initImageLoader();
		init(folderPath);
		
		gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View v, int position, long id) {
				// galleryList and the adapter hold the same items in the same order, so the grid
				// position indexes galleryList directly.
				imagePath = galleryList.get(position).sdcardPath;
				Debug.showLogWithCustomTag(TAG, "path->", imagePath );
				imageGridAdapter.setSelection(position);
				imageGridAdapter.notifyDataSetChanged();
			}
		});
		// Turns the right strip button into the done button that onClick handles.
		findViewById(R.id.right_btn).setBackgroundResource(R.drawable.done_btn_selector);
		for(int id : ids){
			findViewById(id).setOnClickListener(this);
		}
	}
	
	private void loadAds() {
		((MApplication)getApplication()).loadAds(this, null,
				getString(R.string.ad_banner_id),
				getString(R.string.ad_fullpage_id));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:
		case R.id.right_btn_view:
			if(imagePath == null){
				Toast.makeText(activity, getString(R.string.select_image_first), Toast.LENGTH_SHORT).show();
				break;
			}
			// Decoding a 20x20 sample is a cheap check that the chosen file is a readable image; a
			// null result shows a message and keeps the user on this screen.
			if( BitmapUtils.decodeSampledBitmapFromFile(imagePath, 20, 20) == null  )  {
				Toast.makeText(activity, getString(R.string.bank_image_text), Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(this, EditorActivity.class);
			intent.putExtra(Constants.imagePath, imagePath);
			startActivity(intent);
			break;
		case R.id.back_btn:
		case R.id.back_btn_view:
			finish();
			break;
		}
	}
	
	private void initImageLoader() {
		try {	
			//Create dir.
			String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.temp_tmp";
			File file = new File(path);
			file.mkdirs();
			File cacheDir = StorageUtils.getOwnCacheDirectory(activity.getBaseContext(), path);

			// Images are cached on disc, scaled exactly to the target view, and decoded as RGB_565
			// at two bytes per pixel. The memory cache holds weak references, so its entries can
			// be collected under memory pressure.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			 .cacheOnDisc(true)
			 .imageScaleType(ImageScaleType.EXACTLY)
			 .bitmapConfig(Bitmap.Config.RGB_565)
			 .build();
			 
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity.getBaseContext())
			 .defaultDisplayImageOptions(options)
			 .discCache(new UnlimitedDiscCache(cacheDir))
			 .memoryCache(new WeakMemoryCache())
			 .build();
			
			// ImageLoader is a process-wide singleton, so this configuration applies wherever
			// getInstance is used. Any exception in this method is ignored, and imageLoader may
			// then stay unset.
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(config);
		}catch(Exception e ){}
	}
	
	/**
	 * Keeps only entries whose path ends in .jpg, .png or .jpeg. The match is case-sensitive, so
	 * photo.JPG is skipped. A missing or unreadable folder yields an empty list, and the order is
	 * whatever File.list() returns.
	 */
	private ArrayList<CustomGallery> getImageFromFolder(String folderPath) {
		CustomGallery item;
		ArrayList<CustomGallery> imageList = new ArrayList<CustomGallery>();
		File file = new File(folderPath);
		String fileNames[] = null;
		if (file.exists())
			fileNames = file.list();
		if (fileNames != null) {
			for (int i = 0; i < fileNames.length; i++) {
				item = new CustomGallery();
				String path = folderPath + "/" + fileNames[i];
				if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg")) {
					item.sdcardPath = path;
					imageList.add(item);
				}
			}
		}
		return imageList;
	}
	
	private void init(String folderPath) {
		handler = new Handler();
		gridGallery = (GridView) activity.findViewById(R.id.image_grid);
		// The adapter starts empty and is filled once the posted runnable below runs.
		imageGridAdapter = new GalleryGridAdapter(activity.getApplicationContext(), imageLoader);
		gridGallery.setAdapter(imageGridAdapter);

		new Thread() {
			@Override
			public void run() {
				Looper.prepare();

				// handler was created on the UI thread in init, so this runnable, with the folder
				// scan and addAll, runs on the UI thread and not on the new thread.
				handler.post(new Runnable() {
					@Override
					public void run() {

						galleryList = getImageFromFolder(folderPath);
						imageGridAdapter.addAll(galleryList);
					}
				});
				// Nothing is posted to this thread's own looper: it is quit at once, so loop()
				// returns and the thread ends.
				Looper.myLooper().quitSafely();
				Looper.loop();
			};
		}.start();
	}
}
