/*
 * Fixes the type to CUT and adds no fields. The Parcel constructor passes the whole parcel to the
 * base voice message, CREATOR rebuilds the object through that constructor, and describeContents
 * reports no special contents.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;

/**
 * CUT event: the receiver was put out of the voice meeting. It carries only the base fields.
 */
public class ECVoiceMeetingCutMsg extends ECVoiceMeetingMsg {

    public ECVoiceMeetingCutMsg() {
        super(ECVoiceMeetingMsgType.CUT);
    }

    protected ECVoiceMeetingCutMsg(Parcel in) {
        super(in);
    }

    public static final Creator<ECVoiceMeetingCutMsg> CREATOR = new Creator<ECVoiceMeetingCutMsg>() {
        @Override
        public ECVoiceMeetingCutMsg createFromParcel(Parcel in) {
            return new ECVoiceMeetingCutMsg(in);
        }

        @Override
        public ECVoiceMeetingCutMsg[] newArray(int size) {
            return new ECVoiceMeetingCutMsg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
