package com.yuntongxun.ecsdk.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the engine's screen data native in core/voip ScreenCaptureAndroid111
 * (ProvideScreeData): a screen frame the app pushed reaches the engine through the screen capture
 * that {@link CallMedia} started for the answered share call, and is sent to the far side, which
 * counts it. A frame through any other capture, or with no data, is dropped.
 */
@Implements(className = "com.yuntongxun.ecsdk.core.voip.ScreenCaptureAndroid111", isInAndroidSdk = false)
public class ShadowScreenCaptureAndroid111 {

    @RealObject
    private Object capture;

    @Implementation
    protected void ProvideScreeData(Object o, byte[] data, int segmentId, int orientation, int totalLen, long context) {
        if (data != null && data.length > 0) {
            CallMedia.screenFrame(capture);
        }
    }
}
