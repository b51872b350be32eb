package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.conference.ECConferenceNotification;

/**
 * 会议通知回调接口, set with
 * {@link ECConferenceManager#setConferenceListener(OnConferenceListener)}. Every method is called
 * on the UI thread.
 */
public interface OnConferenceListener {

    /**
     * 收到会议通知, 可根据通知的具体类型 (ECConferenceNotification 子类) 区分
     *
     * @param notification 会议通知
     */
    void onReceivedConferenceNotification(ECConferenceNotification notification);

    /**
     * 收到第三方通知, 内容为未解析的 JSON
     *
     * @param data     通知内容
     * @param dataType 通知类型
     * @param status   通知状态
     */
    void onHandleThreeNotification(String data, int dataType, int status);

    /**
     * 收到共享位置通知, 内容为未解析的原始消息
     *
     * @param msg 通知内容
     */
    void onReceiveSharePosition(String msg);
}
