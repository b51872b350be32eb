/*
 * Keeps the cooperation service it was given at construction and logs it. Callers reach it only
 * through the ECCooperateManager interface.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECCooperateManager;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.service.ICooperateService;

/**
 * 协同管理实体, DispatchController.initCooper creates it when the SDK supports cooperation and
 * hands it out as the ECCooperateManager. The cooperation service has no calls in this version,
 * so the controller only keeps the service it was given.
 */
public class CooperateController implements ECCooperateManager {

    private static final String TAG = ECLogger.getLogger(CooperateController.class);

    private final ICooperateService mService;

    public CooperateController(ICooperateService service) {
        // The field is final, so this service stays for the controller's whole life.
        mService = service;
        ECLogger.d(TAG, "CooperateController init , service %s", service);
    }
}
