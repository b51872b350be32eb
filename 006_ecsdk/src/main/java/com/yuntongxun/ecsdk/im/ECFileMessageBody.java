/*
 * Describes a file attachment: name, local and remote locations, extension, sizes, download and
 * compression state, plus the same save, hint, sync and offline-rule settings as a command
 * message. It travels through Android Parcel, and writeToParcel and the Parcel constructor handle
 * the same twelve values in the same order, so a field added to one must be added to the other at
 * the same position. The offline rule reuses ECCmdMessageBody's enum and is parcelled by ordinal.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECFileMessageBody extends ECMessageBody {
	
	/**文件名称*/
    String fileName;
    String localUrl;
    String remoteUrl;
    /**后缀名*/
    String fileExt;
    /**文件大小*/
    long length;
    /**文件是否已下载到本地*/
    boolean downloaded;

	boolean compress; // 是否压缩文件

    long originFileLength; // 原图大小

    public boolean isSave;

    public boolean isHint;

    public boolean isSyncMsg;

    /**
     * Nothing here sets a default, so a new body holds null and parcels it as -1, unlike a command
     * body, which starts at OFFLINE_PUSH.
     */
    public ECCmdMessageBody.OFFLINE_RULE offlineRule;

    public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

    public long getOriginFileLength() {
        return originFileLength;
    }

    public void setOriginFileLength(long originFileLength) {
        this.originFileLength = originFileLength;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

	public boolean isSave() {
		return isSave;
	}

	public void setIsSave(boolean isSave) {
		this.isSave = isSave;
	}

    public boolean isHint() {
        return isHint;
    }

    public void setIsHint(boolean isHint) {
        this.isHint = isHint;
    }

    public boolean isSyncMsg() {
        return isSyncMsg;
    }

    public void setIsSyncMsg(boolean isSyncMsg) {
        this.isSyncMsg = isSyncMsg;
    }

    public ECCmdMessageBody.OFFLINE_RULE getOfflineRule() {
        return offlineRule;
    }

    public void setOfflineRule(ECCmdMessageBody.OFFLINE_RULE offlineRule) {
        this.offlineRule = offlineRule;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

	public boolean isCompress() {
		return compress;
	}

	public void setIsCompress(boolean compress) {
		this.compress = compress;
	}

	/**
	 * Only the public constructor turns compression on; a body rebuilt from a parcel takes
	 * whatever the parcel holds.
	 */
	public ECFileMessageBody() {
		compress = true; // 默认可以压缩
	}

    /**
     * Reads strings, a length, two flag bytes, the original length, three more flag bytes and then
     * the rule ordinal. A stored -1 restores a null rule.
     */
    protected ECFileMessageBody(Parcel in) {
        this.fileName = in.readString();
        this.localUrl = in.readString();
        this.remoteUrl = in.readString();
        this.fileExt = in.readString();
        this.length = in.readLong();
        this.downloaded = in.readByte() != 0;
        this.compress = in.readByte() != 0;
        this.originFileLength = in.readLong();
        this.isSave = in.readByte() != 0;
        this.isHint = in.readByte() != 0;
        this.isSyncMsg = in.readByte() != 0;
        int tmpOfflineRule = in.readInt();
        this.offlineRule = tmpOfflineRule == -1 ? null : ECCmdMessageBody.OFFLINE_RULE.values()[tmpOfflineRule];

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setDownloadCallback() {
    }

    /**
     * Shows only name, locations, extension, length and download state; the remaining fields are
     * left out.
     */
    @Override
    public String toString() {
        return "ECFileMessageBody [fileName=" + fileName + ", localUrl="
                + localUrl + ", remoteUrl=" + remoteUrl + ", fileExt=" + fileExt 
                + ", length=" + length + ", downloaded=" + downloaded + "]";
    }

    /**
     * Booleans are written as single bytes and read back as non-zero.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.fileName);
        parcel.writeString(this.localUrl);
        parcel.writeString(this.remoteUrl);
        parcel.writeString(this.fileExt);
        parcel.writeLong(this.length);
        parcel.writeByte((byte) (this.downloaded ? 1 : 0));
        parcel.writeByte((byte) (this.compress ? 1 : 0));
        parcel.writeLong(this.originFileLength);
        parcel.writeByte(this.isSave ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isHint ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isSyncMsg ? (byte) 1 : (byte) 0);
        // -1 stands for a null rule. Any other value is an index into
        // ECCmdMessageBody.OFFLINE_RULE.values().
        parcel.writeInt(this.offlineRule == null ? -1 : this.offlineRule.ordinal());

    }

    public static final Parcelable.Creator<ECFileMessageBody> CREATOR = new Parcelable.Creator<ECFileMessageBody>() {
        @Override
        public ECFileMessageBody createFromParcel(Parcel source) {
            return new ECFileMessageBody(source);
        }

        @Override
        public ECFileMessageBody[] newArray(int size) {
            return new ECFileMessageBody[size];
        }
    };
}
