/*
 * Holds one conference's settings, creator, member list and timing as a mutable bean that can be
 * passed between Android components as a Parcel. Callers fill it through setters or the public
 * fields directly. writeToParcel flattens a fixed subset of the fields in a set order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The creator
 * travels as a nested ECAccountInfo parcel and the members as a typed list of
 * ECConferenceMemberInfo, so those classes' parcel layouts are part of this one's.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 会议信息
 */
public class ECConferenceInfo implements Parcelable {

    /**
     * 加入状态
     */
    public int joinState = -1;
    /**
     * 创建会议的成员
     */
    private ECAccountInfo creator;
    /**
     * 会议id
     */
    private String conferenceId;
    /**
     * 成员数量
     */
    private int memberCount;
    /**
     * 主持人密码
     */
    private String ownerPassword;
    /**
     * 会议名称
     */
    private String confName;
    /**
     * 普通与会人员密码
     */
    private String password;
    /**
     * 成员信息
     */
    private List<ECConferenceMemberInfo> memberInfos;
    /**
     * 最大成员数
     */
    private int maxMember;
    /**
     * 会议状态
     */
    public int state;

    /**
     * reserveEnable and the time strings below are public and also have get/set accessors; writing
     * through either path changes the same field that writeToParcel sends.
     */
    public int reserveEnable;

    public String createTime;

    public String updateTime;

    public String endTime;

    public String startTime;

    /**
     * 会议时长
     */
    public long duration;

    /**
     * 预约发起通话时间
     */
    public String reserveStartTime;

    /**
     * Declared long, so writeToParcel uses writeLong and the Parcel constructor uses readLong;
     * changing it to int means changing both calls together, or every later field is read from the
     * wrong offset.
     */
    public long mediaType;

    /**
     * 成员加入会议后的状态
     */
    private int memberJoinState = -1;

    /**
     * 会议房间ID
     */
    private String confRoomId;

    /**
     * 会议主题
     */
    public String confTopic;

    public String appData;

    /**
     * Not written by writeToParcel, so after a parcel round trip it comes back null.
     */
    private String liveStartTime;

    public int getMultiTerminal() {
        return multiTerminal;
    }

