/*
 * Delivers pending events to registered listeners by posting a Runnable to a Handler on the Looper
 * stored as each pending key's value; the Runnable calls onEvent. Listeners form a one-shot set:
 * after a dispatch round that had pending keys, they are all removed and must be added again.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.log.ECLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class EventDispatcher<T, E> {
	protected abstract void onEvent();

	/**
	 * Backed by a CopyOnWriteArraySet, so adding an equal listener again returns false and changes
	 * nothing.
	 */
	public final boolean addListener(E listener) {
		return this.listeners.add(listener);
	}

	public final void dispatchEvents() {
		// Nothing is dispatched while suspendDepth is above zero
		if(this.suspendDepth > 0) {
			return;
		}

		final EventDispatcher<T, E> dispatcher = this;
		HashSet<T> keys;
		// Keys are copied first so the loop works on a fixed set while the Hashtable may change.
		// With no pending keys the method returns before the listeners are cleared.
		if((keys = new HashSet<T>(dispatcher.pendingEvents.keySet())).size() <= 0) {
			return;
		}

		// One Handler per Looper is reused within this call; a fresh map is made on each call.
		HashMap handlers = new HashMap();

		for(final T key : keys) {
			Object value = dispatcher.pendingEvents.get(key);

			for(E listener : dispatcher.listeners) {
				final Object event;
				if((event = listener) != null) {
					if(value == null) {
						ECLog.e(TAG, "handle listener fatal unknown bug");
						continue;
					}
					// Values that are not Looper instances are skipped silently, unlike null
					// values, which are logged.
					if(!(value instanceof Looper)) {
						continue;
					}
					Looper looper;
					Handler handler;
					if((handler = (Handler)handlers.get(looper = (Looper)value)) == null) {
						handler = new Handler(looper);
					}
					
					handlers.put(looper, handler);
					Runnable r = new Runnable() {
						@Override
						public final void run() {
							dispatcher.onEvent();
							ECLog.d(EventDispatcher.TAG, new StringBuilder("processEvent ").append(key).append(" , ").append(event).toString());
						}
					};
					handler.post(r);
				}
			}
		}
		
		dispatcher.listeners.clear();
	}

	private int suspendDepth = 0;
	private final Hashtable<T, Object> pendingEvents = new Hashtable();
	private final CopyOnWriteArraySet<E> listeners = new CopyOnWriteArraySet();
	private static final String TAG = "ECSDK." + EventDispatcher.class.getSimpleName();
}
