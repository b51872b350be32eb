/*
 * Holds the fields shared by every group notice message: group id and name, sender, creation time,
 * message id, discussion flag and notice type. It writes them to, and reads them from, an Android
 * Parcel. Each subclass calls the Parcel constructor and writeToParcel first and then appends its
 * own fields, so this class's layout sits at the front of the parcel. The nested enum names every
 * notice kind and is stored in the parcel by its constant name.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 群通知消息基础属性
 */
public class ECGroupNoticeMessage implements Parcelable {

    private String groupId;
    private String groupName;
    private String sender;
    private long dateCreated;
    private String msgId;

    private boolean isDiscuss;

    /**
     * Null until a constructor or setType assigns it. The no-arg constructor leaves it null.
     */
    private ECGroupMessageType type;

    protected ECGroupNoticeMessage() {}

    protected ECGroupNoticeMessage(ECGroupMessageType type) {
        this.type = type;
    }

    /***
     * 消息类型*/
    public ECGroupMessageType getType() {
        return type;
    }

    public void setType(ECGroupMessageType type) {
        this.type = type;
    }
    /***
     * 群组ID
     * @return 群组ID*/
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public boolean isDiscuss() {
        return isDiscuss;
    }

    public void setIsDiscuss(boolean isDiscuss) {
        this.isDiscuss = isDiscuss;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(groupId);
        parcel.writeString(groupName);
        parcel.writeString(sender);
        parcel.writeLong(dateCreated);
        // A null type is written as PROPOSE so the reader's valueOf gets a name it can parse. A
        // message with no type therefore comes back typed PROPOSE.
        if(type != null){
            parcel.writeString(type.name());
        } else {
            parcel.writeString(ECGroupMessageType.PROPOSE.name());
        }
        // The boolean goes as one byte, 1 or 0. The reader treats any non-zero byte as true.
        parcel.writeByte((byte) (isDiscuss ? 1 : 0));
        parcel.writeString(msgId);
    }

    protected ECGroupNoticeMessage(Parcel in) {
        groupId = in.readString();
        groupName = in.readString();
        sender = in.readString();
        dateCreated = in.readLong();
        // valueOf throws IllegalArgumentException for a name with no matching constant. Renaming
        // or removing a constant therefore breaks reading parcels written under the old name.
        type = ECGroupMessageType.valueOf(in.readString());
        isDiscuss = in.readByte() != 0;
        msgId = in.readString();
    }

    public enum ECGroupMessageType {
        NONE,
        /**申请加入*/
        PROPOSE,
        /**邀请加入*/
        INVITE,
        /**删除成员*/
        REMOVE_MEMBER,
        /**退出*/
        QUIT,
        /**解散*/
        DISMISS,
        /**批准加入*/
        JOIN,
        /**回复邀请*/
        REPLY_INVITE,
        /**回复加入*/
        REPLY_JOIN,
        /**修改群组*/
        MODIFY_GROUP,
        /**转让群主*/
        CHANGE_ADMIN,
        /**匿名*/
        ANONYMITY,
        /**修改群组成员角色*/
        CHANGE_MEMBER_ROLE,
        /**修改群组名片*/
        MODIFY_GROUP_MEMBER,
        INVITE_ALL,
        /**同意推送*/
        AGREE_PUSH_ALL,
        /**通知管理员有未审核成员*/
        INVITE_PUSH_MANAGER,
        /**禁言*/
        FORBID,
        /**全体禁言*/
        ALL_FORBID,
        /**解禁*/
        NOT_FORBID,
        /**解除全体禁言*/
        NOT_ALL_FORBID,
        /**创建Meet群组*/
        CREATE_MEET,
        /**加入Meet群组*/
        JOIN_MEET,
        /**退出Meet群组*/
        QUIT_MEET,
        /**删除Meet群组*/
        DEL_MEET
    }

}
