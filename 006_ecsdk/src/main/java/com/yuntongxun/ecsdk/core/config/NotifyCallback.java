/*
 * Declares callbacks for version, reset, sync-start, received-message with online flag, timeout
 * check, count-change and user-change events.
 */
package com.yuntongxun.ecsdk.core.config;

import com.yuntongxun.ecsdk.core.PushMsgInner;

/**
 * 通知回调
 */
public interface NotifyCallback {

    void onVersion(int version);

    void onReset();

    void onSyncStart();

    void onMessage(PushMsgInner message, boolean online);

    boolean onMessageTimeout(int timeWindow, long timestamp);

    void onCountChanged(int totalCount);

    void onUserChanged(int type, int ver);

    void onUserChanged(int type, String value);
}
