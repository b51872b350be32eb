/*
 * Holds no state, so destroy only logs, and the stub answers only the calls that Binder itself
 * handles.
 */
package com.yuntongxun.ecsdk.core.service;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * Service side of ICooperateService, registered by ECCoreControlManager.initCooperSDK and handed
 * out by YuntxAutoAuth.getCooperateService. The cooperation service has no calls in this version,
 * so the stub holds nothing but its binder.
 */
public class CooperServiceStub extends ICooperateService.Stub {

    private static final String TAG = ECLogger.getLogger(CooperServiceStub.class);

    /**
     * Called by YuntxPushCore when it releases the service stubs. Unlike the other stubs this one
     * has no callback list or native state to free.
     */
    public void destroy() {
        // Safe to call more than once, since nothing is released.
        ECLogger.d(TAG, "destroy cooperate service");
    }
}
