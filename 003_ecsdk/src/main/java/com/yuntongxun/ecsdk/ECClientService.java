/*
 * Runs the SDK's background Android service. onCreate wires the push core (main-thread handler,
 * context, package name, resource lookup), installs the alarm bumper, restarts the awaker, builds
 * ECClientServiceImpl and hands its core control manager to the auto-auth object, which then
 * either stores the init error or starts automatic authentication. A static reference to the live
 * instance lets other code reach it through getCoreService or stop it through stopInstance.
 * onStartCommand keeps the service in the foreground and asks to be restarted. onDestroy and
 * restartProcess both go through onCompleteExit, and WarkReceiver starts the service from a
 * broadcast.
 */
package com.yuntongxun.ecsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import com.yuntongxun.ecsdk.booter.Alarm;
import com.yuntongxun.ecsdk.booter.CCPReceivers;
import com.yuntongxun.ecsdk.core.ECClientServiceImpl;
import com.yuntongxun.ecsdk.core.MediaPluginController;
import com.yuntongxun.ecsdk.core.base.sound.RingPlayer;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.filter.ECSDKNotificationMgr;
import com.yuntongxun.ecsdk.core.jni.PlatformComm;
import com.yuntongxun.ecsdk.core.network.YuntxAutoAuth;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.CCPHandler;
import com.yuntongxun.ecsdk.core.platformtools.ECAlarmHandler;
import com.yuntongxun.ecsdk.core.platformtools.ResourceReflex;
import com.yuntongxun.ecsdk.core.setup.SDKVersion;

/**
 * @ClassName: ECClientService.java
 * @Description: 容联通信服务(SDK 后台服务，负责初始化核心组件并触发自动鉴权)
 */
public final class ECClientService extends Service implements PlatformComm.CoreInnerListener {

	/**
	 * 本类的Log tag
	 */
	public static final String TAG = "ECSDK.ECClientService";
	/**
	 * 前台后台service标识符
	 */
	public static final int NOTIFICATION_NOTIFY_ID = -1314;

	/**
	 * 统一管理所有的 ECClientServiceImpl Manager 实例
	 */
	private ECClientServiceImpl mServiceImpl;

	/**
	 * Taken from YuntxPushCore, or created and stored there, during onCreate; onBind also returns
	 * this object as the service's binder.
	 */
	private YuntxAutoAuth mAutoAuth;

	/**
	 * Set in onCreate and set back to null in onDestroy, and in onTaskRemoved when media is
	 * supported, so getCoreService callers must handle null.
	 */
	private static ECClientService mInstance;
	/**
	 * Receiver that dynamicRegister registers for connectivity-change broadcasts.
	 */
	private CCPReceivers.ConnectionReceiver connectionReceiver;

	/**
	 * Given to ECAlarmHandler.initAlarmBumper in onCreate; prepare and cancel start and stop the
	 * alarm receiver's bumper through the application context rather than the service itself.
	 */
	private final ECAlarmHandler.IBumper bumper = new ECAlarmHandler.IBumper() {

		@Override
		public void prepare() {
			// 启动容联的 Bumper
			CCPReceivers.AlarmReceiver.startBumper(ECClientService.this.getApplicationContext());
		}

		@Override
		public void cancel() {
			// 取消容联的 Bumper
			CCPReceivers.AlarmReceiver.stopBumper(ECClientService.this.getApplicationContext());
		}
		
	};
	
	/**
	 * @see com.yuntongxun.ecsdk.ECClientService
	 * @return com.yuntongxun.ecsdk.ECClientService
	 */
	public static ECClientService getCoreService() {
		// Null before the first onCreate and after teardown.
		return mInstance;
	}
	
	/**
	 * 停止服务(外部可以调用该方法结束服务)
	 */
	public static void stopInstance() {
		ECLogger.d(TAG,"CoreService stopInstance()");
		// With no live instance there is nothing to stop; otherwise stopSelf leads the system to
		// call onDestroy.
		if(mInstance == null) {
			return;
		}
		mInstance.stopSelf();
	}
	
