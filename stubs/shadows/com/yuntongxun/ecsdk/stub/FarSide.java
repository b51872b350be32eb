package com.yuntongxun.ecsdk.stub;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Stands in for the other people on the servers behind the native engine: what the example and
 * the tests use to act as the far side (call the account logged in here, answer or hang up its
 * calls, write to it, act in its groups, refuse its login) and to reset the engine and the
 * servers between tests. Every effect reaches the Java side as the engine's events would, on the
 * engine thread.
 */
public final class FarSide {

    /** The far side acts after what the engine is already sending for the same call. */
    private static final long FAR_SIDE_DELAY_MS = 3 * NativeEngine.ROUND_TRIP_MS;

    private FarSide() {
    }

    /**
     * Forgets every session, message, file, group, call, meeting, conference, room and stream, and
     * drops the events not yet delivered. The callbacks the Java side registered stay registered.
     */
    public static void reset() {
        NativeEngine.reset();
        synchronized (NativeEngine.class) {
            ShadowIMNativeInterface.reset();
            ShadowIGroupNative.reset();
            ShadowIVoIPNative.reset();
            ShadowICallBytesNative.reset();
            ShadowIMeetingNativeInterface.reset();
            ShadowCShareMeetingCore.reset();
            ShadowNativeLiveChatRoom.reset();
            ShadowIMCMMessageNative.reset();
            ShadowINativeLiveStream.reset();
            ShadowNativeInterface.presence = 0;
            ShadowNativeInterface.subState = 0;
        }
    }

    /** The account logged in on the engine, or null. */
    public static String loggedIn() {
        synchronized (NativeEngine.class) {
            return NativeEngine.account;
        }
    }

    /** The connector server ("host:port") the engine was last pointed at. */
    public static String connector() {
        synchronized (NativeEngine.class) {
            return NativeEngine.connector;
        }
    }

    /** The push token the account's device last reported to the servers, or null. */
    public static String pushToken(String account) {
        synchronized (NativeEngine.class) {
            return NativeEngine.PUSH_TOKENS.get(account);
        }
    }

    /** From now on the servers refuse the account's login with code (the failure connect event). */
    public static void refuseLogin(String account, int code) {
        synchronized (NativeEngine.class) {
            NativeEngine.REFUSED.put(account, code);
        }
    }

