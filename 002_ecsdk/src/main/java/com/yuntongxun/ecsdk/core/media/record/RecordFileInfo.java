/*
 * Fills two integer fields from a JSON string; a key that is absent leaves its field at its
 * previous value.
 */
package com.yuntongxun.ecsdk.core.media.record;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecordFileInfo {
    public int rateSize;
    public int fileSize;
    
    public final RecordFileInfo fromJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("rateSize")) {
                rateSize = jsonObject.getInt("rateSize");
            }
            if (jsonObject.has("fileSize")) {
                fileSize = jsonObject.getInt("fileSize");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
