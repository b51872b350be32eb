/*
 * Connects, logs out and forwards connection events for the SDK behind a remote dispatcher
 * interface. login and autoConnect set up UserAgent, whose init listener runs initNativeServer to
 * pick server addresses, and then connectToServer asks NativeInterface.connectToCCP to connect.
 * The register result goes to onRegisterResult, which routes to onConnectSuccess or
 * onConnectFailed, and both report to the bound dispatch callback. setAccount, logout and
 * onStateChanged clear account state and cancel the delayed logoutTask. Shared state includes the
 * autoConnecting guard, the freshSession flag, the cached connector and messageListener, and most
 * other methods delegate straight to AppContext or NativeInterface.
 */
package com.yuntongxun.ecsdk.core.device;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.ECPresenceType;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.booter.Alarm;
import com.yuntongxun.ecsdk.booter.BooterPrefs;
import com.yuntongxun.ecsdk.booter.CCPReceivers;
import com.yuntongxun.ecsdk.core.ECCoreControlManager;
import com.yuntongxun.ecsdk.core.MarkerInterface;
import com.yuntongxun.ecsdk.core.ConfigStore;
import com.yuntongxun.ecsdk.core.RetValue;
import com.yuntongxun.ecsdk.core.RedPacketCache;
import com.yuntongxun.ecsdk.core.log.CoreSetup;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.config.ConnectionNotifier;
import com.yuntongxun.ecsdk.core.config.NotificationHelper;
import com.yuntongxun.ecsdk.core.storage2.AccountStorage;
import com.yuntongxun.ecsdk.core.storage2.ServiceCallbackCache;
import com.yuntongxun.ecsdk.core.storage2.StorageManager;
import com.yuntongxun.ecsdk.core.context.NetworkUtils;
import com.yuntongxun.ecsdk.core.context.PreferenceUtil;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.context.TaskScheduler;
import com.yuntongxun.ecsdk.core.chat.AuthManager;
import com.yuntongxun.ecsdk.core.chat.ConfigManager;
import com.yuntongxun.ecsdk.core.chat.ICustomerService;
import com.yuntongxun.ecsdk.core.chat.IMessageService;
import com.yuntongxun.ecsdk.core.jni.Connector;
import com.yuntongxun.ecsdk.core.jni.IMNativeInterface;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.service.ICallService;
import com.yuntongxun.ecsdk.core.service.ICooperateService;
import com.yuntongxun.ecsdk.core.service.ILiveChatRoom;
import com.yuntongxun.ecsdk.core.service.ILiveStreamService;
import com.yuntongxun.ecsdk.core.service.IMeetingService;
import com.yuntongxun.ecsdk.core.service.IVoIPService;
import com.yuntongxun.ecsdk.core.service.IVoIPSetupService;
import com.yuntongxun.ecsdk.core.setup.DeviceIdUtils;
import com.yuntongxun.ecsdk.core.setup.MediaSupport;
import com.yuntongxun.ecsdk.core.setup.NotifySettings;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;
import com.yuntongxun.ecsdk.exception.ECClientException;

import java.io.File;
import java.util.Locale;

/**
 * 负责连接、注销以及事件转发的控制器。
 */
public class SessionController extends IDispatcher.Stub implements ConfigStore.EventCallback {

    /**
     * When non-null, isInited reports false and getAccount returns this error's localized message;
     * set through setLastError and cleared by reset2.
     */
    protected Exception lastError;
    /**
     * Starts true in the constructor; the first connectToServer then blanks the app token and
     * clears it, and onRegisterResult also clears it once a result arrives for an initialized user
     * agent.
     */
    protected boolean freshSession = false;
    /**
     * Runs the delayed autoConnectTask and logoutTask; reset2 sets it to null, and setAccount,
     * logout and onStateChanged check for that before using it.
     */
    private TaskScheduler scheduler;
    /**
     * Set from the listener handed to onRegisterResult; setCurrentUser, clearUser,
     * formatPersonInfo and lookupKey act only when it is non-null, otherwise doing nothing or
     * returning a 170003 result.
     */
    protected ConfigStore messageListener;
    /**
     * Only its presence matters here: hasCoreController and isInited test it, and setCredentials
     * and setEnabled return early while it is null.
     */
    protected ECCoreControlManager coreEngine;
    /**
     * Parsed from the register result JSON; connectToServer passes this cached value to
     * onConnectSuccess when the SDK is already online.
     */
    protected Connector connector;

