/*
 * Contract for the component that queues versions and push messages arriving during a sync or
 * after a version gap, reports sync state, and is released on teardown.
 */
package com.yuntongxun.ecsdk.core.message;

import com.yuntongxun.ecsdk.core.PushMessage;

public interface MessageDispatcher {

    /**
     * 设置当前同步的消息版本信息
     */
    public void setServerMsgVersion(int type, int messageVersion) ;
    
    public void onSyncMessageResult(int resultCode, String extras);
    
    public boolean isSyncing();

    public void insertVersion(int version);
    
    public void insertMessage(PushMessage pushMessage);

    public boolean canDispatch();
    
    public void release();
}
