/*
 * Group notice that a group was dissolved, tagged DISMISS by its public constructor, holding the
 * operator and a nickname, and parcelled after the superclass data.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组解散
 */
public class ECDismissGroupMsg extends ECGroupNoticeMessage {


    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    private String admin;

    private String nickname;

    /**
     * Private and reachable only through CREATOR; reads admin and then nickname, the same order in
     * which writeToParcel writes them.
     */
    private ECDismissGroupMsg(Parcel in) {
        super(in);
        admin = in.readString();
        nickname = in.readString();
    }

    public ECDismissGroupMsg() {
        super(ECGroupMessageType.DISMISS);
    }

    /**
     * Android looks up this static field to rebuild instances and to create typed arrays when
     * unparcelling.
     */
    public static final Parcelable.Creator<ECDismissGroupMsg> CREATOR
            = new Parcelable.Creator<ECDismissGroupMsg>() {
        public ECDismissGroupMsg createFromParcel(Parcel in) {
            return new ECDismissGroupMsg(in);
        }

        public ECDismissGroupMsg[] newArray(int size) {
            return new ECDismissGroupMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(admin);
        dest.writeString(nickname);
    }


}