    /**
     * 断开连接后使用定时器延时执行注销任务
     */
    private final Runnable logoutTask = new Runnable() {
        @Override
        public void run() {
            // Exceptions are caught and logged so a failing delayed logout does not escape run()
            // into the scheduler.
            try {
                logout(true);
            } catch (Exception e) {
                Logger.printErrStackTrace(TAG, e, "get Exception on disconnect.onLogout()");
            }
        }
    };

    /**
     * Set just before the native connect so overlapping connect requests return early instead of
     * connecting twice.
     */
    private boolean autoConnecting = false;

    private static final String TAG = Logger.tagOf(SessionController.class);

    /**
     * The pending logout is cancelled before the scheduler reference is dropped, because once the
     * field is null it can no longer be cancelled from here.
     */
    public final void reset2() {
        if (scheduler != null) {
            scheduler.cancel(logoutTask);
        }
        messageListener = null;
        coreEngine = null;
        connector = null;
        lastError = null;
        scheduler = null;
    }

    /**
     * Releases UserAgent, resets storage and marks a full exit in boot preferences; called by
     * logout(true) and onStateChanged, each only while UserAgent is initialized.
     */
    private static void clearAccountState() {
        UserAgent.release();
        StorageManager.reset();
        BooterPrefs.setFullyExit(AppContext.getContext(), true);
    }

    /**
     * Marking the session fresh makes the first connect send a blank app token; the AppContext
     * listener is cleared until addListener supplies one.
     */
    public SessionController(TaskScheduler scheduler) {
        this.scheduler = scheduler;
        this.freshSession = true;
        AppContext.setListener(null);
    }

    public final void setCoreEngine(ECCoreControlManager engine) {
        this.coreEngine = engine;

    }

    public final boolean hasCoreController() {
        return coreEngine != null;
    }

    @Override
    public final boolean isInited() {
        // True only when a core engine has been set and no error has been recorded through
        // setLastError.
        return hasCoreController() && lastError == null;
    }

    @Override
    public final boolean login(YuntxAuthParameters parameters) {
        // Both delayed tasks are cancelled first so a scheduled reconnect or account clear cannot
        // fire during this login and undo it.
        scheduler.cancel(autoConnectTask);
        scheduler.cancel(logoutTask);

        AppContext.resetLoginState();
        try {
            // The listener configures the native server addresses through initNativeServer when
            // UserAgent reports it is initialized.
            UserAgent.init(parameters, new UserAgent.UserAgentListener() {
                @Override
                public void onUserAgentInit() {
                    initNativeServer();
                }
            });

            // If the parameters did not leave UserAgent initialized, nothing is sent to the native
            // layer.
            if (!UserAgent.isInitialized()) {
                return false;
            }

            NotificationHelper.getInstance().reset();
            AppContext.setNotifyMode(false);
            Logger.d(TAG, "Connect from userid %s", UserAgent.getStoredUserId());

            // True means the connect request was accepted, is already in progress, or the SDK was
            // already online; the login outcome itself arrives through onRegisterResult.
            return connectToServer();
        } catch (ECClientException e) {
            Logger.printErrStackTrace(TAG, e, "get ECClientException on connect");
            return false;
        }
    }

    public final void scheduleAutoConnect() {
        // Retries after 3000 ms; the task calls autoConnect, which reuses the stored credentials.
        scheduler.schedule(autoConnectTask, 3000);
    }

    /**
     * 重新连接登陆
     */
    public final boolean autoConnect() {

        // Unlike login, this uses UserAgent.autoInit with stored data and cancels no delayed
        // tasks.
        try {
            AppContext.resetLoginState();

            UserAgent.autoInit(new UserAgent.UserAgentListener() {
                @Override
                public void onUserAgentInit() {
                    initNativeServer();
                }
            });

            if (!UserAgent.isInitialized()) {
                return false;
            }

            Logger.d(TAG, "autoConnect userid %s", UserAgent.getStoredUserId());
            return connectToServer();
        } catch (ECClientException e) {
            Logger.printErrStackTrace(TAG, e, "auto connect fail ");
            return false;
        }
    }

