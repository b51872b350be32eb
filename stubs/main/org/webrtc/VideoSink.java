// Stand-in for org.webrtc.VideoSink (WebRTC; served only as Android AARs with native libraries).
// Compile-time replacement: the one member this project calls.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
