package com.yuntongxun.ecsdk.core.voip;

/**
 * Told by the audio device when the microphone cannot be recorded from.
 */
public interface OnPermissionCallback {

    /**
     * The recorder could not start or stopped at once: the record permission is missing.
     */
    void onPermissionFail();
}
