/*
 * Carries the intercom notice that a mic was released, tagged RELEASE_MIC by default. The
 * releasing user's string is kept in who and appended after the base fields when the message is
 * parcelled.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

public class ECInterPhoneReleaseMicMsg extends ECInterPhoneMeetingMsg {

	private String who;

	public ECInterPhoneReleaseMicMsg() {
		super(ECInterPhoneMeetingMsgType.RELEASE_MIC);
	}

	/**
	 * Accepts any type, so the stored tag differs from RELEASE_MIC whenever a caller passes
	 * another value.
	 */
	public ECInterPhoneReleaseMicMsg(ECInterPhoneMeetingMsgType msgType) {
		super(msgType);
	}

	/**
	 * 释放麦的用户ID
	 * @return
	 */
	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}

	protected ECInterPhoneReleaseMicMsg(Parcel in) {
		super(in);
		who = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(who);
	}

	public static final Parcelable.Creator<ECInterPhoneReleaseMicMsg> CREATOR = new Parcelable.Creator<ECInterPhoneReleaseMicMsg>() {
		@Override
		public ECInterPhoneReleaseMicMsg createFromParcel(Parcel in) {
			return new ECInterPhoneReleaseMicMsg(in);
		}

		@Override
		public ECInterPhoneReleaseMicMsg[] newArray(int size) {
			return new ECInterPhoneReleaseMicMsg[size];
		}
	};
}
