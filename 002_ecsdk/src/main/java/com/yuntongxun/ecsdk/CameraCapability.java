/*
 * Describes one capture mode of a camera (width, height, maximum frame rate and an index) and
 * carries it through an Android Parcel as four ints. writeToParcel and CREATOR.createFromParcel
 * must keep the same field order: adding, removing or reordering a field in only one of them
 * shifts every later read, including those of the enclosing CameraInfo.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraCapability implements Parcelable {
    public int width;
    public int height;
    public int maxFPS;
    
    public int index;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written inside a CameraInfo; CREATOR reads the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(maxFPS);
        dest.writeInt(index);
    }

    public static final Creator<CameraCapability> CREATOR = new Creator<CameraCapability>() {
        @Override
        public CameraCapability createFromParcel(Parcel in) {
            // A new object starts with every field at 0 and is filled in exactly the order that
            // writeToParcel wrote them.
            CameraCapability cap = new CameraCapability();
            cap.width = in.readInt();
            cap.height = in.readInt();
            cap.maxFPS = in.readInt();
            cap.index = in.readInt();
            return cap;
        }

        @Override
        public CameraCapability[] newArray(int size) {
            return new CameraCapability[size];
        }
    };
}
