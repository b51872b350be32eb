package com.yuntongxun.ecsdk.core.media;

import org.webrtc.VideoSink;

/**
 * The sink that renders one conference member's video.
 */
public interface RenderSink extends VideoSink {
}
