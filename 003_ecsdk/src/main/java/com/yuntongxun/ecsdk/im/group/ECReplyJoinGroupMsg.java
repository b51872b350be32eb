/*
 * Carries a group administrator's reply to a request to join a group, with the admin's account,
 * the decision, and the requesting member's account and nickname. It extends the group notice
 * message and adds these four fields to its Parcelable form, so a reply can be passed between
 * Android components.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 管理员回复入群申请信息</br>
 *
 */
public class ECReplyJoinGroupMsg extends ECGroupNoticeMessage{
	
	/**
	 * 管理员用户帐号
	 */
	private String admin;
	
	/**
	 * 群管理员对申请的处理 0同意 1拒绝
	 */
	private int confirm ;
	
	/**申请入群的用户帐号*/
	private String member;
	/**申请入群用户的昵称*/
	private String nickName;
	
	/**管理员用户帐号*/
	public String getAdmin() {
		return admin;
	}
	/**管理员用户帐号*/
	public void setAdmin(String admin) {
		this.admin = admin;
	}

	/**管理员是否同意申请   0同意，1拒绝	 */
	public int getConfirm() {
		return confirm;
	}
	
	/**管理员是否同意申请   0同意，1拒绝	 */
	public void setConfirm(int confirm) {
		this.confirm = confirm;
	}

	/**申请入群的用户帐号	 */
	public String getMember() {
		return member;
	}
	/**申请入群的用户帐号	 */
	public void setMember(String member) {
		this.member = member;
	}
		
	
	/**申请入群用户的昵称*/
	public String getNickName() {
		return nickName;
	}
	/**申请入群用户的昵称*/
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}


	/**
	 * Builds a reply for the given group message type. The four fields stay null or 0 until the
	 * setters fill them.
	 */
	public ECReplyJoinGroupMsg(ECGroupMessageType type) {
		super(type);
	}
	
	
	/**
	 * Android rebuilds instances through this creator. createFromParcel hands the parcel to the
	 * private constructor.
	 */
	public static final Parcelable.Creator<ECReplyJoinGroupMsg> CREATOR = new Creator<ECReplyJoinGroupMsg>() {
		@Override
		public ECReplyJoinGroupMsg createFromParcel(Parcel source) {
			return new ECReplyJoinGroupMsg(source);
		}

		@Override
		public ECReplyJoinGroupMsg[] newArray(int size) {
			return new ECReplyJoinGroupMsg[size];
		}
	};

	/**
	 * Reads the base notice fields, then admin, confirm, member, nickName. The sequence must stay
	 * identical to writeToParcel.
	 */
	private ECReplyJoinGroupMsg(Parcel in) {
		super(in);
		admin = in.readString();
		confirm = in.readInt();
		member = in.readString();
		nickName = in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {		
		// The superclass fields go first because the private constructor calls super(in) before
		// reading admin. A new field needs its read added at the same position there.
		super.writeToParcel(dest, flags);
		dest.writeString(admin);
		dest.writeInt(confirm);
		dest.writeString(member);
		dest.writeString(nickName);
	}
}
