/*
 * Abstract entry point to the media engine. create returns the existing V3MediaImpl engine or
 * builds one. Every other member is an abstract operation on that engine covering microphone,
 * camera preview, loudspeaker, screen share and renderers, with remote renderers addressed by
 * account and video type.
 */
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.core.gl.EglBase;
import com.yuntongxun.ecsdk.core.media.V3MediaImpl;
import com.yuntongxun.ecsdk.core.video.CameraCapturer;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * 媒体引擎 (摄像头、麦克风、屏幕共享的音视频轨道). 由 {@link #create(Context, String)} 取得,
 * 实现在 {@link V3MediaImpl}.
 */
public abstract class V3Media {

    /**
     * 视频帧回调
     */
    public interface OnFrameListener {

        /**
         * @param account 帧所属的渲染帐号
         * @param frame   视频帧
         */
        void onFrame(String account, VideoFrame frame);
    }

    /**
     * 取得本进程的媒体引擎, 第一次调用时创建. 也由 SDK 服务通过反射调用.
     */
    public static synchronized V3Media create(Context context, String appKey) {
        // When an engine already exists, context and appKey are ignored and that engine is
        // returned. The method lock makes concurrent callers run this check one at a time.
        V3MediaImpl media = V3MediaImpl.getInstance();
        if (media == null) {
            media = new V3MediaImpl(context, appKey);
        }
        return media;
    }

    public abstract void setOnFrameListener(OnFrameListener listener);

    public abstract EglBase.Context getEglBaseContext();

    public abstract void initHareWareCodecFactory();

    public abstract void onFrame(VideoFrame videoFrame);

    public abstract void switchCamera();

    public abstract void setAudioMicEnabled(boolean micEnabled);

    public abstract boolean isAudioMicEnabled();

    public abstract void setLocalVideoEnabled(boolean enabled);

    public abstract boolean isLocalVideoEnabled();

    public abstract int enableLoudSpeaker(boolean enable);

    public abstract boolean getLoudSpeakerStatus();

    public abstract boolean isFrontCamera();

    public abstract void addLocalRenderer(VideoSink renderer);

    public abstract void removeLocalRenderer(VideoSink renderer);

    /**
     * Remote sinks are keyed by account and videotype; removing one takes the same account, type
     * and sink that were used to add it.
     */
    public abstract void addRemoteRenderer(String account, int videotype, VideoSink renderer);

    public abstract void removeRemoteRenderer(String account, int videotype, VideoSink renderer);

    /**
     * Takes the result code and data Intent from the screen-capture request; isScreenSharing and
     * unpublishedScreen act on the share this starts.
     */
    public abstract void publishedScreen(int screenCaptureIntentResult, Intent screenCaptureIntentData);

    public abstract boolean isScreenSharing();

    public abstract void unpublishedScreen();

    public abstract void startPreview();

    public abstract void startPreview(CameraCapturer.CameraSource cameraSource);

    public abstract boolean isCameraPreviewing();

    public abstract void stopPreview(boolean release);

    /**
     * Returns a sink for one account and video type, the same key the remote renderer methods use.
     */
    public abstract VideoSink getSinkProxy(String account, int videotype);
}
