/*
 * Receives the versions, pushes and sync results that MessageVersionFilter defers during a sync or
 * a version gap, and reports whether syncing or ready to dispatch.
 */
package com.yuntongxun.ecsdk.core.message;

import com.yuntongxun.ecsdk.core.PushMessage;

public interface MessageDispatcher {
	
	void setServerMsgVersion(int lastVersion,int maxVersion);
	
	void onSyncMessageResult(int result,String json);
	
	boolean isSyncing();
	
	void insertVersion(int version);
	
	
	void onPushMessage(PushMessage pushMsg);
	
	boolean isReadyToDispatch();
	
	void destroy();

}
