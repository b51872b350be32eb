package com.yuntongxun.ecsdk;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.core.ISubListener;
import com.yuntongxun.ecsdk.core.SdkCoreManager;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.MarkerInterface;
import com.yuntongxun.ecsdk.core.setup.ServerConfig;

/**
 * ECSDK 初始化入口类
 */
public class ECDevice {

    /**
     * Public key names. Anything that stores or reads values under these keys must use exactly
     * these strings, so the text must not change.
     */
    public static final String CALLER = "com.ccp.phone.caller";//来电人号码
    public static final String CALLTYPE = "com.ccp.phone.call_type";//通话类型
    public static final String CALLID = "com.ccp.phone.callId";//通话callId
    public static final String REMOTE = "com.ccp.phone.remote";

    /**
     * Key name for the meeting room number. Like the keys above, its exact text must stay as it
     * is.
     */
    public static final String MEETING_NO = "com.ccp.phone.meeting_no";//会议的房间号

    /**
     * Static and shared by every token report in the process. While it is null or empty, tokens
     * are reported unchanged.
     */
    private static String pushCerKey = null;


    /**
     * 获取所有离线消息
     */
    public static final int SYNC_OFFLINE_MSG_ALL = -1;

    /**
     * Static process-wide flag, false until set. It can be written either directly or through the
     * setter, and both give the same result.
     */
    public static boolean isOpenOfflineSwitch = false;

    public static boolean isOpenOfflineSwitch() {
        return isOpenOfflineSwitch;
    }

    public static void setIsOpenOfflineSwitch(boolean isOpenOfflineSwitch) {
        ECDevice.isOpenOfflineSwitch = isOpenOfflineSwitch;
    }

    /**
     * Only a private constructor exists, so all use goes through the static methods.
     */
    private ECDevice() {
    }

    /**
     * 初始化结果回调监听
     */
    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    /**
     * 初始化方法
     *
     * @param context  Android 应用上下文引用
     * @param listener 初始化结果回调监听
     */
    public static void initial(Context context, InitListener listener) {
        // Both arguments are checked before the core is touched. A null is thrown to the caller
        // right away and never reaches listener.onError.
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        if (listener == null) {
            throw new IllegalArgumentException("Listener cannot be null");
        }
        SdkCoreManager.getInstance().initialize(context, listener);
    }

    /**
     * 上报Token到SDK<br>
     * 设置了推送证书key时，Token后追加 "_" 和该key
     *
     * @param token 上报的Token
     */
    public static void reportHuaWeiToken(String token) {
        // TextUtils.isEmpty treats null and "" alike, so either one means no suffix. For example,
        // token "abc" with key "k1" is reported as "abc_k1". setPushCerKey must run before the
        // token is reported, because a key set later does not change a value already passed on.
        if (!TextUtils.isEmpty(pushCerKey)) {
            SdkCoreManager.getInstance().setCoreKey(token + "_" + pushCerKey);
        }else{
            SdkCoreManager.getInstance().setCoreKey(token);
        }

    }


    /**
     * 强制上报Token到SDK
     * @param token
     */
    public static void reportDeviceTokenForce(String token) {
        // The key suffix is never appended here, and a different core setter is used than in
        // reportHuaWeiToken.
        SdkCoreManager.getInstance().setCoreValue(token);
    }

    public static void setPushCerKey(String key) {
        pushCerKey = key;
    }

    /**
     * 上报设备Token
     */
    public static void reportDeviceToken(String token) {
        // Same path as reportHuaWeiToken, so the push key suffix applies here too.
        reportHuaWeiToken(token);
    }

    /**
     * 上报小米推送Token
     */
    public static void reportXiaoMiToken(String token) {
        // Same path as reportHuaWeiToken, so the push key suffix applies here too.
        reportHuaWeiToken(token);
    }

