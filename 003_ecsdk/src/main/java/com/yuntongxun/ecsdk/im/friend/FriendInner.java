/*
 * Holds the details of one contact change and moves them through an Android Parcel. Every field is
 * a nullable value with a plain getter and setter, and nothing is checked or derived.
 * writeToParcel and the Parcel constructor use their own field order, which differs from the
 * declaration order, and each must mirror the other.
 */
package com.yuntongxun.ecsdk.im.friend;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 联系人变更内容
 */
public class FriendInner implements Parcelable {

    /**
     * 被操作者的联系人
     */
    private String nickName;
    /**
     * 被操作者的联系人
     */
    private String remarkName;
    /**
     * 头像地址
     */
    private String avatar;
    /**
     * 联系人处理状态
     */
    private String dealState;
    /**
     * 联系人账号，被操作者的联系人
     */
    private String friendAcc;
    /**
     * 申请加为好友的附带消息
     */
    private String msg;
    /**
     * 加好友来源
     */
    private String source;
    /**
     * Kind of contact notice; null is allowed and is parcelled as -1.
     */
    private ECFriendMessageBody.FriendNoticeType subType;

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

    public FriendInner() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is avatar, dealState, friendAcc, msg, source, subType, nickName,
        // remarkName; the Parcel constructor must read in that same order, or every later field
        // receives the wrong value.
        dest.writeString(this.avatar);
        dest.writeString(this.dealState);
        dest.writeString(this.friendAcc);
        dest.writeString(this.msg);
        dest.writeString(this.source);
        // The enum is stored as its ordinal, e.g. AGREE_ADD_FRIEND as 2, or as -1 when null.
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
        // values()[ordinal] assumes the enum has the same constant order as when the parcel was
        // written; -1 maps back to null.
        this.subType = tmpSubType == -1 ? null : ECFriendMessageBody.FriendNoticeType.values()[tmpSubType];
        this.nickName = in.readString();
        this.remarkName = in.readString();
    }

    public static final Creator<FriendInner> CREATOR = new Creator<FriendInner>() {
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
