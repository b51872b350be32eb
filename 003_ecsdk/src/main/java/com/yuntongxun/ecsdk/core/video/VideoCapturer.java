/*
 * Video source contract: reports screencast mode and formats, then pushes frames to a Listener
 * until stopCapture.
 */
package com.yuntongxun.ecsdk.core.video;

import java.util.List;

public interface VideoCapturer  {
    boolean isScreencast();

    List<VideoFormat> getSupportedFormats();

    void startCapture(
            VideoFormat videoFormat, VideoCapturer.Listener capturerObserver);

    void stopCapture();

    public static interface Listener {
        void onCapturerStarted(boolean success);

        void onFrameCaptured(VideoFrame frame);

    }

}
