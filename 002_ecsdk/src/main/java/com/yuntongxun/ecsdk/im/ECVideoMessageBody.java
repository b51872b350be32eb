/*
 * Extends the file attachment body with a remote thumbnail URL, a local thumbnail path and a
 * duration. One constructor fills it from a local file for sending, and another fills it from a
 * name, remote URL and thumbnail URL for receiving. Both take the size as an int, which is widened
 * into the inherited long length. In a parcel the base fields come first, then thumbnailUrl,
 * localThumb and duration, and the parcel constructor and writeToParcel must keep that order.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.core.ECLog;

import java.io.File;

public class ECVideoMessageBody extends ECFileMessageBody {

	String thumbnailUrl;
	String localThumb;
	long duration;

	public ECVideoMessageBody() {
	}
	
	/**
	 * 创建视频附件消息体（发送）
	 * 
	 * @param file 视频文件
	 * @param thumb 本地缩略图地址
	 * @param length 视频大小
	 */
	public ECVideoMessageBody(File file, String thumb, int length, long duration) {
		// The local thumbnail path and the duration are stored as passed, and thumbnailUrl stays
		// null until setThumbnailUrl is called.
		this.localUrl = file.getAbsolutePath();
		this.fileName = file.getName();
		this.localThumb = thumb;
		this.length = length;
		this.duration = duration;
		ECLog.d("ECSDK.ECVideoMessageBody", "create video,message body for:"
				+ localUrl);
	}

	/**
	 * 创建视频附件消息体（接收）
	 * 
	 * @param fileName 文件名称
	 * @param remoteUrl
	 * @param thumbUrl
	 * @param length
	 */
	public ECVideoMessageBody(String fileName, String remoteUrl,
			String thumbUrl, int length) {
		// localUrl, localThumb and duration are left unset here, so duration reads 0.
		this.fileName = fileName;
		this.remoteUrl = remoteUrl;
		this.thumbnailUrl = thumbUrl;
		this.length = length;
	}

	/**
	 * 获取本地缩略图
	 * @return
	 */
	public String getLocalThumb() {
		return localThumb;
	}
	
	
	/**
	 * 设置缩略图路径
	 * @param thumb
	 */
	public void setLocalThumb(String thumb) {
		this.localThumb = thumb;
	}

	/**
	 * 获取缩略图路径
	 * @return
	 */
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	/**
	 * 设置缩略图远程路径
	 * @param thumbnailUrl
	 */
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * 获取视频时长
	 * @return
	 */
	public long getDuration() {
		return duration;
	}

	/**
	 * 设置视频时长
	 * @param duration
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	protected ECVideoMessageBody(Parcel source) {
		super(source);
		thumbnailUrl = source.readString();
		localThumb = source.readString();
		duration = source.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(thumbnailUrl);
		dest.writeString(localThumb);
		dest.writeLong(this.duration);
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
