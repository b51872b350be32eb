/*
 * Acts as the process-wide hub between the app and a remote SDK service reached through an
 * IDispatcher binder. The app first obtains the singleton, then hands it a dispatcher (which
 * registers the callback stub), then calls initController to build the feature controllers that
 * the service supports, and then registers to connect. Most calls are forwarded straight to the
 * dispatcher. Asynchronous requests receive a serial number from the service and park their
 * listener in CallBackMgr under it. The callback stub later looks that listener up and posts the
 * result, usually to the UI thread. destroy tears all of this down and drops the singleton.
 */
package com.yuntongxun.ecsdk.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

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
import com.yuntongxun.ecsdk.RongXinMeeting;
import com.yuntongxun.ecsdk.core.call.CallController;
import com.yuntongxun.ecsdk.core.call.meeting.MeetingController;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CallBackMgr;
import com.yuntongxun.ecsdk.core.network.IDispatcher;
import com.yuntongxun.ecsdk.core.network.IServiceCallback;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.YuntxApplicationContext;
import com.yuntongxun.ecsdk.core.service.CallSetupServiceStub;
import com.yuntongxun.ecsdk.core.service.ICallService;
import com.yuntongxun.ecsdk.core.service.IChatService;
import com.yuntongxun.ecsdk.core.service.ICooperateService;
import com.yuntongxun.ecsdk.core.service.ILiveChatRoom;
import com.yuntongxun.ecsdk.core.service.ILiveStreamService;
import com.yuntongxun.ecsdk.core.service.IShareMeetingProxy;
import com.yuntongxun.ecsdk.core.service.MeetingServiceStub;
import com.yuntongxun.ecsdk.core.setup.SDKServerInitHelper;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.List;

/**
 * Holds one dispatcher, the controllers built from it and the app-side listeners. Everything the
 * service reports back arrives through the mServiceCallback stub at the end of the class and is
 * routed to these listeners.
 */
public class DispatchController {
    
    /**
     * Log tag derived from this class and shared by every log call here and in the callback stub.
     */
    private static final String TAG = ECLogger.getLogger(DispatchController.class);

    /**
     * The application context, which lives as long as the process. The stub uses it for
     * connection-state broadcasts, and switchServerEvn uses it to reset the server configuration.
     */
    private final Context mContext;

    /**
     * The context exactly as the caller passed it to the constructor. It is handed to the
     * messaging and group controllers in initController, and destroy nulls it.
     */
    private Context mProviderContext;

    /**
     * Stays null unless meeting support is reported and the dispatcher supplies a share-meeting
     * service.
     */
    private ConferenceManagerImpl mShareMeetingManager;

    /**
     * Built in initRoom only when the dispatcher returns a live chat room service. Otherwise it
     * stays null.
     */
    private LiveManager mLiveManager;

    /**
     * When null, the stub reports connect and disconnect events as broadcasts instead of listener
     * calls.
     */
    private ECDevice.OnECDeviceConnectListener mConnectListener;

    private MessagingController mMessagingController;

    private GroupController mGroupController;

    /**
     * Set only when the service reports media support. The VoIP getters check it and return null
     * when it is absent.
     */
    protected CallController mCallController;

    /**
     * Created in initController, so it does not exist before then and does not receive a chat
     * listener that was set earlier.
     */
    private CustomerServiceController mCustomerServiceController;

    /**
     * Exists only when both media and video are supported. It is also handed to the call
     * controller as its surface capture.
     */
    private VideoCaptureController mVideoCaptureController;

    /**
     * Stored by logout and fired from onLogoutResult on the UI thread.
     */
    private ECDevice.OnLogoutListener mLogoutListener;

    /**
     * Stored by logoutForResult and fired from onLogoutResult together with mLogoutListener, so
     * both can fire for a single logout.
     */
    private ECDevice.OnLogoutResultListener mLogoutResultListener;

    /**
     * The singleton slot. getInstance fills it lazily, injectMockControllerForTest replaces it and
     * destroy clears it.
     */
    private static DispatchController sInstance = null;

    /**
     * Passed to the call controller only inside register, so it must be set before registering to
     * take effect.
     */
    private PendingIntent mPendingIntent;

    /**
     * Built only when meeting support is reported. It is also handed to the call controller as its
     * bridge.
     */
    private MeetingController mCoreMeetingController;

    /**
     * Built only when the dispatcher reports cooperation support and returns a non-null service.
     */
    private CooperateController mCooperateController;

    /**
     * Built only on the video path of initController.
     */
    private LiveStreamController mLiveStreamController;

    /**
     * Receives native and Java log lines from the service. It is read on the UI thread when each
     * line is delivered.
     */
    private ECDevice.OnLogInfoListener logInfoListener;

    /**
     * 获取注册认证后返回的帐号信息
     */
    private YuntxAuthParameters initParams;

    /**
     * sdk server dispatcher
     */
    private IDispatcher mDispatcher;

    /**
     * Keeps both the application context and the original context. The constructor is protected,
     * so a subclass instance can be installed through injectMockControllerForTest.
     */
    protected DispatchController(Context context) {
        mContext = context.getApplicationContext();
        mProviderContext = context;
    }


    /**
     * Must run after setDispatcher, because it reads mDispatcher without a null check. It builds
     * the messaging, group and customer-service controllers unconditionally, then builds the
     * optional controllers according to what the service reports it supports.
     */
    public void initController() {
        // Works on a local reference so that every service lookup below uses the same dispatcher.
        final IDispatcher dispatcher = mDispatcher;
        try {
            final IChatService chatService = dispatcher.getChatService();
            mMessagingController = MessagingController.getInstance(mProviderContext, chatService, this);
            mGroupController = GroupController.getInstance(mProviderContext, dispatcher.getGroupService(), this);
            mCustomerServiceController = new CustomerServiceController(dispatcher.getCustomerService());

            // Calls require media support, while video capture and live streaming additionally
            // require video support. Meeting support is checked separately further down.
            if (isSupportMedia()) {
                mCallController = CallController.getInstance(dispatcher
                                .getCallService(),
                        dispatcher.getCallSetupService());
                if (isSupportVideo()) {
                    mVideoCaptureController = new VideoCaptureController(
                            dispatcher.getVideoCaptureService());
                    // Links capture into calls only when the call controller was actually created.
                    if (mCallController != null) {
                        mCallController.setSurfaceCapture(mVideoCaptureController);
                    }
                    initLiveStream(dispatcher);
                } else {
                    ECLogger.d(TAG, "SDK not support video.");
                }
            } else {
                ECLogger.d(TAG, "SDK not support media.");
            }

            CallSetupServiceStub callSetupServiceStub = YuntxPushCore.getCallSetupServiceStub();
            ECLogger.d("luhuashan","callSetupServiceStub = " + callSetupServiceStub);
            MeetingServiceStub meetingService = YuntxPushCore.getMeetingService();
            ECLogger.d("luhuashan","meetingservicestub = " + meetingService);
            // Builds the core meeting controller first, and the share-meeting manager only after
            // it.
            if (isSupportMeeting()) {
                mCoreMeetingController = new MeetingController(this, dispatcher.getMeetingService());
                initShareMeeting(dispatcher);
            } else {
                ECLogger.d(TAG, "SDK not support meeting.");
            }
            // Runs after the meeting step so the bridge is set. It receives null when meeting is
            // unsupported.
            if (mCallController != null) {
                mCallController.setBridge(mCoreMeetingController);
            }

            // Cooperation and live chat room are attempted whether or not media is supported.
            initCooper(dispatcher);
            initRoom(dispatcher);

        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
        }
    }

