/*
 * Carries the caller's nickname, phone number and sip prefix to the SDK as a Parcelable. Values
 * are set only through a constructor and are read-only after that, since there is no setter.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 呼叫时携带的主叫信息 (昵称、电话号码、sip 前缀), 通过 setVoIPCallUserInfo 设置.
 */
public class VoIPCallUserInfo implements Parcelable {

    private String nickName;

    private String phoneNumber;

    private String sipPre;

    /**
     * Leaves all three fields null, and with no setters they stay null for this instance.
     */
    public VoIPCallUserInfo() {
    }

    public VoIPCallUserInfo(String nickName, String phoneNumber, String sipPre) {
        this.nickName = nickName;
        this.phoneNumber = phoneNumber;
        this.sipPre = sipPre;
    }

    /**
     * Reads nickName, phoneNumber and sipPre, the order writeToParcel writes them.
     */
    protected VoIPCallUserInfo(Parcel in) {
        nickName = in.readString();
        phoneNumber = in.readString();
        sipPre = in.readString();
    }

    public static final Creator<VoIPCallUserInfo> CREATOR = new Creator<VoIPCallUserInfo>() {
        @Override
        public VoIPCallUserInfo createFromParcel(Parcel in) {
            return new VoIPCallUserInfo(in);
        }

        @Override
        public VoIPCallUserInfo[] newArray(int size) {
            return new VoIPCallUserInfo[size];
        }
    };

    public String getNickName() {
        return nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSipPre() {
        return sipPre;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field may be null; writeString and readString carry null through the parcel.
        dest.writeString(nickName);
        dest.writeString(phoneNumber);
        dest.writeString(sipPre);
    }
}
