/*
 * Parses a JSON settings string into four public fields. Each field keeps its default (-1, or
 * false for enable) when its key is missing, when the input is null or empty, or when parsing
 * fails.
 */
package com.yuntongxun.ecsdk.core.storage2;

import com.yuntongxun.ecsdk.core.context.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class StorageConfig {
    public int level;
    public boolean enable;
    public int policy;
    public int timeout;

    public StorageConfig() {
        this.level = -1;
        this.enable = false;
        this.policy = -1;
        this.timeout = -1;
    }

    public static StorageConfig parse(String data) {
        StorageConfig config = new StorageConfig();
        if (StringUtil.isNullOrEmpty(data)) {
            return config;
        }
        try {
            JSONObject json = new JSONObject(data);
            if (json.has("enable")) {
                // enable is true only for exactly 1. For example, {"enable":1,"level":3} yields
                // enable true and level 3, with policy and timeout left at -1.
                config.enable = (json.getInt("enable") == 1);
            }
            if (json.has("level")) {
                config.level = json.getInt("level");
            }
            if (json.has("policy")) {
                config.policy = json.getInt("policy");
            }
            if (json.has("timeout")) {
                config.timeout = json.getInt("timeout");
            }
        } catch (JSONException e) {
            // Fields read before the failing key keep their parsed values, and the rest stay at
            // their defaults.
            e.printStackTrace();
        }
        return config;
    }
}
