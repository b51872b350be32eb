package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.DeskCallback;

/**
 * 即时消息处理接口，提供即时消息的发送和即时消息的接收方法
 */
public interface ECChatManager {

    /**
     * 发送消息
     * 
     * @param msg
     *            消息内容
     * @param listener SDK异步发送消息回调
     * @return 返回唯一消息标识
     */
    String sendMessage(ECMessage msg, OnSendMessageListener listener);
    
    /**
     * 开启录音
     * @param messageBody         消息体对象 
     * @param listener            录音超时回调 {@link OnRecordTimeoutListener#onRecordingTimeOut(long)}
     */
    void startVoiceRecording(ECMessage messageBody, OnRecordTimeoutListener listener);

    /**
     * 停止录音
     * @param l 回调
     */
    void stopVoiceRecording(OnStopVoiceRecordingListener l);

    /**
     * 停止播放语音
     */
    void stopPlayVoiceMessage();
    
    /**
     * 下载文件消息 如语音 等 
     * @param message 消息体
     * @param listener SDK异步下载消息回调
     */
    void downloadMediaMessage(ECMessage message, OnDownloadMessageListener listener);
    
    /**
     * 下载缩略图消息
     * @param message 消息体
     * @param listener SDK异步下载消息回调
     */
    void downloadThumbnailMessage(ECMessage message, OnDownloadMessageListener listener);
    
    /**
     * 设置个人信息
     * @param nickName 用户昵称
     * @param sex 用户性别
     * @param birth 用户生日
     * @param l SDK异步消息回调 
     */
    void setPersonInfo(String nickName, PersonInfo.Sex sex, String birth, OnSetPersonInfoListener l);
    
    /**
     * 设置个人完整信息
     * @param info 个人信息封装对象
     * @param l SDK异步消息回调 
     */
    void setPersonInfo(PersonInfo info, OnSetPersonInfoListener l);
    
    /**
     * 获取个人信息
     * @param l SDK异步消息回调 
     */
    void getPersonInfo(OnGetPersonInfoListener l);
    
    /**
     * 获取个人信息
     * @param version 本地个人信息版本号
     * @param l SDK异步消息回调 
     */
    void getPersonInfo(String version, OnGetPersonInfoListener l);
    
    
    /**
     * 消息发送异步通知
     */
    public interface OnSendMessageListener extends OnProgressNotifyListener, DeskCallback {
        /**
         * 消息发送状态回调
         * 
         * @param error SDK错误类型
         * @param msg 已发送消息对象
         */
        void onSendMessageComplete(ECError error, ECMessage msg);
    }
    
    /**
     * 录音时间计时监听
     */
    public interface OnRecordTimeoutListener extends DeskCallback {
        
        /**
         * 开始录音后计时
         * 
         * @param recordTime 录音时长
         */
        void onRecordingTimeOut(long recordTime);
        
        /**
         * 录音声音分贝
         * deciBel
         */
        void onRecordingAmplitude(double db);
    }
    
    /**
     * 实时消息发送回调
     */
    public interface OnRealTimeMessageListener extends OnRecordTimeoutListener {
        
        /**
         * 实时消息发送完成回调
         * 
         * @param error SDK错误类型
         * @param msg 已发送消息对象
         */
        void onSendRealTimeMessageComplete(ECError error, ECMessage msg);
    }
    
    /** 停止录音回调 */
    public interface OnStopVoiceRecordingListener {

        /** 停止录音结果回调 */
        void onRecordingComplete();
    }

    /**
     * 下载事件通知
     */
    public interface OnProgressNotifyListener {
        /**
         * 下载/上传等进度百分比
         * 
         * @param msgId 消息唯一ID
         * @param total 文件总计byte
         * @param progress 当前进度
         */
        void onProgress(String msgId, int total, int progress);
    }

    /**
     * 文件类型消息下载异步返回回调
     * 
     */
    public interface OnDownloadMessageListener extends OnProgressNotifyListener, DeskCallback {

        /**
         * 消息下载状态回调
         * 
         * @param error SDK错误类型
         * @param msg 已下载消息对象
         */
        void onDownloadMessageComplete(ECError error, ECMessage msg);
    }
    
    /**
     * 获取用户个人信息
     * 
     */
    public interface OnGetPersonInfoListener {
        
        /**
         * 获取个人信息异步回调
         * 
         * @param error SDK错误类型
         * @param info 用户个人信息
         */
        void onGetPersonInfoComplete(ECError error, PersonInfo info);
    }
    
    /**
     * 设置用户个人信息
     * 
     */
    public interface OnSetPersonInfoListener {
        
        /**
         * 设置个人信息异步回调
         * 
         * @param error SDK错误类型
         * 
         * @param version 设置个人信息的新版本号
         */
        void onSetPersonInfoComplete(ECError error, int version);
    }
}
