// Stand-in for org.webrtc.VideoSource (WebRTC; served only as Android AARs with native libraries).
// Wraps the native source handle. Its capturer observer takes the capturer's start result and frames,
// which the native library would forward; here the source keeps the state and the latest frame.
package org.webrtc;

public class VideoSource {
    private long nativeSource;
    private boolean capturerRunning;
    private VideoFrame lastFrame;

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            synchronized (VideoSource.this) {
                capturerRunning = success;
            }
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            synchronized (VideoSource.this) {
                if (nativeSource != 0) {
                    // The frame is only kept as the latest one and reaches no track, unlike
                    // WebRTC, whose observer hands each captured frame on to the native source.
                    lastFrame = frame;
                }
            }
        }
    };

    public VideoSource(long nativeSource) {
        this.nativeSource = nativeSource;
    }

    public long getNativeVideoTrackSource() {
        return nativeSource;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public synchronized void dispose() {
        nativeSource = 0;
        capturerRunning = false;
        lastFrame = null;
    }
}
