// Stand-in for org.webrtc.AudioEncoderFactoryFactory (WebRTC; served only as Android AARs with native
// libraries). Compile-time replacement: the member this project calls.
package org.webrtc;

public interface AudioEncoderFactoryFactory {
    long createNativeAudioEncoderFactory();
}
