/*
 * Intercom message announcing that the account in who is joining, built on the base intercom
 * message fields and its Parcelable layout.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 对讲成员加入消息
 **/
public class ECInterPhoneJoinMsg extends ECInterPhoneMeetingMsg {


    /**
     * The message type comes from the caller; this constructor does not default it to JOIN.
     */
    public ECInterPhoneJoinMsg(ECInterPhoneMeetingMsgType msgType) {
        super(msgType);
    }

    /**要加入的呼叫账号*/
    protected String who;

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }


    protected ECInterPhoneJoinMsg(Parcel in) {
        super(in);
        who = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must stay base fields then who, because the Parcel constructor reads who
        // right after super(in).
        super.writeToParcel(parcel, i);
        parcel.writeString(who);
    }


    public static final Parcelable.Creator<ECInterPhoneJoinMsg> CREATOR = new Parcelable.Creator<ECInterPhoneJoinMsg>() {
        @Override
        public ECInterPhoneJoinMsg createFromParcel(Parcel in) {
            return new ECInterPhoneJoinMsg(in);
        }

        @Override
        public ECInterPhoneJoinMsg[] newArray(int size) {
            return new ECInterPhoneJoinMsg[size];
        }
    };
}
