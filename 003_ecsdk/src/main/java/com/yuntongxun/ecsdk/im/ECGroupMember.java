/*
 * Group member record: account, display name, contact details, remark, a custom field, ban flag,
 * sex, role name, and a role of owner, manager or member. The role is available both as the Role
 * enum and as an integer code from 1 to 3 derived from the enum's declaration order, so reordering
 * Role changes those codes. Parceling goes through writeToParcel and the Parcel constructor, which
 * agree on ten values in one order, with the role encoded as its ordinal or as -1 for null.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组成员实体
 *
 */
public class ECGroupMember implements Parcelable {
    /**
     * 成员账号
     */
    private String voipAccount;
    /**
     * 成员呢称
     */
    private String displayName;
    /**
     * 成员电话
     */
    private String tel;
    /**
     * 成员邮箱地址
     */
    private String email;
    /**
     * 成员备注
     */
    private String remark;
    /**
     * 成员信息自定义字段
     */
    private String belong;
    /**
     * 是否封禁/禁言
     */
    private boolean isBan;
    /**
     * 群组角色
     */
    private Role role = Role.MEMBER;
    /**
     * 成员性别
     */
    private int sex;
    /**
     * 群成员角色信息
     */
    private String memberRoleName;


    public String getVoipAccount() {
        return voipAccount;
    }

    public void setVoipAccount(String voipAccount) {
        this.voipAccount = voipAccount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public boolean isBan() {
        return isBan;
    }

    public void setBan(boolean isBan) {
        this.isBan = isBan;
    }

    /**
     * Returns the ordinal plus one: OWNER gives 1, MANAGER 2 and MEMBER 3, and a null role is
     * reported as 3, as if it were MEMBER.
     */
    public int getRole() {
        if (role != null) {
            return role.ordinal() + 1;
        }
        return Role.MEMBER.ordinal() + 1;
    }

    /**
     * 获取成员角色信息，常用于判断一个成员是否为管理员角色或群组中的主要成员
     *
     * @return 群组成员角色枚举
     * <ul>
     * <li>{@link Role#OWNER}</li>
     * <li>{@link Role#MANAGER}</li>
     * <li>{@link Role#MEMBER}</li>
     * </ul>
     */
    public Role getMemberRole() {
        // Unlike getRole, this returns the field as stored, so it can be null after setRole((Role)
        // null) or after reading a parcel written with a null role.
        return role;
    }

    /**
     * 设置群成员的角色信息
     *
     * @param role 群组成员角色枚举
     * <ul>
     * <li>{@link Role#OWNER}</li>
     * <li>{@link Role#MANAGER}</li>
     * <li>{@link Role#MEMBER}</li>
     * </ul>
     */
    public void setRole(Role role) {
        this.role = role;
    }

    /**
     * 1 为群主，2 为管理员，其余值均为成员
     */
    public void setRole(int value) {
        // Only 1 and 2 map by position into Role.values(): for example, 2 gives values()[1], which
        // is MANAGER, while 0, 3 or any negative value becomes MEMBER. This mirrors getRole, so
        // setRole(getRole()) keeps any non-null role.
        if (value > 0 && value < 3) {
            this.role = Role.values()[value - 1];
        } else {
            this.role = Role.MEMBER;
        }
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMemberRoleName() {
        return memberRoleName;
    }

    public void setMemberRoleName(String memberRoleName) {
        this.memberRoleName = memberRoleName;
    }

    /**
     * 群组成员枚举对象
     * <ul>
     *     <li>{@link Role#OWNER}</li>
     *     <li>{@link Role#MANAGER}</li>
     *     <li>{@link Role#MEMBER}</li>
     * </ul>
     */
    public enum Role {
        /**
         * 群主
         */
        OWNER,
        /**
         * 管理员
         */
        MANAGER,
        /**
         * 成员
         */
        MEMBER
    }

    /**
     * Starts with role MEMBER and every other field empty or zero.
     */
    public ECGroupMember() {
        super();
    }

    private void readFromParcel(Parcel source) {
        voipAccount = source.readString();
        displayName = source.readString();
        tel = source.readString();
        email = source.readString();
        remark = source.readString();
        belong = source.readString();
        isBan = source.readByte() != 0;
        role = Role.valueOf(source.readString());
        sex = source.readInt();
        memberRoleName = source.readString();
    }

    @Override
    public String toString() {
        // Prints the role's enum name, or null, rather than the integer code from getRole.
        return "ECGroupMember{" +
                "voipAccount='" + voipAccount + '\'' +
                ", displayName='" + displayName + '\'' +
                ", tel='" + tel + '\'' +
                ", email='" + email + '\'' +
                ", remark='" + remark + '\'' +
                ", belong='" + belong + '\'' +
                ", isBan=" + isBan +
                ", role=" + role +
                ", sex=" + sex +
                ", memberRoleName='" + memberRoleName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(voipAccount);
        dest.writeString(displayName);
        dest.writeString(tel);
        dest.writeString(email);
        dest.writeString(remark);
        dest.writeString(belong);
        // The ban flag takes one byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (this.isBan ? (byte) 1 : (byte) 0));
        // The role goes out as its ordinal, for example MANAGER as 1, which is not the 1-based
        // code from getRole; a null role is marked with -1.
        dest.writeInt(this.role == null ? -1 : this.role.ordinal());
        dest.writeInt(sex);
        dest.writeString(memberRoleName);
    }

    protected ECGroupMember(Parcel in) {
        this.voipAccount = in.readString();
        this.displayName = in.readString();
        this.tel = in.readString();
        this.email = in.readString();
        this.remark = in.readString();
        this.belong = in.readString();
        this.isBan = in.readByte() != 0;
        int tmpRole = in.readInt();
        // -1 restores a null role; any other value indexes Role.values(), so an out-of-range
        // number throws ArrayIndexOutOfBoundsException.
        this.role = tmpRole == -1 ? null : Role.values()[tmpRole];
        this.sex = in.readInt();
        this.memberRoleName = in.readString();
    }

    public static final Creator<ECGroupMember> CREATOR = new Creator<ECGroupMember>() {
        // Rebuilds members through the Parcel constructor; newArray only allocates an empty array
        // of the requested size.
        @Override
        public ECGroupMember createFromParcel(Parcel source) {
            return new ECGroupMember(source);
        }

        @Override
        public ECGroupMember[] newArray(int size) {
            return new ECGroupMember[size];
        }
    };
}
