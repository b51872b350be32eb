/*
 * Android service that hosts the SDK core. onCreate sets up the main handler, the application
 * context, the native layer and a ClientServiceImpl, and clients reach that core only through the
 * ECServiceBinder returned from onBind. The binder's getters hand out the chat, group, VoIP, desk,
 * meeting and media managers. onStartCommand keeps only the newest start request pending and asks
 * Android to redeliver it after a kill, so the core can restore its state. The core exists only
 * between onCreate and onDestroy, so the core-backed getters depend on being called inside that
 * span.
 */
package com.yuntongxun.ecsdk;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.yuntongxun.ecsdk.booter.CCPReceivers;
import com.yuntongxun.ecsdk.core.ClientServiceImpl;
import com.yuntongxun.ecsdk.core.ECCoreControlManager;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.media.record.AudioRecordManager;
import com.yuntongxun.ecsdk.core.sound.MediaManager;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.platformtools.AppContext;
import com.yuntongxun.ecsdk.platformtools.MainHandler;
import com.yuntongxun.ecsdk.platformtools.PlatformHooks;

/**
 * 该类为全局服务用于处理sdk的详细实现业务逻辑
 */
public class ECClientService extends Service {
	/**LOG日志*/
	public static final String TAG = "ECSDK.ECClientService";
	/**
	 * Created in onCreate and set to null in onDestroy. Every binder getter except
	 * getAudioRecordManager reads it.
	 */
	private ClientServiceImpl coreManager;
	/**定义通知栏ID,初始化服务时候调用startForeground这个ID不能为0*/
	public static final int NOTIFICATION_NOTIFY_ID = -1314;
	/**
	 * Start id of the previous non-null start request, or -1 until one arrives. It is used to
	 * release that older request once a newer one comes in.
	 */
	private int lastStartId;
	/**
	 * 和Activity交互的binder.<br>
	 * 通过这个接口,把公有动作暴露给Activity.<br>
	 * 而屏蔽了ECClientService的协议处理细节.
	 */
	private ECServiceBinder binder;

	/**
	 * 构造器
	 */
	public ECClientService() {
		// One binder per service instance, so every bound client receives the same object.
		binder = new ECServiceBinder();
		lastStartId = -1;
	}
	
	
	@Override
	public void onCreate() {
		ECLog.d(TAG, "[onCreate] threadID:" + Thread.currentThread());
		super.onCreate();
		try {
			// Below API level 18 the service is promoted to foreground with an empty Notification
			// under the non-zero NOTIFICATION_NOTIFY_ID. Any exception is swallowed so creation
			// still continues.
			if (android.os.Build.VERSION.SDK_INT < 18) {
				startForeground(NOTIFICATION_NOTIFY_ID, new Notification());
			}
		} catch (Exception e) {
		}
		// The instance is not kept, so any effect comes from its constructor running on the main
		// looper.
		new MainHandler(Looper.getMainLooper());
		AppContext.setContext(getApplicationContext());
		AppContext.setPackageName(getApplicationContext().getPackageName());
		// The context and package name are stored first, then the native layer starts, and only
		// then is the core built and given this service.
		NativeInterface.init();
        coreManager = new ClientServiceImpl();
        coreManager.initialize(this);
	}
	
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ECLog.d(TAG, "[onStartCommand] threadID:" + Thread.currentThread());
		// A null intent goes to the default handling without touching lastStartId or the core.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String action = intent.getAction() != null ? intent.getAction() : "";
		
		ECLog.d(TAG, "[onStartCommand] onStart action=" + action + ", flags=" + flags + ", startId=" + startId);
        
