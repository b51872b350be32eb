/*
 * Renders video frames into a TextureView through its own SurfaceEglRenderer, which the
 * constructor creates and labels with the view's resource entry name for logging. Attaching
 * initializes that renderer with the provider's shared EGL context. The SurfaceTexture callbacks
 * create the EGL surface and release it, blocking the main thread until the release completes.
 * Resolution events record the rotation-corrected frame size, which onMeasure passes to
 * VideoLayoutMeasure and updateSurfaceSize fits to the layout aspect ratio. Touch handling and
 * saved instance state are delegated to a ZoomableViewHelper.
 */
package com.yuntongxun.ecsdk.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.ViewGroup;

import com.yuntongxun.ecsdk.EglBaseProvider;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.gl.EglBase;
import com.yuntongxun.ecsdk.core.gl.EglRenderer;
import com.yuntongxun.ecsdk.core.gl.GlRectDrawer;
import com.yuntongxun.ecsdk.core.gl.IVideoRenderer;
import com.yuntongxun.ecsdk.core.gl.SurfaceEglRenderer;
import com.yuntongxun.ecsdk.core.media.VideoScaleType;

import java.util.concurrent.CountDownLatch;

import org.webrtc.Logging;
import org.webrtc.RendererCommon;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoFrame;

public class ECTextureViewRenderer extends TextureView implements TextureView.SurfaceTextureListener, IVideoRenderer {
    private static final String TAG = "ECDeviceSDK.TextureViewRenderer";

    // Cached resource name.
    private final String resourceName;

    /**
     * Holds the scaling type or types and turns measure specs plus the rotated frame size into the
     * measured view size.
     */
    private final RendererCommon.VideoLayoutMeasure videoLayoutMeasure = new RendererCommon.VideoLayoutMeasure();
    /**
     * Created once per view in the constructor and shared by every rendering, listener and surface
     * call below.
     */
    private final SurfaceEglRenderer eglRenderer;

    private VideoScaleType videoScaleType = VideoScaleType.ASPECT_FIT;

    private IVideoRenderer.Listener listener;

    /**
     * Forwards both events to the caller's optional listener and also updates the frame size this
     * view measures against.
     */
    private RendererCommon.RendererEvents rendererEvents = new RendererCommon.RendererEvents() {

        public void onFirstFrameRendered() {
            if (listener != null) {
                listener.onFirstFrameRendered();
            }
        }

        public void onFrameResolutionChanged(final int videoWidth, final int videoHeight, final int rotation) {
            if (listener != null) {
                listener.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
            }
            // For 90 or 270 degrees the sides are swapped. For example, a 640x480 frame at
            // rotation 90 is stored as 480x640.
            final int rotatedWidth = (rotation == 0 || rotation == 180) ? videoWidth : videoHeight;
            final int rotatedHeight = (rotation == 0 || rotation == 180) ? videoHeight : videoWidth;
            // The fields are read by main-thread-only code in onMeasure and updateSurfaceSize, so
            // the write and the relayout run on the main thread.
            ECTextureViewRenderer.this.postOrRun(() -> {
                ECTextureViewRenderer.this.rotatedFrameWidth = rotatedWidth;
                ECTextureViewRenderer.this.rotatedFrameHeight = rotatedHeight;
                ECTextureViewRenderer.this.updateSurfaceSize();
                ECTextureViewRenderer.this.requestLayout();
            });
        }
    };

    private EglBaseProvider eglBaseProvider;
    /**
     * Frame size after rotation. It stays 0 until the first resolution event, and init resets it
     * to 0.
     */
    private int rotatedFrameHeight;
    private int rotatedFrameWidth;
    private boolean mirror;
    /**
     * Surface size last computed by updateSurfaceSize, or seeded from the texture when it becomes
     * available; 0 when it cannot be computed.
     */
    private int surfaceHeight;
    private int surfaceWidth;
    private ZoomableViewHelper mZoomableHelper;

