/*
 * Invitation message for an intercom meeting that adds the inviter's number and the invitation
 * time to the base message fields. The no-argument constructor fixes the type to INVITE, and the
 * other constructor lets the caller pick the type. Parcelling writes the base fields, then from,
 * then time as a long, and the Parcel constructor reads them back in that order.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Intercom notice that the receiver is invited into the meeting. It carries the inviter and the
 * time the invitation was made.
 */
public class ECInterPhoneInviteMsg extends ECInterPhoneMeetingMsg {

	private String from;
	private long time;

	public ECInterPhoneInviteMsg() {
		super(ECInterPhoneMeetingMsgType.INVITE);
	}

	/**
	 * Lets a caller reuse these two fields under a different message type; from stays null and
	 * time stays 0 until they are set.
	 */
	public ECInterPhoneInviteMsg(ECInterPhoneMeetingMsgType msgType) {
		super(msgType);
	}

	/**
	 * 邀请方号码
	 * @return
	 */
	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * 邀请时间
	 * @return
	 */
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Reads from and time after the base fields, matching the write order in writeToParcel.
	 */
	protected ECInterPhoneInviteMsg(Parcel in) {
		super(in);
		from = in.readString();
		time = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(from);
		dest.writeLong(time);
	}

	public static final Parcelable.Creator<ECInterPhoneInviteMsg> CREATOR = new Parcelable.Creator<ECInterPhoneInviteMsg>() {
		@Override
		public ECInterPhoneInviteMsg createFromParcel(Parcel in) {
			return new ECInterPhoneInviteMsg(in);
		}

		@Override
		public ECInterPhoneInviteMsg[] newArray(int size) {
			return new ECInterPhoneInviteMsg[size];
		}
	};
}