    /**
     * Prepares network utilities, notify settings and, when media is supported, the meeting
     * engine, then takes one of three paths: replay success when online, return early when a
     * connect is running, or ask the native layer to connect.
     */
    private boolean connectToServer() {
        NetworkUtils.init(AppContext.getContext());
        NotifySettings.loadFromPreferences();

        if (MediaSupport.isMediaSupported()) {
            AppContext.getMeetingEngine().init();
        }

        // Already online: success is reported again with the cached connector and no native
        // connect is made.
        if (AppContext.isOnline()) {
            Logger.e(TAG, "sdk isOnline ,then ignore connect request .");
            onConnectSuccess(this.connector);
            return true;
        }
        // This guard is cleared by onConnectSuccess, onConnectFailed, or a register result that
        // arrives after the user agent was released. A native connect that never calls back leaves
        // every later connect returning true without trying again.
        if (autoConnecting) {
            Logger.d(TAG, "is auto connecting");
            return true;
        }
        autoConnecting = true;

        CoreSetup.initialize();

        // Example: right after construction freshSession is true, so the token is set to "" and
        // the flag cleared; later connects keep whatever token UserAgent holds.
        if (freshSession) {
            UserAgent.setAppToken("");
            freshSession = false;
        }

        String userId = UserAgent.getStoredUserId();
        String token = UserAgent.getAuthToken();
        String appKey = UserAgent.getAccountName();
        String clientId = UserAgent.getClientId();
        String device_id = DeviceIdUtils.getDeviceId();
        int netType = NetworkUtils.getNetworkType(AppContext.getContext());
        int mode = UserAgent.getAuthType();
        int authTypeValue = UserAgent.getLoginAuthType().getAuthTypeValue();
        // Package name and locale are encoded with StringUtil.encode before they go to the native
        // connect call.
        final String packageName = StringUtil.encode(AppContext.getPackageName());
        final String strLanguage = StringUtil.encode(Locale.getDefault().toString());
        int connectType = DeviceIdUtils.getDeviceType();
        Logger.d(TAG, "connect to server by type = " + connectType);
        String ret = NativeInterface.connectToCCP(userId, token, appKey, connectType, device_id, netType, mode, authTypeValue, clientId, packageName, strLanguage, StringUtil.getDeviceInfo());

        Logger.d(TAG,
                "[connectToCCP] Result : %s ,userId: %s , appKey %s , device_id %s , netType %d ," +
                        " mode %d , authTypeValue %d ,packageName %s", ret, userId, appKey, device_id, netType, mode, authTypeValue, packageName);
        RetValue retValue = RetValue.parse(ret);
        // A synchronous failure is reported at once through onConnectFailed, which also clears the
        // autoConnecting guard; success here only means the request was submitted.
        if (!retValue.isSuccess()) {
            onConnectFailed(retValue.getRetValue(), "");
            return false;
        }
        return true;
    }

    @Override
    public final void setAccount(String s) {
        // The argument is a NotifyMode constant name; Enum.valueOf throws for an unknown name.
        // State and the saved login account are reset before either branch runs.
        AppContext.resetState();
        BooterPrefs.saveLoginAccount(AppContext.getContext(), "");
        NotificationHelper.getInstance().reset();

        boolean notifyMode = ECDevice.NotifyMode.valueOf(s) == ECDevice.NotifyMode.IN_NOTIFY;
        AppContext.setNotifyMode(notifyMode);

        // 非通知模式先断开连接，断开成功则延时注销
        if (ECDevice.NotifyMode.valueOf(s) == ECDevice.NotifyMode.IN_NOTIFY) {
            // IN_NOTIFY mode calls logout(false), which keeps the account state and only tells the
            // bound callback about the logout.
            logout(false);
        } else {
            int ret = NativeInterface.disConnectToCCP();
            // If the native disconnect succeeds, clearing the account waits 60 * 1000 = 60000 ms.
            // Any login, logout or state change before then cancels the delayed task. Without a
            // scheduler, or on a non-zero result, it runs at once.
            if (scheduler != null && ret == 0) {
                scheduler.schedule(logoutTask, 60 * 1000);
            } else {
                logout(true);
            }
        }
    }

