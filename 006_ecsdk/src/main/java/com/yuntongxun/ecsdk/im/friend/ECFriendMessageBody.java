/*
 * Carries a friend-related notice: a text, a message type fixed to FRIEND by the public
 * constructor, and a FriendInner with the details. It parcels them in the order text, type
 * ordinal, inner object, and the Parcel constructor reads them back in that order.
 * FriendNoticeType lists the notice kinds that FriendInner stores as its subtype.
 */
package com.yuntongxun.ecsdk.im.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageBody;

public class ECFriendMessageBody extends ECMessageBody {
    /**
     * messageType has no setter, so this is where a new body gets FRIEND; bodies rebuilt from a
     * Parcel take the type from the parcel.
     */
    public ECFriendMessageBody(){
        messageType = ECMessage.Type.FRIEND;
    }

    private String msgContent;

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    private ECMessage.Type messageType;

    public ECMessage.Type getMessageType() {
        return messageType;
    }

    private FriendInner inner;

    public FriendInner getInner() {
        return inner;
    }

    public void setInner(FriendInner inner) {
        this.inner = inner;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgContent);
        // -1 marks a null type, otherwise the ordinal.
        dest.writeInt(this.messageType == null ? -1 : this.messageType.ordinal());
        // A null inner is written as a null marker and comes back as null.
        dest.writeParcelable(this.inner, flags);
    }

    protected ECFriendMessageBody(Parcel in) {
        this.msgContent = in.readString();
        int tmpMessageType = in.readInt();
        this.messageType = tmpMessageType == -1 ? null : ECMessage.Type.values()[tmpMessageType];
        // FriendInner's class loader lets readParcelable resolve the class name that
        // writeParcelable stored.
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


    /**
     * These constants are parcelled by position inside FriendInner, so inserting or reordering
     * them changes which constant a stored number decodes to.
     */
    public enum FriendNoticeType{
        /**
         * 好友请求
         */
        ADD_FRIEND,

        IS_FRIENDLY,
        /**
         * 同意好友通知
         */
        AGREE_ADD_FRIEND,
        /**
         * 拒绝好友通知
         */
        REFUSE_ADD_FRIEND,
        /**
         * 删除好友通知
         */
        DELETE_FRIEND,

        NONE

    }
}
