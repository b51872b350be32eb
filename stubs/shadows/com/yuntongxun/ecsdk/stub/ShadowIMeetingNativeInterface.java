package com.yuntongxun.ecsdk.stub;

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
 * {@link ShadowIVoIPNative#makeCall}); dismissing ends the calls in it. Results come back through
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
    private static final int TYPE_INTERCOM = 3;
    /** Prefix the server puts before a VoIP account in member lists ("prefix$account"). */
    private static final String VOIP_PREFIX = "voip";

    static final class Meeting {
        String no;
        int type;
        String name;
        String password;
        String keywords;
        int square;
        String creator;
        /** Accounts in the meeting (joined by a call, or invited and answered). */
        final Set<String> members = new LinkedHashSet<String>();
        /** Who holds the intercom microphone. */
        String mic;
    }

    static final Map<String, Meeting> MEETINGS = new LinkedHashMap<String, Meeting>();
    static int meetingIds;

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
        m.members.add(account);
        return true;
    }

    static void left(String number, String account) {
        Meeting m = MEETINGS.get(number);
        if (m != null) {
            m.members.remove(account);
        }
    }

    private static String answer(int event, int code, String message) {
        int serial = nextSerial();
        post("meeting", event, message, code, serial);
        return accepted(serial);
    }

    private static Meeting create(int type, String name, String password, String keywords, int square) {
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
            return answer(EVENT_CREATE, OK, create(type, name, password, keywords, square).no);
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
                    o.put("forbid", "0");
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
                    m.members.add(a.getJSONObject(i).getString("useracc"));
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
            m.members.remove(member);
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
            } else if (me.equals(m.mic)) {
                m.mic = null;
            }
            return answer(EVENT_INTERCOM_MIC, code, meetingNo);
        }
    }

    static void reset() {
        MEETINGS.clear();
        meetingIds = 0;
    }
}
