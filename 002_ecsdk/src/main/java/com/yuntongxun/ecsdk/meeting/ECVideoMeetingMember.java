/*
 * Video-meeting participant that adds no fields to the base member, so its parcel layout is the
 * base layout. Its own CREATOR lets unparcelling produce this subclass rather than the base type.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频会议成员
 *
 */
public class ECVideoMeetingMember extends ECMeetingMember{

    protected ECVideoMeetingMember(Parcel in) {
        super(in);
    }


    public ECVideoMeetingMember() {
    }

    public static final Parcelable.Creator<ECVideoMeetingMember> CREATOR = new Parcelable.Creator<ECVideoMeetingMember>() {
        @Override
        public ECVideoMeetingMember createFromParcel(Parcel in) {
            return new ECVideoMeetingMember(in);
        }

        @Override
        public ECVideoMeetingMember[] newArray(int size) {
            return new ECVideoMeetingMember[size];
        }
    };




}
