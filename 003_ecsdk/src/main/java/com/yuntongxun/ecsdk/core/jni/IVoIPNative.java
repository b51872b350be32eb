package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.CameraInfo;

import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;

/**
 * Static entry points into the native VoIP engine. This class loads no library itself, so a call
 * before JMediaV3 or NativeInterface has loaded one fails with UnsatisfiedLinkError. JNI binds
 * each method by package, class, name and signature, so renaming or moving any of them breaks at
 * run time, not at compile time.
 */
public class IVoIPNative {
    /**
     * Takes WebRTC encoder and decoder factories. JMediaV3.nativeInitHareWareCodecFactory has the
     * same parameters but binds to its own native function.
     */
    public static native boolean initHareWareCodecFactory(VideoEncoderFactory encoderFactory, VideoDecoderFactory decoderFactory);

	/**
	 * Declared as Object, so the compiler accepts any argument. The type the native side expects
	 * is not checked here.
	 */
	public static native int setAudioContext(Object context);

    /**
     * Class and method are named by strings, so renaming the Java callback target still compiles
     * but breaks the callback. NativeInterface.setCallBackParams registers its callback the same
     * way.
     */
    public static native void setVoIPCallBackParams(Object fnc, String nameClass, String nameMethodProcess);

	/**
	 * Five String parameters in a row, so swapping two of them still compiles. Callers must keep
	 * this order.
	 */
	public static native String makeCallBack(String from, String user, String account,
											 String appId, String displayName, int video);
    /**
     * 呼出
     * @param videoType
     * @param from
     * @param to
     * @return
     */
    public static native String makeCall(int videoType, String from, String to);

    /**
     * 接听
     * @param callId
     * @return
     */
    public static native int acceptCall(String callId, int videoType);

    /**
     * 暂停 会商
     * @param callId
     * @return
     */
    public static native String pauseCall(String callId);

    /**
     * 恢复暂停 会商
     * @param callId
     * @return
     */
    public static native String resumeCall(String callId);

    /**
     * 获取报告
     * @return
     */
    public static native String getStatsReports();

    /**
     * 保存本地视频流
     */
    public static native int saveLocalVideoTrack(int videoTrack, long nativeTrack);

	/**
	 * 保存远端视频流
	 * @param videoTrack
	 * @param videoRenderer
	 * @return
	 */
	public static native int saveRemoteVideoSink(int videoTrack, Object videoRenderer);

    /**
     * 设置回铃音
     * @param callId
     * @return
     */
    public static native int enableRingBackTone(String callId);

    /**
     * 拒接 作废   拒接使用隐式拒接
     * @param callId
     * @param reason
     * @return
     */
    public static native int rejectCall(String callId, int reason);

    /**
     * 设置打包的倍数： 1 - 5，默认2 （20ms）
     *                  3 ： 30ms；  4： 40ms； 5： 50ms
     *                  因为打包的时候，是已P值*10为单位的
     * @param value
     */
    public static native void setAudioCodecPacsizeScale(float value);

    /**
     * 挂断电话
     * @param callId
     * @param reason
     * @return
     */
    public static native int releaseCall(String callId, int reason);

    /**
     * 设置音频 电平 状态
     * 是否计算上下行的音量，是否上报音频电平给业务
     * @param localLevel		是否计算音频电平
     * @param remoteLevel 		是否上报音频电平给业务
     * @return
     */
    public static native int setAudiolevelStatus(boolean localLevel, boolean remoteLevel);
    /**
     * 设置red
     * 默认开启   red负载0
     */
    public static native int setCodecRed(int rptpayload);

    /**
     * 屏蔽远端马赛克
     * @param enableValue
     * @return
     */
    public static native int setShieldMosaic(boolean enableValue);

    /**
     * 设置本地视频全局view
     * @param surfaceView
     */
    public static native int setVideoView(String surfaceView);

    /**
     * 动态设置远程视频view
     */
    public static native int resetVideoView(String callid, String surfaceView);

    /**
     * 控制远程视频显示模型
     * @param videoRatio 远程窗口显示宽高比。例如：“16:9”
     * @param original range 是否保留边角 true：保留边角填充；false：截取部分视频填充，ratio参数不起作用。
     * @param type 模式 1,保留边角 2,视频裁剪，3.拉伸
     */
    public static native int setVideoViewFull(String callid, String videoRatio, String original, String type);

    /**
     * 控制本地预览是否板贴
     * @param local player
     * @return
     */
    public static native int setLocalShareDevice(String s, boolean local);

    /**
     * 设置酒店模式/普通模式
     */
    public static native int setRequestKeyFrameMode(int type);

    /**
     * 设置变声播放
     * @return
     */
    public static native int setMagicSound(String callid, boolean magicSound, int type, int value);

    /**
     * 设置美颜滤镜
     * @return
     */
    public static native int setBeautyFilter(boolean beauty);

    /**
     * 动态开关新相机
     * @return
     */
    public static native int selectCamera(int sw, int width, int height, int mode, boolean mirror, float value);

    /**
     * 得到前后相机的信息
     * @return
     */
    public static native CameraInfo[] getCameraInfo();

