/*
 * Lets the user import a gallery image over a fixed background image, erase parts of it on a
 * drawing view, and tint it through native hue and saturation calls rendered on the inherited GL
 * surface. At the end it captures the combined layout as a bitmap for the editor activity. The
 * base fragment calls onCreateView first, then onViewCreated, which sets up the GL surface and
 * calls create() to size the layout and attach listeners. onActivityResult decodes and scales the
 * picked image and installs it in both the drawing view and the GL texture. Releasing a slider
 * runs getImage, which reads processed bitmaps back from the renderer on timed callbacks. The
 * shared isImagePick flag gates every tool except import.
 */
package com.quarevex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.meldeto.MixerBtnAdapter;
import com.ixronex.beauty.camera.EditorActivity;
import com.ixronex.beauty.camera.R;
import com.gl.utils.BitmapUtils;
import com.fenredex.utils.SetGlUtils;
import com.horizontalscroll.HorizontalGallery;
import com.horizontalscroll.OnCustomListener;
import com.ralnorel.FragmentGalleryCamera;
import com.ralnorel.GetUriPath;
import com.seldeto.MixerNativeMethods;
import com.lannonia.MixerRender;
import com.utils.AnimationUtil;
import com.utils.Debug;
import com.utils.DrawingView;
import com.utils.LayoutUtils;
import com.utils.StaticUtils;
import com.utils.TypefaceTextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plugs into the base fragment's lifecycle: the base class calls create() from onViewCreated,
 * dispose() from onDestroy, and resume()/pause() alongside the GL surface.
 */
public class MixerFragment extends OrthoGLFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{
	
	 HorizontalGallery mixerBtnGallery;
	  ImageView imgView;
	  
		 /**
		  * private variables
		  * 
		  */
	 
	  MixerRender nativeDemoRender;
	  TypefaceTextView titleTextView;
	  MixerBtnAdapter adapter;
	  public int height,width;
	  SeekBar hueSeekBar,saturtioSeekBar,opacitySeekBar;
	  		/**
	  		 * Gallery positions, matching the order of the four drawables passed to the adapter in
	  		 * setLayout: import, addon, eraser and saturation.
	  		 */
	  		final int IMAGE_PICK=0,UNDO_BTN=1,ERASER_BTN=2,EFFECT_BTN=3;
	  		/**
	  		 * Each of these activity-level top strip ids gets this fragment as its click listener
	  		 * in lisners; onClick treats each button and its view variant alike.
	  		 */
	  		int[] btnIDs = {R.id.right_btn,R.id.right_btn_view,R.id.back_btn,R.id.back_btn_view};
	  		String TAG = "MixerFragment",manufacturer,model;
		 	/**
		 	 * The renderer must be set here, before onViewCreated, because the base class hands it
		 	 * to GLSurfaceView.setRenderer when it sets up the surface.
		 	 */
		 	public MixerFragment() {
		 		activity=(EditorActivity)getActivity();
				 nativeDemoRender = new MixerRender(this);				 
				 setRenderer(nativeDemoRender);			
			}
		 	View effectSliderView;
		 	RelativeLayout screenShotImageLayout,erasingImageLayout;
		 	Fragment fragment;
		 	 
		  private void initGL()
			{
			  width  = LayoutUtils.getWindowWidth();
		      height = LayoutUtils.getWindowHeight();
		      SetGlUtils.setContext(activity);		      
			}
		  
			@Override
			public void create() {
				activity=(EditorActivity)getActivity();
				fragment = this;
				initGL();
				topStripSize();		
				tittleStripSize();		
				bottomStripSize();
				init();
				lisners();
		}

			@Override
			public void dispose() {
				// Called from the base onDestroy, so native mixer state is released when the
				// fragment is destroyed.
				MixerNativeMethods.appDeInit();
			}

			


			@Override
			public void pause() {
			
			}


			@Override
			public void resume() {
			
			}
			
			/**
			 * backgroundImage sets the pixel size for the screenshot and for scaling; eraserBitmap
			 * and undoBitmap hold the frames read back from the renderer in getImage.
			 */
			Bitmap backgroundImage,forgroundImage,eraserBitmap,undoBitmap;
			private void init() {
				backgroundImage = changeBitmapSize();
				imgView.setImageBitmap(backgroundImage);
				setLayout();
			}
			
