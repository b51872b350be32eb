/*
 * Static helpers for the SDK: joining arrays into strings, falling back to defaults for null or
 * malformed values, measuring time, reading the device ID and local IP address, and naming and
 * creating log files. The methods share no mutable state; the IP lookup reads the application
 * context from AppContextHolder.
 */
package com.yuntongxun.ecsdk.platformtools;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.logging.ECLogger;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;

/**
 * 提供公共方法
 *
 */
public final class ECSDKUtils {

	private static final long[] RETRY_INTERVALS = { 300L, 200L, 300, 200L };
	private static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");
	private static final char[] XML_WHITESPACE_CHARS = { '\t', '\n', '\r' };
	private static final char[] XML_SPECIAL_CHARS = { '<', '>', '"', '\'', '&' };
	private static final String[] XML_ESCAPE_ENTITIES = { "&lt;", "&gt;",
			"&quot;", "&apos;", "&amp;" };

	/**
	 * Each element is trimmed, and the separator goes between elements only, so {" a ", "b"} with
	 * "," gives "a,b". A null array or an empty array gives "".
	 */
	public static String joinStrings(String[] strings, String separator) {
		if (strings == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < strings.length; i++) {
			if (i == strings.length - 1) {
				sb.append(strings[i].trim());
			} else {
				sb.append(strings[i].trim() + separator);
			}
		}
		return sb.toString();
	}

