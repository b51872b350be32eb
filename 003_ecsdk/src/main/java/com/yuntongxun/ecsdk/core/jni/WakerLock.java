/*
 * Wraps one partial wake lock, which keeps the CPU running while the screen is off, with an
 * optional timed release posted to the main looper. lock() holds it until unLock() is called.
 * lock(delayMils) also posts mReleaser, which calls unLock() after the delay. Reference counting
 * is turned off, so repeated acquires do not stack and one release frees the lock. Each log line
 * carries this object's and the lock's hash codes, so lock and unlock calls can be matched.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.content.Context;
import android.os.PowerManager;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.CCPHandler;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

/**
 * <p/>
 * 主要用于锁屏后保持CPU运行的要求场景
 * 这里的添加的系统权限比较高
 * 要确定哪个情况下使用
 */
public class WakerLock {

    private static final String TAG = ECLogger.getLogger(WakerLock.class);

    /**
     * android os dispatch power
     */
    private PowerManager.WakeLock mWakeLock;

    private CCPHandler mHandler;

    /**
     * Make sure release when the force majeure
     */
    private Runnable mReleaser = new Runnable() {
        // Posted only by lock(delayMils). It runs on the main looper thread and releases the lock
        // even when no caller unlocks it.
        public void run() {
            ECLogger.w(TAG, "unlock by fucking handler! [%d,%d]", super.hashCode(), mWakeLock.hashCode());
            unLock();
        }
    };

    /**
     * @param context to find the wake service
     */
    public WakerLock(Context context) {
        if (context == null) {
            ECLogger.d(TAG, "[WakerLock] context is null");
            throw new IllegalArgumentException("context cannot be null");
        }

        final PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakerLock:" + super.hashCode());
        // With counting off, acquiring twice and then releasing once leaves the lock free, so
        // unLock() calls never need to match the number of lock calls.
        mWakeLock.setReferenceCounted(false);
        mHandler = new CCPHandler(context.getMainLooper());

        ECLogger.i(TAG, "init [%d,%d] %s", super.hashCode(), mWakeLock.hashCode(), ECSDKUtils.toStackTrace());
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        ECLogger.i(TAG, "finalize unlock [%d,%d]", super.hashCode(), mWakeLock.hashCode());
        unLock();
    }

    public boolean isLocking() {
        boolean isHeld = false;
        try {
            isHeld = mWakeLock.isHeld();
            ECLogger.i(TAG, "check is held :%b [%d,%d] :%s", isHeld, super.hashCode(), mWakeLock.hashCode(), ECSDKUtils.toStackTrace());
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception");
        }
        return isHeld;
    }

    /**
     * lock with no time limit
     */
    public void lock() {
        ECLogger.i(TAG, "lock NO TIME LIMIT [%d,%d] :%s", super.hashCode(), mWakeLock.hashCode(), ECSDKUtils.toStackTrace());
        // Cancels any pending timed release, so lock(500) followed by lock() keeps the lock held
        // past 500 ms.
        mHandler.removeCallbacks(mReleaser);

        try {
            mWakeLock.acquire();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on lock");
        }
    }


    /**
     * unlock after delayMils
     *
     * @param delayMils
     */
    public void lock(long delayMils) {
        String strace = ECSDKUtils.toStackTrace().toString();
        ECLogger.i(TAG, "lock [%d,%d] limit time:%d :%s", super.hashCode(), mWakeLock.hashCode(), delayMils, strace);

        try {
            mWakeLock.acquire();
            // A timed release that is already pending is not removed, so an earlier, shorter delay
            // can end this lock first.
            mHandler.postDelayed(mReleaser, delayMils);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on lock delayMillis");
        }
    }

    public void unLock() {
        ECLogger.i(TAG, "unlock [%d,%d] :%s", super.hashCode(), mWakeLock.hashCode(), ECSDKUtils.toStackTrace());
        mHandler.removeCallbacks(mReleaser);
        // The isHeld check stops a second unLock, such as the call from finalize after an earlier
        // unLock, from releasing a lock that is not held.
        if (mWakeLock.isHeld()) {
            try {
                mWakeLock.release();
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get Exception on unLock");
            }
        }
    }
}
