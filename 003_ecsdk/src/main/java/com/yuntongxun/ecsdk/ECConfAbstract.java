/*
 * Holds one conference abstract (ids, text, create and update times, visibility type and member
 * account) and carries it across components as a Parcelable. writeToParcel and the Parcel
 * constructor move the same seven fields, and CREATOR rebuilds instances through that constructor.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 纪要
 */

public class ECConfAbstract implements Parcelable {

	/**
	 * Parcel layout is confId, abstractId, abstractData, createTime, updateTime, type, member.
	 * writeToParcel and the Parcel constructor must keep this same order, or every later read gets
	 * the wrong field.
	 */
	private String confId;
	private String abstractId;
	private String abstractData;
	private String createTime;
	private String updateTime;
	/** 纪要类型，默认私有 */
	private ECConferenceEnums.ECConfAbstractType type = ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Private;
	private ECAccountInfo member;

	public ECConferenceEnums.ECConfAbstractType getType() {
		return type;
	}

	public void setType(ECConferenceEnums.ECConfAbstractType type) {
		this.type = type;
	}

	public ECAccountInfo getMember() {
		return member;
	}

	public void setMember(ECAccountInfo member) {
		this.member = member;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public ECConfAbstract() {
	}
	
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	



	public String getAbstractData() {
		return abstractData;
	}

	public void setAbstractData(String abstractData) {
		this.abstractData = abstractData;
	}

	public String getAbstractId() {
		return abstractId;
	}

	public void setAbstractId(String abstractId) {
		this.abstractId = abstractId;
	}

	public String getConfId() {
		return confId;
	}

	public void setConfId(String confId) {
		this.confId = confId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.confId);
		dest.writeString(this.abstractId);
		dest.writeString(this.abstractData);
		dest.writeString(this.createTime);
		dest.writeString(this.updateTime);
		// The enum goes out as its ordinal, with -1 for null, so reordering or inserting constants
		// in ECConfAbstractType changes what existing parcels decode to; for example ordinal 1
		// always maps to whichever constant is second.
		dest.writeInt(this.type == null ? -1 : this.type.ordinal());
		// writeParcelable records the member's class with its data, so the reader needs a class
		// loader that can find ECAccountInfo; a null member comes back as null.
		dest.writeParcelable(this.member,flags);
	}
	
	// parcelling part
	protected ECConfAbstract(Parcel in) {
		this.confId = in.readString();
		this.abstractId = in.readString();
		this.abstractData = in.readString();
		this.createTime = in.readString();
		this.updateTime = in.readString();
		int tmpType = in.readInt();
		// The field initializer runs before this line, which then overwrites it, so -1 yields null
		// instead of the Private default; an ordinal outside the enum's range throws
		// ArrayIndexOutOfBoundsException.
		this.type = tmpType == -1 ? null : ECConferenceEnums.ECConfAbstractType.values()[tmpType];
		this.member = in.readParcelable(ECAccountInfo.class.getClassLoader());
	}

	/**
	 * Lets Parcel and Bundle rebuild ECConfAbstract objects and arrays of them.
	 */
	public static final Parcelable.Creator<ECConfAbstract> CREATOR = new Parcelable.Creator<ECConfAbstract>() {
		public ECConfAbstract createFromParcel(Parcel source) {
			return new ECConfAbstract(source);
		}

		public ECConfAbstract[] newArray(int size) {
			return new ECConfAbstract[size];
		}
	};

}
