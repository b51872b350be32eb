package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.core.call.meeting.BaseListener;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.util.List;

/**
 * 语音会议及对讲功能管理接口
 * 
 */
public interface ECMeetingManager {

	/*多方音视频会议相关接口*/
	
	/**
	 * 设置会议监听器
	 * <p>Important Notes: </p>
	 * <ul>
	 * <li>
	 * (1)实现该接口需要开发者在初始化SDK之后调用注册进来。</li>
	 * <li>(2)该接口的监听者会接收到来自服务器主动推送过来的通知消息。</li>
	 * </ul>
	 * @param listener 语音会议监听器
	 */
	void setOnMeetingListener(OnMeetingListener listener);
	
	/**
	 * Passed to each ByType call to choose which kind of meeting the request is for.
	 */
	public static enum ECMeetingType {
		/**
		 * 多人语音会议
		 */
		MEETING_MULTI_VOICE,
		
		/**
		 * 多人视频会议
		 */
		MEETING_MULTI_VIDEO,
		/**
		 * 语音对讲会议
		 */
		MEETING_INTERCOM
	}
	
	/**
	 * 创建语音会议请求参数
	 * 
	 *
	 */
	public static class ECCreateMeetingParams implements Parcelable {
		/**
		 * The order of these fields is the Parcel layout. writeToParcel and the Parcel constructor
		 * must follow it exactly.
		 */
		private String meetingName;
		private int square;
		private String keywords;
		private String meetingPwd;
		private boolean autoClose;
		private ToneMode voiceMod;
		private boolean autoDelete;
		private boolean autoJoin;

		@Override
		public int describeContents() {
			return 0;
		}

		public String getMeetingName() {
			return meetingName;
		}

		public int getSquare() {
			return square;
		}

		public String getKeywords() {
			return keywords;
		}

		public String getMeetingPwd() {
			return meetingPwd;
		}

		public boolean isAutoClose() {
			return autoClose;
		}

		public ToneMode getVoiceMod() {
			// A null voiceMod is replaced by ALL here and stored back on the object.
			if(voiceMod == null) {
				voiceMod = ToneMode.ALL;
			}
			return voiceMod;
		}
		public boolean isAutoDelete() {
			return autoDelete;
		}

		public boolean isAutoJoin() {
			return autoJoin;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeString(meetingName);
			out.writeInt(square);
			out.writeString(keywords);
			out.writeString(meetingPwd);
			// The constructor reads each flag back with readByte and treats non-zero as true, so
			// this write must stay one byte wide.
			StringUtil.writeBoolean(out, autoClose);
			// Read through getVoiceMod, so a null voiceMod is written as ALL.
			out.writeInt(getVoiceMod().ordinal());
			StringUtil.writeBoolean(out, autoDelete);
			StringUtil.writeBoolean(out, autoJoin);
		}

		
		/**
		 * Sent as an ordinal, so reordering or inserting constants changes the meaning of
		 * parcelled values.
		 */
		public static enum ToneMode {
			ONLY_BACKGROUND,
			ALL,
			NONE;
		}

		public static class Builder {
			/**
			 * A single instance is filled in, and create() returns that same object. Setter calls
			 * made after create() still change it.
			 */
			private final ECCreateMeetingParams mParams = new ECCreateMeetingParams();
			
			/**
			 * Defaults are square 8, empty keywords and password, tone mode ALL, and all three
			 * flags true. meetingName stays null until set.
			 */
			public Builder() {
				mParams.keywords = "";
				mParams.square = 8;
				mParams.meetingPwd = "";
				mParams.voiceMod = ToneMode.ALL;
				mParams.autoClose = true;
				mParams.autoDelete = true;
				mParams.autoJoin = true;
			}
			
			public Builder setMeetingName(String meetingName) {
				mParams.meetingName = meetingName;
				return this;
			}

			public Builder setSquare(int square) {
				mParams.square = square;
				return this;
			}

			public Builder setKeywords(String keywords) {
				mParams.keywords = keywords;
				return this;
			}

			public Builder setMeetingPwd(String meetingPwd) {
				mParams.meetingPwd = meetingPwd;
				return this;
			}

			public Builder setIsAutoClose(boolean isAutoClose) {
				mParams.autoClose = isAutoClose;
				return this;
			}

