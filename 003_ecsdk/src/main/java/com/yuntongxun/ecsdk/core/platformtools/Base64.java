/*
 * Turns Base64 text into raw bytes with one call into the platform decoder and keeps no state.
 */
package com.yuntongxun.ecsdk.core.platformtools;

/**
 * Base64 解码 (推送消息的内容以 Base64 传输), 由 android.util.Base64 完成.
 */
public final class Base64 {

	private Base64() {
	}

	/**
	 * Throws IllegalArgumentException on bad Base64.
	 */
	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}
}
