/*
 * Holds one chat message (local row id, session, type, direction, body, sender and receiver, time,
 * status and flags) and carries it between processes as a Parcel. Instances come only from
 * createECMessage or from CREATOR, because both constructors are private. writeToParcel and
 * readFromParcel must keep the same field order. Enum fields travel as their name() strings, and
 * null enums are written as fixed defaults so the reading side always gets a value. clone copies
 * the object field by field.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

public class ECMessage implements Parcelable, Cloneable {
	
	private static final String TAG = ECLogger.getLogger(ECMessage.class);

	/**
	 * 消息表本地ID
	 */
	private long id;
	/**
	 * 对应会话ID
	 */
	private String sessionId;
	/** 消息Type */
	private Type type;
	/** 消息收发类型 */
	private Direction direction;
	/**
	 * 消息内容
	 */
	private ECMessageBody body;
	/**
	 * 消息id
	 */
	private String msgId;
	/**
	 * 消息发送或接收的时间
	 */
	private long msgTime;
	/**
	 * 昵称
	 */
	private String nickName;
	private String openId;

	/**
	 * 消息的发送方
	 */
	private String from;
	/**
	 * 消息的接收方
	 */
	private String to;
	/**
	 * 消息的属性,用于保存客户自定义属性。
	 */
	private String userData;
	/**
	 * 消息的发送或接收状态 {@link ECMessage.MessageStatus}
	 */
	private MessageStatus msgStatus;
	/**
	 * 消息版本
	 */
	private int version;

	/**
	 * 是否为匿名消息
	 */
	private boolean isAnonymity;
	/**
	 * Set through markNotify and read by isNotify. The type constructor starts it at false, and it
	 * is carried through the parcel.
	 */
	private boolean mNotify;

	/**
	 * Only the type is set here. Every other field keeps its Java default (null, 0 or false) until
	 * a setter fills it.
	 */
	private ECMessage(Type type) {
		this.type = type;
		mNotify = false;
	}

	/**
	 * Public and written to the parcel. isRead() and setIsRead read and write this same field.
	 */
	public boolean isRead;

	public String apsAlert;

	public int offset;

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public String getApsAlert() {
		return apsAlert;
	}

	public void setApsAlert(String apsAlert) {
		this.apsAlert = apsAlert;
	}

	/**
	 * 消息是否已读
	 */
	public boolean isRead() {
		return isRead;
	}

	/**
	 * 更新消息已读状态
	 */
	public void setIsRead(boolean read) {
		isRead = read;
	}

	/**
	 * 创建一条指定ECMessage.Type的消息
	 */
	public static ECMessage createECMessage(Type type) {
		return new ECMessage(type);
	}

	/**
	 * 获取消息Id
	 */
	public String getMsgId() {
		return msgId;
	}

	/**
	 * 设置消息Id
	 */
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	/**
	 * 获取消息的用户自定义数据
	 */
	public String getUserData() {
		return userData;
	}

	/**
	 * 设置消息的用户自定义数据
	 */
	public void setUserData(String userData) {
		this.userData = userData;
	}

	/**
	 * 获取消息体
	 */
	public ECMessageBody getBody() {
		return body;
	}

	/**
	 * 设置消息体
	 */
	public void setBody(ECMessageBody body) {
		this.body = body;
	}

	/**
	 * 获取发送者
	 */
	public String getForm() {
		return from;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * 设置发送者
	 */
	public void setForm(String from) {
		// Delegates to setFrom, so setForm and setFrom both write the field that getForm returns.
		setFrom(from);
	}

	/**
	 * 设置发送者
	 */
	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * 获取接受者
	 */
	public String getTo() {
		return to;
	}

	/**
	 * 设置接受者
	 */
	public void setTo(String to) {
		this.to = to;
	}

	/**
	 * 获取消息类型 {@link ECMessage.Type}
	 */
	public Type getType() {
		return type;
	}

	/**
	 * 指定消息类型 {@link ECMessage.Type}
	 */
	public void setType(Type type) {
		this.type = type;
	}

	/**
	 * 获得消息发送或接收的时间
	 */
	public long getMsgTime() {
		return msgTime;
	}

	/**
	 * 设置消息发送或接收的时间
	 */
	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	/**
	 * 获取消息版本
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * 设置消息版本
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * 获取消息发送或接收的状态 {@link ECMessage.MessageStatus}
	 */
	public MessageStatus getMsgStatus() {
		return msgStatus;
	}

	/**
	 * 设置消息发送或接收的状态 {@link ECMessage.MessageStatus}
	 */
	public void setMsgStatus(MessageStatus msgStatus) {
		this.msgStatus = msgStatus;
	}

	/**
	 * 返回本地消息表ID
	 */
	public long getId() {
		return id;
	}

	/**
	 * 设置本地消息表ID
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * 会话ID( voip号码、群组ID等)
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @see #getSessionId()
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * 返回消息的收发类型 .{@link ECMessage.Direction#SEND} 或
	 * {@link ECMessage.Direction#RECEIVE}
	 */
	public Direction getDirection() {
		return direction;
	}

	/**
	 * 设置消息的收发类型
	 */
	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	/**
	 * 是否匿名
	 */
	public boolean isAnonymity() {
		return isAnonymity;
	}

	/**
	 * 标记匿名
	 */
	public void setAnonymity(boolean isAnonymity) {
		this.isAnonymity = isAnonymity;
	}

	/**
	 * 是否为多媒体(如文件、视频、图片、语音、富文本)消息
	 */
	public boolean isMultimediaBody() {
		// True only for FILE, IMAGE, VOICE, RICH_TEXT and VIDEO. A TXT or LOCATION message, or one
		// whose type is null, returns false.
		if(type == Type.FILE || type == Type.IMAGE
				|| type == Type.VOICE || type == Type.RICH_TEXT
				|| type == Type.VIDEO) {
			return true;
		}
		return false;
	}
	
	public void markNotify(boolean notify) {
		mNotify = notify;
	}
	
	public boolean isNotify() {
		return mNotify;
	}

	public enum MessageStatus {
		/**
		 * 发送中
		 */
		SENDING,
		/**
		 * 发送成功
		 */
		SUCCESS,
		/**
		 * 发送失败
		 */
		FAILED,
		/**
		 * 接收成功
		 */
		RECEIVE,
		/**
		 * 已读消息
		 */
		READ;
	}

	public enum Direction {

		/**
		 * 当前用户发送给对方的消息
		 */
		SEND,
		/**
		 * 对方发送给当前用户的消息
		 */
		RECEIVE,
		/**
		 * 草稿消息
		 */
		DRAFT;
	}

	public enum Type {
		/**
		 * 默认值
		 */
		NONE,
		/**
		 * 文本消息
		 */
		TXT,
		/**
		 * 语音消息
		 */
		VOICE,
		/**
		 * 视频消息
		 */
		VIDEO,
		/**
		 * 图片消息
		 */
		IMAGE,
		/**
		 * 地图位置
		 */
		LOCATION,
		/**
		 * 文件消息
		 */
		FILE,
		/**
		 * 电话短信通知消息
		 */
		CALL,
		/**
		 * 对端状态通知消息
		 */
		STATE,
		/**
		 * 多媒体混排消息
		 */
		RICH_TEXT,
		/**
		 * 消息命令
		 */
		CMD,
		/**
		 * 好友请求
		 */
		FRIEND,
		/**
		 * 登陆状态同步
		 */
		LOGIN_STATE,
	}

	public static final Creator<ECMessage> CREATOR = new Creator<ECMessage>() {
		@Override
		public ECMessage createFromParcel(Parcel source) {
			return new ECMessage(source);
		}

		@Override
		public ECMessage[] newArray(int size) {
			return new ECMessage[size];
		}
	};

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of writes here is the wire format. readFromParcel reads the same sequence, so
		// adding or moving a field needs the same change in both methods.
		dest.writeLong(id);
		dest.writeString(ECSDKUtils.nullAsNil(sessionId));
		// A null type is written as TXT, so a message with no type comes back as TXT after a round
		// trip.
		if (type != null) {
			dest.writeString(type.name());
		} else {
			dest.writeString(Type.TXT.name());
		}
		// In the same way, a null direction is sent as SEND.
		if (direction != null) {
			dest.writeString(direction.name());
		} else {
			dest.writeString(Direction.SEND.name());
		}
		// writeParcelable records the body's class together with its contents, and a null body
		// reads back as null.
		dest.writeParcelable(body, flags);
		dest.writeString(ECSDKUtils.nullAsNil(msgId));
		dest.writeLong(msgTime);
		dest.writeString(ECSDKUtils.nullAsNil(from));
		dest.writeString(ECSDKUtils.nullAsNil(to));
		dest.writeString(ECSDKUtils.nullAsNil(userData));
		// A null status is sent as SENDING.
		if (msgStatus != null) {
			dest.writeString(msgStatus.name());
		} else {
			dest.writeString(MessageStatus.SENDING.name());
		}
		dest.writeByte((byte) (isAnonymity ? 1 : 0));
        dest.writeString(ECSDKUtils.nullAsNil(nickName));
        dest.writeByte((byte)(mNotify ? 1 : 0));
		// Unlike sessionId, msgId, from, to and userData above, apsAlert and openId are written
		// without nullAsNil, so a null value here reads back as null.
		dest.writeString(apsAlert);
		dest.writeByte((byte)(isRead ? 1 : 0));
		dest.writeInt(offset);
		dest.writeString(openId);
	}

	private ECMessage(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Read from parcel
	 */
	public void readFromParcel(Parcel in) {
		id = in.readLong();
		sessionId = in.readString();
		String typeStr;
		// valueOf throws IllegalArgumentException if the name is not a Type constant. When
		// ECSDKUtils.isNullOrNil accepts the string, type keeps whatever value it already had.
		if (!ECSDKUtils.isNullOrNil(typeStr = in.readString())) {
			type = Type.valueOf(typeStr);
		}
		String directionStr;
		if (!ECSDKUtils.isNullOrNil(directionStr = in.readString())) {
			direction = Direction.valueOf(directionStr);
		}
		// The body subclass is resolved through ECMessage's class loader, so that loader must be
		// able to load the concrete body class.
		body = (ECMessageBody) in.readParcelable(ECMessage.class.getClassLoader());
		msgId = in.readString();
		msgTime = in.readLong();
		from = in.readString();
		to = in.readString();
		userData = in.readString();
		String statusStr;
		if (!ECSDKUtils.isNullOrNil(statusStr = in.readString())) {
			msgStatus = MessageStatus.valueOf(statusStr);
		}
		isAnonymity = in.readByte() != 0;
        nickName = in.readString();
        mNotify = in.readByte() != 0;
		apsAlert = in.readString();
		isRead = in.readByte() != 0;
		offset = in.readInt();
		openId = in.readString();
	}

	@Override
	public Object clone() {
		try {
			// This is a shallow copy: the clone and the original share the same body object, so a
			// change made through getBody() on one shows in the other. The catch cannot trigger,
			// because the class implements Cloneable.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		return "ECMessage{" +
				"id=" + id +
				", sessionId='" + sessionId + '\'' +
				", type=" + type +
				", direction=" + direction +
				", body=" + body +
				", msgId='" + msgId + '\'' +
				", msgTime=" + msgTime +
				", nickName='" + nickName + '\'' +
				", from='" + from + '\'' +
				", to='" + to + '\'' +
				", userData='" + userData + '\'' +
				", msgStatus=" + msgStatus +
				", version=" + version +
				", isAnonymity=" + isAnonymity +
				", mNotify=" + mNotify +
				", isRead=" + isRead +
				", apsAlert='" + apsAlert + '\'' +
				", openId='" + openId + '\'' +
				", offset=" + offset +
				'}';
	}
}
