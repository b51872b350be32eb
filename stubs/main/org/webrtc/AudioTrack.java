// Stand-in for org.webrtc.AudioTrack (WebRTC; served only as Android AARs with native libraries).
// Wraps the native track handle and its enabled state.
package org.webrtc;

public class AudioTrack {
    private final long nativeTrack;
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
}
