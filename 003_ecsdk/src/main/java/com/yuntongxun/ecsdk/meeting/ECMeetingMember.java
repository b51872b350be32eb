/*
 * Describes one meeting member by meeting number, member account and a Type that is either
 * PARTICIPANT or SPONSOR, defaulting to PARTICIPANT. It writes and reads those three values to a
 * Parcel, and the voice and video member subclasses call both so that their own fields follow
 * these in the stream.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

public class ECMeetingMember implements Parcelable {


    /**
     * 所属会议
     */
    private String meetingNo;
    /**
     * 成员账号
     */

    private String number;
    /**
     * 成员类型：发起人(sponsor)
     * 参与者(participant)
     */
    private Type type = Type.PARTICIPANT;// 默认参与者



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.meetingNo);
        dest.writeString(this.number);
        if (type != null) {
            dest.writeInt(this.type.ordinal());
        } else {
            // 占位，保证读取时字段对齐
            dest.writeInt(-1);
        }
    }

    /**
     * The field initializer has already set type to PARTICIPANT, so a -1 written for null, or any
     * index outside Type.values(), leaves PARTICIPANT rather than restoring null.
     */
    protected ECMeetingMember(Parcel in) {
        this.meetingNo = in.readString();
        this.number = in.readString();
        int tmpType = in.readInt();
        if (tmpType >= 0 && tmpType < Type.values().length)
            this.type = Type.values()[tmpType];
    }

    public ECMeetingMember() {
    }

    public String getMeetingNo() {
        return meetingNo;
    }

    public void setMeetingNo(String meetingNo) {
        this.meetingNo = meetingNo;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }


    public enum Type {
        PARTICIPANT,
        SPONSOR
    }
}
