/*
 * Android service that hosts the SDK core inside the app process. onCreate records a static
 * instance, fills AppContext with a main-looper scheduler, the context, the package name and the
 * resources, reuses or creates the SessionController, restarts the wake alarm, and then builds
 * ECClientServiceImpl and hands its core manager to the session controller. That controller is the
 * binder returned from onBind, and its auto-connect is scheduled only when a core controller was
 * created. onDestroy reverses this: it cancels the alarms, possibly kills the process, resets the
 * controller, destroys the core and clears the static instance. The nested receiver restarts the
 * service, using a foreground start from API 26, which onStartCommand satisfies by calling
 * startForeground.
 */
package com.yuntongxun.ecsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.yuntongxun.ecsdk.booter.Alarm;
import com.yuntongxun.ecsdk.booter.CCPReceivers;
import com.yuntongxun.ecsdk.core.ECClientServiceImpl;
import com.yuntongxun.ecsdk.core.MediaPluginController;
import com.yuntongxun.ecsdk.core.base.sound.RingPlayer;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.config.NotificationHelper;
import com.yuntongxun.ecsdk.core.context.AppResources;
import com.yuntongxun.ecsdk.core.context.BumpTimer;
import com.yuntongxun.ecsdk.core.context.TaskScheduler;
import com.yuntongxun.ecsdk.core.device.AppContext;
import com.yuntongxun.ecsdk.core.device.SessionController;
import com.yuntongxun.ecsdk.core.setup.MediaSupport;

public final class ECClientService extends Service {
   public static final String TAG = "ECSDK.ECClientService";
   /**
    * Used as the foreground notification id in onStartCommand; startPushService and
    * InnerService.onCreate pass the same value as a literal.
    */
   public static final int NOTIFICATION_NOTIFY_ID = -1314;
   /**
    * Set at the start of onCreate and cleared at the end of onDestroy, so getCoreService returns
    * null outside that window.
    */
   private static ECClientService instance;
   private SessionController autoAuth;
   private ECClientServiceImpl coreService;
   /**
    * Registered with BumpTimer in onCreate; it starts or stops the bumper alarm through
    * CCPReceivers using the application context.
    */
   private final BumpTimer.Callback alarmListener = new BumpTimer.Callback() {
      public void prepare() {
         CCPReceivers.AlarmReceiver.startBumper(ECClientService.this.getApplicationContext());
      }

      @Override
      public void cancel() {
         CCPReceivers.AlarmReceiver.stopBumper(ECClientService.this.getApplicationContext());
      }
   };

   public ECClientService() {
   }

   public static ECClientService getCoreService() {
      return instance;
   }

   /**
    * Does nothing when no instance exists; otherwise stopSelf leads the system to call onDestroy.
    */
   public static void stopInstance() {
      Logger.d("ECSDK.ECClientService", "CoreService stopInstance()");
      if (instance == null) {
         return;
      } else {
         instance.stopSelf();
      }
   }

