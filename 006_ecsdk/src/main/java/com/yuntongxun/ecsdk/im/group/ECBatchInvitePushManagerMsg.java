/*
 * A group notice of type INVITE_PUSH_MANAGER with a member account, an admin, a nickname, a
 * declared text, an ext string, a confirm integer and a list of ECInviteMember entries. The type
 * is handed to ECGroupNoticeMessage in the constructor. The parent's data goes into the parcel
 * before these fields. writeToParcel and the Parcel constructor then handle the five strings,
 * confirm and the list in the same fixed order.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ECBatchInvitePushManagerMsg extends ECGroupNoticeMessage {
    public ECBatchInvitePushManagerMsg() {
        // This constructor is the only place in the class that supplies the notice type.
        super(ECGroupMessageType.INVITE_PUSH_MANAGER);
    }

    private String declared;

    public String getDeclared() {
        return declared;
    }

    public void setDeclared(String declared) {
        this.declared = declared;
    }

    private String member;

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    private String admin;

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    private String ext;

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Unchecked int; 0 when never set.
     */
    private int confirm;

    public int getConfirm() {
        return confirm;
    }

    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    private List<ECInviteMember> list;

    public List<ECInviteMember> getList() {
        return list;
    }

    public void setList(List<ECInviteMember> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.declared);
        dest.writeString(this.member);
        dest.writeString(this.admin);
        dest.writeString(this.nickName);
        dest.writeString(this.ext);
        dest.writeInt(this.confirm);
        // The element count goes first, and each ECInviteMember writes its own two strings; a null
        // list becomes a count of -1.
        dest.writeTypedList(this.list);
    }

    protected ECBatchInvitePushManagerMsg(Parcel in) {
        super(in);
        this.declared = in.readString();
        this.member = in.readString();
        this.admin = in.readString();
        this.nickName = in.readString();
        this.ext = in.readString();
        this.confirm = in.readInt();
        // The reader builds elements straight from ECInviteMember.CREATOR, which works because
        // writeTypedList stored no class names. A null list round-trips as null, and an empty one
        // as an empty ArrayList.
        this.list = in.createTypedArrayList(ECInviteMember.CREATOR);
    }

    public static final Parcelable.Creator<ECBatchInvitePushManagerMsg> CREATOR = new Parcelable.Creator<ECBatchInvitePushManagerMsg>() {
        @Override
        public ECBatchInvitePushManagerMsg createFromParcel(Parcel source) {
            return new ECBatchInvitePushManagerMsg(source);
        }

        @Override
        public ECBatchInvitePushManagerMsg[] newArray(int size) {
            return new ECBatchInvitePushManagerMsg[size];
        }
    };
}
