/*
 * Carries the intercom notice that a member joined, tagged JOIN. The only field it adds, who,
 * travels in a Parcel after the base message fields.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

public class ECInterPhoneJoinMsg extends ECInterPhoneMeetingMsg {

	private String who;

	public ECInterPhoneJoinMsg() {
		super(ECInterPhoneMeetingMsgType.JOIN);
	}

	/**
	 * 加入会议的用户号码
	 * @return
	 */
	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}

	protected ECInterPhoneJoinMsg(Parcel in) {
		super(in);
		who = in.readString();
	}

	/**
	 * A null who is written as a null string and read back as null, so no default is substituted
	 * here.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(who);
	}

	public static final Parcelable.Creator<ECInterPhoneJoinMsg> CREATOR = new Parcelable.Creator<ECInterPhoneJoinMsg>() {
		@Override
		public ECInterPhoneJoinMsg createFromParcel(Parcel in) {
			return new ECInterPhoneJoinMsg(in);
		}

		@Override
		public ECInterPhoneJoinMsg[] newArray(int size) {
			return new ECInterPhoneJoinMsg[size];
		}
	};
}
