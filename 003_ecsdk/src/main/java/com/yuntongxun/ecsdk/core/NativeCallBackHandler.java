/*
 * Receives events raised by the native layer through eventCallBack, which init registers, and
 * routes each by its event code. Results go to the auth listener, to the remote IServiceCallback
 * held by YuntxPushCore, or out as an app broadcast. A login result passes through
 * onConnectCallback to the auth listener; the Connector it returns may flag a pending push-token
 * report and start a single device-info report. Native keep-alive requests arm a timer whose
 * callback re-arms it and refreshes an expired red-packet token. The class also wraps several
 * native setters, such as person info, app info and transport options.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.booter.Alarm;
import com.yuntongxun.ecsdk.core.debug.DebuggerTrace;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.Connector;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.jni.PlatformComm;
import com.yuntongxun.ecsdk.core.model.CallBackMgr;
import com.yuntongxun.ecsdk.core.model.ServerTraceInner;
import com.yuntongxun.ecsdk.core.network.IServiceCallback;
import com.yuntongxun.ecsdk.core.network.YuntxAutoAuth;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.CommLogicUtils;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.DeviceAgentReport;
import com.yuntongxun.ecsdk.core.setup.UserAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Native 回调处理
 */
public class NativeCallBackHandler extends IService { 

	/**
	 * Upper bound on the signature length that setPersonInfo accepts; a 129-character sign is
	 * rejected with error 170012 before any native call.
	 */
	private static final int PERSON_INFO_LIMIT_SIGN = 128;
	
	private static final String TAG = ECLogger.getLogger(NativeCallBackHandler.class);
	
	/** 登陆结果回调事件 **/
	public static final int EVENT_CONNECT = 1;
	/**
	 * Logout result, routed to handleLogout with the message, state and serial number.
	 */
	private static final int EVENT_LOGOUT = 19;
	/** 设置用户信息 **/
	private static final int EVENT_SET_PERSON_INFO = 22;
	/** 获取用户信息**/
	private static final int EVENT_GET_PERSON_INFO = 23;
	
	/**
	 * Handled in onGeneralCallBackInner, not in eventCallBack's own switch.
	 */
	private static final int EVENT_RECEIVE_SERVER_ENABLE_TRACE = 26;
	
	/**
	 * Result of an LVS download, reached through onGeneralCallBackInner and passed on to the auth
	 * listener.
	 */
	private static final int EVENT_LVS_DOWNLOAD = 27;
	
	/** 获取用户状态回调事件 **/
	public static final int EVENT_USER_STATE = 30;
	/** 上报设备信息 **/
	public static final int EVENT_REPORT_DEVICE = 32;
	/** 同步客户端顶端状态 **/
	public static final int EVENT_PUBLISH_PRESENCE = 34;
	
	/**
	 * Native request to start or stop the keep-alive timer; state carries the request code and
	 * serialNumber the interval in milliseconds.
	 */
	public static final int EVENT_ALARM_NOTIFY = 35;
	
	public static final int EVENT_MULTI_DEVICE = 36;
	
	/**
	 * Key under which the keep-alive alarm is started and stopped, and the trigger key
	 * OnAlarmTrigger checks before re-arming.
	 */
	public static final int KEEP_ALIVE = 1304;
	
	/**
	 * Its message is stored as-is in ThirdPluginDataCache.
	 */
	public static final int EVENT_RED_PACKET = 544;
	
	/**
	 * Same value as the literal case 98002 in eventCallBack.
	 */
	public static final int EVENT_MUTE = 98002;
	
	/** 设备信息上报，需要调用时初始化**/
	protected DeviceAgentReport mDeviceReport;

	/** 保活定时器回调 **/
	private OnAlarmTrigger mKeepAliveCallback;

	/**
	 * Instances come only from init, which also registers them with native code.
	 */
	private NativeCallBackHandler(Context context) {
		super(context);
	}
	/**
	 * While true, eventCallBack ignores EVENT_ALARM_NOTIFY, so native code cannot start or stop
	 * the keep-alive timer through this handler; destroy resets it to false.
	 */
	public static boolean isEnable = false ;
	
	public static NativeCallBackHandler init(final Context context) {
		final NativeCallBackHandler h = new NativeCallBackHandler(context);
		// Hands this instance to native code with the method name and its JNI descriptor (int,
		// String, int, int returning Object); renaming eventCallBack or changing its parameters
		// breaks the lookup.
		NativeInterface.setCallBackParams(h, "eventCallBack", "(ILjava/lang/String;II)Ljava/lang/Object;");
		return h;
	}
	
