/*
 * Sets up voice calling. `init` takes the context from `ServiceRegistry` and, when `SdkSetup`
 * reports support, creates a `VoipEngine` tied to a `VoipComponent`. One `VoipEventBridge` is
 * shared between that component and a `VoipEventHandler`, and both are registered along with a
 * `VoipStatusComponent`. `destroy` releases the engine and clears the singleton, after which
 * `init` returns false and `getVoipEngine` returns null.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.engine.VoipEngine;
import com.yuntongxun.ecsdk.core.engine.VoipEventBridge;
import com.yuntongxun.ecsdk.core.log.Log;
import com.yuntongxun.ecsdk.core.service.ServiceRegistry;
import com.yuntongxun.ecsdk.core.component.VoipComponent;
import com.yuntongxun.ecsdk.core.component.VoipEventHandler;
import com.yuntongxun.ecsdk.core.component.VoipStatusComponent;
import com.yuntongxun.ecsdk.core.setup.SdkSetup;

public class VoipModule {
	private static final String TAG = Log.getTag(VoipModule.class);

	static VoipModule instance = new VoipModule();

	protected Context context;

	private VoipEngine voipEngine;

	private VoipEventBridge eventBridge;

	public static boolean init() {
		if(instance == null) {
			return false;
		}
		instance.context = ServiceRegistry.getContext();
		boolean ret = SdkSetup.isSupported() && instance.initVoip();
		if(ret) {
			return true;
		}
		return false;
	}

	public static VoipEngine getVoipEngine() {
		if(instance == null) {
			return null;
		}
		return instance.voipEngine;
	}

	private boolean initVoip() {
		try{
			VoipComponent voipComponent= new VoipComponent();
			final VoipEventHandler eventHandler = new VoipEventHandler();
			voipEngine = VoipEngine.create(context, voipComponent);

			eventBridge = new VoipEventBridge();
			voipComponent.init(voipEngine, eventBridge);
			eventHandler.init(voipEngine, eventBridge);

			ServiceRegistry.register(voipComponent);
			ServiceRegistry.register(eventHandler);
			ServiceRegistry.register(new VoipStatusComponent());
		}catch(UnsatisfiedLinkError e){
			Log.warn(TAG, e, "get UnsatisfiedLinkError");
			// The link failure is logged and reported to `SdkSetup` instead of being rethrown.
			SdkSetup.reportFailure(SdkSetup.Module.IM);
		}

		// Success means only that the engine exists, so an error thrown after `VoipEngine.create`
		// has returned still yields true.
		return ((voipEngine != null) ? true : false);
	}

	public static void destroy() {
		if(instance == null) {
			return ;
		}
		if(instance.voipEngine != null) {
			instance.voipEngine.release();
			instance.voipEngine = null;
		}
		instance.eventBridge = null;
		instance = null;
	}
}
