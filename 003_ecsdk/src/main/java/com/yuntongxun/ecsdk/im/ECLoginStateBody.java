/*
 * Carries a user state notice: the member's user id and an int login type, parcelled as a string
 * followed by an int.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECMessageBody;

/**
 * 用户状态通知.
 */
public class ECLoginStateBody extends ECMessageBody {

    /**
     * 状态通知的用户 UserId
     */
    private String member;

    /**
     * 登录方式
     */
    private int loginType;

    public static final Parcelable.Creator<ECLoginStateBody> CREATOR = new Parcelable.Creator<ECLoginStateBody>() {

        @Override
        public ECLoginStateBody createFromParcel(Parcel source) {
            return new ECLoginStateBody(source);
        }

        @Override
        public ECLoginStateBody[] newArray(int size) {
            return new ECLoginStateBody[size];
        }
    };

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * The int is stored as given; this class applies no range check and no mapping to named login
     * types.
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only member and loginType are written, and the Parcel constructor reads exactly these
        // two values in this order, so adding a field means changing both places together.
        dest.writeString(this.member);
        dest.writeInt(this.loginType);
    }

    public ECLoginStateBody() {
    }

    protected ECLoginStateBody(Parcel in) {
        this.member = in.readString();
        this.loginType = in.readInt();
    }
}
