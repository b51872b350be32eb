/*
 * Describes one conference member (account, user name, app data, state, version, and join and
 * leave times) and carries it across Android parcels. writeToParcel and the Parcel constructor use
 * the same seven-field order. ECConferenceInfo embeds lists of this type through CREATOR, so
 * changing the order here also changes that class's parcel layout.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 与会成员信息
 */
public class ECConferenceMemberInfo implements Parcelable {

    /**
     * 成员账号信息
     */
    private ECAccountInfo member;

    /**
     * 状态
     */
    public int state;

    private String joinTime;

    private String leaveTime;

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    /**
     * Returns -1, the public field's declared default, until a version is set or read from a
     * parcel.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * 版本号
     */
    public int version = -1;

    /**
     * 成员账号名称
     */
    private String userName;

    public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

    /**
     * APP数据
     */
    private String appData;

    public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAppData() {
		return appData;
	}

	public void setAppData(String appData) {
		this.appData = appData;
	}

	public com.yuntongxun.ecsdk.ECAccountInfo getMember() {
		return member;
	}

	public void setMember(com.yuntongxun.ecsdk.ECAccountInfo member) {
		this.member = member;
	}


    /**
     * Leaves version at -1, state at 0 and all references null.
     */
    public ECConferenceMemberInfo(){
        super();
    }

    /**
     * Reads fields in the order writeToParcel wrote them, starting with userName; reordering one
     * side only shifts every later value, for example state would be read from the bytes of
     * appData.
     */
    protected ECConferenceMemberInfo(Parcel in) {
        userName = in.readString();
        appData = in.readString();
        state = in.readInt();
        // The ECAccountInfo class loader lets the nested account be rebuilt; a null member comes
        // back as null.
        member = in.readParcelable(ECAccountInfo.class.getClassLoader());
        version = in.readInt();
        joinTime = in.readString();
        leaveTime = in.readString();
    }

    /**
     * ECConferenceInfo rebuilds its member list through this CREATOR, so each list entry is read
     * by the protected constructor above.
     */
    public static final Creator<ECConferenceMemberInfo> CREATOR = new Creator<ECConferenceMemberInfo>() {
        @Override
        public ECConferenceMemberInfo createFromParcel(Parcel in) {
            return new ECConferenceMemberInfo(in);
        }

        @Override
        public ECConferenceMemberInfo[] newArray(int size) {
            return new ECConferenceMemberInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay identical to the read order in the Parcel constructor; new
        // fields belong at the end of both.
        dest.writeString(userName);
        dest.writeString(appData);
        dest.writeInt(state);
        dest.writeParcelable(member, flags);
        dest.writeInt(version);
        dest.writeString(joinTime);
        dest.writeString(leaveTime);
    }
}
