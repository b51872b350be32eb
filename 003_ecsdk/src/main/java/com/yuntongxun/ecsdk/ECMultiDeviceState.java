/*
 * Records whether a device is online and what type of device it is, and carries both values across
 * processes as a Parcel. The parcel holds one byte for the online flag (1 or 0), followed by the
 * device type's enum name.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECMultiDeviceState implements Parcelable {

    private boolean isOnline;
    private ECDeviceType mDeviceType;

    public ECMultiDeviceState() {
    }

    /**
     * Reads in the same order writeToParcel uses: the byte first, then the name. valueOf throws on
     * a name that is not an ECDeviceType constant.
     */
    protected ECMultiDeviceState(Parcel in) {
        isOnline = in.readByte() != 0;
        mDeviceType = ECDeviceType.valueOf(in.readString());
    }

    public static final Creator<ECMultiDeviceState> CREATOR = new Creator<ECMultiDeviceState>() {
        @Override
        public ECMultiDeviceState createFromParcel(Parcel in) {
            return new ECMultiDeviceState(in);
        }

        @Override
        public ECMultiDeviceState[] newArray(int size) {
            return new ECMultiDeviceState[size];
        }
    };

    /**
     * 是否在线
     */
    public boolean isOnline() {
        return isOnline;
    }

    /**
     * 设置在线状态
     */
    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * 返回设备类型
     * @return  设备类型{@link ECDeviceType}
     */
    public ECDeviceType getDeviceType() {
        return mDeviceType;
    }

    /**
     * 设置设备类型{@link ECDeviceType}
     */
    public void setDeviceType(ECDeviceType mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isOnline ? 1 : 0));
        // A null type is written as UN_KNOW, so a state read back from a parcel never has a null
        // device type.
        if (mDeviceType != null) {
            dest.writeString(mDeviceType.name());
        } else {
            dest.writeString(ECDeviceType.UN_KNOW.name());
        }
    }
}
