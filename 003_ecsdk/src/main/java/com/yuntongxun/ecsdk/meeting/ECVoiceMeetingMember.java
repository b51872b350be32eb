/*
 * Extends the meeting member with a mobile flag and ForbidOptions speaking permissions, appending
 * them to the base member parcel as one byte and two ints.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 语音会议成员
 */
public class ECVoiceMeetingMember extends ECMeetingMember {

    /***
     * 是否是移动端
     */
    private boolean isMobile;
    /***
     * 禁言信息
     */
    private ECMeetingMsg.ForbidOptions forbid = new ECMeetingMsg.ForbidOptions();

    public ECMeetingMsg.ForbidOptions getForbid() {
        return forbid;
    }

    public void setForbid(ECMeetingMsg.ForbidOptions forbid) {
        this.forbid = forbid;
    }

    public boolean isMobile() {
        return isMobile;
    }

    public void setIsMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

    public ECVoiceMeetingMember() {
    }

    /**
     * After the base fields comes isMobile as a byte, nonzero meaning true, then the two
     * ForbidOptions ints.
     */
    protected ECVoiceMeetingMember(Parcel in) {
        super(in);
        this.isMobile = in.readByte() != 0;
        this.forbid = new ECMeetingMsg.ForbidOptions(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (this.isMobile ? 1 : 0));
        // A null forbid is swapped for the default with both permissions allowed, so the reader
        // always finds two ints and this object keeps the default afterwards.
        if (forbid == null)
            forbid = new ECMeetingMsg.ForbidOptions();
        forbid.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<ECVoiceMeetingMember> CREATOR = new Parcelable.Creator<ECVoiceMeetingMember>() {
        @Override
        public ECVoiceMeetingMember createFromParcel(Parcel source) {
            return new ECVoiceMeetingMember(source);
        }

        @Override
        public ECVoiceMeetingMember[] newArray(int size) {
            return new ECVoiceMeetingMember[size];
        }
    };
}
