/*
 * Static helpers that turn raw call data from the VoIP layer into SDK objects. Each of the three
 * parsers reads a JSON string key by key and skips absent keys. Each returns null on empty input,
 * or logs a JSONException and returns null. Caller numbers are normalized by filterMobileNumber,
 * which dealVideoRatio applies to sipId.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * VoIP相关的一些工具类
 *
 */
public class CallHelper {
	
	private final static String TAG = ECLogger.getLogger(CallHelper.class);
	
	/**
	 * Result of normalizing a number: isMobile false marks a VoIP account, and number holds the
	 * usable text. The constructor argument replaces the initializer value of isMobile.
	 */
	public static class MobileFilter {
		// 号码是否为手机号码
		public boolean isMobile = true;
		// 如果当前是VoIP号，返回原始VoIP号
		public String number;
		public MobileFilter(String number ,boolean isMobile){
			this.number = number;
			this.isMobile = isMobile;
		}
	}

	/**
	 * 处理呼入号码，使用时将此对象的number取出来即可，无异常不需要判断isMobile
	 * @param rawNumber 传入的号码
	 */
	public static MobileFilter filterMobileNumber(String rawNumber) {
		MobileFilter filter = new MobileFilter(rawNumber ,true);
		// A "$" marks a prefixed VoIP number, and only the text after the first "$" is kept. For
		// example, "ab$1001" becomes "1001" with isMobile false. This check runs before
		// isVoIPAccount.
		if (!ECSDKUtils.isNullOrNil(rawNumber) && (rawNumber.contains("$"))) {
			filter.isMobile = false;
			filter.number = rawNumber.substring(rawNumber.indexOf("$")+1);
		}else if (ECSDKUtils.isVoIPAccount(rawNumber)) {
			filter.isMobile = false;
			filter.number =  rawNumber;
		}
		return filter;
	}
	
	/**
	 * 视频分辨率推送
	 * {"sipId":"","width":320,"height":240,"ip":"127.0.0.1","port":8080}
	 */
	public static VideoRatio dealVideoRatio(String message){
		if(ECSDKUtils.isNullOrNil(message)){
			return null;
		}
		
		try {
			VideoRatio dealVideoRatio = new VideoRatio();
			JSONObject jsonObject = new JSONObject(message);
			// Both keys set type, and isVideoMeetingType is read second, so it wins.
			// {"isVideoConference":true,"isVideoMeetingType":2} gives type 2, while
			// isVideoConference alone gives 1 or 0.
			if (jsonObject.has("isVideoConference")) {
				dealVideoRatio.setType(jsonObject.getBoolean("isVideoConference") ? 1 : 0);
			}
			if (jsonObject.has("isVideoMeetingType")) {
				dealVideoRatio.setType(jsonObject.getInt("isVideoMeetingType"));
			}
			// The key here is lowercase "callid", unlike "callId" in dealIncomingCall.
			if (jsonObject.has("callid")) {
				dealVideoRatio.setCallId(jsonObject.getString("callid"));
			}
			if (jsonObject.has("sipId")) {
				// sipId is passed through filterMobileNumber, so "x$1001" is stored as account
				// "1001".
				dealVideoRatio.setAccount(filterMobileNumber(jsonObject.getString("sipId")).number);
			}
			if (jsonObject.has("width")) {
				dealVideoRatio.setWidth(jsonObject.getInt("width"));
			}
			if (jsonObject.has("height")) {
				dealVideoRatio.setHeight(jsonObject.getInt("height"));
			}
			if (jsonObject.has("ip")) {
				dealVideoRatio.setIp(jsonObject.getString("ip"));
			}
			if (jsonObject.has("port")) {
				dealVideoRatio.setPort(jsonObject.getInt("port"));
			}
			return dealVideoRatio;
		} catch (JSONException e) {
			// Malformed JSON, or a value of the wrong type for getInt or getBoolean, ends here.
			// The caller then gets null, not a partly filled object.
			ECLogger.printErrStackTrace(TAG, e, "get JSONException");
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 解析呼叫媒体改变
	 * {"ip":"127.0.0.1","port":8080,"type":0,"mediaType":0}
	 */
	public static VoipMediaChangedInfo parseMediaChange(String message){

		if(ECSDKUtils.isNullOrNil(message)){
			return null;
		}
		
		try {
			VoipMediaChangedInfo info = new VoipMediaChangedInfo();
			JSONObject jsonObject = new JSONObject(message);
			if (jsonObject.has("ip")) {
				info.setIp(jsonObject.getString("ip"));
			}
			if (jsonObject.has("port")) {
				info.setPort( jsonObject.getInt("port"));
			}
			if (jsonObject.has("type")) {
				// 0 means media passes through the server; any other integer, such as 1 or 7, maps
				// to P2P.
				info.setMediaChangeType(jsonObject.getInt("type") == 0 ? ECVoIPCallManager.MediaChangeType.PASSBYSERVER : ECVoIPCallManager.MediaChangeType.P2P);
			}
			if (jsonObject.has("mediaType")) {
				// Only 0 means voice; every other mediaType maps to video.
				info.setCallType(jsonObject.getInt("mediaType") == 0 ? ECVoIPCallManager.CallType.VOICE : ECVoIPCallManager.CallType.VIDEO);
			}
			return info;
		} catch (JSONException e) {
			ECLogger.printErrStackTrace(TAG, e, "get JSONException");
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析呼入消息
	 * {"callId":"","caller":"","confType":500,"callType":0}
	 */
	public static IncomingCall dealIncomingCall(String mesage) {
		// The raw message is logged at error level before the empty check, so empty messages are
		// logged too.
		ECLogger.e(TAG, "dealIncomingCall message is "+mesage);
		if(ECSDKUtils.isNullOrNil(mesage)){
			return null;
		}
		try {
			IncomingCall icall = new IncomingCall();
			JSONObject jsonObject = new JSONObject(mesage);
			if (jsonObject.has("callId")) {
				icall.callId = jsonObject.getString("callId");;
			}
			if (jsonObject.has("caller")) {
				icall.caller = jsonObject.getString("caller");
			}
			if (jsonObject.has("confType")) {
				icall.confType = jsonObject.getInt("confType");
			}
			if (jsonObject.has("callType")) {
				icall.mCallType = jsonObject.getInt("callType") == 0 ? ECVoIPCallManager.CallType.VOICE : ECVoIPCallManager.CallType.VIDEO;
			}
			return icall;
		} catch (JSONException e) {
			ECLogger.printErrStackTrace(TAG, e, "get JSONException");
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Filled by dealIncomingCall. Fields whose key is absent keep Java defaults: null strings,
	 * confType 0 and a null mCallType.
	 */
	public static class IncomingCall {
		public String caller;
		public String callId;
		public int confType;
		public ECVoIPCallManager.CallType mCallType;

	}
	
}
