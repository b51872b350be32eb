/*
 * Owns the SDK core session as a lazily created singleton. getInstance builds the chat, group,
 * desk, VoIP, cache and meeting managers and initializes the native layer. connect turns
 * ECInitParams into a CallSession and asks the native layer to connect. Outcomes come back through
 * the ChatEventListener callbacks, which set the online or offline state and forward results to
 * the app's listeners on the UI thread. logout relies on the onLogout callback, or a 60-second
 * fallback task, to finish. destroy uninitializes the native layer, releases or drops the managers
 * and clears the singleton, so a later getInstance builds a fresh one.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.booter.CoreServiceHelper;
import com.yuntongxun.ecsdk.core.account.AccountStorage;
import com.yuntongxun.ecsdk.core.account.AccountStorageProvider;
import com.yuntongxun.ecsdk.core.account.CallbackTools;
import com.yuntongxun.ecsdk.core.call.LocalCacheManager;
import com.yuntongxun.ecsdk.core.call.MeetingManager;
import com.yuntongxun.ecsdk.core.call.NativeVoIPServiceImpl;
import com.yuntongxun.ecsdk.core.device.CallSession;
import com.yuntongxun.ecsdk.core.device.ConfigManager;
import com.yuntongxun.ecsdk.core.device.DeviceId;
import com.yuntongxun.ecsdk.core.config.ConfigHolder;
import com.yuntongxun.ecsdk.core.config.ConfigStore;
import com.yuntongxun.ecsdk.core.jni.HeartAlarm;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.jni.RegisterResult;
import com.yuntongxun.ecsdk.core.trace.TraceSettings;
import com.yuntongxun.ecsdk.exception.ECClientException;
import com.yuntongxun.ecsdk.platformtools.AppContext;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.ECLBSManager;
import com.yuntongxun.ecsdk.platformtools.MessageNotifier;
import com.yuntongxun.ecsdk.platformtools.NetworkUtil;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.io.File;

/**
 * Acts as the ChatCoreManager event sink: getInstance passes the instance to
 * ChatCoreManager.create, so registration, logout, LVS and message events arrive in the override
 * methods below.
 */
public class ECCoreControlManager implements ChatCoreManager.ChatEventListener {
	Context context;
	private ChatCoreManager connectionManager;
	private MeetingManager settingsManager;
	private DeskMessageManager serviceManager;
	private GroupServiceImpl mMessageManager;
	private NativeVoIPServiceImpl dbManager;
	private LocalCacheManager cacheManager;
	private ECHandlerHelper mHandlerHelper;
	/**
	 * Volatile for the double-checked test in getInstance; set back to null by destroy or when
	 * building the instance throws ECClientException.
	 */
	static volatile ECCoreControlManager sInstance = null;
	private ECDevice.OnECDeviceConnectListener connectListener;
	protected OnChatReceiveListener chatReceiveListener;
	private ECDevice.ECDeviceState deviceState;
	private ECDevice.OnLogoutListener logoutListener;
	/**
	 * 初始化参数
	 */
	protected CallSession initParams;
	
	/**
	 * The context is used only when the instance is first built; later calls return the existing
	 * instance whatever is passed. Build order matters: ChatCoreManager must exist before
	 * DeskMessageManager takes its version filter, and the VoIP service before MeetingManager
	 * receives it as its call service.
	 */
	protected static ECCoreControlManager getInstance( Context context) {
		if(sInstance == null) {
			synchronized(ECCoreControlManager.class) {
				if(sInstance == null) {
					try {
						sInstance = new ECCoreControlManager(context);
						CoreServiceHelper.setFullyExited(sInstance.context, false);
						// The instance registers itself as the listener, which is how the
						// callbacks in this class get called.
						sInstance.connectionManager = ChatCoreManager.create(sInstance.context, sInstance);
						sInstance.mMessageManager = GroupServiceImpl.create(sInstance.context,sInstance.mHandlerHelper);
						sInstance.serviceManager = DeskMessageManager.create(sInstance.context,sInstance.mHandlerHelper);
						sInstance.serviceManager.setCallback(sInstance.connectionManager.getVersionFilter());
						sInstance.dbManager = NativeVoIPServiceImpl.create(sInstance.context);
						sInstance.cacheManager = new LocalCacheManager();
						NativeVoIPServiceImpl.setSoundSettings(sInstance.cacheManager);
						sInstance.settingsManager = MeetingManager.create(sInstance.context);
						sInstance.settingsManager.setCallService(sInstance.dbManager);
						
						// Native setup runs once per built instance; the AMR-NB encoder create and
						// init return codes are only logged.
						NativeInterface.initialize();
						int retCreate  = NativeInterface.AmrNBCreateEnc();
						int retInit = NativeInterface.AmrNBEncoderInit(0);
						ECLog.info("ECSDK.IMNativeObject", "[initIMNative] retCreate: " + retCreate + " , retInit:" + retInit);
						NativeInterface.setCycleKeepAlive(false);
						NativeInterface.setEncryptEnabled(true);
						ECLBSManager.updateLocation(-1000.0F, -1000.0F, -1000, 1);
						sInstance.setNetworkType(NetworkUtil.getNetworkType(sInstance.context) , StringUtil.getLocalIp());
					} catch(ECClientException ex) {
						ex.printStackTrace();
						sInstance = null;
						throw ex;
					}
				}
			}
		}
		return sInstance;
	}

