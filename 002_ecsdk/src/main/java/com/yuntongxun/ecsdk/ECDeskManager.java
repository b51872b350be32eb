package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.DeskCallback;

/**
 * Multi-terminal operations. startConsultation reports a taskId in its callback. That same taskId
 * is passed to finishConsultation and comes back in its callback. Every listener here extends
 * DeskCallback; the desk message listener does so through OnSendMessageListener.
 */
public interface ECDeskManager {
    
    
    /**
     * 发送多端消息
     * 
     * @param msg 需要发送到多端的消息内容固定格式
     * 
     *            <pre>
     * {
     *     msgId: msgId,
     *     from: from,
     *     to: to,
     *     dateCreated： yyyy-MM-dd HH:mm:ss
     *     message: ECMessage.getBody(),
     * }
     * </pre>
     * @param listener 消息回调
     */
    void sendtoDeskMessage(ECMessage msg, OnSendDeskMessageListener listener);
    
    /**
     * 开始会诊
     * @param accountId
     * @param listener
     */
    void startConsultation(String accountId, OnStartConsultationListener listener);
    
    /**
     * 结束会诊 
     * @param taskId
     * @param listener
     */
    void finishConsultation(String taskId, OnFinishConsultationListener listener);
    
    /**
     * 发送多端消息回调
     * 
     */
    public interface OnSendDeskMessageListener extends ECChatManager.OnSendMessageListener {

    }
    
    /**
     * 开始会诊回调
     * 
     */
    public interface OnStartConsultationListener extends DeskCallback {

        /**
         * 开始会诊回调
         * 
         * @param error SDK错误类型
         * @param taskId 会诊taskID 后续操作使用该参数
         */
        void onStartConsultation(ECError error, String taskId);
    }
    
    /**
     * 结束会诊回调
     * 
     */
    public interface OnFinishConsultationListener extends DeskCallback {

        /**
         * 结束会诊回调
         * 
         * @param error SDK错误类型
         * @param taskId 会诊task 带回 和开始会诊接口一一映射
         */
        void onFinishConsultation(ECError error, String taskId);
    }
}
