/*
 * Registers its capture callback with the call service on construction, so the service drives
 * camera allocation, start, stop, rotation, release and screen capture. Settings from the app
 * (preview views, frame callback, remote sending, filter rendering) are stored in fields. They are
 * applied to the capture device at once if it exists, and reapplied by initCaptureSurface whenever
 * capture starts, so they may be set before a device exists. Screen frames, from the app's
 * listener or a snapshot of the set activity's window, leave through pushScreenFrame.
 */
package com.yuntongxun.ecsdk.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.RemoteException;
import android.view.SurfaceView;
import android.view.TextureView;

import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.service.ICallService;
import com.yuntongxun.ecsdk.core.service.ICallServiceCallback;
import com.yuntongxun.ecsdk.core.video.OnCameraPreviewFrameCallback;
import com.yuntongxun.ecsdk.core.video.RPCVideoCaptureAndroid;
import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;

import java.util.List;

/**
 * Bridges the capture callbacks from the video capture service to a camera capture and the preview
 * views set by the app.
 */
public class VideoCaptureController {

    private static final String TAG = ECLogger.getLogger(VideoCaptureController.class);
    private RPCVideoCaptureAndroid captureDevice;
    private ICallService callService;
    private SurfaceView surfaceView;
    private TextureView textureView;
    /**
     * Passed to StartCapture. stopCapture resets it to true, so a disabled setting lasts only
     * until the next stop.
     */
    private boolean captureEnabled = true;
    private boolean transRemote = true;
    private boolean useFilterRender = false;
    private OnCameraPreviewFrameCallback previewCallback;
    private ECVoIPSetupManager.OnCustomScreenShareListener screenShareListener;

    /**
     * Called through the capture service. Each method returns -1 or does nothing while no device is
     * allocated.
     */
    protected final ICallServiceCallback captureCallback = new ICallServiceCallback.Stub() {

        @Override
        public boolean allocateCamera(int cameraId, long context, String deviceUniqueName, List<AndroidVideoCaptureDevice> devices) {
            // Returns true only when a matching descriptor was found in the list and the camera
            // opened.
            ECLogger.d(TAG, "allocateCamera");
            VideoCaptureController.this.captureDevice = createCapture(cameraId, context, deviceUniqueName, devices);
            boolean result = VideoCaptureController.this.captureDevice != null;
            // Only an ECCaptureView surface is told of the failure; a TextureView gets no notice.
            if(!result) {
                if(VideoCaptureController.this.surfaceView instanceof ECCaptureView) {
                    ((ECCaptureView)VideoCaptureController.this.surfaceView).onCameraFail();
                }
            }

            return result;
        }

        @Override
        public int startCapture(int width, int height, int fps) {
            ECLogger.d(TAG, "startCapture");
            if (VideoCaptureController.this.captureDevice == null) {
                return -1;
            } else {
                // Reapplies the surface and frame callback, because the device may have been
                // created after setCaptureSurface was called.
                VideoCaptureController.this.initCaptureSurface();
                return VideoCaptureController.this.captureDevice.StartCapture(width, height, fps, VideoCaptureController.this.captureEnabled);
            }
        }

        @Override
        public int stopCapture() {
            ECLogger.d(TAG, "stopCapture");
            if(VideoCaptureController.this.captureDevice == null) {
                return -1;
            } else {
                VideoCaptureController.this.captureEnabled = true;
                return VideoCaptureController.this.captureDevice.StopCapture();
            }
        }

        @Override
        public void setRotation(int rotation) {
            if(VideoCaptureController.this.captureDevice != null) {
                // Rotation is not remembered, so a call made while no device exists is lost.
                VideoCaptureController.this.captureDevice.SetPreviewRotation(rotation);
            }
        }

        @Override
        public void releaseCapture() {
            ECLogger.d(TAG, "release VIDEO CAPTURE");
            if(VideoCaptureController.this.captureDevice != null) {
                // The field is cleared after release, so later calls see no device.
                VideoCaptureController.this.captureDevice.release();
                VideoCaptureController.this.captureDevice = null;
            }
        }

        @Override
        public void beginScreenCapture() {
            // An app that set its own screen-share source provides the frames itself, through
            // pushScreenFrame.
            if (VideoCaptureController.this.screenShareListener != null) {
                VideoCaptureController.this.screenShareListener.provideData();
                return;
            }
            if (VideoCaptureController.this.activity == null) {
                ECLogger.e(TAG, "beginScreenCapture error");
                return;

            }
            // The window's decor view is drawn into its drawing cache, and that bitmap is
            // converted by VoipUtils before being pushed with rotation 0.
            VideoCaptureController.this.activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
            Bitmap bp = VideoCaptureController.this.activity.getWindow().getDecorView().getDrawingCache();
            bp = VoipUtils.processBitmap(bp);
            // Width and height come from the processed bitmap, not from the original drawing
            // cache.
            int width = bp.getWidth();
            int height = bp.getHeight();
            byte rawBytes[] = VoipUtils.toBytes(width, height, bp);
            pushScreenFrame(rawBytes, width, height, 0);
        }
    };
    private Activity activity;

    public VideoCaptureController(ICallService service) {
        this.callService = service;

        try {
            // A RemoteException is only logged; the controller is still constructed.
            this.callService.setCallback(this.captureCallback);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
        }

        ECLogger.d(TAG, "VideoCaptureController init");
    }