    /**
     * A RemoteException from the lookup is swallowed, so mLiveManager simply stays null.
     */
    private void initRoom(final IDispatcher dispatcher) {
        ECLogger.d(TAG, "initRoom begin");
        try {
            final ILiveChatRoom liveChatRoom = dispatcher.getLiveChatRoom();
            if (liveChatRoom != null) {
                mLiveManager = new LiveManager(liveChatRoom);
            }
        } catch (final RemoteException e) {
        }
    }

    /**
     * Returns early when the service reports no cooperation support. A NoClassDefFoundError,
     * raised when the controller's classes cannot be loaded, is swallowed and leaves
     * mCooperateController null.
     */
    private void initCooper(final IDispatcher dispatcher) {
        if (!dispatcher.isSupportCooper()) {
            return;
        }
        try {
            final ICooperateService cooperateService = dispatcher.getCooperateService();
            if (cooperateService != null) {
                mCooperateController = new CooperateController(cooperateService);
            }
        } catch (final NoClassDefFoundError e) {
        }
    }

    /**
     * Passes the current singleton rather than this. A null service or an unloadable class leaves
     * the controller null.
     */
    private void initLiveStream(final IDispatcher dispatcher) {
        try {
            final ILiveStreamService liveStreamService = dispatcher.getLiveStreamService();
            if (liveStreamService != null) {
                mLiveStreamController = new LiveStreamController(sInstance, liveStreamService);
            }
        } catch (final NoClassDefFoundError e) {
        }
    }

    /**
     * Same pattern as initLiveStream: the singleton is passed in, and a null service or an
     * unloadable class leaves the manager unset.
     */
    private void initShareMeeting(final IDispatcher dispatcher) {
        try {
            final IShareMeetingProxy shareMeetingService = dispatcher.getShareMeetingService();
            if (shareMeetingService != null) {
                mShareMeetingManager = new ConferenceManagerImpl(sInstance, shareMeetingService);
                ECLogger.d(TAG, "init new conference sussess");
            }
        } catch (final NoClassDefFoundError e) {
        }
    }

