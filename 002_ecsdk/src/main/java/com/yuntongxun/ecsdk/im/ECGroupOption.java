/*
 * Holds per-group settings, keyed by group ID: a message notification rule and a push mode. They
 * are written to a Parcel as the ID followed by two enum ordinals.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组选项
 * 
 * 
 */
public class ECGroupOption implements Parcelable {

	/**
	 * 群消息通知规则
	 * 
	 */
	public enum Rule {
		NONE, NORMAL,
		SILENCE
	}

	/** 群组IOS推送设置 */
	public enum ApplePush {
		NONE, PUSH, /* 推送原文 */
		UN_PUSH /* 不推送原文 */
	}

	private String groupId; // 群组ID
	/**
	 * New options start with the NORMAL rule and PUSH mode, both of which have ordinal 1.
	 */
	private Rule rule = Rule.NORMAL; // 群组规则默认NORMAL
	private ApplePush push = ApplePush.PUSH; // 群消息推送类型默认PUSH

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public Rule getRule() {
		return rule;
	}

	public void setRule(Rule rule) {
		this.rule = rule;
	}

	public ApplePush getPush() {
		return push;
	}

	public void setPush(ApplePush push) {
		this.push = push;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(groupId);
		dest.writeInt(rule.ordinal());
		dest.writeInt(push.ordinal());
	}

	public ECGroupOption() {
	}

	public ECGroupOption(String groupId) {
		this.groupId = groupId;
	}

	private ECGroupOption(Parcel in) {
		groupId = in.readString();
		// The ordinals are read back in write order, rule first and then push. SILENCE and UN_PUSH
		// are both 2, and a number past the last constant throws ArrayIndexOutOfBoundsException.
		rule = Rule.values()[in.readInt()];
		push = ApplePush.values()[in.readInt()];
	}

	public static final Creator<ECGroupOption> CREATOR = new Creator<ECGroupOption>() {

		@Override
		public ECGroupOption createFromParcel(Parcel source) {
			return new ECGroupOption(source);
		}

		@Override
		public ECGroupOption[] newArray(int size) {
			return new ECGroupOption[size];
		}
	};

}
