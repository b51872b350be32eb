/*
 * Runs as the SDK's long-lived Android service: onCreate publishes the instance in a static field,
 * sets the shared AppInfo and AppEnvironment state, reuses or creates the AutoAuthManager returned
 * from onBind, resets the wake-up alarm, and wires a CoreServiceHelper to it. Depending on the API
 * level, the service stays in the foreground directly, through InnerService, or through
 * startForeground in onStartCommand. WarkReceiver and the static stopInstance start and stop it
 * from outside. onDestroy reverses the setup: it cancels alarms, may kill the process, then
 * releases the auth manager and helper and clears the static instance.
 */
package com.yuntongxun.ecsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.yuntongxun.ecsdk.booter.Alarm;
import com.yuntongxun.ecsdk.booter.CCPReceivers;
import com.yuntongxun.ecsdk.core.CoreServiceHelper;
import com.yuntongxun.ecsdk.core.SdkManager;
import com.yuntongxun.ecsdk.core.app.AppInfo;
import com.yuntongxun.ecsdk.core.app.AutoAuthManager;
import com.yuntongxun.ecsdk.core.client.ClientManager;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.ring.RingPlayer;
import com.yuntongxun.ecsdk.core.setup.ProcessUtil;
import com.yuntongxun.ecsdk.core.util.AlarmController;
import com.yuntongxun.ecsdk.core.util.AppEnvironment;
import com.yuntongxun.ecsdk.core.util.MainHandler;

/**
 * SDK 核心服务，负责初始化核心组件并维持与服务端的连接。
 */
public final class ECClientService extends Service {

    /**
     * Also serves as the notification channel id and name created in onStartCommand.
     */
    public static final String TAG = "ECSDK.ECClientService";
    /**
     * The same notification id is used by every startForeground call in this service and in
     * InnerService.
     */
    public static final int NOTIFICATION_NOTIFY_ID = -1314;

    /**
     * Set at the start of onCreate and cleared at the end of onDestroy, so getCoreService returns
     * null while no service is running.
     */
    private static ECClientService instance = null;
    public static ECClientService getCoreService() {
        return instance;
    }

    private CoreServiceHelper coreClient;
    private AutoAuthManager autoAuth;
    /**
     * Registered with AlarmController in onCreate; it forwards cancel and prepare to AlarmReceiver
     * using the application context.
     */
    private final AlarmController.AlarmCallback alarmCallback = new AlarmController.AlarmCallback() {
        @Override
        public void cancel() {
            CCPReceivers.AlarmReceiver.cancelAlarm(getApplicationContext());
        }

        @Override
        public void prepare() {
            CCPReceivers.AlarmReceiver.prepareAlarm(getApplicationContext());
        }
    };

    public static void stopInstance() {
        Logger2.debug(TAG, "CoreService stopInstance()");
        if (null == instance) {
            return;
        }
        // stopSelf only asks the system to stop the service; the cleanup happens later, in
        // onDestroy.
        instance.stopSelf();
    }

    public final IBinder onBind(Intent paramIntent) {
        Logger2.debug(TAG, "[onBind] threadID:" + Thread.currentThread());
        // Returns the AutoAuthManager set up in onCreate, which the system runs before any onBind.
        return autoAuth;
    }

    public final void onCreate() {
        Logger2.debug(TAG, "[onCreate] threadID:" + Thread.currentThread());
        super.onCreate();
        // Assigned before the rest of setup so that code reached from the steps below already sees
        // this service through getCoreService.
        instance = this;

        startPushService();

        // Bound to the main looper, so work posted through it runs on the main thread whatever
        // thread posts it.
        MainHandler mainHandler = new MainHandler(Looper.getMainLooper());
        AppInfo.init();
        AlarmController.setCallback(alarmCallback);
        AppInfo.setMainHandler(mainHandler);
        AppInfo.setContext(getApplicationContext());
        Context applicationContext = getApplicationContext();
        AppEnvironment.packageName = applicationContext.getPackageName();
        AppEnvironment.resources = applicationContext.getResources();

        AppInfo.setPackageName(getApplicationContext().getPackageName());
        // A manager already held in AppInfo is reused, so a recreated service keeps the same
        // binder and state; only when none exists is a new one built from the auth config and
        // stored back.
        autoAuth = AppInfo.getAutoAuth();
        if (autoAuth == null) {
            Logger2.info(TAG, "autoAuth is null and new one");
            autoAuth = new AutoAuthManager(AppInfo.getAuthConfig());
            AppInfo.setAutoAuth(autoAuth);
        }

        // Any earlier wake-up is cancelled before a new one is scheduled.
        CCPReceivers.AlarmReceiver.cancelWakeup(getApplicationContext());
        CCPReceivers.AlarmReceiver.scheduleWakeup(getApplicationContext());

        coreClient = new CoreServiceHelper();
        coreClient.attach(this);

        autoAuth.setStatusListener(coreClient.getStatusListener());
        // A fresh manager receives the helper's dispatcher, while one left initialized by an
        // earlier service instance is reinitialized instead.
        if (!autoAuth.isInitialized()) {
            autoAuth.setDispatcher(coreClient.getDispatcher());
        } else {
            autoAuth.reinitialize();
        }
    }

    private void startPushService() {
        // Below API 18 the service goes foreground itself with a bare Notification; from 18 to 23
        // it starts InnerService; at 24 and above nothing happens here, and onStartCommand covers
        // 26 and up. Any exception from these calls is caught.
        if (android.os.Build.VERSION.SDK_INT < 24) {
            try {
                if (android.os.Build.VERSION.SDK_INT < 18) {
                    Notification notification = new Notification();
                    startForeground(NOTIFICATION_NOTIFY_ID, notification);
                } else {
                    startService(new Intent(this, InnerService.class));
                    Logger2.info(TAG, "set service for push.");
                }

            } catch (Exception e) {
            }
        } else if (android.os.Build.VERSION.SDK_INT >= 26) {
        }
    }

