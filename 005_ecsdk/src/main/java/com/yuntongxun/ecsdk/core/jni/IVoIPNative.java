/*
 * Declares the static native entry points for one-to-one calls: placing, answering, pausing and
 * releasing calls, video views and cameras, recording, audio routing, codecs and statistics. None
 * of them holds Java state, so every call goes straight to the native library, which must already
 * be loaded. setVoIPCallBackParams gives that library the object and two strings it is handed for
 * calls back into Java.
 */
package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.CameraInfo;

public class IVoIPNative {
	
	public native static String makeCallBack(String url, String callerNumber, String calledNumber, 
			String clientData, String to, int callType);
	
	public native static String makeCall(int callType, String to);

	public native static int acceptCall(String callId, int type);

	public native static String pauseCall(String pause);

	public native static String resumeCall(String callId);
	
	public native static String getStatsReports();
	
	public native static int enableRingBackTone(String file);
	
	public native static int setVideoView(String cookie);
	
	public native static int resetVideoView(String cookie, String preViewRect);
	
	public native static int setVideoViewFull(String cookie, String preViewRect, String width, String height);
	
	public native static int setLocalShareDevice(String desc, boolean enable);
	
	public native static int setRequestKeyFrameMode(int connectMode);
	
	public native static int setMagicSound(String filterPath, boolean mix, int shape, int gain);
	
	public native static int setBeautyFilter(boolean enable);
	
	public native static int selectCamera(int cameraIndex, int iRotateDegree, int iframeRate,
			int defaultResolution, boolean localFlip, float floatInitExp);
	
	/**
	 * Returns CameraInfo objects created by native code; this is the only method here returning
	 * Java objects other than String.
	 */
	public native static CameraInfo[] getCameraInfo();
	
	public native static int setUserData(int size, String cookie);
	
	public native static String getUserData(int size, String cookie);
	
	/**
	 * Each start-recording call has a matching stop. stopRecordMicrophone and stopRecordSendVoice
	 * take no cookie, while their start calls do.
	 */
	public native static int startRecordPlayout(String file, String cookie);
	
	public native static int stopRecordPlayout(String cookie);
	
	public native static int startRecordMicrophone(String cookie);
	
	public native static int stopRecordMicrophone();
	
	public native static int startRecordSendVoice(String cookie);
	
	public native static int stopRecordSendVoice();
	
	public native static int enableLoudsSpeaker(boolean enabled);
	
	public native static boolean getLoudsSpeakerStatus();
	
	public native static int setMute(boolean mute);
	
	public native static boolean getMuteStatus();
	
	public native static int setUserName(String cookie);
	
	public native static int sendDTMF(String callId,char dtmf);

	/**
	 * The audio config setter and its two getters all take the same audioCode int as their key.
	 */
	public native static int setAudioConfigEnabled(int audioCode, boolean enabled, int mode);
	
	public native static boolean getAudioConfig(int audioCode);
	
	public native static int getAudioConfigMode(int audioCode);
	
	/**
	 * The setter and the getter share the codecType key.
	 */
	public native static int setCodecEnabled(int codecType, boolean enabled);
	
	public native static boolean getCodecEnabled(int codecType);
	
	public native static String getCallStatistics(String cookie, boolean mode);
	
	/**
	 * One of the four void calls here, so no status comes back; setSrtpEnable,
	 * setAudioCodecPacsizeScale and setVoIPCallBackParams are the others.
	 */
	public native static void setVideoBitRates(int bitRates);
	
	public native static String getNetworkStatistic(String cookie);
	
	public native static int setDtxEnabled(boolean enabled);
	
	/**
	 * Switching media type uses two calls, one to request the switch and one to respond, both
	 * taking the call id and an int media value.
	 */
	public native static int requestSwitchCallMediaType(String callid, int media);
	
	public native static int responseSwitchCallMediaType(String callid, int media);
	
	public native static int setCodecNack(boolean enabled, boolean setcrypt);
	
	public native static int getCallType(String cookie);
	
	public native static int stopAudioRecord(String cookie);
	
	/**
	 * 设置NAT
	 * @param enable 开启或关闭
	 */
	public native static int setNatTraversal(boolean enable);
	
	public native static int getLocalVideoSnapshot(String callId, String filename);
	
	public native static int getRemoteVideoSnapshot(String callId, String filename);
	
	/**
	 * setSDPProfileJ and setSDPProfile take the same two ints, and setLevelIdcJ and setLevelIdc
	 * take the same int, int, float, int, yet each is its own native entry point.
	 */
	public native static int setSDPProfileJ(int downwidth, int upwidth);
	
	public native static int setLevelIdcJ(int level, int baseLine, float frameRate, int width);
	
	public native static void setSrtpEnable(int type, int cryptKeyType);

	
	public native static String inviteJoinThreePartConf(String callid, String type, String number);
	
	public native static String sendCmdToRest(int requestId, String url, String content);
	

	/**
	 * 禁用/启用摄像头
	 */
	public native static int setLocalCamera(String callid, boolean enabled);
	
	/**
	 * 设置播放音频
	 */
	public native static int setSoftSpeak(String callid, boolean enabled);
	
	public native static int resetMicCapture(String callid, boolean bIgnored);
	
	public native static int setPlayoutGain(String callid, float iSuit);
	
	public native static int setAudioMicrophoneGain(String callid, float iSuit);
	
	public native static String queryCall();
	
	public native static int setEasyMagicSound(String filterPath, boolean showlog, int gain);
	
	public native static int setLevelIdc(int i, int j, float fPanZ, int i2);
	
	public native static void setAudioCodecPacsizeScale(float f);
	
	public native static int setSDPProfile(int downwidth, int upwidth);
	
	/**
	 * Takes a plain Object, so the native side receives whatever context object the caller passes.
	 */
	public native static int setAudioContext(Object vContext);

	public native static int rejectCall(String to, int reason);
	
	public native static int setCodecRed(int redLevel);
	
	public native static void setVoIPCallBackParams(Object callback, String mCallbackName, String mCallback);
	
	/**
	 * 释放通话资源
	 */
	public native static int releaseCall(String callId, int callType);
}
