/*
 * Keeps red-packet and agent values in a static in-memory map shared across the process and lost
 * when it ends. saveFromJson copies timestamp and redPacketToken out of a JSON string, isExpired
 * checks that timestamp against a one-day window, and buildRedPacketData packs the stored values
 * with the current user id and app key into a JSON string. Data should be saved before it is built
 * or checked, since missing keys read back as empty strings.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.UserAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketCache {
	private static final String LOG_TAG = Logger.getLogTag(RedPacketCache.class);
	/**
	 * Values are Strings or Booleans depending on which put method stored them; reading a key with
	 * the other getter throws ClassCastException.
	 */
	private static final HashMap<String, Object> cacheMap = new HashMap();
	public static final Long ONE_DAY_MILLIS = Long.valueOf(86400000L);

	public static void saveFromJson(String json)
	{
		// Null or empty input leaves the cache unchanged; a key absent from the JSON also keeps
		// its earlier value.
		if (StringUtil.isNullOrEmpty(json))
			return;

		try
		{
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("timestamp")) {
				String timestamp = jsonObject.getString("timestamp");
				putString("timestamp", timestamp);
			}
			if (jsonObject.has("redPacketToken")) {
				String redPacketToken = jsonObject.getString("redPacketToken");
				putString("redPacketToken", redPacketToken);
			}
		}
		catch (JSONException e)
		{
			// Malformed JSON is only reported; nothing is written to the cache.
			e.printStackTrace();
		}
	}

	public static boolean isExpired(Long currentTime) {
		String cachedTimestamp = getString("timestamp");
		if (StringUtil.isNullOrEmpty(cachedTimestamp)) {
			return true;
		}
		// Expects epoch milliseconds as decimal text; a non-numeric timestamp throws
		// NumberFormatException to the caller.
		Long cacheTime = Long.valueOf(Long.parseLong(cachedTimestamp));
		Logger.d(LOG_TAG, new StringBuilder().append("curTime = ").append(currentTime).toString());
		Logger.d(LOG_TAG, new StringBuilder().append("cacheTime = ").append(cacheTime).toString());
		// Uses the absolute difference, so a cached time in the future counts too. Example: cached
		// 1000 and current 86401001 differ by 86400001, more than 86400000, so expired; a
		// difference of exactly 86400000 is not.
		if (Math.abs(currentTime.longValue() - cacheTime.longValue()) > ONE_DAY_MILLIS.longValue()) {
			return true;
		}
		return false;
	}

	public static void putString(String key, String value) {
		Logger.d(LOG_TAG, "putValue set key %s for value %s", new Object[] { key, value });
		cacheMap.put(key, value);
	}

	public static void putBoolean(String key, Boolean value) {
		Logger.d(LOG_TAG, "putValue set key %s for value %s", new Object[] { key, value });
		cacheMap.put(key, value);
	}

	public static String getString(String key) {
		Logger.d(LOG_TAG, "getValue by key %s", new Object[] { key });
		Object value = cacheMap.get(key);
		if (value == null)
			return "";
		return (String)value;
	}

	/**
	 * Returns null when the key is missing.
	 */
	public static Boolean getBoolean(String key) {
		Logger.d(LOG_TAG, "get Boolean Value by key is %s", new Object[] { key });
		return (Boolean)cacheMap.get(key);
	}

	public static String buildRedPacketData() {
		Logger.d(LOG_TAG, "buildRedPacketData");
		JSONObject jsonObject = new JSONObject();
		try{
		jsonObject.put("timestamp", getString("timestamp"));
		// The token saved under redPacketToken is sent as imToken.
		jsonObject.put("imToken", getString("redPacketToken"));
		jsonObject.put("userName", UserAgent.getUserid());
		jsonObject.put("appId", UserAgent.getAppkey());
		}
		catch(JSONException e)
		{
			Logger.printException(LOG_TAG, e, "buildRedData");
		}

		return jsonObject.toString();
	}
}
