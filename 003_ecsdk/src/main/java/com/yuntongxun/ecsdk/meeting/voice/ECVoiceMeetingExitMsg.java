/*
 * Carries an EXIT voice meeting event that lists in whos the members who left. whos travels
 * through a Parcel after the ECVoiceMeetingMsg part.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;

public class ECVoiceMeetingExitMsg extends ECVoiceMeetingMsg {

    private String[] whos;

    public ECVoiceMeetingExitMsg() {
        super(ECVoiceMeetingMsgType.EXIT);
    }

    protected ECVoiceMeetingExitMsg(Parcel in) {
        super(in);
        // A null array written by writeStringArray comes back here as null, and an empty array
        // comes back empty.
        whos = in.createStringArray();
    }



    public static final Creator<ECVoiceMeetingExitMsg> CREATOR = new Creator<ECVoiceMeetingExitMsg>() {
        @Override
        public ECVoiceMeetingExitMsg createFromParcel(Parcel in) {
            return new ECVoiceMeetingExitMsg(in);
        }

        @Override
        public ECVoiceMeetingExitMsg[] newArray(int size) {
            return new ECVoiceMeetingExitMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(whos);
    }

    public String[] getWhos() {
        return whos;
    }

    public void setWhos(String[] whos) {
        this.whos = whos;
    }

}
