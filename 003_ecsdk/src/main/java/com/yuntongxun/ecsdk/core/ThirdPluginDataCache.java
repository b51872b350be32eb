/*
 * Keeps a process-wide key/value cache of plugin settings. setResult copies a timestamp and token
 * out of a JSON reply, and isExpire and isInvalid judge those against a 24-hour window.
 * buildRedData packs the cached values with the user id and app key into a JSON string. String and
 * Boolean values share one static map, read back by getValue and getBValue.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.UserAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方插件数据缓存
 * <p>缓存第三方插件的时间戳与令牌，有效期内不用重复设置</p>
 */

public class ThirdPluginDataCache {

    private static final String TAG = ECLogger.getLogger(ThirdPluginDataCache.class);
    /**
     * Shared by every static method. A key must be read with the getter matching the type stored
     * there, since both getters cast the stored object.
     */
    private final static HashMap<String, Object> hashMap = new HashMap<>();
    public static final String REDPACKET_TIMESTAMP = "timestamp";
    public static final String REDPACKET_TOKEN = "redPacketToken";
    public static final String BQMM_KEY = "expressionKey";
    public static final String BQMM = "BQMM";
    public static final String REDPACKET = "REDPACKET";
    public static final String HASREADPACKET = "hasRedPacket";
    public static final String HASBQMM = "hasBQMM";
    public static final String BQMM_PLATFORMID = "YOUR_BQMM_PLATFORM_ID";
    public static final String TIME = "time";
    /**
     * 有效期
     */
    public static final Long SETTING_EXPIRE_TIME = 24 * 60 * 60 * 1000L;


    /**
     * 初始化信息
     *
     */
    public static void setResult(String result) {

        // Null or empty input leaves the cache unchanged.
        if (ECSDKUtils.isNullOrNil(result)) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            // Only keys present in the reply are copied; a missing key keeps any value cached
            // earlier.
            if (jsonObject.has(REDPACKET_TIMESTAMP)) {
                putValue(REDPACKET_TIMESTAMP, jsonObject.getString(REDPACKET_TIMESTAMP));
            }
            if (jsonObject.has(REDPACKET_TOKEN)) {
                putValue(REDPACKET_TOKEN, jsonObject.getString(REDPACKET_TOKEN));
            }

            return;
        } catch (JSONException e) {
            // On a parse error nothing further is stored and earlier values stay cached.
            e.printStackTrace();
        }

        return;
    }


    /**
     * 判断当前时间戳是否过期
     *
     * @param curTime 当前时间戳，毫秒数
     * @return true 已过期
     */
    public static boolean isExpire(Long curTime) {
        String value = getValue(REDPACKET_TIMESTAMP);
        // An absent timestamp reads as empty, so an empty cache counts as expired.
        if (ECSDKUtils.isNullOrNil(value)) {
            return true;
        }
        // Throws NumberFormatException if the cached timestamp is not a decimal number.
        Long cacheTime = Long.parseLong(value);
        ECLogger.d(TAG, "curTime = " + curTime);
        ECLogger.d(TAG, "cacheTime = " + cacheTime);

        // The absolute difference is compared, so a cached time far ahead of curTime also expires.
        // For example, cacheTime 1000 and curTime 86,401,001 differ by 86,400,001 ms, just over
        // the 86,400,000 ms window, so the result is true.
        return Math.abs(curTime - cacheTime) > SETTING_EXPIRE_TIME ? true : false;
    }

    public static boolean isInvalid() {
        String value = getValue(REDPACKET_TOKEN);
        if (ECSDKUtils.isNullOrNil(value)) {
            return true;
        }
        // Unlike isExpire, a non-numeric timestamp falls back to -1 instead of throwing, and age
        // is measured against the current clock rather than a passed-in time.
        long cacheTime = ECSDKUtils.getLong(getValue(REDPACKET_TIMESTAMP), -1L);
        if (cacheTime != -1L) {
            return ECSDKUtils.milliSecondsToNow(cacheTime) > SETTING_EXPIRE_TIME;
        }
        // A token with no usable timestamp counts as invalid.
        return true;
    }

    public static void putValue(String key, String value) {
        ECLogger.d(TAG, "putValue set key %s", key);
        hashMap.put(key, value);
    }

    public static void putBValue(String key, Boolean value) {
        ECLogger.d(TAG, "putValue set key %s for value %s", key, value);
        hashMap.put(key, value);
    }

    /**
     * 获取缓存中的value 值
     *
     * @param key
     * @return
     */
    public static String getValue(String key) {
        ECLogger.d(TAG, "getValue by key %s", key);
        Object obj = hashMap.get(key);
        if (obj == null) {
            // Absent keys read as an empty string, never null.
            return "";
        }
        return (String) obj;
    }

    public void remove(String key) {
        hashMap.remove(key);
    }

    public static Boolean getBValue(String key) {
        ECLogger.d(TAG, "get Boolean Value by key is %s", key);
        Object o = hashMap.get(key);
        // Returns null for an absent key.
        return (Boolean) o;
    }

    public static void clean() {
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public static String buildRedData() {
        ECLogger.d(TAG, "buildRedPacketData");
        JSONObject json = new JSONObject();

        try {
            // Missing entries are written as empty strings because getValue never returns null.
            json.put("timestamp", getValue("timestamp") + "");
            json.put("imToken", getValue("redPacketToken"));
            json.put("userName", UserAgent.getUserid());
            json.put("appId", UserAgent.getAppkey());
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "buildRedData");
        }
        return json.toString();
    }
}
