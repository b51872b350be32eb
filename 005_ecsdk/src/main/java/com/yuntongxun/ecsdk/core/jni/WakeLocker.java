/*
 * Wraps an Android partial wake lock that lock holds for at most 200 ms. lock acquires it and
 * posts a task on the main looper that releases it after that delay. unlock cancels that task and
 * releases the lock early, and finalize releases a lock still held when the object is collected.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.content.Context;
import android.os.PowerManager;

import com.yuntongxun.ecsdk.core.log.JLogController;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

/**
 * 唤醒锁
 */
public class WakeLocker {

	private static final String TAG = JLogController.getTag(WakeLocker.class);

	private PowerManager.WakeLock wakeLock;
	private com.yuntongxun.ecsdk.core.context.TaskScheduler handler;
	private Runnable unlockTask = new Runnable() {
		@Override
		public void run() {
			JLogController.warn(TAG, "unlock by fucking handler! [%d,%d]", hashCode(), wakeLock.hashCode());
			unlock();
		}
	};

	public WakeLocker(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakerLock:"
				+ hashCode());
		// With reference counting off, a single release frees the lock however many times acquire
		// ran.
		wakeLock.setReferenceCounted(false);
		handler = new com.yuntongxun.ecsdk.core.context.TaskScheduler(context.getMainLooper());
		JLogController.info(TAG, "init [%d,%d] %s", hashCode(), wakeLock.hashCode(), ECSDKUtils.getStack());
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		JLogController.info(TAG, "finalize unlock [%d,%d]", hashCode(), wakeLock.hashCode());
		unlock();
	}

	public final boolean isHeld() {
		try {
			boolean held = wakeLock.isHeld();
			JLogController.info(TAG, "check is held :%b [%d,%d] :%s", held, hashCode(),
					wakeLock.hashCode(), ECSDKUtils.getStack());
			return held;
		} catch (Exception e) {
			JLogController.printErrStackTrace(TAG, e, "get Exception");
		}
		// Any exception while checking is logged and reported as not held.
		return false;
	}

	public final void lock() {
		// 200 ms limit; the delayed task releases the lock even if unlock is never called.
		final long limitMillis = 200L;
		String stack = ECSDKUtils.getStack().toString();
		JLogController.info(TAG, "lock [%d,%d] limit time:%d :%s", hashCode(), wakeLock.hashCode(),
				limitMillis, stack);
		try {
			wakeLock.acquire();
			handler.postTaskDelayed(unlockTask, limitMillis);
		} catch (Exception e) {
			JLogController.printErrStackTrace(TAG, e, "get Exception on lock delayMillis");
		}

	}

	public final void unlock() {
		JLogController.info(TAG, "unlock [%d,%d] :%s", hashCode(), wakeLock.hashCode(), ECSDKUtils.getStack());
		handler.removeTask(unlockTask);
		// Releasing a lock that is not held is skipped, so unlock may run repeatedly, including
		// from finalize.
		if (!wakeLock.isHeld()) {
			return;
		}
		try {
			wakeLock.release();
		} catch (Exception e) {
			JLogController.printErrStackTrace(TAG, e, "get Exception on unLock");
		}
	}
}
