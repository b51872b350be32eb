/*
 * Every method is static and native, with no Java body, so the native library that implements them
 * must be loaded before the first call or the JVM throws UnsatisfiedLinkError.
 */
package com.yuntongxun.ecsdk.core.jni;

/**
 * Static entry points into the native live stream engine (create, bind a view, play or push an
 * RTMP url, stop, release, capture settings). Each stream is named by the id createLiveStream
 * returns. Status events come back through the object registered with setLiveStreamCallBackObj.
 * JNI binds each method by package, class, name and signature, so renaming one breaks at run time.
 */
public class INativeLiveStream {

    /**
     * The callback method is named by string with its JNI signature; renaming the Java method
     * still compiles but breaks the callback.
     */
    public static native void setLiveStreamCallBackObj(Object callBackObj, String callBackMethodName, String callBackMethodSignature);

    /**
     * Its result is the id that every other method here takes as its first argument.
     */
    public static native long createLiveStream();

    public static native int setLiveStream(long id, String view);

    public static native int playLiveStream(long id, String url);

    public static native int pushLiveStream(long id, String url);

    public static native int stopLiveStream(long id);

    public static native int releaseLiveStream(long id);

    /**
     * One call carries the camera index, frame rate cap, automatic bitrate switch, bitrate and
     * frame rotation for the stream named by id.
     */
    public static native int setLiveStreamConfig(long id, int cameraIndex, int maxFps, boolean autoBitrate, int bitrate, int frameDegree);

    public static native int switchLiveStreamCamera(long id, int cameraIndex);

    public static native int setLiveVideoFrameDegree(long id, int degree);
}
