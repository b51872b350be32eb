/*
 * Describes a chat group: its ID, name, location, declaration text, type, size scope, join
 * permission, member count, creation time, owner, notice and dismiss flags, and domain, with
 * accessors and Parcel support. Scope and Permission travel through a parcel as their ordinal
 * numbers, so the order of the enum constants is part of the parcel format. writeToParcel and the
 * private parcel constructor must list the fourteen fields in the same order, so a new field has
 * to be added at the same position in both.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECGroup implements Parcelable {

	/**
	 * 群组规模
	 * 
	 */
	public enum Scope {
		NONE, TEMP,
		NORMAL,
		NORMAL_SENIOR,
		VIP,
		VIP_SENIOR
	}

	/**
	 * 群组权限
	 * 
	 */
	public enum Permission {
		NONE,
		/** 自由加入 */
		AUTO_JOIN,
		/** 申请加入 */
		NEED_AUTH,
		/** 私密群组 */
		PRIVATE
	}

	private String groupId;
	private String name;
	private String province;
	private String city;
	private String declare;
	/**
	 * These are the defaults for a new group: type 1, TEMP scope, AUTO_JOIN permission and notice
	 * on. A group built by the parcel constructor takes every value from the parcel instead.
	 */
	private int groupType = 1;
	private Scope scope = Scope.TEMP;
	private Permission permission = Permission.AUTO_JOIN;
	private int count; // 群组成员数量
	private String dateCreated; // 时间
	private String owner; // 群主名字
	private boolean notice = true;
	private boolean dismiss;
	private String groupDomain; // 群组域名

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDeclare() {
		return declare;
	}

	public void setDeclare(String declare) {
		this.declare = declare;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public Permission getPermission() {
		return permission;
	}

	public void setPermission(Permission permission) {
		this.permission = permission;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public Scope getScope() {
		return scope;
	}

	public void setScope(Scope scope) {
		this.scope = scope;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public boolean isNotice() {
		return notice;
	}

	public void setIsNotice(boolean isNotice) {
		this.notice = isNotice;
	}

	public boolean isDismiss() {
		return dismiss;
	}

	public void setIsDismiss(boolean isDismiss) {
		this.dismiss = isDismiss;
	}

	public String getGroupDomain() {
		return groupDomain;
	}

	public void setGroupDomain(String groupDomain) {
		this.groupDomain = groupDomain;
	}

	public ECGroup() {
	}

	/**
	 * Strings are printed inside single quotes, so a null field shows as 'null'. Enums print by
	 * constant name, not by ordinal.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ECGroup{");
		builder.append("groupId='").append(groupId).append('\'');
		builder.append(", name='").append(name).append('\'');
		builder.append(", province='").append(province).append('\'');
		builder.append(", city='").append(city).append('\'');
		builder.append(", declare='").append(declare).append('\'');
		builder.append(", groupType=").append(groupType);
		builder.append(", scope=").append(scope);
		builder.append(", permission=").append(permission);
		builder.append(", count=").append(count);
		builder.append(", dateCreated='").append(dateCreated).append('\'');
		builder.append(", owner='").append(owner).append('\'');
		builder.append(", isNotice=").append(notice);
		builder.append(", isDismiss=").append(dismiss);
		builder.append(", groupDomain='").append(groupDomain).append('\'');
		builder.append('}');
		return builder.toString();
	}

	private ECGroup(Parcel in) {
		groupId = in.readString();
		name = in.readString();
		province = in.readString();
		city = in.readString();
		declare = in.readString();
		groupType = in.readInt();
		// Turns each stored ordinal back into a constant; for example, 4 gives Scope.VIP and 2
		// gives Permission.NEED_AUTH. A number outside 0..5 for scope or 0..3 for permission
		// throws ArrayIndexOutOfBoundsException.
		scope = Scope.values()[in.readInt()];
		permission = Permission.values()[in.readInt()];
		count = in.readInt();
		dateCreated = in.readString();
		owner = in.readString();
		// Each flag takes one byte, and any nonzero byte reads as true.
		notice = in.readByte() != 0;
		dismiss = in.readByte() != 0;
		groupDomain = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(groupId);
		dest.writeString(name);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(declare);
		dest.writeInt(groupType);
		// scope and permission must not be null here, because ordinal() is called on them; for
		// example, VIP_SENIOR is written as 5.
		dest.writeInt(scope.ordinal());
		dest.writeInt(permission.ordinal());
		dest.writeInt(count);
		dest.writeString(dateCreated);
		dest.writeString(owner);
		dest.writeByte((byte) (notice ? 1 : 0));
		dest.writeByte((byte) (dismiss ? 1 : 0));
		dest.writeString(groupDomain);
	}

	/**
	 * Android looks up this static CREATOR to rebuild groups from a parcel; newArray returns an
	 * array of the given size filled with nulls.
	 */
	public static final Creator<ECGroup> CREATOR = new Creator<ECGroup>() {

		@Override
		public ECGroup createFromParcel(Parcel source) {
			return new ECGroup(source);
		}

		@Override
		public ECGroup[] newArray(int size) {
			return new ECGroup[size];
		}
	};
}
