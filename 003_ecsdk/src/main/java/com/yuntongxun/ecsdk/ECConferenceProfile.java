/*
 * Holds one user's conference profile and moves it between processes as a Parcelable. Values come
 * in through the setters or are rebuilt by CREATOR from a parcel. writeToParcel and the parcel
 * constructor form a pair that must stay in step, so each field is written and read at the same
 * position with the same type.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议用户资料, as carried by the person-info change and contact recommendation notifications.
 */

public class ECConferenceProfile implements Parcelable {

	/**
	 * Parcel layout is userId, nickName, photoUrl, email, mobile, gender, updateAt, userType,
	 * firstLogin, companyUserId. writeToParcel and the Parcel constructor keep the same order.
	 */
	private String userId;
	/** 昵称 */
	private String nickName;
	/** 头像地址 */
	private String photoUrl;
	/**
	 * Either may be null; writeString and readString carry a null string through a parcel as null.
	 */
	private String email;
	private String mobile;
	/** 性别 */
	private int gender;
	/** 资料更新时间 */
	private String updateAt;
	/** 用户类型 */
	private int userType;
	/** 是否首次登录 */
	private int firstLogin;
	/** 企业用户ID */
	private String companyUserId;

	/**
	 * Leaves every String null and every int 0 until the setters run.
	 */
	public ECConferenceProfile() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getUpdateAt() {
		return updateAt;
	}

	public void setUpdateAt(String updateAt) {
		this.updateAt = updateAt;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getFirstLogin() {
		return firstLogin;
	}

	public void setFirstLogin(int firstLogin) {
		this.firstLogin = firstLogin;
	}

	public String getCompanyUserId() {
		return companyUserId;
	}

	public void setCompanyUserId(String companyUserId) {
		this.companyUserId = companyUserId;
	}

	@Override
	public int describeContents() {
		// 0 since no field is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings and ints alternate in a fixed pattern. Inserting a field here without the
		// matching read below shifts every later field and mismatches types, so later reads return
		// wrong values.
		dest.writeString(this.userId);
		dest.writeString(this.nickName);
		dest.writeString(this.photoUrl);
		dest.writeString(this.email);
		dest.writeString(this.mobile);
		dest.writeInt(this.gender);
		dest.writeString(this.updateAt);
		dest.writeInt(this.userType);
		dest.writeInt(this.firstLogin);
		dest.writeString(this.companyUserId);
	}

	/**
	 * Mirrors writeToParcel step for step. It is protected, so code outside the package reaches it
	 * only through CREATOR or a subclass.
	 */
	protected ECConferenceProfile(Parcel in) {
		this.userId = in.readString();
		this.nickName = in.readString();
		this.photoUrl = in.readString();
		this.email = in.readString();
		this.mobile = in.readString();
		this.gender = in.readInt();
		this.updateAt = in.readString();
		this.userType = in.readInt();
		this.firstLogin = in.readInt();
		this.companyUserId = in.readString();
	}

	/**
	 * createFromParcel passes the parcel to the constructor above; newArray only allocates an
	 * empty array.
	 */
	public static final Creator<ECConferenceProfile> CREATOR = new Creator<ECConferenceProfile>() {
		@Override
		public ECConferenceProfile createFromParcel(Parcel source) {
			return new ECConferenceProfile(source);
		}

		@Override
		public ECConferenceProfile[] newArray(int size) {
			return new ECConferenceProfile[size];
		}
	};
}
