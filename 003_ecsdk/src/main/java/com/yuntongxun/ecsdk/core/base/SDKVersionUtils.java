/*
 * Compares the device's Build.VERSION.SDK_INT with a given API level. For example, ECAudioManager
 * uses isGreaterorEqual(11) to decide whether to register a receiver.
 */
package com.yuntongxun.ecsdk.core.base;

import android.os.Build;

/**
 * 版本工具类
 */
public class SDKVersionUtils {

	/**
	 * The comparison is strict: on API 11, isSmallerVersion(11) returns false, while
	 * isSmallerorEqual(11) returns true.
	 */
	public static boolean isSmallerVersion(int sdkVersion) {
		if (Build.VERSION.SDK_INT < sdkVersion) {
			return true;
		}
		return false;
	}
	
	public static boolean isGreaterorEqual(int sdkVersion) {
		if (Build.VERSION.SDK_INT >= sdkVersion) {
			return true;
		}
		return false;
	}
	
	public static boolean isSmallerorEqual(int sdkVersion) {
		if (Build.VERSION.SDK_INT <= sdkVersion) {
			return true;
		}
		return false;
	}
}
