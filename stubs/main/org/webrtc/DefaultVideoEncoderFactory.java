// Stand-in for org.webrtc.DefaultVideoEncoderFactory (WebRTC; served only as Android AARs with native
// libraries). Compile-time replacement: keeps what the project hands it for the native encoder.
package org.webrtc;

import com.yuntongxun.ecsdk.core.gl.EglBase;

/**
 * Creates no encoders; WebRTC's picks hardware encoders with software fallback.
 */
public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    private final EglBase.Context sharedContext;
    private final boolean enableIntelVp8Encoder;
    private final boolean enableH264HighProfile;

    public DefaultVideoEncoderFactory(EglBase.Context sharedContext, boolean enableIntelVp8Encoder,
            boolean enableH264HighProfile) {
        this.sharedContext = sharedContext;
        this.enableIntelVp8Encoder = enableIntelVp8Encoder;
        this.enableH264HighProfile = enableH264HighProfile;
    }

    @Override
    public String toString() {
        return "DefaultVideoEncoderFactory[context=" + sharedContext + ", intelVp8=" + enableIntelVp8Encoder
                + ", h264High=" + enableH264HighProfile + "]";
    }
}
