/*
 * Describes a conference update pushed to the client. It holds the room summary, a member, layout
 * and venue strings, a session id, limits, state and action codes, times, a topic, and whiteboard
 * and live-start text. Values are set either through setters or by writing the public fields
 * directly. writeToParcel appends every field after the parent's data in one fixed order that
 * differs from declaration order. The protected Parcel constructor reads the fields back in that
 * same order, and CREATOR invokes that constructor when Android rebuilds the object.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConfRoomInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;

public class ECConferenceUpdateNotification extends ECConferenceNotification {


    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getJoinState()
    {
        return joinState;
    }

    public void setJoinState(int joinState)
    {
        this.joinState = joinState;
    }

    private String seq;
    private String layoutIdx;
    private String layoutPos;
    private String mainVenue;
    private String sessionId;
    /**
     * maxMember, mediaType and joinState start at -1 when the no-arg constructor is used, so a new
     * object reports -1 for each until a setter runs. The parcel constructor overwrites all three
     * with whatever values were written.
     */
    private int maxMember = -1;                       // 最大人数限制
    private int mediaType = -1;
    private int joinState = -1;

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getLayoutIdx() {
        return layoutIdx;
    }

    public void setLayoutIdx(String layoutIdx) {
        this.layoutIdx = layoutIdx;
    }

    public String getLayoutPos() {
        return layoutPos;
    }

    public void setLayoutPos(String layoutPos) {
        this.layoutPos = layoutPos;
    }

    public String getMainVenue() {
        return mainVenue;
    }

    public void setMainVenue(String mainVenue) {
        this.mainVenue = mainVenue;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getMaxMember() {
        return maxMember;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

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

    /**
     * The public fields below can be accessed directly as well as through accessors. member has no
     * accessor in this class and is reached only as a field.
     */
    public ECAccountInfo member;
    public String confName;
    public String appData;                      // 自定义会议数据分发
    private String wbInfo;//白板相关
    private String liveStartTime;

    public int state; //会议状态
    public String startTime;//开始时间
    public String endTime;//结束时间

    public String confTopic; //会议主题
    public int action; //会议更新的类型

    public ECConferenceUpdateNotification(){}

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public String getWbInfo() {
        return wbInfo;
    }

    public void setWbInfo(String wbInfo) {
        this.wbInfo = wbInfo;
    }

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getConfTopic() {
        return confTopic;
    }

    public void setConfTopic(String confTopic) {
        this.confTopic = confTopic;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first. After that, the order must match the constructor exactly,
        // because a Parcel holds values by position with no names.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.info, flags);
        dest.writeInt(this.maxMember);
        dest.writeString(this.seq);
        dest.writeString(this.layoutIdx);
        dest.writeString(this.layoutPos);
        dest.writeString(this.mainVenue);
        dest.writeString(this.sessionId);
        // Null is encoded as -1 and any other value as its ordinal. If the enum's constants are
        // reordered, the same number restores a different constant.
        dest.writeInt(this.contentType == null ? -1 : this.contentType.ordinal());
        dest.writeParcelable(this.member, flags);
        dest.writeString(this.confName);
        dest.writeString(this.appData);
        dest.writeString(this.wbInfo);
        dest.writeString(this.liveStartTime);
        dest.writeInt(this.state);
        dest.writeString(this.startTime);
        dest.writeString(this.confTopic);
        dest.writeInt(this.action);
        // mediaType, joinState and endTime are written last, after action, even though they are
        // declared earlier. The reader follows this written order.
        dest.writeInt(this.mediaType);
        dest.writeInt(this.joinState);
        dest.writeString(this.endTime);
    }

    protected ECConferenceUpdateNotification(Parcel in) {
        // super(in) consumes the parent's fields, so the reads below start exactly where
        // writeToParcel began its own writes.
        super(in);
        this.info = in.readParcelable(ECConfRoomInfo.class.getClassLoader());
        this.maxMember = in.readInt();
        this.seq = in.readString();
        this.layoutIdx = in.readString();
        this.layoutPos = in.readString();
        this.mainVenue = in.readString();
        this.sessionId = in.readString();
        int tmpContentType = in.readInt();
        // values() is indexed by the stored ordinal: -1 gives null, 0 gives the first constant,
        // and a number past the end throws ArrayIndexOutOfBoundsException.
        this.contentType = tmpContentType == -1 ? null : ECConferenceEnums.ECConferenceContentType.values()[tmpContentType];
        // member is read with ECAccountInfo's class loader, matching the writeParcelable call in
        // writeToParcel. A null member comes back as null.
        this.member = in.readParcelable(ECAccountInfo.class.getClassLoader());
        this.confName = in.readString();
        this.appData = in.readString();
        this.wbInfo = in.readString();
        this.liveStartTime = in.readString();
        this.state = in.readInt();
        this.startTime = in.readString();
        this.confTopic = in.readString();
        this.action = in.readInt();
        this.mediaType = in.readInt();
        this.joinState = in.readInt();
        this.endTime = in.readString();
    }

    public static final Parcelable.Creator<ECConferenceUpdateNotification> CREATOR = new Parcelable.Creator<ECConferenceUpdateNotification>() {
        public ECConferenceUpdateNotification createFromParcel(Parcel source) {
            return new ECConferenceUpdateNotification(source);
        }

        public ECConferenceUpdateNotification[] newArray(int size) {
            return new ECConferenceUpdateNotification[size];
        }
    };
}