    @Override
    public final String getAccount() {
        // Returns the recorded error's message, or null when no error has been recorded.
        return lastError == null ? null : lastError.getLocalizedMessage();
    }

    @Override
    public final ConfigManager getSessionService() {
        // This and the other service getters return objects held by AppContext; this class stores
        // none of them.
        return AppContext.getSessionService();
    }

    @Override
    public final IMessageService getMessageService() {
        return AppContext.getMessageService();
    }

    @Override
    public final IVoIPService getVoIPService() {
        return AppContext.getVoIPService();
    }

    @Override
    public final IVoIPSetupService getVoIPSetupService() {
        return AppContext.getVoIPSetupService();
    }

    @Override
    public final ICallService getCallService() {
        return AppContext.getCallService();
    }

    @Override
    public final ICustomerService getSettingsService() {
        return AppContext.getSettingsService();
    }

    @Override
    public final IMeetingService getMeetingService() {
        return AppContext.getMeetingService();
    }

    @Override
    public final ICooperateService getCooperateService() {
        return AppContext.getCooperateService();
    }

    @Override
    public final ILiveChatRoom getLiveChatRoom() {
        return AppContext.getLiveChatRoom();
    }

    @Override
    public final String fetchLiveInfo(String s, boolean b) {
        // Forwards both arguments to IMNativeInterface.setDisturb and returns its result string
        // unchanged.
        return IMNativeInterface.setDisturb(s, b);
    }

    @Override
    public final ILiveStreamService getLiveStreamService() {
        return AppContext.getLiveStreamService();
    }

    @Override
    public final void setCurrentUser(String s) {
        // Ignored until a register result has supplied messageListener.
        if (messageListener != null) {
            ConfigStore.reportToken(s);
        }
    }

    @Override
    public final void clearUser(String s) {
        if (messageListener != null) {
            // Same gate as setCurrentUser, using the forced token report.
            ConfigStore.reportTokenForce(s);
        }
    }

    @Override
    public final AuthManager getConfigService() {
        return AppContext.getConfigService();
    }

    @Override
    public final void addListener(IDispatchCallback s) {
        // AppContext holds one listener: adding replaces it, and removeListener clears it whatever
        // argument is passed.
        AppContext.setListener(s);
    }

    @Override
    public final void removeListener(IDispatchCallback s) {
        AppContext.setListener(null);
    }

    @Override
    public final void reset() {
        // Re-applies server addresses by running initNativeServer again.
        initNativeServer();
    }

    @Override
    public final int switchMode(boolean s) {
        // true sets ignoreAlarms and stops the awaker, bumper and alarm; false only resets the
        // awaker. Either way the flag goes to the native keep-alive setting, whose result is
        // returned.
        ConfigStore.ignoreAlarms = s;
        if (s) {
            CCPReceivers.AlarmReceiver.stopAwaker(AppContext.getContext());
            CCPReceivers.AlarmReceiver.stopBumper(AppContext.getContext());
            Alarm.stopAlarm(AppContext.getContext());
        } else {
            CCPReceivers.AlarmReceiver.resetAwaker(AppContext.getContext());
        }
        return NativeInterface.setCycleKeepAlive(s);
    }

    @Override
    public final void setMuted(boolean s) {
        NativeInterface.setFrontToBack(s);
    }

    @Override
    public final boolean hasPermission(String s) {
        // A missing cache entry reads as false; testing for null first avoids an unboxing
        // NullPointerException.
        Boolean b = RedPacketCache.getBoolean(s);
        return b != null && b;
    }

    @Override
    public final String getToken() {
        return RedPacketCache.buildRedPacketData();
    }

    @Override
    public final String getRegion() {
        // Returns "" before UserAgent is initialized, otherwise the account name.
        return !UserAgent.isInitialized() ? "" : UserAgent.getAccountName();
    }

