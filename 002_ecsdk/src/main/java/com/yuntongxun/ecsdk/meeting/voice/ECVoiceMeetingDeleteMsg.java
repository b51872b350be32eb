/*
 * Delete-meeting notification with no fields beyond ECVoiceMeetingMsg, so its parcel layout is
 * exactly the base layout. The no-argument constructor fixes the type to DELETE, while the other
 * constructor accepts whatever type it is given.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 删除会议通知消息体定义
 * 
 */
public class ECVoiceMeetingDeleteMsg extends ECVoiceMeetingMsg {

    public ECVoiceMeetingDeleteMsg() {
        super(ECVoiceMeetingMsgType.DELETE);
    }
    
    public ECVoiceMeetingDeleteMsg(ECVoiceMeetingMsgType msgType) {
        super(msgType);
    }


    /**
     * Reads only the base fields, and writing uses the inherited writeToParcel, so reading and
     * writing stay symmetric.
     */
    protected ECVoiceMeetingDeleteMsg(Parcel in) {
        super(in);
    }

    /**
     * Needs its own CREATOR so that unparcelling yields this subclass rather than a plain
     * ECVoiceMeetingMsg.
     */
    public static final Parcelable.Creator<ECVoiceMeetingDeleteMsg> CREATOR = new Creator<ECVoiceMeetingDeleteMsg>() {

        @Override
        public ECVoiceMeetingDeleteMsg[] newArray(int size) {
            return new ECVoiceMeetingDeleteMsg[size];
        }

        @Override
        public ECVoiceMeetingDeleteMsg createFromParcel(Parcel source) {
            return new ECVoiceMeetingDeleteMsg(source);
        }
    };

}