			DrawingView drawingView;
			
			private void setLayout() {
			
				// Device manufacturer and model are kept for BitmapUtils.takeScreenShot in
				// ClickImageTask.
				manufacturer=Build.MANUFACTURER;
			    model=Build.MODEL;
				// The slider panel starts hidden; only EFFECT_BTN slides it in.
				effectSliderView.setVisibility(View.GONE);
				drawingView = new DrawingView(activity);
				// The capture layout takes the background's exact pixel size, so the screenshot
				// covers only the image area.
				RelativeLayout.LayoutParams screenShotLayoutParams = (RelativeLayout.LayoutParams) screenShotImageLayout.getLayoutParams();
				screenShotLayoutParams.width = backgroundImage.getWidth();
				screenShotLayoutParams.height = backgroundImage.getHeight();
				screenShotImageLayout.setLayoutParams(screenShotLayoutParams);
				setRightBtnImage(R.drawable.done_btn_selector);
				setTitle(getString(R.string.mixer_text));
				ViewGroup.LayoutParams hueParams = hueSeekBar.getLayoutParams();
				
				// Each slider is half the window width; on a 1080 px wide window that is 540 px.
				hueParams.width = LayoutUtils.getWindowWidth() * 50/100;
				hueSeekBar.setLayoutParams(hueParams);

				ViewGroup.LayoutParams saturationParams = saturtioSeekBar.getLayoutParams();
				
				saturationParams.width = LayoutUtils.getWindowWidth() * 50/100;
				saturtioSeekBar.setLayoutParams(saturationParams);
				
				ViewGroup.LayoutParams opacityParams = opacitySeekBar.getLayoutParams();
				
				opacityParams.width = LayoutUtils.getWindowWidth() * 50/100;
				opacitySeekBar.setLayoutParams(opacityParams);
				
				// All three sliders run 0 to 100 and start at 100, so opacity starts at alpha 1.0.
				hueSeekBar.setMax(100);
				saturtioSeekBar.setMax(100);
				opacitySeekBar.setMax(100);
				hueSeekBar.setProgress(100);
				saturtioSeekBar.setProgress(100);
				opacitySeekBar.setProgress(100);
				hueSeekBar.setOnSeekBarChangeListener(this);
				saturtioSeekBar.setOnSeekBarChangeListener(this);
				opacitySeekBar.setOnSeekBarChangeListener(this);
				
				adapter = new MixerBtnAdapter(activity, new int[] { R.drawable.importimage,
						R.drawable.addon, R.drawable.eraser,R.drawable.saturation });
				mixerBtnGallery.setAdapter(adapter);
			}
			
