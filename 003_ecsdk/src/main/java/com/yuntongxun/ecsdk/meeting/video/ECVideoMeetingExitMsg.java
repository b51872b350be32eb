/*
 * Carries the video meeting notice tagged EXIT. It holds a string array rather than a single user
 * and sends it through a Parcel after the video base fields.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

public class ECVideoMeetingExitMsg extends ECVideoMeetingMsg {
	
	private String[] whos;
	
	public String[] getWhos() {
		return whos;
	}

	public void setWhos(String[] whos) {
		this.whos = whos;
	}

	public ECVideoMeetingExitMsg() {
		super(ECVideoMeetingMsgType.EXIT);
	}

	protected ECVideoMeetingExitMsg(Parcel in) {
		super(in);
		// createStringArray mirrors writeStringArray, so a null array is restored as null and an
		// empty one as an empty array.
		whos = in.createStringArray();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeStringArray(whos);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<ECVideoMeetingExitMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingExitMsg>() {
		@Override
		public ECVideoMeetingExitMsg createFromParcel(Parcel in) {
			return new ECVideoMeetingExitMsg(in);
		}

		@Override
		public ECVideoMeetingExitMsg[] newArray(int size) {
			return new ECVideoMeetingExitMsg[size];
		}
	};

}
