/*
 * Passes compressed screen data to native code and reports a fixed screen size. transfData
 * decompresses each incoming segment and hands it, with its orientation and total length, to the
 * native ProvideScreeData together with the stored object and captureContext. A main-thread
 * Handler can draw a View into a bitmap when sent message 100.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.yuntongxun.ecsdk.core.VoipUtils;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.service.VideoCaptureStub;

public class ScreenCaptureAndroid111 {
    private VideoCaptureStub videoCaptureStub;
    long captureContext = 0;
    private static final String TAG = ECLogger.getLogger(ScreenCaptureAndroid.class);
    private ScreenCaptureAndroid111 screenCaptureAndroid;

    public ScreenCaptureAndroid111() {
    }

    private Object object;

    public void CaptureScreen(Object object, final long p) {
    }

    /**
     * Implemented in native code; contexte carries captureContext back to the native side.
     */
    native void ProvideScreeData(Object o, byte[] data, int segmentId, int mDeviceOrientation, int totalLen, long contexte);

    public void transfData(byte[] data, int segmentId, int mDeviceOrientation, int totalLen) {
        // The incoming segment is gzip-compressed, and the native side receives the decompressed
        // bytes.
        byte[] tmp = VoipUtils.unGZip(data);
        ECLogger.d(TAG, "transfData---" + tmp.length);
        ProvideScreeData(object, tmp, segmentId, mDeviceOrientation, totalLen, captureContext);
    }

    /**
     * Returns the same 240 by 320 pair no matter which object is passed.
     */
    public int[] GetScreenRect(Object o) {
        int r[] = new int[2];
        r[0] = 240;
        r[1] = 320;
        return r;
    }

    /**
     * Bound to the main looper because a View must be drawn on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    View v = (View) msg.obj;
                    // The bitmap matches the view's current size and uses RGB_565, with 2 bytes
                    // per pixel.
                    Bitmap localBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(localBitmap);
                    v.draw(canvas);
                    break;

            }
        }
    };
}
