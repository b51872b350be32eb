/*
 * Callback that reports one event as data type, ssrc and media type integers.
 */
package com.yuntongxun.ecsdk.core;

/**
 * voip子通话kpi回调接口
 */

public interface ISubCallBack {
    void call(int dataType, int ssrc, int mediaType);
}
