/*
 * Member-exit notification that adds the departing account names to the voice meeting message. The
 * parcel holds the base fields followed by the string array, and the Parcel constructor reads them
 * in that order after super(in).
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 成员退会通知消息体定义
 * 
 */

public class ECVoiceMeetingExitMsg extends ECVoiceMeetingMsg {
	
	/**
	 * 离开会议的成员帐号
	 */
    protected String[] whos;

    public ECVoiceMeetingExitMsg(ECVoiceMeetingMsgType msgType) {
        super(msgType);
    }

    protected ECVoiceMeetingExitMsg(Parcel in) {
		super(in);
		// Must run after super(in) because the base fields come first in the parcel. A null whos
		// written by writeStringArray comes back as null from createStringArray.
		this.whos = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(this.whos);
    }
    
    /**
     * Returns the stored array itself, so a caller that edits it changes this message.
     */
    public String[] getWhos() {
        return whos;
    }

    public void setWhos(String[] whos) {
        this.whos = whos;
    }
    
    public static final Parcelable.Creator<ECVoiceMeetingExitMsg> CREATOR = new Creator<ECVoiceMeetingExitMsg>() {

        @Override
        public ECVoiceMeetingExitMsg[] newArray(int size) {
            return new ECVoiceMeetingExitMsg[size];
        }

        @Override
        public ECVoiceMeetingExitMsg createFromParcel(Parcel source) {
            return new ECVoiceMeetingExitMsg(source);
        }
    };
}
