/*
 * Holds a live chat room's details as public fields with getters and setters, and flattens them to
 * an Android Parcel and back. writeToParcel and the Parcel constructor must handle the eleven
 * fields in one fixed order. CREATOR is the entry point Android uses to rebuild instances from
 * that stream.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECLiveChatRoom extends Aserialize {
    //    聊天室号码
    public String roomId;
    //    聊天室名称
    public String roomName;
    //    公告
    public String announcement;
    /**
     * 创建者
     */
    public String creator;
    /**
     * 聊天室扩展信息
     */
    public String roomExt;

    public String dateCreated;

    public String state;

    public String pullUrl;

    public String pic;

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateCreated() {

        return dateCreated;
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

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public int getOnLineCount() {
        return onLineCount;
    }

    public void setOnLineCount(int onLineCount) {
        this.onLineCount = onLineCount;
    }

    /**
     * Declared after its accessors yet parceled right after creator; its position in the stream,
     * not in the class, is what matters.
     */
    public int onLineCount;
    //     枚举值 {@link ECLiveEnums.ECAllMuteMode}
    public ECLiveEnums.ECAllMuteMode mode;



    public ECLiveEnums.ECAllMuteMode getMode() {
        return mode;
    }

    public void setMode(ECLiveEnums.ECAllMuteMode mode) {
        this.mode = mode;
    }

    public String getRoomExt() {
        return roomExt;
    }

    public void setRoomExt(String roomExt) {
        this.roomExt = roomExt;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }


    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    @Override
    public int describeContents() {
        // Zero tells Parcelable that no field needs special handling such as a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor, so a new field must be
        // added at the same spot in both.
        dest.writeString(this.roomId);
        dest.writeString(this.roomName);
        dest.writeString(this.announcement);
        dest.writeString(this.creator);
        dest.writeInt(this.onLineCount);
        // The enum is stored by ordinal, with -1 for null. For example, a null mode writes -1 and
        // reads back as null, while ordinal 1 reads back as values()[1], so reordering the
        // ECAllMuteMode constants changes what earlier parcels decode to.
        dest.writeInt(this.mode == null ? -1 : this.mode.ordinal());
        dest.writeString(this.roomExt);
        dest.writeString(this.pullUrl);
        dest.writeString(this.dateCreated);
        dest.writeString(this.state);
        dest.writeString(this.pic);
    }

    public ECLiveChatRoom() {
    }

    /**
     * Reads fields in the exact sequence writeToParcel wrote them; a shift by one would put each
     * value into the wrong field.
     */
    protected ECLiveChatRoom(Parcel in) {
        this.roomId = in.readString();
        this.roomName = in.readString();
        this.announcement = in.readString();
        this.creator = in.readString();
        this.onLineCount = in.readInt();
        int tmpMode = in.readInt();
        this.mode = tmpMode == -1 ? null : ECLiveEnums.ECAllMuteMode.values()[tmpMode];
        this.roomExt = in.readString();
        this.pullUrl = in.readString();
        this.dateCreated = in.readString();
        this.state = in.readString();
        this.pic = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one room and newArray to size arrays when
     * unparceling lists.
     */
    public static final Parcelable.Creator<ECLiveChatRoom> CREATOR = new Parcelable.Creator<ECLiveChatRoom>() {
        @Override
        public ECLiveChatRoom createFromParcel(Parcel source) {
            return new ECLiveChatRoom(source);
        }

        @Override
        public ECLiveChatRoom[] newArray(int size) {
            return new ECLiveChatRoom[size];
        }
    };
}
