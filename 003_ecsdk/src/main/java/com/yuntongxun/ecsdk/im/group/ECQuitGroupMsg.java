/*
 * Carries a group quit notice with the leaving member's id and nickname, fixed to type QUIT. It
 * appends those two strings to the base fields in a Parcel.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;

public class ECQuitGroupMsg extends ECGroupNoticeMessage {

    /**退出人*/
    private String member;

    /**退出人昵称*/
    private String nickName;

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    /**
     * Sets QUIT so a written instance does not fall back to PROPOSE.
     */
    public ECQuitGroupMsg() {
        super(ECGroupMessageType.QUIT);
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Reads member then nickName after super(in) consumes the base fields, matching writeToParcel.
     */
    protected ECQuitGroupMsg(Parcel in) {
        super(in);
        member = in.readString();
        nickName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(member);
        parcel.writeString(nickName);
    }

    public static final Creator<ECQuitGroupMsg> CREATOR = new Creator<ECQuitGroupMsg>() {
        @Override
        public ECQuitGroupMsg createFromParcel(Parcel in) {
            return new ECQuitGroupMsg(in);
        }

        @Override
        public ECQuitGroupMsg[] newArray(int size) {
            return new ECQuitGroupMsg[size];
        }
    };
}
