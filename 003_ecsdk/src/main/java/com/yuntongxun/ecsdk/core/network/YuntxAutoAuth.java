/*
 * Runs the SDK's login lifecycle on the service side, as an IDispatcher.Stub that also receives
 * native auth callbacks. connect and autoConnect first prepare UserAgent, whose init listener sets
 * server addresses through initNativeServer. prepareConnect then blocks re-entry with mConnecting,
 * and doConnect starts the native connectToCCP. The final result comes back in onAuthEvent and is
 * turned into notifyConnect or notifyConnectEvent, which set the device state and call the
 * IServiceCallback held by YuntxPushCore. disConnect and both onLogout overloads share the delayed
 * disconnect task and tear down UserAgent and the core. Most other methods forward to
 * YuntxPushCore, NativeInterface or the NativeCallBackHandler stored by the last auth event.
 */
package com.yuntongxun.ecsdk.core.network;

import android.os.RemoteException;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.ECPresenceType;
import com.yuntongxun.ecsdk.Logger;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.booter.Alarm;
import com.yuntongxun.ecsdk.booter.CCPReceivers;
import com.yuntongxun.ecsdk.booter.CoreServiceHelper;
import com.yuntongxun.ecsdk.core.ECCoreControlManager;
import com.yuntongxun.ecsdk.core.IListener;
import com.yuntongxun.ecsdk.core.NativeCallBackHandler;
import com.yuntongxun.ecsdk.core.RetValueSerialNumber;
import com.yuntongxun.ecsdk.core.ThirdPluginDataCache;
import com.yuntongxun.ecsdk.core.debug.DebuggerTrace;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.filter.ECNotifyController;
import com.yuntongxun.ecsdk.core.filter.ECSDKNotificationMgr;
import com.yuntongxun.ecsdk.core.jni.Connector;
import com.yuntongxun.ecsdk.core.jni.IMNativeInterface;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.model.CCPAccountStorage;
import com.yuntongxun.ecsdk.core.model.CCPSDKCore;
import com.yuntongxun.ecsdk.core.model.CallBackMgr;
import com.yuntongxun.ecsdk.core.platformtools.CCPHandler;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.NetStatusUtil;
import com.yuntongxun.ecsdk.core.platformtools.SharedPreferencesUtils;
import com.yuntongxun.ecsdk.core.service.ICallService;
import com.yuntongxun.ecsdk.core.service.IChatService;
import com.yuntongxun.ecsdk.core.service.ICooperateService;
import com.yuntongxun.ecsdk.core.service.ICustomerService;
import com.yuntongxun.ecsdk.core.service.IGroupService;
import com.yuntongxun.ecsdk.core.service.ILiveChatRoom;
import com.yuntongxun.ecsdk.core.service.ILiveStreamService;
import com.yuntongxun.ecsdk.core.service.IMeetingService;
import com.yuntongxun.ecsdk.core.service.IShareMeetingProxy;
import com.yuntongxun.ecsdk.core.service.IVoIPService;
import com.yuntongxun.ecsdk.core.service.IVoIPSetupService;
import com.yuntongxun.ecsdk.core.setup.AndroidDeviceIdFactory;
import com.yuntongxun.ecsdk.core.setup.PusherNotifyBuilder;
import com.yuntongxun.ecsdk.core.setup.SDKVersion;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;
import com.yuntongxun.ecsdk.exception.ECClientException;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络连接管理，负责管理连接状态、重连等事件处理
 *
 */
