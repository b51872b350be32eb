/*
 * A process-wide singleton drives the SDK lifecycle. initialize3 binds ECClientService, and once
 * the service connects, its binder is wrapped in the CoreManager dispatcher and the SDK components
 * are set up. login, logout and the manager getters need that dispatcher. Almost every other
 * method forwards to it behind a null check, reporting the missing dispatcher through the caller's
 * listener or only through the log. The initializing, initialized and serviceConnected flags and
 * the ServiceConnection are shared between the public methods and the binding callbacks.
 * unInitialize releases everything and drops the singleton, so the next getInstance starts fresh.
 */
package com.yuntongxun.ecsdk.core;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECCooperateManager;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECDevice.AndroidDeviceType;
import com.yuntongxun.ecsdk.ECDevice.ECDeviceState;
import com.yuntongxun.ecsdk.ECDevice.ECPresenceMode;
import com.yuntongxun.ecsdk.ECDevice.InitListener;
import com.yuntongxun.ecsdk.ECDevice.NotifyMode;
import com.yuntongxun.ecsdk.ECDevice.OnECDeviceConnectListener;
import com.yuntongxun.ecsdk.ECDevice.OnGetOnlineMultiDeviceListener;
import com.yuntongxun.ecsdk.ECDevice.OnGetPersonInfoListener;
import com.yuntongxun.ecsdk.ECDevice.OnGetUsersStateListener;
import com.yuntongxun.ecsdk.ECDevice.OnLogInfoListener;
import com.yuntongxun.ecsdk.ECDevice.OnLogoutListener;
import com.yuntongxun.ecsdk.ECDevice.OnLogoutResultListener;
import com.yuntongxun.ecsdk.ECDevice.OnSetDisturbListener;
import com.yuntongxun.ecsdk.ECDevice.OnSetPersonInfoListener;
import com.yuntongxun.ecsdk.ECDevice.OnSetPresenceListener;
import com.yuntongxun.ecsdk.ECDevice.OnSetPushDisplayCompleteListener;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECLiveChatRoomManager;
import com.yuntongxun.ecsdk.ECLiveStreamManager;
import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.ECPresenceType;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.context.AppContext;
import com.yuntongxun.ecsdk.core.context.MediaSettings;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.device.IDispatcher;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.exception.ECClientException;

/**
 * 辅助的SDK管理类
 */

public class SdkCoreManager {

	private static final String TAG = Logger.getTag(SdkCoreManager.class);

	/**
	 * Declared volatile so that the double-checked locking in getInstance never hands out a partly
	 * built object to another thread.
	 */
	private static volatile SdkCoreManager instance;
	/** 應用上下文 */
	protected Context appContext;

	/**
	 * Kept so that unInitialize can unbind the same connection that initialize3 bound.
	 */
	private ServiceConnection serviceConnection;

	/**
	 * Stays null until onServiceConnected runs. The null checks throughout the class are what make
	 * calls made before binding finishes harmless.
	 */
	private CoreManager dispatcher;

	/**
	 * Set through logout. unInitialize reads it to decide whether to stop the background service.
	 */
	private NotifyMode notifyMode = NotifyMode.NOT_NOTIFY;
	
	/**
	 * This pair holds a switchServerEnv request so that onServiceConnected can apply it to a
	 * dispatcher created later.
	 */
	private boolean serverEnvTest = false;

	private boolean serverEnvChanged = false;

	private boolean serviceConnected = false;

	/**
	 * The pair of flags blocks a second initialize3 while a bind is pending or complete; both are
	 * cleared again on disconnect, bind failure or unInitialize.
	 */
	private boolean initialized;
	private boolean initializing;
	/**
	 * Called from onServiceDisconnected, including when that method runs because of a failed
	 * connection inside onServiceConnected.
	 */
	public ECDevice.OnServiceDisConnectListener serviceDisConnectListener;

	public static SdkCoreManager getInstance() {
		if (null == instance) {
			synchronized (SdkCoreManager.class) {
				if (null == instance) {
					instance = new SdkCoreManager();
				}
			}
		}

		return instance;
	}

