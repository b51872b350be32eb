/*
 * Carries a REJECT voice meeting event: who rejected and an integer code. After the
 * ECVoiceMeetingMsg part they are written as a string and then an int, and they are read back in
 * that order.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;

public class ECVoiceMeetingRejectMsg extends ECVoiceMeetingMsg {

    private String who;
    public int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public ECVoiceMeetingRejectMsg() {
        super(ECVoiceMeetingMsgType.REJECT);
    }

    protected ECVoiceMeetingRejectMsg(Parcel in) {
        super(in);
        who = in.readString();
        // The int must be read after the string because writeToParcel writes who before code.
        code = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(who);
        dest.writeInt(code);
    }

    public static final Creator<ECVoiceMeetingRejectMsg> CREATOR = new Creator<ECVoiceMeetingRejectMsg>() {
        @Override
        public ECVoiceMeetingRejectMsg createFromParcel(Parcel in) {
            return new ECVoiceMeetingRejectMsg(in);
        }

        @Override
        public ECVoiceMeetingRejectMsg[] newArray(int size) {
            return new ECVoiceMeetingRejectMsg[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the written data holds no file descriptors.
        return 0;
    }
}
