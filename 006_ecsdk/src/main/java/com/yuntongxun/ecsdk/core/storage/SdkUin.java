/*
 * Turns a register id into an int UIN: a numeric id is used directly, and any other id is hashed
 * with CRC32. The private Number subclass carries the 32-bit CRC result; parseUin returns 0 when
 * both ways fail.
 */
package com.yuntongxun.ecsdk.core.storage;

import com.yuntongxun.ecsdk.core.log.Logger;

import java.util.zip.CRC32;

/**
 * 解析 SDK UIN
 */
public class SdkUin extends Number {
	private static final String LOG_TAG = Logger.getLogTag(SdkUin.class);
	private int value = 0;
	
	private SdkUin(long rawValue) {
		// Keeps the low 32 bits of the CRC value as an int.
		this.value = (int)(0xFFFFFFFF & rawValue);
	}

	public static int parseUin(String registerId)
    {
		Logger.d(LOG_TAG, "parseSDKUIN = "+registerId);
		try
		{
			// Example: "42" gives 42; "4294967297" parses as a long and keeps its low 32 bits,
			// giving 1. Null or non-numeric text throws NumberFormatException and falls through to
			// the CRC path.
			return new Long(registerId).intValue();
		} catch (NumberFormatException e) {
			try {
				return parseUinByCrc(registerId);
			} catch (Exception crcException) {
				Logger.printException(LOG_TAG, crcException, "get Exception");
				return 0;
			}
		}
    }

	private static int parseUinByCrc(String registerId)
	{
		Logger.d(LOG_TAG, "parseSDKUIN2 = "+registerId);
		try
		{
			CRC32 crc32 = new CRC32();
			crc32.update(registerId.getBytes());
			// abs turns a CRC that lands in the negative int range into a positive value. getBytes
			// uses the platform default charset, so the hash depends on it.
			return Math.abs(new SdkUin(crc32.getValue()).intValue());
		} catch (Exception e) {
			Logger.printException(LOG_TAG, e, "get Exception parseSDKUIN2");
		}
		// Reached when hashing throws, for example on a null id.
		return 0;
	}

	@Override
	public double doubleValue() {
		return 0L | 0xFFFFFFFF & this.value;
	}

	@Override
	public float floatValue() {
		return 0L | 0xFFFFFFFF & this.value;
	}

	@Override
	public int intValue() {
		return this.value;
	}

	@Override
	public long longValue() {
		return 0xFFFFFFFF & this.value;
	}
	
	@Override
	public String toString() {
		return String.valueOf(longValue());
	}
}
