/*
 * Checks the voice and video setup manager against calls placed from account 1001 to peer 1002,
 * comparing each setting or media hook with what the call and the far side observe. setUp logs in,
 * gets both managers and installs a listener that appends every call event to events. waitForState
 * polls until the newest event has a wanted state, and answeredCall uses it to walk a call through
 * alerting and answering, so most tests start from a live call. tearDown resets the test host
 * after each test so calls and listeners do not carry over.
 */
package com.yuntongxun.ecsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import com.melvera.rtc.testing.TestHost;
import com.yuntongxun.ecsdk.ECVoIPCallManager.CallType;
import com.yuntongxun.ecsdk.ECVoIPCallManager.ECCallState;
import com.yuntongxun.ecsdk.ECVoIPCallManager.VoIPCall;
import com.yuntongxun.ecsdk.core.base.sound.RingPlayer;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.pcloud.ILZYun;
import com.yuntongxun.ecsdk.pcloud.VideoDataCB;
import com.yuntongxun.ecsdk.pcloud.VoiceDataCB;
import com.yuntongxun.ecsdk.stub.FarSide;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * The call setup jobs of ECDevice.getECVoIPSetupManager() on the native stand-in: mute, speaker,
 * gains, ring tones, codecs, cameras and the capture view, local recording, statistics and the
 * current call, and the media data the app takes and gives in a call (processing and capture
 * data, the audio data proxy, screen sharing).
 */
@RunWith(RobolectricTestRunner.class)
public class CallSetupJobsTest {

    /**
     * The callee account; FarSide is steered by this same id to answer, hang up and report what it
     * heard.
     */
    private static final String PEER = "1002";

    /**
     * Gives each test its own directory for snapshots and recordings, deleted after the test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * A copy-on-write list, because call events are appended by the listener while waitFor
     * conditions read it from the test thread.
     */
    private final List<VoIPCall> events = new CopyOnWriteArrayList<>();
    private ECVoIPCallManager calls;
    private ECVoIPSetupManager setup;

    /**
     * Logging in must succeed before the managers are fetched, because every test relies on a
     * connected device.
     */
    @Before
    public void setUp() {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        calls = ECDevice.getECVoIPCallManager();
        setup = ECDevice.getECVoIPSetupManager();
        // Only onCallEvents records anything; the other callbacks do nothing so that media-switch
        // or ratio events cannot disturb the event list.
        calls.setOnVoIPCallListener(new ECVoIPCallManager.DefaultOnVoipListener() {
            @Override
            public void onCallEvents(VoIPCall call) {
                events.add(call);
            }

            @Override
            public void onDtmfReceived(String callId, char dtmf) {
            }

            @Override
            public void onSwitchCallMediaTypeRequest(String callId, CallType type) {
            }

            @Override
            public void onSwitchCallMediaTypeResponse(String callId, CallType type) {
            }

            @Override
            public void onMediaDestinationChanged(VoipMediaChangedInfo info) {
            }

            @Override
            public void onVideoRatioChanged(VideoRatio ratio) {
            }
        });
    }

    /**
     * Resets the shared test host so one test's call, cameras or listeners cannot reach the next.
     */
    @After
    public void tearDown() {
        TestHost.tearDown();
    }

    /**
     * Checks only the last event, so an earlier event with the same state does not count once a
     * later one has arrived.
     */
    private void waitForState(ECCallState state) {
        TestHost.waitFor(state.name(), () -> !events.isEmpty() && events.get(events.size() - 1).callState == state);
    }

    /**
     * Waiting for ALERTING before FarSide.answer makes sure the peer is being rung, so the answer
     * is sent to a call that is already ringing; the returned id is the one makeCall gave.
     */
    private String answeredCall(CallType type) {
        String callId = calls.makeCall(type, PEER);
        waitForState(ECCallState.ECCALL_ALERTING);
        FarSide.answer(PEER);
        waitForState(ECCallState.ECCALL_ANSWERED);
        return callId;
    }