public class YuntxAutoAuth extends IDispatcher.Stub
        implements NativeCallBackHandler.OnAuthListener {

    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = ECLogger.getLogger(YuntxAutoAuth.class);

    /**
     * Null until setCoreControlManager is called; isCoreControlAvailable, setPrivateCloud and
     * switchServerEvn all check it before use.
     */
    protected ECCoreControlManager mCoreControlManager;
    /**
     * Set by setInitException; while non-null, isAvailable is false and getInitError returns its
     * localized message.
     */
    protected Exception mException;
    /**
     * Parsed from the description of the latest auth event; prepareConnect passes it to
     * notifyConnect again when the SDK is already online.
     */
    protected Connector mConnector;
    /**
     * True from construction until the first doConnect or onAuthEvent, so the link id is cleared
     * only on the first connect of this instance.
     */
    protected boolean mInit = false;
    /**
     * Set before doConnect and cleared in notifyConnect, notifyConnectEvent and when onAuthEvent
     * drops a result that arrives after release. While it is true, prepareConnect returns true
     * without starting another native connect, so every connect attempt must end in one of those.
     */
    private boolean mConnecting = false;
    /**
     * Handler passed in by the native layer with each auth event; methods that delegate to it
     * return a fallback value while it is still null.
     */
    protected NativeCallBackHandler mCoreConnect;
    /**
     * Runs the delayed disconnect and authConnect tasks; destroy sets it to null, and connect
     * dereferences it without a check.
     */
    private CCPHandler mHandler;

    public static final int ERR_SERVICE_CORE_MAX_RELOGIN_TIME_OUT = 171032;

    /**
     * 断开连接后延时执行的注销任务
     */
    private final Runnable disconnect = new Runnable() {

        @Override
        public void run() {
            try {
                // Runs 60 s after disConnect got 0 from disConnectToCCP, unless an onLogout has
                // removed it first; it forces a full logout. Exceptions are caught so a failure
                // does not escape the handler.
                onLogout(true);
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e,
                        "get Exception on disconnect.onLogout()");
            }
        }
    };

    /**
     * 自动连接任务
     */
    public final Runnable authConnect = new Runnable() {
        @Override
        public void run() {
            Logger.e(TAG,"auto connect");
            ECLogger.e(TAG,"auto connect");
            // The boolean result of autoConnect is dropped; a failure is only visible in the logs.
            autoConnect();
        }
    };

    public interface OnSyncContactListener extends IListener {
        void onSyncContact(String method);
    }

    public YuntxAutoAuth(CCPHandler handler) {
        this.mHandler = handler;
        mInit = true;
        // Clears the callback stored in YuntxPushCore, so no client receives events until
        // setServiceCallback registers one.
        YuntxPushCore.setServiceCallback(null);
    }

    public void destroy() {
        // Only the delayed logout is cancelled here; after the fields are nulled, methods that
        // check mHandler or mCoreConnect take their null branches.
        if (mHandler != null) {
            mHandler.removeCallbacks(disconnect);
        }
        mCoreConnect = null;
        mCoreControlManager = null;
        mConnector = null;
        mException = null;
        mHandler = null;
    }

    public void setCoreControlManager(ECCoreControlManager coreControlManager) {
        mCoreControlManager = coreControlManager;
    }

    public boolean isCoreControlAvailable() {
        return mCoreControlManager != null ? true : false;
    }

    @Override
    public boolean isAvailable() {
        // Requires both a core control manager and no recorded init exception.
        return isCoreControlAvailable() && mException == null;
    }

    @Override
    public boolean connect(YuntxAuthParameters authParameters) {
        // Cancels a pending automatic reconnect from autoAuth, so this explicit login does not
        // start a second attempt.
        mHandler.removeCallbacks(authConnect);
        YuntxPushCore.initRemote();
        try {
            // Builds UserAgent from the given parameters; the listener sets the native server
            // addresses through initNativeServer when UserAgent reports it is initialised.
            UserAgent.create(authParameters,
                    new UserAgent.OnUserAgentInitListener() {

                        @Override
                        public void onUserAgentInit() {
                            initNativeServer();
                        }

                    });

            // If UserAgent could not be made ready, nothing is sent to the native layer.
            if (!UserAgent.isReady()) {
                return false;
            }
            // 注册SDK,重置通知栏
            ECSDKNotificationMgr.getInstance().resetNotificationCount();

            // Clears the notify-only mode that disConnect may have set with IN_NOTIFY.
            YuntxPushCore.markNotifyMode(false);
            ECLogger.d(TAG, "Connect from userid %s", UserAgent.getUserid());
            // True when already online, when a connect is already in progress, or when the native
            // call accepted the request. False when the native call rejected it.
            return prepareConnect();
        } catch (ECClientException e) {
            ECLogger
                    .printErrStackTrace(TAG, e, "get ECClientException on connect");
        }
        return false;
    }

    public void autoAuth(){
        if (mHandler != null) {
            // Posts authConnect 3000 ms later; connect and onLogout cancel it if they run first.
            mHandler.postDelayed(authConnect, 3000L);
        }
    }

    /**
     * Like connect, but UserAgent is rebuilt by autoCreate without caller parameters. It does not
     * cancel authConnect and does not reset the notification count or the notify mode.
     */
    public boolean autoConnect() {
        try {
            Logger.e(TAG,"service oncreate begin");
            ECLogger.e(TAG,"service oncreate begin");
            YuntxPushCore.initRemote();
            UserAgent.autoCreate(
                    new UserAgent.OnUserAgentInitListener() {

                        @Override
                        public void onUserAgentInit() {
                            initNativeServer();
                        }
                    });

            if (!UserAgent.isReady()) {
                return false;
            }
            ECLogger.d(TAG, "autoConnect userid %s", UserAgent.getUserid());
            return prepareConnect();
        } catch (ECClientException e) {
            ECLogger.printErrStackTrace(TAG, e, "auto connect fail ");
        }
        return false;
    }

    protected boolean prepareConnect(){
        // These setup steps run on every call, even when the SDK turns out to be online already.
        NetStatusUtil.dumpNetStatus(YuntxPushCore.getContext());
        PusherNotifyBuilder.init();

        if (SDKVersion.isSupportMedia()) {
            YuntxPushCore.getRingPlayer().init();
        }
        if (YuntxPushCore.isOnline()) {
            ECLogger.v(TAG, "sdk isOnline ,then ignore connect request .");
            // Replays the success path with the connector from the last auth event, so the caller
            // still gets onConnect; this also clears mConnecting.
            notifyConnect(mConnector);
            return true;
        }
        if (mConnecting) {
            // 注册流程
            ECLogger.d(TAG, "is auto connecting");
            return true;
        }
        // Set before the native call, so a second connect during the call returns true instead of
        // starting another login.
        mConnecting = true;
        DebuggerTrace.initTraceFlag();
        return doConnect();
    }

    /**
     * Collects credentials and device data from UserAgent and the platform and calls the native
     * connectToCCP. A true result only means the request was accepted; the login outcome arrives
     * later in onAuthEvent.
     */
    public boolean doConnect() {
        if (mInit) {
            UserAgent.setLinkId("");
            mInit = false;
        }

        String userid = UserAgent.getUserid();
        String ip = UserAgent.getIp();
        String token = UserAgent.getToken();
        String appKey = UserAgent.getAppkey();
        String timestamp = UserAgent.getTimestamp();
        String device_id = AndroidDeviceIdFactory.get();
        int netType = NetStatusUtil.transferNetType(YuntxPushCore.getContext());
        int authMode = UserAgent.getMode();
        int authTypeValue = UserAgent.getAuthType().getAuthTypeValue();
        String packageName = ECSDKUtils.nullAsNil(YuntxPushCore
                .getPackageName());
        String language = ECSDKUtils.nullAsNil(Locale.getDefault().toString());
        int target = AndroidDeviceIdFactory.target();
        ECLogger.d(TAG, "connect to server by type = " + target);
        // The extra JSON argument holds only "IP" when UserAgent has one; otherwise it is sent as
        // "{}".
        JSONObject jobj = new JSONObject();
        if(!TextUtils.isEmpty(ip)){
            try {
                jobj.put("IP", ip);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String connectToCCP = NativeInterface.connectToCCP(userid, token,
                appKey, target, device_id, netType, authMode, authTypeValue,
                timestamp, packageName, language, ECSDKUtils.buildSubDevice(),
                "", jobj.toString());
        ECLogger
                .d(TAG,
                        "[connectToCCP] Result : %s ," + "userId: %s , appKey %s , device_id %s , netType %d , mode %d , authTypeValue %d ,packageName %s",
                        connectToCCP, userid, appKey, device_id, netType,
                        authMode, authTypeValue, packageName);

        // Parses the serialized native return value; only its success flag and return code are
        // used here.
        RetValueSerialNumber retValue = RetValueSerialNumber
                .from(connectToCCP);
        if (!retValue.isRetTrue()) {
            // Reports the native return code as a disconnect and clears mConnecting; without this,
            // every later prepareConnect would return true and never connect.
            notifyConnectEvent(retValue.getRetvalue(), "");
            return false;
        }
        return true;
    }

    @Override
    public void disConnect(String mode) {
        YuntxPushCore.setCallIntent(null);
        // 同时设置登录账号为空
        CoreServiceHelper.setUserid(YuntxPushCore.getContext(), "");
        // 重置通知栏
        ECSDKNotificationMgr.getInstance().resetNotificationCount();
        // 注销服务器
        ECDevice.NotifyMode notifyMode = ECDevice.NotifyMode.valueOf(mode);
        boolean inNotify = notifyMode == ECDevice.NotifyMode.IN_NOTIFY;
        YuntxPushCore.markNotifyMode(inNotify);
        if (notifyMode != ECDevice.NotifyMode.IN_NOTIFY) {
            int disConnectToCCP = NativeInterface.disConnectToCCP();
            if (mHandler != null && disConnectToCCP == 0) {
                mHandler.postDelayed(disconnect, 60000L);
                return;
            }
        }
        onLogout(!inNotify);
    }

    @Override
    public String queryErrorDescribe(int error) {
        // Asks the native layer for the text that goes with an error code.
        return NativeInterface.queryErrorDescribe(error);
    }

    @Override
    public String getInitError() {
        if (mException == null) {
            return null;
        }
        return mException.getLocalizedMessage();
    }

    @Override
    public IChatService getChatService() {
        // The service getters below return whatever YuntxPushCore holds at call time; nothing is
        // cached here.
        return YuntxPushCore.getChatService();
    }

    @Override
    public IGroupService getGroupService() {
        return YuntxPushCore.getGroupServiceStub();
    }

    @Override
    public IVoIPService getCallService() {
        return YuntxPushCore.getCallServiceStub();
    }

    @Override
    public IVoIPSetupService getCallSetupService() {
        return YuntxPushCore.getCallSetupServiceStub();
    }

    @Override
    public ICallService getVideoCaptureService() {
        return YuntxPushCore.getVideoCaptureStub();
    }

    @Override
    public ICustomerService getCustomerService() {
        return YuntxPushCore.getCustomerServiceStub();
    }

    @Override
    public IMeetingService getMeetingService() {
        return YuntxPushCore.getMeetingService();
    }

    @Override
    public ICooperateService getCooperateService() {
        return YuntxPushCore.getCooperServiceStub();
    }

    @Override
    public ILiveChatRoom getLiveChatRoom() {
        return YuntxPushCore.getLiveChatRoom();
    }

    @Override
    public String Disturb(String userid, boolean iSopen) {
        // Disturb and muteNotify pass straight to IMNativeInterface and return its serialized
        // result.
        return IMNativeInterface.setDisturb(userid, iSopen);
    }

    @Override
    public String muteNotify(String userid, int notifycation) {
        return IMNativeInterface.setMuteNotify(userid, notifycation);
    }

    @Override
    public ILiveStreamService getLiveStreamService() {
        return YuntxPushCore.getLiveStreamServiceStub();
    }

    @Override
    public void reportHuaWeiToken(String token) {
        // Token reports are silently dropped until the first auth event has supplied a handler.
        if(mCoreConnect != null) {
            mCoreConnect.reportHuaWeiToken(token);
        }
    }

    @Override
    public void reportDeviceTokenForce(String token) {
        if(mCoreConnect != null) {
            mCoreConnect.reportDeviceTokenForce(token);
        }
    }

    @Override
    public IShareMeetingProxy getShareMeetingService() {
        return YuntxPushCore.getShareMeetingService();
    }

    @Override
    public void setServiceCallback(IServiceCallback serviceCallback) {
        // The callback is kept in YuntxPushCore and not in this instance; every notify method
        // reads it from there.
        YuntxPushCore.setServiceCallback(serviceCallback);
    }

    @Override
    public void unregisterCallback(IServiceCallback serviceCallback) {
        // The argument is ignored: whatever callback is currently registered is cleared.
        setServiceCallback(null);
    }

    @Override
    public void setServerAddr() {
        initNativeServer();
    }

    @Override
    public int setCycleKeepAlive(boolean isenable) {

        // Sets the static flag on NativeCallBackHandler first. Enabling native cycle keep-alive
        // stops the awaker, the bumper and Alarm; disabling restarts only the awaker. The native
        // result is returned.
        NativeCallBackHandler.isEnable = isenable;
        if (isenable) {
            CCPReceivers.AlarmReceiver.stopAwaker(YuntxPushCore.getContext());
            CCPReceivers.AlarmReceiver.stopBumper(YuntxPushCore.getContext());
            Alarm.stopAlarm(YuntxPushCore.getContext());
        } else {
            CCPReceivers.AlarmReceiver.reKeepAwaker(YuntxPushCore.getContext());
        }
        return NativeInterface.setCycleKeepAlive(isenable);
    }

    @Override
    public void androidFrontToBack(boolean isBack) {
        NativeInterface.setFrontToBack(isBack);
    }

    @Override
    public boolean hasValue(String key) {
        // A missing key gives null from the cache, which is returned as false.
        Boolean bValue = ThirdPluginDataCache.getBValue(key);
        if (bValue != null) {
            return bValue;
        }
        return false;
    }

    @Override
    public String buildRedPacketData() {
        return ThirdPluginDataCache.buildRedData();
    }

    @Override
    public String getKey() {
        // Returns an empty string rather than reading the app key from a UserAgent that is not
        // ready.
        return !UserAgent.isReady() ? "" : UserAgent.getAppkey();
    }

    @Override
    public String getUserState(String[] userlist) {
        // A null or empty list returns serialized code 170012 without calling the native layer.
        if (ECSDKUtils.isNullOrNil(userlist)) {
            return RetValueSerialNumber.from(170012);
        }
        return NativeInterface.getUserState(userlist);
    }

    @Override
    public String getOnlineMultiDevice() {
        return NativeInterface.getOnlineMultiDevice();
    }

    @Override
    public String setPersonInfo(PersonInfo personInfo) {
        if (mCoreConnect != null) {
            // Before any auth event there is no handler, so serialized code 170003 is returned
            // instead.
            return mCoreConnect.setPersonInfo(personInfo);
        }
        return RetValueSerialNumber.from(170003);
    }

    @Override
    public int setAppInfo(String appid) {
        if (mCoreConnect != null) {
            // Returns 0 when no handler has been supplied yet.
            return mCoreConnect.setAppInfo(appid);
        }
        return 0;
    }

    @Override
    public String getPersonInfo(String userId) {
        if (mCoreConnect != null) {
            // Goes through syncContactInfo with no listener, so a callback entry is registered
            // only in remote mode.
            return syncContactInfo(userId, null);
        }
        return RetValueSerialNumber.from(170003);
    }

    public boolean isTwoServer(){
        // Reads the "ENABLE" preference, which setInternalDNS1 writes as 1; the default is 0.
        // setDNSServerAddress uses this to choose stored DNS over the built-in host.
        int enable = (Integer) SharedPreferencesUtils.getParam(YuntxPushCore.getContext(), "ENABLE", 0);
        if(enable == 1){
            return true;
        }
        return false;
    }

    @Override
    public void initNotifyOptions(ECNotifyOptions notifyOptions) {
        // A null argument keeps the notify builder configuration already in place.
        if(notifyOptions == null) {
            return;
        }
        ECLogger.d(TAG, "init Notify options.");
        PusherNotifyBuilder.init(notifyOptions);
    }

    @Override
    public String setPresenceType(String state) {
        ECLogger.d(TAG, "setPresenceType %s ", state);
        // Maps the enum to a 1-based number: the first ECPresenceType constant is sent as 1, the
        // second as 2.
        int stateNumber = ECPresenceType.valueOf(state).ordinal() + 1;
        return NativeInterface.publishPresence(1, stateNumber,"");
    }

    @Override
    public String setOnlineSubState(int state) {
        return NativeInterface.setOnlineSubState(state);
    }

    @Override
    public String setPushDisplayDetail(int state) {
        return YuntxPushCore.getChatService().setPushDisplayDetail(state);
    }

    @Override
    public int setInternalDNS1(int mode, String dns, int port,
                              boolean enableRecheck) {
        ECLogger.d(TAG, "setInternalDNS1 mode " + mode + " dns " + dns + " port " + port + " isBalanceHttps " +enableRecheck);
        // Storing these values makes later production runs of setDNSServerAddress apply them; the
        // native layer also gets them right away through setDNS. enableRecheck is not stored.
        SharedPreferencesUtils.setParam(YuntxPushCore.getContext(), "ENABLE",
                1);
        SharedPreferencesUtils.setParam(YuntxPushCore.getContext(), "IP", dns);
        SharedPreferencesUtils
                .setParam(YuntxPushCore.getContext(), "PORT", port);
        SharedPreferencesUtils
                .setParam(YuntxPushCore.getContext(), "MODE", mode);

        return NativeInterface.setDNS(mode, dns, port, enableRecheck);
    }

    @Override
    public void setKeepAliveTimeout(int heartBeatType, int timeout) {
        NativeInterface.setKeepAliveTimeout(heartBeatType, timeout);
    }

    @Override
    public void setMediaPacketTimeout(int time) {
        NativeInterface.setMediaPacketTimeout(time);
    }

    @Override
    public void setTimeOutAckResp(int timeout, int ackout) {
        NativeInterface.setTimeOutAckResp(timeout, ackout);
    }

    @Override
    public void setTimeOutFileResp(int timeout) {
        NativeInterface.setTimeOutFileResp(timeout);
    }

    public String syncContactInfo(String userId,
                                  final OnSyncContactListener syncContactListener) {
        RetValueSerialNumber retValue = RetValueSerialNumber.from(mCoreConnect
                .getPersonInfo(userId));
        if (YuntxPushCore.mRemote || syncContactListener != null) {
            CallBackMgr.putServiceCallback(retValue,
                    new CallBackMgr.ServiceCallbackEntry(userId,
                            syncContactListener));
        }
        return retValue.from();
    }

    @Override
    public boolean isOnline() {
        return YuntxPushCore.isOnline();
    }

    @Override
    public void setPrivateCloud(String addr, String host) {
        // Without a core control manager the request is only logged and ignored; switchServerEvn
        // does the same.
        if (mCoreControlManager == null) {
            ECLogger.d(TAG, "core controller null");
            return;
        }
        mCoreControlManager.setPrivateCloud(addr, host);
    }

    @Override
    public int setHttpsPort(int transport, int port, int type) {
        return NativeInterface.setHttpsPort(transport, port, type);
    }

    @Override
    public int enableSecureTansport(boolean isEnable, boolean isAuthpeer,
                                    boolean isAuthHost) {
        return NativeInterface.enableSecureTansport(isEnable, isAuthpeer,
                isAuthHost);
    }

    @Override
    public int setNetworkProxy(String host, int port, int type, String username,
                               String password, int timeout) {
        return NativeInterface.setNetworkProxy(host, port, type, username,
                password, timeout);
    }

    @Override
    public void setCLog(boolean iopen, int level) {
        ECLogger.d(TAG, "setcustomclog isopen =" + iopen + ",level = " + level);
        DebuggerTrace.setCEnable(iopen, level);
    }

    @Override
    public boolean isSupportMedia() {
        return SDKVersion.isSupportMedia();
    }

    @Override
    public boolean isSupportVideo() {
        return SDKVersion.isSupportVideo();
    }

    @Override
    public boolean isSupportMeeting() {
        return SDKVersion.isSupportMeeting();
    }

    @Override
    public boolean isSupportCooper() {
        // Unlike the other isSupport methods, this asks YuntxPushCore whether cooperation is
        // ready, not SDKVersion.
        return YuntxPushCore.isCooperReady();
    }

    @Override
    public void switchServerEvn(boolean sandBox) {
        if (mCoreControlManager == null) {
            ECLogger.d(TAG, "core controller null");
            return;
        }
        mCoreControlManager.setSandbox(sandBox);
    }

    @Override
    public void setPullAllVersionRule(boolean iopen) {
        YuntxPushCore.setPullAllVersionRule(iopen);
    }

    @Override
    public void setCurrentDeviceType(String devicetype) {
        YuntxPushCore.setCurrentDeviceType(devicetype);
    }

    @Override
    public void setMode(int onlinemode) {
        YuntxPushCore.setMode(onlinemode);
    }

    public void onPrepareDestroy() {
        // Releases UserAgent and the SDK core, then calls CoreServiceHelper.exit with true; both
        // logout paths call it only while UserAgent is ready.
        UserAgent.release();
        CCPSDKCore.release();
        CoreServiceHelper.exit(YuntxPushCore.getContext(), true);
    }

    /**
     * 初始化失败时的异常
     *
     * @param e
     */
    public void setInitException(Exception e) {
        // Passing null clears the recorded exception, so isAvailable can become true again.
        this.mException = e;
    }

    @Override
    public Connector onAuthEvent(int _connectCode, String _connectDesc,
                                 NativeCallBackHandler coreConnect) {
        if (!UserAgent.isReady()) {
            mConnecting = false;
            NativeInterface.disConnectToCCP();
            return null;
        }
        mInit = false;
        // Stored before any branch, so the delegating methods work after any auth event, failed
        // ones included.
        this.mCoreConnect = coreConnect;
        // The raw auth code is recorded on YuntxPushCore whatever the outcome.
        YuntxPushCore.connectCode = _connectCode;
        mConnector = Connector.create(_connectDesc);
        if (mConnector != null && mConnector.isKick()) {
            notifyConnectEvent(175004, mConnector.kickoffText);
            return null;
        }
        if (_connectCode == 200) {
            if (mConnector == null) {
                ECLogger.e(TAG, "[onAuthEvent] auth fail , connector null");
                notifyConnectEvent(559999, "");
                return null;
            }
            if (UserAgent.isReady()) {
                // Resets the login mode before onConnect reaches the client.
                UserAgent.setDefaultLoginMode();
                notifyConnect(mConnector);
            }
            return mConnector;
        }
        notifyConnectEvent(_connectCode, _connectDesc);
        return null;
    }

    @Override
    public void onLVSResult(final String ip, final int port, final int maxLife) {

        // LVS results are dropped while UserAgent is not ready; otherwise ip, port and maxLife are
        // stored on UserAgent.
        if (!UserAgent.isReady()) {
            ECLogger.e(TAG, "[onLVSResult] UserAgent not ready~");
            return;
        }
        ECLogger.d(TAG, "[onLVSResult] ip :" + ip + " ,port:" + port + ",type" + maxLife);
        UserAgent.setLVSServer(ip, port, maxLife);
    }

    @Override
    public void onLogout(boolean close) {
        if (mHandler != null) {
            mHandler.removeCallbacks(disconnect);
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(authConnect);
        }

        if (close && UserAgent.isReady()) {
            ECLogger.d(TAG, "isReady1 %b", UserAgent.isReady());
            UserAgent.setLinkId("");
            notifyDeviceDisconnect();
            ECLogger.i(TAG, "logout account : " + UserAgent.getUserid() +
                    " , isOnline : " + YuntxPushCore.isOnline());
            onPrepareDestroy();
        }

        if (YuntxPushCore.isServiceCallbackAvailable()) {
            try {
                YuntxPushCore.getServiceCallback().onLogout();
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException ");
            }
        }
    }

    @Override
    public void onLogout(boolean close, String subReason, int subType, int reason) {
        if (mHandler != null) {
            mHandler.removeCallbacks(disconnect);
        }

        if (close && UserAgent.isReady() && subType == 200) {
            ECLogger.d(TAG, "isReady2 %b", UserAgent.isReady());
            UserAgent.setLinkId("");
            notifyDeviceDisconnect();
            ECLogger.i(TAG, "logout account : " + UserAgent.getUserid() +
                    " , isOnline : " + YuntxPushCore.isOnline());
            onPrepareDestroy();
        }

        if (YuntxPushCore.isServiceCallbackAvailable()) {
            try {
                YuntxPushCore.getServiceCallback().onLogoutResult(reason, subType, subReason);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException ");
            }
        }
    }

    @Override
    public void onLogInfo(String log) {
        // Passes native log lines to the client callback when one is registered.
        if (YuntxPushCore.isServiceCallbackAvailable()) {
            try {
                YuntxPushCore.getServiceCallback().onLogInfo(log);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException ");
            }
        }
    }

    @Override
    public void onJAVALogInfo(String s) {

    }

    /**
     * 通知设备已离线
     */
    private void notifyDeviceDisconnect() {
        // Offline state is set on both the disconnect-event path and the logout teardown.
        YuntxPushCore.setDeviceState(ECDevice.ECDeviceState.OFFLINE);
    }

    /**
     * Clears mConnecting first, so a later connect can start a new login. onConnectorVersion sits
     * after onConnect in the same try block, so it is skipped if onConnect throws RemoteException.
     * The offline-message pull runs even when no callback is registered.
     */
    void notifyConnect(Connector connector) {
        mConnecting = false;
        ECLogger.d(TAG, "[onConnect] connect success by userId : %s",
                UserAgent.getUserid());
        YuntxPushCore.setDeviceState(ECDevice.ECDeviceState.ONLINE);
        ECLogger.d(TAG, "checkSelfApp notifyConnect");
        if (YuntxPushCore.isServiceCallbackAvailable()) {
            ECLogger
                    .d(TAG, "checkSelfApp notifyConnect avaiable");
            try {
                YuntxPushCore.getServiceCallback().onConnect();
                ECNotifyController.onConnectorVersion(connector);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e,
                        "get RemoteException on call notifyConnect");
            }
        }
        // 上来拉取一次离线消息
        if (YuntxPushCore.getChatService() != null) {
            YuntxPushCore.getChatService().notifyPush();
        }

    }

    void notifyConnectEvent(int event, String reason) {
        // Even code 100 goes through this path: it is logged as information, not as an error, but
        // the device is still set offline and onDisconnect carries 100.
        mConnecting = false;
        notifyDeviceDisconnect();
        if (event == 100) {
            ECLogger.i(TAG, "Registering cloud communications server [100]");
        } else {
            ECLogger.e(TAG, "register error: " + event);
        }
        if (YuntxPushCore.isServiceCallbackAvailable()) {
            try {
                YuntxPushCore.getServiceCallback().onDisconnect(event, reason);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e,
                        "get RemoteException on call notifyDisConnect");
            }
        }
    }

    /**
     * Sandbox is used when YuntxPushCore is in sandbox, UserAgent is in user mode, or public
     * connection is off; otherwise production. User mode loads server config files, and other
     * modes set a DNS host. For example, no sandbox, no user mode and public on gives PRODUCE
     * through setDNSServerAddress.
     */
    public void initNativeServer() {
        ECLogger.d(TAG, "initNativeServer begin =" + UserAgent.inUserMode());
        // 默认走生产环境
        ECCoreControlManager.ServerType serverType = ECCoreControlManager.ServerType.PRODUCE;

        // 沙箱、User模式或未开启外网连接时使用沙箱环境
        if (YuntxPushCore.isSandbox() ||UserAgent.inUserMode() ||!UserAgent.inConnectPublic()) {
            serverType = ECCoreControlManager.ServerType.SANDBOX;
        }

        if (UserAgent.inUserMode()) {  // User MODE 登陆方式
            ECLogger.d(TAG, "initNativeServer inUserMode ");
            setNewServerAddress(serverType);
        } else {
            ECLogger.d(TAG, "initNativeServer not inUserMode");
            setDNSServerAddress(serverType);
        }

        ECLogger.d(TAG, "initNativeServer end ");
    }

    private void setNewServerAddress(ECCoreControlManager.ServerType serverType) {
        ECLogger.d(TAG, "setNewServerAddress ");
        CCPAccountStorage accountStorage = CCPSDKCore.getAccountStorage();
        int sdkVersion = 5005001;
        String sdkFileDir = "sdk_server_config";
        // The config directory is "sdk_server_config" under the SDK directory of the account
        // storage.
        File serverConfigDir = new File(accountStorage.getECSDKDir(), sdkFileDir);
        String pathName = serverConfigDir.getAbsolutePath();
        // Resets the internal DNS to an empty host on port 9060 before the server array is loaded.
        NativeInterface.setInternalDNS(0,"",9060);
        // Sends the ServerType ordinal as an int, so reordering the enum constants changes the
        // value the native layer receives.
        int ret = NativeInterface.setServerArr(ECSDKUtils.nullAsNil(pathName), sdkVersion, serverType.ordinal());
        ECLogger.d(TAG, "[setNewServerAddress] ret : %d ,pathName: %s ,sdkVersion %s ,type %s", ret, pathName, "5.5.1.3", serverType);
    }

    private void setDNSServerAddress(ECCoreControlManager.ServerType serverType) {
        ECLogger.d(TAG, "setDNSServerAddress ");

        CCPSDKCore.getAccountStorage();

        int sdkVersion = 5005001;
        // The SDK version is set on the native layer before any DNS host.
        NativeInterface.setSdkVersion(sdkVersion);
        if(serverType == ECCoreControlManager.ServerType.PRODUCE) {
            // In production, a custom DNS stored by setInternalDNS1 takes priority. For example,
            // after setInternalDNS1(1, host, 8888, false), this calls setInternalDNS(1, host,
            // 8888). Otherwise the built-in host is used with mode 2 and port 8999. Sandbox always
            // uses the fixed sandbox host.
            if(isTwoServer()){
                String ip = (String) SharedPreferencesUtils.getParam(YuntxPushCore.getContext(), "IP", "");
                int port = (Integer) SharedPreferencesUtils.getParam(YuntxPushCore.getContext(), "PORT", 0);
                int mode = (Integer) SharedPreferencesUtils.getParam(YuntxPushCore.getContext(), "MODE", 0);
                NativeInterface.setInternalDNS(mode, ip, port);
                ECLogger.d(TAG,"getpara dns = " + ip + ",port = " + port + ",mode = " + mode);
            } else {
                NativeInterface.setInternalDNS(2, "lb.im.example", 8999);
            }
        } else {
            NativeInterface.setInternalDNS(2, "sandbox.im.example", 8999);
        }
    }

}
