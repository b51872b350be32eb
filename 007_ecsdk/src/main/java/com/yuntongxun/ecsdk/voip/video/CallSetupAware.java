/*
 * Lets a component receive the CallController that a video capture uses for the call.
 */
package com.yuntongxun.ecsdk.voip.video;

import com.yuntongxun.ecsdk.core.call.CallController;

/**
 * 设置 CallSetup
 */
public interface CallSetupAware {

    void setCallSetupService(CallController callsetup);
}