    @Override
    public final String buildSummary(String[] s) {
        // An empty id array returns a formatted 170012 result without calling the native layer.
        if (StringUtil.isEmpty(s)) {
            return RetValue.formatRetValue(170012);
        }
        return NativeInterface.getUserState(s);
    }

    @Override
    public final String getSdkVersion() {
        return NativeInterface.getOnlineMultiDevice();
    }

    @Override
    public final String formatPersonInfo(PersonInfo s) {
        // Returns a formatted 170003 result instead when no register result has set
        // messageListener.
        return messageListener != null ? ConfigStore.setPersonInfo(s) : RetValue.formatRetValue(170003);
    }

    @Override
    public final String lookupKey(String s) {
        // The callback passed is null, so the request is cached only when debug mode is on.
        return messageListener != null ? sendRequestWithCallback(s, null) : RetValue.formatRetValue(170003);
    }

    @Override
    public final void setNotifyOptions(ECNotifyOptions s) {
        // A null options object leaves the current notify settings unchanged.
        if (s == null) {
            return;
        }
        Logger.d(TAG, "init Notify options.");
        NotifySettings.setOptions(s);
    }

    @Override
    public final String fetchRemoteText(String s) {
        Logger.d(TAG, "setPresenceType %s ", s);
        // The presence name maps to its ordinal plus one, so the first ECPresenceType constant is
        // sent as 1; the other two arguments are fixed. An unknown name makes valueOf throw.
        return NativeInterface.publishPresence(1, ECPresenceType.valueOf(s).ordinal() + 1, "");
    }

    @Override
    public final String getStatusText(int s) {
        return NativeInterface.setOnlineSubState(s);
    }

    @Override
    public final String getErrorText(int s) {
        return AppContext.getSessionService().getErrorText(s);
    }

    @Override
    public final int sendRequest(int mode, String dns, int port, boolean isBalanceHttps) {
        Logger.d(TAG, "setInternalDNS1 mode " + mode + " dns " + dns + " port " + port + " isBalanceHttps " + isBalanceHttps);
        // Persisting ENABLE=1 with these values lets initNativeServer reapply them on later starts
        // in production non-user mode; setDNS applies them now and its result is returned.
        PreferenceUtil.putValue(AppContext.getContext(), "ENABLE", 1);
        PreferenceUtil.putValue(AppContext.getContext(), "IP", dns);
        PreferenceUtil.putValue(AppContext.getContext(), "PORT", port);
        PreferenceUtil.putValue(AppContext.getContext(), "MODE", mode);
        return NativeInterface.setDNS(mode, dns, port, isBalanceHttps);
    }

    @Override
    public final void setVolume(int first, int second) {
        // Both ints are forwarded unchanged to the native keep-alive timeout setter.
        NativeInterface.setKeepAliveTimeout(first, second);
    }

    @Override
    public final void setState(int timeout) {
        // The single value is forwarded unchanged to the native media packet timeout setter.
        NativeInterface.setMediaPacketTimeout(timeout);
    }

    /**
     * 解析请求结果，需要时登记回调
     */
    public static String sendRequestWithCallback(String json,
                                                 RequestCallback callback) {
        // The JSON goes to ConfigStore.getPersonInfo and the reply is parsed; a CallbackEntry
        // keyed by that parsed result is stored when debug is enabled or a callback is given, and
        // the raw result string is returned in every case.
        RetValue retValue = RetValue.parse(ConfigStore.getPersonInfo(json));
        if (AppContext.debugEnabled || callback != null) {
            ServiceCallbackCache
                    .putCallback(retValue, new ServiceCallbackCache.CallbackEntry(
                            json, callback));
        }
        return retValue.getRawResult();
    }

    @Override
    public final boolean isConnected() {
        return AppContext.isOnline();
    }

    @Override
    public final void setCredentials(String first, String second) {
        // Does nothing until a core engine is set, although the private cloud values go through a
        // static call.
        if (coreEngine == null) {
            Logger.d(TAG, "core controller null");
            return;
        }
        ECCoreControlManager.setPrivateCloud(first, second);
    }

