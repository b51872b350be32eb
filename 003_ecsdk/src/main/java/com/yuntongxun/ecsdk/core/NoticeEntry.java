/*
 * Wraps a Parcelable value together with a class object so the pair can cross a Parcel.
 * writeToParcel writes the class and then the value with writeValue. The Parcel constructor, used
 * by CREATOR, reads them back in that same order and uses the class's loader to read the value.
 */
package com.yuntongxun.ecsdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeEntry<T extends Parcelable> implements
		Parcelable {

	public static final Creator<NoticeEntry> CREATOR = new Creator<NoticeEntry>() {
		

		
		@Override
		public final NoticeEntry createFromParcel(Parcel source) {
			return new NoticeEntry<>(source);
		}

		@Override
		public final NoticeEntry[] newArray(int size) {
			return new NoticeEntry[size];
		}
	};

	
	public NoticeEntry(Class<? extends Parcelable> clazzType, T value) {
		super();
		this.clazzType = clazzType;
		this.value = value;
	}
	
	
	private Class<? extends Parcelable> clazzType;
	private T value;


	/**
	 * @return the clazzType
	 */
	public Class<? extends Parcelable> getClazzType() {
		return clazzType;
	}


	/**
	 * @param clazzType the clazzType to set
	 */
	public void setClazzType(Class<? extends Parcelable> clazzType) {
		this.clazzType = clazzType;
	}


	/**
	 * @return the value
	 */
	public T getValue() {
		return value;
	}


	/**
	 * @param value the value to set
	 */
	public void setValue(T value) {
		this.value = value;
	}


	@Override
	public int describeContents() {
		return 0;
	}


	protected NoticeEntry(Parcel source) {
		readFromParcel(source);
	}

	
	@SuppressWarnings("rawtypes")
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(clazzType);
		dest.writeValue(value);
	}
	
	private void readFromParcel(Parcel source) {
		// Order must match writeToParcel: the class is read first because its loader is needed to
		// read the value.
		clazzType = (Class<? extends Parcelable>) source.readValue(NoticeEntry.class.getClassLoader());
		value = (T) source.readValue(clazzType.getClassLoader());
	}
}
