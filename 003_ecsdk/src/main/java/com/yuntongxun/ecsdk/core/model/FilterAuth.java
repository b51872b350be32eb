/*
 * Build-time switches and limits: a version-type enum, boolean feature flags and the maximum text
 * length of a message.
 */
package com.yuntongxun.ecsdk.core.model;

public class FilterAuth {

	
	/**
	 * Lists the feature tiers; sVersionType below picks IM as the default.
	 */
	public enum VERSION_TYPE {
		IM,/** IM */
		IM_VOICE,/** IM + VOICE */
		IM_VOICE_VIDEO/** IM + VOICE + VIDEO */
	}
	
	/**
	 * 默认 版本
	 */
	public static final VERSION_TYPE sVersionType = VERSION_TYPE.IM;

    /**
     * Every flag here is a compile-time constant, so the compiler copies its value into the
     * classes that read it. Changing one means recompiling those classes, and code behind a false
     * flag may be left out when they are compiled.
     */
    public static final boolean isIMVersion = false;
	public static final boolean isIMVoiceVersion = true;
	public static final boolean TEST = false;

	public static final boolean isInitLiveStream = false;
	
	public static final boolean AN_BANG = true;
	
	public static final boolean WH = false;
	
	public static final boolean isForPublic = false;

	public static final boolean TIAN_JIAN = true;
	
	public static final boolean TONGMENG = false;
	
	public static final boolean KU_GOU = true;
	
	public static final boolean isMessageType26 = true;
	
	/**
	 * 通知崩溃 TEST
	 * 
	 */
	public static final boolean CRASH_TAG = true;
	
	/**
	 * 第三方红包 
	 * 
	 */
	public static final boolean HF_REDPACKET = true;
	
	public static final boolean SHAN_BU = false;
	
	public static final boolean mForFangZheng = false;
	
	/**
	 * 群组权限限制标记
	 */
	public static final boolean mLimitGroup = true;
	
	/**
	 * 用户权限限制标记
	 */
	public static final boolean mLimitUserid = true;
	
	/**
	 * 初始化BQMM 
	 */
	public static final boolean sIsInitBQMM = false;
	
	/**
	 * 合作平台 数据
	 */
	public static final boolean mLimitCooper = false;
	
	public static final boolean mLimitMCM = true;
	
	/**
	 * 单人会议
	 */
	public static final boolean INIT_ROOM = false;
	
	/**
	 * 共享类型会议
	 */
	public static final boolean INIT_SHAREMEETING = false;

    /**
     * 正常发送消息最大字符
     */
    public static final int SDK_TEXT_LENGTH = 2048;

}
