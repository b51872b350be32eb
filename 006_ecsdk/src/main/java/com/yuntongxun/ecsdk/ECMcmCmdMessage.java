/*
 * Carries one command message (an event code, sender, nickname, data string, two queue-type
 * numbers and two account strings) and lets Android move it between components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and CREATOR rebuilds an instance through the
 * protected Parcel constructor, which reads them back in that same order. queueType and
 * serviceUpgradeQueueType can be set through their setters or directly, since both fields are
 * public.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECMcmCmdMessage implements Parcelable {
    /**
     * 事件类型
     */
    private int event;
    /**
     * 发送者
     */
    private String sender;

    /**
     * 昵称
     */
    private String nickName;
    /**
     * 相关数据
     */
    private String data;

    /** 排队类型 */
    public int queueType;

    /**
     * In the parcel this value comes last, after userAccount, while queueType sits right after
     * data, so a new field must be added at the same position on both the write side and the read
     * side.
     */
    public int serviceUpgradeQueueType;

    public int getServiceUpgradeQueueType() {
        return serviceUpgradeQueueType;
    }

    public void setServiceUpgradeQueueType(int serviceUpgradeQueueType) {
        this.serviceUpgradeQueueType = serviceUpgradeQueueType;
    }

    public int getQueueType() {
        return queueType;
    }

    public void setQueueType(int queueType) {
        this.queueType = queueType;
    }

    /**
     * Leaves every int at 0 and every string null; writeString and readString carry null strings
     * through unchanged.
     */
    public ECMcmCmdMessage() {
    }

    public ECMcmCmdMessage(int event) {
        this.event = event;
    }

    /**
     * Declared after the constructors, but in the parcel both accounts sit between queueType and
     * serviceUpgradeQueueType.
     */
    private String osUnityAccount;

    private String userAccount;





    /**
     * The read order must mirror writeToParcel exactly: int, three strings, int, two strings, int.
     * Any mismatch shifts every later field.
     */
    protected ECMcmCmdMessage(Parcel in) {
        event = in.readInt();
        sender = in.readString();
        nickName = in.readString();
        data = in.readString();
        queueType = in.readInt();
        osUnityAccount = in.readString();
        userAccount = in.readString();
        serviceUpgradeQueueType = in.readInt();
    }

    /**
     * Android looks up this public static field named CREATOR to unmarshal the class; newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<ECMcmCmdMessage> CREATOR = new Creator<ECMcmCmdMessage>() {
        @Override
        public ECMcmCmdMessage createFromParcel(Parcel in) {
            return new ECMcmCmdMessage(in);
        }

        @Override
        public ECMcmCmdMessage[] newArray(int size) {
            return new ECMcmCmdMessage[size];
        }
    };

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public String getOsUnityAccount() {
        return osUnityAccount;
    }



    public void setOsUnityAccount(String osUnityAccount) {
        this.osUnityAccount = osUnityAccount;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only ints and strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(event);
        dest.writeString(sender);
        dest.writeString(nickName);
        dest.writeString(data);
        dest.writeInt(queueType);
        dest.writeString(osUnityAccount);
        dest.writeString(userAccount);
        dest.writeInt(serviceUpgradeQueueType);
    }
}
