// Stand-in for org.webrtc.MediaConstraints (WebRTC; served only as Android AARs with native libraries).
// The project only creates an empty one for its natives.
package org.webrtc;

/**
 * Lacks WebRTC's constraint lists.
 */
public class MediaConstraints {
    public MediaConstraints() {
    }
}
