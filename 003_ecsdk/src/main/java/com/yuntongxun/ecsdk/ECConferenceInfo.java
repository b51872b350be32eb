/*
 * Models one conference as a mutable bean that Android can pass between components as a
 * Parcelable. writeToParcel flattens most fields into a Parcel in a fixed sequence. The protected
 * Parcel constructor, reached through CREATOR, reads them back in that same sequence, so the two
 * must change together. Nested objects travel as their own Parcelables (creator, roomInfo and the
 * member list), while the four enum-typed fields are left out of the parcel. The remaining methods
 * are plain accessors over the fields, several of which are also public.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECConferenceEnums.ECConferenceAutoLive;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECConferenceContentType;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECConferenceType;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECConferenceVoiceMode;

import java.util.List;

/**
* 会议信息
* */
@SuppressWarnings({"unused", "CanBeFinal", "FieldCanBeLocal", "WeakerAccess"})
public class ECConferenceInfo implements Parcelable {
    // conferenceId is declared before memberCount but written and read after it. Only the order
    // inside writeToParcel and the Parcel constructor matters, not declaration order.
    private String conferenceId;
    private int memberCount;
    // The -1 starting values of suggestMaxMember, version, memberJoinState and joinState apply
    // only to objects made by the no-argument constructor. The Parcel constructor overwrites all
    // four with whatever was written.
    private int suggestMaxMember = -1;
    private ECAccountInfo creator;
    private String confName;
    private String ownerPassword;
    private String password;
    // Held and returned by reference: getMemberInfos hands out this same list, so a caller's edits
    // change this object's members. It is parceled as a typed list through
    // ECConferenceMemberInfo.CREATOR.
    private List<ECConferenceMemberInfo> memberInfos;
    // Not written by writeToParcel, and neither are contentType, voiceMode or autoLive. After a
    // parcel round trip this field, voiceMode and autoLive are null. contentType falls back to
    // Common because field initializers also run in the Parcel constructor.
    private ECConferenceEnums.ECConferenceType confType;
    private int maxMember;
    private ECConfRoomInfo roomInfo;
    private ECConferenceContentType contentType = ECConferenceContentType.ECConference_ContentTypeCommon;
    private int version = -1;
    // state through appVersion are public and also have getters and setters over the same fields,
    // so direct field access and accessor calls always see the same value.
    public int state;
    public int reserveEnable;
    public String createTime;
    public String updateTime;
    // duration and mediaType are long, parceled with writeLong and readLong. Changing either type
    // means changing both calls.
    public long duration;
    public String reserveStartTime;
    public long mediaType;
    public String endTime;
    public String startTime;
    public String appVersion;
    private String liveStartTime;
    private int multiTerminal;
    private String chatGroupId;
    private int confAbstractCount;
    private int confFileCount;
    private int maxPublishVoiceMember;
    private String wbInfo;
    private int allowCallOut;
    private int confRoomType;
    // Written with writeStringList and rebuilt by createStringArrayList, so the receiving side
    // gets a new list object, not the sender's list.
    private List<String> telNums;
    private boolean chatInConf;
    private int memberJoinState = -1;
    private String confRoomId;
    public String confTopic;
    public int joinState = -1;
    private ECConferenceVoiceMode voiceMode;
    private ECConferenceAutoLive autoLive;
    public String appData;
    private String layoutIdx;
    private String layoutPos;
    private String mainVenue;

    // The three trailing fields are written last and read last. A new parceled field keeps the
    // format consistent only if it is added at the same position on both sides.
    private String backupLinkNode;

    private String autoLiveUrlInfo;

    private String autoLiveChannelId;



    public String getAutoLiveUrlInfo() {
        return autoLiveUrlInfo;
    }

    public void setAutoLiveUrlInfo(String autoLiveUrlInfo) {
        this.autoLiveUrlInfo = autoLiveUrlInfo;
    }

    public String getAutoLiveChannelId() {
        return autoLiveChannelId;
    }

    public void setAutoLiveChannelId(String autoLiveChannelId) {
        this.autoLiveChannelId = autoLiveChannelId;
    }