	/**
	 * Only stores the context and creates the handler helper; getInstance attaches the managers
	 * afterwards.
	 */
	private ECCoreControlManager(Context context) {
		this.context = context;
		if(mHandlerHelper == null){
			mHandlerHelper = new ECHandlerHelper();
		}
		ECLog.verbose("ECSDK.ECCoreControlManager","ECCoreControlManager constructor ");
	}
	
	/**
	 * 设置调试模式
	 */
	protected static void initTraceFlag() {
		// Reads the stored trace setting and applies it through setTraceFlag.
		final boolean flag = ConfigManager.isTraceEnabled();
		setTraceFlag(flag);
	}
	
	/**
	 * Does nothing unless StringUtil.isDebugMode() is true. Log level 1 is used when tracing is
	 * requested or the app is debuggable, otherwise 6. The per-account log file is only set up
	 * once an instance with init params exists, so a call before connect only configures native
	 * tracing. Exceptions are logged and swallowed.
	 */
	protected static void setTraceFlag(boolean flag) {
		ECLog.debug("ECSDK.ECCoreControlManager","[setTraceFlag] enabled :"+ flag);
		if (StringUtil.isDebugMode()) {
			boolean enabled = flag || AppContext.isDebuggable();
			try {
				if (sInstance != null && sInstance.initParams != null) {
					ECLog.setLevel((enabled ? 1 : 6));
					File logDir = new File(StringUtil.getLogDir(), StringUtil
							.toFileName(sInstance.initParams.getAccount()));
					logDir.createNewFile();
					ECLog.setOutputFile(logDir.getAbsolutePath(), "sdk", sInstance.initParams.getAccount());
				}
				NativeInterface
						.setTraceFlag(flag, TraceSettings.getTraceInfo(), ConfigManager.getTraceLevel(), "", "",
								ConfigManager.getTraceFileSize(), ConfigManager.getTraceFileCount());
				return;
			} catch (Exception e) {
				ECLog.error("ECSDK.ECCoreControlManager",e,"get Exception");
				return;
			}
		}
	}