    public final void onDestroy() {
        Logger2.debug(TAG, "[onDestroy] threadID:" + Thread.currentThread());
        try {
            // Matches startPushService: only below API 18 did this service itself go foreground.
            if (android.os.Build.VERSION.SDK_INT < 18) {
                this.stopForeground(true);
            } else if (android.os.Build.VERSION.SDK_INT > 19) {
            }
        } catch (Exception e) {
            Logger2.error(TAG, e, "get Exception");
        }
        // If AppInfo.killProcessOnExit is set, completeExit kills the process and the release
        // steps below never run.
        completeExit();
        try {
            if (autoAuth != null) {
                autoAuth.release();
            }
            // Released even when autoAuth is null; an exception from either release is caught so
            // the references are still cleared.
            coreClient.release();
        } catch (Exception e) {
        }

        coreClient = null;
        instance = null;
        super.onDestroy();
    }

    /**
     * 选择退出
     */
    private void completeExit() {
        Logger2.warn(TAG, "[COMPLETE EXIT]");
        try {
            // Cancels the wake-up and the alarm scheduled through AlarmReceiver and every Alarm,
            // then kills the own process only when AppInfo.killProcessOnExit is true.
            CCPReceivers.AlarmReceiver.cancelWakeup(getApplicationContext());
            CCPReceivers.AlarmReceiver.cancelAlarm(getApplicationContext());

            Alarm.cancelAll(getApplication());

            if (AppInfo.killProcessOnExit) {
                android.os.Process.killProcess(android.os.Process.myPid());
                Logger2.verbose(TAG, "killProcess ");
            }
        } catch (Exception e1) {
            Logger2.error(TAG, e1, "get Exception on onCompleteExit");
        }
    }

    public final void onRebind(Intent intent) {
        Logger2.debug(TAG, "[onRebind] threadID:" + Thread.currentThread());
        super.onRebind(intent);
    }

    public final int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.debug(TAG, "[onStartCommand] threadID:" + Thread.currentThread());
        // Runs on every start request, not only the first, so the foreground setup is repeated
        // each time.
        startPushService();
        // From API 26 the receivers start this service with startForegroundService, so it must
        // call startForeground here; the notification needs a channel.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            try {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Creating a channel whose id already exists adds no duplicate, so repeating this
                // on each start is harmless.
                manager.createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_MIN));
                startForeground(NOTIFICATION_NOTIFY_ID, new Notification.Builder(this, TAG).build());
            } catch (Exception e) {
                Logger2.error(TAG, e, "set service foreground exception:");
            }
        }
        // 1 is Service.START_STICKY: if the system kills the service, it recreates it later with a
        // null intent.
        return 1;
    }

    public final void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Logger2.debug(TAG, "[onTaskRemoved] threadID:" + Thread.currentThread());
        // Called when the app's task is removed from recents. The client manager is released in
        // every process, but clearing the pending intent, stopping the ring and destroying the
        // call manager happen only in the main process.
        ClientManager.getInstance().release();
        if (ProcessUtil.isMainProcess()) {
            AppInfo.setPendingIntent((PendingIntent) null);
            RingPlayer ring = AppInfo.getRingPlayer();
            if (ring != null) {
                ring.stop();
            }

            try {
                // Any exception from destroying the call manager is ignored so that onTaskRemoved
                // finishes.
                SdkManager.getCallManager().destroy();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * 重新连接
     */
    public final void notifyConnectChanged() {
        // coreClient is null before onCreate and after onDestroy; in that case only an error is
        // logged and no reconnect happens.
        if (coreClient != null) {
            coreClient.reconnect();
        } else {
            Logger2.error(TAG, "re connect fail.");
        }
    }

    public final boolean onUnbind(Intent intent) {
        Logger2.debug(TAG, "[onUnbind] threadID:" + Thread.currentThread());
        ClientManager.getInstance().release();
        AppInfo.setPendingIntent((PendingIntent) null);
        // The default onUnbind returns false, so the system does not call onRebind later; a new
        // bind goes through onBind again.
        return super.onUnbind(intent);
    }

    public final void restartProcess() {
        Logger2.debug(TAG, "restartProcess");
        // Runs the same cleanup as onDestroy's completeExit step but does not release autoAuth or
        // coreClient or clear the instance.
        completeExit();
    }

    public final String toString() {
        return super.toString();
    }


    /**
     * Below API 26 it enters the foreground with the shared notification id and stops itself at
     * once; its onDestroy then drops the foreground state and removes the notification.
     */
    public static class InnerService extends Service {
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            if (android.os.Build.VERSION.SDK_INT < 26) {
                try {
                    Notification notification = new Notification();
                    startForeground(NOTIFICATION_NOTIFY_ID, notification);
                    stopSelf();
                } catch (Exception e) {
                    Logger2.error(TAG, e, "set service for push exception:");
                }
            }
        }

        @Override
        public void onDestroy() {
            this.stopForeground(true);
            super.onDestroy();
        }
    }

    /**
     * Starts ECClientService from a broadcast; on API 26 and up it uses startForegroundService,
     * which is why onStartCommand calls startForeground there. A failure to start is caught and
     * the end is logged either way.
     */
    public static class WarkReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            Logger2.error(TAG, "WarkReceiver called");
            Intent intent2 = new Intent(context, ECClientService.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                if (android.os.Build.VERSION.SDK_INT < 26) {
                    context.startService(intent2);
                } else {
                    context.startForegroundService(intent2);
                }
            } catch (Exception e) {
            }
            Logger2.error(TAG, "start service end");
        }
    }
}
