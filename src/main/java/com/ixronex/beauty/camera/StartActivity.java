/*
 * Runs the home screen: it shows the images saved in the app's folder as a grid or a list, opens
 * one in a viewer with next, previous and share, and offers buttons to the camera and gallery
 * screens plus a small settings popup. onCreate may hand a launcher start straight to
 * CameraActivity; otherwise it sizes the views, asks for permissions, sets up the image loader and
 * then scans the folder into both adapters from one list. The fields galleryList and imageCounter
 * are shared by the viewer, its navigation and sharing, while isVisible tells the two animation
 * listeners which way the button slide went. The savedImgLayout preference picks grid or list both
 * at load time and on toggle.
 */
package com.ixronex.beauty.camera;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.meldeto.DropDownMenuAdapter;
import com.app.MApplication;
import com.base.activity.TopStripActivity;
import com.gl.utils.BitmapUtils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.utils.AUtils;
import com.utils.AnimationUtil;
import com.utils.Constants;
import com.utils.Debug;
import com.utils.LayoutUtils;
import com.utils.PrefUtils;
import com.utils.SaveImage;
import com.utils.StaticUtils;
import com.utils.TypefaceTextView;
import com.viewgallery.utils.CustomGallery;
import com.meldeto.GalleryGridAdapter;
import com.viewgallery.utils.SavedImageListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StartActivity extends TopStripActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    Activity activity;
    /**
     * Each id here gets this activity as its click listener in initValues, and onClick switches on
     * the same ids, so every id must exist in activity_start.
     */
    int[] ids = {R.id.setting_btn, R.id.save_images_btn, R.id.plus_btn,
            R.id.editor_btn, R.id.camera_btn
            , R.id.feature_close_btn, R.id.next_btn, R.id.previous_bnt, R.id.share_saved_photo,
            R.id.close_save_photo};
    /**
     * Set by the plus button before the slide animations start, and read by both animation
     * listeners when the animations end to decide whether the buttons end up shown or hidden.
     */
    boolean isVisible = false;
    View blankSavedImgLayout;
    ImageView swipeImageView;
    TypefaceTextView swipeTextView;
    RelativeLayout fetureLayout;
    String folderPath;
    ListView saveImageListView;
    ImageButton saveImageBtn;
    ImageButton settingBtn;
    GridView gridGallery;
    ImageView saveImageView;
    View savePhotoView;
    GalleryGridAdapter savedImageGridAdapter;
    SavedImageListAdapter savedImageListAdapter;
    /**
     * Index into galleryList of the image shown in the viewer; set when a grid or list item opens,
     * wrapped by next and previous, and read by share.
     */
    int imageCounter;
    private ImageLoader imageLoader;
    Handler handler;
    /**
     * Filled once by the runnable posted in init; grid, list, viewer and share all index into this
     * one list, so a position means the same file everywhere.
     */
    ArrayList<CustomGallery> galleryList;
    String TAG = "StartActivity";
    boolean isDebug = true;
    private View layoutRight;
    private PopupWindow popRight;
    private ListView menulistRight;
    private String[] listRight;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings > Start up screen: a launch opens the camera when home is not the choice.
        if (Intent.ACTION_MAIN.equals(getIntent().getAction()) && !PrefUtils.getBoolPref(this, Constants.startUpScreen, true)) {
            startActivity(new Intent(this, CameraActivity.class));
            finish();
            return;
        }

        // The layout is only inflated after the start-up check, so a launch that goes to the
        // camera never builds this screen.
        setContentView(R.layout.activity_start);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        requestStoragePermission();
        LayoutUtils.setContext(this);
        activity = this;
        Debug.isDebug  =  isDebug;
        topStripSize();
        tittleStripSize();
        // initValues must run before init: it binds saveImageListView, savePhotoView and the other
        // views that init and the loader callback use.
        initValues();
        // folderPath has to be known before init, because the folder scan reads it.
        folderPath = SaveImage.getDirectoryPath(activity, getString(R.string.app_name));
        Debug.showLogWithCustomTag(TAG, folderPath);
        // The image loader is set up before init because both adapters are built with imageLoader.
        initImageLoader();
        init();
        Toast.makeText(activity,"startactiviti is call",Toast.LENGTH_SHORT).show();
        loadAds();
    }

    private void loadAds() {
        MApplication application = (MApplication) getApplication();
        application.loadAds(this, null,
                getString(R.string.ad_banner_id),
                getString(R.string.ad_fullpage_id));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid and list both hold galleryList in the same order, so one position works for either
        // view.
        if (parent == gridGallery) {
            Debug.showLogWithCustomTag(TAG, "grid gallery clled");
            openSavePhoto(position);

        } else if (parent == saveImageListView) {
            Debug.showLogWithCustomTag(TAG, "list view clled");
            openSavePhoto(position);

        } else if (parent == findViewById(R.id.feature_grid)) {
            Debug.showLogWithCustomTag(TAG, "called featured grid");
        }
    }


    private void openSavePhoto(int position) {
        // A tap while the viewer is already open is ignored, so the shown image and imageCounter
        // stay as they are.
        if (savePhotoView.getVisibility() == View.VISIBLE) {
            return;
        }
        imageCounter=position;
        String path = galleryList.get(position).sdcardPath;
        if (path == null) {
            Toast.makeText(activity, getString(R.string.bank_image_text), Toast.LENGTH_SHORT).show();
            return;
        }
        // Decodes a downsampled copy of about 300 by 300 instead of the full file, and treats a
        // null decode as an unreadable image.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(path, 300, 300);
        if (bitmap == null) {
            Toast.makeText(activity, getString(R.string.bank_image_text), Toast.LENGTH_SHORT).show();
            return;
        }
        // Landscape images are fitted to 90 percent of the window width and the rest to 48 percent
        // of its height; on a 1080 by 1920 window that is 972 pixels wide or 921 pixels high
        // (92160 / 100 rounded down).
        bitmap = bitmap.getWidth() > bitmap.getHeight() ? BitmapUtils.scaleBitmapWidth(bitmap, (LayoutUtils.getWindowWidth() * 90) / 100) : BitmapUtils.scaleBitmapHeight(bitmap, (LayoutUtils.getWindowHeight() * 48) / 100);
        saveImageView.setImageBitmap(bitmap);
        AnimationUtil.scaleAnimationVisible(savePhotoView, 280);
    }

    /**
     * Swaps the viewer image for next and previous with the same fitting as openSavePhoto, but
     * samples at 250 and skips both the visibility check and the open animation.
     */
    private void showImageOnNext(int position){
        String path = galleryList.get(position).sdcardPath;
        if (path == null) {
            Toast.makeText(activity, getString(R.string.bank_image_text), Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(path, 250, 250);
        if (bitmap == null) {
            Toast.makeText(activity, getString(R.string.bank_image_text), Toast.LENGTH_SHORT).show();
            return;
        }
        bitmap = bitmap.getWidth() > bitmap.getHeight() ? BitmapUtils.scaleBitmapWidth(bitmap, (LayoutUtils.getWindowWidth() * 90) / 100) : BitmapUtils.scaleBitmapHeight(bitmap, (LayoutUtils.getWindowHeight() * 48) / 100);
        saveImageView.setImageBitmap(bitmap);
    }

    private void init() {
        // The Handler is made here on the UI thread, so anything posted to it runs on the UI
        // thread, not on the thread started below.
        handler = new Handler();
        gridGallery = (GridView) activity.findViewById(R.id.save_image_grid);
        savedImageGridAdapter = new GalleryGridAdapter(activity.getApplicationContext(), imageLoader);
        savedImageListAdapter = new SavedImageListAdapter(activity.getApplicationContext(), imageLoader);
        gridGallery.setAdapter(savedImageGridAdapter);
        saveImageListView.setAdapter(savedImageListAdapter);
        gridGallery.setOnItemClickListener(this);
        saveImageListView.setOnItemClickListener(this);
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                // The folder scan, the adapter fills and all view changes run in this runnable on
                // the UI thread; the new thread only posts it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        galleryList = getImageFromFolder();
                        savedImageGridAdapter.addAll(galleryList);
                        savedImageListAdapter.addAll(galleryList);
                        // Column count by image count: 1 image gives 1 column, 2 to 11 give 2, and
                        // 12 or more give 4; an empty list also gets 2, but the grid is hidden
                        // below.
                        if (galleryList.size() == 1) {
                            gridGallery.setNumColumns(1);
                        } else if (galleryList.size() <= 11) {
                            gridGallery.setNumColumns(2);
                        } else {
                            gridGallery.setNumColumns(4);
                        }
                        if (galleryList.size() > 0) {
                            blankSavedImgLayout.setVisibility(View.GONE);
                            swipeImageView.setVisibility(View.GONE);
                            swipeTextView.setVisibility(View.GONE);
                            // The preference defaults to true, so grid mode is used until the user
                            // toggles to the list.
                            if (PrefUtils.getBoolPref(activity, Constants.savedImgLayout, true)) {
                                gridGallery.setVisibility(View.VISIBLE);
                                saveImageListView.setVisibility(View.GONE);
                                saveImageBtn.setBackgroundResource(R.drawable.gridview);
                            } else {
                                gridGallery.setVisibility(View.GONE);
                                saveImageListView.setVisibility(View.VISIBLE);
                                saveImageBtn.setBackgroundResource(R.drawable.listview);
                            }
                        } else {
                            gridGallery.setVisibility(View.GONE);
                            saveImageListView.setVisibility(View.GONE);
                        }
                    }
                });
                // Nothing is posted to this thread's own looper: it is quit at once, so loop()
                // returns and the thread ends.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    private void initImageLoader() {
        try {

            // Makes a hidden cache folder at the root of external storage; the loader's disk cache
            // points there.
            String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp_tmp";
            new File(CACHE_DIR).mkdirs();

            // The name is relative to the external storage root, where CACHE_DIR lies.
            File cacheDir = StorageUtils.getOwnCacheDirectory(activity.getBaseContext(), ".temp_tmp");

            // RGB_565 uses 2 bytes per pixel instead of 4, and EXACTLY scales decoded images to
            // the target view size.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            // The disk cache has no size limit, and the weak memory cache lets the garbage
            // collector take bitmaps back under memory pressure.
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(activity.getBaseContext())
                    .defaultDisplayImageOptions(defaultOptions)
                    .discCache(new UnlimitedDiscCache(cacheDir))
                    .memoryCache(new WeakMemoryCache());

            ImageLoaderConfiguration config = builder.build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);

        } catch (Exception e) {
        }
    }

