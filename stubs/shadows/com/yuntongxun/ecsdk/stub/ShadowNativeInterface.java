/*
 * Robolectric shadow that runs the engine in process: its state lives in NativeEngine's static
 * fields, and each change locks NativeEngine.class. initialize must come first, or connectToCCP
 * refuses with SDK_NOT_INIT; an empty user gets PARAMETER_EMPTY, and most other requests give
 * NOT_LOGIN until a connect has set the account. An accepted request takes a serial from
 * nextSerial and returns accepted(serial), and its result is posted to the "core" target that
 * setCallBackParams registered. A connect first posts a registering event, then either the refusal
 * code that REFUSED lists for that user or a success payload, and ends any earlier session before
 * storing the new one. Person info is kept in PERSONS as a six-slot array, whose version goes up
 * by one on each setPersonInfo.
 */
package com.yuntongxun.ecsdk.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.yuntongxun.ecsdk.stub.NativeEngine.OK;
import static com.yuntongxun.ecsdk.stub.NativeEngine.accepted;
import static com.yuntongxun.ecsdk.stub.NativeEngine.nextSerial;
import static com.yuntongxun.ecsdk.stub.NativeEngine.post;
import static com.yuntongxun.ecsdk.stub.NativeEngine.refused;

/**
 * Stands in for core/jni/NativeInterface: the engine's libraries (never loaded: the static
 * initializer is replaced) and the connector, presence and person-info servers behind them.
 * Results come back through the object given to setCallBackParams (eventCallBack).
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.NativeInterface", isInAndroidSdk = false)
public class ShadowNativeInterface {

    /** Version of this engine; type 2 is the full feature set (IM, voice, video, meetings). */
    static final String ENGINE_VERSION = "5.5.1.3";
    private static final int FULL_FEATURES = 2;
    private static final int SDK_NOT_INIT = 170000;
    private static final int PARAMETER_EMPTY = 170002;

    private static final int EVENT_CONNECT = 1;
    /** Connect event code while the engine registers with the connector. */
    private static final int REGISTERING = 100;
    private static final int EVENT_LOGOUT = 19;
    private static final int EVENT_SET_PERSON_INFO = 22;
    private static final int EVENT_GET_PERSON_INFO = 23;
    private static final int EVENT_LVS = 27;
    private static final int EVENT_USER_STATE = 30;
    private static final int EVENT_REPORT_DEVICE = 32;
    private static final int EVENT_PUBLISH_PRESENCE = 34;
    private static final int EVENT_MULTI_DEVICE = 36;
    private static final int EVENT_ONLINE_SUB_STATE = 97003;

    static int presence;
    static int subState;

    @Implementation
    protected static void __staticInitializer__() {
        // the engine libraries are what this class stands in for: nothing to load
    }

    @Implementation
    protected static int initialize() {
        synchronized (NativeEngine.class) {
            NativeEngine.initialized = true;
        }
        return 0;
    }

    @Implementation
    protected static int unInitialize() {
        synchronized (NativeEngine.class) {
            endSession();
            NativeEngine.initialized = false;
        }
        return 0;
    }

    @Implementation
    protected static void setCallBackParams(Object target, String method, String signature) {
        NativeEngine.register("core", target, method);
    }

    @Implementation
    protected static String getVersion() {
        JSONObject o = new JSONObject();
        try {
            o.put("version", ENGINE_VERSION);
            o.put("type", FULL_FEATURES);
        } catch (JSONException e) {
            return "";
        }
        return o.toString();
    }

    @Implementation
    protected static int getSerialNumber() {
        return nextSerial();
    }

    @Implementation
    protected static int setSdkVersion(int version) {
        NativeEngine.sdkVersion = version;
        return 0;
    }

    /** The servers file written by SDKServerInitHelper: Connector and LVS host/port. */
    @Implementation
    protected static int setServerArr(String path, int sdkVersion, int serverType) {
        String xml;
        try {
            xml = new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
        } catch (Exception e) {
            return -1;
        }
        String[] con = server(xml, "Connector");
        if (con == null) {
            return -1;
        }
        synchronized (NativeEngine.class) {
            NativeEngine.sdkVersion = sdkVersion;
            NativeEngine.connector = con[0] + ":" + con[1];
            String[] lvs = server(xml, "LVS");
            NativeEngine.lvsHost = lvs == null ? "" : lvs[0];
            NativeEngine.lvsPort = lvs == null ? 0 : Integer.parseInt(lvs[1]);
        }
        return 0;
    }

    private static String[] server(String xml, String section) {
        Matcher m = Pattern.compile("<" + section + ">\\s*<server>\\s*<host>([^<]*)</host>\\s*<port>(\\d+)</port>",
                Pattern.DOTALL).matcher(xml);
        return m.find() ? new String[]{m.group(1).trim(), m.group(2)} : null;
    }

    @Implementation
    protected static int setInternalDNS(int type, String host, int port) {
        if (host != null && !host.isEmpty()) {
            synchronized (NativeEngine.class) {
                NativeEngine.connector = host + ":" + port;
            }
        }
        return 0;
    }

    /** Positions as NativeInterface's callers pass them (YuntxAutoAuth.doConnect). */
    @Implementation
    protected static String connectToCCP(String userId, String token, String appKey, int deviceType,
                                         String deviceId, int netType, int authMode, int authType,
                                         String timestamp, String packageName, String locale,
                                         String subDevice, String unused, String extra) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.initialized) {
                return refused(SDK_NOT_INIT);
            }
            if (userId == null || userId.isEmpty()) {
                return refused(PARAMETER_EMPTY);
            }
            int serial = nextSerial();
            NativeEngine.log("connectToCCP " + userId + " via " + NativeEngine.connector);
            // the engine reports that it is registering with the connector before the servers answer
            post("core", EVENT_CONNECT, "", REGISTERING, serial);
            Integer code = NativeEngine.REFUSED.get(userId);
            if (code != null) {
                post("core", EVENT_CONNECT, "", code, serial);
                return accepted(serial);
            }
            endSession();
            NativeEngine.account = userId;
            NativeEngine.appKey = appKey;
            NativeEngine.deviceType = deviceType;
            NativeEngine.deviceId = deviceId;
            NativeEngine.netType = netType;
            NativeEngine.linkId = Long.toHexString(System.currentTimeMillis()) + "-" + (++NativeEngine.sessionCount);
            JSONObject c = new JSONObject();
            try {
                c.put("connectorId", NativeEngine.connector);
                c.put("version", ShadowIMNativeInterface.mailboxVersion(userId));
                c.put("historyver", ShadowIMNativeInterface.historyVersion(userId));
                c.put("pversion", person(userId)[0]);
                c.put("softVersion", ENGINE_VERSION);
                c.put("linkid", NativeEngine.linkId);
                // the server asks for the device's push token while it holds none for the account
                c.put("apple", NativeEngine.PUSH_TOKENS.containsKey(userId) ? 0 : 1);
                c.put("timestamp", String.valueOf(System.currentTimeMillis()));
            } catch (JSONException e) {
                return refused(PARAMETER_EMPTY);
            }
            post("core", EVENT_CONNECT, c.toString(), OK, serial);
            if (!NativeEngine.lvsHost.isEmpty()) {
                post("core", EVENT_LVS, NativeEngine.lvsHost, 0, NativeEngine.lvsPort);
            }
            return accepted(serial);
        }
    }

    @Implementation
    protected static int disConnectToCCP() {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return NativeEngine.NOT_LOGIN;
            }
            endSession();
            post("core", EVENT_LOGOUT, "", OK, nextSerial());
            return 0;
        }
    }

    /** Closes the open session: its calls end and its rooms are left. */
    static void endSession() {
        if (NativeEngine.account == null) {
            return;
        }
        ShadowIVoIPNative.releaseAll();
        NativeEngine.account = null;
        NativeEngine.linkId = null;
    }

    static Object[] person(String account) {
        Object[] p = NativeEngine.PERSONS.get(account);
        if (p == null) {
            p = new Object[]{0, 1, "", "", "", ""};
            NativeEngine.PERSONS.put(account, p);
        }
        return p;
    }

    /** Positions as NativeCallBackHandler.setPersonInfo passes them. */
    @Implementation
    protected static String setPersonInfo(String nickName, int sex, String birth, String sign,
                                          String province, String city) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Object[] p = person(NativeEngine.account);
            int version = (Integer) p[0] + 1;
            NativeEngine.PERSONS.put(NativeEngine.account, new Object[]{version, sex, nickName, birth, sign,
                    province != null && !province.isEmpty() ? province : city});
            int serial = nextSerial();
            post("core", EVENT_SET_PERSON_INFO, String.valueOf(version), OK, serial);
            return accepted(serial);
        }
    }

    @Implementation
    protected static String getPersonInfo(String account) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Object[] p = person(account);
            JSONObject o = new JSONObject();
            try {
                o.put("version", p[0]);
                o.put("sex", p[1]);
                o.put("nickname", p[2]);
                o.put("birth", p[3]);
                o.put("sign", p[4]);
                o.put("region", p[5]);
            } catch (JSONException e) {
                return refused(PARAMETER_EMPTY);
            }
            int serial = nextSerial();
            post("core", EVENT_GET_PERSON_INFO, o.toString(), OK, serial);
            return accepted(serial);
        }
    }

    /** Only the account logged in here has a device online; the far side has none. */
    @Implementation
    protected static String getUserState(String[] users) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            JSONArray list = new JSONArray();
            try {
                for (String u : users == null ? new String[0] : users) {
                    boolean here = u.equals(NativeEngine.account);
                    JSONObject o = new JSONObject();
                    o.put("useracc", u);
                    o.put("state", here ? 1 : 0);
                    if (here) {
                        o.put("network", NativeEngine.netType);
                        o.put("device", NativeEngine.deviceType);
                        o.put("substate", subState);
                    }
                    o.put("nickName", person(u)[2]);
                    list.put(o);
                }
            } catch (JSONException e) {
                return refused(PARAMETER_EMPTY);
            }
            int serial = nextSerial();
            post("core", EVENT_USER_STATE, "{\"users\":" + list + "}", OK, serial);
            return accepted(serial);
        }
    }

    /** The network the device is on now (NetStatusUtil's types, -1 none); the servers see it for the session. */
    @Implementation
    protected static void setNetworkType(int type, int channelCount, String localIPv4, String localIPv6) {
        synchronized (NativeEngine.class) {
            NativeEngine.netType = type;
        }
    }

    @Implementation
    protected static String publishPresence(int catalogId, int state, String content) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            presence = state;
            int serial = nextSerial();
            post("core", EVENT_PUBLISH_PRESENCE, "", OK, serial);
            return accepted(serial);
        }
    }

    @Implementation
    protected static String setOnlineSubState(int state) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            subState = state;
            int serial = nextSerial();
            post("core", EVENT_ONLINE_SUB_STATE, "", OK, serial);
            return accepted(serial);
        }
    }

    @Implementation
    protected static String getOnlineMultiDevice() {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            int serial = nextSerial();
            post("core", EVENT_MULTI_DEVICE, "{\"devices\":[{\"deviceType\":" + NativeEngine.deviceType
                    + ",\"state\":1}]}", OK, serial);
            return accepted(serial);
        }
    }

    @Implementation
    protected static String reportDeviceInfo(String appKey, String imei, String uuid, String model,
                                             String version, String ext, int platform, int phoneInfo) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            int serial = nextSerial();
            post("core", EVENT_REPORT_DEVICE, "", OK, serial);
            return accepted(serial);
        }
    }

    /** Positions as NativeCallBackHandler passes them: token, locale, sub device, account check. */
    @Implementation
    protected static int reportDeviceToken(String token, String locale, String subDevice, String account) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return NativeEngine.NOT_LOGIN;
            }
            NativeEngine.PUSH_TOKENS.put(NativeEngine.account, token);
            return 0;
        }
    }

    @Implementation
    protected static void setTraceFlag(boolean trace, String logPath, int level, String name, String address,
                                       int uploadPolicy, int sizeThreshold) {
        synchronized (NativeEngine.class) {
            NativeEngine.trace = trace;
        }
    }

    @Implementation
    protected static String queryErrorDescribe(int code) {
        switch (code) {
            case NativeEngine.NOT_LOGIN:
                return "not logged in";
            case NativeEngine.REMOTE_CALL_BUSY:
                return "callee busy";
            case NativeEngine.REMOTE_CALL_DECLINED:
                return "call declined";
            case NativeEngine.NON_GROUP_MEMBER:
                return "not a group member";
            case NativeEngine.GROUP_NON_EXISTENT:
                return "group does not exist";
            case NativeEngine.MEMBER_ALREADY_EXIST:
                return "member already exists";
            default:
                return "";
        }
    }
}
