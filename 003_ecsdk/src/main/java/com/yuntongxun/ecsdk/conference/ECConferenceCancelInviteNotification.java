/*
 * Carries a cancelled-invitation event as a Parcelable. The base notification's fields come first
 * and the list of members whose invitation was withdrawn follows, in the same order in
 * writeToParcel and in the Parcel constructor.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;

import com.yuntongxun.ecsdk.ECConferenceMemberInfo;

import java.util.List;

/**
 * 取消会议邀请通知类
 */

public class ECConferenceCancelInviteNotification extends ECConferenceNotification {
	/**被取消邀请的成员**/
	private List<ECConferenceMemberInfo> answerMembers;

	public ECConferenceCancelInviteNotification() {
	}

	public List<ECConferenceMemberInfo> getAnswerMembers() {
		return answerMembers;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through the getter.
	 */
	public void setAnswerMembers(List<ECConferenceMemberInfo> answerMembers) {
		this.answerMembers = answerMembers;
	}

	/**
	 * Reads base fields, then answerMembers, matching writeToParcel.
	 */
	protected ECConferenceCancelInviteNotification(Parcel in) {
		super(in);
		// writeTypedList writes a null list as a -1 count, and it is read back here as null, so
		// null survives the round trip.
		answerMembers = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(answerMembers);
	}

	public static final Creator<ECConferenceCancelInviteNotification> CREATOR
			= new Creator<ECConferenceCancelInviteNotification>() {
		@Override
		public ECConferenceCancelInviteNotification createFromParcel(Parcel in) {
			return new ECConferenceCancelInviteNotification(in);
		}

		@Override
		public ECConferenceCancelInviteNotification[] newArray(int size) {
			return new ECConferenceCancelInviteNotification[size];
		}
	};
}
