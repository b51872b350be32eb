/*
 * Keeps the VoIP camera choice (camera index, capability index, frame rate, rotation and the
 * capture flag) and applies it to a CallController through selectCamera. initCallController must
 * come first: it stores the controller and fetches camera info. Unless a capability was already
 * chosen, it picks a front-facing camera and the first capability meeting the pixel threshold,
 * then applies the choice. setCaptureParams stores values without contacting the controller, while
 * trySwitchRotate and switchCamera apply them. An optional OnCameraInitListener hears the result
 * of every index check and of onCameraFail. onFinalize drops the controller and camera info.
 */
package com.yuntongxun.ecsdk.core.video;

import com.yuntongxun.ecsdk.CameraCapability;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPSetupManager.Rotate;
import com.yuntongxun.ecsdk.core.call.CallController;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.voip.video.OnCameraInitListener;

/**
 * VOIP 视频相关能力
 * 该接口实现了视频内常用设置数据缓存
 */
public class CameraMgr {

    public static final String TAG = ECLogger.getLogger(CameraMgr.class);

    /**
     * 当前摄像头下标
     */
    private int cameraIndex = 0;
    /**
     * 摄像头能力下标
     */
    private int mCameraCapabilityIndex;
    /**
     * 最大帧数
     */
    private int fps = 30;
    /**
     * 选择摄像头能力时的最小像素点
     */
    private int mResolution = 320 * 480;
    /**
     * 设备摄像头个数
     */
    private int numberOfCameras;
    /**
     * 保存系统摄像头配置信息
     */
    private CameraInfo[] mCameraInfos;
    /**
     * 视频旋转方向
     */
    private Rotate mRotate = Rotate.ROTATE_AUTO;
    /**
     * 是否需要采集视频
     */
    private boolean mNeedCapture = true;
    /**
     * 用户设置完摄像头属性回调，用户判断设置是否有效
     */
    private OnCameraInitListener mOnCameraInitListener;

    /**
     * 通话相关操作
     */
    private CallController mCallService;

    /**
     * 初始化摄像头相关配置
     *
     * @param callSetupService
     */
    public void initCallController(CallController callSetupService) {
        this.mCallService = callSetupService;
        // Index 0 counts as unset, so a user choice of capability 0 is replaced by the defaults.
        // 如果已经通过业务层设置过相关属性
        // 不能再使用默认的配置
        boolean chosen = mCameraCapabilityIndex > 0;

        // Also refreshes mCameraInfos and numberOfCameras from the controller, so this call must
        // precede the index check below.
        int defaultIndex = getCameraFacingFrontPreferably();
        if (!chosen) {
            cameraIndex = defaultIndex;
        }
        // A user-chosen index is checked against the freshly fetched camera count; on failure
        // nothing is applied and the listener hears false.
        if (!checkCameraIndex(cameraIndex)) {
            return;
        }

        ECLogger.d(TAG, "setCallSetupService default capture camera index %s ", cameraIndex);
        numberOfCameras = mCameraInfos.length;
        if (!chosen) {
            mCameraCapabilityIndex = comportCapabilityIndex(mCameraInfos[cameraIndex].caps);
        }
        // The capture flag reaches the controller only here, so setNeedCapture must be called
        // before initCallController to take effect.
        mCallService.setNeedCapture(mNeedCapture);
        ECLogger.d(TAG, "initCallController trySwitchRotate");
        // A kept choice keeps its rotation as well.
        trySwitchRotate(chosen ? null : Rotate.ROTATE_AUTO);
    }

