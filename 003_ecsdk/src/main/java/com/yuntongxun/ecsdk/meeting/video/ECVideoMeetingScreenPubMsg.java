/*
 * Carries the video meeting notice tagged ScreenVideo_PublishShare for a published screen share
 * stream. It holds a string array, a port and an address, parcelled after the video base fields in
 * that order: array, port, address. toString gives a one-line text summary.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class ECVideoMeetingScreenPubMsg extends ECVideoMeetingMsg {
	
	private String[] who;
	private int port;
	private String ip;
	
	
	public String[] getWho() {
		return who;
	}

	public void setWho(String[] who) {
		this.who = who;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
	
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @param dest
	 * @param flags
	 * @see com.yuntongxun.ecsdk.meeting.ECMeetingMsg#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeStringArray(who);
		dest.writeInt(port);
		dest.writeString(ip);
	}
	
	public ECVideoMeetingScreenPubMsg() {
		super(ECVideoMeetingMsgType.ScreenVideo_PublishShare);
	}


	protected ECVideoMeetingScreenPubMsg(Parcel in) {
		super(in);
		// Must follow the write order of array, int, string. Reading port before the array would
		// misalign all three values.
		who = in.createStringArray();
		port = in.readInt();
		ip = in.readString();
	}

	public static final Parcelable.Creator<ECVideoMeetingScreenPubMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingScreenPubMsg>() {
		@Override
		public ECVideoMeetingScreenPubMsg createFromParcel(Parcel in) {
			return new ECVideoMeetingScreenPubMsg(in);
		}

		@Override
		public ECVideoMeetingScreenPubMsg[] newArray(int size) {
			return new ECVideoMeetingScreenPubMsg[size];
		}
	};

	@Override
	public String toString() {
		// Includes the inherited dataState and dataSource but not the type, mobile flag or crypto
		// fields. Arrays.toString prints a null array as null.
		return "ECVideoMeetingScreenPubMsg{" +
				"who=" + Arrays.toString(who) +
				", port=" + port +
				", ip='" + ip + '\'' +
				", dataState='" + dataState + '\'' +
				", dataSource='" + dataSource + '\'' +
				'}';
	}
}
