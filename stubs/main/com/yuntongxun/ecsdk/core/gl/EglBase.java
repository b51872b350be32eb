// Stand-in for the vendor's WebRTC EglBase, which its code imports from com.yuntongxun.ecsdk.core.gl
// (a repackaged part of its WebRTC build, an Android AAR with native libraries, not in this tree).
// Compile-time replacement written from its callers: a shared rendering context handed between the
// media engine, the codec factories and the renderers, and the plain config. No EGL work is done.
package com.yuntongxun.ecsdk.core.gl;

public class EglBase {

    /**
     * RGB 8/8/8 with no alpha, as {attribute, value, ...}, ended by EGL_NONE (0x3038).
     */
    public static final int[] CONFIG_PLAIN = {0x3024, 8, 0x3023, 8, 0x3022, 8, 0x3040, 4, 0x3038};

    /**
     * The context other EGL users share resources with.
     */
    public interface Context {
    }

    private Context eglBaseContext;

    private EglBase() {
        this.eglBaseContext = new Context() {
            @Override
            public String toString() {
                return "EglBase.Context@" + Integer.toHexString(hashCode());
            }
        };
    }

    public static EglBase create() {
        return new EglBase();
    }

    /**
     * Null once released.
     */
    public synchronized Context getEglBaseContext() {
        return eglBaseContext;
    }

    /**
     * Only clears the field; WebRTC's release destroys the EGL surface and context.
     */
    public synchronized void release() {
        eglBaseContext = null;
    }
}
