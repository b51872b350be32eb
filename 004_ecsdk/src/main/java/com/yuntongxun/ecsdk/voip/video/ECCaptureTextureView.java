/*
 * A texture view that owns one CameraCapture, created by every constructor, and forwards capture
 * settings, camera switching, resume, resolution and listener calls to it. Each forwarding method
 * except setCallSetupService checks capture for null first. capture becomes null only in finalize,
 * so after release those calls do nothing. The short overloads of setCaptureParams, onResume and
 * switchCamera fill in defaults and delegate to the full versions.
 */
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.util.AttributeSet;

import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.core.call.CallManagerImpl;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.video.CameraCapture;
import com.yuntongxun.ecsdk.core.video.ObservableTextureView;

/**
 * VoIP 视频采集预览显示控件.
 */
public class ECCaptureTextureView extends ObservableTextureView implements CallServiceAware {

    private CameraCapture capture;

    public ECCaptureTextureView(Context context) {
        super(context);
        initCapture();
    }

    public ECCaptureTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCapture();
    }

    public ECCaptureTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCapture();
    }

    private void initCapture() {
        capture = new CameraCapture();
    }

    @Override
    public void setCallSetupService(CallManagerImpl callSetupService) {
        Logger2.d(TAG, "ECCaptureTextureView setCallSetupService initCallController");
        // Unlike the other forwarders, this call has no null check, so it relies on capture having
        // been set by the constructor.
        capture.setCallSetupService(callSetupService);
    }
    /**
     * 设置视频采集参数.<br>
     * 使用默认帧率15和自动旋转。
     * @param width 采集及编码预览图像的像素宽
     * @param height 采集及编码预览图像的像素高
     */
    public void setCaptureParams(int width , int height) {
        Logger2.d(TAG, "setCaptureParams selectCamera 2");
       // The defaults here are 15 frames per second and automatic rotation. Width and height pass
       // through unchanged, so a call with 640 and 480 becomes 640, 480, 15, ROTATE_AUTO.
       setCaptureParams(width, height, 15, ECVoIPSetupManager.Rotate.ROTATE_AUTO);
    }

    /**
     * 设置视频采集参数.<br>
     * 可配置图像采集像素大小，帧率，图像旋转方向。
     * @param width 采集及编码预览图像的像素宽
     * @param height 采集及编码预览图像的像素高
     * @param fps 采集及编码预览图像的帧率
     * @param rotate 采集及编码预览图像方向配置
     */
    public void setCaptureParams(int width, int height, int fps , ECVoIPSetupManager.Rotate rotate) {
        if(capture != null){
            Logger2.d(TAG, "setCaptureParams selectCamera 4");
            capture.setCaptureParams(width, height, fps, rotate);
        }
    }

    /**
     * 可见时尝试开启摄像头视频画面捕捉.
     */
    public void onResume() {
        // Passes null as the rotation, which leaves CameraCapture to decide what a null rotation
        // means.
        onResume(null);
    }

    /**
     * 可见时尝试开启摄像头视频画面捕捉.
     *
     * @param rotate 当前视频采集的旋转角度
     */
    public void onResume(ECVoIPSetupManager.Rotate rotate) {
        if (capture != null) {
            Logger2.d(TAG, "ECCaptureTextureView trySwitchRotate");
            capture.trySwitchRotate(rotate);
        }
    }

    /**
     * 设置是否需要摄像头画面采集.
     *
     * @param need 当前控件是否需要摄像头采集。
     */
    public void setNeedCapture(boolean need) {
        if (capture != null) {
            capture.setNeedCapture(need);
        }
    }

    /**
     * 切换摄像头.
     *
     * @return 始终返回true
     */
    public boolean switchCamera() {
        // The overload's result is discarded, so a failed switch or a released capture still
        // reports success here.
        switchCamera(null);
        return true;
    }

    /**
     * 切换摄像头.
     *
     * @param rotate 当前视频采集的旋转角度
     * @return 返回当前切换操作是否成功
     */
    public boolean switchCamera(ECVoIPSetupManager.Rotate rotate) {
        if (capture != null) {
            // False results both from a failed switch and from a released capture, so callers
            // cannot tell the two cases apart.
            boolean result = capture.switchCamera(rotate);
            if (result) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (capture != null) {
            capture.release();
        }
        // Clearing the field turns every later null-checked call into a no-op.
        capture = null;
    }

    public void setOnCameraInitListener(OnCameraInitListener cameraInitListener) {
        if (capture != null) {
            capture.setOnCameraInitListener(cameraInitListener);
        }
    }
    public void onCameraFail(){
        if(capture != null){
            capture.onCameraFail();
        }
    }
    /**
     * 设置当前视频的分辨率.
     *
     * @param resolution 当前视频分辨率
     */
    public void setResolution(int resolution){
        if(capture != null){
            capture.setResolution(resolution);
        }
    }
}
