/*
 * Drives one Camera1 device for a capture session: startCapture opens the camera for the current
 * source, sets an NV21 preview near the requested size and rate, and each preview callback is
 * converted to an I420 WebRTC frame and handed to the listener. The camera, listener and capture
 * format are shared between the control methods and the frame callback, and the instance monitor
 * guards them. switchCamera closes and reopens the camera with the stored format, so it only
 * restarts capture after startCapture has set one. stopCapture releases the camera and drops the
 * listener, which turns any late callback into a no-op.
 */
package com.yuntongxun.ecsdk.core.video;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.SystemClock;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera1 capturer. Frames come in NV21 on the thread that started the capture and go out in I420,
 * turned by the camera's orientation.
 */
public class CameraCapturer implements VideoCapturer {

    private static final String TAG = ECLogger.getLogger(CameraCapturer.class);

    public enum CameraSource {
        FRONT_CAMERA,
        BACK_CAMERA
    }

    private CameraSource cameraSource;
    private Camera camera;
    /**
     * Sensor orientation of the open camera in degrees, copied into each frame as its rotation.
     */
    private int cameraOrientation;
    private VideoFormat captureFormat;
    private VideoCapturer.Listener listener;

    public CameraCapturer(Context context, CameraSource cameraSource) {
        this.cameraSource = cameraSource;
    }

    public synchronized CameraSource getCameraSource() {
        return cameraSource;
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    /**
     * The preview sizes of the camera of the current source, each at its highest frame rate. Empty
     * when the camera cannot be opened.
     */
    @Override
    public synchronized List<VideoFormat> getSupportedFormats() {
        List<VideoFormat> formats = new ArrayList<VideoFormat>();
        // Reuses the capture camera when one is open, since a camera in use cannot be opened
        // again; otherwise a probe is opened here and released in the finally block.
        Camera probe = camera;
        try {
            if (probe == null) {
                probe = Camera.open(findCameraId(cameraSource));
            }
            Camera.Parameters parameters = probe.getParameters();
            // Fps ranges are in thousandths of a frame per second, so a range ending at 30000
            // gives 30; every size gets the highest such rate, or 0 if no range is listed.
            int maxFps = 0;
            for (int[] range : parameters.getSupportedPreviewFpsRange()) {
                maxFps = Math.max(maxFps, range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] / 1000);
            }
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                formats.add(new VideoFormat(size.width, size.height, maxFps));
            }
        } catch (RuntimeException e) {
            ECLogger.printErrStackTrace(TAG, e, "getSupportedFormats fail");
        } finally {
            // Only the temporary probe is released; the capture camera stays open.
            if (probe != null && probe != camera) {
                probe.release();
            }
        }
        return formats;
    }

    @Override
    public synchronized void startCapture(VideoFormat videoFormat, VideoCapturer.Listener capturerObserver) {
        this.captureFormat = videoFormat;
        this.listener = capturerObserver;
        boolean started = openAndStart();
        // The listener hears the outcome either way: false when the camera could not be opened or
        // configured.
        capturerObserver.onCapturerStarted(started);
    }

    @Override
    public synchronized void stopCapture() {
        closeCamera();
        // With the listener cleared, deliverFrame drops any callback still in flight.
        listener = null;
    }

    /**
     * Turns to the other camera; a running capture goes on there with the same format.
     */
    public synchronized void switchCamera() {
        cameraSource = cameraSource == CameraSource.FRONT_CAMERA ? CameraSource.BACK_CAMERA : CameraSource.FRONT_CAMERA;
        ECLogger.d(TAG, "switchCamera to %s", cameraSource);
        // With no open camera only the source changes, and the next startCapture uses it.
        if (camera != null) {
            closeCamera();
            // A failed reopen leaves camera null, so the listener is told that capture did not
            // start.
            if (!openAndStart() && listener != null) {
                listener.onCapturerStarted(false);
            }
        }
    }

    private boolean openAndStart() {
        try {
            int cameraId = findCameraId(cameraSource);
            camera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            cameraOrientation = info.orientation;
            Camera.Parameters parameters = camera.getParameters();
            // Picks the supported size nearest the request; when the list is null the camera keeps
            // its default preview size.
            Camera.Size size = closestSize(parameters.getSupportedPreviewSizes(), captureFormat.width, captureFormat.height);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            parameters.setPreviewFrameRate(captureFormat.frameRate);
            camera.setParameters(parameters);
            // Camera1 needs a preview target before startPreview; the frames are read from the
            // callback, not from this texture.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    deliverFrame(data, cam);
                }
            });
            camera.startPreview();
            return true;
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "start camera fail");
            // Releases whatever was opened before the failure, so camera is null again.
            closeCamera();
            return false;
        }
    }

    private void closeCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException e) {
                ECLogger.printErrStackTrace(TAG, e, "stop camera fail");
            }
            camera.release();
            camera = null;
        }
    }

    private void deliverFrame(byte[] nv21, Camera cam) {
        VideoCapturer.Listener target;
        int width;
        int height;
        // Checks and copies under the lock, then converts outside it, so frame work does not block
        // stopCapture or switchCamera.
        synchronized (this) {
            // A callback from a camera that switchCamera or stopCapture already closed no longer
            // matches camera and is dropped.
            if (cam != camera || listener == null || nv21 == null) {
                return;
            }
            target = listener;
            Camera.Size size = cam.getParameters().getPreviewSize();
            width = size.width;
            height = size.height;
        }
        // A buffer smaller than a full NV21 frame is dropped: 640x480 needs 640*480*3/2 = 460800
        // bytes.
        if (nv21.length < width * height * 3 / 2) {
            return;
        }
        org.webrtc.VideoFrame frame = new org.webrtc.VideoFrame(nv21ToI420(nv21, width, height), width, height,
                cameraOrientation, SystemClock.elapsedRealtimeNanos());
        target.onFrameCaptured(new VideoFrame(frame));
    }

    /**
     * The camera whose facing matches the source; the first camera when none does.
     */
    private static int findCameraId(CameraSource source) {
        int facing = source == CameraSource.FRONT_CAMERA ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        // Falls back to camera 0 when no camera faces the requested way.
        return 0;
    }

    private static Camera.Size closestSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            // Distance is the sum of the width and height differences. For a 640x480 request,
            // 1280x720 scores 880 and 640x360 scores 120, so 640x360 wins. The strict less-than
            // keeps the earlier size on a tie.
            if (best == null || Math.abs(size.width - width) + Math.abs(size.height - height)
                    < Math.abs(best.width - width) + Math.abs(best.height - height)) {
                best = size;
            }
        }
        return best;
    }

    /**
     * NV21 keeps V and U interleaved after the Y plane; I420 keeps a U plane and then a V plane.
     */
    static byte[] nv21ToI420(byte[] nv21, int width, int height) {
        int ySize = width * height;
        // Each chroma plane is a quarter of the frame, rounded up for odd dimensions.
        int chromaWidth = (width + 1) / 2;
        int chromaSize = chromaWidth * ((height + 1) / 2);
        byte[] i420 = new byte[ySize + 2 * chromaSize];
        System.arraycopy(nv21, 0, i420, 0, ySize);
        // NV21 stores each pair as V then U, so even bytes go to the V plane after the U plane and
        // odd bytes go to the U plane. For 4x2, ySize is 8 and chromaSize is 2, which gives a
        // 12-byte buffer.
        for (int i = 0; i < chromaSize; i++) {
            i420[ySize + chromaSize + i] = nv21[ySize + 2 * i];
            i420[ySize + i] = nv21[ySize + 2 * i + 1];
        }
        return i420;
    }
}
