/*
 * Carries a VIDEO_FRAME_ACTION video meeting event: a member, whether the action is a publish, and
 * an ip and port. writeToParcel appends these four values after the superclass part. The Parcel
 * constructor, used by CREATOR, reads them back in the same order.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

public class ECVideoMeetingVideoFrameActionMsg extends ECVideoMeetingMsg {

    private String member;
    private boolean isPublish;
    private String ip;
    private int port;

    public ECVideoMeetingVideoFrameActionMsg() {
        super(ECVideoMeetingMsgType.VIDEO_FRAME_ACTION);
    }

    public String getMember() {
        // getMember and getWho return the same field, so both show the value passed to setMember.
        return getWho();
    }

    public String getWho() {

        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public boolean isPublish() {

        return isPublish;
    }

    public void setIsPublish(boolean isPublish) {
        this.isPublish = isPublish;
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

    protected ECVideoMeetingVideoFrameActionMsg(Parcel in) {
        super(in);
        member = in.readString();
        // Booleans travel as one byte: writeToParcel stores 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        isPublish = in.readByte() != 0;
        ip = in.readString();
        port = in.readInt();
    }

    public static final Parcelable.Creator<ECVideoMeetingVideoFrameActionMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingVideoFrameActionMsg>() {
        @Override
        public ECVideoMeetingVideoFrameActionMsg createFromParcel(Parcel in) {
            return new ECVideoMeetingVideoFrameActionMsg(in);
        }

        @Override
        public ECVideoMeetingVideoFrameActionMsg[] newArray(int size) {
            return new ECVideoMeetingVideoFrameActionMsg[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(member);
        dest.writeByte((byte)(isPublish ? 1 : 0));
        dest.writeString(ip);
        dest.writeInt(port);
    }
}
