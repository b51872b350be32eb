package com.yuntongxun.ecsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Environment;

import com.melvera.rtc.testing.TestHost;
import com.yuntongxun.ecsdk.booter.ECNotifyReceiver;
import com.yuntongxun.ecsdk.exception.ECRecordException;
import com.yuntongxun.ecsdk.im.ECCmdMessageBody;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECUserStateMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.stub.FarSide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The chat jobs through ECDevice.getECChatManager(), on the native stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @After
    public void tearDown() {
        TestHost.tearDown();
    }

    /** Records what the SDK hands to the app's OnChatReceiveListener. */
    static class Received implements OnChatReceiveListener {
        final List<ECMessage> online = Collections.synchronizedList(new ArrayList<>());
        final List<ECMessage> offline = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void OnReceivedMessage(ECMessage msg) {
            online.add(msg);
        }

        @Override
        public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage msg) {
        }

        @Override
        public void onOfflineMessageCount(int count) {
        }

        @Override
        public int onGetOfflineMessage() {
            return ECDevice.SYNC_OFFLINE_MSG_ALL;
        }

        @Override
        public void onReceiveOfflineMessage(List<ECMessage> msgs) {
            offline.addAll(msgs);
        }

        @Override
        public void onReceiveOfflineMessageCompletion() {
        }

        @Override
        public void onServicePersonVersion(int version) {
        }

        @Override
        public void onReceiveDeskMessage(ECMessage msg) {
        }

        @Override
        public void onReceiveMessageNotify(ECMessageNotify notify) {
        }

        @Override
        public void onSoftVersion(String version, int mode) {
        }
    }

    /** Sends msg and waits for its result. */
    private static ECError send(ECMessage msg) {
        AtomicReference<ECError> result = new AtomicReference<>();
        ECDevice.getECChatManager().sendMessage(msg, new ECChatManager.OnSendMessageListener() {
            @Override
            public void onSendMessageComplete(ECError error, ECMessage message) {
                result.set(error);
            }

            @Override
            public void onProgress(String msgId, long total, long progress) {
            }
        });
        TestHost.waitFor("send result of " + msg.getType(), () -> result.get() != null);
        return result.get();
    }

    private static ECMessage message(ECMessage.Type type, String to, ECMessageBody body) {
        ECMessage msg = ECMessage.createECMessage(type);
        msg.setTo(to);
        msg.setBody(body);
        return msg;
    }

    private static File file(String name, String content) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    private static ECFileMessageBody fileBody(ECFileMessageBody body, File f) {
        body.setLocalUrl(f.getAbsolutePath());
        body.setFileName(f.getName());
        return body;
    }

    /** Chat: each message type is sent and comes back SUCCESS; file bodies get their remote url. */
    @Test
    public void sendEachMessageType() throws Exception {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        List<ECMessage> sent = new ArrayList<>();
        sent.add(message(ECMessage.Type.TXT, "1002", new ECTextMessageBody("hello")));
        sent.add(message(ECMessage.Type.LOCATION, "1002", new ECLocationMessageBody(31.2, 121.5)));
        sent.add(message(ECMessage.Type.CMD, "1002", new ECCmdMessageBody("refresh")));
        sent.add(message(ECMessage.Type.STATE, "1002", new ECUserStateMessageBody("typing")));
        sent.add(message(ECMessage.Type.FILE, "1002", fileBody(new ECFileMessageBody(), file("a.txt", "file"))));
        sent.add(message(ECMessage.Type.IMAGE, "1002", fileBody(new ECImageMessageBody(), file("b.jpg", "image"))));
        File voice = file("c.amr", "voice");
        sent.add(message(ECMessage.Type.VOICE, "1002", fileBody(new ECVoiceMessageBody(voice, 2), voice)));
        sent.add(message(ECMessage.Type.VIDEO, "1002", fileBody(new ECVideoMessageBody(), file("d.mp4", "video"))));
        ECPreviewMessageBody preview = new ECPreviewMessageBody();
        preview.setTitle("title");
        preview.setUrl("http://127.0.0.1/page");
        sent.add(message(ECMessage.Type.RICH_TEXT, "1002", fileBody(preview, file("e.jpg", "thumb"))));
        for (ECMessage msg : sent) {
            ECError error = send(msg);
            assertEquals(msg.getType() + ": " + error, 200, error.errorCode);
            assertEquals(ECMessage.MessageStatus.SUCCESS, msg.getMsgStatus());
            if (msg.getBody() instanceof ECFileMessageBody) {
                assertNotNull(msg.getType().name(), ((ECFileMessageBody) msg.getBody()).getRemoteUrl());
            }
        }
    }

    /** Chat: what is refused before the engine (blank text, oversized user data) and by it (not logged in, no such group). */
    @Test
    public void sendRefused() {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        ECMessage blank = message(ECMessage.Type.TXT, "1002", new ECTextMessageBody("  "));
        assertEquals(170002, send(blank).errorCode);
        assertEquals(ECMessage.MessageStatus.FAILED, blank.getMsgStatus());
        ECMessage big = message(ECMessage.Type.TXT, "1002", new ECTextMessageBody("x"));
        big.setUserData(new String(new char[4096]).replace('\0', 'u'));
        assertEquals(null, ECDevice.getECChatManager().sendMessage(big, null));
        assertEquals(590010, send(message(ECMessage.Type.TXT, "g99999", new ECTextMessageBody("hi"))).errorCode);

        AtomicReference<Boolean> out = new AtomicReference<>();
        ECDevice.logout(() -> out.set(true));
        TestHost.waitFor("logout", () -> out.get() != null);
        assertEquals(170003, send(message(ECMessage.Type.TXT, "1002", new ECTextMessageBody("late"))).errorCode);
    }

    /**
     * Chat: a message left while offline comes in by versioned sync at login, to the
     * OnChatReceiveListener given with the login params; one pushed while online comes to
     * OnReceivedMessage.
     */
    @Test
    public void receiveMessages() {
        assertEquals(200, FarSide.sendMessage("1002", "1001", "while away"));
        Application app = TestHost.bindClientService();
        ECDevice.initServer(app, TestHost.serverXml());
        AtomicReference<Boolean> initialised = new AtomicReference<>();
        ECDevice.initial(app, new ECDevice.InitListener() {
            @Override
            public void onInitialized() {
                initialised.set(true);
            }

            @Override
            public void onError(Exception exception) {
                initialised.set(false);
            }
        });
        TestHost.waitFor("initialised", () -> initialised.get() != null);
        Received received = new Received();
        ECInitParams params = ECInitParams.createParams();
        params.setUserid("1001");
        params.setAppKey(TestHost.APP_KEY);
        params.setToken(TestHost.TOKEN);
        params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
        params.setOnChatReceiveListener(received);
        ECDevice.login(params);
        TestHost.waitFor("offline message", () -> received.offline.size() == 1);
        assertEquals("1002", received.offline.get(0).getForm());
        assertEquals("while away", ((ECTextMessageBody) received.offline.get(0).getBody()).getMessage());

        assertEquals(200, FarSide.sendMessage("1002", "1001", "hi"));
        TestHost.waitFor("online message", () -> received.online.size() == 1);
        assertEquals("hi", ((ECTextMessageBody) received.online.get(0).getBody()).getMessage());
    }

    /** Chat: a state message comes to the app as the <pkg>.action.MESSAGE broadcast, to its ECNotifyReceiver. */
    @Test
    public void receiveByBroadcast() {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        List<ECMessage> got = Collections.synchronizedList(new ArrayList<>());
        Application app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new ECNotifyReceiver() {
            @Override
            public void onReceivedMessage(Context context, ECMessage msg) {
                got.add(msg);
            }

            @Override
            public void onReceiveGroupNoticeMessage(Context context, ECGroupNoticeMessage msg) {
            }

            @Override
            public void onNotificationClicked(Context context, int notificationId, String session) {
            }
        }, new IntentFilter(app.getPackageName() + ".action.MESSAGE"));
        assertEquals(200, FarSide.sendState("1002", "1001", "typing"));
        TestHost.waitFor("state message", () -> got.size() == 1);
        assertEquals(ECMessage.Type.STATE, got.get(0).getType());
        assertEquals("1002", got.get(0).getForm());
        assertEquals("typing", ((ECUserStateMessageBody) got.get(0).getBody()).getMessage());
    }

    /** Chat: a sent file can be downloaded back from its remote url. */
    @Test
    public void downloadFile() throws Exception {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        ECMessage msg = message(ECMessage.Type.FILE, "1002", fileBody(new ECFileMessageBody(), file("a.txt", "the file")));
        assertEquals(200, send(msg).errorCode);
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "down.txt");
        ((ECFileMessageBody) msg.getBody()).setLocalUrl(target.getAbsolutePath());
        AtomicReference<ECError> result = new AtomicReference<>();
        ECDevice.getECChatManager().downloadMediaMessage(msg, new ECChatManager.OnDownloadMessageListener() {
            @Override
            public void onDownloadMessageComplete(ECError error, ECMessage message) {
                result.set(error);
            }

            @Override
            public void onProgress(String msgId, long total, long progress) {
            }
        });
        TestHost.waitFor("download", () -> result.get() != null);
        assertEquals(200, result.get().errorCode);
        assertEquals("the file", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
    }

    /** Chat: a sent message is revoked, a received one is read and deleted. */
    @Test
    public void revokeReadDelete() {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        Received received = new Received();
        ECDevice.setOnChatReceiveListener(received);
        ECMessage mine = message(ECMessage.Type.TXT, "1002", new ECTextMessageBody("oops"));
        assertEquals(200, send(mine).errorCode);
        AtomicReference<ECError> revoked = new AtomicReference<>();
        ECDevice.getECChatManager().revokeMessage(mine, (error, m) -> revoked.set(error));
        TestHost.waitFor("revoke", () -> revoked.get() != null);
        assertEquals(200, revoked.get().errorCode);

        assertEquals(200, FarSide.sendMessage("1002", "1001", "read me"));
        TestHost.waitFor("message", () -> received.online.size() == 1);
        ECMessage theirs = received.online.get(0);
        AtomicReference<ECError> read = new AtomicReference<>();
        ECDevice.getECChatManager().readMessage(theirs, (error, m) -> read.set(error));
        TestHost.waitFor("read", () -> read.get() != null);
        assertEquals(200, read.get().errorCode);
        AtomicReference<ECError> deleted = new AtomicReference<>();
        ECDevice.getECChatManager().deleteMessage(theirs, (error, m) -> deleted.set(error));
        TestHost.waitFor("delete", () -> deleted.get() != null);
        assertEquals(200, deleted.get().errorCode);
    }

    /** Chat: sessions put on top are listed back. */
    @Test
    public void topSessions() {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        AtomicReference<ECError> set = new AtomicReference<>();
        AtomicReference<String> session = new AtomicReference<>();
        ECDevice.getECChatManager().setSessionToTop("1002", true, (error, s) -> {
            session.set(s);
            set.set(error);
        });
        TestHost.waitFor("set top", () -> set.get() != null);
        assertEquals(200, set.get().errorCode);
        assertEquals("1002", session.get());
        AtomicReference<String[]> tops = new AtomicReference<>();
        ECDevice.getECChatManager().getSessionsOfTop((error, s) -> tops.set(s));
        TestHost.waitFor("tops", () -> tops.get() != null);
        assertEquals(1, tops.get().length);
        assertEquals("1002", tops.get()[0]);
    }

    /** Chat: the profile set through the chat manager's short form is the one read back for oneself. */
    @Test
    public void personInfoThroughChatManager() {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        AtomicReference<ECError> set = new AtomicReference<>();
        ECDevice.getECChatManager().setPersonInfo("Ann", PersonInfo.Sex.FEMALE, "1990-01-01", (error, v) -> set.set(error));
        TestHost.waitFor("person info set", () -> set.get() != null);
        assertEquals(200, set.get().errorCode);
        AtomicReference<PersonInfo> got = new AtomicReference<>();
        ECDevice.getECChatManager().getPersonInfo((error, p) -> got.set(p));
        TestHost.waitFor("own person info", () -> got.get() != null);
        assertEquals("Ann", got.get().getNickName());
        assertEquals(PersonInfo.Sex.FEMALE, got.get().getSex());
        assertEquals("1990-01-01", got.get().getBirth());
    }

    /** A microphone that gives a tone at the pace of real time (16 bytes a millisecond). */
    private static final ShadowAudioRecord.AudioRecordSource TONE = new ShadowAudioRecord.AudioRecordSource() {
        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            try {
                Thread.sleep(Math.max(1, size / 16));
            } catch (InterruptedException e) {
                return 0;
            }
            for (int i = 0; i + 1 < size; i += 2) {
                short sample = (short) (8000 * Math.sin(i / 2 * 2 * Math.PI / 20));
                data[offset + i] = (byte) sample;
                data[offset + i + 1] = (byte) (sample >> 8);
            }
            return size;
        }
    };

    private static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /** Chat: a voice note is recorded (amplitude reported), stopped, written as AMR and sent. */
    @Test
    public void voiceNote() throws Exception {
        mountStorage();
        ShadowAudioRecord.setSource(TONE);
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        File note = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.amr");
        ECMessage msg = message(ECMessage.Type.VOICE, "1002", new ECVoiceMessageBody(note, 0));
        List<Double> amplitudes = Collections.synchronizedList(new ArrayList<>());
        ECDevice.getECChatManager().startVoiceRecording(msg, new ECChatManager.OnRecordTimeoutListener() {
            @Override
            public void onRecordingTimeOut(long duration) {
            }

            @Override
            public void onRecordingAmplitude(double amplitude) {
                amplitudes.add(amplitude);
            }
        });
        TestHost.waitFor("amplitude", () -> !amplitudes.isEmpty());
        assertTrue(amplitudes.get(0) > 7000);
        AtomicReference<Boolean> stopped = new AtomicReference<>();
        ECDevice.getECChatManager().stopVoiceRecording(() -> stopped.set(true));
        TestHost.waitFor("stopped", () -> stopped.get() != null);
        byte[] amr = Files.readAllBytes(note.toPath());
        assertEquals("#!AMR\n", new String(amr, 0, 6, "US-ASCII"));
        assertEquals(200, send(msg).errorCode);
    }

    /**
     * Chat: without storage a voice note is refused, and that refusal does not hold the recorder;
     * once storage is there a note reaching the 60 s limit ends with onRecordingTimeOut.
     */
    @Test
    public void voiceNoteTimeout() throws Exception {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        File note = new File(RuntimeEnvironment.getApplication().getFilesDir(), "long.amr");
        ECMessage msg = message(ECMessage.Type.VOICE, "1002", new ECVoiceMessageBody(note, 0));
        AtomicReference<Long> timeout = new AtomicReference<>();
        ECChatManager.OnRecordTimeoutListener listener = new ECChatManager.OnRecordTimeoutListener() {
            @Override
            public void onRecordingTimeOut(long duration) {
                timeout.set(duration);
            }

            @Override
            public void onRecordingAmplitude(double amplitude) {
            }
        };
        try {
            ECDevice.getECChatManager().startVoiceRecording(msg, listener);
            fail("recording without storage");
        } catch (ECRecordException expected) {
        }
        mountStorage();
        ECDevice.getECChatManager().startVoiceRecording(msg, listener);
        TestHost.waitFor("timeout", () -> timeout.get() != null);
        assertEquals(60000L, (long) timeout.get());
    }
}
