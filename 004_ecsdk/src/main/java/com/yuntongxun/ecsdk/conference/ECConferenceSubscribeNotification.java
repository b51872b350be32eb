/*
 * Carries an invitation to a scheduled conference: the inviter, conference id, name, password, app
 * data, start time and duration. It declares its own conferenceId, which hides the inherited
 * field. The parcel therefore holds two conferenceId strings: the base one written by
 * super.writeToParcel, then this class's one after the inviter. The getters and setters here reach
 * only this class's copy.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;

import com.yuntongxun.ecsdk.ECAccountInfo;

/**
 * 预约会议接受通知
 */

public class ECConferenceSubscribeNotification extends ECConferenceNotification {
	/**预约会议邀请方**/
	public ECAccountInfo inviter;
	/**预约入会号**/
    public String conferenceId;
    /**预约会议名字**/
    public String confName;
    /**预约入会密码**/
    public String password;
    /**预约会议附加数据**/
    public String appData;
    /**预约会议开始时间**/
    public String startTime;
    /**预约会议持续时间**/
    public String duration;

	public ECConferenceSubscribeNotification() {
	}

	protected ECConferenceSubscribeNotification(Parcel in) {
		super(in);
		// Reads in the order writeToParcel writes: the inviter, then the six strings from
		// conferenceId to duration.
		inviter = in.readParcelable(ECAccountInfo.class.getClassLoader());
		// Assigns this class's conferenceId; the base field of the same name was already filled by
		// super(in) from the earlier string.
		conferenceId = in.readString();
		confName = in.readString();
		password = in.readString();
		appData = in.readString();
		startTime = in.readString();
		duration = in.readString();
	}

	public ECAccountInfo getInviter() {
        return inviter;
    }

    public void setInviter(ECAccountInfo inviter) {
        this.inviter = inviter;
    }

    public String getConferenceId() {
        return conferenceId;
    }
    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }
    public String getConfName() {
        return confName;
    }
    public void setConfName(String confName) {
        this.confName = confName;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getAppData() {
        return appData;
    }
    public void setAppData(String appData) {
        this.appData = appData;
    }
    public String getStartTime() {
        return startTime;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The inviter is flattened inside this parcel using the same flags; a null inviter is
		// allowed and reads back as null.
		dest.writeParcelable(inviter, flags);
		dest.writeString(conferenceId);
		dest.writeString(confName);
		dest.writeString(password);
		dest.writeString(appData);
		dest.writeString(startTime);
		dest.writeString(duration);
	}
	
	public static final Creator<ECConferenceSubscribeNotification> CREATOR = new Creator<ECConferenceSubscribeNotification>() {
		@Override
		public ECConferenceSubscribeNotification createFromParcel(Parcel in) {
			return new ECConferenceSubscribeNotification(in);
		}

		@Override
		public ECConferenceSubscribeNotification[] newArray(int size) {
			return new ECConferenceSubscribeNotification[size];
		}
	};
}
