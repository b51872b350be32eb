// Stand-in for the vendor's WebRTC EglRenderer, imported from com.yuntongxun.ecsdk.core.gl (a
// repackaged part of its WebRTC build, an Android AAR with native libraries, not in this tree).
// Compile-time replacement written from ECTextureViewRenderer: the frame listeners, which receive the
// next frame as a Bitmap scaled by their factor, once; mirror, fps reduction and pause decide which
// frames are taken.
package com.yuntongxun.ecsdk.core.gl;

import android.graphics.Bitmap;

import org.webrtc.RendererCommon;
import org.webrtc.VideoFrame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EglRenderer {

    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    private static class FrameListenerAndParams {
        final FrameListener listener;
        final float scale;
        final RendererCommon.GlDrawer drawer;

        FrameListenerAndParams(FrameListener listener, float scale, RendererCommon.GlDrawer drawer) {
            this.listener = listener;
            this.scale = scale;
            this.drawer = drawer;
        }
    }

    protected final String name;
    private final List<FrameListenerAndParams> frameListeners = new ArrayList<FrameListenerAndParams>();
    protected boolean mirror;
    private long minRenderPeriodNs;
    private long nextFrameTimeNs;

    public EglRenderer(String name) {
        this.name = name;
    }

    public synchronized void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /**
     * The drawer is only stored and never used; WebRTC's renderer draws listener bitmaps with the
     * drawer it is given.
     */
    public synchronized void addFrameListener(FrameListener listener, float scale, RendererCommon.GlDrawer drawer) {
        frameListeners.add(new FrameListenerAndParams(listener, scale, drawer));
    }

    public void addFrameListener(FrameListener listener, float scale) {
        addFrameListener(listener, scale, null);
    }

    public synchronized void removeFrameListener(FrameListener listener) {
        Iterator<FrameListenerAndParams> it = frameListeners.iterator();
        while (it.hasNext()) {
            if (it.next().listener == listener) {
                it.remove();
            }
        }
    }

    /**
     * At most maxFps frames a second are taken; 0 takes none, as a pause does.
     */
    public synchronized void setFpsReduction(float maxFps) {
        if (maxFps <= 0) {
            minRenderPeriodNs = Long.MAX_VALUE;
        } else {
            minRenderPeriodNs = (long) (1_000_000_000L / maxFps);
        }
        nextFrameTimeNs = 0;
    }

    public void disableFpsReduction() {
        setFpsReduction(Float.POSITIVE_INFINITY);
    }

    public void pauseVideo() {
        setFpsReduction(0);
    }

    /**
     * Returns whether the frame is taken under the current fps reduction.
     */
    protected synchronized boolean takeFrame(VideoFrame frame) {
        if (minRenderPeriodNs == Long.MAX_VALUE) {
            return false;
        }
        if (minRenderPeriodNs > 0) {
            // Pacing here follows the frames' capture timestamps, where WebRTC's renderer uses
            // System.nanoTime() at the moment each frame arrives.
            long now = frame.getTimestampNs();
            if (now < nextFrameTimeNs) {
                return false;
            }
            nextFrameTimeNs = now + minRenderPeriodNs;
        }
        return true;
    }

    /**
     * Hands the frame to each listener waiting for one, and removes those listeners.
     */
    protected void notifyFrameListeners(VideoFrame frame) {
        List<FrameListenerAndParams> due;
        synchronized (this) {
            if (frameListeners.isEmpty()) {
                return;
            }
            due = new ArrayList<FrameListenerAndParams>(frameListeners);
            frameListeners.clear();
        }
        for (FrameListenerAndParams params : due) {
            // Sizes come from the unrotated frame and the bitmap is never rotated, unlike WebRTC's
            // renderer, which uses the rotated size and draws the rotation in.
            int width = (int) (frame.getWidth() * params.scale);
            int height = (int) (frame.getHeight() * params.scale);
            if (width <= 0 || height <= 0) {
                params.listener.onFrame(null);
            } else {
                params.listener.onFrame(toBitmap(frame, width, height, mirror));
            }
        }
    }

    /**
     * Converts the I420 frame to ARGB, scaled to width x height by nearest sample.
     */
    private static Bitmap toBitmap(VideoFrame frame, int width, int height, boolean mirror) {
        int srcWidth = frame.getWidth();
        int srcHeight = frame.getHeight();
        byte[] i420 = frame.getI420();
        int ySize = srcWidth * srcHeight;
        int chromaWidth = (srcWidth + 1) / 2;
        int chromaSize = chromaWidth * ((srcHeight + 1) / 2);
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            int sy = y * srcHeight / height;
            for (int x = 0; x < width; x++) {
                int sx = (mirror ? width - 1 - x : x) * srcWidth / width;
                int c = (sy / 2) * chromaWidth + sx / 2;
                int luma = (i420[sy * srcWidth + sx] & 0xff) - 16;
                int u = (i420[ySize + c] & 0xff) - 128;
                int v = (i420[ySize + chromaSize + c] & 0xff) - 128;
                int r = clamp((298 * luma + 409 * v + 128) >> 8);
                int g = clamp((298 * luma - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * luma + 516 * u + 128) >> 8);
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
