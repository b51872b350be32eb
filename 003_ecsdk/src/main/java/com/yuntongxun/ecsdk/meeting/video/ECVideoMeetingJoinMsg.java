/*
 * Holds the video meeting join or invite notice: the stream name array, a publish flag, an address
 * and port, the inviter, and a video crypto type and key. All of these are added after the video
 * base fields in the Parcel, and the constructor reads them back in exactly the written order.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Video会议加入或管理员邀请加入会议信息体
 */ 
public class ECVideoMeetingJoinMsg extends ECVideoMeetingMsg {

	/** 可以播放的点播Video流集合 */
	private String[] whos;
	/**
	 * Travels as one byte, 1 for true and 0 for false. Reading treats any nonzero byte as true.
	 */
	private boolean isPublish;
	private String ip;
	/**
	 * Defaults to 0 until setPort is called.
	 */
	private int port;
	/** 当前被邀请加入会议的发起者 */
	private String inviter;
	private String videoCryptoType;
	private String videoCryptoKey;
	
	public ECVideoMeetingJoinMsg() {
		super(ECVideoMeetingMsgType.JOIN);
	}

	/**
	 * @return 获取视频流播放名称集合(用户电话号码集合)
	 */
	public String[] getWhos() {
		return whos;
	}

	/**
	 * @param whos 视频流播放名称集合(用户电话号码集合)
	 */
	public void setWhos(String[] whos) {
		this.whos = whos;
	}

	public boolean isPublish() {
		return isPublish;
	}

	public void setIsPublish(boolean isPublish) {
		this.isPublish = isPublish;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public String getInviter() {
		return inviter;
	}

	public void setInviter(String inviter) {
		this.inviter = inviter;
	}

	public void setPort(int port) {
		this.port = port;
	}
	public String getVideoCryptoType() {
		return videoCryptoType;
	}
	public void setVideoCryptoType(String videoCryptoType) {
		this.videoCryptoType = videoCryptoType;
	}
	public String getVideoCryptoKey() {
		return videoCryptoKey;
	}
	public void setVideoCryptoKey(String videoCryptoKey) {
		this.videoCryptoKey = videoCryptoKey;
	}



	protected ECVideoMeetingJoinMsg(Parcel in) {
		super(in);
		whos = in.createStringArray();
		isPublish = in.readByte() != 0;
		ip = in.readString();
		port = in.readInt();
		inviter = in.readString();
		// The key is read before the type, matching writeToParcel. Because both are strings,
		// reversing only one side would silently swap the two values.
		videoCryptoKey = in.readString();
		videoCryptoType = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeStringArray(whos);
		dest.writeByte((byte) (isPublish ? (byte) 0x01 : 0x00));
		dest.writeString(ip);
		dest.writeInt(port);
		dest.writeString(inviter);
		dest.writeString(videoCryptoKey);
		dest.writeString(videoCryptoType);
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ECVideoMeetingJoinMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingJoinMsg>() {
		@Override
		public ECVideoMeetingJoinMsg createFromParcel(Parcel in) {
			return new ECVideoMeetingJoinMsg(in);
		}

		@Override
		public ECVideoMeetingJoinMsg[] newArray(int size) {
			return new ECVideoMeetingJoinMsg[size];
		}
	};
}
