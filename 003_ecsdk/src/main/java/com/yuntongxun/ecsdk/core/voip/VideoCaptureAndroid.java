/*
 * Forwards camera control to a capture service stub and passes camera frames back to native code.
 * The constructor registers the object with the stub, so frames sent back arrive through
 * onCameraFrame and go to the native ProvideCameraFrame. Start, stop, rotation and release calls
 * are forwarded to the stub, and a RemoteException from any of them is only printed.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.Logger;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.service.VideoCaptureStub;

public class VideoCaptureAndroid {
    private static final String TAG = ECLogger.getLogger(VideoCaptureAndroid.class);

    private VideoCaptureStub mService;

    /**
     * Stops capture before releasing the camera; a null argument is ignored.
     */
    private static void DeleteVideoCaptureAndroid(VideoCaptureAndroid captureAndroid) {
        Logger.w(TAG, "DeleteVideoCaptureAndroid");
        ECLogger.d(TAG, "voip:DeleteVideoCaptureAndroid");
        if (captureAndroid != null) {
            captureAndroid.StopCapture();
            captureAndroid.release();
        }
    }

    /**
     * The service must not be null, since it is used at once.
     */
    public VideoCaptureAndroid(VideoCaptureStub service) {
        mService = service;
        // Camera frames the app sends back reach the engine through this object.
        mService.setVideoCapture(this);
    }

    private int StartCapture(int width, int height, int frameRate) {
        Logger.w(TAG, "StartCapture");
        try {
            ECLogger.d(TAG, "voip:StartCapture width %d , height %d , frameRate %d ", width, height, frameRate);
            int captureWidth   = width;
            int captureHeight  = height;
            // Width and height go to the stub unchanged; the stub's result is returned, or -1 when
            // the remote call fails.
            return mService.startCapture(captureWidth, captureHeight, frameRate);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /*
     * Stop capture with camera
     */
    private int StopCapture() {
        try {
            Logger.w(TAG, "stopCapture");
            ECLogger.d(TAG, "voip:StopCapture");
            // Returns the stub's result, or -1 after a RemoteException.
            int res = mService.stopCapture();
            return res;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /*
     * Release camera object
     */
    public void release() {
        try {
            ECLogger.w(TAG, "release");
            mService.release();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void onCameraFrame(byte[] data, int length, long timestamp) {
        // Hands the frame data, its length and its timestamp straight to the native side.
        ProvideCameraFrame(data, length, timestamp);
    }

    // Native function prototypes
    native void ProvideCameraFrame(byte[] data, int length, long timestamp);

    /*
     * Set the preview view rotation
     */
    private void SetPreviewRotation(int rotation) {
        try {
            Logger.w(TAG, "setPreviewRotation");
            ECLogger.d(TAG, "voip:SetPreviewRotation rotation %d ", rotation);
            // A failed remote call is only printed, and the caller gets no result.
            mService.setPreviewRotation(rotation);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
