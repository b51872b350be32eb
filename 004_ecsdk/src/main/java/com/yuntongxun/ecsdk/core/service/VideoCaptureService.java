/*
 * The instance methods take data in: sendFrame rebuilds oversized camera frames from pieces before
 * delivering them, and sendScreenData passes screen frames straight on. The static methods go the
 * other way, through callbackProxy to the callback of the static instance. They therefore need an
 * instance to exist and setCallback to have been called on it, otherwise they throw
 * NullPointerException.
 */
package com.yuntongxun.ecsdk.core.service;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;
import com.yuntongxun.ecsdk.core.voip.ScreenCaptureAndroid;
import com.yuntongxun.ecsdk.core.voip.VideoCaptureAndroid;

import java.util.List;

/**
 * Receives frames and hands them to the capture set by setVideoCapture, and screen frames to the
 * one set by setScreenCapture. The static methods below reach the callback of whichever instance
 * was constructed last.
 */
public class VideoCaptureService extends CaptureSink {

    /**
     * mData is the reassembly buffer for split frames, and mLen is its length. mCount is the
     * number of non-final pieces copied so far for the current frame.
     */
    private byte[] mData;
    private int mLen = 0;
    private int mCount = 0;
    protected static VideoCaptureService instance ;

    public VideoCaptureService() {
        instance = this;
    }
    private CaptureCallback callback;

    /**
     * instance and its callback are read at each call, not captured when the proxy is built.
     */
    private static final CaptureCallback callbackProxy = new CaptureCallbackAdapter() {

        @Override
        public boolean queryDevice(int cameraId, long orientation, String surfaceId, List<AndroidVideoCaptureDevice> mScreenCaptureDevice) {
            return instance.callback.queryDevice(cameraId, orientation, surfaceId, mScreenCaptureDevice);
        }

        @Override
        public int configure(int index, int width, int height) {
            return instance.callback.configure(index, width, height);
        }

        @Override
        public int getState() {
            return instance.callback.getState();
        }

        @Override
        public void setMode(int cameraMode) {
            instance.callback.setMode(cameraMode);
        }

        @Override
        public void resetCapture() {
            instance.callback.resetCapture();
        }

        @Override
        public void release() {
            instance.callback.release();
        }
    };

    private static final String TAG = Logger2.getTag(VideoCaptureService.class);
    private VideoCaptureAndroid videoCapture;

    public void setVideoCapture(VideoCaptureAndroid videoCapture) {
        this.videoCapture = videoCapture;
    }

    //视频传输数据流入口
    @Override
    public void sendFrame(byte[] data, int length, long timestamp, boolean hasMore) {
        if (videoCapture != null) {
            // The lock on Object.class is a global monitor; here it guards mData, mLen and mCount
            // across sendFrame calls.
            if (length >= 2147483547) {
                // large frames arrive in chunks and are reassembled here
                synchronized (Object.class) {
                    // For length 2147483600, count is 2. Pieces with hasMore true land at offsets
                    // 0 and 1073741773 and raise mCount to 2. The final piece lands at 2 *
                    // 1073741773 = 2147483546, after which the whole buffer is delivered and
                    // mCount goes back to 0.
                    int count = length / 1073741773;// 数据切分的个数
                    // The buffer is reused while consecutive frames have the same length and
                    // reallocated when the length changes.
                    if (mData == null || mLen != length) {
                        mData = new byte[length];
                        mLen =length;
                    }
                    if (hasMore){
                        System.arraycopy(data, 0, mData, 1073741773 * mCount, data.length);
                        mCount++;
                    }else{
                        System.arraycopy(data, 0, mData, 1073741773 * count, data.length);
                        mCount =0;
                        // The same mData array is delivered each time, so the next split frame of
                        // equal length overwrites it.
                        videoCapture.deliverFrame(mData, length, timestamp);
                    }
                }
            } else {
                // An unsplit frame resets mCount, so a count left over from an unfinished split
                // frame does not offset the next one.
                mCount =0;
                videoCapture.deliverFrame(data, length, timestamp);
            }
        }
    }

    //未使用
    @Override
    public int readStatus(long handle, int param, int extra) {
        return -1;
    }

    //未使用
    @Override
    public void onIdle(long handle) {

    }

    @Override
    public void setCallback(CaptureCallback callback) {
        this.callback = callback;
    }

    //屏幕录制
    @Override
    public void sendScreenData(byte[] data, int width, int height, int rotation) {
        // Screen frames are dropped until setScreenCapture supplies a target.
        if (screenCapture != null) {
            screenCapture.deliverFrame(data, width, height, rotation);
        }
    }


    private ScreenCaptureAndroid screenCapture;

    public void setScreenCapture(ScreenCaptureAndroid screenCapture) {
        this.screenCapture = screenCapture;
    }

    public static boolean queryDevice(int cameraId, long orientation, String surfaceId, List<AndroidVideoCaptureDevice> mScreenCaptureDevice) {
        return callbackProxy.queryDevice(cameraId, orientation, surfaceId, mScreenCaptureDevice);
    }

    public static int configure(int index, int width, int height) {
        return callbackProxy.configure(index, width, height);
    }

    public static int getState() {
        return callbackProxy.getState();
    }

    public static void setMode(int cameraMode) {
        callbackProxy.setMode(cameraMode);
    }

    public static void resetCapture() {
        callbackProxy.resetCapture();
    }
}
