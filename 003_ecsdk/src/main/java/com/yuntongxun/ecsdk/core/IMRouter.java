package com.yuntongxun.ecsdk.core;

/**
 *  IM Project Router Manage
 */
public class IMRouter {

    /**
     * 是否使用广播类型作媒体语音录制
     */
    public static final boolean USE_BROADCAST_IN_IM = false;

    /**
     * 单次IM消息发送内容交互长度
     */
    public static final int SDK_TEXT_LENGTH = 4096;
    /**
     * IM重构标识
     */
    public static final boolean ISFORHF = true;
    
    /**
     * IM重构标识
     */
    public static final boolean ISFORHF_APS = true;
}
