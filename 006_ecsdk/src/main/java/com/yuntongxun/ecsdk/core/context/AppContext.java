/*
 * Keeps the application Context and its package name in static fields for SDK-wide use, and reads
 * the application's manifest meta-data. setContext must run first; until then the meta-data
 * readers return false or 0.
 */
package com.yuntongxun.ecsdk.core.context;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.yuntongxun.ecsdk.core.log.Logger;

public class AppContext {

	private static AppContext instance = new AppContext();
	private static Context context;
	private static String packageName;
	public static final String TAG = Logger.getLogTag(AppContext.class);

	/**
	 * 初始化SDK 上下文
	 * 
	 * @param ctx
	 */
	public static void setContext(Context ctx) {
		context = ctx;
		// A null context clears the stored context but leaves any earlier packageName in place.
		if (context == null) {
			return;
		}
		packageName = context.getPackageName();
		Logger.debug(TAG, "setup application context for package: " + packageName);
	}

	public static Context getContext() {
		return context;
	}

	public static String getPackageName() {
		return packageName;
	}

	/**
	 * Reads the boolean DEBUG_LOG application meta-data. Returns false when it is unset, when no
	 * context is set, or when the package cannot be found.
	 */
	public static boolean isDebugLogEnabled() {
		if (context == null) {
			return false;
		}
		boolean isDebug = false;
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			if ((null != appInfo) && (null != appInfo.metaData)) {
				isDebug = appInfo.metaData.getBoolean("DEBUG_LOG");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return isDebug;
	}

	/**
	 * 获取整型 meta-data 参数
	 * 
	 * @param key
	 */
	public static int getMetaDataInt(String key) {
		if (context == null) {
			return 0;
		}
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			if ((null != appInfo) && (null != appInfo.metaData)) {
				// Bundle.getInt yields 0 for an absent key, so 0 covers both an unset key and a
				// real 0.
				return appInfo.metaData.getInt(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
