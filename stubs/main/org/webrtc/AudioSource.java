// Stand-in for org.webrtc.AudioSource (WebRTC; served only as Android AARs with native libraries).
// Wraps the native source handle the project's natives return; 0 once disposed.
package org.webrtc;

public class AudioSource {
    private long nativeSource;

    public AudioSource(long nativeSource) {
        this.nativeSource = nativeSource;
    }

    public long getAudioSource() {
        return nativeSource;
    }

    public void dispose() {
        // Zeroes the handle; WebRTC frees the native source.
        nativeSource = 0;
    }
}