	/**
	 * Receiver of login, logout, LVS and log callbacks; while it is null those events are dropped.
	 */
	private OnAuthListener mAuthListener;
	public void setOnAuthListener(OnAuthListener listener) {
		mAuthListener = listener;
	}
	
	/**
	 * JNI事件回调
	 * @param event
	 * @param message
	 * @param state
	 * @param serialNumber
	 * @return
	 */
	public Object eventCallBack(int event, String message , int state , int serialNumber) {
		// Only the null-safe copy goes to the log, the 9999 case and the default path; the other
		// cases still get the raw message, which may be null.
		String msg = ECSDKUtils.nullAsNil(message);
		ECLogger.d(TAG, "[eventCallBack]  event: " + event
				+ ", id: " + "" + ", message: " + msg + ", state: " + state + " ,serialNumber: " + serialNumber);
		switch (event) {
		/* 注册回调 (notifyConnect) **/
		case EVENT_CONNECT:
			// The state value is passed in the first parameter, so onConnectCallback sees the
			// login result code there.
			onConnectCallback(state, message);
			break;
		
		case EVENT_SET_PERSON_INFO:
		case EVENT_GET_PERSON_INFO:
			// Both codes share one handler, and the boolean picks the path: 23 parses a profile,
			// while 22 treats the message as a version number.
			onSyncPersonInfo(serialNumber, state, message, event == EVENT_GET_PERSON_INFO);
			break;
		/** 注销回调 **/
		case EVENT_LOGOUT:
			handleLogout(message, state, serialNumber);
			break;
		
		case EVENT_USER_STATE:
			onUserStateCallback(message, state, serialNumber);
			break;
		case EVENT_REPORT_DEVICE:
			// The reporter exists only after a successful login has called reportDeviceInfo;
			// results that arrive before that are dropped.
			if(mDeviceReport != null) {
				mDeviceReport.onReportDevice(state);
			}
			break;
		case EVENT_PUBLISH_PRESENCE:
			// state is passed as the presence type and serialNumber as the request id.
			onSyncPresenceType(state, serialNumber);
			break;
		case EVENT_ALARM_NOTIFY:
			if(!isEnable) {
				onAlarmRequest(state, serialNumber);
			}
			
			break;
		// Native log line, forwarded to the auth listener with the null-safe message.
		case 9999:
			if(mAuthListener != null) {
				mAuthListener.onLogInfo(msg);
			}
			break;
			
		case EVENT_MULTI_DEVICE:
			onSyncMultiDeviceState(serialNumber , state , message);
			break;
			
		case EVENT_RED_PACKET:
			
			ThirdPluginDataCache.setResult(message);
			break;
			
		case 98002:  //免打扰
		   // Forwarded only when the remote service callback is available; a RemoteException is
		   // logged and otherwise ignored.
		   if(YuntxPushCore.isServiceCallbackAvailable()) {
				try {
					YuntxPushCore.getServiceCallback().onSetDis(serialNumber,state);
				} catch (RemoteException e) {
					ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setMute");
				}
			}
			break;
			
		case 97003:  //在线状态变化
			// state is the new type and serialNumber the request id.
			onSyncOnlineState(state, serialNumber);
			break;
			
		default:
			// Every other code, including the trace and LVS events, goes to onGeneralCallBackInner
			// with the null-safe message.
			onGeneralCallBackInner(event , msg , serialNumber , state);
			break;
		}
		// The return value is null for every event.
		return null;
	}


	private void handlerRedPacketToken() {
		
		long currentTime = System.currentTimeMillis();
		//判断是否有效
		boolean expire = ThirdPluginDataCache.isExpire(currentTime);
		if(expire) {
			ECLogger.d(TAG, "redpacket time is expire ,then get it");
			//请求
			NativeInterface.getRedpacketToken();
		}
	}
	
	

