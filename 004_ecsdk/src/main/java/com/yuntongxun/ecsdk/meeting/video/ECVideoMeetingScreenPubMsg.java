/*
 * Screen-share publish message that adds a list of members, a port and an IP address to the video
 * meeting message. Its parcel form is the parent's fields followed by who, port and ip, and the
 * parcel constructor reads them back in that same order.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 屏幕共享信令
 */
public class ECVideoMeetingScreenPubMsg extends ECVideoMeetingMsg {

    private String[] who;
    /**
     * 端口
     */
    private int port;

    private String ip;

    public String[] getWho() {
        return who;
    }

    public void setWho(String[] who) {
        this.who = who;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(this.who);
        dest.writeInt(this.port);
        dest.writeString(this.ip);
    }

    public ECVideoMeetingScreenPubMsg() {
        super(ECVideoMeetingMsgType.ScreenVideo_PublishShare);
    }

    /**
     * super(in) restores the message type from the parcel, so the type is whatever was written,
     * not fixed to ScreenVideo_PublishShare.
     */
    protected ECVideoMeetingScreenPubMsg(Parcel in) {
        super(in);
        this.who = in.createStringArray();
        this.port = in.readInt();
        this.ip = in.readString();
    }

    @Override
    public String toString() {
        // The crypto fields, the mobile flag and the message type are left out of this text.
        return "ECVideoMeetingScreenPubMsg{" +
                "who=" + Arrays.toString(who) +
                ", port=" + port +
                ", ip='" + ip + '\'' +
                ", dataState='" + dataState + '\'' +
                ", dataSource='" + dataSource + '\'' +
                '}';
    }

    /**
     * This creator is needed so that unparcelling yields this subclass; the parent's CREATOR would
     * stop after the base fields and return an ECVideoMeetingMsg.
     */
    public static final Parcelable.Creator<ECVideoMeetingScreenPubMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingScreenPubMsg>() {
        public ECVideoMeetingScreenPubMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingScreenPubMsg(source);
        }

        public ECVideoMeetingScreenPubMsg[] newArray(int size) {
            return new ECVideoMeetingScreenPubMsg[size];
        }
    };
}
