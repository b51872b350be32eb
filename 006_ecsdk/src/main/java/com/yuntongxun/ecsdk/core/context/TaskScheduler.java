/*
 * Wraps one Handler bound to the given looper, so every posted task runs on that looper's thread
 * once its delay has passed.
 */
package com.yuntongxun.ecsdk.core.context;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks later on the thread of the given looper.
 */
public class TaskScheduler {

	private final Handler handler;

	public TaskScheduler(Looper looper) {
		handler = new Handler(looper);
	}

	public final boolean postTaskDelayed(Runnable task, long delayMillis) {
		return handler.postDelayed(task, delayMillis);
	}

	/**
	 * Removes only pending posts of this same Runnable instance, so callers must pass the object
	 * they posted.
	 */
	public final void removeTask(Runnable task) {
		handler.removeCallbacks(task);
	}
}
