/*
 * Carries the settings for creating a meeting from an ECMeetingManager.ECCreateMeetingParams into
 * a Parcelable form that can be passed between processes. create starts from the defaults set by
 * the public constructor and overwrites each one through its setter. writeToParcel and the Parcel
 * constructor then move the same twelve values in one fixed order. A null tone mode is treated as
 * ALL both when read through getVoiceMod and when written to a Parcel, so the reading side always
 * receives a name that ToneMode.valueOf can resolve.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECMeetingManager;

/**
 * 会议创建参数
 */
public class MeetingParams implements Parcelable {

    /**
     * 会议名称
     */
    private String meetingName;
    /**
     * 会议方数
     */
    private int square;

    /**
     * 会议关键字
     */
    private String keywords;

    /**
     * 会议密码
     */
    private String meetingPwd;

    /**
     * 会议是否自动关闭
     */
    private boolean isAutoClose;

    /**
     * 语音模式
     *
     * @see com.yuntongxun.ecsdk.ECMeetingManager.ECCreateMeetingParams.ToneMode
     */
    private ECMeetingManager.ECCreateMeetingParams.ToneMode voiceMod;

    /**
     * 是否自动删除
     */
    private boolean isAutoDelete;

    /**
     * 是否自动加入
     */
    private boolean isAutoJoin;
    
    /**
     * 是否是私有
     */
    private boolean isPrivate;

    /**
     * 回调模式
     * {@link ECMeetingManager.ECCreateMeetingParams#getCallBackMode()}
     */
    private int callBackMode;

    /**
     * 第三方域
     */
    private String domain;

    /**
     * 第三方用户数据
     */
    private String asUserData;

    /**
     * Defaults for a new meeting are 8 parties, empty keywords and password, tone mode ALL, auto
     * close, delete and join on, and not private. callBackMode is left at 0, and domain and
     * asUserData are left null.
     */
    public MeetingParams(String meetingName) {
        this.meetingName = meetingName;
        this.keywords = "";
        this.square = 8;
        this.meetingPwd = "";
        this.voiceMod = ECMeetingManager.ECCreateMeetingParams.ToneMode.ALL;
        this.isAutoClose = true;
        this.isAutoDelete = true;
        this.isAutoJoin = true;
        this.isPrivate = false;
    }

    /**
     * Must read in the same order writeToParcel writes, or every later field is misread. Booleans
     * come back from single bytes, with any non-zero byte counting as true. The tone mode arrives
     * as its enum name, and a name outside ToneMode would make valueOf throw
     * IllegalArgumentException.
     */
    protected MeetingParams(Parcel in) {
        meetingName = in.readString();
        square = in.readInt();
        keywords = in.readString();
        meetingPwd = in.readString();
        isAutoClose = in.readByte() != 0;
        voiceMod = ECMeetingManager.ECCreateMeetingParams.ToneMode.valueOf(in.readString());
        isAutoDelete = in.readByte() != 0;
        isAutoJoin = in.readByte() != 0;
        callBackMode = in.readInt();
        domain = in.readString();
        asUserData =in.readString();
        isPrivate = in.readByte() != 0;
    }

    /**
     * 获取会议名称
     */
    public String getMeetingName() {
        return this.meetingName;
    }

    /**
     * 获取会议方数
     */
    public int getSquare() {
        return square;
    }

    /**
     * 获取此会议关键字
     */
    public String getKeywords() {
        return keywords;
    }

    /**
     * 获取会议密码
     */
    public String getMeetingPwd() {
        return meetingPwd;
    }

    /**
     * 获取是否自动关闭
     */
    public boolean isAutoClose() {
        return isAutoClose;
    }

    /**
     * 获取会议回调模式
     */
    public int getCallBackMode() {
        return callBackMode;
    }

    /**
     * 获取第三方会议用户数据
     */
    public String getAsUserData() {
        return asUserData;
    }

    /**
     * 获取第三方域
     */
    public String getDomain() {
        return domain;
    }

    /**
     * 设置会议回调模式
     */
    public void setCallBackMode(int mode) {
        this.callBackMode = mode;
    }

    /**
     * 设置第三方用户数据
     */
    public void setAsUserData(String s) {
        this.asUserData = s;
    }