        // The redelivery flag means this intent is being re-sent after the process died, so the
        // core rebuilds its state from it and the binder.
        if ((flags & Service.START_FLAG_REDELIVERY) != 0) {
            coreManager.restoreState(intent, binder);
        }
        // Releases the older start while a newer one exists. The service itself keeps running
        // because that id is not the latest, and only the newest intent stays pending for
        // redelivery. Example: start ids 1 then 2 lead to stopSelfResult(1), and 2 is then
        // recorded.
        if (lastStartId != -1) {
             stopSelfResult(lastStartId);
         }
         lastStartId = startId;
         // If we get killed we ensure service will try to rebuild its state
      return Service.START_REDELIVER_INTENT;
	}
	@Override
	public void onDestroy() {
		ECLog.d(TAG, "[onDestroy] threadID:" + Thread.currentThread());
		super.onDestroy();
		try {
			if (android.os.Build.VERSION.SDK_INT < 18) {
				// Mirrors the API level check in onCreate, so foreground is only dropped where it
				// was taken.
				stopForeground(true);
			}
		} catch (Exception e) {
		}
        // The core is destroyed and then cleared, after which the core-backed binder getters can
        // no longer reach it.
        coreManager.destroy();
        coreManager = null;
	}
	
	
	public static void restartNotify() {
		
	}

	/**
	 * 结束当前进程
	 */
	public void restartProcess() {
		ECLog.d(TAG, "restartProcess");
		ECLog.i(TAG, "[COMPLETE EXIT]");
	    
	    try {
	        // Both alarm registrations are cancelled before the process is killed. If either
	        // cancel throws, the kill is skipped and the exception is ignored.
	        CCPReceivers.AlarmReceiver.cancelAwaker(getApplicationContext());
	        CCPReceivers.AlarmReceiver.cancelBumper(getApplicationContext());
	        android.os.Process.killProcess(android.os.Process.myPid());
	    } catch (Exception e) {
	        // ignored.
	    }
	}

	/**
	 * prepare schedules the bumper alarm through the application context, and cancel removes the
	 * same alarm.
	 */
	private final PlatformHooks.PlatformHook platformHook = new PlatformHooks.PlatformHook() {
		public void prepare() {
			CCPReceivers.AlarmReceiver.scheduleBumper(ECClientService.this.getApplicationContext());
		}

		@Override
		public void cancel() {
			CCPReceivers.AlarmReceiver.cancelBumper(ECClientService.this.getApplicationContext());
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		ECLog.d(TAG, "[onBind] threadID:" + Thread.currentThread());
		return binder;
	}

	@Override
	public void onRebind(Intent intent) {
		ECLog.d(TAG, "[onRebind] threadID:" + Thread.currentThread());
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		ECLog.d(TAG, "[onUnbind] threadID:" + Thread.currentThread());
		return super.onUnbind(intent);
	}


	@Override
    public String toString() {
        return super.toString();
    }

	/**
	 * 最终服务绑定的binder
	 */
	public class ECServiceBinder extends Binder {

		
		/**
		 * 返回SDK协议栈初始化错误对象
		 * 
		 * @return 如果成功初始化SDK协议栈返回为空
		 */
		public Exception getError(){
			return coreManager.getInitException();
		}

		
		
		/**
		 * 获取核心接口对象,该接口提供设备操作、云账户操作
		 */
		public ECCoreControlManager getCoreControlManager(){
			return coreManager .getCoreControlManager();
		}
		
        public ECChatManager getECChatManager() {
            return coreManager.getChatManager();
        }
        
        public ECGroupManager getECGroupManager() {
            return coreManager.getGroupManager();
        }
        
        public ECVoIPCallManager getECVoIPCallManager() {
            return coreManager.getVoIPCallManager();
        }
        
        public ECVoIPSetupManager getECVoIPSetupManager() {
            return coreManager.getVoIPSetupManager();
        }
        
        public AudioRecordManager getAudioRecordManager() {
            // Unlike the other getters, this one reads the AudioRecordManager singleton and does
            // not go through coreManager.
            return AudioRecordManager.getInstance();
        }
        
        /**
         * 获取多端接口对象
         * 
         * @return 多端接口对象，用于操作多端相关接口
         */
        public ECDeskManager getECDeskManager() {
        	return coreManager.getDeskManager();
        }
        
        /**
         * 获取会议接口对象
         * 
         * @return 会议接口对象，用于操作会议相关接口
         */
        public ECMeetingManager getMeetingManager() {
        	 return coreManager.getMeetingManager();
        }
        
        /**
         * 获取媒体接口对象
         * 
         * @return 媒体接口对象
         */
        public MediaManager getMediaManager() {
        	 // The media manager handed out here is the core's data manager.
        	 return coreManager.getDataManager();
        }
        
        
	}
}
