/*
 * Mirrors the screen into an ImageReader through a virtual display made from the granted media
 * projection, and turns each RGBA image into an I420 WebRTC frame for the capture observer.
 * startCapture builds the projection, the reader and the display in that order. Image callbacks
 * run on the starting thread's looper, or on the main looper when that thread has none, and go
 * through deliverFrame. stopCapture tears everything down in reverse order and clears the
 * observer, so images that still arrive are closed without being delivered. The app Listener hears
 * of a missing grant and of the first image after each start.
 */
package com.yuntongxun.ecsdk.core.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * Captures the screen through the media projection the user granted (the result of the screen
 * capture intent). Frames come in RGBA and go out in I420.
 */
public class ScreenCapturer implements VideoCapturer {

    private static final String TAG = ECLogger.getLogger(ScreenCapturer.class);

    public interface Listener {
        void onScreenCaptureError(String errorDescription);

        void onFirstFrameAvailable();
    }

    private final Context context;
    private final int resultCode;
    private final Intent resultData;
    private final Listener listener;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;
    private VideoCapturer.Listener capturerObserver;
    /**
     * Set by each startCapture and cleared by the first image, so onFirstFrameAvailable fires once
     * per start.
     */
    private boolean firstFrame;

    public ScreenCapturer(Context context, int resultCode, Intent resultData, Listener listener) {
        this.context = context;
        this.resultCode = resultCode;
        this.resultData = resultData;
        this.listener = listener;
    }

    @Override
    public boolean isScreencast() {
        return true;
    }

    /**
     * The screen is captured at whatever size startCapture asks for.
     */
    @Override
    public List<VideoFormat> getSupportedFormats() {
        return Collections.emptyList();
    }

    @Override
    public synchronized void startCapture(VideoFormat videoFormat, VideoCapturer.Listener observer) {
        this.capturerObserver = observer;
        this.firstFrame = true;
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Without a manager or a valid grant nothing else is created, and both the observer and
        // the app hear of the failure.
        mediaProjection = manager != null ? manager.getMediaProjection(resultCode, resultData) : null;
        if (mediaProjection == null) {
            observer.onCapturerStarted(false);
            listener.onScreenCaptureError("media projection not granted, result " + resultCode);
            return;
        }
        Looper looper = Looper.myLooper();
        // A thread without a looper cannot receive handler callbacks, so the main looper takes
        // them instead.
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        // The reader holds at most two images; deliverFrame takes only the latest one and closes
        // it, which keeps buffers free for the display.
        imageReader = ImageReader.newInstance(videoFormat.width, videoFormat.height, PixelFormat.RGBA_8888, 2);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                deliverFrame(reader);
            }
        }, handler);
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // The display has the requested size, not the screen's size, and draws straight into the
        // reader's surface.
        virtualDisplay = mediaProjection.createVirtualDisplay("ScreenCapturer", videoFormat.width, videoFormat.height,
                densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, handler);
        observer.onCapturerStarted(virtualDisplay != null);
    }

    @Override
    public synchronized void stopCapture() {
        // Releasing the display first stops it from drawing into the surface before the reader is
        // closed.
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        capturerObserver = null;
    }

    private void deliverFrame(ImageReader reader) {
        // Older pending images are discarded, so a slow consumer sees the newest screen rather
        // than a backlog.
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        VideoCapturer.Listener observer;
        boolean first;
        // The observer and the first-frame flag are read under the lock, because stopCapture can
        // run between images.
        synchronized (this) {
            observer = capturerObserver;
            first = firstFrame;
            firstFrame = false;
        }
        try {
            if (observer != null) {
                Image.Plane plane = image.getPlanes()[0];
                // The row stride can be wider than width*4 when rows are padded, so the converter
                // steps by the stride.
                byte[] i420 = rgbaToI420(plane.getBuffer(), plane.getRowStride(), image.getWidth(), image.getHeight());
                observer.onFrameCaptured(new VideoFrame(new org.webrtc.VideoFrame(i420, image.getWidth(),
                        image.getHeight(), 0, image.getTimestamp())));
            }
        } finally {
            // Closing returns the image to the reader even when conversion or the observer throws.
            image.close();
        }
        // The app is told after the image has been passed on and closed, and also when the
        // observer had already been cleared.
        if (first) {
            listener.onFirstFrameAvailable();
        }
    }

    /**
     * BT.601 conversion; each chroma sample is taken from the top-left pixel of its 2x2 block.
     */
    private static byte[] rgbaToI420(ByteBuffer rgba, int rowStride, int width, int height) {
        int ySize = width * height;
        int chromaWidth = (width + 1) / 2;
        int chromaSize = chromaWidth * ((height + 1) / 2);
        byte[] i420 = new byte[ySize + 2 * chromaSize];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pos = y * rowStride + x * 4;
                int r = rgba.get(pos) & 0xff;
                int g = rgba.get(pos + 1) & 0xff;
                int b = rgba.get(pos + 2) & 0xff;
                // Integer BT.601 in studio range: white (255,255,255) gives Y 235 and black gives
                // 16.
                i420[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int c = (y / 2) * chromaWidth + x / 2;
                    // For any gray pixel the chroma weights sum to zero, so U and V both come out
                    // at 128.
                    i420[ySize + c] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    i420[ySize + chromaSize + c] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return i420;
    }
}