    /**
     * 设置第三方域
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * 获取语音模式，未设置时为ALL
     */
    public ECMeetingManager.ECCreateMeetingParams.ToneMode getVoiceMod() {
        // Substitutes ALL on first read and stores it, so a null passed through setVoiceMod or
        // create is replaced here.
        if(voiceMod == null) {
            voiceMod = ECMeetingManager.ECCreateMeetingParams.ToneMode.ALL;
        }
        return this.voiceMod;
    }

    /**
     * 是否自动删除
     */
    public boolean isAutoDelete() {
        return this.isAutoDelete;
    }

    /**
     * 是否自动加入
     */
    public boolean isAutoJoin() {
        return this.isAutoJoin;
    }

    /**
     * 设置会议名称
     */
    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    /**
     * 设置会议方数
     */
    public void setSquare(int square) {
        this.square = square;
    }

    /**
     * 设置会议关键字
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * 设置会议密码
     */
    public void setMeetingPwd(String pwd) {
        this.meetingPwd = pwd;
    }

    /**
     * 设置是否自动关闭
     */
    public void setIsAutoClose(boolean isClose) {
        this.isAutoClose = isClose;
    }

    /**
     * 设置语音类型
     */
    public void setVoiceMod(ECMeetingManager.ECCreateMeetingParams.ToneMode mod) {
        this.voiceMod = mod;
    }

    /**
     * 设置是否自动删除
     */
    public void setIsAutoDelete(boolean isAutoDelete) {
        this.isAutoDelete = isAutoDelete;
    }

    /**
     * 设置是否自动加入
     */
    public void setIsAutoJoin(boolean isAutoJoin) {
        this.isAutoJoin = isAutoJoin;
    }
    
    public boolean getIsPrivate(){
    	return this.isPrivate;
    }
    
    public void setIsPrivate(boolean isPrivate){
    	this.isPrivate = isPrivate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 创建一个会议参数对象
     *
     * @param createParams
     *            创建会议参数
     * @return 会议参数对象，createParams为null时返回null
     */
    public static MeetingParams create(
            ECMeetingManager.ECCreateMeetingParams createParams) {
        // A null source produces no object at all, so callers must check the result for null.
        if (createParams == null) {
            return null;
        }
        // Each setter below replaces the constructor default with whatever createParams holds,
        // even a null string or a null tone mode. getVoiceMod and writeToParcel later read a null
        // tone mode as ALL.
        MeetingParams meetingParams = new MeetingParams(
                createParams.getMeetingName());
        meetingParams.setKeywords(createParams.getKeywords());
        meetingParams.setMeetingPwd(createParams.getMeetingPwd());
        meetingParams.setSquare(createParams.getSquare());
        meetingParams.setVoiceMod(createParams.getVoiceMod());
        meetingParams.setIsAutoClose(createParams.isAutoClose());
        meetingParams.setIsAutoDelete(createParams.isAutoDelete());
        meetingParams.setIsAutoJoin(createParams.isAutoJoin());
        meetingParams.setCallBackMode(createParams.getCallBackMode());
        meetingParams.setDomain(createParams.getDomain());
        meetingParams.setAsUserData(createParams.getAsUserData());
        meetingParams.setIsPrivate(createParams.getIsPrivate());
        return meetingParams;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(meetingName);
        dest.writeInt(square);
        dest.writeString(keywords);
        dest.writeString(meetingPwd);
        // Each boolean goes out as one byte, 1 for true and 0 for false, which matches the != 0
        // test in the Parcel constructor.
        dest.writeByte((byte) (isAutoClose ? 1 : 0));
        // Writes the name of ALL instead of null so that ToneMode.valueOf on the reading side gets
        // a valid constant.
        if (voiceMod == null) {
            dest.writeString(ECMeetingManager.ECCreateMeetingParams.ToneMode.ALL.name());
        } else {
            dest.writeString(voiceMod.name());
        }
        dest.writeByte((byte) (isAutoDelete ? 1 : 0));
        dest.writeByte((byte) (isAutoJoin ? 1 : 0));
        dest.writeInt(callBackMode);
        dest.writeString(domain);
        dest.writeString(asUserData);
        dest.writeByte((byte) (isPrivate ? 1 : 0));
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor and
     * to allocate typed arrays of them.
     */
    public static final Parcelable.Creator<MeetingParams> CREATOR = new Creator<MeetingParams>() {

        @Override
        public MeetingParams createFromParcel(Parcel source) {
            return new MeetingParams(source);
        }

        @Override
        public MeetingParams[] newArray(int size) {
            return new MeetingParams[size];
        }
    };

}