    /**
     * 登录
     *
     * @param params 登录参数
     */
    public static void login(ECInitParams params) {
        // A null is rejected here with IllegalArgumentException before any login is attempted.
        if (params == null) {
            throw new IllegalArgumentException("inInitParams cannot be null");
        }
        SdkCoreManager.getInstance().login(params);
    }

    /**
     * 退出时的通知方式
     */
    public enum NotifyMode {
        /**
         * NOT_NOTIFY is the mode used by logout(OnLogoutListener).
         */
        NOT_NOTIFY,
        IN_NOTIFY
    }

    /**
     * 退出结果回调监听
     */
    public interface OnLogoutListener {
        void onLogout();
    }

    /**
     * 退出结果回调监听（带结果）
     */
    public interface OnLogoutResultListener {
        void onLogout(int code, String message);
    }

    /**
     * 退出方法
     *
     * @param mode     枚举值参考{@link NotifyMode}
     * @param listener
     */
    public static void logout(NotifyMode mode, OnLogoutListener listener) {
        SdkCoreManager.getInstance().logout(mode, listener);
    }

    /**
     * 退出方法
     *
     * @param listener 退出结果回调监听
     */
    public static void logout(OnLogoutListener listener) {
        // Defaults to NOT_NOTIFY when no mode is given.
        logout(NotifyMode.NOT_NOTIFY, listener);
    }

    /**
     * 退出方法
     *
     * @param mode     枚举值参考{@link NotifyMode}
     * @param listener 退出结果回调监听
     */
    public static void logoutForResult(NotifyMode mode, OnLogoutResultListener listener) {
        // Calls the same core logout as logout(NotifyMode, OnLogoutListener). Only the listener
        // type differs, and that type picks the core overload.
        SdkCoreManager.getInstance().logout(mode, listener);
    }

    /**
     * 反初始化
     */
    public static void unInitial() {
        SdkCoreManager.getInstance().unInitialize();
    }

    /**
     * SDK是否初始化成功
     *
     * @return true:已经初始化 false:未初始化
     */
    public static boolean isInitialized() {
        return SdkCoreManager.getInstance().isInitialized();
    }

    /**
     * SDK私有云地址
     *
     * @param cloudAddress
     * @param cloudCPath
     */
    public static void setPrivateCloud(String cloudAddress, String cloudCPath) {
        SdkCoreManager.getInstance().setPrivateCloud(cloudAddress, cloudCPath);
    }

    /**
     * 私有云服务器配置
     *
     * @param app 应用上下文
     * @param key 配置参数
     * @return 是否加载成功
     */
    public static boolean initServer(Context app, String key) {
        // The boolean result tells whether loading succeeded. It is returned to the caller as is.
        return ServerConfig.initServer(app, key);
    }

    /**
     * @param level 设置日志输出等级
     */
    public static void setJLog(int level) {
        Logger.setLevel(level);
    }

    /**
     * @param level 设置底层输出等级
     */
    public static void setCLog(boolean flag, int level) {
        // Both the flag and the level are passed through together.
        SdkCoreManager.getInstance().setCoreOption(flag, level);
    }

    /**
     * 私有云服务器配置，从本地的指定配置文件读取
     *
     * @param path 配置文件路径
     */
    public static boolean initServerFromLocal(Context context, String path) {

        // Returns the loader's success flag unchanged.
        return ServerConfig.initServerFromFile(context, path);
    }

    /**
     * 恢复默认服务器地址
     */
    public static void resetServer(Context context) {
        ServerConfig.reset(context);
    }

    /**
     * 是否支持音视频功能
     *
     * @return true:是 false:否
     */
    public static boolean isSupportMedia() {
        return SdkCoreManager.getInstance().isSupportMedia();
    }

    /**
     * 切换服务器环境
     *
     * @param outTestSever 服务器环境标识
     */
    public static void switchServerEvn(boolean outTestSever) {
        SdkCoreManager.getInstance().switchServerEnv(outTestSever);
    }

