/*
 * Forwards network queries to NetStatusUtil with the caller's Context: a status dump before
 * connecting, the network type and a connected check; nothing is cached here.
 */
package com.yuntongxun.ecsdk.core.context;

import android.content.Context;

import com.yuntongxun.ecsdk.core.platformtools.NetStatusUtil;

/**
 * The network helpers under the name these files import. Each one hands on to
 * core.platformtools.NetStatusUtil, which holds them under other names.
 */
public final class NetworkUtils {

	private NetworkUtils() {
	}

	/**
	 * Called before a connect: logs the active network, as NetStatusUtil.dumpNetStatus does
	 * for the connect of the main version.
	 */
	public static void init(Context context) {
		NetStatusUtil.dumpNetStatus(context);
	}

	/**
	 * The int comes straight from NetStatusUtil.transferNetType, so its values are defined there.
	 */
	public static int getNetworkType(Context context) {
		return NetStatusUtil.transferNetType(context);
	}

	public static boolean isConnected(Context context) {
		return NetStatusUtil.isConnected(context);
	}
}