			public Builder setVoiceMod(ToneMode voiceMod) {
				mParams.voiceMod = voiceMod;
				return this;
			}

			public Builder setIsAutoDelete(boolean isAutoDelete) {
				mParams.autoDelete = isAutoDelete;
				return this;
			}

			public Builder setIsAutoJoin(boolean isAutoJoin) {
				mParams.autoJoin = isAutoJoin;
				return this;
			}

			public ECCreateMeetingParams create() {
				return mParams;
			}

		}

		@Override
		public String toString() {
			final StringBuilder sb = new StringBuilder(
					"ECCreateMeetingParams{");
			sb.append("meetingName='").append(meetingName).append('\'');
			sb.append(", square=").append(square);
			sb.append(", keywords='").append(keywords).append('\'');
			sb.append(", meetingPwd='").append(meetingPwd).append('\'');
			sb.append(", isAutoClose=").append(autoClose);
			sb.append(", voiceMod=").append(voiceMod);
			sb.append(", isAutoDelete=").append(autoDelete);
			sb.append(", isAutoJoin=").append(autoJoin);
			sb.append('}');
			return sb.toString();
		}

		/**
		 * Unlike Builder, this leaves every field at its Java default, voiceMod included.
		 */
		public ECCreateMeetingParams() {
		}

		/**
		 * Fields are read in exactly the order writeToParcel wrote them.
		 */
		private ECCreateMeetingParams(Parcel in) {
			meetingName = in.readString();
			square = in.readInt();
			keywords = in.readString();
			meetingPwd = in.readString();
			autoClose = in.readByte() != 0;
			// The int is an index into ToneMode; a value outside 0..2 throws
			// ArrayIndexOutOfBoundsException.
			voiceMod = ToneMode.values()[in.readInt()];
			autoDelete = in.readByte() != 0;
			autoJoin = in.readByte() != 0;
		}

		public static final Parcelable.Creator<ECCreateMeetingParams> CREATOR = new Parcelable.Creator<ECCreateMeetingParams>() {

			public ECCreateMeetingParams createFromParcel(Parcel in) {
				return new ECCreateMeetingParams(in);
			}

			public ECCreateMeetingParams[] newArray(int size) {
				return new ECCreateMeetingParams[size];
			}

		};
	}
	
	/**
	 * 创建会议
	 * 
	 * @param meetingType
	 *            当前创建会议类型
	 * @param params
	 *            创建会议信息请求参数
	 * @param listener
	 *            会议创建请求处理监听器
	 */
	void createMultiMeetingByType(ECCreateMeetingParams params, ECMeetingType meetingType, OnCreateOrJoinMeetingListener listener);

	/**
	 * 加入会议请求<br>
	 * 
	 * @param meetingNo
	 *            会议唯一标识
	 * @param meetingPwd
	 *            会议密码，发起会议时定义的
	 * @param meetingType
	 *            当前会议类型
	 * @param listener
	 *            加入会议请求监听器
	 */
	void joinMeetingByType(String meetingNo, String meetingPwd, ECMeetingType meetingType, OnCreateOrJoinMeetingListener listener);

	/**
	 * 邀请成员加入会议<br>
	 * 
	 * @param meetingNo
	 *            会议唯一标识
	 * @param menbers
	 *            被邀请加入会议的成员注册账号列表
	 * @param autoJoin
	 *            被邀请加入会议的成员是否无需确认直接加入会议
	 * @param listener
	 *            邀请成员加入请求回调
	 */
	void inviteMembersJoinToVoiceMeeting(String meetingNo, String[] menbers, boolean autoJoin,
			OnInviteMembersJoinToVoiceMeetingListener listener);

	/**
	 * 查询会议成员信息
	 * 
	 * @param meetingNo
	 *            会议唯一标识
	 * @param meetingType
	 *            会议类型
	 * @param listener
	 *            查询会议成员信息请求监听器
	 */
	void queryMeetingMembersByType(String meetingNo, ECMeetingType meetingType,
			OnQueryMeetingMembersListener<? extends ECMeetingMember> listener);
	
	/**
	 * 查询会议列表
	 * 
	 * @param mt
	 *            查询条件
	 * @param meetingType
	 *            会议类型
	 * @param listener
	 *            当前会议列表回调
	 */
	void listAllMultiMeetingsByType(String mt, ECMeetingType meetingType,
			OnListAllMeetingsListener<? extends ECMeeting> listener);

