/*
 * Group notice for raising or lowering a member's role, tagged CHANGE_MEMBER_ROLE by its public
 * constructor. It carries the member, the member's nickname, a role text, and the operator with
 * the operator's nickname. The fields are declared among the accessors, but the parcel order is
 * fixed: superclass data, then member, nickName, roleMsg, admin and adminNickName.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组提升 降低群成员为管理员
 */
public class ECChangeMemberRoleMsg extends ECGroupNoticeMessage {


    private String member;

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

    public String getRoleMsg() {
        return roleMsg;
    }

    public void setRoleMsg(String roleMsg) {
        this.roleMsg = roleMsg;
    }

    private String roleMsg;

    private String admin;

    private String adminNickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    private String nickName;

    public ECChangeMemberRoleMsg() {
        super(ECGroupMessageType.CHANGE_MEMBER_ROLE);
    }

    /**
     * Private, so outside code can rebuild this type from a Parcel only through CREATOR; the reads
     * mirror writeToParcel one for one.
     */
    private ECChangeMemberRoleMsg(Parcel in) {
        super(in);
        this.member = in.readString();
        this.nickName = in.readString();
        this.roleMsg = in.readString();
        this.admin = in.readString();
        this.adminNickName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(member);
        dest.writeString(nickName);
        dest.writeString(roleMsg);
        dest.writeString(admin);
        dest.writeString(adminNickName);
    }

    /**
     * Android's unparcelling finds this static field by name and calls createFromParcel, which
     * reaches the private constructor.
     */
    public static final Parcelable.Creator<ECChangeMemberRoleMsg> CREATOR
            = new Parcelable.Creator<ECChangeMemberRoleMsg>() {
        public ECChangeMemberRoleMsg createFromParcel(Parcel in) {
            return new ECChangeMemberRoleMsg(in);
        }

        public ECChangeMemberRoleMsg[] newArray(int size) {
            return new ECChangeMemberRoleMsg[size];
        }
    };

}
