/*
 * Holds the capture camera index, capability index, frame rate and rotation for a call's video,
 * and passes them to the CallController through selectCamera. initCallController reads the camera
 * list from the controller, picks a front-facing camera and a capability that meets the minimum
 * pixel count unless a capability was already chosen, then applies the result. switchCamera moves
 * to the next camera and reselects its capability. Every index check reports its outcome to the
 * camera init listener.
 */
package com.yuntongxun.ecsdk.core.video;

import com.yuntongxun.ecsdk.CameraCapability;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.core.log.JLogController;
import com.yuntongxun.ecsdk.core.call.CallController;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.voip.video.OnCameraInitListener;

/**
 * Video Camera Config Controller.
 */
public class VideoCameraController {

    public static final String TAG = JLogController.getTag(VideoCameraController.class);

    /**
     * Index of the capture camera; the front camera is preferred by default.
     */
    private int cameraIndex = 0;

    private int cameraCount;
    private CameraInfo[] cameraInfos;
    /**
     * Index into the current camera's caps array; initCallController treats 0 as not yet chosen.
     */
    private int capabilityIndex;
    private CallController callController;
    /**
     * Starts at 30, but findCapabilityIndex overwrites it each time it finds a match.
     */
    private int frameRate = 30;
    private ECVoIPSetupManager.Rotate rotate = ECVoIPSetupManager.Rotate.ROTATE_AUTO;
    /**
     * Reaches the controller only during initCallController, so setting it afterwards has no
     * effect until the next init.
     */
    private boolean needCapture = true;
    private OnCameraInitListener cameraInitListener;

    /**
     * Camera calculate default pixel count  480 * 320
     */
    private int minPixelCount = 480 * 320;

    public VideoCameraController() {
    }

    /**
     * 配置默认摄像头相关参数
     */
    public final void initCallController(CallController ctrl) {
        this.callController = ctrl;
        // A capability index above 0 means one was already chosen, for example by
        // setCaptureParams, so that choice is kept; index 0 counts as unset.
        boolean chosen = capabilityIndex > 0;
        if (!chosen) {
            this.cameraIndex = 0;
        }
        if (callController != null) {
            cameraInfos = callController.getCameraInfos();
            cameraCount = (cameraInfos != null ? cameraInfos.length : 0);
            if (!chosen && cameraCount > 1) {
                for (int i = 0; i < cameraCount; i++) {
                    CameraInfo info = cameraInfos[i];
                    if (info == null) {
                        continue;
                    }

                    // For i = 1 the name must contain "Camera 1, Facing front, Orientation "; the
                    // first camera that matches wins, and index 0 stays if none does.
                    String namePrefix = "Camera " + i + ", Facing ";
                    String deviceName = ECSDKUtils.nullAsNil(info.name);
                    int index = deviceName.contains(namePrefix + "front, Orientation ") ? i : -1;
                    if (index > -1) {
                        this.cameraIndex = index;
                        break;
                    }
                }
            }
        }

        // With no cameras, cameraCount is 0, so index 0 fails here; the listener hears false and
        // init stops before cameraInfos is used.
        if (!checkCameraIndex(this.cameraIndex)) return;

        JLogController.d(TAG, "setCallSetupService default capture camera "
                + "index %s ", cameraIndex);

        cameraCount = cameraInfos.length;

        if (!chosen) {
            // Also sets frameRate as a side effect of findCapabilityIndex.
            capabilityIndex = findCapabilityIndex(cameraInfos[cameraIndex].caps);
        }

        // Capture mode is pushed before trySwitchRotate calls selectCamera.
        callController.setNeedCapture(needCapture);

        JLogController.d(TAG, "initCallController trySwitchRotate");
        // A kept choice keeps its rotation as well.
        trySwitchRotate(chosen ? null : ECVoIPSetupManager.Rotate.ROTATE_AUTO);

    }

    /**
     * Only the upper bound is checked, and the listener is told the result on both success and
     * failure.
     */
    private boolean checkCameraIndex(int cameraIndex) {
        boolean result = true;
        if (cameraIndex > cameraCount - 1) {
            JLogController.e(TAG, "not support cameraIndex %d ", cameraIndex);
            result = false;
        }
        if (cameraInitListener != null) {
            cameraInitListener.onCameraInit(result);
        }
        return result;
    }

