/*
 * Pairs a camera's index and name with its array of CameraCapability modes and flattens the whole
 * tree into a Parcel. CREATOR reads the fields back in the same order they are written.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraInfo implements Parcelable {
    public int index;
    public String name;
    
    public CameraCapability[] caps;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written so CameraInfo can cross the call setup binder; CREATOR reads the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(name);
        dest.writeTypedArray(caps, flags);
    }

    public static final Creator<CameraInfo> CREATOR = new Creator<CameraInfo>() {
        @Override
        public CameraInfo createFromParcel(Parcel in) {
            CameraInfo info = new CameraInfo();
            info.index = in.readInt();
            info.name = in.readString();
            // writeTypedArray writes a length and then each element through its own writeToParcel.
            // createTypedArray reads that length back and rebuilds each element with
            // CameraCapability.CREATOR, and a null caps array comes back as null.
            info.caps = in.createTypedArray(CameraCapability.CREATOR);
            return info;
        }

        @Override
        public CameraInfo[] newArray(int size) {
            return new CameraInfo[size];
        }
    };
}
