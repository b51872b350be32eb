/*
 * Holds a UI callback handler for conference events. notifyUI only checks that a handler is
 * present and logs. Once destory clears the handler, each later notifyUI call logs an error and
 * returns.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

public class ConfenenceEventSubscriber  {

	public static final String TAG = ECLogger.getLogger(ConfenenceEventSubscriber.class);
	private UICallBackHandler callback;
	public ConfenenceEventSubscriber(UICallBackHandler cb){
		callback = cb;
		ECLogger.d(TAG, "init ConfenenceEventSubscriber");
	}
	
	@SuppressWarnings("unused")
	private ConfenenceEventSubscriber() {
	}

	public void notifyUI(ConferenceEvent event) {

		if(callback == null){
			ECLogger.e(TAG, "notify ui error callback is null");
			return;
		}
		ECLogger.d(TAG, "notify ui in ConfenenceEventSubscriber");
	}

	public void destory() {
		callback = null;
	}
}
