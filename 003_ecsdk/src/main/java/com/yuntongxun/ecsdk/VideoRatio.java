/*
 * Reports a member's new video width and height along with the call id, the member account and a
 * media address. writeToParcel and the parcel constructor move the seven fields in one fixed
 * order, CREATOR rebuilds instances from that stream, and isMeeting derives the call kind from
 * type.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频分辨率变化通知, 由 onVideoRatioChanged 回调带出.
 */
public class VideoRatio implements Parcelable {

    /** 通话 (或会议) ID */
    private String callId;

    /** 分辨率发生变化的成员帐号 */
    private String account;

    /**
     * Stored as received; nothing here checks them or keeps an aspect ratio.
     */
    private int width;

    private int height;

    /** 0 为点对点通话, 其它值为会议 */
    private int type;

    /**
     * ip and port are read and written like the other fields; a fresh instance has ip null and
     * port 0.
     */
    private String ip;

    private int port;

    public VideoRatio() {
    }

    /**
     * Reads in the order writeToParcel writes: callId, account, width, height, type, ip, port.
     */
    protected VideoRatio(Parcel in) {
        callId = in.readString();
        account = in.readString();
        width = in.readInt();
        height = in.readInt();
        type = in.readInt();
        ip = in.readString();
        port = in.readInt();
    }

    public static final Creator<VideoRatio> CREATOR = new Creator<VideoRatio>() {
        @Override
        public VideoRatio createFromParcel(Parcel in) {
            return new VideoRatio(in);
        }

        @Override
        public VideoRatio[] newArray(int size) {
            return new VideoRatio[size];
        }
    };

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return 是否为会议中的分辨率变化
     */
    public boolean isMeeting() {
        // Any non-zero type counts, so type 1 gives true. Type 0 gives false, and so does a fresh
        // instance whose type was never set.
        return type != 0;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and ints alternate, and the constructor reads this exact sequence, so a change
        // to one needs the same change to the other.
        dest.writeString(callId);
        dest.writeString(account);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(type);
        dest.writeString(ip);
        dest.writeInt(port);
    }

    @Override
    public String toString() {
        // Leaves out ip and port, so logs show only the call, account, size and type.
        return "VideoRatio{" +
                "callId='" + callId + '\'' +
                ", account='" + account + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", type=" + type +
                '}';
    }
}
