/*
 * Holds a voice message's duration, three on/off flags and an offline rule on top of the file body
 * data inherited from ECFileMessageBody, and flattens all of it into an Android Parcel. The three
 * public constructors cover a body known only by its remote URL, a recording taken from a local
 * File, and a body with both a file name and a remote URL. writeToParcel and the Parcel
 * constructor must stay in step: each handles the parent's data first, then duration, the three
 * flags as single bytes, and the rule as an ordinal int.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ECVoiceMessageBody extends ECFileMessageBody implements Parcelable {

	/**
	 * Package-private, unlike the public flags below, so code outside the package goes through
	 * getDuration and setDuration.
	 */
	int duration;
	
	/**
	 * 音频消息自动下载策略
	 */
	public boolean isSave;

	/**
	 * 语音播放提示策略
	 */
	public boolean isHint;

    /**
     * 自定义声音消息，是否为同步消息
     * 默认为false
     */
    public boolean isSyncMsg;

	public ECCmdMessageBody.OFFLINE_RULE offlineRule;
	/**
	 * Only the remote URL is filled in; duration stays 0 and local path and file name stay unset
	 * until assigned elsewhere.
	 */
	public ECVoiceMessageBody(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}
	
	/**
	 * The file must be non-null, and both the local path and the file name are taken from it.
	 */
	public ECVoiceMessageBody(File file, int duration) {
		this.localUrl = file.getAbsolutePath();
		this.fileName = file.getName();
		this.duration = duration;
	}
	
	public ECVoiceMessageBody(String fileName, String remoteUrl, long duration) {
		this.fileName = fileName;
		this.remoteUrl = remoteUrl;
		// The cast keeps only the low 32 bits of the long, so a value above Integer.MAX_VALUE
		// wraps to a different int.
		this.duration = (int) duration;
	}

	public static final Creator<ECVoiceMessageBody> CREATOR = new Creator<ECVoiceMessageBody>() {
		@Override
		public ECVoiceMessageBody createFromParcel(Parcel source) {
			return new ECVoiceMessageBody(source);
		}

		@Override
		public ECVoiceMessageBody[] newArray(int size) {
			return new ECVoiceMessageBody[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.duration);
		// Each boolean takes one byte, 1 for true and 0 for false; the reader treats any non-zero
		// byte as true.
		dest.writeByte(this.isSave ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isHint ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isSyncMsg ? (byte) 1 : (byte) 0);
		// -1 stands for a null rule; otherwise the constant's position is written, so the second
		// constant is stored as 1.
		dest.writeInt(this.offlineRule == null ? -1 : this.offlineRule.ordinal());
	}
	
	protected ECVoiceMessageBody(Parcel in) {
		super(in);
		this.duration = in.readInt();

		this.isSave = in.readByte() != 0;
		this.isHint = in.readByte() != 0;
		this.isSyncMsg = in.readByte() != 0;
		int temp = in.readInt();
		// The stored int indexes values(), so writer and reader need the same constant order, and
		// a value outside the array throws ArrayIndexOutOfBoundsException.
		this.offlineRule = temp == -1 ? null : ECCmdMessageBody.OFFLINE_RULE.values()[temp];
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
    public void setIsSyncMsg(boolean syncMsg) {
        isSyncMsg = syncMsg;
    }

	@Override
	public ECCmdMessageBody.OFFLINE_RULE getOfflineRule() {
		return offlineRule;
	}

	@Override
	public void setOfflineRule(ECCmdMessageBody.OFFLINE_RULE offlineRule) {
		this.offlineRule = offlineRule;
	}

	@Override
	public String toString() {
		// Only duration appears; the flags, the rule and the parent's fields are left out.
		return "ECVoiceMessageBody [duration=" + this.duration + "]";
	}
}
