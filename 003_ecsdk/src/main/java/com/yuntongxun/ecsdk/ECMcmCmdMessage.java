/*
 * Carries one command event with the sender's identity and extra data, and lets Android pass it
 * between components as a Parcelable. Plain getters and setters fill the fields. writeToParcel
 * flattens them, and CREATOR rebuilds an instance through the Parcel constructor, so the two must
 * keep the same field order. The default constructor leaves strings null and integers zero.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECMcmCmdMessage implements Parcelable {
	//事件ID
	
	private int event;
	//操作者：userAcc
	private String msgSender;
	//操作者昵称
	private String nickName;
	//操作者接入系统账号
    private String osUnityAccount;
	//其他源关键数据
	private String data;
    /**
     * Both queue fields are public and also have accessors; either path changes the same value,
     * and both are written to the parcel as ints.
     */
    public int queueType;
    public int serviceUpgradeQueueType;
    public int getServiceUpgradeQueueType() {
		return serviceUpgradeQueueType;
	}

	public void setServiceUpgradeQueueType(int serviceUpgradeQueueType) {
		this.serviceUpgradeQueueType = serviceUpgradeQueueType;
	}

	public int getQueueType() {
		return queueType;
	}

	public void setQueueType(int queueType) {
		this.queueType = queueType;
	}

	//操作者关联云通讯账号
	private String userAccount;
	
	public ECMcmCmdMessage() {
		
	}
	
	public ECMcmCmdMessage(int event) {
		this.event = event;
	}
	
	protected ECMcmCmdMessage(Parcel in) {
		// Reads must follow the exact order of writeToParcel: event, sender, nick name, data,
		// queue type, system account, user account, service upgrade queue type. Reordering either side shifts every later
		// field.
		event = in.readInt();
		msgSender = in.readString();
		nickName = in.readString();
		data = in.readString();
        queueType = in.readInt();
		osUnityAccount = in.readString();
		userAccount = in.readString();
		serviceUpgradeQueueType = in.readInt();
	}
	
	public int getEvent() {
		return event;
	}
	
	public void setEvent(int event) {
		this.event = event;
	}
	
	public String getOsUnityAccount() {
		return osUnityAccount;
	}
	
	public void setOsUnityAccount(String osUnityAcc) {
		this.osUnityAccount = osUnityAcc;
	}
	
	public String getUserAccount() {
		return userAccount;
	}
	
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	
	public String getSender() {
		return msgSender;
	}
	public void setSender(String sender) {
		this.msgSender = sender;
	}
	public String getNickName() {
		return nickName;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Required by Parcelable for unmarshalling; newArray only allocates a null-filled array of the
	 * given size.
	 */
	public static final Creator<ECMcmCmdMessage> CREATOR = new Creator<ECMcmCmdMessage>() {
		@Override
		public ECMcmCmdMessage createFromParcel(Parcel in) {
			return new ECMcmCmdMessage(in);
		}

		@Override
		public ECMcmCmdMessage[] newArray(int size) {
			return new ECMcmCmdMessage[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero, since no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings may be null here because Parcel.writeString accepts null and readString returns
		// it unchanged on the reading side.
		dest.writeInt(event);
		dest.writeString(msgSender);
		dest.writeString(nickName);
		dest.writeString(data);
        
        dest.writeInt(queueType);
		
		dest.writeString(osUnityAccount);
		dest.writeString(userAccount);
		dest.writeInt(serviceUpgradeQueueType);
		
	}
	
	
}
