/*
 * Keeps string and boolean values in one static in-memory map shared by the whole process, so
 * nothing survives a restart. saveFromJson copies only the timestamp and redPacketToken fields of
 * a JSON payload into that map. buildRedPacketData later reads them back, together with the user
 * id and app key from UserAgent, into a new JSON string.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.UserAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内存中的键值存储
 */
public class KeyValueStore {

    private static final String TAG = Logger.getTag(KeyValueStore.class);

    /**
     * Holds both String and Boolean values in one key space. A key must be read with the getter
     * that matches how it was stored, or the cast throws ClassCastException.
     */
    private static final HashMap<String, Object> values = new HashMap<String, Object>();

    /**
     * 24 × 60 × 60 × 1000 milliseconds, one day.
     */
    public static final Long DAY_MILLIS = 86400000L;

    public static void saveFromJson(String jsonStr) {
        if (ECSDKUtils.isNullOrNil(jsonStr)) {
            return;
        }
        // A payload that fails to parse is printed and leaves the map unchanged. A field absent
        // from the payload leaves any earlier value under that key in place.
        try {
            JSONObject object = new JSONObject(jsonStr);
            if (object.has("timestamp")) {
                String value = object.getString("timestamp");
                putString("timestamp", value);
            }
            if (object.has("redPacketToken")) {
                String value = object.getString("redPacketToken");
                putString("redPacketToken", value);
            }
        } catch (JSONException exc) {
            exc.printStackTrace();
        }
    }

    /**
     * 更新一个key value
     */
    public static void putString(String key, String value) {
        Logger.d(TAG, "putValue set key %s for value %s", key, value);
        values.put(key, value);
    }

    /**
     * 更新一个key value
     */
    public static void putBoolean(String key, Boolean value) {
        Logger.d(TAG, "putValue set key %s for value %s", key, value);
        values.put(key, value);
    }

    /**
     * 获取一个key对应的Value
     */
    public static String getString(String key) {
        Logger.d(TAG, "getValue by key %s", key);
        Object value = values.get(key);
        // A missing key gives an empty string, never null.
        if (value == null) {
            return "";
        }
        return (String) value;
    }

    /**
     * 获取一个key对应的Value
     */
    public static Boolean getBoolean(String key) {
        Logger.d(TAG, "get Boolean Value by key is %s", key);
        return (Boolean) values.get(key);
    }

    public static String buildRedPacketData() {
        Logger.d(TAG, "buildRedPacketData");
        JSONObject object = new JSONObject();
        try {
            object.put("timestamp", getString("timestamp"));
            // The stored redPacketToken goes out under the name imToken, and absent keys become
            // empty strings.
            object.put("imToken", getString("redPacketToken"));
            object.put("userName", UserAgent.getUserid());
            object.put("appId", UserAgent.getAppkey());
        } catch (JSONException e) {
            Logger.printErrStackTrace(TAG, e, "buildRedData");
        }
        return object.toString();
    }
}
