/*
 * Carries the video meeting notice tagged SWITCH. It holds one user string for the stream source
 * and parcels it after the video base fields.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VideoRoom会议视频流切换请求
 * <p>Video会议用户对成员切换推流
 *
 */ 
public class ECVideoMeetingSwitchMsg extends ECVideoMeetingMsg {
	
	/**
	 * Declared before the field, but it reads who only after super has consumed the base fields,
	 * matching writeToParcel.
	 */
	protected ECVideoMeetingSwitchMsg(Parcel in) {
		super(in);
		who = in.readString();
	}
	
	private String who;

	public ECVideoMeetingSwitchMsg() {
		super(ECVideoMeetingMsgType.SWITCH);
	}

	/**
	 * @return 获取切换视频流(源)用户号码
	 */
	public String getWho() {
		return who;
	}

	/**
	 * @param who 切换视频流(源)用户号码
	 */
	public void setWho(String who) {
		this.who = who;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(who);
	}

	/**
	 * Returns 0, as no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<ECVideoMeetingSwitchMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingSwitchMsg>() {
		@Override
		public ECVideoMeetingSwitchMsg createFromParcel(Parcel in) {
			return new ECVideoMeetingSwitchMsg(in);
		}

		@Override
		public ECVideoMeetingSwitchMsg[] newArray(int size) {
			return new ECVideoMeetingSwitchMsg[size];
		}
	};
	
	
}
