/*
 * Holds build settings for the SDK as static fields: version strings and code, a text length limit
 * and feature switches. Final fields with constant values are compiled into calling code, while
 * sLibType and sVersionType are not final and can be reassigned at run time.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.setup.MediaSupport;
import com.yuntongxun.ecsdk.core.storage2.VersionConfig;

/***
 * 工程编译设置参数
 */
public class ECPackegeConfig {
    public static final String VERSION="5.4.2t7";
    /** SDK版本文件状态标识 */
    public static final String VERSION_RELEASE="5.4.2t7";
    /** SDK构建版本号 */
    public static final String SDK_VERSION_NAME ="android "+VERSION_RELEASE+" rev 1";
    /** SDK版本号 */
    public static final int SDK_VERSION_CODE_INT =5004000;
    /** SDK接口使用文本最大长度 */
    public static final int sSDKTextLength=2048;
    
    // ==== 编译模式设置
    /** 编译模式控制，决定是否生成公开版本标识 */
	public static final boolean sIsForPublic =false;
    /** 用户编译控制，决定是否生成公开MediaType版本 */
	public static MediaSupport.MediaType sLibType=MediaSupport.MediaType.ALL;
	/** 在线服务器码来区分不同环境地址 */
	public static int sVersionType=VersionConfig.VersionType.OFFICIAL;
	
    /** 账号限制功能控制 */
	public static final boolean sLimitUserid=true;
	/** 讨论组人数限制功能控制 */
	public static final boolean sLimitGroup=true;
	/** 讨论组红包支持开关 */
	public static final boolean sIsInitRedPacket=false;
	/** BQMM支持开关 */
    public static final boolean sIsInitBQMM=true;
    /** 多人聊天室支持开关 */
    public static final boolean sIsInitRoom=true;
    /** 快聊支持开关 */
    public static final boolean sIsForKuailiao=false;
    /** 直播支持开关 */
    public static final boolean sIsInitLiveStream=true;
    /** 正式服务器和开发服务器切换 */
    public static final boolean sIsOfficialServer=true;

}
