/*
 * Per-member speak/listen setting notification made of one member account plus a ForbidOptions.
 * The field starts as speak-free and listen-free (both 1), so a newly built message carries usable
 * settings. The parcel layout is the base fields, the member string, inSpeak and inListen. The
 * Parcel constructor reads them in that order and replaces the default forbid.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 成员禁言设置结构体定义
 * 
 */
public class ECVoiceMeetingMemberForbidOpt extends
        ECVoiceMeetingMsg {
	
	/**
	 * 成员帐号
	 */
    protected String member;

	/**
	 * 禁言、禁听设置
	 */
    protected ForbidOptions forbid = new ForbidOptions(ForbidOptions.OPTION_SPEAK_FREE, ForbidOptions.OPTION_LISTEN_FREE);
	
	public ECVoiceMeetingMemberForbidOpt(ECVoiceMeetingMsgType type){
		super(type);
	}
	
	protected ECVoiceMeetingMemberForbidOpt(Parcel in){
		super(in);
		member = in.readString();
		// Arguments are evaluated left to right, so the first readInt is inSpeak and the second is
		// inListen. A parcel holding 0 then 1 yields speak-limited, listen-free.
		forbid = new ForbidOptions(in.readInt(), in.readInt());
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}
	
	public ForbidOptions getForbid() {
		return forbid;
	}

	public void setForbid(ForbidOptions forbid) {
		// Accepts null. writeToParcel then sends the defaults, so the receiver sees 1 and 1 rather
		// than null.
		this.forbid = forbid;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeString(member);
		// The reader always builds forbid after member, so a null set through setForbid is written
		// as the defaults.
		ForbidOptions opts = forbid != null ? forbid
				: new ForbidOptions(ForbidOptions.OPTION_SPEAK_FREE, ForbidOptions.OPTION_LISTEN_FREE);
		out.writeInt(opts.inSpeak);
		out.writeInt(opts.inListen);
	}
	
	 /**
	  * Needs its own CREATOR so that unparcelling restores member and forbid instead of building a
	  * bare ECVoiceMeetingMsg.
	  */
	 public static final Parcelable.Creator<ECVoiceMeetingMemberForbidOpt> CREATOR = new Creator<ECVoiceMeetingMemberForbidOpt>() {

         @Override
         public ECVoiceMeetingMemberForbidOpt[] newArray(int size) {
             return new ECVoiceMeetingMemberForbidOpt[size];
         }

         @Override
         public ECVoiceMeetingMemberForbidOpt createFromParcel(Parcel source) {
             return new ECVoiceMeetingMemberForbidOpt(source);
         }
     };
	
}
