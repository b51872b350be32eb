/*
 * A stateless facade over ECSDKUtils in which several pairs of names lead to the same ECSDKUtils
 * call, so choosing one name of a pair over the other changes nothing in the result.
 */
package com.yuntongxun.ecsdk.core.context;

import com.yuntongxun.ecsdk.platformtools.ECSDKUtils;

/**
 * The string and time helpers under the name these files import. Each one hands on to
 * platformtools.ECSDKUtils, which holds them under other names.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * Same check as isEmpty below.
	 */
	public static boolean isNullOrEmpty(String s) {
		return ECSDKUtils.isEmptyString(s);
	}

	public static boolean isEmpty(String s) {
		return ECSDKUtils.isEmptyString(s);
	}

	/**
	 * Same conversion as normalize.
	 */
	public static String nullAsEmpty(String s) {
		return ECSDKUtils.nullToEmpty(s);
	}

	/**
	 * Null becomes "", any other text is kept.
	 */
	public static String normalize(String s) {
		return ECSDKUtils.nullToEmpty(s);
	}

	/**
	 * A null receiver is taken to be the given user.
	 */
	public static String resolveReceiver(String receiver, String userId) {
		return ECSDKUtils.stringOrDefault(receiver, userId);
	}

	/**
	 * Both the parsing and the fallback to defaultValue happen in ECSDKUtils.parseLongOrDefault.
	 */
	public static long parseLong(String value, long defaultValue) {
		return ECSDKUtils.parseLongOrDefault(value, defaultValue);
	}

	/**
	 * Read through ECSDKUtils so every time stamp taken through this class comes from the same
	 * source.
	 */
	public static long currentTimeMillis() {
		return ECSDKUtils.getCurrentTimeMillis();
	}

	/**
	 * The part after the last slash of a path or URL.
	 */
	public static String getFileName(String url) {
		return ECSDKUtils.getNameAfterLastSlash(url);
	}

	/**
	 * The part after the last dot of a file name.
	 */
	public static String getFileExtension(String fileName) {
		return ECSDKUtils.getNameAfterLastDot(fileName);
	}

	/**
	 * The value 2 is true, any other value false (a member's speakState 2 means banned).
	 */
	public static boolean intToBoolean(int value) {
		// For example a speakState of 2 gives true, while 0 or 1 give false.
		return ECSDKUtils.isValueTwo(value);
	}

	public static String callerStack() {
		return ECSDKUtils.getCallerTrace();
	}
}
