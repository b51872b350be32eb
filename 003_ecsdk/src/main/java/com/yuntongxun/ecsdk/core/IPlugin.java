package com.yuntongxun.ecsdk.core;

/**
 * 对外抽成IM插件集合
 */
public interface IPlugin {
}
