// Stand-in for org.webrtc.CapturerObserver (WebRTC; served only as Android AARs with native
// libraries). Compile-time replacement: the members this project calls.
package org.webrtc;

/**
 * Lacks WebRTC's onCapturerStopped.
 */
public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onFrameCaptured(VideoFrame frame);
}
