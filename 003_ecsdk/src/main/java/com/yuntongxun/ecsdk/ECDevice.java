package com.yuntongxun.ecsdk;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.core.ECSDKController;
import com.yuntongxun.ecsdk.core.IListener;
import com.yuntongxun.ecsdk.core.ISubListener;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.setup.SDKServerInitHelper;

/**
 * CCP SDK资源初始化类, 该类主要提供初始化配置和账号登陆操作,
 * 其中初始化应该在调用登陆前使用, 可在应用入口配置初始化。
 * <pre>
 * 使用方法:
 * 1. 在应用入口, 或者Activity的onCreate入口做如下初始化操作:
 * 调用{@link #initial(android.content.Context, ECDevice.InitListener) }初始化SDK资源。
 * 2. 初始化完成后调用{@link #login(ECInitParams)}进行登陆操作。
 * </pre>
 */
public class ECDevice {
    private static final String TAG = "ECDeviceSDK.ECDevice";

    //通话类型
    public static final String CALLTYPE = "com.ccp.phone.call_type";
    //会议号码
    public static final String MEETING_NO = "com.ccp.phone.meeting_no";

    public static final String CALLID = "com.ccp.phone.callId";
    public static final String CALLER = "com.ccp.phone.caller";
    public static final String REMOTE = "com.ccp.phone.remote";

    /**
     * 全部同步
     */
    public static final int SYNC_OFFLINE_MSG_ALL = -1;

    /**
     * 默认关闭离线消息推送
     */
    public static boolean isOpenOfflineSwitch = false;

    /**
     * getECDeviceOnlineState returns this enum. It has only ONLINE and OFFLINE, so a connecting
     * phase is not a separate value here; ECConnectState carries that.
     */
    public enum ECDeviceState {
        ONLINE, OFFLINE, ;
    }

    /**
     * onConnectState delivers this enum, which adds CONNECTING to the online/offline pair.
     */
    public enum ECConnectState {
        CONNECT_SUCCESS, CONNECTING, CONNECT_FAILED,
    }

    /**
     * 个人状态下的子状态枚举
     */
    public enum ECPresenceMode {
        /**
         * 未设置具体状态
         */
        NO_SET,
        /**
         * 免打扰
         */
        NOT_DISTURB,
        /**
         * 离开
         */
        LEAVE,
        /**
         * 忙碌
         */
        BUSYING,
        /**
         * 隐身
         */
        HIDDEN,
    }

    public enum NotifyMode {
        NOT_NOTIFY, IN_NOTIFY
    }

    /**
     * 免打扰状态
     */
    public enum DisturbType {
        /**
         * 免打扰
         */
        Disturb,

        /**
         * 不免打扰
         */
        NO_Disturb,
    }

    public enum MuteType {
        /**
         * 不接收推送通知、有@也不提醒
         */
        NOT_ACCEPT_NOT_AT(1),
        /**
         * 接收消息不提醒
         */
        ACCEPT(2),
        /**
         * 不接收消息不提醒
         */
        NOT_ACCEPT(3);

        /**
         * The initializer is always replaced by the constructor argument, so each constant carries
         * the number in its declaration: NOT_ACCEPT_NOT_AT 1, ACCEPT 2, NOT_ACCEPT 3.
         */
        private int value = 1;

        private MuteType(int value) {
            this.value = value;
        }

        /**
         * value() exposes these declared numbers, not ordinal() (0, 1, 2). Reordering the
         * constants changes ordinal() but not value().
         */
        public final int value() {
            return value;
        }
    }

    /**
     * SDK设备资源初始化监听器
     */
    public interface InitListener {
        /**
         * 资源已经初始化完成, 可以进行SDK登陆操作。
         */
        void onInitialized();

        /**
         * 设备资源发生错误
         *
         * @param exception 设备资源发送错误的错误类型
         */
        void onError(Exception exception);
    }

    /**
     * 用户退出监听器
     */
    public interface OnLogoutListener {

        /**
         * Called when the IM finished to logout.
         */
        void onLogout();
    }

