/*
 * Pairs a member account with a nickname. It is the element type of the lists in the batch invite
 * and agree notices. It is parcelled as two strings, member first, and the Parcel constructor
 * reads them back in the same order.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECInviteMember implements Parcelable {
    /**
     * Leaves both fields null until the setters fill them.
     */
    public ECInviteMember() {
    }

    private String member;

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list owners' writeTypedList calls this for each element, so these two strings are
        // all that represent one entry.
        dest.writeString(this.member);
        dest.writeString(this.nickName);
    }

    protected ECInviteMember(Parcel in) {
        this.member = in.readString();
        this.nickName = in.readString();
    }

    public static final Parcelable.Creator<ECInviteMember> CREATOR = new Parcelable.Creator<ECInviteMember>() {
        @Override
        public ECInviteMember createFromParcel(Parcel source) {
            return new ECInviteMember(source);
        }

        @Override
        public ECInviteMember[] newArray(int size) {
            return new ECInviteMember[size];
        }
    };
}
