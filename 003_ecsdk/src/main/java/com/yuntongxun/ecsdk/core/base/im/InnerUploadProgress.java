/*
 * Parses the native upload-progress JSON into byte counts and extracts a numeric offset from a
 * colon-separated string. Both methods are static and keep no state between calls.
 */
package com.yuntongxun.ecsdk.core.base.im;

import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InnerUploadProgress {

    public long progressByte;

    public long totalByte;


    /**
     * Missing keys leave a field at 0, and malformed JSON only prints a stack trace, so the caller
     * always gets an object. For example, {"rateSize":512,"fileSize":2048} gives 512 of 2048.
     */
    public static InnerUploadProgress setResult(String result) {
        InnerUploadProgress uploadProgress = new InnerUploadProgress();

        JSONObject json = null;
        try {
            json = new JSONObject(result);
            if (json.has("rateSize")) {
                uploadProgress.progressByte = json.getLong("rateSize");
            }

            if (json.has("fileSize")) {
                uploadProgress.totalByte = json.getLong("fileSize");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return uploadProgress;
    }

    public static int optOffset(String downUrl) {
        if (ECSDKUtils.isNullOrNil(downUrl)) {
            return 0;
        }

        // Takes the text between the first and second colon, so "x:1024" gives 1024. No colon or
        // an unparsable part gives 0.
        final String[] values = downUrl.split(":");

        if (values.length > 1 ) {
             return ECSDKUtils.getInt(values[1] , 0);
        }

        return 0;
    }

}
