/*
 * Posts runnables either to the main thread, through one static Handler shared by all callers, or
 * to a worker thread that each instance owns. The shared main Handler is created lazily, and the
 * worker HandlerThread starts on the first postRunnOnThead call. Every post method rejects a null
 * runnable by logging it and returning false; otherwise it returns the result of the Handler's
 * post.
 */
package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * 线程切换工具: 静态方法把任务投递到主线程 (UI 回调), 实例方法把任务投递到该实例自己的工作线程.
 */
public class ECHandlerHelper {

    private static final String TAG = ECLogger.getLogger(ECHandlerHelper.class);

    private static Handler sUIHandler;

    private HandlerThread mWorkThread;
    private Handler mWorkHandler;

    public ECHandlerHelper() {
    }

    private static synchronized Handler getUIHandler() {
        // The Handler is rebuilt whenever its looper is not the main looper, so callers on any
        // thread get main-thread delivery. synchronized keeps two first callers from each building
        // a handler.
        if (sUIHandler == null || sUIHandler.getLooper() != Looper.getMainLooper()) {
            sUIHandler = new Handler(Looper.getMainLooper());
        }
        return sUIHandler;
    }

    /**
     * 在主线程执行任务. 总是经主线程消息队列投递, 即使调用者已在主线程.
     */
    public static boolean postRunnOnUI(Runnable runnable) {
        if (runnable == null) {
            ECLogger.e(TAG, "postRunnOnUI fail , runnable null");
            return false;
        }
        return getUIHandler().post(runnable);
    }

    /**
     * 延时 delayMillis 毫秒后在主线程执行任务.
     */
    public static boolean postDelayedRunnOnUI(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            ECLogger.e(TAG, "postDelayedRunnOnUI fail , runnable null");
            return false;
        }
        return getUIHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * 在本实例的工作线程执行任务. 工作线程在第一次投递时启动; 任务按投递顺序逐个执行.
     * 工作线程的 Looper 退出后投递不再执行, 返回 false.
     */
    public boolean postRunnOnThead(Runnable runnable) {
        if (runnable == null) {
            ECLogger.e(TAG, "postRunnOnThead fail , runnable null");
            return false;
        }
        return getWorkHandler().post(runnable);
    }

    /**
     * @return 工作线程的 Looper, 工作线程还没启动时为 null. 调用者可以 quit 它来结束工作线程.
     */
    public synchronized Looper getLooper() {
        return mWorkThread == null ? null : mWorkThread.getLooper();
    }

    private synchronized Handler getWorkHandler() {
        if (mWorkHandler == null) {
            mWorkThread = new HandlerThread(TAG);
            // HandlerThread.getLooper waits until the started thread has prepared its looper, so
            // the Handler on the next line is built on a live looper.
            mWorkThread.start();
            mWorkHandler = new Handler(mWorkThread.getLooper());
        }
        return mWorkHandler;
    }
}
