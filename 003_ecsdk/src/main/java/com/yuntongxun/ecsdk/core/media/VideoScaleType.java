/*
 * Lets renderers hand the SDK's scaling choice to WebRTC through a single converter.
 */
package com.yuntongxun.ecsdk.core.media;

import org.webrtc.RendererCommon;

/**
 * How a renderer fits a frame into its view: ASPECT_FIT shows the whole frame, ASPECT_FILL fills the
 * view and crops the frame.
 */
public enum VideoScaleType {
    ASPECT_FIT,
    ASPECT_FILL;

    public static RendererCommon.ScalingType convertToWebRtcScaleType(VideoScaleType scaleType) {
        // Anything other than ASPECT_FILL, null included, maps to SCALE_ASPECT_FIT.
        return scaleType == ASPECT_FILL ? RendererCommon.ScalingType.SCALE_ASPECT_FILL
                : RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    }
}
