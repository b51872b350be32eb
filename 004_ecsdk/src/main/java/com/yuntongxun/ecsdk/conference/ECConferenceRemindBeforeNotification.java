/*
 * Carries a reminder sent before a conference starts: name, minutes of lead time, app data,
 * duration, start time and creator details. The creator is kept two ways: the ECAccountInfo in
 * creatorInfo, and the public creator, creatorName and creatorIdType fields. All of them travel in
 * the parcel. writeToParcel and the parcel constructor list the same nine fields after the base
 * ones in the same order, so an edit to one must be mirrored in the other.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;

import com.yuntongxun.ecsdk.ECAccountInfo;

/**
 * 会议开始前提醒通知类
 */

public class ECConferenceRemindBeforeNotification extends ECConferenceNotification {
	private String confName ;//会议名字
	private int remineBeforeStart;//提前几分钟通知
	private String appData;
	private String duration;//会议持续时间
	private String startTime;//会议开始时间
	/**会议创建者**/
	public String creator;
	/**会议创建者的显示名字**/
	public String creatorName;
	/**会议创建者标识类型**/
	public int creatorIdType;

	private ECAccountInfo creatorInfo;

	public String getConfName() {
		return confName;
	}

	public void setConfName(String confName) {
		this.confName = confName;
	}

	public int getRemineBeforeStart() {
		return remineBeforeStart;
	}

	public void setRemineBeforeStart(int remineBeforeStart) {
		this.remineBeforeStart = remineBeforeStart;
	}

	public String getAppData() {
		return appData;
	}

	public void setAppData(String appData) {
		this.appData = appData;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * Returns creatorInfo, the ECAccountInfo object, not the public creator string; setCreator
	 * likewise sets only creatorInfo.
	 */
	public ECAccountInfo getCreator() {
		return creatorInfo;
	}

	public void setCreator(ECAccountInfo creatorInfo) {
		this.creatorInfo = creatorInfo;
	}

	public ECConferenceRemindBeforeNotification() {
	}

	protected ECConferenceRemindBeforeNotification(Parcel in) {
		super(in);
		confName = in.readString();
		remineBeforeStart = in.readInt();
		appData = in.readString();
		duration = in.readString();
		startTime = in.readString();
		// readParcelable uses ECAccountInfo's class loader so the nested object can be rebuilt; a
		// null creatorInfo written by writeParcelable comes back null.
		creatorInfo = in.readParcelable(ECAccountInfo.class.getClassLoader());
		creator = in.readString();
		creatorName = in.readString();
		creatorIdType = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(confName);
		dest.writeInt(remineBeforeStart);
		dest.writeString(appData);
		dest.writeString(duration);
		dest.writeString(startTime);
		// creatorInfo sits between startTime and creator, and the reader expects it at exactly
		// this position.
		dest.writeParcelable(creatorInfo, flags);
		dest.writeString(creator);
		dest.writeString(creatorName);
		dest.writeInt(creatorIdType);
	}

	public static final Creator<ECConferenceRemindBeforeNotification> CREATOR = new Creator<ECConferenceRemindBeforeNotification>() {
		@Override
		public ECConferenceRemindBeforeNotification createFromParcel(Parcel in) {
			return new ECConferenceRemindBeforeNotification(in);
		}

		@Override
		public ECConferenceRemindBeforeNotification[] newArray(int size) {
			return new ECConferenceRemindBeforeNotification[size];
		}
	};
	
}
