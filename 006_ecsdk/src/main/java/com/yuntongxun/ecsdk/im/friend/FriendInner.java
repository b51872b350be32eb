/*
 * Holds the details of one friend notice: account, avatar, message, source, processing state,
 * notice subtype, nickname and remark name. It travels inside ECFriendMessageBody and is parcelled
 * as seven strings and one int in a fixed order. The subtype int sits between source and nickName,
 * and the Parcel constructor reads in that exact order. Moving a field in one method but not the
 * other shifts every later value into the wrong field.
 */
package com.yuntongxun.ecsdk.im.friend;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendInner implements Parcelable {

    private String avatar;
    private String dealState;
    private String friendAcc;
    private String msg;
    private String source;
    /**
     * The only field that is not a String; it is parcelled as an ordinal int, or -1 when null.
     */
    private ECFriendMessageBody.FriendNoticeType subType;
    private String nickName;
    private String remarkName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDealState() {
        return dealState;
    }

    public void setDealState(String dealState) {
        this.dealState = dealState;
    }

    public String getFriendAcc() {
        return friendAcc;
    }

    public void setFriendAcc(String friendAcc) {
        this.friendAcc = friendAcc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public ECFriendMessageBody.FriendNoticeType getSubType() {
        return subType;
    }

    public void setSubType(ECFriendMessageBody.FriendNoticeType subType) {
        this.subType = subType;
    }

    /**
     * Leaves every field null for callers that fill it through the setters.
     */
    public FriendInner() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeString(this.dealState);
        dest.writeString(this.friendAcc);
        dest.writeString(this.msg);
        dest.writeString(this.source);
        // With the current order, ADD_FRIEND is 0 and each later constant adds one, so
        // DELETE_FRIEND is written as 4 and NONE as 5.
        dest.writeInt(this.subType == null ? -1 : this.subType.ordinal());
        dest.writeString(this.nickName);
        dest.writeString(this.remarkName);
    }

    protected FriendInner(Parcel in) {
        this.avatar = in.readString();
        this.dealState = in.readString();
        this.friendAcc = in.readString();
        this.msg = in.readString();
        this.source = in.readString();
        int tmpSubType = in.readInt();
        // A value outside 0 to 5 other than -1 throws ArrayIndexOutOfBoundsException here.
        this.subType = tmpSubType == -1 ? null : ECFriendMessageBody.FriendNoticeType.values()[tmpSubType];
        // nickName and remarkName come after the subtype int in writeToParcel, so they must be
        // read last.
        this.nickName = in.readString();
        this.remarkName = in.readString();
    }

    public static final Parcelable.Creator<FriendInner> CREATOR = new Parcelable.Creator<FriendInner>() {
        @Override
        public FriendInner createFromParcel(Parcel source) {
            return new FriendInner(source);
        }

        @Override
        public FriendInner[] newArray(int size) {
            return new FriendInner[size];
        }
    };
}
