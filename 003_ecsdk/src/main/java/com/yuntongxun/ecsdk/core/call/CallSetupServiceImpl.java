/*
 * Wraps the native VoIP engine's call setup functions in instance methods. Most methods pass their
 * arguments straight to IVoIPNative, log the native return code and hand it back; many first run
 * the call ID through ECSDKUtils.nullAsNil. Enum arguments reach the engine as ordinals or as
 * fixed 0/1 flags, so enum order has to match the engine's numbering. The two statistics getters
 * parse a JSON string from the engine into model objects and copy only the keys that are present.
 * Speaker and ring-tone settings also reach the shared RingPlayer from YuntxPushCore, and
 * audio-mode force setters are registered statically through AudioUtils.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.core.base.sound.RingPlayer;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.voip.AudioManagerForceSetter;
import com.yuntongxun.ecsdk.core.voip.AudioUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CallSetupServiceImpl {

	/**
	 * One log tag built from this class and shared by every log line below.
	 */
	private static final String TAG = ECLogger.getLogger(CallSetupServiceImpl.class);

	/**
	 * 设置是否mute
	 * @param isMute
	 */
	public int setMute(boolean isMute) {
		// The native return code is logged and passed to the caller unchanged, so callers read
		// success or failure from the engine's own codes.
		int ret = IVoIPNative.setMute(isMute);
		ECLogger.d(TAG, "set call mute %B  , ret %d ", isMute, ret);
		return ret;
	}

	/**
	 * 设置扬声器
	 * @param on
	 */
	public int enableLoudSpeaker(boolean on) {
		// The ring player's speaker flag is updated before the native switch so that tones it
		// plays follow the same route. When no ring player exists this step is skipped, but the
		// native speaker switch still runs.
		RingPlayer mRingPlayer = YuntxPushCore.getRingPlayer();
		if(mRingPlayer != null) {
			mRingPlayer.setSpeakerStatus(on) ;
		}
		int ret= IVoIPNative.enableLoudsSpeaker(on);
		ECLogger.d(TAG, "set call speaker on %B  , ret %d ", on, ret);
		return ret;
	}

	/**
	 * 获取扬声器状态
	 */
	public boolean getLoudSpeakerStatus() {
		boolean loudSpeakerStatus = IVoIPNative.getLoudsSpeakerStatus();
		ECLogger.d(TAG, "get call speaker on %B", loudSpeakerStatus);
		return loudSpeakerStatus;
	}

	/**
	 * 获取MUTE状态
	 */
	public boolean getMuteStatus() {
		boolean muteStatus = IVoIPNative.getMuteStatus();
		ECLogger.d(TAG, "get call mute %B", muteStatus);
		return muteStatus;
	}
	
	/**
	 * SRTP设置，未实现，始终返回0
	 */
	public int setSrtpEnabled(boolean isOpen, ECVoIPSetupManager.SrtpMode mode, int send, String KEY) {
		return 0;
	}


	public int sendDTMF(String callId, char dtmf) {
		// nullAsNil keeps a null callId from reaching the native call, and the normalised value is
		// also the one that gets logged.
		callId = ECSDKUtils.nullAsNil(callId);
		int ret =  IVoIPNative.sendDTMF(callId, dtmf);
		ECLogger.d(TAG, "send dtmf callId %s  dtmf %s , ret %d ", callId, dtmf, ret);
		return ret;
	}

	/**
	 * 执行媒体切换请求
	 */
	public void requestSwitchCallMediaType(String callid, ECVoIPCallManager.CallType expectedCallType) {
		// The engine takes a numeric target. VIDEO maps to 1 and every other value, including
		// null, maps to 0: for example, passing VOICE sends 0.
		int dst = expectedCallType == ECVoIPCallManager.CallType.VIDEO ? 0x1 : 0x0;
		int ret = IVoIPNative.requestSwitchCallMediaType(ECSDKUtils.nullAsNil(callid), dst);
		ECLogger.d(TAG, "switch call media type request callid %s callType %s ret %d", callid, expectedCallType, ret);
	}

	/**
	 * 执行媒体切换响应动作
	 * @param callid 需要操作的目标通话
	 * @param action 需要设置的响应动作
	 */
	public void responseSwitchCallMediaType(String callid, ECVoIPCallManager.SwitchMediaTypeAction action) {
		// The action's ordinal is sent as the native code, so reordering SwitchMediaTypeAction
		// changes what the engine receives. A null action throws NullPointerException here, before
		// any native call.
		int ret = IVoIPNative.responseSwitchCallMediaType(ECSDKUtils.nullAsNil(callid), action.ordinal());
		ECLogger.d(TAG, "response switch call media type callid %s action %s ret %d", callid, action, ret);
	}


	

	public void setCallRingToneUri(boolean useDefault, String uri_call, String uri_ring) {
		// Passes useDefault and both URIs unchanged to the shared ring player from YuntxPushCore.
		YuntxPushCore.getRingPlayer().setCallRingToneUri(useDefault, uri_call, uri_ring);
	}

	public void setHangUpRingToneUri(boolean useDefault, String uri_hangup,
			String uri_busy) {
		YuntxPushCore.getRingPlayer().setCallRingToneUri(useDefault, uri_hangup, uri_busy);
	}
	
	
	public int setAudioConfigEnabled(ECVoIPSetupManager.AudioType audioType, boolean enabled, ECVoIPSetupManager.AudioMode audioMode) {
		// The enable flag and mode for each audio type are held by AudioModeSetting; this method
		// and the two getters below only forward to it.
		return AudioModeSetting.setAudioConfigEnable(audioType, enabled, audioMode);
	}
	
	/**
	 * 获取音频配置是否启用
	 * @param audioType
	 */
	public boolean getAudioConfig(ECVoIPSetupManager.AudioType audioType) {
		return AudioModeSetting.getAudioConfig(audioType);
	}
	
	/**
	 * 获取音频配置的启用模式
	 * @param audioType
	 */
	public ECVoIPSetupManager.AudioMode getAudioConfigMode(ECVoIPSetupManager.AudioType audioType) {
		return AudioModeSetting.getAudioConfigMode(audioType);
	}

	/**
	 * 设置音频编码是否启用
	 * @param codec
	 * @param enable
	 */
	public int setCodecEnabled(ECVoIPSetupManager.Codec codec, boolean enable) {
		// A null codec is rejected with -1 before the native call, because codec.ordinal() would
		// otherwise throw.
		if(codec == null) {
			ECLogger.e(TAG, "set codec error Codec null");
			return -1;
		}
		// The codec's ordinal is used as the engine's codec index, so the Codec enum order must
		// stay aligned with the native side.
		int ret = IVoIPNative.setCodecEnabled(codec.ordinal(), enable);
		ECLogger.d(TAG, "set codec %s , enabled %b ret %d", codec, enable, ret);
		return ret;
	}

	/**
	 * 查询音频编码当前处于的状态
	 * @param codec
	 */
	public boolean getCodecEnabled(ECVoIPSetupManager.Codec codec) {
		// A null codec reports false without asking the engine.
		if(codec == null) {
			return false;
		}
		boolean enabled = IVoIPNative.getCodecEnabled(codec.ordinal());
		ECLogger.d(TAG, "is codec support %b", enabled);
		return enabled;
	}

	/**
	 * 可用于获取当前线路质量评估信息
	 * @param callId 需要获取质量的目标通话ID
	 * @return 当前通话的质量评估信息
	 */
	public CallStatisticsInfo getCallStatistics(String callId, boolean enabled) {

		// The engine returns the statistics as a JSON string; enabled is passed through as the
		// second native argument.
		String statisticsJSONStr = IVoIPNative.getCallStatistics(ECSDKUtils.nullAsNil(callId), enabled);
		// A null or empty string skips parsing, falls through to the error log and returns null.
		if(!ECSDKUtils.isNullOrNil(statisticsJSONStr)) {
			try {
				CallStatisticsInfo statistics = new CallStatisticsInfo();
				JSONObject object = new JSONObject(statisticsJSONStr);
				// Each field is copied only when its key exists, so absent keys keep the
				// CallStatisticsInfo default. For example, {"rttMs":40} yields an object with only
				// rttMs set to 40.
				if(object.has("fractionLost")) {
					statistics.setFractionLost(object.getInt("fractionLost"));
				}
				if(object.has("cumulativeLost")) {
					statistics.setCumulativeLost(object.getInt("cumulativeLost"));
				}
				if(object.has("extendedMax")) {
					statistics.setExtendedMax(object.getInt("extendedMax"));
				}
				if(object.has("jitterSamples")) {
					statistics.setJitterSamples(object.getInt("jitterSamples"));
				}
				if(object.has("rttMs")) {
					statistics.setRttMs(object.getInt("rttMs"));
				}
				if(object.has("bytesSent")) {
					statistics.setBytesSent(object.getInt("bytesSent"));
				}
				if(object.has("packetsSent")) {
					statistics.setPacketsSent(object.getInt("packetsSent"));
				}
				if(object.has("bytesReceived")) {
					statistics.setBytesReceived(object.getInt("bytesReceived"));
				}
				if(object.has("packetsReceived")) {
					statistics.setPacketsReceived(object.getInt("packetsReceived"));
				}
				return statistics;
			} catch (JSONException e) {
				ECLogger.printErrStackTrace(TAG, e, "get JSONException");
			}
		}
		ECLogger.e(TAG, "get call statistic error %s ", statisticsJSONStr);
		return null;
	}
	
	/**
	 * 设置视频码率
	 * @param videoBitRate
	 */
	public void setVideoBitRates(int videoBitRate){
		IVoIPNative.setVideoBitRates(videoBitRate);
		ECLogger.d(TAG, "set video bit rates %d" , videoBitRate);
	}
	
	
	/**
	 * 获取网络统计信息
	 * @param callid 通话ID
	 * @return 通过网络发送的音视频数据信息
	 */
	public NetworkStatistic getNetworkStatistic(String callid){
		// Same pattern as getCallStatistics: the native JSON string is parsed, and only the keys
		// that are present are copied.
		String str = IVoIPNative.getNetworkStatistic(ECSDKUtils.nullAsNil(callid));
		if(!ECSDKUtils.isNullOrNil(str)) {
			try {
				NetworkStatistic statistic = new NetworkStatistic();
				JSONObject jsonObject = new JSONObject(str);
				// duration and the mobile and wifi tx/rx byte counts are each read with getInt; a
				// missing key leaves that NetworkStatistic field at its default.
				if(jsonObject.has("duration")) {
					statistic.setDuration(jsonObject.getInt("duration"));
				}
				if(jsonObject.has("mobileTx")) {
					statistic.setMobileTxBytes(jsonObject.getInt("mobileTx"));
				}
				if(jsonObject.has("mobileRx")) {
					statistic.setMobileRxBytes(jsonObject.getInt("mobileRx"));
				}
				if(jsonObject.has("wifiTx")) {
					statistic.setWifiTxBytes(jsonObject.getInt("wifiTx"));
				}
				if(jsonObject.has("wifiRx")) {
					statistic.setWifiRxBytes(jsonObject.getInt("wifiRx"));
				}
				return statistic;
			} catch (JSONException e) {
				// Parsing failures are logged here and the method returns null, the same result as
				// an empty native string.
				ECLogger.printErrStackTrace(TAG, e, "get JSONException");
			}
		}
		ECLogger.e(TAG, "get network statistic error %s ", str);
		return null;
	}

	/**
	 * 开启静音检测
	 * @param enableDtx false 禁用静音检测功能
	 */
	public void setDtxEnabled(boolean enableDtx) {
		// The native result is only logged; the caller gets no status back.
		int ret = IVoIPNative.setDtxEnabled(enableDtx);
		ECLogger.d(TAG, "enable dtx %b , ret %d" ,enableDtx, ret);
	}
	
	public int stopAudioRecord(String callId) {
		// Unlike most methods here, the callId is not normalised, so a null value goes to the
		// native call as is.
		ECLogger.d(TAG, "stopAudioRecord %s", callId);
		int ret = IVoIPNative.stopAudioRecord(callId);
		return ret;
	}
	
	public int getLocalVideoSnapshot(String callId, String path) {
		return IVoIPNative.getLocalVideoSnapshot(callId, path);
	}
	
	public int getRemoteVideoSnapshot(String callId, String path) {
		return IVoIPNative.getRemoteVideoSnapshot(callId, path);
	}
	
	public void setNatTraversal(boolean enable) {
		ECLogger.d(TAG, "setNatTraversal = " + enable);
		IVoIPNative.setNatTraversal(enable);
	}
	
	public void setSrtpEnable(int send, int recv) {
		// send and recv go to the engine as raw ints with no mapping or logging.
		IVoIPNative.setSrtpEnable(send, recv);
	}

	public String inviteJoinThreePartConf(String sessionId,
			String membersArry, String confID) {
		// The native string result is returned unchanged; callers interpret its format.
		return IVoIPNative.inviteJoinThreePartConf(sessionId, membersArry, confID);
	}

	public String sendCmdToRest(int what, String arg1, String arg2) {
		return IVoIPNative.sendCmdToRest(what, arg1, arg2);
	}

	public String getNativeCallId(){
		// Returns whatever call ID the native layer currently reports, without any conversion.
		return IVoIPNative.getCurrentCall();
	}
	
	public void setAudioCodecPacsizeScale(float scale) {
		ECLogger.d(TAG, "setAudioCodecPacsizeScale is =" + scale);
		IVoIPNative.setAudioCodecPacsizeScale(scale);
	}

	public int setMagicSound(String callid, boolean enabled, int type, int level) {
		// The log line labels type as pitch and level as temp; all four arguments are passed
		// through unchanged.
		ECLogger.d(TAG, "setMagicSound callId %s ,pitch %d ,temp %d", callid, type, level);
		return IVoIPNative.setMagicSound(callid, enabled, type, level);
	}

	public String getStatsReports() {
		ECLogger.d(TAG, "getStatsReports");
		return IVoIPNative.getStatsReports();
	}

	public int setPlayoutGain(String callid, float playoutGain) {
		ECLogger.d(TAG, "setPlayoutGain");
		return IVoIPNative.setPlayoutGain(callid, playoutGain);
	}

	public int setAudioMicrophoneGain(String callid, float microphoneGain) {
		ECLogger.d(TAG, "setAudioMicrophoneGain");
		return IVoIPNative.setAudioMicrophoneGain(callid, microphoneGain);
	}
	
	public String queryCall() {
		ECLogger.d(TAG, "queryCall");
		return IVoIPNative.queryCall();
	}

	public int setEasyMagicSound(String callid, boolean enabled, int type) {
		ECLogger.d(TAG, "setEasyMagicSound");
		return IVoIPNative.setEasyMagicSound(callid, enabled, type);
	}

	/**
	 * Static, so it can be used without an instance; it forwards to AudioUtils' static
	 * registration.
	 */
	public static void registAudioModeForceSetter(AudioManagerForceSetter audioModeForceSetter) {
		AudioUtils.registAudioModeForceSetter(audioModeForceSetter);
	}

	public static void unregistAudioModeForceSetter(){
		AudioUtils.unregistAudioModeForceSetter();
	}

	public int setLevelIdc(int width, int height, float frames, int level_idc) {
		// All four video parameters are logged before being passed unchanged to the engine.
		ECLogger.d(TAG, "setLevelIdc width "+width + " height " + height + " fps " + frames + " level "+level_idc);
		return IVoIPNative.setLevelIdc(width, height, frames, level_idc);
	}

	public int setSDPProfile(int profile_idc, int profile_iop) {
		ECLogger.d(TAG, "setSDPProfile profileIndication " + profile_idc + " profileCompatibility " + profile_iop);
		return IVoIPNative.setSDPProfile(profile_idc, profile_iop);
	}

	public int setRtpKeepaliveInterval(int audioSecond, int videoSecond) {
		ECLogger.d(TAG, "setRtpKeepaliveInterval audioInterval " + audioSecond + " videoInterval " + videoSecond);
		// Both intervals go to the engine as given; any range checking happens on the native side,
		// if anywhere.
		return IVoIPNative.setRtpKeepaliveInterval(audioSecond, videoSecond);
	}

	public int setMTU(int mtu) {
		ECLogger.d(TAG, "setMTU " + mtu);
		return IVoIPNative.setMTU(mtu);
	}

	public int setVideoWatermark(String callId, String waterMark, int colorRGB, String fontFamily, int fontStyle,
								 int isDate, String backGroundURL, String backGroundPath, int bkALPHA, int x, int y) {
		ECLogger.d(TAG, "setVideoWatermark ");
		// Every watermark argument, including the background URL and path, goes to the engine in
		// the same order as the parameter list.
		return IVoIPNative.setVideoWatermark(callId, waterMark, colorRGB, fontFamily, fontStyle, isDate, backGroundURL,
				backGroundPath, bkALPHA, x, y);
	}

	public int setShieldMosaic(boolean camera) {
		return IVoIPNative.setShieldMosaic(camera);
	}

	public int setAudiolevelStatus(boolean open, boolean remote) {
		return IVoIPNative.setAudiolevelStatus(open, remote);
	}

	public int setReportEngineEnable(boolean enabled) {
		return IVoIPNative.setReportEngineEnable(enabled);
	}

	public void setSipCallTimeout(int interval) {
		// The interval is passed through without logging or a return code.
		IVoIPNative.setSipCallTimeout(interval);
	}

}
