/*
 * Reads the active network from ConnectivityManager and turns it into one small integer code,
 * splitting mobile networks by radio subtype into 2G, 3G or 4G. getNetworkObj maps the same codes
 * to ECNetworkType, and dumpNetStatus logs the raw details next to the computed code. The methods
 * are static and keep no state, so every call asks the system afresh.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.yuntongxun.ecsdk.ECNetworkType;
import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * 网络状态工具. transferNetType 的取值交给底层 (连接, 网络变化), 也是服务器在用户状态的
 * "network" 字段里带回的值; getNetworkObj 把它换回 ECNetworkType.
 * 取值与 IVoIPNative.setMTU 一致: 0 WIFI, 1 2G, 2 3G, 3 4G; 另有 4 有线, 5 其它, -1 无网络.
 */
public final class NetStatusUtil {

	private static final String TAG = ECLogger.getLogger(NetStatusUtil.class);

	/**
	 * transferNetType produces these codes and getNetworkObj reads them back, so a new code needs
	 * a case in both.
	 */
	public static final int NET_NONE = -1;
	public static final int NET_WIFI = 0;
	public static final int NET_2G = 1;
	public static final int NET_3G = 2;
	public static final int NET_4G = 3;
	public static final int NET_LAN = 4;
	public static final int NET_OTHER = 5;

	private NetStatusUtil() {
	}

	/**
	 * Null comes back for a null context, a missing service or no active network, and callers
	 * treat all three as no network.
	 */
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return null;
		}
		return cm.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * The type of the active, connected network as the native layer takes it.
	 */
	public static int transferNetType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// A network that is still connecting or is disconnecting counts as none, even when it is
		// the active one.
		if (info == null || !info.isConnected()) {
			return NET_NONE;
		}
		switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return NET_WIFI;
			case ConnectivityManager.TYPE_ETHERNET:
				return NET_LAN;
			case ConnectivityManager.TYPE_MOBILE:
				// Only mobile networks look at the subtype; Wi-Fi and Ethernet map directly.
				return getMobileType(info.getSubtype());
			default:
				// Other transports, such as TYPE_BLUETOOTH or TYPE_VPN, become NET_OTHER rather
				// than NET_NONE, because the network is connected.
				return NET_OTHER;
		}
	}

	/**
	 * Maps a TelephonyManager subtype to a generation, for example NETWORK_TYPE_HSPAP gives NET_3G
	 * (2) and NETWORK_TYPE_LTE gives NET_4G (3).
	 */
	private static int getMobileType(int subtype) {
		switch (subtype) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_GSM:
				return NET_2G;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				return NET_3G;
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_IWLAN:
			case TelephonyManager.NETWORK_TYPE_NR:
				return NET_4G;
			// NETWORK_TYPE_UNKNOWN and any subtype not listed also fall here and give NET_OTHER
			// (5).
			default:
				return NET_OTHER;
		}
	}

	/**
	 * The value another device reported (see transferNetType) as ECNetworkType; unknown values
	 * give ECNetworkType_NONE.
	 */
	public static ECNetworkType getNetworkObj(int netType) {
		// For example, 3 gives ECNetworkType_4G, while NET_NONE (-1) and any value outside 0..5,
		// such as 7, reach the default.
		switch (netType) {
			case NET_WIFI:
				return ECNetworkType.ECNetworkType_WIFI;
			case NET_2G:
				return ECNetworkType.ECNetworkType_GPRS;
			case NET_3G:
				return ECNetworkType.ECNetworkType_3G;
			case NET_4G:
				return ECNetworkType.ECNetworkType_4G;
			case NET_LAN:
				return ECNetworkType.ECNetworkType_LAN;
			case NET_OTHER:
				return ECNetworkType.ECNetworkType_Other;
			default:
				return ECNetworkType.ECNetworkType_NONE;
		}
	}

	/**
	 * Logs the active network before a connect.
	 */
	public static void dumpNetStatus(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null) {
			ECLogger.i(TAG, "[dumpNetStatus] no active network");
			return;
		}
		// The netType value comes from a second transferNetType call, which queries
		// ConnectivityManager again instead of reusing info.
		ECLogger.i(TAG, "[dumpNetStatus] type %s, subtype %s, state %s, extra %s, connected %b, netType %d",
				info.getTypeName(), info.getSubtypeName(), info.getState(), info.getExtraInfo(),
				info.isConnected(), transferNetType(context));
	}
}
