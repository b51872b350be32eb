/*
 * Describes one conference room: its type, city and position, owning device account and virtual
 * member with their id type, name, photo and capacity. It is a plain bean whose setters store
 * values as given without checks, and it can travel between components as a Parcelable.
 * writeToParcel and the Parcel constructor move all nine fields in one fixed order, and CREATOR
 * rebuilds objects through that constructor.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议会场信息
 * */

public class ECConfRoomInfo implements Parcelable {
	
	/**
	 * 会场类型
	 * */
	private int confRoomType;
	/**
	 * 市局ID
	 * */
	private String city;
	/**
	 * 位置
	 * */
	private String position;
	
	/**
	 * 账号ID
	 * */
	private String deviceUserId;
	/**
	 * 虚拟子账号
	 * */
	private String memberId;
	/**
	 * ID类型
	 * */
	private int idType;
	/**
	 * 会场名称
	 * */
	private String confRoomName;

	/**
	 * 头像
	 */
	private String photoUrl;

	/**
	 * 最大容量
	 */
	private int capacity;

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public int getIdType() {
		return idType;
	}

	public void setIdType(int idType) {
		this.idType = idType;
	}

	public String getConfRoomName() {
		return confRoomName;
	}

	public void setConfRoomName(String confRoomName) {
		this.confRoomName = confRoomName;
	}


	public int getConfRoomType() {
		return confRoomType;
	}

	public void setConfRoomType(int confRoomType) {
		this.confRoomType = confRoomType;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getDeviceUserId() {
		return deviceUserId;
	}

	public void setDeviceUserId(String deviceUserId) {
		this.deviceUserId = deviceUserId;
	}

	@Override
	public String toString() {
		// String fields are wrapped in quotes, so an unset city prints as city='null'.
		return "ECConfRoomInfo{" +
				"confRoomType=" + confRoomType +
				", city='" + city + '\'' +
				", position='" + position + '\'' +
				", deviceUserId='" + deviceUserId + '\'' +
				", memberId='" + memberId + '\'' +
				", idType=" + idType +
				", confRoomName='" + confRoomName + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match the Parcel constructor exactly: confRoomType, city, position,
		// deviceUserId, memberId, idType, confRoomName, capacity, photoUrl. Ints and strings interleave, so
		// moving one field shifts every later read.
		dest.writeInt(this.confRoomType);
		dest.writeString(this.city);
		dest.writeString(this.position);
		dest.writeString(this.deviceUserId);
		dest.writeString(this.memberId);
		dest.writeInt(this.idType);
		dest.writeString(this.confRoomName);
		// capacity and photoUrl sit at the end of the layout; an unset capacity is written as 0.
		dest.writeInt(this.capacity);
		dest.writeString(this.photoUrl);
	}

	// parcelling part
	protected ECConfRoomInfo(Parcel in) {
		// Reads in exactly the order writeToParcel wrote; strings written as null come back null,
		// and ints never set come back as 0.
		this.confRoomType = in.readInt();
		this.city = in.readString();
		this.position = in.readString();
		this.deviceUserId = in.readString();
		this.memberId = in.readString();
		this.idType = in.readInt();
		this.confRoomName = in.readString();
		this.capacity = in.readInt();
		this.photoUrl = in.readString();
	}

	/**
	 * Used by Parcel and Bundle to rebuild single rooms and arrays of rooms.
	 */
	public static final Parcelable.Creator<ECConfRoomInfo> CREATOR = new Parcelable.Creator<ECConfRoomInfo>() {
		public ECConfRoomInfo createFromParcel(Parcel source) {
			return new ECConfRoomInfo(source);
		}

		public ECConfRoomInfo[] newArray(int size) {
			return new ECConfRoomInfo[size];
		}
	};

	/**
	 * Leaves every int at 0 and every string null until the setters run.
	 */
	public ECConfRoomInfo() {
	}
}
