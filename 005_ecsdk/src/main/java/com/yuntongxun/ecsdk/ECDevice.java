package com.yuntongxun.ecsdk;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.core.ISubListener;
import com.yuntongxun.ecsdk.core.ECCoreManager;
import com.yuntongxun.ecsdk.core.log.JLogController;
import com.yuntongxun.ecsdk.core.ECListener;
import com.yuntongxun.ecsdk.core.setup.ServerSetup;

/**
 * <p>SDK对外接口入口类</p>
 * <p>提供SDK初始化、登录登出、各功能管理类获取以及相关回调接口的设置</p>
 */
public class ECDevice {

	/**
	 * Suffix for reported push tokens; it stays null until setPushCerKey is called. It is static,
	 * so one value applies to every token report in the process. It must be set before the token
	 * is reported, or that report goes out without the suffix.
	 */
	private static String pushCerKey = null;

	/**
	 * <p>构造方法设为private，不允许直接创建实例</p>
	 */
	private ECDevice(){
		
	}

	/**
	 * <p>SDK初始化</p>
	 * @param context 上下文
	 * @param initListener 回调函数
	 */
	public static void initial(final Context context, InitListener initListener){
	    //1.判断context是否为空
        if(context == null){
            // Checked before the core manager is touched, so a null context fails at the call site
            // and initListener gets no onError for it.
            throw new IllegalArgumentException("Context cannot be null");
        }
        //2.判断listener是否为空
        if(initListener == null){
            // Same rule: a missing listener is reported by exception, never through a callback.
            throw new IllegalArgumentException("Listener cannot be null");
        }
        //3.初始化SDK
        ECCoreManager.getInstance().initial(context, initListener);
	}

	/**
	 * 上报推送Token，若已设置推送证书key，则以"token_key"的形式上报
	 * @param token 推送Token
	 */
	public static void reportHuaWeiToken(final String token) {
	    // TextUtils.isEmpty treats null and "" alike, so either leaves the token unchanged.
	    // Example: token "abc" with key "k1" is reported as "abc_k1"; with no key it is reported
	    // as "abc".
	    if(!TextUtils.isEmpty(pushCerKey)){
	        // The token itself is not checked; a null token concatenates to "null_" followed by
	        // the key.
	        ECCoreManager.getInstance().reportToken(token+"_"+pushCerKey);
        }else {
            ECCoreManager.getInstance().reportToken(token);
        }
	}

    /**
     * 设置上报Token时附加的推送证书key
     * @param pushCerKey 推送证书key
     */
    public static void setPushCerKey(final String pushCerKey) {
	    // Only later reports see the new value, and passing null or "" turns the suffix off again.
	    // Tokens already reported are not sent again.
	    ECDevice.pushCerKey = pushCerKey;
    }

    /**
     * <p>设置消息免打扰状态</p>
     *
     * <p>@param userId 账号
     *
     * <p>@param isDisturb 屏蔽状态
     *
     * <p>@param listener 回调监听</p>
     */
    public static void setMuteNotification(final String userId, final boolean isDisturb,
                                           final OnSetDisturbListener listener){
        ECCoreManager.getInstance().setMuteNotification(userId,isDisturb,listener);
    }

	/**
	 * <p>上报设备推送TOKEN</p>
	 * @param token 推送TOKEN
	 */
	public static void reportDeviceToken(final String token) {
		// Shares the Huawei path, so device tokens also get the pushCerKey suffix.
		reportHuaWeiToken(token);
	}

	/**
	 * <p>上报小米推送TOKEN</p>
	 * @param token 推送唯一标识
	 */
	public static void reportXiaoMiToken(final String token) {
		// Xiaomi tokens likewise get the suffix, so all three report methods send the same format.
		reportHuaWeiToken(token);
	}

