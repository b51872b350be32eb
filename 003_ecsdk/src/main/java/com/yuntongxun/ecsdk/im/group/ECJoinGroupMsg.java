/*
 * Carries a JOIN group notice with the member's id, nickname and a declared note. The type is
 * fixed to JOIN, and the three strings follow the base fields in the parcel.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;

public class ECJoinGroupMsg extends ECGroupNoticeMessage {

    /**回复声明*/
    private String declared;

    /**申请人*/
    private String member;

    /**申请人昵称*/
    private String nickName;

    /**
     * The type is set here, so a newly built instance does not fall back to PROPOSE when written.
     */
    public ECJoinGroupMsg() {
        super(ECGroupMessageType.JOIN);
    }

    public String getDeclared() {
        return declared;
    }

    public void setDeclared(String declared) {
        this.declared = declared;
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

    /**
     * Private, so parcels are read only through CREATOR. Reads declared, member, nickName in the
     * order writeToParcel writes them.
     */
    private ECJoinGroupMsg(Parcel in) {
        super(in);
        declared = in.readString();
        member = in.readString();
        nickName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(declared);
        parcel.writeString(member);
        parcel.writeString(nickName);
    }

    public static final Creator<ECJoinGroupMsg> CREATOR = new Creator<ECJoinGroupMsg>() {
        @Override
        public ECJoinGroupMsg createFromParcel(Parcel in) {
            return new ECJoinGroupMsg(in);
        }

        @Override
        public ECJoinGroupMsg[] newArray(int size) {
            return new ECJoinGroupMsg[size];
        }
    };
}
