// Stand-in for org.webrtc.VideoDecoderFactory (WebRTC; served only as Android AARs with native
// libraries). The project only passes it to its natives, so the type alone.
package org.webrtc;

/**
 * Declares no methods, unlike WebRTC's.
 */
public interface VideoDecoderFactory {
}
