/*
 * Carries one capture device's name, its capability array, its camera facing mode, frame rate and
 * rotation across a Parcel. writeToParcel and the Parcel constructor must keep the same field
 * order: name, capabilities, mode as its enum name, frame rate, then rotation. The mode travels as
 * a string and is turned back into the enum with valueOf.
 */
package com.yuntongxun.ecsdk.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.core.video.RPCVideoCaptureDeviceInfoAndroid;
import com.yuntongxun.ecsdk.core.voip.CaptureCapabilityAndroid;

public class AndroidVideoCaptureDevice implements Parcelable {
    public String deviceName;
    public CaptureCapabilityAndroid[] capabilities;
    public RPCVideoCaptureDeviceInfoAndroid.FrontFacingCameraType captureMode;
    public int frameRate;
    public int rotation;

    public AndroidVideoCaptureDevice() {
        // Defaulting to None means a default-constructed device still has a mode, so writeToParcel
        // can call name() on it.
        captureMode = RPCVideoCaptureDeviceInfoAndroid.FrontFacingCameraType.None;
        rotation = 0;
    }

    protected AndroidVideoCaptureDevice(Parcel in) {
        deviceName = in.readString();
        capabilities = in.createTypedArray(CaptureCapabilityAndroid.CREATOR);
        // valueOf throws IllegalArgumentException when the string is not one of the enum's
        // constant names.
        captureMode = RPCVideoCaptureDeviceInfoAndroid.FrontFacingCameraType.valueOf(in.readString());
        frameRate = in.readInt();
        rotation = in.readInt();
    }

    public static final Creator<AndroidVideoCaptureDevice> CREATOR
            = new Creator<AndroidVideoCaptureDevice>() {
        public final AndroidVideoCaptureDevice createFromParcel(Parcel in) {
            return new AndroidVideoCaptureDevice(in);
        }
 
        public final AndroidVideoCaptureDevice[] newArray(int size) {
            return new AndroidVideoCaptureDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeTypedArray(capabilities, flags);
        // A null captureMode would make name() throw NullPointerException here.
        dest.writeString(captureMode.name());
        dest.writeInt(frameRate);
        dest.writeInt(rotation);
    }
}
