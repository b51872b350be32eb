/*
 * Group record holding identity, descriptive text, location, type, scope, join permission, member
 * count, owner and behaviour flags such as notice, dismissal, discussion, anonymity, muting and
 * invitation. Besides getters and setters, it validates its own name, declaration, city and
 * province through ECSDKUtils. It crosses process boundaries as a Parcel: writeToParcel and
 * readFromParcel handle the same 23 values in one fixed order, with the enums sent by name. A
 * freshly built group already has type 1, TEMP scope, AUTO_JOIN permission, notices on and
 * invitations allowed.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

/**
 * 群组对象
 *
 */
public class ECGroup implements Parcelable {

    /**
     * 群组ID
     */
    private String groupId;
    /**
     * 群组名称
     */
    private String name;
    /**
     * 所属省份
     */
    private String province;
    /**
     * 所属城市
     */
    private String city;
    /**
     * 群组申明
     */
    private String declare;

    /**
     * 群组类型，默认为1
     */
    private int groupType = 1;
    /**
     * 群组范围
     */
    private Scope scope = Scope.TEMP;

    /**
     * 群组权限
     */
    private Permission permission = Permission.AUTO_JOIN;
    /**
     * 群组成员数
     */
    private int count;
    /**
     * 创建日期
     */
    private String dateCreated;
    /**
     * 创建者
     */
    private String owner;
    /**
     * 是否在会话列表显示并提示消息
     */
    private boolean isNotice = true;
    /**
     * 群组是否解散
     */
    private boolean isDismiss;
    /**
     * 是否是讨论组
     */
    private boolean isDiscuss;
    /**
     * 服务器分配的域
     */
    private String groupDomain;
    /**
     * 是否匿名群
     */
    private boolean isAnonymity;
    /**
     * 是否暂时禁言
     */
    private boolean isForbid;

    /**
     * 群管理权限标识
     */
    private int isManage;

    /**
     * 是否允许@所有人
     */
    private int isAtAll;

    /**
     * 群头像地址
     */
    private String groupPhoto;

    /**
     * 管理员验证标识
     */
    private int checkAdminFlag;

    /**
     * 是否允许成员邀请加入
     */
    private boolean isInvite = true;

    /**
     * Identifier of a conference tied to the group; it is parceled but not shown by toString.
     */
    private String conferenceId;

    /**
     * checkAdminFlag is a plain int, parceled with writeInt and left at 0 unless set.
     */
    public int getCheckAdminFlag() {
        return checkAdminFlag;
    }

    public void setCheckAdminFlag(int checkAdminFlag) {
        this.checkAdminFlag = checkAdminFlag;
    }

    public boolean isForbid() {
        return isForbid;
    }

    public void setForbid(boolean isForbid) {
        this.isForbid = isForbid;
    }

    /**
     * 获取是否可以修改群名和群公告
     */
    public int getIsManage() {
        return isManage;
    }

    /**
     * 设置群组是否可以修改群名和群公告
     */
    public void setIsManage(int isManage) {
        this.isManage = isManage;
    }

    /**
     * 获取是否可以@所有人
     */
    public int getIsAtAll() {
        return isAtAll;
    }

    /**
     * 设置群组是否可以@所有人
     */
    public void setIsAtAll(int isAtAll) {
        this.isAtAll = isAtAll;
    }

    /**
     * 获得群头像地址
     */
    public String getGroupPhoto() {
        return groupPhoto;
    }

    /**
     * 设置群头像地址
     */
    public void setGroupPhoto(String groupPhoto) {
        this.groupPhoto = groupPhoto;
    }

    /**
     * 获取群关联会议号
     */
    public String getConferenceId() {
        return conferenceId;
    }

    /**
     * 设置群关联会议的会议号
     */
    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeclare() {
        return declare;
    }

    public void setDeclare(String declare) {
        this.declare = declare;
    }