	/**
	 * <p>执行SDK登录操作</p>
	 * @param inInitParams 登录验证相关参数，详见{@link ECInitParams}说明
	 */
	public static void login(ECInitParams inInitParams){
		// 参数非空判断
		if(inInitParams == null){
			// Fails before any login request is issued, so a null argument never reaches the core
			// manager.
			throw new IllegalArgumentException("inInitParams cannot be null");
		}
		//发起SDK登录请求
		ECCoreManager.getInstance().login(inInitParams);
	}
	/**
	 * <p>执行SDK登出操作，使用{@link NotifyMode#NOT_NOTIFY}方式</p>
	 * 
	 * @param inOnLogoutListener 登出回调函数
	 */
	public static void logout(OnLogoutListener inOnLogoutListener){
		// The single-argument form always uses NOT_NOTIFY; use the two-argument overload to choose
		// IN_NOTIFY.
		logout(NotifyMode.NOT_NOTIFY ,inOnLogoutListener);
	}
	/**
	 * <p>执行SDK登出操作</p>
	 * 
	 * @param inMode 用户登出通知方式
	 * @param inOnLogoutListener 登出回调函数
	 */
	public static void logout(NotifyMode inMode, OnLogoutListener inOnLogoutListener){
		ECCoreManager.getInstance().logout(inMode , inOnLogoutListener);
	}

	/**
	 * <p>执行SDK带结果回调的登出操作</p>
	 * @param inMode 用户登出通知方式
	 * @param inListener 带结果的登出回调函数
	 */
	public static void logoutForResult(NotifyMode inMode, OnLogoutResultListener inListener) {
		ECCoreManager.getInstance().logoutForResult(inMode , inListener);
	}

	/**
	 * <p>退出SDK</p>
	 */
	public static void unInitial() {
		ECCoreManager.getInstance().unInitial();
	}

	/**
	 * <p>获取SDK初始化状态</p>
	 * @return 初始化完成返回true，否则返回false
	 */
	public static boolean isInitialized() {
		return ECCoreManager.getInstance().isInitialized();
	}
	/**
	 *<P>设置私有云服务器</P>
	 * @param inServerIp 服务器地址
	 * @param inServerPort 服务器端口
	 */
	public static void setPrivateCloud(String inServerIp, String inServerPort) {
		ECCoreManager.getInstance().setPrivateCloud(inServerIp, inServerPort);
	}

	/**
	 * <p>保留接口，当前始终返回false</p>
	 * @param context 应用上下文
	 * @param path 配置文件路径
	 * @return 始终为false
	 */
	public static boolean initServer(Context context, String path){
		// Both arguments are ignored and nothing is loaded, so a false result says nothing about
		// the given path.
		return false;
	}

    /**
     * <p>设置Java层日志级别</p>
     * @param mode 日志等级
     */
    public static void setJLog(int mode) {
        // Goes straight to JLogController rather than through ECCoreManager, unlike setCLog. The
        // Java and C log levels are therefore held in different places.
        JLogController.setLogLevel(mode);
    }
	/**
	 * <p>设置C层日志</p>
	 * @param mode 是否开启
	 * @param level 输出的日志级别
	 */
	public static void setCLog(boolean mode, int level) {
		ECCoreManager.getInstance().setCLog(mode, level);
	}
	/***
	 * <p>保留接口，当前始终返回false</p>
	 * @param context 应用上下文
	 * @param path 配置文件路径
	 * @return 始终为false
	 */
	public static boolean initServerFromLocal(Context context, String path){
		// As with initServer, the arguments are ignored and the result is always false.
		return false;
	}
	
	/***
	 * <p>重置服务器配置</p>
	 * @param context 应用上下文
	 */
	public static void resetServer(Context context){
		// Also bypasses ECCoreManager and acts on ServerSetup directly with the given context.
		ServerSetup.resetServer(context);
	}
	/**
	 * <p>当前平台是否支持音视频功能</p>
	 * @return 是否支持音视频功能
	 */
	public static boolean isSupportMedia(){
		return ECCoreManager.getInstance().isSupportMedia();
	}

	/**
	 * <p>切换服务器环境</p>
	 * @param state
	 */
	public static void switchServerEvn(boolean state){
		ECCoreManager.getInstance().switchServerEvn(state);
	}

	/**
	 * <P>设置是否拉取全部离线消息</P>
	 * <p>@param enabled
	 */
	public static void setReceiveAllOfflineMsgEnabled(boolean enabled) {
		ECCoreManager.getInstance().setReceiveAllOfflineMsgEnabled(enabled);
	}

	/**
	 * <p>设置应用前后台切换状态</p>
	 * <p>@param enabled
	 */
	public static void setAndroidFrontToBack(boolean enabled) {
		ECCoreManager.getInstance().setAndroidFrontToBack(enabled);
	}

