/*
 * Carries a SPEAK_OPT voice meeting event: one member and the forbid options that apply to them.
 * In the Parcel, the member string and then the forbid options follow the ECVoiceMeetingMsg part,
 * in the order the Parcel constructor reads them.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;

public class ECVoiceMeetingMemberForbidOpt extends ECVoiceMeetingMsg {

    private String member;
    private ForbidOptions forbid;

    public ECVoiceMeetingMemberForbidOpt() {
        super(ECVoiceMeetingMsgType.SPEAK_OPT);
        // Starting with default options means getForbid returns non-null on a new message, until
        // setForbid(null) is called.
        forbid = new ForbidOptions();
    }

    protected ECVoiceMeetingMemberForbidOpt(Parcel in) {
        super(in);
        member = in.readString();
        forbid = new ForbidOptions(in);
    }

    public String getMember() {
        return getWho();
    }

    public String getWho() {

        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public ForbidOptions getForbid() {

        return forbid;
    }

    public void setForbid(ForbidOptions forbid) {
        this.forbid = forbid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(member);
        // Covers setForbid(null): a default is written and kept on the object, so the reading side
        // always has options to parse.
        if(forbid == null) {
            forbid = new ForbidOptions();
        }
        forbid.writeToParcel(dest, flags);
    }

    public static final Creator<ECVoiceMeetingMemberForbidOpt> CREATOR = new Creator<ECVoiceMeetingMemberForbidOpt>() {
        @Override
        public ECVoiceMeetingMemberForbidOpt createFromParcel(Parcel in) {
            return new ECVoiceMeetingMemberForbidOpt(in);
        }

        @Override
        public ECVoiceMeetingMemberForbidOpt[] newArray(int size) {
            return new ECVoiceMeetingMemberForbidOpt[size];
        }
    };
}
