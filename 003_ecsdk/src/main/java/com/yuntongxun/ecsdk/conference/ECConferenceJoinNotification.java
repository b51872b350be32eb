/*
 * Carries a member-joined conference event as a Parcelable. After the base fields come the single
 * account in member, the list of joined members and the inviter. The Parcel constructor reads them
 * back in exactly the order that writeToParcel wrote them.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;

import java.util.List;

/**
 * 成员加入会议通知类
 */

public class ECConferenceJoinNotification extends ECConferenceNotification {
	/**会议上的成员**/
	private ECAccountInfo member;
	/**加入会议的成员**/
	private List<ECConferenceMemberInfo> membersList;
	/**邀请者**/
	private ECAccountInfo inviter;

	public ECConferenceJoinNotification() {
	}

	public ECAccountInfo getMember() {
		return member;
	}

	public void setMember(ECAccountInfo member) {
		this.member = member;
	}

	public List<ECConferenceMemberInfo> getMembersList() {
		return membersList;
	}

	public void setMembersList(List<ECConferenceMemberInfo> membersList) {
		// Keeps the caller's list itself, not a copy.
		this.membersList = membersList;
	}

	public ECAccountInfo getInviter() {
		return inviter;
	}

	public void setInviter(ECAccountInfo inviter) {
		this.inviter = inviter;
	}

	/**
	 * Reads base fields, then member, membersList and inviter, matching writeToParcel.
	 */
	protected ECConferenceJoinNotification(Parcel in) {
		super(in);
		// member and inviter have the same type and sit on either side of the list. Swapping these
		// reads would still compile but would put the wrong account in each field.
		member = in.readParcelable(ECAccountInfo.class.getClassLoader());
		membersList = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
		inviter = in.readParcelable(ECAccountInfo.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(member, flags);
		// A null membersList is written as a -1 count and comes back null; an empty list comes
		// back empty.
		dest.writeTypedList(membersList);
		dest.writeParcelable(inviter, flags);
	}

	public static final Creator<ECConferenceJoinNotification> CREATOR
			= new Creator<ECConferenceJoinNotification>() {
		@Override
		public ECConferenceJoinNotification createFromParcel(Parcel in) {
			return new ECConferenceJoinNotification(in);
		}

		@Override
		public ECConferenceJoinNotification[] newArray(int size) {
			return new ECConferenceJoinNotification[size];
		}
	};
}
