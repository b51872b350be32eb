/*
 * Carries the answer to a conference invitation as a Parcelable. After the base fields come the
 * invitee's account and id type, the result text and the inviting account. invitee and
 * inviteeIdType are public fields with no accessors, while result and inviter go through getters
 * and setters. All four travel in the order that writeToParcel uses.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;

import com.yuntongxun.ecsdk.ECAccountInfo;

/**
 * 会议邀请结果通知类
 */

public class ECConferenceInviteResultNotification extends ECConferenceNotification {
	/**被邀请者账号**/
	public String invitee;
	/**被邀请者账号类型**/
	public int inviteeIdType;
	/**邀请结果**/
	private String result;
	private ECAccountInfo inviter;

	public ECConferenceInviteResultNotification() {
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public ECAccountInfo getInviter() {
		return inviter;
	}

	public void setInviter(ECAccountInfo inviter) {
		this.inviter = inviter;
	}

	/**
	 * Reads base fields, then invitee, inviteeIdType, result and inviter, matching writeToParcel.
	 */
	protected ECConferenceInviteResultNotification(Parcel in) {
		super(in);
		invitee = in.readString();
		// An inviteeIdType that was never set travels as 0, the int default.
		inviteeIdType = in.readInt();
		result = in.readString();
		inviter = in.readParcelable(ECAccountInfo.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(invitee);
		dest.writeInt(inviteeIdType);
		dest.writeString(result);
		dest.writeParcelable(inviter, flags);
	}

	public static final Creator<ECConferenceInviteResultNotification> CREATOR
			= new Creator<ECConferenceInviteResultNotification>() {
		@Override
		public ECConferenceInviteResultNotification createFromParcel(Parcel in) {
			return new ECConferenceInviteResultNotification(in);
		}

		@Override
		public ECConferenceInviteResultNotification[] newArray(int size) {
			return new ECConferenceInviteResultNotification[size];
		}
	};
}
