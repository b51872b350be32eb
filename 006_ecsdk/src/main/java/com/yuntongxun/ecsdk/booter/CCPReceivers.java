/*
 * Three broadcast receivers keep the client service alive, using the fully-exit flag read by
 * BooterPrefs.ensureServiceRunning. Boot and connectivity broadcasts call it and, when the user
 * has fully exited, cancel the repeating wake-up alarm; otherwise the connectivity receiver tells
 * the core service the connection changed. AlarmReceiver owns two alarms told apart by
 * PendingIntent request code: a five-minute repeating "awaker" (code 0) and a one-shot "bumper"
 * (code 1) that re-arms itself from BumpTimer each time it fires.
 */
package com.yuntongxun.ecsdk.booter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.context.BumpTimer;
import com.yuntongxun.ecsdk.core.context.StringUtil;

/**
 * Broadcast receivers, for boot, alarm, and connection.
 */
public final class CCPReceivers {

    public CCPReceivers() {
    }

    // handle the common boot completed broadcast
    public static class BootReceiver extends BroadcastReceiver {
        public static final String TAG = Logger.getLogTag(BootReceiver.class);

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null) {
                return;
            }

            Logger.debug(TAG, "system booted, pid=" + android.os.Process.myPid());

            // A false result means the user fully exited, so the repeating alarm is cancelled
            // rather than left to wake the device.
            if (!BooterPrefs.ensureServiceRunning(context, "auto")) {
                AlarmReceiver.stopAwaker(context);
            }
        }
    }

    public static class AlarmReceiver extends BroadcastReceiver {
        public static final String TAG = Logger.getLogTag(AlarmReceiver.class);

        public static void startBumper(Context context) {
            long next = BumpTimer.getNextInterval();
            Logger.debug(TAG, "[startBumper] Bumper comes, next=" + next);
            // A next interval above six hours (21,600,000 ms) ends the bump chain: no alarm is
            // set.
            if (next > 6 * 60 * 60 * 1000) {
                return;
            }

            // Clamped to at least 3 s; for example, next 1200 gives 3000 and next 45000 stays
            // 45000.
            long interval = (next < 3000) ? 3000 : next;
            Logger.debug(TAG, "[startBumper] reset bumper, interval=" + interval);

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am == null) {
                Logger.error(TAG, "[stopBumper] keep bumper failed, null am");
                return;
            }

            // The extra marks the broadcast as a bump for onReceive; PendingIntent matching
            // ignores extras, so request code 1 is what keeps this alarm apart from the awaker's
            // code 0.
            Intent intent = new Intent(context, AlarmReceiver.class).putExtra(
                    "com.yuntongxun.ecsdk.CCPBoot_Bump", true);
            // FLAG_CANCEL_CURRENT replaces any earlier bump PendingIntent with this one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pendingIntent);

        }

        public static void stopBumper(Context context) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am == null) {
                Logger.error(TAG, "[stopBumper] stop bumper failed, null am");
                return;
            }

            Intent intent = new Intent(context, AlarmReceiver.class).putExtra(
                    "com.yuntongxun.ecsdk.CCPBoot_Bump", true);
            // FLAG_NO_CREATE returns null when no bump was scheduled, and then nothing is
            // cancelled.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent,
                    PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent == null) {
                return;
            }
            am.cancel(pendingIntent);
            pendingIntent.cancel();
        }

        public static void keepAwaker(Context context) {
            Logger.debug(TAG, "keep awaker");
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am == null) {
                Logger.error(TAG, "[keepAwaker] keep awaker failed, null am");
                return;
            }
            Intent intent = new Intent(context, AlarmReceiver.class);
            // same request code as stopAwaker, so that it can be cancelled there
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            // First fires five minutes (300,000 ms) from now, then every five minutes; RTC_WAKEUP
            // wakes the device.
            am.setRepeating(AlarmManager.RTC_WAKEUP, StringUtil.currentTimeMillis() + 5 * 60 * 1000,
                    5 * 60 * 1000, pendingIntent);
        }

        public static void resetAwaker(Context context) {
            // Stopping first cancels the existing PendingIntent, so the repeat restarts with a
            // fresh five-minute period from now.
            stopAwaker(context);
            keepAwaker(context);
        }

        public static void stopAwaker(Context context) {
            Logger.debug(TAG, "stop awaker");
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am == null) {
                Logger.error(TAG, "[keepAwaker] keep awaker failed, null am");
                return;
            }

            Intent intent = new Intent(context, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_NO_CREATE);

            if (pendingIntent == null) {
                return;
            }

            am.cancel(pendingIntent);
            pendingIntent.cancel();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            // Each awaker or bump alarm restarts the service if needed; only bump alarms re-arm
            // the bumper, which keeps the one-shot chain going until the next interval exceeds six
            // hours.
            if (BooterPrefs.ensureServiceRunning(context, "alarm")) {
                boolean bump = intent.getBooleanExtra("com.yuntongxun.ecsdk.CCPBoot_Bump", false);
                Logger.debug(TAG, "[ALARM NOTIFICATION] bump:" + (bump));
                if (bump) {
                    startBumper(context);
                }
            } else {
                // After a full exit the alarm cancels its own repeat.
                stopAwaker(context);
            }
        }
    }

    public static class ConnectionReceiver extends BroadcastReceiver {
        public static final String TAG = Logger.getLogTag(ConnectionReceiver.class);

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null) {
                return;
            }
            Logger.info(TAG, "onReceive threadID: " + Thread.currentThread().getId());

            //SDK服务已启动 判断网络
            if (!BooterPrefs.ensureServiceRunning(context, "auto")) {
                AlarmReceiver.stopAwaker(context);
                return;
            }

            ConnectivityManager manager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                // The computed availability only decides a log line; the core service is notified
                // of the change either way.
                boolean available = false;
                NetworkInfo nwInfo = manager.getActiveNetworkInfo();
                if (nwInfo != null) {
                    available = nwInfo.getState() == NetworkInfo.State.CONNECTED;
                }
                if (!available) {
                    Logger.info(TAG, "NetworkAvailable: false");
                }
                if (ECClientService.getCoreService() != null) {
                    ECClientService.getCoreService().notifyConnectChanged();
                }
            } catch (Exception ex) {
                // Any failure, including a missing ConnectivityManager, is logged and dropped.
                Logger.printErrStackTrace(TAG, ex, "");
            }

        }
    }
}
