package com.yuntongxun.ecsdk.parser;

import com.yuntongxun.ecsdk.livechatroom.ECLiveChatRoomNotification;

/**
 * parser接口
 */
public abstract class Iparser {

    /**
     * 解析报文 返回通知bean
     *
     * @return 返回通知bean
     */
    public abstract ECLiveChatRoomNotification parse();
}
