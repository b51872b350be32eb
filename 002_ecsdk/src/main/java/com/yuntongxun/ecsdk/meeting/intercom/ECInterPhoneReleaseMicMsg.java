/*
 * Intercom message reporting that the account in who releases the microphone, built on the base
 * intercom message fields.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 释放麦克风消息
 **/
public class ECInterPhoneReleaseMicMsg extends ECInterPhoneMeetingMsg {

    /**
     * The caller chooses the message type; this constructor does not force it to RELEASE_MIC.
     */
    public ECInterPhoneReleaseMicMsg(ECInterPhoneMeetingMsgType msgType) {
        super(msgType);
    }


    /**释放麦克风的账号*/
    protected String who;

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }


    protected ECInterPhoneReleaseMicMsg(Parcel in) {
        super(in);
        who = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // who follows the base fields in the parcel, the same order in which the Parcel
        // constructor reads it back.
        super.writeToParcel(parcel, i);
        parcel.writeString(who);
    }


    public static final Parcelable.Creator<ECInterPhoneReleaseMicMsg> CREATOR = new Parcelable.Creator<ECInterPhoneReleaseMicMsg>() {
        @Override
        public ECInterPhoneReleaseMicMsg createFromParcel(Parcel in) {
            return new ECInterPhoneReleaseMicMsg(in);
        }

        @Override
        public ECInterPhoneReleaseMicMsg[] newArray(int size) {
            return new ECInterPhoneReleaseMicMsg[size];
        }
    };
}
