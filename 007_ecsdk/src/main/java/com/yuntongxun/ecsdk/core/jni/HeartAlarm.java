/*
 * Schedules a repeating wake-up alarm that, each time it fires, takes a wake lock and asks the
 * native layer to send a keep-alive. keepAwake lazily creates the shared wake locker, registers
 * one receiver for a per-process action string, then replaces any pending alarm with one whose
 * period depends on the type. onReceive handles each fire, and cancelKeepAwake stops the alarm and
 * unregisters the receiver. All state is static, so every caller shares one alarm and one
 * receiver.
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

public class HeartAlarm extends BroadcastReceiver {
    /**
     * Not cleared by cancelKeepAwake, so it is created only on the first keepAwake.
     */
    private static WakeLocker wakeLocker = null;

    private static HeartAlarm receiver = null;
    private static int lastType = -1;
    /**
     * Embedding the process id gives each process its own action string and intent filter.
     */
    public static final String alarmAction = "ALARM_ACTION(" + String.valueOf(android.os.Process.myPid()) + ")";
    private static final String TAG = Logger.tag(HeartAlarm.class);

    public static void keepAwake(Context context, int type) {
        if (wakeLocker == null) {
            wakeLocker = new WakeLocker(context);
            Logger.info(TAG, "start new wakerlock");
        }
        if (receiver == null) {
            receiver = new HeartAlarm();
            context.registerReceiver(receiver, new IntentFilter(alarmAction));
        }
        // A repeat call with the same type returns early and leaves the running alarm as it is; -1
        // means no alarm is scheduled.
        if (lastType != -1 && lastType == type) {
            return;
        }
        lastType = type;
        Logger.debug(TAG, "stop awaker");
        AlarmManager cancelAm = (AlarmManager) context.getSystemService("alarm");
        if (cancelAm == null) {
            Logger.error(TAG, "[keepAwaker] keep awaker failed, null am");
        } else {
            // only look up an already existing intent
            PendingIntent cancelSender = PendingIntent.getBroadcast(context, 1, new Intent(alarmAction), PendingIntent.FLAG_NO_CREATE);
            // With FLAG_NO_CREATE this is null when no matching alarm intent exists yet, as on the
            // first call, so there is nothing to cancel.
            if (cancelSender != null) {
                cancelAm.cancel(cancelSender);
                cancelSender.cancel();
            }
        }
        // heartbeat interval in milliseconds for the given type
        long interval = 90000;
        // For example, type 4 gives 45000 ms; any type outside 1 to 4 keeps the 90000 ms default,
        // the same as type 3.
        switch (type) {
            case 1:
                interval = 300000;
                break;
            case 2:
                interval = 180000;
                break;
            case 3:
                interval = 90000;
                break;
            case 4:
                interval = 45000;
                break;
        }
        Logger.debug(TAG, "keep awaker");
        AlarmManager am = (AlarmManager) context.getSystemService("alarm");
        if (am == null) {
            Logger.error(TAG, "[keepAwaker] keep awaker failed, null am");
            return;
        }
        // FLAG_CANCEL_CURRENT discards any existing intent with request code 1 before the new
        // schedule is set.
        PendingIntent sender = PendingIntent.getBroadcast(context, 1, new Intent(alarmAction), PendingIntent.FLAG_CANCEL_CURRENT);
        // RTC_WAKEUP lets the alarm wake the device; the first fire comes one interval from now.
        am.setRepeating(AlarmManager.RTC_WAKEUP, ECSDKUtils.getCurrentTimeMillis() + interval, interval, sender);
    }

    /**
     * Cancels the repeating alarm, resets lastType and unregisters the receiver.
     */
    public static void cancelKeepAwake(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService("alarm");
        PendingIntent sender = PendingIntent.getBroadcast(context, 1, new Intent(alarmAction), PendingIntent.FLAG_NO_CREATE);
        if (am != null && sender != null) {
            am.cancel(sender);
            sender.cancel();
        }
        // Resetting lets the next keepAwake reschedule even with the type used before.
        lastType = -1;
        if (receiver != null) {
            // Clearing the field makes the next keepAwake register a new receiver.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (intent != null && alarmAction.equals(intent.getAction())) {
            Logger.debug(TAG, "action: ", intent.getAction());
            // The lock is taken only when not already held.
            if (wakeLocker != null && !wakeLocker.isHeld()) {
                wakeLocker.lock();
            }
            NativeInterface.sendKeepAlive();
            Logger.info(TAG, "sendKeepAlive");
        }
    }
}
