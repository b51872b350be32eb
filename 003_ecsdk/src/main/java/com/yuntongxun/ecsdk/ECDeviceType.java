package com.yuntongxun.ecsdk;

/**
 * CCP 多终端支持设备类型枚举。
 *
 */
public enum ECDeviceType {
    // 未知设备类型，不可取
    UN_KNOW,

    // 安卓手机设备类型
    ANDROID_PHONE,

    // 苹果iPhone类型
    IPHONE,

    // iPad 类型
    IPAD,

    //安卓PAD
    ANDROID_PAD,
    // PC端
    PC,

    // Web端
    WEB,

    // 桌面设备类型
    ANDROID_LANDLINE,

    // Mac端类型
    MAC,

    // 微信端类型
    WE_CHAT,

    //安卓电视
    ANDROID_TV,

    //网页；
    WebPage,

    //安卓盒子
    ANDROID_BOX,


}
