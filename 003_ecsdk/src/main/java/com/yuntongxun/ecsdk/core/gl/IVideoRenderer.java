/*
 * Lets the engine drive a video view: frames reach it through VideoSink's onFrame, callers set
 * mirroring and a scaling mode for each orientation case, and a registered Listener hears of the
 * first frame shown and of each change in frame size or rotation.
 */
package com.yuntongxun.ecsdk.core.gl;

import com.yuntongxun.ecsdk.core.media.VideoScaleType;

import org.webrtc.VideoSink;

/**
 * A view that renders the media engine's video frames. As a capture view it makes the engine start
 * its own camera preview.
 */
public interface IVideoRenderer extends VideoSink {

    boolean getMirror();

    void setMirror(boolean mirror);

    VideoScaleType getVideoScaleType();

    void setVideoScalingType(VideoScaleType scalingType);

    /**
     * One scaling for frames whose orientation matches the view's, another for the rest.
     */
    void setVideoScalingType(VideoScaleType matchOrientationType, VideoScaleType mismatchOrientationType);

    void setListener(Listener listener);

    /**
     * The next frame is reported as the first one again.
     */
    void resetNotifyFirstFrameRendered();

    /**
     * Rendering events of the view.
     */
    interface Listener {

        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