    /**
     * 设置是否接收所有离线消息
     *
     * @param enable 是否接收所有离线消息
     */
    public static void setReceiveAllOfflineMsgEnabled(boolean enable) {
        SdkCoreManager.getInstance().setEnabled(enable);
    }

    /**
     * 当前设备类型
     */
    public enum AndroidDeviceType {
        ANDROID_PHONE,
        ANDROID_PAD,
        ANDROID_LINE
    }

    /**
     * 设置当前设备类型
     *
     * @param type 设备类型{@link AndroidDeviceType}
     */
    public static void setCurrentDeviceType(AndroidDeviceType type) {
        SdkCoreManager.getInstance().setDeviceType(type);
    }

    /**
     * 设置音频模式
     */
    public static void setAudioMode(int mode) {
        SdkCoreManager.getInstance().setMode(mode);
    }

    /**
     * 获取即时通讯的功能对象
     *
     * @return 即时通讯功能对象{@link ECChatManager}
     */
    public static ECChatManager getECChatManager() {
        return SdkCoreManager.getInstance().getChatManager();
    }

    /**
     * 获取会议的功能对象
     *
     * @return 会议功能对象{@link ECConferenceManager}
     */
    public static ECConferenceManager getECConferenceManager() {
        return SdkCoreManager.getInstance().getConferenceManager();
    }

    /**
     * 获取群组的功能对象
     *
     * @return 群组功能对象{@link ECGroupManager}
     */
    public static ECGroupManager getECGroupManager() {
        return SdkCoreManager.getInstance().getGroupManager();
    }

    /**
     * 获取聊天室的功能对象
     *
     * @return 聊天室功能对象{@link ECLiveChatRoomManager}
     */
    public static ECLiveChatRoomManager getECLiveChatRoomManager() {
        return SdkCoreManager.getInstance().getLiveChatRoomManager();
    }

    /**
     * 获取客服的功能对象
     *
     * @return 客服功能对象{@link ECDeskManager}
     */
    public static ECDeskManager getECDeskManager() {
        return SdkCoreManager.getInstance().getDeskManager();
    }

    /**
     * 获取互联网电话的功能对象
     *
     * @return 互联网电话管理对象{@link ECVoIPCallManager}
     */
    public static ECVoIPCallManager getECVoIPCallManager() {
        return SdkCoreManager.getInstance().getVoIPCallManager();
    }

    /**
     * 获取互联网电话设置功能对象
     *
     * @return 互联网电话设置管理对象 {@link ECVoIPSetupManager}
     */
    public static ECVoIPSetupManager getECVoIPSetupManager() {
        return SdkCoreManager.getInstance().getVoIPSetupManager();
    }

    /**
     * 获取会议功能管理对象
     *
     * @return 会议功能管理对象 {@link ECMeetingManager}
     */
    public static ECMeetingManager getECMeetingManager() {
        return SdkCoreManager.getInstance().getMeetingManager();
    }

    /**
     * 获取协作功能对象
     *
     * @return 协作功能管理对象 {@link ECCooperateManager}
     */
    public static ECCooperateManager getCooperateManager() {
        return SdkCoreManager.getInstance().getCooperateManager();
    }

    /**
     * 获取直播功能对象
     *
     * @return 直播功能管理对象 {@link ECLiveStreamManager}
     */
    public static ECLiveStreamManager getLiveStreamManager() {
        return SdkCoreManager.getInstance().getLiveStreamManager();
    }

    /**
     * 在线设备状态
     */
    public enum ECDeviceState {
        /**
         * 表示在线
         */
        ONLINE,
        /**
         * 表示离线
         */
        OFFLINE;
    }

    /**
     * 获取在线设备状态
     *
     * @return ECDeviceOnlineState
     */
    public static ECDeviceState getECDeviceOnlineState() {
        return SdkCoreManager.getInstance().getDeviceState();
    }


    public interface OnGetUserStateListener extends MarkerInterface {

