package com.yuntongxun.ecsdk.core.jni;

/**
 * 音视频数据回调接口
 */
public class ICallBytesNative {

	/**
	 * 设置数据回调参数
	 */
	public native static void setBytesCallBackParams(final Object callback, 
			String audioFormat, String mimeType);
	
	/**
	 * 语音数据外部处理开关
	 */
	public native static int setProcessDataEnabled(boolean enabled, boolean forward);
	
	/**
	 * 采集数据回调开关
	 */
	public native static int setCaptureDataCallbackEnabled(boolean enabled, boolean forward);
	
	
	
}
