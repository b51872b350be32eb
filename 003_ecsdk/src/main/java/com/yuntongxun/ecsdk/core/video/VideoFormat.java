/*
 * Immutable size and rate that a capturer is asked for or offers; toString gives 640x480@15 for
 * width 640, height 480 and rate 15.
 */
package com.yuntongxun.ecsdk.core.video;

/**
 * A capture format: frame size and frame rate.
 */
public class VideoFormat {
    public final int width;
    public final int height;
    public final int frameRate;

    public VideoFormat(int width, int height, int frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    @Override
    public String toString() {
        return width + "x" + height + "@" + frameRate;
    }
}