    /**
     * Synchronized lazy creation. The context argument is used only on the first call after
     * startup or after destroy; later calls ignore it.
     */
    public static synchronized DispatchController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DispatchController(context);
        }
        return sInstance;
    }

    /**
     * Does nothing until a dispatcher has been set.
     */
    public void setServerAddr() {

        if (mDispatcher != null)
            mDispatcher.setServerAddr();
    }

    /**
     * mock dispatcher 测试使用；
     */
    public static synchronized void injectMockControllerForTest(DispatchController mock) {
        // Replaces the singleton outright, and getInstance then returns the injected object.
        sInstance = mock;
    }

    public IDispatcher getDispatcher() {
        return mDispatcher;
    }

    /**
     * A null dispatcher is ignored, so any existing one is kept. Every accepted dispatcher
     * immediately receives the callback stub.
     */
    public void setDispatcher(IDispatcher dispatcher) {

        if (dispatcher == null) {
            return;
        }

        mDispatcher = dispatcher;
        initCallbackMethod();
    }

    /**
     * 获取 Media 服务于Acc 服务交互的通道aidl
     */
    public ICallService getCallService() {

        // Returns null when no dispatcher is set or when the remote call throws.
        try {
            if (mDispatcher == null) {
                return null;
            }
            return mDispatcher.getVideoCaptureService();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取AIDL 唯一key 用来做通信校验
     */
    public String getKey() {
        // Returns an empty string when no dispatcher is set or the remote call fails. The result
        // is used as the init info for the first plugin.
        String key = "";
        try {
            if (mDispatcher == null) {
                return key;
            }
            key = mDispatcher.getKey();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * False when no dispatcher is set, when the service reports it is unavailable, or when the
     * query throws.
     */
    public boolean isDispatcherAvailable() {
        try {
            return mDispatcher != null && mDispatcher.isAvailable();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on isAvailable for mDispatcher");
        }
        return false;
    }

    public void setOnDeviceConnectListener(ECDevice.OnECDeviceConnectListener listener) {
        mConnectListener = listener;
    }

    public void setOnLog(ECDevice.OnLogInfoListener listener) {
        logInfoListener = listener;
    }

    private OnChatReceiveListener mReceiveListener;

    /**
     * Stores the listener for the stub's message callbacks and forwards it to the customer-service
     * controller if that controller already exists.
     */
    public void setOnChatReceiveListener(OnChatReceiveListener listener) {

        mReceiveListener = listener;
        if (mCustomerServiceController != null) {
            mCustomerServiceController.setOnChatReceiveListener(listener);
        }
    }


    public void setPendingIntent(PendingIntent pendingIntent) {
        mPendingIntent = pendingIntent;
    }

    public PendingIntent getCallPendingIntent() {
        return mPendingIntent;
    }

    /**
     * 判断是否注册成功
     */
    public boolean isAuthAvailable() {
        // True as soon as register has stored parameters, even if the connect that followed
        // returned false. It becomes false again only after destroy.
        return initParams != null ? true : false;
    }

    /**
     * 获取认证返回的参数
     */
    public YuntxAuthParameters getAuthParameters() {
        return initParams;
    }

    /**
     * 验证返回错误信息
     */
    public String getInitDetailMessage() {
        // Keeps the placeholder text when no dispatcher is set or when the remote query throws.
        String error = "(unknown error)";
        if (mDispatcher != null) {
            try {
                error = mDispatcher.getInitError();
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
            }
        }
        return error;
    }

    /**
     * Pending serial-number callbacks are released first, so late replies find no listener. Each
     * controller is then destroyed and nulled. If unregisterCallback throws, mDispatcher is left
     * set. Clearing sInstance last makes the next getInstance build a fresh object.
     */
    public void destroy() {
        CallBackMgr.release();
        if (mMessagingController != null) {

            mMessagingController.destroy();
            mMessagingController = null;
        }

        if (mGroupController != null) {

            mGroupController.destroy();
            mGroupController = null;
        }

        if (mCallController != null) {

            mCallController.destroy();
            mCallController = null;
        }

        if (mCustomerServiceController != null) {

            mCustomerServiceController.destroy();
            mCustomerServiceController = null;
        }

        if (mCoreMeetingController != null) {

            mCoreMeetingController.destroy();
            mCoreMeetingController = null;
        }

        if (mLiveStreamController != null) {
            mLiveStreamController.destory();
            mLiveStreamController = null;
        }

        if (mDispatcher != null) {
            try {
                // Passes null to unregister this process's callback. The dispatcher is cleared
                // only after that call succeeds.
                mDispatcher.unregisterCallback(null);
                mDispatcher = null;
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on unregisterCallback ");
            }
        }

        mVideoCaptureController = null;

        mLogoutListener = null;
        mLogoutResultListener = null;

        mPendingIntent = null;

        // cb
        mReceiveListener = null;
        mConnectListener = null;
        logInfoListener = null;
        initParams = null;
        mProviderContext = null;

        // The static isMainThread flag is not reset here and survives into the next instance.
        sInstance = null;
    }

    /**
     * ECDevice注册
     *
     * @return boolean
     * @see YuntxAuthParameters
     */
    public boolean register(YuntxAuthParameters authParams) {
        // The parameters are stored before connecting, so isAuthAvailable and
        // getPersonInfo(listener) see them whatever connect returns. The pending intent is pushed
        // to the call controller at this point. The return value is the dispatcher's connect
        // result, or false when the call throws.
        try {
            initParams = authParams;
            if (mCallController != null) {
                mCallController.setIncomingCallIntent(getCallPendingIntent());
            }

            return mDispatcher.connect(initParams);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
        }
        return false;
    }

    /**
     * The listener is stored before disconnecting and is answered later from onLogoutResult on the
     * UI thread. A null mode becomes NOT_NOTIFY, and the enum's name is sent as a string. Without
     * a dispatcher, the listener is called at once on the caller's thread.
     */
    public void logout(ECDevice.NotifyMode notify, ECDevice.OnLogoutListener listener) {
        mLogoutListener = listener;
        if (mDispatcher != null) {
            try {
                if (notify == null) {
                    notify = ECDevice.NotifyMode.NOT_NOTIFY;
                }
                mDispatcher.disConnect(notify.name());
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
            }
        } else {
            listener.onLogout();
        }
    }

    /**
     * Same flow as logout. Without a dispatcher, the listener is answered immediately with code
     * 170000 and an empty message.
     */
    public void logoutForResult(ECDevice.NotifyMode notify, ECDevice.OnLogoutResultListener listener) {
        mLogoutResultListener = listener;
        if (mDispatcher != null) {
            try {
                if (notify == null) {
                    notify = ECDevice.NotifyMode.NOT_NOTIFY;
                }
                mDispatcher.disConnect(notify.name());
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
            }
        } else {
            listener.onLogout(170000, "");
        }
    }

    /**
     * Checks the controller itself, whereas the group and desk getters check only the dispatcher
     * and can still return null before initController has run.
     */
    public ECChatManager getECChatManager() {
        // 聊天管理器；
        if (mMessagingController == null) {
            ECLogger.e(TAG, "ECSDK not ready ECChatManager null");
            return null;
        }
        return mMessagingController;
    }

    public ECGroupManager getECGroupManager() {

        if (mDispatcher == null) {
            ECLogger.e(TAG, "ECSDK not ready ECGroupManager null");
            return null;
        }
        return mGroupController;
    }

    public ECDeskManager getECDeskManager() {

        if (mDispatcher == null) {
            ECLogger.e(TAG, "ECSDK not ready ECDeskManager null");
            return null;
        }
        return mCustomerServiceController;
    }

    /**
     * The VoIP call getter and the VoIP setup getter both return the same controller object.
     */
    public ECVoIPCallManager getECVoIPCallManager() {
        if (mCallController == null) {
            ECLogger.e(TAG, "ECSDK not support ECVoIPCallManager null");
            return null;
        }
        return mCallController;
    }

    public ECVoIPSetupManager getECVoIPSetupManager() {
        if (mCallController == null) {
            ECLogger.e(TAG, "ECSDK not support ECVoIPSetupManager null");
            return null;
        }
        return mCallController;
    }

    public ECMeetingManager getECMeetingManager() {
        return getMeetingController();
    }

    /**
     * The cast through Object compiles whatever the declared types are. At runtime it succeeds
     * only if the meeting controller implements RongXinMeeting, and null passes through unchanged.
     */
    public RongXinMeeting getRongXinMeeting() {
        return (RongXinMeeting) (Object) getMeetingController();
    }

    public ECCooperateManager getCooperateManager() {
        if (mDispatcher == null) {
            return null;
        }
        return mCooperateController;
    }

    public ECLiveStreamManager getLiveStreamManager() {
        if (mDispatcher == null) {
            return null;
        }
        return mLiveStreamController;
    }

    public ECConferenceManager getECShareMeetingManager() {
        if (mDispatcher == null) {
            return null;
        }
        return mShareMeetingManager;
    }

    public ECLiveChatRoomManager getECLiveChatRoomManager() {
        if (mDispatcher == null) {
            return null;
        }
        return mLiveManager;
    }

	/**
	 * Null either when no dispatcher is set or when meeting support was not reported.
	 */
	public MeetingController getMeetingController() {
		if (mDispatcher == null) {
			ECLogger.e(TAG, "ECSDK not ready ECMeetingManager null");
			return null;
		}
		return mCoreMeetingController;
	}

    /**
     * Registers the stub so that the service can push connection, logout, message and
     * serial-number replies to this object.
     */
    private void initCallbackMethod() {
        if (mDispatcher != null) {
            try {
                mDispatcher.setServiceCallback(mServiceCallback);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e,
                        "get RemoteException on initCallbackMethod");
            }
        }
    }

    /**
     * 设置私有云地址
     *
     * @param callback
     * @param port
     */
    public void setPrivateCloud(final String callback, final String port) {
        // Forwards both strings unchanged, and does nothing but log when no dispatcher is set.
        if (mDispatcher == null) {
            ECLogger.e(TAG, " setPrivateCloud error , dispatcher null");
            return;
        }
        try {
            mDispatcher.setPrivateCloud(callback, port);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setPrivateCloud");
        }
    }

    /**
     * Resets the locally stored server configuration before telling the service to switch. If the
     * remote call then throws, the local reset has already happened.
     */
    public void switchServerEvn(final boolean test) {
        if (mDispatcher == null) {
            ECLogger.e(TAG, " setPrivateCloud error , dispatcher null");
            return;
        }
        try {
            SDKServerInitHelper.resetServer(mContext);
            mDispatcher.switchServerEvn(test);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setPrivateCloud");
        }
    }

    /**
     * Forwards the flag, and logs and returns when no dispatcher is set.
     */
    public void setPullAllVersionRule(boolean rule) {
        if (mDispatcher == null) {
            ECLogger.e(TAG, " setPullAllVersionRule error , dispatcher null");
            return;
        }
        try {
            mDispatcher.setPullAllVersionRule(rule);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setPrivateCloud");
        }
    }

    /**
     * Forwards the integer unchanged to the dispatcher.
     */
    public void setMode(int mode) {
        if (mDispatcher == null) {
            ECLogger.e(TAG, " setMode error , dispatcher null");
            return;
        }
        try {
            mDispatcher.setMode(mode);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setMode");
        }
    }

    public void setCurrentDeviceType(ECDevice.AndroidDeviceType type) {
        // 默认是1
        int mode = 1;
        if (type == ECDevice.AndroidDeviceType.ANDROID_PHONE) {
            mode = 1;
        } else if (type == ECDevice.AndroidDeviceType.ANDROID_PAD) {
            mode = 11;
        } else if (type == ECDevice.AndroidDeviceType.ANDROID_LINE) {
            mode = 30;
        } else if (type == ECDevice.AndroidDeviceType.ANDROID_BOX) {
            mode = 32;
        }

        if (mDispatcher == null) {
            ECLogger.e(TAG, " setPullAllVersionRule error , dispatcher null");
            return;
        }
        try {
            mDispatcher.setCurrentDeviceType(String.valueOf(mode));
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setCurrentDeviceType");
        }
    }

    /**
     * Returns false when no dispatcher is set or the query throws. initController therefore skips
     * all media controllers in both cases.
     */
    public boolean isSupportMedia() {

        try {
            if (mDispatcher != null) {
                return mDispatcher.isSupportMedia();
            } else {
                ECLogger.e(TAG, " isSupportMedia error , dispatcher null");
            }
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on isSupportMedia");
        }
        return false;
    }

    public boolean isSupportVideo() {
        try {
            if (mDispatcher != null) {
                return mDispatcher.isSupportVideo();
            } else {
                ECLogger.e(TAG, " isSupportVideo error , dispatcher null");
            }

        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on isSupportVideo");
        }
        return false;
    }

    public boolean isSupportMeeting() {
        try {
            if (mDispatcher != null) {
                return mDispatcher.isSupportMeeting();
            } else {
                ECLogger.e(TAG, " isSupportMeeting error , dispatcher null");
            }
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on isSupportMeeting");
        }
        return false;
    }

    /**
     * This is the request pattern shared by the methods that follow. Bad input is answered at once
     * with a parameter error. Otherwise the dispatcher's packed return value is decoded into a
     * serial number, and on success the listener waits in CallBackMgr until onGetUserState
     * arrives. A refusal reports the returned value as the error, and a RemoteException keeps the
     * default code.
     */
    public void getUsersState(String[] userids,
                              ECDevice.OnGetUsersStateListener listener) {
        if (ECSDKUtils.isNullOrNil(userids)) {
            ECLogger.e(TAG, "query user state error userid null");
            if (listener != null) {
                listener.onGetUsersState(ECSDKUtils.buildError(170002));
            }
            return;
        }

        int errcode = 170013;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mDispatcher.getUserState(userids));
            if (serialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(serialNumber,
                        new CallBackMgr.ServiceCallbackEntry(userids, listener));
                return;
            } else {
                errcode = serialNumber.getRetvalue();
            }
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e,
                    "get RemoteException on getUserState");
        }

        if (listener != null) {
            listener.onGetUsersState(ECSDKUtils.buildError(errcode));
        }
    }

    /**
     * Empty or null info is only logged, and nothing is sent to the service.
     */
    public void setAppInfo(String info) {

        if (TextUtils.isEmpty(info)) {
            ECLogger.e(TAG, "set setAppInfo json error  null");
            return;
        }

        try {
            mDispatcher.setAppInfo(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is answered later by the set-listener branch of onSyncPersonInfo. Immediate
     * failures report version 0.
     */
    public void setPersonInfo(final PersonInfo info,
                              ECDevice.OnSetPersonInfoListener listener) {
        if (info == null) {
            ECLogger.e(TAG, "set user info error info null");
            if (listener != null) {
                listener.onSetPersonInfoComplete(
                        ECSDKUtils.buildError(170002),
                        0);
            }
            return;
        }
        int errcode = 170013;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber
                    .from(mDispatcher.setPersonInfo(info));
            if (serialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(serialNumber,
                        new CallBackMgr.ServiceCallbackEntry(info, listener));
                return;
            } else {
                errcode = serialNumber.getRetvalue();
            }
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getUserState");
        }

        if (listener != null) {
            listener.onSetPersonInfoComplete(ECSDKUtils.buildError(errcode), 0);
        }
    }

    /**
     * Uses the registered user id, so register must have run first. Before that, getAuthParameters
     * returns null.
     */
    public void getPersonInfo(final ECDevice.OnGetPersonInfoListener listener) {
        getPersonInfo(getAuthParameters().getUserId(), listener);
    }

    /**
     * Shares onSyncPersonInfo with setPersonInfo. The listener type stored here selects the get
     * branch, which hands back the PersonInfo. Immediate failures pass a null info.
     */
    public void getPersonInfo(final String userId,
                              final ECDevice.OnGetPersonInfoListener listener) {
        if (ECSDKUtils.isNullOrNil(userId)) {
            ECLogger.e(TAG, "get user info error info null");
            if (listener != null) {
                listener.onGetPersonInfoComplete(
                        ECSDKUtils.buildError(170002),
                        null);
            }
            return;
        }

        int errcode = 170013;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber
                    .from(mDispatcher.getPersonInfo(userId));
            if (serialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(serialNumber,
                        new CallBackMgr.ServiceCallbackEntry(userId, listener));
                return;
            } else {
                errcode = serialNumber.getRetvalue();
            }
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getUserState");
        }

        if (listener != null) {
            listener.onGetPersonInfoComplete(ECSDKUtils.buildError(errcode), null);
        }
    }

    /**
     * Null options are logged and dropped, and no error reaches the caller.
     */
    public void setNotifyOptions(ECNotifyOptions notifyOptions) {
        if (notifyOptions == null) {
            ECLogger.e(TAG, "init notify options fail");
            return;
        }

        try {
            mDispatcher.initNotifyOptions(notifyOptions);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getUserState");
        }
    }

    /**
     * Sends the presence enum's name as a string, and is answered by onSyncPresenceType.
     */
    public void publishPresence(ECPresenceType presence,
                                ECDevice.OnSetPresenceListener listener) {
        if (presence == null) {
            ECLogger.e(TAG, "set presence type fail , ECPresenceType null");
            if (listener != null) {
                listener.onSetPresence(ECSDKUtils.buildError(170002));
            }
            return;
        }

        int errcode = 170013;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mDispatcher.setPresenceType(presence.name()));
            if (serialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(serialNumber,
                        new CallBackMgr.ServiceCallbackEntry(null, listener));
                return;
            } else {
                errcode = serialNumber.getRetvalue();
            }
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on publishPresence");
        }

        if (listener != null) {
            listener.onSetPresence(ECSDKUtils.buildError(errcode));
        }
    }

    /**
     * Sends the mode's ordinal, so reordering ECPresenceMode constants changes the values the
     * service receives. It is answered by onSyncSetOnlineStateType.
     */
    public void setOnlineSubState(ECDevice.ECPresenceMode mode,
                                  ECDevice.OnSetPresenceListener listener) {
        if (mode == null) {
            ECLogger.e(TAG, "set online state type fail , ECPresencemode null");
            if (listener != null) {
                listener.onSetPresence(ECSDKUtils.buildError(170002));
            }
            return;
        }

        int errcode = 170013;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mDispatcher.setOnlineSubState(mode.ordinal()));
            if (serialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(serialNumber,
                        new CallBackMgr.ServiceCallbackEntry(null, listener));
                return;
            } else {
                errcode = serialNumber.getRetvalue();
            }
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setonline state");
        }

        if (listener != null) {
            listener.onSetPresence(ECSDKUtils.buildError(errcode));
        }
    }

    /**
     * Takes no input to validate. It is answered by onSyncMultiDeviceState, and immediate failures
     * carry only the error.
     */
    public void getOnlineMultiDevice(ECDevice.OnGetOnlineMultiDeviceListener listener) {
        int errcode = 170013;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mDispatcher.getOnlineMultiDevice());
            if (serialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(serialNumber,
                        new CallBackMgr.ServiceCallbackEntry(null, listener));
                return;
            } else {
                errcode = serialNumber.getRetvalue();
            }
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on publishPresence");
        }

        if (listener != null) {
            listener.onGetOnlineMultiDevice(ECSDKUtils.buildError(errcode));
        }
    }

    /**
     * Returns false if the remote call throws.
     */
    public boolean isOnline() {
        try {
            return mDispatcher.isOnline();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on isOnline");
        }
        return false;
    }

    public ECDevice.OnECDeviceConnectListener getConnectListener() {
        return mConnectListener;
    }

    /**
     * Requires both an application context and a dispatcher. The first plugin initializer is
     * posted to the UI thread with the AIDL key. The second is posted 2000 ms later with empty
     * info.
     */
    public void initialThirdPlugin() {

        Context context = YuntxApplicationContext.getContext();

        if (context == null || mDispatcher == null) {
            ECLogger.d(TAG, "initialThirdPlugin failed found context is null");
            return;
        }
        ECLogger.d(TAG, "init bqmm");
        ECHandlerHelper.postRunnOnUI(new PluginInitRunnable(new BQMMIniter(context), getKey()));
        ECLogger.d(TAG, "init redpacketplugin");
        ECHandlerHelper.postDelayedRunnOnUI(new PluginInitRunnable(new RedPacketIniter(context), ""), 2000L);
    }

    /**
     * Forwards the flag, and does nothing when no dispatcher is set.
     */
    public void setCycleKeepAlive(boolean enable) {
        if (mDispatcher == null) {
            return;
        }
        try {
            mDispatcher.setCycleKeepAlive(enable);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setCycleKeepAlive");
        }
    }

    /**
     * Forwards the foreground/background flag, and does nothing when no dispatcher is set.
     */
    public void setAndroidFrontToBack(boolean enable) {
        if (mDispatcher == null) {
            return;
        }
        try {
            mDispatcher.androidFrontToBack(enable);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setAndroidFrontToBack");
        }
    }


    /**
     * Returns an empty string when no dispatcher is set or the remote call throws.
     */
    public String getDataMap() {

        if (mDispatcher == null) {
            return "";
        }

        try {
            return mDispatcher.buildRedPacketData();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getDataMap");
        }

        return "";
    }


    /**
     * Posts only the first plugin initializer, with the caller's info string instead of the AIDL
     * key.
     */
    protected void initBqmm(final String info) {
        Context context = YuntxApplicationContext.getContext();

        if (context == null || mDispatcher == null) {
            ECLogger.d(TAG, "initialThirdPlugin failed found context is null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new PluginInitRunnable(new BQMMIniter(context), info));
    }

    /**
     * Returns 170003 when no dispatcher is set, -1 when the remote call throws, and otherwise
     * whatever the service returns.
     */
    public int setHttpsPort(int type, int restPort, int layoutPort) {
        if (mDispatcher == null) {
            return 170003;
        }

        int retError = -1;
        try {
            retError = mDispatcher.setHttpsPort(type, restPort, layoutPort);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setHttpsPort");
        }
        return retError;
    }

    /**
     * Uses the same return convention as setHttpsPort: 170003 without a dispatcher, -1 on a remote
     * failure, and otherwise the service's result.
     */
    public int enableSecureTansport(boolean rest, boolean media, boolean cycle) {
        if (mDispatcher == null) {
            return 170003;
        }

        int retError = -1;
        try {
            retError = mDispatcher.enableSecureTansport(rest, media, cycle);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on enableSecureTansport");
        }
        return retError;
    }


    /**
     * Forwards all six arguments unchanged and uses the same return convention as setHttpsPort.
     */
    public int setNetworkProxy(String address, int port, int type,
                               String userName, String password, int etype) {

        if (mDispatcher == null) {
            return 170003;
        }

        int retError = -1;
        try {
            retError = mDispatcher.setNetworkProxy(address, port, type, userName, password, etype);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setNetworkProxy");
        }
        return retError;
    }

    /**
     * Forwards the switch and the stack depth, and does nothing when no dispatcher is set.
     */
    public void setCLog(boolean enable, int stackDepth) {

        if (mDispatcher == null) {
            return;
        }

        try {
            mDispatcher.setCLog(enable, stackDepth);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on enableSecureTansport");
        }
    }

    /**
     * Replaces every underscore with "##" before sending, so a token "ab_cd" is sent as "ab##cd".
     * Null or empty tokens are sent unchanged.
     */
    public void reportHuaWeiToken(String token) {
        if (mDispatcher == null) {
            return;
        }

        if (!TextUtils.isEmpty(token)) {
            token = token.replace("_", "##");
        }

        try {
            mDispatcher.reportHuaWeiToken(token);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on reportHuaWeiToken");
        }
    }

    /**
     * Forwards the device string unchanged, and does nothing when no dispatcher is set.
     */
    public void reportDeviceTokenForce(String device) {
        if (mDispatcher == null) {
            return;
        }
        try {
            mDispatcher.reportDeviceTokenForce(device);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on reportTokenForce");
        }
    }

    /**
     * A null or empty user id is rejected with a parameter error. Otherwise the listener waits
     * under the returned serial number until onSetDis answers it on the UI thread.
     */
    public void setMuteNotification(final String userId, boolean disturb,
                                    final ECDevice.OnSetDisturbListener onSetDisturbListener) {
        if (ECSDKUtils.isNullOrNil(userId)) {
            if (onSetDisturbListener != null) {
                onSetDisturbListener.onResult(ECSDKUtils.buildError(170002));
            }
        } else {
            int errcode = 170013;
            try {
                RetValueSerialNumber serialNumber = RetValueSerialNumber.from(mDispatcher
                        .Disturb(userId, disturb));
                if (serialNumber.isRetTrue()) {
                    CallBackMgr.putServiceCallback(serialNumber,
                            new CallBackMgr.ServiceCallbackEntry(userId, onSetDisturbListener));
                    return;
                } else {
                    errcode = serialNumber.getRetvalue();
                }
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setDisturbByUserId");
            }

            if (onSetDisturbListener != null) {
                onSetDisturbListener.onResult(ECSDKUtils.buildError(errcode));
            }
        }
    }

    // 新免扰设置
    public void setMuteNotification(String userId, ECDevice.MuteType muteType,
                                    ECDevice.OnSetDisturbListener onSetDisturbListener) {

        // Sends the mute type's numeric value rather than a boolean. It uses the same
        // serial-number pattern as the overload above and shares the same reply callback.
        if (ECSDKUtils.isNullOrNil(userId)) {
            if (onSetDisturbListener != null) {
                onSetDisturbListener.onResult(ECSDKUtils.buildError(170002));
            }
        } else {
            int errcode = 170013;
            try {
                ECLogger.d(TAG, "setMuteNotification userid : " + userId + " type : " + muteType.value());
                RetValueSerialNumber serialNumber = RetValueSerialNumber.from(mDispatcher
                        .muteNotify(userId, muteType.value()));
                if (serialNumber.isRetTrue()) {
                    CallBackMgr.putServiceCallback(serialNumber,
                            new CallBackMgr.ServiceCallbackEntry(userId, onSetDisturbListener));
                    return;
                } else {
                    errcode = serialNumber.getRetvalue();
                }
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setDisturbByUserId");
            }

            if (onSetDisturbListener != null) {
                onSetDisturbListener.onResult(ECSDKUtils.buildError(errcode));
            }
        }
    }

    /**
     * Accepts any integer without validation. On success the listener is stored under the serial
     * number; otherwise it is answered at once through onComplete.
     */
    public void setPushDisplayDetail(int detail,
                                     ECDevice.OnSetPushDisplayCompleteListener setPushDisplayCompleteListener) {
        int errcode = 170013;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(mDispatcher
                    .setPushDisplayDetail(detail));
            if (serialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(serialNumber,
                        new CallBackMgr.ServiceCallbackEntry(null, setPushDisplayCompleteListener));
                return;
            } else {
                errcode = serialNumber.getRetvalue();
            }
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setDisturbByUserId");
        }

        if (setPushDisplayCompleteListener != null) {
            setPushDisplayCompleteListener.onComplete(ECSDKUtils.buildError(errcode));
        }

    }

    /**
     * Returns -1 when no dispatcher is set or the remote call throws, and otherwise the service's
     * value.
     */
    public int setInternalDNS1(int type, String address, int port, boolean isDefault) {
        if (mDispatcher == null) {
            return -1;
        }
        int value = 0;
        try {
            value = mDispatcher.setInternalDNS1(type, address, port, isDefault);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setInternalDNS1");
            value = -1;
        }
        return value;
    }

    /**
     * Forwards both values unchanged. A RemoteException is only logged.
     */
    public void setKeepAliveTimeout(int keepalive, int timeout) {
        try {
            mDispatcher.setKeepAliveTimeout(keepalive, timeout);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setKeepAliveTimeout");
        }
    }

    /**
     * Forwards the timeout unchanged to the service.
     */
    public void setMediaPacketTimeout(int timeout) {
        try {
            mDispatcher.setMediaPacketTimeout(timeout);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setMediaPacketTimeout");
        }
    }

    /**
     * Returns null when the remote call throws.
     */
    public String queryErrorDescribe(int error) {
        try {
            return mDispatcher.queryErrorDescribe(error);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Static, so it is shared by every instance and survives destroy. When true, message and
     * group-notice callbacks are posted to the UI thread. When false, they run on the binder
     * thread that delivered them.
     */
    public static boolean isMainThread = true;

    public void setMessageRunOnUI(boolean isMain) {
        ECLogger.d(TAG, "setMessageRunOnUI = " + isMain);
        isMainThread = isMain;
    }

    /**
     * Forwards the mode and the timeout unchanged.
     */
    public void setTimeOutAckResp(int mode, int timeout) {
        try {
            mDispatcher.setTimeOutAckResp(mode, timeout);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setTimeOutAckResp");
        }
    }

    /**
     * Forwards the timeout unchanged.
     */
    public void setTimeOutFileResp(int timeout) {
        try {
            mDispatcher.setTimeOutFileResp(timeout);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setTimeOutFileResp");
        }
    }

    /**
     * SDK 服务回调方法；
     */
    private final IServiceCallback mServiceCallback = new IServiceCallback.Stub() {

        // Without a listener, the success is broadcast with connect "0", code "200" and option
        // type 8. Only receivers holding the package's CONNECT_STATE permission receive it. With a
        // listener, onConnect and a CONNECT_SUCCESS state are posted to the UI thread.
        @Override
        public void onConnect() throws RemoteException {

            if (mConnectListener == null) {
                final Intent intent = new Intent(YuntxApplicationContext.getPackageName() + ".action.CONNECT_STATE");
                final String connect = "0";
                intent.putExtra("connect", connect);
                intent.putExtra("code", "200");
                intent.putExtra("msg", "");
                intent.putExtra("sdk_notify_option_type", 8);
                if (mContext != null) {
                    mContext.sendBroadcast(intent, YuntxApplicationContext.getPackageName() + ".permission.CONNECT_STATE");
                }
                return;
            }

            if (mConnectListener != null) {
                ECHandlerHelper.postRunnOnUI(new Runnable() {

                    @Override
                    public void run() {
                        // Rechecked because destroy can clear the listener between posting and
                        // running.
                        if (mConnectListener != null) {
                            mConnectListener.onConnect();
                            mConnectListener.onConnectState(
                                    ECDevice.ECConnectState.CONNECT_SUCCESS,
                                    ECSDKUtils.buildError(200));
                        }
                    }
                });
            }
        }

        // A code of 100 maps to CONNECTING and any other code to CONNECT_FAILED. Without a
        // listener, the broadcast's "connect" extra carries that state's ordinal as a string, plus
        // the code and message. With a listener, onDisconnect and onConnectState are posted
        // together.
        @Override
        public void onDisconnect(final int errcode, final String errmsg) throws RemoteException {

            // the connection was replaced by another login; not reported
            if (errcode == 171314) {
                return;
            }

            if (mConnectListener == null) {
                final Intent intent = new Intent(YuntxApplicationContext.getPackageName() + ".action.CONNECT_STATE");
                final ECDevice.ECConnectState state = (errcode == 100) ? ECDevice.ECConnectState.CONNECTING : ECDevice.ECConnectState.CONNECT_FAILED;
                intent.putExtra("connect", state.ordinal() + "");
                intent.putExtra("code", String.valueOf(errcode));
                intent.putExtra("msg", errmsg);
                intent.putExtra("sdk_notify_option_type", 8);
                if (mContext != null) {
                    mContext.sendBroadcast(intent, YuntxApplicationContext.getPackageName() + ".permission.CONNECT_STATE");
                }
                return;
            }

            if (mConnectListener != null) {
                // The error and the state are built on the binder thread so the posted runnable
                // only delivers them.
                final ECError er = ECSDKUtils.buildError(errcode, errmsg);
                final ECDevice.ECConnectState mState = (errcode == 100) ? ECDevice.ECConnectState.CONNECTING : ECDevice.ECConnectState.CONNECT_FAILED;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (mConnectListener != null) {
                            mConnectListener.onDisconnect(er);
                            mConnectListener.onConnectState(mState, er);
                        }
                    }
                });
            }
        }

        // The listener is read on the UI thread, so lines arriving with no listener set are
        // dropped.
        @Override
        public void onLogInfo(final String data) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    if (logInfoListener != null) {
                        logInfoListener.onLogInfo(data);
                    }
                }
            });
        }

        @Override
        public void onJAVALogInfo(final String data) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    if (logInfoListener != null) {
                        logInfoListener.onJAVALogInfo(data);
                    }
                }
            });
        }

        // Looks up the listener parked by setMuteNotification. The instanceof check keeps a
        // mismatched or missing entry from being cast, and such replies are only logged.
        @Override
        public void onSetDis(final int serialNumber, final int errcode) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
            if (entry != null && entry.listener instanceof ECDevice.OnSetDisturbListener) {
                final ECDevice.OnSetDisturbListener cb = (ECDevice.OnSetDisturbListener) entry.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable() {

                    @Override
                    public void run() {
                        cb.onResult(ECSDKUtils.buildError(errcode));
                    }
                });
                ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
            } else {
                ECLogger.e(TAG, "notify UI error callback null");
            }
        }

        // Without the engine's logout event (IN_NOTIFY, or a disconnect the engine refused) the
        // logout ends here, so it is answered as a logout result of 200.
        @Override
        public void onLogout() throws RemoteException {
            onLogoutResult(0, 200, "");
        }

        // Notifies both the result listener and the plain listener when both are set. Neither
        // field is cleared here, so they remain until the next logout or destroy.
        @Override
        public void onLogoutResult(int serialNumber, final int reason, final String errMsg) throws RemoteException {

            if (mLogoutResultListener != null) {
                ECHandlerHelper.postRunnOnUI(new Runnable() {

                    @Override
                    public void run() {
                        if (mLogoutResultListener != null)
                            mLogoutResultListener.onLogout(reason, errMsg);
                    }
                });
            }

            if (mLogoutListener != null) {
                ECHandlerHelper.postRunnOnUI(new Runnable() {

                    @Override
                    public void run() {
                        if (mLogoutListener != null)
                            mLogoutListener.onLogout();
                    }
                });
            }
        }

        // Delivers the service's user-state array together with the error for the getUsersState
        // request registered under this serial number.
        @Override
        public void onGetUserState(int serialNumber, final int errcode,
                                   final ECUserState[] result) throws RemoteException {

            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
            if (entry != null && entry.listener instanceof ECDevice.OnGetUsersStateListener) {
                final ECDevice.OnGetUsersStateListener cb = (ECDevice.OnGetUsersStateListener) entry.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable() {

                    @Override
                    public void run() {
                        cb.onGetUsersState(ECSDKUtils.buildError(errcode), result);
                    }
                });
                ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
            } else {
                ECLogger.e(TAG, "notify UI error callback null");
            }
        }

        // Passes the version on with a fixed second argument of 2. Nothing happens when no chat
        // listener is set.
        @Override
        public void onSoftVersion(final String version) throws RemoteException {
            ECLogger.d(TAG, "onSoftVersion");
            if (mReceiveListener != null) {
                ECHandlerHelper.postRunnOnUI(new Runnable() {

                    @Override
                    public void run() {
                        ECLogger.d(TAG, "onSoftVersion run on UI");
                        if (mReceiveListener != null)
                            mReceiveListener.onSoftVersion(version, 2);
                    }
                });
            }

        }

        // One reply serves both the set and get person-info requests. The stored listener's type
        // picks the branch: a set listener receives the version, and a get listener receives the
        // PersonInfo.
        @Override
        public void onSyncPersonInfo(int serialNumber, final int errcode,
                                     final int version, final PersonInfo personInfo)
                throws RemoteException {

            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
            if (entry != null && entry.listener instanceof ECDevice.OnSetPersonInfoListener) {
                final ECDevice.OnSetPersonInfoListener cb = (ECDevice.OnSetPersonInfoListener) entry.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable() {

                    @Override
                    public void run() {
                        cb.onSetPersonInfoComplete(
                                ECSDKUtils.buildError(errcode), version);
                    }
                });
                ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
            } else if (entry != null
                    && entry.listener instanceof ECDevice.OnGetPersonInfoListener) {
                final ECDevice.OnGetPersonInfoListener listener = (ECDevice.OnGetPersonInfoListener) entry.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable() {

                    @Override
                    public void run() {
                        listener.onGetPersonInfoComplete(ECSDKUtils.buildError(errcode), personInfo);
                    }
                });
                ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
            } else {
                ECLogger.e(TAG, "notify UI error callback null");
            }
        }

        // Answers publishPresence requests. Entries of any other listener type are only logged.
        @Override
        public void onSyncPresenceType(int serialNumber, final int errcode) throws RemoteException {

            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
            if (entry != null && entry.listener instanceof ECDevice.OnSetPresenceListener) {
                final ECDevice.OnSetPresenceListener cb = (ECDevice.OnSetPresenceListener) entry.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable() {

                    @Override
                    public void run() {
                        cb.onSetPresence(ECSDKUtils.buildError(errcode));
                    }
                });
                ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
            } else {
                ECLogger.e(TAG, "notify UI error callback null");
            }

        }

        // Answers setOnlineSubState requests, which store the same listener type as
        // publishPresence.
        @Override
        public void onSyncSetOnlineStateType(int serialNumber, final int errcode)
                throws RemoteException {

            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
            if (entry != null && entry.listener instanceof ECDevice.OnSetPresenceListener) {
                final ECDevice.OnSetPresenceListener cb = (ECDevice.OnSetPresenceListener) entry.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable() {

                    @Override
                    public void run() {
                        cb.onSetPresence(ECSDKUtils.buildError(errcode));
                    }
                });
                ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
            } else {
                ECLogger.e(TAG, "notify UI error callback null");
            }

        }

        // A null result list is delivered as an empty array, so listeners never receive null.
        @Override
        public void onSyncMultiDeviceState(int serialNumber, final int errcode, final List<ECMultiDeviceState> results)
                throws RemoteException {

            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
            if (entry != null && entry.listener instanceof ECDevice.OnGetOnlineMultiDeviceListener) {
                final ECDevice.OnGetOnlineMultiDeviceListener cb = (ECDevice.OnGetOnlineMultiDeviceListener) entry.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable() {

                    @Override
                    public void run() {
                        cb.onGetOnlineMultiDevice(ECSDKUtils.buildError(errcode),
                                results != null ? results.toArray(new ECMultiDeviceState[results.size()]) : new ECMultiDeviceState[0]);
                    }
                });
                ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
            } else {
                ECLogger.e(TAG, "notify UI error callback null");
            }

        }

        // The listener is captured once so that clearing the field later cannot redirect the
        // delivery. Returns true whenever a listener existed, even if delivery is still queued on
        // the UI thread, and false otherwise.
        @Override
        public boolean OnReceivedMessage(final ECMessage msg) throws RemoteException {

            final OnChatReceiveListener listener = mReceiveListener;
            if (listener != null) {
                if (isMainThread) {
                    ECHandlerHelper.postRunnOnUI(new Runnable() {

                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.OnReceivedMessage(msg);
                            }
                        }
                    });
                } else {
                    if (listener != null) {
                        listener.OnReceivedMessage(msg);
                    }
                }
                return true;
            }
            ECLogger.d(TAG, "OnReceivedMessage mReceiveListener " + mReceiveListener);
            ECLogger.d(TAG, "OnReceivedMessage " + Thread.currentThread().getName());
            return false;
        }

        // Only ECMessageNotify payloads are delivered. Other payloads and null entries are dropped
        // silently.
        @Override
        public void onReceiveMessageNotify(final NoticeEntry value) throws RemoteException {
            if (mReceiveListener != null && value != null && value.getValue() instanceof ECMessageNotify) {
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (mReceiveListener != null) {
                            mReceiveListener.onReceiveMessageNotify((ECMessageNotify) value.getValue());
                        }
                    }
                });
            }
        }

        // A payload of the wrong type is still delivered, as null, so the listener must tolerate a
        // null notice.
        @Override
        public void OnReceiveGroupNoticeMessage(final NoticeEntry msg) throws RemoteException {

            if (mReceiveListener != null) {
                final ECGroupNoticeMessage noticeMsg =
                        msg != null && msg.getValue() instanceof ECGroupNoticeMessage
                                ? (ECGroupNoticeMessage) msg.getValue() : null;
                if (isMainThread) {
                    ECHandlerHelper.postRunnOnUI(new Runnable() {

                        @Override
                        public void run() {
                            if (mReceiveListener != null)
                                mReceiveListener.OnReceiveGroupNoticeMessage(noticeMsg);
                        }
                    });
                } else {
                    if (mReceiveListener != null)
                        mReceiveListener.OnReceiveGroupNoticeMessage(noticeMsg);
                }
            }
        }

        // Always posted to the UI thread, regardless of isMainThread.
        @Override
        public void onOfflineMessageCount(final int count) throws RemoteException {
            if (mReceiveListener != null) {
                ECHandlerHelper.postRunnOnUI(new Runnable() {

                    @Override
                    public void run() {
                        if (mReceiveListener != null)
                            mReceiveListener.onOfflineMessageCount(count);
                    }
                });
            }
        }

        // Runs synchronously on the binder thread and returns the listener's answer. It returns -1
        // when no listener is set.
        @Override
        public int onGetOfflineMessage() throws RemoteException {
            if (mReceiveListener != null) {
                return mReceiveListener.onGetOfflineMessage();
            }
            return -1;
        }

        // Delivers like OnReceivedMessage, with the captured listener, isMainThread choosing the
        // thread, and true returned whenever a listener existed.
        @Override
        public boolean onReceiveOfflineMessage(final List<ECMessage> msgs)
                throws RemoteException {
            final OnChatReceiveListener listener = mReceiveListener;
            if (listener != null) {
                if (isMainThread) {
                    ECHandlerHelper.postRunnOnUI(new Runnable() {
                        @Override
                        public void run() {
                            ECLogger.d(TAG, "onReceiveOfflineMessage mReceiveListener " + mReceiveListener);
                            if (listener != null) {
                                listener.onReceiveOfflineMessage(msgs);
                            }
                        }
                    });
                    return true;
                } else {
                    ECLogger.d(TAG, "onReceiveOfflineMessage mReceiveListener " + mReceiveListener);
                    if (listener != null) {
                        listener.onReceiveOfflineMessage(msgs);
                    }
                }
                return true;
            }
            ECLogger.d(TAG, "onReceiveOfflineMessage mReceiveListener err is " + mReceiveListener);
            return false;
        }

        // Posted to the UI thread, and dropped when no chat listener is set.
        @Override
        public void onReceiveOfflineMessageCompletion() throws RemoteException {
            if (mReceiveListener != null) {
                ECHandlerHelper.postRunnOnUI(new Runnable() {

                    @Override
                    public void run() {
                        if (mReceiveListener != null)
                            mReceiveListener.onReceiveOfflineMessageCompletion();
                    }
                });
            }
        }

        // Forwards the service's person version to the chat listener on the UI thread.
        @Override
        public void onServicePersonVersion(final int personVersion)
                throws RemoteException {
            if (mReceiveListener != null) {
                ECHandlerHelper.postRunnOnUI(new Runnable() {

                    @Override
                    public void run() {
                        if (mReceiveListener != null) {
                            mReceiveListener
                                    .onServicePersonVersion(personVersion);
                        }
                    }
                });
            }
        }

        // Always posted to the UI thread, regardless of isMainThread. Returns true only when a
        // listener was set at arrival.
        @Override
        public boolean onReceiveDeskMessage(final ECMessage message) throws RemoteException {
            if (mReceiveListener != null) {
                ECHandlerHelper.postRunnOnUI(new Runnable() {

                    @Override
                    public void run() {
                        if (mReceiveListener != null) {
                            mReceiveListener.onReceiveDeskMessage(message);
                        }
                    }
                });
                return true;
            }
            return false;
        }

        // Both flags are ignored: both plugins are always scheduled, just as in
        // initialThirdPlugin, but only the context is checked, not the dispatcher.
        @Override
        public void initThirdPlugin(boolean isBqmm, boolean isRedPacket) throws RemoteException {
            Context context = YuntxApplicationContext.getContext();

            if (context == null) {
                return;
            }
            ECHandlerHelper.postRunnOnUI(new PluginInitRunnable(new BQMMIniter(context), getKey()));
            ECLogger.d(TAG, "begin post init redpacket runnable");
            ECHandlerHelper.postDelayedRunnOnUI(new PluginInitRunnable(new RedPacketIniter(context), ""), 2000L);

        }


    };

}
