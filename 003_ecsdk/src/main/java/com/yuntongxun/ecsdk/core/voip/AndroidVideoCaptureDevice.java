/*
 * Describes one video capture device: its unique name, supported capture formats, front-camera
 * type, orientation and an index. It travels through Android Parcels, where writeToParcel and the
 * Parcel constructor must keep the same field order, and it is also marked Serializable.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.core.video.RPCVideoCaptureDeviceInfoAndroid;

import java.io.Serializable;

/**
 * 设备信息
 */
public class AndroidVideoCaptureDevice implements Parcelable , Serializable {

    /**
     * Starts with frontCameraType None and index 0, so writeToParcel can call name() on a fresh
     * instance; the other fields stay at their defaults until set.
     */
    public AndroidVideoCaptureDevice() {
        frontCameraType = RPCVideoCaptureDeviceInfoAndroid.FrontFacingCameraType.None;
        index = 0;
    }

    protected AndroidVideoCaptureDevice(Parcel in) {
        deviceUniqueName = in.readString();
        captureCapabilities = in.createTypedArray(CaptureCapabilityAndroid.CREATOR);
        // The enum travels by name, so valueOf throws IllegalArgumentException if the written name
        // is not a FrontFacingCameraType constant.
        frontCameraType = RPCVideoCaptureDeviceInfoAndroid.FrontFacingCameraType.valueOf(in.readString());
        orientation = in.readInt();
        index = in.readInt();
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceUniqueName);
        dest.writeTypedArray(captureCapabilities,flags);
        dest.writeString(frontCameraType.name());
        dest.writeInt(orientation);
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AndroidVideoCaptureDevice> CREATOR = new Parcelable.Creator<AndroidVideoCaptureDevice>(){
        @Override
        public AndroidVideoCaptureDevice createFromParcel(Parcel source) {
            return new AndroidVideoCaptureDevice(source);
        }

        @Override
        public AndroidVideoCaptureDevice[] newArray(int size) {
            return new AndroidVideoCaptureDevice[size];
        }
    };

    /**
     * 设备名称
     */
    public  String                                          deviceUniqueName           ;
    /**
     *  视频格式
     */
    public CaptureCapabilityAndroid[]                        captureCapabilities        ;
    /**
     *  前置摄像头类型
     */
    public  RPCVideoCaptureDeviceInfoAndroid.FrontFacingCameraType frontCameraType ;
    /**
     *  摄像头方向
     */
    public  int                                             orientation                ;
    /**
     *  当前摄像头类型索引值
     */
    public int index;

}
