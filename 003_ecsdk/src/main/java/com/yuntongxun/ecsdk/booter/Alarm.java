/*
 * Runs repeating wake-ups for the SDK, one per integer type. startPeriodicWakeUp stores the type's
 * callback in sCallbacks, registers one runtime receiver on the application context the first
 * time, and sets a repeating AlarmManager alarm whose broadcast carries the type. When the alarm
 * fires, onReceive looks the type up and runs its callback, and it stops the type if the callback
 * returns false. All state is static and guarded by the class lock. stopAlarm cancels every type
 * and unregisters the receiver, and a later start registers it again.
 */
package com.yuntongxun.ecsdk.booter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 周期唤醒定时器 (保活心跳等). 每个 type 对应一个 AlarmManager 周期闹铃, 闹铃到达时回调
 * 该 type 注册的 {@link OnAlarmCallback}. 闹铃广播由运行时注册的本类实例接收, action 带进程号,
 * 只有本进程能收到.
 */
public class Alarm extends BroadcastReceiver {

    private static final String TAG = ECLogger.getLogger(Alarm.class);

    /** The process id makes the action per-process, e.g. pid 1234 gives "ECSDK_ALARM(1234)". */
    private static final String ACTION_ALARM = "ECSDK_ALARM(" + android.os.Process.myPid() + ")";

    private static final String EXTRA_TYPE = "alarm_type";

    private static Alarm sReceiver;

    /** The application context sReceiver is registered with. */
    private static Context sReceiverContext;

    /** 每个 type 的回调, 没有回调的 type 也记录在内 (值为 null) */
    private static final Map<Integer, OnAlarmCallback> sCallbacks = new HashMap<Integer, OnAlarmCallback>();

    /**
     * 闹铃回调.
     */
    public interface OnAlarmCallback {

        /**
         * @param triggerKey 启动闹铃时的 type
         * @return false 时停止该 type 的周期唤醒
         */
        boolean onAlarm(long triggerKey);
    }

    /**
     * 启动周期唤醒, 不带回调.
     */
    public static boolean startPeriodicWakeUp(int type, int intervalMillis, Context context) {
        return startPeriodicWakeUp(type, intervalMillis, null, context);
    }

    /**
     * 启动 (或以新间隔重启) type 的周期唤醒: 第一次在 intervalMillis 毫秒后, 之后每隔
     * intervalMillis 毫秒, 每次回调 callback.
     *
     * @return 闹铃是否已设置
     */
    public static synchronized boolean startPeriodicWakeUp(int type, int intervalMillis,
                                                           OnAlarmCallback callback, Context context) {
        // A missing context or a zero or negative interval is refused before any state changes.
        if (context == null || intervalMillis <= 0) {
            ECLogger.e(TAG, "startPeriodicWakeUp fail , type %d , interval %d , context %s", type, intervalMillis, context);
            return false;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            ECLogger.e(TAG, "startPeriodicWakeUp fail , null am");
            return false;
        }
        // The receiver is registered before the alarm is set. A null callback still records the
        // type, and onReceive needs that entry to tell a live type from a stopped one.
        registerReceiver(context);
        sCallbacks.put(type, callback);
        // The type doubles as the request code, so each type has its own PendingIntent. Starting a
        // type again updates that PendingIntent, and setRepeating replaces its earlier alarm.
        // Example: type 3 with 30000 ms first fires 30 s from now on the elapsed clock and then
        // every 30 s, waking the device if it is asleep.
        PendingIntent operation = PendingIntent.getBroadcast(context, type, buildIntent(context, type),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + intervalMillis, intervalMillis, operation);
        ECLogger.d(TAG, "startPeriodicWakeUp type %d , interval %d", type, intervalMillis);
        return true;
    }

    /**
     * 停止 type 的周期唤醒.
     *
     * @return 该 type 是否有闹铃被取消
     */
    public static synchronized boolean stopPeriodicWakeUp(int type, Context context) {
        if (context == null) {
            return false;
        }
        sCallbacks.remove(type);
        return cancel(context, type);
    }

    /**
     * 停止全部周期唤醒并注销闹铃接收器.
     */
    public static synchronized void stopAlarm(Context context) {
        if (context == null) {
            return;
        }
        for (Integer type : sCallbacks.keySet()) {
            cancel(context, type);
        }
        sCallbacks.clear();
        if (sReceiver != null) {
            sReceiverContext.unregisterReceiver(sReceiver);
            sReceiver = null;
            sReceiverContext = null;
        }
        ECLogger.d(TAG, "stopAlarm");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts of other actions are ignored, and that includes alarms of another process.
        if (intent == null || !ACTION_ALARM.equals(intent.getAction())) {
            return;
        }
        // An intent without the extra gives -1, which is looked up like any other type.
        int type = intent.getIntExtra(EXTRA_TYPE, -1);
        OnAlarmCallback callback;
        // Only the lookup is locked, and the callback runs outside the lock. A type stopped just
        // after the lookup may therefore still get this one call.
        synchronized (Alarm.class) {
            if (!sCallbacks.containsKey(type)) {
                ECLogger.w(TAG, "alarm type %d already stopped", type);
                return;
            }
            callback = sCallbacks.get(type);
        }
        ECLogger.d(TAG, "onAlarm type %d , callback %s", type, callback);
        // A null callback keeps the alarm running; only an explicit false stops it.
        if (callback != null && !callback.onAlarm(type)) {
            stopPeriodicWakeUp(type, context);
        }
    }

    private static Intent buildIntent(Context context, int type) {
        return new Intent(ACTION_ALARM).setPackage(context.getPackageName()).putExtra(EXTRA_TYPE, type);
    }

    /**
     * Returns false when there is no AlarmManager or no PendingIntent for the type. Cancelling the
     * PendingIntent itself makes a later FLAG_NO_CREATE lookup return null, so stopping a type
     * twice gives true and then false.
     */
    private static boolean cancel(Context context, int type) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_NO_CREATE gives null when no alarm of this type was set.
        PendingIntent operation = PendingIntent.getBroadcast(context, type, buildIntent(context, type),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager == null || operation == null) {
            return false;
        }
        alarmManager.cancel(operation);
        operation.cancel();
        ECLogger.d(TAG, "stopPeriodicWakeUp type %d", type);
        return true;
    }

    private static void registerReceiver(Context context) {
        Context appContext = context.getApplicationContext();
        // Repeated starts on the same application context reuse the receiver; a different
        // application context gets a fresh one.
        if (sReceiver != null && sReceiverContext == appContext) {
            return;
        }
        sReceiver = new Alarm();
        sReceiverContext = appContext;
        IntentFilter filter = new IntentFilter(ACTION_ALARM);
        // From Android 13 a runtime receiver takes an export flag, and RECEIVER_NOT_EXPORTED
        // accepts only this app's broadcasts, which the package set in buildIntent matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(sReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(sReceiver, filter);
        }
    }
}
