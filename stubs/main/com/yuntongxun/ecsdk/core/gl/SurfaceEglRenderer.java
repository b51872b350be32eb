// Stand-in for the vendor's WebRTC SurfaceEglRenderer, imported from com.yuntongxun.ecsdk.core.gl (a
// repackaged part of its WebRTC build, an Android AAR with native libraries, not in this tree).
// Compile-time replacement written from ECTextureViewRenderer: it takes frames while it has a surface,
// reports the first frame and each change of frame size to the events given to init, and feeds the
// frame listeners. It draws nothing: drawing is EGL work of the native build.
package com.yuntongxun.ecsdk.core.gl;

import android.graphics.SurfaceTexture;

import org.webrtc.RendererCommon;
import org.webrtc.VideoFrame;

public class SurfaceEglRenderer extends EglRenderer {
    private RendererCommon.RendererEvents rendererEvents;
    private EglBase.Context sharedContext;
    private int[] configAttributes;
    private RendererCommon.GlDrawer drawer;
    private SurfaceTexture surface;
    private float layoutAspectRatio;
    private boolean isFirstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    public SurfaceEglRenderer(String name) {
        super(name);
    }

    public synchronized void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents,
            int[] configAttributes, RendererCommon.GlDrawer drawer) {
        this.sharedContext = sharedContext;
        this.rendererEvents = rendererEvents;
        this.configAttributes = configAttributes;
        this.drawer = drawer;
        this.isFirstFrameRendered = false;
        this.frameWidth = 0;
        this.frameHeight = 0;
        this.frameRotation = 0;
    }

    public synchronized void createEglSurface(SurfaceTexture surfaceTexture) {
        this.surface = surfaceTexture;
    }

    /**
     * Drops the surface; the completion runs once no frame can reach it any more.
     */
    public void releaseEglSurface(Runnable completionCallback) {
        synchronized (this) {
            surface = null;
        }
        // Runs on the calling thread before returning, where WebRTC's renderer, once initialised,
        // runs the completion on its render thread after the surface is released.
        completionCallback.run();
    }

    public synchronized void release() {
        surface = null;
        sharedContext = null;
        rendererEvents = null;
    }

    public synchronized void setLayoutAspectRatio(float layoutAspectRatio) {
        this.layoutAspectRatio = layoutAspectRatio;
    }

    public synchronized void resetNotifyFirstFrameRendered() {
        isFirstFrameRendered = false;
    }

    /**
     * Clears what the surface shows: the next frame counts as the first again.
     */
    public void clearImage() {
        resetNotifyFirstFrameRendered();
    }

    public void onFrame(VideoFrame frame) {
        RendererCommon.RendererEvents events;
        boolean first;
        boolean resized;
        synchronized (this) {
            // Events fire here only for frames taken while a surface and context exist; WebRTC's
            // renderer reports them for every frame unless rendering is paused.
            if (sharedContext == null || surface == null || !takeFrame(frame)) {
                return;
            }
            events = rendererEvents;
            first = !isFirstFrameRendered;
            isFirstFrameRendered = true;
            resized = frame.getWidth() != frameWidth || frame.getHeight() != frameHeight
                    || frame.getRotation() != frameRotation;
            frameWidth = frame.getWidth();
            frameHeight = frame.getHeight();
            frameRotation = frame.getRotation();
        }
        if (events != null) {
            if (first) {
                events.onFirstFrameRendered();
            }
            if (resized) {
                events.onFrameResolutionChanged(frame.getWidth(), frame.getHeight(), frame.getRotation());
            }
        }
        notifyFrameListeners(frame);
    }
}
