/*
 * Carries a video meeting notification across Android Parcel boundaries: a meeting number plus one
 * of five message types. writeToParcel writes meetingNo and then the type ordinal, and the Parcel
 * constructor reads them back in that same order, so the two must change together. A missing type
 * is written as -1. On reading, any ordinal outside the enum's range leaves msgType null.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

/**
 * 视频会议接口消息体定义
 * 
 */
public class ECVideoMeetingMsg  extends ECMeetingMsg implements Parcelable{
	
	public enum ECVideoMeetingMsgType {
      
        JOIN, // 入会通知消息
        
        EXIT, // 退会通知消息
        
        DELETE, // 删除会议通知消息
        
        REMOVE_MEMBER, // 移除成员通知消息
        
        SWITCH
        
    }
	
	protected ECVideoMeetingMsgType msgType;
    

    protected ECVideoMeetingMsg(Parcel in) {
        meetingNo = in.readString();
        int ordinal = in.readInt();
        // For -1, or for any value at or past values().length (5 here), the assignment is skipped
        // and msgType stays null instead of throwing.
        if(ordinal >= 0 && ordinal < ECVideoMeetingMsgType.values().length) {
        	msgType = ECVideoMeetingMsgType.values()[ordinal];
        }
    }

	/**
	 * 消息类型
	 * @return
	 */
    public ECVideoMeetingMsgType getMsgType() {
        return msgType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(meetingNo);
        if(null != msgType) {
        	// The ordinal depends on declaration order, so reordering or inserting enum constants
        	// changes what already written parcels decode to.
        	out.writeInt(msgType.ordinal());
        } else {
        	// 无消息类型时写入无效序号，读取时保持为空
        	out.writeInt(-1);
        }
    }
    
    /**
     * Required by Parcelable: createFromParcel delegates to the protected Parcel constructor, and
     * newArray sizes the typed array.
     */
    public static final Parcelable.Creator<ECVideoMeetingMsg> CREATOR = new Creator<ECVideoMeetingMsg>() {

        @Override
        public ECVideoMeetingMsg[] newArray(int size) {
            return new ECVideoMeetingMsg[size];
        }

        @Override
        public ECVideoMeetingMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingMsg(source);
        }
    };

}
