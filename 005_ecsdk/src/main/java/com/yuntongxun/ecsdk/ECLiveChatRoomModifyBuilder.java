/*
 * Bundles the values for changing a live chat room into a Parcelable: id, name, description,
 * extension text and all-mute mode. The constructor turns the ECAllMuteMode enum into its int
 * value, so only the int is kept, parcelled and printed. setMode accepts any int without mapping
 * it back to the enum. writeToParcel and the Parcel constructor share one field order, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECLiveChatRoomModifyBuilder extends Aserialize {

    public String roomId;
    public String roomName;
    public String desc;
    public String roomExt;
    public int mode;

    public ECLiveChatRoomModifyBuilder(String roomId, String roomName, String desc, String roomExt, ECLiveEnums.ECAllMuteMode mode){
        this.roomId = roomId;
        this.roomName = roomName;
        this.desc = desc;
        this.roomExt = roomExt;
        // Keeps the enum's value, not its ordinal: ECAllMuteMode_ON becomes 2 and
        // ECAllMuteMode_OFF becomes 1. The mode argument must be non-null.
        this.mode = mode.value();
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRoomExt() {
        return roomExt;
    }

    public void setRoomExt(String roomExt) {
        this.roomExt = roomExt;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four strings, then the int mode; the Parcel constructor reads them back in this same
        // order.
        dest.writeString(this.roomId);
        dest.writeString(this.roomName);
        dest.writeString(this.desc);
        dest.writeString(this.roomExt);
        dest.writeInt(this.mode);
    }

    protected ECLiveChatRoomModifyBuilder(Parcel in) {
        this.roomId = in.readString();
        this.roomName = in.readString();
        this.desc = in.readString();
        this.roomExt = in.readString();
        this.mode = in.readInt();
    }

    public static final Parcelable.Creator<ECLiveChatRoomModifyBuilder> CREATOR = new Parcelable.Creator<ECLiveChatRoomModifyBuilder>() {
        @Override
        public ECLiveChatRoomModifyBuilder createFromParcel(Parcel source) {
            return new ECLiveChatRoomModifyBuilder(source);
        }

        @Override
        public ECLiveChatRoomModifyBuilder[] newArray(int size) {
            return new ECLiveChatRoomModifyBuilder[size];
        }
    };

    @Override
    public String toString() {
        // Strings are printed in quotes and mode as its raw number, for example mode=2.
        return "ECLiveChatRoomModifyBuilder{" +
                "roomId='" + roomId + '\'' +
                ", roomName='" + roomName + '\'' +
                ", desc='" + desc + '\'' +
                ", roomExt='" + roomExt + '\'' +
                ", mode=" + mode +
                '}';
    }
}
