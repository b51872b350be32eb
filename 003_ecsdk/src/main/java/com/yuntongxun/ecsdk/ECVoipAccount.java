/*
 * Holds an account string and a flag saying whether it is a VoIP account, and passes both through
 * Android Parcels via CREATOR.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VoIP账号信息类
 */
public class ECVoipAccount implements Parcelable {

    /**
     * 开发者帐号
     */
    private String account;

    /**
     * 是否为VoIP帐号
     */
    private boolean isVoip;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string goes first and the flag second as a 1/0 byte; the Parcel constructor must
        // read them in this same order.
        dest.writeString(this.account);
        dest.writeByte(this.isVoip ? (byte) 1 : (byte) 0);
    }

    public ECVoipAccount() {
    }

    protected ECVoipAccount(Parcel in) {
        this.account = in.readString();
        // Any nonzero byte reads back as true.
        this.isVoip = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ECVoipAccount> CREATOR = new Parcelable.Creator<ECVoipAccount>() {
		public ECVoipAccount createFromParcel(Parcel source) {
            return new ECVoipAccount(source);
        }

        public ECVoipAccount[] newArray(int size) {
            return new ECVoipAccount[size];
        }
    };

	public boolean isVoip() {
        return isVoip;
    }

    public void setIsVoip(boolean isVoip) {
        this.isVoip = isVoip;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

}