	/**
	 * <p>设置终端类型</p>
	 * <p>详见 <code>{@link AndroidDeviceType}</code>说明</p>
	 * @param type 当前设备的设备类型
	 */
	public static void setCurrentDeviceType(AndroidDeviceType type){
		ECCoreManager.getInstance().setCurrentDeviceType(type);
	}

	public static void setCycleKeepAlive(boolean cycle){
		ECCoreManager.getInstance().setCycleKeepAlive(cycle);
	}

	/**
	 * <p>设置音频模式</p>
	 * @param mode
	 */
	public static void setAudioMode(int mode) {
		ECCoreManager.getInstance().setAudioMode(mode);
	}

	/**
	 * <p>获取SDK即时消息管理类</p>
	 * @return  SDK即时消息管理类
	 */
	public static ECChatManager getECChatManager(){
		return ECCoreManager.getInstance().getECChatManager();
	}
	
	/**
	 * <p>获取SDK多方通话管理类</p>
	 * @return SDK多方通话管理类
	 */
	public static ECConferenceManager getECConferenceManager(){
		return ECCoreManager.getInstance().getECConferenceManager();
	}

	/**
	 * <p>获取SDK群组管理类</p>
	 * @return 群组管理类
	 */
	public static ECGroupManager getECGroupManager() {
		return ECCoreManager.getInstance().getECGroupManager();
	}
	/**
	 * <p>获取直播聊天室管理类</p>
	 * @return 直播聊天室管理类
	 */
	public static ECLiveChatRoomManager getECLiveChatRoomManager() {
		return ECCoreManager.getInstance().getECLiveChatRoomManager();
	}
	
	/**
	 * <p>获取SDK讨论组管理类</p>
	 * @return 讨论组管理类
	 */
	public static ECDeskManager getECDeskManager() {
		return ECCoreManager.getInstance().getECDeskManager();
	}

	/**
	 * <p>获取SDK VoIP通话管理类</p>
	 * @return VoIP通话管理类
	 */
	public static ECVoIPCallManager getECVoIPCallManager(){
		return ECCoreManager.getInstance().getECVoIPCallManager();
	}
	
	
	/**
	 * <p>获取VoIP设置管理类</p>
	 * @return VoIP设置管理类
	 */
	public static ECVoIPSetupManager getECVoIPSetupManager(){
		return ECCoreManager.getInstance().getECVoIPSetupManager();
	}	

	/**
	 * <p>获取SDK会议管理类</p>
	 *
	 * @return 会议管理类
	 */
	public static ECMeetingManager getECMeetingManager() {
		return ECCoreManager.getInstance().getECMeetingManager();
	}

	/**
	 * <p>获取SDK协同管理类</p>
	 *
	 * @return 协同管理类
	 */
	public static ECCooperateManager getCooperateManager() {
		return ECCoreManager.getInstance().getCooperateManager();
	}

    /**
	 * <p>获取直播流管理类</p>
	 * @return 直播流管理类
	 */
	public static ECLiveStreamManager getLiveStreamManager() {
		return ECCoreManager.getInstance().getLiveStreamManager();
	}

	/**
	 * <P>获取SDK当前登录用户的在线状态</P>
	 * @return 在线状态
	 */
	public static ECDeviceState getECDeviceOnlineState() {
		return ECCoreManager.getInstance().getECDeviceOnlineState();
	}

	/**
	 * 获取单个用户状态
	 * @param userId 终端帐号
	 * @param listener 回调参数
	 */
	public static void getUserState(String userId, final OnGetUserStateListener listener) {
		//请求获取用户状态
		getUsersState(new String[]{userId}, new OnGetUsersStateListener() {
			// Adapts the batch query to one user. The id is wrapped in a one-element array, the
			// error is passed through as is, and only the first returned state is kept. A null or
			// empty result becomes a null userState. The listener is not checked here; it is first
			// used when the result arrives.
			@Override
			public final void onGetUsersState(ECError error, ECUserState... ecUserState) {
				//回调第一个状态，没有时回调null
				listener.onGetUserState(error,
						(null != ecUserState && ecUserState.length > 0) ? ecUserState[0] : null);
			}
		});
	}
	
	/**
	 * 获取用户状态信息
	 * @param userIds 终端帐号
	 * @param listener 回调
	 */
	public static void getUsersState(String[] userIds,
			OnGetUsersStateListener listener) {
		ECCoreManager.getInstance().getUsersState(userIds, listener);
	}

