/*
 * Carries a recommended-contact change: an innerType code and a list of profiles. The parcel holds
 * only innerType followed by the typed profile list. Neither the constructor nor writeToParcel
 * goes through the base class, so conferenceId and sendTime come back null after unparcelling.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;

import com.yuntongxun.ecsdk.ECConferenceProfile;

import java.util.List;

/**
 *  推荐联系人消息
 */

public class ECConferenceRecomContactNotification extends ECConferenceNotification {
	/**
	 * 变更类型 0：添加；1：删除
	 */
	private int innerType;
	/**
	 * 推荐联系人列表
	 */
	private List<ECConferenceProfile> profiles;

	public int getInnerType() {
		return innerType;
	}

	public void setInnerType(int innerType) {
		this.innerType = innerType;
	}

	public List<ECConferenceProfile> getProfiles() {
		return profiles;
	}

	public void setProfiles(List<ECConferenceProfile> profiles) {
		this.profiles = profiles;
	}

	public ECConferenceRecomContactNotification() {
	}

	protected ECConferenceRecomContactNotification(Parcel in) {
		innerType = in.readInt();
		// Builds the list with ECConferenceProfile.CREATOR; a null list written by writeTypedList
		// is read back as null.
		profiles = in.createTypedArrayList(ECConferenceProfile.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the constructor: the int first, then the list.
		dest.writeInt(innerType);
		dest.writeTypedList(profiles);
	}
	public static final Creator<ECConferenceRecomContactNotification> CREATOR =
			new Creator<ECConferenceRecomContactNotification>() {
		@Override
		public ECConferenceRecomContactNotification createFromParcel(Parcel in) {
			return new ECConferenceRecomContactNotification(in);
		}

		@Override
		public ECConferenceRecomContactNotification[] newArray(int size) {
			return new ECConferenceRecomContactNotification[size];
		}
	};
}
