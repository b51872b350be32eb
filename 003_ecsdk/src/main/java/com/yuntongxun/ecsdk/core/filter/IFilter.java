package com.yuntongxun.ecsdk.core.filter;

/**
 * Entry point for raw push packets and message-version bookkeeping; MessageVersionFilter
 * implements it.
 */
public interface IFilter {
	public void notifyReceived();
	
	/**
	 * In MessageVersionFilter, pakType 28 is a version-only packet. Other types carry message
	 * content to be parsed.
	 */
	public void onReceive(int pakType, String string,int version);
	
	/**
	 * sdk接收到消息版本号后回调的接口
	 * @param osVersion  操作系统消息版本
	 * @param serverVersion 服务器消息版本
	 */
	public void setServerMsgVersion(int serverVersion, int osVersion);
	
	public void onSyncMessageResult(int error, String originMsg);
	
	/**
	 * 接收服务器推送过来的无版本号消息
	 *
	 * @param msg
	 */
	public void  onReceiveNoVersionMessage(String msg) ;
	
	/**
	 * 上报当前消息版本号
	 *
	 * @return
	 */
	public int onReportMessageVersion();
	
	public void destroy();
	
}
