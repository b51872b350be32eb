package com.yuntongxun.ecsdk.core;

/**
 * 标记接口
 */

public interface MarkerInterface {

}
