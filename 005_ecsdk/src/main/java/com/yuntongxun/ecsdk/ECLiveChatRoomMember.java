/*
 * Holds one live chat room member's profile and moderation flags, and carries it across process
 * boundaries as an Android Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order. The two enums travel as ordinals, with -1 standing for null, and the
 * two booleans travel as single bytes. CREATOR rebuilds instances through the Parcel constructor.
 * Equality and hashing look only at userId, so two members with the same id but different rooms or
 * flags compare equal.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECLiveChatRoomMember extends Aserialize {

    public String userId;
    public ECLiveEnums.ECRole role;
    public ECLiveEnums.ECState state;
    public String enterTime;
    public String infoExt;
    public String roomId;
    public String nickName;
    public boolean isMute;
    public int muteDuration;
    public boolean isBlack;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ECLiveEnums.ECRole getRole() {
        return role;
    }

    public void setRole(ECLiveEnums.ECRole role) {
        this.role = role;
    }

    public ECLiveEnums.ECState getState() {
        return state;
    }

    public void setState(ECLiveEnums.ECState state) {
        this.state = state;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public String getInfoExt() {
        return infoExt;
    }

    public void setInfoExt(String infoExt) {
        this.infoExt = infoExt;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }


    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setIsMute(boolean isMute) {
        this.isMute = isMute;
    }

    public int getMuteDuration() {
        return muteDuration;
    }

    public void setMuteDuration(int muteDuration) {
        this.muteDuration = muteDuration;
    }

    public boolean isBlack() {
        return isBlack;
    }

    public void setIsBlack(boolean isBlack) {
        this.isBlack = isBlack;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        // Writes the enum's declaration position, not its value field: ECRole_Manager goes out as
        // 1 although its value is 2, so reordering ECRole or ECState constants changes what an
        // existing parcel decodes to.
        dest.writeInt(this.role == null ? -1 : this.role.ordinal());
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
        dest.writeString(this.enterTime);
        dest.writeString(this.infoExt);
        dest.writeString(this.roomId);
        dest.writeString(this.nickName);
        // Booleans go out as one byte, 1 or 0, and the Parcel constructor turns any non-zero byte
        // back into true.
        dest.writeByte((byte) (this.isMute ? 1 : 0));
        dest.writeInt(this.muteDuration);
        dest.writeByte(this.isBlack ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its default: references null, flags false, muteDuration 0.
     */
    public ECLiveChatRoomMember() {

    }


    /**
     * Reads fields in exactly the order writeToParcel wrote them; any mismatch would shift every
     * later value onto the wrong field.
     */
    protected ECLiveChatRoomMember(Parcel in) {
        this.userId = in.readString();
        int tmpRole = in.readInt();
        // -1 restores null; any other number indexes values(), so a number outside the enum's
        // range throws ArrayIndexOutOfBoundsException.
        this.role = tmpRole == -1 ? null : ECLiveEnums.ECRole.values()[tmpRole];
        int tmpState = in.readInt();
        this.state = tmpState == -1 ? null : ECLiveEnums.ECState.values()[tmpState];
        this.enterTime = in.readString();
        this.infoExt = in.readString();
        this.roomId = in.readString();
        this.nickName = in.readString();
        this.isMute = in.readByte() != 0;
        this.muteDuration = in.readInt();
        this.isBlack = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ECLiveChatRoomMember> CREATOR = new Parcelable.Creator<ECLiveChatRoomMember>() {
        @Override
        public ECLiveChatRoomMember createFromParcel(Parcel source) {
            return new ECLiveChatRoomMember(source);
        }

        @Override
        public ECLiveChatRoomMember[] newArray(int size) {
            return new ECLiveChatRoomMember[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ECLiveChatRoomMember that = (ECLiveChatRoomMember) o;

        // Only userId decides equality, which keeps equals consistent with hashCode below; the
        // receiver's userId has to be set before comparing.
        return userId.equals(that.userId);
    }

    @Override
    public int hashCode() {
        return userId.hashCode();
    }
}
