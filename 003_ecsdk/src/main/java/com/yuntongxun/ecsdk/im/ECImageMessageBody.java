/*
 * Describes an image message on top of the file message body: thumbnail and original-image URLs,
 * pixel size, an HD flag, and the save, hint, sync and offline-rule settings it overrides from the
 * parent. It is built either from a local File, taking its absolute path and name, or, inside the
 * package, from a file name plus remote and thumbnail URLs. writeToParcel lets the parent write
 * its fields first and then appends this class's fields. The Parcel constructor calls
 * super(source) before reading them back in the same sequence.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

import java.io.File;

/**
 * 图片消息体.
 */
public class ECImageMessageBody extends ECFileMessageBody {

    private static final String TAG = "ECSDK.ECImageMessageBody";

    /**
     * Set only by the package-private constructor, setThumbnailFileUrl or the Parcel constructor;
     * null after the File constructor.
     */
    String thumbnailFileUrl;

    /** 图片宽度 */
    int width;

    /** 图片高度 */
    int height;

    /**
     * Backing field for both isHPicture/setIsHPicture and isHD/setIsHD, so the two pairs always
     * agree.
     */
    boolean isHPicture;

    /** 原图URL **/
    String hDImageURL;

    public boolean isSave;

    public boolean isHint;
    /**
     * Starts false explicitly; isSave and isHint rely on Java's default of false, and offlineRule
     * on null.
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

    public ECImageMessageBody() {
        super();
    }

    /**
     * 创建一个图片消息.
     *
     * @param imageFile 图片文件.
     */
    public ECImageMessageBody(File imageFile) {
        // Only the path and name are taken from the file. Width, height and the URLs stay unset
        // until their setters run, and a null imageFile throws NullPointerException here.
        this.localUrl = imageFile.getAbsolutePath();
        this.fileName = imageFile.getName();
        ECLogger.d(TAG, "create " +
                "image message body for:" + imageFile.getAbsolutePath());
    }


    /**
     * 创建一个图片消息，通过服务器返回的参数值下载.
     *  @param fileName         本地文件名.
     * @param remoteUrl        远端存储图片文件URL.
     * @param thumbnailFileUrl 远端存储图片缩略图URL.
     */
    ECImageMessageBody(String fileName, String remoteUrl, String thumbnailFileUrl) {
        this.fileName = fileName;
        this.remoteUrl = remoteUrl;
        this.thumbnailFileUrl = thumbnailFileUrl;
    }

    /**
     * get image Thumbnail file path.
     *
     * @return
     */
    public String getThumbnailFileUrl() {
        return thumbnailFileUrl;
    }

    /**
     * set image thumbnail file path.
     *
     * @param thumbnailFileUrl
     */
    public void setThumbnailFileUrl(String thumbnailFileUrl) {
        this.thumbnailFileUrl = thumbnailFileUrl;
    }

    /**
     * get image width.
     */
    public int getWidth() {
        return width;
    }

    /**
     * get image height.
     */
    public int getHeight() {
        return height;
    }

    public boolean isHPicture() {
        return isHPicture;
    }

    public void setIsHPicture(boolean isHPicture) {
        this.isHPicture = isHPicture;
    }

    public boolean isHD() {
        return isHPicture;
    }

    public void setIsHD(boolean isHPicture) {
        this.isHPicture = isHPicture;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * gethDImageURL/sethDImageURL and getHDImageURL/setHDImageURL read and write the same
     * hDImageURL field.
     */
    public String gethDImageURL() {
        return hDImageURL;
    }

    public void sethDImageURL(String hDImageURL) {
        this.hDImageURL = hDImageURL;
    }

    /**
     * original image URL.
     * @return
     */
    public String getHDImageURL() {
        return hDImageURL;
    }

    /**
     * set this message body original image url.
     * @param hDImageURL
     */
    public void setHDImageURL(String hDImageURL) {
        this.hDImageURL = hDImageURL;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.thumbnailFileUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // The boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (isHPicture ? 1 : 0));
        dest.writeString(this.hDImageURL);
        dest.writeByte(this.isSave ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHint ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSyncMsg ? (byte) 1 : (byte) 0);
        // offlineRule travels as its ordinal, with -1 marking null; for example, the second
        // declared OFFLINE_RULE constant is written as 1. Reader and writer therefore need the
        // same OFFLINE_RULE declaration order.
        dest.writeInt(this.offlineRule == null ? -1 : this.offlineRule.ordinal());
    }

    public ECImageMessageBody(Parcel source) {
        super(source);
        this.thumbnailFileUrl = source.readString();
        this.width = source.readInt();
        this.height = source.readInt();
        this.isHPicture = source.readByte() != 0;
        this.hDImageURL = source.readString();
        this.isSave = source.readByte() != 0;
        this.isHint = source.readByte() != 0;
        this.isSyncMsg = source.readByte() != 0;
        int tmpOfflineRule = source.readInt();
        // Maps -1 back to null and any other int to the constant at that position in values().
        this.offlineRule = tmpOfflineRule == -1 ? null : ECCmdMessageBody.OFFLINE_RULE.values()[tmpOfflineRule];
    }

    public static final Parcelable.Creator<ECImageMessageBody> CREATOR = new Parcelable.Creator<ECImageMessageBody>() {

        @Override
        public ECImageMessageBody createFromParcel(Parcel source) {
            return new ECImageMessageBody(source);
        }

        @Override
        public ECImageMessageBody[] newArray(int size) {
            return new ECImageMessageBody[size];
        }
    };

    @Override
    public String toString() {
        // Lists only width, height and thumbnailFileUrl; the original-image URL and the flags are
        // left out.
        return "ECImageMessageBody{" +
                "width=" + width +
                ", height=" + height +
                ", thumbnailFileUrl='" + thumbnailFileUrl + '\'' +
                '}';
    }
}
