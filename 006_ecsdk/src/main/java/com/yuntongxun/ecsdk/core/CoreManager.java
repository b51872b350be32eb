/*
 * Acts as the process-wide entry point that wires the SDK's app-facing managers to a remote
 * dispatcher and relays the dispatcher's callbacks back to the app. getInstance creates the single
 * object, and setDispatcher then stores the dispatcher and registers the callback stub on it.
 * initSdkComponents builds the chat, group, desk, call, video, meeting and cooperate parts from
 * the dispatcher's services, with the media parts gated by what the dispatcher reports it
 * supports. Requests that answer later hand their listener to ServiceCallbackCache, and the
 * matching stub method looks it up by serial number and posts the result to the UI thread. release
 * tears all of this down and clears the singleton, so the next getInstance starts fresh.
 */
package com.yuntongxun.ecsdk.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECCooperateManager;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECLiveChatRoomManager;
import com.yuntongxun.ecsdk.ECLiveStreamManager;
import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.ECPresenceType;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.call.CallController;
import com.yuntongxun.ecsdk.core.call.meeting.MeetingController;
import com.yuntongxun.ecsdk.core.chat.ConfigManager;
import com.yuntongxun.ecsdk.core.context.AppContext;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.device.IDispatchCallback;
import com.yuntongxun.ecsdk.core.device.IDispatcher;
import com.yuntongxun.ecsdk.core.device.ServiceStubRegistry;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.service.CallSetupServiceStub;
import com.yuntongxun.ecsdk.core.service.ICooperateService;
import com.yuntongxun.ecsdk.core.service.MeetingServiceStub;
import com.yuntongxun.ecsdk.core.setup.ServerConfig;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;
import com.yuntongxun.ecsdk.core.storage2.ServiceCallbackCache;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.List;

/**
 * 对外核心功能提供类
 */
public class CoreManager {
	static final String LOG_TAG = Logger.getLogTag(CoreManager.class);

	/**
	 * 唯一实例
	 */
	private static CoreManager instance;

	/**
	 * SDK 内部的applicationContext
	 */
	final Context appContext;

	/**
	 * 收到新来电提示intent
	 */
	private PendingIntent incomingCallIntent;
	/**
	 * 登录认证参数
	 */
	private YuntxAuthParameters authParameters;

	/**
	 * 远程服务调度器
	 */
	private IDispatcher dispatcher;
	/**
	 * SDK聊天管理器
	 */
	private ChatManagerImpl chatManager;
	/**
	 * 群组管理器
	 */
	private GroupManagerImpl groupManager;

	/**
	 * ECDeskManager 实现
	 */
	private DeskManagerImpl deskManager;
	/**
	 * 呼叫控制器
	 */
	protected CallController callController;

	/**
	 * 视频采集控制器
	 */
	private VideoCaptureController videoCaptureController;

	/**
	 * 呼叫会议管理器
	 */
	private MeetingController meetingController;

	/**
	 * 协同的控制器
	 */
	private CooperateController cooperateController;

	/**
	 * 直播
	 */
	private LiveStreamController liveStreamController;

	/**
	 * 会议管理器
	 */
	private ConferenceManagerImpl conferenceManager;

	/**
	 * 直播聊天室管理
	 */
	private LiveManager liveChatRoomManager;
	/**
	 * 监听抛出的注销消息
	 */
	ECDevice.OnLogoutListener logoutListener;

	/**
	 * 外部登出结果回调
	 */
	ECDevice.OnLogoutResultListener logoutResultListener;

	/**
	 * 聊天接收器
	 */
	OnChatReceiveListener chatReceiveListener;
	/**
	 * SDK连接监听回调接口
	 */
	ECDevice.OnECDeviceConnectListener connectListener;
	/**
	 * 日志输出监听器
	 */
	ECDevice.OnLogInfoListener logInfoListener;
	/**
	 * SDK上下文
	 */
	private Context context;

	/**
	 * 单例构造器
	 * 
	 * @param context
	 */
	private CoreManager(Context context) {
		// Both contexts are kept: the final application context is used for broadcasts and server
		// configuration and outlives release, while the context as passed in is handed to the chat
		// and group managers and is cleared by release.
		this.appContext = context.getApplicationContext();
		this.context = context;

	}

	/**
	 * Expects setDispatcher to have run first, since every component is built from services that
	 * the stored dispatcher returns. Chat, group and desk managers are always attempted; call,
	 * video and meeting parts depend on the dispatcher's support flags; cooperation is set up
	 * last.
	 */
	public final void initSdkComponents() {
		IDispatcher dispatcher = this.dispatcher;
		ConfigManager configService;
		try {
			// The same session service object is fetched again below for the call controller
			// through getSessionService2.
			configService = dispatcher.getSessionService();
			this.chatManager = ChatManagerImpl.create(context, configService, this);

			this.groupManager = GroupManagerImpl.create(context, dispatcher.getMessageService(), this);
			this.deskManager = new DeskManagerImpl(dispatcher.getSettingsService());

			// isSupportMedia returns false when the remote query fails, so a transport error skips
			// the call and video parts instead of aborting the whole setup.
			if (isSupportMedia()) {
				this.callController = CallController.getInstance(dispatcher.getCallService(), dispatcher.getSessionService2());

				// Video capture is only attached when a call controller exists, so surface capture
				// is wired only when both media and video are supported.
				if (isSupportVideo()) {
					this.videoCaptureController = new VideoCaptureController(dispatcher.getVideoService());
					if (callController != null) {
						this.callController.setSurfaceCapture(videoCaptureController);
					}

				} else {
					Logger.debug(LOG_TAG, "SDK not support video.");
				}
			} else {
				Logger.debug(LOG_TAG, "SDK not support media.");
			}

			// Both service stubs are fetched from the registry only to be logged here; neither is
			// stored or used by this manager.
			CallSetupServiceStub call2setupservice = ServiceStubRegistry.getCallSetupServiceStub();
			Logger.debug("devtrace", "callSetupServiceStub = " + call2setupservice);

			MeetingServiceStub meetingservicestub = ServiceStubRegistry.getMeetingServiceStub();
			Logger.debug("devtrace", "meetingservicestub = " + meetingservicestub);

			// The meeting controller is built after the call controller so that the overridden
			// getECVoIPCallManager has a value to return; because the override reads the field
			// when it is called, it returns null after release.
			if (isSupportMeeting()) {
				// MeetingController takes its call controller from the DispatchController it is
				// given, so it gets one that hands over this manager's call controller.
				this.meetingController = new MeetingController(new DispatchController(appContext) {
					@Override
					public ECVoIPCallManager getECVoIPCallManager() {
						return callController;
					}
				}, dispatcher.getConfigService());
			} else {
				Logger.debug(LOG_TAG, "SDK not support meeting.");
			}
			// setBridge receives null when meetings are unsupported, because meetingController is
			// then never assigned.
			if (this.callController != null) {
				this.callController.setBridge(this.meetingController);
			}

			// initCooperate may throw RemoteException too, which lands in the catch below like the
			// other remote calls.
			initCooperate(dispatcher);
			return;
		} catch (RemoteException e) {
			// A RemoteException anywhere ends setup at that point: components built before the
			// failure are kept, and those after it stay null, so their getters return null.
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException");
			return;
		}

	}

