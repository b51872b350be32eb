/*
 * Base for conference notifications: it holds the conference id, send time and type, and parcels
 * the first two. Subclasses that call super(in) and super.writeToParcel first get these two
 * strings at the head of their parcel, conferenceId before sendTime.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECConferenceEnums;

/**
 * 会议消息通知基类
 */

public class ECConferenceNotification implements Parcelable {
	/** 此条通知的时间 **/
	public String sendTime;
	/** 此条通知关联的conferenceId **/
	public String conferenceId;
	/** 此条通知的类型（不参与序列化） **/
	public ECConferenceEnums.ECConferenceNotificationType type;

	public ECConferenceNotification() {
	}

	protected ECConferenceNotification(Parcel in) {
		conferenceId = in.readString();
		sendTime = in.readString();
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(conferenceId);
		dest.writeString(sendTime);
	}

	/**
	 * Recreates only the base fields and leaves type null; a subclass parcel has to be read with
	 * that subclass's own CREATOR.
	 */
	public static final Creator<ECConferenceNotification> CREATOR = new Creator<ECConferenceNotification>() {
		@Override
		public ECConferenceNotification createFromParcel(Parcel in) {
			return new ECConferenceNotification(in);
		}

		@Override
		public ECConferenceNotification[] newArray(int size) {
			return new ECConferenceNotification[size];
		}
	};
}
