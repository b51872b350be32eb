/*
 * Chooses between the Camera2-based capturer and the older CameraCapturer, and exposes whichever
 * one was built as a single VideoCapturer with front/back switching. The constructor takes the
 * Camera2 path only when the device passes the exclusion list, the API level check and
 * Camera2Capturer.isSupported, and only if enumeration finds both a usable front ID and a usable
 * back ID; otherwise it builds the older capturer. Exactly one capturer is created, and a non-null
 * camera1Capturer is the flag every public method checks. On the Camera2 path, the front and back
 * pairs translate between CameraSource values and camera ID strings.
 */
package com.yuntongxun.ecsdk.core.video;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Pair;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.video.CameraCapturer.CameraSource;

import org.webrtc.Camera2Enumerator;

/**
 * CameraCapturerCompat uses the new Camera2 API on devices running Android 5.0 (API level 21)
 * and above. Other devices use the older Camera APIs.
 */
public class CameraCapturerCompat {

    private static final String TAG = "ECDeviceSDK.CameraCapturerCompat";

    private Camera2Capturer camera2Capturer;
    private CameraCapturer camera1Capturer;
    private CameraManager cameraManager;
    /**
     * Filled by setCameraPairs; on the Camera2 path both are non-null, which getCameraId,
     * getCameraSource and switchCamera rely on when they dereference them.
     */
    private Pair<CameraSource, String> frontCameraPair;
    private Pair<CameraSource, String> backCameraPair;

    public CameraCapturerCompat(Context context, CameraSource cameraSource) {
        if (isLReleaseOrLater() && Camera2Capturer.isSupported(context) && isLollipopApiSupported()) {
            // cameraManager must be set before setCameraPairs, because isCameraIdSupported reads
            // each ID's characteristics through it.
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            setCameraPairs(context);
            // If no usable front ID or no usable back ID was found, switching between the two is
            // impossible, so the constructor falls back to the older capturer.
            if (frontCameraPair == null || backCameraPair == null) {
                camera1Capturer = new CameraCapturer(context, cameraSource);
                return;
            }
            // The listener only logs; first-frame, switch and error events are not passed on to
            // callers.
            Camera2Capturer.Listener listener = new Camera2Capturer.Listener() {
                @Override
                public void onFirstFrameAvailable() {
                    ECLogger.i(TAG, "onFirstFrameAvailable");
                }

                @Override
                public void onCameraSwitched(String s) {
                    ECLogger.i(TAG, "onCameraSwitched: newCameraId = %s", s);
                }

                @Override
                public void onError(Camera2Capturer.Exception e) {
                    ECLogger.printErrStackTrace(TAG, e, "getError");
                }
            };
            // The starting ID follows the requested source: FRONT_CAMERA gives the front ID, and
            // any other source gives the back ID.
            camera2Capturer = new Camera2Capturer(context, getCameraId(cameraSource), listener);
        } else {
            camera1Capturer = new CameraCapturer(context, cameraSource);
        }
    }

    public VideoCapturer getVideoCapturer() {
        return usingCamera1() ? camera1Capturer : camera2Capturer;
    }

    public void switchCamera() {
        if (usingCamera1()) {
            camera1Capturer.switchCamera();
        } else {
            // Switching toggles between the two stored IDs: if the current ID is the front ID, the
            // back ID is opened, and otherwise the front ID is.
            if (getCameraSource(camera2Capturer.getCameraId()) == CameraSource.FRONT_CAMERA) {
                camera2Capturer.switchCamera(backCameraPair.second);
            } else {
                camera2Capturer.switchCamera(frontCameraPair.second);
            }
        }
    }

    public CameraSource getCameraSource() {
        if (usingCamera1()) {
            return camera1Capturer.getCameraSource();
        } else {
            return getCameraSource(camera2Capturer.getCameraId());
        }
    }

    private boolean usingCamera1() {
        return camera1Capturer != null;
    }

