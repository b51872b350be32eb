/*
 * Carries a meet-group notice with operator and member ids, nicknames, an extension string and a
 * list of member entries. The int constructor maps 21 to 24 onto the four meet types, the same
 * mapping ECJoinMeetMsg uses. In the parcel the base fields come first, then ext, member,
 * nickName, admin, adminNickName, with the list last.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;

import java.util.List;

public class ECQuitMeetMsg extends ECGroupNoticeMessage {

    /**操作人 Voip ID*/
    private String admin;

    /**操作人群昵称*/
    private String adminNickName;

    /**扩展字段*/
    private String ext;

    /**发送方*/
    private String member;

    /**发送方群昵称*/
    private String nickName;

    /**只是用来创建群组时有用*/
    private List<ECInviteMember> list;

    /**
     * Leaves the type null, which writeToParcel in the base class records as PROPOSE.
     */
    public ECQuitMeetMsg() {}

    /**
     * Example: type 23 sets QUIT_MEET and type 21 sets CREATE_MEET.
     */
    public ECQuitMeetMsg(int type) {
        switch (type) {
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
            // Values outside 21 to 24 set no type.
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
     * The list is read last here, unlike ECJoinMeetMsg, where it follows nickName. Each class's
     * CREATOR only fits parcels written by that same class.
     */
    protected ECQuitMeetMsg(Parcel in) {
        super(in);
        ext = in.readString();
        member = in.readString();
        nickName = in.readString();
        admin = in.readString();
        adminNickName = in.readString();
        list = in.createTypedArrayList(ECInviteMember.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(ext);
        parcel.writeString(member);
        parcel.writeString(nickName);
        parcel.writeString(admin);
        parcel.writeString(adminNickName);
        // A null list is written as length -1 and read back as null by createTypedArrayList.
        parcel.writeTypedList(list);
    }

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
    
    /**
     * newArray only allocates the array; each slot stays null until filled.
     */
    public static final Creator<ECQuitMeetMsg> CREATOR = new Creator<ECQuitMeetMsg>() {
        @Override
        public ECQuitMeetMsg createFromParcel(Parcel in) {
            return new ECQuitMeetMsg(in);
        }

        @Override
        public ECQuitMeetMsg[] newArray(int size) {
            return new ECQuitMeetMsg[size];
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
