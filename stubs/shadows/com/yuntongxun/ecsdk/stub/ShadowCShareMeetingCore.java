package com.yuntongxun.ecsdk.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.yuntongxun.ecsdk.stub.NativeEngine.NOT_FOUND;
import static com.yuntongxun.ecsdk.stub.NativeEngine.OK;
import static com.yuntongxun.ecsdk.stub.NativeEngine.accepted;
import static com.yuntongxun.ecsdk.stub.NativeEngine.nextSerial;
import static com.yuntongxun.ecsdk.stub.NativeEngine.post;
import static com.yuntongxun.ecsdk.stub.NativeEngine.refused;

/**
 * Stands in for core/jni/CShareMeetingCore and the conference server: a conference that is created
 * is kept (name, type, size limit, times, topic, creator, members) and can be queried, listed,
 * joined, left, its members listed, invited or kicked out, and deleted by its creator. Results
 * come back as JSON through the object given to setCallBackObj (onShareMeetingCallBack).
 * Parameter positions are those ShareMeetingImplWrappper passes.
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.CShareMeetingCore", isInAndroidSdk = false)
public class ShadowCShareMeetingCore {

    private static final int CREATE = 90000;
    private static final int DELETE = 90001;
    private static final int INFO = 90003;
    private static final int LIST = 90004;
    private static final int JOIN = 90005;
    private static final int QUIT = 90006;
    private static final int MEMBER_LIST = 90009;
    private static final int INVITE = 90010;
    private static final int KICK_OUT = 90011;

    static final class Conference {
        String id;
        String name;
        int type;
        int maxMember;
        String creator;
        int startTime;
        int endTime;
        String topic;
        String password;
        /** Members by account: {name, member type}. */
        final Map<String, Object[]> members = new LinkedHashMap<String, Object[]>();

        JSONObject toJson() throws JSONException {
            JSONObject o = new JSONObject();
            o.put("confId", id);
            o.put("confName", name);
            o.put("confType", type);
            o.put("maxMember", maxMember);
            o.put("creator", creator);
            o.put("startTime", startTime);
            o.put("endTime", endTime);
            o.put("topic", topic);
            o.put("memberCount", members.size());
            return o;
        }
    }

    static final Map<String, Conference> CONFERENCES = new LinkedHashMap<String, Conference>();
    static int conferenceIds;

    @Implementation
    protected static void setCallBackObj(Object target, String method, String signature) {
        NativeEngine.register("conf", target, method);
    }

    private static String answer(int event, int code, String data) {
        int serial = nextSerial();
        post("conf", event, data, code, serial);
        return accepted(serial);
    }

    private static String json(String key, Object value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    @Implementation
    protected static String createConference(String ownerPwd, String pwd, String name, int type, int maxMember,
                                             int voiceMode, String appData, int startTime, int endTime, String topic,
                                             String memo, String address, int isRecord, int isMute, int muteLook,
                                             int isLock, int isVideoOn, int showPhone, int videoPanel, String confPwd,
                                             int waiting, String date, int setting, int period, int repeatMonth,
                                             int repeatWeek) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = new Conference();
            c.id = String.valueOf(6000000 + ++conferenceIds);
            c.name = name;
            c.type = type;
            c.maxMember = maxMember;
            c.creator = NativeEngine.account;
            c.startTime = startTime;
            c.endTime = endTime;
            c.topic = topic;
            c.password = confPwd;
            CONFERENCES.put(c.id, c);
            return answer(CREATE, OK, json("confId", c.id));
        }
    }

    @Implementation
    protected static String deleteConference(String confId, String appData) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = c == null ? NOT_FOUND : c.creator.equals(NativeEngine.account) ? OK : NativeEngine.NO_RIGHT;
            if (code == OK) {
                CONFERENCES.remove(confId);
            }
            return answer(DELETE, code, json("confId", confId));
        }
    }

    @Implementation
    protected static String getConferenceInfo(String confId, String appData) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            try {
                return answer(INFO, c == null ? NOT_FOUND : OK, c == null ? "" : c.toJson().toString());
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    /** Conferences of the given type (any when negative) the account created or is in, a page at a time. */
    @Implementation
    protected static String getConferenceInfoList(String beginTime, String endTime, String owner, int type,
                                                  int status, int startTime, int pageNo, int pageSize, int res1,
                                                  int res2, int res3, String res4, String res5, String res6) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            JSONArray a = new JSONArray();
            int skip = pageSize > 0 ? Math.max(0, pageNo - 1) * pageSize : 0;
            try {
                for (Conference c : CONFERENCES.values()) {
                    String me = NativeEngine.account;
                    if ((type >= 0 && c.type != type) || (!c.creator.equals(me) && !c.members.containsKey(me))) {
                        continue;
                    }
                    if (skip-- > 0) {
                        continue;
                    }
                    if (pageSize > 0 && a.length() == pageSize) {
                        break;
                    }
                    a.put(c.toJson());
                }
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
            return answer(LIST, OK, json("conferences", a));
        }
    }

    @Implementation
    protected static String memberJoinConference(String confId, String pwd, String userName, String inviter,
                                                 int memberType, String appData, int type, String phone, int host,
                                                 String voiceVerify, String res2, String appData2) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = OK;
            if (c == null) {
                code = NOT_FOUND;
            } else if (c.password != null && !c.password.isEmpty() && !c.password.equals(pwd)) {
                code = NativeEngine.NO_RIGHT;
            } else if (c.maxMember > 0 && c.members.size() >= c.maxMember) {
                code = NativeEngine.REMOTE_CALL_BUSY;
            } else {
                c.members.put(NativeEngine.account, new Object[]{userName, memberType});
            }
            return answer(JOIN, code, json("confId", confId));
        }
    }

    @Implementation
    protected static String memberQuitConference(String confId, String account) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            String who = account == null || account.isEmpty() ? NativeEngine.account : account;
            int code = c == null || c.members.remove(who) == null ? NOT_FOUND : OK;
            return answer(QUIT, code, json("confId", confId));
        }
    }

    @Implementation
    protected static String getConferenceMemberInfoList(String confId, int pageSize, int page, String appData) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            if (c == null) {
                return answer(MEMBER_LIST, NOT_FOUND, "");
            }
            JSONArray a = new JSONArray();
            int skip = pageSize > 0 ? Math.max(0, page - 1) * pageSize : 0;
            try {
                for (Map.Entry<String, Object[]> e : c.members.entrySet()) {
                    if (skip-- > 0) {
                        continue;
                    }
                    if (pageSize > 0 && a.length() == pageSize) {
                        break;
                    }
                    a.put(new JSONObject().put("accountId", e.getKey()).put("userName", e.getValue()[0])
                            .put("memberType", e.getValue()[1]));
                }
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
            return answer(MEMBER_LIST, OK, json("members", a));
        }
    }

    /** The invited account is added as an ordinary member (type 3). */
    @Implementation
    protected static String conferenceInviteMember(String confId, int inviteType, String account, String appData) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = c == null ? NOT_FOUND : c.members.containsKey(NativeEngine.account)
                    || c.creator.equals(NativeEngine.account) ? OK : NativeEngine.NO_RIGHT;
            if (code == OK && !c.members.containsKey(account)) {
                c.members.put(account, new Object[]{account, 3});
            }
            return answer(INVITE, code, json("confId", confId));
        }
    }

    @Implementation
    protected static String conferenceKickoutMember(String confId, String account, String appData) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = c == null ? NOT_FOUND : !c.creator.equals(NativeEngine.account) ? NativeEngine.NO_RIGHT
                    : c.members.remove(account) == null ? NOT_FOUND : OK;
            return answer(KICK_OUT, code, json("confId", confId));
        }
    }

    static void reset() {
        CONFERENCES.clear();
        conferenceIds = 0;
    }
}
