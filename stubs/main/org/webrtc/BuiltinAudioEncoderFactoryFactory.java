// Stand-in for org.webrtc.BuiltinAudioEncoderFactoryFactory (WebRTC; served only as Android AARs with
// native libraries). Each call creates a new factory, identified by a new handle.
package org.webrtc;

public class BuiltinAudioEncoderFactoryFactory implements AudioEncoderFactoryFactory {
    @Override
    public long createNativeAudioEncoderFactory() {
        // A counter value, not a native factory pointer.
        return NativeHandle.next();
    }
}
