/*
 * Keeps every meeting, its member sets, the intercom microphone holder and the shared screen in
 * static in-process state, and answers each call by posting a result through NativeEngine rather
 * than reaching a meeting server. The state therefore persists across calls and across tests until
 * reset clears it.
 */
package com.yuntongxun.ecsdk.stub;

import android.util.Log;

import com.yuntongxun.ecsdk.core.platformtools.Cryptos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static com.yuntongxun.ecsdk.stub.NativeEngine.NOT_FOUND;
import static com.yuntongxun.ecsdk.stub.NativeEngine.OK;
import static com.yuntongxun.ecsdk.stub.NativeEngine.accepted;
import static com.yuntongxun.ecsdk.stub.NativeEngine.nextSerial;
import static com.yuntongxun.ecsdk.stub.NativeEngine.post;
import static com.yuntongxun.ecsdk.stub.NativeEngine.refused;

/**
 * Stands in for core/jni/IMeetingNativeInterface and the meeting server: a meeting that is created
 * (voice, video, shared or intercom) is kept under a new meeting number with its creator, name,
 * password and keywords; it can be listed, its members queried, members invited or removed, and
 * it can be dismissed by its creator. Joining is a call to the meeting number (see
 * {@link ShadowIVoIPNative#makeCall}); dismissing ends the calls in it. The account logged in here,
 * while in a meeting, is told who joins, leaves or is removed, when the meeting is dismissed and
 * who takes or releases the intercom microphone (event 9, the push number as serial). A member's
 * video can be requested while the member is in the meeting. The creator sets whether a member may
 * speak and listen (the members are told, the member list shows it). A call to a meeting created
 * with a password is refused unless it carries that password (the creator's own call excepted).
 * The engine keeps the screen it shares and the activity it shares from. Results come back through
 * the object given to setMeetingCallBackParams (onMeetingServiceCallback).
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface", isInAndroidSdk = false)
public class ShadowIMeetingNativeInterface {

    private static final int EVENT_CREATE = 1;
    private static final int EVENT_QUERY_MEMBERS = 2;
    private static final int EVENT_DISMISS = 3;
    private static final int EVENT_QUERY_ALL = 4;
    private static final int EVENT_INVITE = 5;
    private static final int EVENT_REMOVE_MEMBER = 6;
    private static final int EVENT_INTERCOM_CREATE = 7;
    private static final int EVENT_INTERCOM_MIC = 8;
    private static final int EVENT_NOTICE = 9;
    private static final int EVENT_VIDEO_PUBLISH = 10;
    private static final int EVENT_VIDEO_CANCEL_PUBLISH = 11;
    private static final int EVENT_MEMBER_VIDEO = 12;
    private static final int EVENT_MEMBER_VIDEO_STOP = 13;
    private static final int EVENT_SPEAK_LISTEN = 0x0103;
    private static final int EVENT_DATA_PUBLISH = 100000;
    private static final int EVENT_DATA_UNPUBLISH = 100001;
    private static final int TYPE_VOICE = 1;
    private static final int TYPE_INTERCOM = 3;
    /** What a notice tells; the push number is the meeting kind's base plus this (intercom: 201 plus). */
    static final int NOTICE_JOIN = 1;
    static final int NOTICE_EXIT = 2;
    static final int NOTICE_DISMISS = 3;
    static final int NOTICE_REMOVE = 4;
    private static final int NOTICE_MIC_TAKEN = 205;
    private static final int NOTICE_MIC_RELEASED = 206;
    /** Push numbers of a member's speak / listen state in a voice and in a video meeting. */
    private static final int NOTICE_VOICE_FORBID = 305;
    private static final int NOTICE_VIDEO_FORBID = 606;
    /** setMemberSpeakListen states: 1 may not speak, 2 may speak, 3 may not listen, 4 may listen. */
    private static final int MUTE_OFF = 2;
    /** The meeting server forbids a call with a wrong password (SIP 403). */
    private static final int WRONG_PASSWORD = 175403;
    /** Key the SDK encrypts a meeting password with for the server (CallServiceUserData). */
    private static final String PASSWORD_KEY = "MEETING_PASSWORD_KEY_PLACEHOLDER";
    /** Prefix the server puts before a VoIP account in member lists ("prefix$account"). */
    private static final String VOIP_PREFIX = "voip";

    static final class Meeting {
        String no;
        int type;
        String name;
        /** In clear. */
        String password;
        String keywords;
        int square;
        String creator;
        /** Accounts in the meeting (joined by a call, or invited and answered). */
        final Set<String> members = new LinkedHashSet<String>();
        /** Who holds the intercom microphone. */
        String mic;
        /** Who shares a screen in the meeting. */
        final Set<String> sharing = new LinkedHashSet<String>();
        /** Members whose video is requested here. */
        final Set<String> watched = new LinkedHashSet<String>();
        /** Members who may not speak, and who may not listen. */
        final Set<String> muted = new LinkedHashSet<String>();
        final Set<String> deaf = new LinkedHashSet<String>();
    }

    static final Map<String, Meeting> MEETINGS = new LinkedHashMap<String, Meeting>();
    static int meetingIds;
    /** The screen the engine shares (null when none) and the activity it shares from. */
    static String shareDevice;
    static String shareActivity;

    @Implementation
    protected static void setMeetingCallBackParams(Object target, String method, String signature) {
        NativeEngine.register("meeting", target, method);
    }

    /** A call to a meeting number joins the meeting: true when number names one. */
    static boolean joinByCall(String number, String account) {
        Meeting m = MEETINGS.get(number);
        if (m == null) {
            return false;
        }
        if (m.members.add(account)) {
            notice(m, NOTICE_JOIN, account);
        }
        return true;
    }

    /**
     * 0 when the meeting numbered number takes account's call with the invite data userData
     * ("key=value;" pairs): the meeting has no password, account created it, or "confpwd" carries
     * the password (encrypted by the SDK); else the refusal. A number that names no meeting is not
     * refused here.
     */
    static int refusal(String number, String account, String userData) {
        Meeting m = MEETINGS.get(number);
        if (m == null || m.password == null || m.password.isEmpty() || m.creator.equals(account)) {
            return 0;
        }
        String given = "";
        for (String pair : (userData == null ? "" : userData).split(";")) {
            if (pair.startsWith("confpwd=")) {
                given = clear(pair.substring("confpwd=".length()));
            }
        }
        return m.password.equals(given) ? 0 : WRONG_PASSWORD;
    }

    /** A password as the SDK encrypts it for the server, in clear. */
    private static String clear(String password) {
        return password == null || password.isEmpty() ? "" : Cryptos.toDecodeQES(PASSWORD_KEY, password);
    }

    static void left(String number, String account) {
        Meeting m = MEETINGS.get(number);
        if (m != null && m.members.remove(account)) {
            notice(m, NOTICE_EXIT, account);
        }
    }

    /**
     * Tells the account logged in here, if it is in the meeting, that who joined, left, was removed
     * or took or released the microphone, or that the meeting was dismissed. A removed member and
     * the members of a dismissed meeting are told before they leave it.
     */
    static void notice(Meeting m, int what, String who) {
        if (!m.members.contains(NativeEngine.account) || (m.type == TYPE_INTERCOM && what == NOTICE_REMOVE)) {
            return;
        }
        int push;
        String key;
        if (m.type == TYPE_INTERCOM) {
            push = what > NOTICE_REMOVE ? what : 201 + what;
            key = "interphoneid";
        } else {
            push = (m.type == TYPE_VOICE ? 300 : 600) + what;
            key = m.type == TYPE_VOICE ? "chatroomid" : "roomid";
        }
        try {
            JSONObject o = new JSONObject();
            o.put(key, m.no);
            o.put("sender", member(m.creator));
            if (who != null) {
                o.put("who", member(who));
            }
            post("meeting", EVENT_NOTICE, o.toString(), OK, push);
        } catch (JSONException e) {
            Log.e(NativeEngine.TAG, "meeting notice not written", e);
        }
    }

    private static String answer(int event, int code, String message) {
        int serial = nextSerial();
        post("meeting", event, message, code, serial);
        return accepted(serial);
    }

    static Meeting create(int type, String name, String password, String keywords, int square) {
        Meeting m = new Meeting();
        m.no = String.valueOf(8000000000L + ++meetingIds);
        m.type = type;
        m.name = name;
        m.password = password;
        m.keywords = keywords;
        m.square = square;
        m.creator = NativeEngine.account;
        MEETINGS.put(m.no, m);
        return m;
    }

    @Implementation
    protected static String createMultimediaMeeting(int type, String name, String password, String keywords,
                                                    int voiceMode, int square, boolean autoClose, boolean autoDelete,
                                                    String domain, int callbackMode, String userData) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            // A voice meeting's password comes encrypted (CallServiceUserData), the others' in clear.
            String plain = type == TYPE_VOICE ? clear(password) : password;
            return answer(EVENT_CREATE, OK, create(type, name, plain, keywords, square).no);
        }
    }

    /** The form NativeMeetingCoreServiceImpl calls, with the private flag last. */
    @Implementation
    protected static String createMultimediaMeeting(int type, String name, String password, String keywords,
                                                    int voiceMode, int square, boolean autoClose, boolean autoDelete,
                                                    String domain, int callbackMode, String userData, boolean isPrivate) {
        return createMultimediaMeeting(type, name, password, keywords, voiceMode, square, autoClose, autoDelete,
                domain, callbackMode, userData);
    }

    private static String member(String account) {
        return VOIP_PREFIX + "$" + account;
    }

    @Implementation
    protected static String queryMeetingMembers(int type, String meetingNo) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Meeting m = MEETINGS.get(meetingNo);
            if (m == null) {
                return answer(EVENT_QUERY_MEMBERS, NOT_FOUND, "");
            }
            JSONArray a = new JSONArray();
            try {
                for (String account : m.members) {
                    JSONObject o = new JSONObject();
                    o.put("member", member(account));
                    o.put("type", account.equals(m.creator) ? 1 : 0);
                    o.put("forbid", String.valueOf(forbid(m, account)));
                    a.put(o);
                }
                JSONObject o = new JSONObject();
                o.put("voipprefix", VOIP_PREFIX);
                o.put("members", a);
                return answer(EVENT_QUERY_MEMBERS, OK, o.toString());
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    @Implementation
    protected static String dismissMultiMediaMeeting(int type, String meetingNo) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Meeting m = MEETINGS.get(meetingNo);
            if (m == null) {
                return answer(EVENT_DISMISS, NOT_FOUND, meetingNo);
            }
            if (!m.creator.equals(NativeEngine.account)) {
                return answer(EVENT_DISMISS, NativeEngine.NO_RIGHT, meetingNo);
            }
            notice(m, NOTICE_DISMISS, null);
            ShadowIVoIPNative.Call c = ShadowIVoIPNative.callWith(meetingNo);
            if (c != null) {
                ShadowIVoIPNative.released(c, 0, NativeEngine.ROUND_TRIP_MS);
            }
            MEETINGS.remove(meetingNo);
            return answer(EVENT_DISMISS, OK, meetingNo);
        }
    }

    /** Meetings of the given type whose name contains keywords; page counts from 1. */
    @Implementation
    protected static String queryMultiMediaMeetings(int type, String keywords, int page, int size, boolean withMembers) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            JSONArray a = new JSONArray();
            int skip = size > 0 ? Math.max(0, page - 1) * size : 0;
            try {
                for (Meeting m : MEETINGS.values()) {
                    if (m.type != type || (keywords != null && !keywords.isEmpty() && !m.name.contains(keywords))) {
                        continue;
                    }
                    if (skip-- > 0) {
                        continue;
                    }
                    if (size > 0 && a.length() == size) {
                        break;
                    }
                    JSONObject o = new JSONObject();
                    o.put("meetingid", m.no);
                    o.put("name", m.name);
                    o.put("creator", member(m.creator));
                    o.put("square", m.square);
                    o.put("validate", m.password == null || m.password.isEmpty() ? 1 : 2);
                    o.put("keywords", m.keywords);
                    o.put("joined", m.members.size());
                    a.put(o);
                }
                return answer(EVENT_QUERY_ALL, OK, "{\"meetings\":" + a + "}");
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    /** members: {"members":[{"useracc":..,"isvoip":..}]}; the invited accounts join the meeting. */
    @Implementation
    protected static String inviteJoinMultiMediaMeeting(String meetingNo, String members, boolean confirm,
                                                        boolean voiceMode, String tag, String subDomain,
                                                        String password) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Meeting m = MEETINGS.get(meetingNo);
            if (m == null) {
                return answer(EVENT_INVITE, NOT_FOUND, meetingNo);
            }
            try {
                JSONArray a = new JSONObject(members).getJSONArray("members");
                for (int i = 0; i < a.length(); i++) {
                    String account = a.getJSONObject(i).getString("useracc");
                    if (m.members.add(account)) {
                        notice(m, NOTICE_JOIN, account);
                    }
                }
            } catch (JSONException e) {
                return answer(EVENT_INVITE, NativeEngine.INVALID_VERSION, meetingNo);
            }
            return answer(EVENT_INVITE, OK, meetingNo);
        }
    }

    /** The form NativeMeetingCoreServiceImpl calls, with the server JSON last. */
    @Implementation
    protected static String inviteJoinMultiMediaMeeting(String meetingNo, String members, boolean confirm,
                                                        boolean voiceMode, String tag, String subDomain,
                                                        String password, String serverData) {
        return inviteJoinMultiMediaMeeting(meetingNo, members, confirm, voiceMode, tag, subDomain, password);
    }

    @Implementation
    protected static String deleteMemberMultiMediaMeeting(int type, String meetingNo, String member, boolean confirm) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Meeting m = MEETINGS.get(meetingNo);
            if (m == null || !m.members.contains(member)) {
                return answer(EVENT_REMOVE_MEMBER, NOT_FOUND, meetingNo);
            }
            if (!m.creator.equals(NativeEngine.account)) {
                return answer(EVENT_REMOVE_MEMBER, NativeEngine.NO_RIGHT, meetingNo);
            }
            notice(m, NOTICE_REMOVE, member);
            m.members.remove(member);
            m.watched.remove(member);
            ShadowIVoIPNative.Call c = ShadowIVoIPNative.callWith(meetingNo);
            if (c != null && member.equals(NativeEngine.account)) {
                ShadowIVoIPNative.released(c, 0, NativeEngine.ROUND_TRIP_MS);
            }
            return answer(EVENT_REMOVE_MEMBER, OK, meetingNo);
        }
    }

    @Implementation
    protected static String createInterphoneMeeting(String[] members, int count) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Meeting m = create(TYPE_INTERCOM, "", "", "", count + 1);
            for (String account : members == null ? new String[0] : members) {
                m.members.add(account);
            }
            return answer(EVENT_INTERCOM_CREATE, OK, m.no);
        }
    }

    /** The form NativeMeetingCoreServiceImpl calls: members, expiry, loudspeaker. */
    @Implementation
    protected static String createInterphoneMeeting(String[] members, int expires, boolean loudSpeaker) {
        return createInterphoneMeeting(members, members == null ? 0 : members.length);
    }

    /** Takes (true) or releases the intercom microphone; one member holds it at a time. */
    @Implementation
    protected static String controlInterphoneMic(boolean take, String meetingNo) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Meeting m = MEETINGS.get(meetingNo);
            String me = NativeEngine.account;
            int code = OK;
            if (m == null) {
                code = NOT_FOUND;
            } else if (take && m.mic != null && !m.mic.equals(me)) {
                code = NativeEngine.REMOTE_CALL_BUSY;
            } else if (take) {
                m.mic = me;
                notice(m, NOTICE_MIC_TAKEN, me);
            } else if (me.equals(m.mic)) {
                m.mic = null;
                notice(m, NOTICE_MIC_RELEASED, me);
            }
            return answer(EVENT_INTERCOM_MIC, code, meetingNo);
        }
    }

    /** Starts (true) or stops sending the own camera in a video meeting the account is in. */
    @Implementation
    protected static String obtainVideo(boolean enable, String meetingNo) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Meeting m = MEETINGS.get(meetingNo);
            int code = m == null || m.type == TYPE_VOICE || m.type == TYPE_INTERCOM
                    || !m.members.contains(NativeEngine.account) ? NOT_FOUND : OK;
            return answer(enable ? EVENT_VIDEO_PUBLISH : EVENT_VIDEO_CANCEL_PUBLISH, code, meetingNo);
        }
    }

    /** Starts sharing the screen of useracc, a member, in a meeting with video. */
    @Implementation
    protected static String startData(int type, String meetingNo, String useracc) {
        return share(true, meetingNo, useracc);
    }

    @Implementation
    protected static String cancelData(int type, String meetingNo, String useracc) {
        return share(false, meetingNo, useracc);
    }

    private static String share(boolean start, String meetingNo, String useracc) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Meeting m = MEETINGS.get(meetingNo);
            boolean known = m != null && m.type != TYPE_VOICE && m.type != TYPE_INTERCOM && m.members.contains(useracc);
            int code = known && (start ? m.sharing.add(useracc) : m.sharing.remove(useracc)) ? OK : NOT_FOUND;
            return answer(start ? EVENT_DATA_PUBLISH : EVENT_DATA_UNPUBLISH, code, meetingNo);
        }
    }

    /** The account part of "prefix$account". */
    private static String account(String name) {
        return name == null ? "" : name.substring(name.indexOf('$') + 1);
    }

    /**
     * Asks the video server for a member's camera; the answer (event 12, its code in the serial,
     * 0 when the member is in the meeting or in the three-party call whose room meetingNo names)
     * names the meeting and the member.
     */
    @Implementation
    protected static int requestMemberVideo(String meetingNo, String password, String name, String view, String ip,
                                            int port, String crypto, String cryptoKey) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return NativeEngine.NOT_LOGIN;
            }
            Meeting m = MEETINGS.get(meetingNo);
            String who = account(name);
            int code = m != null && m.members.contains(who) || ShadowIVoIPNative.watch(meetingNo, name, true) ? 0 : NOT_FOUND;
            if (code == 0 && m != null) {
                m.watched.add(who);
            }
            try {
                JSONObject o = new JSONObject();
                o.put("meetingId", meetingNo);
                o.put("sip", name);
                post("meeting", EVENT_MEMBER_VIDEO, o.toString(), 0, code);
            } catch (JSONException e) {
                return NativeEngine.INVALID_VERSION;
            }
            return 0;
        }
    }

    /**
     * Stops a member's camera requested here: 0, or NOT_FOUND when none was requested. A member of
     * a three-party call is also answered (event 13) with the member as the server names it.
     */
    @Implementation
    protected static int stopMemberVideo(String meetingNo, String password, String name, String ip, int port) {
        synchronized (NativeEngine.class) {
            if (ShadowIVoIPNative.watch(meetingNo, name, false)) {
                String sip = ShadowIVoIPNative.prefix() + "$" + name.substring(name.lastIndexOf('$') + 1);
                post("meeting", EVENT_MEMBER_VIDEO_STOP, "{\"meetingId\":\"" + meetingNo + "\",\"sip\":\"" + sip + "\"}", 0, 0);
                return 0;
            }
            Meeting m = MEETINGS.get(meetingNo);
            return m != null && m.watched.remove(account(name)) ? 0 : NOT_FOUND;
        }
    }

    /** Tens digit: may listen (1) or not (0); units digit: may speak (1) or not (0). */
    private static int forbid(Meeting m, String account) {
        return (m.deaf.contains(account) ? 0 : 10) + (m.muted.contains(account) ? 0 : 1);
    }

    /**
     * The creator sets whether member, in the meeting of type (1 voice, 2 video, 3 intercom,
     * 6 shared), may speak or listen (state 1..4); the account logged in here, if in a voice or
     * video meeting, is told (305 / 606) with the member's new "forbid".
     */
    @Implementation
    protected static String setMemberSpeakListen(int type, String meetingNo, String member, boolean isVoip, int state) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Meeting m = MEETINGS.get(meetingNo);
            String who = account(member);
            if (m == null || m.type != type || !m.members.contains(who)) {
                return answer(EVENT_SPEAK_LISTEN, NOT_FOUND, meetingNo);
            }
            if (!m.creator.equals(NativeEngine.account)) {
                return answer(EVENT_SPEAK_LISTEN, NativeEngine.NO_RIGHT, meetingNo);
            }
            Set<String> limited = state <= MUTE_OFF ? m.muted : m.deaf;
            if (state % 2 == 1) {
                limited.add(who);
            } else {
                limited.remove(who);
            }
            if (m.type != TYPE_INTERCOM && m.members.contains(NativeEngine.account)) {
                try {
                    JSONObject o = new JSONObject();
                    o.put(m.type == TYPE_VOICE ? "chatroomid" : "roomid", m.no);
                    o.put("sender", member(m.creator));
                    o.put("who", member(who));
                    o.put("forbid", forbid(m, who));
                    post("meeting", EVENT_NOTICE, o.toString(), OK, m.type == TYPE_VOICE ? NOTICE_VOICE_FORBID : NOTICE_VIDEO_FORBID);
                } catch (JSONException e) {
                    Log.e(NativeEngine.TAG, "meeting notice not written", e);
                }
            }
            return answer(EVENT_SPEAK_LISTEN, OK, meetingNo);
        }
    }

    /** Opens (enable) a screen to share, or closes the one open: 0, or -1 for no screen or another one. */
    @Implementation
    protected static int setLocalShareDevice(String device, boolean enable) {
        synchronized (NativeEngine.class) {
            if (device == null || device.isEmpty() || (!enable && !device.equals(shareDevice))) {
                return -1;
            }
            shareDevice = enable ? device : null;
            return 0;
        }
    }

    /** The activity the screen is shared from: 0, or -1 when none is named. */
    @Implementation
    protected static int setScreenShareActivity(String activity) {
        synchronized (NativeEngine.class) {
            if (activity == null || activity.isEmpty()) {
                return -1;
            }
            shareActivity = activity;
            return 0;
        }
    }

    /**
     * Clears every meeting, restarts numbering so that the next meeting is 8000000001, and drops
     * the shared screen and activity. All of this state is static, so without this call one test's
     * meetings would still be visible to the next.
     */
    static void reset() {
        MEETINGS.clear();
        meetingIds = 0;
        shareDevice = null;
        shareActivity = null;
    }
}
