package com.melvera.rtc.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.melvera.rtc.control.CallNotifyReceIver;
import com.melvera.rtc.control.CmosCallManager;
import com.melvera.rtc.control.Voip;
import com.melvera.rtc.control.call.AbstractVoip;
import com.melvera.rtc.control.call.CallFinishEntry;
import com.melvera.rtc.control.call.IVoipCallBack;
import com.melvera.rtc.control.listener.ConnectState;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.stub.FarSide;
import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The start: an app that uses the library, on Robolectric as the Android host and the native
 * stand-in as the engine and servers (pointed at this machine). It plays the app's part and the
 * host's part (binding ECClientService, running the started NotifyService) and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class VoipExample {

    /**
     * The address and port go to voip.login as strings; ME is the user logged in first and also
     * appears in the sent text.
     */
    private static final String HOST = "127.0.0.1";
    private static final String PORT = "8085";
    private static final String ME = "1001";

    /**
     * Everything the listeners report: connect states, received messages and marker strings such
     * as "sent" and "joined". A copy-on-write list lets callbacks add entries while waitFor's
     * conditions iterate it, without a ConcurrentModificationException.
     */
    private final List<Object> seen = new CopyOnWriteArrayList<>();

    /**
     * Output goes to standard out only; nothing in the run is asserted.
     */
    private static void say(String line) {
        System.out.println(line);
    }

    /** Runs the main looper until the condition holds (five seconds at most). */
    private static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 10 ms until the condition holds or 5000 ms have passed since the call.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling the main looper runs whatever was posted to the main thread in that span; the
            // sleep gives the library's other threads time between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once, without printing the timeout message.
                return;
            }
        }
        // Checked again after the loop so a success at the last moment is not reported as a
        // timeout; a miss is printed and the run carries on.
        if (!condition.getAsBoolean()) {
            say("!! no " + what + " within 5 s");
        }
    }

    /**
     * Uses equals, so enum states and marker strings match by value.
     */
    private boolean seen(Object o) {
        return seen.contains(o);
    }

    @Test
    public void run() {
        // The host: a device with its external storage mounted; create the SDK's service and hand
        // its binder to bindService, as Android does.
        Application app = RuntimeEnvironment.getApplication();
        // From here on, Environment reports external storage as mounted to any code that checks
        // it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Builds and creates the service as the system would, without binding it.
        ECClientService service = Robolectric.buildService(ECClientService.class).create().get();
        // Registers the binder from onBind, so any later bindService for ECClientService's
        // component connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ECClientService.class),
                service.onBind(new Intent(app, ECClientService.class)));

        // The app: its listeners, call screen and call callbacks.
        Voip voip = Voip.getInstance();
        // Registered before login so the very first connect state is recorded; each state is
        // printed and added to seen for waitFor.
        voip.setOnConnectListener((state, msg) -> {
            say("connect: " + state + (msg.isEmpty() ? "" : " " + msg));
            seen.add(state);
        });
        CmosCallManager calls = voip.getCallService();
        // The call screen that the manager drives once onVoipUICreated hands it over; each
        // callback prints, onVoipEvent returns true and getContext returns the application.
        AbstractVoip screen = new AbstractVoip() {
            public void setCaptureView(ECCaptureView view) { say("  screen: capture view set"); }
            public void setCaptureView(ECCaptureTextureView view) { say("  screen: capture texture view set"); }
            public Context getContext() { return app; }
            public void tryShowNetStatusWarning() { say("  screen: net warning"); }
            public boolean onVoipEvent(int what, int error) { say("  screen: state " + what + " code " + error); return true; }
            public void dismissNetStatusWarning() { }
            public void setVoipTime(long start) { say("  screen: answered at " + start); }
            public void onVoipStateChange(int state) { say("  screen: state change " + state); }
            public void setVoipMicEnabled(boolean muted) { say("  screen: mute " + muted); }
            public void setVoipSpeakerMode(int speaker) { say("  screen: speaker mode " + speaker); }
            public void unInit() { say("  screen: closed"); }
        };
        // Runs when the manager asks for a call screen: prints the peer, direction and call type
        // from the call entry, then passes the screen back.
        calls.setVoipUIControl(() -> {
            say("  ui: open call screen for " + calls.getCallEntry().mUserName
                    + (calls.getCallEntry().isCallIn() ? " (incoming)" : "") + ", " + calls.getCallEntry().mCallType);
            calls.onVoipUICreated(screen, 1);
        });
        // Prints call events and the finish entry; the bind-view hook does nothing.
        calls.setVoipCallBack(new IVoipCallBack() {
            public void onVoipBindView(Context context, String userName, ImageView view) { }
            public void onCallEvents(String callId, int event) { say("  call event: " + callId + " " + event); }
            public void onCallFinish(CallFinishEntry entry) { say("  finish: " + entry); }
        });

        // Log in to this machine.
        Voip.init(app, "appkey01", "token01");
        // Voip.init sets the app key and token first; login then connects as ME, and the wait ends
        // once the listener reports CONNECT_SUCCESS.
        voip.login(HOST, PORT, ME);
        waitFor("CONNECT_SUCCESS", () -> seen(ConnectState.CONNECT_SUCCESS));

        // A voice call: 1002 answers, mute and speaker toggles, this side hangs up.
        say("voice call to 1002");
        calls.makeVoiceCall("1002");
        // The call entry's mState must read 2 before FarSide.answer is called for 1002; the wait
        // then polls isCallAnswered.
        waitFor("alerting", () -> calls.getCallEntry().mState == 2);
        FarSide.answer("1002");
        waitFor("answer", calls::isCallAnswered);
        // setMute and setSpeaker are each called twice, with both statuses printed after each
        // round.
        calls.setMute();
        calls.setSpeaker();
        say("  mute " + calls.getMuteStatus() + ", speaker " + calls.getSpeakerStatus());
        calls.setMute();
        calls.setSpeaker();
        say("  mute " + calls.getMuteStatus() + ", speaker " + calls.getSpeakerStatus());
        // releaseCall ends the call from this side; endCall runs only after mState reads 4, before
        // the next call starts.
        calls.releaseCall();
        waitFor("release", () -> calls.getCallEntry().mState == 4);
        calls.endCall();

        // A video call: 1003 answers, then 1003 hangs up.
        say("video call to 1003");
        calls.makeVideoCall("1003");
        waitFor("alerting", () -> calls.getCallEntry().mState == 2);
        FarSide.answer("1003");
        waitFor("answer", calls::isCallAnswered);
        // Here the hang-up comes from 1003 through FarSide, so the wait for mState 4 checks a
        // release begun at the far end.
        FarSide.hangUp("1003");
        waitFor("release", () -> calls.getCallEntry().mState == 4);
        calls.endCall();

        // An incoming call: the SDK's broadcast reaches CallNotifyReceIver, which starts NotifyService;
        // the host runs that service as Android would, then the app rejects the call.
        say("incoming call from 1004");
        // 1004 calls in with false and two key=value strings, all passed to FarSide unchanged.
        FarSide.incomingCall("1004", false, "nickname=Dora", "tel=13800000004");
        // A one-element array because the lambda below cannot assign to a local variable.
        Intent[] started = new Intent[1];
        waitFor("NotifyService start", () -> {
            Intent next;
            // getNextStartedService removes each intent it returns, so services other than
            // NotifyService are skipped and dropped during the search.
            while (started[0] == null && (next = shadowOf(app).getNextStartedService()) != null) {
                if (CallNotifyReceIver.NotifyService.class.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        if (started[0] != null) {
            // Robolectric records startService calls but never runs the service, so it is built
            // from the found intent and given a start command with flags 0 and start id 1.
            Robolectric.buildService(CallNotifyReceIver.NotifyService.class, started[0]).create().startCommand(0, 1);
            // Reached only when a NotifyService intent arrived within 5 s; otherwise the incoming
            // call is neither handled nor rejected.
            calls.rejectCall();
            waitFor("release", () -> calls.getCallEntry().mState == 4);
            calls.endCall();
        }

        // Messages through ECDevice's chat manager: one sent, one received from 1002.
        ECDevice.setOnChatReceiveListener(new OnChatReceiveListener() {
            // Prints the sender and text and adds the message itself to seen, where the later wait
            // finds it by type; only this hook and the group-notice hook do anything.
            public void OnReceivedMessage(ECMessage m) {
                say("  received from " + m.getForm() + ": " + ((ECTextMessageBody) m.getBody()).getMessage());
                seen.add(m);
            }
            public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage notice) { say("  group notice " + notice.getType()); }
            public void onOfflineMessageCount(int count) { }
            public int onGetOfflineMessage() { return 0; }
            public void onReceiveOfflineMessage(List<ECMessage> msgs) { }
            public void onReceiveOfflineMessageCompletion() { }
            public void onServicePersonVersion(int version) { }
            public void onReceiveDeskMessage(ECMessage m) { }
            public void onReceiveMessageNotify(ECMessageNotify notify) { }
            public void onSoftVersion(String version, int mode) { }
        });
        say("message to 1002");
        // A text message to 1002, created by type and given its address and body before sending.
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setTo("1002");
        msg.setBody(new ECTextMessageBody("hello from " + ME));
        ECDevice.getECChatManager().sendMessage(msg, new ECChatManager.OnSendMessageListener() {
            public void onProgress(String msgId, long progress, long total) { }
            // Prints the error code, id and status, then marks "sent" whatever the code, so the
            // wait ends on a failure too.
            public void onSendMessageComplete(ECError error, ECMessage m) {
                say("  sent: code " + error.errorCode + ", id " + m.getMsgId() + ", " + m.getMsgStatus());
                seen.add("sent");
            }
        });
        waitFor("send result", () -> seen("sent"));
        // A message from 1002 to ME; the wait ends at the first ECMessage in seen, which only
        // OnReceivedMessage adds.
        FarSide.sendMessage("1002", ME, "hello back from 1002");
        waitFor("message", () -> seen.stream().anyMatch(o -> o instanceof ECMessage));

        // A group: created here, then queried.
        say("group");
        // Name, permission and scope are set before createGroup sends the group.
        ECGroup group = new ECGroup();
        group.setName("Example group");
        group.setPermission(ECGroup.Permission.AUTO_JOIN);
        group.setScope(ECGroup.Scope.TEMP);
        ECDevice.getECGroupManager().createGroup(group, (error, created) -> {
            say("  created: code " + error.errorCode + (created == null ? "" : ", id " + created.getGroupId()));
            if (created != null) {
                // The detail is fetched only for a created group; both branches add "group", so
                // the wait ends on success and on failure alike.
                ECDevice.getECGroupManager().getGroupDetail(created.getGroupId(), (e, g) -> {
                    say("  detail: code " + e.errorCode + (g == null ? "" : ", " + g.getName() + ", owner "
                            + g.getOwner() + ", members " + g.getCount()));
                    seen.add("group");
                });
            } else {
                seen.add("group");
            }
        });
        waitFor("group detail", () -> seen("group"));

        // A voice meeting: created here, then joined and left.
        say("meeting");
        ECMeetingManager meetings = ECDevice.getECMeetingManager();
        // Builder parameters: a name, square 5 and no auto join, created as a multi-party voice
        // meeting.
        meetings.createMultiMeetingByType(new ECMeetingManager.ECCreateMeetingParams.Builder()
                        .setMeetingName("Example meeting").setSquare(5).setIsAutoJoin(false).create(),
                ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE, (error, meetingNo) -> {
                    say("  created: code " + error.errorCode + ", meeting " + meetingNo);
                    seen.add("meeting " + meetingNo);
                    // Joins with an empty second argument only when a meeting number came back;
                    // without one "joined" is never added and the wait below times out.
                    if (meetingNo != null) {
                        meetings.joinMeetingByType(meetingNo, "", ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE,
                                (e, no) -> {
                                    say("  joined: code " + e.errorCode + ", meeting " + no);
                                    seen.add("joined");
                                });
                    }
                });
        waitFor("meeting joined", () -> seen("joined"));
        // exitMeeting's return value is printed directly as the result of leaving.
        say("  left: " + meetings.exitMeeting(ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE));

        // Log out; then a login the servers refuse.
        voip.logout();
        // The same connect listener reports LOGOUT after voip.logout.
        waitFor("LOGOUT", () -> seen(ConnectState.LOGOUT));
        // FarSide is told to refuse 1009 with TOKEN_AUTH_FAILED before that login starts, so the
        // listener's CONNECT_FAILED ends the last wait.
        FarSide.refuseLogin("1009", SdkErrorCode.TOKEN_AUTH_FAILED);
        voip.login(HOST, PORT, "1009");
        waitFor("CONNECT_FAILED", () -> seen(ConnectState.CONNECT_FAILED));
    }
}
