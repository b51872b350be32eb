package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECManager;

/**
 * 标记接口, 所有请求结果回调 (On*Listener) 的父接口.
 * 其它版本称为 {@link MarkerInterface}, 它继承本接口.
 */
public interface IListener extends ECManager.OnBaseListener {
}
