package com.yuntongxun.ecsdk;

/**
 * CCP Android SDK 版本信息
 * 
 */
public class Build {
	
	/** SDK 版本号  **/
	public static final int SDK_INT = 100052002;
	
	/** SDK 发布版本号 **/
	public static final String VERSION_RELEASE = "5.4.9";
	
	/** SDK 版本名称 **/
	public static final String SDK_VERSION_NAME = "android 5.4.9 rev 1";
	
	/** SDK 版本代码 **/
	public static final int SDK_VERSION_CODE_INT = 5004009;
}
