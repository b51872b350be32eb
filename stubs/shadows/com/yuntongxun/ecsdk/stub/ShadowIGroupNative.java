package com.yuntongxun.ecsdk.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.yuntongxun.ecsdk.stub.NativeEngine.GROUP_NON_EXISTENT;
import static com.yuntongxun.ecsdk.stub.NativeEngine.MEMBER_ALREADY_EXIST;
import static com.yuntongxun.ecsdk.stub.NativeEngine.NON_GROUP_MEMBER;
import static com.yuntongxun.ecsdk.stub.NativeEngine.OK;
import static com.yuntongxun.ecsdk.stub.NativeEngine.accepted;
import static com.yuntongxun.ecsdk.stub.NativeEngine.b64;
import static com.yuntongxun.ecsdk.stub.NativeEngine.nextSerial;
import static com.yuntongxun.ecsdk.stub.NativeEngine.post;
import static com.yuntongxun.ecsdk.stub.NativeEngine.refused;

/**
 * Stands in for core/jni/IGroupNative and the group server behind it: groups that are created are
 * kept with their members, roles, pending requests and invitations, and can be queried, joined,
 * modified and dismissed; every change is told to the other members as a group notice (push
 * message type 9). Results come back through the object given to setGroupCallBackParams
 * (onGroupServiceCallback).
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.IGroupNative", isInAndroidSdk = false)
public class ShadowIGroupNative {

    private static final int ROLE_OWNER = 1;
    private static final int ROLE_MANAGER = 2;
    private static final int ROLE_MEMBER = 3;
    private static final int PERMISSION_NEED_AUTH = 2;
    private static final int PERMISSION_PRIVATE = 3;
    /** ECAckType ordinal the Java side sends for AGREE (AGREE, REJECT). */
    private static final int ACK_AGREE = 0;
    /** isDeliver of an answer for several accounts: they come comma separated in the last argument. */
    private static final int REPLY_BATCH = 2;
    private static final int SPEAK_ENABLED = 1;
    private static final int RULE_SILENCE = 2;
    /** InvitationMode ordinal + 1 as NativeGroupServiceImpl.inviteJoinGroup sends it. */
    private static final int INVITE_FORCE_PULL = 1;
    static final int INVITE_NEED_CONFIRM = 2;
    private static final int TARGET_DISCUSSION = 1;
    private static final int TARGET_GROUP = 2;

    /** Group notice kinds (auditType). */
    static final int NOTICE_APPLY = 1;
    static final int NOTICE_INVITE = 2;
    static final int NOTICE_JOIN = 3;
    static final int NOTICE_DISMISS = 4;
    static final int NOTICE_QUIT = 5;
    static final int NOTICE_REMOVE = 6;
    static final int NOTICE_REPLY_APPLY = 7;
    static final int NOTICE_REPLY_INVITE = 8;
    static final int NOTICE_MODIFY = 10;

    static final Map<String, Group> GROUPS = new LinkedHashMap<String, Group>();
    static int groupIds;

    static final class Group {
        String id;
        String name;
        String owner;
        int type;
        String province;
        String city;
        int scope;
        String declared;
        int permission;
        String domain;
        boolean discuss;
        int isManage;
        int isAtAll;
        int invite;
        int anonymity;
        String created;
        /** Member account to {role, speakState, display, tel, mail, remark, nickName, rule, memberRole}. */
        final Map<String, Object[]> members = new LinkedHashMap<String, Object[]>();
        final Set<String> requests = new LinkedHashSet<String>();
        final Set<String> invites = new LinkedHashSet<String>();

        /** The group as the account logged in here sees it (its own message rule included). */
        JSONObject toJson() throws JSONException {
            JSONObject o = new JSONObject();
            o.put("groupId", id);
            o.put("name", name);
            o.put("owner", owner);
            o.put("type", type);
            o.put("province", province);
            o.put("city", city);
            o.put("scope", scope);
            o.put("declared", declared);
            o.put("permission", permission);
            o.put("groupDomain", domain);
            o.put("isDiscuss", discuss);
            o.put("numbers", members.size());
            o.put("createdate", created);
            o.put("isManage", isManage);
            o.put("isAtAll", isAtAll);
            o.put("inviteOperation", invite);
            o.put("anonymity", anonymity);
            Object[] me = members.get(NativeEngine.account);
            o.put("isNotice", me != null && (Integer) me[7] == RULE_SILENCE ? 2 : 1);
            return o;
        }
    }

    static boolean isGroupId(String id) {
        return id != null && (id.startsWith("g") || id.startsWith("G"));
    }

    static void addMember(Group g, String account, int role) {
        g.members.put(account, new Object[]{role, SPEAK_ENABLED, "", "", "", "", "", 0, ""});
    }

    static int role(Group g, String account) {
        Object[] m = g.members.get(account);
        return m == null ? 0 : (Integer) m[0];
    }

    private static boolean isAdmin(Group g, String account) {
        int r = role(g, account);
        return r == ROLE_OWNER || r == ROLE_MANAGER;
    }

    /** Sends a group notice from actor to the given accounts (msgDomain carries the notice JSON). */
    static void notice(Group g, String actor, int auditType, Collection<String> to, String... fields) {
        try {
            JSONObject n = new JSONObject();
            n.put("auditType", String.valueOf(auditType));
            n.put("groupId", g.id);
            n.put("groupName", g.name);
            n.put("member", actor);
            n.put("nickName", actor);
            n.put("target", g.discuss ? 1 : 2);
            for (int i = 0; i + 1 < fields.length; i += 2) {
                n.put(fields[i], fields[i + 1]);
            }
            JSONObject msg = ShadowIMNativeInterface.message(9, actor, g.id, "", n.toString(), "");
            for (String account : new ArrayList<String>(to)) {
                ShadowIMNativeInterface.deliver(account, msg);
            }
        } catch (JSONException e) {
            // a notice that cannot be written is not sent
        }
    }

    static List<String> othersThan(Group g, String... accounts) {
        List<String> rest = new ArrayList<String>(g.members.keySet());
        rest.removeAll(Arrays.asList(accounts));
        return rest;
    }

    static List<String> admins(Group g) {
        List<String> a = new ArrayList<String>();
        for (String m : g.members.keySet()) {
            if (isAdmin(g, m)) {
                a.add(m);
            }
        }
        return a;
    }

    /** Joins account to the group as a member and tells the others. */
    static void join(Group g, String account, String declared) {
        addMember(g, account, ROLE_MEMBER);
        notice(g, account, NOTICE_JOIN, othersThan(g, account), "declared", declared);
    }

    /** account asks to join a group that needs the admins' consent; the admins are told. */
    static void apply(Group g, String account, String declared) {
        g.requests.add(account);
        notice(g, account, NOTICE_APPLY, admins(g), "declared", declared);
    }

    /** inviter invites account, who is told; a forced invitation joins it at once, else it waits for its answer. */
    static void invite(Group g, String inviter, String account, int confirm, String declared) {
        notice(g, account, NOTICE_INVITE, Arrays.asList(account), "admin", inviter, "adminNickName", inviter,
                "confirm", String.valueOf(confirm), "declared", declared);
        if (confirm == INVITE_FORCE_PULL) {
            join(g, account, declared);
        } else {
            g.invites.add(account);
        }
    }

    /** A controller command (IM message type 22) to a group: {"groupid":..,"anonymity":0|1} sets its anonymity. */
    static void command(String groupId, String json) {
        Group g = GROUPS.get(groupId);
        try {
            JSONObject o = new JSONObject(json);
            if (g != null && o.has("anonymity")) {
                g.anonymity = o.getInt("anonymity");
            }
        } catch (JSONException e) {
            // not a command the group server reads
        }
    }

    static int quit(Group g, String account) {
        if (!g.members.containsKey(account)) {
            return NON_GROUP_MEMBER;
        }
        if (role(g, account) == ROLE_OWNER) {
            return NativeEngine.NO_RIGHT;
        }
        g.members.remove(account);
        notice(g, account, NOTICE_QUIT, g.members.keySet());
        return OK;
    }

    static int dismiss(Group g, String account) {
        if (role(g, account) != ROLE_OWNER) {
            return NativeEngine.NO_RIGHT;
        }
        GROUPS.remove(g.id);
        notice(g, account, NOTICE_DISMISS, othersThan(g, account));
        return OK;
    }

    @Implementation
    protected static void setGroupCallBackParams(Object target, String method, String signature) {
        NativeEngine.register("group", target, method);
    }

    /** Answers a request with event and code (and message) and returns the request's result text. */
    private static String answer(int event, int code, String message) {
        int serial = nextSerial();
        post("group", event, message, code, serial);
        return accepted(serial);
    }

    /** Code for a request on groupId by the account logged in here, or OK with the group found. */
    private static int check(Group g, boolean member, boolean admin) {
        if (g == null) {
            return GROUP_NON_EXISTENT;
        }
        String me = NativeEngine.account;
        if (member && !g.members.containsKey(me)) {
            return NON_GROUP_MEMBER;
        }
        if (admin && !isAdmin(g, me)) {
            return NativeEngine.NO_RIGHT;
        }
        return OK;
    }

    /** Positions as NativeGroupServiceImpl.createGroup passes them. */
    @Implementation
    protected static String createGroup(String name, int groupType, String province, String city, int scope,
                                        String declared, int permission, int dismissFlag, String domain,
                                        boolean isDiscuss, int isManage, int isAtAll, int inviteFlag,
                                        String extras) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Group g = new Group();
            g.id = "g" + (80000 + ++groupIds);
            g.name = name;
            g.owner = NativeEngine.account;
            g.type = groupType;
            g.province = province;
            g.city = city;
            g.scope = scope;
            g.declared = declared;
            g.permission = permission;
            g.domain = domain;
            g.discuss = isDiscuss;
            g.isManage = isManage;
            g.isAtAll = isAtAll;
            g.invite = inviteFlag;
            g.created = String.valueOf(System.currentTimeMillis());
            addMember(g, g.owner, ROLE_OWNER);
            GROUPS.put(g.id, g);
            return answer(0, OK, g.id);
        }
    }

    @Implementation
    protected static String dismissGroup(String groupId) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Group g = GROUPS.get(groupId);
            return answer(1, g == null ? GROUP_NON_EXISTENT : dismiss(g, NativeEngine.account), "");
        }
    }

    @Implementation
    protected static String quitGroup(String groupId) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Group g = GROUPS.get(groupId);
            return answer(2, g == null ? GROUP_NON_EXISTENT : quit(g, NativeEngine.account), "");
        }
    }

    @Implementation
    protected static String joinGroup(String groupId, String declared) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Group g = GROUPS.get(groupId);
            String me = NativeEngine.account;
            int code = check(g, false, false);
            if (code == OK && g.members.containsKey(me)) {
                code = MEMBER_ALREADY_EXIST;
            } else if (code == OK && g.permission == PERMISSION_PRIVATE) {
                code = NativeEngine.NO_RIGHT;
            } else if (code == OK && g.permission == PERMISSION_NEED_AUTH) {
                apply(g, me, declared);
            } else if (code == OK) {
                join(g, me, declared);
            }
            return answer(3, code, "");
        }
    }

    /** The account a reply names, or for a batch reply the comma separated accounts of its last argument. */
    private static List<String> accounts(int deliver, String account, String list) {
        return deliver == REPLY_BATCH ? Arrays.asList(list.split(",")) : Arrays.asList(account);
    }

    @Implementation
    protected static String replyRequestJoinGroup(String groupId, String member, int confirm, int deliver,
                                                  String declared) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Group g = GROUPS.get(groupId);
            int code = check(g, true, true);
            List<String> applicants = accounts(deliver, member, declared);
            if (code == OK && !g.requests.containsAll(applicants)) {
                code = NON_GROUP_MEMBER;
            }
            for (String m : code == OK ? applicants : new ArrayList<String>()) {
                g.requests.remove(m);
                notice(g, NativeEngine.account, NOTICE_REPLY_APPLY, Arrays.asList(m),
                        "admin", NativeEngine.account, "confirm", String.valueOf(confirm));
                if (confirm == ACK_AGREE) {
                    join(g, m, "");
                }
            }
            return answer(4, code, "");
        }
    }

    @Implementation
    protected static String inviteJoinGroup(String groupId, String declared, String[] members, int confirm) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Group g = GROUPS.get(groupId);
            String me = NativeEngine.account;
            int code = check(g, true, false);
            for (int i = 0; code == OK && members != null && i < members.length; i++) {
                String m = members[i];
                if (g.members.containsKey(m)) {
                    continue;
                }
                invite(g, me, m, confirm, declared);
            }
            return answer(5, code, "");
        }
    }

    @Implementation
    protected static String replyInviteJoinGroup(String groupId, String inviter, int confirm, int deliver,
                                                 String declared) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Group g = GROUPS.get(groupId);
            String me = NativeEngine.account;
            int code = check(g, false, false);
            if (code == OK && !g.invites.remove(me)) {
                code = NON_GROUP_MEMBER;
            }
            if (code == OK) {
                for (String m : accounts(deliver, inviter, declared)) {
                    if (g.members.containsKey(m)) {
                        notice(g, me, NOTICE_REPLY_INVITE, Arrays.asList(m), "admin", m,
                                "confirm", String.valueOf(confirm));
                    }
                }
                if (confirm == ACK_AGREE) {
                    join(g, me, "");
                }
            }
            return answer(6, code, "");
        }
    }

    private static String groups(Collection<Group> list) throws JSONException {
        JSONArray a = new JSONArray();
        for (Group g : list) {
            a.put(g.toJson());
        }
        JSONObject o = new JSONObject();
        o.put("groups", a);
        o.put("total", list.size());
        return o.toString();
    }

    /** start: group id to continue after ("" from the first); count: page size; target 1/2/125. */
    @Implementation
    protected static String queryOwnGroup(String start, int count, int target) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            List<Group> mine = new ArrayList<Group>();
            boolean started = start == null || start.isEmpty();
            for (Group g : GROUPS.values()) {
                if (!started) {
                    started = g.id.equals(start);
                    continue;
                }
                if (!g.members.containsKey(NativeEngine.account)
                        || (target == TARGET_DISCUSSION && !g.discuss) || (target == TARGET_GROUP && g.discuss)) {
                    continue;
                }
                if (count > 0 && mine.size() == count) {
                    break;
                }
                mine.add(g);
            }
            try {
                return answer(7, OK, groups(mine));
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    @Implementation
    protected static String queryGroupDetail(String groupId) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Group g = GROUPS.get(groupId);
            try {
                return answer(8, g == null ? GROUP_NON_EXISTENT : OK, g == null ? "" : g.toJson().toString());
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    /** Positions as NativeGroupServiceImpl.modifyGroup passes them. */
    @Implementation
    protected static String modifyGroup(String groupId, String name, int groupType, String province, String city,
                                        int scope, String declared, int permission, String domain, String photo,
                                        int isManage, int isAtAll, int inviteFlag, String extras) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Group g = GROUPS.get(groupId);
            int code = check(g, true, true);
            if (code == OK) {
                g.name = name;
                g.type = groupType;
                g.province = province;
                g.city = city;
                g.scope = scope;
                g.declared = declared;
                g.permission = permission;
                g.domain = domain;
                g.isManage = isManage;
                g.isAtAll = isAtAll;
                g.invite = inviteFlag;
                notice(g, NativeEngine.account, NOTICE_MODIFY, othersThan(g, NativeEngine.account),
                        "admin", NativeEngine.account);
            }
            return answer(9, code, "");
        }
    }

    private static List<Group> publicGroups(int searchType, String keyword) {
        List<Group> found = new ArrayList<Group>();
        for (Group g : GROUPS.values()) {
            if (g.permission == PERMISSION_PRIVATE || g.discuss) {
                continue;
            }
            if (keyword == null || keyword.isEmpty() || (searchType == 1 ? g.id.equals(keyword) : g.name.contains(keyword))) {
                found.add(g);
            }
        }
        return found;
    }

    @Implementation
    protected static String getPublicGroups(String search, String updateTime, int count) {
        synchronized (NativeEngine.class) {
            List<Group> all = publicGroups(2, search);
            try {
                return answer(10, OK, groups(all.subList(0, Math.min(all.size(), count > 0 ? count : all.size()))));
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    /** searchType 1: by group id, 2: by name; pageNo counts from 1. */
    @Implementation
    protected static String searchPubliGroups(int searchType, String keyword, int pageNo, int pageSize) {
        synchronized (NativeEngine.class) {
            List<Group> all = publicGroups(searchType, keyword);
            int from = pageSize > 0 ? Math.min(all.size(), Math.max(0, pageNo - 1) * pageSize) : 0;
            int to = pageSize > 0 ? Math.min(all.size(), from + pageSize) : all.size();
            try {
                return answer(11, OK, groups(all.subList(from, to)));
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    private static JSONObject member(String account, Object[] m) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("member", account);
        o.put("role", m[0]);
        o.put("speakState", m[1]);
        o.put("display", m[2]);
        o.put("phone", m[3]);
        o.put("mail", m[4]);
        o.put("remark", m[5]);
        o.put("memberRole", m[8]);
        return o;
    }

    /** start: member to continue after ("" from the first); count: page size. */
    @Implementation
    protected static String queryGroupMember(String groupId, String start, int count) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Group g = GROUPS.get(groupId);
            int code = check(g, true, false);
            JSONArray a = new JSONArray();
            try {
                boolean started = start == null || start.isEmpty();
                for (Map.Entry<String, Object[]> e : code == OK ? g.members.entrySet() : new LinkedHashMap<String, Object[]>().entrySet()) {
                    if (!started) {
                        started = e.getKey().equals(start);
                        continue;
                    }
                    if (count > 0 && a.length() == count) {
                        break;
                    }
                    a.put(member(e.getKey(), e.getValue()));
                }
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
            return answer(12, code, code == OK ? "{\"members\":" + a + "}" : "");
        }
    }

    @Implementation
    protected static String deleteGroupMember(String groupId, String members) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Group g = GROUPS.get(groupId);
            int code = check(g, true, true);
            for (String m : code == OK && members != null ? members.split(",") : new String[0]) {
                if (g.members.containsKey(m) && role(g, m) != ROLE_OWNER) {
                    notice(g, m, NOTICE_REMOVE, othersThan(g, NativeEngine.account), "admin", NativeEngine.account);
                    g.members.remove(m);
                }
            }
            return answer(14, code, "");
        }
    }

    @Implementation
    protected static String queryGroupMemberCard(String groupId, String account) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Group g = GROUPS.get(groupId);
            int code = check(g, true, false);
            if (code == OK && !g.members.containsKey(account)) {
                code = NON_GROUP_MEMBER;
            }
            try {
                return answer(15, code, code == OK ? member(account, g.members.get(account)).toString() : "");
            } catch (JSONException e) {
                return refused(NativeEngine.INVALID_VERSION);
            }
        }
    }

    /** Positions as NativeGroupServiceImpl.modifyMemberCard passes them. */
    @Implementation
    protected static String modifyMemberCard(String groupId, String account, String display, String tel,
                                             String mail, String remark, String name) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Group g = GROUPS.get(groupId);
            int code = check(g, true, !NativeEngine.account.equals(account));
            Object[] m = code == OK ? g.members.get(account) : null;
            if (code == OK && m == null) {
                code = NON_GROUP_MEMBER;
            } else if (m != null) {
                m[2] = display;
                m[3] = tel;
                m[4] = mail;
                m[5] = remark;
                m[8] = name;
            }
            return answer(16, code, "");
        }
    }

    private static int setOnMembers(String groupId, String[] members, int index, int value, int event) {
        Group g = GROUPS.get(groupId);
        int code = check(g, true, true);
        for (String m : code == OK && members != null ? members : new String[0]) {
            Object[] entry = g.members.get(m);
            if (entry == null) {
                code = NON_GROUP_MEMBER;
            } else if (index == 0 && value == ROLE_OWNER) {
                // the owner hands the group over and becomes a member
                if (!g.owner.equals(NativeEngine.account)) {
                    code = NativeEngine.NO_RIGHT;
                } else {
                    g.members.get(g.owner)[0] = ROLE_MEMBER;
                    entry[0] = ROLE_OWNER;
                    g.owner = m;
                }
            } else {
                entry[index] = value;
            }
        }
        int serial = nextSerial();
        post("group", event, "", code, serial);
        return serial;
    }

    @Implementation
    protected static String forbidMemberSpeak(String groupId, String member, int speakState) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            return accepted(setOnMembers(groupId, new String[]{member}, 1, speakState, 17));
        }
    }

    @Implementation
    protected static String forbidMembersSpeak(String groupId, String[] members, int value, int speakState,
                                               int banAll) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Group g = GROUPS.get(groupId);
            if (banAll == 1 && g != null) {
                members = othersThan(g, admins(g).toArray(new String[0])).toArray(new String[0]);
            }
            return accepted(setOnMembers(groupId, members, 1, speakState, 21));
        }
    }

    @Implementation
    protected static String setGroupMessageRule(String groupId, int rule, int push) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            Group g = GROUPS.get(groupId);
            int code = check(g, true, false);
            if (code == OK) {
                g.members.get(NativeEngine.account)[7] = rule;
            }
            return answer(18, code, "");
        }
    }

    @Implementation
    protected static String setGroupMemberRole(String groupId, String members, int role) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            return accepted(setOnMembers(groupId, members == null ? null : members.split(","), 0, role, 19));
        }
    }

    /** Positions as NativeGroupServiceImpl passes them: members, their count, then the role. */
    @Implementation
    protected static String setGroupMembersRole(String groupId, String[] members, int count, int role) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            return accepted(setOnMembers(groupId, members, 0, role, 20));
        }
    }

    static void reset() {
        GROUPS.clear();
        groupIds = 0;
    }
}