    /**
     * Defaults to 1 rather than 0 for a new group; a group read from a parcel takes the written
     * value.
     */
    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }


    /**
     * May return null if setScope(null) was called; the null is replaced by NONE only when the
     * group is written to a parcel.
     */
    public Scope getScope() {
        return scope;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * True by default, so a new group shows in the conversation list unless setIsNotice(false) is
     * called.
     */
    public boolean isNotice() {
        return isNotice;
    }

    public void setIsNotice(boolean isNotice) {
        this.isNotice = isNotice;
    }

    public boolean isDismiss() {
        return isDismiss;
    }

    public void setIsDismiss(boolean isDismiss) {
        this.isDismiss = isDismiss;
    }

    public String getGroupDomain() {
        return groupDomain;
    }

    public void setGroupDomain(String groupDomain) {
        this.groupDomain = groupDomain;
    }

    public boolean isDiscuss() {
        return isDiscuss;
    }

    public void setIsDiscuss(boolean isDiscuss) {
        this.isDiscuss = isDiscuss;
    }

    public boolean isAnonymity() {
        return isAnonymity;
    }

    public void setAnonymity(boolean anonymity) {
        isAnonymity = anonymity;
    }

    /**
     * Keeps every field at its declared default; nothing is validated until one of the is...Valid
     * methods is called.
     */
    public ECGroup() {
    }

    @Override
    public String toString() {
        // Omits isAnonymity, conferenceId, groupPhoto and checkAdminFlag, so two groups that
        // differ only in those print the same.
        return "ECGroup{" +
                "groupId='" + groupId + '\'' +
                ", name='" + name + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", declare='" + declare + '\'' +
                ", groupType=" + groupType +
                ", scope=" + scope +
                ", permission=" + permission +
                ", count=" + count +
                ", dateCreated='" + dateCreated + '\'' +
                ", owner='" + owner + '\'' +
                ", isNotice=" + isNotice +
                ", isDismiss=" + isDismiss +
                ", isDiscuss=" + isDiscuss +
                ", isForbid=" + isForbid +
                ", isManage=" + isManage +
                ", isAtAll=" + isAtAll +
                ", groupDomain='" + groupDomain + '\'' +
                ", isInvite='" + isInvite + '\'' +
                '}';
    }

    /**
     * Public, so an existing instance can be refilled from a parcel. Reads must follow exactly the
     * order writeToParcel writes, since the parcel carries no field names and a shift misreads
     * every later value.
     */
    public void readFromParcel(Parcel source) {
        groupId = source.readString();
        name = source.readString();
        province = source.readString();
        city = source.readString();
        declare = source.readString();
        groupType = source.readInt();
        // Scope and permission come back by name through valueOf, so reordering their constants is
        // harmless, but renaming one makes reading throw IllegalArgumentException.
        scope = Scope.valueOf(source.readString());
        permission = Permission.valueOf(source.readString());
        count = source.readInt();
        dateCreated = source.readString();
        owner = source.readString();
        // Booleans travel as one byte each: 1 or 0 when written, with any nonzero byte read back
        // as true.
        isNotice = source.readByte() != 0;
        isDismiss = source.readByte() != 0;
        groupDomain = source.readString();
        isDiscuss = source.readByte() != 0;
        isAnonymity = source.readByte() != 0;
        conferenceId = source.readString();
        groupPhoto = source.readString();
        isForbid = source.readByte() != 0;
        isManage = source.readInt();
        isAtAll = source.readInt();
        checkAdminFlag = source.readInt();
        isInvite = source.readByte() != 0;
    }

    /**
     * Called by CREATOR; it delegates to readFromParcel, so both paths fill the fields
     * identically.
     */
    protected ECGroup(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Rebuilds groups through the Parcel constructor; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<ECGroup> CREATOR = new Creator<ECGroup>() {

        @Override
        public ECGroup createFromParcel(Parcel in) {
            return new ECGroup(in);
        }

        @Override
        public ECGroup[] newArray(int size) {
            return new ECGroup[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout that readFromParcel reads back; strings
        // may be null, because Parcel.writeString accepts null.
        dest.writeString(groupId);
        dest.writeString(name);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(declare);
        dest.writeInt(groupType);
        // A null scope is sent as NONE, not as the TEMP default, so after a round trip getScope
        // returns NONE.
        if (scope == null)
            dest.writeString(Scope.NONE.name());
        else
            dest.writeString(scope.name());

        // A null permission is sent as AUTO_JOIN, which matches the field's declared default.
        if (permission == null)
            dest.writeString(Permission.AUTO_JOIN.name());
        else
            dest.writeString(permission.name());
        dest.writeInt(count);
        dest.writeString(dateCreated);
        dest.writeString(owner);
        dest.writeByte((byte) (isNotice ? 1 : 0));
        dest.writeByte((byte) (isDismiss ? 1 : 0));
        dest.writeString(groupDomain);
        dest.writeByte((byte) (isDiscuss ? 1 : 0));
        dest.writeByte((byte) (isAnonymity ? 1 : 0));
        dest.writeString(conferenceId);
        dest.writeString(groupPhoto);
        dest.writeByte((byte) (isForbid ? 1 : 0));
        dest.writeInt(isManage);
        dest.writeInt(isAtAll);
        dest.writeInt(checkAdminFlag);
        dest.writeByte((byte) (isInvite ? 1 : 0));
    }

    /**
     * 验证群组名称与群组描述是否合法，群组名称不能为空
     */
    public boolean isGroupNameDescValid() {
        // The name is required: it fails when isNullOrNil reports it absent or when
        // isValidASCIIChineseEnglish rejects it. For example, a null name returns false before the
        // character check runs.
        if (ECSDKUtils.isNullOrNil(name) || !ECSDKUtils.isValidASCIIChineseEnglish(name)) {
            return false;
        }
        // The declaration is optional and is checked only when present, so a null declaration with
        // a valid name returns true.
        if (!ECSDKUtils.isNullOrNil(declare) && !ECSDKUtils.isValidASCIIChineseEnglish(declare)) {
            return false;
        }
        return true;
    }

    /**
     * 验证城市是否合法
     */
    public boolean isCityValid() {
        // An absent city is accepted; a present one must pass isChineseEnglish, which is a
        // different check from the one applied to the name.
        if (!ECSDKUtils.isNullOrNil(city) && !ECSDKUtils.isChineseEnglish(city)) {
            return false;
        }
        return true;
    }

    /**
     * 验证省份是否合法
     */
    public boolean isProvinceValid() {
        // Applies the same rule as isCityValid, but to the province.
        if (!ECSDKUtils.isNullOrNil(province) && !ECSDKUtils.isChineseEnglish(province)) {
            return false;
        }
        return true;
    }

    /**
     * Sent through parcels by name, so the constants' names rather than their order form the wire
     * format.
     */
    public enum Scope {

        /**
         * 系统无有效的默认值
         */
        NONE,
        /**
         * 临时群
         */
        TEMP,
        /**
         * 普通
         */
        NORMAL,
        /**
         * 高级
         */
        NORMAL_SENIOR,
        /**
         * VIP
         */
        VIP,
        /**
         * VIP高级
         */
        VIP_SENIOR
    }

    /**
     * Also parceled by name; AUTO_JOIN is written whenever the permission is null.
     */
    public enum Permission {

        /**
         * 系统无有效的默认值
         */
        NONE,
        /**
         * 自动加入
         */
        AUTO_JOIN,
        /**
         * 审核加入
         */
        NEED_AUTH,

        /**
         * 私有模式(不在公开列表显示)
         */
        PRIVATE
    }

    /**
     * 判断群组是否允许邀请
     */
    public boolean isInvite() {
        return isInvite;
    }

    public void setInvite(boolean isInvite) {
        this.isInvite = isInvite;
    }

}
