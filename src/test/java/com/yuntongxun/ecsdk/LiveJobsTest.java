/*
 * Exercises the live chat room and live stream managers after logging in as "1001". Room calls go
 * through await, which hands a fresh AtomicReference to a lambda that starts the call and has its
 * callback store the results, then waits until the reference is set. Incoming room messages and
 * notifications are collected into two concurrent lists by the listener installed in setUp. Each
 * notification is flattened into one string so a whole sequence can be checked with a single
 * equality. FarSide drives the other accounts. The stream tests take handles from createLiveStream
 * and watch their state codes through the stream listener.
 */
package com.yuntongxun.ecsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.melvera.rtc.testing.TestHost;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.livechatroom.ECLiveChatRoomNotification;
import com.yuntongxun.ecsdk.stub.FarSide;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** Live chat room and live stream jobs through ECDevice's getters on the native stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    /**
     * Every test uses this one room id; TestHost.tearDown runs after each test.
     */
    private static final String ROOM = "room1";

    private ECLiveChatRoomManager rooms;
    private final List<ECMessage> messages = new CopyOnWriteArrayList<>();
    private final List<String> notices = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        rooms = ECDevice.getECLiveChatRoomManager();
        rooms.setOnLiveChatRoomListener(new OnLiveChatRoomListener() {
            @Override
            public void OnReceiveLiveChatRoomMessage(ECMessage msg) {
                messages.add(msg);
            }

            @Override
            public void OnReceiveLiveChatRoomNotification(ECLiveChatRoomNotification n) {
                // Builds "type sender>member roomId/roomName count", adding the role only when it
                // is non-null. For example "Join 1003>1003 room1/ 3" carries an empty room name,
                // three members and no role.
                notices.add(n.noticeType + " " + n.sender + ">" + n.member + " " + n.roomId + "/" + n.roomName
                        + " " + n.memberCount + (n.role == null ? "" : " " + n.role));
            }
        });
    }

    @After
    public void tearDown() {
        TestHost.tearDown();
    }

    /**
     * The consumer must both start the call and arrange for its callback to set the reference.
     * Every callback wraps its results in an array, even a lone error, so the reference is never
     * left null once the callback runs.
     */
    private static Object[] await(String what, Consumer<AtomicReference<Object[]>> call) {
        AtomicReference<Object[]> r = new AtomicReference<>();
        call.accept(r);
        TestHost.waitFor(what, () -> r.get() != null);
        return r.get();
    }

    /**
     * Every helper puts the ECError at index 0.
     */
    private static int code(Object[] result) {
        return ((ECError) result[0]).errorCode;
    }

    /**
     * Every management call sends its notification with ECNotifyOption_ON through this wrapper.
     * incompleteJoinIsRefusedBeforeTheServer shows that a null first argument with OFF is refused.
     */
    private static ECLiveNotifyWrapper notifyOn() {
        return new ECLiveNotifyWrapper("", ECLiveEnums.ECNotifyOption.ECNotifyOption_ON);
    }

    private Object[] enter(String room) {
        // Enters with the nickname "host" and returns the error, room and member without
        // asserting, so tests can inspect the role and the enter time.
        return await("enter", ref -> rooms.joinLiveChatRoom(room, new ECLiveChatRoomMemberInfoBuilder("host", ""), notifyOn(),
                new ECLiveCallBack.OnEnterLiveChatRoomListener() {
                    @Override
                    public void onEnterResult(ECError error, ECLiveChatRoom r, ECLiveChatRoomMember member) {
                        ref.set(new Object[]{error, r, member});
                    }
                }));
    }

    private List<String> members(String room) {
        // In queryRoomAndMembers the result also holds the creator, so this ECRole_Member
        // condition does not narrow the list to plain members.
        Object[] r = await("members", ref -> rooms.queryLiveChatRoomMembers(
                new ECLiveSearchMembersConditionBuilder(room, "", ECLiveEnums.ECRole.ECRole_Member, 10),
                new ECLiveCallBack.OnQueryLiveChatRoomMembersListener() {
                    @Override
                    public void onQueryResult(ECError error, ArrayList<ECLiveChatRoomMember> list) {
                        ref.set(new Object[]{error, list});
                    }
                }));
        // Success is asserted, so callers get the ids directly; they come in reply order.
        assertEquals(200, code(r));
        List<String> ids = new ArrayList<>();
        for (ECLiveChatRoomMember m : (List<ECLiveChatRoomMember>) r[1]) {
            ids.add(m.userId);
        }
        return ids;
    }

    private ECLiveChatRoomMember member(String room, String userId) {
        Object[] r = await("member", ref -> rooms.queryLiveChatRoomMember(room, userId,
                new ECLiveCallBack.OnQuerySingleLiveChatRoomMembersListener() {
                    @Override
                    public void onQueryResult(ECError error, ECLiveChatRoomMember m) {
                        ref.set(new Object[]{error, m});
                    }
                }));
        // Success is asserted, so callers read the member's fields directly.
        assertEquals(200, code(r));
        return (ECLiveChatRoomMember) r[1];
    }

    private Object[] send(String room, String text) {
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setTo(room);
        msg.setBody(new ECTextMessageBody(text));
        // The callback returns the message with its send status updated;
        // messageThatCannotGoOutFails relies on that to see FAILED.
        return await("send", ref -> rooms.sendLiveChatRoomMessage(msg, new ECLiveCallBack.OnSendLiveChatRoomMessageListener() {
            @Override
            public void onSendResult(ECError error, ECMessage m) {
                ref.set(new Object[]{error, m});
            }
        }));
    }

    private int forbid(String room, String userId, ECLiveEnums.ECState state) {
        // The 60 passed into ECLiveControlOption comes back as muteDuration 60 in forbidMember.
        // Only the error code is returned.
        return code(await("forbid", ref -> rooms.forbidLiveChatRoomMember(room, userId, new ECLiveControlOption(60, state),
                notifyOn(), error -> ref.set(new Object[]{error}))));
    }

    // Live chat room

    @Test
    public void enterAndExitRoom() throws Exception {
        Object[] r = enter(ROOM);
        assertEquals(200, code(r));
        // With no one in the room before, the entering account is reported as the creator with
        // ECRole_CREATE.
        assertEquals("1001", ((ECLiveChatRoom) r[1]).creator);
        assertEquals(ECLiveEnums.ECRole.ECRole_CREATE, ((ECLiveChatRoomMember) r[2]).role);
        assertEquals(ROOM, ((ECLiveChatRoomMember) r[2]).roomId);
        // enterTime is a "yyyy-MM-dd HH:mm:ss" string parsed in the default time zone. The
        // one-minute window absorbs the truncation to seconds.
        long entered = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(((ECLiveChatRoomMember) r[2]).enterTime).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - entered) < 60_000);
        assertEquals(200, code(await("exit", ref -> rooms.exitLiveChatRoom(ROOM, notifyOn(), error -> ref.set(new Object[]{error})))));
        // After the exit the member list is empty.
        assertTrue(members(ROOM).isEmpty());
    }

    @Test
    public void sendMessage() {
        enter(ROOM);
        Object[] r = send(ROOM, "hello");
        assertEquals(200, code(r));
        assertEquals(ECMessage.MessageStatus.SUCCESS, ((ECMessage) r[1]).getMsgStatus());
    }

    @Test
    public void receiveMembersMessages() {
        enter(ROOM);
        FarSide.enterLiveChatRoom("1002", ROOM);
        assertEquals(200, FarSide.sendLiveChatRoomMessage("1002", ROOM, "hi all"));
        // An account that never entered the room gets this code.
        assertEquals(404, FarSide.sendLiveChatRoomMessage("1003", ROOM, "not entered"));
        assertEquals(200, forbid(ROOM, "1002", ECLiveEnums.ECState.EC_STATE_Mute));
        // Once muted, the same account's send returns this code instead of 200.
        assertEquals(560072, FarSide.sendLiveChatRoomMessage("1002", ROOM, "muted"));
        TestHost.waitFor("message", () -> !messages.isEmpty());
        // Waits for the first message, then settles so any late delivery would show. Exactly one
        // message is expected, so neither refused send reached the listener.
        TestHost.settle();
        assertEquals(1, messages.size());
        ECMessage m = messages.get(0);
        assertEquals("1002 " + ROOM + " hi all " + ECMessage.Direction.RECEIVE, m.getForm() + " " + m.getTo() + " "
                + ((ECTextMessageBody) m.getBody()).getMessage() + " " + m.getDirection());
    }

    @Test
    public void receiveRoomNotices() {
        // This account enters before "1001" has a listener, so its own join is not in the expected
        // notices, which start with the next account's join.
        FarSide.enterLiveChatRoom("1002", ROOM);
        enter(ROOM);
        FarSide.enterLiveChatRoom("1003", ROOM);
        // This kick is refused and produces no notice.
        assertEquals(560072, FarSide.kickLiveChatRoomMember("1003", ROOM, "1001"));
        assertEquals(200, FarSide.setLiveChatRoomMemberRole("1002", ROOM, "1003", 2));
        assertEquals(200, FarSide.forbidLiveChatRoomMember("1003", ROOM, "1001", 1, 60));
        // One room edit yields two notices, ModifyRoomInfo and AllMute, which is why six
        // successful actions add up to seven notices.
        assertEquals(200, FarSide.modifyLiveChatRoom("1002", ROOM, "news", "", 2));
        assertEquals(200, FarSide.exitLiveChatRoom("1003", ROOM));
        assertEquals(200, FarSide.kickLiveChatRoomMember("1002", ROOM, "1001"));
        // The member count drops 3, 2, 1 as one account exits and then "1001" is kicked. The room
        // name stays empty until the edit.
        TestHost.waitFor("notices", () -> notices.size() == 7);
        assertEquals(List.of("Join 1003>1003 room1/ 3", "SetMemberRole 1002>1003 room1/ 3 ECRole_Manager",
                "MemberMute 1003>1001 room1/ 3", "ModifyRoomInfo 1002>1002 room1/news 3", "AllMute 1002>1002 room1/news 3",
                "Exit 1003>1003 room1/news 2", "KickMember 1002>1001 room1/news 1"), notices);
        // Room notifications never arrive as messages.
        assertTrue(messages.isEmpty());
    }

    @Test
    public void queryRoomAndMembers() {
        enter(ROOM);
        FarSide.enterLiveChatRoom("1002", ROOM);
        Object[] r = await("info", ref -> rooms.queryLiveChatRoomInfo(ROOM, new ECLiveCallBack.OnQueryLiveChatRoomInfoListener() {
            @Override
            public void onQueryLiveChatRoom(ECError error, ECLiveChatRoom room) {
                ref.set(new Object[]{error, room});
            }
        }));
        assertEquals(200, code(r));
        // onLineCount counts both accounts that entered.
        assertEquals(2, ((ECLiveChatRoom) r[1]).onLineCount);
        // Members are listed in the order they entered.
        assertEquals(List.of("1001", "1002"), members(ROOM));
        assertEquals("1002", member(ROOM, "1002").userId);
    }

    @Test
    public void kickMember() {
        enter(ROOM);
        FarSide.enterLiveChatRoom("1002", ROOM);
        assertEquals(200, code(await("kick", ref -> rooms.kickLiveChatRoomMember(ROOM, "1002", notifyOn(),
                error -> ref.set(new Object[]{error})))));
        assertEquals(List.of("1001"), members(ROOM));
    }

    @Test
    public void forbidMember() {
        enter(ROOM);
        FarSide.enterLiveChatRoom("1002", ROOM);
        // The forbid's state and its duration of 60 both show up on the member read back.
        assertEquals(200, forbid(ROOM, "1002", ECLiveEnums.ECState.EC_STATE_Mute));
        ECLiveChatRoomMember m = member(ROOM, "1002");
        assertTrue(m.isMute);
        assertEquals(60, m.muteDuration);
    }

    @Test
    public void changeMemberRole() {
        enter(ROOM);
        FarSide.enterLiveChatRoom("1002", ROOM);
        assertEquals(200, code(await("role", ref -> rooms.modifyLiveChatRoomMemberRole(ROOM, "1002",
                ECLiveEnums.ECRole.ECRole_Manager, notifyOn(), error -> ref.set(new Object[]{error})))));
        assertEquals(ECLiveEnums.ECRole.ECRole_Manager, member(ROOM, "1002").role);
    }

    @Test
    public void editRoomAndSelf() {
        enter(ROOM);
        // The edit renames the room and switches all-mute on. Both are read back through
        // queryLiveChatRoomInfo.
        assertEquals(200, code(await("edit", ref -> rooms.modifyLiveChatRoomInfo(new ECLiveChatRoomModifyBuilder(ROOM, "news",
                        "daily news", "", ECLiveEnums.ECAllMuteMode.ECAllMuteMode_ON), notifyOn(),
                error -> ref.set(new Object[]{error})))));
        Object[] r = await("info", ref -> rooms.queryLiveChatRoomInfo(ROOM, new ECLiveCallBack.OnQueryLiveChatRoomInfoListener() {
            @Override
            public void onQueryLiveChatRoom(ECError error, ECLiveChatRoom room) {
                ref.set(new Object[]{error, room});
            }
        }));
        ECLiveChatRoom room = (ECLiveChatRoom) r[1];
        assertEquals("news", room.roomName);
        assertEquals(ECLiveEnums.ECAllMuteMode.ECAllMuteMode_ON, room.mode);
        assertEquals(200, code(await("self", ref -> rooms.modifyLiveChatRoomSelfInfo(ROOM,
                new ECLiveChatRoomMemberInfoBuilder("anchor", ""), error -> ref.set(new Object[]{error})))));
        // The self-info change replaces the nickname "host" that was set at entry.
        assertEquals("anchor", member(ROOM, "1001").nickName);
    }

    // Live stream

    @Test
    public void pushAndPlayStream() {
        ECLiveStreamManager streams = ECDevice.getLiveStreamManager();
        List<ECLiveStreamManager.ECLiveStreamStatusCode> states = new CopyOnWriteArrayList<>();
        streams.setOnLiveStreamListener((id, status) -> states.add(status));
        long pusher = streams.createLiveStream();
        long player = streams.createLiveStream();
        // Every createLiveStream call hands out a distinct handle.
        assertNotEquals(pusher, player);
        // Only the pushing handle gets a view; the player plays without one.
        assertEquals(0, streams.setLiveStream(pusher, new ECOpenGlView(RuntimeEnvironment.getApplication())));
        assertEquals(0, streams.pushLiveStream(pusher, "rtmp://live/1"));
        // A 0 return only means the call was accepted. The actual outcome arrives later as a state
        // code through the listener.
        TestHost.waitFor("push", () -> states.contains(ECLiveStreamManager.ECLiveStreamStatusCode.PushSuccess));
        assertEquals(0, streams.playLiveStream(player, "rtmp://live/1"));
        TestHost.waitFor("play", () -> states.contains(ECLiveStreamManager.ECLiveStreamStatusCode.PlaySuccess));
        assertEquals(0, streams.stopLiveStream(pusher));
        TestHost.waitFor("stop", () -> states.contains(ECLiveStreamManager.ECLiveStreamStatusCode.Disconnected));
        assertEquals(0, streams.releaseLiveStream(pusher));
        // After release the handle is refused with -1.
        assertEquals(-1, streams.pushLiveStream(pusher, "rtmp://live/1"));
    }

    @Test
    public void captureSettings() {
        ECLiveStreamManager streams = ECDevice.getLiveStreamManager();
        long id = streams.createLiveStream();
        // Each setter returns 0 on a handle that was created.
        assertEquals(0, streams.setLiveStreamConfig(id, 1, 25, true, 800, ECLiveStreamManager.ECLiveStreamDegree.ECLiveFrameDegree_90));
        assertEquals(0, streams.switchLiveStreamCamera(id, 0));
        assertEquals(0, streams.setLiveVideoFrameDegree(id, ECLiveStreamManager.ECLiveStreamDegree.ECLiveFrameDegree_270));
        // Only one handle exists in this test, so id + 1 is refused with -1.
        assertEquals(-1, streams.switchLiveStreamCamera(id + 1, 0));
    }

    // Rules, branches and error paths the jobs rest on.

    @Test
    public void incompleteJoinIsRefusedBeforeTheServer() {
        // Records codes from both callback paths, so a refusal is caught whichever one it uses.
        List<Integer> codes = new ArrayList<>();
        ECLiveCallBack.OnEnterLiveChatRoomListener listener = new ECLiveCallBack.OnEnterLiveChatRoomListener() {
            @Override
            public void onEnterResult(ECError error, ECLiveChatRoom r, ECLiveChatRoomMember member) {
                codes.add(error.errorCode);
            }

            // Refusals before the server come through the generic result.
            @Override
            public void onResult(ECError error) {
                codes.add(error.errorCode);
            }
        };
        rooms.joinLiveChatRoom(ROOM, new ECLiveChatRoomMemberInfoBuilder(null, ""), notifyOn(), listener);
        rooms.joinLiveChatRoom(ROOM, new ECLiveChatRoomMemberInfoBuilder("host", ""),
                new ECLiveNotifyWrapper(null, ECLiveEnums.ECNotifyOption.ECNotifyOption_OFF), listener);
        // The codes are checked right after the calls with no waiting, so both refusals are
        // reported during the calls themselves.
        assertEquals(List.of(170012, 170012), codes);
        // Neither refused join left anyone in the room, so the FarSide account becomes its only
        // member.
        assertTrue(FarSide.enterLiveChatRoom("1002", ROOM));
        assertEquals(List.of("1002"), members(ROOM));
    }

    @Test
    public void messageThatCannotGoOutFails() {
        ECMessage empty = ECMessage.createECMessage(ECMessage.Type.TXT);
        empty.setTo(ROOM);
        empty.setBody(new ECTextMessageBody(" "));
        // With a blank body and no callback, the send returns its result as a string holding the
        // retvalue and the serialNum.
        assertEquals("retvalue:170002, serialNum:0", rooms.sendLiveChatRoomMessage(empty, null));
        Object[] r = send(ROOM, "not entered");
        // The room was never entered, so the send fails with this code and the returned message is
        // marked FAILED.
        assertEquals(404, code(r));
        assertEquals(ECMessage.MessageStatus.FAILED, ((ECMessage) r[1]).getMsgStatus());
    }

    @Test
    public void playingWhatNobodyPushesFails() {
        ECLiveStreamManager streams = ECDevice.getLiveStreamManager();
        List<ECLiveStreamManager.ECLiveStreamStatusCode> states = new CopyOnWriteArrayList<>();
        streams.setOnLiveStreamListener((id, status) -> states.add(status));
        // play returns 0 even though nothing is being pushed; the failure only shows up through
        // the listener.
        assertEquals(0, streams.playLiveStream(streams.createLiveStream(), "rtmp://live/none"));
        TestHost.waitFor("play failed", () -> states.contains(ECLiveStreamManager.ECLiveStreamStatusCode.PlayFailed));
        // The listener receives exactly Connecting and then PlayFailed, with no other states.
        assertEquals(List.of(ECLiveStreamManager.ECLiveStreamStatusCode.Connecting,
                ECLiveStreamManager.ECLiveStreamStatusCode.PlayFailed), states);
    }
}
