/*
 * Holds the metadata of a file attachment: its name, local path, remote URL, extension, size and a
 * downloaded flag, with a getter and setter for each, and flattens it to and from an Android
 * Parcel. The parcel constructor and writeToParcel must handle the six fields in the same order.
 * The image, video and voice bodies in this package build on that layout: they call these two
 * first and then append their own fields.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECFileMessageBody extends ECMessageBody {

	/**
	 * These fields are package-private, so subclasses and same-package code set them directly in
	 * their constructors.
	 */
	String fileName;
	String localUrl;
	String remoteUrl;
	String fileExt;
	long length;
	boolean downloaded;
	
	
	public void setDownloadCallback(){}

	/**
	 * 获取附件名称（接收）
	 * @return 附件网络名称
	 */
	public String getFileName() {
		return fileName;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 获取附件本地绝对路径
	 * @return 附件本地路径
	 */
	public String getLocalUrl() {
		return localUrl;
	}

	/**
	 * 设置附件本地绝对路径（发送）
	 * @param localUrl 附件本地路径
	 */
	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	/**
	 * 设置附件远程url路径
	 * @param remoteUrl 附件远程url路径
	 */
	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}
	
	public long getLength() {
		return length;
	}

	public void setLength(long filesize) {
		this.length = filesize;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public ECFileMessageBody() {
	}
	
	@Override
	public String toString() {
		return "ECFileMessageBody [fileName=" + fileName + ", localUrl="
				+ localUrl + ", remoteUrl=" + remoteUrl + ", fileExt="
				+ fileExt + ", length=" + length + ", downloaded="
				+ downloaded + "]";
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them; the downloaded flag comes
	 * back true for any nonzero byte.
	 */
	protected ECFileMessageBody(Parcel in) {
		fileName = in.readString();
		localUrl = in.readString();
		remoteUrl = in.readString();
		fileExt = in.readString();
		length = in.readLong();
		downloaded = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileName);
		dest.writeString(localUrl);
		dest.writeString(remoteUrl);
		dest.writeString(fileExt);
		dest.writeLong(length);
		// The boolean is stored as one byte, 1 for true and 0 for false.
		dest.writeByte((byte) (downloaded ? 1 : 0));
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
