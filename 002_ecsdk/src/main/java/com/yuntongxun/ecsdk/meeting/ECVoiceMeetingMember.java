/*
 * Voice-meeting participant that adds a phone number, a mobile-device flag and a forbid options
 * object to the base member. The Parcel constructor and writeToParcel run the base versions first
 * and then handle number and isMobile, so the base fields lead the parcel.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;

/**
 * 语音会议成员
 */
public class ECVoiceMeetingMember extends ECMeetingMember{

    /**<p>成员的电话*/
    protected String number;

    /**是否是移动设备*/
    protected boolean isMobile;

    /**成员的禁言操作*/
    protected ECVoiceMeetingMsg.ForbidOptions forbid = new ECVoiceMeetingMsg.ForbidOptions(1,1);

    /**
     * 获取成员的电话
     * @return  成员的电话
     */
    public String getNumber() {
        return number;
    }

    /**
     * 设置成员的电话
     * @param number  成员的电话
     */
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * 获取成员禁言对象
     * @return 成员禁言对象
     */
    public ECVoiceMeetingMsg.ForbidOptions getForbid() {
        return forbid;
    }

    /**
     * 设置成员禁言对象
     * @param forbid 成员禁言对象
     */
    public void setForbid(ECVoiceMeetingMsg.ForbidOptions forbid) {
        this.forbid = forbid;
    }

    /**
     * 是否是移动设备
     * @return 是否是移动设备
     */
    public boolean isMobile() {
        return isMobile;
    }

    /**
     * 是否是移动设备
     * @param isMobile  是否是移动设备
     */
    public void setIsMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }


    /**
     * A new member starts with number null, isMobile false, and forbid built as ForbidOptions(1,1)
     * by the field initializer.
     */
    public ECVoiceMeetingMember() {
    }

    public static final Parcelable.Creator<ECVoiceMeetingMember> CREATOR = new Parcelable.Creator<ECVoiceMeetingMember>() {
        @Override
        public ECVoiceMeetingMember createFromParcel(Parcel in) {
            return new ECVoiceMeetingMember(in);
        }

        @Override
        public ECVoiceMeetingMember[] newArray(int size) {
            return new ECVoiceMeetingMember[size];
        }
    };


    /**
     * Must read in the same order writeToParcel writes: the base fields, then number, then the
     * isMobile byte, where any nonzero byte means true.
     */
    protected ECVoiceMeetingMember(Parcel in) {
        super(in);
        number = in.readString();
        isMobile = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first because the Parcel constructor reads them through super(in) before
        // it reads number.
        super.writeToParcel(dest,flags);
        dest.writeString(number);
        dest.writeByte((byte) (isMobile ? 1 : 0));
    }


}
