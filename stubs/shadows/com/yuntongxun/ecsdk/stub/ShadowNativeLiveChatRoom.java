package com.yuntongxun.ecsdk.stub;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.yuntongxun.ecsdk.stub.NativeEngine.NOT_FOUND;
import static com.yuntongxun.ecsdk.stub.NativeEngine.OK;
import static com.yuntongxun.ecsdk.stub.NativeEngine.accepted;
import static com.yuntongxun.ecsdk.stub.NativeEngine.b64;
import static com.yuntongxun.ecsdk.stub.NativeEngine.nextSerial;
import static com.yuntongxun.ecsdk.stub.NativeEngine.post;
import static com.yuntongxun.ecsdk.stub.NativeEngine.refused;

/**
 * Stands in for core/jni/NativeLiveChatRoom and the live chat room server: a room comes into being
 * when it is first entered (its creator is who entered first) and keeps its members with their
 * nickname, extra info, role and state; room info and members can be queried, members kicked,
 * their role or state changed; a message sent into the room is acknowledged unless the sender is
 * muted (or the whole room is, for ordinary members), and reaches the other members. Entries,
 * exits, kicks, member states, roles and room changes are told to the members other than who
 * acted (and to the member kicked) as notices. Results, messages and notices come back through
 * the object given to setCallBackParams (nativeCall); of the members only the account logged in
 * here has a device to reach, the others act through FarSide.
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.NativeLiveChatRoom", isInAndroidSdk = false)
public class ShadowNativeLiveChatRoom {

    private static final int EVENT_SEND_MSG = 91000;
    private static final int EVENT_ENTER = 91001;
    private static final int EVENT_EXIT = 91002;
    private static final int EVENT_INFO = 91003;
    private static final int EVENT_MEMBERS = 91004;
    private static final int EVENT_KICK = 91005;
    private static final int EVENT_UPDATE_ROOM = 91006;
    private static final int EVENT_UPDATE_ROLE = 91007;
    private static final int EVENT_UPDATE_STATE = 91008;
    private static final int EVENT_UPDATE_SELF = 91009;
    private static final int EVENT_MSG = 91010;
    /** Message types the room pushes: a member's text, a room notice. */
    static final int MSG_TEXT = 1;
    private static final int MSG_NOTICE = 14;
    /** Notice types (ECNoticeType); a member state s (1..4 as sent) is told as notice s + NOTICE_STATE. */
    private static final int NOTICE_JOIN = 1;
    private static final int NOTICE_ROOM = 2;
    private static final int NOTICE_ROLE = 3;
    private static final int NOTICE_KICK = 4;
    private static final int NOTICE_EXIT = 5;
    private static final int NOTICE_ALL_MUTE = 6;
    private static final int NOTICE_CANCEL_ALL_MUTE = 7;
    private static final int NOTICE_STATE = 7;
    private static final int ROLE_CREATOR = 1;
    private static final int ROLE_MEMBER = 3;
    /** Member states as sent (mute, cancel mute, black, cancel black); a cancel leaves state 0. */
    private static final int STATE_MUTE = 1;
    private static final int STATE_CANCEL_MUTE = 2;
    private static final int STATE_BLACK = 3;
    private static final int STATE_CANCEL_BLACK = 4;
    /** All-mute mode as sent (off 1, on 2); room info tells it as a flag (1 while on). */
    private static final int ALL_MUTE_ON = 2;
    /** Member query for the member named (the other kind is a page of members after it). */
    private static final int QUERY_ONE = 2;

    static final class Room {
        String id;
        String creator;
        String name = "";
        String announcement = "";
        String ext = "";
        int muteMode;
        /** Members by account: {nickName, infoExt, enter time (ms), state, role, mute duration}. */
        final Map<String, Object[]> members = new LinkedHashMap<String, Object[]>();
    }

    static final Map<String, Room> ROOMS = new LinkedHashMap<String, Room>();

    @Implementation
    protected static void setCallBackParams(Object target, String method, String signature) {
        NativeEngine.register("room", target, method);
    }

    private static String answer(int event, int code, String message) {
        int serial = nextSerial();
        post("room", event, message, code, serial);
        return accepted(serial);
    }

    /** Public field of an SDK value object (the builder, option and notify classes). */
    private static Object field(Object o, String name) {
        if (o == null) {
            return null;
        }
        try {
            Field f = o.getClass().getField(name);
            return f.get(o);
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject member(String account, Object[] m) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("userid", account);
        o.put("nickname", m[0]);
        o.put("infoext", b64((String) m[1]));
        o.put("entertime", String.valueOf(m[2]));
        o.put("state", m[3]);
        o.put("type", m[4]);
        o.put("muteduration", m[5]);
        return o;
    }

    private static JSONObject room(Room r) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("creator", r.creator);
        o.put("roomnickname", r.name);
        o.put("announcement", r.announcement);
        o.put("roomext", b64(r.ext));
        o.put("onlinecount", r.members.size());
        o.put("inallmutemode", r.muteMode == ALL_MUTE_ON ? 1 : 0);
        return o;
    }

    private static int code(Room r, String actor, boolean admin) {
        if (r == null || !r.members.containsKey(actor)) {
            return NOT_FOUND;
        }
        Object[] me = r.members.get(actor);
        return admin && (Integer) me[4] == ROLE_MEMBER ? NativeEngine.NO_RIGHT : OK;
    }

    /**
     * Pushes a message of the room (event 91010) to the account logged in here when it is a
     * receiver: in the room, or the member told, and not the sender itself. Text and domain go
     * Base64, as the SDK reads them.
     */
    private static void push(Room r, String sender, Object nick, String told, int type, String text, String domain) {
        String me = NativeEngine.account;
        if (me == null || me.equals(sender) || !(r.members.containsKey(me) || me.equals(told))) {
            return;
        }
        try {
            JSONObject o = new JSONObject();
            o.put("msgType", type);
            o.put("msgSender", sender);
            o.put("msgSenderNick", nick);
            o.put("msgReceiver", r.id);
            o.put("msgContent", b64(text));
            o.put("msgDomain", b64(domain));
            o.put("msgDateCreated", String.valueOf(System.currentTimeMillis()));
            post("room", EVENT_MSG, o.toString(), OK, 0);
        } catch (JSONException e) {
            Log.e(NativeEngine.TAG, "room message not written", e);
        }
    }

    /** A notice of type about member, from actor (nickname nick), to the room and to member; role for role notices. */
    private static void notice(Room r, String actor, Object nick, int type, String member, Object role) {
        try {
            JSONObject d = new JSONObject();
            d.put("roomId", r.id);
            d.put("roomName", r.name);
            d.put("member", member);
            d.put("type", type);
            d.put("role", role);
            d.put("memberCount", r.members.size());
            d.put("msgDateCreated", String.valueOf(System.currentTimeMillis()));
            push(r, actor, nick, member, MSG_NOTICE, "", d.toString());
        } catch (JSONException e) {
            Log.e(NativeEngine.TAG, "room notice not written", e);
        }
    }

    private static Object nick(Room r, String account) {
        Object[] m = r.members.get(account);
        return m == null ? account : m[0];
    }

    @Implementation
    protected static String enterLiveChatRoom(String roomId,
            @ClassName("com.yuntongxun.ecsdk.ECLiveChatRoomMemberInfoBuilder") Object member,
            @ClassName("com.yuntongxun.ecsdk.ECLiveNotifyWrapper") Object notify) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Object[] m = enter(roomId, NativeEngine.account, field(member, "nickName"), field(member, "infoExt"));
            if (m == null) {
                return answer(EVENT_ENTER, NativeEngine.NO_RIGHT, "");
            }
            try {
                JSONObject o = room(ROOMS.get(roomId));
                JSONObject me = member(NativeEngine.account, m);
                for (java.util.Iterator<String> k = me.keys(); k.hasNext(); ) {
                    String key = k.next();
                    o.put(key, me.get(key));
                }
                return answer(EVENT_ENTER, OK, o.toString());
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    /**
     * account enters the room (made by its first visitor) under nick (its own name when null); the
     * members are told. Returns its member entry, or null when it is blacklisted.
     */
    static Object[] enter(String roomId, String account, Object nick, Object info) {
        Room r = ROOMS.get(roomId);
        if (r == null) {
            r = new Room();
            r.id = roomId;
            r.creator = account;
            ROOMS.put(roomId, r);
        }
        Object[] m = r.members.get(account);
        if (m != null && (Integer) m[3] == STATE_BLACK) {
            return null;
        }
        m = new Object[]{nick == null ? account : nick, info == null ? "" : info, System.currentTimeMillis(), 0,
                r.creator.equals(account) ? ROLE_CREATOR : ROLE_MEMBER, 0};
        r.members.put(account, m);
        notice(r, account, m[0], NOTICE_JOIN, account, null);
        return m;
    }

    @Implementation
    protected static String exitLiveChatRoom(String roomId,
            @ClassName("com.yuntongxun.ecsdk.ECLiveNotifyWrapper") Object notify) {
        synchronized (NativeEngine.class) {
            return answer(EVENT_EXIT, exit(roomId, NativeEngine.account), "");
        }
    }

    /** account leaves the room (the members are told); returns the server's code. */
    static int exit(String roomId, String account) {
        Room r = ROOMS.get(roomId);
        int code = code(r, account, false);
        if (code == OK) {
            notice(r, account, r.members.remove(account)[0], NOTICE_EXIT, account, null);
        }
        return code;
    }

    @Implementation
    protected static String queryLiveChatRoomInfo(String roomId) {
        synchronized (NativeEngine.class) {
            Room r = ROOMS.get(roomId);
            try {
                return answer(EVENT_INFO, r == null ? NOT_FOUND : OK, r == null ? "" : room(r).toString());
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    /** kind 1: size members after userId ("" from the first); kind 2: the member userId. */
    @Implementation
    protected static String queryChatRoomMembers(String roomId, String userId, int kind, int size) {
        synchronized (NativeEngine.class) {
            Room r = ROOMS.get(roomId);
            if (r == null || (kind == QUERY_ONE && !r.members.containsKey(userId))) {
                return answer(EVENT_MEMBERS, NOT_FOUND, "");
            }
            JSONArray a = new JSONArray();
            boolean started = userId == null || userId.isEmpty();
            try {
                for (Map.Entry<String, Object[]> e : r.members.entrySet()) {
                    if (kind == QUERY_ONE ? !e.getKey().equals(userId) : !started) {
                        started = e.getKey().equals(userId);
                        continue;
                    }
                    if (size > 0 && a.length() == size) {
                        break;
                    }
                    a.put(member(e.getKey(), e.getValue()));
                }
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
            return answer(EVENT_MEMBERS, OK, "{\"members\":" + a + "}");
        }
    }

    @Implementation
    protected static String kickMember(String roomId, String member,
            @ClassName("com.yuntongxun.ecsdk.ECLiveNotifyWrapper") Object notify) {
        synchronized (NativeEngine.class) {
            return answer(EVENT_KICK, kick(roomId, NativeEngine.account, member), "");
        }
    }

    /** actor, creator or manager, kicks member out (the members and member are told); returns the server's code. */
    static int kick(String roomId, String actor, String member) {
        Room r = ROOMS.get(roomId);
        int code = code(r, actor, true);
        if (code == OK && r.members.remove(member) == null) {
            code = NOT_FOUND;
        }
        if (code == OK) {
            notice(r, actor, nick(r, actor), NOTICE_KICK, member, null);
        }
        return code;
    }

    @Implementation
    protected static String updateRoomInfo(String roomId, String name, String announcement, String ext, int muteMode,
            @ClassName("com.yuntongxun.ecsdk.ECLiveNotifyWrapper") Object notify) {
        synchronized (NativeEngine.class) {
            return answer(EVENT_UPDATE_ROOM, update(roomId, NativeEngine.account, name, announcement, ext, muteMode), "");
        }
    }

    /**
     * actor, creator or manager, changes the room (the members are told, and told of all-mute
     * turned on or off); returns the server's code.
     */
    static int update(String roomId, String actor, String name, String announcement, String ext, int muteMode) {
        Room r = ROOMS.get(roomId);
        int code = code(r, actor, true);
        if (code == OK) {
            boolean wasMute = r.muteMode == ALL_MUTE_ON;
            r.name = name;
            r.announcement = announcement;
            r.ext = ext;
            r.muteMode = muteMode;
            notice(r, actor, nick(r, actor), NOTICE_ROOM, actor, null);
            if (wasMute != (muteMode == ALL_MUTE_ON)) {
                notice(r, actor, nick(r, actor), wasMute ? NOTICE_CANCEL_ALL_MUTE : NOTICE_ALL_MUTE, actor, null);
            }
        }
        return code;
    }

    /** actor, creator or manager, sets a value of member's entry (the members and member are told). */
    private static int setOnMember(String roomId, String actor, String member, int index, Object value, int notice) {
        Room r = ROOMS.get(roomId);
        int code = code(r, actor, true);
        Object[] m = code == OK ? r.members.get(member) : null;
        if (code == OK && m == null) {
            code = NOT_FOUND;
        } else if (m != null) {
            m[index] = value;
            if (notice != 0) {
                notice(r, actor, nick(r, actor), notice, member, index == 4 ? value : null);
            }
        }
        return code;
    }

    @Implementation
    protected static String updateMemberRole(String roomId, String member, int role,
            @ClassName("com.yuntongxun.ecsdk.ECLiveNotifyWrapper") Object notify) {
        synchronized (NativeEngine.class) {
            return answer(EVENT_UPDATE_ROLE, setRole(roomId, NativeEngine.account, member, role), "");
        }
    }

    /** actor, creator or manager, gives member a role; returns the server's code. */
    static int setRole(String roomId, String actor, String member, int role) {
        return setOnMember(roomId, actor, member, 4, role, NOTICE_ROLE);
    }

    @Implementation
    protected static String updateMemberState(String roomId, String member,
            @ClassName("com.yuntongxun.ecsdk.ECLiveControlOption") Object option,
            @ClassName("com.yuntongxun.ecsdk.ECLiveNotifyWrapper") Object notify) {
        synchronized (NativeEngine.class) {
            Object state = field(option, "state");
            Object duration = field(option, "muteDuration");
            return answer(EVENT_UPDATE_STATE, setState(roomId, NativeEngine.account, member,
                    state == null ? 0 : (Integer) state, duration == null ? 0 : (Integer) duration), "");
        }
    }

    /**
     * actor, creator or manager, sets member's state as sent (mute for muteDuration, cancel mute,
     * black, cancel black; a cancel leaves state 0); returns the server's code.
     */
    static int setState(String roomId, String actor, String member, int state, int muteDuration) {
        int code = setOnMember(roomId, actor, member, 3, state == STATE_CANCEL_MUTE || state == STATE_CANCEL_BLACK ? 0 : state,
                state >= STATE_MUTE && state <= STATE_CANCEL_BLACK ? NOTICE_STATE + state : 0);
        if (code == OK) {
            ROOMS.get(roomId).members.get(member)[5] = muteDuration;
        }
        return code;
    }

    @Implementation
    protected static String updateSelfInfo(String roomId, String nickName, String ext) {
        synchronized (NativeEngine.class) {
            Room r = ROOMS.get(roomId);
            int code = code(r, NativeEngine.account, false);
            if (code == OK) {
                Object[] m = r.members.get(NativeEngine.account);
                m[0] = nickName;
                m[1] = ext;
            }
            return answer(EVENT_UPDATE_SELF, code, "");
        }
    }

    /** Positions as NativeLiveChatRoomImpl passes them: type, content, room, user data, receipt, extra. */
    @Implementation
    protected static String sendMessage(int type, String content, String roomId, String domain, boolean receipt,
                                        String extra) {
        synchronized (NativeEngine.class) {
            return answer(EVENT_SEND_MSG, send(roomId, NativeEngine.account, type, content, domain), "");
        }
    }

    /** sender's message into the room, with its user data, reaches the other members; returns the server's code. */
    static int send(String roomId, String sender, int type, String content, String domain) {
        Room r = ROOMS.get(roomId);
        int code = code(r, sender, false);
        Object[] me = code == OK ? r.members.get(sender) : null;
        if (me != null && ((Integer) me[3] == STATE_MUTE || (Integer) me[3] == STATE_BLACK
                || (r.muteMode == ALL_MUTE_ON && (Integer) me[4] == ROLE_MEMBER))) {
            code = NativeEngine.NO_RIGHT;
        }
        if (code == OK) {
            push(r, sender, me[0], null, type, content, domain);
        }
        return code;
    }

    static void reset() {
        ROOMS.clear();
    }
}