    @Override
    public final int setHttpsPortValue(int first, int second, int third) {
        // This and the following setters pass their arguments unchanged to the native layer and
        // return its int result.
        return NativeInterface.setHttpsPort(first, second, third);
    }

    @Override
    public final int updateFlags(boolean first, boolean second, boolean third) {
        return NativeInterface.enableSecureTansport(first, second, third);
    }

    @Override
    public final int setNetworkProxy(String host, int port, int type, String userName,
                                     String password, int mode) {
        return NativeInterface.setNetworkProxy(host, port, type, userName, password, mode);
    }

    @Override
    public final void setMode(boolean isOpen, int level) {
        Logger.d(TAG, "setcustomclog isopen =" + isOpen + ",level = " + level);
        // Logs the request and hands the log switch and level to CoreSetup.
        CoreSetup.configureLog(isOpen, level);
    }

    @Override
    public final boolean isRunning() {
        // This and the next two checks only report MediaSupport capabilities.
        return MediaSupport.isMediaSupported();
    }

    @Override
    public final boolean isBusy() {
        return MediaSupport.isAll();
    }

    @Override
    public final boolean isPaused() {
        return MediaSupport.hasAudioMeeting();
    }

    @Override
    public final boolean isActive() {
        return AppContext.isSdkActive();
    }

    @Override
    public final void setEnabled(boolean active) {
        // Same core engine gate as setCredentials.
        if (coreEngine == null) {
            Logger.d(TAG, "core controller null");
            return;
        }
        ECCoreControlManager.setSandboxMode(active);
    }

    @Override
    public final void setDebug(boolean mode) {
        AppContext.setDebugMode(mode);
    }

    @Override
    public final void setDeviceName(String name) {
        AppContext.setDeviceName(name);
    }

    @Override
    public final void setLogLevel(int level) {
        AppContext.setLogLevel(level);
    }


    public final void setLastError(Exception error) {
        // Passing null clears the error, so isInited can report true again if a core engine is
        // set.
        this.lastError = error;
    }

    /**
     * 通知业务初始化状态
     */
    @Override
    public final Connector onRegisterResult(int code, String s, final com.yuntongxun.ecsdk.core.ConfigStore listener) {

        // A result arriving after UserAgent was released is treated as stale: the guard is
        // dropped, the native connection is closed and null is returned.
        if (!UserAgent.isInitialized()) {
            autoConnecting = false;
            NativeInterface.disConnectToCCP();
            return null;
        }

        freshSession = false;

        // The listener and raw code are stored before the result is checked, so they are kept even
        // when this registration fails.
        messageListener = listener;
        AppContext.connectState = code;

        connector = Connector.fromJson(s);

        if (connector != null) {
            // authState 1 is reported as failure 175004 with the connector's kickoffText before
            // the code is checked, so even a 200 result fails in that case.
            final boolean kickoff = connector.authState == 1;
            if (kickoff) {
                onConnectFailed(175004, connector.kickoffText);
                return null;
            }
        }

        if (code == 200) {
            // A 200 code whose JSON does not parse into a connector is reported as failure 559999.
            if (connector == null) {
                // 无法解析授权返回登录信息
                Logger.error(TAG, "[onAuthEvent] auth fail , connector null");
                onConnectFailed(559999, "");
                return null;
            }
            if (UserAgent.isInitialized()) {
                UserAgent.resetAuthType();
            }

            onConnectSuccess(connector);
            // The connector is returned only on success; every failure path returns null.
            return connector;
        }

        // Any code other than 200 is forwarded as the error code, with the raw result JSON as its
        // content.
        onConnectFailed(code, s);
        return null;

    }

