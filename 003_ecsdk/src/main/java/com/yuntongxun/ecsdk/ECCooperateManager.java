package com.yuntongxun.ecsdk;

/**
 * 协同管理接口, 由 {@link ECDevice#getCooperateManager()} 返回.
 */
public interface ECCooperateManager {
}
