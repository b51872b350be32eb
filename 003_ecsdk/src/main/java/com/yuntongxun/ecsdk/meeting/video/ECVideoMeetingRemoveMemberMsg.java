/*
 * Fixes the type to REMOVE_MEMBER and adds one string, the removed member's number. Parcelling
 * writes the base fields through super and then who. CREATOR rebuilds the object through the
 * Parcel constructor, which reads the fields in the same order.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Video notice that a member was removed from the meeting. It carries that member's number.
 */
public class ECVideoMeetingRemoveMemberMsg extends ECVideoMeetingMsg {

	private String who;

	public ECVideoMeetingRemoveMemberMsg() {
		super(ECVideoMeetingMsgType.REMOVE_MEMBER);
	}

	/**
	 * 被移除的成员号码
	 * @return
	 */
	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}

	/**
	 * Reads who after the base fields, the same order writeToParcel writes them.
	 */
	protected ECVideoMeetingRemoveMemberMsg(Parcel in) {
		super(in);
		who = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// who is written last; a null who is written as a null string and read back as null.
		dest.writeString(who);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ECVideoMeetingRemoveMemberMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingRemoveMemberMsg>() {
		@Override
		public ECVideoMeetingRemoveMemberMsg createFromParcel(Parcel in) {
			return new ECVideoMeetingRemoveMemberMsg(in);
		}

		@Override
		public ECVideoMeetingRemoveMemberMsg[] newArray(int size) {
			return new ECVideoMeetingRemoveMemberMsg[size];
		}
	};
}
