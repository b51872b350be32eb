/*
 * Bridges the capture engine and an app-side capture controller over a binder interface. Engine
 * requests to open, start, stop, rotate, release or begin screen capture are forwarded to the
 * ICallServiceCallback given to setCallback; with none set they give -1, false or do nothing.
 * Frames coming back arrive through onProvideCameraFrame and transfData and go to the targets
 * given to the two setters. The four references and the chunk buffer are guarded by the instance
 * lock, and every outgoing call is made on a local copy after that lock is released.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;
import com.yuntongxun.ecsdk.core.voip.ScreenCaptureAndroid;
import com.yuntongxun.ecsdk.core.voip.VideoCaptureAndroid;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Video capture service. The engine's capture requests go to the app-side capture controller that
 * registered with setCallback; the camera and screen frames the app sends back go to the engine's
 * VideoCaptureAndroid and ScreenCaptureAndroid.
 */
public class VideoCaptureStub extends ICallService.Stub {

    private static final String TAG = ECLogger.getLogger(VideoCaptureStub.class);

    /**
     * Can be replaced through setCallback at any time, so each forwarding method reads it once
     * through callback() and uses that local copy.
     */
    private ICallServiceCallback mCallback;
    private VideoCaptureAndroid mVideoCapture;
    private ScreenCaptureAndroid mScreenCapture;

    /**
     * Chunks of a frame too large for one transaction, until its last chunk arrives.
     */
    private final ByteArrayOutputStream mChunks = new ByteArrayOutputStream();

    public VideoCaptureStub() {
    }

    public synchronized void setVideoCapture(VideoCaptureAndroid videoCapture) {
        this.mVideoCapture = videoCapture;
    }

    public synchronized void setScreenCapture(ScreenCaptureAndroid screenCapture) {
        this.mScreenCapture = screenCapture;
    }

    /**
     * Only the read is locked; the remote call on the result runs unlocked, so a slow app side
     * does not block frame delivery or the setters.
     */
    private synchronized ICallServiceCallback callback() {
        return mCallback;
    }

    /**
     * Asks the app side to open a camera. False when no capture controller is registered.
     */
    public boolean allocateCamera(int cameraId, long context, String deviceUniqueName,
            List<AndroidVideoCaptureDevice> devices) throws RemoteException {
        ICallServiceCallback cb = callback();
        if (cb == null) {
            ECLogger.e(TAG, "allocateCamera fail , no capture callback");
            return false;
        }
        return cb.allocateCamera(cameraId, context, deviceUniqueName, devices);
    }

    /**
     * Returns the app side's result, -1 when no capture controller is registered.
     */
    public int startCapture(int width, int height, int frameRate) throws RemoteException {
        ICallServiceCallback cb = callback();
        return cb != null ? cb.startCapture(width, height, frameRate) : -1;
    }

    /**
     * Same -1 answer as startCapture when no controller is registered.
     */
    public int stopCapture() throws RemoteException {
        ICallServiceCallback cb = callback();
        return cb != null ? cb.stopCapture() : -1;
    }

    /**
     * Without a controller the rotation is dropped, not kept for a controller registered later.
     */
    public void setPreviewRotation(int rotation) throws RemoteException {
        ICallServiceCallback cb = callback();
        if (cb != null) {
            cb.setRotation(rotation);
        }
    }

    public void release() throws RemoteException {
        ICallServiceCallback cb = callback();
        if (cb != null) {
            cb.releaseCapture();
        }
    }

    public void beginScreenCapture() throws RemoteException {
        ICallServiceCallback cb = callback();
        if (cb != null) {
            cb.beginScreenCapture();
        }
    }

    /**
     * A frame comes in one call, or in chunks of which all but the last have hasMore set. Each whole
     * frame goes to the engine with its length and capture context.
     */
    @Override
    public void onProvideCameraFrame(byte[] data, int length, long context, boolean hasMore) throws RemoteException {
        byte[] frame;
        VideoCaptureAndroid capture;
        // The buffer is appended to and drained under the lock, so an append never runs alongside
        // a drain.
        synchronized (this) {
            if (hasMore) {
                // An intermediate chunk is only stored; the engine hears nothing until the chunk
                // with hasMore false arrives.
                mChunks.write(data, 0, data.length);
                return;
            }
            // A final chunk with earlier chunks pending is appended and the whole buffer becomes
            // the frame: chunks of 500 and 300 bytes give an 800-byte frame. reset() empties it
            // for the next frame.
            if (mChunks.size() > 0) {
                mChunks.write(data, 0, data.length);
                frame = mChunks.toByteArray();
                mChunks.reset();
            } else {
                // A frame sent whole is passed on as the given array, without a copy.
                frame = data;
            }
            // Read under the same lock, so the frame goes to the target that was set when the
            // frame completed.
            capture = mVideoCapture;
        }
        // Without an engine target the frame is dropped; the chunk buffer has already been emptied
        // by this point.
        if (capture == null) {
            ECLogger.e(TAG, "onProvideCameraFrame fail , no engine capture");
            return;
        }
        capture.onCameraFrame(frame, length, context);
    }

    /**
     * This version draws video in the app (frames reach it through onReDraw); there is no native GL
     * renderer to create, so this returns -1.
     */
    @Override
    public int onCreateOpenGLNative(long callNativeInfo, int width, int height) throws RemoteException {
        ECLogger.w(TAG, "onCreateOpenGLNative %d x %d : no native renderer", width, height);
        return -1;
    }

    /**
     * Nothing is drawn natively in this version; see onCreateOpenGLNative.
     */
    @Override
    public void onDrawNative(long callNativeInfo) throws RemoteException {
        ECLogger.w(TAG, "onDrawNative : no native renderer");
    }

    @Override
    public synchronized void setCallback(ICallServiceCallback cb) throws RemoteException {
        this.mCallback = cb;
    }

    /**
     * A gzip-compressed screen frame from the app, for the engine's screen capture.
     */
    @Override
    public void transfData(byte[] data, int segmentId, int orientation, int totalLen) throws RemoteException {
        // Screen data is not reassembled here; segmentId and totalLen go to ScreenCaptureAndroid
        // unchanged.
        ScreenCaptureAndroid screen;
        synchronized (this) {
            screen = mScreenCapture;
        }
        if (screen == null) {
            ECLogger.e(TAG, "transfData fail , no engine screen capture");
            return;
        }
        screen.transfData(data, segmentId, orientation, totalLen);
    }
}
