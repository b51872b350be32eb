/*
 * Three broadcast receivers keep the background client service alive and control the alarms that
 * wake the app. Connectivity and boot broadcasts call CoreServiceHelper.checkService, which starts
 * the service unless the user has fully exited; if the user has exited, the periodic awaker alarm
 * is cancelled. AlarmReceiver owns two alarms, told apart by PendingIntent request code. Code 1 is
 * a repeating five-minute awaker. Code 2 is a one-shot bump alarm carrying EXTRA_BUMP, whose next
 * delay comes from ECAlarmHandler.fire(). Each alarm delivery re-checks the service first, and
 * each bump delivery schedules the next bump, forming a chain.
 */
package com.yuntongxun.ecsdk.booter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECAlarmHandler;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

/**
 * 使用静态内部类
 */
public class CCPReceivers {

    /**
     * 网络变化广播
     */
    public static class ConnectionReceiver extends BroadcastReceiver {
        public static final String TAG = ECLogger.getLogger(ConnectionReceiver.class);
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null) {
                ECLogger.d(TAG, "[onReceive] context is null");
                return;
            }
            ECLogger.i(TAG, "onReceive threadID: " + Thread.currentThread().getId());
            // checkService both starts the service and reports whether the user has not fully
            // exited. A false result means the exit flag is set, so the periodic wake-up is
            // cancelled and not left running.
            if (!CoreServiceHelper.checkService(context, "auto")) {

                //如果服务没有启动，则认为打开问题，防止后台任务一直唤醒应用
                AlarmReceiver.stopAwaker(context);
                return;
            }

            ECLogger.i(TAG, "notify network changed");
            //检查网络
            ConnectivityManager connectivityManager = (ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);

