/*
 * Forms the base of the intercom messages. It tags each message with a type from the nested enum
 * and appends that type's name to the Parcel after the general meeting message fields. Subclasses
 * fix the type in their constructors and add their own fields after calling super.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

public class ECInterPhoneMeetingMsg extends ECMeetingMsg implements Parcelable {

	private ECInterPhoneMeetingMsgType msgType;
	
	/**
	 * Protected, so only subclasses choose a type. The public Creator path uses the Parcel
	 * constructor instead.
	 */
	protected ECInterPhoneMeetingMsg(ECInterPhoneMeetingMsgType msgType) {
		this.msgType = msgType;
	}

	/**
	 * 获取消息类型
	 * @return
	 */
	public ECInterPhoneMeetingMsgType getMsgType() {
		return msgType;
	}
	
	/** 会议消息类型 */
	public enum ECInterPhoneMeetingMsgType {
		/**
		 * 成员发言停止。
		 */
		OVER,
		/**
		 * 加入会议。
		 */
		INVITE,
		/**
		 * 有人加入会议。
		 */
		JOIN,
		/**
		 * 有人退出会议。
		 */
		EXIT,
		/**
		 * 控麦成功。
		 */
		CONTROL_MIC,
		/**
		 * 释放麦。
		 */
		RELEASE_MIC,
		/**
		 * 踢人通知。
		 */
		CUT;
	}

	protected ECInterPhoneMeetingMsg(Parcel in) {
		super(in);
		msgType = ECInterPhoneMeetingMsgType.valueOf(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// A null type is written as OVER, so it comes back as OVER, not null, after a round trip.
		if(msgType != null) {
			dest.writeString(msgType.name());
		} else {
			dest.writeString(ECInterPhoneMeetingMsgType.OVER.name());
		}
	}

	public static final Parcelable.Creator<ECInterPhoneMeetingMsg> CREATOR = new Parcelable.Creator<ECInterPhoneMeetingMsg>() {
		@Override
		public ECInterPhoneMeetingMsg createFromParcel(Parcel in) {
			return new ECInterPhoneMeetingMsg(in);
		}

		@Override
		public ECInterPhoneMeetingMsg[] newArray(int size) {
			return new ECInterPhoneMeetingMsg[size];
		}
	};
}
