/*
 * Notice that a message was revoked: the public constructor fixes the type to REVOKE. The class
 * adds who revoked it, the session id, the receiver and the sender's nickname, all plain strings
 * appended to the base parcel layout.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息撤回通知.
 *
 */
public class ECMessageRevokeNotify extends ECMessageNotify implements Parcelable {

    /** 消息接收者 **/
    private String receiver;

    /**
     * Set only through setRevoker or the Parcel constructor; null after the msgId constructor.
     */
    private String revoker;

    private String sessionId;

    /** 发送者昵称 **/
    private String senderNickName;

    /**
     * Only the message id is taken; the four extra strings stay null until their setters run.
     */
    public ECMessageRevokeNotify(String msgId) {
        super(NotifyType.REVOKE, msgId);
    }


    public String getSenderNickName() {
        return senderNickName;
    }

    public void setSenderNickName(String senderNickName) {
        this.senderNickName = senderNickName;
    }

    protected ECMessageRevokeNotify(Parcel in) {
        // After the base fields, this reads revoker, sessionId, receiver and senderNickName, in exactly the order
        // writeToParcel writes them.
        super(in);
        this.revoker = in.readString();
        this.sessionId = in.readString();
        this.receiver = in.readString();
        this.senderNickName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first because the Parcel constructor calls super(in) before its own
        // reads. receiver is written third even though it is declared first; the reader follows
        // this write order, not the declaration order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.revoker);
        dest.writeString(this.sessionId);
        dest.writeString(this.receiver);
        dest.writeString(this.senderNickName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 消息透传的接收者.
     *
     * @return
     */
    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getRevoker() {
        return revoker;
    }

    public void setRevoker(String revoker) {
        this.revoker = revoker;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public static final Creator<ECMessageRevokeNotify> CREATOR = new Creator<ECMessageRevokeNotify>() {

        @Override
        public ECMessageRevokeNotify createFromParcel(Parcel source) {
            return new ECMessageRevokeNotify(source);
        }

        @Override
        public ECMessageRevokeNotify[] newArray(int size) {
            return new ECMessageRevokeNotify[size];
        }
    };
}
