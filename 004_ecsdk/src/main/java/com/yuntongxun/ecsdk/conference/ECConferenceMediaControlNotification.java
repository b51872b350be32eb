/*
 * Carries a conference media-control event: the action taken, who took it and whether it applied
 * to all members. It travels between processes as a Parcelable. The parcel constructor and
 * writeToParcel must handle the same fields in the same order: the base conferenceId and sendTime,
 * then the action name, operatorInfo, operator and operatorIdType. A field added on one side has
 * to be added on the other at the same position.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;

/**
 * 指定音频会议成员静音/解禁类
 */

public class ECConferenceMediaControlNotification extends ECConferenceNotification {
	/**
	 * 控制操作
	 */
	public ECConferenceEnums.ECControlMediaAction action;
	/**
	 * 操作员
	 */
	public String operator;
	/**
	 * 操作员 成员标识类型
	 */
	public int operatorIdType;
	/**
	 * 操作员详细信息
	 */
	private ECAccountInfo operatorInfo;

	/**
	 * 是否操作对象:全体成员为1，单个成员为0
	 */
	private int allMember;

	/**
	 * 是否操作对象:全体成员为1，单个成员为0
	 * @return 是否操作对象:全体成员为1，单个成员为0
	 */
	public int getAllMember() {
		return allMember;
	}


	/**
	 * 是否操作对象:全体成员为1，单个成员为0
	 * @param allMember 是否操作对象:全体成员为1，单个成员为0
	 */
	public void setAllMember(int allMember) {
		this.allMember = allMember;
	}

	/**
	 * 操作员详细信息
	 * @return 操作员详细信息
	 */
	public ECAccountInfo getOperator() {
		// Returns the ECAccountInfo held in operatorInfo, not the public operator string; the two
		// are set and parcelled separately.
		return operatorInfo;
	}

	/**
	 * 操作员详细信息
	 * @param operator 操作员详细信息
	 */
	public void setOperator(ECAccountInfo operator) {
		this.operatorInfo = operator;
	}

	public ECConferenceMediaControlNotification() {
	}

	protected ECConferenceMediaControlNotification(Parcel in) {
		super(in);
		// valueOf only ever receives names produced by writeToParcel, which never writes null, so
		// a round trip always yields a constant.
		action = ECConferenceEnums.ECControlMediaAction.valueOf(in.readString());
		operatorInfo = in.readParcelable(ECAccountInfo.class.getClassLoader());
		operator = in.readString();
		operatorIdType = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// A null action is written as ECControlMediaAction_OpenListen, so after a round trip a
		// null action comes back as that constant.
		if (action != null) {
			dest.writeString(action.name());
		} else {
			dest.writeString(ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenListen
					.name());
		}
		dest.writeParcelable(operatorInfo, flags);
		dest.writeString(operator);
		dest.writeInt(operatorIdType);
	}

	public static final Creator<ECConferenceMediaControlNotification> CREATOR = new Creator<ECConferenceMediaControlNotification>() {
		@Override
		public ECConferenceMediaControlNotification createFromParcel(Parcel in) {
			return new ECConferenceMediaControlNotification(in);
		}

		@Override
		public ECConferenceMediaControlNotification[] newArray(int size) {
			return new ECConferenceMediaControlNotification[size];
		}
	};
}
