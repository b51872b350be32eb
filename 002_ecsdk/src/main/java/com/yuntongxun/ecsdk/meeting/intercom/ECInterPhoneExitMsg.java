/*
 * Intercom message announcing that the account in who has left, built on the base intercom message
 * fields and its Parcelable layout.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 对讲成员离开消息
 */
public class ECInterPhoneExitMsg extends ECInterPhoneMeetingMsg {


    /**
     * The caller supplies the message type; nothing here sets EXIT automatically.
     */
    public ECInterPhoneExitMsg(ECInterPhoneMeetingMsgType msgType) {
        super(msgType);
    }

    /**离开的账号*/
    protected String who;

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }


    protected ECInterPhoneExitMsg(Parcel in) {
        super(in);
        who = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // who is appended after the base fields, the same position the Parcel constructor reads it
        // from.
        super.writeToParcel(parcel, i);
        parcel.writeString(who);
    }


    public static final Parcelable.Creator<ECInterPhoneExitMsg> CREATOR = new Parcelable.Creator<ECInterPhoneExitMsg>() {
        @Override
        public ECInterPhoneExitMsg createFromParcel(Parcel in) {
            return new ECInterPhoneExitMsg(in);
        }

        @Override
        public ECInterPhoneExitMsg[] newArray(int size) {
            return new ECInterPhoneExitMsg[size];
        }
    };
}
