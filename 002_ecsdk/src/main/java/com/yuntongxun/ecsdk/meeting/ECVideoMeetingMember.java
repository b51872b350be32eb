package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;

/**
 * 视频会议成员
 *
 */
public class ECVideoMeetingMember extends ECMeetingMember{

    /**
     * Adds no fields, so the parcel holds exactly what ECMeetingMember wrote.
     */
    protected ECVideoMeetingMember(Parcel in) {
        super(in);
    }


    public ECVideoMeetingMember() {
    }




}
