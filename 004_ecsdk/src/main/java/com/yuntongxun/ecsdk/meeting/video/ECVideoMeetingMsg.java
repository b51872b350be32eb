/*
 * Carries a video-meeting signalling message: its type, a mobile flag, data state and source
 * strings, and a crypto type and key, on top of the base meeting message state. The parcel
 * constructor reads these fields in exactly the order writeToParcel writes them, after the
 * superclass has handled its own part, so a change to one side must be mirrored on the other.
 * Subclasses extend the same parcel layout by appending their own fields after this class's
 * fields.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

public class ECVideoMeetingMsg extends ECMeetingMsg implements Parcelable {
    private ECVideoMeetingMsgType msgType;

    private boolean mobile;

    public String dataState;
    
    public String dataSource;

    private String dataCryptoType;

    private String dataCryptoKey;

    protected ECVideoMeetingMsg(ECVideoMeetingMsgType msgType) {
        this.msgType = msgType;
    }

    protected ECVideoMeetingMsg(Parcel in) {
        super(in);
        // valueOf throws IllegalArgumentException for a name that is not in the enum; the writer
        // never emits null, because it substitutes JOIN for a missing type.
        msgType = ECVideoMeetingMsgType.valueOf(in.readString());
        mobile = in.readByte() != 0;
        dataState = in.readString();
        dataSource = in.readString();
        // The key is read before the type to match the write order in writeToParcel.
        dataCryptoKey = in.readString();
        dataCryptoType = in.readString();
    }

    public String getDatacryptotype() {
        return dataCryptoType;
    }

    public void setDatacryptotype(String dataCryptoType) {
        this.dataCryptoType = dataCryptoType;
    }

    public String getDatacryptokey() {
        return dataCryptoKey;
    }

    public void setDatacryptokey(String dataCryptoKey) {
        this.dataCryptoKey = dataCryptoKey;
    }

    public ECVideoMeetingMsgType getMsgType() {
        return msgType;
    }
    public enum ECVideoMeetingMsgType {
        JOIN,
        EXIT,
        DELETE,
        REMOVE_MEMBER,
        SWITCH,
        VIDEO_FRAME_ACTION,
        REJECT,
        TRANSFORM_STATE,
        SPEAK_OPT,
        CUT,
        ScreenVideo_PublishShare,
        ScreenVideo_CancelShare
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // A null type is written as JOIN, so after a parcel round trip it comes back as JOIN
        // rather than null.
        if (msgType != null) {
            dest.writeString(msgType.name());
        } else {
            dest.writeString(ECVideoMeetingMsgType.JOIN.name());
        }
        // The flag is stored as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (mobile ? 1 : 0));
        dest.writeString(dataState);
        dest.writeString(dataSource);
        dest.writeString(this.dataCryptoKey);
        dest.writeString(this.dataCryptoType);
    }

    /**
     * This creator always builds a plain ECVideoMeetingMsg, so a subclass needs its own CREATOR to
     * be restored as that subclass.
     */
    public static final Creator<ECVideoMeetingMsg> CREATOR = new Creator<ECVideoMeetingMsg>() {

        @Override
        public ECVideoMeetingMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingMsg(source);
        }

        @Override
        public ECVideoMeetingMsg[] newArray(int size) {
            return new ECVideoMeetingMsg[size];
        }

    };

    public String getDataState() {
        return dataState;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public boolean isMobile() {
        return mobile;
    }

    public void setIsMobile(boolean isMobile) {
        this.mobile = isMobile;
    }
}
