/*
 * Carries a conference invitation as a Parcelable: room info, inviter and creator accounts,
 * content type, conference id, name, password, app data, reservation and call-immediately flags,
 * creator and inviter names, creator id and type, start time, state, invite time and media type.
 * Most values are public fields that also have getters and setters. writeToParcel writes the base
 * fields first and then these in a fixed order that the Parcel constructor mirrors read for read.
 * CREATOR rebuilds instances from a parcel.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConfRoomInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;

public class ECConferenceInviteNotification extends ECConferenceNotification {
	public ECConferenceInviteNotification() {
	}

	private ECConfRoomInfo info;

	public ECConfRoomInfo getInfo() {
		return this.info;
	}

	public void setInfo(ECConfRoomInfo info) {
		this.info = info;
	}
	
	private ECAccountInfo creator;
	
	public ECAccountInfo getCreator() {
		return creator;
	}

	public void setCreator(ECAccountInfo creator) {
		this.creator = creator;
	}
	/**
	 * Public and also exposed through getReserveEnable and setReserveEnable; both paths use the
	 * same field.
	 */
	public int reserveEnable;

	/**
	 * 获取预约会议标识
	 * 
	 * @return
	 */
	public int getReserveEnable() {
		return reserveEnable;
	}

	/**
	 * 设置预约会议标识
	 * 
	 * @param reserveEnable
	 */
	public void setReserveEnable(int reserveEnable) {
		this.reserveEnable = reserveEnable;
	}

	/**
	 * Defaults to the common type for new objects. A parcel that carried -1 yields null instead.
	 */
	private ECConferenceEnums.ECConferenceContentType contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;

	public ECConferenceEnums.ECConferenceContentType getContentType() {
		return contentType;
	}

	public void setContentType(ECConferenceEnums.ECConferenceContentType contentType) {
		this.contentType = contentType;
	}

	/**
	 * These public fields hide the base class's conferenceId and appData. The accessors here use
	 * this class's copies, while super.writeToParcel writes the inherited ones, so both copies go
	 * into the parcel.
	 */
	public String conferenceId;

	public String confName;

	public String password;

	public String appData;

	/**
	 * callImmediately, creatorName and inviterName have no accessors and are reached only through
	 * the public fields.
	 */
	public int callImmediately;

	public String creatorName;

	public String inviterName;

	public String creatorId;

	public int creatorIdType;

	public String startTime;

	public int state;

	/**
	 * A long, so it is written with writeLong and read with readLong; the width must match on both
	 * sides.
	 */
	public long inviteTime;

	public int mediaType;

	/**
	 * 获取开始时间
	 * 
	 * @return 开始时间
	 */
	public String getStartTime() {
		return this.startTime;
	}

	/**
	 * 设置开始时间
	 * 
	 * @param startTime
	 *            开始时间
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * 获取会议状态
	 * 
	 * @return 状态值
	 */
	public int getState() {
		return this.state;
	}

	/**
	 * 设置会议状态
	 * 
	 * @param state
	 *            状态值
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * 获取音/视频会议类型
	 * 
	 * @return 音/视频类型
	 */
	public int getMediaType() {
		return this.mediaType;
	}

	/**
	 * 设置音/视频会议类型
	 * 
	 * @param mediaType
	 *            ：音/视频类型
	 */
	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	/**
	 *获取邀请时间
	 * 
	 * @return 邀请时间
	 */
	public long getInviteTime() {
		return this.inviteTime;
	}

	/**
	 *设置邀请时间
	 * 
	 * @param inviteTime
	 *            ：邀请时间
	 */
	public void setInviteTime(long inviteTime) {
		this.inviteTime = inviteTime;
	}

	/**
	 * 获取会议 id
	 * 
	 * @return conferenceId ： 会议 id
	 */
	public String getConferenceId() {
		return this.conferenceId;
	}

	/**
	 * 设置会议 id
	 * 
	 * @param conferenceId
	 *            ：会议 id
	 */
	public void setConferenceId(String conferenceId) {
		this.conferenceId = conferenceId;
	}

	/**
	 * 获取会议名称
	 * 
	 * @return confName ：会议名称
	 */
	public String getConfName() {
		return this.confName;
	}

	/**
	 *设置会议名称
	 * 
	 * @param confName
	 *            ：会议名称
	 */
	public void setConfName(String confName) {
		this.confName = confName;
	}

	/**
	 * 获取会议密码
	 * 
	 * @return password ：会议密码
	 */
	public String getPassword() {
		return this.password;
	}

	/**
	 * 设置会议密码
	 * 
	 * @param password
	 *            ：会议密码
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 获取透传数据
	 * 
	 * @return appData ：自定义数据，开发者定义
	 */
	public String getAppData() {
		return this.appData;
	}

	/**
	 * 设置透传数据
	 * 
	 * @param appData
	 *            ：自定义数据，开发者定义
	 */
	public void setAppData(String appData) {
		this.appData = appData;
	}

	private ECAccountInfo inviter;

	public ECAccountInfo getInviter() {
		return inviter;
	}

	public void setInviter(ECAccountInfo inviter) {
		this.inviter = inviter;
	}

	/**
	 * 获取会议创建者账号
	 * 
	 * @return creatorId ：会议创建者账号
	 */
	public String getInvitationId() {
		// The value comes from the creatorId field, so getInvitationId and setInvitationId read
		// and write the creator account id.
		return this.creatorId;
	}

	/**
	 * 设置会议创建者账号
	 * 
	 * @param creatorId
	 *            ：会议创建者账号
	 */
	public void setInvitationId(String creatorId) {
		this.creatorId = creatorId;
	}

	/**
	 * 获取会议创建者用户id类别
	 * 
	 * @return creatorIdType ：账号类型
	 */
	public int getCreatorIdType() {
		return this.creatorIdType;
	}

	/**
	 *设置会议创建者用户id类别
	 * 
	 * @param creatorIdType
	 *            ：账号类型
	 */
	public void setCreatorIdType(int creatorIdType) {
		this.creatorIdType = creatorIdType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Base fields go first, then the three nested parcelables and the content type in this
		// order: room info, inviter, content-type ordinal, creator. The constructor reads them in
		// the same sequence.
		super.writeToParcel(dest, flags);
		dest.writeParcelable(this.info, flags);
		dest.writeParcelable(this.inviter, flags);
		// A null content type is written as -1; otherwise its ordinal is written.
		dest.writeInt(this.contentType == null ? -1 : this.contentType.ordinal());
		dest.writeParcelable(this.creator, flags);
		dest.writeString(this.conferenceId);
		dest.writeString(this.confName);
		dest.writeString(this.password);
		dest.writeString(this.appData);
		dest.writeInt(this.reserveEnable);
		dest.writeInt(this.callImmediately);
		dest.writeString(this.creatorName);
		dest.writeString(this.inviterName);
		dest.writeString(this.creatorId);
		dest.writeInt(this.creatorIdType);
		dest.writeString(this.startTime);
		dest.writeInt(this.state);
		dest.writeLong(this.inviteTime);
		dest.writeInt(this.mediaType);
	}

	protected ECConferenceInviteNotification(Parcel in) {
		// Every read must follow the write order above; reading one field out of place shifts all
		// later values.
		super(in);
		this.info = in.readParcelable(ECConfRoomInfo.class
				.getClassLoader());
		this.inviter = in.readParcelable(ECAccountInfo.class.getClassLoader());
		int tmpMContentType = in.readInt();
		// -1 decodes to null; any other value n decodes to values()[n].
		this.contentType = tmpMContentType == -1 ? null
				: ECConferenceEnums.ECConferenceContentType.values()[tmpMContentType];
		this.creator = in.readParcelable(ECAccountInfo.class.getClassLoader());
		this.conferenceId = in.readString();
		this.confName = in.readString();
		this.password = in.readString();
		this.appData = in.readString();
		this.reserveEnable = in.readInt();
		this.callImmediately = in.readInt();
		this.creatorName = in.readString();
		this.inviterName = in.readString();
		this.creatorId = in.readString();
		this.creatorIdType = in.readInt();
		this.startTime = in.readString();
		this.state = in.readInt();
		this.inviteTime = in.readLong();
		this.mediaType = in.readInt();
	}

	/**
	 * The framework calls createFromParcel for single objects and newArray for typed arrays.
	 */
	public static final Parcelable.Creator<ECConferenceInviteNotification> CREATOR = new Parcelable.Creator<ECConferenceInviteNotification>() {
		public ECConferenceInviteNotification createFromParcel(Parcel source) {
			return new ECConferenceInviteNotification(source);
		}

		public ECConferenceInviteNotification[] newArray(int size) {
			return new ECConferenceInviteNotification[size];
		}
	};

}