	/**
	 * Same layout as joinStrings without trimming, so {1, 2, 3} with "-" gives "1-2-3".
	 */
	public static String joinInts(int[] strings, String separator) {
		if (strings == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < strings.length; i++) {
			if (i == strings.length - 1) {
				sb.append(strings[i]);
			} else {
				sb.append(strings[i] + separator);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns "" when there is no dot or the dot is the last character, so "a.b.txt" gives "txt"
	 * and "abc." gives "".
	 */
	public static String getNameAfterLastDot(String str) {
		if (str != null && str.length() > 0) {
			int index = str.lastIndexOf('.');
			if (index >= 0 && index < str.length() - 1) {
				return str.substring(index + 1);
			}
		}

		return "";
	}

	/**
	 * Unlike getNameAfterLastDot, a string with no slash is returned whole, while a trailing slash
	 * gives "", so "dir/file" gives "file".
	 */
	public static String getNameAfterLastSlash(String uri) {

		if (isEmptyString(uri)) {
			return "";
		}
		int lastSlashIdx = uri.lastIndexOf("/");
		if (lastSlashIdx != -1) {
			return uri.substring(lastSlashIdx + 1, uri.length());
		}
		return uri;

	}

	/**
	 * 
	 * Return the millisecond of 1970/1-/1 until now.
	 * 
	 * @return
	 */
	public static long getCurrentTimeMillis() {

		return System.currentTimeMillis();

	}

	/**
	 * startTime must come from getElapsedRealtime, not getCurrentTimeMillis, because both sides
	 * must be on the same boot-based clock.
	 */
	public static long getElapsedSince(long startTime) {
		return SystemClock.elapsedRealtime() - startTime;

	}

	public static long getElapsedRealtime() {
		return SystemClock.elapsedRealtime();

	}

	public static int intOrZero(Integer i) {
		return i == null ? 0 : i;
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	public static boolean isValueTwo(int val) {
		return (val == 2 ? true : false);
	}

	public static boolean booleanOrFalse(Boolean value) {
		return value == null ? false : value;
	}

	/**
	 * Returns true if {@code value} is null.
	 */
	public static boolean booleanOrTrue(Boolean value) {
		return value == null ? true : value;
	}

	public static String stringOrDefault(String value, String def) {
		return value == null ? def : value;
	}

	/**
	 * Returns -1 for null and for any type other than Integer or Long. A Long is narrowed with
	 * intValue, which keeps only its low 32 bits.
	 */
	public static int objectToInt(Object obj) {
		int ret = -1;
		if (obj == null) {
			return ret;
		}
		if (obj instanceof Integer) {
			ret = (Integer) obj;
		} else if (obj instanceof Long) {
			ret = ((Long) obj).intValue();
		}
		return ret;
	}

	public static boolean isEmptyString(String s) {
		return s == null || s.length() <= 0;
	}

	public static boolean isEmptyBytes(byte[] s) {
		return s == null || s.length <= 0;
	}

	/**
	 * 解析字符串int类型数据，当字符串为Null或格式有误的时候，返回传递的默认值
	 * 
	 * @param numberStr
	 *            需要解析的字符串
	 * @param defaultVal
	 *            默认值
	 * @return 整数
	 */
	public static int parseIntOrDefault(String numberStr, int defaultVal) {
		// number changes only when parsing succeeds, so both null and malformed input return
		// defaultVal.
		int number = defaultVal;
		if (numberStr == null) {
			return number;
		}
		try {
			number = Integer.parseInt(numberStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return number;
	}

	/**
	 * 解析字符串long类型数据，当字符串为Null或格式有误的时候，返回传递的默认值
	 * 
	 * @param numberStr
	 *            需要解析的字符串
	 * @param defaultVal
	 *            默认值
	 * @return 整数
	 */
	public static long parseLongOrDefault(String numberStr, long defaultVal) {
		long number = defaultVal;
		if (numberStr == null) {
			return number;
		}
		try {
			number = Long.parseLong(numberStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return number;
	}

	public static boolean isExternalStorageMounted() {
		String storageState = Environment.getExternalStorageState();
		return storageState.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Convert a byte binary to a String.
	 * 
	 * @param binary
	 *            bytes need to convert
	 * @return
	 */
	public static String bytesToString(byte[] binary) {

		if (isEmptyBytes(binary)) {
			return "";
		}

		// Decodes with the platform's default charset.
		return new String(binary);

	}

	public static String getCallerTrace() {

		// Frame 0 is this method, so the walk starts at 1 and stops at the first frame whose class
		// name lacks the package text. The result concatenates "[class:method]" entries, with the
		// first 15 characters dropped from each class name.
		StackTraceElement[] stackTrace = (new Throwable()).getStackTrace();
		if (stackTrace == null || stackTrace.length < 2) {
			return "";
		}
		String result = "";

		for (int i = 1; i < stackTrace.length; ++i) {

			if (!stackTrace[i].getClassName().contains("com.speedtong.sdk")) {
				break;
			}
			result += "["
					+ stackTrace[i].getClassName().substring(15)
					+ ":" + stackTrace[i].getMethodName() + "]";
		}
		return result;
	}

	/**
	 * 获取设备号
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Yields "" when the telephony service is absent or it reports no ID.
		if (telManager != null
				&& !TextUtils.isEmpty(telManager.getDeviceId())) {
			return telManager.getDeviceId();
		}
		return "";
	}

	public static ECError createErrorWithCode(int errorCode) {
		return createError(errorCode, "");
	}

	public static ECError createError(int errorCode, String errorMessage) {
		return new ECError(errorCode, errorMessage);
	}

	@SuppressWarnings("deprecation")
	public static String getIpAddress2() {
		int netType = NetworkUtils
				.getNetworkType(AppContextHolder.getContext());
		// A network type of 0 takes the Wi-Fi branch. Any other type falls back to scanning the
		// network interfaces.
		boolean isWifi = (netType == 0) ? true : false;
		if (isWifi) {
			WifiManager wifiManager = (WifiManager) AppContextHolder
					.getContext().getSystemService(Context.WIFI_SERVICE);

			WifiInfo wifiInfo = wifiManager.getConnectionInfo();

			int ipAddress = wifiInfo.getIpAddress();

			String hip = String.format("%d.%d.%d.%d", (ipAddress & 0xff),
					(ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
					(ipAddress >> 24 & 0xff));
			return nullToEmpty(hip);
		}
		return nullToEmpty(getNonLoopbackIpAddress());
	}

	/**
	 * Returns the host address of the first non-loopback address in enumeration order, which may
	 * be IPv6. It returns null when there is none or the lookup throws, and getIpAddress2 turns
	 * null into "".
	 */
	private static String getNonLoopbackIpAddress() {
		try {
			Enumeration<NetworkInterface> ifaceEnum = NetworkInterface
					.getNetworkInterfaces();
			while (ifaceEnum.hasMoreElements()) {
				NetworkInterface iface = ifaceEnum.nextElement();

				Enumeration<InetAddress> inetAddrEnum = iface
						.getInetAddresses();
				while (inetAddrEnum.hasMoreElements()) {
					InetAddress inetAddr = inetAddrEnum.nextElement();

					if (!inetAddr.isLoopbackAddress()) {
						return inetAddr.getHostAddress();
					}
				}
			}
			return null;
		} catch (SocketException e) {
			ECLogger.log("ECSDK.ECSDKUtils",
					"WifiPreference IpAddress :" + e.toString());
			return null;
		} catch (Exception e) {
			ECLogger.log("ECSDK.ECSDKUtils",
					"WifiPreference IpAddress :" + e.toString());
			return null;
		}
	}

	public static String getLogFileName(String fn) {
		String logFile = nullToEmpty(fn);
		StringBuilder builder = new StringBuilder();
		long date = System.currentTimeMillis();
		// The square brackets are literal in the pattern. The date uses the default time zone, not
		// GMT_TIME_ZONE, so a null or empty fn still gives a name of the form "[yy-MM-dd]-.log".
		SimpleDateFormat format = new SimpleDateFormat("[yy-MM-dd]");
		builder.append(format.format(new Date(date)));
		builder.append("-");
		builder.append(logFile).append(".log");
		return builder.toString();
	}

	/**
	 * Builds the path SampleVendor/ECSDK/log under external storage and creates any missing
	 * directories. The result of mkdirs is not checked, so the returned File may not exist when
	 * storage is unavailable.
	 */
	public static File getLogDirectory() {
		File root = new File(Environment.getExternalStorageDirectory(),
				"SampleVendor");
		if (!root.exists()) {
			root.mkdirs();
		}

		File log = new File(root, "ECSDK/log");
		if (!log.exists()) {
			log.mkdirs();
		}
		return log;
	}

}
