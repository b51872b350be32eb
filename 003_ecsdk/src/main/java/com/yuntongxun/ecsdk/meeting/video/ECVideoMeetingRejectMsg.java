/*
 * Carries the video meeting notice tagged REJECT. It holds the refused user string and an integer
 * code, both of which follow the video base fields in the Parcel.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 拒绝加入指定会议模式时，通知加入者
 */
public class ECVideoMeetingRejectMsg extends ECVideoMeetingMsg {
	
	private String who;

	public ECVideoMeetingRejectMsg() {
		super(ECVideoMeetingMsgType.REJECT);
	}

	/**
	 * Returns the public code field, so direct writes to code show up here.
	 */
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * 被拒绝的对象号码(邀请加入或主动加入)
	 * @return
	 */
	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}
	
	/**
	 * Public, so it can be set directly as well as through setCode. It defaults to 0 when never
	 * set.
	 */
	public int code;

	protected ECVideoMeetingRejectMsg(Parcel in) {
		super(in);
		who = in.readString();
		// Read after who, matching writeToParcel.
		code = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(who);
		dest.writeInt(code);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<ECVideoMeetingRejectMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingRejectMsg>() {
		@Override
		public ECVideoMeetingRejectMsg createFromParcel(Parcel in) {
			return new ECVideoMeetingRejectMsg(in);
		}

		@Override
		public ECVideoMeetingRejectMsg[] newArray(int size) {
			return new ECVideoMeetingRejectMsg[size];
		}
	};
}
