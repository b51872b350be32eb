/*
 * Carries a REMOVE_MEMBER voice meeting event that names the removed member in who. who follows
 * the ECVoiceMeetingMsg part in the Parcel.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;

public class ECVoiceMeetingRemoveMemberMsg extends ECVoiceMeetingMsg {

    private String who;

    public ECVoiceMeetingRemoveMemberMsg() {
        super(ECVoiceMeetingMsgType.REMOVE_MEMBER);
    }

    protected ECVoiceMeetingRemoveMemberMsg(Parcel in) {
        // super(in) must run first because writeToParcel calls super.writeToParcel before it
        // writes who. Reading who first would consume the start of the base part.
        super(in);
        who = in.readString();
    }

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public static final Creator<ECVoiceMeetingRemoveMemberMsg> CREATOR = new Creator<ECVoiceMeetingRemoveMemberMsg>() {
        @Override
        public ECVoiceMeetingRemoveMemberMsg createFromParcel(Parcel in) {
            return new ECVoiceMeetingRemoveMemberMsg(in);
        }

        @Override
        public ECVoiceMeetingRemoveMemberMsg[] newArray(int size) {
            return new ECVoiceMeetingRemoveMemberMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(who);
    }
}
