/*
 * Group notice for a meeting change, carrying an extra text, one member with a nickname, an
 * operator with a nickname and a list of invited members. Its type comes from a notice code passed
 * to the int constructor, or, with the no-argument constructor, from whatever the superclass
 * no-argument constructor sets. Parcelling appends its fields after the superclass data in one
 * fixed order that writeToParcel and the Parcel constructor share.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 会议变更通知
 */
public class ECCreateMeetMsg extends ECGroupNoticeMessage {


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

    /**
     * Free-form extra text, parcelled first after the superclass data.
     */
    private String ext;
    private String member;
    private String nickName;

    private String admin;
    private String adminNickName;
    private List<ECInviteMember> list;


    public ECCreateMeetMsg() {
    }

    /**
     * Maps the code to a type: 21 gives CREATE_MEET, 22 JOIN_MEET, 23 QUIT_MEET and 24 DEL_MEET;
     * any other code, e.g. 25, skips setType and keeps the type the superclass no-argument
     * constructor left.
     */
    public ECCreateMeetMsg(int notice) {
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

    protected ECCreateMeetMsg(Parcel in) {
        super(in);
        this.ext = in.readString();
        this.member = in.readString();
        this.nickName = in.readString();
        // The list sits between nickName and admin in the stream; a null list round-trips as null
        // through the -1 length marker.
        this.list = in.createTypedArrayList(ECInviteMember.CREATOR);
        this.admin = in.readString();
        this.adminNickName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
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

    public static final Parcelable.Creator<ECCreateMeetMsg> CREATOR = new Parcelable.Creator<ECCreateMeetMsg>() {
        @Override
        public ECCreateMeetMsg createFromParcel(Parcel source) {
            return new ECCreateMeetMsg(source);
        }

        @Override
        public ECCreateMeetMsg[] newArray(int size) {
            return new ECCreateMeetMsg[size];
        }
    };
}
