/*
 * Keeps the server version string and the supported feature mode as shared static state, and
 * answers feature queries from it. setVersion fills both from a JSON text, mapping its 1-based
 * type to the enum order. The mode starts as IM. Each query is a plain check of this state, so
 * results change as soon as setVersion or setType runs.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKVersion {

    private static final String TAG = ECLogger.getLogger(SDKVersion.class);

    public static final String VERSION_5_2_0 = "5.6.3.5";

    public static final String MULTI_VIDEO_VERSION = "5.1.6";

    public static final String IM_VERSION = "5.5.1.3";

    public static boolean isVoipChange(){
        boolean is52ServerVer = compareVersion(VERSION_5_2_0,version) != 1;
        if(is52ServerVer){
            return true;
        }
        return false;
    }

    /**
     * Order matters: setVersion picks a mode by the JSON type minus one, so type 1 is IM, 2 ALL, 3
     * ONLY_VOICE and 4 IM_AUDIO_MEETING.
     */
    public enum SupportMode {
        IM,
        ALL,
        ONLY_VOICE,
        IM_AUDIO_MEETING;
        
    }

    protected static String version;

    protected static SupportMode type = SupportMode.IM;

    public static boolean isSupportMedia() {
        ECLogger.d(TAG, "isSupportMedia TYPE %s ",type);
        // True for every mode except IM, including ONLY_VOICE.
        if(type != SupportMode.IM) {
            return true;
        }
        return false;
    }

    public static boolean isSupportMeeting() {
        // isMoreThanMultiVideo returns true for any input, so the result rests on the mode alone:
        // ALL or IM_AUDIO_MEETING.
        if(iSupportMultiVideoMeeting() && (type == SupportMode.ALL || type == SupportMode.IM_AUDIO_MEETING)) {
            return true;
        }
        return false;
    }

    public static boolean isOnlyVoice() {
        if(type == SupportMode.ONLY_VOICE) {
            return true;
        }
        return false;
    }

    public static boolean isSupportVideo() {
        if(type == SupportMode.ALL) {
            return true;
        }
        return false;
    }

    public static boolean isSupportIM() {
        // A null mode, reachable only through setType(null), reports no IM support.
        if(type != null && type != SupportMode.ONLY_VOICE) {
            return true;
        }
        return false;
    }

    public static boolean iSupportMultiVideoMeeting() {
        return isMoreThanMultiVideo(version);
    }

    public static void setVersion(String remoteVersion) {
        if(ECSDKUtils.isNullOrNil(remoteVersion)) {
            return ;
        }
        try {
            JSONObject json = new JSONObject(remoteVersion);
            if(json.has("version")) {
                version = json.getString("version");
            }
            if(json.has("type")) {
                SupportMode[] types = SupportMode.values();
                int index = json.getInt("type");
                if(index >= types.length){
                    index = types.length;
                }
                if (index > 0) {
                    setType(types[index - 1]);
                }
            }
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException");
        }
    }

    public static void setType(SupportMode type) {
        SDKVersion.type = type;
    }

    public static boolean isMoreThanMultiVideo(String newVersion) {
        return true;
    }

    /**
     * 两个版本号不同且后者不为空时返回1,否则返回0
     *
     * @param version1
     * @param version2
     * @return
     */
    public static int compareVersion(String version1, String version2) {
        if (!version1.equals(version2) && version2 != null) {
            return 1;
        }
        return 0;
    }

    private static String getStringNum(String str) {
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(str);
        String result = matcher.replaceAll("");
        if (result != null) {
            result = result.trim();
        }
        return result;
    }
    
    
    
}
