/*
 * Holds one conference room's number, member limit, join state and terminal value, and makes it
 * Parcelable so it can cross Android components, for instance in the room list passed to
 * OnGetConferenceRoomListListener. The fields are written and read as one string followed by three
 * ints.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议室信息
 */
public class ECConferenceRoomInfo implements Parcelable{

    /**
     * 会议室号码
     */
    public String roomId;

    /**
     * maxMember is reached only through its accessor methods, while roomId and joinState are also
     * public fields.
     */
    private int maxMember;
    /**
     * 会议入会状态
     */
    public int joinState;


    /**
     * 会议终端状态 支持多终端
     */
    private int multiTerminal;


    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getMaxMember() {
        return maxMember;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    public int getJoinState() {
        return joinState;
    }

    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }

    public int getMultiTerminal() {
        return multiTerminal;
    }

    public void setMultiTerminal(int multiTerminal) {
        this.multiTerminal = multiTerminal;
    }


    /**  
     * the default constructor
     */  
    public ECConferenceRoomInfo() {
    } 


    /**
     * Returns 0 since no file descriptor is written.
     */
    public int  describeContents() {
        return 0;
    }

    /**
     * roomId, joinState, multiTerminal and maxMember go into the parcel, in this order. The Parcel
     * constructor reads the same four in the same order.
     */
    public void writeToParcel(Parcel out, int flags) {
    	out.writeString(roomId);
        out.writeInt(joinState);
        out.writeInt(multiTerminal);
        out.writeInt(maxMember);
    }


    /**
     * Android rebuilds instances through this field, by its exact name CREATOR, passing the Parcel
     * to the protected constructor.
     */
    public static final  Creator<ECConferenceRoomInfo> CREATOR = new Creator<ECConferenceRoomInfo>() {
        public final ECConferenceRoomInfo createFromParcel(Parcel in) {
            return new ECConferenceRoomInfo(in);
        }

        public final ECConferenceRoomInfo[] newArray(int size) {
            return new ECConferenceRoomInfo[size];
        }
    };

    /**
     * maxMember is read last, after multiTerminal.
     */
    protected ECConferenceRoomInfo(Parcel in) {
    	roomId = in.readString();
        joinState = in.readInt();
        multiTerminal = in.readInt();
        maxMember = in.readInt();
    }
}
