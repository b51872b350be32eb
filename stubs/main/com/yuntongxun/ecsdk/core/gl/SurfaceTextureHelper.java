// Stand-in for the vendor's WebRTC SurfaceTextureHelper, imported from com.yuntongxun.ecsdk.core.gl (a
// repackaged part of its WebRTC build, an Android AAR with native libraries, not in this tree).
// Compile-time replacement written from V3MediaImpl: the capture thread a capturer works on, sharing
// the given rendering context. No EGL texture is made.
package com.yuntongxun.ecsdk.core.gl;

import android.os.Handler;
import android.os.HandlerThread;

public class SurfaceTextureHelper {
    private final HandlerThread thread;
    private final Handler handler;
    private final EglBase.Context sharedContext;

    private SurfaceTextureHelper(String threadName, EglBase.Context sharedContext) {
        this.thread = new HandlerThread(threadName);
        this.thread.start();
        this.handler = new Handler(thread.getLooper());
        this.sharedContext = sharedContext;
    }

    /**
     * Never returns null here; WebRTC's create gives null when its EGL setup fails.
     */
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName, sharedContext);
    }

    public Handler getHandler() {
        return handler;
    }

    public void dispose() {
        thread.quitSafely();
    }
}
