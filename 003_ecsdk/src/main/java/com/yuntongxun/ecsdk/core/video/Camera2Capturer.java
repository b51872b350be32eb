/*
 * Drives one Camera2 camera through an asynchronous chain. startCapture builds an ImageReader and
 * opens the camera; onCameraOpened creates a session on the reader's surface; onSessionConfigured
 * starts a repeating request at the chosen frame rate and tells the capture observer it started;
 * deliverFrame converts each image to I420 and hands it on. All camera, session and reader
 * callbacks run on the handler made in startCapture. A failure at any step goes through fail,
 * which tears everything down and notifies both listeners. Shared fields are guarded by the
 * instance lock.
 */
package com.yuntongxun.ecsdk.core.video;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Camera2 capturer. Frames come from an ImageReader in YUV_420_888 and go out in I420, turned by the
 * sensor orientation. Camera events are reported to the Listener; frames to the capture listener.
 */
public class Camera2Capturer implements VideoCapturer {

    private static final String TAG = ECLogger.getLogger(Camera2Capturer.class);

    /**
     * Camera-level events for the owner, separate from the VideoCapturer.Listener that receives
     * frames and the start result.
     */
    public interface Listener {
        void onFirstFrameAvailable();

        void onCameraSwitched(String newCameraId);

        void onError(Camera2Capturer.Exception e);
    }

    /**
     * Carries only a message; fail wraps its text in one for Listener.onError.
     */
    public static class Exception extends java.lang.Exception {
        public Exception(String message) {
            super(message);
        }
    }

    private final CameraManager cameraManager;
    private final Listener listener;
    /**
     * Changed by switchCamera and checked in onCameraOpened to reject a camera that is no longer
     * wanted.
     */
    private String cameraId;
    /**
     * Size and frame rate of the capture. It must be set by startCapture before openCamera reads
     * it, and it is reused unchanged when switchCamera reopens.
     */
    private VideoFormat captureFormat;
    private VideoCapturer.Listener capturerObserver;
    /**
     * Created in startCapture on the caller's looper, or on the main looper when that thread has
     * none; every camera, session and reader callback is posted to it.
     */
    private Handler handler;
    private CameraDevice cameraDevice;
    private CameraCaptureSession session;
    /**
     * Non-null only between openCamera and closeCamera, so switchCamera and onCameraOpened use it
     * to tell whether a capture is set up.
     */
    private ImageReader imageReader;
    /**
     * True from openCamera until the first image is taken, so onFirstFrameAvailable fires once per
     * open, including after a switch.
     */
    private boolean firstFrame;

    public Camera2Capturer(Context context, String cameraId, Listener listener) {
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        this.cameraId = cameraId;
        this.listener = listener;
    }

