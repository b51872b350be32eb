/*
 * Group notice of a batch invitation, tagged INVITE_ALL by its public constructor. It holds the
 * operator, the operator's app-defined extra data and nickname, and the list of invited members.
 * writeToParcel and the Parcel constructor share one field sequence after the superclass part, and
 * the operator string appears twice in it.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 批量邀请好友变更通知
 */
public class ECBatchInviterMsg extends ECGroupNoticeMessage {

    private String admin;
    /**
     * 操作者拓展信息，app 自定义
     */
    private String declared;
    /**
     * 被操作的成员
     */
    private List<ECInviteMember> list;
    private String adminNickName;

    public String getAdminNickName() {
        return adminNickName;
    }

    public void setAdminNickName(String adminNickName) {
        this.adminNickName = adminNickName;
    }

    public ECBatchInviterMsg() {
        super(ECGroupMessageType.INVITE_ALL);
    }

    public List<ECInviteMember> getList() {
        return list;
    }

    public void setList(List<ECInviteMember> list) {
        this.list = list;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getDeclared() {
        return declared;
    }

    public void setDeclared(String declared) {
        this.declared = declared;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.admin);
        dest.writeString(this.declared);
        // A null list is written as a -1 length marker, and createTypedArrayList turns that back
        // into null; each element is written through ECInviteMember's own parcel code.
        dest.writeTypedList(this.list);
        dest.writeString(this.admin);
        dest.writeString(this.adminNickName);
    }

    protected ECBatchInviterMsg(Parcel in) {
        super(in);
        this.admin = in.readString();
        this.declared = in.readString();
        this.list = in.createTypedArrayList(ECInviteMember.CREATOR);
        // This second read consumes the repeated admin string written above; removing only the
        // write or only the read would shift adminNickName onto the wrong value.
        this.admin = in.readString();
        this.adminNickName = in.readString();
    }

    public static final Parcelable.Creator<ECBatchInviterMsg> CREATOR = new Parcelable.Creator<ECBatchInviterMsg>() {
        @Override
        public ECBatchInviterMsg createFromParcel(Parcel source) {
            return new ECBatchInviterMsg(source);
        }

        @Override
        public ECBatchInviterMsg[] newArray(int size) {
            return new ECBatchInviterMsg[size];
        }
    };
}