    private int getCameraFacingFrontPreferably() {
        if (mCallService == null) {
            return 0;
        }
        // With zero or one camera the method returns index 0 without scanning names.
        mCameraInfos = mCallService.getCameraInfos();
        numberOfCameras = mCameraInfos != null ? mCameraInfos.length : 0;
        if (numberOfCameras <= 1) {
            return 0;
        }
        for (int i = 0; i < numberOfCameras; i++) {
            final CameraInfo cameraInfo = mCameraInfos[i];
            if (cameraInfo == null) {
                continue;
            }
            final String name = ECSDKUtils.nullAsNil(cameraInfo.name);
            // Matches the index-specific name pattern, so a camera at index 1 named "Camera 1,
            // Facing front, Orientation 270" returns 1; if nothing matches, the method falls back
            // to 0.
            if (name.contains("Camera " + i + ", Facing front, Orientation ")) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 检查摄像头下标是否越界
     *
     * @param cameraIndex
     */
    private boolean checkCameraIndex(int cameraIndex) {
        boolean isValidCameraIndex = true;
        // An index is rejected when it exceeds numberOfCameras - 1; with two cameras, index 2
        // fails. The listener is notified on every check, including checks made from switchCamera
        // and setCaptureParams.
        if (cameraIndex > (numberOfCameras - 1)) {
            isValidCameraIndex = false;
            ECLogger.e(TAG, "not support cameraIndex %d ", cameraIndex);
        }
        if (mOnCameraInitListener != null) {
            mOnCameraInitListener.onCameraInit(isValidCameraIndex);
        }
        return isValidCameraIndex;
    }

    /**
     * 用户设置摄像头相关属性
     *
     * @param cameraIndex
     * @param cameraCapabilityIndex
     * @param fps
     * @param rotate
     */
    public void setCaptureParams(int cameraIndex, int cameraCapabilityIndex, int fps, Rotate rotate) {
        // Values are stored only when the index passes, and they take effect on the next
        // trySwitchRotate or initCallController.
        if (checkCameraIndex(cameraIndex)) {
            ECLogger.d(TAG, "setCaptureParams selectCamera fps " + fps);
            this.cameraIndex = cameraIndex;
            this.mCameraCapabilityIndex = cameraCapabilityIndex;
            this.fps = fps;
            this.mRotate = rotate;
        }
    }

    /**
     * 尝试进行旋转控制
     *
     * @param rotate
     */
    public void trySwitchRotate(Rotate rotate) {
        // A null rotation keeps the stored one, which lets initCallController preserve a user-set
        // rotation.
        if (rotate != null) {
            mRotate = rotate;
        }
        if (mCallService != null && mCallService.isSupportVideo()) {
            ECLogger.d(TAG, "trySwitchRotate selectCamera fps " + fps);
            mCallService.selectCamera(cameraIndex, mCameraCapabilityIndex, fps, mRotate, true, true, 1.0f);
        }
    }

    /**
     * 设置本地视频分辨率
     *
     * @param cameraIndex           摄像头下标
     * @param cameraCapabilityIndex 摄像头能力
     */
    public void setLocalResolutionRatio(int cameraIndex, int cameraCapabilityIndex) {
        if (mCallService != null && mCallService.isSupportVideo()) {
            ECLogger.d(TAG, "setLocalResolutionRatio selectCamera");
            // The indices passed here go straight to the controller and are not stored, so
            // getResolution keeps reporting the stored choice.
            mCallService.selectCamera(cameraIndex, cameraCapabilityIndex, fps, mRotate, true);
        }
    }

    /**
     * 切换系统摄像头
     *
     * @param rotate (进行旋转的角度)
     * @return
     */
    public boolean switchCamera(Rotate rotate) {
        if (rotate == null) {
            rotate = mRotate;
        }
        if (mCameraInfos == null || numberOfCameras <= 1) {
            ECLogger.e(TAG, "only one Camera %d ", cameraIndex);
            return false;
        }
        // Cycles round-robin through the cameras: with three cameras, index 2 wraps to 0.
        cameraIndex = ((cameraIndex + 1) % numberOfCameras);
        if (!checkCameraIndex(cameraIndex)) {
            return false;
        }

        // Switching always re-picks the capability for the new camera, which also overwrites fps
        // through comportCapabilityIndex.
        mCameraCapabilityIndex = comportCapabilityIndex(mCameraInfos[cameraIndex].caps);
        ECLogger.d(TAG, "switchCamera[%s]", mCameraInfos[cameraIndex].name);
        ECLogger.d(TAG, "switchCamera trySwitchRotate");
        trySwitchRotate(rotate);

        return true;
    }

    public void setNeedCapture(boolean needCapture) {
        mNeedCapture = needCapture;
    }

    private int comportCapabilityIndex(CameraCapability[] caps) {
        if (caps == null) {
            return 0;
        }
        for (int i = 0; i < caps.length; i++) {
            // Takes the first capability whose pixel count reaches mResolution. With the default
            // 320*480 = 153600, caps of 176x144 (25344) and then 640x480 (307200) give index 1,
            // and a maxFPS of 30 caps fps at 15. If no capability matches, the result is 0 and fps
            // is left unchanged.
            if (caps[i].width * caps[i].height >= mResolution) {
                fps = caps[i].maxFPS > 15 ? 15 : caps[i].maxFPS;
                return i;
            }
        }
        return 0;
    }

    public String getResolution() {
        try {
            if (mCameraInfos == null) {
                return null;
            }

            // Repairs a negative capability index in place, and with a single camera forces
            // cameraIndex to 0 before reading.
            if (mCameraCapabilityIndex < 0) {
                mCameraCapabilityIndex = 0;
            }

            if (numberOfCameras == 1) {
                cameraIndex = 0;
            }

            CameraCapability[] caps = mCameraInfos[cameraIndex].caps;
            if (caps == null || mCameraCapabilityIndex >= caps.length) {
                return null;
            }
            final CameraCapability cameraCapability = caps[mCameraCapabilityIndex];
            // Formats as width*height, for example "640*480"; missing info, an out-of-range
            // capability or any exception yields null.
            return cameraCapability.width + "*" + cameraCapability.height;
        } catch (Exception e) {
            return null;
        }
    }

    public void setResolution(int resolution) {
        // The threshold is only used by the next capability pick, in initCallController or
        // switchCamera.
        mResolution = resolution;
    }

    public void onFinalize() {
        mCallService = null;
        mCameraInfos = null;
        mRotate = null;
    }

    public void setOnCameraInitListener(OnCameraInitListener listener) {
        mOnCameraInitListener = listener;
    }

    public void onCameraFail() {
        if (mOnCameraInitListener != null) {
            mOnCameraInitListener.onCameraInit(false);
        }
    }
}
