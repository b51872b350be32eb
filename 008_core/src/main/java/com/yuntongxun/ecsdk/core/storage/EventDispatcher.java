/*
 * Delivers pending events to registered listeners on each event's Looper. Listeners are gathered
 * with addListener. dispatchEvents then posts one onDispatch call for each event and listener pair
 * to a Handler on the Looper stored as that event's value, and afterwards clears the listeners.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.core.log.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class EventDispatcher<T, E> {
	private static final String TAG = Logger.getTag(EventDispatcher.class);
	/**
	 * While this is greater than zero, dispatchEvents returns without posting anything.
	 */
	private int suspendCount = 0;

	private final Hashtable<T, Object> pendingEvents = new Hashtable<T, Object>();
	private final CopyOnWriteArraySet<E> listeners = new CopyOnWriteArraySet<E>();

	public final boolean addListener(E listener) {
		return listeners.add(listener);
	}

	public final void dispatchEvents() {
		if (suspendCount > 0) {
			return;
		}
		// Copies the keys so the loop is not affected by changes to the table during dispatch.
		Set<T> events = new HashSet<T>(pendingEvents.keySet());
		if (events.size() <= 0) {
			return;
		}
		// one Handler per Looper, reused across events
		HashMap<Object, Handler> handlers = new HashMap<Object, Handler>();
		for (T event : events) {
			Object value = pendingEvents.get(event);
			for (E listener : listeners) {
				if (listener == null) {
					continue;
				}
				if (value == null) {
					Logger.error(TAG, "handle listener fatal unknown bug");
					continue;
				}
				// Values that are not a Looper are skipped without posting.
				if ((value instanceof Looper)) {
					Looper looper = (Looper) value;
					// The map keeps one Handler per Looper. For example, 2 events on the same
					// Looper with 3 listeners give 6 posts through a single Handler.
					Handler handler = handlers.get(looper);
					if (handler == null) {
						handler = new Handler(looper);
					}
					handlers.put(looper, handler);
					handler.post(new Runnable() {
						@Override
						public final void run() {
							onDispatch();
							Logger.debug(TAG, "processEvent " + event + " , " + listener);
						}
					});
				}
			}
		}
		// This is reached only when there were pending events, so listeners added before an empty
		// dispatch stay registered for the next one.
		this.listeners.clear();
	}

	protected abstract void onDispatch();
}