    /**
     * Opens the camera the service names, described by the matching entry of the device list
     * (matched by index, or by name when no index matches). Null when it cannot be opened.
     */
    private RPCVideoCaptureAndroid createCapture(int id, long context, String deviceUniqueName, List<AndroidVideoCaptureDevice> devices) {
        AndroidVideoCaptureDevice current = null;
        if (devices != null) {
            for (AndroidVideoCaptureDevice device : devices) {
                // Example: with devices [index 0 named a, index 1 named b], id 1 and name a, the
                // first entry is taken by name and the second then replaces it by index. A later
                // index match always wins, and a name match counts only while nothing is chosen
                // yet.
                if (device.index == id || (current == null && deviceUniqueName != null && deviceUniqueName.equals(device.deviceUniqueName))) {
                    current = device;
                }
            }
        }
        if (current == null) {
            ECLogger.e(TAG, "allocateCamera fail , no device %d %s", id, deviceUniqueName);
            return null;
        }
        try {
            // The camera is opened by id even when the descriptor was chosen by name. Camera.open
            // throws a RuntimeException when the camera cannot be opened, which yields null here.
            Camera camera = Camera.open(id);
            return new RPCVideoCaptureAndroid(id, context, camera, current, this.callService);
        } catch (RuntimeException e) {
            ECLogger.printErrStackTrace(TAG, e, "open camera %d fail", id);
            return null;
        }
    }


    /**
     * When both views are given, the SurfaceView is used.
     */
    public final void setCaptureSurface(SurfaceView surfaceView, TextureView textureView) {
        this.surfaceView = surfaceView;
        this.textureView = textureView;
        this.initCaptureSurface();
    }

    public final void setOnCameraPreviewFrameCallback(OnCameraPreviewFrameCallback callback) {
        ECLogger.d(TAG, "setOnCameraPreviewFrameCallback --"+callback);
        this.previewCallback = callback;
        // The callback is kept even without a device and is applied when initCaptureSurface next
        // runs.
        if(captureDevice == null) {
            ECLogger.w(TAG, "setOnCameraPreviewFrameCallback null");
            return;
        }
        captureDevice.setOnCameraPreviewFrameCallback(previewCallback);
    }

    public final void setSurfaceReady() {
        // Not remembered: calling this before a device exists has no effect later.
        if (captureDevice != null) {
            captureDevice.markSurfaceReady();
        }
    }
    
    public final void setNeedCapture(boolean enabled) {
        // Remembered for the next StartCapture call as well as applied now.
        this.captureEnabled = enabled;
        if(this.captureDevice != null) {
            this.captureDevice.setNeedCapture(enabled);
        }

    }
    
    /**
     * Whether camera frames are sent to the far side. Remembered for a device allocated later.
     */
    public final void setTransRemote(boolean enabled) {
        this.transRemote = enabled;
        if(this.captureDevice != null) {
            this.captureDevice.setIsTransRemote(enabled);
        }

    }

    /**
     * Starts capture again with the last size and rate, or stops it. No effect while no device
     * exists.
     */
    public final void setCapture(boolean enabled) {
        if (this.captureDevice != null) {
            this.captureDevice.setCapture(enabled);
        }
    }

    public final void setVideoFilterEnable(boolean enabled) {
        // Remembered and reapplied by initCaptureSurface.
        this.useFilterRender = enabled;
        if (this.captureDevice != null) {
            this.captureDevice.setUseFilterRender(enabled);
        }
    }
    
    /**
     * Runs from setCaptureSurface and from startCapture. Without a device it only logs, which is
     * why startCapture calls it again. If neither view is set, no surface call is made.
     */
    private void initCaptureSurface() {
        if(this.captureDevice == null) {
            ECLogger.d(TAG, "setCaptureSurface fail , Capture interface null.");
        } else {
            // A null callback is still passed on below, replacing any callback the device held.
            if (previewCallback == null) {
                ECLogger.d(TAG, "initCaptureSurface mOnPreviewFrameCallback == null.");
            }
            // 重新设置预览数据回调
            this.captureDevice.setOnCameraPreviewFrameCallback(previewCallback);
            this.captureDevice.setIsTransRemote(transRemote);
            this.captureDevice.setUseFilterRender(useFilterRender);
            // 重新设置显示的控件
            if(this.surfaceView != null) {
                this.captureDevice.initCaptureSurface(this.surfaceView);
            } else if(this.textureView != null) {
                this.captureDevice.initCaptureSurface(this.textureView);
            }
        }

    }

    public final void setScreenCaptureActivity(Activity activity) {
        // Used by beginScreenCapture only when no screen-share listener is set. Without either
        // one, screen capture logs an error and sends nothing.
        this.activity = activity;
        ECLogger.d(TAG, "setScreenCaptureActivity ="+this.activity);
    }

    public final void setScreenCaptureListener(ECVoIPSetupManager.OnCustomScreenShareListener listener) {
        // When set, it takes priority over any activity given to setScreenCaptureActivity.
        this.screenShareListener = listener;
    }

    /**
     * Sends one screen frame to the service, gzip-compressed, with its rotation and uncompressed
     * length.
     */
    public final void pushScreenFrame(byte[] buffer, int width, int height, int rotation) {
        byte compressedBytes[] = VoipUtils.gZip(buffer);
        ECLogger.d(TAG, "screen frame %d x %d , bytes %d , compressed %d", width, height, buffer.length, compressedBytes.length);
        try {
            // A RemoteException drops the frame after logging it.
            this.callService.transfData(compressedBytes, 0, rotation, buffer.length);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on pushScreenFrame");
        }
    }
}
