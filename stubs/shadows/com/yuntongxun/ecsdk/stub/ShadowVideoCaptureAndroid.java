package com.yuntongxun.ecsdk.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native side of core/voip/VideoCaptureAndroid: the engine takes each camera
 * frame the app hands back and sends it in the video call holding the camera (see
 * {@link ShadowIVoIPNative#cameraFrame}).
 */
@Implements(className = "com.yuntongxun.ecsdk.core.voip.VideoCaptureAndroid", isInAndroidSdk = false)
public class ShadowVideoCaptureAndroid {

    @Implementation
    protected void ProvideCameraFrame(byte[] data, int length, long timestamp) {
        ShadowIVoIPNative.cameraFrame();
    }
}
