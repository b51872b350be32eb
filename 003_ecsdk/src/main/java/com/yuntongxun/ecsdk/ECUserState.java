/*
 * Describes one user's presence state and moves it across Android Parcels. The state covers the
 * account id, online flag, network and device type, presence type and mode, a note name, an
 * offline timestamp string and custom data. writeToParcel stores the three enums by name, putting
 * a default in for null, then writes the strings, then the presence mode as its ordinal or -1. The
 * Parcel constructor reads the same sequence back. Getters and setters only store and return
 * fields.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECUserState implements Parcelable {

	private String userId; // 用户帐号
	private boolean isOnline; // 是否在线
	private ECNetworkType networkType; // 网络连接类型
	private ECDeviceType deviceType; // 当前登录设备的设备类型

	/**
	 *  当前用户自定义状态
	 **/
	private ECPresenceType presenceType;
	
	/**
	 *  备注名称
	 * */
	private String nickName ;
	
	/**
	 *  下线时间
	 * */
	private String timestamp;
	
	/**
	 *  自定义数据
	 * */
	private String userData;
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isOnline() {
		return isOnline;
	}

	public void setIsOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public ECNetworkType getNetworkType() {
		return networkType;
	}

	public void setNetworkType(ECNetworkType networkType) {
		this.networkType = networkType;
	}

	public ECDeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(ECDeviceType deviceType) {
		this.deviceType = deviceType;
	}
	
	/**
	 * @return 当前自定义状态.
	 * */
	public ECPresenceType getPresenceType() {
		return presenceType;
	}
	
	/***
	 * 设置当前用户自定义状态
	 * @param presenceType
	 */
	public void setPresenceType(ECPresenceType presenceType) {
		this.presenceType = presenceType;
	}
	
	/**
	 * @return nickName - 备注名称
	 * */
	public String getNickName() {
		return nickName;
	}

	/**
	 * 设置备注名称
	 * @param nickName
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * @return timestamp - 下线时间
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * 设置下线时间
	 * 
	 * @param timestamp
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	/**
	 * @return userData - 自定义数据
	 * */
	public String getUserData() {
		return userData;
	}

	/**
	 * 设置自定义数据
	 * @param userData
	 */
	public void setUserData(String userData) {
		this.userData = userData;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	private ECDevice.ECPresenceMode presenceMode;

	public ECDevice.ECPresenceMode getPresenceMode() {
		return presenceMode;
	}

	public void setPresenceMode(ECDevice.ECPresenceMode presenceMode) {
		this.presenceMode = presenceMode;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userId);
		dest.writeByte(this.isOnline ? (byte) 1 : (byte) 0);

		// Null becomes ECNetworkType_NONE because the reader calls ECNetworkType.valueOf, which
		// throws on a null name. Device and presence type below are handled the same way, so after
		// a round trip a null field comes back as the default, not null.
		if (networkType == null) {
			dest.writeString(ECNetworkType.ECNetworkType_NONE.name());
		} else {
			dest.writeString(networkType.name());
		}

		if (deviceType == null) {
			dest.writeString(ECDeviceType.UN_KNOW.name());
		} else {
			dest.writeString(deviceType.name());
		}

		
		if(presenceType == null) {
			dest.writeString(ECPresenceType.DO_NOT_DISTURB.name());
		} else {
			dest.writeString(presenceType.name());
		}
		dest.writeString(this.nickName);
		dest.writeString(this.timestamp);
		dest.writeString(this.userData);
		// Stores the enum position, or -1 for null. The reader indexes
		// ECDevice.ECPresenceMode.values() with it, so both sides depend on the same declaration
		// order of that enum.
		dest.writeInt(this.presenceMode == null ? -1 : this.presenceMode
				.ordinal());
	}

	public ECUserState() {
	}

	protected ECUserState(Parcel in) {
		this.userId = in.readString();
		this.isOnline = in.readByte() != 0;

		String netStr = in.readString();
		// valueOf needs an exact constant name. This writer always supplies one, but a Parcel
		// carrying an unknown name would make it throw IllegalArgumentException.
		networkType = ECNetworkType.valueOf(netStr);
		String deviceStr = in.readString();
		deviceType = ECDeviceType.valueOf(deviceStr);
		
		String presenceType = in.readString();
		this.presenceType = ECPresenceType.valueOf(presenceType);
		
		this.nickName = in.readString();
		this.timestamp = in.readString();
		this.userData = in.readString();
		
		int tmpPresenceMode = in.readInt();
		// -1 maps back to null; any other value is taken as an index, e.g. 0 gives the first
		// declared ECPresenceMode.
		this.presenceMode = tmpPresenceMode == -1 ? null
				: ECDevice.ECPresenceMode.values()[tmpPresenceMode];
	}

	public static final Parcelable.Creator<ECUserState> CREATOR = new Parcelable.Creator<ECUserState>() {
		public ECUserState createFromParcel(Parcel source) {
			return new ECUserState(source);
		}

		public ECUserState[] newArray(int size) {
			return new ECUserState[size];
		}
	};

	@Override
	public String toString() {
		// Reports only userId, isOnline, networkType and deviceType; the remaining fields are left
		// out of the text.
		final StringBuilder sb = new StringBuilder("ECUserState{");
		sb.append("userId='").append(userId).append('\'');
		sb.append(", isOnline=").append(isOnline);
		sb.append(", networkType=").append(networkType);
		sb.append(", deviceType=").append(deviceType);
		sb.append('}');
		return sb.toString();
	}
}
