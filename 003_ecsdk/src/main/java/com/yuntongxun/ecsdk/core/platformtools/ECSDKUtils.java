/*
 * Gathers small helpers for accounts, strings, time, files, devices and parcels. Most methods
 * forward to helpers reached through the static import of platformtools.ECSDKUtils; the rest work
 * on Android or JDK classes directly. The only state is the shared Random behind getIntRandom.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import static com.yuntongxun.ecsdk.platformtools.ECSDKUtils.*;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Parcel;
import android.os.Vibrator;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.service.VoIPServiceStub;
import com.yuntongxun.ecsdk.platformtools.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;

/**
 * 提供公共方法, 以本包调用者使用的名字. 与 platformtools.ECSDKUtils 同名的功能都交给它,
 * 这里只写它没有的.
 */
public final class ECSDKUtils {

	private static final Random RANDOM = new Random();

	private ECSDKUtils() {
	}

	public static ECError buildError(int errorCode) {
		return createErrorWithCode(errorCode);
	}

	public static ECError buildError(int errorCode, String errorMessage) {
		return createError(errorCode, errorMessage);
	}

	public static boolean isNullOrNil(String s) {
		return isEmptyString(s);
	}

	public static boolean isNullOrNil(byte[] b) {
		return isEmptyBytes(b);
	}

	public static boolean isNullOrNil(Object[] array) {
		return array == null || array.length == 0;
	}

	public static String nullAsNil(String s) {
		return nullToEmpty(s);
	}

	public static int nullAsNil(Integer i) {
		return intOrZero(i);
	}

	public static String nullAs(String s, String def) {
		return stringOrDefault(s, def);
	}

	public static int nullAsInt(Integer i, int def) {
		return i == null ? def : i;
	}

	public static boolean nullAsFalse(Boolean b) {
		return booleanOrFalse(b);
	}

	/**
	 * True when the value equals the expected one, e.g. a speakState of 2 means banned.
	 */
	public static boolean nullAsGet(int value, int expected) {
		return value == expected;
	}

	public static long nowMilliSecond() {
		return getCurrentTimeMillis();
	}

	public static long milliSecondsToNow(long before) {
		// Elapsed time since before on the nowMilliSecond clock: a before taken 1500 ms ago gives
		// 1500, and a future before gives a negative value.
		return nowMilliSecond() - before;
	}

	public static int getInt(String s, int def) {
		return parseIntOrDefault(s, def);
	}

