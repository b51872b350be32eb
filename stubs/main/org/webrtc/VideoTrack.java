// Stand-in for org.webrtc.VideoTrack (WebRTC; served only as Android AARs with native libraries).
// Wraps the native track handle (0 once disposed), its enabled state and the sinks the native library would feed.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack {
    private long nativeTrack;
    private boolean enabled = true;
    /**
     * Sinks are only stored: this stub never calls onFrame on them, unlike WebRTC, where the
     * native track feeds every added sink its frames.
     */
    private final List<VideoSink> sinks = new ArrayList<VideoSink>();

    public VideoTrack(long nativeTrack) {
        this.nativeTrack = nativeTrack;
    }

    /**
     * Returns whether the state changed.
     */
    public synchronized boolean setEnabled(boolean enable) {
        boolean changed = enabled != enable;
        enabled = enable;
        return changed;
    }

    public long getNativeTrack() {
        return nativeTrack;
    }

    public synchronized void addSink(VideoSink sink) {
        // A null sink is silently ignored here, unlike WebRTC's VideoTrack, which throws
        // IllegalArgumentException for it.
        if (sink != null && !sinks.contains(sink)) {
            sinks.add(sink);
        }
    }

    public synchronized void dispose() {
        nativeTrack = 0;
        sinks.clear();
    }
}
