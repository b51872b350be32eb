/*
 * Runs the control library end to end under Robolectric. Each test logs in through Voip, takes the
 * CmosCallManager it hands back and plays calls against FarSide, then compares the connect states,
 * call events and finish records the library reported. Screen is wired in by login as both the
 * call listener and the call screen the library opens, so outgoing and incoming calls reach the
 * same collectors. Incoming calls also need runNotifyService, because Robolectric only records
 * started services. TestHost.tearDown after every test resets the SDK, the bound service and
 * FarSide, so no state passes from one test to the next.
 */
package com.melvera.rtc.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.melvera.rtc.control.call.AbstractVoip;
import com.melvera.rtc.control.call.CallEntry;
import com.melvera.rtc.control.call.CallFinishEntry;
import com.melvera.rtc.control.call.IVoipCallBack;
import com.melvera.rtc.control.listener.ConnectState;
import com.melvera.rtc.control.listener.VoipUIControl;
import com.melvera.rtc.testing.TestHost;
import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.setup.SDKServerInitHelper;
import com.yuntongxun.ecsdk.stub.FarSide;
import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The control library's jobs, from Voip and CmosCallManager through the SDK's service down to the
 * native stand-in and back. The login also covers the binder pair: ECDevice's login goes through
 * IDispatcher to YuntxAutoAuth in the bound ECClientService, and CONNECT_SUCCESS comes back only
 * through DispatchController's IServiceCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class VoipJobsTest {

    /**
     * Connect states in the order the listener got them. Tests compare the whole list, so an extra
     * or reordered state fails them. Copy-on-write lists let waitFor read while callbacks append.
     */
    private final List<ConnectState> states = new CopyOnWriteArrayList<>();
    /**
     * Runs parallel to states: messages.get(2) is the text that came with the third state.
     */
    private final List<String> messages = new CopyOnWriteArrayList<>();
    /**
     * One Screen per test instance; login registers it, and the assertions read what it collected.
     */
    private final Screen screen = new Screen();

    /** The app's call screen, call listener and call-screen opener in one. */
    static class Screen implements AbstractVoip, IVoipCallBack, VoipUIControl {
        /**
         * State names from onCallEvents, in order; the reason argument is dropped.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * Each onVoipEvent recorded as "state/error", for example state 1 with error 200 becomes
         * "1/200"; tests match these exact strings.
         */
        final List<String> voipEvents = new CopyOnWriteArrayList<>();
        /**
         * Finish records in arrival order; statuses() and the finish-status tests read them by
         * index.
         */
        final List<CallFinishEntry> finishes = new CopyOnWriteArrayList<>();
        /**
         * Counts call-screen openings; a single call is expected to open it exactly once.
         */
        int opened;
        /**
         * Counts unInit calls; the voice-call test expects one after the call is released.
         */
        int unInits;
        /**
         * Last capture view the library handed over; the video test checks that it keeps the same
         * instance.
         */
        ECCaptureView captureView;
        /**
         * Stays -1 until setVoipTime is called, so a finish startTime of -1 would show the time
         * was never set.
         */
        long voipTime = -1;

        @Override public void onMakeCall() { opened++; }
        @Override public void onVoipBindView(Context context, String userName, ImageView view) { }
        @Override public void onCallEvents(String state, int reason) { events.add(state); }
        @Override public void onCallFinish(CallFinishEntry entry) { finishes.add(entry); }
        @Override public void setCaptureView(ECCaptureView view) { captureView = view; }
        @Override public void setCaptureView(ECCaptureTextureView view) { }
        /**
         * Gives the library the Robolectric application as the screen's context.
         */
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public void tryShowNetStatusWarning() { }
        /**
         * Returns true after recording the event.
         */
        @Override public boolean onVoipEvent(int state, int error) { voipEvents.add(state + "/" + error); return true; }
        @Override public void dismissNetStatusWarning() { }
        @Override public void setVoipTime(long time) { voipTime = time; }
        @Override public void onVoipStateChange(int state) { }
        @Override public void setVoipMicEnabled(boolean enabled) { }
        @Override public void setVoipSpeakerMode(int speaker) { }
        @Override public void unInit() { unInits++; }
    }

    /**
     * Runs after every test so that the next one starts with the SDK uninitialised and FarSide
     * empty.
     */
    @After
    public void tearDown() {
        TestHost.tearDown();
    }

    /**
     * Initialises Voip and sets the connect listener before login, so every state the login
     * reports is captured. It does not wait; the failure tests call it directly and then wait for
     * the state they expect.
     */
    private void startLogin(String account) {
        Application app = RuntimeEnvironment.getApplication();
        Voip.init(app, TestHost.APP_KEY, TestHost.TOKEN);
        Voip.getInstance().setOnConnectListener((state, msg) -> {
            states.add(state);
            messages.add(msg);
        });
        Voip.getInstance().login(TestHost.HOST, TestHost.PORT, account);
    }

    /** Logs in through Voip; the call screen opens (onVoipUICreated) when the library asks. */
    private CmosCallManager login(String account) {
        // The service has to be bound first, because ECDevice's login runs through the bound
        // ECClientService. The init-failure test shows that ON_INIT_ERROR is all that comes when
        // binding fails.
        TestHost.bindClientService();
        startLogin(account);
        // The call service is taken only after CONNECT_SUCCESS, and the callbacks are set on it
        // then.
        TestHost.waitFor("connected", () -> states.contains(ConnectState.CONNECT_SUCCESS));
        CmosCallManager calls = Voip.getInstance().getCallService();
        calls.setVoipCallBack(screen);
        // When the library asks for the call screen, the count goes up and Screen is handed back
        // through onVoipUICreated with 1. The video test later calls onVoipUICreated with 0 by
        // hand.
        calls.setVoipUIControl(() -> {
            screen.onMakeCall();
            calls.onVoipUICreated(screen, 1);
        });
        return calls;
    }

    /** Does what the platform does with the service CallNotifyReceIver started. */
    private static void runNotifyService() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-slot array, so the lambda can store the intent it finds.
        Intent[] started = new Intent[1];
        TestHost.waitFor("NotifyService started", () -> {
            Intent i;
            // getNextStartedService removes each intent from Robolectric's queue. Intents for
            // other services are used up and skipped until the NotifyService intent turns up.
            while (started[0] == null && (i = shadowOf(app).getNextStartedService()) != null) {
                if (CallNotifyReceIver.NotifyService.class.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        // Creates the service with the intent it was started with and runs startCommand (flags 0,
        // startId 1), which is the step Robolectric leaves to the test.
        Robolectric.buildService(CallNotifyReceIver.NotifyService.class, started[0]).create().startCommand(0, 1);
    }

    /** caller calls the account logged in here; the SDK's broadcast is taken up by the library. */
    private CallEntry incomingCall(CmosCallManager calls, String caller, boolean video, String... userData) {
        // FarSide returns the new call's id. The entry must carry the same id, which proves the
        // library filled it from this call and not from an earlier one.
        String callId = FarSide.incomingCall(caller, video, userData);
        runNotifyService();
        CallEntry entry = calls.getCallEntry();
        assertEquals(callId, entry.mCallid);
        return entry;
    }

    // C1 + issue 5
    @Test
    public void loginReportsInitialisedConnectingAndConnected() {
        login("jc01");

        // States must arrive exactly in this order, with nothing before, between or after them.
        assertEquals(Arrays.asList(ConnectState.ON_INITIALIZED, ConnectState.CONNECTING, ConnectState.CONNECT_SUCCESS), states);
        assertEquals("jc01", FarSide.loggedIn());
        // After login the library's user id is the account that logged in.
        assertEquals("jc01", AppMgr.getUserId());
    }

    @Test
    public void refusedLoginReportsConnectFailedWithTheServersCode() {
        TestHost.bindClientService();
        // The refusal is set before login starts, so the server's very first answer is a refusal
        // with code 520016.
        FarSide.refuseLogin("jc01", 520016);
        startLogin("jc01");
        TestHost.waitFor("refused", () -> states.contains(ConnectState.CONNECT_FAILED));

        assertEquals(Arrays.asList(ConnectState.ON_INITIALIZED, ConnectState.CONNECTING, ConnectState.CONNECT_FAILED), states);
        // messages.get(2) belongs to CONNECT_FAILED; the message text is also the assertion's
        // failure message.
        assertTrue(messages.get(2), messages.get(2).contains("errorCode=520016"));
        assertNull(FarSide.loggedIn());
    }

    @Test
    public void initFailureReportsInitErrorAndLeavesTheSdkFreeToInitialiseAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // Makes bindService fail for ECClientService, so init fails before any login is tried.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, ECClientService.class));
        startLogin("jc01");

        // Only ON_INIT_ERROR comes: no CONNECTING, because the login never starts.
        assertEquals(Arrays.asList(ConnectState.ON_INIT_ERROR), states);
        assertFalse(ECDevice.isInitialized());
        // a second try binds again instead of being told the SDK is still initialising
        Exception[] error = new Exception[1];
        // error[0] is read right after this call without waiting, so the test relies on onError
        // running before initial returns.
        ECDevice.initial(app, new ECDevice.InitListener() {
            @Override
            public void onInitialized() {
            }

            @Override
            public void onError(Exception exception) {
                error[0] = exception;
            }
        });
        // The error must come from a fresh bind attempt, which shows the failed init left nothing
        // half-initialised behind.
        assertTrue(error[0].getMessage(), error[0].getMessage().startsWith("Failed to start ECClientService"));
    }

    // C2
    @Test
    public void logoutReportsLogoutAndUninitialisesTheSdk() {
        login("jc01");
        // Logout is asynchronous, so the checks wait for LOGOUT first.
        Voip.getInstance().logout();
        TestHost.waitFor("logout", () -> states.contains(ConnectState.LOGOUT));

        assertFalse(ECDevice.isInitialized());
        assertNull(FarSide.loggedIn());
        // Logout clears the stored user id to an empty string.
        assertEquals("", AppMgr.getUserId());
    }

    // C3
    @Test
    public void voiceCallGoesProceedingAlertingAnsweredReleased() {
        CmosCallManager calls = login("jc01");
        calls.makeVoiceCall("jc02");
        // The test polls this same CallEntry object, so the library must update it in place rather
        // than replace it.
        CallEntry entry = calls.getCallEntry();
        assertNotNull(entry.mCallid);
        TestHost.waitFor("alerting", () -> entry.mState == CallEntry.STATE_ALERTING);
        FarSide.answer("jc02");
        TestHost.waitFor("answered", () -> entry.mState == CallEntry.STATE_ANSWERED);
        FarSide.hangUp("jc02");
        TestHost.waitFor("released", () -> entry.mState == CallEntry.STATE_RELEASED);

        // An outgoing call opens the call screen once, through the UI-control callback set in
        // login.
        assertEquals(1, screen.opened);
        assertEquals(Arrays.asList("ECCALL_PROCEEDING", "ECCALL_ALERTING", "ECCALL_ANSWERED", "ECCALL_RELEASED"), screen.events);
        // Each state is reported with error 200, and states 1 to 4 follow the order of the state
        // names above.
        assertEquals(Arrays.asList("1/200", "2/200", "3/200", "4/200"), screen.voipEvents);
        assertEquals(1, screen.unInits);
        assertEquals(1, screen.finishes.size());
        CallFinishEntry finish = screen.finishes.get(0);
        // 100 is the status expected for an answered call, whichever side hangs up (compare the
        // incoming call released here).
        assertEquals(100, finish.status);
        assertEquals("jc01", finish.self);
        assertEquals("jc02", finish.remote);
        assertFalse(finish.isComingCall);
        assertEquals(ECVoIPCallManager.CallType.VOICE, finish.callType);
        // The finish start time is the value the library passed to setVoipTime.
        assertEquals(screen.voipTime, finish.startTime);
    }

    @Test
    public void failedCallKeepsItsReasonAndOnlyADeclineReports102() {
        CmosCallManager calls = login("jc01");
        // Calling the account logged in here makes FarSide fail the call with event 5/175486, and
        // no finish status 102 comes for it.
        calls.makeVoiceCall("jc01");
        TestHost.waitFor("busy", () -> screen.voipEvents.contains("5/175486"));
        assertFalse(statuses().contains(102));

        // A new call right after the failed one must still be placed and reach alerting.
        calls.makeVoiceCall("jc02");
        CallEntry entry = calls.getCallEntry();
        TestHost.waitFor("alerting", () -> entry.mState == CallEntry.STATE_ALERTING);
        FarSide.hangUp("jc02");
        // The callee hangs up while it is ringing, which gives event 5/175603 and a finish with
        // status 102.
        TestHost.waitFor("declined", () -> screen.voipEvents.contains("5/175603"));

        assertTrue(statuses().contains(102));
        // After both failures the manager holds no call.
        assertFalse(calls.isHoldingCall());
    }

    @Test
    public void callBeforeTheSdkIsUpPlacesNoCall() {
        TestHost.bindClientService();
        // Only init, with no login, so the SDK is not connected when the call is made.
        Voip.init(RuntimeEnvironment.getApplication(), TestHost.APP_KEY, TestHost.TOKEN);
        CmosCallManager calls = Voip.getInstance().getCallService();
        calls.makeVoiceCall("jc02");

        // No call is placed, so the entry keeps a null id.
        assertNull(calls.getCallEntry().mCallid);
        assertFalse(calls.isHoldingCall());
    }

    /**
     * Finish statuses in the order the finishes arrived.
     */
    private List<Integer> statuses() {
        List<Integer> statuses = new ArrayList<>();
        for (CallFinishEntry finish : screen.finishes) {
            statuses.add(finish.status);
        }
        return statuses;
    }

    // C4
    @Test
    public void incomingCallReachesNotifyServiceAndFillsTheEntry() {
        CmosCallManager calls = login("jc01");
        // Each user-data pair fills one field: tel to mPhoneNumber, nickname to mUserName, confid
        // to mMeetingNo, conftype to mMeetingType as an int, and dpname to mCallNumber. Because
        // confid is present, the call counts as a meeting invite.
        CallEntry entry = incomingCall(calls, "jc03", true,
                "tel=13800000000", "nickname=Lee", "confid=8001", "conftype=2", "dpname=Boss");

        assertTrue(entry.mIncomingCall);
        assertEquals(ECVoIPCallManager.CallType.VIDEO, entry.mCallType);
        assertEquals("13800000000", entry.mPhoneNumber);
        assertEquals("Lee", entry.mUserName);
        assertEquals("8001", entry.mMeetingNo);
        assertEquals(2, entry.mMeetingType);
        assertEquals("Boss", entry.mCallNumber);
        assertTrue(calls.isMeetingInvite());
        assertEquals(1, screen.opened);
    }

    @Test
    public void incomingCallWithoutRemotePairsKeepsTheCaller() {
        CmosCallManager calls = login("jc01");
        // An empty dpname leaves the caller's account as mCallNumber. With no nickname, mUserName
        // gets the library's fixed fallback text, and with no confid the call is not a meeting
        // invite.
        CallEntry entry = incomingCall(calls, "jc03", false, "dpname=");

        assertEquals("jc03", entry.mCallNumber);
        assertEquals("未知联系人", entry.mUserName);
        assertFalse(calls.isMeetingInvite());
    }

    // C5
    @Test
    public void answeredIncomingCallHungUpHereReportsFinish100() {
        CmosCallManager calls = login("jc01");
        CallEntry entry = incomingCall(calls, "jc03", false);
        calls.acceptCall();
        TestHost.waitFor("answered", () -> entry.mState == CallEntry.STATE_ANSWERED);
        // The finish is read right after releaseCall without waiting, so releasing here reports it
        // at once.
        calls.releaseCall();

        CallFinishEntry finish = screen.finishes.get(0);
        assertEquals(100, finish.status);
        assertTrue(finish.isComingCall);
        assertEquals("jc03", finish.remote);
    }

    @Test
    public void finishStatusTellsHowAnUnansweredCallEnded() {
        CmosCallManager calls = login("jc01");
        // hung up here before the callee answered
        calls.makeVoiceCall("jc02");
        TestHost.waitFor("alerting", () -> calls.getCallEntry().mState == CallEntry.STATE_ALERTING);
        // Hanging up here before an answer gives 101 at once. The test then waits for the release,
        // so the next call starts from a released entry.
        calls.releaseCall();
        assertEquals(101, screen.finishes.get(0).status);
        TestHost.waitFor("released", () -> calls.getCallEntry().mState == CallEntry.STATE_RELEASED);

        // an incoming call rejected here
        screen.finishes.clear();
        incomingCall(calls, "jc03", false);
        // Rejecting here gives 202 at once.
        calls.rejectCall();
        assertEquals(202, screen.finishes.get(0).status);
        TestHost.waitFor("released", () -> calls.getCallEntry().mState == CallEntry.STATE_RELEASED);

        // an incoming call the caller gave up on
        screen.finishes.clear();
        incomingCall(calls, "jc04", false);
        // When the caller hangs up first, 201 comes only with the release, so the status is read
        // after the wait.
        FarSide.hangUp("jc04");
        TestHost.waitFor("released", () -> calls.getCallEntry().mState == CallEntry.STATE_RELEASED);
        assertEquals(201, screen.finishes.get(0).status);
    }

    // C6
    @Test
    public void videoCallGetsCaptureViewAndInCallControlsToggle() throws InterruptedException {
        CmosCallManager calls = login("jc01");
        calls.makeVideoCall("jc02");
        assertTrue(calls.isVideoCall());
        // The capture view is handed to the screen when the video call is placed, before it rings.
        assertNotNull(screen.captureView);
        TestHost.waitFor("alerting", () -> calls.getCallEntry().mState == CallEntry.STATE_ALERTING);
        FarSide.answer("jc02");
        TestHost.waitFor("answered", () -> calls.getCallEntry().mState == CallEntry.STATE_ANSWERED);

        // setMute toggles: two calls bring it back to unmuted.
        assertFalse(calls.getMuteStatus());
        calls.setMute();
        assertTrue(calls.getMuteStatus());
        calls.setMute();
        assertFalse(calls.getMuteStatus());
        // The starting speaker state is taken as found, so only the toggle itself is checked.
        boolean speaker = calls.getSpeakerStatus();
        calls.setSpeaker();
        assertEquals(!speaker, calls.getSpeakerStatus());
        // A real 1.1 s sleep, after which getDuration must report at least 1.
        Thread.sleep(1100);
        assertTrue(calls.getDuration() >= 1);

        ECCaptureView first = screen.captureView;
        // Building the call screen again with 0 keeps the same capture view instance.
        calls.onVoipUICreated(screen, 0);
        assertSame(first, screen.captureView);
    }

    // C7
    @Test
    public void serverConfigFromAssetsIsStoredForTheSdk() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears any stored server config first, so the missing-asset case starts from nothing.
        ECDevice.resetServer(app);
        // An asset that does not exist stores nothing and leaves the SDK out of user mode.
        AppMgr.initServerConfig(app, "no_such_config.xml");
        assertFalse(SDKServerInitHelper.inUserMode(app));

        AppMgr.initServerConfig(app, "server_config.xml");

        assertTrue(SDKServerInitHelper.isServerConfigExist(app));
        assertTrue(SDKServerInitHelper.inUserMode(app));
    }
}
