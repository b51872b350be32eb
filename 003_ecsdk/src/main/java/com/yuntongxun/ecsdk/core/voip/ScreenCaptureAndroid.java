/*
 * Passes the engine's screen request on to the app's capture service. CaptureScreen stores the
 * engine's context value and registers this object with the service stub, so the frames have a
 * target. It then asks the service to begin.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.service.VideoCaptureStub;

/**
 * Screen sharing, engine side. The engine asks for the screen with CaptureScreen; the app captures it
 * and its frames come back through the capture service to transfData.
 */
public class ScreenCaptureAndroid extends ScreenCaptureAndroid111 {

    private static final String TAG = ECLogger.getLogger(ScreenCaptureAndroid.class);

    public ScreenCaptureAndroid() {
        super();
    }

    /**
     * Keeps the engine's capture context for the frames to come, and asks the app for the screen.
     */
    @Override
    public void CaptureScreen(Object object, final long p) {
        // Stored before the service check, so the value is kept even when no capture can start.
        captureContext = p;
        VideoCaptureStub stub = YuntxPushCore.getVideoCaptureStub();
        if (stub == null) {
            ECLogger.e(TAG, "CaptureScreen fail , no capture service");
            return;
        }
        // Registered before beginScreenCapture, so the service already has this target when
        // capture begins.
        stub.setScreenCapture(this);
        try {
            stub.beginScreenCapture();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on beginScreenCapture");
        }
    }
}
