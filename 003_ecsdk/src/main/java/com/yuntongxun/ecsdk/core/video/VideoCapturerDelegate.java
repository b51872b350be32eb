/*
 * Adapts a VideoCapturer to the engine. initialize takes the capture thread's handler and wraps
 * the engine's observer, and it must run before startCapture and stopCapture; otherwise start only
 * logs and stop returns without effect. Start is posted and returns at once, while stop is posted
 * and waited for, so the capturer has stopped by the time it returns.
 */
package com.yuntongxun.ecsdk.core.video;

import android.content.Context;
import android.os.Handler;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.gl.SurfaceTextureHelper;

import java.util.concurrent.CountDownLatch;

import org.webrtc.CapturerObserver;

/**
 * Runs a project VideoCapturer for the media engine: capture starts and stops on the capture thread
 * of the SurfaceTextureHelper, and frames go to the engine's CapturerObserver.
 */
public class VideoCapturerDelegate {

    private static final String TAG = ECLogger.getLogger(VideoCapturerDelegate.class);

    private final VideoCapturer videoCapturer;
    private Handler captureHandler;
    private VideoCapturerListenerAdapter listener;

    public VideoCapturerDelegate(VideoCapturer videoCapturer) {
        this.videoCapturer = videoCapturer;
    }

    public boolean isScreencast() {
        return videoCapturer.isScreencast();
    }

    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
        this.captureHandler = surfaceTextureHelper.getHandler();
        this.listener = new VideoCapturerListenerAdapter(capturerObserver);
    }

    public void startCapture(final int width, final int height, final int framerate) {
        if (captureHandler == null) {
            ECLogger.e(TAG, "startCapture fail , not initialized.");
            return;
        }
        // The adapter current at the time of the call is captured, so a later initialize does not
        // change this start.
        final VideoCapturerListenerAdapter observer = listener;
        captureHandler.post(new Runnable() {
            @Override
            public void run() {
                videoCapturer.startCapture(new VideoFormat(width, height, framerate), observer);
            }
        });
    }

    /**
     * Returns once the capturer has stopped on the capture thread.
     */
    public void stopCapture() throws InterruptedException {
        if (captureHandler == null) {
            return;
        }
        final CountDownLatch stopped = new CountDownLatch(1);
        // Calling this on the capture thread itself would block that thread before the posted stop
        // could run.
        boolean posted = captureHandler.post(new Runnable() {
            @Override
            public void run() {
                videoCapturer.stopCapture();
                stopped.countDown();
            }
        });
        // post returns false when the handler's looper is exiting; then nothing will run, so the
        // caller does not wait.
        if (posted) {
            stopped.await();
        }
    }
}