	/**
	 * 设置个人信息
	 * @param inPersonInfo 个人信息
	 * @param inOnSetPersonInfoListener 回调
	 */
	public static void setPersonInfo(final PersonInfo inPersonInfo,
			final OnSetPersonInfoListener inOnSetPersonInfoListener) {
		ECCoreManager.getInstance().setPersonInfo(inPersonInfo, inOnSetPersonInfoListener);
	}

	/**
	 * <p>设置HTTPS访问使用的端口信息</p>
	 * @param inPort 端口信息
	 * @param succCod  返回的成功码
	 * @param failCode 返回的失败码
	 */
	public static int setHttpsPort(final int inPort, int succCod, int failCode) {
		return ECCoreManager.getInstance().setHttpsPort(inPort, succCod, failCode);
	}
	/**
	 * <p>设置SDK访问服务器使用的代理</p>
	 * @param inHost 代理地址
	 * @param inPort 代理端口
	 * @param inProxyType 代理类型
	 * @param inUserName 代理用户名
	 * @param inPassword 代理密码
	 * @param inAuthType 代理认证方式
	 * @return 设置结果
	 */
	public static int setNetworkProxy(final String inHost, final int inPort, final int inProxyType,
			String inUserName, String inPassword, int inAuthType) {
		return ECCoreManager.getInstance().setNetworkProxy(inHost, inPort, inProxyType, inUserName, inPassword, inAuthType);
	}

	/**
	 * <p>选择验证HTTPS的方式</p>
	 * @param isSelectVerifyPeer 是否验证对端证书
	 * @param isDenyInvalidCert  是否拒绝非受信证书
	 * @param isAllowSelfCert  	 是否允许自签证书
	 * @return 设置结果
	 */
	public static int enableSecureTansport(boolean isSelectVerifyPeer, boolean isDenyInvalidCert, boolean isAllowSelfCert){
		return ECCoreManager.getInstance().enableSecureTansport(isSelectVerifyPeer, isDenyInvalidCert, isAllowSelfCert);
	}
	
	/**
	 * 获取个人信息
	 * <p>
	 * @param targetUserId 终端帐号
	 * @param listener     回调
	 */
	public static void getPersonInfo(String targetUserId,
			OnGetPersonInfoListener listener) {
		 ECCoreManager.getInstance().getPersonInfo(targetUserId, listener);
	}

	/**
	 * 设置推送消息提醒
	 * @param inOptions 包含设置推送提醒的对象
	 */
	public static void setNotifyOptions(ECNotifyOptions inOptions) {
		ECCoreManager.getInstance().setNotifyOptions(inOptions);
	}
	

	/**
	 * <p>发布用户在线状态</p>
	 * @param mode 用户状态
	 */
	public static void publishPresence(
			ECPresenceType mode,
			OnSetPresenceListener inOnSetPresenceListener) {
		ECCoreManager.getInstance().publishPresence(mode, inOnSetPresenceListener);
	}
	/**
	 * 设置在线子状态
	 * @param presenceMode	状态 {@link ECPresenceMode}
	 * @param listener
	 */
	public static void setOnlineSubState(
			ECPresenceMode presenceMode,
			OnSetPresenceListener listener) {
		ECCoreManager.getInstance().setOnlineSubState(presenceMode, listener);
	}

	/**
	 * 隐私推送开关
	 * @param enabled true 开启隐私模式
	 * false 关闭隐私模式
	 * @param inOnSetPushDisplayCompleteListener
	 */
	public static void setPushDisplayDetail(boolean enabled, final OnSetPushDisplayCompleteListener inOnSetPushDisplayCompleteListener) {
		// The core call takes an int flag: true maps to 1 and false maps to 0.
		int type = enabled ? 1 : 0;
		ECCoreManager.getInstance().setPushDisplayDetail(type, inOnSetPushDisplayCompleteListener);
	}

	/**
	 * <p>获取登录用户设备信息</p>
	 * @return 设备信息
	 */
	protected String getDataMap() {
		return ECCoreManager.getInstance().getDataMap();
	}

