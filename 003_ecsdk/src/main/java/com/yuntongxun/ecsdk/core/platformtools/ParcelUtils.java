/*
 * Writes and reads one nullable Parcelable; the reader has to come at the same position where the
 * writer put the value.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel 读写可为 null 的 Parcelable 字段, 两边必须成对使用.
 */
public final class ParcelUtils {

	private ParcelUtils() {
	}

	public static void writeToParcel(Parcel dest, Parcelable value) {
		// Flags 0 means an ordinary write with no PARCELABLE_WRITE_RETURN_VALUE.
		dest.writeParcelable(value, 0);
	}

	/**
	 * Returns null when null was written.
	 */
	public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> clazz) {
		// The class's own loader is used to find the concrete Parcelable type; the cast throws
		// ClassCastException when a different type was written.
		Parcelable value = in.readParcelable(clazz.getClassLoader());
		return clazz.cast(value);
	}
}
