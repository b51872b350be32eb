// Stand-in for org.webrtc.DefaultVideoDecoderFactory (WebRTC; served only as Android AARs with native
// libraries). Compile-time replacement: keeps the shared context the project hands it.
package org.webrtc;

import com.yuntongxun.ecsdk.core.gl.EglBase;

/**
 * Creates no decoders, unlike WebRTC's factory.
 */
public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    private final EglBase.Context sharedContext;

    public DefaultVideoDecoderFactory(EglBase.Context sharedContext) {
        this.sharedContext = sharedContext;
    }

    @Override
    public String toString() {
        return "DefaultVideoDecoderFactory[context=" + sharedContext + "]";
    }
}
