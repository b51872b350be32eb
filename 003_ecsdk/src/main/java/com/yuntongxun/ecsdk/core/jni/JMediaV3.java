/*
 * Declares the Java entry points into the native media libraries. Audio and video sources and
 * tracks are created natively and handed back as long handles, and a track is built from the
 * handle of a source it was given. Remote video sinks are attached or detached by call id.
 */
package com.yuntongxun.ecsdk.core.jni;

import org.webrtc.MediaConstraints;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSink;

public class JMediaV3 {

    public static final String VIDEO_TRACK_ID = "kVedioLabel";
    public static final String AUDIO_TRACK_ID = "kAudioLable";

    /**
     * 共享屏幕
     */
    public static final String SCREEN_TRACK_ID = "kScreenLabel";

    static {
        // The libraries load once, when the class is first initialized. If either cannot be found,
        // loading throws UnsatisfiedLinkError and none of the native methods here can be used.
        System.loadLibrary("ECMedia");
        System.loadLibrary("serphone");
    }

    public static native long nativeCreateVideoSource(boolean is_screencast, boolean alignTimestamps);
    /**
     * Takes the handle returned by nativeCreateVideoSource, so the source must be created before
     * its track.
     */
    public static native long nativeCreateVideoTrack(String label, long nativeVideoSource);


    public static native long nativeCreateAudioSource(MediaConstraints constraints);
    public static native long nativeCreateAudioTrack(String label, long nativeAudioSource);

    public static native int nativeAddTrack(long localStream, int native_videoTrack);

    public static native int nativeRemoveTrack(long localStream, int native_videoTrack);


    public static native boolean nativeInitHareWareCodecFactory(VideoEncoderFactory miEncoderFactory, VideoDecoderFactory miDecFactory);

    public static native int nativeAddRemoteSink(String callId, VideoSink remoteSink);

    public static native int nativeRemoveRemoteSink(String callId, VideoSink remoteSink);

    public static native boolean nativeInitAudioHareWareCodecFactory(long nativeEncAddr, long nativeDecAddr, long impl);
}