    public final void setCaptureParams(int cameraIndex, int capabilityIndex, int frameRate, ECVoIPSetupManager.Rotate rotate) {
        if(!checkCameraIndex(cameraIndex)) {
            return;
        }
        JLogController.d(TAG, "setCaptureParams selectCamera fps " + frameRate);
        this.cameraIndex = cameraIndex;
        this.capabilityIndex = capabilityIndex;
        this.frameRate = frameRate;
        this.rotate = rotate;

    }

    public final void trySwitchRotate(ECVoIPSetupManager.Rotate rotate) {
        // Null keeps the stored rotation.
        if (rotate != null) {
            this.rotate = rotate;
        }
        if (this.callController != null && this.callController.isSupportVideo()) {
            JLogController.d(TAG, "trySwitchRotate selectCamera fps " + this.frameRate);
            this.callController.selectCamera(cameraIndex, capabilityIndex, frameRate, this.rotate, true, true, 1.0f);
        }
    }

    /**
     * The indices given are not stored, so a later trySwitchRotate or switchCamera goes back to
     * the stored cameraIndex and capabilityIndex.
     */
    public final void setLocalResolutionRatio(int cameraIndex, int capabilityIndex) {
        if (callController != null && callController.isSupportVideo()) {
            JLogController.d(TAG, "setLocalResolutionRatio selectCamera");
            this.callController.selectCamera(cameraIndex, capabilityIndex, this.frameRate, this.rotate, true);
        }
    }

    public final boolean switchCamera(ECVoIPSetupManager.Rotate rotate) {
        if (rotate == null) {
            rotate = this.rotate;
        }
        if (cameraInfos == null || cameraCount <= 1) {
            JLogController.e(TAG, "only one Camera %d ", cameraIndex);
            return false;
        }
        // Wraps around: with 2 cameras, index 1 becomes 0.
        cameraIndex = ((cameraIndex + 1) % cameraCount);

        if (!checkCameraIndex(cameraIndex)) {
            return false;
        }
        // Replaces any capability and frame rate set earlier with the first match for the new
        // camera.
        capabilityIndex = findCapabilityIndex(cameraInfos[cameraIndex].caps);
        JLogController.d(TAG, "switchCamera[%s]", cameraInfos[cameraIndex].name);
        JLogController.d(TAG, "switchCamera trySwitchRotate");
        trySwitchRotate(rotate);

        return true;
    }

    public final void setNeedCapture(boolean needCapture) {
        this.needCapture = needCapture;
    }

    /**
     * Returns the first capability reaching the minimum pixel count (capping the frame rate at 15),
     * or 0 when none does.
     */
    private int findCapabilityIndex(CameraCapability[] caps) {
        if (caps == null) {
            return 0;
        }
        int index = 0;
        for (CameraCapability cc : caps) {
            // With the default 480 * 320 = 153600, a 640x480 capability (307200) qualifies and a
            // 320x240 one (76800) does not; a maxFPS of 30 gives frameRate 15, and 10 stays 10.
            if (cc.width * cc.height >= minPixelCount) {
                this.frameRate = (cc.maxFPS > 15 ? 15 : cc.maxFPS);
                return index;
            }
            index++;
        }
        // When nothing qualifies, frameRate is left unchanged.
        return 0;
    }

    /**
     * 设置采集分辨率的最小像素数
     */
    public final void setMinPixelCount(int minPixelCount) {
        // Used the next time findCapabilityIndex runs, during initCallController or switchCamera.
        this.minPixelCount = minPixelCount;
    }

    /**
     * With the controller cleared, trySwitchRotate and setLocalResolutionRatio do nothing until
     * initCallController supplies a new one; cameraCount and the indices are kept.
     */
    public final void release() {
        this.callController = null;
        this.cameraInfos = null;
        this.rotate = null;
    }

    public final void setCameraInitListener(OnCameraInitListener cameraInitListener) {
        this.cameraInitListener = cameraInitListener;
    }

    /**
     * Lets outside code report a failure through the same listener that checkCameraIndex uses.
     */
    public final void notifyCameraInitFailed() {
        if (cameraInitListener != null) {
            cameraInitListener.onCameraInit(false);
        }
    }
}
