// Stand-in for org.webrtc.AudioDecoderFactoryFactory (WebRTC; served only as Android AARs with native
// libraries). Compile-time replacement: the member this project calls.
package org.webrtc;

public interface AudioDecoderFactoryFactory {
    long createNativeAudioDecoderFactory();
}
