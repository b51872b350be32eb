/*
 * Holds a reminder sent before a conference starts: room summary, content type, name, reminder
 * lead value, custom app data, duration and start-time text, and creator details. The creator
 * details exist both as loose fields and as an account object. Setters fill the object in.
 * writeToParcel flattens it after the parent's fields, and the protected Parcel constructor
 * restores it in that exact sequence. CREATOR calls that constructor when Android unparcels the
 * object.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConfRoomInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;

public class ECConferenceRemindBeforeNotification extends ECConferenceNotification {
    /**
     * 会议内容类型选择
     */
    private ECConferenceEnums.ECConferenceContentType contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;

    public ECConferenceEnums.ECConferenceContentType getContentType() {
        return this.contentType;
    }

    public void setContentType(ECConferenceEnums.ECConferenceContentType contentType) {
        this.contentType = contentType;
    }

    /**会议简要信息*/
    private ECConfRoomInfo info;

    public ECConfRoomInfo getInfo()
    {
        return info;
    }

    public void setInfo(ECConfRoomInfo info)
    {
        this.info = info;
    }
    private String confName;

    private int remineBeforeStart;
    private String appData;                             // 自定义会议数据分发

    private String duration;
    private String startTime;

    /**
     * These three public fields are parcelled directly. They are separate from creatorInfo, which
     * is the field that getCreator and setCreator use.
     */
    public String creator;
    public int creatorIdType;
    public String creatorName;

    public String getConfName() {
        return this.confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public int getRemineBeforeStart() {return this.remineBeforeStart;}

    public void setRemineBeforeStart(int remineBeforeStart) {
        this.remineBeforeStart = remineBeforeStart;
    }

    public String getAppData() {
        return this.appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    private ECAccountInfo creatorInfo;

    /**
     * Returns the ECAccountInfo held in creatorInfo, not the public creator string.
     */
    public ECAccountInfo getCreator() {
        return creatorInfo;
    }

    public void setCreator(ECAccountInfo creatorInfo) {
        this.creatorInfo = creatorInfo;
    }

    public ECConferenceRemindBeforeNotification(){}



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.info, flags);
        // The enum is stored as its ordinal, with -1 standing for null. The reader maps the number
        // back through values(), so both sides need the same constant order; for example, ordinal
        // 0 reads back as values()[0].
        dest.writeInt(this.contentType == null ? -1 : this.contentType.ordinal());
        dest.writeString(this.confName);
        dest.writeInt(this.remineBeforeStart);
        dest.writeString(this.appData);
        dest.writeString(this.duration);
        dest.writeString(this.startTime);
        dest.writeString(this.creator);
        dest.writeInt(this.creatorIdType);
        dest.writeString(this.creatorName);
        // creatorInfo is written last, so the reader must also read it last.
        dest.writeParcelable(this.creatorInfo, flags);
    }

    protected ECConferenceRemindBeforeNotification(Parcel in) {
        super(in);
        // Uses ECConfRoomInfo's class loader to resolve the class named in the parcel. A null
        // written by writeParcelable reads back as null.
        this.info = in.readParcelable(ECConfRoomInfo.class.getClassLoader());
        int tmpContentType = in.readInt();
        // A stored -1 restores null. Any other ordinal outside the enum's range throws
        // ArrayIndexOutOfBoundsException from the values() lookup.
        this.contentType = tmpContentType == -1 ? null : ECConferenceEnums.ECConferenceContentType.values()[tmpContentType];
        this.confName = in.readString();
        this.remineBeforeStart = in.readInt();
        this.appData = in.readString();
        this.duration = in.readString();
        this.startTime = in.readString();
        this.creator = in.readString();
        this.creatorIdType = in.readInt();
        this.creatorName = in.readString();
        this.creatorInfo = in.readParcelable(ECAccountInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ECConferenceRemindBeforeNotification> CREATOR = new Parcelable.Creator<ECConferenceRemindBeforeNotification>() {
        public ECConferenceRemindBeforeNotification createFromParcel(Parcel source) {
            return new ECConferenceRemindBeforeNotification(source);
        }

        public ECConferenceRemindBeforeNotification[] newArray(int size) {
            return new ECConferenceRemindBeforeNotification[size];
        }
    };
}