    /**
     * 注销并通知上层
     *
     * @param disconnect 是否清除帐号状态
     */
    public final void logout(boolean disconnect) {
        // Cancelling first means a call made before the delay ends stops logoutTask from running
        // again later.
        if (scheduler != null) {
            scheduler.cancel(logoutTask);
        }

        boolean isReady = UserAgent.isInitialized();
        // Example: logout(false), or a UserAgent that is not initialized, skips clearing, so only
        // the callback below is told.
        if (disconnect && isReady) {
            Logger.d(TAG, "isReady1 %b", isReady);

            UserAgent.setAppToken("");

            AppContext.setDeviceState(ECDevice.ECDeviceState.OFFLINE);
            Logger.info(TAG, "logout account : " + UserAgent.getStoredUserId() + " , isOnline : " + AppContext.isOnline());
            clearAccountState();
        }

        // The callback is told only while the service is bound; a RemoteException is logged and
        // not rethrown.
        if (AppContext.isServiceBound()) {
            try {
                AppContext.getDispatchCallback()
                        .onLogout();
            } catch (RemoteException e) {
                Logger.printErrStackTrace(TAG, e, "get RemoteException ");
            }
        }
    }


    @Override
    public final void onStateChanged(String content, int connectState, int reason) {

        // Like logout(true), a pending delayed logout is cancelled and, if UserAgent is
        // initialized, the account state is cleared.
        if (scheduler != null) {
            scheduler.cancel(logoutTask);
        }

        boolean isReady = UserAgent.isInitialized();
        if (isReady) {
            Logger.d(TAG, "isReady2 %b", isReady);
            UserAgent.setAppToken("");
            AppContext.setDeviceState(ECDevice.ECDeviceState.OFFLINE);
            Logger.info(TAG, "logout account : " + UserAgent.getStoredUserId() + " , isOnline : " + AppContext.isOnline());
            clearAccountState();
        }

        if (AppContext.isServiceBound()) {
            try {
                // The callback takes the values in the order reason, connectState, content, which
                // differs from this method's parameter order.
                AppContext.getDispatchCallback()
                        .onStateChanged(reason, connectState, content);
            } catch (RemoteException e) {
                Logger.printErrStackTrace(TAG, e, "get RemoteException ");
            }
        }

    }

    @Override
    public final void onMessage(String pushMessage) {
        // The push message is forwarded unchanged, and only while the service is bound.
        if (AppContext.isServiceBound()) {
            try {
                AppContext.getDispatchCallback()
                        .onMessage(pushMessage);
            } catch (RemoteException e) {
                Logger.printErrStackTrace(TAG, e, "get RemoteException ");
            }
        }
    }

    @Override
    public final void onNotify(String addr, int port, int type) {
        // Before UserAgent is initialized the address is dropped; otherwise address, port and type
        // are stored in UserAgent.
        if (!UserAgent.isInitialized()) {
            Logger.error(TAG, "[onLVSResult] UserAgent not ready~");
            return;
        }

        Logger.d(TAG, new StringBuilder()
                .append("[onLVSResult] ip :")
                .append(addr)
                .append(" ,port:")
                .append(port)
                .append(",type")
                .append(type).toString());
        UserAgent.setServer(addr, port, type);
    }

    /**
     * 回调上层观察者，成功上线-已建立稳定连接
     */
    private void onConnectSuccess(final Connector conn) {
        // Clearing the guard lets later connect requests go ahead; the device is marked online
        // before anyone is notified.
        autoConnecting = false;
        Logger.d(TAG, "[onConnect] connect success by userId : %s", UserAgent.getStoredUserId());
        AppContext.setDeviceState(ECDevice.ECDeviceState.ONLINE);

        Logger.d(TAG, "checkSelfApp notifyConnect");
        if (AppContext.isServiceBound()) {
            Logger.d(TAG, "checkSelfApp notifyConnect avaiable");
            try {
                AppContext.getDispatchCallback()
                        .onConnected();
                // Runs only if the callback's onConnected did not throw, since a RemoteException
                // skips to the catch.
                ConnectionNotifier.onConnected(conn);
            } catch (RemoteException e) {
                Logger.printErrStackTrace(TAG, e, "get RemoteException on call notifyConnect");
            }
        }

        // The session service is notified even when no dispatch callback is bound.
        if (AppContext.getSessionService() != null) {
            AppContext.getSessionService().notifyConnected();
        }

    }

