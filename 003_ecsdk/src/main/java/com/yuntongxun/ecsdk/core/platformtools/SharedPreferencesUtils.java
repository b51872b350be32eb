/*
 * Stores and reads single SDK settings in one private SharedPreferences file, choosing the typed
 * put or get from the runtime class of the value. Writes go through commit.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存 / 读取 SDK 的简单配置. 值的类型由传入的值 (读取时是默认值) 决定:
 * String, Integer, Boolean, Float, Long.
 */
public final class SharedPreferencesUtils {

	/**
	 * Both methods open this file; renaming it leaves values written earlier out of reach.
	 */
	private static final String FILE_NAME = "ecsdk_share_data";

	private SharedPreferencesUtils() {
	}

	public static void setParam(Context context, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).edit();
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// Types not listed above, such as Double, are stored as their toString text; a null
			// value removes the key, as putString(key, null) does.
			editor.putString(key, object == null ? null : object.toString());
		}
		// commit writes to disk synchronously before returning, so a later getParam sees the
		// value.
		editor.commit();
	}

	/**
	 * Returns the stored value, or defaultObject when the key was never set.
	 */
	public static Object getParam(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Reading a key with a default of a different type than was stored throws
		// ClassCastException from SharedPreferences.
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// A null or String default reads the value as a String.
		return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
	}
}
