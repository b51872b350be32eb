package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;

/**
 * 订阅结果回调
 */
public interface ISubListener extends IListener {
    /**
     * 订阅结果回调
     * @param error 结果
     */
    void onResult(ECError error);
}
