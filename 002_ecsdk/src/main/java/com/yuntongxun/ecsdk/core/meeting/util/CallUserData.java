/*
 * Keeps a process-wide map of call user data (nickname, phone, encrypted meeting password) and
 * mirrors it into the native VoIP layer as one "key=value;" string under user-data type 2. Each
 * accepted put rebuilds the whole native string from the current map, so entries stay until
 * clearUserDataMap. clearNativeUserData empties only the native side and leaves the map intact, so
 * the next put writes the old entries back. HashMap iteration order decides the pair order.
 */
package com.yuntongxun.ecsdk.core.meeting.util;

import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.platformtools.CryptoUtil;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class CallUserData {
    
    private static final String logTag = "ECSDK." 
            + CallUserData.class.getSimpleName();

    /**
     * A static map shared by all callers. Putting the same key again replaces the earlier value.
     */
    private static Map<String, String> userData;
 
    static {
        userData = new HashMap<String, String>();
    }
    
    public static void setUsername(String name) {
        // An empty name is logged and ignored, and any earlier nickname stays in place.
        if (StringUtil.isEmpty(name)) {
            ECLog.e(logTag, "setUsername error , name %s", name);
            return;
        }
        putUserData("nickname", name);
    }

    public static void setUserPhone(String mobile) {
        if (StringUtil.isEmpty(mobile)) {
            ECLog.e(logTag, "setUserPhone error , mobile %s", mobile);
            return;
        }
        putUserData("tel", mobile);
    }

    /**
     * Returns the encrypted text that was stored, so callers get ciphertext rather than the plain
     * password. Empty input is returned unchanged and nothing is stored.
     */
    public static String setMeetingPassword(String confPwd) {
        if (StringUtil.isEmpty(confPwd)) {
            ECLog.e(logTag, "setMeetingPassword error , password %s", confPwd);
            return confPwd;
        }
        confPwd = CryptoUtil.encrypt("YOUR_MEETING_PASSWORD_KEY", confPwd);
        putUserData("confpwd", confPwd);
        return confPwd;
    }
    
    // Writes all entries as "key=value;" pairs to the native call user data
    public static void saveUserData() {
        // For example, a map holding nickname=A and tel=1 gives "nickname=A;tel=1;" in map order.
        // An empty map sends an empty string.
        StringBuilder userDataStr = new StringBuilder();
        for (Map.Entry<String, String> entry : userData.entrySet()) {
            userDataStr.append(entry.getKey()).append("=")
                    .append(entry.getValue()).append(";");
        }
        setNativeUserData(userDataStr.toString());
    }

    public static void clearNativeUserData() {
        setNativeUserData("");
    }
    
    private static void putUserData(String key, String value) {
        if (StringUtil.isEmpty(key) || StringUtil.isEmpty(value)) {
            ECLog.e(logTag, "setUserData error , key %s , value %s", key, value);
            return;
        }

        userData.put(key, value);
        // Each accepted put writes to native at once, so three puts cause three full rewrites.
        saveUserData();
    }

    private static int setNativeUserData(String value) {
        final int type = 2;
        ECLog.d(logTag, "set call UserData[ type = %d , value = %s]", type,
                value);
        return IVoIPNative.setUserData(type, value);

    }
    
    public static String getNativeUserData() {
        final int type = 2;
        // Reads from the native side under the same type 2. After clearNativeUserData this can
        // differ from the Java map.
        String value = IVoIPNative.getUserData(type);
        ECLog.d(logTag, "get call UserData[ type = %d , value = %s]", type,
                value);
        return value;
    }

    /**
     * Empties only the Java map; the native string keeps its last value until the next
     * saveUserData.
     */
    public static void clearUserDataMap() {
        if (userData != null) {
            userData.clear();
        }
    }
}
