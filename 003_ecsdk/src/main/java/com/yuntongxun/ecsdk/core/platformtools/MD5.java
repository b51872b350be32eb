/*
 * Hashes a byte array with the platform's MD5 and spells the 16-byte digest as lower-case hex.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具
 */
public final class MD5 {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	private MD5() {
	}

	/**
	 * Returns the MD5 digest of the bytes as 32 lower-case hex characters, or null when the
	 * platform offers no MD5.
	 */
	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
			char[] hex = new char[md.length * 2];
			for (int i = 0; i < md.length; i++) {
				// Java bytes are signed, so the shift sign-extends and the mask keeps only the
				// high nibble: byte 0xAB (-85) >> 4 is -6, and & 0x0f gives 10, 'a'; the low
				// nibble 0xB gives 'b'.
				hex[i * 2] = HEX_DIGITS[(md[i] >> 4) & 0x0f];
				hex[i * 2 + 1] = HEX_DIGITS[md[i] & 0x0f];
			}
			return new String(hex);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
