// Stand-in for org.webrtc._SurfaceViewRenderer, the vendor's fork of WebRTC's SurfaceViewRenderer
// (served only inside the vendor's WebRTC build, an Android AAR with native libraries). Compile-time
// replacement written from ECSurfaceViewRenderer, its one subclass: it keeps mirror and scaling for
// measuring, and reports the first frame and each change of frame size to the events given to init.
// It draws nothing: drawing is EGL work of the native build.
package org.webrtc;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.yuntongxun.ecsdk.core.gl.EglBase;

public class _SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private final RendererCommon.VideoLayoutMeasure videoLayoutMeasure = new RendererCommon.VideoLayoutMeasure();
    private RendererCommon.RendererEvents rendererEvents;
    private EglBase.Context sharedContext;
    private boolean mirror;
    private boolean isFirstFrameRendered;
    private int rotatedFrameWidth;
    private int rotatedFrameHeight;
    private int frameRotation;

    public _SurfaceViewRenderer(Context context) {
        super(context);
    }

    public _SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.sharedContext = sharedContext;
        this.rendererEvents = rendererEvents;
        this.rotatedFrameWidth = 0;
        this.rotatedFrameHeight = 0;
        this.frameRotation = 0;
        this.isFirstFrameRendered = false;
    }

    /**
     * After release no events are reported until init is called again.
     */
    public synchronized void release() {
        this.sharedContext = null;
        this.rendererEvents = null;
    }

    public void setMirror(boolean mirror) {
        // The flag is only stored and nothing reads it, whereas WebRTC's SurfaceViewRenderer
        // mirrors the drawn picture horizontally.
        this.mirror = mirror;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        videoLayoutMeasure.setScalingType(scalingType);
        requestLayout();
    }

    public void setScalingType(RendererCommon.ScalingType matchOrientation, RendererCommon.ScalingType mismatchOrientation) {
        videoLayoutMeasure.setScalingType(matchOrientation, mismatchOrientation);
        requestLayout();
    }

    public synchronized void resetNotifyFirstFrameRendered() {
        isFirstFrameRendered = false;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        RendererCommon.RendererEvents events;
        boolean first;
        boolean resized;
        int width;
        int height;
        int rotation = frame.getRotation();
        synchronized (this) {
            if (sharedContext == null) {
                return;
            }
            events = rendererEvents;
            boolean swap = rotation % 180 != 0;
            width = swap ? frame.getHeight() : frame.getWidth();
            height = swap ? frame.getWidth() : frame.getHeight();
            first = !isFirstFrameRendered;
            isFirstFrameRendered = true;
            resized = width != rotatedFrameWidth || height != rotatedFrameHeight || rotation != frameRotation;
            rotatedFrameWidth = width;
            rotatedFrameHeight = height;
            frameRotation = rotation;
        }
        if (events == null) {
            return;
        }
        if (first) {
            events.onFirstFrameRendered();
        }
        // A change of size is only reported and no new layout is requested, unlike WebRTC's
        // SurfaceViewRenderer, which requests one so that onMeasure sees the new frame size.
        if (resized) {
            events.onFrameResolutionChanged(frame.getWidth(), frame.getHeight(), rotation);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        Point size;
        synchronized (this) {
            size = videoLayoutMeasure.measure(widthSpec, heightSpec, rotatedFrameWidth, rotatedFrameHeight);
        }
        setMeasuredDimension(size.x, size.y);
    }
}
