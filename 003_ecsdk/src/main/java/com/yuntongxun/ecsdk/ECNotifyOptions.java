/*
 * Holds notification settings: small and large icon resource ids, a silence window given as start
 * and end hour and minute with its own on/off flag, sound, shake and new-message switches, and a
 * ringtone Uri. It also carries these settings across Android Parcels. Setters only store values,
 * and nothing validates the times or checks them against the flag. writeToParcel and the Parcel
 * constructor, reached through CREATOR, must handle fields in exactly the same sequence, since a
 * Parcel has no field names.
 */
package com.yuntongxun.ecsdk;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.core.platformtools.ParcelUtils;

/**
 * 消息通知类
 */
public class ECNotifyOptions implements Parcelable {

	public ECNotifyOptions() {
	}

	/**
	 * Reads in the order writeToParcel wrote: icon, silence flag, the four time ints, three switch
	 * bytes, ringtone Uri, and the large icon last. Moving any read shifts every later field onto
	 * the wrong bytes.
	 */
	protected ECNotifyOptions(Parcel in) {
		mIcon = in.readInt();
		// Booleans travel as one byte each, and any nonzero byte reads back as true, matching the
		// 1/0 written.
		mSilenceTimeEnable = in.readByte() != 0;
		mStartHourOfDay = in.readInt();
		mStartMinute = in.readInt();
		mEndHourOfDay = in.readInt();
		mEndMinute = in.readInt();
		mSoundEnable = in.readByte() != 0;
		mShakeEnable = in.readByte() != 0;
		mNewMsgNotify = in.readByte() != 0;
		mRingtoneUri = ParcelUtils.readFromParcel(in, Uri.class);
		mLargeIcon = in.readInt();
	}

	private int mIcon;
	private int mLargeIcon;

	private boolean mSilenceTimeEnable;
	private int mStartHourOfDay;
	private int mStartMinute;
	private int mEndHourOfDay;
	private int mEndMinute;
	private boolean mSoundEnable;
	private boolean mShakeEnable;

	private boolean mNewMsgNotify;

	private Uri mRingtoneUri;

	public void setLargeIcon(int iconId) {
		mLargeIcon = iconId;
	}

	public int getLargeIcon() {
		return mLargeIcon;
	}

	public void setIcon(int resId) {
		// Alias of setSmallIcon, so both setters write the same mIcon field.
		setSmallIcon(resId);
	}

	public void setSmallIcon(int resId) {
		mIcon = resId;
	}

	public int getIcon() {
		return mIcon;
	}

	public void setNewMsgNotify(boolean hide) {
		mNewMsgNotify = hide;
	}

	public boolean isNewMsgNotify() {
		return mNewMsgNotify;
	}

	/**
	 * 设置静音时段
	 * 
	 * @param enable
	 *            开启关闭静音通知
	 */
	public void setSilenceEnable(boolean enable) {
		mSilenceTimeEnable = enable;
	}

	public boolean isSilenceTimeEnable() {
		return mSilenceTimeEnable;
	}

	/**
	 * 设置静音时间段,静音时间段内不提示任何消息通知.
	 * 
	 * @param startHour
	 *            静音开始时间
	 * @param startMin
	 *            静音开始分钟
	 * @param endHour
	 *            静音结束小时
	 * @param endMin
	 *            静音结束分钟
	 */
	public void setSilenceTime(int startHour, int startMin, int endHour,
			int endMin) {

		// Values are stored as given with no range check, so 25 or -1 is kept; the enable flag is
		// a separate setting made by setSilenceEnable.
		mStartHourOfDay = startHour;
		mStartMinute = startMin;
		mEndHourOfDay = endHour;
		mEndMinute = endMin;
	}

	public void enableSound(boolean enable) {
		mSoundEnable = enable;
	}

	public void enableShake(boolean enable) {
		mShakeEnable = enable;
	}
	
	public void setRingtoneUri(Uri uri) {
		mRingtoneUri = uri;
	}
	
	public int getStartHourOfDay() {
		return mStartHourOfDay;
	}

	public int getStartMinute() {
		return mStartMinute;
	}

	public int getEndHourOfDay() {
		return mEndHourOfDay;
	}

	public int getEndMinute() {
		return mEndMinute;
	}

	public boolean isSoundEnable() {
		return mSoundEnable;
	}

	public boolean isShakeEnable() {
		return mShakeEnable;
	}

	public Uri getRingtoneUri() {
		return mRingtoneUri;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mIcon);
		dest.writeByte((byte) (mSilenceTimeEnable ? 1 : 0));
		dest.writeInt(mStartHourOfDay);
		dest.writeInt(mStartMinute);
		dest.writeInt(mEndHourOfDay);
		dest.writeInt(mEndMinute);
		dest.writeByte((byte) (mSoundEnable ? 1 : 0));
		dest.writeByte((byte) (mShakeEnable ? 1 : 0));
		dest.writeByte((byte) (mNewMsgNotify ? 1 : 0));
		// The Uri is written through the ParcelUtils helper, so the constructor's
		// ParcelUtils.readFromParcel call must stay at the matching position.
		ParcelUtils.writeToParcel(dest, mRingtoneUri);
		dest.writeInt(mLargeIcon);
	}

	public static final Creator<ECNotifyOptions> CREATOR = new Creator<ECNotifyOptions>() {
		@Override
		public ECNotifyOptions createFromParcel(Parcel in) {
			return new ECNotifyOptions(in);
		}

		@Override
		public ECNotifyOptions[] newArray(int size) {
			return new ECNotifyOptions[size];
		}
	};
}
