/*
 * Carries a change to personal conference settings: an innerType code, the profiles whose
 * information must be synced, a description and msgUrl. Parcelling writes the base fields, then
 * innerType, the profile list, content and msgUrl. CREATOR reads them back in that order through
 * the protected constructor.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;

import com.yuntongxun.ecsdk.ECConferenceProfile;

import java.util.List;

/**
 * 个人信息变更通知
 */

public class ECConferencePersonInfoChangeNotification extends ECConferenceNotification {
	/**
	 * 变更类型 0：更改会议号码、 1：更改会议密码、 2：更改会议主持人号码、 3：更改会议主持人密码、
	 * 4：更改是否允许匿名加入、 5：更改和最大会议成员数、 6: 更改是否延长会议、 7：更改音频并发路数、
	 * 8：更改呼入隐藏主叫；
	 */
	private int innerType;
	/**
	 * 需要同步个人信息的账号列表
	 */
	private List<ECConferenceProfile> profiles;

	/**
	 * 更改内容说明
	 */
	private String content;
	/**
	 * 暂无意义，可忽略。
	 */
	private String msgUrl;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsgUrl() {
		return msgUrl;
	}

	public void setMsgUrl(String msgUrl) {
		this.msgUrl = msgUrl;
	}

	/**
	 * Returns the raw int with no range check, so values outside the documented 0 to 8 pass
	 * through unchanged.
	 */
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
	public ECConferencePersonInfoChangeNotification() {
	}

	/**
	 * Reads base fields, then innerType, profiles, content and msgUrl, matching writeToParcel.
	 */
	protected ECConferencePersonInfoChangeNotification(Parcel in) {
		super(in);
		innerType = in.readInt();
		profiles = in.createTypedArrayList(ECConferenceProfile.CREATOR);
		content = in.readString();
		msgUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base fields go first so the superclass constructor can read them before this class
		// reads its own; moving any write here means moving the matching read in the constructor.
		super.writeToParcel(dest, flags);
		dest.writeInt(innerType);
		// writeTypedList records a null list as a marker that createTypedArrayList turns back into
		// null, so a missing profile list does not become an empty one.
		dest.writeTypedList(profiles);
		dest.writeString(content);
		dest.writeString(msgUrl);
	}

	public static final Creator<ECConferencePersonInfoChangeNotification> CREATOR
			= new Creator<ECConferencePersonInfoChangeNotification>() {
		@Override
		public ECConferencePersonInfoChangeNotification createFromParcel(Parcel in) {
			return new ECConferencePersonInfoChangeNotification(in);
		}

		@Override
		public ECConferencePersonInfoChangeNotification[] newArray(int size) {
			return new ECConferencePersonInfoChangeNotification[size];
		}
	};
}
