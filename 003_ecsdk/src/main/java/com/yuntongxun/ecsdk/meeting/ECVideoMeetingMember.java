/*
 * Extends the meeting member with video details: mobile and publishing flags, an ip and port, two
 * crypto type and key pairs, a data state and source, and ForbidOptions speaking permissions.
 * Parcelling appends these after the fields ECMeetingMember writes, so the base writer and reader
 * run first. writeToParcel and the protected Parcel constructor must keep an identical order, and
 * toString renders most fields into one string.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

public class ECVideoMeetingMember extends ECMeetingMember implements Parcelable {
    /***
     * 是否是移动端
     */
    private boolean isMobile;
    /***
     * 是否正在发布
     */
    private boolean isPublish;

    /***
     * ip地址
     */
    private String ip;
    /***
     * 端口号
     */
    private int port;
    /***
     * 加密传输的加密方式
     */
    private String videoCryptoType;
    /***
     * 加密传输的密钥
     */
    private String videoCryptoKey;
    /***
     * 成员数据状态
     */
    public int dataState;

    /***
     * 成员数据来源
     */
    public String dataSource;

    /**
     * 加密传输的加密方式
     */
    private String datacryptotype;
    /**
     * 加密传输的密钥
     */
    private String datacryptokey;
    /***
     * 禁言信息
     */
    private ECMeetingMsg.ForbidOptions forbid = new ECMeetingMsg.ForbidOptions();

    /**
     * Sets the same field as setIsMobile; either setter changes what isMobile returns.
     */
    public void setMobile(boolean mobile) {
        isMobile = mobile;
    }

    /**
     * Sets the same field as setIsPublish, so the two are interchangeable.
     */
    public void setPublish(boolean publish) {
        isPublish = publish;
    }

    public String getDatacryptotype() {
        return datacryptotype;
    }

    public void setDatacryptotype(String datacryptotype) {
        this.datacryptotype = datacryptotype;
    }

    public String getDatacryptokey() {
        return datacryptokey;
    }

    public void setDatacryptokey(String datacryptokey) {
        this.datacryptokey = datacryptokey;
    }

    public ECMeetingMsg.ForbidOptions getForbid() {
        return forbid;
    }

    /**
     * Accepts null; writeToParcel then substitutes a default ForbidOptions with both permissions
     * allowed.
     */
    public void setForbid(ECMeetingMsg.ForbidOptions forbid) {
        this.forbid = forbid;
    }

    public boolean isPublish() {
        return isPublish;
    }

    public void setIsPublish(boolean isPublish) {
        this.isPublish = isPublish;
    }

    public int getDataState() {
        return dataState;
    }

    public void setDataState(int dataState) {
        this.dataState = dataState;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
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

    public String getVideoCryptoType() {
        return videoCryptoType;
    }

    public void setVideoCryptoType(String videoCryptoType) {
        this.videoCryptoType = videoCryptoType;
    }

    public String getVideoCryptoKey() {
        return videoCryptoKey;
    }

    public void setVideoCryptoKey(String videoCryptoKey) {
        this.videoCryptoKey = videoCryptoKey;
    }



    public boolean isMobile() {
        return isMobile;
    }

    public void setIsMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

    public ECVideoMeetingMember() {
    }

    /**
     * After the base fields it reads: isPublish byte, ip, port, isMobile byte, two ForbidOptions
     * ints, videoCryptoKey, videoCryptoType, dataState, dataSource, datacryptokey, datacryptotype.
     * Both key strings come before their type strings here and in writeToParcel, so swapping only
     * one side exchanges key and type values without any error.
     */
    protected ECVideoMeetingMember(Parcel in) {
        super(in);
        this.isPublish = in.readByte() != 0;
        this.ip = in.readString();
        this.port = in.readInt();
        this.isMobile = in.readByte() != 0;
        // ForbidOptions(Parcel) consumes exactly two ints, so the next readString starts at
        // videoCryptoKey.
        this.forbid = new ECMeetingMsg.ForbidOptions(in);
        this.videoCryptoKey = in.readString();
        this.videoCryptoType = in.readString();
        this.dataState = in.readInt();
        this.dataSource = in.readString();
        this.datacryptokey = in.readString();
        this.datacryptotype = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (this.isPublish ? 1 : 0));
        dest.writeString(this.ip);
        dest.writeInt(this.port);
        dest.writeByte((byte) (this.isMobile ? 1 : 0));
        // Replacing null with a default keeps the two forbid ints present in the parcel and leaves
        // this object holding the new default afterwards, so a later getForbid returns it instead
        // of null.
        if (forbid == null)
            forbid = new ECMeetingMsg.ForbidOptions();
        forbid.writeToParcel(dest, flags);
        dest.writeString(this.videoCryptoKey);
        dest.writeString(this.videoCryptoType);
        dest.writeInt(this.dataState);
        dest.writeString(this.dataSource);
        dest.writeString(this.datacryptokey);
        dest.writeString(this.datacryptotype);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds members through the protected Parcel constructor, which also runs the base
     * ECMeetingMember reader.
     */
    public static final Parcelable.Creator<ECVideoMeetingMember> CREATOR = new Parcelable.Creator<ECVideoMeetingMember>() {
        @Override
        public ECVideoMeetingMember createFromParcel(Parcel source) {
            return new ECVideoMeetingMember(source);
        }

        @Override
        public ECVideoMeetingMember[] newArray(int size) {
            return new ECVideoMeetingMember[size];
        }
    };

    /**
     * Lists every field declared in this class plus the inherited number, but not meetingNo or
     * type; forbid prints via Object's default toString because ForbidOptions does not override
     * it.
     */
    @Override
    public String toString() {
        return "ECVideoMeetingMember{" +
                "isMobile=" + isMobile +
                ", isPublish=" + isPublish +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", videoCryptoType='" + videoCryptoType + '\'' +
                ", videoCryptoKey='" + videoCryptoKey + '\'' +
                ", dataState=" + dataState +
                ", dataSource='" + dataSource + '\'' +
                ", datacryptotype='" + datacryptotype + '\'' +
                ", datacryptokey='" + datacryptokey + '\'' +
                ", forbid=" + forbid +
                ", number=" + getNumber() +
                '}';
    }
}