    /**
     * caller calls the account logged in here; userData are "key=value" pairs (tel, nickname,
     * confid, sud=Base64 text, ...). Returns the new call's id, or null when nobody is logged in.
     */
    public static String incomingCall(String caller, boolean video, String... userData) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn() || caller.equals(NativeEngine.account)) {
                return null;
            }
            StringBuilder data = new StringBuilder();
            for (String pair : userData) {
                data.append(pair).append(';');
            }
            ShadowIVoIPNative.Call c = ShadowIVoIPNative.newCall(caller, true, video, data.toString());
            JSONObject remote = new JSONObject();
            try {
                remote.put("callId", c.id);
                remote.put("caller", caller);
                remote.put("callType", video ? 1 : 0);
            } catch (JSONException e) {
                return null;
            }
            NativeEngine.post("voip", ShadowIVoIPNative.EVENT_INCOMING, "", remote.toString(), 0);
            return c.id;
        }
    }

    /** account answers the call the account logged in here is making to it. */
    public static boolean answer(String account) {
        synchronized (NativeEngine.class) {
            ShadowIVoIPNative.Call c = ShadowIVoIPNative.callWith(account);
            if (c == null || c.incoming || c.answered) {
                return false;
            }
            ShadowIVoIPNative.answered(c, FAR_SIDE_DELAY_MS);
            return true;
        }
    }

    /**
     * account hangs up its call with the account logged in here: declining a call still ringing
     * at it, cancelling one it is making, or ending one in progress.
     */
    public static boolean hangUp(String account) {
        synchronized (NativeEngine.class) {
            ShadowIVoIPNative.Call c = ShadowIVoIPNative.callWith(account);
            if (c == null) {
                return false;
            }
            if (!c.incoming && !c.answered) {
                ShadowIVoIPNative.CALLS.remove(c.id);
                NativeEngine.post(FAR_SIDE_DELAY_MS, "voip", ShadowIVoIPNative.EVENT_FAILED, c.id, "",
                        NativeEngine.REMOTE_CALL_DECLINED);
            } else {
                ShadowIVoIPNative.released(c, 0, FAR_SIDE_DELAY_MS);
            }
            return true;
        }
    }

    /** account asks to switch its answered call with the account logged in here to video or voice. */
    public static boolean requestSwitch(String account, boolean video) {
        synchronized (NativeEngine.class) {
            ShadowIVoIPNative.Call c = ShadowIVoIPNative.callWith(account);
            if (c == null || !c.answered || c.video == video) {
                return false;
            }
            c.switchTo = video;
            c.switchAskedHere = false;
            NativeEngine.post("voip", ShadowIVoIPNative.EVENT_SWITCH_REQUEST, c.id, "", video ? 1 : 0);
            return true;
        }
    }

    /** account accepts or ignores the media switch the account logged in here asked for. */
    public static boolean answerSwitch(String account, boolean accept) {
        synchronized (NativeEngine.class) {
            ShadowIVoIPNative.Call c = ShadowIVoIPNative.callWith(account);
            if (c == null || c.switchTo == null || !c.switchAskedHere) {
                return false;
            }
            ShadowIVoIPNative.switched(c, accept, FAR_SIDE_DELAY_MS);
            NativeEngine.post(FAR_SIDE_DELAY_MS, "voip", ShadowIVoIPNative.EVENT_SWITCH_RESPONSE, c.id, "",
                    c.video ? 1 : 0);
            return true;
        }
    }

    /** account presses a DTMF key in its answered call with the account logged in here. */
    public static boolean sendDTMF(String account, char digit) {
        synchronized (NativeEngine.class) {
            ShadowIVoIPNative.Call c = ShadowIVoIPNative.callWith(account);
            if (c == null || !c.answered) {
                return false;
            }
            NativeEngine.post("voip", ShadowIVoIPNative.EVENT_DTMF, c.id, "", (int) digit);
            return true;
        }
    }

    /** The DTMF digits account heard in its call with the account logged in here, or null. */
    public static String dtmfHeard(String account) {
        synchronized (NativeEngine.class) {
            ShadowIVoIPNative.Call c = ShadowIVoIPNative.callWith(account);
            return c == null ? null : c.digits.toString();
        }
    }

    /** The last audio frame account heard in its answered call with the account logged in here, or null. */
    public static byte[] audioHeard(String account) {
        synchronized (NativeEngine.class) {
            ShadowIVoIPNative.Call c = ShadowIVoIPNative.callWith(account);
            return c == null ? null : c.audioHeard;
        }
    }

    /** The screen frames account got in its share call with the account logged in here. */
    public static int screenFramesSeen(String account) {
        synchronized (NativeEngine.class) {
            ShadowIVoIPNative.Call c = ShadowIVoIPNative.callWith(account);
            return c == null ? 0 : c.screenFrames;
        }
    }

    /** A text message from one account to another or to a group; returns the server's code. */
    public static int sendMessage(String from, String to, String text) {
        return sendMessage(from, to, text, "");
    }

    /**
     * A text message from one account to another or to a group with the user data its sender set
     * (a share position's carries YTX_SHARE_CONTROL); returns the server's code.
     */
    public static int sendMessage(String from, String to, String text, String userData) {
        synchronized (NativeEngine.class) {
            try {
                return ShadowIMNativeInterface.route(from, to, ShadowIMNativeInterface.message(1, from, to, text, userData, ""));
            } catch (JSONException e) {
                Log.e(NativeEngine.TAG, "message not written", e);
                return NativeEngine.INVALID_VERSION;
            }
        }
    }

    /** A state message ("typing", ...) from one account to another; returns the server's code. */
    public static int sendState(String from, String to, String state) {
        synchronized (NativeEngine.class) {
            try {
                return ShadowIMNativeInterface.route(from, to, ShadowIMNativeInterface.message(
                        ShadowIMNativeInterface.MSG_STATE, from, to, state, "", ""));
            } catch (JSONException e) {
                Log.e(NativeEngine.TAG, "message not written", e);
                return NativeEngine.INVALID_VERSION;
            }
        }
    }

    /**
     * The account's other device logs in and takes every message waiting in its mailbox; the servers
     * count them as delivered (the history version of the account's next login). Returns that version.
     */
    public static int receiveOnOtherDevice(String account) {
        synchronized (NativeEngine.class) {
            int version = ShadowIMNativeInterface.mailboxVersion(account);
            ShadowIMNativeInterface.delivered(account, version);
            return version;
        }
    }

    /** A file (name, content) from one account to another or to a group; returns the server's code. */
    public static int sendFile(String from, String to, String name, byte[] content) {
        return sendFileOrImage(from, to, name, content, false);
    }

    /** An image (name, content) from one account to another or to a group, kept with its thumbnail; returns the server's code. */
    public static int sendImage(String from, String to, String name, byte[] content) {
        return sendFileOrImage(from, to, name, content, true);
    }

    private static int sendFileOrImage(String from, String to, String name, byte[] content, boolean image) {
        synchronized (NativeEngine.class) {
            try {
                return ShadowIMNativeInterface.fromFarSide(from, to, name, content, image);
            } catch (JSONException e) {
                Log.e(NativeEngine.TAG, "message not written", e);
                return NativeEngine.INVALID_VERSION;
            }
        }
    }

    /**
     * reader reads a message the account logged in here sent to it or to its group, named by the
     * id it has here ("linkId|serial"); the sender is told. Returns the server's code.
     */
    public static int readMessage(String reader, String msgId) {
        synchronized (NativeEngine.class) {
            ShadowIMNativeInterface.Posted p = ShadowIMNativeInterface.sentHere(msgId);
            if (p == null || p.revoked || !p.copies.containsKey(reader)) {
                return NativeEngine.NOT_FOUND;
            }
            try {
                ShadowIMNativeInterface.read(reader, p);
                return NativeEngine.OK;
            } catch (JSONException e) {
                return NativeEngine.INVALID_VERSION;
            }
        }
    }

    /**
     * sender revokes a message it sent to the account logged in here, named by the id it has here
     * ("time|version"): the message is taken back and the account is told. Returns the server's code.
     */
    public static int revokeMessage(String sender, String msgId) {
        synchronized (NativeEngine.class) {
            ShadowIMNativeInterface.Posted p = ShadowIMNativeInterface.receivedHere(msgId);
            if (p == null || !p.from.equals(sender)) {
                return NativeEngine.NOT_FOUND;
            }
            try {
                return ShadowIMNativeInterface.revoke(p);
            } catch (JSONException e) {
                return NativeEngine.INVALID_VERSION;
            }
        }
    }

    /** owner creates a group and pulls members in (each is told by an invitation notice); returns its id. */
    public static String createGroup(String owner, String name, String... members) {
        synchronized (NativeEngine.class) {
            ShadowIGroupNative.Group g = new ShadowIGroupNative.Group();
            g.id = "g" + (80000 + ++ShadowIGroupNative.groupIds);
            g.name = name;
            g.owner = owner;
            g.type = 1;
            g.province = "";
            g.city = "";
            g.declared = "";
            g.domain = "";
            g.permission = 1;
            g.created = String.valueOf(System.currentTimeMillis());
            ShadowIGroupNative.addMember(g, owner, 1);
            ShadowIGroupNative.GROUPS.put(g.id, g);
            for (String m : members) {
                ShadowIGroupNative.notice(g, m, ShadowIGroupNative.NOTICE_INVITE, Arrays.asList(m),
                        "admin", owner, "adminNickName", owner, "confirm", "1");
                ShadowIGroupNative.join(g, m, "");
            }
            return g.id;
        }
    }

    /** account joins a group (the members are told); returns the server's code. */
    public static int joinGroup(String account, String groupId) {
        synchronized (NativeEngine.class) {
            ShadowIGroupNative.Group g = ShadowIGroupNative.GROUPS.get(groupId);
            if (g == null) {
                return NativeEngine.GROUP_NON_EXISTENT;
            }
            if (g.members.containsKey(account)) {
                return NativeEngine.MEMBER_ALREADY_EXIST;
            }
            ShadowIGroupNative.join(g, account, "");
            return NativeEngine.OK;
        }
    }

    /** account asks to join a group that needs consent (its admins are told); returns the server's code. */
    public static int applyToJoin(String account, String groupId, String declared) {
        synchronized (NativeEngine.class) {
            ShadowIGroupNative.Group g = ShadowIGroupNative.GROUPS.get(groupId);
            if (g == null) {
                return NativeEngine.GROUP_NON_EXISTENT;
            }
            if (g.members.containsKey(account)) {
                return NativeEngine.MEMBER_ALREADY_EXIST;
            }
            ShadowIGroupNative.apply(g, account, declared);
            return NativeEngine.OK;
        }
    }

    /** inviter, a member, invites account, who is asked to confirm; returns the server's code. */
    public static int invite(String inviter, String groupId, String account, String declared) {
        synchronized (NativeEngine.class) {
            ShadowIGroupNative.Group g = ShadowIGroupNative.GROUPS.get(groupId);
            if (g == null) {
                return NativeEngine.GROUP_NON_EXISTENT;
            }
            if (!g.members.containsKey(inviter)) {
                return NativeEngine.NON_GROUP_MEMBER;
            }
            ShadowIGroupNative.invite(g, inviter, account, ShadowIGroupNative.INVITE_NEED_CONFIRM, declared);
            return NativeEngine.OK;
        }
    }

    /** account leaves a group (the members are told); returns the server's code. */
    public static int quitGroup(String account, String groupId) {
        synchronized (NativeEngine.class) {
            ShadowIGroupNative.Group g = ShadowIGroupNative.GROUPS.get(groupId);
            return g == null ? NativeEngine.GROUP_NON_EXISTENT : ShadowIGroupNative.quit(g, account);
        }
    }

    /** account, the owner, dismisses a group (the members are told); returns the server's code. */
    public static int dismissGroup(String account, String groupId) {
        synchronized (NativeEngine.class) {
            ShadowIGroupNative.Group g = ShadowIGroupNative.GROUPS.get(groupId);
            return g == null ? NativeEngine.GROUP_NON_EXISTENT : ShadowIGroupNative.dismiss(g, account);
        }
    }

    /** account joins a meeting by calling its number (the members are told); false when there is none. */
    public static boolean joinMeeting(String account, String meetingNo) {
        synchronized (NativeEngine.class) {
            return ShadowIMeetingNativeInterface.joinByCall(meetingNo, account);
        }
    }

    /** account hangs up its call to a meeting (the members are told). */
    public static void exitMeeting(String account, String meetingNo) {
        synchronized (NativeEngine.class) {
            ShadowIMeetingNativeInterface.left(meetingNo, account);
        }
    }

    /** owner creates a meeting of type (1 voice, 2 video) named name with a password; returns its number. */
    public static String createMeeting(String owner, int type, String name, String password) {
        synchronized (NativeEngine.class) {
            ShadowIMeetingNativeInterface.Meeting m = ShadowIMeetingNativeInterface.create(type, name, password, "", 0);
            m.creator = owner;
            return m.no;
        }
    }

    /** The activity the engine was last told to share the screen from, or null. */
    public static String shareActivity() {
        synchronized (NativeEngine.class) {
            return ShadowIMeetingNativeInterface.shareActivity;
        }
    }

    /** account enters a live chat room (the members are told); false when it is blacklisted there. */
    public static boolean enterLiveChatRoom(String account, String roomId) {
        synchronized (NativeEngine.class) {
            return ShadowNativeLiveChatRoom.enter(roomId, account, null, null) != null;
        }
    }

    /** account writes a text into a live chat room (the other members get it); returns the server's code. */
    public static int sendLiveChatRoomMessage(String account, String roomId, String text) {
        synchronized (NativeEngine.class) {
            return ShadowNativeLiveChatRoom.send(roomId, account, ShadowNativeLiveChatRoom.MSG_TEXT, text, "");
        }
    }

    /** account leaves a live chat room (the members are told); returns the server's code. */
    public static int exitLiveChatRoom(String account, String roomId) {
        synchronized (NativeEngine.class) {
            return ShadowNativeLiveChatRoom.exit(roomId, account);
        }
    }

    /** account, the room's creator or a manager, kicks member out (the members and member are told); returns the server's code. */
    public static int kickLiveChatRoomMember(String account, String roomId, String member) {
        synchronized (NativeEngine.class) {
            return ShadowNativeLiveChatRoom.kick(roomId, account, member);
        }
    }

    /**
     * account, the room's creator or a manager, sets member's state: 1 mute (for muteDuration),
     * 2 cancel the mute, 3 blacklist, 4 cancel the blacklisting (the members and member are told);
     * returns the server's code.
     */
    public static int forbidLiveChatRoomMember(String account, String roomId, String member, int state, int muteDuration) {
        synchronized (NativeEngine.class) {
            return ShadowNativeLiveChatRoom.setState(roomId, account, member, state, muteDuration);
        }
    }

    /**
     * account, the room's creator or a manager, gives member a role (1 creator, 2 manager,
     * 3 member; the members and member are told); returns the server's code.
     */
    public static int setLiveChatRoomMemberRole(String account, String roomId, String member, int role) {
        synchronized (NativeEngine.class) {
            return ShadowNativeLiveChatRoom.setRole(roomId, account, member, role);
        }
    }

    /**
     * account, the room's creator or a manager, renames the room, sets its announcement (no extra
     * info) and all-mute mode (1 off, 2 on); the members are told. Returns the server's code.
     */
    public static int modifyLiveChatRoom(String account, String roomId, String name, String announcement, int muteMode) {
        synchronized (NativeEngine.class) {
            return ShadowNativeLiveChatRoom.update(roomId, account, name, announcement, "", muteMode);
        }
    }

    /**
     * A desk command (event code, e.g. 0x3B a new user asks) from sender about userAccount waiting
     * in queueType, to the account logged in here; false when nobody is logged in.
     */
    public static boolean deskCommand(int event, String sender, String userAccount, int queueType) {
        synchronized (NativeEngine.class) {
            try {
                return ShadowIMCMMessageNative.command(event, sender, userAccount, queueType);
            } catch (JSONException e) {
                return false;
            }
        }
    }

    /** A desk agent's text message to the account logged in here; false when nobody is logged in. */
    public static boolean deskMessage(String agent, String text) {
        synchronized (NativeEngine.class) {
            try {
                return ShadowIMCMMessageNative.fromAgent(agent, text);
            } catch (JSONException e) {
                return false;
            }
        }
    }

    // Conferences: acts of other accounts, told to the account logged in here when it is a member.

    /** creator creates a conference of at most maxMember and invites members into it; returns its id. */
    public static String createConference(String creator, String name, int maxMember, String... members) {
        synchronized (NativeEngine.class) {
            ShadowCShareMeetingCore.Conference c = ShadowCShareMeetingCore.newConference(creator, name, maxMember);
            ShadowCShareMeetingCore.invite(c, creator, underOwnNames(members));
            return c.id;
        }
    }

    /** account joins a conference; returns the server's code. */
    public static int joinConference(String account, String confId) {
        synchronized (NativeEngine.class) {
            ShadowCShareMeetingCore.Conference c = ShadowCShareMeetingCore.CONFERENCES.get(confId);
            return c == null ? NativeEngine.NOT_FOUND : ShadowCShareMeetingCore.join(c, account, account);
        }
    }

    /** account leaves a conference; returns the server's code. */
    public static int quitConference(String account, String confId) {
        synchronized (NativeEngine.class) {
            return ShadowCShareMeetingCore.quit(ShadowCShareMeetingCore.CONFERENCES.get(confId), account);
        }
    }

    /** inviter, a member or the creator, brings accounts into a conference; returns the server's code. */
    public static int inviteToConference(String inviter, String confId, String... accounts) {
        synchronized (NativeEngine.class) {
            ShadowCShareMeetingCore.Conference c = ShadowCShareMeetingCore.CONFERENCES.get(confId);
            if (c == null) {
                return NativeEngine.NOT_FOUND;
            }
            if (!c.creator.equals(inviter) && !c.members.containsKey(inviter)) {
                return NativeEngine.NO_RIGHT;
            }
            ShadowCShareMeetingCore.invite(c, inviter, underOwnNames(accounts));
            return NativeEngine.OK;
        }
    }

    /** account, the creator, kicks members out of a conference; returns the server's code. */
    public static int kickFromConference(String account, String confId, String... members) {
        synchronized (NativeEngine.class) {
            ShadowCShareMeetingCore.Conference c = ShadowCShareMeetingCore.CONFERENCES.get(confId);
            return c == null ? NativeEngine.NOT_FOUND
                    : ShadowCShareMeetingCore.kick(c, account, new java.util.LinkedHashSet<String>(Arrays.asList(members)));
        }
    }

    /** account, the creator, renames a conference and sets its topic; returns the server's code. */
    public static int updateConference(String account, String confId, String name, String topic) {
        synchronized (NativeEngine.class) {
            ShadowCShareMeetingCore.Conference c = ShadowCShareMeetingCore.CONFERENCES.get(confId);
            int code = ShadowCShareMeetingCore.byCreator(c, account);
            if (code == NativeEngine.OK) {
                c.name = name;
                c.topic = topic;
                ShadowCShareMeetingCore.updated(c, account);
            }
            return code;
        }
    }

    /** account, the creator, deletes a conference; returns the server's code. */
    public static int deleteConference(String account, String confId) {
        synchronized (NativeEngine.class) {
            ShadowCShareMeetingCore.Conference c = ShadowCShareMeetingCore.CONFERENCES.get(confId);
            int code = ShadowCShareMeetingCore.byCreator(c, account);
            if (code == NativeEngine.OK) {
                ShadowCShareMeetingCore.deleted(c, account);
            }
            return code;
        }
    }

    /** Accounts invited under their own names, as invite takes them (account to name). */
    private static java.util.Map<String, String> underOwnNames(String... accounts) {
        java.util.Map<String, String> named = new java.util.LinkedHashMap<String, String>();
        for (String a : accounts) {
            named.put(a, a);
        }
        return named;
    }
}