// get images from sd card folder
    private ArrayList<CustomGallery> getImageFromFolder() {

        // Lists the names in folderPath and keeps those ending in .jpg, .png or .jpeg; a missing
        // folder or a failed listing gives an empty list.
        ArrayList<CustomGallery> imageList = new ArrayList<CustomGallery>();
        String[] FileArray = null;
        File targetDirector = new File(folderPath);
        if (targetDirector.exists())
            FileArray = targetDirector.list();
        CustomGallery item;
        if (FileArray != null) {
            for (int i = 0; i < FileArray.length; i++) {
                item = new CustomGallery();
                String item_targetpath = folderPath + "/" + FileArray[i];
                // The match is case sensitive, so a file named a.JPG is left out; the order
                // follows File.list, which sets no order.
                if (item_targetpath.endsWith(".jpg") || item_targetpath.endsWith(".png") || item_targetpath.endsWith(".jpeg")) {
                    item.sdcardPath = item_targetpath;
                    imageList.add(item);
                }
            }
        }
        return imageList;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.setting_btn: {
                // A second tap on the settings button closes the popup; each opening inflates a
                // new menu and a new PopupWindow.
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                } else {
                    layoutRight = getLayoutInflater().inflate(R.layout.pop_menulist, null);
                    menulistRight = (ListView) layoutRight.findViewById(R.id.menulist);
                    DropDownMenuAdapter adapter = new DropDownMenuAdapter(activity, listRight);
                    menulistRight.setAdapter(adapter);
                    menulistRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Positions follow listRight as built in initValues: 0 is rate us and
                            // 1 opens SettingActivity; the popup closes after either.
                            switch (position) {
                                case 0:
                                    AUtils.rate(activity);
                                    break;
                                case 1:
                                    Intent intent = new Intent(activity, SettingActivity.class);
                                    startActivity(intent);
                                    break;
                            }

                            if (popRight != null && popRight.isShowing()) {
                                popRight.dismiss();
                            }

                        }

                    });
                    // The popup is 30 percent of the window wide and as tall as its items need.
                    popRight = new PopupWindow(layoutRight, (LayoutUtils.getWindowWidth() * 30) / 100, ActionBar.LayoutParams.WRAP_CONTENT);
                    popRight.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popRight.setAnimationStyle(R.style.PopupAnimation);
                    popRight.update();

                    popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    popRight.setTouchable(true);
                    popRight.setOutsideTouchable(true);
                    popRight.setFocusable(true);
                    // The vertical offset is the title strip bottom minus twice the button height
                    // minus 20; with a bottom of 150 and a button 60 high the offset is 150 - 140
                    // = 10.
                    int y = tittleStrip.getBottom();

                    popRight.showAsDropDown(settingBtn, 0,  (y-(2*settingBtn.getHeight() + 20)));
                    // Touches outside the popup close it and are consumed; others pass through to
                    // the popup.
                    popRight.setTouchInterceptor(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                popRight.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                }
                break;
            }
            case R.id.save_images_btn: {
                // Flips the stored layout choice, then reads it back, so the views below always
                // match the saved value.
                if (PrefUtils.getBoolPref(activity, Constants.savedImgLayout, true)) {
                    PrefUtils.saveBooleanPref(activity, Constants.savedImgLayout, false);
                } else {
                    PrefUtils.saveBooleanPref(activity, Constants.savedImgLayout, true);
                }
                if (PrefUtils.getBoolPref(activity, Constants.savedImgLayout, true)) {
                    gridGallery.setVisibility(View.VISIBLE);
                    saveImageListView.setVisibility(View.GONE);
                    saveImageBtn.setBackgroundResource(R.drawable.gridview);
                } else {
                    gridGallery.setVisibility(View.GONE);
                    saveImageListView.setVisibility(View.VISIBLE);
                    saveImageBtn.setBackgroundResource(R.drawable.listview);
                }

                break;
            }
            case R.id.plus_btn: {
                // Whether the editor buttons are showing decides the slide: if shown, both slide
                // right back and are hidden when the animations end; if hidden, both are shown and
                // slide left.
                if (findViewById(R.id.editor_btn_layout).getVisibility()==View.VISIBLE){
                    isVisible=false;
                    // The editor button moves 22 percent of the window width over 200 ms and the
                    // camera button 44 percent over 400 ms; with fill-after off the views snap
                    // back, so the listeners fix the end position with margins.
                    TranslateAnimation editorAnim = new TranslateAnimation(0, (LayoutUtils.getWindowWidth() * 22) / 100, 0, 0);
                    editorAnim.setDuration(200);
                    editorAnim.setFillAfter(false);
                    editorAnim.setAnimationListener(new EditorLayoutAnimLisner());
                    findViewById(R.id.editor_btn_layout).startAnimation(editorAnim);

                    final TranslateAnimation cameraAnim = new TranslateAnimation(0, (LayoutUtils.getWindowWidth() * 44) / 100, 0, 0);
                    cameraAnim.setDuration(400);
                    cameraAnim.setFillAfter(false);
                    cameraAnim.setAnimationListener(new CameraLayoutAnimLisner());
                    findViewById(R.id.camera_btn_layout).startAnimation(cameraAnim);
                }else {
                    isVisible=true;
                    findViewById(R.id.editor_btn_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.camera_btn_layout).setVisibility(View.VISIBLE);
                    TranslateAnimation editorAnim = new TranslateAnimation(0, -(LayoutUtils.getWindowWidth() * 22) / 100, 0, 0);
                    editorAnim.setDuration(200);
                    editorAnim.setFillAfter(false);
                    editorAnim.setAnimationListener(new EditorLayoutAnimLisner());
                    findViewById(R.id.editor_btn_layout).startAnimation(editorAnim);

                    final TranslateAnimation cameraAnim = new TranslateAnimation(0, -(LayoutUtils.getWindowWidth() * 44) / 100, 0, 0);
                    cameraAnim.setDuration(400);
                    cameraAnim.setFillAfter(false);
                    cameraAnim.setAnimationListener(new CameraLayoutAnimLisner());
                    findViewById(R.id.camera_btn_layout).startAnimation(cameraAnim);
                }
                break;
            }
            case R.id.editor_btn: {
                Intent intent = new Intent(activity, GalleryActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.camera_btn: {
                Intent intent = new Intent(activity, CameraActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.feature_close_btn: {
                AnimationUtil.slideAnimationPositionToLeft(fetureLayout, 280);
                break;
            }
            case R.id.close_save_photo: {
                AnimationUtil.scaleAnimationHide(savePhotoView, 280);
                break;
            }
            case R.id.next_btn: {
                // Moves forward with wrap-around: with 5 images, from index 4 the counter becomes
                // 5, equals the size and wraps to 0.
                if(galleryList.size()>0) {
                    imageCounter += 1;
                    if ( imageCounter == galleryList.size()) {
                        imageCounter = 0;
                        showImageOnNext(imageCounter);
                    }
                    else
                        showImageOnNext( imageCounter);
                }
                break;
            }
            case R.id.previous_bnt: {
                if(galleryList.size()>0) {

                     // Moves back with wrap-around: from index 0 the counter becomes -1 and wraps
                     // to size - 1, for 5 images index 4.
                     imageCounter -= 1;
                    if ( imageCounter == -1) {
                         imageCounter = galleryList.size() - 1;
                        showImageOnNext( imageCounter);
                    }
                    else
                        showImageOnNext( imageCounter);
                }
                break;
            }
            case R.id.share_saved_photo: {
                // Shares the image at imageCounter, the one opened or reached with next and
                // previous.
                String path = galleryList.get(imageCounter).sdcardPath;
                if (path == null) {
                    Toast.makeText(activity, getString(R.string.bank_image_text), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The small 100 by 100 decode only checks that the file still decodes before it is
                // shared; the share text joins a string resource, the app name and a link ending
                // in the package name.
                Bitmap bmp = BitmapUtils.decodeSampledBitmapFromFile(path, 100, 100);
                if (bmp == null) {
                    Toast.makeText(activity, getString(R.string.bank_image_text), Toast.LENGTH_SHORT).show();
                    return;
                }
                SaveImage.commonShareImage(activity, path, getString(R.string.text_before_link) + " " + getString(R.string.app_name), StaticUtils.appLink + getPackageName());
                break;
            }


            default:
                break;

        }
    }

    private void initValues() {
        // The order of these two entries is the order the popup's click switch expects.
        listRight =new String[]{getString(R.string.rate_us_text),getString(R.string.setting_text)};


        RelativeLayout savedImgLayout = (RelativeLayout) findViewById(R.id.saved_image_layout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) savedImgLayout.getLayoutParams();
        // The saved images area takes half the window height.
        layoutParams.height = LayoutUtils.getWindowHeight() / 2;
        savedImgLayout.setLayoutParams(layoutParams);

        fetureLayout = (RelativeLayout) findViewById(R.id.feature_view);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) fetureLayout.getLayoutParams();
        // The feature panel is 60 percent of the window high and 30 percent wide, on a 1080 by
        // 1920 window 1152 by 324.
        param.height = (LayoutUtils.getWindowHeight() * 60) / 100;
        param.width = (LayoutUtils.getWindowWidth() * 30) / 100;
        fetureLayout.setLayoutParams(param);

        ImageView imageView = (ImageView) findViewById(R.id.arrow_image);
        LayoutUtils.setXY(imageView, (LayoutUtils.getWindowWidth() * 45) / 100, imageView.getX());
        settingBtn = (ImageButton) findViewById(R.id.setting_btn);
        saveImageBtn = (ImageButton) findViewById(R.id.save_images_btn);

        for (int i = 0; i < ids.length; i++)
            findViewById(ids[i]).setOnClickListener(this);
        blankSavedImgLayout = (View) findViewById(R.id.blank_save_image_layout);
        swipeImageView = (ImageView) findViewById(R.id.swipe_image_view);
        swipeTextView = (TypefaceTextView) findViewById(R.id.see_friends_activity_text);
        saveImageListView = (ListView) findViewById(R.id.save_image_list);

        RelativeLayout editorMainLayout = (RelativeLayout) findViewById(R.id.editor_main_layout);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) editorMainLayout.getLayoutParams();
        rlp.width = (LayoutUtils.getWindowWidth() * 70) / 100;
        editorMainLayout.setLayoutParams(rlp);
        // The plus button and both slide-out button layouts are placed by window percentages, and
        // the two layouts stay hidden until the plus button is tapped.
        LayoutUtils.setX(findViewById(R.id.plus_btn), (LayoutUtils.getWindowWidth() * 50) / 100);
        LayoutUtils.setX(findViewById(R.id.editor_btn_layout), (LayoutUtils.getWindowWidth() * 45) / 100);
        LayoutUtils.setX(findViewById(R.id.camera_btn_layout), (LayoutUtils.getWindowWidth() * 50) / 100);
        findViewById(R.id.camera_btn_layout).setVisibility(View.GONE);
        findViewById(R.id.editor_btn_layout).setVisibility(View.GONE);
        GridView gridView = (GridView) findViewById(R.id.feature_grid);
        gridView.setOnItemClickListener(this);

        saveImageView = (ImageView) findViewById(R.id.save_image_view);
        savePhotoView = findViewById(R.id.save_photo_view);
        // The viewer starts hidden; openSavePhoto reveals it with a scale animation, and the close
        // button and Back hide it.
        savePhotoView.setVisibility(View.GONE);
        RelativeLayout saveImageViewLayout = (RelativeLayout) findViewById(R.id.save_image_view_layout);
        LinearLayout.LayoutParams paramLP = (LinearLayout.LayoutParams) saveImageViewLayout.getLayoutParams();
        paramLP.height = (LayoutUtils.getWindowHeight() * 50) / 100;
        saveImageViewLayout.setLayoutParams(paramLP);
    }


    private void requestStoragePermission() {
        // Asks for camera, storage, contacts and fine location in one request; the results come to
        // the listener below on the calling thread, here the UI thread.
        Dexter.withActivity(StartActivity.this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // check if all permissions are granted
                if (report.areAllPermissionsGranted()) {
                }
                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    showSettingsDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // No rationale is shown; the request goes on at once, so the system prompt appears
                // again.
                token.continuePermissionRequest();
            }
        }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Offers to open this app's system settings page, where permanently denied permissions can
     * still be granted; Cancel just closes the dialog.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Opens the app details page for this package; the result comes back under request code
        // 101.
        startActivityForResult(intent, 101);
    }


    @Override
    public void onBackPressed() {
        // Back first closes the feature panel, then the image viewer, and only when neither is
        // showing does it leave the screen.
        if (fetureLayout.getVisibility() == View.VISIBLE)
            AnimationUtil.slideAnimationPositionToLeft(fetureLayout, 280);
        else if (savePhotoView.getVisibility() == View.VISIBLE)
            AnimationUtil.scaleAnimationHide(savePhotoView, 280);

        else
            super.onBackPressed();
    }

    /**
     * Because the slide runs with fill-after off, this listener makes the camera button's end
     * position last: on show it sets a left margin of -44 percent of the window width, and on hide
     * it resets the margins and hides the layout.
     */
    private class CameraLayoutAnimLisner implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // isVisible was set before the animation began, so it names the direction that just
            // ended.
            if (isVisible) {
                findViewById(R.id.camera_btn_layout).clearAnimation();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( findViewById(R.id.camera_btn_layout).getWidth(),  findViewById(R.id.camera_btn_layout).getHeight());
                layoutParams.setMargins(-(LayoutUtils.getWindowWidth() * 44) / 100, 0, 0, 0);
                 findViewById(R.id.camera_btn_layout).setLayoutParams(layoutParams);
            } else {
                 findViewById(R.id.camera_btn_layout).clearAnimation();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( findViewById(R.id.camera_btn_layout).getWidth(),  findViewById(R.id.camera_btn_layout).getHeight());
                layoutParams.setMargins(0, 0, 0, 0);
                 findViewById(R.id.camera_btn_layout).setLayoutParams(layoutParams);
                 findViewById(R.id.camera_btn_layout).setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Does the same for the editor button with 22 percent of the window width, matching the editor
     * slide in onClick.
     */
    private class EditorLayoutAnimLisner implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (isVisible) {
                 findViewById(R.id.editor_btn_layout).clearAnimation();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( findViewById(R.id.editor_btn_layout).getWidth(),  findViewById(R.id.editor_btn_layout).getHeight());
                layoutParams.setMargins(-(LayoutUtils.getWindowWidth() * 22) / 100, 0, 0, 0);
                 findViewById(R.id.editor_btn_layout).setLayoutParams(layoutParams);
            } else {
                 findViewById(R.id.editor_btn_layout).clearAnimation();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( findViewById(R.id.editor_btn_layout).getWidth(),  findViewById(R.id.editor_btn_layout).getHeight());
                layoutParams.setMargins(0, 0, 0, 0);
                 findViewById(R.id.editor_btn_layout).setLayoutParams(layoutParams);
                 findViewById(R.id.editor_btn_layout).setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }


    static {
        // Loads the native library named textcam when the class is first initialized, before any
        // instance exists; if loading fails, the class cannot be used at all.
        System.loadLibrary("textcam");
    }
}
