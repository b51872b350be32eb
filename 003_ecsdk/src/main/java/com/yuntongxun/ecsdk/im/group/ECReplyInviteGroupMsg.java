/*
 * Carries the group notice that answers an invitation: admin and member accounts, their nicknames,
 * an int confirm value and a version string, on top of what ECGroupNoticeMessage holds. The public
 * constructor tags it as ECGroupMessageType.REPLY_INVITE, and CREATOR rebuilds it from a Parcel
 * through the private constructor. Parcelling writes the superclass part first, then admin,
 * confirm, member, nickName, adminNickName and ver, and the reader must consume them in that same
 * order.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 邀请回执通知
 */
public class ECReplyInviteGroupMsg extends ECGroupNoticeMessage {
    
    
    private String admin;
    
    /**
     * Stored and parcelled as a raw int with no range check, so any value a caller sets
     * round-trips unchanged.
     */
    private int confirm ;
    
    private String member;
    /***
     * 成员昵称
     */
    private String nickName;
    
    private String adminNickName;
    
    /**
     * Version string set by the caller; it is parcelled last, after adminNickName.
     */
    private String ver ;
    
    
    public String getAdminNickName() {
        return adminNickName;
    }

    public void setAdminNickName(String adminNickName) {
        this.adminNickName = adminNickName;
    }
    
    /**
     * 获取版本号
     * @return 版本号
     */
    public String getVer() {
        return ver;
    }
    
    /**
     * 设置版本号
     * @param ver
     */
    public void setVer(String ver) {
        this.ver = ver;
    }

    /**
     * 获取管理员
     * @return
     */
    public String getAdmin() {
        return admin;
    }
    
    /**
     * 设置管理员
     * @param admin
     */
    public void setAdmin(String admin) {
        this.admin = admin;
    }
    
    /**
     * 是否接受
     * @return
     */
    public int getConfirm() {
        return confirm;
    }
    
    /**
     * 设置是否接受
     * @param confirm
     */
    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }
    
    /**
     * 获取成员账号
     * @return
     */
    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }
    
    /**
     * 获取成员昵称
     * @return
     */
    public String getNickName() {
        return nickName;
    }
    /**
     * 设置成员昵称
     * @param nickName
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    
    /**
     * 构造回执邀请通知
     */
    public ECReplyInviteGroupMsg() {
        super(ECGroupMessageType.REPLY_INVITE);
    }
    
    public static final Parcelable.Creator<ECReplyInviteGroupMsg> CREATOR
            = new Parcelable.Creator<ECReplyInviteGroupMsg>() {
        @Override
        public ECReplyInviteGroupMsg createFromParcel(Parcel in) {
            return new ECReplyInviteGroupMsg(in);
        }

        @Override
        public ECReplyInviteGroupMsg[] newArray(int size) {
            return new ECReplyInviteGroupMsg[size];
        }
    };
    
    /**
     * Reads the superclass fields first, then one string, one int and four more strings; confirm
     * is the only int and sits second, so moving it misaligns every field read after it.
     */
    private ECReplyInviteGroupMsg(Parcel in) {
        super(in);
        admin = in.readString();
        confirm = in.readInt();
        member = in.readString();
        nickName = in.readString();
        adminNickName = in.readString();
        ver = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(admin);
        dest.writeInt(confirm);
        dest.writeString(member);
        dest.writeString(nickName);
        dest.writeString(adminNickName);
        dest.writeString(ver);
    }
}