    /**
     * 会议中开启视频权限
     * @return
     */
    public static native int openVideoPermissionInCall(String callid);

    /**
     * 设置voip sdk 透传数据
     * @return
     */
    public static native int setUserData(int type, String userData);

    /**
     * 获取voip sdk 透传数据
     * @return
     */
    public static native String getUserData(int type, String userData);

    /**
     * 开启录制播放流
     */
    public static native int startRecordPlayout(String callid, String path);
    /**
     * 关闭录制播放流
     */
    public static native int stopRecordPlayout(String callid);

    /**
     * 开启录制mic流
     */
    public static native int startRecordMicrophone(String path);
    /**
     * 关闭录制mic流
     */
    public static native int stopRecordMicrophone();

    /**
     * 开启上行录制  优先 网关 录制
     * @param path
     * @return
     */
    public static native int startRecordSendVoice(String path);
    /**
     * 关闭
     * @return
     */
    public static native int stopRecordSendVoice();

    /**
     * 语音模式设置扬声器
     * @return
     */
    public static native int enableLoudsSpeaker(boolean enable);

    /**
     * 获取扬声器状态
     * @return
     */
    public static native boolean getLoudsSpeakerStatus();

    /**
     * 开关静音
     * @return
     */
    public static native int setMute(boolean onMute);

    /**
     * 获取静音
     * @return
     */
    public static native boolean getMuteStatus();

    /**
     * 更新 UserName
     * @return
     */
    public static native int setUserName(String userName);

    /**
     * 0x2a and 0x23 are the ASCII codes of '*' and '#'. A Java char literal such as '#' gives the
     * same value.
     */
    public static native int sendDTMF(String callID, char cAsscii);//0x2a 0x23(ASCII码）

    /**
     * 音频配置
     * @param type 见 AudioConfig
     * @param enable
     * @param value
     * @return
     */
    public static native int setAudioConfigEnabled(int type, boolean enable, int value);

    /**
     * 获取音频配置的状态
     * @param type
     * @return
     */
    public static native boolean getAudioConfig(int type);

    /**
     * 获取音频配置的值
     * @param type
     * @return
     */
    public static native int getAudioConfigMode(int type);

    /**
     * 开关
     * @param ecSDKCodec
     * @param isEnable
     * @return
     */
    public static native int setCodecEnabled(int ecSDKCodec, boolean isEnable);

    /**
     * 获取状态
     * @param ecSDKCodec
     * @return
     */
    public static native boolean getCodecEnabled(int ecSDKCodec);

    /**
     * * 获取当前通话质量
     *  uiTotalBytesReceived: 通话累计接收到的字节数
     *  uiTotalBytesSent: 通话累计发送的字节数
     *  uiPacketsReceivedPerSecond： 每秒接收到的平均数据包
     *  uiPacketsSentPerSecond：每秒发送的包
     *  uiBytesReceivedPerSecond： 每秒接收的字节数
     *  uiBytesSentPerSecond：每秒发送的字节数
     *  uiRtcpPacketTypeCounts：累计Rtcp包数量
     *  usdPacketsLost：通话累计丢包数量
     *  usdBytesDecodePerSecond：编码每秒帧数
     *  usdBytesDecodePerSecond解码每秒帧数
     *  uiJitter：抖动时间
     *  uiNetworkDelay：网络延时时间,0表示没有延时
     *  cRespective：接收带宽利用率,为0~100,‚û5表示没有接收数据
     *  dCumulativePC5LossRate：累计丢包率(0-100),为浮点值,保留两位小数
     *  fFractionLost：最近一次发出Rtcp时之前的丢包率
     *  duration：通话时长(只有通话中才会有这个值)
     *
     *  示例: {“uiTotalBytesReceived”:”2377798”，”uiTotalBytesSent”:”2161042”, “uiPacketsReceivedPerSecond”:”150”,”uiPacketsSentPerSecond”:”149”, “uiBytesReceivedPerSecond”:”35744”,”uiBytesSentPerSecond”:”32592”, “uiRtcpPacketTypeCounts”:”150”,”usdPacketsLost”:”10”,　　“usdBytesDecodePerSecond”:”30”,”usdBytesDecodePerSecond”:”30”, “uiJitter”:”3”,”uiNetworkDelay”:”0”, “cRespective”:”10”,　　“dCumulativePC5LossRate”:”10.75”,”fFractionLost”:”402”,”duration”:”70221”}
     */
    public static native String getCallStatistics(String callid, boolean action);

    /**
     * 设置视频码流 350-2000& 0 -> 800
     * @param videoBitRates
     */
    public static native void setVideoBitRates(int videoBitRates);

    /**
     * 获取当前网络状态
     * @param s
     */
    public static native String getNetworkStatistic(String s);

    /**
     * 关闭dtx  true 开启  false默认 关闭
     * @return
     */
    public static native int setDtxEnabled(boolean enable);

    public static native int requestSwitchCallMediaType(String callId, int videoType);

    public static native int responseSwitchCallMediaType(String callId, int videoType);

