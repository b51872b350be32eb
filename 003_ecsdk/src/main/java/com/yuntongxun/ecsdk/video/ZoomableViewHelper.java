/*
 * Turns touch events on a TextureView into a scale and a translation applied through the view's
 * transform matrix. A scale detector zooms about the fingers' focus point, and a gesture detector
 * pans while zoomed in and resets on double tap. Every change ends in applyTransform, which clamps
 * the offsets and sets the matrix. The owning view must call initView before onTouchEvent, because
 * the detectors are null until then.
 */
package com.yuntongxun.ecsdk.video;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;

/**
 * 视频视图的手势缩放: 双指缩放 (1 到 4 倍), 放大后单指拖动, 双击还原. 缩放通过 TextureView 的
 * 变换矩阵实现, 画面始终铺满视图. 缩放状态随视图状态保存和恢复.
 */
public class ZoomableViewHelper {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Context mContext;
    private final TextureView mView;
    private final Matrix mMatrix = new Matrix();

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    private float mScale = MIN_SCALE;
    /**
     * These are the content's offsets in view pixels; applyTransform keeps each one between the
     * view size minus the scaled size, and 0.
     */
    private float mTransX;
    private float mTransY;

    /** 是否支持放大时打补丁 (云端图像处理) */
    private boolean mPatchOnZoomEnabled;

    public ZoomableViewHelper(Context context, TextureView view) {
        this.mContext = context;
        this.mView = view;
    }

    /**
     * 创建手势识别器. 视图构造时调用.
     */
    public void initView(AttributeSet attributeSet) {
        mScaleDetector = new ScaleGestureDetector(mContext, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at scale 3, a pinch factor of 2 would give 6, which is clamped to
                // MAX_SCALE 4.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                // Keeps the content point under the fingers in place while the scale changes.
                float ratio = newScale / mScale;
                // Example: going from scale 1 to 2 with focus x 100 and transX 0 gives 100 - 100 *
                // 2 = -100, so the content point that was at x 100 is still at x 100.
                mTransX = detector.getFocusX() - (detector.getFocusX() - mTransX) * ratio;
                mTransY = detector.getFocusY() - (detector.getFocusY() - mTransY) * ratio;
                mScale = newScale;
                applyTransform();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes onTouchEvent report the down event as consumed, which the
                // view can pass on so that it keeps getting the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At the base scale the content exactly fills the view, so there is nothing to pan
                // and the scroll is left unconsumed.
                if (mScale <= MIN_SCALE) {
                    return false;
                }
                // distanceX is the last position minus the new one, so subtracting it moves the
                // content with the finger.
                mTransX -= distanceX;
                mTransY -= distanceY;
                applyTransform();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mScale = MIN_SCALE;
                mTransX = 0;
                mTransY = 0;
                applyTransform();
                return true;
            }
        });
    }

    /**
     * 设置是否支持打补丁功能
     */
    public void setPatchOnZoomEnabled(boolean enabled) {
        this.mPatchOnZoomEnabled = enabled;
    }

    /**
     * @return 事件是否被缩放或拖动手势消费
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mScaleDetector.onTouchEvent(event);
        // While two fingers scale, the scroll and double-tap gestures are not fed.
        if (!mScaleDetector.isInProgress()) {
            // handled is placed second so that the gesture detector always sees the event, even
            // when the scale detector has already consumed it.
            handled = mGestureDetector.onTouchEvent(event) || handled;
        }
        return handled;
    }

    /**
     * 把缩放状态包在视图状态外面保存.
     */
    public Parcelable onSaveInstanceState(Parcelable superState) {
        SavedState state = new SavedState(superState);
        state.scale = mScale;
        state.transX = mTransX;
        state.transY = mTransY;
        return state;
    }

    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            return;
        }
        SavedState savedState = (SavedState) state;
        // applyTransform clamps the restored offsets again against the current view size. If the
        // view has not been laid out yet, width and height are 0, so both offsets become 0.
        mScale = savedState.scale;
        mTransX = savedState.transX;
        mTransY = savedState.transY;
        applyTransform();
    }

    /**
     * Clamps the translation so the scaled content still covers the whole view, then sets the
     * matrix on the view.
     */
    private void applyTransform() {
        int width = mView.getWidth();
        int height = mView.getHeight();
        // Example: a width of 400 at scale 2 allows transX from -400 to 0, so -500 becomes -400
        // and 50 becomes 0, and no gap opens at either edge.
        mTransX = Math.min(0, Math.max(width - width * mScale, mTransX));
        mTransY = Math.min(0, Math.max(height - height * mScale, mTransY));
        // setScale resets the matrix first, and the translation is applied after the scale, so the
        // offsets act in view pixels rather than in scaled ones.
        mMatrix.setScale(mScale, mScale);
        mMatrix.postTranslate(mTransX, mTransY);
        mView.setTransform(mMatrix);
    }

    static class SavedState extends View.BaseSavedState {

        float scale;
        float transX;
        float transY;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the three values after the base state, in the order writeToParcel writes them.
         */
        SavedState(Parcel in) {
            super(in);
            scale = in.readFloat();
            transX = in.readFloat();
            transY = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(scale);
            out.writeFloat(transX);
            out.writeFloat(transY);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
