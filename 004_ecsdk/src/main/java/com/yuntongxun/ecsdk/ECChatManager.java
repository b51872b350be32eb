package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.ECListener;
import com.yuntongxun.ecsdk.exception.ECRecordException;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.util.ArrayList;

/**
 * IM 业务功能接口
 * <p/>
 * Description: <br>
 * Chat manager
 *
 */
public interface ECChatManager {

    /**
     * 发送普通消息异步回调监听
     */
    interface OnSendMessageListener extends OnProgressNotifyListener, ECListener {

        /**
         * @param msg 发送的消息
         */
        void onSendMessageComplete(ECError error, ECMessage msg);
    }

    /**
     * 录音文件时长以及音量通知回调
     */
    interface OnRecordTimeoutListener extends ECListener {

        /**
         * @param timeMillis 录音时长
         */
        void onRecordingTimeOut(long timeMillis);

        /**
         * 录音音量通知
         *
         * @param amplitude 录音音量
         */
        void onRecordingAmplitude(double amplitude);
    }

    /**
     * @param multimedia 多媒体消息
     */
    void downloadMediaMessage(ECMessage multimedia, OnDownloadMessageListener listener);

    /**
     * 下载缩略图文件
     *
     * @param multimedia 多媒体消息
     * @param listener   回调监听
     */
    void downloadThumbnailMessage(ECMessage multimedia, OnDownloadMessageListener listener);

    /**
     * 取消发送消息
     *
     * @param message 消息
     * @return 返回取消发送消息结果码
     */
    ECError cancelSendMessage(ECMessage message);

    /**
     * Shared progress callback for the send and download listeners. Progress is keyed by msgId, so
     * one listener can follow several transfers at once.
     */
    interface OnProgressNotifyListener {
        /**
         * @param msgId   进度所属消息ID
         * @param total   文件总大小
         * @param process 当前完成下载进度
         */
        void onProgress(String msgId, int total, int process);
    }

    /**
     * 下载多媒体消息异步回调监听
     */
    interface OnDownloadMessageListener extends OnProgressNotifyListener, ECListener {
        /**
         * @param msg 下载文件完成后更新的消息
         */
        void onDownloadMessageComplete(ECError error, ECMessage msg);
    }

    /**
     * 设置员工个人信息异步回调监听
     */
    interface OnSetPersonInfoListener extends ECDevice.OnSetPersonInfoListener {
        /**
         * @param result 设置个人信息结果码
         */
        @Override
        void onSetPersonInfoComplete(ECError error, int result);
    }

    /**
     * 获取员工个人信息异步回调监听
     */
    interface OnGetPersonInfoListener extends ECDevice.OnGetPersonInfoListener {
        /**
         * @param info 个人信息
         */
        @Override
        void onGetPersonInfoComplete(ECError error, PersonInfo info);
    }

    /**
     * 获取指定账号的个人资料
     * <p><font color="red">此接口为异步接口不会阻塞调用线程</font></p>
     *
     * @param account  用户账号
     * @param listener 回调监听
     */
    void getPersonInfo(String account, OnGetPersonInfoListener listener);

    /**
     * 获取个人资料接口拉取个人信息
     *
     * @param listener 回调监听
     */
    void getPersonInfo(OnGetPersonInfoListener listener);

    /**
     * IMSDK客户资料设置，最为常用的设置个人资料信息
     *
     * @param name     昵称
     * @param sex      用户性别
     * @param sign     个性签名
     * @param listener 回调监听
     */
    void setPersonInfo(String name, PersonInfo.Sex sex, String sign,
                       OnSetPersonInfoListener listener);

    /**
     * IMSDK客户资料设置，最为常用的设置个人资料信息
     *
     * @param persionInfo {@link com.yuntongxun.ecsdk.PersonInfo}
     * @param listener    回调监听
     */
    void setPersonInfo(PersonInfo persionInfo, OnSetPersonInfoListener listener);

    /**
     * 录制语音消息
     *
     * @param voiceRecord 录制语音消息
     * @param listener    时长与音量监听通知回调
     * @throws ECRecordException 录音错误异常
     */
    void startVoiceRecording(ECVoiceMessageBody voiceRecord, OnRecordTimeoutListener listener) throws ECRecordException;

    /**
     * 录制语音消息
     *
     * @param voiceRecord 录制语音消息
     * @param listener    时长与音量监听通知回调
     * @throws ECRecordException 录音错误异常
     */
    void startVoiceRecording(ECMessage voiceRecord, OnRecordTimeoutListener listener) throws ECRecordException;

    /**
     * 发送消息，需要自行构建一个 ECMessage 对象，该对象包含了消息类型，消息内容，接收者id 等参数，
     * 具体接口说明参考 {@link com.yuntongxun.ecsdk.ECMessage}
     *
     * @param msg      待发送的消息
     * @param listener 回调监听
     * @return 消息标识
     */
    String sendMessage(ECMessage msg, OnSendMessageListener listener);