	/**
	 * 获取该帐号当前在线设备的信息
	 * @param inOnGetOnlineMultiDeviceListener 回调监听
	 */
	public static void getOnlineMultiDevice(OnGetOnlineMultiDeviceListener inOnGetOnlineMultiDeviceListener) {
		ECCoreManager.getInstance().getOnlineMultiDevice(inOnGetOnlineMultiDeviceListener);
	}
	/**
	 * <p>设置SDK与服务器连接状态监听</p>
	 * @param inOnDeviceConnectListener 连接状态回调通知
	 */
	public static void setOnDeviceConnectListener(OnECDeviceConnectListener inOnDeviceConnectListener){
		ECCoreManager.getInstance().setOnDeviceConnectListener(inOnDeviceConnectListener);
	}
	/**
	 * <p>设置SDK日志输出监听</p>
	 * @param inOnLogListener 日志输出监听
	 */
	public static void setLogListener(OnLogInfoListener inOnLogListener) {
		ECCoreManager.getInstance().setLogListener(inOnLogListener);
	}
	
	/**
	 * <p>设置消息接收监听</p>
	 * @param inECVoIPCallBack 消息接收监听
	 */
	public static void setOnChatReceiveListener(OnChatReceiveListener inECVoIPCallBack){
		ECCoreManager.getInstance().setOnChatReceiveListener(inECVoIPCallBack);
	}
	
	/**
	 * <p>设置PendingIntent对象</p>
	 * @param inPendingIntent 通知Intent
	 */
	public static void setPendingIntent(PendingIntent inPendingIntent){
		ECCoreManager.getInstance().setPendingIntent(inPendingIntent);
	}
	/**
	 * 是否开启离线消息开关
	 */
	public static boolean isOpenOfflineSwitch = false;
	
	/**
	 * Reads the public field, which callers may also write directly. Both paths share one static
	 * value that starts as false.
	 */
	public static boolean isOpenOfflineSwitch(){
		return isOpenOfflineSwitch;
	}
	
	public static void setIsOpenOfflineSwitch( boolean b){
		isOpenOfflineSwitch = b;
	}

	public static void setInitBqmm(boolean isInitBqmmSdk){
	    return;
    }

    public static void setInitRedPacket(boolean isInitRedPacket){
        return;
    }
	/**
	 * <p>与SDK服务器的连接状态</p>
	 */
	public enum ECConnectState {
		/**
		 * <p>连接成功</p>
		 */
		CONNECT_SUCCESS,
		
		/**
		 * <p>连接中</p>
		 */
		CONNECTING,
		
		/**
		 * <p>连接失败</p>
		 */
		CONNECT_FAILED,
	
	}
	
	/**
	 * 登出通知模式
	 */
	public enum NotifyMode {
		/**
		 * <p>不通知</p>
		 */
		NOT_NOTIFY,
		
		/**
		 * <p>通知</p>
		 */
		IN_NOTIFY,	
	}
	
	/**
	 * <p>设备当前在线状态</p>
	 */
	public enum ECDeviceState {
		/**
		 * 在线
		 */
		ONLINE,
		/**
		 * 离线
		 */
		OFFLINE,
	}

	/**
	 * 用户在线子状态
	 */
	public enum ECPresenceMode {
		/**
		 * 未设置
		 */
		NO_SET, 
		/**
		 * 勿扰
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
		/***
		 * 隐身
		 */
		HIDDEN
	}
	/**
	 * <h3>Android设备类型</h3>
	 */
	public enum AndroidDeviceType {
		/**
		 * Android手机终端
		 */
		ANDROID_PHONE,
		/**
		 * Android平板终端
		 */
		ANDROID_PAD,
		/**
		 * 固话机
		 */
		ANDROID_LINE
	}

	/**
	 * <p>设备初始化监听</p>
	 */
	public interface InitListener {

		/**
		 * <p><b>SDK初始化完成回调</b></p>
		 */
		public void onInitialized();

		/**
		 * <p><b>SDK初始化出错回调</b></p>
		 * <p><b>参数：</b>errorException SDK初始化出错时的错误信息</p>
		 */
		public void onError(Exception errorException);
	}

	/**
	 * <p><b>设备登出监听</b></p>
	 */
	public interface OnLogoutListener {
		
		/**
		 * <p><b>SDK登出回调</b></p>
		 */
		public void onLogout();
	}


	/**
	 * 带结果的SDK登出回调接口
	 */
	public interface OnLogoutResultListener {

