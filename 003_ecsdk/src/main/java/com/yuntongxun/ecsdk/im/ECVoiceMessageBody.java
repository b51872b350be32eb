/*
 * Holds a voice message payload: the file fields inherited from ECFileMessageBody plus a play
 * duration and per-message delivery flags, and moves all of it into and out of an Android Parcel.
 * The three public constructors each fill a different subset of the inherited location fields, so
 * a caller chooses by whether it holds a remote URL, a local File or a path and URL pair. The
 * Parcel constructor and writeToParcel must stay in step: the superclass part goes first, then
 * duration, the three flags and the offline rule, in that exact order.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * <p>Title: ECVoiceMessageBody.java</p>
 * <p>Description: 语音消息，继承ECFileMessageBody增加了播放时长，语音消息需要填充Url/Path/FileName/Duration</p>
 */
public class ECVoiceMessageBody extends ECFileMessageBody implements Parcelable {

    /**
     * Play duration as set by a constructor or by setDuration; this class does no unit conversion
     * on it.
     */
    int duration;
    /**
     * 是否存储在云端
     */
    public boolean isSave;
    /**
     * 是否在最近联系人提示
     */
    public boolean isHint;
    /**
     * 是否是多终端接收
     */
    public boolean isSyncMsg;

    /**
     * app 开发者发送离线消息的补发规则
     */
    public ECCmdMessageBody.OFFLINE_RULE offlineRule;

    /**
     * 通过媒体服务器地址构建语音消息
     *
     * @param remoteUrl 远程文件地址
     */
    public ECVoiceMessageBody(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }


    /**
     * @param localUrl 本地文件地址
     */
    public ECVoiceMessageBody(File localUrl, int duration) {
        // The absolute path and the bare file name both come from the same File, e.g.
        // /sdcard/a/v.amr gives fileName v.amr.
        this.localUrl = localUrl.getAbsolutePath();
        fileName = localUrl.getName();
        this.duration = duration;
    }

    public ECVoiceMessageBody(String localPath, String remoteUrl, long duration) {
        fileName = localPath;
        this.remoteUrl = remoteUrl;
        // The cast narrows the long duration to int, so values outside the int range wrap instead
        // of failing.
        this.duration = (int) duration;
    }

    @Override
    public String toString() {
        return "ECVoiceMessageBody [duration=" + this.duration + "]";
    }

    protected ECVoiceMessageBody(Parcel in) {
        super(in);
        duration = in.readInt();
        isSave = in.readByte() != 0;
        isHint = in.readByte() != 0;
        isSyncMsg = in.readByte() != 0;
        int tmpOfflineRule = in.readInt();
        // -1 is the null marker that writeToParcel writes; any other value indexes values(), so
        // the enum must have the same constant order for the writer and the reader.
        this.offlineRule = tmpOfflineRule == -1 ? null : ECCmdMessageBody.OFFLINE_RULE.values()[tmpOfflineRule];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.duration);
        dest.writeByte(isSave ? (byte) 1 : (byte) 0);
        dest.writeByte(isHint ? (byte) 1 : (byte) 0);
        dest.writeByte(isSyncMsg ? (byte) 1 : (byte) 0);
        dest.writeInt(this.offlineRule == null ? -1 : this.offlineRule.ordinal());
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public boolean isSave() {
        return isSave;
    }

    @Override
    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }

    @Override
    public boolean isHint() {
        return isHint;
    }

    @Override
    public void setIsHint(boolean isHint) {
        this.isHint = isHint;
    }

    @Override
    public boolean isSyncMsg() {
        return isSyncMsg;
    }

    @Override
    public void setIsSyncMsg(boolean isSyncMsg) {
        this.isSyncMsg = isSyncMsg;
    }

    @Override
    public ECCmdMessageBody.OFFLINE_RULE getOfflineRule() {
        return offlineRule;
    }

    @Override
    public void setOfflineRule(ECCmdMessageBody.OFFLINE_RULE offlineRule) {
        this.offlineRule = offlineRule;
    }

    public static final Parcelable.Creator<ECVoiceMessageBody> CREATOR = new Parcelable.Creator<ECVoiceMessageBody>() {
        @Override
        public ECVoiceMessageBody createFromParcel(Parcel source) {
            return new ECVoiceMessageBody(source);
        }

        @Override
        public ECVoiceMessageBody[] newArray(int size) {
            return new ECVoiceMessageBody[size];
        }
    };


}
