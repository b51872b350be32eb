/*
 * Base intercom message that adds a message type to the inherited meetingNo, sender and receiver
 * fields. It also defines the Parcelable layout that the intercom subclasses extend. Each subclass
 * calls super(in) and super.writeToParcel first and then appends its own fields, so these values
 * lead its parcel.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

public class ECInterPhoneMeetingMsg extends ECMeetingMsg implements Parcelable {

    protected ECInterPhoneMeetingMsgType msgType;

    /**
     * 获取对讲消息的类型
     *
     * @return 对讲消息的类型
     */
    public ECInterPhoneMeetingMsgType getMsgType() {
        return msgType;
    }

    /**
     * Protected, so instances come only from subclasses or CREATOR; the type is stored as given,
     * even if it is null.
     */
    protected ECInterPhoneMeetingMsg(ECInterPhoneMeetingMsgType msgType) {
        this.msgType = msgType;
    }


    public int describeContents() {
        return 0;
    }

    /**
     * The layout is meetingNo, sender and receiver as strings, then the type's ordinal; for
     * example, JOIN is written as 2 and RELEASE_MIC as 5.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(meetingNo);
        parcel.writeString(sender);
        parcel.writeString(receiver);
        if (msgType != null)
            parcel.writeInt(msgType.ordinal());
    }

    protected ECInterPhoneMeetingMsg(Parcel in) {
        meetingNo = in.readString();
        sender = in.readString();
        receiver = in.readString();
        int readInt = in.readInt();
        // An ordinal outside the enum's range leaves msgType null instead of throwing; for
        // example, 6 or -1 gives null, while 4 gives CONTROL_MIC.
        if (readInt >= 0 && readInt < ECInterPhoneMeetingMsgType.values().length) {
            msgType = ECInterPhoneMeetingMsgType.values()[readInt];
        }
    }

    public enum ECInterPhoneMeetingMsgType {

        /**
         * <p>结束
         * <p>ECInterPhoneOverMsg
         */
        OVER,
        /**
         * <p>邀请
         */
        INVITE,
        /**
         * <p>加入
         * <p>ECInterPhoneJoinMsg
         */
        JOIN,
        /**
         * <p>退出
         * <p>ECInterPhoneExitMsg
         */
        EXIT,
        /**
         * <p>分配麦克风
         * <p>ECInterPhoneControlMicMsg
         **/
        CONTROL_MIC,
        /**
         * <p>释放麦克风
         * <p>ECInterPhoneReleaseMicMsg
         **/
        RELEASE_MIC;
    }


    public static final Creator<ECInterPhoneMeetingMsg> CREATOR = new Creator<ECInterPhoneMeetingMsg>() {
        @Override
        public ECInterPhoneMeetingMsg createFromParcel(Parcel in) {
            return new ECInterPhoneMeetingMsg(in);
        }

        @Override
        public ECInterPhoneMeetingMsg[] newArray(int size) {
            return new ECInterPhoneMeetingMsg[size];
        }
    };


}
