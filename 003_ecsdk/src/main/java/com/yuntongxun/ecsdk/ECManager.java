package com.yuntongxun.ecsdk;

/**
 * 管理类公共定义.
 */
public interface ECManager {

    /**
     * 所有请求结果回调的基类 ({@link com.yuntongxun.ecsdk.core.IListener} 继承它).
     */
    interface OnBaseListener {
    }
}