        /**
         * 获取用户状态回调方法
         *
         * @param error      错误信息
         * @param ecUserState 返回用户的状态信息
         */
        void onGetUserState(ECError error, ECUserState ecUserState);
    }

    /**
     * 查询单个用户的状态信息
     *
     * @param accounts 用户账号
     * @param listener 获取用户状态回调监听
     */
    public static void getUserState(String accounts, OnGetUserStateListener listener) {
        // The single account is wrapped in a one-element array. listener is called once the result
        // arrives, so it must not be null.
        getUsersState(new String[]{accounts}, new OnGetUsersStateListener() {
            @Override
            public void onGetUsersState(ECError error, ECUserState... ecUserState) {
                // Only the first state is passed on. A null or empty result array gives null
                // instead of throwing.
                listener.onGetUserState(error, ecUserState != null && ecUserState.length > 0 ? ecUserState[0] : null);
            }
        });
    }

    /**
     * 回调监听批量用户的状态信息
     */
    public interface OnGetUsersStateListener extends MarkerInterface {
        /**
         * 获取用户状态回调方法
         *
         * @param error       错误信息
         * @param ecUserState 返回用户集合的状态信息
         */
        void onGetUsersState(ECError error, ECUserState... ecUserState);
    }

    /**
     * 批量获取用户的在线状态信息
     *
     * @param userAccounts 用户账号集合
     * @param listener     获取用户状态回调监听
     */
    public static void getUsersState(String[] userAccounts, OnGetUsersStateListener listener) {
        SdkCoreManager.getInstance().getUsersState(userAccounts, listener);
    }

    /**
     * 设置个人信息的回调监听
     */
    public interface OnSetPersonInfoListener extends MarkerInterface {


        /**
         * 设置个人信息的回调方法
         *
         * @param error   ECError 错误信息
         * @param version 版本号
         */
        void onSetPersonInfoComplete(ECError error, int version);
    }

    /**
     * 设置个人信息
     *
     * @param personInfo 个人资料参考{@link PersonInfo}
     * @param listener   设置个人信息回调监听
     */
    public static void setPersonInfo(PersonInfo personInfo, OnSetPersonInfoListener listener) {
        SdkCoreManager.getInstance().setPersonInfo(personInfo, listener);
    }


    /**
     * 指定https端口
     *
     * @param oldPort
     * @param newPort
     * @param file
     * @return
     */
    public static int setHttpsPort(int oldPort, int newPort, int file) {
        // Returns the core's int result unchanged. The arguments keep the order oldPort, newPort,
        // file.
        return SdkCoreManager.getInstance().invokeCore(oldPort, newPort, file);

    }


    /**
     * 设置网络代理
     *
     * @param id      代理的ip 或者域名
     * @param port    代理端口
     * @param appType
     * @param name    验证的用户名
     * @param pwd     验证的密码
     * @param timeOut
     * @return
     */
    public static int setNetworkProxy(String id, int port, int appType, String name, String pwd, int timeOut) {
        // Returns the core's int result unchanged. The arguments are passed in the order declared.
        return SdkCoreManager.getInstance().invokeCoreEx(id, port, appType, name, pwd, timeOut);
    }

    /**
     * 设置传输安全策略
     *
     * @param isOpen
     * @param isOpen1
     * @param isOpen2
     * @return
     */
    public static int enableSecureTansport(boolean isOpen, boolean isOpen1, boolean isOpen2) {
        // The three flags are passed positionally, so swapping them changes which option each
        // controls.
        return SdkCoreManager.getInstance().invokeCoreFlags(isOpen, isOpen1, isOpen2);
    }


    /**
     * 获取个人信息的回调监听
     */
    public interface OnGetPersonInfoListener extends MarkerInterface {

        /**
         * 获取个人信息的回调方法
         *
         * @param error      错误信息
         * @param personInfo 个人资料信息{@link PersonInfo}
         */
        void onGetPersonInfoComplete(ECError error, PersonInfo personInfo);
    }

