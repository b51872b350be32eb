/*
 * Removal notification that adds one removed member's account to the voice meeting message.
 * writeToParcel appends the account after the base fields, and the Parcel constructor reads it
 * back after super(in), so both must keep the same order.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 成员被管理员移除通知消息定义
 * 
 */

public class ECVoiceMeetingRemoveMemberMsg extends ECVoiceMeetingMsg {
	
	/**
	 * 被移除成员的帐号
	 */
    protected String who;
    
    public ECVoiceMeetingRemoveMemberMsg(ECVoiceMeetingMsgType msgType) {
        super(msgType);
    }

    protected ECVoiceMeetingRemoveMemberMsg(Parcel in) {
		super(in);
		// Read only after super(in) has consumed meetingNo, the type and the mobile flag. A null
		// who written by writeString comes back as null from readString.
		who = in.readString();
    }
    
    public String getWho() {
        return who;
    }
    
    public void setWho(String who) {
        this.who = who;
    }
    
    
    public static final Parcelable.Creator<ECVoiceMeetingRemoveMemberMsg> CREATOR = new Creator<ECVoiceMeetingRemoveMemberMsg>() {

        @Override
        public ECVoiceMeetingRemoveMemberMsg[] newArray(int size) {
            return new ECVoiceMeetingRemoveMemberMsg[size];
        }

        @Override
        public ECVoiceMeetingRemoveMemberMsg createFromParcel(Parcel source) {
            return new ECVoiceMeetingRemoveMemberMsg(source);
        }
    };
    
    
    /**
     * Writes the base fields first, then who. Any field added here must also be read at the same
     * position by the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeString(who);
	}
}
