/*
 * Carries a JOIN voice meeting event: the members who joined, who invited them, and their forbid
 * options. writeToParcel appends whos, inviter and the forbid options after the ECVoiceMeetingMsg
 * part. The Parcel constructor reads them back in that order.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

public class ECVoiceMeetingJoinMsg extends ECVoiceMeetingMsg {

    private String[] whos;
    private ECMeetingMsg.ForbidOptions forbid;
    private String inviter;

    public ECVoiceMeetingJoinMsg() {
        super(ECVoiceMeetingMsgType.JOIN);
    }

    public String[] getWhos() {
        return whos;
    }

    public void setWhos(String[] whos) {
        this.whos = whos;
    }

    public ECMeetingMsg.ForbidOptions getForbid() {
        return forbid;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public void setForbid(ECMeetingMsg.ForbidOptions forbid) {
        this.forbid = forbid;
    }

    protected ECVoiceMeetingJoinMsg(Parcel in) {
        super(in);
        whos = in.createStringArray();
        inviter = in.readString();
        // The forbid options are always rebuilt from the Parcel, so a received message has a
        // non-null forbid even when the sender had none set.
        forbid = new ECMeetingMsg.ForbidOptions(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(whos);
        dest.writeString(inviter);
        // A null forbid is replaced with a default ForbidOptions before writing, so the reader
        // always finds options to read. The replacement stays on this object afterwards.
        if(forbid == null) {
            forbid = new ECMeetingMsg.ForbidOptions();
        }
        forbid.writeToParcel(dest, flags);
    }
    public static final Creator<ECVoiceMeetingJoinMsg> CREATOR = new Creator<ECVoiceMeetingJoinMsg>() {
        @Override
        public ECVoiceMeetingJoinMsg createFromParcel(Parcel source) {
            return new ECVoiceMeetingJoinMsg(source);
        }

        @Override
        public ECVoiceMeetingJoinMsg[] newArray(int size) {
            return new ECVoiceMeetingJoinMsg[size];
        }
    };
}
