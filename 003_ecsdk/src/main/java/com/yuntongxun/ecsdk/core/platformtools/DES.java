/*
 * Encrypts and decrypts text with DES through getCipher, converting between UTF-8 and Base64; both
 * public methods catch every exception, log it under TAG and return null.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密 (本地保存的登录账号), 密文以 Base64 文本保存. 密钥取密钥文本的前 8 个字节,
 * 不足 8 个字节时以 0 补齐.
 */
public final class DES {

	private static final String TAG = ECLogger.getLogger(DES.class);

	private DES() {
	}

	private static Cipher getCipher(int mode, String key) throws GeneralSecurityException {
		// copyOf cuts longer keys, so keys that share their first 8 UTF-8 bytes act alike:
		// "abcdefghij" and "abcdefghXY" give the same cipher.
		byte[] raw = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(raw)));
		return cipher;
	}

	/**
	 * @return Base64 cipher text, null when encryption fails
	 */
	public static String encryptDES(String content, String key) {
		try {
			// DES blocks are 8 bytes: 5 bytes of text pad to 8 cipher bytes and 12 Base64
			// characters, and 8 bytes pad to 16 and 24.
			byte[] out = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(
					content.getBytes(StandardCharsets.UTF_8));
			return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			// Catching Exception also covers a null content or key, so those return null as well.
			ECLogger.printErrStackTrace(TAG, e, "encryptDES failed");
			return null;
		}
	}

	/**
	 * @return the plain text, null when the text is not a cipher text of this key
	 */
	public static String decryptDES(String content, String key) {
		try {
			// Bad Base64 throws IllegalArgumentException here, which the catch below also turns
			// into null.
			byte[] in = android.util.Base64.decode(content, android.util.Base64.DEFAULT);
			byte[] out = getCipher(Cipher.DECRYPT_MODE, key).doFinal(in);
			return new String(out, StandardCharsets.UTF_8);
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "decryptDES failed");
			return null;
		}
	}
}