	/**
	 * A second connect reuses the existing CallSession and updates it. A failed native connect
	 * result is routed to onRegisterError at once; success is only reported later, through
	 * onRegisterResult.
	 */
	public final void connect(ECInitParams init) {
		
		if (initParams == null) {
			initParams = CallSession.create(init.getInitParams());
		} else {
			initParams.update(init.getInitParams());
		}
		ECLog.debug("ECSDK.ECCoreControlManager", initParams.toString());
		/*
		 * 重置通知状态
		 */
		MessageNotifier.getInstance().reset();
		
		// Listeners are replaced on every connect, so callbacks posted after this reach the new
		// listeners.
		connectListener = init.getOnDeviceConnectListener();
		chatReceiveListener = init.getOnChatReceiveListener();
		connectionManager.setReceiveListener(chatReceiveListener);
		dbManager.setCallSession(initParams);
		if (dbManager != null) {
			dbManager.setPendingIntent(init.getCallPendingIntent());
		}

		/*
		 * 通知设置
		 */
		ECNotifyOptions options = AppContext.getNotifyOptions();
		ConfigStore configStore = AccountStorageProvider.getAccountStorage().getConfigStore();
		// When the app set no notify options, defaults are built from stored config entries, with
		// null stored values turned into defaults by StringUtil.toBoolean and safeString.
		if (options == null) {
			options = new ECNotifyOptions();
			Boolean soundMessage = (Boolean) configStore.get(17);
			Boolean soundCall = (Boolean) configStore.get(18);
			String action = (String) configStore.get(19);
			Boolean notifyIcon = (Boolean) configStore.get(21);
			options.clazz = (Class) configStore.get(20);
			options.mNewMsgShake = StringUtil.toBoolean(soundMessage);
			options.mNewMsgSound = StringUtil.toBoolean(soundCall);
			options.enable = StringUtil.toBoolean(notifyIcon);
			options.mAction = StringUtil.safeString(action);
		}
		
		setTraceFlag(ConfigManager.isTraceEnabled());
		AccountStorageProvider.getAccountStorage();
		// Points the native layer at the sdk_server_config file under the account storage root,
		// along with a fixed SDK version string.
		File localFile = new File(AccountStorage.getRootDir(), "sdk_server_config");
		String localFilePath = localFile.getAbsolutePath();
		int ret = NativeInterface.setServerArr(StringUtil.safeString(localFilePath), "5.1.5r");
		ECLog.debug("ECSDK.ECCoreControlManager", "[setNewServerAddress] ret : " + ret + " ,pathName:" + localFilePath
				+ " ,sdkVersion:5.1.5r");
		
		String accountId = initParams.getAccount();
		String eccToken = "";
		RetValueSerialNumber rsn = null;
		// The credential passed to the native connect depends on the auth type: the password for
		// PASSWORD_AUTH, the signature for SIG_AUTH, otherwise the token.
		if (initParams.getAuthType() == ECInitParams.LoginAuthType.PASSWORD_AUTH) {
			eccToken = initParams.getPassword();
		} else if (initParams.getAuthType() == ECInitParams.LoginAuthType.SIG_AUTH) {
			eccToken = initParams.getSig();
		} else {
			eccToken = initParams.getToken();
		}
		String appKey = initParams.getAppKey();
		String pushToken = initParams.getPushToken();
		String deviceId = DeviceId.getDeviceId();
		int netType = NetworkUtil.getNetworkType(this.context);
		int serverType = initParams.getMode();
		int authTypeValue = initParams.getAuthType().getAuthTypeValue();

		String result = NativeInterface.connectToCCP(accountId, eccToken, appKey, 1, deviceId, netType, serverType, authTypeValue, pushToken);
		// The credential is logged as *** so it never appears in the log.
		ECLog.debug("ECSDK.ECCoreControlManager","[connectToCCP] Result : %s ,userId: %s , token %s , appKey %s , device_id %s , netType %d , mode %d , authTypeValue %d",result,accountId,"***",appKey,deviceId,netType,serverType,authTypeValue);
		rsn = RetValueSerialNumber.parse(result);
		if (!rsn.isSuccess()) {
			onRegisterError(rsn.getCode());
		}
	}
	
	public final CallSession getInitParams() {
		return initParams;
	}

	public final ChatCoreManager getConnectionManager() {
		return connectionManager;
	}

	/**
	 * Returns at once. The listener is called by onLogout, either when the native layer reports
	 * the disconnect or after 60 000 ms through logoutTimeoutTask.
	 */
	public final void logout(ECDevice.OnLogoutListener logoutListener) {
		this.logoutListener = logoutListener;
		// IM断开链接
		NativeInterface.disConnectToCCP();
		// 超过1分钟没有响应自动退出
		ECHandlerHelper.postDelayedRunnOnUI(logoutTimeoutTask, 60 * 1000);
	}

	public final GroupServiceImpl getSessionManager() {
		return mMessageManager;
	}
	
	public final DeskMessageManager getServiceManager() {
		return serviceManager;
	}

	public final NativeVoIPServiceImpl getDbManager() {
		return dbManager;
	}

	public final MeetingManager getSettingsManager() {
		return settingsManager;
	}
	