	/**
	 * Cooperation is optional: it is only attempted when isRunning2 reports true, a null service
	 * leaves the controller unset, and a NoClassDefFoundError (the cooperate classes not being
	 * present at runtime) is swallowed so the rest of the SDK keeps working.
	 */
	private void initCooperate(IDispatcher dispatcher) throws RemoteException {
		if (dispatcher.isRunning2()) {
			try {
				ICooperateService service = dispatcher.getCooperateService();
				if (service != null) {
					this.cooperateController = new CooperateController(service);
				}
			} catch (java.lang.NoClassDefFoundError ex) {
				// 协同模块不可用时忽略
			}
		}
	}

	/**
	 * 在整个流程中CoreManager是作为一个单例存在
	 *  创建唯一实例
	 * @param context
	 * @return
	 */
	public static synchronized CoreManager getInstance(Context context) {
		// Synchronized so that concurrent first calls build one object. The context from the first
		// call is kept and later arguments are ignored until release resets instance to null.
		if (instance == null) {
			instance = new CoreManager(context);
		}
		return instance;
	}

	/**
	 * A null dispatcher is ignored, which keeps any earlier dispatcher and its registered callback
	 * in place. Each non-null call adds the callback stub to the new dispatcher.
	 */
	public final void setDispatcher(IDispatcher dispatcher) {
		if (dispatcher == null) {
			return;
		}
		this.dispatcher = dispatcher;
		initCallbackMethod();
	}


	private void initCallbackMethod() {// 注册AIDL回调
		if (dispatcher == null) {
			return;
		}
		try {
			// Registering the stub is what lets the remote side deliver connect, logout, message
			// and async-result events to the methods of callback below.
			this.dispatcher.addListener(callback);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on initCallbackMethod");
		}
	}
	
