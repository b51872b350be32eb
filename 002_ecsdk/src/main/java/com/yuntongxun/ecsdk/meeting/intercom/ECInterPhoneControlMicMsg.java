/*
 * Intercom message that assigns the microphone to the account in who, carried on top of the base
 * intercom message fields.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分配麦克风消息
 **/
public class ECInterPhoneControlMicMsg extends ECInterPhoneMeetingMsg {


    /**
     * The type is passed in rather than fixed, so the caller decides which message type this
     * instance reports.
     */
    public ECInterPhoneControlMicMsg(ECInterPhoneMeetingMsgType msgType) {
        super(msgType);
    }

    /**要分配麦克风的账号*/
    protected String who;

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }


    protected ECInterPhoneControlMicMsg(Parcel in) {
        super(in);
        who = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Base fields come before who, matching the Parcel constructor, which reads who only after
        // super(in).
        super.writeToParcel(parcel, i);
        parcel.writeString(who);
    }


    public static final Parcelable.Creator<ECInterPhoneControlMicMsg> CREATOR = new Parcelable.Creator<ECInterPhoneControlMicMsg>() {
        @Override
        public ECInterPhoneControlMicMsg createFromParcel(Parcel in) {
            return new ECInterPhoneControlMicMsg(in);
        }

        @Override
        public ECInterPhoneControlMicMsg[] newArray(int size) {
            return new ECInterPhoneControlMicMsg[size];
        }
    };
}
