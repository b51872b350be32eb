/*
 * Holds one conference participant's details (account type and id, phone number, nickname, invite
 * result, role, device type, account version and video SSRC) and carries them across processes as
 * an Android Parcelable. Every enum field travels as its constant name, or as null when unset. The
 * int role travels as a plain int. The other fields are strings. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 记录多方音视频参会人员信息
 */

public class ECAccountInfo implements Parcelable {

    /**
     * Defaults to the app-number account type until setEcAccountType is called; a parcel that
     * carried null gives back null here rather than this default.
     */
    private ECConferenceEnums.ECAccountType ecAccountType = ECConferenceEnums.ECAccountType.ECAccountType_AppNumber;
    /**
     * 参会者标识
     */
    private String accountId;
    /**
     * 手机号
     */
    public String phoneNumber;
    /**
     * 会议用户昵称
     */
    public String userName;
    /**
     * 邀请结果
     */
    private String inviteResult;
    /**
     * 参会者视频角色
     */
    private int roleId = -1;
    /**
     * 参会者端标识
     */
    private ECDeviceType deviceType = ECDeviceType.UN_KNOW;
    /**
     * 账号版本
     */
    private ECConferenceEnums.ECAccountVersion accountVersion = ECConferenceEnums.ECAccountVersion.ECAccountVersion_UnKnow;
    /**
     * 视频的SSRC
     */
    private String videoSsrc;

    /**
     * A new object keeps the field defaults: roleId -1, deviceType UN_KNOW, accountVersion UnKnow,
     * and null for every string.
     */
    public ECAccountInfo() {

    }

    /**
     * Only CREATOR calls this. The nine reads must match writeToParcel one for one, and adding a
     * field means adding it at the same position in both.
     */
    protected ECAccountInfo(Parcel in) {
        String accountType = in.readString();
        // Enum.valueOf throws IllegalArgumentException if the parcel holds a name with no matching
        // constant, so renaming an ECAccountType constant breaks reading of data written with the
        // old name.
        this.ecAccountType = accountType == null ? null : ECConferenceEnums.ECAccountType.valueOf(accountType);
        this.accountId = in.readString();
        this.phoneNumber = in.readString();
        this.userName = in.readString();
        this.inviteResult = in.readString();
        // Read with readInt because it was written with writeInt; a -1 that was never set comes
        // back as -1.
        this.roleId = in.readInt();
        String device = in.readString();
        this.deviceType = device == null ? null : ECDeviceType.valueOf(device);
        String version = in.readString();
        this.accountVersion = version == null ? null : ECConferenceEnums.ECAccountVersion.valueOf(version);
        this.videoSsrc = in.readString();
    }

    /**
     * Used by the Android framework to rebuild objects, including the member nested inside
     * ECConfAbstract, which reads it back through readParcelable.
     */
    public static final Creator<ECAccountInfo> CREATOR = new Creator<ECAccountInfo>() {
        @Override
        public ECAccountInfo createFromParcel(Parcel in) {
            return new ECAccountInfo(in);
        }

        @Override
        public ECAccountInfo[] newArray(int size) {
            return new ECAccountInfo[size];
        }
    };

    public ECConferenceEnums.ECAccountVersion getAccountVersion() {
        return accountVersion;
    }

    public void setAccountVersion(ECConferenceEnums.ECAccountVersion accountVersion) {
        this.accountVersion = accountVersion;
    }

    public String getVideoSsrc() {
        return videoSsrc;
    }

    public void setVideoSsrc(String videoSsrc) {
        this.videoSsrc = videoSsrc;
    }

    public ECDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(ECDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public ECConferenceEnums.ECAccountType getEcAccountType() {
        return ecAccountType;
    }

    public void setEcAccountType(ECConferenceEnums.ECAccountType ecAccountType) {
        this.ecAccountType = ecAccountType;
    }

    public String getInviteResult() {
        return inviteResult;
    }

    public void setInviteResult(String inviteResult) {
        this.inviteResult = inviteResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name() of each enum is written, or null for an unset field, so null round-trips as
        // null and matches the null checks in the reading constructor.
        dest.writeString(this.ecAccountType == null ? null : this.ecAccountType.name());
        dest.writeString(this.accountId);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.userName);
        dest.writeString(this.inviteResult);
        dest.writeInt(this.roleId);
        dest.writeString(this.deviceType == null ? null : this.deviceType.name());
        dest.writeString(this.accountVersion == null ? null : this.accountVersion.name());
        dest.writeString(this.videoSsrc);
    }

}
