/*
 * Wraps a user identifier as a 32-bit Number. parseSDKUIN reads a decimal string and keeps the low
 * 32 bits of its long value. When the string is not a number, it falls back to parseSDKUIN2, which
 * hashes the string's bytes with CRC32 and takes the absolute value of the result. Either path
 * returns 0 when it fails.
 */
package com.yuntongxun.ecsdk.core.algorithm;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

import java.util.zip.CRC32;

/**
 *
 * 业务层封装用户账号（对外暴露的）范围0 ~ 2147483647（0x7FFFFFFF）
 * 服务器用户标识符超过以上范围取绝对值即可解决
 *
 */
public class SDKUIN extends Number {
	private static final String TAG = ECLogger.getLogger(SDKUIN.class);
	private static final long serialVersionUID = 1L;
	
	private int uin = 0;
	
	public SDKUIN(int uin){
		this.uin = uin;
	}
	
	public SDKUIN(long uin){
		// Keeps only the low 32 bits, so 4294967297 (0x100000001) becomes 1 and 4294967295
		// (0xFFFFFFFF) becomes -1.
		this.uin = (int) (uin & 0x00000000FFFFFFFFL);
	}
	
	public static int parseSDKUIN(String sdkUin) {
		ECLogger.d(TAG, "parseSDKUIN = "+sdkUin);
		
		try {
			// Long.valueOf throws NumberFormatException for text such as "abc" and for null, which
			// sends control to the CRC32 fallback.
			Long tmp = Long.valueOf(sdkUin);
			SDKUIN uin = new SDKUIN(tmp);
			return uin.intValue();
		} catch (NumberFormatException e) {
		}
		
		try {
			return parseSDKUIN2(sdkUin);
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception");
		}
		return 0;
	}
	
	public static int parseSDKUIN2(String sdkUin){
		ECLogger.d(TAG, "parseSDKUIN2 = "+sdkUin);
		try {
			CRC32 crc = new CRC32();
			// getBytes uses the platform default charset, so the hash depends on that encoding.
			crc.update(sdkUin.getBytes());
			SDKUIN uin = new SDKUIN(crc.getValue());
			return Math.abs(uin.intValue());
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception parseSDKUIN2");
		}
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Number#doubleValue()
	 */
	@Override
	public double doubleValue() {
		return 0.0 + (0L | uin);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Number#floatValue()
	 */
	@Override
	public float floatValue() {
		return (float) (0.0 + (0L | uin));
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Number#intValue()
	 */
	@Override
	public int intValue() {
		return uin;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Number#longValue()
	 */
	@Override
	public long longValue() {
		return uin & 0xFFFFFFFF ;
	}
	
	@Override
	public String toString(){
		return String.valueOf(longValue());
	}
}
