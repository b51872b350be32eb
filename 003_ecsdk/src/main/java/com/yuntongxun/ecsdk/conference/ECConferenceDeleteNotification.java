/*
 * Carries a conference deletion notice as a Parcelable: room info, content type, start time, name,
 * state, delete action and operator, on top of the base conference fields. writeToParcel writes
 * the base fields first and then these in a fixed order. The Parcel constructor reads them back in
 * that same order, with each enum sent as its ordinal and -1 standing for null. CREATOR rebuilds
 * instances through that constructor.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConfRoomInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;

public class ECConferenceDeleteNotification extends ECConferenceNotification {
	/**
	 * Defaults to the common content type for objects built with the no-argument constructor. An
	 * object read from a parcel gets null instead when -1 was written.
	 */
	private ECConferenceEnums.ECConferenceContentType contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;

	private ECConfRoomInfo info;
	private String startTime;
	private String confName;
	private int state;
	private ECConferenceEnums.ECConferenceDeleteNotificationType action;

	public ECConferenceDeleteNotification() {
	}

	public ECConferenceEnums.ECConferenceContentType getContentType() {
		return contentType;
	}

	public void setContentType(ECConferenceEnums.ECConferenceContentType contentType) {
		this.contentType = contentType;
	}

	public ECConfRoomInfo getInfo() {
		return this.info;
	}

	public void setInfo(ECConfRoomInfo info) {
		this.info = info;
	}

	/**
	 * 获取会议开始时间
	 * @return 会议开始时间
	 */
	public String getStartTime() {
		return this.startTime;
	}

	/**
	 * 设置会议开始时间
	 * @param startTime ：会议开始时间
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
	 * @param confName ：会议名称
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
	 * Sent last in the parcel, after the action ordinal.
	 */
	private ECAccountInfo operator;

	/**
	 * 获得操作人信息
	 * @return 操作人信息
	 */
	public ECAccountInfo getOperator() {
		return operator;
	}

	/**
	 * 设置操作人信息
	 * @param operator ：操作人信息
	 */
	public void setOperator(ECAccountInfo operator) {
		this.operator = operator;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Base fields must go first because the Parcel constructor calls super(in) before reading
		// anything of its own; any change to the order here must be mirrored in the constructor.
		super.writeToParcel(dest, flags);
		dest.writeParcelable(this.info, flags);
		// A null enum is written as -1. Otherwise its ordinal is written, so adding or reordering
		// enum constants changes which value a parcel decodes to.
		dest.writeInt(this.contentType == null ? -1 : this.contentType.ordinal());
		dest.writeString(this.startTime);
		dest.writeString(this.confName);
		dest.writeInt(this.state);
		dest.writeInt(this.action == null ? -1 : this.action.ordinal());
		dest.writeParcelable(this.operator, flags);
	}

	protected ECConferenceDeleteNotification(Parcel in) {
		super(in);
		// The class loader of the nested type is passed so that readParcelable can find its
		// CREATOR.
		this.info = in.readParcelable(ECConfRoomInfo.class
				.getClassLoader());
		int tmpMContentType = in.readInt();
		// -1 becomes null; any other value indexes values(). For example, 2 decodes to the third
		// constant.
		this.contentType = tmpMContentType == -1 ? null
				: ECConferenceEnums.ECConferenceContentType.values()[tmpMContentType];
		this.startTime = in.readString();
		this.confName = in.readString();
		this.state = in.readInt();
		int tmpAction = in.readInt();
		this.action = tmpAction == -1 ? null : ECConferenceEnums.ECConferenceDeleteNotificationType.values()[tmpAction];
		this.operator = in.readParcelable(ECAccountInfo.class.getClassLoader());
	}

	/**
	 * Used by the framework to rebuild instances and arrays of this type from a parcel.
	 */
	public static final Parcelable.Creator<ECConferenceDeleteNotification> CREATOR = new Parcelable.Creator<ECConferenceDeleteNotification>() {
		public ECConferenceDeleteNotification createFromParcel(Parcel source) {
			return new ECConferenceDeleteNotification(source);
		}

		public ECConferenceDeleteNotification[] newArray(int size) {
			return new ECConferenceDeleteNotification[size];
		}
	};

}
