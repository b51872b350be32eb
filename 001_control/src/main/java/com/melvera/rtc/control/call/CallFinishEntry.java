/*
 * A plain record of one finished call. Every field is public and there is only the default
 * constructor, so the caller fills it field by field.
 */
package com.melvera.rtc.control.call;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * End-of-call report handed to IVoipCallBack.onCallFinish. status: 100 answered, 101 hung up
 * before answer, 102 failed (175603), 201 released unanswered, 202 rejected here. startTime is -1
 * when the call was never answered.
 */
public class CallFinishEntry {
    public String self;
    public String remote;
    public boolean isComingCall;
    public int status;
    public ECVoIPCallManager.CallType callType;
    public long startTime;
    public long endTime;

    @Override
    public String toString() {
        // Prints every field exactly as stored, including the raw status code and a start time of
        // -1, for logging.
        return "CallFinishEntry{" +
                "self='" + self + '\'' +
                ", remote='" + remote + '\'' +
                ", isComingCall=" + isComingCall +
                ", status=" + status +
                ", callType=" + callType +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
