package com.yuntongxun.ecsdk;

/**
 * 接收消息回调, 另外接收客服系统推送的命令消息.
 */
public interface OnCustomChatListener extends OnChatReceiveListener {

    /**
     * 收到客服命令消息
     *
     * @param msg 命令消息
     */
    void onReceiveMcmCmdMessage(ECMcmCmdMessage msg);
}
