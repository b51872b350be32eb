/*
 * Carries a member's nickname and extension text as a Parcelable pair, set through the constructor
 * or the setters. writeToParcel and the Parcel constructor keep the same order, nickName then
 * infoExt, and CREATOR rebuilds instances through that constructor.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECLiveChatRoomMemberInfoBuilder extends Aserialize {
    public String nickName;

    public String infoExt;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getInfoExt() {
        return infoExt;
    }

    public void setInfoExt(String infoExt) {
        this.infoExt = infoExt;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor, nickName first and then infoExt;
        // either may be null, which writeString carries through.
        dest.writeString(this.nickName);
        dest.writeString(this.infoExt);
    }

    /**
     * Stores both arguments as given, with no check for null or empty text.
     */
    public ECLiveChatRoomMemberInfoBuilder(String nick,String info) {
        this.nickName = nick;
        this.infoExt = info;
    }

    protected ECLiveChatRoomMemberInfoBuilder(Parcel in) {
        this.nickName = in.readString();
        this.infoExt = in.readString();
    }

    public static final Parcelable.Creator<ECLiveChatRoomMemberInfoBuilder> CREATOR = new Parcelable.Creator<ECLiveChatRoomMemberInfoBuilder>() {
        @Override
        public ECLiveChatRoomMemberInfoBuilder createFromParcel(Parcel source) {
            return new ECLiveChatRoomMemberInfoBuilder(source);
        }

        @Override
        public ECLiveChatRoomMemberInfoBuilder[] newArray(int size) {
            return new ECLiveChatRoomMemberInfoBuilder[size];
        }
    };

    @Override
    public String toString() {
        return "ECLiveChatRoomMemberInfoBuilder{" +
                "nickName='" + nickName + '\'' +
                ", infoExt='" + infoExt + '\'' +
                '}';
    }
}
