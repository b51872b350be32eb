/*
 * Fixes the type to CUT and adds no fields. The Parcel constructor and CREATOR only pass the
 * parcel to the base class, and describeContents reports no special contents.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接收者被踢出会议。It carries only the base fields.
 */
public class ECVideoMeetingCutMsg extends ECVideoMeetingMsg {

	public ECVideoMeetingCutMsg() {
		super(ECVideoMeetingMsgType.CUT);
	}

	protected ECVideoMeetingCutMsg(Parcel in) {
		super(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ECVideoMeetingCutMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingCutMsg>() {
		@Override
		public ECVideoMeetingCutMsg createFromParcel(Parcel in) {
			return new ECVideoMeetingCutMsg(in);
		}

		@Override
		public ECVideoMeetingCutMsg[] newArray(int size) {
			return new ECVideoMeetingCutMsg[size];
		}
	};
}
