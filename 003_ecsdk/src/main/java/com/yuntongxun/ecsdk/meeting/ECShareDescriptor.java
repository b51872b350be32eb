/*
 * Describes one screen share: the meeting number, the sharing account and the share type, all set
 * in the constructor. There are only getters, so the values stay as constructed. The class is
 * Parcelable so it can cross a Parcel: writeToParcel emits two strings and then an int, and
 * CREATOR rebuilds the object through the protected constructor in that order.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地共享屏幕之后返回的屏幕识别对象: the meeting, the sharing account and the share type that
 * screenVideoPublish and screenVideoUnPublish hand to the meeting service.
 */
public class ECShareDescriptor implements Parcelable {

    /**
     * 会议号
     */
    private String meetingId;
    /**
     * 共享屏幕的账号
     */
    private String useracc;
    /**
     * 共享类型
     */
    private int type;

    public ECShareDescriptor(String meetingId, String useracc, int type) {
        this.meetingId = meetingId;
        this.useracc = useracc;
        this.type = type;
    }

    /**
     * Reads meetingId, useracc and type in the same order writeToParcel writes them.
     */
    protected ECShareDescriptor(Parcel in) {
        this.meetingId = in.readString();
        this.useracc = in.readString();
        this.type = in.readInt();
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getUseracc() {
        return useracc;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.meetingId);
        dest.writeString(this.useracc);
        // The int goes last because the Parcel constructor calls readInt after both readString
        // calls; moving it would shift every read.
        dest.writeInt(this.type);
    }

    public static final Creator<ECShareDescriptor> CREATOR = new Creator<ECShareDescriptor>() {
        @Override
        public ECShareDescriptor createFromParcel(Parcel in) {
            return new ECShareDescriptor(in);
        }

        @Override
        public ECShareDescriptor[] newArray(int size) {
            return new ECShareDescriptor[size];
        }
    };
}
