/*
 * Describes one chat message: its local id, session, content type, direction, body, transport id,
 * time, sender, receiver, extra data and send/receive status. Instances come only from
 * createECMessage or from a Parcel, because both constructors are private. writeToParcel and the
 * Parcel constructor must list the fields in the same order. clone makes a shallow copy.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于组装消息内容
 * 
 */
public class ECMessage implements Parcelable, Cloneable {

	/**
	 * 类描述
	 * 
	 */
	private static final String TAG = "ECSDK." + ECMessage.class.getSimpleName();
	
	/**
	 * 消息本地标识
	 */
	private long localId ;
	
	/**
	 * 消息体所属会话标识
	 */
	private String sessionId ;
	
	/**
	 * 消息类型
	 */
	protected Type type;
	
	/**
	 * 消息方向
	 */
	protected Direction direction;
	
	/**
	 * 消息体
	 */
	private ECMessageBody body;
	/**
	 * 消息ID(传输系统层面的消息唯一标识)
	 */
	private String msgId;
	
	/**
	 * 消息发送时间
	 */
	private long msgTime;
	
	/**
	 * 来自谁的消息
	 */
	private String form;

	/**
	 * 发给谁的消息
	 */
	private String to;
	
	/**
	 * 消息扩展字段
	 */
	private String userData;
	
	/**
	 * 当前消息发送/接收状态
	 */
	protected MessageStatus msgStatus;
	
	/**
	 * 消息版本号
	 */
	private int version;
	
	/**
	 * 内容消息类型定义
	 * 
	 */
	public enum Type {
		/**
		 * 非内容类型消息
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
		 * 地理位置消息
		 */
		LOCATION,
		/**
		 * 文件消息
		 */
		FILE
		;
	}
	
	/**
	 * 消息方向定义
	 * 
	 */
	public enum Direction {
		/**
		 * 发送消息
		 */
		SEND, 
		/**
		 * 接收消息
		 */
		RECEIVE,
		/**
		 * 草稿消息
		 */
		DRAFT;
	}
	
	/**
	 * 消息发送状态定义(请结合消息方向)
	 * 
	 */
	public enum MessageStatus {
		/** 
		 * 消息正在发送中
		 */
		SENDING, 
		/** 
		 * 消息发送成功
		 */
		SUCCESS, 
		/** 
		 * 消息发送失败
		 */
		FAILED,
		/** 
		 * 消息接收成功
		 */
		RECEIVE;
	}
	
	/**
	 * 创建消息
	 * @param type 需要创建的消息类型
	 * @return
	 */
	public static ECMessage createECMessage(Type type) {
		// Sets only the type. direction and msgStatus stay null until they are set, and
		// writeToParcel reads their ordinals, so both must be set before the message is parceled.
		return new ECMessage(type);
	}
	
	/**
	 * 获取消息ID
	 * @return
	 */
	public String getMsgId() {
		return msgId;
	}

	/**
	 * 设置消息 ID 
	 * @param msgId
	 */
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getUserData() {
		return userData;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	public ECMessageBody getBody() {
		return body;
	}

	public void setBody(ECMessageBody body) {
		this.body = body;
	}


	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}
	
	private ECMessage(Type msgType) {
		this.type = msgType;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public long getMsgTime() {
		return msgTime;
	}
	
	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}
	
	/**
	 * version is not written to the Parcel, so a message rebuilt from one has version 0.
	 */
	protected int getVersion() {
		return version;
	}
	
	public void setVersion(int version) {
		this.version = version;
	}
	
	public MessageStatus getMsgStatus() {
		return msgStatus;
	}
	
	public void setMsgStatus(MessageStatus msgStatus) {
		this.msgStatus = msgStatus;
	}
	
	public long getId() {
		return localId;
	}

	public void setId(long id) {
		this.localId = id;
	}

	
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here must match the read order in the Parcel constructor below. type,
	 * direction and msgStatus are written as ordinals, so adding or reordering enum constants
	 * changes how older parcels are read.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(localId);
		dest.writeString(sessionId);
		dest.writeInt(type.ordinal());
		dest.writeInt(direction.ordinal());
		// writeParcelable records the body's class together with its data, so the reader can
		// rebuild the concrete body type. A null body is allowed.
		dest.writeParcelable(body, flags);
		dest.writeString(msgId);
		dest.writeLong(msgTime);
		dest.writeString(this.form);
		dest.writeString(this.to);
		dest.writeString(this.userData);
		dest.writeInt(msgStatus.ordinal());
	}
	
	private ECMessage(Parcel in) {
		localId = in.readLong();
		sessionId = in.readString();
		// The ordinal is used as an index into values(), so a value outside the range throws
		// ArrayIndexOutOfBoundsException.
		type = Type.values()[in.readInt()];
		direction = Direction.values()[in.readInt()];
		// Resolves the body's class with the class loader that loaded ECMessageBody.
		body = in.readParcelable(ECMessageBody.class.getClassLoader());
		msgId = in.readString();
		msgTime = in.readLong();
		form = in.readString();
		to = in.readString();
		userData = in.readString();
		msgStatus = MessageStatus.values()[in.readInt()];
	}

	public static final Parcelable.Creator<ECMessage> CREATOR = new Parcelable.Creator<ECMessage>() {

		public ECMessage createFromParcel(Parcel in) {
			return new ECMessage(in);
		}

		public ECMessage[] newArray(int size) {
			return new ECMessage[size];
		}

	};

	/**
	 * Object.clone copies field by field, so the copy and the original share the same body object.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone() ;
		} catch (CloneNotSupportedException e) {
			// rethrown unchanged without declaring it
			throw ECMessage.<RuntimeException>sneakyThrow(e);
		}
	} 

	/**
	 * After erasure the cast to T does nothing, so any Throwable is thrown without a throws
	 * clause. The RuntimeException return type lets callers write throw at the call site.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
