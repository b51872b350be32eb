/*
 * Base record for notices about an existing message: the message id, which operation happened
 * (delete, revoke or read) and when. Both constructors are protected, so instances come from
 * subclasses or from CREATOR. The parcel layout is msgId, the type's name as a string, then
 * dateCreated. Subclasses append their own fields after calling super.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息体通知对象.
 *
 */
public class ECMessageNotify implements Parcelable {

    /**
     * 消息操作通知类型.
     *
     */
    public enum NotifyType {

        /** 删除 **/
        DELETE,

        /** 撤回 **/
        REVOKE,

        /** 已读 **/
        READ
    }

    private String msgId;

    /** 操作类型 **/
    private NotifyType notifyType;

    /** 操作时间 **/
    private long dateCreated;

    public static final Creator<ECMessageNotify> CREATOR = new Creator<ECMessageNotify>() {

        @Override
        public ECMessageNotify createFromParcel(Parcel source) {
            return new ECMessageNotify(source);
        }

        @Override
        public ECMessageNotify[] newArray(int size) {
            return new ECMessageNotify[size];
        }
    };

    /**
     * dateCreated is not set here and stays 0 until setDateCreated is called.
     */
    protected ECMessageNotify(NotifyType type, String msgId) {
        this.notifyType = type;
        this.msgId = msgId;
    }

    protected ECMessageNotify(Parcel in) {
        this.msgId = in.readString();
        // valueOf must match the written name exactly; an unknown name throws
        // IllegalArgumentException.
        this.notifyType = NotifyType.valueOf(in.readString());
        this.dateCreated = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgId);
        // A null type is written as DELETE, so a notice with no type comes back from a round trip
        // as DELETE.
        if(notifyType != null) {
            dest.writeString(notifyType.name());
        }else {
            dest.writeString(NotifyType.DELETE.name());
        }

        dest.writeLong(this.dateCreated);
    }

    /**
     * 获取本地消息的消息id.
     *
     * @return
     */
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public NotifyType getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(NotifyType notifyType) {
        this.notifyType = notifyType;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    @Override
    public String toString() {
        return "ECMessageNotify{" +
                "msgId='" + msgId + '\'' +
                ", notifyType=" + notifyType +
                ", dateCreated=" + dateCreated +
                '}';
    }
}