   @Override
   public final void onCreate() {
      Logger.d("ECSDK.ECClientService", new StringBuilder("[onCreate] threadID:").append(Thread.currentThread()).toString());
      super.onCreate();
      // The instance is published before the core is built, so getCoreService can return a service
      // whose coreService is still null.
      instance = this;
      this.startPushService();
      // Tasks posted to this scheduler run on the main thread.
      TaskScheduler scheduler = new TaskScheduler(Looper.getMainLooper());
      AppContext.initialize();
      BumpTimer.setCallback(this.alarmListener);
      AppContext.setScheduler(scheduler);
      AppContext.setContext(this.getApplicationContext());
      Context applicationContext = this.getApplicationContext();
      AppResources.packageName = applicationContext.getPackageName();
      AppResources.resources = applicationContext.getResources();
      AppContext.setPackageName(this.getApplicationContext().getPackageName());
      // An existing controller in AppContext is kept across service restarts; a new one is created
      // with the AppContext callback handler and registered only when none exists.
      this.autoAuth = AppContext.getSessionController();
      if (this.autoAuth == null) {
         Logger.v("ECSDK.ECClientService", "autoAuth is null and new one");
         this.autoAuth = new SessionController(AppContext.getCallbackHandler());
         AppContext.setSessionController(this.autoAuth);
      }

      // Stopping before keeping means the awaker is set up from scratch on every create.
      CCPReceivers.AlarmReceiver.stopAwaker(this.getApplicationContext());
      CCPReceivers.AlarmReceiver.keepAwaker(this.getApplicationContext());
      this.coreService = new ECClientServiceImpl();
      this.coreService.initialize(this);
      // The session controller receives the core manager first; without a core controller it keeps
      // the init exception as its last error and does not schedule an auto-connect.
      this.autoAuth.onConnectSuccess(this.coreService.getCoreManager());
      if (!this.autoAuth.hasCoreController()) {
         this.autoAuth.setLastError(this.coreService.getInitException());
      } else {
         this.autoAuth.scheduleAutoConnect();
      }
   }

   /**
    * Below API 18 the service goes foreground itself with an empty Notification; from API 18
    * through 23 it starts InnerService instead; from API 24 it does nothing. Any exception is
    * swallowed.
    */
   private void startPushService() {
      if (android.os.Build.VERSION.SDK_INT < 24) {
         try {
            if (android.os.Build.VERSION.SDK_INT < 18) {
               this.startForeground(-1314, new Notification());
            } else {
               this.startService(new Intent(this, InnerService.class));
               Logger.v("ECSDK.ECClientService", "set service for push.");
            }
         } catch (Exception e) {
            ;
         }
      } else {
         int i = android.os.Build.VERSION.SDK_INT;
      }

   }

   @Override
   public final void onTaskRemoved(Intent intent) {
      super.onTaskRemoved(intent);
      Logger.d("ECSDK.ECClientService", new StringBuilder("[onTaskRemoved] threadID:").append(Thread.currentThread()).toString());
      NotificationHelper.getInstance().reset();
      if (MediaSupport.isMediaSupported()) {
         AppContext.getRegion();
         RingPlayer player;
         if ((player = AppContext.getRingPlayer()) != null) {
            player.stop();
         }

         try {
            MediaPluginController.getCallService().releaseCurrentCall();
         } catch (Exception e) {
            ;
         }
      }

   }

