package com.yuntongxun.ecsdk.stub;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.yuntongxun.ecsdk.CameraCapability;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.service.VideoCaptureStub;
import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;
import com.yuntongxun.ecsdk.core.voip.CaptureCapabilityAndroid;
import com.yuntongxun.ecsdk.core.voip.VideoCaptureAndroid;
import com.yuntongxun.ecsdk.core.voip.VideoCaptureDeviceInfoAndroid;
import com.yuntongxun.ecsdk.core.voip.ViEAndroidGLES20;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static com.yuntongxun.ecsdk.stub.NativeEngine.ROUND_TRIP_MS;
import static com.yuntongxun.ecsdk.stub.NativeEngine.post;

/**
 * Stands in for core/jni/IVoIPNative: the engine's call handling and audio settings, and the call
 * server that reaches the far side. A call made here gets a new id and goes proceeding (10) then
 * alerting (3) until the callee answers (4) or declines (1, 175603) through {@link FarSide};
 * calling the logged-in account itself is busy (1, 175486); calling a meeting number is answered
 * by the meeting bridge. An incoming call (2) carries the caller's user data. In an answered call
 * DTMF digits and media switches (11 request, 12 response) pass between the sides; the call server
 * carries out call-back (14), three-party invitations (90023), commands (90024) and recordings
 * (1100..1104), each answered under the request's serial number; local recordings create their
 * files. A video call holds the selected camera while answered, through the app side's capture
 * service. Results come back through the object given to setVoIPCallBackParams
 * (onVoIPServiceCallback).
 * <p>The media: an answered or switched call reports its media path through the server (288), and
 * a video call the far side's video size (16); the far side's frames (a blank picture of that
 * size) reach the render path as ViEAndroidGLES20 gets them, and the camera frames the app hands
 * back are counted as sent. Snapshots write a blank picture of the local (capture) or remote video
 * size; RTP dumps write the packets of a call (or of a conference member received here) in rtpdump
 * form from start to stop; the stats report holds the current call's counters. An invited member
 * who joins a three-party call is announced to the meeting engine (0x15fa9, 601) with the call's
 * room (its server call id) and the member's video source, and REST commands are carried out for
 * the members of such a room.
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.IVoIPNative", isInAndroidSdk = false)
public class ShadowIVoIPNative {

    static final int EVENT_FAILED = 1;
    static final int EVENT_INCOMING = 2;
    static final int EVENT_ALERTING = 3;
    static final int EVENT_ANSWERED = 4;
    static final int EVENT_RELEASED = 7;
    static final int EVENT_PROCEEDING = 10;
    static final int EVENT_SWITCH_REQUEST = 11;
    static final int EVENT_SWITCH_RESPONSE = 12;
    private static final int EVENT_CALL_BACK = 14;
    static final int EVENT_DTMF = 15;
    /** Server recording results: start, stop, switch member, file list, delete. */
    private static final int EVENT_RECORD_P2P = 1100;
    private static final int EVENT_THIRD_INVITE = 90023;
    private static final int EVENT_CMD_REST = 90024;
    private static final int EVENT_PAUSE = 90030;
    private static final int EVENT_RESUME = 90031;
    /** User data kinds: what goes with an invite, and what the server adds to a call. */
    private static final int USERDATA_INVITE = 2;
    private static final int USERDATA_SERVER = 3;
    /** The call type of a direct call to a phone number. */
    private static final int CALL_DIRECT = 2;
    private static final int EVENT_VIDEO_RATIO = 16;
    private static final int EVENT_MEDIA_CHANGED = 288;
    /** The meeting engine's third-party notice, and its kind for a member who joined. */
    private static final int EVENT_THIRD_MESSAGE = 0x15fa9;
    private static final int THIRD_JOINED = 601;
    /** The far side's camera size, and how often its frames are rendered. */
    static final int FAR_WIDTH = 352;
    static final int FAR_HEIGHT = 288;
    private static final long FRAME_MS = 100;
    /** Media relayed by the server: the first port of a call's pair is MEDIA_PORT plus twice its number. */
    static final int MEDIA_PORT = 10000;
    /** RTP payload types of voice (PCMU, 160 bytes and 160 samples a packet) and video. */
    private static final int PT_VOICE = 0;
    static final int PT_VIDEO = 96;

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
        /** A media switch asked and not yet answered (true for video), and whether this side asked. */
        Boolean switchTo;
        boolean switchAskedHere;
        /** DTMF digits the far side heard. */
        final StringBuilder digits = new StringBuilder();
        /** Whether the call shares the screen; the last audio frame and the screen frames the far side got. */
        boolean share;
        byte[] audioHeard;
        int screenFrames;
        int number;
        /** Members invited into the call who joined it (a three-party call), and those whose video is watched. */
        final Set<String> parties = new LinkedHashSet<String>();
        final Set<String> watched = new LinkedHashSet<String>();
        /** Camera frames sent, and whether the far side's frames are being rendered. */
        long framesSent;
        boolean rendering;
    }

    /** An RTP dump being written: its file, since when, its payload type and size, the most bytes it may hold. */
    static final class Dump {
        String path;
        long since;
        int type;
        int payload;
        int maxSize;
        int ssrc;
    }

    static final Map<String, Call> CALLS = new LinkedHashMap<String, Call>();
    static final Map<Integer, String> USER_DATA = new HashMap<Integer, String>();
    static final Map<Integer, Boolean> CODECS = new HashMap<Integer, Boolean>();
    static final Map<Integer, int[]> AUDIO_CONFIG = new HashMap<Integer, int[]>();
    /** Server recordings by file id: {call id, "1" while recording}; local recordings by kind. */
    static final Map<String, String[]> RECORDS = new LinkedHashMap<String, String[]>();
    static final Map<String, String> LOCAL_RECORDS = new HashMap<String, String>();
    /** RTP dumps by call id and media type ("callId/type"), or by conference member. */
    static final Map<String, Dump> DUMPS = new HashMap<String, Dump>();
    /** The capture size while the camera is held: {width, height}. */
    static int[] captureSize;
    /** The camera selected for video calls: {camera index, capability index, fps}. */
    static int[] camera;
    /** The engine's capture object (VideoCaptureAndroid) while a video call holds the camera. */
    static Object capture;
    static boolean mute;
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
        c.number = callIds;
        CALLS.put(c.id, c);
        return c;
    }

    static void answered(Call c, long delayMs) {
        c.answered = true;
        c.answeredAt = System.currentTimeMillis();
        post(delayMs, "voip", EVENT_ANSWERED, "", "", 0);
        CallMedia.start(c, delayMs);
        if (c.video) {
            recapture(delayMs);
        }
        mediaChanged(c, delayMs);
    }

    /**
     * The media path (288) of an answered call, and for a video call with one far side (not a
     * meeting, whose members' video is requested one by one) that side's size (16) and its frames.
     */
    private static void mediaChanged(final Call c, long delayMs) {
        try {
            post(delayMs, "voip", EVENT_MEDIA_CHANGED, c.id, new JSONObject().put("ip", mediaHost())
                    .put("port", MEDIA_PORT + 2 * c.number).put("type", 0).put("mediaType", c.video ? 1 : 0).toString(), 0);
            if (c.video && c.meetingNo == null) {
                post(delayMs, "voip", EVENT_VIDEO_RATIO, c.id, new JSONObject().put("sipId", c.peer)
                        .put("width", FAR_WIDTH).put("height", FAR_HEIGHT).toString(), 0);
            }
        } catch (JSONException e) {
            Log.e(NativeEngine.TAG, "media change not written", e);
        }
        if (c.video && c.meetingNo == null && !c.rendering) {
            c.rendering = true;
            render(c, delayMs, null);
        }
    }

    /** The host the media goes through: the connector's (or the LVS host). */
    private static String mediaHost() {
        String host = NativeEngine.connector.isEmpty() ? NativeEngine.lvsHost : NativeEngine.connector;
        return host.contains(":") ? host.substring(0, host.lastIndexOf(':')) : host;
    }

    /**
     * Hands the far side's frames (blank I420 pictures of its size) to the call's renderer every
     * FRAME_MS, as the native renderer calls ViEAndroidGLES20, while the call is answered and video.
     */
    private static void render(final Call c, long delayMs, final ViEAndroidGLES20 renderer) {
        NativeEngine.later(delayMs, new Runnable() {
            @Override
            public void run() {
                synchronized (NativeEngine.class) {
                    if (CALLS.get(c.id) != c || !c.video) {
                        c.rendering = false;
                        return;
                    }
                }
                ViEAndroidGLES20 r = renderer != null ? renderer : new ViEAndroidGLES20(c.peer);
                byte[] frame = new byte[FAR_WIDTH * FAR_HEIGHT * 3 / 2];
                Arrays.fill(frame, 0, FAR_WIDTH * FAR_HEIGHT, (byte) 16);
                Arrays.fill(frame, FAR_WIDTH * FAR_HEIGHT, frame.length, (byte) 128);
                try {
                    NativeEngine.jni(ViEAndroidGLES20.class, r, "ReDraw", FAR_WIDTH, FAR_HEIGHT, frame, 0);
                } catch (Exception e) {
                    Log.e(NativeEngine.TAG, "frame not rendered", e);
                }
                render(c, FRAME_MS, r);
            }
        });
    }

    /** A camera frame the app handed to the engine's capture goes out in the call holding the camera. */
    static void cameraFrame() {
        synchronized (NativeEngine.class) {
            Call c = cameraHolder();
            if (c != null) {
                c.framesSent++;
            }
        }
    }

    /** The answered video call that holds the camera, or null. */
    private static Call cameraHolder() {
        synchronized (NativeEngine.class) {
            for (Call c : CALLS.values()) {
                if (c.answered && c.video) {
                    return c;
                }
            }
            return null;
        }
    }

    static void released(Call c, int reason, long delayMs) {
        CALLS.remove(c.id);
        endDumps(c.id);
        if (c.meetingNo != null) {
            ShadowIMeetingNativeInterface.left(c.meetingNo, NativeEngine.account);
        }
        post(delayMs, "voip", EVENT_RELEASED, c.id, "", reason);
        recapture(delayMs);
    }

    /** Types 0 (voice) and 2 (direct) are voice; every other type the Java side sends (video, share, ...) carries video. */
    @Implementation
    protected static String makeCall(int type, String called, String openId) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn() || called == null || called.isEmpty()) {
                return "";
            }
            Call c = newCall(called, false, type != 0 && type != CALL_DIRECT, USER_DATA.get(USERDATA_INVITE));
            c.share = type == CallMedia.SHARE_CALL || type == CallMedia.SHARE;
            post("voip", EVENT_PROCEEDING, "", "", 0);
            int refused = ShadowIMeetingNativeInterface.refusal(called, NativeEngine.account, c.userData);
            if (refused != 0) {
                CALLS.remove(c.id);
                post(2 * ROUND_TRIP_MS, "voip", EVENT_FAILED, c.id, "", refused);
            } else if (ShadowIMeetingNativeInterface.joinByCall(called, NativeEngine.account)) {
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
            endDumps(callId);
            if (c.meetingNo != null) {
                ShadowIMeetingNativeInterface.left(c.meetingNo, NativeEngine.account);
            }
            recapture(0);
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
            Call c = CALLS.get(callId);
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

    /** The engine's audio device routes the sound through the platform's audio manager. */
    @Implementation
    protected static int enableLoudsSpeaker(boolean on) {
        audioManager().setSpeakerphoneOn(on);
        return 0;
    }

    @Implementation
    protected static boolean getLoudsSpeakerStatus() {
        return audioManager().isSpeakerphoneOn();
    }

    private static AudioManager audioManager() {
        return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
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
            if (c == null || !c.answered) {
                return -1;
            }
            c.digits.append(digit);
            return 0;
        }
    }

    @Implementation
    protected static String getCallStatistics(String callId, boolean action) {
        synchronized (NativeEngine.class) {
            Call c = CALLS.get(callId);
            if (c == null || !c.answered) {
                return "";
            }
            return traffic(c, false).toString();
        }
    }

    /**
     * The media sent and received so far: one packet each way every 20 ms since the answer, of 160
     * bytes for voice and 1200 for video. With network set, what the network statistics report.
     */
    private static JSONObject traffic(Call c, boolean network) {
        long ms = System.currentTimeMillis() - c.answeredAt;
        long packets = ms / 20;
        long bytes = packets * (c.video ? 1200 : 160);
        JSONObject o = new JSONObject();
        try {
            if (network) {
                o.put("duration", ms / 1000).put("wifiTx", bytes).put("wifiRx", bytes);
            } else {
                o.put("packetsSent", packets).put("bytesSent", bytes).put("packetsReceived", packets)
                        .put("bytesReceived", bytes).put("extendedMax", packets).put("rttMs", 2 * ROUND_TRIP_MS);
            }
        } catch (JSONException e) {
            Log.e(NativeEngine.TAG, "statistics not written", e);
        }
        return o;
    }

    @Implementation
    protected static String getNetworkStatistic(String callId) {
        synchronized (NativeEngine.class) {
            Call c = CALLS.get(callId);
            return c == null || !c.answered ? "" : traffic(c, true).toString();
        }
    }

    @Implementation
    protected static int setPlayoutGain(String callId, float gain) {
        return gain(callId);
    }

    @Implementation
    protected static int setAudioMicrophoneGain(String callId, float gain) {
        return gain(callId);
    }

    /** A gain applies to the media of a call in progress. */
    private static int gain(String callId) {
        synchronized (NativeEngine.class) {
            Call c = CALLS.get(callId);
            return c != null && c.answered ? 0 : -1;
        }
    }

    /** Asks the far side to switch the call to video (1) or voice (0); it answers through FarSide. */
    @Implementation
    protected static int requestSwitchCallMediaType(String callId, int type) {
        synchronized (NativeEngine.class) {
            Call c = CALLS.get(callId);
            if (c == null || !c.answered || c.video == (type == 1)) {
                return -1;
            }
            c.switchTo = type == 1;
            c.switchAskedHere = true;
            return 0;
        }
    }

    /** Answers the far side's switch request: action 1 accepts (the call changes media), 0 ignores. */
    @Implementation
    protected static int responseSwitchCallMediaType(String callId, int action) {
        synchronized (NativeEngine.class) {
            Call c = CALLS.get(callId);
            if (c == null || c.switchTo == null || c.switchAskedHere) {
                return -1;
            }
            switched(c, action == 1, 0);
            return 0;
        }
    }

    static void switched(Call c, boolean accepted, long delayMs) {
        if (accepted) {
            c.video = c.switchTo;
            recapture(delayMs);
            mediaChanged(c, delayMs);
        }
        c.switchTo = null;
    }

    /** The server rings both parties and joins them; it answers once the caller's phone is reached. */
    @Implementation
    protected static String makeCallBack(String caller, String called, String callerNumber, String calledNumber,
                                         String displayName, int video) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return NativeEngine.refused(NativeEngine.NOT_LOGIN);
            }
            int serial = NativeEngine.nextSerial();
            int code = called.equals(caller) ? NativeEngine.REMOTE_CALL_BUSY : NativeEngine.OK;
            post(2 * ROUND_TRIP_MS, "voip", EVENT_CALL_BACK, "", String.valueOf(serial), code);
            return NativeEngine.accepted(serial);
        }
    }

    /** Invites member into the call in progress, which becomes a three-party call. */
    @Implementation
    protected static String inviteJoinThreePartConf(String account, String member, String name) {
        synchronized (NativeEngine.class) {
            Call c = answeredCall();
            if (c == null) {
                return NativeEngine.refused(NativeEngine.NOT_FOUND);
            }
            int serial = NativeEngine.nextSerial();
            int code = member.equals(c.peer) || member.equals(NativeEngine.account) || c.parties.contains(member)
                    ? NativeEngine.MEMBER_ALREADY_EXIST : NativeEngine.OK;
            post("voip", EVENT_THIRD_INVITE, "", String.valueOf(serial), code);
            if (code == NativeEngine.OK) {
                c.parties.add(member);
                joined(c, member);
            }
            return NativeEngine.accepted(serial);
        }
    }

    /**
     * The meeting engine hears that member joined the three-party call c: the room (the call's
     * server id), the member as "prefix$member" (the prefix is the application's: the first 8
     * characters of its key), and the member's video source on the media host.
     */
    private static void joined(Call c, String member) {
        String prefix = prefix();
        try {
            JSONObject o = new JSONObject().put("who", prefix + "$" + member).put("roomid", c.serverId)
                    .put("videosource", mediaHost() + ":" + (MEDIA_PORT + 2 * c.number + 2 * c.parties.size()))
                    .put("crypto", "").put("cryptokey", "").put("receiverprefix", prefix);
            post(2 * ROUND_TRIP_MS, "meeting", EVENT_THIRD_MESSAGE, o.toString(), THIRD_JOINED, 0);
        } catch (JSONException e) {
            Log.e(NativeEngine.TAG, "third-party notice not written", e);
        }
    }

    static String prefix() {
        return NativeEngine.appKey == null ? "" : NativeEngine.appKey.substring(0, Math.min(8, NativeEngine.appKey.length()));
    }

    /** The three-party call whose room is roomId, or null. */
    private static Call room(String roomId) {
        for (Call c : CALLS.values()) {
            if (!c.parties.isEmpty() && c.serverId.equals(roomId)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Starts (or stops) receiving the video of a member of the three-party call whose room is
     * roomId: true when that member is in it (for a stop, when its video was received).
     */
    static boolean watch(String roomId, String member, boolean start) {
        Call c = room(roomId);
        String who = member == null ? "" : member.substring(member.lastIndexOf('$') + 1);
        if (c == null || !c.parties.contains(who)) {
            return false;
        }
        if (start) {
            c.watched.add(who);
            return true;
        }
        return c.watched.remove(who);
    }

    /**
     * A command for the call server about the three-party call whose room is roomId, to the
     * members its SIP URIs ("sip:member@host", comma separated) name; refused when the room is no
     * three-party call here or the URIs name none of its members.
     */
    @Implementation
    protected static String sendCmdToRest(int type, String sipUris, String roomId) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return NativeEngine.refused(NativeEngine.NOT_LOGIN);
            }
            Call c = room(roomId);
            boolean named = false;
            for (String uri : sipUris.split(",")) {
                String who = uri.trim().replaceFirst("^sip:", "").replaceFirst("@.*$", "");
                who = who.substring(who.indexOf('$') + 1);
                named |= c != null && (c.parties.contains(who) || c.peer.equals(who));
            }
            if (!named) {
                return NativeEngine.refused(NativeEngine.NOT_FOUND);
            }
            int serial = NativeEngine.nextSerial();
            post("voip", EVENT_CMD_REST, "", String.valueOf(serial), NativeEngine.OK);
            return NativeEngine.accepted(serial);
        }
    }

    private static Call answeredCall() {
        for (Call c : CALLS.values()) {
            if (c.answered) {
                return c;
            }
        }
        return null;
    }

    /** The server records a call in progress into the file named fileId. */
    @Implementation
    protected static String startRecordP2P(String callId, String fileId, String uuid, String duration, String beginTime,
                                           String reserved, String style, String timeSpan, String remainLocal) {
        synchronized (NativeEngine.class) {
            Call c = CALLS.get(callId);
            if (c == null || !c.answered || RECORDS.containsKey(fileId)) {
                return NativeEngine.refused(NativeEngine.NOT_FOUND);
            }
            RECORDS.put(fileId, new String[]{callId, "1"});
            return recorded(0, fileId, callId);
        }
    }

    @Implementation
    protected static String stopRecordP2P(String callId, String fileId) {
        synchronized (NativeEngine.class) {
            String[] r = RECORDS.get(fileId);
            if (r == null || !r[0].equals(callId) || r[1] == null) {
                return NativeEngine.refused(NativeEngine.NOT_FOUND);
            }
            r[1] = null;
            return recorded(1, fileId, callId);
        }
    }

    /** A call being recorded goes on into a new file for the member switched to. */
    @Implementation
    protected static String recordP2pSwitchMember(String callId, String fileId, String userData, String type, String style) {
        synchronized (NativeEngine.class) {
            for (Map.Entry<String, String[]> r : RECORDS.entrySet()) {
                if (r.getValue()[0].equals(callId) && r.getValue()[1] != null) {
                    r.getValue()[1] = null;
                    RECORDS.put(fileId, new String[]{callId, "1"});
                    return recorded(2, fileId, callId);
                }
            }
            return NativeEngine.refused(NativeEngine.NOT_FOUND);
        }
    }

    /** The finished recordings, as a JSON array of their file ids. */
    @Implementation
    protected static String recordP2pGetFileList(String limit, String fileId) {
        synchronized (NativeEngine.class) {
            JSONArray files = new JSONArray();
            for (Map.Entry<String, String[]> r : RECORDS.entrySet()) {
                if (r.getValue()[1] == null) {
                    files.put(r.getKey());
                }
            }
            int serial = NativeEngine.nextSerial();
            post("voip", EVENT_RECORD_P2P + 3, "{\"num\":" + serial + ",\"callid\":\"" + fileId + "\"}",
                    files.toString(), NativeEngine.OK);
            return NativeEngine.accepted(serial);
        }
    }

    @Implementation
    protected static String recordP2pDelete(String limit, String sessionId, String fileId, String fileName) {
        synchronized (NativeEngine.class) {
            String[] r = RECORDS.get(fileId);
            if (r == null || r[1] != null) {
                return NativeEngine.refused(NativeEngine.NOT_FOUND);
            }
            RECORDS.remove(fileId);
            return recorded(4, fileId, r[0]);
        }
    }

    /** The server's answer to a recording command (kind 0..4 from start to delete), with the file's call. */
    private static String recorded(int kind, String fileId, String callId) {
        int serial = NativeEngine.nextSerial();
        post("voip", EVENT_RECORD_P2P + kind, "{\"num\":" + serial + ",\"callid\":\"" + fileId + "\"}",
                "{\"fileId\":\"" + fileId + "\",\"callId\":\"" + callId + "\"}", NativeEngine.OK);
        return NativeEngine.accepted(serial);
    }

    /** What the speaker plays in a call in progress is recorded into the file at path. */
    @Implementation
    protected static int startRecordPlayout(String callId, String path) {
        synchronized (NativeEngine.class) {
            Call c = CALLS.get(callId);
            return c == null || !c.answered ? -1 : startLocalRecord("playout " + callId, path);
        }
    }

    @Implementation
    protected static int stopRecordPlayout(String callId) {
        return stopLocalRecord("playout " + callId);
    }

    @Implementation
    protected static int startRecordMicrophone(String path) {
        return startLocalRecord("microphone", path);
    }

    @Implementation
    protected static int stopRecordMicrophone() {
        return stopLocalRecord("microphone");
    }

    @Implementation
    protected static int startRecordSendVoice(String path) {
        return startLocalRecord("send", path);
    }

    @Implementation
    protected static int stopRecordSendVoice() {
        return stopLocalRecord("send");
    }

    /** A recording creates its file at once; -1 when one of the kind runs or the file cannot be made. */
    private static int startLocalRecord(String kind, String path) {
        synchronized (NativeEngine.class) {
            if (LOCAL_RECORDS.containsKey(kind) || path == null) {
                return -1;
            }
            try {
                new FileOutputStream(path).close();
            } catch (IOException e) {
                return -1;
            }
            LOCAL_RECORDS.put(kind, path);
            return 0;
        }
    }

    private static int stopLocalRecord(String kind) {
        synchronized (NativeEngine.class) {
            return LOCAL_RECORDS.remove(kind) == null ? -1 : 0;
        }
    }

    /** The cameras, as the engine reads them through VideoCaptureDeviceInfoAndroid. */
    @Implementation
    protected static CameraInfo[] getCameraInfo() {
        List<AndroidVideoCaptureDevice> devices = devices();
        CameraInfo[] infos = new CameraInfo[devices.size()];
        for (int i = 0; i < infos.length; i++) {
            AndroidVideoCaptureDevice d = devices.get(i);
            infos[i] = new CameraInfo();
            infos[i].index = d.index;
            infos[i].name = d.deviceUniqueName;
            infos[i].caps = new CameraCapability[d.captureCapabilities.length];
            for (int j = 0; j < infos[i].caps.length; j++) {
                infos[i].caps[j] = new CameraCapability();
                infos[i].caps[j].index = j;
                infos[i].caps[j].width = d.captureCapabilities[j].width;
                infos[i].caps[j].height = d.captureCapabilities[j].height;
                infos[i].caps[j].maxFPS = d.captureCapabilities[j].maxFPS;
            }
        }
        return infos;
    }

    /** Chooses the camera and capture size (by capability index) for video; a call holding the camera switches. */
    @Implementation
    protected static int selectCamera(int index, int capability, int fps, int rotate, boolean force, float ratio) {
        List<AndroidVideoCaptureDevice> devices = devices();
        if (index < 0 || index >= devices.size() || capability < 0
                || capability >= devices.get(index).captureCapabilities.length) {
            return -1;
        }
        synchronized (NativeEngine.class) {
            camera = new int[]{index, capability, fps};
            // A capture still opening holds no capture object yet, but its call already wants the camera.
            if (capture != null || cameraHolder() != null) {
                recapture(0);
            }
        }
        return 0;
    }

    private static List<AndroidVideoCaptureDevice> devices() {
        VideoCaptureDeviceInfoAndroid info = VideoCaptureDeviceInfoAndroid.sInstance;
        if (info == null) {
            info = new VideoCaptureDeviceInfoAndroid();
            info.Init();
        }
        synchronized (info.deviceList) {
            return new ArrayList<AndroidVideoCaptureDevice>(info.deviceList);
        }
    }

    /**
     * The engine holds the selected camera while an answered call carries video, through the
     * capture service the app side registered (VideoCaptureStub), calling its VideoCaptureAndroid
     * as the native capture does: at each change it closes the camera held and opens the one wanted.
     */
    private static void recapture(long delayMs) {
        NativeEngine.later(delayMs, new Runnable() {
            @Override
            public void run() {
                Object held;
                int[] wanted = null;
                synchronized (NativeEngine.class) {
                    held = capture;
                    capture = null;
                    captureSize = null;
                    if (cameraHolder() != null) {
                        wanted = wantedCamera();
                    }
                }
                try {
                    if (held != null) {
                        jni(null, "DeleteVideoCaptureAndroid", held);
                    }
                    if (wanted != null) {
                        open(wanted);
                    }
                } catch (Exception e) {
                    Log.e(NativeEngine.TAG, "video capture failed", e);
                }
            }
        });
    }

    /** The camera selected for video calls, the first capability of camera 0 when none was selected. */
    static int[] wantedCamera() {
        synchronized (NativeEngine.class) {
            return camera != null ? camera : new int[]{0, 0, 0};
        }
    }

    /** The capability wanted names among devices, null when that camera or capability is missing. */
    static CaptureCapabilityAndroid capability(int[] wanted, List<AndroidVideoCaptureDevice> devices) {
        return wanted[0] < devices.size() && wanted[1] < devices.get(wanted[0]).captureCapabilities.length
                ? devices.get(wanted[0]).captureCapabilities[wanted[1]] : null;
    }

    private static void open(int[] wanted) throws Exception {
        List<AndroidVideoCaptureDevice> devices = devices();
        CaptureCapabilityAndroid cap = capability(wanted, devices);
        if (cap == null) {
            Log.w(NativeEngine.TAG, "no camera " + wanted[0] + " to capture with");
            return;
        }
        AndroidVideoCaptureDevice d = devices.get(wanted[0]);
        VideoCaptureStub stub = YuntxPushCore.getVideoCaptureStub();
        VideoCaptureAndroid engineCapture = new VideoCaptureAndroid(stub);
        if (stub.allocateCamera(d.index, 0, d.deviceUniqueName, devices)) {
            synchronized (NativeEngine.class) {
                capture = engineCapture;
                captureSize = new int[]{cap.width, cap.height};
            }
            jni(engineCapture, "StartCapture", cap.width, cap.height,
                    wanted[2] > 0 ? Math.min(wanted[2], cap.maxFPS) : cap.maxFPS);
        }
    }

    /** Calls a method of the engine's VideoCaptureAndroid the way JNI does, whatever its access. */
    private static void jni(Object target, String method, Object... args) throws Exception {
        NativeEngine.jni(VideoCaptureAndroid.class, target, method, args);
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

    /** A blank picture of the capture size of an answered video call holding the camera. */
    @Implementation
    protected static int getLocalVideoSnapshot(String callId, String filePath) {
        synchronized (NativeEngine.class) {
            Call c = CALLS.get(callId);
            return c == null || !c.answered || !c.video || captureSize == null ? -1
                    : picture(filePath, captureSize[0], captureSize[1]);
        }
    }

    /** A blank picture of the far side's video size in an answered video call. */
    @Implementation
    protected static int getRemoteVideoSnapshot(String callId, String filePath) {
        synchronized (NativeEngine.class) {
            Call c = CALLS.get(callId);
            return c == null || !c.answered || !c.video ? -1 : picture(filePath, FAR_WIDTH, FAR_HEIGHT);
        }
    }

    private static int picture(String path, int width, int height) {
        try {
            return path != null && ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg",
                    new File(path)) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Dumps the RTP packets of an answered call's voice (media type 0) or video (1) to localPath,
     * from now until stopRtpDump, in at most maxSize bytes (no limit when 0 or less); -1 for an
     * unknown call, a dump of that media already running, or a file that cannot be written.
     */
    @Implementation
    protected static int startRtpDump(String callId, int mediaType, String localPath, int maxSize) {
        synchronized (NativeEngine.class) {
            Call c = CALLS.get(callId);
            if (c == null || !c.answered) {
                return -1;
            }
            return startDump(callId + "/" + mediaType, localPath, mediaType == 0 ? PT_VOICE : PT_VIDEO, maxSize,
                    MEDIA_PORT + 2 * c.number) ? 0 : -1;
        }
    }

    @Implementation
    protected static int stopRtpDump(String callId, int mediaType, int payloadType) {
        synchronized (NativeEngine.class) {
            return stopDump(callId + "/" + mediaType) ? 0 : -1;
        }
    }

    /** Opens an rtpdump file: its text line, then the start time, source address and port. */
    static boolean startDump(String key, String path, int type, int maxSize, int port) {
        if (DUMPS.containsKey(key) || path == null) {
            return false;
        }
        Dump d = new Dump();
        d.path = path;
        d.since = System.currentTimeMillis();
        d.type = type;
        d.payload = type == PT_VOICE ? 160 : 1200;
        d.maxSize = maxSize;
        d.ssrc = key.hashCode();
        String host = mediaHost();
        int source = 0;
        for (String part : host.split("\\.")) {
            source = (source << 8) | (part.matches("\\d{1,3}") ? Integer.parseInt(part) & 0xff : 0);
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
            out.writeBytes("#!rtpplay1.0 " + host + "/" + port + "\n");
            out.writeInt((int) (d.since / 1000));
            out.writeInt((int) (d.since % 1000 * 1000));
            out.writeInt(source);
            out.writeShort(port);
            out.writeShort(0);
        } catch (IOException e) {
            return false;
        }
        DUMPS.put(key, d);
        return true;
    }

    /**
     * Ends a dump: the packets since its start, one each 20 ms, each an rtpdump record (its
     * length, the packet's, the offset in ms) holding an RTP header and a silent payload.
     */
    static boolean stopDump(String key) {
        Dump d = DUMPS.remove(key);
        if (d == null) {
            return false;
        }
        long packets = (System.currentTimeMillis() - d.since) / 20;
        File file = new File(d.path);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file, true))) {
            long size = file.length();
            for (int i = 0; i < packets && (d.maxSize <= 0 || size + 20 + d.payload <= d.maxSize); i++) {
                out.writeShort(8 + 12 + d.payload);
                out.writeShort(12 + d.payload);
                out.writeInt(i * 20);
                out.writeByte(0x80);
                out.writeByte(d.type);
                out.writeShort(i);
                out.writeInt(i * (d.type == PT_VOICE ? 160 : 1800));
                out.writeInt(d.ssrc);
                out.write(new byte[d.payload]);
                size += 20 + d.payload;
            }
        } catch (IOException e) {
            Log.e(NativeEngine.TAG, "rtp dump not written", e);
        }
        return true;
    }

    /** The dumps of a call that ends are finished. */
    private static void endDumps(String callId) {
        for (String key : new ArrayList<String>(DUMPS.keySet())) {
            if (key.startsWith(callId + "/")) {
                stopDump(key);
            }
        }
    }

    /** The current call's counters (those of the call and network statistics), as JSON; "" without an answered call. */
    @Implementation
    protected static String getStatsReports() {
        synchronized (NativeEngine.class) {
            Call c = CALLS.isEmpty() ? null : CALLS.values().iterator().next();
            if (c == null || !c.answered) {
                return "";
            }
            JSONObject report = traffic(c, false);
            try {
                JSONObject network = traffic(c, true);
                for (String key : new String[]{"duration", "wifiTx", "wifiRx"}) {
                    report.put(key, network.get(key));
                }
                report.put("callId", c.id).put("mediaType", c.video ? "video" : "audio").put("framesSent", c.framesSent);
            } catch (JSONException e) {
                Log.e(NativeEngine.TAG, "stats report not written", e);
            }
            return report.toString();
        }
    }

    static void reset() {
        CallMedia.reset();
        CALLS.clear();
        USER_DATA.clear();
        CODECS.clear();
        AUDIO_CONFIG.clear();
        RECORDS.clear();
        LOCAL_RECORDS.clear();
        DUMPS.clear();
        captureSize = null;
        camera = null;
        capture = null;
        VideoCaptureDeviceInfoAndroid.sInstance = null;
        mute = false;
        callIds = 0;
    }
}