    @Test
    public void muteSpeakerAndGainsApplyToTheCall() {
        String callId = answeredCall(CallType.VOICE);

        // Each setter reports success as 0; the two status getters then have to reflect the new
        // values.
        assertEquals(0, setup.setMute(true));
        assertEquals(0, setup.enableLoudSpeaker(true));
        assertTrue(setup.getMuteStatus());
        assertTrue(setup.getLoudSpeakerStatus());
        assertEquals(0, setup.setPlayoutGain(callId, 2f));
        assertEquals(0, setup.setAudioMicrophoneGain(callId, 0.5f));
        // A gain for an unknown call id has to return -1 instead of being applied.
        assertEquals("no such call", -1, setup.setPlayoutGain("nocall", 2f));
    }

    /**
     * Mute and speaker set before any call must not carry into a new call, which has to start
     * unmuted with the speaker off.
     */
    @Test
    public void newCallStartsUnmutedWithTheSpeakerOff() {
        setup.setMute(true);
        setup.enableLoudSpeaker(true);

        calls.makeCall(CallType.VOICE, PEER);

        assertFalse(setup.getMuteStatus());
        assertFalse(setup.getLoudSpeakerStatus());
    }

    /**
     * The ring player is read straight from the push core, so these checks cover what setup stores
     * and not what it echoes back.
     */
    @Test
    public void ringTonesAreSetPerKind() {
        RingPlayer ring = YuntxPushCore.getRingPlayer();

        // The false flag here turns the incoming ring off, which is why the test checks only
        // isEnableRing for INCOMING.
        setup.setInComingRingUrl(false, "file:///sdcard/in.ogg");
        setup.setOutGoingRingUrl(true, "file:///sdcard/out.ogg");
        setup.setBusyRingTone(true, "file:///sdcard/busy.ogg");
        setup.setHangUpRingUrl(true, "file:///sdcard/end.mp3");

        assertFalse(ring.isEnableRing(RingPlayer.CallRing.INCOMING));
        assertEquals("file:///sdcard/out.ogg", ring.getRingUri(RingPlayer.CallRing.OUTGOING));
        assertEquals("file:///sdcard/busy.ogg", ring.getRingUri(RingPlayer.CallRing.BUSY));
        assertTrue(ring.isEnableRing(RingPlayer.CallRing.HANGUP));
        assertEquals("file:///sdcard/end.mp3", ring.getRingUri(RingPlayer.CallRing.HANGUP));
    }

    /**
     * Turning iLBC off must leave the other codecs, such as PCMU, enabled, and the
     * noise-suppression mode has to read back as it was set.
     */
    @Test
    public void codecsAndAudioProcessingAreSwitched() {
        setup.setCodecEnabled(ECVoIPSetupManager.Codec.Codec_iLBC, false);
        setup.setAudioConfigEnabled(ECVoIPSetupManager.AudioType.AUDIO_NS, true,
                ECVoIPSetupManager.AudioMode.NS_HighSuppression);

        assertFalse(setup.getCodecEnabled(ECVoIPSetupManager.Codec.Codec_iLBC));
        assertTrue(setup.getCodecEnabled(ECVoIPSetupManager.Codec.Codec_PCMU));
        assertEquals(ECVoIPSetupManager.AudioMode.NS_HighSuppression,
                setup.getAudioConfigMode(ECVoIPSetupManager.AudioType.AUDIO_NS));
    }

    /**
     * getAudioConfig returns the on or off flag for each type separately; a null type reads as off
     * and must not throw.
     */
    @Test
    public void audioConfigIsReadAsSet() {
        setup.setAudioConfigEnabled(ECVoIPSetupManager.AudioType.AUDIO_AGC, true,
                ECVoIPSetupManager.AudioMode.AGC_AdaptiveDigital);
        setup.setAudioConfigEnabled(ECVoIPSetupManager.AudioType.AUDIO_NS, false,
                ECVoIPSetupManager.AudioMode.NS_HighSuppression);

        assertTrue(setup.getAudioConfig(ECVoIPSetupManager.AudioType.AUDIO_AGC));
        assertFalse(setup.getAudioConfig(ECVoIPSetupManager.AudioType.AUDIO_NS));
        assertFalse("no type", setup.getAudioConfig(null));
    }

