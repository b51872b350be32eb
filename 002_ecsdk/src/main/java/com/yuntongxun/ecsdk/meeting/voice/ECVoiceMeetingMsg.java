/*
 * Base voice meeting notification made Parcelable: a meeting number, one of five message types and
 * a mobile flag. writeToParcel writes meetingNo, the type ordinal and isMobile as one byte, and
 * the Parcel constructor reads the same three in the same order. Subclasses call these first and
 * then append their own fields after them. ForbidOptions is a plain holder whose two ints the join
 * and speak-setting messages write field by field.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

/**
 * 回调接口消息体定义
 * 
 */
public class ECVoiceMeetingMsg extends ECMeetingMsg implements Parcelable{
	
	public enum ECVoiceMeetingMsgType {
      
        JOIN, // 入会通知消息
        
        EXIT, // 退会通知消息
        
        DELETE, // 删除会议通知消息
        
        REMOVE_MEMBER, // 移除成员通知消息
        
        SPEAK_OPT // 禁言设置通知（用来通知会议其他的与会成员某个用户禁言设置的变化)
    }
	
	protected ECVoiceMeetingMsgType msgType;
	
	protected boolean isMobile;
    

    protected ECVoiceMeetingMsg(Parcel in) {
        meetingNo = in.readString();
        // The stored ordinal indexes values() directly, so it decodes correctly only while the
        // enum keeps the declaration order the writer used.
        msgType = ECVoiceMeetingMsgType.values()[in.readInt()];
        // The boolean travels as one byte, and any nonzero byte reads back as true, matching the 1
        // or 0 written.
        isMobile = (in.readByte() != 0); 
    }
    
	protected ECVoiceMeetingMsg(ECVoiceMeetingMsgType msgType){
		this.msgType = msgType;
	}

	/**
	 * 消息类型
	 * @return
	 */
    public ECVoiceMeetingMsgType getMsgType() {
        return msgType;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(meetingNo);
        // msgType must be non-null here, because its ordinal is taken unconditionally.
        out.writeInt(msgType.ordinal());
        out.writeByte((byte) (isMobile ? 1 : 0));
    }
    
    public boolean isMobile() {
		return isMobile;
	}

	public void setIsMobile(boolean isMobile) {
		this.isMobile = isMobile;
	}



	/**
	 * Not Parcelable itself; messages that carry it write inSpeak and then inListen as ints. 1
	 * means free and 0 means limited, and the constructor stores whatever ints it receives without
	 * checking them.
	 */
	public static class ForbidOptions {

        /**
         * 可发言
         */
        public static final int OPTION_SPEAK_FREE = 1;
        /**
         * 禁言
         */
        public static final int OPTION_SPEAK_LIMIT = 0;


        /**
         * 可聆听
         */
        public static final int OPTION_LISTEN_FREE = 1;
        /**
         * 禁听
         */
        public static final int OPTION_LISTEN_LIMIT = 0;

        /**
         * 发言
         * @see #OPTION_SPEAK_FREE
         * @see #OPTION_SPEAK_LIMIT
         */
        public int inSpeak;

        /**
         * 聆听
         * @see #OPTION_LISTEN_FREE
         * @see #OPTION_LISTEN_LIMIT
         */
        public int inListen;

        /**
         * 禁言、禁听设置
         * */
        public ForbidOptions(int inSpeak,int inListen) {
            this.inSpeak = inSpeak;
            this.inListen = inListen;
        }
    }
    
    /**
     * Builds only the base type. Subclasses declare their own CREATOR so that their extra fields
     * are read.
     */
    public static final Parcelable.Creator<ECVoiceMeetingMsg> CREATOR = new Creator<ECVoiceMeetingMsg>() {

        @Override
        public ECVoiceMeetingMsg[] newArray(int size) {
            return new ECVoiceMeetingMsg[size];
        }

        @Override
        public ECVoiceMeetingMsg createFromParcel(Parcel source) {
            return new ECVoiceMeetingMsg(source);
        }
    };

}