    /**
     * logoutForResult uses this result form. It carries an int code and a String message, unlike
     * OnLogoutListener, which receives no arguments.
     */
    public interface OnLogoutResultListener {
        /**
         * Logout result
         *
         * @param userError User error
         * @param exception Result
         */
        void onLogout(int userError, String exception);
    }

    /**
     * SDKLog 收集</br>
     * 可收集JNI流程日志与JAVA SDK 核心流程日志</br>
     */
    public interface OnLogInfoListener {

        /**
         * Java 核心流程日志回调
         *
         * @param jlog 单条日志信息
         */
        void onJAVALogInfo(String jlog);

        /**
         * JNI 流程日志回调
         *
         * @param clog 单条日志信息
         */
        void onLogInfo(String clog);
    }

    /**
     * SDK账号登陆连接监听器
     */
    public interface OnECDeviceConnectListener {
        /**
         * SDK当前账号发生被踢操作
         */
        void onDisconnect(ECError error);

        /**
         * SDK账号已经连接成功的回调
         */
        void onConnect();

        /**
         * This reports each connection transition together with an ECError. onConnect and
         * onDisconnect are separate callbacks on the same listener.
         */
        void onConnectState(ECConnectState state, ECError error);
    }

    /**
     * SDK业务层服务丢失监听器
     */
    public interface OnServiceDisConnectListener {
        void onServiceDisConnect();
    }

    /**
     * This interface declares no methods of its own; its callbacks come from ISubListener. Both
     * setMuteNotification overloads, by boolean and by MuteType, report through this type.
     */
    public interface OnSetDisturbListener extends ISubListener {
    }

    /**
     * 获取同在线设备监听器
     */
    public interface OnGetOnlineMultiDeviceListener extends IListener {
        /**
         * This is a varargs result, so states may hold any number of entries, including none.
         * Check its length before indexing.
         */
        void onGetOnlineMultiDevice(ECError error, ECMultiDeviceState... states);
    }

    /**
     * 设置个人呈现状态监听器
     */
    public interface OnSetPresenceListener extends IListener {
        void onSetPresence(ECError error);
    }

    /**
     * 获取个人信息监听器
     */
    public interface OnGetPersonInfoListener extends IListener {
        void onGetPersonInfoComplete(ECError error, PersonInfo personInfo);
    }

    /**
     * 设置个人信息监听器
     */
    public interface OnSetPersonInfoListener extends IListener {
        void onSetPersonInfoComplete(ECError error, int version);
    }

    /**
     * 获取多个用户在线状态监听器
     */
    public interface OnGetUsersStateListener extends IListener {
        void onGetUsersState(ECError error, ECUserState... states);
    }

    /**
     * 获取单个用户在线状态监听器
     */
    public interface OnGetUserStateListener extends IListener {
        void onGetUserState(ECError error, ECUserState state);
    }

    /**
     * 设置推送消息详情监听器
     */
    public interface OnSetPushDisplayCompleteListener extends IListener {
        void onComplete(ECError error);
    }

    /**
     * Android device type
     */
    public enum AndroidDeviceType {
        /**
         * This is the configuration value for setCurrentDeviceType. It is a separate enum from
         * ECDeviceType, so constants with the same name in the two are not interchangeable.
         */
        ANDROID_PHONE,
        ANDROID_PAD,
        /**
         * 座席端接口
         */
        ANDROID_LINE,
        /**
         * 盒子硬件
         */
        ANDROID_BOX
    }

    /**
     * 私有构造
     */
    private ECDevice() {
    }

