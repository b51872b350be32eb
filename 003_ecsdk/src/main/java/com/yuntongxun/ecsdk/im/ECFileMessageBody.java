/*
 * Message body describing a file: its name, local and remote locations, extension, sizes, and
 * download and compression state. It also holds broadcast flags and an offline storage rule. Plain
 * getters and setters expose each field. The body crosses process boundaries as a Parcel:
 * writeToParcel and the Parcel constructor handle twelve values in one fixed order, so a field
 * added to one must be added to the other at the same position.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECMessageBody;

/**
 * 文件消息体定义
 */
public class ECFileMessageBody extends ECMessageBody{

	/**
	 * These fields are package-private, so other classes in this package may set them without
	 * going through the setters.
	 */
	String fileName;
	String localUrl;
	String remoteUrl;
	String fileExt;
	long length;
	boolean downloaded;
	boolean isCompress;
	long originFileLength;
	/** 广播消息是否进行存储*/
	public boolean isSave;
	/** 群组广播消息是否需要占位*/
	public boolean isHint;
	/** 是否是多设备同步消息*/
	public boolean isSyncMsg;
	/**群组广播消息的离线存储策略*/
	public ECCmdMessageBody.OFFLINE_RULE offlineRule;

	public void setDownloadCallback() {
	}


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

	public void setIsSyncMsg(boolean syncMsg) {
		this.isSyncMsg = syncMsg;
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
	  return isCompress;
	 }

	 public void setIsCompress(boolean isCompress) {
	  this.isCompress = isCompress;
	 }

	/**
	 * Compression is on by default for a new body; a body read from a parcel takes whatever flag
	 * was written instead.
	 */
	public ECFileMessageBody() {
		isCompress = true;
	}

	public static final Parcelable.Creator<ECFileMessageBody> CREATOR = new Parcelable.Creator<ECFileMessageBody>() {

		@Override
		public ECFileMessageBody createFromParcel(Parcel in) {
			return new ECFileMessageBody(in);
		}

		@Override
		public ECFileMessageBody[] newArray(int size) {
			return new ECFileMessageBody[size];
		}
	};

	protected ECFileMessageBody(Parcel in) {
		fileName = in.readString();
		localUrl = in.readString();
		remoteUrl = in.readString();
		fileExt = in.readString();
		length = in.readLong();
		// Booleans are stored as single bytes, written as 1 or 0, and any nonzero byte reads back
		// as true.
		downloaded = in.readByte() != 0;
		isCompress = in.readByte() != 0;
		originFileLength = in.readLong();
		isSave = in.readByte() != 0;
		isHint = in.readByte() != 0;
		isSyncMsg = in.readByte() !=0;
		int tmpOffline = in.readInt();
		// -1 marks a null rule. Any other value indexes OFFLINE_RULE.values(), so writer and
		// reader must share the same enum declaration order, and an out-of-range number throws
		// ArrayIndexOutOfBoundsException.
		offlineRule = tmpOffline == -1 ? null : ECCmdMessageBody.OFFLINE_RULE.values()[tmpOffline];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString(){
		StringBuilder buff = new StringBuilder();
		buff.append("ECFileMessageBody [fileName=");
		buff.append(fileName).append(", localUrl=");
		buff.append(localUrl).append(", remoteUrl=");
		buff.append(remoteUrl).append(", fileExt=");
		buff.append(fileExt).append(", length=");
		buff.append(length).append(", downloaded=");
		buff.append(downloaded).append("]");
		return buff.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileName);
		dest.writeString(localUrl);
		dest.writeString(remoteUrl);
		dest.writeString(fileExt);
		dest.writeLong(length);
		dest.writeByte((byte) (downloaded ? 1 : 0));
		dest.writeByte((byte) (isCompress ? 1 : 0));
		dest.writeLong(originFileLength);
		dest.writeByte((isSave ? (byte) 1 : (byte) 0));
		dest.writeByte((isHint ? (byte) 1 : (byte) 0));
		dest.writeByte((isSyncMsg ? (byte) 1 : (byte) 0));
		// Writes the ordinal rather than the name: for example, the second OFFLINE_RULE constant
		// is sent as 1, and a null rule is sent as -1.
		dest.writeInt(offlineRule == null ? -1 : offlineRule.ordinal());
	}
}
