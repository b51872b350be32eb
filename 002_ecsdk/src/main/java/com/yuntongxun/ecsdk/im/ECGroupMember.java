/*
 * Holds one member of a group: account, display name, phone, email, remark, a belong value, a ban
 * flag, and integer role and sex codes, with a getter and setter for each plus Parcel support.
 * Nothing in the class checks or limits the values, so role and sex are stored and copied exactly
 * as given.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECGroupMember implements Parcelable {

	private String voipAccount;
	private String displayName;
	private String tel;
	private String email;
	private String remark;
	private String belong;
	/**
	 * A member built with the no-argument constructor starts with ban false and with role and sex
	 * at 0, while its strings stay null.
	 */
	private boolean ban;
	private int role;
	private int sex;

	public String getVoipAccount() {
		return voipAccount;
	}

	public void setVoipAccount(String account) {
		this.voipAccount = account;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getBelong() {
		return belong;
	}

	public void setBelong(String belong) {
		this.belong = belong;
	}

	public boolean isBan() {
		return ban;
	}

	public void setBan(boolean ban) {
		this.ban = ban;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public ECGroupMember() {
	}

	/**
	 * Returns 0 because none of the fields is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the strings in declaration order, then the ban flag as a single byte, then role and
	 * sex as ints. The parcel constructor must read the same sequence.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(voipAccount);
		dest.writeString(displayName);
		dest.writeString(tel);
		dest.writeString(email);
		dest.writeString(remark);
		dest.writeString(belong);
		dest.writeByte((byte) (ban ? 1 : 0));
		dest.writeInt(role);
		dest.writeInt(sex);
	}

	/**
	 * Mirrors writeToParcel: six strings in the same order, then ban, where any nonzero byte means
	 * true, then role and sex.
	 */
	private ECGroupMember(Parcel in) {
		voipAccount = in.readString();
		displayName = in.readString();
		tel = in.readString();
		email = in.readString();
		remark = in.readString();
		belong = in.readString();
		ban = in.readByte() != 0;
		role = in.readInt();
		sex = in.readInt();
	}

	/**
	 * Android looks up this static CREATOR to rebuild members. createFromParcel delegates to the
	 * private constructor, so the read order lives in one place, and newArray gives a null-filled
	 * array of the requested size.
	 */
	public static final Creator<ECGroupMember> CREATOR = new Creator<ECGroupMember>() {

		@Override
		public ECGroupMember createFromParcel(Parcel source) {
			return new ECGroupMember(source);
		}

		@Override
		public ECGroupMember[] newArray(int size) {
			return new ECGroupMember[size];
		}
	};

	/**
	 * Strings are wrapped in single quotes, so a null shows as 'null', and the ban flag is labeled
	 * isBan.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ECGroupMember{");
		builder.append("voipAccount='").append(voipAccount).append('\'');
		builder.append(", displayName='").append(displayName).append('\'');
		builder.append(", tel='").append(tel).append('\'');
		builder.append(", email='").append(email).append('\'');
		builder.append(", remark='").append(remark).append('\'');
		builder.append(", belong='").append(belong).append('\'');
		builder.append(", isBan=").append(ban);
		builder.append(", role=").append(role);
		builder.append(", sex=").append(sex);
		builder.append('}');
		return builder.toString();
	}
}
