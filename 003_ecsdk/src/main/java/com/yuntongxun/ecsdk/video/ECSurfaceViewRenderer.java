/*
 * Shows video in a SurfaceView through the WebRTC renderer base class, and keeps mirror, scale
 * type and overlay z-order in fields so they can be set before the view is attached. When attached
 * outside edit mode, the view gets an EglBaseProvider and calls setupRenderer, which initializes
 * with the shared EGL context and then applies those cached values again. When detached, it
 * releases the renderer and hands itself back to the provider. Renderer events pass through an
 * internal listener, which requests a new layout before forwarding each event to the caller's
 * optional listener.
 */
package com.yuntongxun.ecsdk.video;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.yuntongxun.ecsdk.EglBaseProvider;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.gl.IVideoRenderer;
import com.yuntongxun.ecsdk.core.media.VideoScaleType;

import org.webrtc.RendererCommon;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoFrame;
import org.webrtc._SurfaceViewRenderer;

public class ECSurfaceViewRenderer extends _SurfaceViewRenderer implements IVideoRenderer  {
    private static final String TAG = "ECDeviceSDK.SurfaceViewRenderer";

    /**
     * Each event first requests a relayout so the view can re-measure against the new frame size,
     * then forwards to the caller's listener, which may be null.
     */
    private final RendererCommon.RendererEvents internalEventListener = new RendererCommon.RendererEvents() {

        public void onFirstFrameRendered() {
            refreshRenderer();
            if (listener != null) {
                listener.onFirstFrameRendered();
            }
        }

        public void onFrameResolutionChanged(int frameWidth, int frameHeight, int rotation) {
            refreshRenderer();
            if (listener != null) {
                listener.onFrameResolutionChanged(frameWidth, frameHeight, rotation);
            }
        }
    };

    /**
     * Cached so a value set before attach survives until setupRenderer applies it again after
     * init.
     */
    private boolean mirror=false;

    private boolean overlaySurface = false;

    private VideoScaleType videoScaleType = VideoScaleType.ASPECT_FIT;

    private IVideoRenderer.Listener listener;

    private EglBaseProvider eglBaseProvider;

    public ECSurfaceViewRenderer(Context context) {
        super(context);
    }

    public ECSurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Edit mode is skipped so layout previews never touch the EGL provider or the renderer.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!this.isInEditMode()) {
            this.eglBaseProvider = EglBaseProvider.instance(this);
            this.setupRenderer();
        }
    }

    /**
     * Releases in the reverse of the attach order: first the renderer, then this view's hold on
     * the provider.
     */
    protected void onDetachedFromWindow() {
        super.release();
        this.eglBaseProvider.release(this);
        super.onDetachedFromWindow();
    }

    public boolean getMirror() {
        return mirror;
    }

    /**
     * Kept in the field as well as the base class, because setupRenderer reapplies the field on
     * every attach.
     */
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        super.setMirror(mirror);
        this.refreshRenderer();
    }

    public VideoScaleType getVideoScaleType() {
        return this.videoScaleType;
    }

    /**
     * A dimension of -1 (MATCH_PARENT) behaves like ASPECT_FILL, so this only logs a warning. For
     * example, width MATCH_PARENT and height 200 with ASPECT_FIT logs width=ASPECT_FILL,
     * height=ASPECT_FIT, and the requested type is still applied.
     */
    public void setVideoScalingType(VideoScaleType scalingType) {
        ThreadUtils.checkIsOnMainThread();
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams != null && (layoutParams.width == -1 || layoutParams.height == -1)) {
            VideoScaleType widthScalingType = layoutParams.width == -1 ? VideoScaleType.ASPECT_FILL : scalingType;
            VideoScaleType heightScalingType = layoutParams.height == -1 ? VideoScaleType.ASPECT_FILL : scalingType;
            ECLogger.w(TAG, String.format("Scale type may not be applied as expected because video view uses MATCH_PARENT. Scaling will be applied as follows: width=%s, height=%s", widthScalingType.name() , heightScalingType.name()));
        }

        this.videoScaleType = scalingType;
        this.setScalingType(VideoScaleType.convertToWebRtcScaleType(scalingType));
        this.requestLayout();
    }

    /**
     * Unlike the single-type overload, this does not update videoScaleType, so getVideoScaleType
     * and the reapply on attach keep the previous single type.
     */
    public void setVideoScalingType(VideoScaleType matchOrientationType, VideoScaleType mismatchOrientationType) {
        ThreadUtils.checkIsOnMainThread();
        this.setScalingType(VideoScaleType.convertToWebRtcScaleType(matchOrientationType), VideoScaleType.convertToWebRtcScaleType(mismatchOrientationType));
        this.requestLayout();
    }

    public void setListener(IVideoRenderer.Listener listener) {
        this.listener = listener;
    }

    public void onFrame(VideoFrame frame) {
        super.onFrame(frame);
    }

    /**
     * Stored so that setupRenderer applies the same z-order again after the next attach.
     */
    public void applyZOrder(boolean isOverlaySurface) {
        this.overlaySurface = isOverlaySurface;
        setZOrderMediaOverlay(isOverlaySurface);
    }

    /**
     * init must run first; the cached mirror, scaling and z-order are then pushed into the freshly
     * initialized renderer.
     */
    private void setupRenderer() {
        this.init(eglBaseProvider.getRootEglBase().getEglBaseContext(), this.internalEventListener);

        this.setMirror(this.mirror);
        this.setScalingType(VideoScaleType.convertToWebRtcScaleType(this.videoScaleType));
        this.setZOrderMediaOverlay(this.overlaySurface);
    }

    @Override
    public void resetNotifyFirstFrameRendered() {
        super.resetNotifyFirstFrameRendered();
    }

    private void refreshRenderer() {
        this.postOrRun(this::requestLayout);
    }

    /**
     * Renderer events may arrive off the main thread. Running inline on the main thread and
     * posting otherwise keeps requestLayout on the UI thread.
     */
    private void postOrRun(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            this.post(runnable);
        }

    }
}