    /**
     * 获取个人信息
     *
     * @param account  账号
     * @param listener 个人信息回调监听
     */
    public static void getPersonInfo(String account, OnGetPersonInfoListener listener) {
        SdkCoreManager.getInstance().getPersonInfo(account, listener);
    }

    /**
     * 设置PUSH消息的通知方式
     *
     * @param options {@link ECNotifyOptions}
     */
    public static void setNotifyOptions(ECNotifyOptions options) {
        SdkCoreManager.getInstance().setNotifyOptions(options);
    }

    /**
     * 在线状态设置回调监听
     *
     */
    public interface OnSetPresenceListener extends MarkerInterface {

        /**
         * @param error
         */
        void onSetPresence(ECError error);
    }

    /**
     * 发布用户状态信息
     *
     * @param presenceType ECPresenceType 状态
     * @param listener     发布自身用户状态回调监听
     */
    public static void publishPresence(ECPresenceType presenceType, OnSetPresenceListener listener) {
        SdkCoreManager.getInstance().publishPresence(presenceType, listener);
    }

    /**
     * 在线子状态
     */
    public enum ECPresenceMode {
        NO_SET,
        NOT_DISTURB,
        LEAVE,
        BUSYING,
        HIDDEN
    }

    /**
     * 设置在线子状态
     *
     * @param presenceSubState ECPresenceMode 子状态
     * @param listener         子状态回调监听
     */
    public static void setOnlineSubState(ECPresenceMode presenceSubState, OnSetPresenceListener listener) {
        SdkCoreManager.getInstance().setOnlineState(presenceSubState, listener);
    }

    public interface OnSetPushDisplayCompleteListener extends MarkerInterface {
        void onComplete(ECError error);
    }

    /**
     * 设置推送的消息是否显示详细信息
     *
     * @param pushDisplayDetail 推送消息是否显示详细信息
     * @param listener          设置推送消息显示详细信息回调监听
     */
    public static void setPushDisplayDetail(boolean pushDisplayDetail, OnSetPushDisplayCompleteListener listener) {
        // The boolean is sent as an int: true becomes 1 and false becomes 0.
        int flag = pushDisplayDetail ? 1 : 0;
        SdkCoreManager.getInstance().setPushDisplay(flag, listener);
    }

    /**
     * 免打扰类型
     */
    public enum DisturbType {
        Disturb, NO_Disturb
    }

    /**
     * Declares no methods of its own. The callback shape comes entirely from ISubListener.
     */
    public interface OnSetDisturbListener extends ISubListener {
    }

    /**
     * 设置单聊是否免打扰
     *
     * @param account  会话账号
     * @param type     是否免打扰
     * @param listener 设置免打扰回调监听
     */
    public static void setMuteNotification(String account, boolean type, OnSetDisturbListener listener) {
        // type is passed on as a boolean. The DisturbType enum is not used on this path.
        SdkCoreManager.getInstance().setDisturb(account, type, listener);
    }

    protected String getDataMap() {
        return SdkCoreManager.getInstance().getVersion();
    }

    /**
     * 获取账号上在线设备的回调监听
     */
    public interface OnGetOnlineMultiDeviceListener extends MarkerInterface {
        void onGetOnlineMultiDevice(ECError error, ECMultiDeviceState... multiState);
    }

    /**
     * 获取所有登录状态设备
     *
     * @param listener 当前登录状态的信息
     */
    public static void getOnlineMultiDevice(OnGetOnlineMultiDeviceListener listener) {
        SdkCoreManager.getInstance().getOnlineMultiDevice(listener);
    }

    /**
     * 设备与云的连接状态
     */
    public enum ECConnectState {
        /**
         * 连接成功
         */
        CONNECT_SUCCESS,
        /**
         * 连接中
         */
        CONNECTING,
        /**
         * 连接失败
         */
        CONNECT_FAILED;
    }

    /**
     * 设备网络连接监听
     */
    public interface OnECDeviceConnectListener {
        /**
         * 连接成功
         */
        void onConnect();

