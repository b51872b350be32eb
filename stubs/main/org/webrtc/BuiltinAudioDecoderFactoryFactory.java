// Stand-in for org.webrtc.BuiltinAudioDecoderFactoryFactory (WebRTC; served only as Android AARs with
// native libraries). Each call creates a new factory, identified by a new handle.
package org.webrtc;

public class BuiltinAudioDecoderFactoryFactory implements AudioDecoderFactoryFactory {
    @Override
    public long createNativeAudioDecoderFactory() {
        // A counter value, not a native factory pointer.
        return NativeHandle.next();
    }
}
