/*
 * Holds one live chat room notification: a notice type, a role, room id and name, sender, member,
 * nickname, timestamp text, an extension string and a member count. Every field is public and also
 * has a getter and setter, so callers may read or change fields either way. It extends Aserialize
 * and supplies describeContents, writeToParcel and a CREATOR, storing both enums as ordinals and
 * the rest as strings and ints in one fixed order that the protected Parcel constructor reads
 * back.
 */
package com.yuntongxun.ecsdk.livechatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.Aserialize;
import com.yuntongxun.ecsdk.ECLiveEnums;

public class ECLiveChatRoomNotification extends Aserialize {

    public ECLiveEnums.ECNoticeType noticeType;     // 通知类型，序列化时以枚举序号保存，null 记为 -1

    public ECLiveEnums.ECRole getRole() {
        return role;
    }

    public void setRole(ECLiveEnums.ECRole role) {
        this.role = role;
    }

    /**
     * Parcelled as its ordinal right after noticeType, with null written as -1.
     */
    public ECLiveEnums.ECRole role;
    public String roomId;
    public String roomName;
    public String sender;
    public String member;
    public String nickName;
    /**
     * Kept as a string, not a number, so no parsing or format check happens here.
     */
    public String timestamp;
    public String notifyExt;
    public int memberCount;

    public ECLiveEnums.ECNoticeType getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(ECLiveEnums.ECNoticeType noticeType) {
        this.noticeType = noticeType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getNotifyExt() {
        return notifyExt;
    }

    public void setNotifyExt(String notifyExt) {
        this.notifyExt = notifyExt;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public ECLiveChatRoomNotification() {

    }

    /**
     * Reads noticeType, role, seven strings and memberCount in the order writeToParcel writes
     * them. A -1 restores null; any other int is used directly as an index into values(), so
     * writer and reader must share the same enum constant order, and a number outside that array
     * throws ArrayIndexOutOfBoundsException. For example, a role written as ordinal 1 comes back
     * as values()[1], the second ECRole constant.
     */
    protected ECLiveChatRoomNotification(Parcel in) {
        int tmpNoticeType = in.readInt();
        this.noticeType = tmpNoticeType == -1 ? null : ECLiveEnums.ECNoticeType.values()[tmpNoticeType];
        int tmpRole = in.readInt();
        this.role = tmpRole == -1 ? null : ECLiveEnums.ECRole.values()[tmpRole];
        this.roomId = in.readString();
        this.roomName = in.readString();
        this.sender = in.readString();
        this.member = in.readString();
        this.nickName = in.readString();
        this.timestamp = in.readString();
        this.notifyExt = in.readString();
        this.memberCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ordinal() ties the parcelled value to declaration order, so inserting or reordering enum
        // constants changes what earlier parcels decode to.
        dest.writeInt(this.noticeType == null ? -1 : this.noticeType.ordinal());
        dest.writeInt(this.role == null ? -1 : this.role.ordinal());
        dest.writeString(this.roomId);
        dest.writeString(this.roomName);
        dest.writeString(this.sender);
        dest.writeString(this.member);
        dest.writeString(this.nickName);
        dest.writeString(this.timestamp);
        dest.writeString(this.notifyExt);
        dest.writeInt(this.memberCount);
    }

    public static final Parcelable.Creator<ECLiveChatRoomNotification> CREATOR
            = new Parcelable.Creator<ECLiveChatRoomNotification>() {
        @Override
        public ECLiveChatRoomNotification createFromParcel(Parcel in) {
            return new ECLiveChatRoomNotification(in);
        }

        @Override
        public ECLiveChatRoomNotification[] newArray(int size) {
            return new ECLiveChatRoomNotification[size];
        }
    };
}
