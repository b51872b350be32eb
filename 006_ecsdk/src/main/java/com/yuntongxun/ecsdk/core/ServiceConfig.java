package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.device.AppContext;

/**
 * 服务的一些配置
 */
public final class ServiceConfig {

	/**
	 * 服务器地址
	 */
	public static String[] SERVER_ADDRESSES = { "203.0.113.1:8090","203.0.113.2:8090" };

	/**
	 * 呼叫事件广播通知
	 */
	public static final String ACTION_VOIP_CALL = AppContext.getPackageName()
			+ ".action.VOIP_CALL";

	/**
	 * 消息事件广播通知
	 */
	public static final String ACTION_MESSAGE = AppContext.getPackageName()
			+ ".action.MESSAGE";


	/**
	 * 通知点击广播通知
	 */
	public static final String ACTION_NOTIFICATION_CLICK = AppContext.getPackageName()
			+ ".action.NOTIFICATION_CLICK";


	/**
	 * 个人版本号更新
	 */
	public static final String ACTION_PERSON_VERSION = AppContext.getPackageName()
			+ ".action.PERSON_VERSION";

	/**
	 * 接收消息权限
	 */
	public static final String PERMISSION_RECEIVE_MSG = AppContext.getPackageName()
			+ ".permission.RECEIVE_MSG";

	/**
	 * 空值占位符
	 */
	public static String NULL_TAG = "CCP_NULL";
}
