/*
 * Wires the IM core at startup. `init` creates the `IMService` and a new `IMComponent`, which acts
 * as both the service's event interceptor and its binding, then registers it. It registers a
 * `ContactComponent` bound to a new `ContactCache`, then an `IMDispatcher` built on the IM
 * component's handler. `destroy` releases the service's version filter and clears the singleton,
 * so `init` returns false from then on.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.log.Log;
import com.yuntongxun.ecsdk.core.service.ServiceRegistry;
import com.yuntongxun.ecsdk.core.component.ContactComponent;
import com.yuntongxun.ecsdk.core.component.IMComponent;

public class SdkBootstrap {
	private static final String TAG = Log.getTag(SdkBootstrap.class);

	static SdkBootstrap instance = new SdkBootstrap();

	protected Context context;

	private IMService imService;

	private ContactCache contactCache;

	public static boolean init() {
		if(instance  == null) {
			return false;
		}
		instance.context = ServiceRegistry.getContext();
		instance.imService = IMService.create(instance.context);

		IMComponent component = new IMComponent();
		instance.imService.setEventInterceptor(component);
		component.bind(instance.imService);
		ServiceRegistry.register(component);

		ContactComponent contactComponent = new ContactComponent();
		instance.contactCache = ContactCache.create(instance.context);
		contactComponent.bind(instance.contactCache);
		ServiceRegistry.register(contactComponent);

		IMDispatcher imDispatcher = new IMDispatcher(component.getHandler());

		ServiceRegistry.register(imDispatcher);

		return true;
	}

	public static void destroy() {
		Log.debug(TAG, "[destroy] release .");
		if(instance == null) {
			return ;
		}
		if(instance.imService != null) {
			instance.imService.releaseVersionFilter();
			instance.imService = null;
		}
		instance = null;
	}
}
