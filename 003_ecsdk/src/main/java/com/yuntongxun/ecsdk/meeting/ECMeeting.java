/*
 * Holds the meeting details returned when a meeting is created: number, name, creator and creator
 * nickname, keywords, a square display int, a validate flag and a joined int. It is a plain
 * Parcelable bean whose setters store values without checks, and CREATOR rebuilds instances
 * through the private Parcel constructor, which reads fields in the order writeToParcel writes
 * them.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 创建会议返回的类
 */
public class ECMeeting implements Parcelable {

    /***
     * 会议号
     */
    private String meetingNo;
    /***
     * 会议名称
     */
    private String meetingName;
    /***
     * 创建人
     */
    private String creator;
    /**
     * 关键字
     */
    private String keywords;
    /***
     * 是否在会议广场显示
     */
    private int square;
    /***
     * 密码是否合法
     */
    private boolean validate;

    /**
     * Raw int parcelled right after validate; no particular values are interpreted here.
     */
    private int joined;

    /**
     * Written last in the parcel, after joined, and read last by the private constructor.
     */
    private String creatorNickName;

    public String getMeetingNo() {
        return meetingNo;
    }

    public void setMeetingNo(String meetingNo) {
        this.meetingNo = meetingNo;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getSquare() {
        return square;
    }

    public void setSquare(int square) {
        this.square = square;
    }

    public boolean isValidate() {
        return validate;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    public int getJoined() {
        return joined;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    public String getCreatorNickName() {
        return creatorNickName;
    }

    public void setCreatorNickName(String creatorNickName) {
        this.creatorNickName = creatorNickName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the private parcel constructor: four strings, square, validate as
        // one byte (1 for true, 0 for false), then joined, then creatorNickName.
        dest.writeString(this.meetingNo);
        dest.writeString(this.meetingName);
        dest.writeString(this.creator);
        dest.writeString(this.keywords);
        dest.writeInt(this.square);
        dest.writeByte((byte) (this.validate ? 1 : 0));
        dest.writeInt(this.joined);
        dest.writeString(this.creatorNickName);
    }

    /**
     * The no-arg constructor leaves strings null, ints 0 and validate false until setters fill
     * them.
     */
    public ECMeeting() {
    }

    /**
     * Mirrors writeToParcel field for field; validate comes back true for any nonzero byte, so a
     * true written as 1 returns true and a false written as 0 returns false.
     */
    private ECMeeting(Parcel in) {
        this.meetingNo = in.readString();
        this.meetingName = in.readString();
        this.creator = in.readString();
        this.keywords = in.readString();
        this.square = in.readInt();
        this.validate = in.readByte() != 0;
        this.joined = in.readInt();
        this.creatorNickName = in.readString();
    }

    /**
     * Used by the Android Parcelable mechanism to build ECMeeting objects and arrays; newArray
     * returns an array of nulls of the given size.
     */
    public static final Creator<ECMeeting> CREATOR = new Creator<ECMeeting>() {
        @Override
        public ECMeeting createFromParcel(Parcel source) {
            return new ECMeeting(source);
        }

        @Override
        public ECMeeting[] newArray(int size) {
            return new ECMeeting[size];
        }
    };
}
