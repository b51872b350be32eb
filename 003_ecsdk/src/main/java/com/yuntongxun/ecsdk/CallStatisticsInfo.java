/*
 * Carries one snapshot of call-quality counters between processes as a Parcelable. The parcel
 * constructor and writeToParcel move the nine int fields in one fixed order, and CREATOR is the
 * entry point Android uses to rebuild an instance from that stream. The getters and setters are
 * plain field access with no checks.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通话质量统计信息, 由 getCallStatistics 返回.
 */
public class CallStatisticsInfo implements Parcelable {

    /** 丢包率 */
    private int fractionLost;

    /** 累计丢包数 */
    private int cumulativeLost;

    /** 收到的最大序列号 */
    private int extendedMax;

    /** 抖动 */
    private int jitterSamples;

    /** 往返时延 (毫秒) */
    private int rttMs;

    /**
     * Traffic counters for each direction. Like the fields above, they are stored exactly as set
     * with no range checks, and the no-arg constructor leaves all of them at 0.
     */
    private int bytesSent;

    private int packetsSent;

    private int bytesReceived;

    private int packetsReceived;

    /**
     * Needed alongside the parcel constructor so callers can create an instance and fill it
     * through the setters.
     */
    public CallStatisticsInfo() {
    }

    /**
     * Reads the nine counters in the order writeToParcel writes them.
     */
    protected CallStatisticsInfo(Parcel in) {
        // The read order must match writeToParcel field for field. Every field is an int, so a
        // swap would not fail but would quietly put, for example, rttMs into jitterSamples.
        fractionLost = in.readInt();
        cumulativeLost = in.readInt();
        extendedMax = in.readInt();
        jitterSamples = in.readInt();
        rttMs = in.readInt();
        bytesSent = in.readInt();
        packetsSent = in.readInt();
        bytesReceived = in.readInt();
        packetsReceived = in.readInt();
    }

    /**
     * Parcelable requires this static field; createFromParcel hands the parcel to the protected
     * constructor, and newArray only allocates an empty array.
     */
    public static final Creator<CallStatisticsInfo> CREATOR = new Creator<CallStatisticsInfo>() {
        @Override
        public CallStatisticsInfo createFromParcel(Parcel in) {
            return new CallStatisticsInfo(in);
        }

        @Override
        public CallStatisticsInfo[] newArray(int size) {
            return new CallStatisticsInfo[size];
        }
    };

    public int getFractionLost() {
        return fractionLost;
    }

    public void setFractionLost(int fractionLost) {
        this.fractionLost = fractionLost;
    }

    public int getCumulativeLost() {
        return cumulativeLost;
    }

    public void setCumulativeLost(int cumulativeLost) {
        this.cumulativeLost = cumulativeLost;
    }

    public int getExtendedMax() {
        return extendedMax;
    }

    public void setExtendedMax(int extendedMax) {
        this.extendedMax = extendedMax;
    }

    public int getJitterSamples() {
        return jitterSamples;
    }

    public void setJitterSamples(int jitterSamples) {
        this.jitterSamples = jitterSamples;
    }

    public int getRttMs() {
        return rttMs;
    }

    public void setRttMs(int rttMs) {
        this.rttMs = rttMs;
    }

    public int getBytesSent() {
        return bytesSent;
    }

    public void setBytesSent(int bytesSent) {
        this.bytesSent = bytesSent;
    }

    public int getPacketsSent() {
        return packetsSent;
    }

    public void setPacketsSent(int packetsSent) {
        this.packetsSent = packetsSent;
    }

    public int getBytesReceived() {
        return bytesReceived;
    }

    public void setBytesReceived(int bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    public int getPacketsReceived() {
        return packetsReceived;
    }

    public void setPacketsReceived(int packetsReceived) {
        this.packetsReceived = packetsReceived;
    }

    @Override
    public int describeContents() {
        // 0 because the object holds only ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means adding it at the same position here and in the parcel constructor.
        dest.writeInt(fractionLost);
        dest.writeInt(cumulativeLost);
        dest.writeInt(extendedMax);
        dest.writeInt(jitterSamples);
        dest.writeInt(rttMs);
        dest.writeInt(bytesSent);
        dest.writeInt(packetsSent);
        dest.writeInt(bytesReceived);
        dest.writeInt(packetsReceived);
    }

    @Override
    public String toString() {
        return "CallStatisticsInfo{" +
                "fractionLost=" + fractionLost +
                ", cumulativeLost=" + cumulativeLost +
                ", extendedMax=" + extendedMax +
                ", jitterSamples=" + jitterSamples +
                ", rttMs=" + rttMs +
                ", bytesSent=" + bytesSent +
                ", packetsSent=" + packetsSent +
                ", bytesReceived=" + bytesReceived +
                ", packetsReceived=" + packetsReceived +
                '}';
    }
}
