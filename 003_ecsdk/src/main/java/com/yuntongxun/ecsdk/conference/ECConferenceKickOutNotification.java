/*
 * Carries the details of a conference kick-out event through an Android Parcel. The fields are
 * written after the base notification's own fields and read back in the same order by the Parcel
 * constructor, which CREATOR calls. Any field added later must be written and read at the same
 * position in both methods.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;

import java.util.List;

/**
 * 会议成员被踢出会议通知类
 */

public class ECConferenceKickOutNotification extends ECConferenceNotification {
	/**会议名称**/
	public String confName;
	/**会议开始时间**/
	public String startTime;
	/**会议状态**/
	public int state;
	/**操作的成员**/
	public ECAccountInfo member;
	/**被踢出的成员**/
	public List<ECConferenceMemberInfo> kickedMembers;

	/**
	 * Empty constructor so a notification can be built in code and its public fields filled in
	 * directly.
	 */
	public ECConferenceKickOutNotification() {
	}

	/**
	 * Reads base fields, then confName, startTime, state, member and kickedMembers, matching
	 * writeToParcel.
	 */
	protected ECConferenceKickOutNotification(Parcel in) {
		super(in);
		confName = in.readString();
		startTime = in.readString();
		state = in.readInt();
		// writeParcelable stores the concrete class name, so the read needs a class loader that
		// can resolve it.
		member = in.readParcelable(ECAccountInfo.class.getClassLoader());
		// Pairs with writeTypedList, so a null list is read back as null, not as an empty list.
		kickedMembers = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(confName);
		dest.writeString(startTime);
		dest.writeInt(state);
		dest.writeParcelable(member, flags);
		dest.writeTypedList(kickedMembers);
	}

	/**
	 * Android looks up this static CREATOR by name when it unparcels the object, so it must stay
	 * public, static and final.
	 */
	public static final Creator<ECConferenceKickOutNotification> CREATOR
			= new Creator<ECConferenceKickOutNotification>() {
		@Override
		public ECConferenceKickOutNotification createFromParcel(Parcel in) {
			return new ECConferenceKickOutNotification(in);
		}

		@Override
		public ECConferenceKickOutNotification[] newArray(int size) {
			return new ECConferenceKickOutNotification[size];
		}
	};
}
