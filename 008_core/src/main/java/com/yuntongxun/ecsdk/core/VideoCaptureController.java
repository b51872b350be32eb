package com.yuntongxun.ecsdk.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.view.SurfaceView;
import android.view.TextureView;

import com.yuntongxun.ecsdk.core.component.CaptureCallback;
import com.yuntongxun.ecsdk.core.component.IConfigService;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.video.PreviewFrameCallback;
import com.yuntongxun.ecsdk.core.video.VideoCapture;
import com.yuntongxun.ecsdk.core.video.VideoCaptureFactory;
import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;

import java.util.List;

/**
 * Bridges the capture callbacks from the config service to a VideoCapture device and the preview
 * views set by the app.
 */
public class VideoCaptureController {

    private static final String TAG = Logger.getTag(VideoCaptureController.class);
    private VideoCaptureFactory capture;
    private VideoCapture captureDevice;
    private IConfigService listener;
    private SurfaceView surfaceView;
    private TextureView textureView;
    private boolean captureEnabled = true;
    private boolean started = false;
    private PreviewFrameCallback previewCallback;

    /**
     * Called through the config service. Each method returns -1 or does nothing while no device is
     * allocated.
     */
    protected final CaptureCallback captureCallback = new CaptureCallback.Callback() {

        @Override
        public final boolean allocateCamera(int paramInt1, long paramLong, String paramString, List<AndroidVideoCaptureDevice> paramArrayList) {
            Logger.d(TAG, "allocateCamera");
            // The factory is created once, on first allocation.
            if(VideoCaptureController.this.capture == null) {
                VideoCaptureController.this.capture = new VideoCaptureFactory();
            }

            VideoCaptureController.this.captureDevice = VideoCaptureController.this.capture.createCapture(paramInt1, paramLong, paramString, paramArrayList, VideoCaptureController.this.listener);
            boolean result = VideoCaptureController.this.captureDevice != null;
            if(!result) {
                // On failure only an ECCaptureView preview is told the camera failed.
                if(VideoCaptureController.this.surfaceView instanceof ECCaptureView) {
                    ((ECCaptureView)VideoCaptureController.this.surfaceView).onCameraFail();
                }
            }

            return result;
        }

        @Override
        public final int startCapture(int width, int height, int fps) {
            Logger.d(TAG, "startCapture");
            if (VideoCaptureController.this.captureDevice == null) {
                return -1;
            } else {
                // Reapplies the surface and frame callback, because the device may have been
                // created after setPreviewSurface was called.
                VideoCaptureController.this.initCaptureSurface();
                // started comes from refreshStarted; a device that was running is reset before
                // starting again.
                if (VideoCaptureController.this.started) {
                    VideoCaptureController.this.captureDevice.reset();
                }
                return VideoCaptureController.this.captureDevice.startCapture(width, height, fps, VideoCaptureController.this.captureEnabled);
            }
        }

        @Override
        public final int stopCapture() {
            Logger.d(TAG, "stopCapture");
            if(VideoCaptureController.this.captureDevice == null) {
                return -1;
            } else {
                // After a stop the next start captures again by default.
                VideoCaptureController.this.captureEnabled = true;
                return VideoCaptureController.this.captureDevice.stopCapture();
            }
        }

        @Override
        public final void setRotation(int rotation) {
            if(VideoCaptureController.this.captureDevice != null) {
                VideoCaptureController.this.captureDevice.setRotation(rotation);
            }
        }

        @Override
        public final void releaseCapture() {
            Logger.d(TAG, "release VIDEO CAPTURE");
            if(VideoCaptureController.this.captureDevice != null) {
                VideoCaptureController.this.captureDevice.release();
                // Cleared so later callbacks return -1 or do nothing until allocateCamera runs
                // again.
                VideoCaptureController.this.captureDevice = null;
            }
        }

        @Override
        public final void beginScreenCapture() {
            // Needs setScreenCaptureActivity to have been called first.
            if (VideoCaptureController.this.activity == null) {
                Logger.e(TAG, "beginScreenCapture error");
                return;

            }
            VideoCaptureController.this.activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
            Bitmap bp = VideoCaptureController.this.activity.getWindow().getDecorView().getDrawingCache();
            bp = BitmapUtil.processBitmap(bp);
            int width = bp.getWidth();
            int height = bp.getHeight();
            byte rawBytes[] = BitmapUtil.toBytes(width, height, bp);
            Logger.d(TAG, "压缩前 bytes length "+rawBytes.length);
            byte compressedBytes[] = BitmapUtil.compress(rawBytes);
            Logger.d(TAG, "压缩后 bytes length "+compressedBytes.length);
            // Compressed bytes are sent with the uncompressed length and the frame size.
            VideoCaptureController.this.listener.sendScreenFrame(compressedBytes, rawBytes.length, width, height);
        }
    };
    private Activity activity;

    /**
     * Registers the capture callback with the service. A RemoteException is logged, and no capture
     * callbacks arrive.
     */
    public VideoCaptureController(IConfigService service) {
        this.listener = service;

        try {
            this.listener.setCaptureCallback(this.captureCallback);
        } catch (RemoteException e) {
            Logger.printErrStackTrace(TAG, e, "get RemoteException");
        }

        Logger.d(TAG, "VideoCaptureController init");
    }


    /**
     * When both views are given, the TextureView is used.
     */
    public final void setPreviewSurface(SurfaceView surfaceView, TextureView textureView) {
        this.surfaceView = surfaceView;
        this.textureView = textureView;
        this.initCaptureSurface();
    }

    /**
     * Stored even without a device so initCaptureSurface can apply it later.
     */
    public final void setPreviewFrameCallback(PreviewFrameCallback callback) {
        Logger.d(TAG, "setOnCameraPreviewFrameCallback --"+callback);
        this.previewCallback = callback;
        if(captureDevice == null) {
            Logger.w(TAG, "setOnCameraPreviewFrameCallback null");
            return;
        }
        captureDevice.setPreviewFrameCallback(previewCallback);
    }

    public final void refreshStarted() {
        // True only when a device exists and is running.
        this.started = !(captureDevice == null || !captureDevice.isRunning());
    }
    
    public final void setCaptureEnabled(boolean enabled) {
        // Remembered so the next startCapture uses it.
        this.captureEnabled = enabled;
        if(this.captureDevice != null) {
            this.captureDevice.setCaptureEnabled(enabled);
        }

    }
    
    /**
     * Not remembered; has no effect while no device exists.
     */
    public final void setPreviewEnabled(boolean enabled) {
        if(this.captureDevice != null) {
            this.captureDevice.setPreviewEnabled(enabled);
        }

    }
    
    /**
     * Needs a device; applies the frame callback, even null, and then the preview view.
     */
    private void initCaptureSurface() {
        if(this.captureDevice == null) {
            Logger.d(TAG, "setCaptureSurface fail , Capture interface null.");
        } else {
            if (previewCallback == null) {
                Logger.d(TAG, "initCaptureSurface mOnPreviewFrameCallback == null.");
            }
            // 重新设置预览数据回调
            this.captureDevice.setPreviewFrameCallback(previewCallback);
            // 重新设置显示的控件
            if(this.textureView != null) {
                this.captureDevice.setTextureView(this.textureView);
            } else if(this.surfaceView != null) {
                this.captureDevice.setSurfaceView(this.surfaceView);
            }
        }

    }

    public final void setScreenCaptureActivity(Activity paramActivity) {
        this.activity = paramActivity;
        Logger.d(TAG, "setScreenCaptureActivity ="+this.activity);
    }
}
