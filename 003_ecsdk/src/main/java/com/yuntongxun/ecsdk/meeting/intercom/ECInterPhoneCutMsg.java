/*
 * Fixes the message type to CUT and adds no fields, so the Parcel constructor and CREATOR only
 * pass the parcel to the base class, which reads everything this message holds.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Intercom notice that the receiver was put out of the meeting. It carries only the base fields.
 */
public class ECInterPhoneCutMsg extends ECInterPhoneMeetingMsg {

	public ECInterPhoneCutMsg() {
		super(ECInterPhoneMeetingMsgType.CUT);
	}

	protected ECInterPhoneCutMsg(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<ECInterPhoneCutMsg> CREATOR = new Parcelable.Creator<ECInterPhoneCutMsg>() {
		@Override
		public ECInterPhoneCutMsg createFromParcel(Parcel in) {
			return new ECInterPhoneCutMsg(in);
		}

		@Override
		public ECInterPhoneCutMsg[] newArray(int size) {
			return new ECInterPhoneCutMsg[size];
		}
	};
}
