/*
 * Runs a camera screen with three capture modes picked from a slide-in option menu: the capture
 * button shoots at once, tap mode also lets a tap on the preview shoot, and timer mode counts down
 * 5 to 30 seconds before shooting. onCreate places a Preview inside camera_view and sizes the
 * PicktureTaken helper from the window minus the top and bottom bars. It also starts showing the
 * newest saved image as the recent-image thumbnail. All clicks go through onClick, which refuses
 * every action with a toast while isImageClick marks a capture in progress. Camera bytes arrive in
 * onPictureTaken and go to picktureTaken, and updateRecentImage optionally saves a bitmap, shows
 * it as the thumbnail and clears that lock.
 */
package com.ixronex.beauty.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.MApplication;
import com.camera.utils.PicktureTaken;
import com.camera.utils.Preview;
import com.gl.utils.BitmapUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.utils.AnimationUtil;
import com.utils.Debug;
import com.utils.LayoutUtils;
import com.utils.SaveImage;
import com.viewgallery.utils.CustomGallery;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CameraActivity extends Activity implements View.OnClickListener,
        Camera.PictureCallback {

    ImageButton flashBtn, flipCameraBtn, captureBtn;
    View optionMenu, topLayout, bottomLayout;
    RelativeLayout cameraView, adjustTimerLayout, timerClickLayout;
    Preview preview;
    ImageView recentImageView;
    CameraActivity activity;
    String manufacturer, model;
    int bitmapWidth, bitmapHeight, topLayoutHeight;
    PicktureTaken picktureTaken;
    Handler timerLayoutHandler;
    Runnable hideAdjustTimerRunnable;
    private CountDownTimer countDownTimer;
    String folderPath;
    private ImageLoader imageLoader;
    Handler handler;
    /**
     * Each of these views gets this activity as its click listener in onCreate, so every id must
     * exist in activity_camera, or findViewById returns null and the loop throws; a new clickable
     * control needs its id here and a case in onClick.
     */
    int ids[] = {R.id.capture_btn, R.id.flash_btn, R.id.front_camera_btn,
            R.id.option_btn, R.id.recent_image, R.id.camera_view,
            R.id.default_layout, R.id.default_text, R.id.self_timer_layout,
            R.id.self_timer_text, R.id.tap_to_click_text, R.id.tap_to_layout,
            R.id.setting_text, R.id.setting_layout, R.id.minus_timer_text,
            R.id.plus_timer_text};
    String TAG = "CameraActivity";
    /**
     * clickFlag holds the capture mode and starts as DEFAULT; TIMER changes what the capture
     * button does, and TAP also lets a click on camera_view shoot.
     */
    int DEFAULT = 0, TIMER = 1, TAP = 2, clickFlag = DEFAULT;
    TextView adjustTimerText, timerClickText;
    public static boolean isFlashOn = false;
    public static int flag = 0;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        activity = this;
        LayoutUtils.setContext(activity);

        flashBtn = (ImageButton) findViewById(R.id.flash_btn);
        flipCameraBtn = (ImageButton) findViewById(R.id.front_camera_btn);
        captureBtn = (ImageButton) findViewById(R.id.capture_btn);
        recentImageView = (ImageView) findViewById(R.id.recent_image);

        optionMenu = (View) findViewById(R.id.option_view);
        optionMenu.setVisibility(View.GONE);

        adjustTimerLayout = (RelativeLayout) findViewById(R.id.adjust_timer_layout);
        adjustTimerText = (TextView) findViewById(R.id.adjust_timer_text);
        adjustTimerLayout.setVisibility(View.GONE);

        timerClickLayout = (RelativeLayout) findViewById(R.id.timer_click_layout);
        timerClickText = (TextView) findViewById(R.id.click_timer_text);
        timerClickLayout.setVisibility(View.GONE);

        cameraView = (RelativeLayout) findViewById(R.id.camera_view);

        // The Preview gets the flip and flash buttons and fills camera_view, which is registered
        // for clicks below so that tap mode can shoot from it.
        preview = new Preview(activity, flipCameraBtn, flashBtn);
        cameraView.addView(preview);

        for (int i = 0; i < ids.length; i++) {

            findViewById(ids[i]).setOnClickListener(this);
        }

        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;

        topLayout = findViewById(R.id.top_layout);
        bottomLayout = findViewById(R.id.bottom_layout);

        // Measured here, before any layout pass, so their heights are known inside onCreate; they
        // only size the capture area passed to PicktureTaken.
        topLayout.measure(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        bottomLayout.measure(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // Example: on a 1080x1920 window with a 200 px top bar and a 300 px bottom bar,
        // bitmapHeight is 1920 - 500 = 1420 and bitmapWidth is 1080 / 2 = 540.
        bitmapHeight = LayoutUtils.getWindowHeight()
                - (topLayout.getMeasuredHeight() + bottomLayout
                .getMeasuredHeight());
        bitmapWidth = LayoutUtils.getWindowWidth()
                / 2;
        topLayoutHeight = topLayout.getMeasuredHeight();
        picktureTaken = new PicktureTaken(this, preview, manufacturer, model,
                bitmapWidth, bitmapHeight, topLayoutHeight);

        timerLayoutHandler = new Handler();
        // Fades the timer adjuster out over 300 ms; adjustHandler schedules it, and the timer
        // capture path removes it so it can't fire during the countdown.
        hideAdjustTimerRunnable = new Runnable() {
            @Override
            public void run() {
                AnimationUtil.fadeOutAnimationHide(adjustTimerLayout, 300);

            }
        };

        folderPath = SaveImage.getDirectoryPath(activity, getString(R.string.app_name));

        initImageLoader();
        init();
    }


    private void loadAds() {
        MApplication application = (MApplication) getApplication();
        application.loadAds(this, null, null, getString(R.string.ad_fullpage_id));

    }

    @Override
    public void onClick(View v) {
        // Every branch checks isImageClick first, so from a capture-button press until
        // updateRecentImage, or a back press during a countdown, each control only shows a toast.
        switch (v.getId()) {
            case R.id.default_text:
            case R.id.default_layout:
                if (isImageClick) {
                    imageClickProgresToast();
                } else {
                    // Picking a mode restyles the capture button and slides the option menu away;
                    // the timer adjuster is also hidden if showing, since it belongs only to timer
                    // mode.
                    clickFlag = DEFAULT;
                    captureBtn.setBackgroundResource(R.drawable.click_btn);
                    AnimationUtil.slideAnimationPositionToRight(optionMenu, 250);
                    if (adjustTimerLayout.getVisibility() == View.VISIBLE) {
                        AnimationUtil.slideAnimationPositionToTop(
                                adjustTimerLayout, 300);
                    }
                }
                break;
            case R.id.tap_to_click_text:
            case R.id.tap_to_layout:
                if (isImageClick) {
                    imageClickProgresToast();
                } else {
                    clickFlag = TAP;
                    captureBtn.setBackgroundResource(R.drawable.tap_btn);
                    AnimationUtil.slideAnimationPositionToRight(optionMenu, 250);
                    if (adjustTimerLayout.getVisibility() == View.VISIBLE) {
                        AnimationUtil.slideAnimationPositionToTop(
                                adjustTimerLayout, 300);
                    }
                }
                break;
            case R.id.self_timer_layout:
            case R.id.self_timer_text:
                if (isImageClick) {
                    imageClickProgresToast();
                } else {
                    // Only the first choice slides the adjuster in and sets timer mode; choosing
                    // again while it shows just pushes its auto-hide back to 12.3 seconds from
                    // now.
                    if (adjustTimerLayout.getVisibility() != View.VISIBLE) {
                        clickFlag = TIMER;
                        captureBtn
                                .setBackgroundResource(R.drawable.timeclick_btn);
                        AnimationUtil.slideAnimationPositionToRight(optionMenu,
                                250);
                        AnimationUtil.slideAnimationTopToPosition(
                                adjustTimerLayout, 300);
                    }
                    adjustHandler(12300);

                }

                break;
            case R.id.option_btn:
                if (isImageClick) {
                    imageClickProgresToast();
                } else {
                    // The option button toggles the menu: it slides out if visible, otherwise in.
                    if (optionMenu.getVisibility() == View.VISIBLE) {
                        AnimationUtil.slideAnimationPositionToRight(optionMenu,
                                250);
                    } else {
                        AnimationUtil
                                .slideAnimationRightToPosition(optionMenu, 250);
                    }
                }
                break;
            case R.id.setting_layout:
            case R.id.setting_text:
                if (isImageClick) {
                    imageClickProgresToast();
                } else {
                    AnimationUtil.slideAnimationPositionToRight(optionMenu, 250);
                    startActivity(new Intent(activity, SettingActivity.class));
                    if (adjustTimerLayout.getVisibility() == View.VISIBLE) {
                        AnimationUtil.slideAnimationPositionToTop(
                                adjustTimerLayout, 300);
                    }
                }
                break;
            case R.id.recent_image:

                if (isImageClick) {
                    imageClickProgresToast();
                } else {
                    Intent intent = new Intent(activity, GalleryActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.front_camera_btn:
                if (isImageClick) {
                    imageClickProgresToast();
                } else {
                    preview.changeCamera();
                }

                break;
            case R.id.flash_btn:
                if (isImageClick) {
                    imageClickProgresToast();
                } else {
                    preview.flashLightOnOff();
                }
                break;
            case R.id.camera_view:
                if (isImageClick) {
                    imageClickProgresToast();
                } else {
                    // A click on the preview shoots only in TAP mode and is ignored in the other
                    // two.
                    if (clickFlag == TAP) {
                        preview.takePicture(this);
                    }
                }

                break;
            case R.id.capture_btn:
                if (isImageClick) {
                    imageClickProgresToast();
                } else {
                    // The lock is set before shooting or starting the countdown, so a second press
                    // during either gets the toast instead of a second capture.
                    isImageClick = true;
                    if (clickFlag == TAP || clickFlag == DEFAULT) {
                        preview.takePicture(this);

                    } else { // prepare for timer
                        // The pending auto-hide is cleared and the adjuster hidden at once, so it
                        // can't fade out over the countdown overlay.
                        timerLayoutHandler.removeCallbacksAndMessages(null);
                        adjustTimerLayout.setVisibility(View.GONE);
                        timerClickLayout.setVisibility(View.VISIBLE);

                        timerClickText
                                .setText(Integer.toString(timerCounter));
                        // One second is added to the chosen delay: with 5 chosen, timerCounter
                        // becomes 6, the timer runs 6000 ms, and each one-second tick lowers the
                        // shown count by one.
                        timerCounter = timerAdjustCounter + 1;
                        if (countDownTimer != null) {
                            countDownTimer = null;
                        }
                        countDownTimer = new MyCountDownTimer(timerCounter * 1000, 1000);
                        countDownTimer.start();

                    }
                }
                break;
            case R.id.plus_timer_text:
                if (isImageClick) {
                    imageClickProgresToast();
                } else {
                    // Steps up by 5 and wraps past 30 back to 5, so values cycle 5, 10, ..., 30,
                    // 5; each change restarts the adjuster's 12-second auto-hide.
                    timerAdjustCounter = timerAdjustCounter + 5;
                    if (timerAdjustCounter > 30) {
                        timerAdjustCounter = 5;
                    }
                    adjustTimerText.setText(Integer.toString(timerAdjustCounter));
                    adjustHandler(12000);
                }
                break;
            case R.id.minus_timer_text:
                if (isImageClick) {
                    imageClickProgresToast();
                } else {
                    // Steps down by 5 and wraps below 5 to 30: 5 - 5 = 0 becomes 30.
                    timerAdjustCounter = timerAdjustCounter - 5;
                    if (timerAdjustCounter < 5) {
                        timerAdjustCounter = 30;
                    }
                    adjustTimerText.setText(Integer.toString(timerAdjustCounter));
                    adjustHandler(12000);
                }
                break;
        }

    }

    /**
     * Restarts the auto-hide. It clears every pending message on this handler, then posts
     * hideAdjustTimerRunnable after timerVal ms.
     */
    private void adjustHandler(int timerVal) {
        timerLayoutHandler.removeCallbacksAndMessages(null);
        timerLayoutHandler.postDelayed(hideAdjustTimerRunnable, timerVal);

    }

    private void imageClickProgresToast() {
        Toast.makeText(activity, getString(R.string.image_click_progress), Toast.LENGTH_SHORT).show();
    }

    /**
     * timerAdjustCounter is the chosen self-timer delay in seconds, kept between 5 and 30 in steps
     * of 5; timerCounter is the live value shown on the countdown overlay.
     */
    int timerAdjustCounter = 5, timerCounter = timerAdjustCounter;

    /**
     * An inner class, so it reaches the activity's counter, overlay and preview; it is built in
     * onClick on the main thread, where its onTick and onFinish callbacks then run.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // The shot fires only when the countdown ends. The countdown overlay then fades out
            // over 400 ms. The countdown is over, so back no longer cancels it.
            countDownTimer = null;
            preview.takePicture(activity);
            AnimationUtil.fadeOutAnimationHide(timerClickLayout, 400);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            timerCounter--;
            timerClickText.setText(Integer.toString(timerCounter));

        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Debug.showLogWithCustomTag(TAG, "called picture taken");
        picktureTaken.takePickture(data);
    }

    /**
     * Public so code holding this activity can restart the camera preview through Preview.
     */
    public void startPreview() {
        preview.previewStart();

    }

    /**
     * Capture lock checked by every onClick branch; it is cleared only in updateRecentImage and
     * when back cancels a running countdown.
     */
    boolean isImageClick = false;

    public void updateRecentImage(Bitmap bmp, boolean isSave) {

        // When isSave is true the full bitmap is stored as a quality-100 JPEG in the app's gallery
        // folder; a failed save is only printed, and the thumbnail still updates.
        if (isSave) {
            try {
                SaveImage.saveInGalleryImage(activity, bmp,
                        getString(R.string.image_name),
                        getString(R.string.app_name), "jpg",
                        Bitmap.CompressFormat.JPEG, 100, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The thumbnail is a centered 100x100 crop with rounded corners, replacing the bitmap
        // reference so the full image is no longer held here.
        bmp = BitmapUtils.scaleCenterCrop(bmp, 100,
                100);
        bmp = BitmapUtils.getRoundedCornerBitmap(bmp, 509);
        recentImageView.setImageBitmap(bmp);
        // Releasing the lock last re-enables every control once the thumbnail is in place.
        isImageClick = false;
    }

    @Override
    public void onBackPressed() {
        // A running countdown is cancelled on back so no shot fires after leaving, and its overlay
        // and capture lock go with it. Back then closes the option menu if it is open, otherwise
        // it leaves the screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            timerClickLayout.setVisibility(View.GONE);
            isImageClick = false;
        }
        if (optionMenu.getVisibility() == View.VISIBLE) {
            AnimationUtil.slideAnimationPositionToRight(optionMenu, 250);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets up the shared ImageLoader with an unlimited disk cache in .temp_tmp at the external
     * storage root and a weak-reference memory cache. RGB_565 uses 2 bytes per pixel instead of 4
     * and has no alpha. Any exception is swallowed, leaving imageLoader null.
     */
    private void initImageLoader() {
        try {

            String CACHE_DIR = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/.temp_tmp";
            new File(CACHE_DIR).mkdirs();

            // The name is relative to the external storage root, where CACHE_DIR lies.
            File cacheDir = StorageUtils.getOwnCacheDirectory(
                    activity.getBaseContext(), ".temp_tmp");

            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                    activity.getBaseContext())
                    .defaultDisplayImageOptions(defaultOptions)
                    .discCache(new UnlimitedDiscCache(cacheDir))
                    .memoryCache(new WeakMemoryCache());

            ImageLoaderConfiguration config = builder.build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);

        } catch (Exception e) {
        }
    }

    private void init() {

        handler = new Handler();

        // Loads the newest saved image as thumbnail for the recent image button
        Thread mThread = new Thread() {
            @Override
            public void run() {
                Looper.prepare();

                // handler was created on the main thread in init(), so this runnable runs there,
                // as updateRecentImage requires. Nothing is posted to the worker thread's own
                // looper, so it is quit at once: loop() returns and the thread ends.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<CustomGallery> imageList = getImageFromFolder();
                        // An empty or missing folder leaves the recent-image button with its
                        // default look.
                        if (imageList.size() > 0) {

                            // Uses the newest file of the folder, decoded with sampling
                            // aimed at about 400x400.
                            String newest = imageList.get(0).sdcardPath;
                            // Every entry is compared because the order from File.list is not
                            // defined; only a strictly newer time replaces the pick, so on equal
                            // times the earlier entry stays.
                            for (CustomGallery image : imageList) {
                                if (new File(image.sdcardPath).lastModified() > new File(newest).lastModified()) {
                                    newest = image.sdcardPath;
                                }
                            }
                            Bitmap bmp = BitmapUtils
                                    .decodeSampledBitmapFromFile(
                                            newest,
                                            400, 400);
                            updateRecentImage(bmp, false);
                        }

                    }
                });
                Looper.myLooper().quitSafely();
                Looper.loop();

            }
        };
        mThread.start();
    }

    /**
     * Returns an empty list, never null, when folderPath is missing or can't be listed. Matching
     * is case-sensitive, so a name ending in .JPG is skipped, and each path is built as folderPath
     * + "/" + name.
     */
    private ArrayList<CustomGallery> getImageFromFolder() {
        File file = null;
        ArrayList<CustomGallery> imageList = new ArrayList<CustomGallery>();
        String[] fileList = null;

        file = new File(folderPath);
        if (file.exists()) {
            fileList = file.list();
        }

        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                CustomGallery galleryImage = new CustomGallery();
                String path = folderPath + "/" + fileList[i];

                if (path.endsWith(".jpg") || path.endsWith(".png")
                        || path.endsWith(".jpeg")) {
                    galleryImage.sdcardPath = path;
                    imageList.add(galleryImage);

                }

            }
        }
        return imageList;
    }


}