		/**
		 * 设备登出结果通知
		 * @param ecError 结果码
		 * @param outMsg 描述信息
		 */
		public void onLogout(int ecError, String outMsg);
	}
	
	
	/**
	 * <p><b>获取单个用户状态回调</b></p>
	 */
	public interface OnGetUserStateListener extends ECListener {
		/**
		 * <p>获取单个用户状态结果</p>
		 * @param ecError  错误对象
		 * @param userState 用户状态（{@link com.yuntongxun.ecsdk.ECUserState}）
		 */
		void onGetUserState(ECError ecError, ECUserState userState);

    }	
	
	/**
	 * <p><b>获取用户状态回调</b></p>
	 */
	public interface OnGetUsersStateListener extends ECListener {
		/**
		 * <p>获取用户状态结果</p>
		 * @param ecError  错误对象
		 * @param userStates 用户状态（{@link com.yuntongxun.ecsdk.ECUserState}）
		 */
		void onGetUsersState(ECError ecError, ECUserState... userStates);
	}

	/**
	 * <p><b>设置在线状态回调</b></p>
	 */
	public interface OnSetPresenceListener extends ECListener {
		/**
		 * <p>设置在线状态结果</p>
		 * @param ecError  错误对象
		 */
		void onSetPresence(ECError ecError);
	}
	/**
	 * <p><b>设置隐私推送回调</b></p>
	 */
	public interface OnSetPushDisplayCompleteListener extends ECListener {
		/**
		 * <p>设置隐私推送结果</p>
		 * @param ecError  错误对象
		 */
		void onComplete(ECError ecError);
		
	}

	/**
	 * <p><b>设置免打扰回调</b></p>
	 */
	public interface OnSetDisturbListener extends ISubListener {
	}

	/**
	 * <p><b>获取个人信息回调</b></p>
	 */
    public interface OnGetPersonInfoListener extends ECListener {
		/**
		 * <p>获取个人信息结果</p>
		 * @param ecError  错误对象
		 * @param personInfo   个人信息
		 */
		public void onGetPersonInfoComplete(ECError ecError,
											PersonInfo personInfo);
	}

	/**
	 * <p><b>设置个人信息回调</b></p>
	 */
	public interface OnSetPersonInfoListener extends ECListener {
		/**
		 * 设置个人信息结果
		 * @param ecError    错误对象
		 * @param statusCode    	状态码
		 */
		public void onSetPersonInfoComplete(ECError ecError, int statusCode);
	}

	/**
	 * <p>获取当前账号在线设备的回调</p>
	 */
	public interface OnGetOnlineMultiDeviceListener extends ECListener {
		/**
		 * May be called with a zero-length array. getUserState guards this same varargs pattern
		 * against both null and empty before reading element 0.
		 */
		void onGetOnlineMultiDevice(ECError ecError, ECMultiDeviceState... ecMultiDeviceStates);
	}
	
	/**
	 * <p><b>SDK连接状态回调</b></p>
	 */
	public interface OnECDeviceConnectListener {
		
		/**
		 * <p>连接状态变化通知</p>
		 * @param connectType  连接状态
		 * @param reason   错误信息
		 */
		public void onConnectState(ECConnectState connectType, ECError reason);
		
		/**
		 * <p>连接断开通知</p>
		 */
		public void onDisconnect(ECError ecError);
		
		/**
		 * <p>连接已建立</p>
		 */
		public void onConnect();
		
	}

	/**
	 * <p><b>SDK日志通知回调</b></p>
	 *
	 */
	public interface OnLogInfoListener {
		
		/**
		 * <p>C层日志输出通知</p>
		 * @param inLog  日志信息
		 */
		public void onLogInfo(String inLog);
		
		/**
		 * <p>Java层日志输出通知</p>
		 * @param inLog  日志信息
		 */
		public void onJAVALogInfo(String inLog);
	}

	/**
	 * 免打扰类型
	 */
	public enum DisturbType{

		/**
		 * 免打扰
		 */
		Disturb,
		/**
		 * 开启通知
		 */
		NO_Disturb
	}

    /**
     * These are compile-time constants, so their values are copied into every class that uses
     * them. Changing a value requires those classes to be rebuilt before they see it.
     */
    public static final String MEETING_NO = "com.ccp.phone.meeting_no";
    public static final String CALLER = "com.ccp.phone.caller";
    public static final String CALLID = "com.ccp.phone.callId";
    public static final String CALLTYPE = "com.ccp.phone.call_type";
    public static final String REMOTE = "com.ccp.phone.remote";
	/**
	 * 同步全部离线消息
	 */
	public static final int SYNC_OFFLINE_MSG_ALL = -1;
}
