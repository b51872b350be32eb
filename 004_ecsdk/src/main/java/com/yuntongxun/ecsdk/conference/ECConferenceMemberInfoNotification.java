/*
 * Carries a conference member notification: an action plus the list of affected member records.
 * The parcel holds conferenceId and sendTime, then the typed member list, then the action name.
 * The reading constructor follows the same order, so both must change together.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;

import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;

import java.util.List;

/**
 * 会议成员通知类
 */

public class ECConferenceMemberInfoNotification extends ECConferenceNotification {

	/**会议操作类型**/
	public ECConferenceEnums.ECControlMediaAction action;
	/**通知成员信息对象集合**/
	public List<ECConferenceMemberInfo> members ;
	public ECConferenceMemberInfoNotification() {
	}

	protected ECConferenceMemberInfoNotification(Parcel in) {
		super(in);
		// Builds the list with ECConferenceMemberInfo.CREATOR; a list written as null by
		// writeTypedList comes back null rather than empty.
		members = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
		action = ECConferenceEnums.ECControlMediaAction.valueOf(in.readString());
	}

	/**会议操作类型**/
	public ECConferenceEnums.ECControlMediaAction getAction() {
		return action;
	}
	/**会议操作类型**/
	public void setAction(ECConferenceEnums.ECControlMediaAction action) {
		this.action = action;
	}
	/**通知成员信息对象集合**/
	public List<ECConferenceMemberInfo> getMembers() {
		return members;
	}
	/**通知成员信息对象集合**/
	public void setMembers(List<ECConferenceMemberInfo> members) {
		this.members = members;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(members);
		
		// A null action falls back to ECControlMediaAction_OpenListen, so the reader's valueOf
		// always gets a constant name, and a null action returns as OpenListen.
		if (action != null) {
			dest.writeString(action.name());
		} else {
			dest.writeString(ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenListen
					.name());
		}
	}
	public static final Creator<ECConferenceMemberInfoNotification> CREATOR = new Creator<ECConferenceMemberInfoNotification>() {
		@Override
		public ECConferenceMemberInfoNotification createFromParcel(Parcel in) {
			return new ECConferenceMemberInfoNotification(in);
		}

		@Override
		public ECConferenceMemberInfoNotification[] newArray(int size) {
			return new ECConferenceMemberInfoNotification[size];
		}
	};
	
	
}
