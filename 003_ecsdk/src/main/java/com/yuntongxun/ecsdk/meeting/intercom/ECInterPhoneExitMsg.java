/*
 * Carries the intercom notice that a member left. It is tagged EXIT and stores the leaving user's
 * string in who, which is written to a Parcel after the base fields.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

public class ECInterPhoneExitMsg extends ECInterPhoneMeetingMsg {

	private String who;

	public ECInterPhoneExitMsg() {
		super(ECInterPhoneMeetingMsgType.EXIT);
	}

	/**
	 * 退出会议的用户号码
	 * @return
	 */
	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}

	/**
	 * Reads the base fields before who, mirroring writeToParcel. Swapping the two steps would
	 * misalign every later read.
	 */
	protected ECInterPhoneExitMsg(Parcel in) {
		super(in);
		who = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(who);
	}

	public static final Parcelable.Creator<ECInterPhoneExitMsg> CREATOR = new Parcelable.Creator<ECInterPhoneExitMsg>() {
		@Override
		public ECInterPhoneExitMsg createFromParcel(Parcel in) {
			return new ECInterPhoneExitMsg(in);
		}

		@Override
		public ECInterPhoneExitMsg[] newArray(int size) {
			return new ECInterPhoneExitMsg[size];
		}
	};
}
