/*
 * Carries the members currently speaking in a conference as a Parcelable. After the base fields
 * come the conference id, the speaking accounts as typed objects, and a list of account strings.
 * writeToParcel and the Parcel constructor keep that order.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;

import com.yuntongxun.ecsdk.ECAccountInfo;

import java.util.List;

/**
 * 会议中正在发言的成员通知类
 */

public class ECConferenceSpeakingMembersNotification extends ECConferenceNotification {
	/**会议ID**/
	private String confId;
	/**正在发言的成员**/
	private List<ECAccountInfo> speakMembers;
	/**正在发言的成员账号, index i 与 speakMembers 第 i 项对应**/
	private List<String> members;

	public ECConferenceSpeakingMembersNotification() {
	}

	public String getConfId() {
		return confId;
	}

	public void setConfId(String confId) {
		this.confId = confId;
	}

	public List<ECAccountInfo> getSpeakMembers() {
		return speakMembers;
	}

	public void setSpeakMembers(List<ECAccountInfo> speakMembers) {
		this.speakMembers = speakMembers;
	}

	public List<String> getMembers() {
		return members;
	}

	/**
	 * The two lists are stored independently, and nothing here keeps their lengths equal.
	 */
	public void setMembers(List<String> members) {
		this.members = members;
	}

	/**
	 * Reads base fields, then confId, speakMembers and members, matching writeToParcel.
	 */
	protected ECConferenceSpeakingMembersNotification(Parcel in) {
		super(in);
		confId = in.readString();
		// Rebuilt through ECAccountInfo.CREATOR, so ECAccountInfo must stay a Parcelable whose
		// CREATOR reads what writeTypedList wrote.
		speakMembers = in.createTypedArrayList(ECAccountInfo.CREATOR);
		// Pairs with writeStringList: a null list comes back null and an empty one comes back
		// empty.
		members = in.createStringArrayList();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(confId);
		dest.writeTypedList(speakMembers);
		dest.writeStringList(members);
	}

	public static final Creator<ECConferenceSpeakingMembersNotification> CREATOR
			= new Creator<ECConferenceSpeakingMembersNotification>() {
		@Override
		public ECConferenceSpeakingMembersNotification createFromParcel(Parcel in) {
			return new ECConferenceSpeakingMembersNotification(in);
		}

		@Override
		public ECConferenceSpeakingMembersNotification[] newArray(int size) {
			return new ECConferenceSpeakingMembersNotification[size];
		}
	};
}
