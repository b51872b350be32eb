/*
 * Holds the meeting number, sender and receiver for meeting notices, parcelled in that order by
 * writeToParcel and the protected Parcel constructor. Both constructors are protected, so only
 * subclasses or code in this package can create instances. The nested ForbidOptions pair of ints
 * records whether a member may speak and listen; it writes and reads itself as two ints so the
 * member classes can embed it inside their own parcels.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议通知相关消息
 */
public class ECMeetingMsg implements Parcelable {
    /*
     * 会议号
     */
    private String meetingNo;
    /**
     * 发送者号码
     */
    private String sender;
    /**
     * 接收者号码
     */
    private String receiver;
    /**
     * 构造会议通知消息对象
     */
    protected ECMeetingMsg() {

    }

    protected ECMeetingMsg(Parcel in) {
        this.meetingNo = in.readString();
        this.sender = in.readString();
        this.receiver = in.readString();
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setMeetingNo(String meetingNo) {
        this.meetingNo = meetingNo;
    }

    public String getMeetingNo() {
        return meetingNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.meetingNo);
        dest.writeString(this.sender);
        dest.writeString(this.receiver);
    }



    /**
     * 禁言节点
     */
    public static class ForbidOptions {
        /**
         * 禁止发言
         */
        public static final int OPTION_SPEAK_LIMIT = 0;
        /**
         * 允许发言
         */
        public static final int OPTION_SPEAK_FREE = 1;
        /**
         * 禁止听会
         */
        public static final int OPTION_LISTEN_LIMIT = 0;
        /**
         * 允许听会
         */
        public static final int OPTION_LISTEN_FREE = 1;
        /**
         * 在会议中允许发言
         */
        public int inSpeak;
        /**
         * 在会议中允许听会
         */
        public int inListen;

        /**
         * Defaults both permissions to allowed, giving inSpeak 1 and inListen 1.
         */
        public ForbidOptions() {
            this(OPTION_SPEAK_FREE, OPTION_LISTEN_FREE);
        }

        /**
         * Stores both ints as given with no range check.
         */
        public ForbidOptions(int inSpeak, int inListen) {
            this.inSpeak = inSpeak;
            this.inListen = inListen;
        }

        /**
         * Reads inSpeak then inListen, matching writeToParcel; the caller must have the Parcel
         * positioned at these two ints.
         */
        public ForbidOptions(Parcel parcel) {
            this.inSpeak = parcel.readInt();
            this.inListen = parcel.readInt();
        }

        /**
         * 序列化对象
         *
         * @param dest  序列化容器
         * @param flags 序列化标签
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.inSpeak);
            dest.writeInt(this.inListen);
        }

        /**
         * Only the exact value 1 counts as allowed, so 0, -1 or 2 all make this return false;
         * canListen applies the same rule to inListen.
         */
        public boolean canSpeak() {
            return inSpeak == 1;
        }

        public boolean canListen() {
            return inListen == 1;
        }
    }


}
