/*
 * Reads the pulled and pushed offline message counts from the system_config_prefs preferences,
 * opened with the mode from CoreServiceHelper.getSpMode; each getter returns 0 when its key is
 * unset.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.yuntongxun.ecsdk.booter.CoreServiceHelper;

/**
 * 离线消息拉取数据和拉取接口数据辅助类
 * 
 * 
 */
public class OfflineMsgManagerUtil {

	/**
	 * 读取离线消息拉取数量
	 */
	public static int getOfflineMsgCount(Context context) {
		SharedPreferences sharePrefer = context.getSharedPreferences("system_config_prefs", CoreServiceHelper.getSpMode());
		return sharePrefer.getInt("pull_offlineMsgCount", 0);
	}

	/**
	 * 读取推送的离线消息数量
	 */
	public static int getPushOfflineMsgCount(Context context) {
		SharedPreferences sharePrefer = context.getSharedPreferences("system_config_prefs", CoreServiceHelper.getSpMode());
		return sharePrefer.getInt("push_offlineMsgCount", 0);
	}

}