    public ECTextureViewRenderer(final Context context) {
        super(context);
        // Runs before any renderer exists. For a view without an id, the resource lookup throws
        // and the name becomes empty.
        this.resourceName = this.getResourceName();
        this.eglRenderer = new SurfaceEglRenderer(this.resourceName);
        this.setSurfaceTextureListener(this);
        this.initZoomableHelper(context, null);
    }

    public ECTextureViewRenderer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.resourceName = this.getResourceName();
        this.eglRenderer = new SurfaceEglRenderer(this.resourceName);
        this.setSurfaceTextureListener(this);
        this.initZoomableHelper(context, attrs);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Edit mode is skipped so layout previews never create EGL state.
        if (!this.isInEditMode()) {
            this.eglBaseProvider = EglBaseProvider.instance(this);
            this.init(eglBaseProvider.getRootEglBase().getEglBaseContext(), this.rendererEvents);
        }
    }

    /**
     * Releases the renderer before handing this view back to the provider, the reverse of the
     * attach order.
     */
    protected void onDetachedFromWindow() {
        this.eglRenderer.release();
        this.eglBaseProvider.release(this);
        super.onDetachedFromWindow();
    }

    private void initZoomableHelper(Context context, AttributeSet attributeSet) {
        this.mZoomableHelper = new ZoomableViewHelper(context, this);
        this.mZoomableHelper.initView(attributeSet);
    }

    /**
     * 设置是否支持打补丁功能
     */
    public void setPatchOnZoomEnabled(boolean isCloudImageProcessEnabled) {
        this.mZoomableHelper.setPatchOnZoomEnabled(isCloudImageProcessEnabled);
    }

    /**
     * Touch handling relies entirely on the helper. TextureView's own handling is never called, so
     * the helper's return value decides whether the event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.mZoomableHelper.onTouchEvent(event);
    }

    /**
     * The helper wraps the superclass state, so restore hands the whole parcel to the helper
     * first.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState= super.onSaveInstanceState();
        return this.mZoomableHelper.onSaveInstanceState(superState);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The helper sees the state before the superclass does. Any exception the superclass
        // throws while restoring is ignored.
        this.mZoomableHelper.onRestoreInstanceState(state);
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {

        }
    }

    public boolean getMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        // Returns early when the value is unchanged, so the renderer is only told about real
        // changes.
        if (this.mirror == mirror) {
            return;
        }
        this.mirror = mirror;
        if (this.eglRenderer != null) {
            this.eglRenderer.setMirror(mirror);
        }
    }

    public VideoScaleType getVideoScaleType() {
        return this.videoScaleType;
    }

    /**
     * Specify the scaling type to use when displaying the video frames.
     *
     * @param videoScaleType The scaling type.
     */
    public void setVideoScalingType(VideoScaleType videoScaleType) {
        // A dimension of -1 (MATCH_PARENT) behaves like ASPECT_FILL, so this only logs a warning.
        // The new type takes effect through the requestLayout that follows and the onMeasure it
        // triggers.
        ThreadUtils.checkIsOnMainThread();
        final ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams != null && (layoutParams.width == -1 || layoutParams.height == -1)) {
            VideoScaleType widthScalingType = (layoutParams.width == -1) ? VideoScaleType.ASPECT_FILL
                    : videoScaleType;
            VideoScaleType heightScalingType = (layoutParams.height == -1) ? VideoScaleType.ASPECT_FILL
                    : videoScaleType;
            ECLogger.w(TAG, String.format(
                    "Scale type may not be applied as expected because video view uses MATCH_PARENT. Scaling "
                            + "will be applied as follows: width=%s, height=%s",
                    widthScalingType.name(), heightScalingType.name()));
        }
        this.videoLayoutMeasure.setScalingType(VideoScaleType.convertToWebRtcScaleType(videoScaleType));
        this.videoScaleType = videoScaleType;
        this.requestLayout();
    }

    /**
     * Picks the scaling type by whether the frame and view orientation match. It leaves
     * videoScaleType unchanged, so getVideoScaleType keeps reporting the last single type.
     */
    public void setVideoScalingType(VideoScaleType matchOrientationType, VideoScaleType mismatchOrientationType) {
        ThreadUtils.checkIsOnMainThread();
        this.videoLayoutMeasure.setScalingType(
                VideoScaleType.convertToWebRtcScaleType(matchOrientationType),
                VideoScaleType.convertToWebRtcScaleType(mismatchOrientationType));
        this.requestLayout();
    }

    public void setListener(IVideoRenderer.Listener listener) {
        this.listener = listener;
    }

    /**
     * Initialize this class with the plain EGL config and a default drawer, sharing resources
     * with |sharedContext|.
     */
    private void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        // Uses the plain EGL config and a rectangle drawer as defaults.
        this.init(sharedContext, rendererEvents, EglBase.CONFIG_PLAIN, new GlRectDrawer());
    }

    /**
     * Initialize this class, sharing resources with |sharedContext|. The custom |drawer| will be used
     * for drawing frames on the EGLSurface.
     */
    private void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        ThreadUtils.checkIsOnMainThread();
        // Until the next resolution event, onMeasure measures against a 0x0 frame and
        // updateSurfaceSize reports a 0x0 surface.
        this.rotatedFrameWidth = 0;
        this.rotatedFrameHeight = 0;
        this.eglRenderer.init(sharedContext, rendererEvents, configAttributes, drawer);
    }

    /**
     * Releases the renderer.
     */
    public void release() {
        ECLogger.d(TAG, "release");
        this.eglRenderer.release();
    }

    /**
     * Register a callback to be invoked when a new video frame has been received.
     *
     * @param listener- The callback to be invoked.
     * @param scale    - The scale of the Bitmap passed to the callback.
     * @param drawer   - Custom drawer to use for this frame listener.
     **/
    public void addFrameListener(EglRenderer.FrameListener listener, float scale, RendererCommon.GlDrawer drawer) {
        // The bitmap delivered to the listener is scaled by the given factor and drawn with the
        // given drawer.
        if (this.eglRenderer != null) {
            this.eglRenderer.addFrameListener(listener, scale, drawer);
        }
    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        if (this.eglRenderer != null) {
            this.eglRenderer.addFrameListener(listener, scale);
        }
    }

    public void removeFrameListener(EglRenderer.FrameListener listener) {
        if (this.eglRenderer != null) {
            this.eglRenderer.removeFrameListener(listener);
        }
    }

    /**
     * Reduces the rendering frame rate.
     *
     * @param maxFps: Max fps to render.
     */
    public void setFpsReduction(float maxFps) {
        // Caps the rendering rate at maxFps until disableFpsReduction is called.
        if (this.eglRenderer != null) {
            this.eglRenderer.setFpsReduction(maxFps);
        }
    }

    /**
     * Disables frame rate reduction.
     */
    public void disableFpsReduction() {
        if (this.eglRenderer != null) {
            this.eglRenderer.disableFpsReduction();
        }
    }

    /**
     * Pause the video stream.
     */
    public void pauseVideo() {
        if (this.eglRenderer != null) {
            this.eglRenderer.pauseVideo();
        }
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        if (this.eglRenderer == null) {
            ECLogger.e(TAG, "onFrame fail ,eglRenderer nil");
            return;
        }
        // Every frame goes straight to the EGL renderer; this view does no per-frame work of its
        // own.
        this.eglRenderer.onFrame(videoFrame);
    }

    protected void onMeasure(int widthSpec, int heightSpec) {
        ThreadUtils.checkIsOnMainThread();
        // Uses the rotated frame size, so a portrait-rotated landscape frame is measured as
        // portrait.
        Point size =
                this.videoLayoutMeasure.measure(widthSpec, heightSpec, this.rotatedFrameWidth, this.rotatedFrameHeight);
        this.setMeasuredDimension(size.x, size.y);
        logD("onMeasure(). New size: " + size.x + "x" + size.y);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ThreadUtils.checkIsOnMainThread();
        if (this.eglRenderer != null) {
            // Passes the width-to-height ratio of the new bounds to the renderer. For example,
            // bounds of 1080x1920 give 0.5625.
            this.eglRenderer.setLayoutAspectRatio((right - left) / (float) (bottom - top));
        }

        this.updateSurfaceSize();
    }

    // Fits the rotated frame into the layout aspect ratio, capped at the view size.
    private void updateSurfaceSize() {
        ThreadUtils.checkIsOnMainThread();
        if (this.rotatedFrameWidth != 0 && this.rotatedFrameHeight != 0 && this.getWidth() != 0 && this.getHeight() != 0) {
            float layoutAspectRatio = this.getWidth() / (float) this.getHeight();
            float frameAspectRatio = this.rotatedFrameWidth / (float) this.rotatedFrameHeight;
            int drawnFrameWidth;
            int drawnFrameHeight;
            if (frameAspectRatio > layoutAspectRatio) {
                drawnFrameWidth = (int) (this.rotatedFrameHeight * layoutAspectRatio);
                drawnFrameHeight = this.rotatedFrameHeight;
            } else {
                drawnFrameWidth = this.rotatedFrameWidth;
                drawnFrameHeight = (int) (this.rotatedFrameWidth / layoutAspectRatio);
            }

            // Caps the result so the requested surface never exceeds the view's own size in either
            // direction.
            drawnFrameWidth = Math.min(this.getWidth(), drawnFrameWidth);
            drawnFrameHeight = Math.min(this.getHeight(), drawnFrameHeight);
            this.logD("updateSurfaceSize. Layout size: " + this.getWidth() + "x" + this.getHeight() + ", frame size: " + this.rotatedFrameWidth + "x" + this.rotatedFrameHeight + ", requested surface size: " + drawnFrameWidth + "x" + drawnFrameHeight + ", old surface size: " + this.surfaceWidth + "x" + this.surfaceHeight);
            if (drawnFrameWidth != this.surfaceWidth || drawnFrameHeight != this.surfaceHeight) {
                this.surfaceWidth = drawnFrameWidth;
                this.surfaceHeight = drawnFrameHeight;
            }
        } else {
            // Resets to 0x0 while the frame size or the view size is still unknown.
            this.surfaceHeight = this.surfaceWidth = 0;
        }
    }

    // SurfaceTextureListener interface methods
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The texture's size is stored first, then recomputed. If no frame size is known yet,
        // updateSurfaceSize resets it to 0x0.
        this.logD("onSurfaceTextureAvailable: " + surface + " size: " + width + "x" + height);
        ThreadUtils.checkIsOnMainThread();
        this.eglRenderer.createEglSurface(surface);
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        this.updateSurfaceSize();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Only logs; size changes reach the renderer through onLayout instead.
        this.logD("onSurfaceTextureSizeChanged: " + surface + " size: " + width + "x" + height);
        ThreadUtils.checkIsOnMainThread();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        this.logD("onSurfaceTextureDestroyed: " + surface);
        ThreadUtils.checkIsOnMainThread();
        // Blocks the main thread, ignoring interrupts, until the renderer reports its EGL surface
        // released. Returning true lets TextureView release the SurfaceTexture itself.
        final CountDownLatch completionLatch = new CountDownLatch(1);
        this.eglRenderer.releaseEglSurface(completionLatch::countDown);
        ThreadUtils.awaitUninterruptibly(completionLatch);
        return true;
    }

    /**
     * Uses the id's entry name as a log prefix; if the lookup fails, the prefix is empty.
     */
    private String getResourceName() {
        try {
            return this.getResources().getResourceEntryName(this.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public void clearImage() {
        this.eglRenderer.clearImage();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        ThreadUtils.checkIsOnMainThread();
        ECLogger.v(TAG, "onSurfaceTextureUpdated");
    }

    /**
     * Lets the first-frame event fire again for the next frame rendered.
     */
    public void resetNotifyFirstFrameRendered() {
        if (this.eglRenderer != null) {
            this.eglRenderer.resetNotifyFirstFrameRendered();
        }
    }

    /**
     * Runs inline on the main thread, otherwise posts to the view's queue so main-thread-only code
     * is never called from a renderer thread.
     */
    private void postOrRun(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            this.post(runnable);
        }

    }

    /**
     * Every debug line carries the resource name as a prefix, so output from several renderers can
     * be told apart.
     */
    private void logD(String string) {
        Logging.d(TAG, this.resourceName + string);
    }
}
