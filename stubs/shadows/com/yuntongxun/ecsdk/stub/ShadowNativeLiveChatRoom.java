package com.yuntongxun.ecsdk.stub;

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
 * muted (or the whole room is, for ordinary members). Results come back through the object given
 * to setCallBackParams (nativeCall).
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
        /** Members by account: {nickName, infoExt, enter time (s), state, role, mute duration}. */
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

    private static int code(Room r, boolean admin) {
        if (r == null || !r.members.containsKey(NativeEngine.account)) {
            return NOT_FOUND;
        }
        Object[] me = r.members.get(NativeEngine.account);
        return admin && (Integer) me[4] == ROLE_MEMBER ? NativeEngine.NO_RIGHT : OK;
    }

    @Implementation
    protected static String enterLiveChatRoom(String roomId,
            @ClassName("com.yuntongxun.ecsdk.ECLiveChatRoomMemberInfoBuilder") Object member,
            @ClassName("com.yuntongxun.ecsdk.ECLiveNotifyWrapper") Object notify) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Room r = ROOMS.get(roomId);
            if (r == null) {
                r = new Room();
                r.id = roomId;
                r.creator = NativeEngine.account;
                ROOMS.put(roomId, r);
            }
            Object[] m = r.members.get(NativeEngine.account);
            if (m != null && (Integer) m[3] == STATE_BLACK) {
                return answer(EVENT_ENTER, NativeEngine.NO_RIGHT, "");
            }
            Object nick = field(member, "nickName");
            Object info = field(member, "infoExt");
            m = new Object[]{nick == null ? NativeEngine.account : nick, info == null ? "" : info,
                    System.currentTimeMillis() / 1000, 0,
                    r.creator.equals(NativeEngine.account) ? ROLE_CREATOR : ROLE_MEMBER, 0};
            r.members.put(NativeEngine.account, m);
            try {
                JSONObject o = room(r);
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

    /** account enters the room (made by its first visitor) under its own name; false when it is blacklisted. */
    static boolean enter(String roomId, String account) {
        Room r = ROOMS.get(roomId);
        if (r == null) {
            r = new Room();
            r.id = roomId;
            r.creator = account;
            ROOMS.put(roomId, r);
        }
        Object[] m = r.members.get(account);
        if (m != null && (Integer) m[3] == STATE_BLACK) {
            return false;
        }
        r.members.put(account, new Object[]{account, "", System.currentTimeMillis() / 1000, 0,
                r.creator.equals(account) ? ROLE_CREATOR : ROLE_MEMBER, 0});
        return true;
    }

    @Implementation
    protected static String exitLiveChatRoom(String roomId,
            @ClassName("com.yuntongxun.ecsdk.ECLiveNotifyWrapper") Object notify) {
        synchronized (NativeEngine.class) {
            Room r = ROOMS.get(roomId);
            int code = code(r, false);
            if (code == OK) {
                r.members.remove(NativeEngine.account);
            }
            return answer(EVENT_EXIT, code, "");
        }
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
            Room r = ROOMS.get(roomId);
            int code = code(r, true);
            if (code == OK && r.members.remove(member) == null) {
                code = NOT_FOUND;
            }
            return answer(EVENT_KICK, code, "");
        }
    }

    @Implementation
    protected static String updateRoomInfo(String roomId, String name, String announcement, String ext, int muteMode,
            @ClassName("com.yuntongxun.ecsdk.ECLiveNotifyWrapper") Object notify) {
        synchronized (NativeEngine.class) {
            Room r = ROOMS.get(roomId);
            int code = code(r, true);
            if (code == OK) {
                r.name = name;
                r.announcement = announcement;
                r.ext = ext;
                r.muteMode = muteMode;
            }
            return answer(EVENT_UPDATE_ROOM, code, "");
        }
    }

    private static String setOnMember(String roomId, String member, int index, Object value, int event) {
        Room r = ROOMS.get(roomId);
        int code = code(r, true);
        Object[] m = code == OK ? r.members.get(member) : null;
        if (code == OK && m == null) {
            code = NOT_FOUND;
        } else if (m != null) {
            m[index] = value;
        }
        return answer(event, code, "");
    }

    @Implementation
    protected static String updateMemberRole(String roomId, String member, int role,
            @ClassName("com.yuntongxun.ecsdk.ECLiveNotifyWrapper") Object notify) {
        synchronized (NativeEngine.class) {
            return setOnMember(roomId, member, 4, role, EVENT_UPDATE_ROLE);
        }
    }

    @Implementation
    protected static String updateMemberState(String roomId, String member,
            @ClassName("com.yuntongxun.ecsdk.ECLiveControlOption") Object option,
            @ClassName("com.yuntongxun.ecsdk.ECLiveNotifyWrapper") Object notify) {
        synchronized (NativeEngine.class) {
            Object state = field(option, "state");
            if (state != null && ((Integer) state == STATE_CANCEL_MUTE || (Integer) state == STATE_CANCEL_BLACK)) {
                state = 0;
            }
            Object duration = field(option, "muteDuration");
            Room r = ROOMS.get(roomId);
            if (r != null && r.members.containsKey(member) && duration != null) {
                r.members.get(member)[5] = duration;
            }
            return setOnMember(roomId, member, 3, state == null ? 0 : state, EVENT_UPDATE_STATE);
        }
    }

    @Implementation
    protected static String updateSelfInfo(String roomId, String nickName, String ext) {
        synchronized (NativeEngine.class) {
            Room r = ROOMS.get(roomId);
            int code = code(r, false);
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
            Room r = ROOMS.get(roomId);
            int code = code(r, false);
            Object[] me = code == OK ? r.members.get(NativeEngine.account) : null;
            if (me != null && ((Integer) me[3] == STATE_MUTE || (Integer) me[3] == STATE_BLACK
                    || (r.muteMode == ALL_MUTE_ON && (Integer) me[4] == ROLE_MEMBER))) {
                code = NativeEngine.NO_RIGHT;
            }
            return answer(EVENT_SEND_MSG, code, "");
        }
    }

    static void reset() {
        ROOMS.clear();
    }
}
