/*
 * Draws video bitmaps for one user onto an Android SurfaceView's canvas and reports where the
 * picture lands. setSurfaceView must come first: it takes the view's holder and measures the
 * surface through surfaceCreated. It then registers this object for holder events and builds the
 * paints. Each surface creation or size change rebuilds dstRect from the surface size and the
 * scale factors from SetCoordinates, then notifies both callbacks. surfaceDestroyed hands null to
 * the holder callback. onDrawBitmap locks the canvas, scales the bitmap evenly and posts it.
 * delete drops the holder and callbacks, so later draws return at once.
 */
package com.yuntongxun.ecsdk.core.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yuntongxun.ecsdk.Logger;
import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * 基于 SurfaceHolder 画布的渲染类
 */
public class SurfaceRenderer extends IRender implements SurfaceHolder.Callback {
    private static final String TAG = ECLogger.getLogger(SurfaceRenderer.class);

    /** 成员变量 */

    private String mRenderUser;

    /**
     * Set by setSurfaceView and swapped for the system's holder in surfaceChanged; while null,
     * surfaceCreated and onDrawBitmap do nothing.
     */
    private SurfaceHolder mSurfaceHolder;

    /**
     * Gets the user id and dstRect after each recalculation; the same dstRect object is passed
     * every time and is changed in place later.
     */
    public interface OnViewHolderListener {
        void changeDestRect(String user , Rect rect);
    }

    private OnSurfaceHolderChangedCallback mOnSurfaceHolderChangedCallback;

    private OnViewHolderListener mCallback;


    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    /**
     * Multipliers of the surface height and width used for dstRect; 1 means the full surface size.
     */
    private float dstBottomScale = 1;
    private float dstRightScale = 1;

    Paint mPaint;
    Paint mPaint2;
    Paint mPaint3;
    /**
     * Stroke width given to mPaint2 in initOpenGlView.
     */
    int mStrokeWidth = 4;

    public SurfaceRenderer(String user, OnViewHolderListener callback) {
        mRenderUser = user;
        mCallback = callback;
    }

    /**
     * A null view or holder leaves all existing state untouched.
     */
    public void setSurfaceView(SurfaceView view, OnSurfaceHolderChangedCallback callback) {

        Logger.w(TAG, "setSurfaceview");

        if (view == null) {
            ECLogger.w(TAG, "Remote SurfaceView is null...");
            return;
        }

        mSurfaceHolder = view.getHolder();
        if (mSurfaceHolder == null) {
            ECLogger.w(TAG, "Remote SurfaceHolder is null...");
            return;
        }

        mOnSurfaceHolderChangedCallback = callback;

        ECLogger.w(TAG, "Remote SurfaceView init...");
        // 被调用，进行初始化
        this.surfaceCreated(mSurfaceHolder);

        initOpenGlView();
    }

    private void initOpenGlView() {

        Logger.w(TAG, "initopenglview called");

        // Registering here lets later surfaceChanged and surfaceDestroyed events reach this
        // renderer.
        mSurfaceHolder.addCallback(this);

        mPaint = new Paint();

        mPaint.setColor(Color.BLACK);
        mPaint.setFilterBitmap(false);


        mPaint2 = new Paint();

        mPaint2.setColor(Color.WHITE);
        mPaint2.setStyle(Paint.Style.STROKE);
        mPaint2.setStrokeWidth(mStrokeWidth);

        mPaint3 = new Paint();
        mPaint3.setColor(Color.WHITE);
        mPaint3.setAntiAlias(true);
    }

