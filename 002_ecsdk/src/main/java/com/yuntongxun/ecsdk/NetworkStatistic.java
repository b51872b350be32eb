/*
 * Records network traffic for calls: call duration plus bytes sent and received, kept separately
 * for mobile and WiFi. It is parceled as five longs in a fixed order.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class NetworkStatistic implements Parcelable {

    /**
     * 通话时长
     */
    private long duration ;

    /**
     * 所有通话过程中，移动网络发送的字节数（bytes）。
     */
    private long mobileTxBytes ;

    /**
     * 所有通话过程中，移动网络接收的字节数（bytes）。
     */
    private long mobileRxBytes ;

    /**
     * 所有通话过程中，WIFI发送的字节数（bytes）。
     */
    private long wifiTxBytes ;

    /**
     * 所有通话过程中，WIFI接收的字节数（bytes）。
     */
    private long wifiRxBytes ;

    /**
     * All five values start at zero until the setters are called.
     */
    public NetworkStatistic() {

    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getMobileTxBytes() {
        return mobileTxBytes;
    }

    public void setMobileTxBytes(long mobileTxBytes) {
        this.mobileTxBytes = mobileTxBytes;
    }

    public long getMobileRxBytes() {
        return mobileRxBytes;
    }

    public void setMobileRxBytes(long mobileRxBytes) {
        this.mobileRxBytes = mobileRxBytes;
    }

    public long getWifiTxBytes() {
        return wifiTxBytes;
    }

    public void setWifiTxBytes(long wifiTxBytes) {
        this.wifiTxBytes = wifiTxBytes;
    }

    public long getWifiRxBytes() {
        return wifiRxBytes;
    }

    public void setWifiRxBytes(long wifiRxBytes) {
        this.wifiRxBytes = wifiRxBytes;
    }

    /**
     * Reads duration, mobile sent, mobile received, WiFi sent and WiFi received, the same order
     * writeToParcel uses. All five are longs, so a mismatch in order would mix values up without
     * any error.
     */
    protected NetworkStatistic(Parcel in) {
        duration = in.readLong();
        mobileTxBytes = in.readLong();
        mobileRxBytes = in.readLong();
        wifiTxBytes = in.readLong();
        wifiRxBytes = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here needs a matching read, at the same position, in the Parcel
        // constructor.
        dest.writeLong(duration);
        dest.writeLong(mobileTxBytes);
        dest.writeLong(mobileRxBytes);
        dest.writeLong(wifiTxBytes);
        dest.writeLong(wifiRxBytes);
    }

    /**
     * Android uses this to rebuild instances from a Parcel. It delegates to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<NetworkStatistic> CREATOR = new Parcelable.Creator<NetworkStatistic>() {

        public NetworkStatistic createFromParcel(Parcel in) {
            return new NetworkStatistic(in);
        }

        public NetworkStatistic[] newArray(int size) {
            return new NetworkStatistic[size];
        }

    };

    @Override
    public String toString() {
        // Prints all five fields in the same order as the Parcel layout, for logging.
        final StringBuilder sb = new StringBuilder("NetworkStatistic{");
        sb.append("duration=").append(duration);
        sb.append(", mobileTxBytes=").append(mobileTxBytes);
        sb.append(", mobileRxBytes=").append(mobileRxBytes);
        sb.append(", wifiTxBytes=").append(wifiTxBytes);
        sb.append(", wifiRxBytes=").append(wifiRxBytes);
        sb.append('}');
        return sb.toString();
    }
}
