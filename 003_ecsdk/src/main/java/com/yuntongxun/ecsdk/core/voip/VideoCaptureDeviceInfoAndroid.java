/*
 * Builds the engine's list of cameras, each with its index, orientation, descriptive name,
 * front-camera type and NV21 preview sizes. Init loads the list from a cache file and falls back
 * to reInit, which opens every camera to read its sizes, rewrites the cache and replaces the list.
 * Both replace deviceList's contents while locked on it. The constructor publishes the newest
 * instance in sInstance for static access.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.hardware.Camera;

import com.yuntongxun.ecsdk.CacheCaptureDeviceUtil;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.video.RPCVideoCaptureDeviceInfoAndroid;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's cameras and their capture capabilities, as the engine reads them. The engine creates
 * the one instance; the list is cached in a file so it need not open every camera each time.
 */
public class VideoCaptureDeviceInfoAndroid {

    private static final String TAG = ECLogger.getLogger(VideoCaptureDeviceInfoAndroid.class);
    private static final String CACHE_FILE_NAME = "capture_devices";

    /**
     * Points to the most recently constructed instance; nothing here clears it.
     */
    public static VideoCaptureDeviceInfoAndroid sInstance;

    /**
     * Public and shared; the shown code replaces its contents only while synchronized on it.
     */
    public final List<AndroidVideoCaptureDevice> deviceList = new ArrayList<AndroidVideoCaptureDevice>();

    public VideoCaptureDeviceInfoAndroid() {
        sInstance = this;
    }

    /**
     * Takes the cached list; reads the cameras when nothing is cached.
     *
     * @return the number of cameras
     */
    public int Init() {
        List<AndroidVideoCaptureDevice> cached = CacheCaptureDeviceUtil.getStorageEntities(CACHE_FILE_NAME);
        // An empty cached list counts as missing, so the cameras are read again in that case.
        if (cached == null || cached.isEmpty()) {
            return reInit();
        }
        synchronized (deviceList) {
            deviceList.clear();
            deviceList.addAll(cached);
            return deviceList.size();
        }
    }

    /**
     * Reads the cameras again and caches the list.
     *
     * @return the number of cameras
     */
    public int reInit() {
        List<AndroidVideoCaptureDevice> devices = new ArrayList<AndroidVideoCaptureDevice>();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            AndroidVideoCaptureDevice device = new AndroidVideoCaptureDevice();
            boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            device.index = i;
            device.orientation = info.orientation;
            // For camera 1 facing front at 270 degrees this gives "Camera 1, Facing front,
            // Orientation 270".
            device.deviceUniqueName = "Camera " + i + ", Facing " + (front ? "front" : "back") + ", Orientation " + info.orientation;
            // Android23 marks a front camera on API level 23 or later; back cameras and older
            // systems get None.
            device.frontCameraType = front && android.os.Build.VERSION.SDK_INT >= 23
                    ? RPCVideoCaptureDeviceInfoAndroid.FrontFacingCameraType.Android23
                    : RPCVideoCaptureDeviceInfoAndroid.FrontFacingCameraType.None;
            device.captureCapabilities = readCapabilities(i);
            devices.add(device);
        }
        ECLogger.d(TAG, "reInit found %d cameras", devices.size());
        // The cache is written before the list is swapped, so the file holds the same cameras that
        // a later Init will load.
        CacheCaptureDeviceUtil.saveList2SDCard(devices, CACHE_FILE_NAME);
        synchronized (deviceList) {
            deviceList.clear();
            deviceList.addAll(devices);
            return deviceList.size();
        }
    }

    /**
     * The NV21 preview sizes of one camera at its highest frame rate; none if it cannot be opened.
     */
    private static CaptureCapabilityAndroid[] readCapabilities(int cameraId) {
        Camera camera = null;
        try {
            // Opening can fail while another client holds the camera; that camera is then listed
            // with no capabilities, and reInit does not fail.
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            int maxFps = 0;
            for (int[] range : parameters.getSupportedPreviewFpsRange()) {
                // A highest range ending at 30000 gives 30 fps, which is applied to every size.
                maxFps = Math.max(maxFps, range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] / 1000);
            }
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            CaptureCapabilityAndroid[] caps = new CaptureCapabilityAndroid[sizes.size()];
            for (int i = 0; i < caps.length; i++) {
                caps[i] = new CaptureCapabilityAndroid();
                caps[i].width = sizes.get(i).width;
                caps[i].height = sizes.get(i).height;
                caps[i].maxFPS = maxFps;
                caps[i].rawType = CaptureCapabilityAndroid.RAW_FORMAT_NV21;
            }
            return caps;
        } catch (RuntimeException e) {
            ECLogger.printErrStackTrace(TAG, e, "open camera %d fail", cameraId);
            return new CaptureCapabilityAndroid[0];
        } finally {
            // Released on every path, so the camera is free for capture after the read.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
