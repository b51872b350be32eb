/*
 * Callback that reports whether the camera initialized successfully.
 */
package com.yuntongxun.ecsdk.voip.video;

public interface OnCameraInitListener {
    void onCameraInit(boolean success);
}