    public String getBackupLinkNode() {
        return backupLinkNode;
    }

    public void setBackupLinkNode(String backupLinkNode) {
        this.backupLinkNode = backupLinkNode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores bare values without names, so each write here must match a read of the
        // same type at the same step in the Parcel constructor. For example, memberCount goes
        // first as an int and conferenceId second as a String; swapping only one side would make
        // the reader take int bytes as a string.
        dest.writeInt(this.memberCount);
        dest.writeString(this.conferenceId);
        dest.writeInt(this.suggestMaxMember);
        // writeParcelable records the object's class before its contents, and the reader resolves
        // that class with ECAccountInfo's class loader. A null creator is written as null and read
        // back as null.
        dest.writeParcelable(this.creator, flags);
        dest.writeString(this.confName);
        dest.writeString(this.ownerPassword);
        dest.writeString(this.password);
        // A null memberInfos is written as a null marker, so the reader gets null rather than an
        // empty list.
        dest.writeTypedList(this.memberInfos);
        dest.writeInt(this.maxMember);
        dest.writeParcelable(this.roomInfo, flags);
        dest.writeInt(this.version);
        dest.writeInt(this.state);
        dest.writeInt(this.reserveEnable);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeLong(this.duration);
        dest.writeString(this.reserveStartTime);
        dest.writeLong(this.mediaType);
        dest.writeString(this.endTime);
        dest.writeString(this.startTime);
        dest.writeString(this.appVersion);
        dest.writeString(this.liveStartTime);
        dest.writeInt(this.multiTerminal);
        dest.writeString(this.chatGroupId);
        dest.writeInt(this.confAbstractCount);
        dest.writeInt(this.confFileCount);
        dest.writeInt(this.maxPublishVoiceMember);
        dest.writeString(this.wbInfo);
        dest.writeInt(this.allowCallOut);
        dest.writeInt(this.confRoomType);
        dest.writeStringList(this.telNums);
        // chatInConf is encoded as a byte, 1 for true and 0 for false; the reader turns any
        // nonzero byte back into true.
        dest.writeByte(this.chatInConf ? (byte) 1 : (byte) 0);
        dest.writeInt(this.memberJoinState);
        dest.writeString(this.confRoomId);
        dest.writeString(this.confTopic);
        dest.writeInt(this.joinState);
        dest.writeString(this.appData);
        dest.writeString(this.layoutIdx);
        dest.writeString(this.layoutPos);
        dest.writeString(this.mainVenue);
        dest.writeString(this.backupLinkNode);
        dest.writeString(this.autoLiveUrlInfo);
        dest.writeString(this.autoLiveChannelId);
    }

    // Android looks up this public static CREATOR field to rebuild objects. createFromParcel
    // forwards to the protected Parcel constructor, and newArray returns an array of the requested
    // size with every slot null.
    public static final Creator<ECConferenceInfo> CREATOR = new Creator<ECConferenceInfo>() {
        @Override
        public ECConferenceInfo createFromParcel(Parcel source) {
            return new ECConferenceInfo(source);
        }

        @Override
        public ECConferenceInfo[] newArray(int size) {
            return new ECConferenceInfo[size];
        }
    };

