/*
 * Forms the base of the video meeting notices. It holds a type from the nested enum, a mobile
 * flag, public data state and source strings, and a data crypto type and key. Subclasses fix the
 * type in their constructors and append their own fields after these in the Parcel, so the read
 * order here sets the offset for every subclass.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

/**
 * Video会议通知信息体
 */
public class ECVideoMeetingMsg extends ECMeetingMsg implements Parcelable {
	
	private ECVideoMeetingMsgType msgType;
	private boolean isMobile;
	/**
	 * Public as well as exposed by accessors. Subclasses such as the screen share message read it
	 * directly in toString.
	 */
	public String dataState;
	public String dataSource;
	private String datacryptotype;
	private String datacryptokey;
	
	protected ECVideoMeetingMsg(ECVideoMeetingMsgType msgType) {
		this.msgType = msgType;
	}
	
	protected ECVideoMeetingMsg(Parcel in) {
		super(in);
		// valueOf throws on an unknown name. writeToParcel never writes null here, since a null
		// type becomes JOIN.
		msgType = ECVideoMeetingMsgType.valueOf(in.readString());
		isMobile = in.readByte() != 0;
		dataState = in.readString();
		dataSource = in.readString();
		// Reads the key before the type, the same order writeToParcel uses.
		datacryptokey = in.readString();
		datacryptotype = in.readString();
	}
	
	public String getDatacryptotype() {
		return datacryptotype;
	}
	public void setDatacryptotype(String datacryptotype) {
		this.datacryptotype = datacryptotype;
	}
	public String getDatacryptokey() {
		return datacryptokey;
	}
	public void setDatacryptokey(String datacryptokey) {
		this.datacryptokey = datacryptokey;
	}
	/**
	 * 获取消息类型
	 */
	public ECVideoMeetingMsgType getMsgType() {
		return msgType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// A null type is written as JOIN, so a message built with null reads back as JOIN.
		if(msgType != null) {
			dest.writeString(msgType.name());
		} else {
			dest.writeString(ECVideoMeetingMsgType.JOIN.name());
		}
		// Written as one byte, 1 for mobile and 0 otherwise.
		dest.writeByte((byte) (isMobile ? 0x01 : 0x00));
		dest.writeString(dataState);
		dest.writeString(dataSource);
		dest.writeString(datacryptokey);
		dest.writeString(datacryptotype);
	}

	public String getDataState() {
		return dataState;
	}

	public void setDataState(String dataState) {
		this.dataState = dataState;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}
	
	public boolean isMobile() {
		return isMobile;
	}
	
	public void setIsMobile(boolean isMobile) {
		this.isMobile = isMobile;
	}

	public static final Parcelable.Creator<ECVideoMeetingMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingMsg>() {
		@Override
		public ECVideoMeetingMsg createFromParcel(Parcel in) {
			return new ECVideoMeetingMsg(in);
		}

		@Override
		public ECVideoMeetingMsg[] newArray(int size) {
			return new ECVideoMeetingMsg[size];
		}
	};
	
	/** Video会议消息类型 */
	public enum ECVideoMeetingMsgType {
		/**
		 * 加入会议。
		 */
		JOIN,
		/**
		 * 退出会议。
		 */
		EXIT,
		/**
		 * 被删除。
		 */
		DELETE,
		/**
		 * 被移除会议。
		 */
		REMOVE_MEMBER,
		/**
		 * 转发视频资源。
		 */
		SWITCH,
		/**
		 * 视频帧操作通知。
		 */
		VIDEO_FRAME_ACTION,
		/**
		 * 加入指定会议被拒绝。
		 */
		REJECT,

		/**
		 *视频源转换、发起方视频通知
		 */
		TRANSFORM_STATE,

		/**
		 *设置发言
		 */
		SPEAK_OPT,

		/*
		 * 接收者被踢出会议。
		 */
		CUT,

		/*
		 * 视频共享流发布
		 */
		ScreenVideo_PublishShare,

		/*
		 * 视频共享流取消发布
		 */
		ScreenVideo_CancelShare
	}
}