	/**
	 * Service 创建 用于初始化内部组件
	 */
	@Override
	public final void onCreate() {
		Thread thread = Thread.currentThread();
		ECLogger.d(TAG,"[onCreate] threadID:" + thread);
		super.onCreate();
		
		// 保存实例
		mInstance = this;

		// 设置前台服务
		startForegroundCompat();

		// Bound to the main looper, so work posted through it runs on the UI thread; it must be
		// set on YuntxPushCore before the auto-auth step, because a new YuntxAutoAuth is built
		// from YuntxPushCore.getHandler().
		CCPHandler ccpHandler = new CCPHandler(Looper.getMainLooper());
		// 初始化Core
		YuntxPushCore.init();

		// 保持容联的 Bumper 唤醒与推送
		ECAlarmHandler.initAlarmBumper(bumper);

		// 设置主线程 handler
		YuntxPushCore.setHandler(ccpHandler);
		// SDK Context 
		YuntxPushCore.setContext(getApplicationContext());
		// 初始化资源反射器
		ResourceReflex.init(getApplicationContext());
		// 设置应用包名
		YuntxPushCore.setPackageName(getApplicationContext().getPackageName());

		// 初始化自动鉴权
		mAutoAuth = YuntxPushCore.getAutoAuth();
		// An auth object already stored on the core is reused; otherwise a new one is built with
		// the main handler and stored so later lookups share it.
		if (mAutoAuth == null) {
			ECLogger.i(TAG, "autoAuth is null and new one");
			mAutoAuth = new YuntxAutoAuth(YuntxPushCore.getHandler());
			YuntxPushCore.setAutoAuth(mAutoAuth);
		}

		// 为了清除之前的状态
		CCPReceivers.AlarmReceiver.stopAwaker(getApplicationContext());
		// 重新初始化一个 Awaker
		CCPReceivers.AlarmReceiver.keepAwaker(getApplicationContext());

		// 初始化 SDK 各关键组件
		mServiceImpl = new ECClientServiceImpl();
		// Must run before getCoreControlManager is passed to the auth object, whose
		// isCoreControlAvailable check below depends on it.
		mServiceImpl.initialize(this);
		// 传递核心对象到鉴权库
		mAutoAuth.setCoreControlManager(mServiceImpl.getCoreControlManager());
		// When core control is not available the impl's init error is kept on the auth object and
		// no authentication is started.
		if (!mAutoAuth.isCoreControlAvailable()) {
			// 核心 SDK 模块初始化出现异常，保存该状态
			mAutoAuth.setInitException(mServiceImpl.getInitControlManagerError());
		} else {
			Logger.e(TAG, "service oncreate");
			ECLogger.e("ECSDK.ECClientService", "service oncreate");
			// 触发自动鉴权
			mAutoAuth.autoAuth();
		}
	}

