/*
 * Keeps a connection alive with a repeating RTC_WAKEUP alarm that broadcasts an action unique to
 * the process, and answers that broadcast by acquiring a wake lock and sending a native
 * keep-alive. startKeepAwake creates the static wake lock and receiver on first use and registers
 * the receiver. If the level has changed, it cancels any pending alarm and sets a new repeating
 * one whose interval depends on the level. stopKeepAwake cancels the alarm, clears the level and
 * unregisters the receiver. All state lives in static fields shared by every call in the process.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * 自定时间确认心跳的触发机制
 *  
 */
public class HeartAlarm extends BroadcastReceiver {

	/**
	 * 定时器到期后发出给Receiver的广播，必须确保全局唯一
	 */
	public final static String ALARM_ACTION = "ALARM_ACTION(" + android.os.Process.myPid() + ")";
	/**
	 * Null until the first start and again after a stop, so the receiver is registered only once
	 * at a time.
	 */
	private static HeartAlarm receiver = null;
	private static KeepAwakeLock wakeLock = null;

    /**
     * -1 means no alarm is scheduled; otherwise it holds the level the current alarm was set with.
     */
    private static int keepAliveLevel = -1;

    /**
     * 启动心跳定时触发
     */
	public static void startKeepAwake(Context ctx, int level) {
		
		if(null == wakeLock) {
			wakeLock = new KeepAwakeLock(ctx);
			ECLog.info("ECSDK.HeartAlarm", "start new wakerlock");
		}
		
		if(null == receiver) {
			receiver = new HeartAlarm();
			ctx.registerReceiver(receiver, new IntentFilter(ALARM_ACTION));
		}

        // A repeated start at the same level leaves the running alarm and its timing alone.
        if(keepAliveLevel != -1 && keepAliveLevel == level) {
            return;
        }

		keepAliveLevel = level;

		// 取消已设置的心跳定时器
		ECLog.debug("ECSDK.HeartAlarm", "stop awaker");
		AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
		if(null == am) {
			ECLog.error("ECSDK.HeartAlarm", "[keepAwaker] keep awaker failed, null am");
		} else {
			// FLAG_NO_CREATE returns null when no matching intent exists, so only an existing
			// alarm is cancelled; request code 1 and the action must match those used when
			// scheduling.
			PendingIntent pi = PendingIntent.getBroadcast(ctx, 1, new Intent(ALARM_ACTION),
					PendingIntent.FLAG_NO_CREATE);
			if(null != pi) {
				am.cancel(pi);
				pi.cancel();
			}
		}

		long keepAwakeValue;
		// Level 1 gives 300000 ms, 2 gives 180000, 3 gives 90000 and 4 gives 45000; any other
		// value, including 0, falls back to 90000.
		switch(keepAliveLevel) {
			case 1:
				keepAwakeValue = 5 * 60 * 1000;
				break;
			case 2:
				keepAwakeValue = 3 * 60 * 1000;
				break;
			case 3:
				keepAwakeValue = 90 * 1000; // 90s
				break;
			case 4:
				keepAwakeValue = 45 * 1000; // 45s
				break;
			default:
				keepAwakeValue = 90 * 1000; // 90s
				break;
		}

        ECLog.debug("ECSDK.HeartAlarm", "keep awaker");
        am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
        if(null == am) {
            ECLog.error("ECSDK.HeartAlarm", "[keepAwaker] keep awaker failed, null am");
            return;
        }
        // FLAG_CANCEL_CURRENT replaces any pending intent with the same request code and action
        // before the alarm is set.
        PendingIntent pi = PendingIntent.getBroadcast(ctx, 1, new Intent(ALARM_ACTION),
                PendingIntent.FLAG_CANCEL_CURRENT);
        long interval = keepAwakeValue;
        // The first firing comes one interval from now; for example, level 4 fires 45 s from now
        // and then every 45 s.
        am.setRepeating(AlarmManager.RTC_WAKEUP, StringUtil.currentMillis() + interval, interval, pi);
	}
	
	/**
	 * 注销心跳广播接收器
	 */
	public static void stopKeepAwake(Context ctx) {
		
		// The alarm is cancelled and keepAliveLevel reset, so a later start schedules it again.
		// The wake lock keeps its state.
		AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
		// The lookup uses the same request code 1 and action as startKeepAwake, or it would miss
		// the scheduled alarm.
		PendingIntent pi = PendingIntent.getBroadcast(ctx, 1, new Intent(ALARM_ACTION),
				PendingIntent.FLAG_NO_CREATE);
		if(null != am && null != pi) {
			am.cancel(pi);
			pi.cancel();
		}
		keepAliveLevel = -1;
		if(null != receiver) {
			ctx.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = null;
		if(null == intent) {
			return;
		}

		action = intent.getAction();
		// Broadcasts with any other action, including those from other processes, are ignored.
		if(null == action || !ALARM_ACTION.equals(action)) {
			return;
		}
		ECLog.debug("ECSDK.HeartAlarm", "action: ", action);
		// Acquisition is skipped when the lock is already held or was never created.
		if(null != wakeLock && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		NativeInterface.sendKeepAlive();
		ECLog.info("ECSDK.HeartAlarm", "sendKeepAlive");
	}
}
