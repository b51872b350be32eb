/*
 * Receives raw preview frames with their size and format, plus keyed integer values.
 */
package com.yuntongxun.ecsdk.core.video;

public interface OnCameraPreviewFrameCallback {

    void onPreviewFrame(byte[] bytes, int width, int height, int format);

    void putValue(String key, Integer width);
}