	/**
	 * Registers connectionReceiver at runtime for the CONNECTIVITY_CHANGE action.
	 */
	private void dynamicRegister() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connectionReceiver, filter);
		ECLogger.d(TAG, "register network dynamic");
	}

	/**
	 * Helper started by startForegroundCompat on API 18 to 23: below API 26 its onCreate goes
	 * foreground with the same notification id as the outer service and then stops itself, and
	 * onDestroy calls stopForeground(true); on API 26 and above onCreate only calls super.
	 */
	public static class InnerService extends Service {


		@Override
		public void onCreate() {
			super.onCreate();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				try {
					startForeground(NOTIFICATION_NOTIFY_ID, new Notification());
					stopSelf();
				} catch (Exception e) {
					ECLogger.printErrStackTrace(TAG, e, "set service for push exception:");
				}
			}

		}

		@Override
		public void onDestroy() {
			stopForeground(true);
			super.onDestroy();
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}

	/**
	 * 设置 ECClientService 前台运行
	 */
	private void startForegroundCompat() {
		// On API 24 and above this returns at once, and API 26+ is put in the foreground by
		// onStartCommand instead; below API 18 the service calls startForeground itself, and from
		// API 18 to 23 it starts InnerService. Example: API 21 starts InnerService.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return;
		}

		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// API 18 以下，直接发送 Notification 并将其置为前台
				startForeground(NOTIFICATION_NOTIFY_ID, new Notification());
				return;
			}

			startService(new Intent(this, InnerService.class));
			ECLogger.i(TAG,
					"set service for push.");
		} catch (Exception e) {

		}
	}


	@Override
	public final void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		Thread thread = Thread.currentThread();
		ECLogger.d(TAG,"[onTaskRemoved] threadID:" + thread);
		// The notification count is reset on every task removal; the call and ring cleanup below
		// runs only when media is supported.
		ECSDKNotificationMgr.getInstance().resetNotificationCount();

		// Clears the pending call intent, stops any ringing, releases the current call with
		// exceptions ignored, then drops both references, so getCoreService returns null even
		// though the service itself keeps running.
		if(SDKVersion.isSupportMedia()) {
			
			YuntxPushCore.setCallIntent(null);
			RingPlayer ringPlayer = YuntxPushCore.getRingPlayer();
			if (ringPlayer != null) {
				ringPlayer.stop();
			}
			
			try {
				MediaPluginController.getCallService().releaseCurrentCall();
			} catch (Exception e) {
			}

			mServiceImpl = null;
			mInstance = null;
		}
	}
	
	/**
	 * 停止前台运行
	 */
	private void stopForegroundCompat() {
		// Only below API 18 does this call stopForeground; on later versions it does nothing.
		try {
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				stopForeground(true);
				return;
			}
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception");
		}
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		Thread thread = Thread.currentThread();
		ECLogger.d(TAG,"[onStartCommand] threadID:" + thread);
		// onStartCommand can run many times per service, so these foreground steps repeat on each
		// start.
		startForegroundCompat();
		// From API 26 the wake, boot, alarm and network receivers start this service with
		// startForegroundService, so it must call startForeground here; the notification needs a
		// channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				// Channel id and name are both TAG at minimum importance; creating a channel whose
				// id already exists does not add a second one, so repeating this on each start is
				// harmless.
				manager.createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_MIN));
				startForeground(NOTIFICATION_NOTIFY_ID, new Notification.Builder(this, TAG).build());
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG, e, "set service foreground exception:");
			}
		}
		
		// START_STICKY asks the system to recreate the service after killing it, which may call
		// onStartCommand with a null intent; the intent is not read here.
		return START_STICKY;
	}

	/**
	 * 通知网络变化
	 * */
	public final void notifyConnectChanged() {
		ECLogger.e("ECSDK.ECClientService", "notifyConnectChanged");
		// After teardown mServiceImpl is null and the change is only logged.
		if(mServiceImpl != null) {
			mServiceImpl.notifyConnectChanged();
		}else {
			ECLogger.e("ECSDK.ECClientService", "re connect fail.");
		}
	}

	/**
	 * Service 停止 销毁所有的持有对象
	 */
	@Override
	public final void onDestroy() {
		Thread thread = Thread.currentThread();
		ECLogger.d(TAG,"[onDestroy] threadID:" + thread);

		// onCompleteExit runs before the auth and impl objects are destroyed; when
		// YuntxPushCore.mRemote is true it kills the process, so the later destroy steps and
		// super.onDestroy may never run.
		stopForegroundCompat();
		onCompleteExit();
		try {
			if(mAutoAuth != null) {
				mAutoAuth.destroy();
			}
			
			if(mServiceImpl != null) {
				mServiceImpl.destroy();
			}
		} catch (Exception e) {
		}
		// Cleared even when either destroy call threw, since the exception is caught above.
		mServiceImpl = null;
		mInstance = null ;

		super.onDestroy();
	}

	/**
	 * Shared by onDestroy and restartProcess: stops the awaker, the bumper and the alarm, then
	 * kills this process when YuntxPushCore.mRemote is true; the log after killProcess may not be
	 * reached.
	 */
	private void onCompleteExit() {
		ECLogger.w(TAG, "[COMPLETE EXIT]");
		try {
			// 停止 Awaker
			CCPReceivers.AlarmReceiver.stopAwaker(getApplicationContext());
			// 停止容联的 Bumper
			CCPReceivers.AlarmReceiver.stopBumper(getApplicationContext());

			Alarm.stopAlarm(getApplication());

			// 是否退出进程
			if (YuntxPushCore.mRemote) {
				android.os.Process.killProcess(android.os.Process.myPid());
				ECLogger.v(TAG, "killProcess ");
			}
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception on onCompleteExit");
		}
	}

	@Override
	public final void restartProcess() {
		ECLogger.d(TAG, "restartProcess");
		onCompleteExit();
	}

	@Override
	public final IBinder onBind(Intent intent) {
		Thread thread = Thread.currentThread();
		ECLogger.d(TAG,"[onBind] threadID:" + thread);
		// Bound clients get the shared auto-auth object, which onCreate has set before any bind.
		return mAutoAuth;
	}

	@Override
	public final void onRebind(Intent intent) {
		Thread thread = Thread.currentThread();
		ECLogger.d(TAG,"[onRebind] threadID:" + thread);
		super.onRebind(intent);
	}
	
	@Override
	public final boolean onUnbind(Intent intent) {
		Thread thread = Thread.currentThread();
		ECLogger.d(TAG,"[onUnbind] threadID:" + thread);

		// Both cleanup steps run each time the last client unbinds; returning the default super
		// result (false) means onRebind is not called for later binds.
		ECSDKNotificationMgr.getInstance().resetNotificationCount();
		
		YuntxPushCore.setCallIntent(null);

		return super.onUnbind(intent);
	}
	
	@Override
	public final String toString() {
		return super.toString();
	}

	/**
	 * Starts ECClientService from any broadcast it is registered for; on API 26 and above it uses
	 * startForegroundService, which is why onStartCommand must call startForeground, and any
	 * exception from starting is ignored.
	 */
	public static class WarkReceiver extends BroadcastReceiver {

		public WarkReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			ECLogger.e(ECClientService.TAG, "WarkReceiver called");

			Intent launchIntent = new Intent(context, ECClientService.class);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
					context.startService(launchIntent);
				}else {
					context.startForegroundService(launchIntent);
				}

			}catch (Exception e) {

			}

			ECLogger.e(ECClientService.TAG, "start service end");

		}
	}
}
