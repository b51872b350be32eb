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
import static com.yuntongxun.ecsdk.stub.NativeEngine.NO_RIGHT;
import static com.yuntongxun.ecsdk.stub.NativeEngine.OK;
import static com.yuntongxun.ecsdk.stub.NativeEngine.accepted;
import static com.yuntongxun.ecsdk.stub.NativeEngine.nextSerial;
import static com.yuntongxun.ecsdk.stub.NativeEngine.post;
import static com.yuntongxun.ecsdk.stub.NativeEngine.refused;

/**
 * Stands in for core/jni/CShareMeetingCore and the conference server: a conference that is created
 * is kept (name, type, size limit, topic, creator, passwords, members) and can be updated, queried,
 * listed, joined, left, its members listed, invited or kicked out, and deleted by its creator. Its
 * creator controls the members' media and records it (a recording that stops leaves a record
 * file); members share their screen, watch each other's video, write abstracts, and the creator
 * starts and stops its live broadcast. Results come back as JSON, with the keys
 * ConferenceParser reads, through the object given to setCallBackObj (onShareMeetingCallBack).
 * Parameter positions are those ConferenceManagerImpl passes.
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.CShareMeetingCore", isInAndroidSdk = false)
public class ShadowCShareMeetingCore {

    private static final int CREATE = 90000;
    private static final int DELETE = 90001;
    private static final int UPDATE = 90002;
    private static final int INFO = 90003;
    private static final int LIST = 90004;
    private static final int JOIN = 90005;
    private static final int QUIT = 90006;
    private static final int MEMBER_LIST = 90009;
    private static final int INVITE = 90010;
    private static final int KICK_OUT = 90011;
    private static final int MEDIA_CONTROL = 90012;
    private static final int RECORD = 90013;
    private static final int START_SHARE = 90017;
    private static final int STOP_SHARE = 90018;
    private static final int ABSTRACT_LIST = 93007;
    private static final int UPDATE_ABSTRACT = 93008;
    private static final int DELETE_ABSTRACT = 93009;
    private static final int RECORD_LIST = 100001;
    private static final int LIVE = 707;
    /** Live operations: start, stop, play addresses. */
    private static final int LIVE_START = 0;
    private static final int LIVE_STOP = 1;
    private static final int LIVE_URLS = 2;
    /** Record actions come in start/stop pairs (0/1, 10/11, ...): an odd action stops. */
    private static final int RECORD_STOP_BIT = 1;

    static final class Conference {
        String id;
        String name;
        int type;
        int voiceMode;
        int maxMember;
        String creator;
        String topic;
        String ownerPassword;
        String password;
        String appData;
        long created;
        /** Members by account: their user names. */
        final Map<String, String> members = new LinkedHashMap<String, String>();
        /** Members whose media the creator closed, by account: the close actions in force. */
        final Map<String, Set<Integer>> closed = new LinkedHashMap<String, Set<Integer>>();
        /** Who shares a screen, or null. */
        String sharing;
        /** Members whose video is watched here. */
        final Set<String> watched = new LinkedHashSet<String>();
        /** Record action running, or -1, and since when. */
        int recording = -1;
        long recordSince;
        final JSONArray recordFiles = new JSONArray();
        /** Abstracts by id. */
        final Map<String, JSONObject> abstracts = new LinkedHashMap<String, JSONObject>();
        String livePlayUrl;

        JSONObject toJson() throws JSONException {
            JSONObject o = new JSONObject();
            o.put("confId", id);
            o.put("confName", name);
            o.put("confType", type);
            o.put("voiceMode", voiceMode);
            o.put("maxMember", maxMember);
            o.put("creator", creator);
            o.put("confTopic", topic);
            o.put("appData", appData);
            o.put("createTime", String.valueOf(created));
            o.put("memberCount", members.size());
            o.put("members", memberList(this, 1, -1));
            return o;
        }
    }

    static final Map<String, Conference> CONFERENCES = new LinkedHashMap<String, Conference>();
    static int conferenceIds;
    static int abstractIds;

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

    /** The account of a member id ("account@device"). */
    private static String account(String memberId) {
        int at = memberId.indexOf('@');
        return at < 0 ? memberId : memberId.substring(0, at);
    }

    /** The accounts named by the member ids in array key of members (JSON). */
    private static Set<String> accounts(String members, String key) throws JSONException {
        Set<String> accounts = new LinkedHashSet<String>();
        if (members == null || members.isEmpty()) {
            return accounts;
        }
        JSONArray a = new JSONObject(members).getJSONArray(key);
        for (int i = 0; i < a.length(); i++) {
            accounts.add(account(a.getJSONObject(i).getString("memberId")));
        }
        return accounts;
    }

    private static boolean isIn(Conference c) {
        return c.creator.equals(NativeEngine.account) || c.members.containsKey(NativeEngine.account);
    }

    /** A page (counting from 1, -1 for all) of the members as the parser reads them. */
    private static JSONArray memberList(Conference c, int page, int size) throws JSONException {
        JSONArray a = new JSONArray();
        int skip = size > 0 && page > 0 ? (page - 1) * size : 0;
        for (Map.Entry<String, String> e : c.members.entrySet()) {
            if (skip-- > 0) {
                continue;
            }
            if (size > 0 && a.length() == size) {
                break;
            }
            a.put(new JSONObject().put("memberId", e.getKey()).put("userName", e.getValue())
                    .put("roleId", e.getKey().equals(c.creator) ? 1 : 3));
        }
        return a;
    }

    @Implementation
    protected static String createConference(String ownerPwd, String pwd, String name, int type, int maxMember,
                                             int voiceMode, String appData, int discuss, int grayMeet, String sdStore,
                                             String sdToken, String bfToken, int onLineCount, int sdPort, int bfPort,
                                             int udpPort, int limitViews, int mediaServer, int holdTime, String topic,
                                             int joinState, String roomId, int chatInConf, int version,
                                             int contentType, int autoLive) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = new Conference();
            c.id = String.valueOf(6000000 + ++conferenceIds);
            c.name = name;
            c.type = type;
            c.voiceMode = voiceMode;
            c.maxMember = maxMember;
            c.creator = NativeEngine.account;
            c.topic = topic;
            c.ownerPassword = ownerPwd;
            c.password = pwd;
            c.appData = appData;
            c.created = System.currentTimeMillis();
            CONFERENCES.put(c.id, c);
            try {
                return answer(CREATE, OK, c.toJson().toString());
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    /** The creator changes what is given: a name, topic or password that is not empty, a type or size that is set. */
    @Implementation
    protected static String updateConference(String confId, String ownerPwd, String pwd, String name, int type,
                                             int maxMember, int voiceMode, String appData, int discuss, int grayMeet,
                                             String sdStore, String sdToken, String bfToken, int onLineCount,
                                             int sdPort, int bfPort, int udpPort, int limitViews, int mediaServer,
                                             String topic, int joinState) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = c == null ? NOT_FOUND : c.creator.equals(NativeEngine.account) ? OK : NO_RIGHT;
            if (code == OK) {
                c.name = name.isEmpty() ? c.name : name;
                c.topic = topic.isEmpty() ? c.topic : topic;
                c.ownerPassword = ownerPwd.isEmpty() ? c.ownerPassword : ownerPwd;
                c.password = pwd.isEmpty() ? c.password : pwd;
                c.appData = appData.isEmpty() ? c.appData : appData;
                c.type = type < 0 ? c.type : type;
                c.voiceMode = voiceMode < 0 ? c.voiceMode : voiceMode;
                c.maxMember = maxMember > 0 ? maxMember : c.maxMember;
            }
            return answer(UPDATE, code, json("confId", confId));
        }
    }

    @Implementation
    protected static String deleteConference(String confId, String appData) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = c == null ? NOT_FOUND : c.creator.equals(NativeEngine.account) ? OK : NO_RIGHT;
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

    /**
     * Conferences of the given type (any when negative) created by creator (any when empty), that
     * the account created (search 1), is in (search 2) or either (otherwise), whose id or name holds
     * the keywords, a page (counting from 1, all when negative) at a time.
     */
    @Implementation
    protected static String getConferenceInfoList(String beginTime, String endTime, String creator, int idType,
                                                  int type, int search, int page, int size, int reserveEnable,
                                                  int stateInProcess, int mediaType, String appData, String keywords,
                                                  String roomId) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            JSONArray a = new JSONArray();
            int skip = size > 0 && page > 0 ? (page - 1) * size : 0;
            String me = NativeEngine.account;
            try {
                for (Conference c : CONFERENCES.values()) {
                    boolean mine = c.creator.equals(me);
                    boolean in = c.members.containsKey(me);
                    if ((type >= 0 && c.type != type) || (!creator.isEmpty() && !c.creator.equals(creator))
                            || (search == 1 ? !mine : search == 2 ? !in : !mine && !in)
                            || (!keywords.isEmpty() && !c.id.contains(keywords) && !c.name.contains(keywords))) {
                        continue;
                    }
                    if (skip-- > 0) {
                        continue;
                    }
                    if (size > 0 && a.length() == size) {
                        break;
                    }
                    a.put(c.toJson());
                }
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
            return answer(LIST, OK, json("confs", a));
        }
    }

    /** The account joins with the member password (the creator also with the owner password) while there is room. */
    @Implementation
    protected static String memberJoinConference(String confId, String pwd, String userName, String inviter,
                                                 int maxInvites, String appData, int confLimits, String phone,
                                                 int joinState, String terminalUA, String deviceUserId,
                                                 String masterUserId) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = OK;
            String me = NativeEngine.account;
            if (c == null) {
                code = NOT_FOUND;
            } else if (!me.equals(c.creator) && c.password != null && !c.password.isEmpty() && !c.password.equals(pwd)) {
                code = NO_RIGHT;
            } else if (c.maxMember > 0 && c.members.size() >= c.maxMember && !c.members.containsKey(me)) {
                code = NativeEngine.REMOTE_CALL_BUSY;
            } else {
                c.members.put(me, userName);
            }
            try {
                return answer(JOIN, code, c == null ? "" : new JSONObject().put("conf", c.toJson()).toString());
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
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
            if (code == OK) {
                c.watched.remove(who);
                if (who.equals(c.sharing)) {
                    c.sharing = null;
                }
            }
            return answer(QUIT, code, json("confId", confId));
        }
    }

    @Implementation
    protected static String getConferenceMemberInfoList(String confId, int page, int size, String appData) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            if (c == null) {
                return answer(MEMBER_LIST, NOT_FOUND, "");
            }
            try {
                return answer(MEMBER_LIST, OK, json("members", memberList(c, page, size)));
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    /** members: {"inviteMembers":[{"memberId":..,"userName":..}]}; a member of the conference invites, the invited join it. */
    @Implementation
    protected static String conferenceInviteMember(String confId, int inviteType, String members, String appData) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = c == null ? NOT_FOUND : isIn(c) ? OK : NO_RIGHT;
            if (code == OK) {
                try {
                    JSONArray a = new JSONObject(members).getJSONArray("inviteMembers");
                    for (int i = 0; i < a.length(); i++) {
                        JSONObject m = a.getJSONObject(i);
                        String who = account(m.getString("memberId"));
                        if (!c.members.containsKey(who)) {
                            c.members.put(who, m.optString("userName", who));
                        }
                    }
                } catch (JSONException e) {
                    code = NativeEngine.INVALID_VERSION;
                }
            }
            return answer(INVITE, code, json("confId", confId));
        }
    }

    /** members: {"kickMembers":[{"memberId":..}]}; the creator kicks out members that are in the conference. */
    @Implementation
    protected static String conferenceKickoutMember(String confId, String members, String appData) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = c == null ? NOT_FOUND : c.creator.equals(NativeEngine.account) ? OK : NO_RIGHT;
            try {
                Set<String> kicked = accounts(members, "kickMembers");
                if (code == OK && !c.members.keySet().containsAll(kicked)) {
                    code = NOT_FOUND;
                }
                if (code == OK) {
                    c.members.keySet().removeAll(kicked);
                }
            } catch (JSONException e) {
                code = NativeEngine.INVALID_VERSION;
            }
            return answer(KICK_OUT, code, json("confId", confId));
        }
    }

    /**
     * The creator closes (even action) or opens (odd action, one more than its close) a medium of
     * members that are in the conference: {"members":[{"memberId":..}]}.
     */
    @Implementation
    protected static String conferenceMediaControl(String confId, String members, int media, int action,
                                                   int operationId) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = c == null ? NOT_FOUND : c.creator.equals(NativeEngine.account) ? OK : NO_RIGHT;
            try {
                Set<String> who = accounts(members, "members");
                if (code == OK && (who.isEmpty() || !c.members.keySet().containsAll(who))) {
                    code = NOT_FOUND;
                }
                for (String m : code == OK ? who : new LinkedHashSet<String>()) {
                    Set<Integer> closed = c.closed.get(m);
                    if (closed == null) {
                        closed = new LinkedHashSet<Integer>();
                        c.closed.put(m, closed);
                    }
                    if (action % 2 == 0) {
                        closed.add(action);
                    } else {
                        closed.remove(action - 1);
                    }
                }
            } catch (JSONException e) {
                code = NativeEngine.INVALID_VERSION;
            }
            return answer(MEDIA_CONTROL, code, json("confId", confId));
        }
    }

    /**
     * The creator starts (even action) a recording, or stops (odd action) the one running, which
     * leaves a record file of the conference.
     */
    @Implementation
    protected static String conferenceRecord(String confId, String members, int action) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = c == null ? NOT_FOUND : c.creator.equals(NativeEngine.account) ? OK : NO_RIGHT;
            boolean stop = (action & RECORD_STOP_BIT) != 0;
            if (code == OK && (stop ? c.recording != action - 1 : c.recording >= 0)) {
                code = NativeEngine.REMOTE_CALL_BUSY;
            }
            if (code == OK && !stop) {
                c.recording = action;
                c.recordSince = System.currentTimeMillis();
            } else if (code == OK) {
                try {
                    long now = System.currentTimeMillis();
                    c.recordFiles.put(new JSONObject().put("confId", c.id)
                            .put("fileUrl", "/record/" + c.id + "/" + (c.recordFiles.length() + 1))
                            .put("startTime", String.valueOf(c.recordSince)).put("endTime", String.valueOf(now))
                            .put("fileSize", "0").put("fileStatus", "1").put("recordType", c.recording));
                } catch (JSONException e) {
                    return refused(NativeEngine.INVALID_VERSION);
                }
                c.recording = -1;
            }
            return answer(RECORD, code, json("confId", confId));
        }
    }

    @Implementation
    protected static String getConferenceRecordList(String confId, int startTime, int endTime, int recordType) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            return answer(RECORD_LIST, c == null ? NOT_FOUND : OK, c == null ? "" : json("confRecordFiles", c.recordFiles));
        }
    }

    /** One member of the conference at a time shares its screen. */
    @Implementation
    protected static String conferenceStartScreenSharing(String confId) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            String me = NativeEngine.account;
            int code = c == null ? NOT_FOUND : !c.members.containsKey(me) ? NO_RIGHT
                    : c.sharing != null && !c.sharing.equals(me) ? NativeEngine.REMOTE_CALL_BUSY : OK;
            if (code == OK) {
                c.sharing = me;
            }
            return answer(START_SHARE, code, json("confId", confId));
        }
    }

    @Implementation
    protected static String conferenceStopScreenSharing(String confId) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = c == null || !NativeEngine.account.equals(c.sharing) ? NOT_FOUND : OK;
            if (code == OK) {
                c.sharing = null;
            }
            return answer(STOP_SHARE, code, json("confId", confId));
        }
    }

    /** Watching a member's video: refused at once unless both the account and the member are in the conference. */
    @Implementation
    protected static String conferenceRequestMemberVideo(String confId, String password, String memberId, int source) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            String who = account(memberId);
            if (c == null || !c.members.containsKey(NativeEngine.account) || !c.members.containsKey(who)) {
                return refused(NOT_FOUND);
            }
            c.watched.add(who);
            return accepted(nextSerial());
        }
    }

    @Implementation
    protected static String conferenceCancelMemberVideo(String confId, String password, String memberId, int source) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            return c != null && c.watched.remove(account(memberId)) ? accepted(nextSerial()) : refused(NOT_FOUND);
        }
    }

    /**
     * Live broadcast of the conference named third: the creator starts (0) or stops (1) it; its
     * members ask for the play address (2). The answer carries the conference, the play address
     * and the operation.
     */
    @Implementation
    protected static String confLiveOperate(String tag, String tag2, String confId, boolean isPublic,
                                            boolean isCollect, String appData, int operation) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = c == null ? NOT_FOUND : !isIn(c) ? NO_RIGHT : OK;
            if (code == OK && operation != LIVE_URLS && !c.creator.equals(NativeEngine.account)) {
                code = NO_RIGHT;
            } else if (code == OK && (operation == LIVE_START) == (c.livePlayUrl != null)) {
                code = operation == LIVE_START ? NativeEngine.REMOTE_CALL_BUSY : NOT_FOUND;
            }
            if (code == OK && operation == LIVE_START) {
                String host = NativeEngine.connector.isEmpty() ? NativeEngine.lvsHost : NativeEngine.connector;
                c.livePlayUrl = "rtmp://" + host + "/live/" + c.id;
            }
            String url = c == null || c.livePlayUrl == null ? "" : c.livePlayUrl;
            if (code == OK && operation == LIVE_STOP) {
                c.livePlayUrl = null;
            }
            try {
                return answer(LIVE, code, new JSONObject().put("confId", confId).put("data", url)
                        .put("router", operation).toString());
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    private static JSONObject abstractList(Conference c, int page, int size) throws JSONException {
        JSONArray a = new JSONArray();
        int skip = size > 0 && page > 0 ? (page - 1) * size : 0;
        for (JSONObject o : c.abstracts.values()) {
            if (skip-- > 0) {
                continue;
            }
            if (size > 0 && a.length() == size) {
                break;
            }
            a.put(o);
        }
        return new JSONObject().put("confAbstracts", a);
    }

    @Implementation
    protected static String getConferenceAbstractList(String confId, int history, int page, int size) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            try {
                return answer(ABSTRACT_LIST, c == null ? NOT_FOUND : OK, c == null ? "" : abstractList(c, page, size).toString());
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    /** A member writes a new abstract (no id) or rewrites one; the answer is the abstract as kept. */
    @Implementation
    protected static String updateConferenceAbstract(String confId, int history, String abstractId, String text,
                                                     int type) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = c == null ? NOT_FOUND : !isIn(c) ? NO_RIGHT
                    : !abstractId.isEmpty() && !c.abstracts.containsKey(abstractId) ? NOT_FOUND : OK;
            if (code != OK) {
                return answer(UPDATE_ABSTRACT, code, "");
            }
            try {
                String now = String.valueOf(System.currentTimeMillis());
                JSONObject o = c.abstracts.get(abstractId);
                if (o == null) {
                    abstractId = String.valueOf(++abstractIds);
                    o = new JSONObject().put("confId", c.id).put("abstractId", abstractId).put("createTime", now)
                            .put("memberId", NativeEngine.account);
                    c.abstracts.put(abstractId, o);
                }
                o.put("abstractData", text).put("abstractType", type).put("updateTime", now);
                return answer(UPDATE_ABSTRACT, OK, o.toString());
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    /** ids: {"abstractIds":[..]}, all of which must be kept. */
    @Implementation
    protected static String deleteConferenceAbstract(String confId, int history, String ids) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = c == null ? NOT_FOUND : !isIn(c) ? NO_RIGHT : OK;
            try {
                JSONArray a = new JSONObject(ids).getJSONArray("abstractIds");
                for (int i = 0; code == OK && i < a.length(); i++) {
                    code = c.abstracts.containsKey(a.getString(i)) ? OK : NOT_FOUND;
                }
                for (int i = 0; code == OK && i < a.length(); i++) {
                    c.abstracts.remove(a.getString(i));
                }
            } catch (JSONException e) {
                code = NativeEngine.INVALID_VERSION;
            }
            return answer(DELETE_ABSTRACT, code, json("confId", confId));
        }
    }

    static void reset() {
        CONFERENCES.clear();
        conferenceIds = 0;
        abstractIds = 0;
    }
}