    public void setMultiTerminal(int multiTerminal) {
        this.multiTerminal = multiTerminal;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Neither this field nor multiTerminal's accessors above take part in parcelling, so a value
     * set here is 0 on the receiving side.
     */
    private int multiTerminal;


    private String chatGroupId;

    private int confAbstractCount;

    private int confFileCount;

    private int maxPublishVoiceMember;

    /**
     * Starts at -1, which stays until setVersion is called; it is the last int written to and read
     * from the parcel.
     */
    private int version = -1;

    private String wbInfo;

    private int allowCallOut;

    private int confRoomType;

    /**
     * setTelNums stores the caller's list reference itself, so later changes to that list show
     * through getTelNums; the list is not parcelled.
     */
    private List<String> telNums;

    public String getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public int getConfAbstractCount() {
        return confAbstractCount;
    }

    public void setConfAbstractCount(int confAbstractCount) {
        this.confAbstractCount = confAbstractCount;
    }

    public int getConfFileCount() {
        return confFileCount;
    }

    public void setConfFileCount(int confFileCount) {
        this.confFileCount = confFileCount;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getWbInfo() {
        return wbInfo;
    }

    public void setWbInfo(String wbInfo) {
        this.wbInfo = wbInfo;
    }

    public int getMaxPublishVoiceMember() {
        return maxPublishVoiceMember;
    }

    public void setMaxPublishVoiceMember(int maxPublishVoiceMember) {
        this.maxPublishVoiceMember = maxPublishVoiceMember;
    }

    public int getAllowCallOut() {
        return allowCallOut;
    }

    public void setAllowCallOut(int allowCallOut) {
        this.allowCallOut = allowCallOut;
    }

    public int getConfRoomType() {
        return confRoomType;
    }

    public void setConfRoomType(int confRoomType) {
        this.confRoomType = confRoomType;
    }

    public List<String> getTelNums() {
        return telNums;
    }

    public void setTelNums(List<String> telNums) {
        this.telNums = telNums;
    }

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public boolean isChatInConf() {
        return chatInConf;
    }

    public void setChatInConf(boolean chatInConf) {
        this.chatInConf = chatInConf;
    }

    /**
     * Defaults to false and is not parcelled, like wbInfo, allowCallOut and confRoomType.
     */
    private boolean chatInConf;

    /**
     * Public and also reached through get/setAppVersion; it is parcelled as a string right after
     * chatGroupId.
     */
    public String appVersion;

    /**
     * Leaves every field at its declared default: joinState, memberJoinState and version at -1,
     * other numbers at 0 and false, and references null.
     */
    public ECConferenceInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a Parcel has no field names. If
     * writeToParcel wrote confName before conferenceId but this read stayed as is, conferenceId
     * would receive the name and every later read would shift as well.
     */
    protected ECConferenceInfo(Parcel in) {
        memberCount = in.readInt();
        conferenceId = in.readString();
        // The ECAccountInfo class loader lets the nested creator be rebuilt; a null creator
        // written by writeParcelable comes back as null.
        creator = in.readParcelable(ECAccountInfo.class.getClassLoader());
        confName = in.readString();
        ownerPassword = in.readString();
        password = in.readString();
        // Reads the element count that writeTypedList put first and rebuilds each member through
        // ECConferenceMemberInfo.CREATOR; a null list written as count -1 comes back as null, not
        // as an empty list.
        memberInfos = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
        maxMember = in.readInt();
        state = in.readInt();
        reserveEnable = in.readInt();
        createTime = in.readString();
        updateTime = in.readString();
        duration = in.readLong();
        reserveStartTime = in.readString();
        // mediaType is read with readLong to match the writeLong in writeToParcel.
        mediaType = in.readLong();
        endTime = in.readString();
        startTime = in.readString();
        memberJoinState = in.readInt();
        confRoomId = in.readString();
        confTopic = in.readString();
        // joinState is read after confTopic, not beside memberJoinState, because that is where
        // writeToParcel places it.
        joinState = in.readInt();
        appData = in.readString();
        confAbstractCount = in.readInt();
        confFileCount = in.readInt();
        chatGroupId = in.readString();
        appVersion = in.readString();
        maxPublishVoiceMember = in.readInt();
        // version is the last value on both sides; new parcelled fields must be appended in the
        // same place in both methods.
        version = in.readInt();
    }

    /**
     * 获取与会成员信息
     *
     * @return 成员列表
     */
    public List<ECConferenceMemberInfo> getMemberInfos() {
        // Returns the stored list itself, which is null unless it was set or read from a parcel
        // that carried one.
        return memberInfos;
    }

    /**
     * 设置与会成员信息
     *
     * @param memberInfos
     */
    public void setMemberInfos(List<ECConferenceMemberInfo> memberInfos) {
        this.memberInfos = memberInfos;
    }

    /**
     * 获取成员加入会议后的状态
     *
     * @return
     */
    public int getMemberJoinState() {
        return memberJoinState;
    }

    /**
     * 设置成员加入会议后的状态
     *
     * @param memberJoinState
     */
    public void setMemberJoinState(int memberJoinState) {
        this.memberJoinState = memberJoinState;
    }

    /**
     * 获取会议房间ID
     *
     * @return
     */
    public String getConfRoomId() {
        return confRoomId;
    }

    /**
     * 设置会议房间ID
     *
     * @param confRoomId 会议房间ID
     */
    public void setConfRoomId(String confRoomId) {
        this.confRoomId = confRoomId;
    }

    /**
     * 获取会议主题
     *
     * @return
     */
    public String getConfTopic() {
        return confTopic;
    }

    /**
     * 设置会议主题
     *
     * @param confTopic
     */
    public void setConfTopic(String confTopic) {
        this.confTopic = confTopic;
    }

    /**
     * 获取加入状态
     *
     * @return 加入状态
     */
    public int getJoinState() {
        return joinState;
    }

    /**
     * 设置加入状态
     *
     * @param joinState 加入状态
     */
    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }

    /**
     * The getter and setter use long to match the field and its writeLong/readLong pair.
     */
    public long getMediaType() {
        return mediaType;
    }

    public void setMediaType(long mediaType) {
        this.mediaType = mediaType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getReserveStartTime() {
        return reserveStartTime;
    }

    public void setReserveStartTime(String reserveStartTime) {
        this.reserveStartTime = reserveStartTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getReserveEnable() {
        return reserveEnable;
    }

    public void setReserveEnable(int reserveEnable) {
        this.reserveEnable = reserveEnable;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 获取会议id
     *
     * @return 会议id
     */
    public String getConferenceId() {
        return conferenceId;
    }

    /**
     * 设置会议id
     *
     * @param conferenceId 会议id
     */
    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    /**
     * 返回创建会议的成员
     *
     * @return 会议创建成员信息
     */
    public ECAccountInfo getCreator() {
        return creator;
    }

    /**
     * 设置会议创建成员信息
     *
     * @param creator 设置创建会议的成员信息
     */
    public void setCreator(ECAccountInfo creator) {
        this.creator = creator;
    }

    /**
     * 获取会议名称
     *
     * @return 会议名称
     */
    public String getConfName() {
        return confName;
    }

    /**
     * 设置会议名称
     *
     * @param confName 会议名称
     */
    public void setConfName(String confName) {
        this.confName = confName;
    }

    /**
     * 主持人密码
     *
     * @return 主持人密码
     */
    public String getOwnerPassword() {
        return ownerPassword;
    }

    /**
     * 设置主持人密码
     *
     * @param ownerPassword 主持人密码
     */
    public void setOwnerPassword(String ownerPassword) {
        this.ownerPassword = ownerPassword;
    }

    /**
     * 返回参会人员密码
     *
     * @return 普通与会人员密码
     */
    public String getPassword() {
        return password;
    }

    /**
     * <p>
     * 设置参会人员进入密码
     * </p>
     *
     * @param password 普通与会人员密码
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 获取会议类型
     *
     * @return 会议类型
     */
    public ECConferenceEnums.ECConferenceType getConfType() {
        // Returns null until setConfType is called; the enum is not parcelled, so it is also null
        // on the receiving side.
        return confType;
    }

    /**
     * 设置会议类型
     *
     * @param confType 会议类型
     */
    public void setConfType(ECConferenceEnums.ECConferenceType confType) {
        this.confType = confType;
    }

    private ECConferenceEnums.ECConferenceType confType;

    /**
     * 获取会议允许接入的最大成员数
     *
     * @return 会议允许接入的最大成员数
     */
    public int getMaxMember() {
        return maxMember;
    }

    /**
     * 设置会议允许加入的最大成员数
     *
     * @param maxMember 会议允许加入的最大成员数
     */
    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    /**
     * 获取会议语音显示模式
     *
     * @return 会议语音显示模式
     */
    public ECConferenceEnums.ECConferenceVoiceMode getVoiceMode() {
        // Like confType, voiceMode is not parcelled and stays null until it is set.
        return voiceMode;
    }

    /**
     * 设置会议语音显示模式
     *
     * @param voiceMode 设置会议语音显示模式
     */
    public void setVoiceMode(ECConferenceEnums.ECConferenceVoiceMode voiceMode) {
        this.voiceMode = voiceMode;
    }

    private ECConferenceEnums.ECConferenceVoiceMode voiceMode;

    /**
     * 获取APP数据
     *
     * @return 第三方自定义数据
     */
    public String getAppData() {
        return appData;
    }

    /**
     * 设置APP数据
     *
     * @param appData 第三方自定义数据
     */
    public void setAppData(String appData) {
        this.appData = appData;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Android finds this object by the exact name CREATOR; createFromParcel hands the Parcel to
     * the protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<ECConferenceInfo> CREATOR = new Creator<ECConferenceInfo>() {
        @Override
        public ECConferenceInfo createFromParcel(Parcel in) {
            return new ECConferenceInfo(in);
        }

        @Override
        public ECConferenceInfo[] newArray(int size) {
            return new ECConferenceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in a fixed order that the Parcel constructor mirrors one for one. Fields
        // left out here, such as multiTerminal, confType, voiceMode, telNums and liveStartTime,
        // reach the other side at their declared defaults.
        dest.writeInt(memberCount);
        dest.writeString(conferenceId);
        // Passes the caller's flags through to the nested creator's writeToParcel.
        dest.writeParcelable(creator, flags);
        dest.writeString(confName);
        dest.writeString(ownerPassword);
        dest.writeString(password);
        // Writes the list size first and then each member's own fields; a null list is written as
        // size -1.
        dest.writeTypedList(memberInfos);
        dest.writeInt(maxMember);
        dest.writeInt(state);
        dest.writeInt(reserveEnable);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeLong(duration);
        dest.writeString(reserveStartTime);
        dest.writeLong(mediaType);
        dest.writeString(endTime);
        dest.writeString(startTime);
        dest.writeInt(memberJoinState);
        dest.writeString(confRoomId);
        dest.writeString(confTopic);
        dest.writeInt(joinState);
        dest.writeString(appData);
        dest.writeInt(confAbstractCount);
        dest.writeInt(confFileCount);
        dest.writeString(chatGroupId);
        dest.writeString(appVersion);
        dest.writeInt(maxPublishVoiceMember);
        // version is written last; any new field must be appended here and in the constructor at
        // the same position.
        dest.writeInt(version);
    }
}
