/*
 * A single setter through which the owner gives the capture view its CallController.
 */
package com.yuntongxun.ecsdk.voip.video;

import com.yuntongxun.ecsdk.core.call.CallController;

/**
 * A capture view that drives its camera through the call controller it is given.
 */
public interface ICapture {

    void setCallSetupService(CallController callSetup);
}
