/*
 * Extends the file attachment body with an image width, height and thumbnail URL. It can be built
 * from a local file, which fills in the path and name and logs the path. It can also be rebuilt
 * from a parcel, where the base fields come first and the three image fields follow.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.core.ECLog;

import java.io.File;

public class ECImageMessageBody extends ECFileMessageBody {

	/** 图片宽度 */
	int width;
	/** 图片高度 */
	int height;
	/** 图片缩略图 */
	String thumbnailFileUrl;

	/**
	 * 获取缩略图的Url路径
	 * 
	 * @return
	 */
	public String getThumbnailFileUrl() {
		return thumbnailFileUrl;
	}

	public void setThumbnailFileUrl(String thumbnailFileUrl) {
		this.thumbnailFileUrl = thumbnailFileUrl;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public ECImageMessageBody() {

	}

	private ECImageMessageBody(Parcel in) {
		super(in);
		thumbnailFileUrl = in.readString();
		width = in.readInt();
		height = in.readInt();
	}

	/**
	 * 图片文件
	 * 
	 * @param file
	 */
	public ECImageMessageBody(File file) {
		// Only localUrl and fileName are set here; length, width and height stay 0, and
		// thumbnailFileUrl stays null.
		this.localUrl = file.getAbsolutePath();
		this.fileName = file.getName();
		ECLog.d("ECSDK.ECImageMessageBody", "create image message body for:"
				+ file.getAbsolutePath());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass part must be written first, because the parcel constructor calls
		// super(in) before it reads the thumbnail, width and height.
		super.writeToParcel(dest, flags);
		dest.writeString(this.thumbnailFileUrl);
		dest.writeInt(width);
		dest.writeInt(height);
	}

	@Override
	public String toString() {
		// Prints only the three image fields, not the inherited file fields.
		StringBuilder builder = new StringBuilder();
		builder.append("ECImageMessageBody{");
		builder.append("width=").append(width);
		builder.append(", height=").append(height);
		builder.append(", thumbnailFileUrl='").append(thumbnailFileUrl)
				.append('\'');
		builder.append('}');
		return builder.toString();
	}

	public static final Parcelable.Creator<ECImageMessageBody> CREATOR = new Creator<ECImageMessageBody>() {
		@Override
		public ECImageMessageBody createFromParcel(Parcel source) {
			return new ECImageMessageBody(source);
		}

		@Override
		public ECImageMessageBody[] newArray(int size) {
			return new ECImageMessageBody[size];
		}
	};
}
