/*
 * Static reads of the context, package name, sandbox flag and storage folder that YuntxPushCore
 * holds, plus a SharedPreferences lookup built from them; every value is fetched again on each
 * call, never cached here.
 */
package com.yuntongxun.ecsdk.core.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.yuntongxun.ecsdk.booter.CoreServiceHelper;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;

/**
 * The application context and settings under the name these files import. Each one hands on to
 * YuntxPushCore, where the SDK keeps them.
 */
public final class AppContext {

	private AppContext() {
	}

	public static Context getContext() {
		return YuntxPushCore.getContext();
	}

	public static String getPackageName() {
		return YuntxPushCore.getPackageName();
	}

	public static boolean isSandbox() {
		return YuntxPushCore.isSandbox();
	}

	/**
	 * The app's default shared preferences.
	 */
	public static SharedPreferences getPreferences() {
		// The file name comes from YuntxPushCore.getPreferences and the mode from
		// CoreServiceHelper.getSpMode.
		return getContext().getSharedPreferences(YuntxPushCore.getPreferences(),
				CoreServiceHelper.getSpMode());
	}

	/**
	 * The folder name the app gives for the SDK's files (its LOG_PATH meta-data), or "".
	 */
	public static String getAppName() {
		return YuntxPushCore.getFilePath();
	}

	/**
	 * Same value as getAppName.
	 */
	public static String getStorageDirName() {
		return YuntxPushCore.getFilePath();
	}
}
