/*
 * A Handler-based timer: startTimer stores the interval and posts one delayed MSG_TIMER message,
 * and handleMessage calls the callback on the handler's looper thread. For a looping timer whose
 * callback returns true, handleMessage posts the next message with the stored interval.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 定时器: startTimer 之后经过给定的毫秒数调用 CallBack.onTimerExpired. 循环定时器在回调返回
 * true 时以同一间隔再次触发; 回调返回 false 或 stopTimer 之后不再触发.
 */
public class ECTimerHandler extends Handler {

	private static final int MSG_TIMER = 1;

	private final CallBack mCallBack;
	private final boolean mLooping;
	private long mInterval;

	/**
	 * Runs on the creating thread's looper, or on the main looper when that thread has none
	 * (native callback threads).
	 */
	public ECTimerHandler(CallBack callBack, boolean looping) {
		super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
		mCallBack = callBack;
		mLooping = looping;
	}

	/**
	 * Starts the timer again from now; a pending expiry is dropped.
	 */
	public void startTimer(long delayMillis) {
		// Stored before posting because handleMessage re-arms a looping timer with this value;
		// startTimer(1000) fires every 1000 ms while the callback keeps returning true.
		mInterval = delayMillis;
		// Removing the pending message first makes a second startTimer restart the countdown
		// instead of adding a second expiry.
		stopTimer();
		sendEmptyMessageDelayed(MSG_TIMER, delayMillis);
	}

	public void stopTimer() {
		removeMessages(MSG_TIMER);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != MSG_TIMER || mCallBack == null) {
			return;
		}
		// The callback runs for one-shot timers too; there its return value changes nothing.
		if (mCallBack.onTimerExpired() && mLooping) {
			sendEmptyMessageDelayed(MSG_TIMER, mInterval);
		}
	}

	public interface CallBack {
		/**
		 * @return true 继续 (仅循环定时器), false 停止
		 */
		boolean onTimerExpired();
	}
}
