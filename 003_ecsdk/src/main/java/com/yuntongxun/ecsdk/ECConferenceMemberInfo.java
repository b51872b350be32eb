/*
 * Carries one conference member's details (the member's account, the master's account, join and
 * leave times, a version and layout values) and lets Android pass them across components as a
 * Parcel. writeToParcel writes twelve values in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads the same twelve back in that order. A field added on
 * one side must go in the same position on the other, or every value after it is read into the
 * wrong field.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议成员信息
 */

public class ECConferenceMemberInfo implements Parcelable{

    /**
     * 会议成员名称
     */
    private String userName;
    private String appData;
    /**
     * 当前会议成员的状态
     */
    public int state;


    private String deviceUserId;

    /**
     * 当前会议成员的信息 不包括昵称
     */
    private ECAccountInfo member;

    public String getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(String deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public ECAccountInfo getMasterInfo() {
        return masterInfo;
    }

    public void setMasterInfo(ECAccountInfo masterInfo) {
        this.masterInfo = masterInfo;
    }

    /**
     * 主控
     */
    private ECAccountInfo masterInfo;
    //加入会议时间
    private String joinTime;
    //离开会议时间
    private String leaveTime;

    /**当前版本号*/
    public int version = -1;

    private String myLayoutIdx;
    private String myLayoutPos;
    private String myMainVenue;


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

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getMyLayoutIdx() {
        return myLayoutIdx;
    }

    public void setMyLayoutIdx(String myLayoutIdx) {
        this.myLayoutIdx = myLayoutIdx;
    }

    public String getMyLayoutPos() {
        return myLayoutPos;
    }

    public void setMyLayoutPos(String myLayoutPos) {
        this.myLayoutPos = myLayoutPos;
    }

    public String getMyMainVenue() {
        return myMainVenue;
    }

    public void setMyMainVenue(String myMainVenue) {
        this.myMainVenue = myMainVenue;
    }

    /**  
     * the default constructor
     */  
    public ECConferenceMemberInfo() {
    } 
    
    
    public int getState() {
		return state;
	}


	/**
	 * state and version are public fields as well, so they can change without going through these
	 * setters.
	 */
	public void setState(int state) {
		this.state = state;
	}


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


	public ECAccountInfo getMember() {
		return member;
	}


	public void setMember(ECAccountInfo member) {
		this.member = member;
	}


	/**
	 * Returns 0 because none of the written values is a file descriptor.
	 */
	public int  describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
    	out.writeString(userName);
    	out.writeString(appData);
        out.writeInt(state);
        // Account objects go through writeParcelable, which records the object's class along with
        // its data, so the reading side needs a class loader for ECAccountInfo.
        out.writeParcelable(member, flags);
        out.writeString(joinTime);
        out.writeString(leaveTime);
        out.writeString(deviceUserId);
        out.writeParcelable(masterInfo, flags);
        out.writeInt(version);
        out.writeString(myLayoutIdx);
        out.writeString(myLayoutPos);
        out.writeString(myMainVenue);
    }


    /**
     * Android looks up this static field by the name CREATOR when it rebuilds the object from a
     * Parcel; createFromParcel hands the Parcel to the protected constructor below.
     */
    public static final  Creator<ECConferenceMemberInfo> CREATOR = new Creator<ECConferenceMemberInfo>() {
        public final ECConferenceMemberInfo createFromParcel(Parcel in) {
            return new ECConferenceMemberInfo(in);
        }

        // The new array holds size null slots, for Parcel to fill.
        public final ECConferenceMemberInfo[] newArray(int size) {
            return new ECConferenceMemberInfo[size];
        }
    };

    protected ECConferenceMemberInfo(Parcel in) {
    	userName = in.readString();
    	appData = in.readString();
        state = in.readInt();
        member =  in.readParcelable(ECAccountInfo.class.getClassLoader());
        joinTime = in.readString();
        leaveTime = in.readString();
        deviceUserId = in.readString();
        masterInfo =  in.readParcelable(ECAccountInfo.class.getClassLoader());
        // Reading overwrites the -1 default with whatever version the sender had.
        version = in.readInt();
        myLayoutIdx = in.readString();
        myLayoutPos = in.readString();
        myMainVenue = in.readString();
    }
}
