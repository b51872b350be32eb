/*
 * Carries one account's details (type, ID, phone number, name, role, device type, result text,
 * time, version and video SSRC) and passes them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, with enums
 * sent as their name strings. The framework rebuilds instances through the CREATOR field. Apart
 * from parcelling, the class is getters and setters with no checks.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 联合账号信息基本信息
 */
public class ECAccountInfo implements Parcelable{


    /**
     * 账号类型，默认为应用号，如果开发者登录开发者自身或他人账号，则选用手机号
     */
    private ECConferenceEnums.ECAccountType ecAccountType = ECConferenceEnums.ECAccountType.ECAccountType_AppNumber;
    /**
     * 账号ID(
     * 如果开发者成员操作此处填写的账号ID是应用号或手机号）,
     * 开发者操作此处应该填写appId）
     */
    private String accountId;


    /**
     * Starts as UN_KNOW, but getDeviceType can still return null after setDeviceType(null) or
     * after unparcelling a null name.
     */
    private ECDeviceType deviceType = ECDeviceType.UN_KNOW;
    /**
     * 如果成员为开发者本人或他人且 账号类型为手机号，此处必填手机信息，如果无法获取请填null
     */
    public String phoneNumber;
    /**
     * 如果成员为开发者本人或他人且 账号类型为手机号，此处必填昵称，如果无法获取请填null
     */
    public String userName;
    /**
     * 不填或null <p/>
     * 成员角色ID，0表示创建者，1表示管理员，2表示普通成员，其它暂无定义 首个成员角色ID为0，其它为2
     */
    private int roleId = -1;
    /**
     * 账号的结果描述（成功或失败原因）
     */
    private String inviteResult;
    /**
     * 账号的结果的时间 这里不是收到消息的时间
     */
    private String actionTime = null;

    /**
     * actionTime is not written to the Parcel, so a copy rebuilt from one has it null.
     */
    private String videoSsrc;

    /**
     * Defaults to ECAccountVersion_UnKnow and is parcelled by enum name.
     */
    private ECConferenceEnums.ECAccountVersion accountVersion = ECConferenceEnums.ECAccountVersion.ECAccountVersion_UnKnow;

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

    /**
     * Leaves each field at its declared default: account type AppNumber, device type UN_KNOW, role
     * -1, version UnKnow, and the strings null.
     */
    public ECAccountInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Enums come back through valueOf
     * on their names, which throws on an unknown name; a null name gives a null field.
     */
    protected ECAccountInfo(Parcel in) {
        String accountType = in.readString();
        this.ecAccountType = accountType != null ? ECConferenceEnums.ECAccountType.valueOf(accountType) : null;
        this.accountId = in.readString();
        this.phoneNumber = in.readString();
        this.userName = in.readString();
        this.inviteResult = in.readString();
        // roleId is the one int in the sequence. Parcel reads are positional, so reading it at any
        // other point would shift every value that follows.
        this.roleId = in.readInt();
        String device = in.readString();
        this.deviceType = device != null ? ECDeviceType.valueOf(device) : null;
        String version = in.readString();
        this.accountVersion = version != null ? ECConferenceEnums.ECAccountVersion.valueOf(version) : null;
        this.videoSsrc = in.readString();
    }


    public ECDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(ECDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * phoneNumber and userName are also public fields, so code may set them directly without these
     * accessors.
     */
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

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    /**
     * Android looks up this public static field named CREATOR to unparcel the class.
     * createFromParcel hands the Parcel to the protected constructor, which must read exactly what
     * writeToParcel wrote.
     */
    public static final Creator<ECAccountInfo> CREATOR = new Creator<ECAccountInfo>() {
        @Override
        public ECAccountInfo createFromParcel(Parcel in) {
            return new ECAccountInfo(in);
        }

        @Override
        public ECAccountInfo[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, as the Parcelable.Creator
            // contract expects.
            return new ECAccountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcelled data holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nine values in a fixed order: account type name, account ID, phone number, user
        // name, invite result, role ID, device type name, version name and video SSRC. For
        // example, ECAccountType_AppNumber goes out as that exact name and comes back through
        // valueOf. Any new field must go at the same position here and in the Parcel constructor.
        dest.writeString(this.ecAccountType != null ? this.ecAccountType.name() : null);
        dest.writeString(this.accountId);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.userName);
        dest.writeString(this.inviteResult);
        dest.writeInt(this.roleId);
        dest.writeString(this.deviceType != null ? this.deviceType.name() : null);
        dest.writeString(this.accountVersion != null ? this.accountVersion.name() : null);
        dest.writeString(this.videoSsrc);
    }
}
