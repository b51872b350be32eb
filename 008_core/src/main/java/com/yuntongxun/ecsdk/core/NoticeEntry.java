/*
 * Parcelable wrapper that writes the wrapped value's class and then the value, and rebuilds both
 * in that order from a parcel.
 */
package com.yuntongxun.ecsdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeEntry<T extends Parcelable> implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    private Class<? extends Parcelable> parcelableClass;
    private T value;

    public static final Creator<NoticeEntry> CREATOR = new Creator<NoticeEntry>() {
        @Override
        public NoticeEntry[] newArray(int size) {
            return new NoticeEntry[size];
        }

        @Override
        public NoticeEntry createFromParcel(Parcel in) {
            return new NoticeEntry(in);
        }
    };

    protected NoticeEntry(Parcel in) {
        parcelableClass = (Class<? extends Parcelable>) in.readValue(NoticeEntry.class.getClassLoader());
        // The value is read with the class loader of the class read just before it, so
        // writeToParcel must keep the order class first, value second.
        value = (T) in.readValue(parcelableClass.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(parcelableClass);
        dest.writeValue(value);
    }

}