	/**
	 * 主动退出或挂断语音会议
	 * 
	 *@param meetingType
	 *            会议类型
	 * @return 如果正常退出或挂断语音会议返回true，否则返回为false
	 */
	boolean exitMeeting(ECMeetingType meetingType);

	/**
	 * 删除会议
	 * 
	 * @param meetingType
	 *            会议类型
	 * @param meetingNo
	 *            会议唯一标识
	 * @param listener
	 *            解散会议请求监听器
	 */
	void deleteMultiMeetingByType(ECMeetingType meetingType, String meetingNo, OnDeleteMeetingListener listener);

	/**
	 * 将会议成员从会议里踢出
	 * 注：如果需要踢出的成员过多时可使用deleteMultiMeetingByType接口删除或解散该会议
	 * 
	 * @param memebers 会议成员userAccount
	 */
	void removeMemberFromMultiMeetingByType(ECMeetingType meetingType, String meetingNo, String memebers, boolean autoClose,
											OnRemoveMemberFromMeetingListener listener);

	
	/**
	 *	 对讲语音会议接口
	 */
	
	/**
	 * 创建对讲语音会议
	 * 
	 * @param members 会议成员
	 * @param listener 创建语音会议监听器
	 */
	void createInterPhoneMeeting(String[] members,OnCreateOrJoinMeetingListener listener);
	
	/**
	 * 申请抢麦
	 * 
	 * @param meetingNo 会议号码
	 * @param listener 抢麦结果监听器
	 */
	void controlMicInInterPhoneMeeting(String meetingNo, OnControlMicInInterPhoneListener listener);
	
	/**
	 * 释放麦上位置
	 * 
	 * @param meetingNo 会议标识
	 * @param listener 释放麦结果监听器
	 */
	void releaseMicInInterPhoneMeeting(String meetingNo, OnReleaseMicInInterPhoneListener listener);
	
	/*上述接口回调监听方法*/
	
	public static interface OnCreateOrJoinMeetingListener extends BaseListener{
		/**
		 * 创建或加入会议回调
		 * @param error
		 * 状态码。
		 * @param meetingNo
		 * 会议号码标识
		 */
		public void onCreateOrJoinMeeting(ECError error, String meetingNo);
	}
	
	public static interface OnInviteMembersJoinToVoiceMeetingListener extends BaseListener{
		/**
		 * 邀请成员加入会议回调函数
		 * @param error 状态码。
		 * @param meetingNo 会议号码标识
		 */
		public void onInviteMembersJoinToChatroom(ECError error, String meetingNo);
	}
	
	/**
	 * T fixes the member subtype placed in the result list.
	 */
	public static interface OnQueryMeetingMembersListener<T extends ECMeetingMember> extends BaseListener{
		/**
		 * 查询会议成员信息回执
		 * @param error
		 * 状态码
		 * @param mList
		 * 会议成员对象列表
		 */
		public void onQueryMeetingMembers(ECError error, List<T> mList);
	}
	
	/**
	 * T fixes the meeting subtype placed in the result list.
	 */
	public static interface OnListAllMeetingsListener<T extends ECMeeting> extends BaseListener{
		/**
		 * 查询会议列表回调函数
		 * @param error
		 * 状态码。
		 * @param mrList
		 * 会议对象列表
		 */
		public void onListAllMeetings(ECError error, List<T> mrList);
	}
	
	public static interface OnDeleteMeetingListener extends BaseListener{
		/**
		 * 删除会议回调函数
		 * @param error
		 * 状态码
		 */
		public void onMeetingDismiss(ECError error,String meetingNo);
	}
	
	public static interface OnRemoveMemberFromMeetingListener extends BaseListener{
		/**
		 * 踢出会议成员回调函数
		 * @param error
		 * 状态码
		 */
		public void onRemoveMemberFromMeeting(ECError error,String meetingNo);
	}

	public static interface OnControlMicInInterPhoneListener extends BaseListener{
		/**
		 * 申请抢麦回调函数
		 * @param error
		 * 状态码
		 */
		public void onControlMicState(ECError error,String micStateNo);
	}
	
	public static interface OnReleaseMicInInterPhoneListener extends BaseListener{
		/**
		 * 释放麦回调函数
		 * @param error
		 * 状态码
		 */
		public void onReleaseMicState(ECError error);
	}
	
}
