/*
 * Carries the details of a group notice about silencing or unsilencing one member or the whole
 * group, and moves them across Android Parcels. The int constructor maps a numeric status onto the
 * inherited message type. The Parcel constructor and writeToParcel let the base class handle the
 * shared fields first, then the five strings of this class in one fixed order.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;

/**
 * Description: 禁言/解禁成员/全体禁言/解除全体禁言
 */
public class ECForbidChangeMsg extends ECGroupNoticeMessage {

    /**扩展字段*/
    private String ext;
    /**成员Voip ID*/
    private String member;
    /**群昵称*/
    private String nickName;
    /**操作人*/
    private String admin;
    /**操作人昵称*/
    private String adminNickName;

    /**
     * Leaves the inherited type null. If it is still null when written, the base writeToParcel
     * stores PROPOSE, so a copy read back reports PROPOSE.
     */
    public ECForbidChangeMsg(){}


    /***
     * 17-禁言; 18-全体禁言; 19-解禁; 20-解除全体禁言*/
    public ECForbidChangeMsg(int status) {
        // Example: status 18 sets ALL_FORBID and status 20 sets NOT_ALL_FORBID.
        switch (status) {
            case 17:
                setType(ECGroupMessageType.FORBID);
                break;
            case 18:
                setType(ECGroupMessageType.ALL_FORBID);
                break;
            case 19:
                setType(ECGroupMessageType.NOT_FORBID);
                break;
            case 20:
                setType(ECGroupMessageType.NOT_ALL_FORBID);
                break;
            // Any status outside 17 to 20 sets no type, leaving it null as with the no-arg
            // constructor.
            default:
                break;
        }
    }
    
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
     * Reads fields in exactly the order writeToParcel writes them: base fields, then ext, member,
     * nickName, admin, adminNickName. Reordering one side alone shifts every later field.
     */
    protected ECForbidChangeMsg(Parcel in) {
        super(in);
        ext = in.readString();
        member = in.readString();
        nickName = in.readString();
        admin = in.readString();
        adminNickName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(ext);
        parcel.writeString(member);
        parcel.writeString(nickName);
        parcel.writeString(admin);
        parcel.writeString(adminNickName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Creator<ECForbidChangeMsg> CREATOR = new Creator<ECForbidChangeMsg>() {
        @Override
        public ECForbidChangeMsg createFromParcel(Parcel in) {
            return new ECForbidChangeMsg(in);
        }

        @Override
        public ECForbidChangeMsg[] newArray(int size) {
            return new ECForbidChangeMsg[size];
        }
    };

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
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
    
}
