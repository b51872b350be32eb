package com.yuntongxun.ecsdk.pcloud;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * 定制接口: 通话保持/恢复和通话自定义数据.
 */
public interface IGuangDian {

    /**
     * 暂停 (保持) 通话
     */
    int pauseCall(String callid, ECVoIPCallManager.OnPauseCallListener listener);

    /**
     * 恢复通话
     */
    int resumeCall(String callid, ECVoIPCallManager.OnResumeCallListener listener);

    /**
     * 获取通话的自定义数据
     */
    String getUserData(int type, String callId);
}
