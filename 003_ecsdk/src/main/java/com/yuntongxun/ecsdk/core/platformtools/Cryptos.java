/*
 * Both public methods build the same AES cipher from a key string through getCipher, then convert
 * between UTF-8 text, cipher bytes and single-line Base64.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密, 密文以 Base64 文本保存 / 传输 (会议密码, 用户的服务器配置文件).
 * AES 密钥是给定密钥文本的 MD5 摘要 (128 位).
 */
public final class Cryptos {

	/**
	 * No IV is generated or stored, so decrypting needs only the key and the Base64 text.
	 */
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private Cryptos() {
	}

	private static Cipher getCipher(int mode, String key) throws GeneralSecurityException {
		// An MD5 digest is always 16 bytes, so a key string of any length yields a 128-bit AES
		// key.
		byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(raw, "AES"));
		return cipher;
	}

	/**
	 * Encrypts the text and returns the cipher text as Base64.
	 */
	public static String toBase64QES(String key, String content) {
		try {
			// PKCS5 padding rounds up to a whole 16-byte block: 5 bytes of text become 16 cipher
			// bytes and 24 Base64 characters, and 16 bytes become 32 and 44.
			byte[] out = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(
					content.getBytes(StandardCharsets.UTF_8));
			return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("encrypt failed", e);
		}
	}

	/**
	 * Reverses toBase64QES. Text that is not Base64 or was encrypted with another key throws.
	 */
	public static String toDecodeQES(String key, String base64) {
		try {
			byte[] in = android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
			byte[] out = getCipher(Cipher.DECRYPT_MODE, key).doFinal(in);
			return new String(out, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("decrypt failed", e);
		}
	}
}
