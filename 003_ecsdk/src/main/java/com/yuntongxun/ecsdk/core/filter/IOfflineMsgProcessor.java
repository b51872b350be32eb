package com.yuntongxun.ecsdk.core.filter;

import com.yuntongxun.ecsdk.core.ECPushMsgInner;

/**
 * Receives messages and versions that have passed MessageVersionFilter, and reports back via the
 * filter passed at construction.
 */
public interface IOfflineMsgProcessor {
	/***
	 * @param osVersion 操作系统消息版本
	 * @param serverVersion 服务器消息版本
	 */
	public void setVersion(int serverVersion, int osVersion);
	
	/**
	 * @param version 操作系统消息版本
	 */
	public void setRollbackVersion(int version);
	
	/**
	 * @param version 操作系统消息版本
	 * @param dateCreated 消息创建时间
	 */
	public boolean  checkRollbackMsg(int version ,long dateCreated);
	
	/***
	 * 同步消息结果回调
	 */
	public void onSyncMessageCallback(int errorType, String errorCauseOrMessage);
	
	/**
	 * @return  是否在同步
	 */
	public boolean isSync();
	
	/**
	 * 收到notify 命令
	 */
	public void notifyReceived();

	/**
	 * 延时发送版本号
	 * @param version 操作系统消息版本
	 */
	public void onSyncVersionDelayed(int version);
	
	/**
	 * isNeedVersionCheck is true for versioned packets and false for accepted no-version messages.
	 */
	public void onPushMsgNotifyDelayed(ECPushMsgInner pushMsg , boolean isNeedVersionCheck);

	/**
	 * @return 是否处于通知模式
	 */
	public boolean inNotifyMode();
	
	public void destroy() ;

}