	/**
	 * Returns the dispatcher's getRegion result as the version string, or an empty string when
	 * there is no dispatcher or the remote call fails; onInitPlugins and initThirdPlugins pass
	 * this value on to the plugin task.
	 */
	public final String getVersion() {
		try {
			if (dispatcher == null) {
				return "";
			}
			return dispatcher.getRegion();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 查询CoreManager是否可用
	 * @return
	 */
	public final boolean isDispatcherAvailable() {
		// True only when a dispatcher is set and it reports itself initialised; a remote failure
		// counts as unavailable.
		try {
			if (this.dispatcher != null && this.dispatcher.isInited()) {
				return true;
			}
			return false;
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on isAvailable for mDispatcher");
			return false;
		}

	}

	public final void setConnectListener(ECDevice.OnECDeviceConnectListener listener) {
		this.connectListener = listener;
	}

	public final void setLogInfoListener(ECDevice.OnLogInfoListener listener) {
		this.logInfoListener = listener;
	}

	/**
	 * The listener is stored for the callback stub and also passed to the desk manager if it
	 * exists. If this is called before initSdkComponents, the desk manager created later does not
	 * get the listener from here.
	 */
	public final void setChatReceiveListener(OnChatReceiveListener listener) {
		this.chatReceiveListener = listener;
		if (this.deskManager != null) {
			deskManager.setChatListener(listener);
		}
	}

	/**
	 * The intent is only stored here; login pushes it into the call controller, so it must be set
	 * before login to take effect for that session.
	 */
	public final void setIncomingCallIntent(PendingIntent intent) {
		this.incomingCallIntent = intent;
	}

	/**
	 * True from the first login until release clears the parameters, whether or not the login call
	 * succeeded.
	 */
	public final boolean hasAuthParameters() {
		return authParameters == null ? false : true;
	}

	/**
	 * 获取登录认证字段信息
	 * @return
	 */
	public final YuntxAuthParameters getAuthParameters() {
		return authParameters;
	}
	
	/**
	 * Returns whatever the dispatcher's getAccount yields; "(unknown error)" is returned both when
	 * no dispatcher is set and when the remote call fails.
	 */
	public final String getLastError() {
		if (dispatcher == null) {
			return "(unknown error)";
		}
		try {
			return dispatcher.getAccount();
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException");
			return "(unknown error)";
		}
	}

	/**
	 * Order matters: pending async listeners are dropped first so late results find nothing to
	 * call, then each component is released, then the callback stub is removed from the
	 * dispatcher, and finally fields and the singleton are cleared.
	 */
	public final void release() {
		ServiceCallbackCache.clear();
		if (chatManager != null) {
			this.chatManager.release();
			chatManager = null;
		}
		if (groupManager != null) {
			this.groupManager.release();
			groupManager = null;
		}

		if (callController != null) {
			this.callController.destroy();
			callController = null;
		}

		if (deskManager != null) {
			// Unlike the other components, deskManager is set to null even when it was already
			// null, outside the if block.
			deskManager.release();
		}
		deskManager = null;

		if (meetingController != null) {
			meetingController.destroy();
			meetingController = null;
		}

		if (liveStreamController != null) {
			liveStreamController.destory();
			liveStreamController = null;
		}



		if (dispatcher != null) {
			try {
				// The dispatcher reference is cleared only if removeListener succeeds; on a
				// RemoteException it stays set, so dispatcher-gated methods still reach it after
				// release.
				dispatcher.removeListener(callback);
				dispatcher = null;
			} catch (RemoteException e) {
				Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on unregisterCallback ");
			}
		}

		videoCaptureController = null;
		logoutListener = null;
		logoutResultListener = null;
		incomingCallIntent = null;
		chatReceiveListener = null;
		connectListener = null;

		logInfoListener = null;
		authParameters = null;
		// appContext is final and cannot be cleared, so only the passed-in context is dropped.
		// Setting instance to null makes the next getInstance build a new object.
		this.context = null;
		instance = null;
	}

	/**
	 * Returns the dispatcher's login result, or false on a RemoteException. The parameters are
	 * stored before the remote call, so hasAuthParameters becomes true even if login then fails.
	 */
	public final boolean login(YuntxAuthParameters parameters) {
		
		try {
			authParameters = parameters;
			if (callController != null) {
				// Hands the intent stored by setIncomingCallIntent to the call controller, which
				// exists only when media is supported.
				callController.setIncomingCallIntent(incomingCallIntent);
			}
			
			return this.dispatcher.login(authParameters);
		} catch (RemoteException localRemoteException) {
			Logger.printErrStackTrace(LOG_TAG, localRemoteException, "get RemoteException");
		}
		return false;
	}

	/**
	 * 设置账户监听器
	 * @param notifyMode 通知类型
	 * @param listener 接收类
	 */
	public final void setLogoutListener(ECDevice.NotifyMode notifyMode, ECDevice.OnLogoutListener listener) {
		// The listener is stored first so the stub's onLogout and onLogoutResult can reach it; the
		// notify mode is then sent to the dispatcher as the enum constant's name.
		this.logoutListener = listener;
		if(dispatcher!=null){
			try {
				// A null mode falls back to NOT_NOTIFY, so the remote side always receives a name.
				if (notifyMode == null) {
					notifyMode = ECDevice.NotifyMode.NOT_NOTIFY;
				}
				dispatcher.setAccount(notifyMode.name());
			} catch (RemoteException e) {
				Logger.printErrStackTrace(LOG_TAG, e,"get RemoteException");
			}
		}else{
			// With no dispatcher, the listener is called at once on the caller's thread instead of
			// waiting for the remote onLogout.
			listener.onLogout();
		}
		
	}

	/**
	 * 设置账户注销结果回调
	 * @param notifyMode 接收类型
	 * @param listener 接收类
	 */
	public final void setLogoutResultListener(ECDevice.NotifyMode notifyMode, ECDevice.OnLogoutResultListener listener) {
		// Mirrors setLogoutListener, but for the result listener, which the stub's onLogoutResult
		// calls with a code and message.
		this.logoutResultListener = listener;
		if(dispatcher!=null){
			try {
				if (notifyMode == null) {
					notifyMode = ECDevice.NotifyMode.NOT_NOTIFY;
				}
				
				dispatcher.setAccount(notifyMode.name());
			} catch (RemoteException e) {
				Logger.printErrStackTrace(LOG_TAG, e,"get RemoteException");
			}
		}else{
			// With no dispatcher, the listener is called at once on the caller's thread with code
			// 170000 and an empty message.
			listener.onLogout(170000,"");
		}
		
	}

	/**
	 * 获取ECChatManager接口实例
	 * @return
	 */
	public final ECChatManager getChatManager() {
		// Null until initSdkComponents has built the chat manager, and again after release.
		if (chatManager == null) {
			Logger.error(LOG_TAG, "ECSDK not ready ECChatManager null");
			return null;
		}
		
		return chatManager;
	}

	/**
	 * 获取ECGroupManager接口实例
	 * @return
	 */
	public final ECGroupManager getGroupManager() {
		
		// Only the dispatcher is checked, so with a dispatcher set this can still return null if
		// initSdkComponents has not run or stopped before the group manager was built.
		// getDeskManager and the meeting, cooperate, live stream, conference and live chat room
		// getters below follow the same rule.
		if (dispatcher == null) {
			Logger.error(LOG_TAG, "ECSDK not ready ECGroupManager null");
			return null;
		}
		return groupManager;
	}

	/**
	 * 获取ECDeskManager接口实例
	 * @return
	 */
	public final ECDeskManager getDeskManager() {
		if (dispatcher == null) {
			Logger.error(LOG_TAG, "ECSDK not ready ECDeskManager null");
			return null;
		}
		
		return deskManager;
	}

	/**
	 * 获取 ECVoIPCallManager
	 * @return
	 */
	public final ECVoIPCallManager getVoIPCallManager() {
		// One CallController object serves as both the VoIP call manager and the VoIP setup
		// manager; both getters return null when media is unsupported.
		if (callController == null) {
			Logger.error(LOG_TAG, "ECSDK not support ECVoIPCallManager null");
			return null;
		}
		return callController;
	}

	/**
	 * 获取 ECVoIPSetupManager
	 * @return
	 */
	public final ECVoIPSetupManager getVoIPSetupManager() {
		if (callController == null) {
			Logger.error(LOG_TAG, "ECSDK not support ECVoIPSetupManager null");
			return null;
		}
		return callController;
	}

	public final ECMeetingManager getMeetingManager() {
		
		if (dispatcher == null) {
			Logger.error(LOG_TAG, "ECSDK not ready ECMeetingManager null");
			return null;
		}
		return this.meetingController;
	}

	public final ECCooperateManager getCooperateManager() {
		
		if (dispatcher == null) {
			return null;
		}
		return this.cooperateController;
	}

	public final ECLiveStreamManager getLiveStreamManager() {
		
		if (dispatcher == null) {
			return null;
		}
		return this.liveStreamController;
	}

	public final ECConferenceManager getConferenceManager() {
		
		if (dispatcher == null) {
			return null;
		}
		return this.conferenceManager;
	}

	public final ECLiveChatRoomManager getLiveChatRoomManager() {
		
		if (dispatcher == null) {
			return null;
		}
		return this.liveChatRoomManager;
	}

	/**
	 * Forwards the host and pass values to the dispatcher's setCredentials; nothing is stored
	 * locally.
	 */
	public final void setPrivateCloud(String host, String pass) {
		if (dispatcher == null) {
			Logger.error(LOG_TAG, " setPrivateCloud error , dispatcher null");
			return;
		}
		try {
			
			 dispatcher.setCredentials(host,pass);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setPrivateCloud");
		} 
		
	}

	public final void enablePrivateCloud(boolean enable) {
		if (dispatcher == null) {
			Logger.error(LOG_TAG, " setPrivateCloud error , dispatcher null");
			return;
		}
		try {
			// The local server configuration is initialised from the application context before
			// the dispatcher is told to switch private-cloud mode.
			ServerConfig.init(appContext);
			dispatcher.enablePrivateCloud(enable);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setPrivateCloud");
		}
	}

	public final void setPullAllVersionRule(boolean rule) {
		if (dispatcher == null) {
			Logger.error(LOG_TAG, " setPullAllVersionRule error , dispatcher null");
			return;
		}
		try {
			// Only forwards the flag; without a dispatcher the call is logged and dropped.
			dispatcher.setPullAllVersionRule(rule);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setPrivateCloud");
		}
	}

	public final void setMode(int mode) {
		if (dispatcher == null) {
			Logger.error(LOG_TAG, " setMode error , dispatcher null");
			return;
		}
		try {
			// The mode integer is passed through unchanged to setRunMode.
			dispatcher.setRunMode(mode);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setMode");
		}
	}

	public final void setCurrentDeviceType(ECDevice.AndroidDeviceType type) {
		// 设备类型编码：手机 1，平板 11，线路 30
		int deviceType = 1;
		// A null or unlisted type keeps the default of 1. For example, ANDROID_PAD yields 11,
		// which is then sent as the string "11".
		if (type == ECDevice.AndroidDeviceType.ANDROID_PHONE) {
			deviceType = 1;
		} else if (type == ECDevice.AndroidDeviceType.ANDROID_PAD) {
			deviceType = 11;
		} else if (type == ECDevice.AndroidDeviceType.ANDROID_LINE) {
			deviceType = 30;
		}
		// The code is computed before the dispatcher check, so without a dispatcher the work is
		// discarded and nothing is sent.
		if (dispatcher == null) {
			Logger.error(LOG_TAG, " setPullAllVersionRule error , dispatcher null");
			return;
		}
		try {
			dispatcher.setDeviceType(String.valueOf(deviceType));
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setCurrentDeviceType");
		}
	}

	/**
	 * Reports false both when no dispatcher is set and when the remote query fails; isSupportVideo
	 * and isSupportMeeting below behave the same way.
	 */
	public final boolean isSupportMedia() {
		try {
			if (dispatcher != null) {
				return dispatcher.isSupportMedia();
			}
			Logger.error(LOG_TAG, " isSupportMedia error , dispatcher null");
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on isSupportMedia");
		}
		return false;
	}

	private boolean isSupportVideo() {
		try {
			if (dispatcher != null) {
				return dispatcher.isSupportVideo();
			}
			Logger.error(LOG_TAG, " isSupportVideo error , dispatcher null");
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on isSupportVideo");
		}
		return false;
	}

	private boolean isSupportMeeting() {
		try {
			if (dispatcher != null) {
				return dispatcher.isSupportMeeting();
			}
			Logger.error(LOG_TAG, " isSupportMeeting error , dispatcher null");
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on isSupportMeeting");
		}
		return false;
	}

	/**
	 * Follows the async pattern shared by the request methods below: bad input gets error 170002
	 * right away; if the dispatcher accepts, the listener waits in ServiceCallbackCache until the
	 * stub's matching callback arrives; otherwise the listener gets the rejection code at once.
	 */
	public final void getUsersState(String[] users, ECDevice.OnGetUsersStateListener listener) {
		// A null or empty user array never reaches the dispatcher; the listener, if any, gets
		// error 170002 on the caller's thread.
		if (StringUtil.isNullOrEmpty(users)) {
			Logger.error(LOG_TAG, "query user state error userid null");
			if (listener != null) {
				listener.onGetUsersState(StringUtil.buildError(170002));
			}
			return;
		}
		int response;
		try {
			// The dispatcher's raw return is parsed into a RetValue. On success, the listener and
			// its request data are cached against that result for onGetUsersState to find later by
			// serial number.
			RetValue ret = RetValue.parse(this.dispatcher.getUsersState(users));
			if (ret.isSuccess()) {
				ServiceCallbackCache.putCallback(ret, new ServiceCallbackCache.CallbackEntry(users, listener));
				return;
			}
			// A rejected request reports the parsed return value as the error code, and no cache
			// entry is made.
			response = ret.getRetValue();
		} catch (RemoteException e) {
			// A transport failure is reported to the listener as code 170013 rather than thrown.
			response = 170013;
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on getUserState");
		}
		if (listener != null) {
			listener.onGetUsersState(StringUtil.buildError(response));
		}
	}

	/**
	 * Same pattern as getUsersState; on any early error the listener receives version 0 alongside
	 * the error.
	 */
	public final void setPersonInfo(PersonInfo info, ECDevice.OnSetPersonInfoListener listener) {
		if (info == null) {
			Logger.error(LOG_TAG, "set user info error info null");
			if (listener != null) {
				listener.onSetPersonInfoComplete(StringUtil.buildError(170002), 0);
			}
			return;
		}
		int response;
		try {
			RetValue ret = RetValue.parse(this.dispatcher.setPersonInfo(info));
			if (ret.isSuccess()) {
				ServiceCallbackCache.putCallback(ret, new ServiceCallbackCache.CallbackEntry(info, listener));
				return;
			}
			response = ret.getRetValue();
		} catch (RemoteException e) {
			response = 170013;
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on getUserState");
		}
		if (listener != null) {
			listener.onSetPersonInfoComplete(StringUtil.buildError(response), 0);
		}
	}

	public final void getPersonInfo(String userId, ECDevice.OnGetPersonInfoListener listener) {
		// Rejects a null or nil user id with 170002 and a null PersonInfo before any remote call.
		if (StringUtil.isNullOrNil(userId)) {
			Logger.error(LOG_TAG, "get user info error info null");
			if (listener != null) {
				listener.onGetPersonInfoComplete(StringUtil.buildError(170002), null);
			}
			return;
		}
		int response;
		try {
			RetValue ret = RetValue.parse(this.dispatcher.getPersonInfo(userId));
			if (ret.isSuccess()) {
				ServiceCallbackCache.putCallback(ret, new ServiceCallbackCache.CallbackEntry(userId, listener));
				return;
			}
			response = ret.getRetValue();
		} catch (RemoteException e) {
			response = 170013;
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on getUserState");
		}
		if (listener != null) {
			listener.onGetPersonInfoComplete(StringUtil.buildError(response), null);
		}
	}

	/**
	 * No listener and no async result: a null options object is logged and ignored, and otherwise
	 * the options are only forwarded.
	 */
	public final void setNotifyOptions(ECNotifyOptions options) {
		if (options == null) {
			Logger.error(LOG_TAG, "init notify options fail");
			return;
		}
		try {
			this.dispatcher.setNotifyOptions(options);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on getUserState");
		}
	}

	public final void publishPresence(ECPresenceType type, ECDevice.OnSetPresenceListener listener) {
		if (type == null) {
			Logger.error(LOG_TAG, "set presence type fail , ECPresenceType null");
			if (listener != null) {
				listener.onSetPresence(StringUtil.buildError(170002));
			}
			return;
		}
		int response;
		try {
			// The presence type travels to the dispatcher as the enum constant's name; the cache
			// entry carries no request data, only the listener.
			RetValue ret = RetValue.parse(this.dispatcher.publishPresence(type.name()));
			if (ret.isSuccess()) {
				ServiceCallbackCache.putCallback(ret, new ServiceCallbackCache.CallbackEntry(null, listener));
				return;
			}
			response = ret.getRetValue();
		} catch (RemoteException e) {
			response = 170013;
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on publishPresence");
		}
		if (listener != null) {
			listener.onSetPresence(StringUtil.buildError(response));
		}
	}

	public final void setOnlineState(ECDevice.ECPresenceMode mode, ECDevice.OnSetPresenceListener listener) {
		if (mode == null) {
			Logger.error(LOG_TAG, "set online state type fail , ECPresencemode null");
			if (listener != null) {
				listener.onSetPresence(StringUtil.buildError(170002));
			}
			return;
		}
		int response;
		try {
			// Unlike publishPresence, the mode is sent as its ordinal, so the first constant of
			// ECPresenceMode goes out as 0; reordering that enum changes what the remote side
			// receives.
			RetValue ret = RetValue.parse(this.dispatcher.setOnlineState(mode.ordinal()));
			if (ret.isSuccess()) {
				ServiceCallbackCache.putCallback(ret, new ServiceCallbackCache.CallbackEntry(null, listener));
				return;
			}
			response = ret.getRetValue();
		} catch (RemoteException e) {
			response = 170013;
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setonline state");
		}
		if (listener != null) {
			listener.onSetPresence(StringUtil.buildError(response));
		}
	}

	/**
	 * Takes no input, so there is no validation step; the listener is cached on success and
	 * resolved later by onGetOnlineMultiDevice.
	 */
	public final void getOnlineMultiDevice(ECDevice.OnGetOnlineMultiDeviceListener listener) {
		int response;
		try {
			RetValue ret = RetValue.parse(this.dispatcher.getOnlineMultiDevice());
			if (ret.isSuccess()) {
				ServiceCallbackCache.putCallback(ret, new ServiceCallbackCache.CallbackEntry(null, listener));
				return;
			}
			response = ret.getRetValue();
		} catch (RemoteException e) {
			response = 170013;
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on publishPresence");
		}
		if (listener != null) {
			listener.onGetOnlineMultiDevice(StringUtil.buildError(response));
		}
	}
	
	
	/**
	 * The callback object registered with the dispatcher in initCallbackMethod and removed in
	 * release. Each method reads the listener fields of the enclosing manager and, where it
	 * notifies the app, posts the work through ECHandlerHelper.postRunnOnUI so listeners run on
	 * the UI thread.
	 */
	private final IDispatchCallback callback = new IDispatchCallback.Stub() {

		@Override
		public void onConnect() {
			// With no connect listener, the state goes out as a broadcast named from the package
			// name with ".action.CONNECT_STATE" and is sent only to receivers holding the matching
			// ".permission.CONNECT_STATE" permission.
			if (connectListener == null) {
				// 无连接监听时通过广播通知连接状态
				Intent  intent = new Intent(AppContext.getPackageName()+".action.CONNECT_STATE");
			     intent.putExtra("connect", "0");
			     intent.putExtra("code", "200");
	            intent.putExtra("msg", "");
	            intent.putExtra("sdk_notify_option_type", 8);
	            
				if (appContext != null) {
					appContext.sendBroadcast(intent,
							AppContext.getPackageName()+".permission.CONNECT_STATE");
				}
				
				return;
			}
			if (connectListener != null) {
				ECHandlerHelper.postRunnOnUI(// 主线程回调
						new Runnable() {

							@Override
							public void run() {
								// The listener is checked again inside the runnable because it may
								// be cleared, for example by release, between posting and running.
								if (connectListener != null) {
									connectListener.onConnect();
									connectListener.onConnectState(ECDevice.ECConnectState.CONNECT_SUCCESS, StringUtil.buildError(200));
								}
							}
						});
				
			}
		}

		@Override
		public void onDisconnect(final int code, final String msg) {
			if (connectListener == null) {
				// 无连接监听时通过广播通知连接状态
				Intent  intent = new Intent(AppContext.getPackageName()+".action.CONNECT_STATE");
				// Code 100 maps to CONNECTING and every other code to CONNECT_FAILED; for example,
				// code 100 puts CONNECTING's ordinal into the "connect" extra and "100" into
				// "code".
				final ECDevice.ECConnectState state = code == 100  ? ECDevice.ECConnectState.CONNECTING :
					ECDevice.ECConnectState.CONNECT_FAILED ;
			     intent.putExtra("connect", state.ordinal()+"");
			     intent.putExtra("code", String.valueOf(code));
	            intent.putExtra("msg", msg);
	            intent.putExtra("sdk_notify_option_type", 8);
	            
				if (appContext != null) {
					appContext.sendBroadcast(intent,
							AppContext.getPackageName()+".permission.CONNECT_STATE");
				}
				
				return;
			}
			if (connectListener != null) {
				// The error and state are built before posting so the runnable only delivers
				// values; onDisconnect and onConnectState receive the same error object.
				final ECError error = StringUtil.buildErrorWithMsg(code, msg);
				final ECDevice.ECConnectState state = code == 100 ? ECDevice.ECConnectState.CONNECTING :
					ECDevice.ECConnectState.CONNECT_FAILED ;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					
					@Override
					public void run() {
						if (connectListener != null) {
							connectListener.onDisconnect(error);
							connectListener.onConnectState(  state , error);
						}
					}
				}
				);
				
			}
		}

		@Override
		public void onLogInfo(final String log) {
			// Posted even when no log listener is set; the null check happens only when the
			// runnable runs on the UI thread.
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				
				@Override
				public void run() {
					if (logInfoListener != null) {
						logInfoListener.onLogInfo(log);
					}
				}
			});
		}

		@Override
		public void onJavaLogInfo(final String log) {
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				
				@Override
				public void run() {
					if (logInfoListener != null) {
						logInfoListener.onJAVALogInfo(log);
					}
				}
			});
		}

		@Override
		public void onSetDisturb(final int callId ,  final int code) {
			// Resolves the listener cached by setDisturbByUserId; an entry of another listener
			// type is treated like a missing one and only logged.
			final ServiceCallbackCache.CallbackEntry entry = ServiceCallbackCache.getCallback(callId);
			if(entry != null && entry.callback instanceof ECDevice.OnSetDisturbListener) {
				final ECDevice.OnSetDisturbListener listener = (ECDevice.OnSetDisturbListener)entry.callback;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onResult(StringUtil.buildError(code));
						
						
					}
				});
				Logger.debug(LOG_TAG, "notify UI success serialNum %d", callId);
			} else { 
				Logger.error(LOG_TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onLogout() {
			// Checked before posting to avoid posting when nobody listens, and checked again in
			// the runnable in case the listener is cleared meanwhile.
			if (logoutListener!=null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					
					@Override
					public void run() {
						if(logoutListener != null) {
							logoutListener.onLogout();
						}
					}
				});
			}
		}

		@Override
		public void onLogoutResult(int type, int code, String message) {
			// A logout result notifies both listeners: the result listener gets the code and
			// message, and the plain logout listener also gets onLogout.
			if (logoutResultListener != null) {
				final int stateCode = code;
				final String resultMessage = message;
				ECHandlerHelper.postRunnOnUI(new Runnable() {

					@Override
					public void run() {
						if (logoutResultListener != null) {
							logoutResultListener.onLogout(stateCode, resultMessage);
						}
					}
				});
			}
			if (logoutListener!=null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					
					@Override
					public void run() {
						if(logoutListener != null) {
							logoutListener.onLogout();
						}
					}
				});
			}
		}

		@Override
		public void onGetUsersState(final int serialNum, final int code, final ECUserState[] result) {
			// Matches the serial number to the entry cached by getUsersState and passes the error
			// built from the code together with the state array.
			final ServiceCallbackCache.CallbackEntry entry = ServiceCallbackCache.getCallback(serialNum);
			if(entry != null && entry.callback instanceof ECDevice.OnGetUsersStateListener) {
				final ECDevice.OnGetUsersStateListener listener = (ECDevice.OnGetUsersStateListener)entry.callback;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						ECError error = StringUtil.buildError(code);
						listener.onGetUsersState(  error,result );
						
						
					}
				});
				Logger.debug(LOG_TAG, "notify UI success serialNum %d", serialNum);
			} else { 
				Logger.error(LOG_TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onSoftVersion(final String version) {
			Logger.debug(LOG_TAG, "onSoftVersion");
			// Forwards the version to the chat listener with a fixed second argument of 2.
			if (chatReceiveListener != null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					
					@Override
					public void run() {
						Logger.debug(LOG_TAG, "onSoftVersion run on UI");
						if (chatReceiveListener != null) {
							chatReceiveListener.onSoftVersion(version, 2);
						}
					}
				});
			}
		}

		@Override
		public void onPersonInfo(final int serialNum, final int code,  final int version, final PersonInfo info) {
			// One remote callback answers both setPersonInfo and getPersonInfo; the type of the
			// cached listener decides whether the version or the PersonInfo is delivered.
			ServiceCallbackCache.CallbackEntry entry = ServiceCallbackCache.getCallback(serialNum);
			if(entry != null && entry.callback instanceof ECDevice.OnSetPersonInfoListener) {
				final ECDevice.OnSetPersonInfoListener listener = (ECDevice.OnSetPersonInfoListener)entry.callback;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onSetPersonInfoComplete(StringUtil.buildError(code), version);
						
						
					}
				});
				Logger.debug(LOG_TAG, "notify UI success serialNum %d", serialNum);
			}  else if (entry != null && entry.callback instanceof ECDevice.OnGetPersonInfoListener) {
				final ECDevice.OnGetPersonInfoListener listener = (ECDevice.OnGetPersonInfoListener)entry.callback;
				
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onGetPersonInfoComplete(StringUtil.buildError(code), info);
						
						
					}
				});
				Logger.debug(LOG_TAG, "notify UI success serialNum %d", serialNum);
			}
			else { 
				Logger.error(LOG_TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onSetPresence(final int serialNum, final int code) {
			// Resolves listeners cached by publishPresence; onSetOnlineState below resolves the
			// same listener type for setOnlineState.
			final ServiceCallbackCache.CallbackEntry entry = ServiceCallbackCache.getCallback(serialNum);
			if(entry != null && entry.callback instanceof ECDevice.OnSetPresenceListener) {
				final ECDevice.OnSetPresenceListener listener = (ECDevice.OnSetPresenceListener)entry.callback;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						ECError error = StringUtil.buildError(code);
						listener.onSetPresence(error);
						
					}
				});
				Logger.debug(LOG_TAG, "notify UI success serialNum %d", serialNum);
			} else { 
				Logger.error(LOG_TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onSetOnlineState( final int serialNum, final int code) {
			final ServiceCallbackCache.CallbackEntry entry = ServiceCallbackCache.getCallback(serialNum);
			if(entry != null && entry.callback instanceof ECDevice.OnSetPresenceListener) {
				final ECDevice.OnSetPresenceListener listener = (ECDevice.OnSetPresenceListener)entry.callback;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						ECError error = StringUtil.buildError(code);
						listener.onSetPresence(error);
					}
				});
				Logger.debug(LOG_TAG, "notify UI success serialNum %d", serialNum);
			} else { 
				Logger.error(LOG_TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onGetOnlineMultiDevice(final int serialNum, final int code,  final List<ECMultiDeviceState> list) {
			final ServiceCallbackCache.CallbackEntry entry = ServiceCallbackCache.getCallback(serialNum);
			if(entry != null && entry.callback instanceof ECDevice.OnGetOnlineMultiDeviceListener) {
				final ECDevice.OnGetOnlineMultiDeviceListener listener = (ECDevice.OnGetOnlineMultiDeviceListener)entry.callback;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						ECError error = StringUtil.buildError(code);
						// A null list from the remote side is turned into an empty array, so the
						// app listener never receives null.
						listener.onGetOnlineMultiDevice(  error,list == null ? new ECMultiDeviceState[0] :
							list.toArray(new ECMultiDeviceState[list.size()]));
						
						
					}
				});
				Logger.debug(LOG_TAG, "notify UI success serialNum %d", serialNum);
			} else { 
				Logger.error(LOG_TAG, "notify UI error callback null");
			}
		}


		@Override
		public boolean onReceivedMessage(final ECMessage message) {
			// The listener is copied to a local first so the null check and the posted call use
			// the same object even if the field changes.
			OnChatReceiveListener listener = chatReceiveListener;
			if (listener != null) {
				final OnChatReceiveListener finalReceiveListener = listener;
				ECHandlerHelper.postRunnOnUI(new Runnable() {

					@Override
					public void run() {
						if (finalReceiveListener != null) {
							finalReceiveListener.OnReceivedMessage(message);
						}
					}
				});
				// The boolean goes back to the dispatcher: true only when a listener was present
				// to take the message, false when it was not delivered.
				return true;
			}
			Logger.debug(LOG_TAG, "OnReceivedMessage mReceiveListener " + chatReceiveListener);
			return false;
		}

		@Override
		public void onReceiveMessageNotify(final NoticeEntry entry) {
			if (chatReceiveListener == null) {
				return;
			}
			
			// Notices whose content is not an ECMessageNotify are dropped without calling the
			// listener.
			if (entry == null || !(entry.getContent() instanceof ECMessageNotify)) {
				return;
			}
			
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					if (chatReceiveListener != null) {
						chatReceiveListener.onReceiveMessageNotify((ECMessageNotify)entry.getContent());
					}
				}
			});
		}

		@Override
		public void onReceiveGroupNoticeMessage(final NoticeEntry entry) {
		
			if (chatReceiveListener == null) {
				return;
			}
			// Unlike onReceiveMessageNotify, an entry without an ECGroupNoticeMessage is still
			// delivered, as a null message.
			final ECGroupNoticeMessage message = entry != null && entry.getContent() 
					instanceof ECGroupNoticeMessage ? (ECGroupNoticeMessage)entry.getContent() : null;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					if (chatReceiveListener != null) { 
						chatReceiveListener.OnReceiveGroupNoticeMessage(message);
					}
				}
			});
		
		}

		@Override
		public void onOfflineMessageCount(final int count) {
			// Only the count is passed on; the offline messages themselves arrive later through
			// onReceiveOfflineMessage.
			if (chatReceiveListener != null) {
				// 来个通知给应用 告诉其 有多少条离线数据
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					
					@Override
					public void run() {
						if (chatReceiveListener != null) {
							chatReceiveListener.onOfflineMessageCount(count);
						}
					}
				});
				
			}
		}

		@Override
		public int onGetOfflineMessage() {
			
			// Answered synchronously on the calling thread, not posted, because the dispatcher
			// needs the return value; -1 is returned when no listener is set.
			OnChatReceiveListener listener = chatReceiveListener;
			if (listener != null) {
				return chatReceiveListener.onGetOfflineMessage();
			}
			return -1;
		}

		@Override
		public boolean onReceiveOfflineMessage(final List<ECMessage> list) {
			
			// Returns true once the list is posted to a listener and false when none is set, in
			// the same way as onReceivedMessage.
			OnChatReceiveListener listener = chatReceiveListener;
			if (listener != null) {
				final OnChatReceiveListener finalReceiveListener = listener;
				ECHandlerHelper.postRunnOnUI(new Runnable() {

					@Override
					public void run() {
						Logger.debug(LOG_TAG, "onReceiveOfflineMessage mReceiveListener " + chatReceiveListener);
						if (finalReceiveListener != null) {
							finalReceiveListener.onReceiveOfflineMessage(list);
						}
					}
				});
				return true;
			}
			Logger.debug(LOG_TAG, "onReceiveOfflineMessage mReceiveListener err is " + chatReceiveListener);
			return false;
		}

		@Override
		public void onReceiveOfflineMessageCompletion() {
			// Marks the end of offline delivery; nothing is sent when no chat listener is set.
			if (chatReceiveListener != null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					
					@Override
					public void run() {
						if (chatReceiveListener != null) {
							chatReceiveListener.onReceiveOfflineMessageCompletion();
						}
					}
				});
				
			}
		}

		@Override
		public void onServicePersonVersion(final int serialNum) {
			if (chatReceiveListener != null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					
					@Override
					public void run() {
						if (chatReceiveListener != null) {
							chatReceiveListener.onServicePersonVersion(serialNum);
						}
					}
				});
				
			}
		}

		@Override
		public boolean onReceiveDeskMessage(final ECMessage message) {
		
			// Desk messages go to the chat receive listener; the return value tells the dispatcher
			// whether a listener was there to take them.
			if (chatReceiveListener != null) {
				
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					
					@Override
					public void run() {
						if (chatReceiveListener != null) {
							chatReceiveListener.onReceiveDeskMessage(message);
						}
					}
				});
				return true;
			}
		
			return false;
		}

		@Override
		public void onInitPlugins(boolean b, boolean c) {
			// Both boolean arguments are ignored; the plugin set-up runs the same way whatever the
			// dispatcher passes.
			Context context = AppContext.getContext();
			if (context == null) {
				// 如果连 系统上下文为空 就别继续了 否则后面会 NPE
				return ;
			}
			
			// bqmm
			ECHandlerHelper.postRunnOnUI(
					new DelayedCallTask(new BqmmPluginInitializer(context), getVersion()));
			// redpacket
			Logger.debug(LOG_TAG, "begin post init redpacket runnable");
			// The first plugin task is posted at once with the current version string, the second
			// after a 2000 ms delay with an empty string.
			ECHandlerHelper.postDelayedRunnOnUI(
					new DelayedCallTask(new RedPacketPlugin(context), ""), 2000);
			
		}
	};

	/**
	 * Reports offline when no dispatcher is set or the remote query fails.
	 */
	public final boolean isOnline() {
		if (dispatcher == null) {
			return false;
		}
		try {
			return dispatcher.isOnline();
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on isOnline");
			return false;
		}
	}

	public final ECDevice.OnECDeviceConnectListener getConnectListener() {
		return this.connectListener;
	}

	/**
	 * Performs the same two plugin posts as onInitPlugins, but only when both a context and a
	 * dispatcher are available; otherwise it logs and does nothing.
	 */
	public final void initThirdPlugins() {
		Context context = AppContext.getContext();
		if (context != null && dispatcher != null) {
			Logger.debug(LOG_TAG, "init bqmm");
			ECHandlerHelper.postRunnOnUI(
					new DelayedCallTask(new BqmmPluginInitializer(context), getVersion()));

			Logger.debug(LOG_TAG, "init redpacketplugin");
			ECHandlerHelper.postDelayedRunnOnUI(
					new DelayedCallTask(new RedPacketPlugin(context), ""), 2000);
			
		} else {
			Logger.debug(LOG_TAG, "initialThirdPlugin failed found context is null");
		}
		
	}

	/**
	 * 设置是否开启轮循心跳保活
	 *
	 * @param state true 采用轮循保活机制，false 不采用轮循保活机制
	 */
	public final void setCycleKeepAlive(boolean state) {
		// The keep-alive choice is forwarded through the dispatcher's switchMode; nothing is kept
		// locally.
		if (dispatcher == null) {
			return;
		}
		try {
			dispatcher.switchMode(state);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setCycleKeepAlive");
		}
	}

	/**
	 * 设置Android前后台切换时是否断开网络
	 *
	 * @param state 是否允许断开网络
	 */
	public final void setAndroidFrontToBack(boolean state) {
		if (dispatcher == null) {
			return;
		}
		try {
			// The flag is passed through the dispatcher's setMuted call unchanged.
			dispatcher.setMuted(state);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setAndroidFrontToBack");
		}
	}

	public final String getDataMap() {
		if (dispatcher == null) {
			return "";
		}
		try {
			// Returns the dispatcher's getToken result, or an empty string without a dispatcher or
			// on a remote failure.
			return dispatcher.getToken();
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on getDataMap");
			return "";
		}
	}

	/**
	 * Starts only the first plugin task and uses the version passed in, with neither the delayed
	 * second task nor a lookup through getVersion.
	 */
	protected final void initThirdPlugin(String version) {
		Context localContext = AppContext.getContext();
		if ((localContext != null) && (dispatcher != null)) {
			ECHandlerHelper.postRunnOnUI(new DelayedCallTask(new BqmmPluginInitializer(localContext), version));
			return;
		}
		Logger.debug(LOG_TAG, "initialThirdPlugin failed found context is null");
	}


	/**
	 * 设置https端口号
	 *
	 * @return result 端口是否设置成功
	 */
	public final int setHttpsPort(int port1, int port2, int port3) {
		if (dispatcher == null) {
			// Returns 170003 without a dispatcher, -1 on a remote failure, and otherwise the value
			// returned by startSession for the three ports.
			return 170003;
		}
		try {
			return dispatcher.startSession(port1, port2, port3);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setHttpsPort");
			return -1;
		}
	}

	/**
	 * 启用SDK传输安全设置
	 *
	 * @return flags 返回开关掩码
	 */
	public final int enableSecureTransport(boolean httpsTunnel, boolean selfSigned, boolean verify) {
		if (dispatcher == null) {
			// Same return scheme as setHttpsPort: 170003 without a dispatcher, -1 on a remote
			// failure, otherwise the value from updateFlags.
			return 170003;
		}
		try {
			return dispatcher.updateFlags(httpsTunnel, selfSigned, verify);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on enableSecureTansport");
			return -1;
		}
	}

	/**
	 * 设置网络代理相关信息
	 *
	 * @param proxyName
	 * 		代理名
	 * @param port
	 * 		代理端口
	 * @param type
	 * 		代理类型
	 * @param username
	 * 		用户名
	 * @param pass
	 * 		密码
	 * @param flags
	 * 		代理通道
	 * @return result 返回所当前配置状态
	 */
	public final int setNetworkProxy(String proxyName, int port, int type, String username, String pass, int flags) {
		if (dispatcher == null) {
			// The six proxy settings are passed unchanged; the result follows the 170003 and -1
			// scheme of the methods above.
			return 170003;
		}
		try {
			return dispatcher.setNetworkProxy(proxyName, port, type, username, pass, flags);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setNetworkProxy");
			return -1;
		}
	}

	public final void setSecureTransport(boolean selfSigned, int cipherSuites) {
		if (dispatcher == null) {
			return;
		}
		try {
			// Unlike enableSecureTransport, nothing is returned: without a dispatcher or on a
			// remote failure, the settings are simply not applied.
			dispatcher.setMode(selfSigned, cipherSuites);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on enableSecureTansport");
			return;
		}
	}

	public final void reportHuaWeiToken(String token) {
		if (dispatcher == null) {
			return;
		}
		try {
			// The token is forwarded through the dispatcher's setCurrentUser call.
			dispatcher.setCurrentUser(token);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on reportHuaWeiToken");
			return;
		}
	}

	public final void reportTokenForce(String token) {
		if (dispatcher == null) {
			return;
		}
		try {
			// Forwards the token through the dispatcher's clearUser call; the caller gets no
			// result.
			dispatcher.clearUser(token);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on reportTokenForce");
			return;
		}
	}

	/**
	 * 设置对某账号的免打扰状态
	 *
	 * @param account 账号
	 * @param state   免打扰状态
	 * @param listener
	 */
	public final void setDisturbByUserId(final String account, final boolean state, final ECDevice.OnSetDisturbListener listener) {
		// A null or nil account is rejected with 170002 before any remote call. Otherwise the
		// request goes out through fetchLiveInfo and the listener is cached for onSetDisturb.
		if (StringUtil.isNullOrNil(account)) {
			if (listener != null) {
				listener.onResult(StringUtil.buildError(170002));
			}
			return;
		}
		int response;
		try {
			RetValue ret = RetValue.parse(this.dispatcher.fetchLiveInfo(account, state));
			if (ret.isSuccess()) {
				ServiceCallbackCache.putCallback(ret, new ServiceCallbackCache.CallbackEntry(account, listener));
				return;
			}
			response = ret.getRetValue();
		} catch (RemoteException e) {
			response = 170013;
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setDisturbByUserId");
		}
		if (listener != null) {
			listener.onResult(StringUtil.buildError(response));
		}
	}

	/**
	 * 设置推送消息显示方式
	 */
	public final void setPushDisplay(int method, final ECDevice.OnSetPushDisplayCompleteListener listener) {
		int response;
		try {
			// The display method goes out through getErrorText and the listener is cached on
			// success; the shown stub has no method that looks up this listener type.
			RetValue ret = RetValue.parse(this.dispatcher.getErrorText(method));
			if (ret.isSuccess()) {
				ServiceCallbackCache.putCallback(ret, new ServiceCallbackCache.CallbackEntry(null, listener));
				return;
			}
			response = ret.getRetValue();
		} catch (RemoteException e) {
			response = 170013;
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setDisturbByUserId");
		}
		if (listener != null) {
			listener.onComplete(StringUtil.buildError(response));
		}
	}
	
	/**
	 * 设置内部DNS
	 */
	public final int setInternalDNS(int dnsType, String dnsIp, int dnsPort, boolean priority) {
		if (dispatcher == null) {
			// Unlike the other int-returning settings, -1 is returned both without a dispatcher
			// and on a remote failure.
			return -1;
		}
		try {
			return dispatcher.sendRequest(dnsType , dnsIp , dnsPort , priority);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setInternalDNS1");
		}
		return -1;
	}

	/**
	 * 设置内部保活超时
	 */
	public final void setKeepAliveTimeout(int heartBeatType, int timeout) {
		try {
			// The heartbeat type and timeout are passed through the dispatcher's setVolume call.
			dispatcher.setVolume(heartBeatType, timeout);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setKeepAliveTimeout");
		}
	}

	/**
	 * 设置媒体无数据超时时间
	 */
	public final void setMediaPacketTimeout(int timeOutSeconds) {
		try {
			// The timeout in seconds is passed through the dispatcher's setState call.
			dispatcher.setState(timeOutSeconds);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setMediaPacketTimeout");
		}
	}

}
