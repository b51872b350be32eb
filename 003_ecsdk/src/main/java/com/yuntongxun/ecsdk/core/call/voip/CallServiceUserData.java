/*
 * Collects caller profile fields (nickname, phone, SIP prefix, encrypted meeting password and any
 * other key/value pair) in one static map shared by every call. It then turns them into a single
 * "key=value;" string and hands that string to the native VoIP layer for a chosen user-data slot.
 * The setters only fill the map; nothing reaches native code until setUserDataForType or
 * setUserDataForInvite runs, so fields must be set before that call. release and
 * clearMeetingSecretKey remove map entries, while clearUserDataForInvite blanks the native invite
 * slot without touching the map.
 */
package com.yuntongxun.ecsdk.core.call.voip;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.platformtools.Cryptos;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CallServiceUserData {
    private final static String TAG = ECLogger.getLogger(CallServiceUserData.class);
    public final static int USERDATA_FOR_TOKEN = 0;
    public final static int USERDATA_FOR_USER_AGENT = 1;
    public final static int USERDATA_FOR_INVITE = 2;

    /**
     * Keys are the field names that setUserDataForType writes out; a later put with the same key
     * replaces the earlier value.
     */
    private static Map<String,String> mUserDataMaps = new HashMap<String,String>();

    public static void setUsername(String name) {
        if(ECSDKUtils.isNullOrNil(name)) {
            ECLogger.e(TAG, "setUsername error , name %s", name);
            return;
        }
        // Empty names are rejected above, so a stored nickname stays in place rather than being
        // cleared.
        setUserData("nickname", name);
    }

    public static void setUserPhone(String mobile) {
        if(ECSDKUtils.isNullOrNil(mobile)) {
            ECLogger.e(TAG, "setUserPhone error , mobile %s", mobile);
            return;
        }
        setUserData("tel", mobile);
    }

    public static void setSipPre(String sipPre) {
        if(ECSDKUtils.isNullOrNil(sipPre)) {
            ECLogger.e(TAG, "setSipPreerror , sipPre %s", sipPre);
            return;
        }
        // Stored under "sip"; setUserDataForType joins it in front of the phone number, and getSip
        // reads it back.
        setUserData("sip", sipPre);
    }

    /**
     * 设置会议密码，加密后保存
     * @param conf 会议密码
     * @return 加密后的会议密码
     */
    public static String setMeetingPassword(String conf) {
        if(ECSDKUtils.isNullOrNil(conf)) {
            ECLogger.e(TAG, "setMeetingPassword error , password %s", conf);
            // Null or empty input is returned unchanged and nothing is stored.
            return conf;
        }

        // The result of Cryptos.toBase64QES with a fixed key is what gets stored and returned, so
        // the plain password is not kept in the map.
        String confpwd = Cryptos.toBase64QES("MEETING_PASSWORD_KEY_PLACEHOLDER",conf);
        setUserData("confpwd", confpwd);
        return confpwd;
    }

    /**
     * 清除相关会议密钥
     */
    public static boolean clearMeetingSecretKey() {
        // Returns true only if a "confpwd" entry was present; setUserData refuses empty values, so
        // any stored entry counts.
        if (mUserDataMaps != null && mUserDataMaps.containsKey("confpwd")) {
            String confpwd = mUserDataMaps.remove("confpwd");
            if (confpwd != null) {
                return true;
            }
        }
        return false;
    }

    public static void setUserDataForInvite() {
        setUserDataForType(USERDATA_FOR_INVITE);
    }

    /**
     * Example: the map {sip:"p", tel:"138", nickname:"Tom"} gives "tel=p$138;nickname=Tom;sip=p;".
     * The "sip" entry appears again because the loop below only skips tel and nickname.
     */
    public static void setUserDataForType(int usrData) {
        StringBuilder stringBuilder = new StringBuilder();
        if(mUserDataMaps.containsKey("sip")) {
            String sip = mUserDataMaps.get("sip");
            if(mUserDataMaps.containsKey("tel")) {
                // A "sip" entry without "tel" adds no tel field at all.
                stringBuilder.append("tel=" + sip + "$" + mUserDataMaps.get("tel") + ";");
            }
        } else {
            if(mUserDataMaps.containsKey("tel")) {
                stringBuilder.append("tel=" +  mUserDataMaps.get("tel") + ";");
            }
        }

        if(mUserDataMaps.containsKey("nickname")) {
            stringBuilder.append("nickname=" +  mUserDataMaps.get("nickname") + ";");
        }
        // Every remaining entry, "confpwd" included, is appended in HashMap iteration order, which
        // is not fixed.
        for(Iterator iter = mUserDataMaps.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            if("tel".equals(entry.getKey()) || "nickname".equals(entry.getKey()))
                continue;

            stringBuilder.append(entry.getKey() + "=" + entry.getValue() + ";");
        }

        // An empty map yields an empty string, which is sent just as clearUserDataForInvite sends
        // one.
        setUserData(usrData, stringBuilder.toString());
    }

    public static void clearUserDataForInvite() {
        // The map keeps its entries, so the next setUserDataForType sends them again.
        setUserData(USERDATA_FOR_INVITE, "");
    }

    public static void setUserData(String key, String value) {
        // A null or empty key or value is only logged, so this method cannot remove an entry.
        if(ECSDKUtils.isNullOrNil(key) || ECSDKUtils.isNullOrNil(value)) {
            ECLogger.e(TAG, "setUserData error , key %s , value %s", key, value);
            return;
        }

        mUserDataMaps.put(key,value);
    }

    public static String getSip() {
        return mUserDataMaps.get("sip");
    }

    private static int setUserData(int usrdataFor, String value) {
        ECLogger.d(TAG, "set call UserData[ type = %d , value = %s]" , usrdataFor , value);
        // The native result is returned, but the callers in this class discard it.
        return IVoIPNative.setUserData(usrdataFor, value);
    }

    public static String getUserData(int usrdataFor, String value) {
        String userdata = IVoIPNative.getUserData(usrdataFor, value);
        ECLogger.d(TAG, "get call UserData[ type = %d , value = %s]" , usrdataFor , userdata);
        return userdata;
    }

    /**
     * Every stored field, the encrypted meeting password included, is dropped; user data already
     * passed to native code is left as it was.
     */
    public static void release() {
        if(mUserDataMaps != null) {
            mUserDataMaps.clear();
        }
    }
}
