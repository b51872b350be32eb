/*
 * Carries a group invitation notice: who invited, who was invited, nicknames, a reply note, a
 * confirm value and a version number. The no-arg constructor fixes the type to INVITE. The private
 * Parcel constructor, reached through CREATOR, and writeToParcel move the base fields and then
 * this class's seven fields in one fixed order.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;

public class ECInviterMsg extends ECGroupNoticeMessage{
    /**邀请人*/
    private String admin;
    /**被邀请人*/
    private String member;
    /**对方昵称*/
    private String nickName;
    /**回复备注*/
    private String declared;
    /**是否确认*/
    private int confirm;

    private String adminNickName;

    public String getAdminNickName() {
        return adminNickName;
    }

    public void setAdminNickName(String adminNickName) {
        this.adminNickName = adminNickName;
    }

    /**系统版本*/
    private int hasVersion;

    /**
     * Order must match writeToParcel: admin, member, nickName, declared, confirm, hasVersion,
     * adminNickName. adminNickName comes last even though it is declared before hasVersion.
     */
    private ECInviterMsg(Parcel in) {
        super(in);
        admin = in.readString();
        member = in.readString();
        nickName = in.readString();
        declared = in.readString();
        // confirm and hasVersion go as ints between the strings, so their place in the sequence
        // matters as much as the strings' places.
        confirm = in.readInt();
        hasVersion = in.readInt();
        adminNickName = in.readString();
    }

    public static final Creator<ECInviterMsg> CREATOR = new Creator<ECInviterMsg>() {
        @Override
        public ECInviterMsg createFromParcel(Parcel in) {
            return new ECInviterMsg(in);
        }

        @Override
        public ECInviterMsg[] newArray(int size) {
            return new ECInviterMsg[size];
        }
    };

    /**
     * Sets INVITE up front, so a parcel written from a message built this way carries INVITE
     * rather than the PROPOSE fallback.
     */
    public ECInviterMsg() {
        super(ECGroupMessageType.INVITE);
    }

    public int getHasVersion() {
        return hasVersion;
    }

    public void setHasVersion(int hasVersion) {
        this.hasVersion = hasVersion;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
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

    public String getDeclared() {
        return declared;
    }

    public void setDeclared(String declared) {
        this.declared = declared;
    }

    public int getConfirm() {
        return confirm;
    }

    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(admin);
        parcel.writeString(member);
        parcel.writeString(nickName);
        parcel.writeString(declared);
        parcel.writeInt(confirm);
        parcel.writeInt(hasVersion);
        parcel.writeString(adminNickName);
    }
}
