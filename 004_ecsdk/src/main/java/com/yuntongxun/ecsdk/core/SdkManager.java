/*
 * Bootstraps the call subsystem: init attaches the application context to the singleton and, in
 * the main process only, creates a VoIPCallManager and a CallControl, binds them into a
 * CallRemoteService and a CallStateServiceStub, and registers those plus a VideoCaptureService
 * with AppInfo. getCallManager hands the manager to other code, and destroy resets it and clears
 * the singleton.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.app.AppInfo;
import com.yuntongxun.ecsdk.core.call.CallControl;
import com.yuntongxun.ecsdk.core.call.VoIPCallManager;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.CallRemoteService;
import com.yuntongxun.ecsdk.core.service.CallStateServiceStub;
import com.yuntongxun.ecsdk.core.service.VideoCaptureService;
import com.yuntongxun.ecsdk.core.setup.ProcessUtil;

public class SdkManager {

	private static final String TAG = Logger2.getTag(SdkManager.class);

	/**
	 * Created at class load; null after destroy until the next init.
	 */
	static SdkManager instance = new SdkManager();
	protected Context context;

    private VoIPCallManager callManager;
    private CallControl callService;


    /**
     * Returns false outside the main process, where no services are built, or when the call
     * manager was never created.
     */
    public static boolean init(){
        if (instance == null) {
            instance = new SdkManager();
        }

        final SdkManager sdkManager  =  instance;
        final Context applicationCtx = AppInfo.getContext();
        sdkManager.context = applicationCtx;

        boolean needInitSDK = false;
        if (ProcessUtil.isMainProcess()) {
            needInitSDK = sdkManager.initServices();
        }
        return needInitSDK;
    }

	/**
	 * Null before a successful init, after destroy, or when native loading failed before the
	 * manager was created.
	 */
	public static VoIPCallManager getCallManager(){
		final SdkManager sdkManager = instance;
		if(sdkManager == null) {
            return null;
        }
		return sdkManager.callManager;
	}



	private boolean initServices(){
		try {
			final CallRemoteService callRemoteService = new CallRemoteService();
			final CallStateServiceStub callSetupServiceStub = new CallStateServiceStub();
            callManager = VoIPCallManager.create(context, callRemoteService);
            callService = new CallControl();


			// Both binders receive the same manager and control instances.
			callRemoteService.bind(callManager,callService);
			callSetupServiceStub.bind(callManager, callService);

			AppInfo.register(callRemoteService);
			AppInfo.register(callSetupServiceStub);
            Logger2.debug("sample_dev" ,"setCallSetupServiceStub on init");
			AppInfo.register(new VideoCaptureService());
		} catch (UnsatisfiedLinkError error) {
			Logger2.error(TAG, error, "get UnsatisfiedLinkError");
			// native library could not be loaded: run as IM process type
			ProcessUtil.setProcessType(ProcessUtil.ProcessType.IM);
		}
		// Success depends only on whether the manager exists: if the error comes after
		// VoIPCallManager.create, this still returns true.
		return callManager != null;
	}


	public static void destroy() {
        final SdkManager sdkManager = instance;
        if(sdkManager == null) {
            return;
        }
		// reset runs before the reference is dropped; callService is simply cleared.
		if(sdkManager.callManager != null) {
            sdkManager.callManager.reset();
            sdkManager.callManager = null;
        }
		sdkManager.callService = null;
		instance = null;
	}

}
