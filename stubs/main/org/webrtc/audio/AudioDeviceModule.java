// Stand-in for org.webrtc.audio.AudioDeviceModule (WebRTC; served only as Android AARs with native
// libraries). Compile-time replacement: the member this project calls.
package org.webrtc.audio;

public interface AudioDeviceModule {
    long getNativeAudioDeviceModulePointer();
}
