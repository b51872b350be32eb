/*
 * Carries a read receipt for one message: the message id and the READ type go to the base notify,
 * and this class adds the session and the receipt's sender. The object crosses process boundaries
 * as a Parcelable. writeToParcel and the Parcel constructor, reached through CREATOR, must keep
 * the same field order, base fields first.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息已读通知.
 */
public class ECMessageReadNotify extends ECMessageNotify implements Parcelable {

    /** 会话 ID (单聊为发送者, 群聊为群组 ID) */
    private String sessionId;

    /** 已读回执的发送者 */
    private String sender;

    public ECMessageReadNotify(String msgId) {
        // The notify type is fixed to READ; the other fields stay null until set.
        super(NotifyType.READ, msgId);
    }

    protected ECMessageReadNotify(Parcel in) {
        // Base fields first, through super(in), then sessionId and sender as writeToParcel writes
        // them.
        super(in);
        this.sessionId = in.readString();
        this.sender = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields must go out before this class's own, because the Parcel constructor calls
        // super(in) before reading sessionId; swapping them would misread every later field.
        super.writeToParcel(dest, flags);
        dest.writeString(this.sessionId);
        dest.writeString(this.sender);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * Android finds this static field by name when unparcelling, and createFromParcel hands the
     * parcel to the protected constructor.
     */
    public static final Creator<ECMessageReadNotify> CREATOR = new Creator<ECMessageReadNotify>() {

        @Override
        public ECMessageReadNotify createFromParcel(Parcel source) {
            return new ECMessageReadNotify(source);
        }

        @Override
        public ECMessageReadNotify[] newArray(int size) {
            return new ECMessageReadNotify[size];
        }
    };
}