			/**
			 * Reassigning the adapter after notifyDataSetChanged redraws the gallery with the new
			 * highlight; onBack passes -1 when it closes the slider.
			 */
			private void setSelecton(int selection){
				adapter.setSelection(selection);
				adapter.notifyDataSetChanged();
				mixerBtnGallery.setAdapter(adapter);
			}
			
			
		 private void lisners() {
			 
			 // Switching to import, addon or eraser slides the effect panel away first if it is
			 // showing. Those three tools, and the effect button, work only after an image has
			 // been picked.
			 mixerBtnGallery.setCustomClickListner(new OnCustomListener() {
				@Override
				public void onItemClick(View v, int position) {
					switch (position) {
					case IMAGE_PICK:{
						if(effectSliderView.getVisibility()== View.VISIBLE){
							AnimationUtil.slideAnimationPositionToRight(effectSliderView, 250);
					 }
						// Import is allowed only once; the picked result comes back through
						// onActivityResult with the FROM_GALLERY request code.
						if(!isImagePick){
							setSelecton(position);
							setTitle(getString(R.string.image_pick));
							FragmentGalleryCamera.pickFromGallery(fragment, StaticUtils.FROM_GALLERY);
						}
						else
							showToast(getString(R.string.mixer_image_picked));
					}break;
					case UNDO_BTN:
					
						if(effectSliderView.getVisibility()== View.VISIBLE){
							AnimationUtil.slideAnimationPositionToRight(effectSliderView, 250);
						}
						if(isImagePick){
							setSelecton(position);
							setTitle(getString(R.string.undo_text));
							drawingView.normalPaint();
						}
						else
							showToast(getString(R.string.img_pick_first));
					        break;
					case ERASER_BTN:
						
						if(effectSliderView.getVisibility()== View.VISIBLE){
							AnimationUtil.slideAnimationPositionToRight(effectSliderView, 250);
						}
						if(isImagePick){
						setSelecton(position);
						setTitle(getString(R.string.erser_text));
						 drawingView.eraser();
						}
						else{
							showToast(getString(R.string.img_pick_first));
						}
						break;
						
					case EFFECT_BTN:
						
						if(isImagePick){
						     setSelecton(position);
							setTitle(getString(R.string.hue_saturation));
							// The slide-in runs only when the panel is not already visible, so
							// tapping again does not replay it.
							if(effectSliderView.getVisibility()!= View.VISIBLE){
								AnimationUtil.slideAnimationRightToPosition(effectSliderView, 250);
						 }
						}
						else{
							showToast(getString(R.string.img_pick_first));
						}
						break;
					
				}}
			});
			// These ids are looked up on the activity, not on this fragment's view, so the buttons
			// live in the activity layout.
			for(int id : btnIDs)
			{
				activity.findViewById(id).setOnClickListener(this);
			}
			}

			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
				/**
				 * load the layout UI
				 */
				View view = inflater.inflate(R.layout.mixer_fragment, container, false);
				// These view references must be filled before create() runs, which the base class
				// does from onViewCreated after this method returns.
				mixerBtnGallery = ( HorizontalGallery  ) view.findViewById(R.id.mixer_btn_gallery);
				titleTextView = (TypefaceTextView) view.findViewById(R.id.title_text);
			    imgView =(ImageView)view.findViewById(R.id.image_view);
			    hueSeekBar = (SeekBar) view.findViewById(R.id.hue_seek_bar);
			    saturtioSeekBar = (SeekBar) view.findViewById(R.id.saturation_seek_bar);
			    opacitySeekBar = (SeekBar) view.findViewById(R.id.opacity_seek_bar);
			    effectSliderView = (View ) view.findViewById(R.id.seek_bar_layout);
			    screenShotImageLayout =(RelativeLayout) view.findViewById(R.id.image_layout);
			    erasingImageLayout = (RelativeLayout) view.findViewById(R.id.erasing_image);
				return view;
			}

			/**
			 * Nothing happens while dragging; each slider acts only when the touch is released.
			 */
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			
			}

			/**
			 * Notification that the user has started a touch gesture. Clients may want to use this to disable advancing the seekbar.
			 */
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			/**
			 * Notification that the user has finished a touch gesture. Clients may want to use this to re-enable advancing the seekbar.
			 */
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Hue and saturation go to the native side and need a getImage round trip. Opacity
				// only changes the drawing view's alpha.
				if(seekBar == hueSeekBar){
					MixerNativeMethods.setHue(hueSeekBar.getProgress());
					getImage();
					Debug.showLogWithCustomTag(TAG,"called hue");
				}
				else if(seekBar == saturtioSeekBar){
					MixerNativeMethods.setSaturation(saturtioSeekBar.getProgress());
					getImage();
				}
					
				else if(seekBar == opacitySeekBar){
					// Maps progress to alpha, for example 40 becomes 0.4f.
					float opacity = opacitySeekBar.getProgress()/(float)100;
					drawingView.setAlpha(opacity);
				}
					// Runs for any of the three sliders, including opacity.
					requestRender();
				
			}

			/**
			 * get the image and give to native side
			 */
		private void getImage() {
			
				// The drawing view's bitmap is scaled by the same rule used at import. A landscape
				// foreground is fitted to the background's width, otherwise to its height, so it
				// lines up with the texture.
				Bitmap hiddenImage = drawingView.getBitmap();
				
				
				if(forgroundImage.getWidth()>forgroundImage.getHeight())
					hiddenImage = BitmapUtils.scaleBitmapWidth(hiddenImage,backgroundImage.getWidth());
				else
					hiddenImage = BitmapUtils.scaleBitmapHeight(hiddenImage, backgroundImage.getHeight());
				/** image to transfer to native side */
				nativeDemoRender.setFboBitmap(hiddenImage);
				// Uploads the bitmap, renders, sets the native save flag, then renders again so
				// the flagged frame is stored for getSaveImage.
				nativeDemoRender.updateTexture();
				requestRender();
				MixerNativeMethods.imageSave(true);
				requestRender();
				
				/**
				 * get the saved data from buffers
				 */
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// After 150 ms the first saved frame becomes eraserBitmap. The same
						// upload, render and save sequence then runs on the drawing view's hidden
						// undo bitmap.
						eraserBitmap = nativeDemoRender.getSaveImage();
						nativeDemoRender.setFboBitmap(drawingView.getHiddenUndoBmp());
						nativeDemoRender.updateTexture();
						requestRender();
						MixerNativeMethods.imageSave(true);
						requestRender();
					}
				}, 150);
				
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The 300 ms delay keeps this read after the second save started at 150
						// ms. Both results then go to the drawing view together.
						undoBitmap = nativeDemoRender.getSaveImage();
						drawingView.updateBitmap(eraserBitmap, undoBitmap);		
				}
				}, 300);
	}


			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.right_btn_view:
				case R.id.right_btn:
					if(isImagePick){
							// Finishing requires a picked image; the capture runs through
							// ClickImageTask.
							new ClickImageTask().execute();
					}
					else{
						 showToast(getString(R.string.img_pick_first));
					}
					break;
				case R.id.back_btn_view:
				case R.id.back_btn:
					// Back returns to the editor without capturing anything.
					activity.setEditorFragment();
					break;

				default:
					break;
				}
			}
			
			/**
			 * Becomes true only at the end of a successful import in onActivityResult, and every
			 * tool except import checks it.
			 */
			boolean isImagePick = false;
			String imagePath = null;
			/**
			 * handle image pick and camera actions
			 */
			
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				// Only a successful gallery result is handled; other results and request codes
				// fall through unchanged.
				super.onActivityResult(requestCode, resultCode, data);
				if (resultCode == Activity.RESULT_OK) {			
					Debug.showLogWithCustomTag(TAG, "requestCode",requestCode);
					if (requestCode == StaticUtils.FROM_GALLERY) {
						if(data == null)
							Debug.showLogWithCustomTag(TAG, "data null");
						
						Uri imageUri = data.getData();
							try {
								// The file-path decode comes first, with 600 by 600 passed as the
								// requested size. If it throws, the catch below decodes the
								// content stream instead.
								imagePath = GetUriPath.getRealPathFromURI(activity, imageUri);
								Debug.showLogWithCustomTag(TAG,"imagePath", imagePath);
							    forgroundImage = BitmapUtils.decodeSampledBitmapFromFile(imagePath, 600, 600);
							    if(forgroundImage == null)
							    	Debug.showLogWithCustomTag(TAG,"bitmap null before try catch");
							   
								}
						
						catch (Exception e) {
								Debug.showLogWithCustomTag(TAG,"in catch");
								try {
									BitmapFactory.Options options = new BitmapFactory.Options();
										if(imageUri == null)
											Debug.showLogWithCustomTag(TAG,"image uri null");
										InputStream inputStream = activity.getContentResolver().openInputStream(imageUri);
										if(inputStream == null)
											Debug.showLogWithCustomTag(TAG,"input stream null");
										// Default options are used here, so this fallback decodes
										// without sampling.
										forgroundImage  = BitmapFactory.decodeStream(inputStream, null, options);
										inputStream.close();
									      
									    if(forgroundImage == null)
									    	Debug.showLogWithCustomTag(TAG,"bitmap null in catch");
									    
								} catch (Exception e2) {
									Debug.showLogWithCustomTag(TAG,"in catch in catch"); 
									
								}
					         } 
						// Neither decode gave an image: say so, and the import stays open for another pick.
						if (forgroundImage == null) {
							showToast(getString(R.string.bank_image_text));
							return;
						}
				
						
						// EXIF can only be read from a file path. Orientation 6 rotates the image
						// by 90 and orientation 8 by -90; any other value leaves it as decoded.
						if(imagePath != null){
						    try {
								ExifInterface ei = new ExifInterface(imagePath);
								if ("6".equalsIgnoreCase(ei.getAttribute(ExifInterface.TAG_ORIENTATION))) {
								    forgroundImage = BitmapUtils.rotateBitmap(forgroundImage, 90);
								}

								if ("8".equalsIgnoreCase(ei.getAttribute(ExifInterface.TAG_ORIENTATION))) {
								    forgroundImage = BitmapUtils.rotateBitmap(forgroundImage, -90);
								}

							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						else{
							  Debug.showLogWithCustomTag(TAG,"image path null for exif");  
						}
						

						
						Bitmap subImage = null;
						// Same fit rule as getImage. For example, a 600x400 foreground on a 720 px
						// wide background goes through scaleBitmapWidth with 720.
						if(forgroundImage.getWidth()>forgroundImage.getHeight())
							subImage = BitmapUtils.scaleBitmapWidth(forgroundImage,backgroundImage.getWidth());
						else
							subImage = BitmapUtils.scaleBitmapHeight(forgroundImage, backgroundImage.getHeight());
						
						// The drawing view receives the scaled image and opens in eraser mode. Its
						// container is sized to that image before the view is added.
						drawingView.setCanvasImage(activity, subImage);
						drawingView.eraser();
						RelativeLayout.LayoutParams eraseImageLayoutParams = 
								(RelativeLayout.LayoutParams) erasingImageLayout.getLayoutParams();
						eraseImageLayoutParams.width = subImage.getWidth();
						eraseImageLayoutParams.height = subImage.getHeight();
						erasingImageLayout.setLayoutParams(eraseImageLayoutParams);
						erasingImageLayout.addView(drawingView);
						
						// The same scaled image becomes the GL texture, and the surface gets the
						// same width and height, so the GL output and the drawing view match in
						// size.
						nativeDemoRender.setFboBitmap(subImage);
						nativeDemoRender.initTexture();
						RelativeLayout.LayoutParams eraseSurfaceLayoutParams = 
								(RelativeLayout.LayoutParams) mGLSurfaceView.getLayoutParams();
						eraseSurfaceLayoutParams.width = subImage.getWidth();
						eraseSurfaceLayoutParams.height = subImage.getHeight();
						mGLSurfaceView.setLayoutParams(eraseSurfaceLayoutParams);
						// The tools unlock only now, and the gallery and title are set to the
						// eraser tool that drawingView.eraser() selected above.
						isImagePick = true;
						setSelecton(ERASER_BTN);
						setTitle(getString(R.string.erser_text));
						
					}
					

				}
			}

			
			private void showToast(String msg){
				 Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
			
			/**
			 * The first back press closes an open slider panel and resets the gallery selection; a
			 * back press with the panel closed returns to the editor.
			 */
			public void onBack() {
				if(effectSliderView.getVisibility()== View.VISIBLE){
					AnimationUtil.slideAnimationPositionToRight(effectSliderView, 250);
					setSelecton(-1);
			 }
				 else{
					activity.setEditorFragment();
				}
				
			}

			/** 
			 * takes a screenshot of the mixed image and hands it back to the editor
			 */
			 class ClickImageTask extends AsyncTask<Void, Void, Void>{
					
					/**
					 * Written by the UI-thread runnable in doInBackground and read in
					 * onPostExecute.
					 */
					Bitmap bmp;
					
					@Override
					protected Void doInBackground(Void... params) {
						// The capture reads views, so it is posted to the UI thread rather than
						// run on the background thread.
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								bmp = BitmapUtils.takeScreenShot(screenShotImageLayout, manufacturer, model,
										backgroundImage.getWidth(), backgroundImage.getHeight());
							}
						});
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
												
						super.onPostExecute(result);
						activity.runOnUiThread(new Runnable() {										
							@Override
							public void run() {
								// The captured bitmap becomes the activity's originalBmp before
								// switching back to the editor fragment.
								activity.originalBmp = bmp;
								activity.setEditorFragment();
							}
						});
					}
					
				}
		
}
