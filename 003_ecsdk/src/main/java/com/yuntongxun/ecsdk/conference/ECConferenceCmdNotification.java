/*
 * Carries a custom conference command as a Parcelable. The base notification's fields come first,
 * then the command text, then the sending account, written and read in that same order.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;

import com.yuntongxun.ecsdk.ECAccountInfo;

/**
 * 会议自定义命令通知类
 */

public class ECConferenceCmdNotification extends ECConferenceNotification {
	/**命令内容**/
	private String cmdData;
	/**命令发送者**/
	private ECAccountInfo sender;

	public ECConferenceCmdNotification() {
	}

	public String getCmdData() {
		return cmdData;
	}

	public void setCmdData(String cmdData) {
		this.cmdData = cmdData;
	}

	public ECAccountInfo getSender() {
		return sender;
	}

	public void setSender(ECAccountInfo sender) {
		this.sender = sender;
	}

	/**
	 * Reads base fields, then cmdData and sender, matching writeToParcel.
	 */
	protected ECConferenceCmdNotification(Parcel in) {
		super(in);
		cmdData = in.readString();
		// Loads the class name that writeParcelable stored with ECAccountInfo's class loader; a
		// null sender comes back as null.
		sender = in.readParcelable(ECAccountInfo.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// A new field must be written here and read at the same position in the Parcel
		// constructor, or every later field is misread.
		dest.writeString(cmdData);
		dest.writeParcelable(sender, flags);
	}

	public static final Creator<ECConferenceCmdNotification> CREATOR
			= new Creator<ECConferenceCmdNotification>() {
		@Override
		public ECConferenceCmdNotification createFromParcel(Parcel in) {
			return new ECConferenceCmdNotification(in);
		}

		@Override
		public ECConferenceCmdNotification[] newArray(int size) {
			return new ECConferenceCmdNotification[size];
		}
	};
}