   /**
    * Runs startPushService on every start command. The return value 1 is START_STICKY, so the
    * system recreates the service after killing it.
    */
   public final int onStartCommand(Intent intent, int flags, int startId) {
      Logger.d("ECSDK.ECClientService", new StringBuilder("[onStartCommand] threadID:").append(Thread.currentThread()).toString());
      this.startPushService();
      // From API 26 the receivers start this service with startForegroundService, so it must
      // call startForeground here; the notification needs a channel.
      if (android.os.Build.VERSION.SDK_INT >= 26) {
         try {
            NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_MIN));
            this.startForeground(NOTIFICATION_NOTIFY_ID, new Notification.Builder(this, TAG).build());
         } catch (Exception e) {
            Logger.e("ECSDK.ECClientService", e, "set service foreground exception:");
         }
      }
      return 1;
   }

   /**
    * Forwards network changes to the core; before the core exists, or after onDestroy has cleared
    * it, it only logs a warning.
    */
   public final void notifyConnectChanged() {
      if (this.coreService != null) {
         this.coreService.notifyNetworkChanged();
      } else {
         Logger.w("ECSDK.ECClientService", "re connect fail.");
      }

   }

   @Override
   public final void onDestroy() {
      // completeExit may kill the process when AppContext.killProcessOnExit is set, in which case
      // the reset, destroy and clearing steps below never run.
      Logger.d("ECSDK.ECClientService", new StringBuilder("[onDestroy] threadID:").append(Thread.currentThread()).toString());

      try {
         if (android.os.Build.VERSION.SDK_INT < 18) {
            this.stopForeground(true);
         } else {
            int i = android.os.Build.VERSION.SDK_INT;
         }
      } catch (Exception e) {
         Logger.w("ECSDK.ECClientService", e, "get Exception");
      }

      this.completeExit();

      // Failures here are swallowed, so the fields are still cleared and super.onDestroy still
      // runs.
      try {
         if (this.autoAuth != null) {
            this.autoAuth.reset();
         }

         this.coreService.destroy();
      } catch (Exception e) {
         ;
      }

      this.coreService = null;
      instance = null;
      super.onDestroy();
   }

   /**
    * Cancels the awaker, the bumper and Alarm, then kills this process only if
    * AppContext.killProcessOnExit is set.
    */
   private void completeExit() {
      Logger.i("ECSDK.ECClientService", "[COMPLETE EXIT]");

      try {
         CCPReceivers.AlarmReceiver.stopAwaker(this.getApplicationContext());
         CCPReceivers.AlarmReceiver.stopBumper(this.getApplicationContext());
         Alarm.stop(this.getApplication());
         if (AppContext.killProcessOnExit) {
            android.os.Process.killProcess(android.os.Process.myPid());
            Logger.e("ECSDK.ECClientService", "killProcess ");
         }
      } catch (Exception e) {
         Logger.w("ECSDK.ECClientService", e, "get Exception on onCompleteExit");
      }

   }

   /**
    * Starts nothing itself; it only runs completeExit.
    */
   public final void restartProcess() {
      Logger.d("ECSDK.ECClientService", "restartProcess");
      this.completeExit();
   }

   public final IBinder onBind(Intent intent) {
      Logger.d("ECSDK.ECClientService", new StringBuilder("[onBind] threadID:").append(Thread.currentThread()).toString());
      // The SessionController is the binder that clients receive.
      return autoAuth;
   }

   @Override
   public final void onRebind(Intent intent) {
      Logger.d("ECSDK.ECClientService", new StringBuilder("[onRebind] threadID:").append(Thread.currentThread()).toString());
      super.onRebind(intent);
   }

   @Override
   public final boolean onUnbind(Intent intent) {
      Logger.d("ECSDK.ECClientService", new StringBuilder("[onUnbind] threadID:").append(Thread.currentThread()).toString());
      // super.onUnbind returns false, so onRebind is not called for later binds.
      NotificationHelper.getInstance().reset();
      AppContext.getRegion();
      return super.onUnbind(intent);
   }

   @Override
   public final String toString() {
      return super.toString();
   }

   /**
    * Below API 26 it goes foreground with the same notification id and stops itself at once;
    * onDestroy then removes the foreground notification. From API 26 onCreate does nothing.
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
               this.startForeground(-1314, new Notification());
               this.stopSelf();
            } catch (Exception e) {
               Logger.w("ECSDK.ECClientService", e, "set service for push exception:");
            }
         }

      }

      @Override
      public void onDestroy() {
         this.stopForeground(true);
         super.onDestroy();
      }
   }

   public static class WarkReceiver extends BroadcastReceiver {
      public WarkReceiver() {
      }

      /**
       * Starts ECClientService, as a foreground service from API 26, which is why onStartCommand
       * must call startForeground; start failures are ignored.
       */
      public void onReceive(Context context, Intent intent) {
         Logger.w("ECSDK.ECClientService", "WarkReceiver called");
         Intent serviceIntent;
         (serviceIntent = new Intent(context, ECClientService.class)).setFlags(268435456);

         try {
            if (android.os.Build.VERSION.SDK_INT < 26) {
               context.startService(serviceIntent);
            } else {
               context.startForegroundService(serviceIntent);
            }
         } catch (Exception e) {
            ;
         }

         Logger.w("ECSDK.ECClientService", "start service end");
      }
   }
}
