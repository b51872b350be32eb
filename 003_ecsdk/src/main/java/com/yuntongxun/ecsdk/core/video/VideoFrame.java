/*
 * Wraps the WebRTC frame a capturer builds, so capturers hand their listeners this project type.
 */
package com.yuntongxun.ecsdk.core.video;

/**
 * A captured frame as a VideoCapturer delivers it, carrying the WebRTC frame the engine takes.
 */
public class VideoFrame {
    public final org.webrtc.VideoFrame webRtcVideoFrame;

    public VideoFrame(org.webrtc.VideoFrame webRtcVideoFrame) {
        this.webRtcVideoFrame = webRtcVideoFrame;
    }
}
