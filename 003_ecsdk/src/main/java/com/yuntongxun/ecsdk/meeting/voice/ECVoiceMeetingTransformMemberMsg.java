/*
 * Carries a TRANSFORM_STATE voice meeting event with four strings: userdate, mem_type, confRole
 * and who. Some fields are declared between the accessors, but declaration order plays no part in
 * the Parcel layout. The layout is fixed by writeToParcel and the Parcel constructor: userdate,
 * mem_type, confRole, then who, after the ECVoiceMeetingMsg part.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;

public class ECVoiceMeetingTransformMemberMsg extends ECVoiceMeetingMsg {

    private String userdate;
    private String mem_type;

    public String getUserdate() {
        return userdate;
    }

    public void setUserdate(String userdate) {
        this.userdate = userdate;
    }

    public String getMem_type() {
        return mem_type;
    }

    public void setMem_type(String mem_type) {
        this.mem_type = mem_type;
    }

    public String getConfRole() {
        return confRole;
    }

    public void setConfRole(String confRole) {
        this.confRole = confRole;
    }

    private String confRole;

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    private String who;

    public ECVoiceMeetingTransformMemberMsg() {
        super(ECVoiceMeetingMsgType.TRANSFORM_STATE);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each string may be null; writeString and readString carry a null through as null.
        super.writeToParcel(dest, flags);
        dest.writeString(userdate);
        dest.writeString(mem_type);
        dest.writeString(confRole);
        dest.writeString(who);
    }

    public static final Creator<ECVoiceMeetingTransformMemberMsg> CREATOR = new Creator<ECVoiceMeetingTransformMemberMsg>() {
        @Override
        public ECVoiceMeetingTransformMemberMsg createFromParcel(Parcel source) {
            return new ECVoiceMeetingTransformMemberMsg(source);
        }

        @Override
        public ECVoiceMeetingTransformMemberMsg[] newArray(int size) {
            return new ECVoiceMeetingTransformMemberMsg[size];
        }
    };

    /**
     * Reads the four strings in exactly the order writeToParcel wrote them. A new field must be
     * added at the same position on both sides.
     */
    protected ECVoiceMeetingTransformMemberMsg(Parcel in) {
        super(in);
        userdate = in.readString();
        mem_type = in.readString();
        confRole = in.readString();
        who = in.readString();
    }
}
