/*
 * Camera capture view built on a texture view. It owns one CameraMgr and hands it the capture
 * settings, camera switches, resume rotation, resolution and failure reports. Every constructor
 * runs init, so the manager exists from construction. The call controller reaches the manager
 * through setCallSetupService. The other forwarding methods check the manager for null and do
 * nothing once finalize has released it.
 */
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.util.AttributeSet;

import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.core.call.CallController;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.video.CameraMgr;
import com.yuntongxun.ecsdk.core.video.ObservableTextureView;

/**
 * 视频捕捉view，基于TextureView，摄像头操作交给CameraMgr处理
 */
public class ECCaptureTextureView extends com.yuntongxun.ecsdk.core.video.ObservableTextureView implements ICapture {

    /**
     * Owned camera manager, set by init in each constructor and set back to null only by finalize,
     * which is why the forwarding methods guard against null.
     */
    private CameraMgr mCameraMgr;

    public ECCaptureTextureView(Context context) {
        super(context);
        init();
    }

    public ECCaptureTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ECCaptureTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        mCameraMgr = new CameraMgr();
    }

    @Override
    public void setCallSetupService(CallController callSetup) {
        ECLogger.d(TAG, "ECCaptureTextureView setCallSetupService initCallController");
        // Hands the controller straight to the manager, relying on the instance created during
        // construction.
        mCameraMgr.initCallController(callSetup);
    }


    /**
     * 设置捕捉的宽高，帧率为15，自动旋转
     *
     * @param captureWidth  宽
     * @param captureHeight 高
     */
    public void setCaptureParams(int captureWidth, int captureHeight) {
        ECLogger.d(TAG, "setCaptureParams selectCamera 2");
        // Fills in 15 frames per second and automatic rotation, so setCaptureParams(640, 480) acts
        // as setCaptureParams(640, 480, 15, ROTATE_AUTO).
        setCaptureParams(captureWidth, captureHeight, 15, ECVoIPSetupManager.Rotate.ROTATE_AUTO);
    }

    /**
     * 设置捕捉参数
     *
     * @param captureWidth  捕获宽度
     * @param captureHeight 捕获高度
     * @param rotate        需要旋转角度
     * @param fps           帧率
     */
    public void setCaptureParams(int captureWidth, int captureHeight, int fps, ECVoIPSetupManager.Rotate rotate) {

        if (mCameraMgr != null) {
            ECLogger.d(TAG, "setCaptureParams selectCamera 4");
            mCameraMgr.setCaptureParams(captureWidth, captureHeight,
                    fps, rotate);
        }
    }


    /**
     * resume的时候尝试按角度切换摄像头
     */
    public void onResume() {
        // Sends a null rotation to trySwitchRotate; what a null rotation means is decided by
        // CameraMgr.
        onResume(null);
    }

    public void onResume(ECVoIPSetupManager.Rotate rotate) {
        if (mCameraMgr != null) {
            ECLogger.d(TAG, "ECCaptureTextureView trySwitchRotate");
            mCameraMgr.trySwitchRotate(rotate);
        }
    }

    /**
     * 设置是否需要捕获摄像机数据
     *
     * @param need 是否需要捕获摄像机数据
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
        // The switch result is discarded, so this returns true even when the manager is gone or
        // the switch fails; callers that need the outcome should use the Rotate overload.
        switchCamera(null);
        return true;
    }

    /**
     * 切换摄像机
     * @param rotate 画面方向
     */
    public boolean switchCamera(ECVoIPSetupManager.Rotate rotate) {
        // Returns false when the manager has been released or when CameraMgr reports that the
        // switch failed; otherwise returns true.
        if(mCameraMgr == null || !mCameraMgr.switchCamera(rotate)){
            return false;
        }
        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The manager's onFinalize runs before the reference is dropped, so it can release what it
        // holds; guarded methods called after this become no-ops.
        if (mCameraMgr != null) {
            mCameraMgr.onFinalize();
        }
        mCameraMgr = null;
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

    public void setResolution(int resolution) {
        if (mCameraMgr != null) {
            mCameraMgr.setResolution(resolution);
        }
    }

}
