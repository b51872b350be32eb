/*
 * Carries a group-member change notice with the operator's id and nickname, a member id, its
 * nickname and a changed document string, fixed to type MODIFY_GROUP_MEMBER. Its fields and parcel
 * layout match ECModifyGroupMsg. Only the type set by the constructor differs, and that type
 * travels in the base fields.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;

public class ECModifyGroupMemberMsg extends ECGroupNoticeMessage{

    private String admin;

    private String adminNickName;

    /**修改的群昵称*/
    private String member;

    /**修改的群名片*/
    private String modifyDoc;

    /**修改人昵称*/
    private String nickName;


    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getAdminNickName() {
        return adminNickName;
    }

    public void setAdminNickName(String adminNickName) {
        this.adminNickName = adminNickName;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getModifyDoc() {
        return modifyDoc;
    }

    public void setModifyDoc(String modifyDoc) {
        this.modifyDoc = modifyDoc;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Sets MODIFY_GROUP_MEMBER so a written instance carries that type instead of the PROPOSE
     * fallback.
     */
    public ECModifyGroupMemberMsg() {
        super(ECGroupMessageType.MODIFY_GROUP_MEMBER);
    }

    /**
     * Reads member, nickName, modifyDoc, admin, adminNickName. This is not the field declaration
     * order but the order writeToParcel uses, so the two must change together.
     */
    private ECModifyGroupMemberMsg(Parcel in) {
        super(in);
        member = in.readString();
        nickName = in.readString();
        modifyDoc = in.readString();
        admin = in.readString();
        adminNickName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(member);
        parcel.writeString(nickName);
        parcel.writeString(modifyDoc);
        parcel.writeString(admin);
        parcel.writeString(adminNickName);
    }

    /**
     * Rebuilds through the private Parcel constructor. The result's type comes from the parcel,
     * not from the no-arg constructor.
     */
    public static final Creator<ECModifyGroupMemberMsg> CREATOR = new Creator<ECModifyGroupMemberMsg>() {
        @Override
        public ECModifyGroupMemberMsg createFromParcel(Parcel in) {
            return new ECModifyGroupMemberMsg(in);
        }

        @Override
        public ECModifyGroupMemberMsg[] newArray(int size) {
            return new ECModifyGroupMemberMsg[size];
        }
    };
}
