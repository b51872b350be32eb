/*
 * Drives the meeting manager handed out after a test login through voice, video, shared and
 * intercom meeting jobs. Each test checks both the callback results and the notices pushed to the
 * meeting listener. Every asynchronous call follows one pattern: the callback stores its arguments
 * in an AtomicReference, TestHost.waitFor waits until that reference is set, and the test then
 * reads the error code and payload out of it. The listener installed in setUp appends every voice,
 * video and intercom message to one shared list, so notices() can wait for a count of one message
 * class. FarSide acts as other accounts or reports what the far end recorded, and tearDown resets
 * the host between tests.
 */
package com.yuntongxun.ecsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;

import com.melvera.rtc.testing.TestHost;
import com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;
import com.yuntongxun.ecsdk.meeting.ECMeetingPageMatch;
import com.yuntongxun.ecsdk.meeting.ECVoiceMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECShareDescriptor;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneControlMicMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMember;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneReleaseMicMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingExitMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingJoinMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingCutMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingDeleteMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingJoinMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMemberForbidOpt;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingRemoveMemberMsg;
import com.yuntongxun.ecsdk.stub.FarSide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/** Meeting jobs (voice, video, intercom) through ECDevice.getECMeetingManager() on the native stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {

    /**
     * Set in setUp only after the login succeeds; every helper below goes through it, so none may
     * run before setUp.
     */
    private ECMeetingManager meetings;
    /**
     * Written from the listener's callbacks and read by the test while it waits, hence a
     * copy-on-write list. It is never cleared during a test, so notices() counts every message
     * since setUp, including the creator's own join.
     */
    private final List<ECMeetingMsg> notices = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // Account 1001 is the local user in every test; the expected member lists and notice
        // senders below all rest on this login.
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        meetings = ECDevice.getECMeetingManager();
        // Registered before any job runs so that no notice is missed; video ratio and permission
        // events are dropped because no test asserts on them.
        meetings.setOnMeetingListener(new OnMeetingListener() {
            @Override
            public void onReceiveInterPhoneMeetingMsg(ECInterPhoneMeetingMsg msg) {
                notices.add(msg);
            }

            @Override
            public void onReceiveVoiceMeetingMsg(ECVoiceMeetingMsg msg) {
                notices.add(msg);
            }

            @Override
            public void onReceiveVideoMeetingMsg(ECVideoMeetingMsg msg) {
                notices.add(msg);
            }

            @Override
            public void onVideoRatioChanged(VideoRatio videoRatio) {
            }

            @Override
            public void onMeetingPermission(String permission) {
            }
        });
    }

    @After
    public void tearDown() {
        // Resets the host so the next test starts with no meetings or members left over;
        // listMeetingsOfAType relies on this to count exactly what it created.
        TestHost.tearDown();
    }

    /**
     * Returns the raw callback pair {ECError, meeting number} without asserting, so callers can
     * check refusal codes. The name is built from the type's ordinal; the voice meeting in
     * listMeetingsOfAType comes back named "room 0".
     */
    private Object[] createResult(ECMeetingType type, boolean join) {
        AtomicReference<Object[]> r = new AtomicReference<>();
        meetings.createMultiMeetingByType(new ECMeetingManager.ECCreateMeetingParams.Builder()
                        .setMeetingName("room " + type.ordinal()).setIsAutoJoin(join).create(), type,
                (error, no) -> r.set(new Object[]{error, no}));
        // The label only names the wait; the condition is met once the callback has stored its
        // pair.
        TestHost.waitFor("create", () -> r.get() != null);
        return r.get();
    }

    /**
     * Success path of createResult: fails the test unless the code is 200 and a number came back,
     * then returns that number.
     */
    private String create(ECMeetingType type, boolean join) {
        Object[] r = createResult(type, join);
        assertEquals(200, ((ECError) r[0]).errorCode);
        assertNotNull(r[1]);
        return (String) r[1];
    }

    /**
     * The element class depends on the meeting type, so the list is returned untyped; the 200
     * check here means callers only ever see a successful query.
     */
    private List<?> memberList(String no, ECMeetingType type) {
        AtomicReference<Object[]> r = new AtomicReference<>();
        meetings.queryMeetingMembersByType(no, type, (error, list) -> r.set(new Object[]{error, list}));
        TestHost.waitFor("members", () -> r.get() != null);
        assertEquals(200, ((ECError) r.get()[0]).errorCode);
        return (List<?>) r.get()[1];
    }

    private List<String> members(String no, ECMeetingType type) {
        List<String> numbers = new ArrayList<>();
        for (Object m : memberList(no, type)) {
            // Intercom members expose their account through getMember and the others through
            // ECMeetingMember.getNumber; any other element class fails the cast. Query order is
            // kept, so tests compare against lists in join order.
            numbers.add(m instanceof ECInterPhoneMeetingMember ? ((ECInterPhoneMeetingMember) m).getMember()
                    : ((ECMeetingMember) m).getNumber());
        }
        return numbers;
    }

    /**
     * Returns the raw pair rather than asserting, so joinMeetingWithPasswordChecksIt can check the
     * refusal code for a wrong password.
     */
    private Object[] join(String no, String password, ECMeetingType type) {
        AtomicReference<Object[]> r = new AtomicReference<>();
        meetings.joinMeetingByType(no, password, type, (error, n) -> r.set(new Object[]{error, n}));
        TestHost.waitFor("join", () -> r.get() != null);
        return r.get();
    }

    private List<? extends ECMeeting> list(ECMeetingType type) {
        AtomicReference<Object[]> r = new AtomicReference<>();
        // The unchecked cast assumes the manager delivers ECMeeting elements for every type; a 200
        // check guards the result before it is returned.
        meetings.listAllMultiMeetingsByType("", type, (error, l) -> r.set(new Object[]{error, l}));
        TestHost.waitFor("list", () -> r.get() != null);
        assertEquals(200, ((ECError) r.get()[0]).errorCode);
        return (List<? extends ECMeeting>) r.get()[1];
    }

    private <T extends ECMeetingMsg> List<T> notices(Class<T> type, int count) {
        // Waits until at least count messages of the class have arrived, then returns all of them
        // in arrival order, possibly more than count. inviteMembers waits for three join messages
        // (the creator's own plus one per invitee) and reads index 2.
        TestHost.waitFor(type.getSimpleName(), () -> notices.stream().filter(type::isInstance).count() >= count);
        return notices.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    private ECError invite(String no, String... members) {
        AtomicReference<ECError> r = new AtomicReference<>();
        // The boolean argument is always true here, and the callback's second value is discarded;
        // only the error is returned.
        meetings.inviteMembersJoinToMeeting(no, members, true, (error, n) -> r.set(error));
        TestHost.waitFor("invite", () -> r.get() != null);
        return r.get();
    }

    @Test
    public void managersAreHandedOutAfterLogin() {
        // The other managers are only checked for presence after the same login.
        assertNotNull(meetings);
        assertNotNull(ECDevice.getECConferenceManager());
        assertNotNull(ECDevice.getECLiveChatRoomManager());
        assertNotNull(ECDevice.getLiveStreamManager());
    }

    @Test
    public void createVoiceMeetingJoinsIt() {
        // With auto-join, creating is enough to become the sole member, and the listener receives
        // one join message naming only the creator.
        String no = create(ECMeetingType.MEETING_MULTI_VOICE, true);
        assertEquals(List.of("1001"), members(no, ECMeetingType.MEETING_MULTI_VOICE));
        assertArrayEquals(new String[]{"1001"}, notices(ECVoiceMeetingJoinMsg.class, 1).get(0).getWhos());
    }

    @Test
    public void createVideoMeetingJoinsIt() {
        String no = create(ECMeetingType.MEETING_MULTI_VIDEO, true);
        assertEquals(List.of("1001"), members(no, ECMeetingType.MEETING_MULTI_VIDEO));
    }

    @Test
    public void listMeetingsOfAType() {
        // A video meeting is created as well, so a single result proves the list is filtered by
        // type.
        String no = create(ECMeetingType.MEETING_MULTI_VOICE, false);
        create(ECMeetingType.MEETING_MULTI_VIDEO, false);
        List<? extends ECMeeting> l = list(ECMeetingType.MEETING_MULTI_VOICE);
        assertEquals(1, l.size());
        assertEquals(no, l.get(0).getMeetingNo());
        assertEquals("room 0", l.get(0).getMeetingName());
    }

    @Test
    public void listMeetingsPageByPage() {
        create(ECMeetingType.MEETING_MULTI_VOICE, false);
        String second = create(ECMeetingType.MEETING_MULTI_VOICE, false);
        ECMeetingPageMatch page = new ECMeetingPageMatch();
        // Page 2 at size 1 must hold exactly the second voice meeting created, which means pages
        // count from 1 and keep creation order.
        page.setPage(2);
        page.setPageSize(1);
        AtomicReference<Object[]> r = new AtomicReference<>();
        meetings.listPageMultiMeetingsByType("", ECMeetingType.MEETING_MULTI_VOICE, page,
                (error, match, l) -> r.set(new Object[]{error, l}));
        TestHost.waitFor("page", () -> r.get() != null);
        assertEquals(200, ((ECError) r.get()[0]).errorCode);
        List<? extends ECMeeting> l = (List<? extends ECMeeting>) r.get()[1];
        assertEquals(1, l.size());
        assertEquals(second, l.get(0).getMeetingNo());
    }

    @Test
    public void joinMeeting() {
        String no = create(ECMeetingType.MEETING_MULTI_VOICE, false);
        // Created without auto-join, so the member list starts empty and the join alone adds 1001.
        assertTrue(members(no, ECMeetingType.MEETING_MULTI_VOICE).isEmpty());
        Object[] r = join(no, "", ECMeetingType.MEETING_MULTI_VOICE);
        assertEquals(200, ((ECError) r[0]).errorCode);
        // The join callback echoes the number of the meeting that was joined.
        assertEquals(no, r[1]);
        assertEquals(List.of("1001"), members(no, ECMeetingType.MEETING_MULTI_VOICE));
    }

    @Test
    public void joinMeetingWithPasswordChecksIt() {
        // The far side creates the meeting as 1002 with a password, so 1001 joins as an outsider.
        // The wrong password is refused with 175403 and adds nobody; the right one admits 1001.
        String no = FarSide.createMeeting("1002", 2, "locked", "1234");
        assertEquals(175403, ((ECError) join(no, "9999", ECMeetingType.MEETING_MULTI_VIDEO)[0]).errorCode);
        assertTrue(members(no, ECMeetingType.MEETING_MULTI_VIDEO).isEmpty());
        assertEquals(200, ((ECError) join(no, "1234", ECMeetingType.MEETING_MULTI_VIDEO)[0]).errorCode);
        assertEquals(List.of("1001"), members(no, ECMeetingType.MEETING_MULTI_VIDEO));
    }

    @Test
    public void exitMeetingHangsUpAndIsCut() {
        String no = create(ECMeetingType.MEETING_MULTI_VOICE, true);
        // exitMeeting answers synchronously: true while a meeting of that type is held, false on
        // the second call once none is left. Leaving also empties the member list and raises a cut
        // notice carrying the meeting number.
        assertTrue(meetings.exitMeeting(ECMeetingType.MEETING_MULTI_VOICE));
        assertTrue(members(no, ECMeetingType.MEETING_MULTI_VOICE).isEmpty());
        assertEquals(no, notices(ECVoiceMeetingCutMsg.class, 1).get(0).getMeetingNo());
        assertFalse(meetings.exitMeeting(ECMeetingType.MEETING_MULTI_VOICE));
    }

    @Test
    public void deleteMeetingTellsMembers() {
        String no = create(ECMeetingType.MEETING_MULTI_VOICE, true);
        AtomicReference<Object[]> r = new AtomicReference<>();
        // Delete takes the type before the number, the reverse of the other calls here. Its
        // callback echoes the number, members get a delete notice, and the meeting no longer
        // lists.
        meetings.deleteMultiMeetingByType(ECMeetingType.MEETING_MULTI_VOICE, no, (error, n) -> r.set(new Object[]{error, n}));
        TestHost.waitFor("delete", () -> r.get() != null);
        assertEquals(200, ((ECError) r.get()[0]).errorCode);
        assertEquals(no, r.get()[1]);
        assertEquals(no, notices(ECVoiceMeetingDeleteMsg.class, 1).get(0).getMeetingNo());
        assertTrue(list(ECMeetingType.MEETING_MULTI_VOICE).isEmpty());
    }

    @Test
    public void inviteMembers() {
        String no = create(ECMeetingType.MEETING_MULTI_VOICE, true);
        // The inviter joined at creation, so inviting two accounts leaves three members in join
        // order. The third join notice names only 1003, which shows one notice per invitee.
        assertEquals(200, invite(no, "1002", "1003").errorCode);
        assertEquals(List.of("1001", "1002", "1003"), members(no, ECMeetingType.MEETING_MULTI_VOICE));
        assertArrayEquals(new String[]{"1003"}, notices(ECVoiceMeetingJoinMsg.class, 3).get(2).getWhos());
    }

    @Test
    public void removeMember() {
        String no = create(ECMeetingType.MEETING_MULTI_VOICE, true);
        invite(no, "1002");
        AtomicReference<Object[]> r = new AtomicReference<>();
        // The callback returns the removed account; the remaining member 1001 is told through a
        // remove-member notice naming 1002.
        meetings.removeMemberFromMultiMeetingByType(ECMeetingType.MEETING_MULTI_VOICE, no, "1002", true,
                (error, who) -> r.set(new Object[]{error, who}));
        TestHost.waitFor("remove", () -> r.get() != null);
        assertEquals(200, ((ECError) r.get()[0]).errorCode);
        assertEquals("1002", r.get()[1]);
        assertEquals(List.of("1001"), members(no, ECMeetingType.MEETING_MULTI_VOICE));
        assertEquals("1002", notices(ECVoiceMeetingRemoveMemberMsg.class, 1).get(0).getWho());
    }

    @Test
    public void intercomMicrophoneTakenAndReleased() {
        AtomicReference<Object[]> c = new AtomicReference<>();
        // This form creates an intercom with 1002 only. The mic is then taken and released in that
        // order, and each step raises a notice naming the local account 1001.
        meetings.createInterPhoneMeeting(new String[]{"1002"}, (error, n) -> c.set(new Object[]{error, n}));
        TestHost.waitFor("intercom", () -> c.get() != null);
        assertEquals(200, ((ECError) c.get()[0]).errorCode);
        String no = (String) c.get()[1];
        AtomicReference<Object[]> take = new AtomicReference<>();
        meetings.controlMicInInterPhoneMeeting(no, (error, n) -> take.set(new Object[]{error, n}));
        TestHost.waitFor("take mic", () -> take.get() != null);
        assertEquals(200, ((ECError) take.get()[0]).errorCode);
        assertEquals("1001", notices(ECInterPhoneControlMicMsg.class, 1).get(0).getWho());
        AtomicReference<ECError> release = new AtomicReference<>();
        meetings.releaseMicInInterPhoneMeeting(no, release::set);
        TestHost.waitFor("release mic", () -> release.get() != null);
        assertEquals(200, release.get().errorCode);
        assertEquals("1001", notices(ECInterPhoneReleaseMicMsg.class, 1).get(0).getWho());
    }

    @Test
    public void intercomAutoJoinFollowsItsOwnFlag() {
        List<String> joined = new ArrayList<>();
        for (boolean autoJoin : new boolean[]{false, true}) {
            AtomicReference<Object[]> c = new AtomicReference<>();
            // The auto-join flag is the only difference between the two rounds. Without it only
            // the invited 1002 is a member; with it 1001 follows 1002, giving "1002" and
            // "1002,1001".
            meetings.createInterPhoneMeeting(new String[]{"1002"}, ECMeetingManager.ECCreateMeetingParams.ToneModeInterPhone.ALL,
                    autoJoin, (error, n) -> c.set(new Object[]{error, n}));
            TestHost.waitFor("intercom", () -> c.get() != null);
            assertEquals(200, ((ECError) c.get()[0]).errorCode);
            joined.add(String.join(",", members((String) c.get()[1], ECMeetingType.MEETING_INTERCOM)));
        }
        assertEquals(List.of("1002", "1002,1001"), joined);
    }

    /**
     * Wraps the account string in an ECVoipAccount and applies the setting. The type is fixed to
     * MEETING_MULTI_VOICE, so this helper suits voice meeting numbers only.
     */
    private ECError speakListen(String no, String account, ECMeetingManager.ECSpeakListenType type) {
        ECVoipAccount member = new ECVoipAccount();
        member.setAccount(account);
        AtomicReference<ECError> r = new AtomicReference<>();
        meetings.setMemberSpeakListen(member, type, no, ECMeetingType.MEETING_MULTI_VOICE, (error, n) -> r.set(error));
        TestHost.waitFor("speak listen", () -> r.get() != null);
        return r.get();
    }

    @Test
    public void memberSpeakAndListenSetByCreator() {
        String no = create(ECMeetingType.MEETING_MULTI_VOICE, true);
        invite(no, "1002");
        assertEquals(200, speakListen(no, "1002", ECMeetingManager.ECSpeakListenType.MUTE_ON).errorCode);
        assertEquals(200, speakListen(no, "1002", ECMeetingManager.ECSpeakListenType.LISTEN_ON).errorCode);
        // An account that is not in the meeting is refused with 404; only the two accepted changes
        // are read back as notices.
        assertEquals(404, speakListen(no, "1009", ECMeetingManager.ECSpeakListenType.MUTE_ON).errorCode);
        List<ECVoiceMeetingMemberForbidOpt> opts = notices(ECVoiceMeetingMemberForbidOpt.class, 2);
        assertEquals("1002", opts.get(0).getMember());
        // The notice after MUTE_ON carries inSpeak 0 and inListen 1, and the one after LISTEN_ON
        // carries 0 for both. The member list afterwards reports the same final pair.
        assertEquals(List.of(0, 1, 0, 0), List.of(opts.get(0).getForbid().inSpeak, opts.get(0).getForbid().inListen,
                opts.get(1).getForbid().inSpeak, opts.get(1).getForbid().inListen));
        // Index 1 is 1002, because the creator 1001 joined first.
        ECMeetingMsg.ForbidOptions listed = ((ECVoiceMeetingMember) memberList(no, ECMeetingType.MEETING_MULTI_VOICE).get(1)).getForbid();
        assertEquals(List.of(0, 0), List.of(listed.inSpeak, listed.inListen));
    }

    @Test
    public void localShareDeviceAndActivityAreKept() {
        assertEquals(-1, meetings.setLocalShareDevice("", true));
        // A device turned on can later be turned off with 0, but turning off an id that was never
        // turned on (screen-2) gives -1.
        assertEquals(0, meetings.setLocalShareDevice("screen-1", true));
        assertEquals(-1, meetings.setLocalShareDevice("screen-2", false));
        assertEquals(0, meetings.setLocalShareDevice("screen-1", false));
        meetings.setShare("com.example.ShareActivity");
        meetings.setShare("");
        // The far side still reports the first activity name after the second setShare call.
        assertEquals("com.example.ShareActivity", FarSide.shareActivity());
    }

    @Test
    public void publishOwnVideo() {
        String no = create(ECMeetingType.MEETING_MULTI_VIDEO, true);
        AtomicReference<Object[]> r = new AtomicReference<>();
        // The publish callback passes (open, error): open is true after publishing and false after
        // cancelling. r is cleared between the two so the second wait does not end at once on the
        // first result.
        meetings.publishSelfVideoFrameInVideoMeeting(no, (open, error) -> r.set(new Object[]{open, error}));
        TestHost.waitFor("publish", () -> r.get() != null);
        assertEquals(true, r.get()[0]);
        assertEquals(200, ((ECError) r.get()[1]).errorCode);
        r.set(null);
        meetings.cancelPublishSelfVideoFrameInVideoMeeting(no, (open, error) -> r.set(new Object[]{open, error}));
        TestHost.waitFor("cancel publish", () -> r.get() != null);
        assertEquals(false, r.get()[0]);
        assertEquals(200, ((ECError) r.get()[1]).errorCode);
    }

    @Test
    public void shareScreen() {
        // Screen sharing runs in a MEETING_SHARED meeting; the same descriptor (meeting, sharing
        // account, type) is used to publish and to unpublish.
        String no = create(ECMeetingType.MEETING_SHARED, true);
        AtomicReference<Object[]> r = new AtomicReference<>();
        meetings.screenVideoPublish(new ECShareDescriptor(no, "1001", 1), (ok, error) -> r.set(new Object[]{ok, error}));
        TestHost.waitFor("share", () -> r.get() != null);
        assertEquals(true, r.get()[0]);
        assertEquals(200, ((ECError) r.get()[1]).errorCode);
        r.set(null);
        meetings.screenVideoUnPublish(new ECShareDescriptor(no, "1001", 1), (ok, error) -> r.set(new Object[]{ok, error}));
        TestHost.waitFor("unshare", () -> r.get() != null);
        assertEquals(false, r.get()[0]);
        assertEquals(200, ((ECError) r.get()[1]).errorCode);
    }

    @Test
    public void requestMemberVideo() {
        String no = create(ECMeetingType.MEETING_MULTI_VIDEO, true);
        // 1002 must be a member first, since asking for the video of a non-member fails with 404,
        // as memberVideoOfSomeoneOutsideFails shows.
        assertTrue(FarSide.joinMeeting("1002", no));
        AtomicReference<Object[]> r = new AtomicReference<>();
        int ret = meetings.requestMemberVideoInVideoMeeting(no, "", "1002", new SurfaceView(RuntimeEnvironment.getApplication()),
                "127.0.0.1", 7000, (open, error, meetingNo, account) -> r.set(new Object[]{open, error, meetingNo, account}));
        // The request returns 0 at once; the callback follows with open true and echoes the
        // meeting number and the account.
        assertEquals(0, ret);
        TestHost.waitFor("member video", () -> r.get() != null);
        assertEquals(true, r.get()[0]);
        assertEquals(200, ((ECError) r.get()[1]).errorCode);
        assertEquals(no, r.get()[2]);
        assertEquals("1002", r.get()[3]);
    }

    @Test
    public void cancelMemberVideo() {
        String no = create(ECMeetingType.MEETING_MULTI_VIDEO, true);
        FarSide.joinMeeting("1002", no);
        AtomicReference<ECError> requested = new AtomicReference<>();
        meetings.requestMemberVideoInVideoMeeting(no, "", "1002", new SurfaceView(RuntimeEnvironment.getApplication()),
                "127.0.0.1", 7000, (open, error, meetingNo, account) -> requested.set(error));
        TestHost.waitFor("member video", () -> requested.get() != null);
        List<Object[]> cancels = new CopyOnWriteArrayList<>();
        // The same cancel is sent twice. The first succeeds and echoes the meeting and account;
        // the second has nothing left to cancel and fails with 404. The copy-on-write list
        // collects the callbacks in arrival order.
        for (int i = 0; i < 2; i++) {
            meetings.cancelRequestMemberVideoInVideoMeeting(no, "", "1002",
                    (open, error, meetingNo, account) -> cancels.add(new Object[]{open, error.errorCode, meetingNo, account}));
        }
        TestHost.waitFor("cancel", () -> cancels.size() == 2);
        assertArrayEquals(new Object[]{false, 200, no, "1002"}, cancels.get(0));
        assertEquals(404, cancels.get(1)[1]);
    }

    // Rules, branches and error paths the jobs rest on.

    @Test
    public void othersJoiningAndLeavingAreNoticed() {
        String no = create(ECMeetingType.MEETING_MULTI_VIDEO, true);
        FarSide.joinMeeting("1002", no);
        FarSide.exitMeeting("1002", no);
        // The creator's own join is the first video join notice, so the far side's join sits at
        // index 1; the exit notice names the same account.
        List<ECVideoMeetingJoinMsg> joins = notices(ECVideoMeetingJoinMsg.class, 2);
        assertArrayEquals(new String[]{"1002"}, joins.get(1).getWhos());
        assertEquals(no, joins.get(1).getMeetingNo());
        assertArrayEquals(new String[]{"1002"}, notices(ECVideoMeetingExitMsg.class, 1).get(0).getWhos());
    }

    @Test
    public void createWhileInMeetingIsRefusedAsBusy() {
        create(ECMeetingType.MEETING_MULTI_VOICE, true);
        // While still in the auto-joined voice meeting, a second create with auto-join is refused
        // with 170486 rather than succeeding.
        assertEquals(170486, ((ECError) createResult(ECMeetingType.MEETING_MULTI_VIDEO, true)[0]).errorCode);
    }

    @Test
    public void memberVideoOfSomeoneOutsideFails() {
        String no = create(ECMeetingType.MEETING_MULTI_VIDEO, true);
        AtomicReference<ECError> r = new AtomicReference<>();
        meetings.requestMemberVideoInVideoMeeting(no, "", "1009", new SurfaceView(RuntimeEnvironment.getApplication()),
                "127.0.0.1", 7000, (open, error, meetingNo, account) -> r.set(error));
        TestHost.waitFor("member video", () -> r.get() != null);
        assertEquals(404, r.get().errorCode);
    }

    @Test
    public void removedMemberLeavesTheMeeting() {
        String no = create(ECMeetingType.MEETING_MULTI_VOICE, true);
        AtomicReference<ECError> r = new AtomicReference<>();
        // Removing oneself ends the local meeting: a cut notice arrives, and a further create then
        // succeeds.
        meetings.removeMemberFromMultiMeetingByType(ECMeetingType.MEETING_MULTI_VOICE, no, "1001", true,
                (error, who) -> r.set(error));
        TestHost.waitFor("remove", () -> r.get() != null);
        assertEquals(200, r.get().errorCode);
        assertEquals(no, notices(ECVoiceMeetingCutMsg.class, 1).get(0).getMeetingNo());
        assertEquals(200, ((ECError) createResult(ECMeetingType.MEETING_MULTI_VOICE, false)[0]).errorCode);
    }
}
