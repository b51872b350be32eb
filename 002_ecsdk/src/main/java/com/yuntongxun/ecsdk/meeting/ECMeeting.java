/*
 * Holds one meeting or meeting-group record returned by a query, and lets it pass between Android
 * components as a Parcelable. Callers fill and read the seven fields through plain getters and
 * setters. writeToParcel flattens the fields in a fixed order, and the private Parcel constructor,
 * reached through CREATOR, reads them back in that same order. A field added later must sit at the
 * same position in both methods, or every following field shifts and is read as the wrong type.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 查询会议（组）返回的结果
 */
public class ECMeeting implements Parcelable {

    /**会议号码或会议组*/
    private String meetingNo;
    /**会议（组）名字*/
    private String meetingName;
    /**会议（组）创建者账号*/
    private String creator;
    /**会议（组）的关键字*/
    private String keywords;
    /**1为公众会议（组），0为私有会议（组）*/
    private int square;
    /**true为有密码保护，false为没有限制*/
    private boolean validate;
    /**1已加入此会议（组），0未加入*/
    private int joined;



    /**
     * 会议号码或会议组
     *
     * @return 会议号码或会议组
     */
    public String getMeetingNo() {
        return meetingNo;
    }

    /**
     * 会议号码或会议组
     *
     * @param meetingNo 会议号码或会议组
     */
    public void setMeetingNo(String meetingNo) {
        this.meetingNo = meetingNo;
    }

    /**
     * 会议（组）名字
     *
     * @return 会议（组）名字
     */
    public String getMeetingName() {
        return meetingName;
    }

    /**
     * 会议（组）名字
     *
     * @param meetingName 会议（组）名字
     */
    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    /**
     * 会议（组）创建者账号
     *
     * @return 会议（组）创建者账号
     */
    public String getCreator() {
        return creator;
    }

    /**
     * 会议（组）创建者账号
     *
     * @param creator 会议（组）创建者账号
     */
    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * 会议（组）的关键字
     *
     * @return 会议（组）的关键字
     */
    public String getKeywords() {
        return keywords;
    }

    /**
     * 会议（组）的关键字
     *
     * @param keywords 会议（组）的关键字
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * 1为公众会议（组），0为私有会议（组）
     *
     * @return 1为公众会议（组），0为私有会议（组）
     */
    public int getSquare() {
        return square;
    }

    /**
     * 1为公众会议（组），0为私有会议（组）
     *
     * @param square 1为公众会议（组），0为私有会议（组）
     */
    public void setSquare(int square) {
        this.square = square;
    }

    /**
     * true为有密码保护，false为没有限制
     * @return true为有密码保护，false为没有限制
     */
    public boolean isValidate() {
        return validate;
    }

    /**
     * true为有密码保护，false为没有限制
     * @param validate true为有密码保护，false为没有限制
     */
    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    /**
     * 1已加入此会议（组），0未加入
     *
     * @return 1已加入此会议（组），0未加入
     */
    public int getJoined() {
        return joined;
    }

    /**
     * 1已加入此会议（组），0未加入
     *
     * @param joined 1已加入此会议（组），0未加入
     */
    public void setJoined(int joined) {
        this.joined = joined;
    }




    /**
     * No file descriptors are written, so the content-description flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format: four strings, then square as an int, then validate
     * as one byte, then joined as an int.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(meetingNo);
        parcel.writeString(meetingName);
        parcel.writeString(creator);
        parcel.writeString(keywords);
        parcel.writeInt(square);
        // The boolean travels as a byte, with true written as 1 and false as 0; the reader treats
        // any nonzero byte as true.
        parcel.writeByte((byte) (validate ? 1 : 0));
        parcel.writeInt(joined);
    }

    /**
     * Android finds this static CREATOR field by name when unparcelling; createFromParcel hands
     * the work to the private Parcel constructor.
     */
    public static final Creator<ECMeeting> CREATOR = new Creator<ECMeeting>() {
        @Override
        public ECMeeting createFromParcel(Parcel parcel) {
            return new ECMeeting(parcel);
        }

        @Override
        public ECMeeting[] newArray(int size) {
            return new ECMeeting[size];
        }
    };

    /**
     * Used by callers that build a record with setters; the strings start null, square and joined
     * start at 0, and validate starts false.
     */
    public ECMeeting(){}
    /**
     * Reads fields in exactly the order writeToParcel writes them; for example, a parcel ending in
     * square 1, byte 1 and joined 0 yields square 1, validate true and joined 0.
     */
    private ECMeeting (Parcel in){
        meetingNo = in.readString();
        meetingName = in.readString();
        creator = in.readString();
        keywords = in.readString();
        square = in.readInt();
        validate = in.readByte() != 0;
        joined = in.readInt();

    }
}
