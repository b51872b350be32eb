/*
 * A group notice of type REPLY_INVITE that holds an admin account with that admin's nickname, a
 * member account with a nickname, a confirm integer and a ver string. The parent
 * ECGroupNoticeMessage writes and reads its data before these fields. The parcel order is admin,
 * confirm, member, nickName, adminNickName, ver, which differs from the order the fields are
 * declared in. Both writeToParcel and the private Parcel constructor follow that sequence.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECReplyInviteGroupMsg extends ECGroupNoticeMessage {

    public ECReplyInviteGroupMsg() {
        // The notice type is fixed here; this class has no setter for it.
        super(ECGroupMessageType.REPLY_INVITE);
    }

    private String adminNickName;

    public String getAdminNickName() {
        return adminNickName;
    }

    public void setAdminNickName(String adminNickName) {
        this.adminNickName = adminNickName;
    }

    /**
     * Kept as a String, unlike the int hasVersion in ECInviterMsg.
     */
    private String ver;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    private String admin;

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    /**
     * Unchecked int; it stays 0 when never set.
     */
    private int confirm;

    public int getConfirm() {
        return confirm;
    }

    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    private String member;

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.admin);
        // confirm sits second, between the admin and member strings, so the reader must take an
        // int at this exact spot.
        dest.writeInt(this.confirm);
        dest.writeString(this.member);
        dest.writeString(this.nickName);
        dest.writeString(this.adminNickName);
        dest.writeString(this.ver);
    }

    /**
     * Private, so code outside this class rebuilds one from a parcel only through CREATOR.
     */
    private ECReplyInviteGroupMsg(Parcel in) {
        super(in);
        this.admin = in.readString();
        this.confirm = in.readInt();
        this.member = in.readString();
        this.nickName = in.readString();
        this.adminNickName = in.readString();
        // Read last, matching its place at the end of writeToParcel.
        this.ver = in.readString();
    }

    public static final Parcelable.Creator<ECReplyInviteGroupMsg> CREATOR = new Parcelable.Creator<ECReplyInviteGroupMsg>() {
        public ECReplyInviteGroupMsg createFromParcel(Parcel source) {
            return new ECReplyInviteGroupMsg(source);
        }

        public ECReplyInviteGroupMsg[] newArray(int size) {
            return new ECReplyInviteGroupMsg[size];
        }
    };

}
