/*
 * A plain member entry, an id plus a nickname, that can cross Android Parcels. The meet notice
 * classes hold lists of it and rebuild them through its CREATOR.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECInviteMember implements Parcelable {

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
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(member);
        parcel.writeString(nickName);
    }

    public ECInviteMember() {}

    /**
     * Reads member then nickName, the same order writeToParcel writes them.
     */
    protected ECInviteMember(Parcel in) {
        member = in.readString();
        nickName = in.readString();
    }

    /**
     * Used by createTypedArrayList in the meet notice classes to rebuild each list element.
     */
    public static final Parcelable.Creator<ECInviteMember> CREATOR = new Creator<ECInviteMember>() {
        @Override
        public ECInviteMember createFromParcel(Parcel parcel) {
            return new ECInviteMember(parcel);
        }

        @Override
        public ECInviteMember[] newArray(int i) {
            return new ECInviteMember[i];
        }
    };

    
}
