/*
 * Carries a conference extension notice as a Parcelable: start time, name, state, next end time,
 * reservation flag, remind-before-end value, duration and an action enum, added to the base
 * conference fields. writeToParcel and the Parcel constructor must keep the same field order, base
 * fields first. The action is sent as its ordinal, with -1 for null, and CREATOR rebuilds
 * instances from a parcel.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECConferenceEnums;

public class ECConferenceExtendNotification extends ECConferenceNotification{

	public ECConferenceExtendNotification() {
	}

	private String startTime;
	private String confName;
	private String nextEndTime;
	/**
	 * reserveEnable, remindBeforeEnd and duration are plain ints that default to 0 and are
	 * parcelled as written.
	 */
	private int reserveEnable;
	private int remindBeforeEnd;
	private int duration;
	private int state;
	/**
	 * Typed with the deletion-notification action enum, so it decodes against that enum's
	 * constants.
	 */
	private ECConferenceEnums.ECConferenceDeleteNotificationType action;

	/**
	 * 获取会议开始时间
	 * @return 会议开始时间
	 */
	public String getStartTime() {
		return this.startTime;
	}

	/**
	 * 设置会议开始时间
	 * @param startTime
	 * 			：会议开始时间
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * 获取会议名称
	 * @return 会议名称
	 */
	public String getConfName() {
		return this.confName;
	}

	/**
	 * 设置会议名称
	 * @param confName
	 * 			：会议名称
	 */

	public void setConfName(String confName) {
		this.confName = confName;
	}

	/**
	 * 获取会议状态
	 * @return state ： 会议状态
	 */
	public int getState() {
		return this.state;
	}

	/**
	 * 设置会议状态
	 * @param state ：会议状态
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * 获取取消会议操作类型
	 * @return action ：取消会议操作类型
	 */
	public ECConferenceEnums.ECConferenceDeleteNotificationType getAction() {
		return this.action;
	}

	/**
	 * 设置取消会议操作类型
	 * @param action ：取消会议操作类型
	 */
	public void setAction(ECConferenceEnums.ECConferenceDeleteNotificationType action) {
		this.action = action;
	}

	/**
	 * @return the nextEndTime
	 */
	public String getNextEndTime() {
		return nextEndTime;
	}

	/**
	 * @param nextEndTime
	 *            the nextEndTime to set
	 */
	public void setNextEndTime(String nextEndTime) {
		this.nextEndTime = nextEndTime;
	}

	/**
	 * @return the reserveEnable
	 */
	public int getReserveEnable() {
		return reserveEnable;
	}

	/**
	 * @param reserveEnable
	 *            the reserveEnable to set
	 */
	public void setReserveEnable(int reserveEnable) {
		this.reserveEnable = reserveEnable;
	}

	/**
	 * @return the remindBeforeEnd
	 */
	public int getRemindBeforeEnd() {
		return remindBeforeEnd;
	}

	/**
	 * @param remindBeforeEnd
	 *            the remindBeforeEnd to set
	 */
	public void setRemindBeforeEnd(int remindBeforeEnd) {
		this.remindBeforeEnd = remindBeforeEnd;
	}

	/**
	 * @return the duration
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * @param duration
	 *            the duration to set
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Returns the same CREATOR as the static field below.
	 */
	public static Parcelable.Creator<ECConferenceExtendNotification> getCREATOR() {
		return CREATOR;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel order differs from the declaration order: state comes before nextEndTime, and
		// the action goes last. The constructor below follows this write order, not the
		// declarations.
		super.writeToParcel(dest, flags);
		dest.writeString(this.startTime);
		dest.writeString(this.confName);
		dest.writeInt(this.state);
		dest.writeString(this.nextEndTime);
		dest.writeInt(this.reserveEnable);
		dest.writeInt(this.remindBeforeEnd);
		dest.writeInt(this.duration);	
		// null is written as -1 so that the reader can tell it apart from ordinal 0.
		dest.writeInt(this.action == null ? -1 : this.action.ordinal());
	}

	protected ECConferenceExtendNotification(Parcel in) {
		// Reads the base fields first, matching super.writeToParcel, before this class's fields.
		super(in);
		this.startTime = in.readString();
		this.confName = in.readString();
		this.state = in.readInt();
		this.nextEndTime = in.readString();
		this.reserveEnable = in.readInt();
		this.remindBeforeEnd = in.readInt();
		this.duration = in.readInt();
		int tmpAction = in.readInt();
		// -1 becomes null; any other value n becomes values()[n].
		this.action = tmpAction == -1 ? null : ECConferenceEnums.ECConferenceDeleteNotificationType.values()[tmpAction];
	}

	/**
	 * Used by the framework to rebuild instances and arrays from a parcel through the protected
	 * constructor.
	 */
	public static final Parcelable.Creator<ECConferenceExtendNotification> CREATOR = new Parcelable.Creator<ECConferenceExtendNotification>() {
		public ECConferenceExtendNotification createFromParcel(Parcel source) {
			return new ECConferenceExtendNotification(source);
		}

		public ECConferenceExtendNotification[] newArray(int size) {
			return new ECConferenceExtendNotification[size];
		}
	};
}