    protected ECConferenceInfo(Parcel in) {
        // Reads each field with the same type and in the same order that writeToParcel used. A
        // single mismatch misaligns every later read, so this list and writeToParcel must be
        // edited together.
        this.memberCount = in.readInt();
        this.conferenceId = in.readString();
        this.suggestMaxMember = in.readInt();
        this.creator = in.readParcelable(ECAccountInfo.class.getClassLoader());
        this.confName = in.readString();
        this.ownerPassword = in.readString();
        this.password = in.readString();
        // createTypedArrayList builds a new ArrayList through ECConferenceMemberInfo.CREATOR, or
        // returns null when a null list was written. memberInfos may therefore be null after
        // unparceling.
        this.memberInfos = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
        this.maxMember = in.readInt();
        this.roomInfo = in.readParcelable(ECConfRoomInfo.class.getClassLoader());
        this.version = in.readInt();
        this.state = in.readInt();
        this.reserveEnable = in.readInt();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.duration = in.readLong();
        this.reserveStartTime = in.readString();
        this.mediaType = in.readLong();
        this.endTime = in.readString();
        this.startTime = in.readString();
        this.appVersion = in.readString();
        this.liveStartTime = in.readString();
        this.multiTerminal = in.readInt();
        this.chatGroupId = in.readString();
        this.confAbstractCount = in.readInt();
        this.confFileCount = in.readInt();
        this.maxPublishVoiceMember = in.readInt();
        this.wbInfo = in.readString();
        this.allowCallOut = in.readInt();
        this.confRoomType = in.readInt();
        this.telNums = in.createStringArrayList();
        this.chatInConf = in.readByte() != 0;
        this.memberJoinState = in.readInt();
        this.confRoomId = in.readString();
        this.confTopic = in.readString();
        this.joinState = in.readInt();
        this.appData = in.readString();
        this.layoutIdx = in.readString();
        this.layoutPos = in.readString();
        this.mainVenue = in.readString();
        // same order as writeToParcel
        this.backupLinkNode = in.readString();
        this.autoLiveUrlInfo = in.readString();
        this.autoLiveChannelId = in.readString();
    }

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

    public int getSuggestMaxMember() {
        return suggestMaxMember;
    }

    public void setSuggestMaxMember(int suggestMaxMember) {
        this.suggestMaxMember = suggestMaxMember;
    }

    public ECConfRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(ECConfRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    // Returns Common unless setContentType replaced it (null included), since both constructors
    // start from that initializer.
    public ECConferenceContentType getContentType() {
        return contentType;
    }

    public void setContentType(ECConferenceContentType contentType) {
        this.contentType = contentType;
    }

    public boolean isChatInConf() {
        return chatInConf;
    }

    public void setChatInConf(boolean chatInConf) {
        this.chatInConf = chatInConf;
    }

    // Leaves every field at its initializer or Java default: -1 for the four initialized ints,
    // Common for contentType, null for objects and lists, and 0 or false for the other numbers and
    // the boolean.
    public ECConferenceInfo() {
    }

    public List<ECConferenceMemberInfo> getMemberInfos() {
        return memberInfos;
    }

    public void setMemberInfos(List<ECConferenceMemberInfo> memberInfos) {
        this.memberInfos = memberInfos;
    }

    public int getMemberJoinState() {
        return memberJoinState;
    }

    public void setMemberJoinState(int memberJoinState) {
        this.memberJoinState = memberJoinState;
    }

    public String getConfRoomId() {
        return confRoomId;
    }

    public void setConfRoomId(String confRoomId) {
        this.confRoomId = confRoomId;
    }

    public String getConfTopic() {
        return confTopic;
    }

    public void setConfTopic(String confTopic) {
        this.confTopic = confTopic;
    }

    public int getJoinState() {
        return joinState;
    }

    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }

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

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public ECAccountInfo getCreator() {
        return creator;
    }

    public void setCreator(ECAccountInfo creator) {
        this.creator = creator;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public String getOwnerPassword() {
        return ownerPassword;
    }

    public void setOwnerPassword(String ownerPassword) {
        this.ownerPassword = ownerPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public ECConferenceType getConfType() {
        return confType;
    }

    public void setConfType(ECConferenceType confType) {
        this.confType = confType;
    }

    public int getMaxMember() {
        return maxMember;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    public ECConferenceVoiceMode getVoiceMode() {
        return voiceMode;
    }

    public void setVoiceMode(ECConferenceVoiceMode voiceMode) {
        this.voiceMode = voiceMode;
    }

    public ECConferenceAutoLive getAutoLive() {
        return autoLive;
    }

    public void setAutoLive(ECConferenceAutoLive autoLive) {
        this.autoLive = autoLive;
    }

    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    /**
    *获取会议人数
    * */
    public int getMemberCount(){
        // Kept separately from memberInfos and never derived from it, so it can differ from that
        // list's size.
        return memberCount;
    }
    public void setMemberCount(int memberCount){
        this.memberCount = memberCount;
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
}
