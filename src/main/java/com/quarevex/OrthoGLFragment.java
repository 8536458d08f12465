package com.quarevex;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.VelocityTracker;
import android.view.View;

import com.ixronex.beauty.camera.R;
import com.fenredex.utils.GLRenderer;
import com.fenredex.utils.MultisampleConfigChooser;
import com.fenredex.utils.SetGlUtils;

/**
 * it is used for 2D drawing implementation in OpenGLES****** i.e. the GLSurfaceView
 */
public abstract class OrthoGLFragment extends TopStripFragment{
	
    public GLSurfaceView mGLSurfaceView;
    private GLRenderer renderer;                 // renderer class instance
    private MultisampleConfigChooser mConfigChooser;  // multisample configuration chooser
    long downtime,timediff;
    private final float SCROLL_THRESHOLD = 15;
	private long startClickTime;
	private static final int MIN_CLICK_DURATION =  800;
	boolean isOnClick = false,longClickActive;
	float mDownX, mDownY;
	private String TAG = "OrthoGLFragment";
	/**
	 * get the activity context
	 */
	@Override
	public Context getContext(){
		return getActivity();
	}
	/**
	 * Set user custom Renderer for drawing
	 * @param  renderer
	 */
	public void setRenderer(GLRenderer renderer){
		this.renderer = renderer;
	}
	private VelocityTracker vTracker = null;
	/**
	 * Frames are drawn only on requestRender. setRenderMode has effect only before onViewCreated,
	 * since this value is read once in initGLSurfaceView.
	 */
	private int renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The surface is set up before create(), so subclasses can already use mGLSurfaceView and
		// requestRender there.
		initGLSurfaceView();
		create();
	}
	/**
	 * create abstract method to be implement from user side
	 */
	public abstract void create();
	/**
	 * initialisation of openglsurfaceview
	 */
	private void initGLSurfaceView() {
	// The surface view is looked up in the activity's layout, not in this fragment's view.
	mGLSurfaceView = (GLSurfaceView) getActivity().findViewById(R.id.glsurfaceView);

    final ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
    final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
    // 0x20000 is GLES version 2.0, encoded as major << 16 | minor. Without it, no renderer is
    // attached.
    final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
    
    //check es version
    if(supportsEs2){        // request an OpenGL ES 2.0 compatible context
        // GLSurfaceView requires the client version and config chooser before setRenderer, and the
        // render mode after it.
        mGLSurfaceView.setEGLContextClientVersion(2);
     
        mConfigChooser = new MultisampleConfigChooser();
        mGLSurfaceView.setEGLConfigChooser(mConfigChooser);
     
        mGLSurfaceView.setRenderer(renderer);             // Set the renderer.
        mGLSurfaceView.setRenderMode(renderMode);
      
        // Keeps the EGL context across pause where the device allows, so textures need not be
        // uploaded again.
        preserveEGLcontext(true);
        
        renderer.setContext(getActivity());
    }
    SetGlUtils.setScreenDimensions(getActivity());
}
	/**
	 * prevent the egl of hardware resources loss
	 * @param preserve
	 */
	@SuppressLint("NewApi")
	private void preserveEGLcontext(boolean preserve){
    	mGLSurfaceView.setPreserveEGLContextOnPause(preserve);
    }
    
	/**
	 * set our own ontouchlistener for interaction with surfaceview
	 * @param listener {@link View.OnTouchListener}
	 */
    public void setOnGLtouchListener(View.OnTouchListener listener){
    	mGLSurfaceView.setOnTouchListener(listener);
    }
    /**
     * request surfaceview for drawing
     */
    public synchronized void requestRender()
    {
    	mGLSurfaceView.requestRender();
    }
    
    @Override
    public void onDestroy() {
    	// The subclass releases native resources before the fragment is destroyed.
    	dispose();
    	super.onDestroy();
    }
    /**
     * abstract method dispose.must be call for releasing the hardware resources from user side
     */
    public abstract void dispose();
	
	@Override
    public void onResume()
    {
        // The surface resumes before the subclass, and in onPause it pauses before the subclass.
        mGLSurfaceView.onResume();
        resume();
        super.onResume();
    }
	
	/**
	 * app resume called from parent from user side
	 */
    public abstract void resume();
    /**
     * app paused called from parent from user side
     */
    public abstract void pause();
    
    @Override
    public void onPause()
    {
        mGLSurfaceView.onPause();
        
        pause();
        
        super.onPause();
    }
    /**
     * set user requested render mode
     * @param renderMode
     */
    public void setRenderMode(int renderMode){
      this.renderMode = renderMode;
    }
    
    /**
	 * for glsurfaceview instance
	 */
	public GLSurfaceView getGlsurfaceView(){
		return mGLSurfaceView;
	}
}
