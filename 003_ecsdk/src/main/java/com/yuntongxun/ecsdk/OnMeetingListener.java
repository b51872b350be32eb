package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;

/**
 * 会议通知回调接口, set with {@link ECMeetingManager#setOnMeetingListener(OnMeetingListener)}.
 * Every method is called on the UI thread.
 */
public interface OnMeetingListener {

    /**
     * 收到实时对讲会议通知消息
     *
     * @param msg 实时对讲通知消息
     */
    void onReceiveInterPhoneMeetingMsg(ECInterPhoneMeetingMsg msg);

    /**
     * 收到语音会议通知消息
     *
     * @param msg 语音会议通知消息
     */
    void onReceiveVoiceMeetingMsg(ECVoiceMeetingMsg msg);

    /**
     * 收到视频会议通知消息
     *
     * @param msg 视频会议通知消息
     */
    void onReceiveVideoMeetingMsg(ECVideoMeetingMsg msg);

    /**
     * 会议中成员视频分辨率改变
     *
     * @param videoRatio 分辨率信息
     */
    void onVideoRatioChanged(VideoRatio videoRatio);

    /**
     * 会议权限通知
     *
     * @param permission 权限内容
     */
    void onMeetingPermission(String permission);
}
