package com.yuntongxun.ecsdk;

/**
 * 用户当前的网络连接类型. 通过 Parcel 传递时使用常量名.
 */
public enum ECNetworkType {

    /** 未知或无网络 */
    ECNetworkType_NONE,

    /** WIFI */
    ECNetworkType_WIFI,

    /** 4G */
    ECNetworkType_4G,

    /** 3G */
    ECNetworkType_3G,

    /** 2G (GPRS) */
    ECNetworkType_GPRS,

    /** 有线网络 */
    ECNetworkType_LAN,

    /** 其它网络 */
    ECNetworkType_Other
}
