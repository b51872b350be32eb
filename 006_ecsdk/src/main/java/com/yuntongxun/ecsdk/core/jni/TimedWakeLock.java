/*
 * Holds a partial wake lock that lock() acquires and arranges to drop after 200 ms, using a task
 * posted on the main looper. unlock() cancels that pending task and releases the lock if it is
 * held. The delayed task and finalize both go through unlock().
 */
package com.yuntongxun.ecsdk.core.jni;

import android.content.Context;
import android.os.PowerManager;

import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.context.TaskScheduler;
import com.yuntongxun.ecsdk.core.log.Logger;

public class TimedWakeLock {

	private static final String logTag = Logger.tag(TimedWakeLock.class);
	private PowerManager.WakeLock wakeLock;
	private TaskScheduler handler;
	
	private Runnable unlockRunnable = new Runnable() {

		@Override
		public final void run() {
			Logger.warn(logTag, "unlock by fucking handler! [%d,%d]", super.hashCode(), wakeLock.hashCode());
			unlock();
		}
	};
	
	public TimedWakeLock(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakerLock:" + super.hashCode());
		// Without reference counting, several lock() calls are undone by a single release.
		wakeLock.setReferenceCounted(false);
		handler = new TaskScheduler(context.getMainLooper());
		Logger.info(logTag, "init [%d,%d] %s", super.hashCode(), wakeLock.hashCode(), StringUtil.callerStack());
	}

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        Logger.info(logTag, "finalize unlock [%d,%d]", super.hashCode(), wakeLock.hashCode());
        unlock();
    }
	
	public final boolean isLocked() {
		try {
			// Any exception from the query is logged and reported as not held.
			boolean held = wakeLock.isHeld();
			Logger.info(logTag, "check is held :%b [%d,%d] :%s", held,super.hashCode(), wakeLock.hashCode(), StringUtil.callerStack());
			return held;
		} catch (Exception e) {
			Logger.printErrStackTrace(logTag, e, "get Exception");
		}
		return false;
	}

	/**
	 * Delay in milliseconds before the posted task calls unlock().
	 */
	private final static int defaultLockDelay = 200;
	public final void lock() {
		String caller = StringUtil.callerStack().toString();
		Logger.info(logTag, "lock [%d,%d] limit time:%d :%s", super.hashCode(), wakeLock.hashCode() ,defaultLockDelay,caller);
		try {
			wakeLock.acquire();
			// Each call posts the runnable again. Whichever run comes first calls unlock(), which
			// removes any other pending copies.
			handler.postTaskDelayed(unlockRunnable,defaultLockDelay);
		} catch (Exception e) {
			Logger.printErrStackTrace(logTag, e,"get Exception on lock delayMillis");
		}
	}
	
	public final void unlock() {
		Logger.info(logTag, "unlock [%d,%d] :%s", super.hashCode(), wakeLock.hashCode(), StringUtil.callerStack());
		// The task is removed first so that a manual unlock does not leave a delayed unlock to
		// fire after a later lock().
		handler.removeTask(unlockRunnable);
		if(wakeLock.isHeld()) {
			try {
				wakeLock.release();
			} catch (Exception e) {
				Logger.printErrStackTrace(logTag, e,"get Exception on unLock");
			}
		}
	}
}
