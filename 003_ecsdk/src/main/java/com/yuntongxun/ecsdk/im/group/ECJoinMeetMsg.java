/*
 * Carries a meet-group notice: operator and member ids with nicknames, an extension string and a
 * list of member entries. The int constructor maps statuses 21 to 24 onto the CREATE_MEET,
 * JOIN_MEET, QUIT_MEET and DEL_MEET types. The Parcel constructor and writeToParcel put the base
 * fields first, then ext, member, nickName, the list, admin and adminNickName.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;

import java.util.List;

/**
 * Description: Meet群组通知信息
 */
public class ECJoinMeetMsg extends ECGroupNoticeMessage {
    /**
     * 操作人Voip ID
     */
    private String admin;
    /**
     * 操作人群昵称
     */
    private String adminNickName;
    /**
     * 扩展字段
     */
    private String ext;
    /**
     * 成员Voip ID
     */
    private String member;
    /**
     * 群昵称
     */
    private String nickName;
    /**
     * member 被同步创建群组列表
     */
    private List<ECInviteMember> list;

    /**
     * Leaves the type null, which the base writeToParcel records as PROPOSE.
     */
    public ECJoinMeetMsg() {
    }

    /***
     * @param status 群组类型 >=21 <= 24
     */
    public ECJoinMeetMsg(int status) {
        // Example: status 22 sets JOIN_MEET and status 24 sets DEL_MEET.
        switch (status) {
            case 21:
                setType(ECGroupMessageType.CREATE_MEET);
                break;
            case 22:
                setType(ECGroupMessageType.JOIN_MEET);
                break;
            case 23:
                setType(ECGroupMessageType.QUIT_MEET);
                break;
            case 24:
                setType(ECGroupMessageType.DEL_MEET);
                break;
            // A status outside 21 to 24 sets no type and leaves it null.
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

    protected ECJoinMeetMsg(Parcel in) {
        super(in);
        ext = in.readString();
        member = in.readString();
        nickName = in.readString();
        // The list sits between nickName and admin here, matching writeToParcel. ECQuitMeetMsg
        // puts its list last, so a parcel from one class cannot be read through the other's
        // CREATOR.
        list = in.createTypedArrayList(ECInviteMember.CREATOR);
        admin = in.readString();
        adminNickName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(ext);
        parcel.writeString(member);
        parcel.writeString(nickName);
        // writeTypedList writes a null list as a length of -1, and createTypedArrayList then
        // returns null, so a null list stays null across the parcel. Each element is written
        // through ECInviteMember.writeToParcel.
        parcel.writeTypedList(list);
        parcel.writeString(admin);
        parcel.writeString(adminNickName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ECJoinMeetMsg> CREATOR = new Creator<ECJoinMeetMsg>() {
        @Override
        public ECJoinMeetMsg createFromParcel(Parcel in) {
            return new ECJoinMeetMsg(in);
        }

        @Override
        public ECJoinMeetMsg[] newArray(int size) {
            return new ECJoinMeetMsg[size];
        }
    };

    public List<ECInviteMember> getList() {
        return list;
    }

    public void setList(List<ECInviteMember> list) {
        this.list = list;
    }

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
