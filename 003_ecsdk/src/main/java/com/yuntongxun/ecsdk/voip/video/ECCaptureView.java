/*
 * Camera capture view built on a surface view. It holds one CameraMgr that receives its capture
 * parameters, local resolution, camera switches, resume rotation and failure reports. Each
 * constructor runs init, which creates the manager and then calls setNeedSetType(true). Calls
 * other than setCallSetupService check the manager for null, so they do nothing after finalize
 * releases it.
 */
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.util.AttributeSet;

import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.core.call.CallController;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.video.CameraMgr;
import com.yuntongxun.ecsdk.core.voip.ObservableSurfaceView;

/**
 * 视频捕捉view，基于SurfaceView，摄像头操作交给CameraMgr处理
 */
public class ECCaptureView extends com.yuntongxun.ecsdk.core.voip.ObservableSurfaceView implements ICapture {

	private static final String TAG = ECLogger.getLogger(ECCaptureView.class);

	/**
	 * Created in init and cleared only in finalize.
	 */
	private CameraMgr mCameraMgr;

	public ECCaptureView(Context context) {
		super(context);
		init();
	}

	public ECCaptureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ECCaptureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mCameraMgr = new CameraMgr();
		// Runs in every constructor, right after the manager is created, to set this flag on the
		// surface view superclass.
		setNeedSetType(true);
	}

	@Override
	public void setCallSetupService(CallController callSetup) {
		ECLogger.d(TAG, "ECCaptureView setCallSetupService initCallController");
		mCameraMgr.initCallController(callSetup);
	}

	public void setCaptureParams(int captureWidth, int captureHeight) {
		ECLogger.d(TAG, "setCaptureParams ... selectCamera fps 15");
		// Fills in 15 fps and ROTATE_AUTO, the same defaults as the texture-based capture view.
		setCaptureParams(captureWidth, captureHeight, 15,
				ECVoIPSetupManager.Rotate.ROTATE_AUTO);
	}

	public void setCaptureParams(int captureWidth, int captureHeight, int fps,
			ECVoIPSetupManager.Rotate rotate) {
		if (mCameraMgr != null) {
			mCameraMgr.setCaptureParams(captureWidth, captureHeight,
					fps, rotate);
		}
	}

	/**
	 * resume的时候尝试按角度切换摄像头
	 */
	public void onResume() {
		// Sends a null rotation to trySwitchRotate and leaves its meaning to CameraMgr.
		onResume(null);
	}

	public void onResume(ECVoIPSetupManager.Rotate rotate) {
		if (mCameraMgr != null) {
			ECLogger.d(TAG, "ECCaptureView trySwitchRotate");
			mCameraMgr.trySwitchRotate(rotate);
		}
	}

	/**
	 * 设置本地分辨率的 宽和高
	 * @param  newWidth  本地分辨率的 宽
	 * @param  newHeight  本地分辨率的 高
	 */
	public void setLocalResolutionRatio(int newWidth, int newHeight) {
		if (mCameraMgr != null) {
			mCameraMgr.setLocalResolutionRatio(newWidth, newHeight);
		}
	}

	/**
	 * 设置是否需要捕获摄像机数据
	 * 
	 * @param need
	 *            是否需要捕获摄像机数据
	 */
	public void setNeedCapture(boolean need) {
		if (mCameraMgr != null) {
			mCameraMgr.setNeedCapture(need);
		}
	}

	/**
	 * 切换摄像头，总是返回true<br/>
	 * 如需指定画面方向，请使用{@link #switchCamera(com.yuntongxun.ecsdk.ECVoIPSetupManager.Rotate)}切换摄像机
	 *
	 */
	public boolean switchCamera() {
		// Always returns true, whatever the Rotate overload reports.
		switchCamera(null);
		return true;
	}

	/**
	 * 切换摄像机
	 * @param rotate 画面方向
	 */
	public boolean switchCamera(ECVoIPSetupManager.Rotate rotate) {
		// Returns false if the manager has been released or its switch fails.
		if(mCameraMgr == null || !mCameraMgr.switchCamera(rotate)) {
			return false;
		}
		return true;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (mCameraMgr != null) {
			// The manager cleans up before the field is cleared, so later guarded calls skip it
			// instead of reaching a finalized manager.
			mCameraMgr.onFinalize();
		}
		mCameraMgr = null;
	}

	public void setResolution(int resolution) {
		if (mCameraMgr != null) {
			mCameraMgr.setResolution(resolution);
		}
	}

	public void setOnCameraInitListener(OnCameraInitListener onCameraInitListener) {
		if (mCameraMgr != null) {
			mCameraMgr.setOnCameraInitListener(onCameraInitListener);
		}
	}

	public void onCameraFail() {
		if (mCameraMgr != null) {
			mCameraMgr.onCameraFail();
		}
	}

}
