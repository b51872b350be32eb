/*
 * Checks ECVoIPCallManager against FarSide. setUp logs ME in through TestHost and registers one
 * listener, which records every call event in events and every other callback as a text line in
 * notices. Tests then drive calls from either side and wait on those lists, mostly through
 * waitForState, which looks at the newest event only. Helpers add an answered outgoing call, an
 * incoming call that waits for the SDK's broadcast, and a second login. tearDown after each test
 * resets the SDK and FarSide.
 */
package com.yuntongxun.ecsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.SurfaceView;

import com.melvera.rtc.testing.TestHost;
import com.yuntongxun.ecsdk.ECVoIPCallManager.CallType;
import com.yuntongxun.ecsdk.ECVoIPCallManager.ECCallDirect;
import com.yuntongxun.ecsdk.ECVoIPCallManager.ECCallState;
import com.yuntongxun.ecsdk.ECVoIPCallManager.VoIPCall;
import com.yuntongxun.ecsdk.core.ECPacketDefineAction;
import com.yuntongxun.ecsdk.core.call.NativeVoIPServiceImpl;
import com.yuntongxun.ecsdk.stub.FarSide;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The call jobs of ECDevice.getECVoIPCallManager() on the native stand-in: outgoing and incoming
 * calls and their events, accept / reject / release, DTMF, media switching, three-party calls,
 * server commands and recordings, and call-back.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {

    /**
     * ME is logged in before every test; PEER is the usual far side.
     */
    private static final String ME = "1001";
    private static final String PEER = "1002";

    /**
     * Holds the dump files of the RTP-dump test and is deleted after it.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every VoIPCall in arrival order; last() and states() read it.
     */
    private final List<VoIPCall> events = new CopyOnWriteArrayList<>();
    /**
     * One text line per non-call callback, matched by exact string, for example "dtmf <callId> 7".
     */
    private final List<String> notices = new CopyOnWriteArrayList<>();
    private ECVoIPCallManager calls;

    @Before
    public void setUp() {
        // Every test needs a connected SDK, so a failed login stops it here.
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login(ME));
        calls = ECDevice.getECVoIPCallManager();
        calls.setOnVoIPCallListener(new ECVoIPCallManager.DefaultOnVoipListener() {
            @Override
            public void onCallEvents(VoIPCall call) {
                events.add(call);
            }

            @Override
            public void onDtmfReceived(String callId, char dtmf) {
                notices.add("dtmf " + callId + " " + dtmf);
            }

            @Override
            public void onSwitchCallMediaTypeRequest(String callId, CallType type) {
                notices.add("request " + callId + " " + type);
            }

            @Override
            public void onSwitchCallMediaTypeResponse(String callId, CallType type) {
                notices.add("response " + callId + " " + type);
            }

            @Override
            public void onMediaDestinationChanged(VoipMediaChangedInfo info) {
                notices.add("media " + info.getCallId() + " " + info.getCallType() + " " + info.getMediaChangeType()
                        + " " + info.getIp());
            }

            @Override
            public void onVideoRatioChanged(VideoRatio ratio) {
                notices.add("ratio " + ratio.getCallId() + " " + ratio.getAccount() + " " + ratio.getWidth() + "x"
                        + ratio.getHeight());
            }
        });
    }

    @After
    public void tearDown() {
        TestHost.tearDown();
    }

    /**
     * Only the newest event counts: an earlier event in this state does not end the wait.
     */
    private void waitForState(ECCallState state) {
        TestHost.waitFor(state.name(), () -> last() != null && last().callState == state);
    }

    private VoIPCall last() {
        // Null while no event has arrived.
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    private List<ECCallState> states() {
        List<ECCallState> states = new CopyOnWriteArrayList<>();
        for (VoIPCall call : events) {
            states.add(call.callState);
        }
        return states;
    }

    /** Calls PEER and lets PEER answer; returns the call id. */
    private String answeredCall(CallType type) {
        // FarSide.answer is called only after the call rings at PEER, and it must report that it
        // answered.
        String callId = calls.makeCall(type, PEER);
        waitForState(ECCallState.ECCALL_ALERTING);
        assertTrue(FarSide.answer(PEER));
        waitForState(ECCallState.ECCALL_ANSWERED);
        return callId;
    }

    /** FarSide calls in; returns the call id once the broadcast the code builds is out. */
    private String incomingCall(String caller, String... userData) {
        // Waits for any broadcast at all, since the test registers no receiver here; the
        // pending-intent test does not use this helper.
        String callId = FarSide.incomingCall(caller, false, userData);
        TestHost.waitFor("incoming call", () -> !broadcasts().isEmpty());
        return callId;
    }

    private List<Intent> broadcasts() {
        // Every broadcast Robolectric has recorded so far.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void voiceCallReportsEachStateUntilTheFarSideHangsUp() {
        String callId = calls.makeCall(CallType.VOICE, PEER);

        waitForState(ECCallState.ECCALL_ALERTING);
        FarSide.answer(PEER);
        waitForState(ECCallState.ECCALL_ANSWERED);
        FarSide.hangUp(PEER);
        waitForState(ECCallState.ECCALL_RELEASED);

        // Exactly these four states, in this order, with none repeated.
        assertEquals(Arrays.asList(ECCallState.ECCALL_PROCEEDING, ECCallState.ECCALL_ALERTING,
                ECCallState.ECCALL_ANSWERED, ECCallState.ECCALL_RELEASED), states());
        // Every event carries the same call id, caller, callee, type and outgoing direction.
        for (VoIPCall call : events) {
            assertEquals(callId, call.callId);
            assertEquals(ME, call.caller);
            assertEquals(PEER, call.called);
            assertEquals(CallType.VOICE, call.callType);
            assertEquals(ECCallDirect.EC_OUTGOING, call.direct);
        }
    }

    @Test
    public void directCallIsReleasedByTheCaller() {
        String callId = answeredCall(CallType.DIRECT);

        // For a DIRECT call the setup manager reports VOICE as the media type, while the events
        // keep DIRECT.
        assertEquals("a direct call carries voice", CallType.VOICE, ECDevice.getECVoIPSetupManager().getCallType(callId));
        calls.releaseCall(callId);
        waitForState(ECCallState.ECCALL_RELEASED);

        assertEquals(CallType.DIRECT, last().callType);
        assertEquals(callId, last().callId);
        // FarSide.hangUp returns false when PEER no longer has the call, so releasing here ended
        // it on both sides.
        assertFalse("the far side's call ended too", FarSide.hangUp(PEER));
    }

    @Test
    public void declinedCallFailsWithTheReasonAndIsThenReleased() {
        String callId = calls.makeCall(CallType.VOICE, PEER);
        waitForState(ECCallState.ECCALL_ALERTING);

        FarSide.hangUp(PEER);
        waitForState(ECCallState.ECCALL_RELEASED);

        // The event before the release is the failure, with reason 175603 and the same call id.
        VoIPCall failed = events.get(events.size() - 2);
        assertEquals(ECCallState.ECCALL_FAILED, failed.callState);
        assertEquals(175603, failed.reason);
        assertEquals(callId, failed.callId);
        assertEquals(callId, last().callId);
        // After the release a new call gets an id again.
        assertNotNull("a new call can be made", calls.makeCall(CallType.VOICE, "1003"));
    }

    @Test
    public void callWithoutCalledFailsAtOnce() {
        // An empty callee returns a null id and reports one FAILED event with 170002 before
        // makeCall returns; the test does not wait.
        assertNull(calls.makeCall(CallType.VOICE, ""));

        assertEquals(1, events.size());
        assertEquals(ECCallState.ECCALL_FAILED, last().callState);
        assertEquals(170002, last().reason);
    }

    @Test
    public void secondCallDuringACallFailsBusyAndLeavesTheFirst() {
        String callId = answeredCall(CallType.VOICE);

        // The second call is refused with reason 170486, while the first stays current and still
        // carries DTMF to PEER.
        calls.makeCall(CallType.VOICE, "1003");
        TestHost.waitFor("busy", () -> last().reason == 170486);

        assertEquals(ECCallState.ECCALL_FAILED, last().callState);
        assertEquals(callId, ECDevice.getECVoIPSetupManager().getCurrentCall());
        calls.sendDTMF(callId, '1');
        assertEquals("the first call still carries media", "1", FarSide.dtmfHeard(PEER));
    }

    @Test
    public void incomingCallIsBroadcastWithTheCallersUserData() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> received = new CopyOnWriteArrayList<>();
        // The receiver is registered with PERMISSION_INCOMING_CALL as the broadcast permission, so
        // it receives only broadcasts from a sender that holds it.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(ECPacketDefineAction.ACTION_CALL), NativeVoIPServiceImpl.PERMISSION_INCOMING_CALL, null,
                Context.RECEIVER_EXPORTED);
        // sud is sent Base64-encoded; the broadcast's remote pairs must carry it decoded.
        String sud = Base64.getEncoder().encodeToString("order 42".getBytes());

        String callId = incomingCall("1005", "tel=13800000000", "nickname=bob", "sud=" + sud);

        TestHost.waitFor("receiver holding the permission", () -> !received.isEmpty());
        Intent intent = received.get(0);
        // The action is built from the app's package name plus ".action.VOIP_CALL".
        assertEquals(app.getPackageName() + ".action.VOIP_CALL", intent.getAction());
        assertEquals(callId, intent.getStringExtra("com.ccp.phone.callId"));
        assertEquals("1005", intent.getStringExtra("com.ccp.phone.caller"));
        assertEquals(CallType.VOICE, intent.getSerializableExtra("com.ccp.phone.call_type"));
        List<String> remote = Arrays.asList(intent.getStringArrayExtra("com.ccp.phone.remote"));
        assertTrue(remote.contains("tel=13800000000"));
        assertTrue(remote.contains("nickname=bob"));
        assertTrue("sud is decoded", remote.contains("sud=order 42"));
    }

    @Test
    public void incomingCallStartsThePendingIntentSetOnTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // FLAG_MUTABLE lets the sender fill in the call extras when the intent is sent.
        PendingIntent screen = PendingIntent.getActivity(app, 0,
                new Intent("com.melvera.rtc.test.CALL_SCREEN"), PendingIntent.FLAG_MUTABLE);
        ECDevice.setPendingIntent(screen);
        // The pending intent takes effect with a login, so the test logs in again after setting
        // it.
        assertEquals("logged in again, so the intent is handed on",
                ECDevice.ECConnectState.CONNECT_SUCCESS, relogin());

        String callId = FarSide.incomingCall("1005", true, "nickname=ann");
        TestHost.waitFor("call screen", () -> shadowOf(app).peekNextStartedActivity() != null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.melvera.rtc.test.CALL_SCREEN", started.getAction());
        assertEquals(callId, started.getStringExtra("com.ccp.phone.callId"));
        assertEquals(CallType.VIDEO, started.getSerializableExtra("com.ccp.phone.call_type"));
        assertTrue(Arrays.asList(started.getStringArrayExtra("com.ccp.phone.remote")).contains("nickname=ann"));
        // With a pending intent set, the incoming call starts the activity and sends no broadcast.
        assertTrue("no broadcast besides", broadcasts().isEmpty());
    }

    /**
     * Does what TestHost.login does, without binding and initialising again: the SDK from setUp is
     * reused, and only the first settled connect state is returned.
     */
    private ECDevice.ECConnectState relogin() {
        AtomicReference<ECDevice.ECConnectState> state = new AtomicReference<>();
        ECDevice.setOnDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {
            @Override
            public void onConnect() {
            }

            @Override
            public void onDisconnect(ECError error) {
            }

            @Override
            public void onConnectState(ECDevice.ECConnectState s, ECError error) {
                if (s != ECDevice.ECConnectState.CONNECTING) {
                    state.set(s);
                }
            }
        });
        ECInitParams params = ECInitParams.createParams();
        params.setUserid(ME);
        params.setAppKey(TestHost.APP_KEY);
        params.setToken(TestHost.TOKEN);
        params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
        ECDevice.login(params);
        TestHost.waitFor("connect state", () -> state.get() != null);
        return state.get();
    }

    @Test
    public void acceptedIncomingCallIsAnsweredUntilReleased() {
        String callId = incomingCall("1005");

        calls.acceptCall(callId);
        waitForState(ECCallState.ECCALL_ANSWERED);
        assertEquals(ECCallDirect.EC_INCOMING, last().direct);
        assertEquals("1005", last().caller);
        assertEquals(callId, ECDevice.getECVoIPSetupManager().getCurrentCall());

        calls.releaseCall(callId);
        waitForState(ECCallState.ECCALL_RELEASED);
        assertFalse("the caller's call ended too", FarSide.hangUp("1005"));
    }

    @Test
    public void acceptCallForResultAnswersOnlyARingingCall() {
        // With nothing ringing the result is -1; for the ringing call it is 0, and the call then
        // gets answered.
        assertEquals("nothing rings", -1, calls.acceptCallForResult("nocall"));
        String callId = incomingCall("1005");

        assertEquals(0, calls.acceptCallForResult(callId));
        waitForState(ECCallState.ECCALL_ANSWERED);
        assertEquals(callId, last().callId);
    }

    @Test
    public void callInProgressIsPausedAndResumedButAnUnknownOneIsRefused() {
        String callId = answeredCall(CallType.VOICE);
        List<String> results = new CopyOnWriteArrayList<>();

        // Pause and resume return 0 and report 200 through their callbacks. An unknown call
        // returns 404 and never calls back, which the settle and the two-item list check.
        assertEquals(0, calls.pauseCall(callId, error -> results.add("paused " + error.errorCode)));
        TestHost.waitFor("paused", () -> results.size() == 1);
        assertEquals(0, calls.resumeCall(callId, error -> results.add("resumed " + error.errorCode)));
        TestHost.waitFor("resumed", () -> results.size() == 2);
        assertEquals(404, calls.pauseCall("nocall", error -> results.add("unknown " + error.errorCode)));
        TestHost.settle();

        assertEquals(Arrays.asList("paused 200", "resumed 200"), results);
    }

    @Test
    public void rejectedIncomingCallIsReleased() {
        String callId = incomingCall("1005");

        // Rejecting with 603 releases the call here and ends it for the caller.
        calls.rejectCall(callId, 603);
        waitForState(ECCallState.ECCALL_RELEASED);

        assertEquals(callId, last().callId);
        assertFalse("the caller's call ended", FarSide.hangUp("1005"));
    }

    @Test
    public void incomingCallDuringACallIsRejectedUnseen() {
        answeredCall(CallType.VOICE);

        // hangUp is called again on every poll; it returns false once the SDK has rejected the
        // call. No broadcast goes out and the answered call stays the newest event.
        FarSide.incomingCall("1007", false);
        TestHost.waitFor("rejected", () -> !FarSide.hangUp("1007"));

        assertTrue(broadcasts().isEmpty());
        assertEquals(ECCallState.ECCALL_ANSWERED, last().callState);
    }

    @Test
    public void dtmfDigitsGoBothWays() {
        String callId = answeredCall(CallType.VOICE);

        // PEER hears the digits in the order they were sent; PEER's digit arrives through
        // onDtmfReceived.
        calls.sendDTMF(callId, '5');
        calls.sendDTMF(callId, '#');
        FarSide.sendDTMF(PEER, '7');

        assertEquals("5#", FarSide.dtmfHeard(PEER));
        TestHost.waitFor("dtmf", () -> notices.contains("dtmf " + callId + " 7"));
    }

    @Test
    public void mediaTypeIsSwitchedOnRequestAndOnResponse() {
        String callId = answeredCall(CallType.VOICE);
        ECVoIPSetupManager setup = ECDevice.getECVoIPSetupManager();

        // The request goes out, PEER accepts it, and the response notice and the setup's call type
        // both show VIDEO.
        calls.requestSwitchCallMediaType(callId, CallType.VIDEO);
        assertTrue(FarSide.answerSwitch(PEER, true));
        TestHost.waitFor("response", () -> notices.contains("response " + callId + " VIDEO"));
        assertEquals(CallType.VIDEO, setup.getCallType(callId));

        // false asks for VOICE. Accepting here changes the call type at once, with no wait.
        FarSide.requestSwitch(PEER, false);
        TestHost.waitFor("request", () -> notices.contains("request " + callId + " VOICE"));
        calls.responseSwitchCallMediaType(callId, ECVoIPCallManager.SwitchMediaTypeAction.ACCEPT);
        assertEquals(CallType.VOICE, setup.getCallType(callId));
    }

    @Test
    public void thirdPartyIsInvitedAndCommandsReachTheServer() {
        List<Integer> invite = new CopyOnWriteArrayList<>();
        List<Integer> command = new CopyOnWriteArrayList<>();
        String callId = answeredCall(CallType.VOICE);
        // Takes the servercallid value out of the user data that getUserData returns with 3; it
        // identifies the room for the server commands.
        String room = calls.getUserData(3, callId).replaceAll(".*servercallid=([^;]*);.*", "$1");

        // The invite calls back twice, and the second result is 200 from the server.
        calls.inviteJoinThreePartConf(ME, "1003", "carol", error -> invite.add(error.errorCode));
        // Each command calls back twice, first 0 and later 200, so two commands give 0, 0, 200,
        // 200 in that order.
        calls.sendCmdToRest(1, "sip:1003@" + TestHost.HOST, room, error -> command.add(error.errorCode));
        // Two members, separated by a comma, in one command.
        calls.sendCmdToRest(2, "sip:1009@" + TestHost.HOST + ",sip:" + PEER + "@" + TestHost.HOST, room,
                error -> command.add(error.errorCode));

        TestHost.waitFor("invite result", () -> invite.size() == 2);
        TestHost.waitFor("command results", () -> command.size() == 4);
        assertEquals("answered by the server", 200, (int) invite.get(1));
        assertEquals(Arrays.asList(0, 0, 200, 200), command);
    }

    @Test
    public void commandsForNoThreePartyRoomOrMemberAreRefused() {
        List<Integer> command = new CopyOnWriteArrayList<>();
        String callId = answeredCall(CallType.VOICE);
        String room = calls.getUserData(3, callId).replaceAll(".*servercallid=([^;]*);.*", "$1");

        // Sent before any invite, so no three-party room exists yet and the command is refused.
        calls.sendCmdToRest(1, "sip:" + PEER + "@" + TestHost.HOST, room, error -> command.add(error.errorCode));
        calls.inviteJoinThreePartConf(ME, "1003", "carol", error -> { });
        TestHost.settle();
        // After the invite, a bad command number with a bad URI, and a room name that does not
        // exist, are each refused with 404. Each refusal comes once and at once.
        calls.sendCmdToRest(-5, "not-a-uri", room, error -> command.add(error.errorCode));
        calls.sendCmdToRest(1, "sip:1003@" + TestHost.HOST, "room1", error -> command.add(error.errorCode));
        TestHost.settle();

        assertEquals("refused at once", Arrays.asList(404, 404, 404), command);
    }

    @Test
    public void invitedMembersVideoIsRequestedAndCancelled() {
        List<Integer> results = new CopyOnWriteArrayList<>();
        // A video call with an invited member; asking for and then cancelling the member's video
        // each report 200.
        answeredCall(CallType.VIDEO);
        calls.inviteJoinThreePartConf(ME, "1003", "carol", error -> { });
        TestHost.settle();

        calls.requestCurrentThreePartMemberVideo(new SurfaceView(RuntimeEnvironment.getApplication()),
                error -> results.add(error.errorCode));
        TestHost.waitFor("video", () -> results.size() == 1);
        calls.cancelCurrentThreePartMemberVideo(error -> results.add(error.errorCode));
        TestHost.waitFor("cancelled", () -> results.size() == 2);

        assertEquals(Arrays.asList(200, 200), results);
    }

    @Test
    public void videoCallReportsItsMediaRatioAndRendersTheFarSidesFrames() {
        List<String> frames = new CopyOnWriteArrayList<>();
        // Records session, size and byte count for each frame.
        calls.setOnFrameChangeListener((session, bytes, width, height, rotate) ->
                frames.add(session + " " + width + "x" + height + " " + bytes.length));
        String callId = answeredCall(CallType.VIDEO);

        TestHost.waitFor("ratio", () -> notices.contains("ratio " + callId + " " + PEER + " 352x288"));
        TestHost.waitFor("frames", () -> frames.size() >= 2);
        // The first frame comes from PEER at 352x288 with 352 * 288 * 3 / 2 = 152064 bytes.
        assertEquals(PEER + " 352x288 " + 352 * 288 * 3 / 2, frames.get(0));
        assertTrue(notices.contains("media " + callId + " VIDEO PASSBYSERVER " + TestHost.HOST));

        FarSide.requestSwitch(PEER, false);
        TestHost.waitFor("request", () -> notices.contains("request " + callId + " VOICE"));
        calls.responseSwitchCallMediaType(callId, ECVoIPCallManager.SwitchMediaTypeAction.ACCEPT);
        TestHost.waitFor("voice", () -> notices.contains("media " + callId + " VOICE PASSBYSERVER " + TestHost.HOST));
        // After the switch to voice, the count taken after one settle must not grow during a
        // second.
        TestHost.settle();
        int rendered = frames.size();
        TestHost.settle();
        assertEquals("no frames in a voice call", rendered, frames.size());
    }

    @Test
    public void rtpDumpHoldsTheCallsPacketsFromStartToStop() throws Exception {
        String callId = answeredCall(CallType.VOICE);
        File dump = new File(folder.getRoot(), "voice.rtp");

        // Both calls return 0; the settle in between lets about 300 ms of packets reach the dump.
        assertEquals(0, calls.startRtpDump(callId, 0, dump.getPath(), 0));
        TestHost.settle();
        assertEquals(0, calls.stopRtpDump(callId, 0, 0));

        byte[] bytes = Files.readAllBytes(dump.toPath());
        // The text header is the first line within the first 40 bytes.
        String first = new String(bytes, 0, bytes.length > 40 ? 40 : bytes.length).split("\n")[0];
        assertEquals("#!rtpplay1.0 " + TestHost.HOST + "/10002", first);
        // 16 bytes follow the header line, then each packet takes 8 + 12 + 160 = 180 bytes. For
        // example 1845 bytes with the 28-character header give (1845 - 28 - 1 - 16) / 180 = 10
        // packets.
        int packets = (bytes.length - first.length() - 1 - 16) / (8 + 12 + 160);
        assertTrue("about one packet each 20 ms", packets >= 10);
        // A remainder of 0 means the file holds only whole packets.
        assertEquals(0, (bytes.length - first.length() - 1 - 16) % (8 + 12 + 160));
        // Stopping a second time, or starting for an unknown call, returns -1.
        assertEquals("no dump running", -1, calls.stopRtpDump(callId, 0, 0));
        assertEquals("no such call", -1, calls.startRtpDump("nocall", 0, new File(folder.getRoot(), "x.rtp").getPath(), 0));
    }

    @Test
    public void thirdPartyInviteWithoutACallIsRefusedOnce() {
        List<Integer> invite = new CopyOnWriteArrayList<>();

        // With no call, the invite is refused with 404 exactly once.
        calls.inviteJoinThreePartConf(ME, "1003", "carol", error -> invite.add(error.errorCode));
        TestHost.settle();

        assertEquals(Arrays.asList(404), invite);
    }

    @Test
    public void serverRecordsTheCallListsAndDeletesTheFile() throws Exception {
        String callId = answeredCall(CallType.VOICE);
        AtomicReference<String> result = new AtomicReference<>();

        // Start, stop, list and delete each wait for their own callback, and result holds the text
        // each one writes.
        calls.startRecordP2P(callId, "rec-1", "", "", "", "", "", "", "",
                (error, fileId, info) -> result.set(error.errorCode + " " + fileId));
        TestHost.waitFor("started", () -> "200 rec-1".equals(result.get()));
        calls.stopRecordP2P(callId, "rec-1", (error, fileId, info) -> result.set("stopped " + fileId));
        TestHost.waitFor("stopped", () -> "stopped rec-1".equals(result.get()));
        // The list callback stores a JSON array string, so a leading "[" marks its answer.
        calls.recordP2pGetFileList("", "", (error, fileId, files) -> result.set(files));
        TestHost.waitFor("listed", () -> result.get().startsWith("["));
        assertEquals("rec-1", new JSONArray(result.get()).getString(0));
        calls.recordP2pDelete("", callId, "rec-1", "",
                (error, fileId, info) -> result.set("deleted " + error.errorCode));
        TestHost.waitFor("deleted", () -> "deleted 200".equals(result.get()));

        // The second delete is read without waiting, so its 404 comes back at once.
        calls.recordP2pDelete("", callId, "rec-1", "",
                (error, fileId, info) -> result.set("again " + error.errorCode));
        assertEquals("a file deleted is gone", "again 404", result.get());
    }

    @Test
    public void callBackIsPlacedByTheServer() {
        ECVoIPCallManager.CallBackEntity entity = new ECVoIPCallManager.CallBackEntity();
        entity.caller = ME;
        entity.called = PEER;
        AtomicReference<String> result = new AtomicReference<>();

        // The server places the call back and reports 200 with the caller and callee it used.
        calls.makeCallBack(entity, (error, caller, called) -> result.set(error.errorCode + " " + caller + " " + called));

        TestHost.waitFor("call back", () -> result.get() != null);
        assertEquals("200 1001 1002", result.get());
    }

    @Test
    public void callBackWithoutCalledFailsAtOnce() {
        ECVoIPCallManager.CallBackEntity entity = new ECVoIPCallManager.CallBackEntity();
        entity.caller = ME;
        AtomicReference<Integer> code = new AtomicReference<>();

        // Without a callee the callback runs with 170002 before makeCallBack returns; the test
        // reads it with no wait.
        calls.makeCallBack(entity, (error, caller, called) -> code.set(error.errorCode));

        assertEquals(Integer.valueOf(170002), code.get());
    }
}
