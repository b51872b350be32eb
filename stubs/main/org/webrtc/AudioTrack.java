// Stand-in for org.webrtc.AudioTrack (WebRTC; served only as Android AARs with native libraries).
// Wraps the native track handle (0 once disposed) and its enabled state.
package org.webrtc;

public class AudioTrack {
    private long nativeTrack;
    private boolean enabled = true;

    public AudioTrack(long nativeTrack) {
        this.nativeTrack = nativeTrack;
    }

    /**
     * Returns whether the state changed.
     */
    public boolean setEnabled(boolean enable) {
        boolean changed = enabled != enable;
        enabled = enable;
        return changed;
    }

    public void dispose() {
        // Zeroes the handle; WebRTC frees the native track.
        nativeTrack = 0;
    }
}
