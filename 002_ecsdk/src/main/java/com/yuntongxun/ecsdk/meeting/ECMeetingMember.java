/*
 * Base record for a meeting participant: a meeting number plus a member Type that defaults to
 * PARTICIPANT. Subclasses extend its Parcelable layout by calling the super writer and super(in)
 * first, then handling their own fields.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议成员基类
 *
 */
public class ECMeetingMember implements Parcelable {


    protected String meetingNo;
    /**成员类型*/
    protected Type type = Type.PARTICIPANT;


    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(meetingNo);
        // The type travels as its enum ordinal, so PARTICIPANT is 0 and SPONSOR is 1; reordering
        // the enum constants changes what stored parcels decode to.
        if (type != null) {
            out.writeInt(type.ordinal());
        }
    }

    protected ECMeetingMember(Parcel in) {
        meetingNo = in.readString();
        int readInt = in.readInt();
        // An ordinal outside 0 to values().length-1 is ignored, and type keeps its PARTICIPANT
        // default; for example, 5 leaves PARTICIPANT, while 1 gives SPONSOR.
        if (readInt >= 0 && readInt < Type.values().length) {
            type = Type.values()[readInt];
        }
    }

    public ECMeetingMember() {
    }


    /**
     * 会议号
     * @return  会议号
     */
    public String getMeetingNo() {
        return meetingNo;
    }

    /**
     * 会议号
     * @param meetingNo  会议号
     */
    public void setMeetingNo(String meetingNo) {
        this.meetingNo = meetingNo;
    }


    /**
     * 成员的类型
     * @return  成员的类型
     */
    public Type getType() {
        return type;
    }

    /**
     * 成员的类型
     * @param type  成员的类型
     */
    public void setType(Type type) {
        this.type = type;
    }



    public static final Creator<ECMeetingMember> CREATOR = new Creator<ECMeetingMember>() {
        @Override
        public ECMeetingMember createFromParcel(Parcel in) {
            return new ECMeetingMember(in);
        }

        @Override
        public ECMeetingMember[] newArray(int size) {
            return new ECMeetingMember[size];
        }
    };

    /**
     * 成员类型
     */
    public enum Type{
        /**普通与会成员*/
        PARTICIPANT,
        /**邀请创建会议的与会成员*/
        SPONSOR;
    }

}
