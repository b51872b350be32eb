/*
 * Intercom participant that adds an account string, a microphone state and an online state to the
 * base member. All of these travel through a Parcel as a string and enum ordinals.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.meeting.ECMeetingMember;

/**
 * 对讲与会者信息
 *
 */
public class ECInterPhoneMeetingMember extends ECMeetingMember {
	private String member;

	/**
	 * A new member starts as MIC_UN_CONTROLLER and UN_ONLINE until a setter changes it.
	 */
	private Mic mic = Mic.MIC_UN_CONTROLLER;
	private Online online = Online.UN_ONLINE;

	protected ECInterPhoneMeetingMember(Parcel in) {
		super(in);
		member = in.readString();
		int idx = in.readInt();
		// The base constructor has already read meetingNo and one type ordinal. This second
		// ordinal is the one writeToParcel adds after member, so the read order must mirror the
		// write order exactly.
		type = ECMeetingMember.Type.values()[idx];
		idx = in.readInt();
		mic = Mic.values()[idx];
		idx = in.readInt();
		online = Online.values()[idx];
	}

	public static final Creator<ECInterPhoneMeetingMember> CREATOR = new Creator<ECInterPhoneMeetingMember>() {
		@Override
		public ECInterPhoneMeetingMember createFromParcel(Parcel in) {
			return new ECInterPhoneMeetingMember(in);
		}

		@Override
		public ECInterPhoneMeetingMember[] newArray(int size) {
			return new ECInterPhoneMeetingMember[size];
		}
	};

	public ECInterPhoneMeetingMember(String member) {
		this.member = member;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public Mic getMic() {
		return mic;
	}

	public void setMic(Mic mic) {
		this.mic = mic;
	}

	public Online getOnline() {
		return online;
	}

	public void setOnline(Online online) {
		this.online = online;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		super.writeToParcel(parcel, i);
		parcel.writeString(member);
		// Ordinals follow enum declaration order; for example, MIC_CONTROLLER and ONLINE are each
		// written as 1. Reordering Mic or Online changes how stored parcels decode.
		parcel.writeInt(type.ordinal());
		parcel.writeInt(mic.ordinal());
		parcel.writeInt(online.ordinal());
	}


	public enum Mic {

		MIC_UN_CONTROLLER,
		MIC_CONTROLLER;
	}

	public enum Online {

		UN_ONLINE,
		ONLINE;
	}


}
