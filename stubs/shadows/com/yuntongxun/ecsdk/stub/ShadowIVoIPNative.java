package com.yuntongxun.ecsdk.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.yuntongxun.ecsdk.stub.NativeEngine.ROUND_TRIP_MS;
import static com.yuntongxun.ecsdk.stub.NativeEngine.post;

/**
 * Stands in for core/jni/IVoIPNative: the engine's call handling and audio settings, and the call
 * server that reaches the far side. A call made here gets a new id and goes proceeding (10) then
 * alerting (3) until the callee answers (4) or declines (1, 175603) through {@link FarSide};
 * calling the logged-in account itself is busy (1, 175486); calling a meeting number is answered
 * by the meeting bridge. An incoming call (2) carries the caller's user data. Results come back
 * through the object given to setVoIPCallBackParams (onVoIPServiceCallback).
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.IVoIPNative", isInAndroidSdk = false)
public class ShadowIVoIPNative {

    static final int EVENT_FAILED = 1;
    static final int EVENT_INCOMING = 2;
    static final int EVENT_ALERTING = 3;
    static final int EVENT_ANSWERED = 4;
    static final int EVENT_RELEASED = 7;
    static final int EVENT_PROCEEDING = 10;
    private static final int EVENT_PAUSE = 90030;
    private static final int EVENT_RESUME = 90031;
    /** User data kinds: what goes with an invite, and what the server adds to a call. */
    private static final int USERDATA_INVITE = 2;
    private static final int USERDATA_SERVER = 3;

    static final class Call {
        String id;
        String serverId;
        /** The far-side account, or the meeting number for a meeting call. */
        String peer;
        boolean incoming;
        boolean video;
        boolean answered;
        boolean paused;
        long answeredAt;
        String userData;
        String meetingNo;
    }

    static final Map<String, Call> CALLS = new LinkedHashMap<String, Call>();
    static final Map<Integer, String> USER_DATA = new HashMap<Integer, String>();
    static final Map<Integer, Boolean> CODECS = new HashMap<Integer, Boolean>();
    static final Map<Integer, int[]> AUDIO_CONFIG = new HashMap<Integer, int[]>();
    static boolean mute;
    static boolean speaker;
    static int callIds;

    @Implementation
    protected static void setVoIPCallBackParams(Object target, String method, String signature) {
        NativeEngine.register("voip", target, method);
    }

    static Call newCall(String peer, boolean incoming, boolean video, String userData) {
        Call c = new Call();
        c.id = Long.toHexString(System.currentTimeMillis()) + String.format("%04d", ++callIds);
        c.serverId = NativeEngine.linkId + "-" + callIds;
        c.peer = peer;
        c.incoming = incoming;
        c.video = video;
        c.userData = userData == null ? "" : userData;
        CALLS.put(c.id, c);
        return c;
    }

    static void answered(Call c, long delayMs) {
        c.answered = true;
        c.answeredAt = System.currentTimeMillis();
        post(delayMs, "voip", EVENT_ANSWERED, "", "", 0);
    }

    static void released(Call c, int reason, long delayMs) {
        CALLS.remove(c.id);
        if (c.meetingNo != null) {
            ShadowIMeetingNativeInterface.left(c.meetingNo, NativeEngine.account);
        }
        post(delayMs, "voip", EVENT_RELEASED, c.id, "", reason);
    }

    /** Type 0 is voice; every other type the Java side sends (video, share, dual stream) carries video. */
    @Implementation
    protected static String makeCall(int type, String called, String openId) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn() || called == null || called.isEmpty()) {
                return "";
            }
            Call c = newCall(called, false, type != 0, USER_DATA.get(USERDATA_INVITE));
            post("voip", EVENT_PROCEEDING, "", "", 0);
            if (ShadowIMeetingNativeInterface.joinByCall(called, NativeEngine.account)) {
                c.meetingNo = called;
                answered(c, 2 * ROUND_TRIP_MS);
            } else if (called.equals(NativeEngine.account)) {
                CALLS.remove(c.id);
                post("voip", EVENT_FAILED, c.id, "", NativeEngine.REMOTE_CALL_BUSY);
            } else {
                post(2 * ROUND_TRIP_MS, "voip", EVENT_ALERTING, "", "", 0);
            }
            return c.id;
        }
    }

    @Implementation
    protected static int acceptCall(String callId, int type) {
        synchronized (NativeEngine.class) {
            Call c = CALLS.get(callId);
            if (c == null || !c.incoming || c.answered) {
                return -1;
            }
            answered(c, ROUND_TRIP_MS);
            return 0;
        }
    }

    @Implementation
    protected static int rejectCall(String callId, int reason) {
        synchronized (NativeEngine.class) {
            Call c = CALLS.get(callId);
            if (c == null || !c.incoming || c.answered) {
                return -1;
            }
            released(c, reason, ROUND_TRIP_MS);
            return 0;
        }
    }

    /** The Java side ends its own call state on release, so no event follows a local release. */
    @Implementation
    protected static int releaseCall(String callId, int reason) {
        synchronized (NativeEngine.class) {
            Call c = CALLS.remove(callId);
            if (c == null) {
                return -1;
            }
            if (c.meetingNo != null) {
                ShadowIMeetingNativeInterface.left(c.meetingNo, NativeEngine.account);
            }
            return 0;
        }
    }

    /** Every call of the session ends (logout or a new login). */
    static void releaseAll() {
        for (Call c : new ArrayList<Call>(CALLS.values())) {
            released(c, 0, ROUND_TRIP_MS);
        }
    }

    static Call callWith(String peer) {
        for (Call c : CALLS.values()) {
            if (c.peer.equals(peer)) {
                return c;
            }
        }
        return null;
    }

    @Implementation
    protected static String getCurrentCall() {
        synchronized (NativeEngine.class) {
            return CALLS.isEmpty() ? "" : CALLS.keySet().iterator().next();
        }
    }

    @Implementation
    protected static String queryCall() {
        synchronized (NativeEngine.class) {
            return new JSONArray(new ArrayList<String>(CALLS.keySet())).toString();
        }
    }

    @Implementation
    protected static int getCallType(String callId) {
        synchronized (NativeEngine.class) {
            Call c = CALLS.get(callId);
            return c == null ? -1 : (c.video ? 1 : 0);
        }
    }

    @Implementation
    protected static int setUserData(int type, String userData) {
        synchronized (NativeEngine.class) {
            USER_DATA.put(type, userData);
            return 0;
        }
    }

    /** Invite data of a call (the caller's for an incoming one), the server's call id, or what was set. */
    @Implementation
    protected static String getUserData(int type, String callId) {
        synchronized (NativeEngine.class) {
            Call c = callId == null ? null : CALLS.get(callId);
            if (type == USERDATA_INVITE) {
                return c == null ? "" : c.userData;
            }
            if (type == USERDATA_SERVER) {
                return c == null ? "" : "servercallid=" + c.serverId + ";";
            }
            String data = USER_DATA.get(type);
            return data == null ? "" : data;
        }
    }

    @Implementation
    protected static int setMute(boolean on) {
        mute = on;
        return 0;
    }

    @Implementation
    protected static boolean getMuteStatus() {
        return mute;
    }

    @Implementation
    protected static int enableLoudsSpeaker(boolean on) {
        speaker = on;
        return 0;
    }

    @Implementation
    protected static boolean getLoudsSpeakerStatus() {
        return speaker;
    }

    @Implementation
    protected static int setCodecEnabled(int codec, boolean enabled) {
        synchronized (NativeEngine.class) {
            CODECS.put(codec, enabled);
            return 0;
        }
    }

    /** Every codec is on until it is switched off. */
    @Implementation
    protected static boolean getCodecEnabled(int codec) {
        synchronized (NativeEngine.class) {
            Boolean on = CODECS.get(codec);
            return on == null || on;
        }
    }

    @Implementation
    protected static int setAudioConfigEnabled(int type, boolean enabled, int mode) {
        synchronized (NativeEngine.class) {
            AUDIO_CONFIG.put(type, new int[]{enabled ? 1 : 0, mode});
            return 0;
        }
    }

    @Implementation
    protected static boolean getAudioConfig(int type) {
        synchronized (NativeEngine.class) {
            int[] c = AUDIO_CONFIG.get(type);
            return c != null && c[0] == 1;
        }
    }

    @Implementation
    protected static int getAudioConfigMode(int type) {
        synchronized (NativeEngine.class) {
            int[] c = AUDIO_CONFIG.get(type);
            return c == null ? 0 : c[1];
        }
    }

    @Implementation
    protected static int sendDTMF(String callId, char digit) {
        synchronized (NativeEngine.class) {
            Call c = CALLS.get(callId);
            return c != null && c.answered ? 0 : -1;
        }
    }

    @Implementation
    protected static String getCallStatistics(String callId, boolean action) {
        synchronized (NativeEngine.class) {
            Call c = CALLS.get(callId);
            if (c == null || !c.answered) {
                return "";
            }
            JSONObject o = new JSONObject();
            try {
                o.put("duration", String.valueOf(System.currentTimeMillis() - c.answeredAt));
            } catch (JSONException e) {
                return "";
            }
            return o.toString();
        }
    }

    private static String hold(String callId, boolean pause, int event) {
        synchronized (NativeEngine.class) {
            Call c = CALLS.get(callId);
            if (c == null || !c.answered) {
                return NativeEngine.refused(NativeEngine.NOT_FOUND);
            }
            c.paused = pause;
            int serial = NativeEngine.nextSerial();
            post("voip", event, callId, "{\"type\":" + (c.video ? 1 : 0) + "}", NativeEngine.OK);
            return NativeEngine.accepted(serial);
        }
    }

    @Implementation
    protected static String pauseCall(String callId) {
        return hold(callId, true, EVENT_PAUSE);
    }

    @Implementation
    protected static String resumeCall(String callId) {
        return hold(callId, false, EVENT_RESUME);
    }

    static void reset() {
        CALLS.clear();
        USER_DATA.clear();
        CODECS.clear();
        AUDIO_CONFIG.clear();
        mute = false;
        speaker = false;
        callIds = 0;
    }
}
