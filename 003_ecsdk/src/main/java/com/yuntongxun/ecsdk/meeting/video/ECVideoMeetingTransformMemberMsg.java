/*
 * Carries a video meeting event of type TRANSFORM_STATE with four string fields: userDate,
 * memType, confRole and who. The no-argument constructor fixes the type, and the setters fill the
 * fields. writeToParcel writes the superclass part first and then the four strings. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

public class ECVideoMeetingTransformMemberMsg extends ECVideoMeetingMsg {

    private String userDate;
    private String memType;
    private String confRole;
    private String who;

    public ECVideoMeetingTransformMemberMsg() {
        super(ECVideoMeetingMsgType.TRANSFORM_STATE);
    }

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public String getUserDate() {
        return userDate;
    }

    public void setUserDate(String userDate) {
        this.userDate = userDate;
    }

    public String getMemType() {
        return memType;
    }

    public void setMemType(String memType) {
        this.memType = memType;
    }

    public String getConfRole() {
        return confRole;
    }

    public void setConfRole(String confRole) {
        this.confRole = confRole;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part must come first because the Parcel constructor calls super(in)
        // before it reads the strings. Any new field must be written here and read there at the
        // same position, or every later value shifts.
        super.writeToParcel(dest, flags);
        dest.writeString(userDate);
        dest.writeString(memType);
        dest.writeString(confRole);
        dest.writeString(who);
    }

    public static final Parcelable.Creator<ECVideoMeetingTransformMemberMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingTransformMemberMsg>() {
        @Override
        public ECVideoMeetingTransformMemberMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingTransformMemberMsg(source);
        }

        @Override
        public ECVideoMeetingTransformMemberMsg[] newArray(int size) {
            return new ECVideoMeetingTransformMemberMsg[size];
        }
    };

    protected ECVideoMeetingTransformMemberMsg(Parcel in) {
        super(in);
        userDate = in.readString();
        memType = in.readString();
        confRole = in.readString();
        who = in.readString();
    }
}