	/**
	 * Parses the message into device states. A serial number of 0 with state 200 is broadcast; any
	 * other pair answers a request and goes to the remote callback with that serial number.
	 */
	private void onSyncMultiDeviceState(int serialNumber, int state , String message) {
		
		List<ECMultiDeviceState> mDevice = CommLogicUtils.
				getMultiDeviceArray(message);

		if(serialNumber == 0 && state == 200) {
			sendMultiDeviceByBroadcast(mDevice);
			ECLogger.d(TAG, "notify MultiDeviceByBroadcast ok");
			return;
		}
		
		IServiceCallback callback = YuntxPushCore.getServiceCallback();
		if(callback == null) {
			ECLogger.e(TAG, "notify ui error");
			return;
		}
		try {
			callback.onSyncMultiDeviceState(serialNumber, state,mDevice);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Sent under the SDK message action with type 21; only receivers holding the receive-message
	 * permission get it.
	 */
	private void sendMultiDeviceByBroadcast(List<ECMultiDeviceState> device) {
		Intent it = new Intent(ECPacketDefineAction.ACTION_MESSAGE);
		it.putExtra("sdk_notify_option_type", 2);
		it.putExtra("sdk_notify_message_type" , 21);
		it.putParcelableArrayListExtra("sdk_im_message", (ArrayList<ECMultiDeviceState>) device);
		mContext.sendBroadcast(it , ECPacketDefineAction.PERMISSION_RECEIVE_MSG);
	}


	/**
	 * 处理服务器返回内容
	 * @param event
	 * @param message
	 * @param serialNumber
	 * @param state
	 */
	public void onGeneralCallBackInner(int event, String message , int serialNumber , int state) {
		// Any exception from these handlers is caught and logged here, so it does not propagate
		// back through eventCallBack to its native caller.
		try {
			switch (event) {
			case EVENT_RECEIVE_SERVER_ENABLE_TRACE: // 服务器回调
				handleServerTraceEvent(message);
				break;
			case EVENT_LVS_DOWNLOAD:
				handleLVSResult(message , serialNumber, state);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception on eventCallBack");
		}
	}
	
	/**
	 * 处理登陆结果返回
	 * @param serialNumber
	 * @param msg
	 */
	private void onConnectCallback(int serialNumber, String msg) {
		//UI回调
		Connector con = null;
		// The listener is asked only when one is set and UserAgent reports ready; otherwise the
		// login result is only logged as an error.
		if (mAuthListener != null && UserAgent.isReady()) {
			con = mAuthListener.onAuthEvent(serialNumber,msg,this);
			
			if(con != null) {
				ECLogger.d(TAG, "isneed = " + con.isNeedReportToken() + "--" + con.appleDeviceToken);
			}
			
			//需要补传token
			if(con != null && con.isNeedReportToken()) {
				//修改字段信息
				ThirdPluginDataCache.putValue("isneedtoken" , "1");
			}
			
			//判断是否下发成功
			if (con != null && !ECSDKUtils.isNullOrNil(con.linkId)) {
				ECLogger.d(TAG, "register success then begin reportdeviceinfo");
				//做初始化操作
				reportDeviceInfo(con);
				
	 			//保存IM消息同步
	 			YuntxPushCore.getChatService().setVersion(con.version , con.historyVer);
			}
		} else {
			ECLogger.e(TAG, "notify ui register result error , callback null");
		}
	}
	
	
	 /**
	  * Sends the token only when an earlier login set the isneedtoken flag to 1; otherwise it only
	  * logs.
	  */
	 public void reportHuaWeiToken(String token) {
		 
		 
		 if("1".equalsIgnoreCase(ThirdPluginDataCache.getValue("isneedtoken"))) {
			 
			 String locale = ECSDKUtils.nullAsNil(Locale.getDefault().toString());
			 String codes = ECSDKUtils.nullAsNil(ECSDKUtils.buildSubDevice());
	 		 //上报
	 		 NativeInterface.reportDeviceToken(token , locale , codes , 
	 				 ECSDKUtils.nullAsNil(UserAgent.checkBeforeuseracc()));
	 		 
	 		 ECLogger.d(TAG , "reportToken finish report deviceToken %s %s" , locale , codes);
		 }else{
			 ECLogger.d(TAG , "unneed report token");
		 }
	 }
	 
	 /**
	  * Same report as reportHuaWeiToken, but without checking the isneedtoken flag.
	  */
	 public void reportDeviceTokenForce(String token) {
		 
		 String locale = ECSDKUtils.nullAsNil(Locale.getDefault().toString());
		 String codes = ECSDKUtils.nullAsNil(ECSDKUtils.buildSubDevice());
		 //上报
		 NativeInterface.reportDeviceToken(token , locale , codes , 
				 ECSDKUtils.nullAsNil(UserAgent.checkBeforeuseracc()));
		 
		 ECLogger.d(TAG , "reportTokenForce finish report deviceToken %s %s" , locale , codes);
	 }


	/**
	 * 处理服务器(后台)日志传输回调
	 * @param message
	 */
	private void handleServerTraceEvent(String message) {
		// If the message does not parse, nothing is stored, but the trace flag is still reloaded
		// below.
		ServerTraceInner traceInner = ServerTraceInner.setContent(message);
		if(traceInner != null) {
			// 存储
			traceInner.save();
		}
		//通知Debuger Trace日志开关
		DebuggerTrace.initTraceFlag();
	}
	
	private void handleLVSResult(String message ,int serverNumber, int reason) {
		if(mAuthListener != null) {
			mAuthListener.onLVSResult(message , serverNumber , reason);
		}
	}
	
	private void handleLogout() {
		if (mAuthListener != null) {
			mAuthListener.onLogout(true);
		}
	}

	private void handleLogout(String message, int state, int serialNumber) {
		if (mAuthListener != null) {
			// A null or empty message is passed on as an empty string.
			if (TextUtils.isEmpty(message)) {
				message = "";
			}
			mAuthListener.onLogout(true, message, state , serialNumber);
		}
	}
	

	/**
	 * 上报设备信息
	 */
	protected void reportDeviceInfo(Connector connector) {
		// Created lazily on the first successful login and reused until destroy clears it.
		if(mDeviceReport == null) {
			mDeviceReport = new DeviceAgentReport(mContext);
		}
		
		// Once the report has been made it is skipped, so repeated logins do not report again.
		if(mDeviceReport.isReport()) {
			ECLogger.v(TAG, "device info isReport");
			return;
		}
		
		mDeviceReport.startReport();
	}
	
	/**
	 * 释放资源
	 */
	public void destroy() {
		if(mDeviceReport != null) {
			mDeviceReport.destroy();
		}
		// Cleared so that the next login builds a new reporter.
		mDeviceReport = null;
		isEnable = false ;
	}
	
	/** 获取用户状态**/
	private void onUserStateCallback(String message, int state , int url) {
		
		// A zero serial marks a push: its states are parsed with the VoIP flag set and, with state
		// 200, broadcast instead of sent to the remote callback.
		boolean isGetVoip = url == 0 ? true : false;
		ECUserState[] listStates = CommLogicUtils.getUserStates(message, isGetVoip);
		
		if(url == 0 && state == 200) {
			sendUserStateByBroadcast(listStates);
			ECLogger.d(TAG, "notify UserStateByBroadcast ok");
			return;
		}

	
		IServiceCallback callback = YuntxPushCore.getServiceCallback();
		if(callback == null) {
			ECLogger.e(TAG, "notify ui error");
			return;
		}
		try {
			callback.onGetUserState(url, state, listStates);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送用户状态变更通知
	 * @param listStates
	 */
	private void sendUserStateByBroadcast(ECUserState[] listStates) {
		Intent it = new Intent(ECPacketDefineAction.ACTION_MESSAGE);
		it.putExtra("sdk_notify_option_type", 2);
		it.putExtra("sdk_notify_message_type" , 22);
		// A null array becomes a null extra rather than an empty list.
		it.putParcelableArrayListExtra("sdk_im_message", listStates != null ? new ArrayList<>(
				Arrays.asList(listStates)) : null);
		
		mContext.sendBroadcast(it , ECPacketDefineAction.PERMISSION_RECEIVE_MSG);
	}
	
	private void onSyncPresenceType(int type , int requestId) {
		IServiceCallback callback = YuntxPushCore.getServiceCallback();
		if(callback == null) {
			ECLogger.e(TAG, "notify ui error");
			return;
		}
		try {
			callback.onSyncPresenceType(requestId ,type);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void onSyncOnlineState(int type , int requestId) {
		IServiceCallback callback = YuntxPushCore.getServiceCallback();
		if(callback == null) {
			ECLogger.e(TAG, "notify ui error");
			return;
		}
		try {
			callback.onSyncSetOnlineStateType(requestId ,type);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置用户信息
	 * @param cmd
	 * @param arg
	 * @param rvg
	 * @param isGet
	 */
	public void onSyncPersonInfo(int cmd , int arg ,String rvg , boolean isGet) {
		if(isGet) {
			handlerGetPersonInfo(cmd , arg , rvg);
		} else {
			// For a set result the message holds only the new version, parsed with 0 as the
			// fallback.
			notifyUserPersonInfo(cmd , arg , ECSDKUtils.getInt(rvg, 0) , null);
		}
	}
	
	/**
	 * 处理获取用户信息
	 * @param cmd
	 * @param arg
	 * @param url
	 */
	public void handlerGetPersonInfo(int cmd , int arg , String url) {
		PersonInfo person = CommLogicUtils.getPerson(url);
		// Stays 0 when the message yields no profile, and the UI is then notified with a null
		// person.
		int version = 0 ;
		if(person != null) {
			version = person.getVersion();
			// When a contact-sync request owns this serial number, the profile is stored and that
			// listener is told instead of the UI.
			if(notifyContactSync(person , cmd , url)) {
				return;
			}
		}
		
		//发送通知
		notifyUserPersonInfo(cmd , arg , version, person);
	}
	
	public void notifyUserPersonInfo(int cmd , int arg, int version , PersonInfo person) {
		//发送通知
		if(YuntxPushCore.isServiceCallbackAvailable()) {
			try {
				YuntxPushCore.getServiceCallback().onSyncPersonInfo(cmd, arg, version , person);
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on call notifyDisConnect");
			}
		}
	}
	
	/**
	 * 通知联系人同步
	 * @param person
	 * @param cmd
	 * @param xmlMsg
	 */
	private boolean notifyContactSync(PersonInfo person , int cmd, String xmlMsg) {
		
		// Looks up the pending entry registered under this serial number.
		CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(cmd, false);
		if(callback != null) {
			// The profile takes the user id saved in the entry and is stored with its raw XML even
			// when the listener is of another type; in that case false is returned so the UI is
			// notified too.
			person.setUserId(callback.arg);
			ECHandlePushMessageLogic.insert(person , xmlMsg);
			if(callback.listener instanceof YuntxAutoAuth.OnSyncContactListener) {
				 ((YuntxAutoAuth.OnSyncContactListener)callback.listener).onSyncContact(person.getUserId());
				 ECLogger.d(TAG, "notify sync contact complete , user %s" , person.getUserId());
				 return true;
			}
		}
		return false;
	}
	
	/**
	 * 设置附加参数
	 * @param info
	 * @return
	 */
	public int setAppInfo(final String info) {
		return NativeInterface.setAppInfo(info);
	}
	
	/**
	 * 设置用户资料
	 * @param info
	 * @return
	 */
	public String setPersonInfo(PersonInfo info ) {
		// A null profile returns error serial 170002 without a native call.
		if(info == null) return RetValueSerialNumber.from(170002);
		String nickname = ECSDKUtils.nullAsNil(info.getNickName());
		String birth = ECSDKUtils.nullAsNil(info.getBirth());
		String sign = ECSDKUtils.nullAsNil(info.getSign());
		if(sign.length() > PERSON_INFO_LIMIT_SIGN) {
			//UI增加判断是否超出
			ECLogger.e(TAG, "person sign length is more than "+ PERSON_INFO_LIMIT_SIGN);
			return RetValueSerialNumber.from(170012);
		}
		
		String province = ECSDKUtils.nullAsNil(info.getRegion());
		String city = ECSDKUtils.nullAsNil(info.getRegion());
		com.yuntongxun.ecsdk.PersonInfo.Sex originSex = info.getSex();
		if(originSex == null) {
			originSex = PersonInfo.Sex.MALE;
		}
		// Sex is sent as its ordinal plus one, so the first constant becomes 1; a missing sex is
		// sent as MALE.
		return NativeInterface.setPersonInfo(nickname, originSex.ordinal() + 1, 
				birth, sign, province, city);
	}
	
    
    public String getPersonInfo(String userAcc) {
    	// A null or empty account returns 170002 without a native call.
    	if(ECSDKUtils.isNullOrNil(userAcc)) {
    		ECLogger.e(TAG, "get person info error username null");
    		return RetValueSerialNumber.from(170002);
    	}
    	return NativeInterface.getPersonInfo(ECSDKUtils.nullAsNil(userAcc));
    }
    
    /**
     * One instance is shared across requests, and keeping intervalMillis between calls lets
     * setTriggerIntervalMillis detect a changed interval.
     */
    private class OnAlarmTrigger implements Alarm.OnAlarmCallback {

    	int intervalMillis = -1;

    	public boolean setTriggerIntervalMillis(int arg) {
    		// A change counts only after an interval has been set once. With 30000 first, a second
    		// 30000 gives false, then 60000 gives true.
    		boolean change = intervalMillis != -1 && intervalMillis != arg ;
    		intervalMillis = arg;
    		return change;
    	}

    	@Override
    	public boolean onAlarm(long triggerKey) {
    		// Every alarm checks the red-packet token, whatever its key; only the keep-alive key
    		// re-arms the timer.
    		onRedPackageRequest();
    		if(triggerKey == KEEP_ALIVE) {
    			if(!onAlarmTrigger(intervalMillis)) {
    				return false;
    			}
    		}
    		return true;
    	}
    }
    
    private void onAlarmRequest(int requestCode ,int intervalMillis ) {
    	
    	// Created on the first alarm request and kept for the later ones.
    	if(mKeepAliveCallback == null) {
    		mKeepAliveCallback = new OnAlarmTrigger();
    	}
    	boolean flag = mKeepAliveCallback.setTriggerIntervalMillis(intervalMillis);
    	ECLogger.d(TAG, "startAlarmMgr mAlarmInit %b , triggerKey %d , mTrigger %b ",YuntxPushCore.mAlarmInit ,requestCode ,flag);
    	// Code 3 is the re-arm from onAlarmTrigger and stops the running alarm only when the
    	// interval changed; any other code stops it whenever alarms are initialised. Example: a
    	// keep-alive fire with an unchanged interval skips the stop and just starts the alarm
    	// again.
    	if(YuntxPushCore.mAlarmInit && (flag || requestCode != 3)) {
    		PlatformComm.stopAlarm(KEEP_ALIVE);
    	}
    	
    	// Code 0 only stops the alarm. Every other code goes on to arm it with intervalMillis as the
    	// interval.
    	if(requestCode == 0) {// onStop
    		return ;
    	}
    	PlatformComm.startAlarm(KEEP_ALIVE , intervalMillis, mKeepAliveCallback);

    }
    
    /**
	 * 保活消息返回
	 */
    boolean onAlarmTrigger(int intervalMillis) {
    	// Re-arms with the same interval under code 3; since this always returns true, onAlarm
    	// always returns true.
    	onAlarmRequest(3, intervalMillis);
		return true;
	}
    
	/**
	 * 设置 https 端口
	 * @param httpporxyport
	 * @param httpsport
	 * @param networkaccount
	 * @return
	 */
	public int setHttpsPort(int httpporxyport, int httpsport, int networkaccount) {
		return NativeInterface.setHttpsPort(httpporxyport, httpsport, networkaccount);
	}

	public int enableSecureTansport(boolean loginportocol, boolean servervalid,
			boolean usessl) {
		return NativeInterface.enableSecureTansport(loginportocol, servervalid, usessl);
	}
	
	/**
	 * 定时器请求红包token
	 */
	private void onRedPackageRequest() {
		
		// Asks native code for a new token only when the cached one has expired at the current
		// time.
		long currentTime = System.currentTimeMillis();
		//判断是否有效
		boolean expire = ThirdPluginDataCache.isExpire(currentTime);
		if(expire) {
			//请求
			String result = NativeInterface.getRedpacketToken();
			ECLogger.d(TAG, " onRedPackageRequest %s" + result);
		}else {
			ECLogger.i(TAG, " red package not Invalid");
		}
	}
	

	/**
	 * Set through setOnAuthListener; each method is called from one of the handlers above.
	 */
	public static interface OnAuthListener {
		
		/**
		 * 登陆认证回调
		 * @param errorCode
		 * @param errorMsg
		 * @param handler
		 * @return
		 */
		public Connector onAuthEvent(int errorCode, String errorMsg, NativeCallBackHandler handler);
		
		/**
		 * 资源释放回调
		 */
		public void onLogout(boolean immediate);
		
		/**
		 * Called by handleLogout with immediate set to true and a message that is never null.
		 */
		public void onLogout(boolean immediate, String message, int state , int serialNumber);
		
		/**
		 * Receives the message, serial number and state of EVENT_LVS_DOWNLOAD.
		 */
		public void onLVSResult(String message , int serverNumber , int reason);
		
		/**
		 * Receives the null-safe text of native event 9999.
		 */
		public void onLogInfo(String message);
		
		public void onJAVALogInfo(String message);
	}

}
