/*
 * Carries the member who left a conference and an action, parcelled after the base fields. A null
 * action is kept as null through a round trip.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;

/**
 * 会议成员退出会议通知类
 */

public class ECConferenceQuitNotification extends ECConferenceNotification {
	/**会议上的成员**/
	public ECAccountInfo member;
	/**操作类型**/
	public ECConferenceEnums. ECControlMediaAction action  = ECConferenceEnums. ECControlMediaAction.ECControlMediaAction_MoreChange;
	public ECConferenceQuitNotification() {
	}

	protected ECConferenceQuitNotification(Parcel in) {
		super(in);
		member = in.readParcelable(ECAccountInfo.class.getClassLoader());
		String actionName = in.readString();
		// Field initialisers run after super(in), so action first gets
		// ECControlMediaAction_MoreChange and is then replaced by the parcelled value, which may
		// be null.
		action = actionName != null ? ECConferenceEnums.ECControlMediaAction.valueOf(actionName) : null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(member, flags);
		// Writes null for a null action and the reader checks for null before valueOf; the
		// MoreChange default therefore only applies to objects built with the no-arg constructor.
		dest.writeString(action != null ? action.name() : null);
	}

	public static final Creator<ECConferenceQuitNotification> CREATOR
			= new Creator<ECConferenceQuitNotification>() {
		@Override
		public ECConferenceQuitNotification createFromParcel(Parcel in) {
			return new ECConferenceQuitNotification(in);
		}

		@Override
		public ECConferenceQuitNotification[] newArray(int size) {
			return new ECConferenceQuitNotification[size];
		}
	};
}
