package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.CameraInfo;

/**
 * voip native
 */

public class IVoIPNative {

	/**
	 * 设置JNI回调参数
	 * 
	 * @param callBack 回调对象
	 * @param name     客户标识
	 * @param value	   认证类型
	 */
	public static native void setVoIPCallBackParams(Object callBack, String name, String value);
	/**
	 * 测试 准备声音
	 * 
	 * @param context
	 *            android上下文
	 * @return 操作结果，0表示操作成功，非零表示操作失败
	 */
	public static native int setAudioContext(Object context);

	/**
	 * 测试 呼出
	 * 
	 * @param cameraType
	 * @param user
	 */
	public static native String makeCall(int cameraType, String user);

	/**
	 * 测试 呼出拨号 请求
	 * 
	 * @param reqId
	 * @param user
	 * @param display
	 * @param srcChatroomId
	 * @param ext
	 */
	public static native String makeCallBack(String reqId, String user, 
			String display, String srcChatroomId, String ext, int cameraType);

	/**
	 * 测试 接听
	 * 
	 * @param callId
	 * @param cameraType
	 * @return 操作结果，0表示操作成功，非零表示操作失败
	 */
	public static native int acceptCall(String callId, int cameraType);

	/**
	 * 测试 本地回铃音
	 * 
	 * @param callId
	 * @return 操作结果，0表示操作成功，非零表示操作失败
	 */
	public static native int enableRingBackTone(String callId);
	
	/**
	 * 测试 拒绝
	 * 
	 * @param callId
	 * @param cause
	 * @return 操作结果，0表示操作成功，非零表示操作失败
	 */
	public static native int rejectCall(String callId, int cause);
	
	/**
	 * 测试 挂断
	 * 
	 * @param callid
	 * @param reason
	 * @return 操作结果，0表示操作成功，非零表示操作失败
	 */
	public static native int releaseCall(String callid, int reason);
	
	/**
	 * 测试 设置点绘制视频
	 * 
	 * @param callback
	 * @param local
	 * @return 操作结果，0表示操作成功，非零表示操作失败
	 */
	public static native int setVideoView(Object callback, Object local);

	/**
	 * 测试 设置摄像头
	 * 
	 * @param cameraId
	 * @param width
	 * @param height
	 * @param fps
	 * @param autoFocus
	 * @return 操作结果，0表示操作成功，非零表示操作失败
	 */
	public static native int selectCamera(int cameraId, int width, int height, int fps, boolean autoFocus);
	/**
	 * 测试 获取摄像头信息
	 * 
	 * @return 摄像头信息
     * @see com.yuntongxun.ecsdk.CameraInfo
	 */
	public static native CameraInfo[] getCameraInfo();
	/**
	 * 设置自定义数据
	 * 
	 * @param key
	 * @param value
	 * @return 操作结果，0表示操作成功，非零表示操作失败
	 */
	public static native int setUserData(int key, String value);

	/**
	 * 获取自定义数据
	 * 
	 * @param key
	 * @return 自定义数据
	 */
	public static native String getUserData(int key);

	/**
	 * 设置扬声器
	 * 
	 * @param enabled
	 * @return 操作结果，0表示操作成功，非零表示操作失败
	 */
    public static native int enableLoudsSpeaker(boolean enabled);
	/**
	 * 获取扬声器状态
	 * 
	 * @return 扬声器状态
	 */
    public static native boolean getLoudsSpeakerStatus();

    /**
     * 设置静音
     * @param enabled
     * @return 操作结果，0表示操作成功，非零表示操作失败
     */
    public static native int setMute(boolean enabled);

    /**
     * 获取静音状态
     * @return 静音状态
     */
    public static native boolean getMuteStatus();

    /**
     * JNI descriptor (Ljava/lang/String;)I. The native side binds to this exact name and
     * signature.
     */
    public static native int setUserName(String username);

    /**
     *  设置订阅和通话信令的dtmf
     * @param callid 通话ID
     * @param dtmfValue value代表订阅和通话过程信令
     * @return 操作结果，0表示操作成功，非零表示操作失败
     */
    public static native int sendDTMF(String callid, char dtmfValue);

	/**
	 * config selects which audio setting to change, and enabled and value apply to it.
	 */
	public static native int setAudioConfigEnabled(int config,boolean enabled, int value);
	/**
	 * Only the enabled flag comes back for a config. The int value set alongside it cannot be read
	 * through this method.
	 */
	public static native boolean getAudioConfig(int config);

    /**
     * A setter and getter pair keyed by the same config int. The int returned here is a status,
     * while the getter returns the flag.
     */
    public static native int setCodecEnabled(int config, boolean enabled);


    /**
     * JNI descriptor (I)Z. Read with the same config key passed to setCodecEnabled.
     */
    public static native boolean getCodecEnabled(int config);

	/**
	 * 获取通话统计信息
	 * @param callId 通话ID
	 */
	public static native String getCallStatistics(String callId ,boolean plog);
    /**
     * 设置DTX开关
     * @param enabled
     */
    public static native int setDtxEnabled(boolean enabled);
    
    /**
     * 设置视频码率
     * @param bitRate   视频比特率
     */
	public static native void setVideoBitRates(int bitRate);
    
    /**
     * 动态显示码流
     * 
     * @param callId 通话ID
     */
	public static native String getNetworkStatistic(String callId);
	
	
}
