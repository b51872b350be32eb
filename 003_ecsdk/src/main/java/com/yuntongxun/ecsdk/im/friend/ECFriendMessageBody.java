/*
 * Carries a contact-change notice: a text content, a message type that the public constructor
 * fixes to FRIEND, and a FriendInner holding the details of the change, and converts all three to
 * and from a Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, so the two must change together.
 */
package com.yuntongxun.ecsdk.im.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageBody;

/**
 * 联系人变更类型
 */
public class ECFriendMessageBody extends ECMessageBody {

    private String msgContent;
    private ECMessage.Type messageType;
    private FriendInner inner;

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public ECMessage.Type getMessageType() {
        return messageType;
    }

    public FriendInner getInner() {
        return inner;
    }

    public void setInner(FriendInner inner) {
        this.inner = inner;
    }

    public ECFriendMessageBody() {
        messageType = ECMessage.Type.FRIEND;
    }

    public enum FriendNoticeType {

        /**
         * FriendInner parcels these values as ordinals, e.g. DELETE_FRIEND as 4, so inserting or
         * reordering constants changes how stored ordinals are read back.
         */
        ADD_FRIEND, IS_FRIENDLY, AGREE_ADD_FRIEND, REFUSE_ADD_FRIEND, DELETE_FRIEND, NONE
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgContent);
        dest.writeInt(this.messageType == null ? -1 : this.messageType.ordinal());
        dest.writeParcelable(this.inner, flags);
    }

    protected ECFriendMessageBody(Parcel in) {
        this.msgContent = in.readString();
        int tmpMessageType = in.readInt();
        this.messageType = tmpMessageType == -1 ? null : ECMessage.Type.values()[tmpMessageType];
        // A null inner written by writeParcelable reads back as null; FriendInner's class loader
        // lets the reader find its CREATOR.
        this.inner = in.readParcelable(FriendInner.class.getClassLoader());
    }

    public static final Parcelable.Creator<ECFriendMessageBody> CREATOR = new Parcelable.Creator<ECFriendMessageBody>() {
        @Override
        public ECFriendMessageBody createFromParcel(Parcel source) {
            return new ECFriendMessageBody(source);
        }

        @Override
        public ECFriendMessageBody[] newArray(int size) {
            return new ECFriendMessageBody[size];
        }
    };

}
