/*
 * Drives an Android Camera preview and passes each preview frame to an optional FrameCallback and
 * to a VideoFrameSink. The caller attaches a SurfaceView or a TextureView, or neither, in which
 * case a SurfaceTexture becomes the preview target. startCapture then stores size and rate in
 * CaptureParams and runs tryStartCapture, which configures the camera, queues three callback
 * buffers and starts the preview. Surface and texture change callbacks stop the preview and
 * restart it with the saved params. surfaceLock serializes starts against those callbacks, while
 * callbackLock guards the running flag and expected frame size that onPreviewFrame reads.
 */
package com.yuntongxun.ecsdk.core.video;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.RemoteException;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.VideoFrameSink;
import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;
import com.yuntongxun.ecsdk.core.voip.CaptureCapabilityAndroid;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 视频采集本地预览类
 * 封装Camera及回调处理
 * 回调事件透传至上层帧回调FrameCallback或者内部视频传输类处理
 */
public class CameraCapture2 implements
        Camera.PreviewCallback,
        SurfaceHolder.Callback {

    private final static String logTag = Logger2.getLogTag(CameraCapture2.class);

    /**
     * Used here only in the log message when no camera or params are set.
     */
    private int cameraId = 0;

    /**
     * Passed unchanged with every frame sent to frameSink; reset to 0 by release.
     */
    private long frameTimestamp = 0;

    /**
     * Rotation in degrees handed to frameCallback with each frame; computed in setPreviewRotation.
     */
    private int displayRotation = 0;

    /**
     * Decides bitsPerPixel in tryStartCapture and so the size of each callback buffer.
     */
    private int previewFormat = ImageFormat.NV21;

    PixelFormat pixelFormatInfo = new PixelFormat();

    private final int bufferCount = 3;

    private ReentrantLock surfaceLock = new ReentrantLock();

    public ReentrantLock callbackLock = new ReentrantLock();

    private Camera camera;

    private boolean captureStarted = false;

    private boolean captureRunning = false;

    private boolean surfaceReady = false;

    private SurfaceHolder surfaceHolder;

    private SurfaceTexture surfaceTexture;

    /**
     * Byte length a preview frame must have to be forwarded; frames of any other length are
     * dropped and their buffer is not re-queued.
     */
    private int expectedFrameSize = 0;

    /**
     * Set once a buffered preview callback is registered; only then does onPreviewFrame hand
     * buffers back to the camera.
     */
    private boolean usingCallbackBuffer = false;
    // 帧回调代理对象
    private VideoFrameSink frameSink;
    private SurfaceView captureSurfaceView;

    private TextureView textureView;
    // 帧回调
    private boolean useFrameCallback = true;
    // 实时数据回调
    private boolean autoRotate = true;

    /**
     * Picks the preview target from whichever view is attached: an ECCaptureView reports surface
     * changes through mSurfaceCallback, and readiness is taken from the view at once. A plain
     * SurfaceView registers this object as holder callback. A TextureView gets textureCallback.
     * With no view at all, a SurfaceTexture is created so the preview has a target.
     */
    private void initSurfaceHolder() {
        if(captureSurfaceView != null) {
            if(captureSurfaceView instanceof ECCaptureView) {
                Logger2.info(logTag, "initSurfaceHolder mCaptureSurfaceView instanceof ECCaptureView");
                ((ECCaptureView)captureSurfaceView).setSurfaceChangeCallback(this.mSurfaceCallback);
                this.surfaceHolder = ((ECCaptureView)this.captureSurfaceView).getSurfaceHolder();
                this.surfaceReady = ((ECCaptureView)this.captureSurfaceView).isSurfaceCreate();
            } else {
                Logger2.info(logTag, "initSurfaceHolder mCaptureSurfaceView not instanceof ECCaptureView");
                this.surfaceHolder = this.captureSurfaceView.getHolder();
                this.surfaceHolder.addCallback(this);
                // For a SurfaceView that ECOpenGlView says uses OpenGL, a SurfaceTexture is also
                // made, and tryStartCapture prefers it over the holder.
                if(ECOpenGlView.UseOpenGL2(this.captureSurfaceView) && Build.VERSION.SDK_INT >= 11) {
                    this.surfaceTexture = new SurfaceTexture(10);
                }
            }
        } else if(this.textureView != null) {
            Logger2.info(logTag, "initSurfaceHolder mCaptureSurfaceView is null mTextureView isn't null");
            this.surfaceHolder = null;
            if(this.textureView instanceof ObservableTextureView) {
                ((ObservableTextureView)this.textureView).setTextureChangeCallback(this.textureCallback);
            }
        } else {
            Logger2.info(logTag, "initSurfaceHolder mCaptureSurfaceView is null mTextureView is null");
            this.surfaceHolder = null;
            if(Build.VERSION.SDK_INT >= 11) {
                this.surfaceTexture = new SurfaceTexture(10);
            }
        }
    }

    private CaptureParams captureParams;
    // 采集本地预览回调
    private FrameCallback frameCallback;

    private AndroidVideoCaptureDevice captureDevice = null;

    private boolean useTexture = false;

    public final void setUseTexture(boolean useTexture) {
        this.useTexture = useTexture;
    }

    public final void setAutoRotate(boolean rotate) {
        this.autoRotate = rotate;
    }

    private SurfaceTexture previewTexture = null;

    /**
     * Only stores its arguments; no preview runs until startCapture, and the camera is used as
     * given without being opened here.
     */
    public CameraCapture2(int cameraId, long frameTimestamp, Camera camera, AndroidVideoCaptureDevice captureDevice, VideoFrameSink frameSink) {
        this.cameraId = cameraId;
        this.frameTimestamp = frameTimestamp;
        this.camera = camera;
        this.captureDevice = captureDevice;
        this.frameSink = frameSink;
    }

    public final boolean isSurfaceReady() {
        return this.surfaceReady;
    }

    public final void setCaptureSurfaceView(SurfaceView surfaceView) {
        this.captureSurfaceView = surfaceView;
        this.initSurfaceHolder();
    }

    public final void setTextureView(TextureView surfaceView) {
        this.textureView = surfaceView;
        this.initSurfaceHolder();
    }

    public final void setFrameCallback(FrameCallback cb) {
        this.frameCallback = cb;
    }

    /**
     * surfaceReady is only reported by isSurfaceReady and logged; tryStartCapture does not wait
     * for it.
     */
    public final void markSurfaceReady() {
        this.surfaceReady = true;
    }

    public final int startCapture(int width, int height, int frameRate, boolean isUseFrameCallback) {
        Logger2.debug(logTag, "StartCapture width " + width + " height " + height + " frame rate " + frameRate);
        // With useTexture the preview goes to previewTexture, so no view target is needed.
        if(!this.useTexture) {
            this.initSurfaceHolder();
        }

        // Held across tryStartCapture so a surface or texture change callback cannot restart the
        // camera at the same time.
        this.surfaceLock.lock();
        this.useFrameCallback = isUseFrameCallback;
        this.captureStarted = true;
        this.captureParams = new CaptureParams();
        this.captureParams.width = width;
        this.captureParams.height = height;
        this.captureParams.frameRate = frameRate;
        int res = this.tryStartCapture();
        this.surfaceLock.unlock();
        return res;
    }

    public final int stopCapture() {
        Logger2.debug(logTag, "StopCapture");

        try {
            this.callbackLock.lock();
            // Cleared under callbackLock before stopping, so a frame already being delivered sees
            // capture stopped and is dropped. After release the camera is null, the call below
            // throws, and -1 is returned.
            this.captureRunning = false;
            this.callbackLock.unlock();
            this.camera.stopPreview();
            this.camera.setPreviewCallbackWithBuffer(null);
        } catch (Exception ex) {
            Logger2.error(logTag, "Failed to stop camera");
            return -1;
        }

        this.captureStarted = false;
        return 0;
    }

    public final void setPreviewRotation(int rotation) {
        Logger2.warn(logTag, "SetPreviewRotation:" + rotation);
        // Rotation changes are ignored while capture is both running and started.
        if(this.captureRunning && this.captureStarted) {
            Logger2.warn(logTag, "SetPreviewRotation: then return");
            return;
        }
        if(this.camera != null) {
            this.callbackLock.lock();
            int width = 0;
            int height = 0;
            int frameRate = 0;
            // Width, height and rate are read only when capture is running, since they are used
            // only for the restart below.
            if(this.captureRunning && this.captureParams != null) {
                width = this.captureParams.width;
                height = this.captureParams.height;
                frameRate = this.captureParams.frameRate;
            }

            int mPreviewRotation = rotation;
            // The angle is inverted for the rotation type Android23, which both the camera and
            // frameCallback then get; for example 90 becomes 270 and 0 stays 0. In the other
            // branch the camera gets the angle as given, and displayRotation always ends as the
            // inverted value set last.
            if(this.captureDevice.rotationType == VideoCaptureCompat.RotationType.Android23) {
                mPreviewRotation = (360 - rotation) % 360;
                this.displayRotation = mPreviewRotation;
            } else {
                Build.BRAND.equalsIgnoreCase("rockchip");
                if(Build.BRAND.equalsIgnoreCase("lovekids")) {
                    this.displayRotation = 0;
                }
                if(Build.BRAND.equalsIgnoreCase("Evolver")) {
                    this.displayRotation = 0;
                    mPreviewRotation = 0;
                }

                this.displayRotation = (360 - rotation) % 360;
            }

            this.camera.setDisplayOrientation(mPreviewRotation);
            Logger2.debug(logTag, "SetPreviewRotation after " + this.displayRotation);
            // startCapture takes surfaceLock while callbackLock is still held; ReentrantLock lets
            // the same thread lock again.
            if(this.captureRunning) {
                this.startCapture(width, height, frameRate, true);
            }

            this.callbackLock.unlock();
        }
    }

    /**
     * After this tryStartCapture returns -1, since the camera is null.
     */
    public final void release() {
        this.captureSurfaceView = null;
        this.autoRotate = true;
        if(this.camera != null) {
            this.camera.release();
            this.camera = null;
        }

        this.frameTimestamp = 0L;
    }

    private int previewFrameCount = 0;

    public void onPreviewFrame(byte[] data, Camera camera) {
        if(data == null) {
            return;
        } else {
            // Counts frames only to log every tenth one.
            previewFrameCount++;
            if(previewFrameCount % 10 == 0) {
                Logger2.debug(logTag, "onPreviewFrame data ");
            }
            this.callbackLock.lock();
            // 清除首字节最低位
            data[0] = (byte)(data[0] & 254);
            int length = data.length;
            if(this.captureRunning) {
                // Only frames of the size tryStartCapture computed are used; for example 640x480
                // NV21 needs 460800 bytes.
                if(length == this.expectedFrameSize) {
                    if(this.frameCallback != null && this.useFrameCallback) {
                        this.frameCallback.onFrame(data, this.captureParams.width, this.captureParams.height, this.displayRotation);
                    }

                    // frameSink gets frames only while autoRotate is true, regardless of
                    // frameCallback.
                    if(this.frameSink != null && this.autoRotate) {
                        try {
                            // Frames at or above this length are sent as whole chunks, each
                            // flagged true, then the remainder flagged false, and every call
                            // carries the full length. For example 2147483600 bytes gives 2 chunks
                            // of 1073741773 and a 54-byte tail.
                            if(length >= 2147483547) {
                                // 超大帧分块传输
                                int MAX_TRANSFER_SIZE = 1073741773;
                                int chunkCount = length / MAX_TRANSFER_SIZE;
                                int remainder = length - MAX_TRANSFER_SIZE * chunkCount;

                                byte[] tail;
                                byte[] chunk;
                                for(int i = 0; i < chunkCount; ++i) {
                                    chunk = new byte[MAX_TRANSFER_SIZE];
                                    System.arraycopy(data, i * MAX_TRANSFER_SIZE, chunk, 0, MAX_TRANSFER_SIZE);
                                    this.frameSink.sendFrame(chunk, length, this.frameTimestamp, true);
                                }

                                tail = new byte[remainder];
                                System.arraycopy(data, chunkCount * MAX_TRANSFER_SIZE, tail, 0, remainder);
                                this.frameSink.sendFrame(tail, length, this.frameTimestamp, false);
                            } else {
                                this.frameSink.sendFrame(data, length, this.frameTimestamp, false);
                            }
                        } catch (RemoteException ex) {
                            Logger2.error(logTag, "onPreviewFrame found an exception byte size is" + this.expectedFrameSize);
                            Logger2.error(logTag, ex, "onPreviewFrame RemoteException :");
                        }
                    }

                    // The buffer goes back to the camera so it can be filled again; three are
                    // queued in all, and a dropped frame's buffer is not returned.
                    if(this.usingCallbackBuffer) {
                        if(this.camera != null) {
                            this.camera.addCallbackBuffer(data);
                        }
                    }
                }
            }

            this.callbackLock.unlock();
        }
    }

    /**
     * Runs when an ObservableTextureView reports a new SurfaceTexture: marks the surface ready,
     * stores the texture and restarts the preview on it.
     */
    private ObservableTextureView.TextureChangeCallback textureCallback = new ObservableTextureView.TextureChangeCallback() {
        @Override
        public final void onTextureChanged(SurfaceTexture surfaceTexture) {
            CameraCapture2.this.surfaceLock.lock();
            CameraCapture2.this.surfaceReady = true;
            CameraCapture2.this.surfaceTexture = surfaceTexture;
            // Saved before stopCapture because stopCapture clears captureStarted; the restart
            // happens only if capture had been started and params exist.
            boolean wasStarted = CameraCapture2.this.captureStarted;
            if(CameraCapture2.this.captureRunning) {
                CameraCapture2.this.stopCapture();
            }

            if(CameraCapture2.this.captureParams != null && wasStarted) {
                CameraCapture2.this.captureStarted = true;
                CameraCapture2.this.tryStartCapture();
            }

            CameraCapture2.this.surfaceLock.unlock();
        }
    };
    /**
     * Same restart sequence as textureCallback, for a new SurfaceHolder from an ECCaptureView or
     * from surfaceChanged.
     */
    private final SurfaceChangeCallback mSurfaceCallback = new SurfaceChangeCallback() {
        @Override
        public final void onSurfaceHolderChanged(SurfaceHolder surfaceHolder) {
            Logger2.debug(logTag, "onSurfaceHolderChanged");
            CameraCapture2.this.surfaceLock.lock();
            CameraCapture2.this.surfaceReady = true;
            CameraCapture2.this.surfaceHolder = surfaceHolder;
            boolean wasStarted = CameraCapture2.this.captureStarted;
            if(CameraCapture2.this.captureRunning) {
                CameraCapture2.this.stopCapture();
            }

            if(CameraCapture2.this.captureParams != null && wasStarted) {
                CameraCapture2.this.captureStarted = true;
                CameraCapture2.this.tryStartCapture();
            }

            CameraCapture2.this.surfaceLock.unlock();
        }
    };

    /**
     * Returns 0 when the preview starts and -1 when the camera or params are missing or any camera
     * call throws.
     */
    private int tryStartCapture() {
        if(this.camera != null && this.captureParams != null) {
            int width;
            // An available TextureView's current SurfaceTexture replaces any stored one, so a
            // restart follows the view.
            if(Build.VERSION.SDK_INT >= 14 && this.textureView != null && this.textureView.isAvailable()) {
                this.surfaceTexture = this.textureView.getSurfaceTexture();
            }

            width = this.captureParams.width;
            int height = this.captureParams.height;
            int frameRate = this.captureParams.frameRate;
            Logger2.debug(logTag, "tryStartCapture width: " + width + ",height:" + height + ",frame rate:" + frameRate + ",isCaptureRunning:" + this.captureRunning + ",isSurfaceReady:" + this.surfaceReady + ",isCaptureStarted:" + this.captureStarted);

            try {
                // Without useTexture a SurfaceTexture, if any, is preferred over the holder;
                // otherwise the preview goes to previewTexture.
                if(!this.useTexture) {
                    if(this.surfaceTexture != null && Build.VERSION.SDK_INT >= 11) {
                        this.camera.setPreviewTexture(this.surfaceTexture);
                    } else {
                        this.camera.setPreviewDisplay(this.surfaceHolder);
                    }
                } else {
                    this.camera.setPreviewTexture(this.previewTexture);
                }

                CaptureCapabilityAndroid capability = new CaptureCapabilityAndroid();
                capability.width = width;
                capability.height = height;
                capability.maxFPS = frameRate;
                PixelFormat.getPixelFormatInfo(this.previewFormat, this.pixelFormatInfo);
                Camera.Parameters parameters = this.camera.getParameters();
                parameters.setPreviewSize(capability.width, capability.height);
                parameters.setPreviewFormat(this.previewFormat);
                parameters.setPreviewFrameRate(capability.maxFPS);
                Logger2.info(logTag, "set rotation:" + this.captureDevice.rotation);
                parameters.setRotation(this.captureDevice.rotation);
                parameters.set("orientation", "portrait");
                parameters.set("rotation", this.captureDevice.rotation);
                List focusModes = parameters.getSupportedFocusModes();
                // Continuous video focus is set only when supported, on API 14 or later and when
                // the capture device has no rotation type.
                if(focusModes != null && focusModes.contains("continuous-video") && Build.VERSION.SDK_INT >= 14 && this.captureDevice.rotationType == VideoCaptureCompat.RotationType.None) {
                    parameters.setFocusMode("continuous-video");
                    this.camera.cancelAutoFocus();
                }

                this.camera.setParameters(parameters);
                int buffersToCreate = 3;
                // Size of one frame in bytes: for NV21 at 12 bits per pixel, 640x480 gives
                // 640*480*12/8 = 460800.
                int frameSize = width * height * this.pixelFormatInfo.bitsPerPixel / 8;

                byte[] buf;
                for(int i = 0; i < buffersToCreate; ++i) {
                    buf = new byte[frameSize];
                    this.camera.addCallbackBuffer(buf);
                }

                // Size and running flag change together under callbackLock so onPreviewFrame never
                // checks a frame against an old size.
                this.callbackLock.lock();
                this.expectedFrameSize = frameSize;
                Logger2.info(logTag, "expectedFrameSize=" + frameSize);
                this.captureRunning = true;
                this.callbackLock.unlock();
                if(!this.useTexture) {
                    // Only the non-texture path registers the buffered preview callback, so
                    // onPreviewFrame is called only on this path.
                    this.camera.setPreviewCallbackWithBuffer(this);
                    this.usingCallbackBuffer = true;
                } else {
                    // Changed after the lock is released and no preview callback is registered on
                    // this path.
                    this.expectedFrameSize = width * height * 4;
                }

                Logger2.info(logTag, "camera.startPreview");
                this.camera.startPreview();
            } catch (Exception ex) {
                Logger2.error(logTag, ex, "Failed to start camera");
                return -1;
            }

            this.captureRunning = true;
            return 0;
        } else {
            Logger2.error(logTag, "Camera not initialized %d" + this.cameraId);
            return -1;
        }
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    public final void setUseFrameCallback(boolean isUse) {
        this.useFrameCallback = isUse;
    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Forwards every holder change to mSurfaceCallback, which restarts a running or started
        // preview on the new holder.
        if(this.mSurfaceCallback != null) {
            this.mSurfaceCallback.onSurfaceHolderChanged(surfaceHolder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only the flag is cleared; a running preview is not stopped here.
        this.surfaceReady = false;
    }

    /**
     * Holds the last size and rate requested through startCapture so that surface changes can
     * restart with them; -1 marks a value never set.
     */
    public static final class CaptureParams {
        int width;
        int height;
        int frameRate;

        CaptureParams() {
            this.width = -1;
            this.height = -1;
            this.frameRate = -1;
        }
    }
}