        /**
         * 连接断开
         *
         * @param error 连接错误信息
         */
        void onDisconnect(ECError error);

        /**
         * 连接状态
         *
         * @param state 连接状态
         * @param error 连接异常信息
         */
        void onConnectState(ECConnectState state, ECError error);
    }

    /**
     * 设置设备网络连接监听
     *
     * @param listener 设备网络连接监听
     */
    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        SdkCoreManager.getInstance().setDeviceConnectListener(listener);
    }

    /**
     * 日志输出
     */
    public interface OnLogInfoListener {
        void onLogInfo(String msg);

        void onJAVALogInfo(String msg);
    }

    /**
     * 设置日志监听
     *
     * @param listener OnLogInfoListener {@link OnLogInfoListener}
     */
    public static void setLogListener(OnLogInfoListener listener) {
        SdkCoreManager.getInstance().setLogInfoListener(listener);
    }


    /**
     * SDK连接的服务保活时间
     *
     * @param first
     * @param second
     */
    public static void setKeepAliveTimeout(int first, int second) {
        // first and second are forwarded in this order.
        SdkCoreManager.getInstance().setCoreInts(first, second);
    }

    /**
     * 设置即时通讯消息接收监听
     *
     * @param l 接收即时通讯一系列功能的监听回调方法
     * @see OnChatReceiveListener
     * <h1>设置参考代码</h1>
     * <pre>
     *     ECDevice.setOnChatReceiveListener(OnChatReceiveListener l);
     * </pre>
     */
    public static void setOnChatReceiveListener(OnChatReceiveListener l) {
        SdkCoreManager.getInstance().setChatReceiveListener(l);
    }

    /**
     * 设置接收push后执行的操作
     *
     * @param intent 接收push后后续操作的Intent
     * @see PendingIntent
     * <h1>设置参考代码</h1>
     * <pre>
     *     ECDevice.setPendingIntent(PendingIntent intent);
     * </pre>
     */
    public static void setPendingIntent(PendingIntent intent) {
        SdkCoreManager.getInstance().setPendingIntent(intent);
    }

    /**
     * 设置内部访问DNS
     *
     * @param ip
     * @param type
     * @param port   DNS端口
     * @param isIPv6 是否支持ipv6
     */
    public static void setInternalDNS1(int ip, String type, int port, boolean isIPv6){
        // ip is taken as an int, not a string. The arguments are forwarded in the order declared.
        SdkCoreManager.getInstance().setInternalDns(ip, type, port, isIPv6);
    }

    /**
     * 空实现
     */
    public static void setInitBqmm(boolean flag) {
    }

    /**
     * 空实现
     */
    public static void setInitRedPacket(boolean flag) {
    }

    /**
     * 设置android前后台切换
     *
     * @param flag
     */
    public static void setAndroidFrontToBack(boolean flag) {
        SdkCoreManager.getInstance().setAndroidFrontToBack(flag);
    }
    /**
     * 设置是否开启后台心跳
     * @param flag
     */
    public static void setCycleKeepAlive(boolean flag) {
        SdkCoreManager.getInstance().setCycleKeepAlive(flag);
    }

    /**
     * 服务结束回调
     */
    public interface OnServiceDisConnectListener {
        void onServiceDisConnect();
    }

    /**
     * 设置需要监听的服务结束回调
     *
     * @param serviceDisConnectListener
     */
    public static void setOnServiceDisConnectListener(OnServiceDisConnectListener serviceDisConnectListener) {
        // The field on the core is written directly, replacing any listener set earlier.
        SdkCoreManager.getInstance().serviceDisConnectListener = serviceDisConnectListener;
    }

    /**
     * 设置媒体音视频通话的分包超时时间
     */
    public static void setMediaPacketTimeout(int timeout){
        // The timeout value is forwarded without any range check.
        SdkCoreManager.getInstance().setCoreInt(timeout);
    }

}
