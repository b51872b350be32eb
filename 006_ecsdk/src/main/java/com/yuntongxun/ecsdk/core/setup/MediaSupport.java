/*
 * Holds the media capability level as a static MediaType that parseConfig sets from a JSON string
 * and the query methods read. The level starts as IM, so until a config with a type field is
 * parsed, isMediaSupported and hasAudioMeeting both return false. parseConfig also keeps any
 * version string in a static field.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.context.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaSupport {

    private static final String TAG = Logger.tagOf(MediaSupport.class);

    public static boolean isMediaSupported() {
        // Any level other than IM counts as supporting media, including IM_AUDIO_MEETING.
        boolean isSupport = type != MediaType.IM;
        Logger.debug(TAG, "isSupportMedia TYPE %s ", type);
        return isSupport;
    }

    public static boolean hasAudioMeeting() {
        boolean isSupport = type == MediaType.ALL || type == MediaType.IM_AUDIO_MEETING;
        return isSupport;
    }

    public static boolean isOnlyVoice() {
        return type == MediaType.ONLY_VOICE;
    }

    public static boolean isAll() {
        return type == MediaType.ALL;
    }

    public enum MediaType {
        IM, // 只支持IM
        ALL, // 支持IM和VOIP语音视频
        ONLY_VOICE, // 只支持语音视频
        IM_AUDIO_MEETING;
    }
    protected static MediaType type = MediaType.IM;
    protected static String version;

    public static void parseConfig(String config) {
        if(StringUtil.isNullOrEmpty(config)) {
            return ;
        }

        try {
            JSONObject jsonObj = new JSONObject(config);
            if(jsonObj.has("version")) {
                version = jsonObj.getString("version");
            }
            if(jsonObj.has("type")) {
                // The JSON type is a 1-based position in declaration order: 1 gives IM, 2 ALL, 3
                // ONLY_VOICE and 4 IM_AUDIO_MEETING. A larger value such as 7 is first clamped to
                // 4.
                MediaType[] values = MediaType.values();
                int index = jsonObj.getInt("type");
                if(index >= values.length) {
                    index = values.length;
                }
                type = values[index - 1];
            }
        } catch (JSONException e) {
            // On malformed JSON the error is logged and type keeps its previous value, while a
            // version read before the failure stays set.
            Logger.error(TAG, e , "get JSONException");
        }

    }
}
