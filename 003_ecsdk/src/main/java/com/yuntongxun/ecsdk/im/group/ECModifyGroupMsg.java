/*
 * Carries a group modification notice with the operator's id and nickname, a member id, its
 * nickname and a changed document string, fixed to type MODIFY_GROUP. Its parcel layout is the
 * same as ECModifyGroupMemberMsg's, so the two differ only by the type stored in the base fields.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;

public class ECModifyGroupMsg extends ECGroupNoticeMessage{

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
     * Sets MODIFY_GROUP here. Without it the base writeToParcel would record PROPOSE.
     */
    public ECModifyGroupMsg() {
        super(ECGroupMessageType.MODIFY_GROUP);
    }

    /**
     * Private and reached only through CREATOR. Reads the five strings in writeToParcel's order,
     * member first and adminNickName last, after the base fields.
     */
    private ECModifyGroupMsg(Parcel in) {
        super(in);
        member = in.readString();
        nickName = in.readString();
        modifyDoc = in.readString();
        admin = in.readString();
        adminNickName = in.readString();
    }

    /**
     * The base fields must go first because the Parcel constructor calls super(in) before reading
     * these strings.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(member);
        parcel.writeString(nickName);
        parcel.writeString(modifyDoc);
        parcel.writeString(admin);
        parcel.writeString(adminNickName);
    }

    public static final Creator<ECModifyGroupMsg> CREATOR = new Creator<ECModifyGroupMsg>() {
        @Override
        public ECModifyGroupMsg createFromParcel(Parcel in) {
            return new ECModifyGroupMsg(in);
        }

        @Override
        public ECModifyGroupMsg[] newArray(int size) {
            return new ECModifyGroupMsg[size];
        }
    };
}
