/*
 * Fixes the type to ScreenVideo_CancelShare and adds an array of member numbers. The array is
 * parcelled after the base fields with writeStringArray and read back with createStringArray,
 * which builds a new array. CREATOR routes unparcelling through the Parcel constructor.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Notice that a shared screen stream was withdrawn. It carries the member numbers.
 */
public class ECVideoMeetingScreenStopPubMsg extends ECVideoMeetingMsg {

	private String[] who;

	public ECVideoMeetingScreenStopPubMsg() {
		super(ECVideoMeetingMsgType.ScreenVideo_CancelShare);
	}

	public String[] getWho() {
		return who;
	}

	/**
	 * Keeps the caller's array itself rather than a copy, so later changes to that array show
	 * through getWho.
	 */
	public void setWho(String[] who) {
		this.who = who;
	}

	/**
	 * Read order must match writeToParcel: base fields, then the who array.
	 */
	protected ECVideoMeetingScreenStopPubMsg(Parcel in) {
		super(in);
		who = in.createStringArray();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeStringArray(who);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ECVideoMeetingScreenStopPubMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingScreenStopPubMsg>() {
		@Override
		public ECVideoMeetingScreenStopPubMsg createFromParcel(Parcel in) {
			return new ECVideoMeetingScreenStopPubMsg(in);
		}

		@Override
		public ECVideoMeetingScreenStopPubMsg[] newArray(int size) {
			return new ECVideoMeetingScreenStopPubMsg[size];
		}
	};
}