    /**
     * dstRect.left and top are never set in this class, so they stay 0; e.g. w=1080, h=1920 with
     * scales 0.5 and 0.25 gives right=540, bottom=480.
     */
    private void changeDestRect(int w, int h) {

        Logger.w(TAG, "changedestrect called");

        dstRect.right = (int) (dstRect.left + w * dstRightScale);
        dstRect.bottom = (int) (dstRect.top + h * dstBottomScale);
        if (mCallback != null) {
            mCallback.changeDestRect(mRenderUser, dstRect);
        }

        if (mOnSurfaceHolderChangedCallback != null) {
            mOnSurfaceHolderChangedCallback.onSurfaceHolderChanged(mSurfaceHolder);
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {

        ECLogger.d(TAG, "SurfaceRender::surfaceCreated");

        if (mSurfaceHolder == null) {
            return;
        }

        // The canvas is locked only so the frame can be read; if the surface isn't ready the lock
        // yields null and nothing is measured.
        Canvas canvas = mSurfaceHolder.lockCanvas();
        if (canvas != null) {

            Rect dst = mSurfaceHolder.getSurfaceFrame();
            if (dst != null) {

                changeDestRect(
                        (dst.right - dst.left),
                        (dst.bottom - dst.top));
                ECLogger.d(TAG, "SurfaceRender::surfaceCreated dst.left:" + dst.left +
                        " dst.top:" + dst.top + " dst.right:" + dst.right + " dst.bottom:" + dst.bottom +
                        " srcRect.left:" + srcRect.left + " srcRect.top:" + srcRect.top + " srcRect.right:" + srcRect.right + " srcRect.bottom:" + srcRect.bottom +
                        " dstRect.left:" + dstRect.left + " dstRect.top:" + dstRect.top + " dstRect.right:" + dstRect.right + " dstRect.bottom:" + dstRect.bottom);
            }

            // Every successful lock must be released; this posts the canvas unchanged.
            mSurfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 被调用，进行初始化
        ECLogger.d(TAG, "mSurfaceChange format %d , width %d , height %d", format, width, height);
        try {
            if (mSurfaceHolder != null) {
                // Removing from the old holder before adding to the new one keeps this object from
                // being registered twice on the same holder.
                mSurfaceHolder.removeCallback(this);
            }

            mSurfaceHolder = holder;
            mSurfaceHolder.addCallback(this);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on surfaceChanged");
        }

        // Runs even if the holder swap threw, using the sizes the system reported.
        changeDestRect(width, height);
    }

    /**
     * {@inheritDoc}
     */
    public void surfaceDestroyed(SurfaceHolder holder) {

        Logger.w(TAG, "Surfaceview destoryed called");

        ECLogger.d(TAG, "SurfaceRenderer::surfaceDestroyed");
        if (mOnSurfaceHolderChangedCallback != null) {
            mOnSurfaceHolderChangedCallback.onSurfaceHolderChanged(null);
        }
    }

    /**
     * Only right and bottom are kept, as multipliers of surface width and height; left and top are
     * only logged.
     */
    public void SetCoordinates(float left, float top, float right, float bottom) {

        Logger.w(TAG, "setcoordinates called");

        ECLogger.d(TAG, "SetCoordinates " + left + "," + top + ":" + right + "," + bottom);

        dstRightScale = right;
        dstBottomScale = bottom;
    }


    public void onDrawBitmap(Bitmap bitmap, Rect rect) {

        Logger.w(TAG, "ondrawbitmap called");

        try {

            if (mSurfaceHolder == null) {
                ECLogger.e(TAG, "mSurfaceHolder null !");
                return;
            }

            if (bitmap == null || bitmap.isRecycled()) {
                ECLogger.e(TAG, "onDrawBitmap, bitmap null or isRecycled!");
                return;
            }

            srcRect = rect;

            Canvas canvas = mSurfaceHolder.lockCanvas(null);
            if (canvas != null) {

                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();

                Matrix matrix = new Matrix();
                // Example: canvas 1080x1920 with a 640x480 bitmap gives 1.6875 and 4.0; the width
                // test fails, so scale is 4.0.
                float scaleWidht = ((float) canvas.getWidth() / bitmapWidth);
                float scaleHeight = ((float) canvas.getHeight() / bitmapHeight);

                float scale;
                // Width scaling is chosen only for a portrait bitmap whose width ratio is larger.
                // Otherwise height decides. The bitmap is drawn from the canvas origin with no
                // offset, so it may run past an edge.
                if (scaleWidht > scaleHeight && bitmapWidth < bitmapHeight) {
                    scale = scaleWidht;
                } else {
                    scale = scaleHeight;
                }

                matrix.postScale(scale, scale);
                try {
                    canvas.drawBitmap(bitmap, matrix, mPaint);
                } finally {
                    // The finally block releases the canvas even when drawBitmap throws.
                    mSurfaceHolder.unlockCanvasAndPost(canvas);
                }
            } else {
                ECLogger.w(TAG, "canvas is null...");
            }
        }catch (Exception e){
            // 绘制失败时忽略
        }

    }

    /**
     * 释放资源
     */
    @Override
    public void delete() {

        Logger.w(TAG, "delete called");
        // After this, onDrawBitmap returns early; the holder still holds this object as its
        // callback.
        mOnSurfaceHolderChangedCallback = null;
        mSurfaceHolder = null;
        mCallback = null;
    }
}
