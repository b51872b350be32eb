/*
 * Carries the intercom notice for a mic grab. It adds one user string to the base intercom message
 * and moves both through an Android Parcel. The Parcel constructor and writeToParcel must keep the
 * same order: the base fields first, then who.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

public class ECInterPhoneControlMicMsg extends ECInterPhoneMeetingMsg {

	private String who;

	public ECInterPhoneControlMicMsg() {
		super(ECInterPhoneMeetingMsgType.CONTROL_MIC);
	}

	/**
	 * Lets a caller pass another type, so an instance built this way need not report CONTROL_MIC.
	 */
	public ECInterPhoneControlMicMsg(ECInterPhoneMeetingMsgType msgType) {
		super(msgType);
	}

	/**
	 * 抢麦成功的用户ID
	 * @return
	 */
	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}

	protected ECInterPhoneControlMicMsg(Parcel in) {
		super(in);
		who = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(who);
	}

	public static final Parcelable.Creator<ECInterPhoneControlMicMsg> CREATOR = new Parcelable.Creator<ECInterPhoneControlMicMsg>() {
		@Override
		public ECInterPhoneControlMicMsg createFromParcel(Parcel in) {
			return new ECInterPhoneControlMicMsg(in);
		}

		@Override
		public ECInterPhoneControlMicMsg[] newArray(int size) {
			return new ECInterPhoneControlMicMsg[size];
		}
	};
}
