/*
 * Lists the device's image albums and opens the chosen one. onCreate queries MediaStore for one
 * row per bucket and keeps each bucket's display name and one image path in two parallel lists,
 * which feed the list adapter. A tap turns the stored path into its parent folder and passes it,
 * with the album name, to LocalGalleryPhotoViewActivity. The activity also logs the signing-key
 * hashes at start-up. It holds an AsyncTask that saves the image at photoUrl to external storage
 * and then opens EditorActivity on the saved file.
 */
package com.ixronex.beauty.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.meldeto.LocalAlbumListAdapter;
import com.app.MApplication;
import com.base.activity.TopStripActivity;
import com.facebook.utils.Utils;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.utils.Constants;
import com.utils.Debug;
import com.utils.LayoutUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class GalleryActivity extends TopStripActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	Activity activity;
	ListView localAlbumList;
	String TAG = "GalleryActivity";
	/**
	 * imageBuckets and imageUrls are filled in lockstep by loadAlbumInList, so index i in both
	 * refers to the same album.
	 */
	ArrayList<String> photoList,imageBuckets,imageUrls;
	
	/**
	 * These fields are shared with ImageDownloader: photoUrl must be set before the task runs, and
	 * the task writes imageName and fbImagePath for onPostExecute to read.
	 */
	String photoUrl = null;
	String imageName = null;
	String fbImagePath;
	LinearLayout progressLayout;

	/**
	 * Both back controls are bound to this activity's onClick, which finishes the activity.
	 */
	int[] btnIDs = {
			R.id.back_btn_view,R.id.back_btn,
	};
	private ProgressDialog mProgress;
	private boolean isShareOnly = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		Utils.updateLanguage(getApplicationContext(), "en");
		// Only logs the signing certificate hashes; no state of the activity is changed.
		getHashKey();
		LayoutUtils.setContext(this);
		topStripSize();
		tittleStripSize();

		activity = this;

		// Runs the MediaStore query on the UI thread before the button listeners are set, and
		// decides whether the album list is shown at all.
		loadAlbumInList();
		progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
		for(int i: btnIDs){
			findViewById(i).setOnClickListener(this);
		}
		loadAds();
	}
	
	private void loadAds() {
		((MApplication)getApplication()).loadAds(this, null, null, getString(R.string.ad_fullpage_id));
	}
	
	//call for get all folders Name & one image path per folder
	private void loadAlbumInList() {

		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		String[] projection = {MediaStore.MediaColumns.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.Media.DATA};

		// The selection closes the provider's surrounding parenthesis early and appends a GROUP BY
		// on the leading column, so each bucket comes back as a single row whose DATA path stands
		// for that folder.
		String where = "1) GROUP BY 1,(2";

		// managedQuery ties the cursor to this activity's lifecycle, so it is not closed here;
		// rows come back newest first by date_modified.
		Cursor cur = managedQuery(uri, projection, where, null, "date_modified DESC");
		imageUrls = new ArrayList<String>();
		imageBuckets = new ArrayList<String>();

		// Each row yields one album: its display name goes to imageBuckets and its representative
		// image's file path goes to imageUrls at the same index.
		for (int i = 0; i < cur.getCount(); i++) {
			cur.moveToPosition(i);
			String bucket = cur. getString(cur .getColumnIndex("bucket_display_name"));
			imageBuckets.add(bucket);

			int imageColumnIndex = cur.getColumnIndex(MediaStore.Images.Media.DATA);
			imageUrls.add(cur.getString(imageColumnIndex));
		}
		// With no albums the whole list section is hidden and localAlbumList stays null, which
		// onResume checks before touching it.
		if (imageBuckets.size() == 0) {
			findViewById(R.id.local_list_Layout).setVisibility(View.GONE);
		} else {
			localAlbumList = (ListView) findViewById(R.id.local_album_list);
			localAlbumList.setAdapter(new LocalAlbumListAdapter(activity, imageBuckets, imageUrls));
			localAlbumList.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the album list triggers navigation, and the position indexes both parallel lists.
		if (parent == localAlbumList) {
			// The album folder is derived from the stored image path: for
			// .../Pictures/Camera/a.jpg, getParent() gives .../Pictures/Camera, which
			// LocalGalleryPhotoViewActivity then scans.
			File f = new File(imageUrls.get(position));
			Debug.showLogWithCustomTag(TAG, f.getParent());
			Intent i = new Intent(activity, LocalGalleryPhotoViewActivity.class);
			i.putExtra(Constants.folderPath, f.getParent());
			i.putExtra(Constants.albumName, imageBuckets.get(position));
			startActivity(i);
		}
	}
	
	private void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}
	
	private void toast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Hides the progress layout each time the activity returns to the foreground.
		progressLayout.setVisibility(View.GONE);
		// the list only exists when at least one album was found
		if (localAlbumList != null) {
			localAlbumList.setEnabled(true);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String generateUniqueName(String prefix) {
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date date = new Date();
		prefix += dateFormat.format(date);
		return prefix;
	}
	
	/**
	 * Opens an HTTP connection and decodes the response body straight into a Bitmap. On an
	 * IOException it logs and returns null, so callers must handle a null result. Because of the
	 * cast, src must use http or https.
	 */
	public Bitmap getBitmapFromURL(String src) {
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			return BitmapFactory.decodeStream(input);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("getBmpFromUrl error: ", e.getMessage().toString());
			return null;
		}
	}
	
	private void showDialog() {
		// Shows an indeterminate dialog and keeps it in mProgress so hideDialog can reach it
		// later.
		mProgress = ProgressDialog.show(this, "Processing",  "Waiting for Facebook", true);
	}	
	
	private void hideDialog() {
		// If showDialog was never called, mProgress is null; the resulting NullPointerException is
		// caught and reported as a toast instead of crashing.
		try	{
			mProgress.hide();
		} catch (NullPointerException e) {
			Toast.makeText(this, "Sorry..Permission denied..please re-login", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Computes a SHA digest of each certificate the package is signed with and logs it
	 * Base64-encoded; a missing package or algorithm is silently ignored.
	 */
	private void getHashKey() {
	      PackageInfo info;
	      try {
	          info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
	          for (Signature signature : info.signatures) {
	              // A fresh digest per signature keeps each hash independent of the ones before
	              // it.
	              MessageDigest md = MessageDigest.getInstance("SHA");
	              md.update(signature.toByteArray());
	              final String KeyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
	              Log.e("MY_KEY_HASH:",KeyHash);
	                }
	      } catch (PackageManager.NameNotFoundException e) {

	      } catch (NoSuchAlgorithmException e) {

	      }
	    }
	
	
	/** Async Task to download data from web */
	class ImageDownloader extends AsyncTask<Void, Void, Bitmap> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute; it is a determinate horizontal
		 * bar running from 0 to 100.
		 */
		ProgressDialog pDialog;
		
		@Override
		protected void onPreExecute() {
			pDialog=new ProgressDialog(GalleryActivity.this);
			pDialog.setProgress(0);
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setMessage("Image Downloading");
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

		@SuppressLint("SdCardPath")
		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				// The first connection is only used to read the content length; the body is then
				// read through a second stream from url.openStream().
				URL url = new URL(photoUrl);
				URLConnection connection = url.openConnection();
				connection.connect();
				
				int fileLength = connection.getContentLength();
		        InputStream input = new BufferedInputStream(url.openStream(), 8192);
		        // The target is <external storage>/<app_name>/fb<timestamp>.jpg. The folder is not
		        // created here, so it must already exist for FileOutputStream to open the file.
		        imageName = generateUniqueName("fb")+".jpg";
		        fbImagePath = Environment.getExternalStorageDirectory().toString()+"/"+getString(R.string.app_name)+"/"+imageName;
		        
		        File file = new File(fbImagePath);
		        OutputStream output = new FileOutputStream(file);
		        
		        byte data[] = new byte[1024];
		        long total = 0;
		        int count = 0;
		        
		        // Copies the body in 1024-byte chunks. Progress is the running total as a
		        // percentage: 3072 bytes of 10240 gives 3072*100/10240 = 30. Multiplying the long
		        // total before dividing keeps integer division from rounding each step down to
		        // zero.
		        while ((count = input.read(data)) != -1) {
		            total += count;
		            int progress = (int) (((total * 100) / fileLength)); 
		            // publishing the progress....
		            onProgressUpdate("" + progress);
		            output.write(data, 0, count);
		        }
		        
		        output.flush();
		        output.close();
		        input.close();
		        
		        // The media-scanner broadcast makes the saved file show up in MediaStore queries
		        // such as the one in loadAlbumInList.
		        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(file);
				mediaScanIntent.setData(contentUri);
				GalleryActivity.this.sendBroadcast(mediaScanIntent);
			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());
			}
			// The result comes from a second request to photoUrl through getBitmapFromURL, not
			// from the saved file.
			return getBitmapFromURL(photoUrl);
		}		
		
		protected void onProgressUpdate(String... progress) {
	        pDialog.setProgress(Integer.parseInt(progress[0]));
	   }

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			GalleryActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Dismisses the dialog and hands EditorActivity the saved file's path under
					// Constants.imagePath, not the bitmap.
					pDialog.dismiss();
					Intent editorIntent = new Intent(GalleryActivity.this, EditorActivity.class);
					editorIntent.putExtra(Constants.imagePath, fbImagePath);
					GalleryActivity.this.startActivity(editorIntent);
				}
			});
			
		}
	}

	/*
	 * fades images in the first time they are displayed
	 * */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * The list is static, so every listener instance shares one record of shown URIs; the
		 * synchronized wrapper guards concurrent contains and add calls.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completed load of a URI fades in, over 500 ms; later loads of the
				// same URI appear without animation. A null bitmap records nothing.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if(firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Both back ids finish the activity.
		switch (v.getId()) {
		case R.id.back_btn_view:
		case R.id.back_btn:
			finish();
			break;
		}
	}
}
