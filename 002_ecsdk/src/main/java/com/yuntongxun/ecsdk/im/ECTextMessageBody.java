/*
 * Wraps a single text message string and passes it through an Android Parcel as that one string;
 * toString shows the text in double quotes.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECTextMessageBody extends ECMessageBody {

	String message;

	/**
	 * 文本消息
	 * 
	 * @param message
	 */
	public ECTextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		// A null message prints as null inside the quotes.
		return "ECTextMessageBody:\"" + message + "\"";
	}

	/**
	 * Reads the one string that writeToParcel writes. There is no no-argument constructor, so this
	 * and the public constructor are the only two ways to create the body.
	 */
	private ECTextMessageBody(Parcel in) {
		message = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
	}

	public static final Parcelable.Creator<ECTextMessageBody> CREATOR = new Parcelable.Creator<ECTextMessageBody>() {

		@Override
		public ECTextMessageBody createFromParcel(Parcel source) {
			return new ECTextMessageBody(source);
		}

		@Override
		public ECTextMessageBody[] newArray(int size) {
			return new ECTextMessageBody[size];
		}
	};
}