	/**
	 * 释放资源
	 */
	public final void destroy() {
		// The native uninitialize runs even when no singleton exists. Quitting the handler
		// helper's looper discards its pending work. After this the manager getters return null
		// until getInstance builds a new instance.
		ECLog.debug("ECSDK.ECCoreControlManager", "[destroy] release .");
		NativeInterface.unInitialize();
		if (sInstance != null) {
			if (connectionManager != null) {
				connectionManager.release();
				connectionManager = null;
			}
			
			if (settingsManager != null) {
				settingsManager.release();
				settingsManager = null;
			}
			

			if (mMessageManager != null) {
				mMessageManager.clear();
				mMessageManager = null;
			}
			
			if (dbManager != null) {
				dbManager.reset();
				dbManager = null;
			}
			
			if (mHandlerHelper != null) {
				if (mHandlerHelper.getLooper() != null) {
					mHandlerHelper.getLooper().quit();
				}
			}

			if (initParams != null) {
				initParams.clear();
			}

			cacheManager = null;
			mHandlerHelper = null;
			serviceManager = null;
			initParams = null;
			connectListener = null;
			chatReceiveListener = null;
			logoutListener = null;
			sInstance = null;
		}
	}

	/**
	 * 注册结果回调
	 * 
	 * @param registerResult
	 *            注册结果
	 */
	@Override
	public final void onRegisterResult(RegisterResult registerResult) {
		// Marks the device online before the result code is checked. A code of 1 takes the failure
		// path: the service is flagged fully exited and 175004 goes through notifyConnectState,
		// which ends by uninitializing the SDK controller. Any other code posts the success
		// callbacks to the UI thread, then a location report, and records the server and client
		// versions.
		setDeviceState(200);
		ECLog.debug("ECSDK.ECCoreControlManager","[onConnect]ECSDK connect success by userId : " + initParams.getAccount());
		if (initParams != null) {
			initParams.onConnected();
		}
		final RegisterResult result = registerResult;
		if (result.code == 1) {
			CoreServiceHelper.setFullyExited(context, true);
			notifyConnectState(175004, result.reason);
		} else {
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				public void run() {
					if (connectListener != null) {
						connectListener.onConnectState(ECDevice.ECConnectState.CONNECT_SUCCESS, StringUtil.toError(200));
						connectListener.onConnect();
						if(chatReceiveListener != null) {
							chatReceiveListener.onServicePersonVersion(result.personVersion);
							try {
								// The soft-version callback fires only for one fixed host package
								// name; any exception there is ignored.
								boolean strQuery = "com.yuntongxun.ecdemo"
										.equals(AppContext.getPackageName());
								if (strQuery && chatReceiveListener != null ) {
									chatReceiveListener.onSoftVersion(result.softVersion, result.softVersionType.ordinal());
								}
							} catch (Exception e) {
								
							}
						}
					}
				}
			});
			if (connectionManager != null) {
				// Captured in a local so the posted runnable still holds the manager if destroy
				// nulls the field before it runs.
				final ChatCoreManager manager = connectionManager;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						manager.reportLocationImmediately();
					}
				});
				connectionManager.setVersion(registerResult.serverVersion, registerResult.clientVersion);
			}
		}
	}

	/**
	 * 反馈客户端连接服务器异常
	 * 
	 * @param error
	 *            状态码
	 */
	@Override
	public final void onRegisterError(int error) {
		// Marks the device offline and reports the code with an empty reason.
		setDeviceState(-1);
		ECLog.warn("ECSDK.ECCoreControlManager" ,"onDisconnectError error: " + error);
		notifyConnectState(error, "");
	}

	/**
	 * Code 100 maps to CONNECTING and every other code to CONNECT_FAILED; for example, 175004
	 * gives CONNECT_FAILED. onConnectState and onDisconnect both fire on the UI thread. Only
	 * 175004 also uninitializes the SDK controller, after the listener has been told.
	 */
	private void notifyConnectState(int error, String strReason) {
		final ECError ecError = StringUtil.toError(error, strReason);
		final ECDevice.ECConnectState cState = error == 100 ? ECDevice.ECConnectState.CONNECTING
				: ECDevice.ECConnectState.CONNECT_FAILED;
		final int ret = error;
		ECHandlerHelper.postRunnOnUI(new Runnable() {

			@Override
			public void run() {
				if (connectListener != null) {
					connectListener.onConnectState(cState, ecError);
					connectListener.onDisconnect(ecError);
				}
				if (ret == 175004 ) {
					ECSDKController.getInstance().unInitialize();
				}
			}
		});
	}

	/**
	 * 标记客户端是否在线
	 */
	private void setDeviceState(int state) {
		// Only 200 counts as online; -1 and every other value mean offline.
		if (state == 200) {
			deviceState = ECDevice.ECDeviceState.ONLINE;
		} else {
			deviceState = ECDevice.ECDeviceState.OFFLINE;
		}
	}

	/**
	 * 获取客户端在线状态
	 */
	public final ECDevice.ECDeviceState getDeviceState() {
		// Null until a register result, register error or logout first sets it.
		return deviceState;
	}

	@Override
	public final void onLogout() {
		// Cancels the pending timeout task so it does not call onLogout again after the native
		// callback.
		setDeviceState(-1);
		CoreServiceHelper.setFullyExited(context, true);
		if (initParams != null && deviceState != null) {
			ECLog.info("ECSDK.ECCoreControlManager","logout account : " + initParams.getAccount() + " , DeviceState : " + deviceState.name());
		}
		ECHandlerHelper.removeCallbacksRunnOnUI(logoutTimeoutTask);
		if (logoutListener != null) {
			logoutListener.onLogout();
		}
	}

	/**
	 * 更新 LVS 返回的服务器地址
	 */
	@Override
	public final void onStateChanged(String ip, int port) {
		ECLog.debug("ECSDK.ECCoreControlManager","[onLVSResult] ip :" + ip + " ,port:" + port);
		// Stores the address returned by the LVS in the current session.
		initParams.setServerAddress(ip, port);
	}

	@Override
	public final void onMessageEvent(int type, String fromUser, String toUser, int serial) {
		// Delegates message reports to the ECMessageManager bound to this core manager.
		ECMessageManager.getInstance(this).onMessageReport(type, fromUser, toUser, serial);
	}

	@Override
	public final void onSerialEvent(int msgId, final int totalByte, final int progressByte) {
		ECMessageManager.getInstance(this);
		ECLog.debug(ECMessageManager.TAG, "[notifyByteProgress] msgId :" + msgId + " , totalByte:" + totalByte
				+ " ,progressByte:" + progressByte);
		// Progress is looked up by message id in CallbackTools. Nothing is reported unless an
		// entry, its message and a listener are all present, and the listener receives the
		// message's own id, not the native one.
		CallbackTools.CallbackEntry entry = CallbackTools.getCallback(String.valueOf(msgId));
		final ECChatManager.OnProgressNotifyListener listener = entry == null ? null
				: (ECChatManager.OnProgressNotifyListener) entry.listener;
		if (entry != null && entry.message != null && listener != null) {
			final ECMessage message = entry.message;
			if (message != null && listener instanceof ECChatManager.OnProgressNotifyListener) {
				// 在主线程回调进度
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						listener.onProgress(message.getMsgId(), totalByte, progressByte);
					}
				});
			}
		}
	}

	/**
	 * 通知底层网络类型变化
	 */
	public final void setNetworkType(int type, String ip) {
		// Logging is wrapped so a failure there cannot stop the update. The subtype is always -1,
		// and the type goes to both the native layer and HeartAlarm.
		try {
			ECLog.info("ECSDK.ECCoreControlManager","[setNetworkType] type: " + type + ", subtype: -1, ip: " + ip);
		} catch (Exception e) {
		}
		NativeInterface.setNetworkType(type, -1, ip, "");
		HeartAlarm.setNetworkType(context, type);
	}

	public final LocalCacheManager getCacheManager() {
		return cacheManager;
	}
	
	/**
	 * Static, so it can run before an instance exists. The values are stored under ConfigHolder
	 * keys 23 and 24 and are also passed to the native layer.
	 */
	public static void setPrivateCloud(String privateIP , String deviceId) {
		ConfigHolder.getInstance().put(23, (Object) privateIP);
		ConfigHolder.getInstance().put(24, (Object) deviceId);
		NativeInterface.setPrivateCloud(privateIP, deviceId);
		ECLog.debug("ECSDK.ECCoreControlManager", "setPrivateCloud %s , %s", privateIP , deviceId);
	}
	
	/**
	 * Fallback that logout schedules: it runs onLogout if no native logout callback has cancelled
	 * it first.
	 */
	private final Runnable logoutTimeoutTask = new Runnable() {
		
		@Override
		public void run() {
			onLogout();
		}
	};
}
