/*
 * Holds a user's profile: nickname, sex, birth, signature, region, phone number and version, and
 * passes it between Android components as a Parcelable. The public constructor sets sex to MALE.
 * The Parcel constructor does not call it and sets each field from the stream in the order
 * writeToParcel writes it.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.platformtools.ECSDKUtils;

public class PersonInfo implements Parcelable {
	private int version;
	private String nickName;
	private Sex sex;
	private String birth;
	private String sign;
	private String userId;
	private String region;
	private String phoneNumber;

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public static enum Sex {
		MALE, FEMALE
	}

	public PersonInfo() {
		this.sex = Sex.MALE;
	}

	public Sex getSex() {
		return sex;
	}

	public void setSex(Sex sex) {
		this.sex = sex;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is version, nickName, sex, birth, sign, userId, region, phoneNumber; the Parcel
		// constructor reads them back in the same order.
		dest.writeInt(version);
		dest.writeString(ECSDKUtils.nullToEmpty(nickName));
		// A null sex is written as MALE, so after a round trip it reads back as MALE rather than
		// null.
		if (sex != null) {
			dest.writeString(sex.name());
		} else {
			dest.writeString(Sex.MALE.name());
		}
		dest.writeString(ECSDKUtils.nullToEmpty(birth));
		dest.writeString(ECSDKUtils.nullToEmpty(sign));
		dest.writeString(ECSDKUtils.nullToEmpty(userId));
		dest.writeString(ECSDKUtils.nullToEmpty(region));
		dest.writeString(ECSDKUtils.nullToEmpty(phoneNumber));
	}

	public static final Creator<PersonInfo> CREATOR = new Creator<PersonInfo>() {
		@Override
		public PersonInfo createFromParcel(Parcel source) {
			return new PersonInfo(source);
		}

		@Override
		public PersonInfo[] newArray(int size) {
			return new PersonInfo[size];
		}
	};

	/**
	 * Does not chain to the public constructor, so sex starts null here and stays null if
	 * isEmptyString accepts the string read.
	 */
	protected PersonInfo(Parcel src) {
		version = src.readInt();
		nickName = src.readString();
		String tmpSex = src.readString();
		if (!ECSDKUtils.isEmptyString(tmpSex)) {
			this.sex = Sex.valueOf(tmpSex);
		}
		birth = src.readString();
		sign = src.readString();
		userId = src.readString();
		region = src.readString();
		phoneNumber = src.readString();
	}

	@Override
	public String toString() {
		// Prints every field, so logging it also writes out the phone number and birth.
		return "PersonInfo{" + "userId='" + userId + '\'' + ", version="
				+ version + ", nickName='" + nickName + '\'' + ", sex=" + sex
				+ ", birth='" + birth + '\'' + ", sign='" + sign + '\''
				+ ", region='" + region + '\'' + ", phoneNumber='"
				+ phoneNumber + '\'' + '}';
	}
}