    /**
     * Registers a back camera as id 0 and a front camera as id 1 in the Robolectric camera shadow,
     * so the test can tell which one was opened by its id.
     */
    @Test
    public void captureViewChoosesTheFrontCameraForAVideoCall() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);

        CameraInfo[] cameras = setup.getCameraInfos();
        assertEquals(2, cameras.length);
        // The expected name is built from the id, the facing and the orientation that were
        // registered above.
        assertEquals("Camera 1, Facing front, Orientation 270", cameras[1].name);
        assertTrue(cameras[1].caps.length > 0);

        ECCaptureView capture = new ECCaptureView(RuntimeEnvironment.getApplication());
        setup.setCaptureView(capture);
        answeredCall(CallType.VIDEO);
        // A video call has to open the front camera, id 1, even though the back camera is listed
        // first.
        TestHost.waitFor("front camera", () -> ShadowCamera.getLastOpenedCameraId() == 1);

        assertTrue(capture.switchCamera());
        TestHost.waitFor("back camera", () -> ShadowCamera.getLastOpenedCameraId() == 0);

        FarSide.hangUp(PEER);
        waitForState(ECCallState.ECCALL_RELEASED);
        // Switching after the call ends must not open a camera, so the last opened id stays at the
        // back camera, 0.
        capture.switchCamera();
        TestHost.settle();
        assertEquals("no camera without a call", 0, ShadowCamera.getLastOpenedCameraId());
    }

    /**
     * The only camera is registered with default info, so the size checked below comes from the
     * capture size the view picks.
     */
    @Test
    public void snapshotsArePicturesOfTheVideoCallsLocalAndRemoteSize() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        setup.setCaptureView(new ECCaptureView(RuntimeEnvironment.getApplication()));
        String callId = answeredCall(CallType.VIDEO);
        File local = new File(folder.getRoot(), "local.jpg");
        File remote = new File(folder.getRoot(), "remote.jpg");
        File none = new File(folder.getRoot(), "none.jpg");

        // Polled instead of asserted once, because the local snapshot returns 0 only after the
        // camera is holding frames.
        TestHost.waitFor("camera held", () -> setup.getLocalVideoSnapshot(callId, local.getPath()) == 0);
        assertEquals(0, setup.getRemoteVideoSnapshot(callId, remote.getPath()));
        assertEquals("no such call", -1, setup.getRemoteVideoSnapshot("nocall", none.getPath()));

        BufferedImage l = ImageIO.read(local);
        BufferedImage r = ImageIO.read(remote);
        // Of the two capture sizes offered, the larger one, 640x480, has to be chosen.
        assertEquals("the capture size chosen of 320x240 and 640x480", "640x480", l.getWidth() + "x" + l.getHeight());
        assertEquals("the far side's", "352x288", r.getWidth() + "x" + r.getHeight());
        assertFalse(none.exists());
    }

    /**
     * The report is a JSON string; with no call it has to be empty rather than an empty object.
     */
    @Test
    public void statsReportHoldsTheCurrentCallsCounters() throws Exception {
        assertEquals("no call", "", setup.getStatsReports());
        String callId = answeredCall(CallType.VOICE);
        TestHost.settle();

        JSONObject report = new JSONObject(setup.getStatsReports());
        assertEquals(callId, report.getString("callId"));
        assertEquals("audio", report.getString("mediaType"));
        assertTrue(report.getLong("packetsSent") > 0);
        // The test requires exactly 160 bytes per sent packet, and wifiTx has to equal bytesSent,
        // so all sent traffic counts as Wi-Fi.
        assertEquals(report.getLong("packetsSent") * 160, report.getLong("bytesSent"));
        assertEquals(report.getLong("bytesSent"), report.getLong("wifiTx"));
    }

    /**
     * Playout recording is per call and microphone recording is global, which is why only the
     * playout calls take the call id.
     */
    @Test
    public void callIsRecordedLocally() {
        String callId = answeredCall(CallType.VOICE);
        File playout = new File(folder.getRoot(), "call.wav");
        File microphone = new File(folder.getRoot(), "mic.wav");

        assertEquals(0, setup.startRecordPlayout(callId, playout.getPath()));
        assertEquals(0, setup.startRecordMicrophone(microphone.getPath()));
        assertEquals(0, setup.stopRecordPlayout(callId));
        assertEquals(0, setup.stopRecordMicrophone());

        assertTrue(playout.exists());
        assertTrue(microphone.exists());
        // A second stop finds no recording to stop and returns -1.
        assertEquals("nothing left to stop", -1, setup.stopRecordPlayout(callId));
    }

    /**
     * getCallStatistics is read after settle so that packets have flowed both ways and both
     * counters are above 0.
     */
    @Test
    public void statisticsAndTheCurrentCallFollowTheCall() {
        String callId = answeredCall(CallType.VIDEO);
        TestHost.settle();

        assertEquals(callId, setup.getCurrentCall());
        assertEquals(CallType.VIDEO, setup.getCallType(callId));
        CallStatisticsInfo statistics = setup.getCallStatistics(callId, true);
        assertNotNull(statistics);
        assertTrue(statistics.getPacketsSent() > 0);
        assertTrue(statistics.getBytesReceived() > 0);

        // After release, the current call and its statistics both go to null, so nothing is kept
        // once the call has ended.
        calls.releaseCall(callId);
        waitForState(ECCallState.ECCALL_RELEASED);
        assertNull(setup.getCurrentCall());
        assertNull("no statistics after the call", setup.getCallStatistics(callId, true));
    }

    /**
     * 640 audio bytes are 20 ms of 16 kHz audio at 2 bytes per sample (16000 × 0.02 × 2); 460800
     * video bytes are 640 × 480 × 1.5.
     */
    @Test
    public void processingAndCaptureDataGetTheCallsFramesAndTheProcessedAudioIsSent() {
        List<String> processed = new CopyOnWriteArrayList<>();
        List<String> captured = new CopyOnWriteArrayList<>();
        byte[] louder = new byte[640];
        Arrays.fill(louder, (byte) 1);
        String callId = answeredCall(CallType.VIDEO);

        setup.setProcessDataEnabled(callId, true, true, new ECVoIPCallManager.OnCallProcessMultiDataListener() {
            @Override
            public byte[] onCallProcessData(byte[] frame, boolean sent) {
                processed.add("audio " + frame.length + " " + sent);
                // Only outgoing frames are replaced with the all-ones buffer; incoming frames are
                // returned unchanged, so the far side can only hear louder if the returned bytes
                // are what gets sent.
                return sent ? louder : frame;
            }

            @Override
            public byte[] onCallProcessVideoData(byte[] frame, boolean sent) {
                processed.add("video " + frame.length + " " + sent);
                return frame;
            }
        });
        setup.setCaptureDataCallbackEnabled(true, true, new ILZYun.OnMediaDataCallBackListener() {
            @Override
            public byte[] onAudioCallBack(byte[] frame, VoiceDataCB callback) {
                captured.add("audio " + frame.length + " " + callback.getAccount());
                // Returning null here leaves nothing for the callback to hand back; the test only
                // records each frame's length and the account it came with.
                return null;
            }

            @Override
            public void onVideoCallBack(byte[] frame, VideoDataCB callback) {
                captured.add("video " + frame.length + " " + callback.getAccount());
            }
        });

        // Waits for both hooks to have seen a sent 640x480 frame, and expects the capture
        // callback's account to be the call id.
        TestHost.waitFor("pictures", () -> processed.contains("video 460800 true")
                && captured.contains("video 460800 " + callId));
        assertTrue("20 ms at 16 kHz", captured.contains("audio 640 " + callId));
        assertTrue(processed.containsAll(Arrays.asList("audio 640 true", "audio 640 false", "video 460800 false")));
        // The far side's latest audio has to be the exact buffer the processing hook returned.
        assertArrayEquals("the far side hears the processed audio", louder, FarSide.audioHeard(PEER));
    }

    /**
     * Uses the setup manager's own listener type, whose callbacks return nothing, unlike the one
     * in the test above.
     */
    @Test
    public void mediaDataComesOnlyInACallAndStopsWhenSwitchedOff() {
        List<String> captured = new CopyOnWriteArrayList<>();
        ECVoIPSetupManager.OnMediaDataCallBackListener listener = new ECVoIPSetupManager.OnMediaDataCallBackListener() {
            @Override
            public void onAudioCallBack(byte[] frame, VoiceDataCB callback) {
                captured.add("audio");
            }

            @Override
            public void onVideoCallBack(byte[] frame, VideoDataCB callback) {
                captured.add("video");
            }
        };
        setup.setCaptureDataCallbackEnabled(true, true, listener);
        // Enabling capture with no call must deliver nothing, even after pending work has run.
        TestHost.settle();
        assertTrue("no call, no data", captured.isEmpty());

        answeredCall(CallType.VOICE);
        TestHost.waitFor("audio", () -> !captured.isEmpty());
        // The same listener is passed with both flags false to switch the data off.
        setup.setCaptureDataCallbackEnabled(false, false, listener);
        TestHost.settle();
        // The count is taken after one settle and compared after another, so any frame delivered
        // after switching off would make them differ.
        int frames = captured.size();
        TestHost.settle();

        assertEquals("switched off", frames, captured.size());
        assertFalse("a voice call has no pictures", captured.contains("video"));
    }

    /**
     * The proxy is called for each frame the call sends; with no call it must never be asked.
     */
    @Test
    public void audioDataProxyFeedsTheCallOnTheCallsStream() {
        byte[] tone = new byte[640];
        Arrays.fill(tone, (byte) 5);
        AtomicInteger asked = new AtomicInteger();
        setup.setAudioDataProxy(() -> {
            asked.incrementAndGet();
            return tone;
        });
        TestHost.settle();
        assertEquals("no call, not asked", 0, asked.get());

        String callId = answeredCall(CallType.VOICE);
        TestHost.waitFor("far side hears the proxy", () -> Arrays.equals(tone, FarSide.audioHeard(PEER)));
        // During the call the stream type is read from the call's audio track, which reports -1
        // here.
        assertEquals("the call's track: Android 15 reports a legacy stream type as STREAM_DEFAULT",
                -1, setup.getStreamType());

        calls.releaseCall(callId);
        // Release is finished only once the stream type drops to 0; after that the proxy count
        // must stop rising.
        TestHost.waitFor("audio device closed", () -> setup.getStreamType() == 0);
        int frames = asked.get();
        TestHost.settle();
        assertEquals(frames, asked.get());
    }

    /**
     * A share call asks the screen listener exactly once, and each pushed frame is then counted by
     * the far side.
     */
    @Test
    public void shareCallAsksTheAppForTheScreenAndItsFramesReachTheFarSide() {
        AtomicInteger asked = new AtomicInteger();
        setup.setScreenCaptureListener(() -> {
            asked.incrementAndGet();
            return new ScreenShareVO();
        });
        // One frame of 240 by 320 pixels at 4 bytes per pixel.
        byte[] screen = new byte[240 * 320 * 4];

        answeredCall(CallType.SHARE);
        // Frames are pushed only after the listener has been asked, so both of them count.
        TestHost.waitFor("asked for the screen", () -> asked.get() == 1);
        setup.pushScreenFrame(screen, 240, 320, 0);
        setup.pushScreenFrame(screen, 240, 320, 0);

        assertEquals(2, FarSide.screenFramesSeen(PEER));
    }

    /**
     * Same listener and frame as the share test, but in a voice call.
     */
    @Test
    public void voiceCallSharesNoScreen() {
        AtomicInteger asked = new AtomicInteger();
        setup.setScreenCaptureListener(() -> {
            asked.incrementAndGet();
            return new ScreenShareVO();
        });

        answeredCall(CallType.VOICE);
        TestHost.settle();
        setup.pushScreenFrame(new byte[240 * 320 * 4], 240, 320, 0);

        // In a voice call the listener is never asked, and a pushed frame never reaches the far
        // side.
        assertEquals(0, asked.get());
        assertEquals(0, FarSide.screenFramesSeen(PEER));
    }
}
