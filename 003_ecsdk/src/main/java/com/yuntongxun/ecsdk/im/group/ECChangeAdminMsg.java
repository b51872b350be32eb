/*
 * Group notice for handing the group over to another member, tagged CHANGE_ADMIN by its public
 * constructor, carrying that member and a nickname.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组转让通知
 */
public class ECChangeAdminMsg extends ECGroupNoticeMessage {

    private String member;
    private String nickName;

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
     * Reads the superclass fields first, then member and nickName, matching writeToParcel; both
     * sides must change together, or later reads take the wrong strings.
     */
    protected ECChangeAdminMsg(Parcel in) {
        super(in);
        this.member = in.readString();
        this.nickName = in.readString();
    }

    public ECChangeAdminMsg() {
        super(ECGroupMessageType.CHANGE_ADMIN);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.member);
        dest.writeString(this.nickName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays for
     * parcelled arrays of this class.
     */
    public static final Parcelable.Creator<ECChangeAdminMsg> CREATOR = new Parcelable.Creator<ECChangeAdminMsg>() {
        @Override
        public ECChangeAdminMsg createFromParcel(Parcel source) {
            return new ECChangeAdminMsg(source);
        }

        @Override
        public ECChangeAdminMsg[] newArray(int size) {
            return new ECChangeAdminMsg[size];
        }
    };
}
