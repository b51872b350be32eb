/*
 * Holds one intercom meeting member: its uid string plus its mic and online states. It extends the
 * general meeting member and travels between components as a Parcel. Both enums travel as their
 * names, so the Parcel constructor rebuilds them with valueOf in the same order that writeToParcel
 * emits them.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.meeting.ECMeetingMember;

public class ECInterPhoneMeetingMember extends ECMeetingMember {
	
	/**
	 * 会议成员电话号码(uid)
	 */
	private String member;
	
	/**
	 * 是否抢麦
	 */
	private Mic mic = Mic.MIC_UN_CONTROLLER;
	
	/**
	 * Starts offline, just as mic starts without control, so a freshly built member reports
	 * neither state.
	 */
	private Online online = Online.UN_ONLINE;
	
	protected ECInterPhoneMeetingMember(Parcel in) {
		super(in);
		member = in.readString();
		// valueOf throws on an unknown name. writeToParcel never emits null here, so only a Parcel
		// not written by this class could trip it.
		mic = Mic.valueOf(in.readString());
		online = Online.valueOf(in.readString());
	}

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

	/**
	 * 麦状态
	 */
	public enum Mic {
		/**
		 * 没有抢到麦
		 */
		MIC_UN_CONTROLLER,
		/**
		 * 抢到麦
		 */
		MIC_CONTROLLER
	} 
	
 	public enum Online {
 		/**
 		 * 离线
 		 */
		UN_ONLINE,
		/**
		 * 在线
		 */
		ONLINE
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(member);
		// Null states are written as the defaults. For example, setMic(null) followed by a round
		// trip yields MIC_UN_CONTROLLER rather than null.
		if(mic == null) {
			dest.writeString(Mic.MIC_UN_CONTROLLER.name());
		} else {
			dest.writeString(mic.name());
		}
		if(online == null) {
			dest.writeString(Online.UN_ONLINE.name());
		} else {
			dest.writeString(online.name());
		}
	}

	public static final Parcelable.Creator<ECInterPhoneMeetingMember> CREATOR = new Parcelable.Creator<ECInterPhoneMeetingMember>() {
		@Override
		public ECInterPhoneMeetingMember createFromParcel(Parcel in) {
			return new ECInterPhoneMeetingMember(in);
		}

		@Override
		public ECInterPhoneMeetingMember[] newArray(int size) {
			return new ECInterPhoneMeetingMember[size];
		}
	};
}
