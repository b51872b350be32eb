/*
 * A group notice of type INVITE carrying the admin account, the invited member, their nickname, a
 * declared reason, a confirm integer and a hasVersion integer. The parent ECGroupNoticeMessage
 * writes or reads its data first. This class then adds four strings followed by the two ints, and
 * the private Parcel constructor reads them back in the same sequence.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 邀请消息消息体. */
public class ECInviterMsg extends ECGroupNoticeMessage {

    /**
     * 系统消息类型：邀请成员入群. */
    public ECInviterMsg() {
        // The notice type is fixed here and never changed by this class.
        super(ECGroupMessageType.INVITE);
    }

    /** 群管理员账号. */
    private String admin;
    /** 被邀请人账号. */
    private String member;
    /**被邀请人的群内昵称 */
    private String nickName;
    /** 申请理由. */
    private String declared;
    /** 处理结果. */
    private int confirm;
    /**
     * 版本号
     * 该字段当做标识位
     */
    private int hasVersion;

    public int getHasVersion() {
        return hasVersion;
    }

    public void setHasVersion(int hasVersion) {
        this.hasVersion = hasVersion;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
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
    public String getDeclared() {
        return declared;
    }

    public void setDeclared(String declared) {
        this.declared = declared;
    }

    public int getConfirm() {
        return confirm;
    }

    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(admin);
        dest.writeString(member);
        dest.writeString(nickName);
        dest.writeString(declared);
        dest.writeInt(confirm);
        // hasVersion is written last, so the reader must take it after confirm.
        dest.writeInt(hasVersion);
    }


    /**
     * Private, so outside this class a parcel can become an ECInviterMsg only through CREATOR.
     */
    private ECInviterMsg(Parcel in) {
        super(in);
        admin = in.readString();
        member = in.readString();
        nickName = in.readString();
        declared = in.readString();
        confirm = in.readInt();
        // Read in the order written: four strings, then confirm, then hasVersion.
        hasVersion = in.readInt();
    }

    public static final Parcelable.Creator<ECInviterMsg> CREATOR = new Parcelable.Creator<ECInviterMsg>() {
        public ECInviterMsg createFromParcel(Parcel source) {
            return new ECInviterMsg(source);
        }

        public ECInviterMsg[] newArray(int size) {
            return new ECInviterMsg[size];
        }
    };

}
