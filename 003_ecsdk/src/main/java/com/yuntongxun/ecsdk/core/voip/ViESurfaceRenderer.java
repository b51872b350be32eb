/*
 * Draws one capture user's video frames through the call service stub. The constructor registers
 * the renderer under that user and asks the stub to set up a surface. CreateByteBuffer then sizes
 * an RGB_565 bitmap and a matching direct buffer. Each DrawByteBuffer copies the buffer into the
 * bitmap and hands it to the stub. A change of frame size replaces both the bitmap and the buffer.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.yuntongxun.ecsdk.Logger;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.service.VoIPServiceStub;

import java.nio.ByteBuffer;

public class ViESurfaceRenderer {

    private static final String TAG = ECLogger.getLogger(ViESurfaceRenderer.class);
    private VoIPServiceStub mServiceStub;
    /**
     * Bitmap and byteBuffer are always replaced together, so a non-null buffer means a bitmap of
     * the same size exists.
     */
    private Bitmap bitmap = null;
    private ByteBuffer byteBuffer = null;
    private String  mCaptureUser = null;
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private int mLastWidth = 0;
    private int mLastHeight = 0;

    public ViESurfaceRenderer(String capturer) {
        ECLogger.w(TAG, "viesurfacerender init called");
        mCaptureUser = capturer;
        if (mCaptureUser == null) {
            ECLogger.e(TAG, "Remote SurfaceView is null...");
            // With no user the stub is never fetched, so every later call to the stub is skipped.
            return ;
        }

        ECLogger.d(TAG, "init Render for %s ", mCaptureUser);
        YuntxPushCore.setSurfaceRenderer(mCaptureUser, this);
        mServiceStub = YuntxPushCore.getCallServiceStub();
        if (mServiceStub != null) {
            mServiceStub.onInitSurfaceView(mCaptureUser);
        }
    }

    public void changeDestRect(Rect dstRect) {
        // The Rect is kept by reference, so a later bitmap creation writes its bottom and right
        // into the caller's object.
        this.dstRect = dstRect;
    }

    private Bitmap CreateBitmap(int width, int height) {
        Logger.w(TAG, "createbitmap  called");
        ECLogger.d(TAG, "CreateByteBitmap " + width + ":" + height +" ,  " + mCaptureUser);
        // Only the first bitmap creation raises the calling thread to display priority; a failure
        // there is logged and ignored.
        if (bitmap == null) {
            try {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
            }catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get Exception on setThreadPriority");
            }
        }

        bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.bottom = height;
        srcRect.right = width;

        // Only bottom and right are reset, so left and top offsets set earlier in dstRect stay.
        dstRect.bottom = height;
        dstRect.right = width;
        return bitmap;
    }

    private ByteBuffer CreateByteBuffer(int width, int height) {
        Logger.w(TAG, "createbytebuffer  called");
        ECLogger.d(TAG, "voip: CreateByteBuffer " + width + ":" + height +" ,  " + mCaptureUser) ;
        // A new bitmap and buffer are made only when none exist or the size differs from the last
        // call; e.g. 640x480 gives 640*480*2 = 614400 bytes, two per RGB_565 pixel.
        if (bitmap == null || isChange(width, height)) {
            bitmap = CreateBitmap(width, height);
            byteBuffer = ByteBuffer.allocateDirect(width * height * 2);
        }
        mLastWidth = width;
        mLastHeight = height;
        return byteBuffer;
    }

    private void SetCoordinates(float left, float top, float right, float bottom) {
        Logger.w(TAG, "setcoordinates  called");
        ECLogger.d(TAG, "voip: SetCoordinates " + left + "," + top + ":" + right + "," + bottom +" ,  "+mCaptureUser) ;
        if (mServiceStub != null) {
            mServiceStub.setCoordinates(mCaptureUser, left, top, right, bottom);
        }
    }

    private void DrawByteBuffer() {
        Logger.w(TAG, "drawbytebuffer called");
        if (byteBuffer == null) {
            return;
        }

        // copyPixelsFromBuffer reads from the buffer's position and advances it, so rewinding
        // starts each frame at the first pixel.
        byteBuffer.rewind();
        bitmap.copyPixelsFromBuffer(byteBuffer);
        DrawBitmap();
    }

    private void DrawBitmap() {
        Logger.w(TAG, "drawbitmap called");
        if (mServiceStub != null) {
            // The stub gets the full-frame source rectangle, not dstRect.
            mServiceStub.onDrawBitmap(mCaptureUser, bitmap, srcRect);
        }
    }

    public void deleteRender() {
        Logger.w(TAG, "deleterender  called");
        if (mServiceStub != null) {
            mServiceStub.deleteRender(mCaptureUser);
        }
    }

    private boolean isChange(int width, int height) {
        Logger.w(TAG, "ischange called");
        // Zero last sizes mean no size has been recorded yet, which counts as a change, as does
        // any differing width or height.
        if (mLastWidth > 0 && mLastHeight > 0) {
            if (mLastWidth == width && mLastHeight == height) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
