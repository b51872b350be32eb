/*
 * A group notice of type AGREE_PUSH_ALL that carries a member account, an admin, a nickname, a
 * declared text, an ext string, a confirm integer and a list of ECInviteMember entries. The
 * constructor passes the type to ECGroupNoticeMessage. When parcelling, the parent writes or reads
 * its own data first; this class then appends five strings, confirm and the typed list. The Parcel
 * constructor mirrors that order field for field.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ECAgreePushMembersMsg extends ECGroupNoticeMessage {
    public ECAgreePushMembersMsg() {
        // The notice type is set once here; nothing in this class changes it.
        super(ECGroupMessageType.AGREE_PUSH_ALL);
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
     * Plain int with no range check; it stays 0 when never set.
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
        // writeTypedList writes the element count and then each element's fields without class
        // names; a null list is written as a count of -1.
        dest.writeTypedList(this.list);
    }

    protected ECAgreePushMembersMsg(Parcel in) {
        super(in);
        this.declared = in.readString();
        this.member = in.readString();
        this.admin = in.readString();
        this.nickName = in.readString();
        this.ext = in.readString();
        this.confirm = in.readInt();
        // A count of -1 gives back null and an empty list gives an empty ArrayList; the result is
        // always an ArrayList, whatever List type was written.
        this.list = in.createTypedArrayList(ECInviteMember.CREATOR);
    }

    public static final Parcelable.Creator<ECAgreePushMembersMsg> CREATOR = new Parcelable.Creator<ECAgreePushMembersMsg>() {
        @Override
        public ECAgreePushMembersMsg createFromParcel(Parcel source) {
            return new ECAgreePushMembersMsg(source);
        }

        @Override
        public ECAgreePushMembersMsg[] newArray(int size) {
            return new ECAgreePushMembersMsg[size];
        }
    };
}
