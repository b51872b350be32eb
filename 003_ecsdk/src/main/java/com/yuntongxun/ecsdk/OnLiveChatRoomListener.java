package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.livechatroom.ECLiveChatRoomNotification;

/**
 * 聊天室消息与通知回调接口, set with
 * {@link ECLiveChatRoomManager#setOnLiveChatRoomListener(OnLiveChatRoomListener)}. Every method
 * is called on the UI thread.
 */
public interface OnLiveChatRoomListener {

    /**
     * 收到聊天室消息
     *
     * @param msg 聊天室消息
     */
    void OnReceiveLiveChatRoomMessage(ECMessage msg);

    /**
     * 收到聊天室通知
     *
     * @param notice 聊天室通知
     */
    void OnReceiveLiveChatRoomNotification(ECLiveChatRoomNotification notice);
}
