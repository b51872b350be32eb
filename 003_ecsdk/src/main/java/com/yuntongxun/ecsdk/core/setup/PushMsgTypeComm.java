package com.yuntongxun.ecsdk.core.setup;

/**
 * 推送消息类型
 */
public class PushMsgTypeComm {
	
	/**
	 * 纯文本
	 */
	public static final int TEXT = 1;
	
	/**
	 * 语音消息
	 */
	public static final int VOICE = 2;
	
	/**
	 * 视频消息
	 */
	public static final int VIDEO = 3;
	
	/**
	 * 图片
	 */
	public static final int PIC = 4;
	
	/**
	 * 位置消息
	 */
	public static final int LOCATION = 5;
	
	/**
	 * 文件消息
	 */
	public static final int FILE = 6;
	
	/**
	 * 非压缩文件消息
	 */
	public static final int UN_COMPRESS = 7;
	
	/**
	 * 讨论组、群组相关操作消息
	 */
	public static final int GROUP_NOTICE = 9;
	
	/**
	 * VoIP音视频呼叫指令
	 */
	public static final int VOIP_CALL = 10;
	
	/**
	 * at通知消息
	 */
	public static final int AT_NOTICE = 11;
	
	/**
	 * 用户状态通知消息
	 */
	public static final int USERSTATE = 12;
	
	/**
	 * 富文本消息类型
	 */
	public static final int RICH_TEXT = 8;
	
	
	/**
	 * 协作邀请消息
	 */
	public static final int COOPER_INVITE = 20;
	
	/**
	 * 消息删除通知
	 */
	public static final int MESSAGE_DEL = 21;
	/**
	 * 匿名消息
	 */
	public static final int ANONYMITY = 22;
	
	/**
	 * 消息撤回通知
	 */
	public static final int MESSAGE_REVOKE = 25;
	
	/**
	 * 消息已读状态通知
	 */
	public static final int MESSAGE_READ = 24;
	
	/**
	 * 控制命令消息
	 */
	public static final int MESSAGE_CMD = 26;
	
	/**
	 * 用户登录状态变化通知
	 */
	public static final int MESSAGE_LOGIN_STATE = 27;
	
	/**
	 * 其他消息
	 */
	public static final int OTHER = 30;
	
	
	/**
	 * 新会议消息
	 */
	public static final int NEW_CONFERENCE = 50;
	
	/**
	 * 好友消息
	 */
	public static final int FEIEND_MESSAGE = 100;
}
