/*
 * Holds one chat message's metadata and body, and moves it between Android components as a
 * Parcelable. Instances come from createECMessage, which sets only the type, or from CREATOR,
 * which rebuilds the fields through readFromParcel; setters fill the rest. writeToParcel and
 * readFromParcel share one fixed field order, so a change to one needs the same change to the
 * other. clone makes a shallow copy, so the copy and the original share the same body object.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.context.StringUtil;

public class ECMessage implements Parcelable, Cloneable{
    private long id;
    private String sessionId;
    private Type type;
    /**
     * 消息类型
     * */
    public enum Type {
        /**
         * 未知
         * */
        NONE,
        /**
         * 文本消息
         * */
        TXT,
        /**
         * 语音消息
         * */
        VOICE,
        /**
         * 录像消息
         * */
        VIDEO,
        /**
         * 图片消息
         * */
        IMAGE,
        /**
         * 位置消息类型
         * */
        LOCATION,
        /**
         * 文件消息类型
         * */
        FILE,
        /**
         * 语音/视频
         * */
        CALL,
        /**
         * 状态
         * */
        STATE,
        /**
         * 富文本消息
         * */
        RICH_TEXT,
        /**
         * 命令消息
         * */
        CMD,
        /**
         * 好友请求消息
         * */
        FRIEND;
    }

    /**
     * 消息方向
     * */
    public enum Direction {
        /**
         * 发送
         * */
        SEND,
        /**
         * 接收
         * */
        RECEIVE,
        /**
         * 草稿
         * */
        DRAFT;
    }
    
    public enum MessageStatus {
        /**
         * 消息发送中
         * */
        SENDING,
        /**
         * 消息发送成功
         * */
        SUCCESS,
        /**
         * 发送失败
         * */
        FAILED ,
        /**
         * 消息已到达目的端
         * */
        RECEIVE,
		/**
		 * 消息已读
		 */
		READ;
        
    }
    private Direction direction;
    private ECMessageBody body;
    private String msgId;
    private long msgTime;
    private String to;
    private String from;
    private String userData;
    private int version;

    /**
     * 消息是否已读状态
     */
    public boolean isRead;
    /**
     * apns待推送消息
     */
    public String apsAlert;
    /**
     * 服务器时间偏移差
     */
    public int offset;
    private MessageStatus msgStatus;
    //匿名消息
    private boolean anonymity ;
    
    
    private String nickName;
    
    
    private String openId;
	
	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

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
	 * Private, so outside code gets instances only through createECMessage or the Parcel
	 * constructor; fields other than type keep Java defaults, so direction and msgStatus start
	 * null until set.
	 */
	private ECMessage(Type type) {
        this.type = type;
        notify = false;
    }

	public boolean isRead() {
		return isRead;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}

	/**
	 * The only public factory; a null type is accepted, then isMultimediaBody returns false and
	 * writeToParcel writes TXT in its place.
	 */
	public static ECMessage createECMessage(Type type) {
        return new ECMessage(type);
    }
	
	public String getMsgId() {
        return msgId;
    }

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

    /**
     * Returns the sender; getForm and setForm use the same field as setFrom, so either spelling
     * reads and writes the same value.
     */
    public String getForm() {
        return from ;
    }
    
    
    public String getNickName() {
		return nickName;
	}

	public void setNickName(String nikeName) {
		this.nickName = nikeName;
	}

    public void setForm(String from) {
    	setFrom(from);
    }

	public void setFrom(String from) {
		this.from = from;
	}

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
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

    public int getVersion() {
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
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public void setDirection(Direction dir) {
        this.direction = dir;
    }
    
    
    public boolean isAnonymity() {
		return anonymity;
	}

	public void setAnonymity(boolean anonymity) {
		this.anonymity = anonymity;
	}

    /**
     * True only for FILE, IMAGE, VOICE, RICH_TEXT and VIDEO; for example IMAGE returns true, while
     * TXT, LOCATION or a null type pass every inequality and return false.
     */
    public boolean isMultimediaBody() {
        if ((type != Type.FILE) && (type != Type.IMAGE)
                && (type != Type.VOICE) && (type != Type.RICH_TEXT)
                && (type != Type.VIDEO)) {
            return false;
        }
        return true;
    }

    /**
     * Set false by the Type constructor and carried through the parcel as one byte.
     */
    private boolean notify;

    public void markNotify(boolean notify) {
        this.notify = notify;
    }
    
    public boolean isNotify() {
        return notify;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: id, sessionId, type, direction, body, msgId, msgTime, from, to, userData,
        // status, anonymity, nickName, notify, apsAlert, isRead, offset, openId; readFromParcel
        // reads in exactly this order.
        dest.writeLong(id);
        dest.writeString(StringUtil.nullToEmpty(sessionId));
        // A null type, direction or status is written as TXT, SEND or SENDING, so after a round
        // trip those fields are not null.
        if (type != null) {
            dest.writeString(type.name());
        } else {
            dest.writeString(Type.TXT.name());
        }
        if (direction != null) {
            dest.writeString(direction.name());
        } else {
            dest.writeString(Direction.SEND.name());
        }
        // writeParcelable records the body's class name before its contents, which readParcelable
        // needs to find the right creator; a null body is written as null.
        dest.writeParcelable(body, flags);
        dest.writeString(StringUtil.nullToEmpty(msgId));
        dest.writeLong(msgTime);
        dest.writeString(StringUtil.nullToEmpty(from));
        dest.writeString(StringUtil.nullToEmpty(to));
        dest.writeString(StringUtil.nullToEmpty(userData));
        if (msgStatus != null) {
            dest.writeString(msgStatus.name());
        } else {
            dest.writeString(MessageStatus.SENDING.name());
        }
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        dest.writeByte((byte)(anonymity? 1 : 0));
        dest.writeString(StringUtil.nullToEmpty(nickName));
        dest.writeByte((byte) (notify ? 1 : 0));
        // apsAlert and openId are written as they are, without passing through
        // StringUtil.nullToEmpty.
        dest.writeString(apsAlert);
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeInt(offset);
        dest.writeString(openId);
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

    private ECMessage(Parcel src) {
        // Used only by CREATOR; fields start at Java defaults before readFromParcel fills them.
        readFromParcel(src);
    }

    /**
     * Public, so it can also refill an existing message in place; it must read in the exact order
     * writeToParcel writes.
     */
    public void readFromParcel(Parcel src) {
        this.id = src.readLong();
        this.sessionId = src.readString();
        String tmp = src.readString();
        // An empty name leaves type as it was, and a name that is not a Type constant makes
        // valueOf throw IllegalArgumentException; direction and status below follow the same rule.
        if (!StringUtil.isEmpty(tmp)) {
            this.type = Type.valueOf(tmp);
        }
        String tmpDir = src.readString();
        if (!StringUtil.isEmpty(tmpDir)) {
            this.direction = Direction.valueOf(tmpDir);
        }
        // ECMessage's class loader is used to load the body's concrete class named in the parcel.
        this.body = src
                .readParcelable(ECMessage.class.getClassLoader());
        this.msgId = src.readString();
        this.msgTime = src.readLong();
        this.from = src.readString();
        this.to = src.readString();
        this.userData = src.readString();
        String tmpStatus = src.readString();
        if (!StringUtil.isEmpty(tmpStatus)) {
            this.msgStatus = MessageStatus.valueOf(tmpStatus);
        }
        this.anonymity = (src.readByte()!= 0) ;
        this.nickName = src.readString();
        this.notify=(src.readByte() != 0);
        this.apsAlert = src.readString();
        this.isRead = (src.readByte() != 0);
        this.offset = src.readInt();
        this.openId = src.readString();
    }

    private static final String TAG = Logger.getLogTag(ECMessage.class);

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            throw sneakyThrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
