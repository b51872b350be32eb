package com.melvera.rtc.control.listener;

/**
 * Registered through Voip.setOnConnectListener, which hands it to LoginHelper.
 */
public interface ConnectStateChangeListener {
    /**
     * 连接状态回调监听器
     * @param state 连接状态{@link ConnectState}
     * @param msg 状态附带的消息
     */
    void onConnectStateChanged(ConnectState state, String msg);
}
