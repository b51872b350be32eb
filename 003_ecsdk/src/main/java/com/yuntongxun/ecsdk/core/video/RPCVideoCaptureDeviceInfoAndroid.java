/*
 * Holds the front-camera type that camera descriptions carry; VideoCaptureDeviceInfoAndroid sets
 * Android23 for front cameras on API 23 and later.
 */
package com.yuntongxun.ecsdk.core.video;

/**
 * Camera device information of the app-side capture.
 */
public class RPCVideoCaptureDeviceInfoAndroid {

    /**
     * How a front camera's frames must be turned. Android23 is a front camera on Android 6.0 or
     * later, whose preview is mirrored against the sensor orientation; None is any other camera.
     */
    public enum FrontFacingCameraType {
        None,
        Android23
    }
}
