/*
 * Wraps one VideoCapture in a view that extends ObservableSurfaceView, and forwards these calls to
 * it: binding the call, capture format, local resolution ratio, resume, turning capture on or off,
 * switching camera, the camera-init listener and camera failure. Every constructor runs
 * initCapture, which creates the capture and sets the surface's set-type flag. finalize releases
 * the capture and clears it, after which each null-guarded method does nothing. The short
 * overloads fill in defaults and then delegate to the full versions.
 */
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.util.AttributeSet;

import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.core.call.CallController;
import com.yuntongxun.ecsdk.core.log.Log;
import com.yuntongxun.ecsdk.core.video.VideoCapture;
import com.yuntongxun.ecsdk.core.voip.ObservableSurfaceView;

public class ECCaptureView extends ObservableSurfaceView implements CallSetupAware {
    private static final String TAG = Log.getTag(ECCaptureView.class);

    /**
     * The view's only capture state; non-null from construction until finalize runs.
     */
    private VideoCapture capture;

    public ECCaptureView(Context context) {
        super(context);
        initCapture();
    }

    public ECCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCapture();
    }

    public ECCaptureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCapture();
    }

    private void initCapture() {
        capture = new VideoCapture();
        // Turned on during construction, before any capture call can be made on this view.
        setNeedSetType(true);
    }

    /**
     * 设置CallSetup
     * @param callsetup
     */
    @Override
    public void setCallSetupService(CallController callsetup) {
        // There is no null check here, so this relies on a constructor having created capture.
        capture.setCallSetupService(callsetup);
    }

    /**
     * 设置采集格式
     * @param width
     * @param height
     */
    public void setCaptureParams (int width ,int height) {
        // Defaults to 15 frames per second and automatic rotation, so (640, 480) becomes (640,
        // 480, 15, ROTATE_AUTO).
        setCaptureParams(width, height, 15, ECVoIPSetupManager.Rotate.ROTATE_AUTO);
    }

    /**
     * 设置采集格式
     * @param width
     * @param height
     * @param framerate 采集帧率
     * @param rotate 图像旋转角度
     */
    public void setCaptureParams (int width ,int height ,int framerate ,ECVoIPSetupManager.Rotate rotate) {
        if (capture != null) {
            capture.setCaptureParams(width, height, framerate, rotate);
        }
    }
    /**
     * 开始采集
     */
    public void onResume () {
        // Passes a null rotation straight through to VideoCapture.resume.
        onResume(null);
    }
    /**
     * 开始采集
     */
    public void onResume (ECVoIPSetupManager.Rotate r) {
       if (capture != null) {
           capture.resume(r);
       }
    }

    /**
     * 设置本地分辨率比例
     * @param width
     * @param height
     */
    public void setLocalResolutionRatio(int width, int height) {
        if (capture != null) {
            // Forwarded only while capture exists; the width and height are passed on unchanged.
            capture.setLocalResolutionRatio(width, height);
        }
    }

    /**
     * 设置是否采集
     * @param needCapture
     */
    public void setNeedCapture(boolean needCapture) {
        if (capture != null) {
            capture.setNeedCapture(needCapture);
        }
    }

    /**
     * 切换摄像头
     */
    public boolean switchCamera () {
        // The overload's result is not used, so this reports true whatever it returns.
        switchCamera(null);
        return true;
    }

    /**
     * 切换摄像头
     * @param rotate 切换后采集角度
     */
    public boolean switchCamera (ECVoIPSetupManager.Rotate rotate) {
        // Stays false once capture is gone; otherwise it holds VideoCapture's result.
        boolean boll = false;

        if (capture != null) {
            boll = capture.switchCamera(rotate);
        }

        return boll;
    }
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Releases the capture when the view is garbage-collected, then drops the reference so
        // later forwarded calls are skipped.
        if (capture != null) {
            capture.release();
        }
        capture = null;
    }


    /**
     * 摄像头初始化监听
     * @param onCameraInitListener
     */
    public void setOnCameraInitListener(OnCameraInitListener onCameraInitListener) {
        if (capture != null) {
            capture.setOnCameraInitListener(onCameraInitListener);
        }
    }

    public void onCameraFail() {
        if (capture != null) {
            capture.onCameraFail();
        }
    }
}
