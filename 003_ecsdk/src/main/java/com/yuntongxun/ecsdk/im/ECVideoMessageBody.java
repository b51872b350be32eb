/*
 * Describes a video message on top of the file message body: remote thumbnail URL, local
 * first-frame thumbnail path, duration, pixel size, and the save, hint, sync and offline-rule
 * settings it overrides. One constructor starts from a local File plus thumbnail path, length and
 * duration; the other starts from a file name and the remote video and thumbnail URLs.
 * writeToParcel appends its fields after the parent's, and the Parcel constructor reads them back
 * in the same order after super(in).
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

import java.io.File;

/**
 * 视频消息体.
 */
public class ECVideoMessageBody extends ECFileMessageBody {
    private static final String TAG = "ECSDK.ECVideoMessageBody";

    /**
     * Remote thumbnail URL, filled only by the remote constructor, setThumbnailUrl or the Parcel
     * constructor; the File constructor fills localThumb instead.
     */
    String thumbnailUrl;

    String localThumb;

    /**
     * Stored as given; no unit conversion is done anywhere in this class.
     */
    long  duration;

    /** 视频宽度 */
    int width;

    /** 视频高度 */
    int height;

    public boolean isSave;

    public boolean isHint;

    /**
     * Starts false explicitly; isSave and isHint rely on the default false, and offlineRule on
     * null.
     */
    public boolean isSyncMsg = false;

    public ECCmdMessageBody.OFFLINE_RULE offlineRule;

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

    public ECVideoMessageBody() {
    }


    /**
     * 设置视频宽度.
     *
     * @param width
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 设置视频高度.
     *
     * @param height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 获取视频宽度.
     */
    public int getWidth() {
        return width;
    }

    /**
     * 获取视频高度.
     */
    public int getHeight() {
        return height;
    }

    /**
     * 创建一个视屏消息体.
     *
     * @param localPath   本地视频文件.
     * @param localThumb  本地存储视屏第一帧的缩略图路径.
     * @param length      视频文件长度.
     * @param duration    视频时长.
     */
    public ECVideoMessageBody(File localPath, String localThumb,
                              int length, long duration) {
        // Takes the absolute path and name from the File, so a null localPath throws
        // NullPointerException; width and height stay 0 until setWidth and setHeight are called.
        this.localUrl = localPath.getAbsolutePath();
        this.fileName = localPath.getName();
        this.localThumb = localThumb;
        // length is an inherited field that this class only assigns.
        this.length = length;
        this.duration = duration;
        ECLogger.d(TAG, "create " +
                "video,message body for:" + localUrl);
    }

    /**
     * 创建一个视频消息，通过服务器返回的参数值下载.
     *
     * @param fileName     本地文件路径名.
     * @param remoteUrl    远端存储视频文件URL.
     * @param thumbnailUrl 远端存储的缩略图URL.
     * @param length       文件长度.
     */
    public ECVideoMessageBody(String fileName, String remoteUrl, String thumbnailUrl,
                              int length) {
        // Nothing local is set here: localThumb and duration keep null and 0, and localUrl is not
        // assigned.
        this.fileName = fileName;
        this.remoteUrl = remoteUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.length = length;
    }


    /**
     * 获取视频第一帧缩略图路径.
     *
     * @return
     */
    public String getLocalThumb() {
        return localThumb;
    }

    /**
     * 设置视频第一帧缩略图路径.
     */
    public void setLocalThumb(String localThumb) {
        this.localThumb = localThumb;
    }

    /**
     * 获取服务器上的视频缩略图URL.
     *
     * @return
     */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * 设置服务器上的视频缩略图URL.
     */
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * 获取视频时长.
     *
     * @return
     */
    public long getDuration() {
        return duration;
    }

    /**
     * 设置视频时长.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.localThumb);
        // duration is written as a long between the two strings and the two ints, so the reader
        // must call readLong at the same position.
        dest.writeLong(this.duration);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeByte(this.isSave ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHint ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSyncMsg ? (byte) 1 : (byte) 0);
        // -1 marks a null offlineRule; any other value is the constant's ordinal, for example 0
        // for the first declared OFFLINE_RULE.
        dest.writeInt(this.offlineRule == null ? -1 : this.offlineRule.ordinal());
    }

    protected ECVideoMessageBody(Parcel in) {
        super(in);
        this.thumbnailUrl = in.readString();
        this.localThumb = in.readString();
        this.duration = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.isSave = in.readByte() != 0;
        this.isHint = in.readByte() != 0;
        this.isSyncMsg = in.readByte() != 0;
        int tmpOfflineRule = in.readInt();
        // Reverses the encoding above, so reader and writer must agree on OFFLINE_RULE's
        // declaration order.
        this.offlineRule = tmpOfflineRule == -1 ? null : ECCmdMessageBody.OFFLINE_RULE.values()[tmpOfflineRule];
    }

    public static final Parcelable.Creator<ECVideoMessageBody> CREATOR = new Parcelable.Creator<ECVideoMessageBody>() {

        @Override
        public ECVideoMessageBody createFromParcel(Parcel source) {
            return new ECVideoMessageBody(source);
        }

        @Override
        public ECVideoMessageBody[] newArray(int size) {
            return new ECVideoMessageBody[size];
        }
    };

}