    /**
     * 停止录音，录音结束后通过监听回调通知
     */
    void stopVoiceRecording(OnStopVoiceRecordingListener listener);

    /**
     * 删除消息
     *
     * @param message  待删除消息
     * @param listener 回调监听
     */
    void deleteMessage(ECMessage message, OnDeleteMessageListener listener);

    /**
     * 撤回消息
     *
     * @param message  待撤回消息
     * @param listener 回调监听
     */
    void revokeMessage(ECMessage message, OnRevokeMessageListener listener);

    /**
     * 消息撤回结果回调监听
     */
    interface OnRevokeMessageListener extends ECListener {
        /**
         * 撤回消息结果回调
         *
         * @param error   错误码
         * @param message 撤回消息
         */
        void onRevokeMessage(ECError error, ECMessage message);
    }

    /**
     * Callback for deleteMessage. It receives the message that was targeted, and error carries the
     * result code.
     */
    interface OnDeleteMessageListener extends ECListener {

        /**
         * 删除指定消息
         *
         * @param error   错误码
         * @param message 删除的消息
         */
        void onDeleteMessage(ECError error, ECMessage message);
    }

    /**
     * @param voicePitch 变声参数
     * @param listener   回调监听
     */
    void changeVoice(Parameters voicePitch, OnChangeVoiceListener listener);

    /**
     * Callback for changeVoice. It receives the result code together with a Parameters object.
     */
    interface OnChangeVoiceListener extends ECListener {
        /**
         * error reports whether the voice change succeeded. params is the voice parameter object
         * tied to that result.
         */
        void onChangeVoice(ECError error, Parameters params);
    }

    /**
     * 停止录音回调通知
     */
    interface OnStopVoiceRecordingListener {
        /**
         * 录音结果通知回调
         */
        void onRecordingComplete();
    }

    /**
     * 上报设备信息
     *
     * @param deviceId      设备标识
     * @param deviceName    设备名称
     * @param deviceModel   设备型号
     * @param osVersion     系统版本
     * @param appVersion    应用版本
     * @param sdkVersion    SDK版本
     * @param screenWidth   屏幕宽度
     * @param screenhHeight 屏幕高度
     */
    void reportDeviceInfo(String deviceId, String deviceName, String deviceModel, String osVersion, String appVersion, String sdkVersion, int screenWidth, int screenhHeight);

    /**
     * 设置会话置顶
     *
     * @param contact  会话标识
     * @param isTop    ture：置顶，false:取消置顶
     * @param listener 回调监听
     */
    void setSessionToTop(String contact, boolean isTop, OnSetContactToTopListener listener);

    /**
     * 会话设置置顶回调监听
     */
    interface OnSetContactToTopListener extends ECListener {
        /**
         * @param contact 会话标识
         */
        void onSetContactResult(ECError error, String contact);
    }

    /**
     * 获取置顶会话列表
     *
     * @param listener 回调监听
     */
    void getSessionsOfTop(OnGetSessionsOfTopListener listener);

    /**
     * 监听获取置顶会话结果回调
     */
    interface OnGetSessionsOfTopListener extends ECListener {
        /**
         * @param contacts 置顶会话列表
         */
        void onGetSessionsOfTopResult(ECError error, String[] contacts);
    }

    /**
     * 查询群组已读接口
     *
     * @param message  已读消息
     * @param listener 回调监听
     */
    void queryMessageReadStatus(ECMessage message, OnQueryMessageReadStatusListener listener);

    /**
     * 查询群组已读结果回调监听
     */
    interface OnQueryMessageReadStatusListener extends ECListener {
        /**
         * 查询群组已读接口结果
         *
         * @param error  错误码
         * @param readed 已读列表
         * @param unread 未读列表
         */
        void onQueryMessageReadStatusResult(ECError error, ArrayList<ECReadMessageMember> readed, ArrayList<ECReadMessageMember> unread);
    }

    /**
     * Extends OnRecordTimeoutListener, so an implementer must also handle recording duration and
     * amplitude notifications besides the send result of the real-time message.
     */
    public interface OnRealTimeMessageListener extends OnRecordTimeoutListener {
        /**
         * Called once the real-time message send finishes. error carries the result and message is
         * the message that was sent.
         */
        void onSendRealTimeMessageComplete(ECError error, ECMessage message);
    }

    /**
     * Callback for getRedpacketToken. It receives the result code and the token string.
     */
    public interface OnGetRedPacketTokenListener extends ECListener {
        void onGetRedPacketToken(ECError error, String token);
    }

    /**
     * Asynchronous; the token arrives only through the listener.
     */
    public void getRedpacketToken(OnGetRedPacketTokenListener listener);

    /**
     * Callback for readMessage. It receives the result code and the message that was marked as
     * read.
     */
    public interface OnReadMessageListener extends ECListener {
        void onReadMessageResult(ECError error, ECMessage message);
    }

    /**
     * 设置消息已读接口
     *
     * @param message  已读消息
     * @param listener 回调监听
     */
    void readMessage(ECMessage message, OnReadMessageListener listener);
}
