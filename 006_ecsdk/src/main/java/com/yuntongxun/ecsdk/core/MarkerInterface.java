package com.yuntongxun.ecsdk.core;

/**
 * 标记接口 (与 {@link IListener} 同一角色)
 */

public interface MarkerInterface extends IListener {

}
