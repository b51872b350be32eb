/*
 * Holds the connection and authentication result that parse builds from a JSON string. parse fills
 * each field only when its key is present, so missing keys leave defaults of 0 or null. An empty
 * string or malformed JSON yields an object with defaults rather than null or an exception.
 * toString shows most fields but leaves out historyVersion.
 */
package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.platformtools.ECSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK连接认证信息
 */
public final class RegisterResult {

    public String connectorId;
    /**
     * 认证状态
     */
    public int authState;
    /**
     * 踢出原因
     */
    public String kickoffText;


    public int collect;

    public int version;
    public int pversion;
    /**
     * SDK当前版本
     */
    public String softVersion;

    /**
     * SDK更新模式
     */
    public UpdateMode updateMode;
    public int historyVersion;

    /**
     * The constructor is private, so instances come only from parse.
     */
    private RegisterResult() {

    }

    public static RegisterResult parse(final String json) {
        final RegisterResult result = new RegisterResult();
        if (!ECSDKUtils.isEmptyString(json)) {
            try {
                JSONObject object = new JSONObject(json);
                if (object.has("connectorId")) {
                    result.connectorId = object.getString("connectorId");
                }
                if (object.has("version")) {
                    result.version = object.getInt("version");
                }
                // The JSON key is historyver, not the field name.
                if (object.has("historyver")) {
                    result.historyVersion = object.getInt("historyver");
                }
                if (object.has("collect")) {
                    result.collect = object.getInt("collect");
                }
                if (object.has("authState")) {
                    result.authState = object.getInt("authState");
                }
                if (object.has("kickoffText")) {
                    result.kickoffText = object.getString("kickoffText");
                }
                if (object.has("pversion")) {
                    result.pversion = object.getInt("pversion");
                }
                if (object.has("softVersion")) {
                    result.softVersion = object.getString("softVersion");
                }
                if (object.has("updateMode")) {
                    int code = object.getInt("updateMode");
                    // Codes outside the enum range leave updateMode null; for example, 1 maps to
                    // UPDATE_FREEDOM, while 3 or -1 give null.
                    if (code >= 0 && code < UpdateMode.values().length) {
                        result.updateMode = UpdateMode.values()[code];
                    }
                }
            } catch (JSONException jse) {
                // When a key holds a value of the wrong type, fields set before it keep their
                // values and the later ones stay at their defaults.
                jse.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "Connector{" +
                "authState=" + authState +
                ", kickoffText='" + kickoffText + '\'' +
                ", collect=" + collect +
                ", connectorId='" + connectorId + '\'' +
                ", version=" + version +
                ", pversion=" + pversion +
                ", softVersion=" + softVersion +
                ", updateMode=" + updateMode +
                '}';
    }

    /**
     * parse maps codes 0, 1 and 2 to these constants by position, so reordering them changes what
     * each code means.
     */
    public enum UpdateMode {

        NONE,
        UPDATE_FREEDOM,
        UPDATE_FORCE;

    }
}