    /**
     * Audio and video NACK are set together. This class has no separate setter for either.
     */
    public static native int setCodecNack(boolean audioNack, boolean videoNack);

    public static native int getCallType(String callId);

    public static native int stopAudioRecord(String callId);

    public static native int setNatTraversal(boolean enable);


	public static native int getLocalVideoSnapshot(String callId, String filePath);


	public static native int getRemoteVideoSnapshot(String callId, String filePath);

	/**
	 * 设置音频负载对应的codec ID和负载
	 * codecid	负载
	 * 0		0
	 * 1		110
	 * 2		8
	 * 3		97
	 */
	public static native int setSDPProfileJ(int codecID, int rtpPayload);

	/**
	 * Same parameters as setLevelIdc, but each name binds to its own native function.
	 */
	public static native int setLevelIdcJ(int SDPLevelIdc, int level, float frameRate, int bitRate);

	/**
	 * enableValue is an int here, unlike the boolean enable flags elsewhere in this class.
	 */
	public static native void setSrtpEnable(int enableValue, int crypto);

    /**
     * @param callId
     * @param confId		专向会议
     * @param selfTitle		呼叫方昵称
     * @return  call id
     */
    public static native String inviteJoinThreePartConf(String callId, String confId, String selfTitle);

    /**
     * 音视频与业务层的REST消息透传。提供业务层给C函数注册消息处理函数
     * @param cmdType 	    	sip event 定义
     * @param cmdContent		cmdType 参数
     * @param response			json 解析后的response
     * @return
     */
    public static native String sendCmdToRest(int cmdType, String cmdContent, String response);

    /**
     * 本地视频播放功能
     * @param playId 	 通话标志
     * @param open		 true 开启本地视频   false 关闭本地视频
     */
    public static native int setLocalCamera(String playId, boolean open);

    /**
     * 放音状态控制
     * @param open		 true 开启放音
     */
    public static native int setSoftSpeak(String playId, boolean open);

    /**
     * 重新开启mic
     * @param unmute
     * @return
     */
    public static native int resetMicCapture(String ecCallId, boolean unmute);

    /**
     * 调节播放增益
     * @param value
     * @return
     */
    public static native int setPlayoutGain(String ecCallId, float value);

    /**
     * 设置麦克风增益
     * @param ecCallId
     * @param value
     * // 在[0,2]范围内
     * @return
     */
    public static native int setAudioMicrophoneGain(String ecCallId, float value);

    /**
     * 获取当前正在使用的 callIds
     * @return [callId1, callId2]
     */
    public static native String queryCall();


	public static native int setEasyMagicSound(String playId, boolean useMagic, int voiceValue);

	public static native int setLevelIdc(int SDPLevelIdc, int level, float frameRate, int bitRate);
	
	/**
	 * Same parameters as setSDPProfileJ, but each name binds to its own native function.
	 */
	public static native int setSDPProfile(int codecID, int rtpPayload);
	
	public static native int setRtpKeepaliveInterval(int second, int interval);

	/**
	 * @param MTUType = 0,WIFI;= 1,2G;=2 3G;=3,4G.
	 *      
	 *      对应：
	 *        
	 *      MOBILE_NETWORK_2G   = 0,
	 *      MOBILE_NETWORK_3G   = 1,
	 *      MOBILE_NETWORK_4G   = 2,
	 *      MOBILE_NETWORK_WIFI = 3,
	 * 
	   * */
	public static native int setMTU(int MTUType);

    /**
     * Start and stop both take the call id, direction and payload type. Only the start takes the
     * output path.
     */
    public static native int startRtpDump(String cid, int direction, String localPath, int rtpPayload);

    public static native int stopRtpDump(String cid, int direction, int rtpPayloadType);

	/**
	 * Nine positional String parameters: the compiler cannot catch two swapped arguments, so keep
	 * this order.
	 */
	public static native String startRecordP2P(String callId, String session_id, String conf_id, String user_data, String app_id, String rec_type,
											   String serial_id, String child_id, String record_time);

	public static native String stopRecordP2P(String callId, String session_id);

	public static native String recordP2pSwitchMember(String callId, String conf_id, String session_id, String user_data, String app_id);

	public static native String recordP2pGetFileList(String callId, String conf_id);

	public static native String recordP2pDelete(String callId, String conf_id, String file_id, String app_id);

    public static native String getCurrentCall();

	/**
	 * Parameters are positional and several share a type (String or int), so a swapped argument
	 * still compiles. Keep this order.
	 */
	public static native int setVideoWatermark(
			String callId,
			String text,
			int text_Singlesidedlength,
			String image_path,
			int resizeWidth, int resizeHeight,
			String text_family,
			String text_color,
			int text_alpha,
			int text_fontsize,
			int text_position
	);
    public static native int setReportEngineEnable(boolean enable);
    
    /**
     * @param SIPCallTime sip会议中拒接呼叫的时长。如果传进来的是0，表示不开启计时器；大于0，表示开启计时器监听pstn呼叫的时长，直接传入秒数；小于0是非法参数，不处理
     */
    public static native void setSipCallTimeout(int SIPCallTime);
}
