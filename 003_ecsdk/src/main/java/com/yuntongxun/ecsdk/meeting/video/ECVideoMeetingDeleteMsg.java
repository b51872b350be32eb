/*
 * Fixes the type to DELETE and carries nothing of its own, so parcelling is left entirely to the
 * base class. The Parcel constructor and CREATOR only hand the parcel on, and describeContents
 * reports no special contents such as file descriptors.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Video notice that the meeting was dismissed. It carries only the base fields.
 */
public class ECVideoMeetingDeleteMsg extends ECVideoMeetingMsg {

	public ECVideoMeetingDeleteMsg() {
		super(ECVideoMeetingMsgType.DELETE);
	}

	protected ECVideoMeetingDeleteMsg(Parcel in) {
		super(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ECVideoMeetingDeleteMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingDeleteMsg>() {
		@Override
		public ECVideoMeetingDeleteMsg createFromParcel(Parcel in) {
			return new ECVideoMeetingDeleteMsg(in);
		}

		@Override
		public ECVideoMeetingDeleteMsg[] newArray(int size) {
			return new ECVideoMeetingDeleteMsg[size];
		}
	};
}
