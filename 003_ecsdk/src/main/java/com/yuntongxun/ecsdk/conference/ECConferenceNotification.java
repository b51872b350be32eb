/*
 * Base Parcelable for conference notifications, holding the conference id, send time, app data and
 * notification type. Subclasses call super.writeToParcel and super(in) first, so these base values
 * always come first in each subclass's parcel.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECConferenceEnums;

/**
 *会议通知的通用基类，
 *子类分别继承实现
 */
public class ECConferenceNotification implements Parcelable{

    public String conferenceId;
    public String sendTime;

    public String appData;
    public ECConferenceEnums.ECConferenceNotificationType type;



    public ECConferenceNotification() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.conferenceId);
        dest.writeString(this.sendTime);
        dest.writeString(this.appData);
    }

    protected ECConferenceNotification(Parcel in) {
        this.conferenceId = in.readString();
        this.sendTime = in.readString();
        this.appData = in.readString();
    }




    /**
     * In a subclass that declares its own conferenceId field, as the invite notification does,
     * this sets the base-class field, not the subclass one.
     */
    public void setSuperConferenceId(String conferenceId) {
        this.conferenceId=conferenceId;
    }
}