    /**
     * 回调上层观察者，连接错误时失败
     */
    private void onConnectFailed(final int errorCode, String errorContent) {
        // Every failure clears the guard and marks the device offline, including code 100.
        this.autoConnecting = false;
        AppContext.setDeviceState(ECDevice.ECDeviceState.OFFLINE);
        // Code 100 is logged as info, not as an error, but is still reported to the callback as a
        // disconnect.
        if (errorCode == 100) {
            Logger.info(TAG, "Registering cloud communications server [100]");
        } else {
            Logger.error(TAG, new StringBuilder()
                    .append("register error: ")
                    .append(errorCode)
                    .toString());
        }
        if (AppContext.isServiceBound()) {
            try {
                AppContext.getDispatchCallback()
                        .onDisconnect(errorCode, errorContent);
            } catch (RemoteException e) {
                Logger.printErrStackTrace(TAG, e, "get RemoteException on call notifyDisConnect");
            }
        }
    }

    /**
     * Public so it can be scheduled and cancelled by reference; login cancels it and
     * scheduleAutoConnect schedules it.
     */
    public final Runnable autoConnectTask = new Runnable() {

        @Override
        public void run() {
            SessionController.this.autoConnect();
        }
    };

    public static void initNativeServer() {
        Logger.d(TAG, "initNativeServer begin =" + (UserAgent.isUserMode()));
        // Production is kept only when sandbox mode is off, user mode is off and config mode is
        // on; any other combination selects the sandbox environment.
        ECCoreControlManager.Environment2 env = ECCoreControlManager.Environment2.PRODUCE;
        if (AppContext.isSandboxMode() || UserAgent.isUserMode() || !UserAgent.isConfigMode()) {
            env = ECCoreControlManager.Environment2.SANDBOX;
        }
        // User mode reads server addresses from the sdk_server_config file in the shared account
        // directory and passes its encoded path and the environment ordinal to setServerArr.
        if (UserAgent.isUserMode()) {
            Logger.d(TAG, "initNativeServer inUserMode ");
            Logger.d(TAG, "setNewServerAddress ");
            StorageManager.getAccountStorage();
            String pathName = new File(AccountStorage.getSharedDir(), "sdk_server_config").getAbsolutePath();
            NativeInterface.setInternalDNS(0, "", 9060);

            int ret = NativeInterface.setServerArr(StringUtil.encode(pathName), 5004010, env.ordinal());
            Logger.d(TAG, "[setNewServerAddress] ret : %d ,pathName: %s ,sdkVersion %s ,type %s", ret, pathName, "5.4.10", env);
        } else {
            Logger.d(TAG, "initNativeServer not inUserMode");
            ECCoreControlManager.Environment2 _env = env;
            Logger.d(TAG, "setDNSServerAddress ");
            StorageManager.getAccountStorage();
            NativeInterface.setSdkVersion(5004010);
            String dns;
            int port;
            int mode;
            // Production uses the DNS values saved by sendRequest when ENABLE is 1, otherwise the
            // built-in balancer host; the sandbox always uses the sandbox host.
            if (_env == ECCoreControlManager.Environment2.PRODUCE) {
                // The casts rely on sendRequest having stored ENABLE, PORT and MODE as ints and IP
                // as a string.
                if ((Integer) PreferenceUtil.getValue(AppContext.getContext(), "ENABLE", 0) == 1) {
                    dns = (String) PreferenceUtil.getValue(AppContext.getContext(), "IP", "");
                    port = (Integer) PreferenceUtil.getValue(AppContext.getContext(), "PORT", 0);
                    mode = (Integer) PreferenceUtil.getValue(AppContext.getContext(), "MODE", 0);
                    NativeInterface.setInternalDNS(mode, dns, port);
                    Logger.d(TAG, "getpara dns = " + dns + ",port = " + port + ",mode = " + mode);
                } else {
                    NativeInterface.setInternalDNS(2, "imslb.cloudsvc.example", 8999);
                }
            } else {
                NativeInterface.setInternalDNS(2, "imsandbox.cloudsvc.example", 8999);
            }
        }
        Logger.d(TAG, "initNativeServer end ");
    }


    /**
     * Callbacks of this type are stored with their request JSON in ServiceCallbackCache by
     * sendRequestWithCallback.
     */
    public static interface RequestCallback extends MarkerInterface {

        public void onResponse(String json);
    }

}
