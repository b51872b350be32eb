/*
 * Base class for voice meeting events. It adds an event type and an isMobile flag to ECMeetingMsg
 * and defines how they are laid out in a Parcel. Subclasses pass their type to the protected
 * constructor. In their own Parcel code they call super first, so these two values sit right after
 * the ECMeetingMsg part.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

public class ECVoiceMeetingMsg extends ECMeetingMsg implements Parcelable {

    // 语音会议事件类型
    public static enum ECVoiceMeetingMsgType {
        JOIN,
        EXIT,
        DELETE,
        REMOVE_MEMBER,
        SPEAK_OPT,
        REJECT,
        TRANSFORM_STATE,
        CUT,
    }

    private ECVoiceMeetingMsgType msgType;
    private boolean isMobile;

    protected ECVoiceMeetingMsg(ECVoiceMeetingMsgType type) {
        this.msgType = type;
    }


    protected ECVoiceMeetingMsg(Parcel in) {
        super(in);
        // The type travels as its enum name. valueOf throws if the name matches no constant, so
        // renaming a constant breaks reading of data written under the old name.
        msgType = ECVoiceMeetingMsgType.valueOf(in.readString());
        isMobile = in.readByte() != 0;

    }

    public ECVoiceMeetingMsgType getMsgType() {
        return msgType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if(msgType != null) {
            dest.writeString(msgType.name());
        } else {
            // A null type is written as JOIN, so valueOf on the reading side always gets a valid
            // name, and the message reads back as JOIN.
            dest.writeString(ECVoiceMeetingMsgType.JOIN.name());
        }
        dest.writeByte((byte) (isMobile ? 1 : 0));
    }

    public boolean isMobile() {
        return isMobile;
    }

    public void setIsMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

    public static final Creator<ECVoiceMeetingMsg> CREATOR = new Creator<ECVoiceMeetingMsg>() {
        @Override
        public ECVoiceMeetingMsg createFromParcel(Parcel in) {
            return new ECVoiceMeetingMsg(in);
        }

        @Override
        public ECVoiceMeetingMsg[] newArray(int size) {
            return new ECVoiceMeetingMsg[size];
        }
    };
}
