/*
 * Member-join notification that carries the joining accounts and their speak and listen settings.
 * The parcel holds the base fields, then the account array, then two ints: inSpeak followed by
 * inListen. The Parcel constructor always rebuilds a ForbidOptions from those ints. A message read
 * from a parcel therefore never has a null forbid, even if the sender's did.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 加入会议通知消息体定义
 * 
 */

public class ECVoiceMeetingJoinMsg extends ECVoiceMeetingMsg {

    /**
     * 加入会议的成员帐号
     *
     */
    protected String[] whos;
    /**
     * 禁言、禁听设置
     */
    protected ForbidOptions forbid;

    public ECVoiceMeetingJoinMsg(ECVoiceMeetingMsgType msgType) {
        super(msgType);
    }

    protected ECVoiceMeetingJoinMsg(Parcel in) {
        super(in);
        this.whos = in.createStringArray();
        // Java evaluates arguments left to right, so the first readInt becomes inSpeak and the
        // second becomes inListen, matching the write order. For example, 0 then 1 decodes to
        // speak-limited, listen-free.
        this.forbid = new ForbidOptions(in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(this.whos);
        // The reader always builds forbid after whos, so a null forbid is written as the defaults.
        ForbidOptions opts = this.forbid != null ? this.forbid
                : new ForbidOptions(ForbidOptions.OPTION_SPEAK_FREE, ForbidOptions.OPTION_LISTEN_FREE);
        dest.writeInt(opts.inSpeak);
        dest.writeInt(opts.inListen);
    }

    public String[] getWhos() {
        return whos;
    }
    
    public void setWhos(String[] whos) {
        this.whos = whos;
    }
    
    /**
     * Null for a message built through the public constructor until setForbid is called. It is
     * never null after unparcelling.
     */
    public ForbidOptions getForbid() {
        return forbid;
    }

    public void setForbid(ForbidOptions forbid) {
        this.forbid = forbid;
    }

    public static final Parcelable.Creator<ECVoiceMeetingJoinMsg> CREATOR = new Creator<ECVoiceMeetingJoinMsg>() {

        @Override
        public ECVoiceMeetingJoinMsg[] newArray(int size) {
            return new ECVoiceMeetingJoinMsg[size];
        }

        @Override
        public ECVoiceMeetingJoinMsg createFromParcel(Parcel source) {
            return new ECVoiceMeetingJoinMsg(source);
        }
    };
}
