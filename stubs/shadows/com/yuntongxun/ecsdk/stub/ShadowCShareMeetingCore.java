package com.yuntongxun.ecsdk.stub;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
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
 * starts and stops its live broadcast. The creator also locks it, extends its duration and sets
 * members' roles; members publish video and voice, share a whiteboard, play audio files, send
 * commands and an invited member rejects the invitation. A deleted conference goes to the history,
 * with everyone who was in it. The members other than the one who acts are told of joins, quits,
 * invitations, kicks, updates and deletion by the notification event (90019); an invited account
 * gets the invitation in its mailbox, pushed as the IM message of type 50. While the account is in
 * a conference and a participant report interval is set, the members who publish voice there are
 * reported each interval (93002). The int natives
 * (video SSRC, DTMF, the automatic switches) answer 0 or the refusal code. Results come back as
 * JSON, with the keys ConferenceParser reads, through the object given to setCallBackObj
 * (onShareMeetingCallBack). Parameter positions are those ConferenceManagerImpl passes.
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
    private static final int UPDATE_MEMBER = 90007;
    private static final int GET_MEMBER = 90008;
    private static final int AUDIO_PLAY = 90014;
    private static final int START_VIDEO = 90015;
    private static final int STOP_VIDEO = 90016;
    private static final int NOTICE = 90019;
    private static final int REJECT = 90022;
    private static final int START_VOICE = 90032;
    private static final int STOP_VOICE = 90033;
    private static final int EXTEND = 90034;
    private static final int APP_SETTING = 93000;
    private static final int LOCK = 93001;
    private static final int ROOM_LIST = 93003;
    private static final int START_BOARD = 93004;
    private static final int STOP_BOARD = 93005;
    private static final int UPDATE_HISTORY = 93006;
    private static final int SEND_CMD = 93010;
    private static final int COMMON = 93011;
    private static final int HISTORY_MEMBERS = 92000;
    private static final int HISTORY_LIST = 92001;
    private static final int SUMMARY_LIST = 100000;
    private static final int SET_ROLE = 81111;
    /** Kinds of notification (the state code of event 90019), as UICallBackHandler reads them. */
    static final int NOTE_DELETE = 1;
    static final int NOTE_JOIN = 2;
    static final int NOTE_QUIT = 3;
    static final int NOTE_KICK = 4;
    static final int NOTE_INVITE_RESULT = 7;
    static final int NOTE_UPDATE = 17;
    static final int NOTE_CMD = 19;
    /** Kind of the invitation, pushed to the invited account as an IM message (noteType, as callBackContent reads it). */
    static final int NOTE_INVITE = 6;
    /** Message type of the conference notices the servers push through the IM channel (ECNotifyController reads 50). */
    private static final int MSG_CONFERENCE = 50;
    /** Event of the report of the members who speak (publish voice), each interval. */
    private static final int SPEAKING = 93002;
    /** Roles: the creator's and a member's until one is set. */
    private static final int ROLE_CREATOR = 1;
    private static final int ROLE_MEMBER = 3;
    /** The most members a conference of this application may hold. */
    private static final int MAX_MEMBER = 300;
    /** Audio play actions: start, stop. */
    private static final int PLAY_START = 0;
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
        String roomId;
        long duration;
        boolean locked;
        /** Everyone who was ever in the conference, by account: their user names. */
        final Map<String, String> joined = new LinkedHashMap<String, String>();
        /** Invited members that may still reject, by account: who invited them. */
        final Map<String, String> invited = new LinkedHashMap<String, String>();
        final Map<String, Integer> roles = new LinkedHashMap<String, Integer>();
        final Set<String> videoPublishers = new LinkedHashSet<String>();
        final Set<String> voicePublishers = new LinkedHashSet<String>();
        /** Members whose video is received by SSRC here. */
        final Set<String> ssrcWatched = new LinkedHashSet<String>();
        /** Who shares the whiteboard, or null; the audio file playing, or null. */
        String board;
        String playing;

        int role(String account) {
            Integer r = roles.get(account);
            return r != null ? r : account.equals(creator) ? ROLE_CREATOR : ROLE_MEMBER;
        }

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
            o.put("duration", duration);
            o.put("memberCount", members.size());
            o.put("members", memberList(this, 1, -1));
            return o;
        }
    }

    static final Map<String, Conference> CONFERENCES = new LinkedHashMap<String, Conference>();
    /** Conferences that were deleted, by id. */
    static final Map<String, Conference> HISTORY = new LinkedHashMap<String, Conference>();
    /** The automatic media / voice switches and the participant report interval set here. */
    static boolean autoMedia;
    static boolean autoVoice;
    static int reportInterval;
    /** The running report's turn: a new interval, a join or a reset starts another and ends the one before. */
    static int reportTurn;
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
        return memberList(c, c.members, page, size);
    }

    private static JSONArray memberList(Conference c, Map<String, String> members, int page, int size)
            throws JSONException {
        JSONArray a = new JSONArray();
        int skip = size > 0 && page > 0 ? (page - 1) * size : 0;
        for (Map.Entry<String, String> e : members.entrySet()) {
            if (skip-- > 0) {
                continue;
            }
            if (size > 0 && a.length() == size) {
                break;
            }
            a.put(member(c, e.getKey(), e.getValue()));
        }
        return a;
    }

    private static JSONObject member(Conference c, String account, String userName) throws JSONException {
        return new JSONObject().put("memberId", account).put("userName", userName).put("roleId", c.role(account));
    }

    /** A new conference of creator, kept. */
    static Conference newConference(String creator, String name, int maxMember) {
        Conference c = new Conference();
        c.id = String.valueOf(6000000 + ++conferenceIds);
        c.name = name;
        c.maxMember = maxMember;
        c.creator = creator;
        c.topic = "";
        c.appData = "";
        c.created = System.currentTimeMillis();
        CONFERENCES.put(c.id, c);
        return c;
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
            Conference c = newConference(NativeEngine.account, name, maxMember);
            c.type = type;
            c.voiceMode = voiceMode;
            c.topic = topic;
            c.ownerPassword = ownerPwd;
            c.password = pwd;
            c.appData = appData;
            c.duration = holdTime;
            c.roomId = roomId;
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
            int code = byCreator(c);
            if (code == OK) {
                c.name = name.isEmpty() ? c.name : name;
                c.topic = topic.isEmpty() ? c.topic : topic;
                c.ownerPassword = ownerPwd.isEmpty() ? c.ownerPassword : ownerPwd;
                c.password = pwd.isEmpty() ? c.password : pwd;
                c.appData = appData.isEmpty() ? c.appData : appData;
                c.type = type < 0 ? c.type : type;
                c.voiceMode = voiceMode < 0 ? c.voiceMode : voiceMode;
                c.maxMember = maxMember > 0 ? maxMember : c.maxMember;
                updated(c, NativeEngine.account);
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
            int code = byCreator(c);
            String answer = answer(DELETE, code, json("confId", confId));
            if (code == OK) {
                deleted(c, NativeEngine.account);
            }
            return answer;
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
            } else {
                code = join(c, me, userName);
            }
            if (code == OK) {
                if (autoVoice) {
                    c.voicePublishers.add(me);
                }
                if (autoMedia) {
                    c.videoPublishers.add(me);
                }
                reportSpeakers();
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
            return answer(QUIT, quit(c, who), json("confId", confId));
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
            Map<String, String> invitees = new LinkedHashMap<String, String>();
            if (code == OK) {
                try {
                    JSONArray a = new JSONObject(members).getJSONArray("inviteMembers");
                    for (int i = 0; i < a.length(); i++) {
                        JSONObject m = a.getJSONObject(i);
                        String who = account(m.getString("memberId"));
                        invitees.put(who, m.optString("userName", who));
                    }
                } catch (JSONException e) {
                    code = NativeEngine.INVALID_VERSION;
                }
            }
            String answer = answer(INVITE, code, json("confId", confId));
            if (code == OK) {
                invite(c, NativeEngine.account, invitees);
            }
            return answer;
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
            int code = byCreator(c);
            try {
                Set<String> kicked = accounts(members, "kickMembers");
                code = code == OK ? kick(c, NativeEngine.account, kicked) : code;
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
            int code = byCreator(c);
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
            int code = byCreator(c);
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

    // What the members are told: the notification event (90019) with the kind as its state code,
    // to the account logged in here when it is one of them and not the one who acts.

    /** The creator and the members of c. */
    private static Set<String> audience(Conference c) {
        Set<String> to = new LinkedHashSet<String>(c.members.keySet());
        to.add(c.creator);
        return to;
    }

    private static void tell(Set<String> to, String actor, int kind, JSONObject body) {
        String me = NativeEngine.account;
        if (me != null && to.contains(me) && !me.equals(actor)) {
            post("conf", NOTICE, body.toString(), kind, 0);
        }
    }

    private static JSONObject note(Conference c, String actor) throws JSONException {
        return new JSONObject().put("confId", c.id).put("confName", c.name).put("memberId", actor)
                .put("sendTime", String.valueOf(System.currentTimeMillis()));
    }

    /** who joins c (refused when it is locked or full); the members are told. */
    static int join(Conference c, String who, String userName) {
        if (c.locked && !who.equals(c.creator)) {
            return NO_RIGHT;
        }
        if (c.maxMember > 0 && c.members.size() >= c.maxMember && !c.members.containsKey(who)) {
            return NativeEngine.REMOTE_CALL_BUSY;
        }
        c.members.put(who, userName);
        c.joined.put(who, userName);
        try {
            JSONArray joined = new JSONArray().put(member(c, who, userName));
            tell(audience(c), who, NOTE_JOIN, note(c, who).put("members", joined));
        } catch (JSONException e) {
            Log.e(NativeEngine.TAG, "join notice not written", e);
        }
        return OK;
    }

    /** who leaves c and stops what it did there; the members are told. */
    static int quit(Conference c, String who) {
        if (c == null || c.members.remove(who) == null) {
            return NOT_FOUND;
        }
        c.watched.remove(who);
        c.ssrcWatched.remove(who);
        c.videoPublishers.remove(who);
        c.voicePublishers.remove(who);
        c.invited.remove(who);
        if (who.equals(c.sharing)) {
            c.sharing = null;
        }
        if (who.equals(c.board)) {
            c.board = null;
        }
        try {
            Set<String> to = audience(c);
            to.add(who);
            tell(to, who, NOTE_QUIT, note(c, who));
        } catch (JSONException e) {
            Log.e(NativeEngine.TAG, "quit notice not written", e);
        }
        return OK;
    }

    /**
     * inviter brings the invitees (account: user name) into c; the other members are told who
     * joined, and by whom, and each invitee gets the invitation in its mailbox (an IM push of type
     * 50, noteType 6).
     */
    static void invite(Conference c, String inviter, Map<String, String> invitees) {
        try {
            JSONArray joined = new JSONArray();
            Set<String> to = audience(c);
            for (Map.Entry<String, String> e : invitees.entrySet()) {
                if (!c.members.containsKey(e.getKey())) {
                    c.members.put(e.getKey(), e.getValue());
                    c.joined.put(e.getKey(), e.getValue());
                    c.invited.put(e.getKey(), inviter);
                    joined.put(member(c, e.getKey(), e.getValue()));
                    ShadowIMNativeInterface.deliver(e.getKey(), ShadowIMNativeInterface.message(MSG_CONFERENCE, inviter,
                            e.getKey(), invitation(c, inviter).toString(), "", ""));
                }
            }
            tell(to, inviter, NOTE_JOIN, note(c, inviter).put("inviter", inviter).put("members", joined));
        } catch (JSONException e) {
            Log.e(NativeEngine.TAG, "invite notice not written", e);
        }
    }

    /** The invitation to c, with the fields logicInviteMsg reads. */
    private static JSONObject invitation(Conference c, String inviter) throws JSONException {
        JSONObject o = note(c, inviter).put("noteType", NOTE_INVITE).put("creator", c.creator).put("inviter", inviter)
                .put("startTime", String.valueOf(c.created)).put("appData", c.appData);
        return empty(c.password) ? o : o.put("password", c.password);
    }

    /** Starts the report of the speaking members anew (one interval from now), while an interval is set. */
    private static void reportSpeakers() {
        nextReport(++reportTurn);
    }

    private static void nextReport(final int turn) {
        if (reportInterval > 0) {
            NativeEngine.later(reportInterval * 1000L, new Runnable() {
                @Override
                public void run() {
                    speakers(turn);
                }
            });
        }
    }

    /**
     * Reports the members who publish voice in each conference the account is in, and comes again
     * one interval later; it ends when its turn is over (interval 0, a new interval, a reset), on
     * logout, or when the account is in no conference.
     */
    private static void speakers(int turn) {
        synchronized (NativeEngine.class) {
            if (turn != reportTurn || reportInterval == 0 || !NativeEngine.isLoggedIn()) {
                return;
            }
            boolean in = false;
            try {
                for (Conference c : CONFERENCES.values()) {
                    if (c.members.containsKey(NativeEngine.account)) {
                        in = true;
                        JSONArray a = new JSONArray();
                        for (String m : c.voicePublishers) {
                            a.put(new JSONObject().put("memberId", m));
                        }
                        post("conf", SPEAKING, new JSONObject().put("confId", c.id)
                                .put("member", json("members", a)).toString(), OK, 0);
                    }
                }
            } catch (JSONException e) {
                Log.e(NativeEngine.TAG, "speaking members not written", e);
            }
            if (in) {
                nextReport(turn);
            }
        }
    }

    /** The creator kicks members of c out; they and the other members are told. */
    static int kick(Conference c, String kicker, Set<String> kicked) {
        if (!c.creator.equals(kicker)) {
            return NO_RIGHT;
        }
        if (kicked.isEmpty() || !c.members.keySet().containsAll(kicked)) {
            return NOT_FOUND;
        }
        Set<String> to = audience(c);
        c.members.keySet().removeAll(kicked);
        try {
            JSONArray a = new JSONArray();
            for (String k : kicked) {
                a.put(new JSONObject().put("memberId", k));
            }
            tell(to, kicker, NOTE_KICK, note(c, kicker).put("startTime", String.valueOf(c.created)).put("kickedMembers", a));
        } catch (JSONException e) {
            Log.e(NativeEngine.TAG, "kick notice not written", e);
        }
        return OK;
    }

    /** The members of c are told what it holds after its creator changed it. */
    static void updated(Conference c, String updater) {
        try {
            tell(audience(c), updater, NOTE_UPDATE, note(c, updater).put("noteType", NOTE_UPDATE)
                    .put("confTopic", c.topic).put("maxMember", c.maxMember));
        } catch (JSONException e) {
            Log.e(NativeEngine.TAG, "update notice not written", e);
        }
    }

    /** c goes to the history, with everyone who was in it; its members are told. */
    static void deleted(Conference c, String deleter) {
        CONFERENCES.remove(c.id);
        HISTORY.put(c.id, c);
        try {
            tell(audience(c), deleter, NOTE_DELETE, note(c, deleter));
        } catch (JSONException e) {
            Log.e(NativeEngine.TAG, "delete notice not written", e);
        }
        c.members.clear();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** A page (counting from 1, all when not positive) of a. */
    private static JSONArray page(JSONArray a, int page, int size) throws JSONException {
        JSONArray out = new JSONArray();
        int from = size > 0 && page > 0 ? (page - 1) * size : 0;
        for (int i = from; i < a.length() && (size <= 0 || out.length() < size); i++) {
            out.put(a.get(i));
        }
        return out;
    }

    /** The code for a request on c only its creator may make. */
    private static int byCreator(Conference c) {
        return byCreator(c, NativeEngine.account);
    }

    /** The code for a request on c only its creator may make, made by account. */
    static int byCreator(Conference c, String account) {
        return c == null ? NOT_FOUND : c.creator.equals(account) ? OK : NO_RIGHT;
    }

    /** The code for a request on c only its members may make. */
    private static int byMember(Conference c) {
        return c == null ? NOT_FOUND : c.members.containsKey(NativeEngine.account) ? OK : NO_RIGHT;
    }

    /** lockOption 1 locks (no one but the creator joins), 0 unlocks. */
    @Implementation
    protected static String lockConference(String confId, int lockOption) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = byCreator(c);
            if (code == OK) {
                c.locked = lockOption != 0;
            }
            return answer(LOCK, code, json("confId", confId));
        }
    }

    /** The creator adds delay to the duration. */
    @Implementation
    protected static String extendDurationInConference(String confId, int delay, int delayMember) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = byCreator(c);
            if (code == OK) {
                c.duration += delay;
            }
            return answer(EXTEND, code, json("confId", confId));
        }
    }

    /** The application's settings: its id (the session's app key) and the size limit. */
    @Implementation
    protected static String conferenceGetAppSetting() {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            try {
                return answer(APP_SETTING, OK, new JSONObject().put("appId", NativeEngine.appKey)
                        .put("maxMember", MAX_MEMBER).put("minMember", 1).toString());
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    /**
     * Deleted conferences the account created or was in, by creator (any when empty), whose id or
     * name holds the keywords, a page at a time.
     */
    @Implementation
    protected static String getHistoryConferenceInfoList(String memberId, String creatorId, String title,
                                                         int startTime, int endTime, int page, int size,
                                                         int reserveEnable, int stateInProcess, int mediaType,
                                                         String keywords, String roomId) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            String me = NativeEngine.account;
            try {
                JSONArray a = new JSONArray();
                for (Conference c : HISTORY.values()) {
                    if ((c.creator.equals(me) || c.joined.containsKey(me))
                            && (empty(creatorId) || c.creator.equals(creatorId))
                            && (empty(keywords) || c.id.contains(keywords) || c.name.contains(keywords))) {
                        a.put(c.toJson().put("members", memberList(c, c.joined, 1, -1)));
                    }
                }
                return answer(HISTORY_LIST, OK, json("confs", page(a, page, size)));
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    /** Everyone who was ever in a running or deleted conference (one member when memberId is given). */
    @Implementation
    protected static String getHistoryConferenceMemberInfoList(String confId, String memberId, int reverse,
                                                               int page, int size, int duplicate) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.containsKey(confId) ? CONFERENCES.get(confId) : HISTORY.get(confId);
            if (c == null) {
                return answer(HISTORY_MEMBERS, NOT_FOUND, "");
            }
            Map<String, String> who = new LinkedHashMap<String, String>(c.joined);
            if (!empty(memberId)) {
                who.keySet().retainAll(Collections.singleton(account(memberId)));
            }
            try {
                return answer(HISTORY_MEMBERS, OK, json("members", memberList(c, who, page, size)));
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    @Implementation
    protected static String getConferenceMemberInfo(String confId, String account, int type, String ext) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            String who = account(account);
            if (c == null || !c.members.containsKey(who)) {
                return answer(GET_MEMBER, NOT_FOUND, "");
            }
            try {
                return answer(GET_MEMBER, OK, member(c, who, c.members.get(who)).toString());
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    /** A member renames itself, or the creator renames a member. */
    @Implementation
    protected static String updateConferenceMember(String confId, String memberId, String userName, int type,
                                                   String appData) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            String who = account(memberId);
            String me = NativeEngine.account;
            int code = c == null || !c.members.containsKey(who) ? NOT_FOUND
                    : who.equals(me) || c.creator.equals(me) ? OK : NO_RIGHT;
            if (code == OK && !userName.isEmpty()) {
                c.members.put(who, userName);
                c.joined.put(who, userName);
            }
            return answer(UPDATE_MEMBER, code, json("confId", confId));
        }
    }

    /** The creator sets the role of a member of the conference. */
    @Implementation
    protected static String setConferenceMemberRole(String confId, String memberId, int type, int roleId) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            String who = account(memberId);
            int code = byCreator(c);
            if (code == OK && !c.members.containsKey(who)) {
                code = NOT_FOUND;
            }
            if (code == OK) {
                c.roles.put(who, roleId);
            }
            try {
                return answer(SET_ROLE, code, new JSONObject().put("confId", confId).put("memberId", who)
                        .put("roleId", code == OK ? roleId : c == null ? -1 : c.role(who)).toString());
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    /** The rooms of the running conferences (the one named by confRoomId when given), and whether the account is in. */
    @Implementation
    protected static String getConferenceRoomList(int accountType, String accountId, String confRoomId) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            String who = empty(accountId) ? NativeEngine.account : account(accountId);
            try {
                JSONArray a = new JSONArray();
                for (Conference c : CONFERENCES.values()) {
                    if (!empty(c.roomId) && (confRoomId.isEmpty() || c.roomId.equals(confRoomId))) {
                        a.put(new JSONObject().put("confRoomId", c.roomId).put("maxMember", c.maxMember)
                                .put("joinState", c.members.containsKey(who) ? 1 : 0));
                    }
                }
                int code = a.length() == 0 && !confRoomId.isEmpty() ? NOT_FOUND : OK;
                return answer(ROOM_LIST, code, json("confRooms", a));
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    /** Members publish their video (90015/90016) or voice (90032/90033); stopping what is not published is refused. */
    private static String publish(String confId, Set<String> of, boolean start, int event) {
        Conference c = CONFERENCES.get(confId);
        int code = byMember(c);
        if (code == OK && !start && !of.contains(NativeEngine.account)) {
            code = NOT_FOUND;
        }
        if (code == OK && start) {
            of.add(NativeEngine.account);
        } else if (code == OK) {
            of.remove(NativeEngine.account);
        }
        return answer(event, code, json("confId", confId));
    }

    private static Set<String> videoOf(String confId) {
        Conference c = CONFERENCES.get(confId);
        return c == null ? new LinkedHashSet<String>() : c.videoPublishers;
    }

    private static Set<String> voiceOf(String confId) {
        Conference c = CONFERENCES.get(confId);
        return c == null ? new LinkedHashSet<String>() : c.voicePublishers;
    }

    @Implementation
    protected static String conferenceStartPublishVideo(String confId, long delay) {
        synchronized (NativeEngine.class) {
            return !NativeEngine.isLoggedIn() ? refused(NativeEngine.NOT_LOGIN)
                    : publish(confId, videoOf(confId), true, START_VIDEO);
        }
    }

    @Implementation
    protected static String conferenceStopPublishVideo(String confId) {
        synchronized (NativeEngine.class) {
            return !NativeEngine.isLoggedIn() ? refused(NativeEngine.NOT_LOGIN)
                    : publish(confId, videoOf(confId), false, STOP_VIDEO);
        }
    }

    @Implementation
    protected static String conferenceStartPublishVoice(String confId, int mode) {
        synchronized (NativeEngine.class) {
            return !NativeEngine.isLoggedIn() ? refused(NativeEngine.NOT_LOGIN)
                    : publish(confId, voiceOf(confId), true, START_VOICE);
        }
    }

    @Implementation
    protected static String conferenceStopPublishVoice(String confId, int mode) {
        synchronized (NativeEngine.class) {
            return !NativeEngine.isLoggedIn() ? refused(NativeEngine.NOT_LOGIN)
                    : publish(confId, voiceOf(confId), false, STOP_VOICE);
        }
    }

    /** One member at a time shares the whiteboard; only the one sharing stops it. */
    @Implementation
    protected static String startWhiteboardSharing(String confId, String appData) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            String me = NativeEngine.account;
            int code = byMember(c);
            if (code == OK && c.board != null && !c.board.equals(me)) {
                code = NativeEngine.REMOTE_CALL_BUSY;
            }
            if (code == OK) {
                c.board = me;
            }
            return answer(START_BOARD, code, json("confId", confId));
        }
    }

    @Implementation
    protected static String stopWhiteboardSharing(String confId, String appData) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = c == null || !NativeEngine.account.equals(c.board) ? NOT_FOUND : OK;
            if (code == OK) {
                c.board = null;
            }
            return answer(STOP_BOARD, code, json("confId", confId));
        }
    }

    /** The creator of a deleted conference changes its topic. */
    @Implementation
    protected static String updateHistoryConference(String confId, String topic, String appData) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = HISTORY.get(confId);
            int code = byCreator(c);
            if (code == OK) {
                c.topic = topic;
            }
            return answer(UPDATE_HISTORY, code, json("confId", confId));
        }
    }

    /**
     * A member sends a command to all members (all 1) or to the members named in members
     * (account ids separated by commas), who must be in the conference; they are told (kind 19).
     */
    @Implementation
    protected static String conferenceSendCmd(String confId, int all, String members, String cmd) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = byMember(c);
            Set<String> to = new LinkedHashSet<String>();
            if (code == OK && all == 1) {
                to = audience(c);
            } else if (code == OK) {
                for (String m : members.split(",")) {
                    to.add(account(m.trim()));
                }
                code = c.members.keySet().containsAll(to) ? OK : NOT_FOUND;
            }
            String answer = answer(SEND_CMD, code, json("confId", confId));
            if (code == OK) {
                try {
                    tell(to, NativeEngine.account, NOTE_CMD, note(c, NativeEngine.account).put("cmdData", cmd));
                } catch (JSONException e) {
                    Log.e(NativeEngine.TAG, "command not written", e);
                }
            }
            return answer;
        }
    }

    /** An invited member rejects the invitation: it leaves the conference and its inviter is told (kind 7). */
    @Implementation
    protected static String conferenceMemberRejectInvitation(String confId, String inviter, String cause) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            String me = NativeEngine.account;
            String by = c == null ? null : c.invited.remove(me);
            int code = by == null ? NOT_FOUND : OK;
            String answer = answer(REJECT, code, json("confId", confId));
            if (code == OK) {
                c.members.remove(me);
                try {
                    tell(Collections.singleton(by), me, NOTE_INVITE_RESULT, new JSONObject()
                            .put("confId", c.id).put("invitee", me).put("cause", cause));
                } catch (JSONException e) {
                    Log.e(NativeEngine.TAG, "invite result not written", e);
                }
            }
            return answer;
        }
    }

    /**
     * Summaries of the conference: one per abstract its members wrote, created between startTime
     * and endTime (seconds; 0 leaves that end open).
     */
    @Implementation
    protected static String getConferenceSummaryList(String confId, int startTime, int endTime) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = c == null ? NOT_FOUND : isIn(c) ? OK : NO_RIGHT;
            if (code != OK) {
                return answer(SUMMARY_LIST, code, "");
            }
            try {
                JSONArray a = new JSONArray();
                for (JSONObject o : c.abstracts.values()) {
                    long at = Long.parseLong(o.getString("createTime")) / 1000;
                    if ((startTime == 0 || at >= startTime) && (endTime == 0 || at <= endTime)) {
                        a.put(new JSONObject().put("confId", c.id).put("confSummaryId", o.getString("abstractId"))
                                .put("memberId", o.getString("memberId")).put("summaryText", o.getString("abstractData"))
                                .put("startTimestamp", o.getString("createTime"))
                                .put("endTimestamp", o.getString("updateTime")));
                    }
                }
                return answer(SUMMARY_LIST, OK, json("confSummarys", a));
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    /** The common request: path "info" answers the conference, "members" its members; other paths are not found. */
    @Implementation
    protected static String commonConferenceByPath(String confId, String path) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            try {
                String data = c == null ? null : "info".equals(path) ? c.toJson().toString()
                        : "members".equals(path) ? json("members", memberList(c, 1, -1)) : null;
                return answer(COMMON, data == null ? NOT_FOUND : OK, data == null ? "" : data);
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    /** A member plays an audio file into the conference (action 0) or stops the one playing (1). */
    @Implementation
    protected static String conferenceAudioPlay(String confId, String fileId, int action) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Conference c = CONFERENCES.get(confId);
            int code = byMember(c);
            boolean start = action == PLAY_START;
            if (code == OK && (start ? fileId.isEmpty() : c.playing == null)) {
                code = NOT_FOUND;
            } else if (code == OK && start && c.playing != null) {
                code = NativeEngine.REMOTE_CALL_BUSY;
            }
            String file = c == null || c.playing == null ? fileId : c.playing;
            if (code == OK) {
                c.playing = start ? fileId : null;
            }
            try {
                return answer(AUDIO_PLAY, code, new JSONObject().put("confId", confId).put("fileId", file)
                        .put("action", action).toString());
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    // The int natives answer at once: 0, or the code of the refusal.

    /** The account in the conference receives the video of a member that publishes it. */
    @Implementation
    protected static int conferenceRequestMemberVideoSSRC(String confId, String memberId, String deviceId, int source,
                                                          int width, int height, Object sink) {
        return watchSsrc(confId, memberId, true);
    }

    @Implementation
    protected static int conferenceStartMemberVideoSSRC(String confId, String memberId, int source, String deviceId,
                                                        int width, int height, int format, String mark, String ext) {
        return watchSsrc(confId, memberId, true);
    }

    @Implementation
    protected static int conferenceCancelMemberVideoSSRC(String confId, String memberId, int source) {
        return watchSsrc(confId, memberId, false);
    }

    @Implementation
    protected static int conferenceStopMemberVideoSSRC(String confId, String memberId, int source) {
        return watchSsrc(confId, memberId, false);
    }

    /** Resetting the view of a member's video is answered while that video is received here. */
    @Implementation
    protected static int conferenceResetMemberViewSSRC(String confId, String memberId, String deviceId, int source,
                                                       int width, int height, Object view) {
        synchronized (NativeEngine.class) {
            Conference c = CONFERENCES.get(confId);
            return c != null && c.ssrcWatched.contains(account(memberId)) ? 0 : NOT_FOUND;
        }
    }

    private static int watchSsrc(String confId, String memberId, boolean start) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return NativeEngine.NOT_LOGIN;
            }
            Conference c = CONFERENCES.get(confId);
            String who = account(memberId);
            if (!start) {
                return c != null && c.ssrcWatched.remove(who) ? 0 : NOT_FOUND;
            }
            if (c == null || !c.members.containsKey(NativeEngine.account) || !c.videoPublishers.contains(who)) {
                return NOT_FOUND;
            }
            c.ssrcWatched.add(who);
            return 0;
        }
    }

    /**
     * Dumps the RTP packets of a member whose video (stream type 1 camera, 2 screen) is received
     * here to the file sDump until the stop: NOT_FOUND for a member not received here, a dump of
     * that stream already running, a stop with none running or a file that cannot be written.
     */
    @Implementation
    protected static int conferenceStartMemberRtpDump(String confId, String memberId, int type, String sDump) {
        synchronized (NativeEngine.class) {
            Conference c = CONFERENCES.get(confId);
            String who = account(memberId);
            if (c == null || !c.watched.contains(who) && !c.ssrcWatched.contains(who)) {
                return NOT_FOUND;
            }
            int port = ShadowIVoIPNative.MEDIA_PORT + 2 * new java.util.ArrayList<String>(c.members.keySet()).indexOf(who);
            return ShadowIVoIPNative.startDump("conf " + confId + "/" + who + "/" + type, sDump, ShadowIVoIPNative.PT_VIDEO, 0, port) ? 0 : NOT_FOUND;
        }
    }

    @Implementation
    protected static int conferenceStopMemberRtpDump(String confId, String memberId, int type) {
        synchronized (NativeEngine.class) {
            return ShadowIVoIPNative.stopDump("conf " + confId + "/" + account(memberId) + "/" + type) ? 0 : NOT_FOUND;
        }
    }

    /** DTMF keys go into a conference the account has joined. */
    @Implementation
    protected static int conferenceSendDTMF(String confId, char key) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return NativeEngine.NOT_LOGIN;
            }
            Conference c = CONFERENCES.get(confId);
            return c != null && c.members.containsKey(NativeEngine.account) ? 0 : NOT_FOUND;
        }
    }

    /** While on, a conference joined from here publishes the account's video at once. */
    @Implementation
    protected static int setConferenceAutoMediaControl(int on) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return NativeEngine.NOT_LOGIN;
            }
            autoMedia = on != 0;
            return 0;
        }
    }

    /** While on, a conference joined from here publishes the account's voice at once. */
    @Implementation
    protected static int setConferenceAutoVoiceControl(int on) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return NativeEngine.NOT_LOGIN;
            }
            autoVoice = on != 0;
            return 0;
        }
    }

    /** The interval (seconds, 0 for off) at which the participants are reported; a negative one is refused. */
    @Implementation
    protected static int setConferenceParticipantCallbackTimeInterVal(int interval) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return NativeEngine.NOT_LOGIN;
            }
            if (interval < 0) {
                return NativeEngine.INVALID_VERSION;
            }
            reportInterval = interval;
            reportSpeakers();
            return 0;
        }
    }

    static void reset() {
        CONFERENCES.clear();
        HISTORY.clear();
        autoMedia = false;
        autoVoice = false;
        reportInterval = 0;
        reportTurn++;
        conferenceIds = 0;
        abstractIds = 0;
    }
}
