/*
 * Entry point for chat pushes and sync results. It decides by message version whether to deliver,
 * defer or sync, and reports the stored version.
 */
package com.yuntongxun.ecsdk.core.message;

import com.yuntongxun.ecsdk.OnChatReceiveListener;

public interface MessageFilter {
	
	void setChatReceiveListener(OnChatReceiveListener listener);
	
	void setServerMsgVersion(int result,int version);
	
	void onReceive(int type,String jsonMsg,int pushVersion);
	
	void onSyncMessageResult(int result,String json);
	
	int reportMessageVersion();
	
	void destroy();
	
}
