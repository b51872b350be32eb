/*
 * Describes a change in a call's media destination: the call id, audio or video type, address, and
 * whether media goes through a server or directly. Its two enum fields cross the parcel as
 * numbers, so both sides depend on ECVoIPCallManager declaring its constants in the same order,
 * and reordering them changes what a parcelled value means.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通话媒体目标地址变化通知, 由 onMediaDestinationChanged 回调带出.
 */
public class VoipMediaChangedInfo implements Parcelable {

    private String callId;

    /** 媒体类型: 音频或视频 */
    private ECVoIPCallManager.CallType callType;

    private String ip;

    private int port;

    /** 媒体经服务器转发或点对点 */
    private ECVoIPCallManager.MediaChangeType mediaChangeType;

    public VoipMediaChangedInfo() {
    }

    /**
     * Reads in the order writeToParcel writes. The two enums travel as their ordinals, with -1
     * for null.
     */
    protected VoipMediaChangedInfo(Parcel in) {
        callId = in.readString();
        int tmpCallType = in.readInt();
        // values()[n] maps the number back, so a written 1 becomes the second declared constant.
        // Any out-of-range number other than -1 throws ArrayIndexOutOfBoundsException.
        callType = tmpCallType == -1 ? null : ECVoIPCallManager.CallType.values()[tmpCallType];
        ip = in.readString();
        port = in.readInt();
        int tmpChangeType = in.readInt();
        // Same decoding as callType. It is read after ip and port because that is where
        // writeToParcel puts it.
        mediaChangeType = tmpChangeType == -1 ? null : ECVoIPCallManager.MediaChangeType.values()[tmpChangeType];
    }

    public static final Creator<VoipMediaChangedInfo> CREATOR = new Creator<VoipMediaChangedInfo>() {
        @Override
        public VoipMediaChangedInfo createFromParcel(Parcel in) {
            return new VoipMediaChangedInfo(in);
        }

        @Override
        public VoipMediaChangedInfo[] newArray(int size) {
            return new VoipMediaChangedInfo[size];
        }
    };

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public ECVoIPCallManager.CallType getCallType() {
        return callType;
    }

    public void setCallType(ECVoIPCallManager.CallType callType) {
        this.callType = callType;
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

    public ECVoIPCallManager.MediaChangeType getMediaChangeType() {
        return mediaChangeType;
    }

    public void setMediaChangeType(ECVoIPCallManager.MediaChangeType mediaChangeType) {
        this.mediaChangeType = mediaChangeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        // No ordinal is negative, so -1 cannot be mistaken for a real constant, and a missing type
        // survives the round trip.
        dest.writeInt(callType == null ? -1 : callType.ordinal());
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeInt(mediaChangeType == null ? -1 : mediaChangeType.ordinal());
    }

    @Override
    public String toString() {
        // Prints the enums by constant name, not by the number used in the parcel.
        return "VoipMediaChangedInfo{" +
                "callId='" + callId + '\'' +
                ", callType=" + callType +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", mediaChangeType=" + mediaChangeType +
                '}';
    }
}
