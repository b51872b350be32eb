/*
 * Static pass-throughs to IMNativeObject: one forwards a key to get a unique message id, the other
 * starts a file upload and turns its outcome into a string or null.
 */
package com.yuntongxun.ecsdk.core.message;

import com.yuntongxun.ecsdk.core.RetValueSerialNumber;
import com.yuntongxun.ecsdk.core.base.im.IMNativeObject;

/**
 * Message ids and file sending for callers that name this class; the work is done by
 * IMNativeObject.
 */
public class MessageIdUtil {

	/**
	 * Who a file message is sent for. The constants match IMNativeObject.MCMType by name.
	 */
	public enum MessageSource {
		NONE,
		YTX,
		MCUSERSIDE,
		MCCHANNELSIDE
	}

	/**
	 * @return a message id derived from key and the current time
	 */
	public static String buildMsgId(String key) {
		return IMNativeObject.getUniqueID(key);
	}

	/**
	 * Uploads the file at fileName as a message of msgType to to.
	 *
	 * @return the request's serial number as text, or null when the native layer refused it
	 */
	public static String sendFileMessage(String uuid, String fileName, String to, String userData,
			int msgType, MessageSource source) {
		// A constant renamed in only one of the two enums makes valueOf throw
		// IllegalArgumentException, and a null source fails with NullPointerException at
		// source.name().
		RetValueSerialNumber serial = IMNativeObject.upLoadMsgFile(fileName, to, userData, msgType,
				IMNativeObject.MCMType.valueOf(source.name()), uuid);
		if (serial.isRetTrue()) {
			return String.valueOf(serial.getSerialNum());
		}
		return null;
	}
}
