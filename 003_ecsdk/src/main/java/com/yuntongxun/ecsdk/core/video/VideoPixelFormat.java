/*
 * Pixel layouts for captured frames: NV21 YUV or RGBA_8888.
 */
package com.yuntongxun.ecsdk.core.video;

public enum VideoPixelFormat {
    NV21,
    RGBA_8888;
}