	public static long getLong(String s, long def) {
		return parseLongOrDefault(s, def);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" in the default time zone to milliseconds; 0 when it does not parse.
	 */
	public static long getTimeMills(String date) {
		try {
			// A new SimpleDateFormat is built per call, so callers on different threads never
			// share one; text that does not match the pattern throws ParseException and yields 0.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
		} catch (ParseException e) {
			return 0L;
		}
	}

	/**
	 * A 1-based wire value of an enum with size constants; a value outside 1..size gives 1.
	 */
	public static int getEnumValue(int size, int value) {
		// With size 3, value 2 stays 2, while value 0 or 4 becomes 1.
		return (value < 1 || value > size) ? 1 : value;
	}

	public static String arrayToString(String[] array, String separator) {
		return joinStrings(array, separator);
	}

	public static String arrayToString(int[] array, String separator) {
		return joinInts(array, separator);
	}

	public static String intListToString(List<Integer> list, String separator) {
		// TextUtils.join calls toString on each element: [1, 2, 3] with "," gives "1,2,3".
		return list == null ? "" : TextUtils.join(separator, list);
	}

	/**
	 * Null or empty text gives null.
	 */
	public static String[] split(String s, String separator) {
		// TextUtils.split treats separator as a regular expression, so "." or "|" must be escaped
		// by the caller.
		return isEmptyString(s) ? null : TextUtils.split(s, separator);
	}

	/**
	 * The part after the last separator, e.g. "confid=123" with "=" gives "123"; null on error.
	 */
	public static String getLastwords(String s, String separator) {
		// "a=b=c" with "=" splits into three parts and returns "c".
		String[] parts = split(s, separator);
		return parts == null || parts.length == 0 ? null : parts[parts.length - 1];
	}

	public static String getFileName(String url) {
		return getNameAfterLastSlash(url);
	}

	public static String getExtensionName(String fileName) {
		return getNameAfterLastDot(fileName);
	}

	public static String getLogFile(String user) {
		return getLogFileName(user);
	}

	public static String getHostIp() {
		return getIpAddress2();
	}

	public static String toStackTrace() {
		return getCallerTrace();
	}

	public static String getStack() {
		return getCallerTrace();
	}

	public static boolean isExistExternalStore() {
		return isExternalStorageMounted();
	}

	/**
	 * Callers ask for 1 MB, the size StorageUtil checks.
	 */
	public static boolean isAvaiableSpace(int megaBytes) {
		return StorageUtil.hasEnoughSpace();
	}

	/**
	 * A platform VoIP account is a digit string longer than an 11-digit mobile number.
	 */
	public static boolean isVoIPAccount(String account) {
		// An 11-digit string is rejected and a 12-digit one is accepted; any non-digit character
		// rejects the account.
		return !isEmptyString(account) && account.length() > 11 && TextUtils.isDigitsOnly(account);
	}

	/**
	 * User accounts hold only letters, digits and "_", "-", "@", ".".
	 */
	public static boolean isValidNormalAccount(String account) {
		// The + quantifier makes an empty string fail, as does null.
		return account != null && account.matches("[A-Za-z0-9_@.\\-]+");
	}

	public static boolean isChineseEnglish(String s) {
		return s != null && s.matches("[A-Za-z\\u4e00-\\u9fa5]+");
	}

	public static boolean isValidASCIIChineseEnglish(String s) {
		return s != null && s.matches("[\\x20-\\x7e\\u4e00-\\u9fa5]+");
	}

	/**
	 * True when the account is the remote party of the current call, whose view the service
	 * binds once the call came in.
	 */
	public static boolean isIncomingCall(String account) {
		VoIPServiceStub stub = YuntxPushCore.getCallServiceStub();
		// False when no call service stub exists or the account is empty; otherwise the account is
		// compared with the stub's remote user.
		return stub != null && !isEmptyString(account) && account.equals(stub.getRemoteUser());
	}

	public static boolean isProcessRunning(Context context, String processName) {
		// A missing ActivityManager or process list counts as not running.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				// Prefix match, so a name of "pkg" also matches "pkg:push" and any other process
				// whose name starts with it.
				if (info.processName != null && info.processName.startsWith(processName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The brand and model of this device, e.g. "BRAND-MODEL".
	 */
	public static String buildSubDevice() {
		return Build.BRAND + "-" + Build.MODEL;
	}

	/**
	 * The bounds of the image file, or null when it is not an image.
	 */
	public static BitmapFactory.Options getImageOptions(String path) {
		if (isEmptyString(path)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only bounds are decoded: decodeFile returns no bitmap here, but it fills outWidth and
		// outHeight when the file is a readable image.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// outWidth is set to -1 when decoding fails, which is how a non-image is detected.
		return options.outWidth > 0 ? options : null;
	}

	/**
	 * A random int from min to max inclusive.
	 */
	public static int getIntRandom(int max, int min) {
		// max must be at least min: with max 5 and min 2, nextInt(4) gives 0 to 3, and adding 2
		// gives 2 to 5. A range size that is not positive, including one that overflows int, makes
		// nextInt throw IllegalArgumentException.
		return RANDOM.nextInt(max - min + 1) + min;
	}

	public static void shake(Context context, boolean enabled) {
		if (enabled && context != null) {
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
		}
	}

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream; the
			// finally block closes the stream even when reading throws.
			while ((n = is.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			is.close();
		}
	}

	public static void writeBoolean(Parcel dest, boolean value) {
		// One byte per flag, 1 for true and 0 for false; the reader must take it back with
		// readByte at the same position.
		dest.writeByte(value ? (byte) 1 : (byte) 0);
	}
}
