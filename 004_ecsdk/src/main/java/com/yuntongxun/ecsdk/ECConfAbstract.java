/*
 * Describes one conference minute (conference id, minute id, text, create and update times, type
 * and the member involved) and carries it between processes as a Parcelable. Unlike ECAccountInfo,
 * the type enum is written as its ordinal with -1 for null. The nested member is written with
 * writeParcelable, which relies on ECAccountInfo's own parceling.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议纪要对象
 */

public class ECConfAbstract implements Parcelable {

    /**
     * 会议标识
     */
    private String confId;
    /**
     * 纪要标识
     */
    private String abstractId;
    /**
     * 纪要内容
     */
    private String abstractData;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 更新时间
     */
    private String updateTime;
    /**
     * 纪要类型
     */
    private ECConferenceEnums.ECConfAbstractType type = ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Private;
    /**
     * 成员信息
     */
    private ECAccountInfo member;

    public ECConfAbstract() {

    }

    /**
     * Reads in writeToParcel's order.
     */
    protected ECConfAbstract(Parcel in) {
        this.confId = in.readString();
        this.abstractId = in.readString();
        this.abstractData = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        int tmpType = in.readInt();
        // Maps the stored ordinal back through values(), so reordering or inserting
        // ECConfAbstractType constants changes which type old parcel data decodes to. An ordinal
        // past the end throws ArrayIndexOutOfBoundsException, and -1 restores null.
        this.type = tmpType == -1 ? null : ECConferenceEnums.ECConfAbstractType.values()[tmpType];
        // ECAccountInfo's class loader is passed so the nested object can be found; a null member
        // that was written comes back as null.
        this.member = in.readParcelable(ECAccountInfo.class.getClassLoader());
    }

    public static final Creator<ECConfAbstract> CREATOR = new Creator<ECConfAbstract>() {
        @Override
        public ECConfAbstract createFromParcel(Parcel in) {
            return new ECConfAbstract(in);
        }

        @Override
        public ECConfAbstract[] newArray(int size) {
            return new ECConfAbstract[size];
        }
    };

    /**
     * Defaults to the private type until set; only a parcel that held -1 yields null.
     */
    public ECConferenceEnums.ECConfAbstractType getType() {
        return type;
    }

    public void setType(ECConferenceEnums.ECConfAbstractType type) {
        this.type = type;
    }

    public ECAccountInfo getMember() {
        return member;
    }

    public void setMember(ECAccountInfo member) {
        this.member = member;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAbstractData() {
        return abstractData;
    }

    public void setAbstractData(String abstractData) {
        this.abstractData = abstractData;
    }

    public String getAbstractId() {
        return abstractId;
    }

    public void setAbstractId(String abstractId) {
        this.abstractId = abstractId;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.confId);
        dest.writeString(this.abstractId);
        dest.writeString(this.abstractData);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        // Example: a type at ordinal 0 is written as 0, and a null type as -1, which the reading
        // constructor turns back into null.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        // Passes on the caller's flags so the nested ECAccountInfo is written under the same write
        // conditions.
        dest.writeParcelable(this.member, flags);
    }

}
