package com.yuntongxun.ecsdk.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for core/jni/ICallBytesNative: the engine's media data callback and its switches. The
 * object given to setBytesCallBackParams is called back by name (onBytesCallBack) with the frames
 * of the answered call that {@link CallMedia} carries: while processing is on, each audio frame
 * (17, and each picture, 18, when asked for video) is handed over with its direction (1 sent, 0
 * received) and what the callback returns goes on in its place; while capture data is on, each
 * captured audio frame (92100) and picture (92101) is shown to it.
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.ICallBytesNative", isInAndroidSdk = false)
public class ShadowICallBytesNative {

    static final int EVENT_AUDIO_PROCESS = 17;
    static final int EVENT_VIDEO_PROCESS = 18;
    static final int EVENT_AUDIO_DATA = 92100;
    static final int EVENT_VIDEO_DATA = 92101;

    static boolean processAudio;
    static boolean processVideo;
    static boolean captureAudio;
    static boolean captureVideo;

    @Implementation
    protected static void setBytesCallBackParams(Object callback, String method, String signature) {
        NativeEngine.register("bytes", callback, method);
    }

    /** Processing of the call's audio, and of its pictures too with video set. */
    @Implementation
    protected static int setProcessDataEnabled(boolean enabled, boolean video) {
        synchronized (NativeEngine.class) {
            processAudio = enabled;
            processVideo = enabled && video;
            return 0;
        }
    }

    @Implementation
    protected static int setCaptureDataCallbackEnabled(boolean audio, boolean video) {
        synchronized (NativeEngine.class) {
            captureAudio = audio;
            captureVideo = video;
            return 0;
        }
    }

    static boolean wantsPictures() {
        synchronized (NativeEngine.class) {
            return processVideo || captureVideo;
        }
    }

    /** Shows a captured frame to the app while capture data of its kind is on. */
    static void captured(String callId, byte[] frame, boolean video) {
        boolean on;
        synchronized (NativeEngine.class) {
            on = video ? captureVideo : captureAudio;
        }
        if (on) {
            NativeEngine.call("bytes", new Object[]{video ? EVENT_VIDEO_DATA : EVENT_AUDIO_DATA, callId, frame, frame.length});
        }
    }

    /** The frame as the app's processing returns it while processing of its kind is on, else as it is. */
    static byte[] processed(String callId, byte[] frame, boolean video, int direction) {
        boolean on;
        synchronized (NativeEngine.class) {
            on = video ? processVideo : processAudio;
        }
        if (!on) {
            return frame;
        }
        Object out = NativeEngine.call("bytes", new Object[]{video ? EVENT_VIDEO_PROCESS : EVENT_AUDIO_PROCESS, callId, frame, direction});
        return out instanceof byte[] ? (byte[]) out : frame;
    }

    static void reset() {
        processAudio = false;
        processVideo = false;
        captureAudio = false;
        captureVideo = false;
    }
}
