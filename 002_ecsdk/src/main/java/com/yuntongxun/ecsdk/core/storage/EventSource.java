/*
 * postEvent registers the event string as a listener on a private dispatcher and then runs a
 * dispatch round at once.
 */
package com.yuntongxun.ecsdk.core.storage;

public abstract class EventSource {
	public final void postEvent(String event) {
		this.dispatcher.addListener(event);
		this.dispatcher.dispatchEvents();
	}

	private final EventDispatcher<Object, String> dispatcher = new EventDispatcher<Object, String>() {
		@Override
		protected final void onDispatch() {
		}
	};
}
