/*
 * Carries one user's presence as reported by the server: online flag, network, device and presence
 * type, presence mode, nickname, timestamp and user data. It is filled by setters or rebuilt from
 * a Parcel through CREATOR. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器中的用户状态定义
 * 其中定义了用户当前的网络状态和终端类型
 */
public class ECUserState implements Parcelable{

    private String timestamp;

    private String nickName;

    private boolean online;

    /**
     * 用户标识 username
     */
    private String userId;

    private ECNetworkType networkType;

    private ECDeviceType deviceType;

    private ECPresenceType presenceType;
    
    private String userData;

    /**
     * Leaves every field null or false; writeToParcel replaces the null enums with defaults.
     */
    public ECUserState() {
    	
    }
    
    public String getUserData() {
		return userData;
	}


	public void setUserData(String userData) {
		this.userData = userData;
	}
    
	/**
	 * Reads in the order writeToParcel writes. valueOf gets the enum names the writer always
	 * supplies, and throws IllegalArgumentException for a name that is not a constant.
	 */
	protected ECUserState(Parcel in) {
        userId = in.readString();
        online = in.readByte() != 0;
        networkType = ECNetworkType.valueOf(in.readString());
        deviceType = ECDeviceType.valueOf(in.readString());
        presenceType = ECPresenceType.valueOf(in.readString());
        nickName = in.readString();
        timestamp = in.readString();
        userData = in.readString();
        // Presence mode travels as an ordinal, with -1 meaning null; for example 1 becomes
        // values()[1], so reordering the ECPresenceMode constants changes which mode is restored.
        int tmpType = in.readInt();
        presenceMode = tmpType == -1 ? null : ECDevice.ECPresenceMode.values()[tmpType];
    }

   public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isOnline() {
        return online;
    }

    public void setIsOnline(boolean isOnline) {
        this.online = isOnline;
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

	public ECPresenceType getPresenceType() {
		return presenceType;
	}

	public void setPresenceType(ECPresenceType presenceType) {
		this.presenceType = presenceType;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	@Override
    public int describeContents() {
        return 0;
    }

    private ECDevice.ECPresenceMode presenceMode;
	
    /** get presence mode */
    public ECDevice.ECPresenceMode getPresenceMode() {
        return presenceMode;
    }

    /** set presencemode  */
    public void setPresenceMode(ECDevice.ECPresenceMode mode) {
        this.presenceMode = mode;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeByte((byte) (online ? 1 : 0));
        // Null enums are written as fixed defaults, so a state without presenceType comes back as
        // DO_NOT_DISTURB, and one without a network type comes back as ECNetworkType_NONE.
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
        if (presenceType == null) {
            dest.writeString(ECPresenceType.DO_NOT_DISTURB.name());
        } else {
            dest.writeString(presenceType.name());
        }
        dest.writeString(nickName);
        dest.writeString(timestamp);
        dest.writeString(userData);
        // -1 marks a null mode because an ordinal is never negative, so the reader can tell the
        // two apart.
        dest.writeInt(presenceMode == null ? -1 : presenceMode.ordinal());
    }

    public static final Creator<ECUserState> CREATOR = new Creator<ECUserState>() {
        @Override
        public ECUserState createFromParcel(Parcel in) {
            return new ECUserState(in);
        }

        @Override
        public ECUserState[] newArray(int size) {
            return new ECUserState[size];
        }
    };

    @Override
    public String toString() {
        return "ECUserState{" +
                "userId='" + userId + '\'' +
                ", isOnline=" + online +
                ", networkType=" + networkType +
                ", deviceType=" + deviceType +
                '}';
    }
}
