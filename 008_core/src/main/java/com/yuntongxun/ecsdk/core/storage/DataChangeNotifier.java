/*
 * Lets subclasses announce that a keyed value changed: notifyChange registers the key with a
 * dispatcher and at once asks it to dispatch, and the dispatcher's onDispatch hook does nothing
 * here.
 */
package com.yuntongxun.ecsdk.core.storage;

public abstract class DataChangeNotifier {
	private final EventDispatcher<Object, String> primaryDispatcher = new EventDispatcher<Object, String>()
	{
		@Override
		protected final void onDispatch() {
		}
	};

	@SuppressWarnings("unused")
	private final EventDispatcher<Object, String> secondaryDispatcher = new EventDispatcher<Object, String>()
	{
		@Override
		protected final void onDispatch() {
		}
	};

	public final void notifyChange(String key) {
		primaryDispatcher.addListener(key);
		primaryDispatcher.dispatchEvents();
	}
}
