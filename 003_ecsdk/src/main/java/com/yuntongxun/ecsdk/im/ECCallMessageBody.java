/*
 * Message body for a call: its text, and whether it is a voice or video call. It can travel
 * through an Android Parcel. CREATOR rebuilds it with the Parcel constructor, which reads the text
 * and then the call-type name in the same order that writeToParcel writes them.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECMessageBody;

/**
 * 呼叫消息体
 */
public class ECCallMessageBody extends ECMessageBody implements
		Parcelable {

	private CallType mCallType;

	private String mCallText;

	public static final Creator<ECCallMessageBody> CREATOR = new Creator<ECCallMessageBody>() {

		@Override
		public ECCallMessageBody createFromParcel(Parcel in) {
			return new ECCallMessageBody(in);
		}

		@Override
		public ECCallMessageBody[] newArray(int size) {
			return new ECCallMessageBody[size];
		}
	};

	/**
	 * Leaves the call type null, so getCallType returns null until setCallType is called.
	 */
	public ECCallMessageBody(String text) {
		mCallText = text;
	}
	/**
	 * 语音呼叫与视频通话类型
	 * <ul>
	 *      <li>{@link ECCallMessageBody.CallType#VOICE}</li>
	 *      <li>{@link ECCallMessageBody.CallType#VIDEO}</li>
	 * </ul>
	 */
	public enum CallType {
		/**
		 * 语音呼叫消息
		 */
		VOICE,

		/**
		 * 视频呼叫消息
		 */
		VIDEO
	}

	/**
	 * 获取会话呼叫类型,语音呼叫或者是视频呼叫
	 * @return  会话类型
	 * <ul>
	 *     <li>{@link CallType#VOICE}</li>
	 *     <li>{@link CallType#VIDEO}</li>
	 * </ul>
	 */
	public CallType getCallType() {
		return mCallType;
	}

	public void setCallType(CallType callType) {
		mCallType = callType;
	}

	public String getCallText() {
		return mCallText;
	}

	public void setCallText(String callText) {
		mCallText = callText;
	}

	protected ECCallMessageBody(Parcel in) {
		mCallText = in.readString();
		// valueOf needs an exact constant name and throws IllegalArgumentException for any other
		// string.
		mCallType = CallType.valueOf(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mCallText);
		// A null type is written as VOICE, so a body built with only text reads back as a voice
		// call.
		if (mCallType == null) {
			dest.writeString(CallType.VOICE.name());
		} else {
			dest.writeString(mCallType.name());
		}
	}
}