            try {

                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // A missing or disconnected network is only logged here; the core service below is
                // notified whether the network was lost or regained.
                if (activeNetInfo == null || activeNetInfo.getState() != NetworkInfo.State.CONNECTED) {
                    ECLogger.i(TAG, "NetworkAvailable: false");
                }

                // The core service may not exist yet even after checkService has just asked for it
                // to start; in that case the change is only logged.
                if (ECClientService.getCoreService() != null) {

                    ECLogger.i(TAG, "CoreService is not null");
                    ECClientService.getCoreService().notifyConnectChanged();
                } else {
                    ECLogger.i(TAG, "CoreService is  null");
                }

            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "");
            }
        }
    }


    /**
     * 手机开机启动广播
     */
    public static class BootReceiver extends BroadcastReceiver {
        public static final String TAG = ECLogger.getLogger(BootReceiver.class);
        @Override
        public void onReceive(Context context, Intent intent) {

            if (context == null) {
                return;
            }

            ECLogger.d(TAG, "system booted, pid=" + android.os.Process.myPid());

            if (CoreServiceHelper.checkService(context, "auto")) {
                return;
            }

            //如果服务没有启动，则认为打开问题，防止后台任务一直唤醒应用
            AlarmReceiver.stopAwaker(context);

        }
    }


    /**
     * 闹铃通知到达广播
     */
    public static class AlarmReceiver extends BroadcastReceiver {
        public static final String TAG = ECLogger.getLogger(AlarmReceiver.class);

        /**
         * Only bump alarms (request code 2) carry this extra set to true; awaker alarms (request
         * code 1) carry no extras, so they read false.
         */
        public static final String EXTRA_BUMP = "com.yuntongxun.ecsdk.CCPBoot_Bump";

        /**
         * Passed to checkService, which uses the type only in its log line.
         */
        public static final String CHECK_TYPE = "alarm";


        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            // Every alarm delivery first ensures the service is running; if the user has exited,
            // the awaker is stopped so it does not keep firing.
            if (!CoreServiceHelper.checkService(context, CHECK_TYPE)) {
                stopAwaker(context);
                return;
            }

            boolean isBump = intent.getBooleanExtra(EXTRA_BUMP, false);
            ECLogger.d(TAG, "[ALARM NOTIFICATION] bump:" + isBump);
            // Awaker deliveries fall through with no further work, so their only effect is the
            // checkService call above.
            if (isBump) {
                startBumper(context);
                return;
            }

        }


        /**
         * 按照下一次间隔重新设置bump闹铃
         *
         * @param context 上下文
         */
        public static void startBumper(Context context) {
            if (context == null) {
                ECLogger.d(TAG, "[startBumper] ctx is null");
                return;
            }

            // fire() gives the delay in milliseconds until the next bump. For example, 500 is
            // raised to 3000, so the alarm goes off 3 s from now. A value of 7 hours exceeds
            // 21600000 (6 h), so no alarm is set and the chain ends until startBumper is called
            // again.
            long next = ECAlarmHandler.fire();
            ECLogger.d(TAG, "[startBumper] Bumper comes, next=" + next);

            //当next到达时间大于6个小时 也不再启动
            if(next > 21600000L) {
                return;
            }

            if (next < 3000L) {
                next = 3000L;
            }

            ECLogger.d(TAG, "[startBumper] reset bumper, interval=" + next);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null) {
                ECLogger.e(TAG, "[stopBumper] keep bumper failed, null am");
                return;
            }

            // FLAG_CANCEL_CURRENT replaces any existing bump PendingIntent. Because set() replaces
            // an alarm for a matching PendingIntent, only the newest bump stays scheduled.
            PendingIntent bumper = PendingIntent.getBroadcast(context, 2,
                    new Intent(context, AlarmReceiver.class).putExtra(EXTRA_BUMP, true),
                    PendingIntent.FLAG_CANCEL_CURRENT);

            alarmManager.set(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + next,
                    bumper);
        }



        /**
         * 取消bump闹铃
         *
         * @param context 上下文
         */
        public static void stopBumper(Context context) {
            if (context == null) {
                ECLogger.d(TAG, "[stopBumper] ctx is null");
                return;
            }

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null) {
                ECLogger.e(TAG, "[stopBumper] stop bumper failed, null am");
                return;
            }

            // FLAG_NO_CREATE returns null when no bump PendingIntent exists, meaning nothing is
            // scheduled. Matching depends on the request code and component, not on the extra.
            PendingIntent bumper = PendingIntent.getBroadcast(context, 2,
                    new Intent(context, AlarmReceiver.class).putExtra(EXTRA_BUMP, true),
                    PendingIntent.FLAG_NO_CREATE);

            if (bumper == null) {
                return;
            }
            alarmManager.cancel(bumper);
            // Cancelling the PendingIntent as well as the alarm makes later FLAG_NO_CREATE lookups
            // return null.
            bumper.cancel();
        }


        /**
         * 开启定时唤醒
         *
         * @param context 上下文
         */
        public static void keepAwaker(Context context) {

            try {
                if (context == null) {
                    ECLogger.d(TAG, "[keepAwaker] ctx is null");
                    return;
                }
                ECLogger.d(TAG, "keep awaker");
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager == null) {
                    ECLogger.e(TAG, "[keepAwaker] keep awaker failed, null am");
                    return;
                }

                // Request code 1 with no extras; stopAwaker must build the same intent to find
                // this PendingIntent.
                PendingIntent awaker = PendingIntent.getBroadcast(context, 1,
                        new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);

                // 每5分钟唤醒一次
                alarmManager.setRepeating(
                        AlarmManager.RTC_WAKEUP,
                        ECSDKUtils.nowMilliSecond() + 300000L,
                        300000L,
                        awaker);
            } catch (Exception e) {
                Log.d(TAG, e.toString() + "keepAwaker");
            }
        }

        /**
         * 重置定时唤醒
         *
         * @param context 上下文
         */
        public static void reKeepAwaker(Context context) {
            // Cancelling first and then scheduling restarts the five-minute cycle from the current
            // time.
            stopAwaker(context);
            keepAwaker(context);
        }


        /**
         * 停止定时唤醒
         *
         * @param context 上下文
         */
        public static void stopAwaker(Context context) {
            if (context == null) {
                ECLogger.d(TAG, "[stopAwaker] ctx is null");
                return;
            }
            ECLogger.d(TAG, "stop awaker");
            AlarmManager alarmManager =
                    (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null) {
                ECLogger.e(TAG, "[keepAwaker] keep awaker failed, null am");
                return;
            }

            // 与keepAwaker使用相同的requestCode才能找到已设置的唤醒
            PendingIntent awaker = PendingIntent.getBroadcast(
                    context, 1, new Intent(context, AlarmReceiver.class),
                    PendingIntent.FLAG_NO_CREATE);

            if (awaker == null) {
                return;
            }

            alarmManager.cancel(awaker);
            awaker.cancel();
        }

    }

}
