package com.yuntongxun.ecsdk;

/**
 * SDK 版本信息
 */
public class Build {

    // 版本
    public final static int SDK_INT = 1000515;
    // 发布版本名称
    public final static String VERSION_RELEASE = "5.1.5r";
    // SDK版本号
    public final static String SDK_VERSION_NAME = "android 5.1.5 rev 1";
}
