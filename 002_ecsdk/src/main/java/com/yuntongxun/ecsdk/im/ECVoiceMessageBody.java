/*
 * Extends the file attachment body with an integer duration. It can be built from a local
 * recording, from a bare remote URL, or from a name, remote URL and size. A parcel adds the
 * duration after the base fields.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ECVoiceMessageBody extends ECFileMessageBody implements Parcelable {
	int duration;

	/**
	 * 根据本地语音文件创建
	 * 
	 * @param file
	 * @param duration
	 */
	public ECVoiceMessageBody(File file, int duration) {
		this.localUrl = file.getAbsolutePath();
		this.fileName = file.getName();
		// The size comes from File.length(), which returns 0 for a file that does not exist.
		this.length = file.length();
		this.duration = duration;
	}
	
	/**
	 * Only remoteUrl is set here; the name stays null, and the size and duration stay 0.
	 */
	public ECVoiceMessageBody(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	public ECVoiceMessageBody(String fileName, String remoteUrl, long fileSize) {
		this.fileName = fileName;
		this.remoteUrl = remoteUrl;
		this.length = fileSize;
	}

	protected ECVoiceMessageBody(Parcel in) {
		super(in);
		duration = in.readInt();
	}

	@Override
	public String toString() {
		// Prints only the duration, not the inherited file fields.
		return "ECVoiceMessageBody [duration=" + duration + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(duration);
	}

	public static final Parcelable.Creator<ECVoiceMessageBody> CREATOR = new Creator<ECVoiceMessageBody>() {
		@Override
		public ECVoiceMessageBody createFromParcel(Parcel source) {
			return new ECVoiceMessageBody(source);
		}

		@Override
		public ECVoiceMessageBody[] newArray(int size) {
			return new ECVoiceMessageBody[size];
		}
	};

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