    private void setCameraPairs(Context context) {
        Camera2Enumerator camera2Enumerator = new Camera2Enumerator(context);
        // A front-facing match overwrites any earlier one, so the last front ID wins, but the
        // first back ID is kept. For example, IDs "0" back, "1" front and "2" back give back "0"
        // and front "1".
        for (String cameraId : camera2Enumerator.getDeviceNames()) {
            ECLogger.d(TAG, "cameraId %s", cameraId);
            if (isCameraIdSupported(cameraId)) {
                if (camera2Enumerator.isFrontFacing(cameraId)) {
                    ECLogger.d(TAG, "FrontFacing cameraId %s", cameraId);
                    frontCameraPair = new Pair<>(CameraSource.FRONT_CAMERA, cameraId);
                }
                if (camera2Enumerator.isBackFacing(cameraId)) {
                    ECLogger.d(TAG, "BackFacing cameraId %s", cameraId);
                    if (backCameraPair == null) {
                        backCameraPair = new Pair<>(CameraSource.BACK_CAMERA, cameraId);
                    }
                }
            }
        }
    }

    private String getCameraId(CameraSource cameraSource) {
        return frontCameraPair.first == cameraSource
                ? frontCameraPair.second
                : backCameraPair.second;
    }

    private CameraSource getCameraSource(String cameraId) {
        // Any ID other than the stored front ID is reported as BACK_CAMERA.
        return frontCameraPair.second.equals(cameraId)
                ? frontCameraPair.first
                : backCameraPair.first;
    }

    private boolean isLollipopApiSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private boolean isCameraIdSupported(String cameraId) {
        // supportedCameraId starts false and is only set on API 23 or higher, so on API 21–22
        // every ID is rejected and the constructor uses the older capturer.
        boolean supportedCameraId = false;
        CameraCharacteristics camCharacteristics;
        try {
            camCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        boolean isRaw = false;
        // The camera must be able to output the PRIVATE format (checked on API 23 and above only).
        StreamConfigurationMap streamConfigurationMap = camCharacteristics.get(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (streamConfigurationMap != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            supportedCameraId = streamConfigurationMap.isOutputSupportedFor(ImageFormat.PRIVATE);
        }

        // Skip monochrome and near-infrared sensors.
        Integer colorArrangement = camCharacteristics.get(
                CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT);
        // Below API 29, or when the key is absent, isRaw stays false and the colour filter does
        // not affect the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && colorArrangement != null) {
            isRaw = colorArrangement
                    == CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_MONO
                    || colorArrangement
                    == CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_NIR;
        }
        // An ID is accepted only if it can output the PRIVATE format and its sensor is neither
        // monochrome nor near-infrared.
        return supportedCameraId && !isRaw;
    }

    /*
     * Camera2 is disabled on the devices listed below.
     */
    private static boolean isLReleaseOrLater() {
        // Returns false for a fixed list of device, model and manufacturer strings, some compared
        // without case and some exactly; otherwise it returns true exactly when the API level is
        // 21 or higher.
        if ("ocean".equalsIgnoreCase(Build.DEVICE) && "oe106".equalsIgnoreCase(Build.MODEL)) {
            return false;
        }
        if ("trident".equalsIgnoreCase(Build.DEVICE) && "de106".equalsIgnoreCase(Build.MODEL)) {
            return false;
        }
        if ("shark".equalsIgnoreCase(Build.DEVICE) && "skr-a0".equalsIgnoreCase(Build.MODEL)) {
            return false;
        }
        if ("hnnem-h".equalsIgnoreCase(Build.DEVICE)) {
            return false;
        }
        if ("on7xelte".equals(Build.DEVICE)
                && "SM-G610F".equals(Build.MODEL)) {
            return false;
        }
        if ("m2c".equals(Build.DEVICE)
                || "M578CA".equals(Build.MODEL)) {
            return false;
        }
        if ("samsung".equalsIgnoreCase(Build.MANUFACTURER)
                && Build.MODEL != null
                && (Build.MODEL.contains("SM-G930")
                || Build.MODEL.contains("SM-G935")
                || Build.MODEL.contains("SM-G950")
                || Build.MODEL.contains("SM-G955")
                || "SC-02H".equals(Build.MODEL)
                || "SCV33".equals(Build.MODEL)
                || "SC-02J".equals(Build.MODEL)
                || "SCV36".equals(Build.MODEL)
                || "SM-G892A".equals(Build.MODEL)
                || "SM-G892U".equals(Build.MODEL)
                || "SC-03J".equals(Build.MODEL)
                || "SCV35".equals(Build.MODEL)
        )) {
            return false;
        }
        if ("oneplus".equalsIgnoreCase(Build.MANUFACTURER)) { // 一加
            return false;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            return true;
        }
        return false;
    }
}
