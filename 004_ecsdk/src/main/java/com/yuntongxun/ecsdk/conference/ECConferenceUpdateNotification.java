/*
 * Carries a change to a conference: the member who made it, name, app data, an int action, start
 * time, topic, whiteboard info, live start time and state. Parcelling writes the base fields and
 * then these nine values. The reading constructor takes them in the same order, with the two ints,
 * action and state, read by readInt at matching positions. A mismatch between the two lists would
 * shift every later value, so strings would be read as ints or the reverse.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;

import com.yuntongxun.ecsdk.ECAccountInfo;

/**
 * 会议信息变更通知
 * */
public class ECConferenceUpdateNotification extends ECConferenceNotification {
    /**
     * 操作用户
     * **/
    public ECAccountInfo member;
    /** 会议名字 **/
    public String confName;
    /**
     * 暂无意义，可忽略
     * **/
    public String appData;
    /**
     * 如更新屏幕共享
     *  1：有人上传屏幕共享截图
     *  0：结束所有屏幕共享上传
     * **/
    public int action;
    /**
     * Private and reached only through getWbInfo and setWbInfo; it is parcelled right after
     * confTopic.
     */
    private String wbInfo;
    /** 直播开始时间 **/
    private String liveStartTime;
    /**
     * 当前直播状态
     * **/
    public int state;
    /** 会议开始时间 **/
    public String startTime;
    /** 会议主题 **/
    public String confTopic;

    public ECConferenceUpdateNotification() {
    }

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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the raw int; the field comment gives 1 and 0 for screen sharing, and any other value
     * passes through unchanged.
     */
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

    /**
     * After the base fields come member, confName, appData, action, startTime and confTopic,
     * followed by wbInfo, liveStartTime and state.
     */
    protected ECConferenceUpdateNotification(Parcel in) {
        super(in);
        // Reads member with ECAccountInfo's class loader; a null member written by writeParcelable
        // comes back null.
        member = in.readParcelable(ECAccountInfo.class.getClassLoader());
        confName = in.readString();
        appData = in.readString();
        action = in.readInt();
        startTime = in.readString();
        confTopic = in.readString();
        wbInfo = in.readString();
        liveStartTime = in.readString();
        state = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(member, flags);
        dest.writeString(confName);
        dest.writeString(appData);
        // action and state are primitives, so each always takes an int slot in the parcel, holding
        // 0 when never set.
        dest.writeInt(action);
        dest.writeString(startTime);
        dest.writeString(confTopic);
        dest.writeString(wbInfo);
        dest.writeString(liveStartTime);
        // state is written last; a new field written after it must also be read after state in the
        // constructor.
        dest.writeInt(state);
    }

    public static final Creator<ECConferenceUpdateNotification> CREATOR
            = new Creator<ECConferenceUpdateNotification>() {
        @Override
        public ECConferenceUpdateNotification createFromParcel(Parcel in) {
            return new ECConferenceUpdateNotification(in);
        }

        @Override
        public ECConferenceUpdateNotification[] newArray(int size) {
            return new ECConferenceUpdateNotification[size];
        }
    };
}
