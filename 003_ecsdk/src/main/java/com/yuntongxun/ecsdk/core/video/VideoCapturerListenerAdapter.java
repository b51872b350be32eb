/*
 * Forwards VideoCapturer.Listener events to a WebRTC CapturerObserver. Start results pass straight
 * through.
 */
package com.yuntongxun.ecsdk.core.video;

import org.webrtc.CapturerObserver;

public final class VideoCapturerListenerAdapter implements VideoCapturer.Listener  {
    private final CapturerObserver webRtcCapturerObserver;

    public VideoCapturerListenerAdapter(
            CapturerObserver webRtcCapturerObserver) {
        this.webRtcCapturerObserver = webRtcCapturerObserver;
    }

    @Override
    public final void onCapturerStarted(boolean success) {
        this.webRtcCapturerObserver.onCapturerStarted(success);
    }

    @Override
    public final void onFrameCaptured(VideoFrame frame) {
        // Frames without a WebRTC frame are dropped with no notice.
        if(frame.webRtcVideoFrame != null){
            this.webRtcCapturerObserver.onFrameCaptured(frame.webRtcVideoFrame);
        }
    }

}
