/*
 * Keeps a repeating wake-up alarm that triggers keep-alive sends to native code, with all state
 * held in static fields shared by every caller. start lazily creates the wake lock and registers
 * one receiver for a per-process action, and schedules the alarm only when the mode changes. stop
 * cancels the alarm, resets the mode and unregisters the receiver. onReceive compares the time
 * since the last refreshTimestamp call with the mode's interval: a recent tick postpones the
 * alarm, otherwise it takes the wake lock and calls sendKeepAlive.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.platformtools.ECSDKUtils;

public class NativeAlarm extends BroadcastReceiver {

    private static final String tag = Logger.getTag(NativeAlarm.class);
    private static WakeLocker wakeLock;
    private static NativeAlarm receiver;
    /**
     * The value -1 marks that no alarm is scheduled; stop restores it.
     */
    private static int mode = -1;
    private static long lastTickMillis;
    /**
     * Putting the process id in the action gives each process its own action string, and the
     * receiver's filter matches only that string.
     */
    public static final String alarmAction =
            new StringBuilder("ALARM_ACTION(")
                    .append(android.os.Process.myPid())
                    .append(")")
                    .toString();

    /**
     * 启动定时器
     */
    public static void start(final Context context, int mode) {
        if (wakeLock == null) {
            wakeLock = new WakeLocker(context);
            Logger.info(tag, "start new wakerlock");
        }
        if (receiver == null) {
            receiver = new NativeAlarm();
            context.registerReceiver(receiver, new IntentFilter(alarmAction));
        }
        // A repeated start with the same mode leaves the existing alarm and its timing untouched.
        if (NativeAlarm.mode == -1 || NativeAlarm.mode != mode) {
            NativeAlarm.mode = mode;
            cancelAwaker(context);
            final long intervalMillis = getIntervalMillis(mode);
            final long triggerAtMillis = ECSDKUtils.getCurrentTimeMillis() + intervalMillis;
            scheduleAwaker(context, triggerAtMillis, intervalMillis);
        }
    }

    /**
     * Mode 1 gives 300000 ms, 2 gives 180000, 3 gives 90000 and 4 gives 45000; any other value,
     * including -1, falls back to 90000.
     */
    private static long getIntervalMillis(int tickType) {
        switch (tickType) {
            case 1:
                return 5 * 60 * 1000;
            case 2:
                return 3 * 60 * 1000;
            case 3:
                return 90 * 1000;
            case 4:
                return 45 * 1000;
            default:
                return 90 * 1000;
        }
    }

    private static void scheduleAwaker(final Context context, long triggerAtMillis,
                                       long intervalMillis) {
        Logger.verbose(tag, "keep awaker");
        AlarmManager am = 
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            Logger.warn(tag, "[keepAwaker] keep awaker failed, null am");
            return;
        }
        // The request code 1 and an intent with the same action identify the PendingIntent that
        // cancelAwaker later looks up; RTC_WAKEUP wakes the device when the alarm fires.
        am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, intervalMillis,
                PendingIntent.getBroadcast(
                        context,
                        1,
                        new Intent(alarmAction),
                        PendingIntent.FLAG_CANCEL_CURRENT));
    }

    private static void cancelAwaker(Context context) {
        Logger.verbose(tag, "stop awaker");
        AlarmManager am =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            Logger.warn(tag, "[keepAwaker] keep awaker failed, null am");
            return;
        }
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so with no alarm
        // scheduled there is nothing to cancel.
        PendingIntent pi = PendingIntent.getBroadcast(
                context,
                1,
                new Intent(alarmAction),
                PendingIntent.FLAG_NO_CREATE);
        if (pi == null) {
            return;
        }
        am.cancel(pi);
        pi.cancel();
    }

    public static void refreshTimestamp() {
        lastTickMillis = ECSDKUtils.getCurrentTimeMillis();
    }

    /**
     * 停止keepalive定时器
     */
    public static void stop(Context context) {
        cancelAwaker(context);
        // Resetting to -1 makes the next start reschedule even with the same mode.
        NativeAlarm.mode = -1;
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (!alarmAction.equals(intent.getAction())) {
            return;
        }
        // Example with mode 4: the interval is 45000 and the last tick was 30000 ms ago, so 15000
        // remains; the alarm is moved to now+15000 and no keep-alive is sent. While lastTickMillis
        // is still 0, the elapsed time exceeds any interval and a keep-alive is sent.
        long intervalMillis = getIntervalMillis(mode);
        long elapsedMillis = ECSDKUtils.getCurrentTimeMillis() - lastTickMillis;
        // a tick happened recently: push the alarm back by the remaining time
        if (elapsedMillis < intervalMillis) {
            long remainingDelay = intervalMillis - elapsedMillis;
            if (remainingDelay > 0) {
                cancelAwaker(context);
                long triggerAtMillis = ECSDKUtils.getCurrentTimeMillis() + remainingDelay;
                scheduleAwaker(context, triggerAtMillis, getIntervalMillis(NativeAlarm.mode));
                Logger.verbose(tag, "triggerAtMillis set %d", triggerAtMillis);
                return;
            }
        }
        // The lock is taken only when it is not already held; nothing in this class releases it.
        if (wakeLock != null && !wakeLock.isHeld()) {
            // 加锁
            wakeLock.lock();
        }
        NativeInterface.sendKeepAlive();
    }
}
