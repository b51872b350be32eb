/*
 * Intercom message that signals the end of an intercom session; it carries only the base message
 * fields.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 结束对讲活动消息
 */
public class ECInterPhoneOverMsg extends ECInterPhoneMeetingMsg {

    /**
     * The no-arg constructor fixes the type to OVER, while the other constructor stores whatever
     * type the caller passes.
     */
    public ECInterPhoneOverMsg() {
        super(ECInterPhoneMeetingMsgType.OVER);
    }

    public ECInterPhoneOverMsg(ECInterPhoneMeetingMsgType msgType) {
        super(msgType);
    }


    protected ECInterPhoneOverMsg(Parcel in) {
        super(in);
    }

    public static final Creator<ECInterPhoneOverMsg> CREATOR = new Creator<ECInterPhoneOverMsg>() {
        @Override
        public ECInterPhoneOverMsg createFromParcel(Parcel in) {
            return new ECInterPhoneOverMsg(in);
        }

        @Override
        public ECInterPhoneOverMsg[] newArray(int size) {
            return new ECInterPhoneOverMsg[size];
        }
    };
}
