/*
 * Group notice for an anonymity change, tagged ANONYMITY by its public constructor, holding the
 * affected member and the new anonymity flag. Parcelling appends these two values after the
 * superclass fields, and the Parcel constructor reads them back in the same order.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 匿名群组修改通知，
 */
public class ECAnonymityMsg extends ECGroupNoticeMessage implements Parcelable {

    private String member;
    private boolean isAnonymity;

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public boolean isAnonymity() {
        return isAnonymity;
    }

    public void setIsAnonymity(boolean isAnonymity) {
        this.isAnonymity = isAnonymity;
    }


    public ECAnonymityMsg() {
        super(ECGroupMessageType.ANONYMITY);
    }

    protected ECAnonymityMsg(Parcel in) {
        super(in);
        this.member = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        this.isAnonymity = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.member);
        dest.writeByte((byte) (this.isAnonymity ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECAnonymityMsg> CREATOR = new Parcelable.Creator<ECAnonymityMsg>() {
        @Override
        public ECAnonymityMsg createFromParcel(Parcel source) {
            return new ECAnonymityMsg(source);
        }

        @Override
        public ECAnonymityMsg[] newArray(int size) {
            return new ECAnonymityMsg[size];
        }
    };
}