    /**
     * 初始化SDK资源, 建议在Application的入口处调用初始化
     *
     * @param context  设备上下文信息
     * @param callback 设备初始化回调接口
     * @throws IllegalArgumentException 参数错误
     */
    public static void initial(Context context, InitListener callback) {
        // Both checks run before the controller singleton is touched. Bad arguments therefore
        // throw IllegalArgumentException on the caller's thread and never reach
        // InitListener.onError.
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Listener cannot be null");
        }
        ECSDKController.getInstance().initialize(context, callback);
    }

    /**
     * 保留的BQMM配置接口，调用无任何效果
     *
     * @param isAnyRunOn 未使用
     */
    public static void setInitBqmm(boolean isAnyRunOn) {
    }

    /**
     * 保留的红包配置接口，调用无任何效果
     *
     * @param run 未使用
     */
    public static void setInitRedPacket(boolean run) {
    }


    /**
     * 向云通讯IM服务器注册华为推送Token。
     * 如已设置推送证书Key，则以"_"拼接在Token之后上报。
     *
     * @param token 设备华为推送Token。
     */
    public static void reportHuaWeiToken(String token) {
        // TextUtils.isEmpty treats both null and "" as no key, so the token is sent unchanged
        // until setPushCerKey supplies a non-empty value. With token "t1" and key "k9", the
        // controller receives "t1_k9".
        if (!TextUtils.isEmpty(sPushKey)) {
            ECSDKController.getInstance().reportHuaWeiToken(token
                    + "_" + sPushKey
            );
        } else {
            ECSDKController.getInstance().reportHuaWeiToken(token);
        }

    }

    /**
     * @param token 强制向IM服务器注册推送token
     */
    public static void reportDeviceTokenForce(String token) {
        // Unlike the other report methods, this never appends the push key; the token reaches the
        // controller exactly as given.
        ECSDKController.getInstance().reportDeviceTokenForce(token);
    }

    /**
     * 接收全部消息以UI线程方式运行
     *
     * @param run
     */
    public static void setMessageRunOnUI(boolean run) {
        ECSDKController.getInstance().setMessageRunOnUI(run);
    }

    /**
     * 获取错误码描述信息
     *
     * @param code 错误码
     * @return 描述信息
     */
    public static String queryErrorDescribe(int code) {
        return ECSDKController.getInstance().queryErrorDescribe(code);
    }

    /**
     * The key is read on every report call, not captured once. It must therefore be set before
     * reportHuaWeiToken, reportDeviceToken or reportXiaoMiToken for the suffix to appear. Passing
     * null or "" turns the suffix off again for later reports.
     */
    public static void setPushCerKey(String pushCerKey) {
        sPushKey = pushCerKey;
    }

    /**
     * This is one process-wide value shared by all three report methods. It is private to this
     * class, so unInitial does not reset it; it keeps its value across unInitial and a later
     * initial.
     */
    private static String sPushKey = null;

    /**
     * 设置是否静默启动
     *
     * @param subAccountId 子账号
     * @param disturb      是否开启免打扰
     * @param listener     设置监听
     */
    public static void setMuteNotification(String subAccountId, boolean disturb,
                                           final OnSetDisturbListener listener) {
        ECSDKController.getInstance().setMuteNotification(subAccountId, disturb,
                listener);
    }

    /**
     * 设置静默类型
     *
     * @param groudId  群组id
     * @param type     静默类型
     * @param listener 设置监听
     */
    public static void setMuteNotification(String groudId, MuteType type,
                                           final OnSetDisturbListener listener) {
        ECSDKController.getInstance().setMuteNotification(groudId, type,
                listener);
    }

    /**
     * 上报设备信息
     */
    public static void reportDeviceToken(String value) {
        // This takes the same path as reportHuaWeiToken, including the "_" key suffix; only the
        // method name differs.
        reportHuaWeiToken(value);
    }

    /**
     * 向云通讯IM服务器注册推送小米Token
     *
     * @param token 向云通讯IM服务器注册推送小米Token
     */
    public static void reportXiaoMiToken(String token) {
        // This is routed through reportHuaWeiToken, so it reaches the same controller call and
        // gets the same key suffix. Nothing here distinguishes where the token came from.
        reportHuaWeiToken(token);
    }

    /**
     * CCP SDK账号登陆验证接口。
     *
     * @param initParams 用户信息类
     * @throws IllegalArgumentException 参数错误
     */
    public static void login(ECInitParams initParams) {
        // Like initial, a null params object throws here and connectTo is never called. The fields
        // inside initParams are not checked at this layer.
        if (initParams == null) {
            throw new IllegalArgumentException("inInitParams cannot be null");
        }
        ECSDKController.getInstance().connectTo(initParams);
    }

    /**
     * 退出UC服务器
     *
     * @param callback 退出监听器
     */
    public static void logout(OnLogoutListener callback) {
        // The one-argument form always uses NotifyMode.NOT_NOTIFY; call the two-argument form to
        // get IN_NOTIFY.
        logout(NotifyMode.NOT_NOTIFY, callback);
    }

    /**
     * 退出UC服务器
     *
     * @param notifyMode 退出广播通知
     * @param callback   退出回调
     */
    public static void logout(NotifyMode notifyMode, final OnLogoutListener callback) {
        ECSDKController.getInstance().logout(notifyMode, callback);
    }

    /**
     * 退出UC服务器
     *
     * @param notifyMode 退出广播通知
     * @param listener   退出回调
     */
    public static void logoutForResult(NotifyMode notifyMode, final OnLogoutResultListener listener) {
        ECSDKController.getInstance().logoutForResult(notifyMode, listener);
    }

    /**
     * 释放设备相关的实例资源, 注意: 该方法与{@link #initial(Context, InitListener)}
     * 匹配使用, 请勿在初始化过程中调用
     */
    public static void unInitial() {
        ECSDKController.getInstance().shutdown();
    }

    /**
     * SDK资源是否已经准备就绪， 该函数判断SDK的准备就绪状态
     *
     * @return 已准备好返回true, 否则返回false
     */
    public static boolean isInitialized() {
        return ECSDKController.getInstance().isInitialized();
    }

    /**
     * 开启专有云
     *
     * @param privateCloudAddress 专有云地址
     * @param privateCloudPort    专有云端口
     */
    public static void setPrivateCloud(String privateCloudAddress, String privateCloudPort) {
        ECSDKController.getInstance().setPrivateCloud(privateCloudAddress, privateCloudPort);
    }

    /**
     * 初始化SDK运行服务器
     *
     * @param type 服务器类型
     */
    public static boolean initServer(Context ctx, String type) {
        // This is a static helper call that does not go through ECSDKController.getInstance().
        return SDKServerInitHelper.initServer(ctx, type);
    }

    /**
     * 设置Java日志级别
     *
     * @param logLevel 日志级别
     */
    public static void setJLog(int logLevel) {
        // The Java log level is set on ECLogger directly; native log settings go through setCLog
        // instead.
        ECLogger.setLevel(logLevel);
    }

    /**
     * @param isEnabled 是否打开clog,true 打开，false 关闭。
     * @param maxSize
     */
    public static void setCLog(boolean isEnabled, int maxSize) {
        ECSDKController.getInstance().setCLog(isEnabled, maxSize);
    }

    /**
     * 加载本地的.cfg 进行初始化。
     *
     * @param ctx
     * @param filePath 本地文件路径；
     * @return
     */
    public static boolean initServerFromLocal(Context ctx, String filePath) {
        return SDKServerInitHelper.initServerFromLocal(ctx, filePath);
    }

    /**
     * 重置初始化
     */
    public static void resetServer(Context ctx) {
        SDKServerInitHelper.resetServer(ctx);
    }

    /**
     * SDK是否支持音视频功能
     *
     * @return true if media is supported, otherwise false.
     */
    public static boolean isSupportMedia() {
        return ECSDKController.getInstance().isSupportMedia();
    }

    /**
     * 切换UC服务器环境。
     *
     * @param run 服务器环境开关
     */
    public static void switchServerEvn(boolean run) {
        ECSDKController.getInstance().switchServerEvn(run);
    }

    /**
     * 是否拉取消息版本回调开关。
     *
     * @param enabled
     */
    public static void setReceiveAllOfflineMsgEnabled(boolean enabled) {
        // The public name and the controller name differ: this switch is stored as the
        // controller's pull-all-version rule.
        ECSDKController.getInstance().setPullAllVersionRule(enabled);
    }

    /**
     * 配置当前SDK设备类型
     *
     * @param deviceType 设备类型
     */
    public static void setCurrentDeviceType(AndroidDeviceType deviceType) {
        ECSDKController.getInstance().setCurrentDeviceType(deviceType);
    }

    /**
     * 设置音频输出类型。
     *
     * @param ecAudioMode 音频输出类型
     */
    public static void setAudioMode(int ecAudioMode) {
        ECSDKController.getInstance().setAudioMode(ecAudioMode);
    }

    /**
     * 获取及时聊天对象。该接口表示在登陆之后调用才有效
     *
     * @return 及时聊天管理器{@link com.yuntongxun.ecsdk.ECChatManager}
     */
    public static ECChatManager getECChatManager() {
        return ECSDKController.getInstance().getECChatManager();
    }

    /**
     * 获取会议管理操作入口, 该接口表示在登陆之成功调用才有效
     *
     * @return 会议管理操作入口 {@link com.yuntongxun.ecsdk.ECConferenceManager}
     */
    public static ECConferenceManager getECConferenceManager() {
        // The conference entry point is whatever the controller returns from
        // getECShareMeetingManager. No separate conference manager sits behind this getter.
        return ECSDKController.getInstance().getECShareMeetingManager();
    }

    /**
     * 获取群组管理入口, 该接口表示在登陆之成功调用才有效
     *
     * @return 群组管理操作入口 {@link com.yuntongxun.ecsdk.ECGroupManager}
     */
    public static ECGroupManager getECGroupManager() {
        return ECSDKController.getInstance().getECGroupManager();
    }

    /**
     * 聊天室功能入口
     *
     * @return
     */
    public static ECLiveChatRoomManager getECLiveChatRoomManager() {
        return ECSDKController.getInstance().getECLiveChatRoomManager();
    }

    /**
     * 桌面分享功能
     *
     * @return
     */
    public static ECDeskManager getECDeskManager() {
        return ECSDKController.getInstance().getECDeskManager();
    }

    /**
     * 获取通话操作 操作入口, 该接口表示在登陆之成功调用才有效
     *
     * @return VoIP 呼叫操作入口{@link com.yuntongxun.ecsdk.ECVoIPCallManager}
     */
    public static ECVoIPCallManager getECVoIPCallManager() {
        return ECSDKController.getInstance().getECVoIPCallManager();
    }

    /**
     * 获取VoIP操作操作入口的设置管理, 该接口表示在登陆之成功调用才有效
     *
     * @return VoIP操作管理设置类{@link com.yuntongxun.ecsdk.ECVoIPSetupManager}
     */
    public static ECVoIPSetupManager getECVoIPSetupManager() {
        return ECSDKController.getInstance().getECVoIPSetupManager();
    }

    /**
     * 获取多人会议操作接口, 该接口表示在登陆之成功调用才有效
     *
     * @return 多人会议接口操作{@link com.yuntongxun.ecsdk.ECMeetingManager}
     */
    public static ECMeetingManager getECMeetingManager() {
        return ECSDKController.getInstance().getECMeetingManager();
    }

    private static RongXinMeeting getRongXinMeeting() {
        return ECSDKController.getInstance().getRongXinMeeting();
    }

    /**
     * 文件协助管理
     *
     * @return
     */
    public static ECCooperateManager getCooperateManager() {
        return ECSDKController.getInstance().getCooperateManager();
    }

    /**
     * 直播管理类
     *
     * @return
     */
    public static ECLiveStreamManager getLiveStreamManager() {
        return ECSDKController.getInstance().getLiveStreamManager();
    }

    /**
     * 获取资源单元当前的连接状态, 只有成功初始化完成后才能获取到
     *
     * @return 当前的资源连接状态
     */
    public static ECDeviceState getECDeviceOnlineState() {
        return ECSDKController.getInstance().getOnlineState();
    }

    /**
     * 获取单个用户在线状态。
     *
     * @param username 要查询的用户帐号
     * @param listener OnGetUserStateListener查询完成回调
     */
    public static void getUserState(String username, final OnGetUserStateListener listener) {
        getUsersState(new String[]{username}, new OnGetUsersStateListener() {
            @Override
            public void onGetUsersState(ECError error, ECUserState... states) {
                // The controller reports a varargs array, and this adapter hands back only its
                // first entry. A null or empty array becomes a null state, so the listener must
                // handle a null state whatever the error carries. The listener is dereferenced
                // here, so a null listener fails only when the result arrives, not at the call.
                listener.onGetUserState(error, (null != states && states.length > 0) ? states[0] : null);
            }
        });
    }

    /**
     * 获取多个用户在线状态。
     * @param usernames 要查询在线状态的用户帐号集合
     * @param listener OnGetUsersStateListener 查询完成回调
     */
    public static void getUsersState(String[] usernames, OnGetUsersStateListener listener) {
        ECSDKController.getInstance().getUsersState(usernames, listener);
    }



    /**
     * 设置个人信息，如昵称，性别等。
     * @param personInfo 用户信息内容 见 {@link com.yuntongxun.ecsdk.PersonInfo}
     * @param listener   操作结果回调
     */
    public static void setPersonInfo(PersonInfo personInfo, OnSetPersonInfoListener listener) {
        ECSDKController.getInstance().setPersonInfo(personInfo, listener);
    }

    /**
     * 设置自定义个人信息,IM 登录前设置。
     *
     * @param mes 自定义个人信息
     */
    public static void setAppInfo(String mes) {
        ECSDKController.getInstance().setAppInfo(mes);
    }

    /**
     * 开启https方式与服务器交互 ,IM 登录前设置。
     *
     * @param port
     * @param cacheCertSize
     * @param cacheCertTime
     * @return
     */
    public static int setHttpsPort(int port, int cacheCertSize, int cacheCertTime) {
        return ECSDKController.getInstance().setHttpsPort(port, cacheCertSize, cacheCertTime);
    }

    /**
     * 设置代理。
     *
     * @param proxyIP
     * @param proxyPort
     * @param proxyAuthType
     * @param userName
     * @param userPassword
     * @param enableProxy
     * @return
     */
    public static int setNetworkProxy(String proxyIP, int proxyPort, int proxyAuthType, String userName, String userPassword, int enableProxy) {
        return ECSDKController.getInstance().setNetworkProxy(
                proxyIP, proxyPort, proxyAuthType, userName, userPassword, enableProxy);
    }

    /**
     * 配置与服务器交互的安全传输方式。IM 登录前设置。
     * @param useCCPSSL 是否使用CCPSSL
     * @param enableSSL 是否启用ssl0~ssl3
     * @param enableTLS 是否启用tls1.0~tls1.2
     * @return 返回错误码
     */
    public static int enableSecureTansport(boolean useCCPSSL, boolean enableSSL, boolean enableTLS) {
        return ECSDKController.getInstance().enableSecureTansport(
                useCCPSSL, enableSSL, enableTLS);
    }

    /**
     * 获取个人信息。
     * @param username 用户ID
     * @param listener 获取完成的回调
     */
    public static void getPersonInfo(String username, OnGetPersonInfoListener listener) {
        ECSDKController.getInstance().getPersonInfo(username, listener);
    }

    /***
     * 设置通知，在登陆前调用
     * @param options
     */
    public static void setNotifyOptions(ECNotifyOptions options) {
        ECSDKController.getInstance().setNotifyOptions(options);
    }

    /**
     * 向服务器发送个人呈现状态信息
     * @param presence 要设置的状态
     * @param listener 返回结果回调
     */
    public static void publishPresence(ECPresenceType presence, OnSetPresenceListener listener) {
        ECSDKController.getInstance().publishPresence(presence, listener);
    }

    /**
     * 设置子状态
     * @param subStatus 枚举类型包含：免打扰（NOT_DISTURB）、离开（LEAVE）、忙碌（BUSYING）、隐身（HIDDEN）
     * @param listener 发布结果回调
     */
    public static void setOnlineSubState(ECPresenceMode subStatus, OnSetPresenceListener listener) {
        ECSDKController.getInstance().setOnlineSubState(subStatus, listener);
    }

    /**
     * 主动推送新消息详情
     * @param isDisplay 是否开启新消息详情发送
     * @param listener 是否成功回调
     */
    public static void setPushDisplayDetail(boolean isDisplay, OnSetPushDisplayCompleteListener listener) {
        // The controller takes an int flag: true is sent as 1 and false as 0.
        ECSDKController.getInstance().setPushDisplayDetail(isDisplay ? 1 : 0, listener);
    }

    /**
     * 获取当前会话的数据信息
     */
    protected String getDataMap() {
        return ECSDKController.getInstance().getDataMap();
    }

    /**
     * 获取其他同在线设备。
     * @param listener 获取结果回调
     */
    public static void getOnlineMultiDevice(OnGetOnlineMultiDeviceListener listener) {
        ECSDKController.getInstance().getOnlineMultiDevice(listener);
    }

    /**
     * 设置SDK连接监听器
     *
     * @param listener 连接状态回调
     */
    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        ECSDKController.getInstance().setOnDeviceConnectListener(listener);
    }

    /**
     * @param listener 设置日志收集回调
     */
    public static void setLogListener(OnLogInfoListener listener) {
        ECSDKController.getInstance().setLog(listener);
    }

    /**
     * sdk保活
     *
     * @param pingTime pingTime
     * @param packet
     */
    public static void setKeepAliveTimeout(int pingTime, int packet) {
        ECSDKController.getInstance().setKeepAliveTimeout(pingTime, packet);
    }


    /**
     * 消息接受广播监听器
     *
     * @param listener
     */
    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        ECSDKController.getInstance().setOnChatReceiveListener(listener);
    }

    /**
     * 设置系统通知的点击事件
     *
     * @param pi 通知点击时触发的PendingIntent
     */
    public static void setPendingIntent(PendingIntent pi) {
        ECSDKController.getInstance().setPendingIntent(pi);
    }

    /**
     * 配置内置dns
     */
    public static void setInternalDNS1(int timeout, String dns1, int port, boolean isEnable) {
        ECSDKController.getInstance().setInternalDNS1(timeout, dns1, port, isEnable);
    }

    /**
     * 设置是否开启离线消息开关
     *
     * @param isOpenOfflineSwitch true表示开启，false表示关闭，默认关闭
     */
    public static void setIsOpenOfflineSwitch(boolean isOpenOfflineSwitch) {
        // The public field and this setter hold one shared static value, so writing
        // ECDevice.isOpenOfflineSwitch directly has the same effect as calling this method. It
        // defaults to false.
        ECDevice.isOpenOfflineSwitch = isOpenOfflineSwitch;
    }

    /**
     * 判断离线消息开关的开关状态
     *
     * @return false表示关闭，true表示开启
     */
    public static boolean isOpenOfflineSwitch() {
        return isOpenOfflineSwitch;
    }


    /**
     * 通知appQuit 是否切后台。
     */
    public static void setAndroidFrontToBack(boolean frontToBack) {
        ECSDKController.getInstance().setAndroidFrontToBack(frontToBack);
    }

    /***
     * 开启定时保活。
     *
     * @param ret 是否开启
     */
    public static void setCycleKeepAlive(boolean ret) {
        ECSDKController.getInstance().setCycleKeepAlive(ret);
    }

    /***
     * service 中断时回调。
     */
    public static void setOnServiceDisConnectListener(OnServiceDisConnectListener listener) {
        ECSDKController.getInstance().setOnServiceDisConnect(listener);
    }

    /***
     * C 媒体模块与服务器交互的媒体协议包超时时间
     * @param timeOutUdpPacket 单位ms
     */
    public static void setMediaPacketTimeout(int timeOutUdpPacket) {
        ECSDKController.getInstance().setMediaPacketTimeout(timeOutUdpPacket);
    }

    /***
     * C SDK 接口调用时内部发送超时参数设置
     * @param icpTimeOut            控制协议超时时间，ms
     * @param repeatTimes  重复发送次数
     */
    public static void setTimeOutAckResp(int icpTimeOut, int repeatTimes) {
        ECSDKController.getInstance().setTimeOutAckResp(icpTimeOut, repeatTimes);
    }

    /***
     * C 媒体模块的文件服务器交互超时时间
     * @param fServerTimeOut 单位ms
     */
    public static void setTimeOutFileResp(int fServerTimeOut) {
        ECSDKController.getInstance().setTimeOutFileResp(fServerTimeOut);
    }
}