    /**
     * True when the device has cameras and none of them runs Camera2 only in legacy mode.
     */
    public static boolean isSupported(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] ids = manager.getCameraIdList();
            // A device with no cameras counts as unsupported.
            if (ids.length == 0) {
                return false;
            }
            for (String id : ids) {
                Integer level = manager.getCameraCharacteristics(id).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                // One camera that is legacy or reports no level makes the whole device
                // unsupported: a FULL back camera with a LEGACY front camera gives false.
                if (level == null || level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    return false;
                }
            }
            return true;
        } catch (CameraAccessException | RuntimeException e) {
            ECLogger.printErrStackTrace(TAG, e, "isSupported fail");
            return false;
        }
    }

    public synchronized String getCameraId() {
        return cameraId;
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    /**
     * The YUV output sizes of the current camera at its highest frame rate.
     */
    @Override
    public synchronized List<VideoFormat> getSupportedFormats() {
        List<VideoFormat> formats = new ArrayList<VideoFormat>();
        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            // The highest upper bound of all auto-exposure ranges: ranges [15,15] and [7,30] give
            // 30. With no ranges reported it stays 0, and every size below is paired with it.
            int maxFps = 0;
            Range<Integer>[] ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            if (ranges != null) {
                for (Range<Integer> range : ranges) {
                    maxFps = Math.max(maxFps, range.getUpper());
                }
            }
            // An exception here leaves the list with the sizes added so far, possibly none, which
            // is what the caller gets.
            for (android.util.Size size : characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    .getOutputSizes(ImageFormat.YUV_420_888)) {
                formats.add(new VideoFormat(size.getWidth(), size.getHeight(), maxFps));
            }
        } catch (CameraAccessException | RuntimeException e) {
            ECLogger.printErrStackTrace(TAG, e, "getSupportedFormats fail");
        }
        return formats;
    }

    /**
     * Opens the camera; the capture listener hears whether the session started.
     */
    @Override
    public synchronized void startCapture(VideoFormat videoFormat, VideoCapturer.Listener observer) {
        this.captureFormat = videoFormat;
        this.capturerObserver = observer;
        Looper looper = Looper.myLooper();
        // Callbacks need a looper; a thread without one falls back to the main looper.
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        // Only starts the open; the observer hears the outcome later, from onSessionConfigured or
        // fail.
        openCamera();
    }

    @Override
    public synchronized void stopCapture() {
        closeCamera();
        // Cleared after closing, so no start result or frame from a later callback reaches it once
        // stopped.
        capturerObserver = null;
    }

    /**
     * Goes on capturing from another camera with the same format.
     */
    public synchronized void switchCamera(String newCameraId) {
        // Stored first, so a pending open of the old camera is rejected by the id check in
        // onCameraOpened.
        this.cameraId = newCameraId;
        // When not capturing, only the id changes, and the next startCapture opens the new camera.
        if (imageReader != null) {
            closeCamera();
            openCamera();
        }
        // The Listener hears of the switch at once, before the new camera has opened.
        listener.onCameraSwitched(newCameraId);
    }

    private void openCamera() {
        // Reset so the first image from this open raises onFirstFrameAvailable.
        firstFrame = true;
        // Holds at most 2 images; deliverFrame takes the newest and closes it, so the reader's
        // queue does not stay full.
        imageReader = ImageReader.newInstance(captureFormat.width, captureFormat.height, ImageFormat.YUV_420_888, 2);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                deliverFrame(reader);
            }
        }, handler);
        try {
            // Opening is asynchronous; the StateCallback runs on handler.
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    onCameraOpened(camera);
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // The camera that reported the problem is closed here; fail then closes the
                    // session, the stored device and the reader.
                    camera.close();
                    fail("camera " + cameraId + " disconnected");
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    fail("camera " + cameraId + " error " + error);
                }
            }, handler);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            // Thrown synchronously, for example without camera permission (SecurityException) or
            // for an unknown id (IllegalArgumentException), and reported the same way as an
            // asynchronous error.
            fail("open camera " + cameraId + " fail: " + e.getMessage());
        }
    }

    private synchronized void onCameraOpened(CameraDevice camera) {
        // Rejects a camera that opened after stopCapture (the reader is gone) or after
        // switchCamera chose another id, closing it so the device is not held.
        if (imageReader == null || !camera.getId().equals(cameraId)) {
            camera.close();
            return;
        }
        // Stored before the session exists, so closeCamera can release it if creating the session
        // fails.
        cameraDevice = camera;
        try {
            // The reader's surface is the only output, so every frame of the session reaches
            // deliverFrame.
            camera.createCaptureSession(Arrays.asList(imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession captureSession) {
                    onSessionConfigured(captureSession);
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession captureSession) {
                    fail("configure session fail");
                }
            }, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            fail("create session fail: " + e.getMessage());
        }
    }

    private synchronized void onSessionConfigured(CameraCaptureSession captureSession) {
        // A session configured after the camera was closed, by stop, switch or failure, is closed
        // at once.
        if (cameraDevice == null) {
            captureSession.close();
            return;
        }
        session = captureSession;
        try {
            // TEMPLATE_RECORD asks for settings suited to video recording with a stable frame
            // rate.
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            builder.addTarget(imageReader.getSurface());
            // A range with equal ends pins auto-exposure to exactly the requested rate: 15 gives
            // [15, 15].
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                    new Range<Integer>(captureFormat.frameRate, captureFormat.frameRate));
            session.setRepeatingRequest(builder.build(), null, handler);
            // Success is reported only once the repeating request is in place, not when the camera
            // opens.
            if (capturerObserver != null) {
                capturerObserver.onCapturerStarted(true);
            }
        } catch (CameraAccessException | IllegalStateException e) {
            fail("start repeating request fail: " + e.getMessage());
        }
    }

    /**
     * Reached from camera callbacks and from openCamera. The observer is read and the camera
     * closed under the lock before anyone is told.
     */
    private void fail(String message) {
        VideoCapturer.Listener observer;
        synchronized (this) {
            observer = capturerObserver;
            closeCamera();
        }
        ECLogger.e(TAG, message);
        if (observer != null) {
            // A failure at any stage, even after capture has started, is reported as
            // onCapturerStarted(false).
            observer.onCapturerStarted(false);
        }
        listener.onError(new Camera2Capturer.Exception(message));
    }

    private synchronized void closeCamera() {
        // Closed in the reverse order of creation: session, then device, then reader.
        if (session != null) {
            session.close();
            session = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    private void deliverFrame(ImageReader reader) {
        // acquireLatestImage drops older queued images, so under load frames are skipped rather
        // than delayed; null means there is nothing new.
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        VideoCapturer.Listener observer;
        int rotation;
        boolean first;
        synchronized (this) {
            observer = capturerObserver;
            // Read and cleared together under the lock, so only one image is treated as the first.
            first = firstFrame;
            firstFrame = false;
        }
        try {
            // The sensor orientation in degrees is passed to the frame as its rotation; when the
            // characteristics cannot be read, 0 is used.
            Integer orientation = cameraManager.getCameraCharacteristics(getCameraId()).get(CameraCharacteristics.SENSOR_ORIENTATION);
            rotation = orientation != null ? orientation : 0;
        } catch (CameraAccessException e) {
            rotation = 0;
        }
        // The image is closed in finally even if conversion or delivery throws, freeing its slot
        // in the 2-image reader.
        try {
            if (observer != null) {
                org.webrtc.VideoFrame frame = new org.webrtc.VideoFrame(toI420(image), image.getWidth(),
                        image.getHeight(), rotation, image.getTimestamp());
                observer.onFrameCaptured(new VideoFrame(frame));
            }
        } finally {
            image.close();
        }
        // Raised after delivery and outside the lock, even when no observer was set.
        if (first) {
            listener.onFirstFrameAvailable();
        }
    }

    /**
     * Copies the three planes of a YUV_420_888 image into one I420 buffer, honouring each plane's
     * row and pixel strides.
     */
    private static byte[] toI420(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Chroma planes are half size, rounded up: 641x481 gives 321x241.
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        // For 640x480 this is 307200 luma bytes plus 2 x 76800 chroma bytes, 460800 in all.
        byte[] i420 = new byte[width * height + 2 * chromaWidth * chromaHeight];
        Image.Plane[] planes = image.getPlanes();
        int offset = 0;
        // Planes 0, 1 and 2 of YUV_420_888 are Y, U and V; writing them back to back gives the
        // I420 layout.
        for (int p = 0; p < 3; p++) {
            int planeWidth = p == 0 ? width : chromaWidth;
            int planeHeight = p == 0 ? height : chromaHeight;
            ByteBuffer buffer = planes[p].getBuffer();
            int rowStride = planes[p].getRowStride();
            int pixelStride = planes[p].getPixelStride();
            for (int row = 0; row < planeHeight; row++) {
                for (int col = 0; col < planeWidth; col++) {
                    // Absolute reads leave the buffer position unchanged. With pixelStride 2
                    // (interleaved chroma), column 3 of row 1 is read at rowStride + 6, and row
                    // padding beyond planeWidth is skipped.
                    i420[offset++] = buffer.get(row * rowStride + col * pixelStride);
                }
            }
        }
        return i420;
    }
}
