/*
 * Wraps a Runnable so that, when it runs, it records the wall-clock and thread CPU time the task
 * used, then reports itself to an optional ThreadCallback for completion handling and logging.
 * dump formats the recorded fields as either a short line or a detailed line.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import android.os.Debug;
import android.os.Handler;

/**
 * 线程管理实体类
 */
public class CCPHandlerThread implements Runnable {
	
	private static final String mDetailLog = 
			"taskName = %s|token = %s|handler = %s|threadName = %s|threadId = %d|priority = %d|" +
			"addTime = %d|delayTime = %d|usedTime = %d|cpuTime = %d|started = %b";
	
	private static final String mSimpleLog = "taskName = %s|addTime = %d|delayTime = %d|usedTime = %d|cpuTime = %d|started = %b";
	
	public CCPHandlerThread(Runnable runnable, Object token,
							Handler handler, Thread thread,
							ThreadCallback callback) {
		this.mRunnable = runnable;
		
		// The task name is the runnable's class name, plus whatever its toString shows after the
		// first "|" when that bar is not the first character; e.g. class com.a.Job whose toString
		// is "Job|sync" gives "com.a.Job_sync".
		String taskName = runnable.getClass().getName();
		String runnableDump = runnable.toString();
		if (!ECSDKUtils.isNullOrNil(runnableDump)) {
			final int index = runnableDump.indexOf("|");
			if (index > 0) {
				taskName += "_" + runnableDump.substring(index+1);
			}
		}
		this.taskName = taskName;
		this.token = token;
		this.mHandler = handler;
		this.mThread = thread;
		// With no thread, threadName stays null and threadId and priority stay 0 in dumps.
		if (null != thread) {
			this.threadName = thread.getName();
			this.threadId = thread.getId();
			this.priority = thread.getPriority();
		}
		
		this.mInnerCallback = callback;
		// addTime is taken at construction, in epoch milliseconds.
		this.addTime = System.currentTimeMillis();
	}
	
	/**
	 * Both format strings take positional arguments, so any field added to a format must be added
	 * in the same order to the matching call.
	 */
	public String dump(boolean detail) {
		if (detail) {
			return String.format(mDetailLog, taskName, token, mHandler, threadName, threadId, priority, 
					addTime, delayTime, usedTime, cpuTime, started);
		} else {
			return String.format(mSimpleLog, taskName, addTime, delayTime, usedTime, cpuTime, started);
		}
	}
	
	final String taskName;
	final Object token;
	final Handler mHandler;
	final Runnable mRunnable;
	final Thread mThread;
	String threadName;
	long threadId;
	int priority;
	final ThreadCallback mInnerCallback;
	long addTime;
	long delayTime;
	
	long usedTime;
	long cpuTime;
	boolean started = false;
	@Override
	public void run() {
		// usedTime and cpuTime first hold start readings (ms and ns) and become deltas after the
		// task returns; if mRunnable throws, they keep the start readings and no callback runs.
		usedTime = System.currentTimeMillis();
		cpuTime = Debug.threadCpuTimeNanos();
		started = true;
		mRunnable.run();
		usedTime = System.currentTimeMillis() - usedTime;
		cpuTime = Debug.threadCpuTimeNanos() - cpuTime;
		if (null == mInnerCallback) {
			return;
		}
		// onComplete runs before printLog; printLog is given this wrapper as the work, and its
		// boolean result is ignored.
		mInnerCallback.onComplete(mRunnable, this);
		mInnerCallback.printLog(this, mThread, usedTime, cpuTime);
	}
	
	public static interface ThreadCallback {
		
		public void onComplete(Runnable work, CCPHandlerThread thread);
		
		boolean printLog(Runnable work, Thread thread, long usedTime, long cpuTime);
		
	}

}
