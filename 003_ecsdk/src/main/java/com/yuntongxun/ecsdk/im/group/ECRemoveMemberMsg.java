/*
 * Carries a group notice that a member was removed: the removed member's account and nickname,
 * plus an admin account and admin nickname, on top of what ECGroupNoticeMessage holds. The public
 * constructor tags the notice with ECGroupMessageType.REMOVE_MEMBER, while CREATOR rebuilds
 * instances from a Parcel through the private constructor. Parcelling writes the superclass part
 * first and then four strings in a fixed order, so writeToParcel and the Parcel constructor must
 * change together.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群成员移除消息
 */
public class ECRemoveMemberMsg extends ECGroupNoticeMessage {
    
    /**
     * 成员账号
     */
    private String member ;
    /***
     * 成员昵称
     */
    private String nickName;
    
    private String admin;
    
    /***
     * 管理员昵称
     */
    private String adminNickName;

    /**
     * 管理员账号
     * @return
     */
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

    /**
     * 获取群成员账号
     * @return
     */
    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }
    
    /**
     * 构造群成员移除消息
     */
    public ECRemoveMemberMsg() {
        super(ECGroupMessageType.REMOVE_MEMBER);
    }
    
    /**
     * 获取群成员昵称
     * @return
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * 设置群成员昵称
     * @param nickName
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    
    public static final Parcelable.Creator<ECRemoveMemberMsg> CREATOR
            = new Parcelable.Creator<ECRemoveMemberMsg>() {
        @Override
        public ECRemoveMemberMsg createFromParcel(Parcel in) {
            return new ECRemoveMemberMsg(in);
        }

        @Override
        public ECRemoveMemberMsg[] newArray(int size) {
            return new ECRemoveMemberMsg[size];
        }
    };
    
    /**
     * Reads the superclass fields first, then member, nickName, admin and adminNickName in exactly
     * the order writeToParcel writes them; reordering either side shifts every later string into
     * the wrong field.
     */
    private ECRemoveMemberMsg(Parcel in) {
        super(in);
        member = in.readString();
        nickName = in.readString();
        admin = in.readString();
        adminNickName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(member);
        dest.writeString(nickName);
        dest.writeString(admin);
        dest.writeString(adminNickName);
    }

}
