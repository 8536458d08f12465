package com.camera.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageButton;

import com.ixronex.beauty.camera.CameraActivity;
import com.utils.Debug;

import java.util.List;

/**
 * Live preview of android.hardware.Camera. CameraActivity.flag picks the camera (0 back, 1 front)
 * and CameraActivity.isFlashOn the flash; both are static so they last across visits. The camera
 * opens at once (a SurfaceView may not get its surface before it is shown) and is released when
 * the surface goes away or the view leaves the window; a new surface opens it again. The flip and
 * flash buttons show the state through setSelected (selected = front camera / flash on).
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {

	String TAG = "Preview";
	Activity activity;
	ImageButton flipBtn, flashBtn;
	Camera camera;
	/** The open camera's facing and sensor orientation; back and 0 while none is open. */
	Camera.CameraInfo info = new Camera.CameraInfo();
	boolean hasSurface;

	public Preview(Activity activity, ImageButton flipBtn, ImageButton flashBtn) {
		super(activity);
		this.activity = activity;
		this.flipBtn = flipBtn;
		this.flashBtn = flashBtn;
		getHolder().addCallback(this);
		flipBtn.setVisibility(Camera.getNumberOfCameras() > 1 ? VISIBLE : INVISIBLE);
		openCamera();
	}

	private void openCamera() {
		int count = Camera.getNumberOfCameras();
		if (count == 0) {
			return;
		}
		int facing = CameraActivity.flag == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT
				: Camera.CameraInfo.CAMERA_FACING_BACK;
		int id = 0;
		for (int i = 0; i < count; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				id = i;
				break;
			}
		}
		Camera.getCameraInfo(id, info);
		CameraActivity.flag = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 1 : 0;
		flipBtn.setSelected(CameraActivity.flag == 1);
		flashBtn.setSelected(CameraActivity.isFlashOn);
		try {
			camera = Camera.open(id);
			// A front camera's preview is mirrored by the system, so it turns the other way.
			camera.setDisplayOrientation(CameraActivity.flag == 1 ? (360 - rotation()) % 360 : rotation());
			Camera.Parameters p = camera.getParameters();
			Camera.Size picture = largest(p.getSupportedPictureSizes(), 0);
			if (picture != null) {
				p.setPictureSize(picture.width, picture.height);
			}
			Camera.Size size = largest(p.getSupportedPreviewSizes(),
					picture == null ? 0 : picture.width / (float) picture.height);
			if (size != null) {
				p.setPreviewSize(size.width, size.height);
			}
			List<String> focus = p.getSupportedFocusModes();
			if (focus != null && focus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
			setFlash(p);
			camera.setParameters(p);
		} catch (RuntimeException e) {
			Debug.showLogWithCustomTag(TAG, "camera open failed " + e);
		}
		previewStart();
	}

	/** The biggest size of the ratio (0: any ratio; none of it: the biggest of all). */
	private static Camera.Size largest(List<Camera.Size> sizes, float ratio) {
		Camera.Size best = null;
		if (sizes != null) {
			for (Camera.Size s : sizes) {
				if ((ratio == 0 || Math.abs(s.width / (float) s.height - ratio) < 0.02f)
						&& (best == null || s.width * s.height > best.width * best.height)) {
					best = s;
				}
			}
		}
		return best == null && ratio != 0 ? largest(sizes, 0) : best;
	}

	/** Degrees the camera's picture turns to stand upright on the screen as it is now. */
	int rotation() {
		int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
		return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (info.orientation + degrees) % 360
				: (info.orientation - degrees + 360) % 360;
	}

	boolean isFront() {
		return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	/** Flash mode on (torch where on is missing) while isFlashOn, else off, if the camera has one. */
	private void setFlash(Camera.Parameters p) {
		List<String> modes = p.getSupportedFlashModes();
		String mode = !CameraActivity.isFlashOn ? Camera.Parameters.FLASH_MODE_OFF
				: modes != null && modes.contains(Camera.Parameters.FLASH_MODE_ON) ? Camera.Parameters.FLASH_MODE_ON
				: Camera.Parameters.FLASH_MODE_TORCH;
		if (modes != null && modes.contains(mode)) {
			p.setFlashMode(mode);
		}
	}

	/** Switches between the back and the front camera (a device with one camera keeps it). */
	public void changeCamera() {
		if (Camera.getNumberOfCameras() < 2) {
			return;
		}
		CameraActivity.flag = CameraActivity.flag == 1 ? 0 : 1;
		releaseCamera();
		openCamera();
	}

	public void flashLightOnOff() {
		CameraActivity.isFlashOn = !CameraActivity.isFlashOn;
		flashBtn.setSelected(CameraActivity.isFlashOn);
		if (camera != null) {
			try {
				Camera.Parameters p = camera.getParameters();
				setFlash(p);
				camera.setParameters(p);
			} catch (RuntimeException e) {
				Debug.showLogWithCustomTag(TAG, "flash failed " + e);
			}
		}
	}

	/** The JPEG comes back to callback; the preview stops until previewStart. */
	public void takePicture(Camera.PictureCallback callback) {
		if (camera != null) {
			try {
				camera.takePicture(null, null, callback);
			} catch (RuntimeException e) {
				Debug.showLogWithCustomTag(TAG, "takePicture failed " + e);
			}
		}
	}

	public void previewStart() {
		if (camera != null) {
			try {
				if (hasSurface) {
					camera.setPreviewDisplay(getHolder());
				}
				camera.startPreview();
			} catch (Exception e) {
				Debug.showLogWithCustomTag(TAG, "preview failed " + e);
			}
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera == null) {
			openCamera();
		} else {
			previewStart();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (camera != null) {
			camera.stopPreview();
			previewStart();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		releaseCamera();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (camera == null) {
			openCamera();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		releaseCamera();
	}
}
