/*
 * Group notice for a meeting change with the same shape as ECCreateMeetMsg: extra text, one member
 * and nickname, an operator and nickname, and an invited-member list. The int constructor turns a
 * notice code into one of four meeting types, and the no-argument constructor sets no type itself.
 * All fields go into a Parcel after the superclass data, and the Parcel constructor reads them
 * back in that same sequence.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 会议变更通知
 */
public class ECDelMeetMsg extends ECGroupNoticeMessage {


    private String ext;
    private String member;
    private String nickName;

    private String admin;
    private String adminNickName;

    private List<ECInviteMember> list;


    public ECDelMeetMsg() {
    }

    /**
     * Code 21 gives CREATE_MEET, 22 JOIN_MEET, 23 QUIT_MEET and 24 DEL_MEET; for any other value
     * no case matches, and the type stays as set by the implicit superclass constructor call.
     */
    public ECDelMeetMsg(int notice) {
        switch (notice){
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

    public List<ECInviteMember> getList() {
        return list;
    }

    public void setList(List<ECInviteMember> list) {
        this.list = list;
    }

    protected ECDelMeetMsg(Parcel in) {
        super(in);
        this.ext = in.readString();
        this.member = in.readString();
        this.nickName = in.readString();
        // createTypedArrayList builds each ECInviteMember through its CREATOR; a list written as
        // null comes back null rather than empty.
        this.list = in.createTypedArrayList(ECInviteMember.CREATOR);
        this.admin = in.readString();
        this.adminNickName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The write order ext, member, nickName, list, admin, adminNickName must match the reads
        // in the Parcel constructor exactly.
        dest.writeString(this.ext);
        dest.writeString(this.member);
        dest.writeString(this.nickName);
        dest.writeTypedList(this.list);
        dest.writeString(this.admin);
        dest.writeString(this.adminNickName);
    }

    @Override
    public int describeContents() {
        return 0;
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

    public static final Parcelable.Creator<ECDelMeetMsg> CREATOR = new Parcelable.Creator<ECDelMeetMsg>() {
        @Override
        public ECDelMeetMsg createFromParcel(Parcel source) {
            return new ECDelMeetMsg(source);
        }

        @Override
        public ECDelMeetMsg[] newArray(int size) {
            return new ECDelMeetMsg[size];
        }
    };
}
