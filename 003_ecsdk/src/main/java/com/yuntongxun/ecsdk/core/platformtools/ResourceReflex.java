/*
 * Looks up resource ids in the host app's package by name through a Context that init stores.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import android.content.Context;

/**
 * 按名字查找应用打包的资源 (res/raw 等), 应用的 R 类不在 SDK 里.
 */
public final class ResourceReflex {

	/**
	 * Static, so it holds whatever context init was last given until init is called again.
	 */
	private static Context mContext;

	private ResourceReflex() {
	}

	public static void init(Context context) {
		mContext = context;
	}

	/**
	 * Id of res/raw/&lt;name&gt; in the host app, 0 when it is not packaged or before init.
	 */
	public static int getResRawID(String name) {
		if (mContext == null || ECSDKUtils.isNullOrNil(name)) {
			return 0;
		}
		// getIdentifier returns 0 when no raw resource has that name.
		return mContext.getResources().getIdentifier(name, "raw", mContext.getPackageName());
	}
}