	/**
	 * When a listener is given, guard failures go to listener.onError and the method returns.
	 * Without a listener, the same failures are thrown as RuntimeException.
	 */
	public final void initialize3(final Context context, final InitListener listener) {
		if (initialized || initializing) {
			if (listener != null) {
				listener.onError(new RuntimeException(
						ECDevice.class.getSimpleName()
								+ ".initialize() already called"));
				return;
			}
			throw new RuntimeException(ECDevice.class.getSimpleName()
					+ ".initialize() already called");
		}
		int version = android.os.Build.VERSION.SDK_INT;
		if (version < 8) {
			if (listener != null) {
				listener.onError(new RuntimeException(
						"ECSDK supports the minimum version 8, the current version : "
								+ version));
				return;
			}
			throw new RuntimeException(
					"ECSDK supports the minimum version 8, the current version : "
							+ version);
		}
		// Set before the permission step so that a second call during the bind is rejected; each
		// failure path below resets it so that initialize3 can be retried.
		initializing = true;
		try {
			MediaSettings.checkPermissions(context);
			MediaSettings.requestPermissions(context);
		} catch (Exception e) {
			Logger.printErrStackTrace(TAG, e , "get Exception on request Permission");
			initializing = false;
			initialized = false;
			if (listener != null) {
				listener.onError(e);
			}
			return;
		}
		appContext = context.getApplicationContext();
		AppContext.setContext(appContext);
		boolean debugEnabled = AppContext.isDebugLogEnabled();
		// When debug logging is off the level is 4. When it is on, the level is first 0 and then
		// replaced by the LOG_LEVEL_JAVA meta-data value.
		Logger.setLevel(debugEnabled ? 0 : 4);
		if (debugEnabled) {
			int debugLevel = AppContext.getMetaDataInt("LOG_LEVEL_JAVA");
			Logger.setLevel(debugLevel);
		}
		final Intent intent = new Intent(appContext, ECClientService.class);
		intent.putExtra("is_in_notify_mode", false);
		
		serviceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Every flag is reset, so after the service drops, isInitialized reports false and
				// initialize3 can be called again.
				serviceConnected = false;
				initializing = false;
				initialized = false;
				if (null != dispatcher) {
					dispatcher.release();
				}
				Logger.debug(TAG, "onServiceDisconnected %s", name);

				if(null != serviceDisConnectListener){
					serviceDisConnectListener.onServiceDisConnect();
					Logger.debug(TAG, "post onServiceDisconnected event");
				}
				
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Logger.debug(TAG, "onServiceConnected");
				serviceConnected = true;
				initializing = false;
				// The context is read again because unInitialize clears AppContext. A connection
				// that arrives after unInitialize therefore finds null and reports an error
				// instead of continuing.
				appContext = AppContext.getContext();
				if (appContext == null) {
					Logger.error(TAG,
							"onServiceConnected error , context null");
					if (listener != null) {
						listener.onError(new ECClientException("context null"));
					}
					return;
				}
				
				
				// The service is also started explicitly so that it keeps running apart from the
				// binding; any exception from startService is swallowed and binding goes on.
				try {
					if (Build.VERSION.SDK_INT >= 26) {
						appContext.startService(intent);
                    }else {
                        appContext.startService(intent);
                    }
				} catch (Exception e) {
				}
				dispatcher = CoreManager.getInstance(appContext);
				dispatcher.setDispatcher(IDispatcher.Stub.asInterface(service));
				// A binder the dispatcher cannot use is treated as a disconnect: its last error is
				// read before the dispatcher is released, and then the listener is told through
				// onError.
				if (!dispatcher.isDispatcherAvailable()) {
					initialized = false;
					Logger.error(TAG,
							"[onServiceDisconnected] mDispatcher: null");
					String errorInfo = dispatcher.getLastError();
					onServiceDisconnected(name);
					if (listener != null) {
						listener.onError(new ECClientException(errorInfo));
					}
					return;
				}
				if (dispatcher == null) {
					Logger.error(TAG, "switchServerEvn error , SDK not init.");
					return;
				}
				// apply a server environment switch requested before the service was bound
				if (serverEnvChanged) {
					serverEnvChanged = false;
					dispatcher.setPrivateCloudEnabled(serverEnvTest);
				}
				dispatcher.initSdkComponents();
				Logger.debug(TAG, "ECSDK initialize ok.");
				// The flag is set before initThirdPlugins and onInitialized, so code running in
				// those callbacks already sees the SDK as initialized.
				initialized = true;
				dispatcher.initThirdPlugins();
				if (listener != null) {
					listener.onInitialized();
				}
			}
		};
		boolean bindRet = appContext.bindService(intent, serviceConnection,
				Context.BIND_AUTO_CREATE);

		if (bindRet) {
			Logger.debug(TAG, "prepare dispatcher / bind core service");
		} else {
			// A failed bind leaves initialized false and clears initializing, so the caller can
			// retry. Without a listener, this failure is silent.
			appContext = null;
			initializing = false;

			if (listener != null) {
				listener.onError(new RuntimeException(
						"Failed to start ECClientService.  Please ensure it is declared in AndroidManifest.xml"));
			}
		}
	}

	public final void unInitialize() {
		// Does nothing beyond a warning unless initialization has finished, so a call made while
		// binding is still pending leaves that bind running.
		if (!initialized) {
			if (!initializing) {
				Logger.warn(TAG,
						"ECSDK.unInitial() called before ECSDK.initialize()");
			} else {
				Logger.warn(TAG,
						"ECSDK.unInitial() called before ECSDK.initialize() has finished");
			}
			return;
		}
		try {
			dispatcher.release();
			if (appContext != null) {
				try {
					// Android throws IllegalArgumentException for a connection that is not bound;
					// it is ignored here so that teardown continues.
					appContext.unbindService(serviceConnection);
				} catch (IllegalArgumentException iae) {
				}
				serviceConnected = false;

				// The service is stopped only when the last logout did not ask for IN_NOTIFY mode;
				// in that mode it stays running after teardown.
				boolean hasMessageAlerts = notifyMode == NotifyMode.IN_NOTIFY;
				if (!hasMessageAlerts) {
					appContext.stopService(new Intent(appContext,
							ECClientService.class));
				}
			}
			
		} catch (Exception e) {
			Logger.printErrStackTrace(TAG, e, "get Exception");
		}
		serviceConnection = null;
		initializing = false;
		initialized = false;
		appContext = null;
		AppContext.setContext(null);
		// Clearing the singleton means the next getInstance creates a new manager with fresh
		// flags.
		instance = null;
	}

	/**
	 * 设置通知模式，为空时使用 NOT_NOTIFY
	 * 
	 * @param notifyMode
	 * @see NotifyMode#IN_NOTIFY
	 * @see NotifyMode#NOT_NOTIFY
	 */
	private void setNotifyMode(NotifyMode notifyMode) {
		// A null argument is replaced here, so the stored mode is never null.
		if (notifyMode == null) {
			notifyMode = NotifyMode.NOT_NOTIFY;
		}
		this.notifyMode = notifyMode;
	}

	/**
	 * Each outcome ends up as a response code. 200 is the only success, and any other code is
	 * reported to the dispatcher's connect listener as CONNECT_FAILED followed by
	 * onDisconnect(null).
	 */
	public final void login(final ECInitParams params) {
		int responseCode;
		// Because of short-circuiting, the dispatcher is touched only once initialized is true,
		// and that flag is set only after the dispatcher was assigned in onServiceConnected.
		if (!initialized || !dispatcher.isDispatcherAvailable()) {
			Logger.error(TAG,
					"ECDevice.login() called without a successful call to ECDevice.initial()");
			responseCode = 170000;
		} else {
			boolean validate = params.validate();
			if (!validate) {
				responseCode = 170012;
				Logger.error(TAG, "init params validate false");
			} else {
				if (params != null) {
					// Listeners carried in the params are registered before login, so that
					// callbacks raised by the login attempt reach them.
					if (params.getOnChatReceiveListener() != null) {
						dispatcher
								.setChatReceiveListener(params
										.getOnChatReceiveListener());
					}

					if (params.getOnDeviceConnectListener() != null) {
						dispatcher.setConnectListener(params
								.getOnDeviceConnectListener());
					}
					if (params.getCallPendingIntent() != null) {
						dispatcher.setIncomingCallIntent(params
								.getCallPendingIntent());
					}
				}
				dispatcher.initThirdPlugin(params.getAppKey());

				// The dispatcher's boolean result decides the code: true gives 200 and false gives
				// 170012.
				boolean login = dispatcher.login(params.toAuthParameters());
				if (login) {
					responseCode = 200;
				} else {
					responseCode = 170012;
				}
			}
		}

		OnECDeviceConnectListener l = null;
		if (responseCode != 200) {
			if (dispatcher != null) {
				l = dispatcher.getConnectListener();
			}
			if (l != null) {
				l.onConnectState(
						ECDevice.ECConnectState.CONNECT_FAILED,
						StringUtil.buildError(
								responseCode, "init params validate false"));
				l.onDisconnect(null);
			}
		}

		// The method stops here when there is no context or dispatcher, or when the dispatcher is
		// available. Only with a dispatcher that is not available is the service started again,
		// carrying any stored auth parameters.
		if (appContext == null || dispatcher == null
				|| dispatcher.isDispatcherAvailable()) {
			return;
		}
		
		final Intent intent = new Intent(appContext,
				ECClientService.class);
		if (dispatcher.hasAuthParameters()) {
			intent.putExtra("com.yuntongxun.client.impl.ECDevice.DEVICES_INFO",
					dispatcher.getAuthParameters());
		}
		try {
			if (Build.VERSION.SDK_INT >= 26) {
				appContext.startService(intent);
			}else {
				appContext.startService(intent);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 注销当前用户
	 * 
	 * */
	public final void logout(NotifyMode notifyMode,
			final OnLogoutListener onLogoutListener) {
		// With no dispatcher, the listener is told at once that logout finished and the notify
		// mode is left unchanged.
		if (dispatcher == null) {
			if (onLogoutListener != null) {
				onLogoutListener.onLogout();
			}
			return;
		}
		// The mode is stored first so that a later unInitialize knows whether to keep the service
		// running.
		this.setNotifyMode(notifyMode);
		dispatcher.setLogoutListener(notifyMode, onLogoutListener);
	}
	/**
	 * 注销当前用户
	 * 
	 * */
	public final void logout(NotifyMode notifyMode,
			OnLogoutResultListener onLogoutListener) {
		// This overload reports the missing dispatcher with code 170000 and an empty message
		// instead of a plain callback.
		if (dispatcher == null) {
			if (onLogoutListener != null) {
				onLogoutListener.onLogout(170000, "");
			}
			return;
		}
		this.setNotifyMode(notifyMode);
		dispatcher.setLogoutResultListener(notifyMode, onLogoutListener);
	}

	public final boolean isInitialized() {
		return initialized;
	}

	/**
	 * This getter and the manager getters below return null until the service has connected, or
	 * after a disconnect cleared the flags, if the dispatcher reference is still set.
	 */
	public final ECChatManager getChatManager() {
		if (dispatcher == null) {
			return null;
		}
		return dispatcher.getChatManager();
	}

	/**
	 * 获取群组管理者
	 * 
	 * @return
	 * @see ECGroupManager
	 */
	public final ECGroupManager getGroupManager() {
		if (dispatcher == null) {
			return null;
		}
		return dispatcher.getGroupManager();
	}

	public final ECDeskManager getDeskManager() {
		if (dispatcher == null) {
			return null;
		}
		return dispatcher.getDeskManager();
	}

	public final ECVoIPCallManager getVoIPCallManager() {
		if (dispatcher == null) {
			return null;
		}
		return dispatcher.getVoIPCallManager();
	}
	
	/**
	 * 获取VoIP设置接口能力
	 * 
	 * @return
	 */
	public final ECVoIPSetupManager getVoIPSetupManager(){
		if (dispatcher == null) {
			return null;
		}
		return dispatcher.getVoIPSetupManager();
	}

	/**
	 * 获取会议管理能力
	 * 
	 * @return
	 */
	public final ECMeetingManager getMeetingManager() {
		if (dispatcher == null) {
			return null;
		}
		return dispatcher.getMeetingManager();
	}
	
	public final ECCooperateManager getCooperateManager(){
		if(dispatcher == null){
			return null;
		}
		return dispatcher.getCooperateManager();
	}

	public final ECLiveStreamManager getLiveStreamManager() {
		if (dispatcher == null) {
			return null;
		}
		return dispatcher.getLiveStreamManager();
	}

	/**
	 * 获取会议管理能力
	 * 
	 * @return
	 */
	public final ECConferenceManager getConferenceManager() {
		if (dispatcher == null) {
			return null;
		}
		return dispatcher.getConferenceManager();
	}

	/**
	 * 获取直播聊天室功能接口
	 * 
	 * @return
	 */
	public final ECLiveChatRoomManager getLiveChatRoomManager() {
		if (dispatcher == null) {
			Logger.error(TAG, "return null ,please init sdk first");
			return null;
		}
		return dispatcher.getLiveChatRoomManager();
	}

	public final ECDeviceState getDeviceState() {
		// The state is ONLINE only with a dispatcher that reports being online; a missing
		// dispatcher counts as OFFLINE.
		if (dispatcher != null && dispatcher.isOnline()) {
			return ECDeviceState.ONLINE;
		}
		return ECDeviceState.OFFLINE;
	}

	

	

	/**
	 * 设置私有云
	 * 
	 * @param serverIP
	 * @param serverPort
	 */
	public final void setPrivateCloud(String serverIP, String serverPort) {

		if (dispatcher == null) {
			Logger.error(TAG, "setPrivateCloud error , SDK not init.");
			return;
		}
		dispatcher.setPrivateCloud(serverIP, serverPort);
	}


	public final void setAndroidFrontToBack(boolean wekup) {
		if (dispatcher == null) {
			Logger.error(TAG, "setAndroidFrontToBack error , SDK not init.");
			return;
		}

		dispatcher.setAndroidFrontToBack(wekup);
	}
	
	
	/**
	 *     切换服务器环境
	 * @param test
	 */
	public final void switchServerEnv(boolean test){
		// The request is recorded before the null check. This way a call made before
		// initialization is applied when the service connects, and a call made after it is applied
		// now and again on every later connection, because the flag stays set.
		serverEnvTest = test;
		serverEnvChanged = true;
		if (dispatcher == null) {
			Logger.error(TAG, "switchServerEvn error , SDK not init.");
			return;
		}
		dispatcher.setPrivateCloudEnabled(test);
	}
	
	
	
	/**
	 *  启用拉取全版本获取请求
	 * @param enable
	 */
	public final void setEnabled(boolean enable){
		
		if (dispatcher == null) {
			Logger.error(TAG, "enabled error , SDK not init.");
			return;
		}
		dispatcher.setPullAllVersionRule(enable);
		
		
	}
	
	
	/**
	 * 设置设备类型
	 * @param deviceType
	 */
	public final void setAndroidDeviceType(AndroidDeviceType deviceType){
		if (dispatcher == null) {
			Logger.error(TAG, "enabled error , SDK not init.");
			return;
		}
		dispatcher.setCurrentDeviceType(deviceType);
	}
	
	
	public final void setMode(int mode){
		
		if (dispatcher == null) {
			Logger.error(TAG, "enabled error , SDK not init.");
			return;
		}
		dispatcher.setMode(mode);
		
	}

	/**
	 * 判断是否支持媒体接口
	 * 
	 * @return
	 */
	public final boolean isSupportMedia() {

		if (dispatcher == null) {
			Logger.error(TAG, "isSupportMedia error , SDK not init.");
			return false;
		}
		return dispatcher.isSupportMedia();
	}
	
	/**
	 * 获取用户在线状态通知
	 *
	 * @param usersData
	 *            获取在线状态的通讯账号数据
	 * @param listener
	 *            用户通知回调
	 */
	public final void getUsersState(String[] usersData,
			OnGetUsersStateListener listener) {
		if (dispatcher == null) {
			if (listener != null) {
				// Like the other listener-based calls below, this reports code 170000 through the
				// listener when there is no dispatcher, and then logs.
				listener.onGetUsersState(StringUtil.buildErrorByCode(170000));
			}
			Logger.error(TAG, "getUserState error , SDK not init.");
			return;
		}
		dispatcher.getUsersState(usersData, listener);
	}

	/**
	 * 设置用户信息
	 *
	 * @param info
	 * @param listener
	 */
	public final void setPersonInfo(PersonInfo info,
			OnSetPersonInfoListener listener) {
		if (dispatcher == null) {
			if (listener != null) {
				listener.onSetPersonInfoComplete(StringUtil.buildErrorByCode(170000), 0);
			}
			Logger.error(TAG, "setPersonInfo error , SDK not init.");
			return;
		}
		dispatcher.setPersonInfo(info, listener);
	}

	/**
	 * 获取用户信息
	 *
	 * @param account
	 * @param listener
	 */
	public final void getPersonInfo(String account,
			OnGetPersonInfoListener listener) {
		if (dispatcher == null) {
			if (listener != null) {
				listener.onGetPersonInfoComplete(StringUtil.buildErrorByCode(170000),null);
			}
			Logger.error(TAG, "getPersonInfo error , SDK not init.");
			return;
		}
		dispatcher.getPersonInfo(account, listener);
	}
	
	/**
	 * 
	 *	设置通知选项
	 *
	 * @param options
	 */
	public final void setNotifyOptions(ECNotifyOptions options) {
		
		if (dispatcher == null) {
			Logger.error(TAG, "setNotificationBuilder error , SDK not init.");
			return;
		}
		
		dispatcher.setNotifyOptions(options);
		
	}
	
	/**
	 * @param ptype
	 * @param listener
	 */
	public final void publishPresence(ECPresenceType ptype,
			OnSetPresenceListener listener) {
		if (dispatcher == null) {
			if (listener != null) {
				listener.onSetPresence(StringUtil.buildErrorByCode(170000));
			}
			Logger.error(TAG, "publishPresence error , SDK not init.");
			return;
		}
		dispatcher.setPresenceType(ptype, listener);
	}
	

	public final void setOnlineState(ECPresenceMode mode,
			OnSetPresenceListener listener) {
		if (dispatcher == null) {
			if (listener != null) {
				listener.onSetPresence(StringUtil.buildErrorByCode(170000));
			}
			Logger.error(TAG, "setOnlineState error , SDK not init.");
			return;
		}
		dispatcher.setPresenceMode(mode, listener);
	}
	
	/**
	 * @param type
	 * @param listener
	 */
	public final void setPushDisplay(int type,
			OnSetPushDisplayCompleteListener listener){
		// Unlike the calls around it, this one does not call the listener when there is no
		// dispatcher; it only logs.
		if (dispatcher == null) {
			Logger.error(TAG, "setPushDisplay error , SDK not init.");
			return;
		}
		dispatcher.setPushDisplay(type, listener);
	}
	
	/**
	 * 获取在线多客户端
	 * 
	 * @param listener
	 */
	public final void getOnlineMultiDevice(OnGetOnlineMultiDeviceListener listener) {
		if (dispatcher == null) {
			if (listener != null) {
				listener.onGetOnlineMultiDevice(StringUtil.buildErrorByCode(170000));
			}
			Logger.error(TAG, "publishPresence error , SDK not init.");
			return;
		}
		dispatcher.getOnlineMultiDevice(listener);
	}
	
	/**
	 * 
	 *	设置注册状态监听
	 *
	 * @param onDeviceListener
	 */
	public final void setDeviceConnectListener(
			final OnECDeviceConnectListener onDeviceListener) {
		if (dispatcher == null) {
			Logger.error(TAG, "setOnDeviceConnectListener error , SDK not init.");
			return;
		}
		// Replaces the connect listener that login may have registered from its params.
		dispatcher.setConnectListener(onDeviceListener);
	}

	/**
	 *  设置日志信息监听
	 * @param onLogInfoListener
     */
	public final void setLogInfoListener(OnLogInfoListener onLogInfoListener){
		if (dispatcher == null) {
			Logger.error(TAG, "setOnDeviceConnectListener error , SDK not init.");
			return;
		}
		dispatcher.setLogInfoListener(onLogInfoListener);
	}
	
	/**
	 * 设置聊天接收监听
	 * 
	 * @param onChatListener
	 */
	public final void setChatReceiveListener(OnChatReceiveListener onChatListener) {
		if (dispatcher == null) {
			Logger.error(TAG, "setOnChatReceiveListener error , SDK not init.");
			return;
		}
		// Replaces any chat listener that login registered from its params.
		dispatcher.setChatReceiveListener(onChatListener);
	}
	

	/**
	 * 设置VOIP呼叫回调意图
	 * 
	 * @param callPendingIntent
	 */
	public final void setPendingIntent(PendingIntent callPendingIntent) {
		if (dispatcher == null) {
			Logger.error(TAG, "setPendingIntent error , SDK not init.");
			return;
		}
		dispatcher.setIncomingCallIntent(callPendingIntent);
	}

	/**
	 * 设置循环保活
	 * 
	 * @param openEnable
	 */
	public final void setCycleKeepAlive(boolean openEnable) {
		if (dispatcher == null) {
			Logger.error(TAG, "setCycleKeepAlive error , SDK not init.");
			return;
		}
		dispatcher.setCycleKeepAlive(openEnable);
	}
	
	public final String getVersion(){
		if (dispatcher != null) {
			// Returns whatever the dispatcher's getDataMap gives, and an empty string before a
			// dispatcher exists.
			return dispatcher.getDataMap();
		}else {
			return "";
		}
	}
	public final int invokeCore(int id, int action, int flags) {
		// This method and the two that follow return -1 when there is no dispatcher. Otherwise
		// they pass every argument on unchanged and return the dispatcher's result.
		int ret = -1;
		if (dispatcher == null) {
			Logger.error(TAG, "sdk has not initialed");
			return ret;
		}
		return dispatcher.setHttpsPort(id, action, flags);
	}
	public final int invokeCoreEx(String id, int action, int flags, String key,
			String action0, int flags1) {
		int ret = -1;
		if (dispatcher == null) {
			Logger.error(TAG, "sdk has not initialed");
			return ret;
		}
		return dispatcher.setNetworkProxy(id, action, flags, key,  action0, flags1);
	}
	public final int invokeCoreFlags(boolean op, boolean key, boolean key1) {
		int ret = -1;
		if (dispatcher == null) {
			Logger.error(TAG, "sdk has not initialed");
			return ret;
		}
		return dispatcher.enableSecureTransport(op, key, key1);
	}
	public final void setCoreOption(boolean op, int key) {
		if (dispatcher == null) {
			Logger.error(TAG, "sdk has not initialed");
			return;
		}
		dispatcher.setSecureTransport(op, key);
	}
	
	public final void setCoreKey(String key) {
		if (dispatcher == null) {
			Logger.error(TAG, "sdk has not initialed");
			return;
		}
		// Passes the key straight to the dispatcher; without a dispatcher the call is only logged.
		dispatcher.reportHuaWeiToken(key);
	}
	
	public final void setCoreValue(String value) {
		if (dispatcher == null) {
			Logger.error(TAG, "sdk has not initialed");
			return;
		}
		dispatcher.reportTokenForce(value);
	}

	public final void setDisturb(String account, boolean disturb, OnSetDisturbListener onSetDisturbListener) {

		if (dispatcher == null) {
			Logger.error(TAG, "sdk has not initialed");
			return;
		}
		dispatcher.setDisturbByUserId(account, disturb, onSetDisturbListener);
	}

	public final void setInternalDns(int scheme, String host, int port, boolean enabled) {
		if (dispatcher == null) {
			Logger.error(TAG, "sdk has not initialed  SetInternalDNS1");
			return;
		}
		dispatcher.setInternalDNS(scheme, host, port, enabled);
	}

	public final void setCoreInts(int heartBeatType, int timeout) {
		if (dispatcher == null) {
			// Unlike the other setters, this one and setCoreInt return without any log when there
			// is no dispatcher.
			return;
		}
		dispatcher.setKeepAliveTimeout(heartBeatType, timeout);
	}

	public final void setCoreInt(int timeout) {
		if (dispatcher == null) {
			return;
		}
		dispatcher.setMediaPacketTimeout(timeout);
	}

}
