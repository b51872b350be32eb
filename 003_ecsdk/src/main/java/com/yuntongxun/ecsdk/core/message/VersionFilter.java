package com.yuntongxun.ecsdk.core.message;

import com.yuntongxun.ecsdk.OnChatReceiveListener;

/**
 * 消息分发接口
 *
 */
public interface VersionFilter {

	/**
	 * 设置当前消息版本信息
	 * 
	 * @param type
	 *            当前消息类型
	 * @param version
	 *            当前消息版本号
	 */
	public void setServerMsgVersion(int type, int version);

	/**
	 * 接收到消息时进行消息的过滤和分发
	 * 
	 * @param type
	 *            消息类型
	 * @param msg
	 *            消息内容
	 * @param version
	 *            消息版本号
	 */
	public void onReceiveMessage(int type, String msg, int version);

	/**
	 * 同步消息的回调处理
	 * 
	 * @param version
	 *            同步结果码
	 * @param msg
	 *            同步结果内容
	 */
	public void onSyncMessageResult(int version, String msg);

	/**
	 * 设置消息通知监听
	 * 
	 * @param listener
	 *            消息通知监听
	 */
	public void setOnChatReceiveListener(OnChatReceiveListener listener);

	/**
	 * Releases the listener and dispatcher; the shown implementation does not reset them, so no
	 * further messages should be passed in afterwards.
	 */
	public void destroy();

}
