/*
 * Carries the video meeting notice tagged SPEAK_OPT, which sets speaking or video limits for one
 * member. It pairs the member string with a ForbidOptions object that writes and reads itself in
 * the Parcel after the member.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

public class ECVideoMeetingMemberForbidOpt extends ECVideoMeetingMsg {
	
	private String member;
	
	/** 设置成员禁麦或禁Video模式 */
	private ECMeetingMsg.ForbidOptions forbid;
	
	public ECVideoMeetingMemberForbidOpt() {
		super(ECVideoMeetingMsgType.SPEAK_OPT);
		forbid = new ECMeetingMsg.ForbidOptions();
	}

	/**
	 * Returns the same value as getWho; both read the member field.
	 */
	public String getMember() {
		return getWho();
	}

	public String getWho() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public ECMeetingMsg.ForbidOptions getForbid() {
		return forbid;
	}

	public void setForbid(ECMeetingMsg.ForbidOptions forbid) {
		this.forbid = forbid;
	}
	

	protected ECVideoMeetingMemberForbidOpt(Parcel in) {
		super(in);
		member = in.readString();
		forbid = new ECMeetingMsg.ForbidOptions(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(member);
		// Assigns a fresh ForbidOptions when the field is null, so writing also changes the
		// object. Afterwards getForbid returns non-null, and the reader finds options to parse.
		if(forbid == null) {
			forbid = new ECMeetingMsg.ForbidOptions();
		}
		forbid.writeToParcel(dest, flags);
	}

	public static final Parcelable.Creator<ECVideoMeetingMemberForbidOpt> CREATOR = new Parcelable.Creator<ECVideoMeetingMemberForbidOpt>() {
		@Override
		public ECVideoMeetingMemberForbidOpt createFromParcel(Parcel in) {
			return new ECVideoMeetingMemberForbidOpt(in);
		}

		@Override
		public ECVideoMeetingMemberForbidOpt[] newArray(int size) {
			return new ECVideoMeetingMemberForbidOpt[size];
		}
	};
}
