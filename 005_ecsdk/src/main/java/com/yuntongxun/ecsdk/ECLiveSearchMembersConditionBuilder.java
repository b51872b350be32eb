/*
 * Carries the criteria for looking up live chat room members as a Parcelable: room id, user id and
 * page size. These fields are written and read in the order roomId, userId, pageSize. CREATOR
 * rebuilds instances through the Parcel constructor, and toString prints the same three fields.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECLiveSearchMembersConditionBuilder extends Aserialize {
    public String roomId;
    public String userId;
    public int pageSize;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomId);
        dest.writeString(this.userId);
        // pageSize goes last as an int, so the Parcel constructor must read it after the two
        // strings.
        dest.writeInt(this.pageSize);
    }

    public ECLiveSearchMembersConditionBuilder(String roomId, String userId, ECLiveEnums.ECRole role, int pageSize) {
        this.roomId = roomId;
        this.userId = userId;
        // pageSize is kept as given, with no check for zero or negative values.
        this.pageSize = pageSize;
    }

    protected ECLiveSearchMembersConditionBuilder(Parcel in) {
        this.roomId = in.readString();
        this.userId = in.readString();
        this.pageSize = in.readInt();
    }

    public static final Parcelable.Creator<ECLiveSearchMembersConditionBuilder> CREATOR = new Parcelable.Creator<ECLiveSearchMembersConditionBuilder>() {
        @Override
        public ECLiveSearchMembersConditionBuilder createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which reads the fields back in write
            // order.
            return new ECLiveSearchMembersConditionBuilder(source);
        }

        @Override
        public ECLiveSearchMembersConditionBuilder[] newArray(int size) {
            return new ECLiveSearchMembersConditionBuilder[size];
        }
    };

    @Override
    public String toString() {
        return "ECLiveSearchMembersConditionBuilder{" +
                "roomId='" + roomId + '\'' +
                ", userId='" + userId + '\'' +
                ", pageSize=" + pageSize +
                '}';
    }
}
