package com.yuntongxun.ecsdk.core.call.meeting;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

/**
 * Push parser to meeting object
 */
public interface IMeetingMsgParser<T extends ECMeetingMsg> {

    /**
     *
     * @param action 不同推送方式
     * @param content 推送内容
     */
    public T parseMeetingMsg(int action, String content);

    /**
     * 释放资源
     */
    public void release();
}
