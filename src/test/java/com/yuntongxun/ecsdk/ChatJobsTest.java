/*
 * Runs the chat manager end to end under Robolectric. Each test logs in through TestHost and acts
 * through ECDevice or ECDevice.getECChatManager(), while FarSide plays the other accounts that
 * send, read, revoke or create groups. Every SDK callback stores its outcome in an AtomicReference
 * or a synchronized list. The test thread then polls that with TestHost.waitFor, so results that
 * arrive on SDK threads are seen before any assertion. Voice tests replace the microphone source
 * of ShadowAudioRecord and mount external storage before recording. TestHost.tearDown runs after
 * each test.
 */
package com.yuntongxun.ecsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioRecord;
import android.os.Environment;

import com.melvera.rtc.testing.TestHost;
import com.yuntongxun.ecsdk.booter.ECNotifyReceiver;
import com.yuntongxun.ecsdk.exception.ECRecordException;
import com.yuntongxun.ecsdk.im.ECCmdMessageBody;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECMessageReadNotify;
import com.yuntongxun.ecsdk.im.ECMessageRevokeNotify;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The chat jobs through ECDevice.getECChatManager(), on the native stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Runs after every test. offlineMessagesFollowReceiveAll also calls it between its two
     * accounts.
     */
    @After
    public void tearDown() {
        TestHost.tearDown();
    }

    /** Records what the SDK hands to the app's OnChatReceiveListener. */
    static class Received implements OnChatReceiveListener {
        /**
         * These lists are synchronized because the SDK calls the listener on its own threads while
         * the test thread polls their sizes and reads their elements.
         */
        final List<ECMessage> online = Collections.synchronizedList(new ArrayList<>());
        final List<ECMessage> offline = Collections.synchronizedList(new ArrayList<>());
        final List<ECMessageNotify> notices = Collections.synchronizedList(new ArrayList<>());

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
            // Asks the SDK to sync every offline message at login. The offline tests depend on
            // receiving those messages here.
            return ECDevice.SYNC_OFFLINE_MSG_ALL;
        }

        @Override
        public void onReceiveOfflineMessage(List<ECMessage> msgs) {
            // Each batch is appended in the order it was delivered, so the first offline message
            // is at index 0 and the newest is last.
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
            // Read notices and revoke notices share this list in arrival order, and
            // farSideReadsAndRevokes picks them out by index.
            notices.add(notify);
        }

        @Override
        public void onSoftVersion(String version, int mode) {
        }
    }

    /** Sends msg and waits for its result. */
    private static ECError send(ECMessage msg) {
        // The progress list is thrown away here because only the final error matters to callers of
        // send.
        AtomicReference<ECError> result = sendRecording(msg, new ArrayList<>());
        // The reference stays null until onSendMessageComplete runs. The message type in the label
        // shows which send timed out.
        TestHost.waitFor("send result of " + msg.getType(), () -> result.get() != null);
        return result.get();
    }

    /** Sends msg without waiting; its progress ({progress, total}) and result are recorded. */
    private static AtomicReference<ECError> sendRecording(ECMessage msg, List<long[]> progress) {
        AtomicReference<ECError> result = new AtomicReference<>();
        // Returns right after handing the message over. The caller decides whether to wait on the
        // returned reference, which is how cancelFileSend can cancel mid-upload.
        ECDevice.getECChatManager().sendMessage(msg, new ECChatManager.OnSendMessageListener() {
            @Override
            public void onSendMessageComplete(ECError error, ECMessage message) {
                result.set(error);
            }

            @Override
            public void onProgress(String msgId, long progressBytes, long total) {
                // Each report is stored as {progressBytes, total}. cancelFileSend checks the first
                // and last entries.
                progress.add(new long[]{progressBytes, total});
            }
        });
        return result;
    }

    /**
     * The body's local url is pointed at target before the request so the download is written
     * there. With thumbnail true only the smaller copy is fetched; for a plain file that gives
     * 404.
     */
    private static ECError download(ECMessage msg, File target, boolean thumbnail) {
        ((ECFileMessageBody) msg.getBody()).setLocalUrl(target.getAbsolutePath());
        AtomicReference<ECError> result = new AtomicReference<>();
        ECChatManager.OnDownloadMessageListener listener = new ECChatManager.OnDownloadMessageListener() {
            @Override
            public void onDownloadMessageComplete(ECError error, ECMessage message) {
                result.set(error);
            }

            @Override
            public void onProgress(String msgId, long progress, long total) {
            }
        };
        if (thumbnail) {
            ECDevice.getECChatManager().downloadThumbnailMessage(msg, listener);
        } else {
            ECDevice.getECChatManager().downloadMediaMessage(msg, listener);
        }
        // The wait ends on onDownloadMessageComplete. Progress reports are ignored here.
        TestHost.waitFor("download", () -> result.get() != null);
        return result.get();
    }

    private static ECMessage message(ECMessage.Type type, String to, ECMessageBody body) {
        // Only the type, receiver and body are set. Tests that need other fields, such as user
        // data, set them afterwards.
        ECMessage msg = ECMessage.createECMessage(type);
        msg.setTo(to);
        msg.setBody(body);
        return msg;
    }

    private static File file(String name, String content) throws Exception {
        // Writes into the app's files folder and replaces any file of the same name. The ASCII
        // content becomes one byte per character, so 4000 'x' is a 4000-byte file.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    private static ECFileMessageBody fileBody(ECFileMessageBody body, File f) {
        // The file name the message carries is taken from the local file itself.
        body.setLocalUrl(f.getAbsolutePath());
        body.setFileName(f.getName());
        return body;
    }

    /** Chat: each message type is sent and comes back SUCCESS; file bodies get their remote url. */
    @Test
    public void sendEachMessageType() throws Exception {
        // Every test first checks that the login reached CONNECT_SUCCESS, so later failures are
        // not login failures.
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        List<ECMessage> sent = new ArrayList<>();
        // All bodies are built first, then sent one at a time, each waiting for its result before
        // the next starts.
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
        // The preview body goes through fileBody, so its thumbnail file is uploaded like any file
        // body and later checked for a remote url.
        sent.add(message(ECMessage.Type.RICH_TEXT, "1002", fileBody(preview, file("e.jpg", "thumb"))));
        for (ECMessage msg : sent) {
            ECError error = send(msg);
            // 200 is success. The failure text carries the type and the error so a failing type is
            // named.
            assertEquals(msg.getType() + ": " + error, 200, error.errorCode);
            assertEquals(ECMessage.MessageStatus.SUCCESS, msg.getMsgStatus());
            // Only bodies derived from ECFileMessageBody, the preview included, are expected to
            // get a remote url.
            if (msg.getBody() instanceof ECFileMessageBody) {
                assertNotNull(msg.getType().name(), ((ECFileMessageBody) msg.getBody()).getRemoteUrl());
            }
        }
    }

    /** Chat: what is refused before the engine (blank text, oversized user data) and by it (not logged in, no such group). */
    @Test
    public void sendRefused() {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        // Two spaces count as blank text. The send ends with 170002 and the message is marked
        // FAILED.
        ECMessage blank = message(ECMessage.Type.TXT, "1002", new ECTextMessageBody("  "));
        assertEquals(170002, send(blank).errorCode);
        assertEquals(ECMessage.MessageStatus.FAILED, blank.getMsgStatus());
        ECMessage big = message(ECMessage.Type.TXT, "1002", new ECTextMessageBody("x"));
        // A 4096-character string of 'u', built by replacing the NUL characters of a fresh char
        // array, is too long for user data.
        big.setUserData(new String(new char[4096]).replace('\0', 'u'));
        // This refusal is immediate: sendMessage returns null and no listener is involved.
        assertEquals(null, ECDevice.getECChatManager().sendMessage(big, null));
        // g99999 names a group that does not exist, and the engine answers 590010.
        assertEquals(590010, send(message(ECMessage.Type.TXT, "g99999", new ECTextMessageBody("hi"))).errorCode);

        AtomicReference<Boolean> out = new AtomicReference<>();
        // The logout callback is awaited so that the next send fails with 170003 for lack of a
        // login, not because of a race.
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
        // The message is sent before any SDK setup here, so 1001 is offline and can only receive
        // it through the sync at login.
        assertEquals(200, FarSide.sendMessage("1002", "1001", "while away"));
        // Initialisation and login are done by hand instead of through TestHost.login, because the
        // listener must be inside the login params.
        Application app = TestHost.bindClientService();
        ECDevice.initServer(app, TestHost.serverXml());
        AtomicReference<Boolean> initialised = new AtomicReference<>();
        // onInitialized and onError both end the wait below. An error then shows up as a missing
        // offline message.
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
        // Exactly one offline message is expected, from 1002 with the text sent above.
        TestHost.waitFor("offline message", () -> received.offline.size() == 1);
        assertEquals("1002", received.offline.get(0).getForm());
        assertEquals("while away", ((ECTextMessageBody) received.offline.get(0).getBody()).getMessage());

        // A second message sent while logged in arrives through OnReceivedMessage instead.
        assertEquals(200, FarSide.sendMessage("1002", "1001", "hi"));
        TestHost.waitFor("online message", () -> received.online.size() == 1);
        assertEquals("hi", ((ECTextMessageBody) received.online.get(0).getBody()).getMessage());
    }

    /**
     * Texts of the offline messages at account's second login: "one" came in online here, "two" was
     * taken on the account's other device while it was out here, "three" waits for it.
     */
    private static List<String> offlineAfterOtherDevice(String account, boolean receiveAll) {
        // The flag is set after this first login and is still in effect for the second login
        // further down.
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login(account));
        ECDevice.setReceiveAllOfflineMsgEnabled(receiveAll);
        Received received = new Received();
        // This listener serves only the first session. The second login brings its own listener in
        // the params.
        ECDevice.setOnChatReceiveListener(received);
        assertEquals(200, FarSide.sendMessage("6201", account, "one"));
        TestHost.waitFor("online message", () -> received.online.size() == 1);
        AtomicReference<Boolean> out = new AtomicReference<>();
        // After logout the account is offline here, so "two" is stored for it.
        ECDevice.logout(() -> out.set(true));
        TestHost.waitFor("logout", () -> out.get() != null);
        assertEquals(200, FarSide.sendMessage("6201", account, "two"));
        // The other device takes the account's pending messages, and the far side has to report 2
        // of them.
        assertEquals(2, FarSide.receiveOnOtherDevice(account));
        // "three" comes from another sender after the other device has taken its messages, so no
        // earlier session has seen it.
        assertEquals(200, FarSide.sendMessage("6301", account, "three"));
        Received again = new Received();
        ECInitParams params = ECInitParams.createParams();
        params.setUserid(account);
        params.setAppKey(TestHost.APP_KEY);
        params.setToken(TestHost.TOKEN);
        params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
        params.setOnChatReceiveListener(again);
        // FORCE_LOGIN with a fresh listener starts the second session, whose offline sync is under
        // test.
        ECDevice.login(params);
        // The wait ends when "three" is the last offline message, since with receive-all on "two"
        // comes before it.
        TestHost.waitFor("offline message", () -> !again.offline.isEmpty() && "three".equals(
                ((ECTextMessageBody) again.offline.get(again.offline.size() - 1).getBody()).getMessage()));
        // Settling lets any late delivery arrive, so an extra message would appear in the returned
        // list.
        TestHost.settle();
        List<String> texts = new ArrayList<>();
        for (ECMessage msg : again.offline) {
            texts.add(((ECTextMessageBody) msg.getBody()).getMessage());
        }
        return texts;
    }

    /**
     * Chat: at login the servers' history version (how far an earlier session got) bounds the offline
     * messages, so what the other device took is skipped, unless setReceiveAllOfflineMsgEnabled(true).
     */
    @Test
    public void offlineMessagesFollowReceiveAll() {
        try {
            // With the flag off, only "three" comes back. "one" never reappears in either case,
            // since it was received online in the first session.
            assertEquals(List.of("three"), offlineAfterOtherDevice("7303", false));
            // Each case uses its own account, and the teardown between them makes the second case
            // log in on a fresh host.
            TestHost.tearDown();
            // With the flag on, "two", taken by the other device, comes too, and before "three".
            assertEquals(List.of("two", "three"), offlineAfterOtherDevice("7304", true));
        } finally {
            // The flag is set through a static call on ECDevice, so it is reset in finally to keep
            // it from reaching later tests when an assertion fails.
            ECDevice.setReceiveAllOfflineMsgEnabled(false);
        }
    }

    /** Chat: a state message comes to the app as the <pkg>.action.MESSAGE broadcast, to its ECNotifyReceiver. */
    @Test
    public void receiveByBroadcast() {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        List<ECMessage> got = Collections.synchronizedList(new ArrayList<>());
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is registered on the application for the package's MESSAGE action. Only
        // onReceivedMessage records anything.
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
        // FarSide sends a state message, not a text, so this checks the broadcast path for the
        // STATE type.
        assertEquals(200, FarSide.sendState("1002", "1001", "typing"));
        TestHost.waitFor("state message", () -> got.size() == 1);
        assertEquals(ECMessage.Type.STATE, got.get(0).getType());
        // getForm is the sender's account, 1002 here.
        assertEquals("1002", got.get(0).getForm());
        assertEquals("typing", ((ECUserStateMessageBody) got.get(0).getBody()).getMessage());
    }

    /** Chat: a broadcast from the shortcut key reaches the receiver as a person version event. */
    @Test
    public void shortcutKeyBroadcastIsRoutedToPersonVersion() {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        List<Integer> versions = Collections.synchronizedList(new ArrayList<>());
        ECNotifyReceiver receiver = new ECNotifyReceiver() {
            @Override
            public void onReceivedMessage(Context context, ECMessage msg) {
            }

            @Override
            public void onReceiveGroupNoticeMessage(Context context, ECGroupNoticeMessage msg) {
            }

            @Override
            public void onNotificationClicked(Context context, int notificationId, String session) {
            }

            @Override
            public void onServicePersonVersion(Context context, int version) {
                versions.add(version);
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        // onReceive is called directly on the test thread, so no broadcast is sent. The two extras
        // mark the intent as coming from the shortcut key and carry version 7.
        receiver.onReceive(app, new Intent(app.getPackageName() + ".action.PERSON_VERSION")
                .putExtra("intent_from_shoot_key", true).putExtra("sdk_person_version", 7));
        // Exactly one person-version call, with the value 7 from the extra.
        assertEquals(List.of(7), versions);
    }

    /** Chat: a sent file can be downloaded back from its remote url. */
    @Test
    public void downloadFile() throws Exception {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        // The 8-byte file "the file" is uploaded first, and the download then fetches it back by
        // the remote url the send set.
        ECMessage msg = message(ECMessage.Type.FILE, "1002", fileBody(new ECFileMessageBody(), file("a.txt", "the file")));
        assertEquals(200, send(msg).errorCode);
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "down.txt");
        ((ECFileMessageBody) msg.getBody()).setLocalUrl(target.getAbsolutePath());
        AtomicReference<ECError> result = new AtomicReference<>();
        // The local url now points at down.txt, so the bytes land there and not over a.txt.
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
        // A byte-for-byte round trip: the downloaded text equals what was uploaded.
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
        // The revoke is of this account's own sent message, and it succeeds with 200.
        ECDevice.getECChatManager().revokeMessage(mine, (error, m) -> revoked.set(error));
        TestHost.waitFor("revoke", () -> revoked.get() != null);
        assertEquals(200, revoked.get().errorCode);

        assertEquals(200, FarSide.sendMessage("1002", "1001", "read me"));
        TestHost.waitFor("message", () -> received.online.size() == 1);
        // The received message object is reused for both the read and the delete below.
        ECMessage theirs = received.online.get(0);
        AtomicReference<ECError> read = new AtomicReference<>();
        ECDevice.getECChatManager().readMessage(theirs, (error, m) -> read.set(error));
        TestHost.waitFor("read", () -> read.get() != null);
        assertEquals(200, read.get().errorCode);
        AtomicReference<ECError> deleted = new AtomicReference<>();
        ECDevice.getECChatManager().deleteMessage(theirs, (error, m) -> deleted.set(error));
        TestHost.waitFor("delete", () -> deleted.get() != null);
        assertEquals(200, deleted.get().errorCode);
        AtomicReference<ECError> again = new AtomicReference<>();
        // Deleting the same message a second time is refused with 580005.
        ECDevice.getECChatManager().deleteMessage(theirs, (error, m) -> again.set(error));
        TestHost.waitFor("delete again", () -> again.get() != null);
        assertEquals("a deleted message is gone", 580005, again.get().errorCode);
    }

    /**
     * Chat: what other accounts do with a message: a read of one sent from here comes as a read
     * notice under its id here; a revoke of one they sent comes as a revoke notice, and the
     * message is gone (reading it is refused, revoking it again too).
     */
    @Test
    public void farSideReadsAndRevokes() {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        Received received = new Received();
        ECDevice.setOnChatReceiveListener(received);
        ECMessage mine = message(ECMessage.Type.TXT, "1002", new ECTextMessageBody("seen?"));
        assertEquals(200, send(mine).errorCode);
        // 1002 reads the message by the id this side gave it. That id is what the notice must
        // carry.
        assertEquals(200, FarSide.readMessage("1002", mine.getMsgId()));
        // A read notice arrives as the first entry in notices.
        TestHost.waitFor("read notice", () -> received.notices.size() == 1);
        assertTrue(received.notices.get(0) instanceof ECMessageReadNotify);
        assertEquals(mine.getMsgId(), received.notices.get(0).getMsgId());
        assertEquals("1002", ((ECMessageReadNotify) received.notices.get(0)).getSender());

        assertEquals(200, FarSide.sendMessage("1002", "1001", "take back"));
        TestHost.waitFor("message", () -> received.online.size() == 1);
        ECMessage theirs = received.online.get(0);
        assertEquals(200, FarSide.revokeMessage("1002", theirs.getMsgId()));
        // The revoke notice is the second entry, after the read notice.
        TestHost.waitFor("revoke notice", () -> received.notices.size() == 2);
        ECMessageRevokeNotify revoked = (ECMessageRevokeNotify) received.notices.get(1);
        assertEquals(theirs.getMsgId(), revoked.getMsgId());
        assertEquals("1002", revoked.getRevoker());
        // Once revoked, the far side's second revoke of the same id gets 404.
        assertEquals(404, FarSide.revokeMessage("1002", theirs.getMsgId()));
        AtomicReference<ECError> read = new AtomicReference<>();
        ECDevice.getECChatManager().readMessage(theirs, (error, m) -> read.set(error));
        TestHost.waitFor("read", () -> read.get() != null);
        // The revoked message is also gone locally, so reading it is refused with 580005, the code
        // a deleted message gives.
        assertEquals(580005, read.get().errorCode);
    }

    /**
     * Chat: an image from another account comes with a thumbnail, a smaller copy of it on the file
     * server; a file from another account downloads as sent, and has no thumbnail (404).
     */
    @Test
    public void receivedImageThumbnailAndFile() throws Exception {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        Received received = new Received();
        ECDevice.setOnChatReceiveListener(received);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Makes a blank 400x200 PNG. The quality argument has no effect on PNG, which is lossless.
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        assertEquals(200, FarSide.sendImage("1002", "1001", "p.png", png.toByteArray()));
        assertEquals(200, FarSide.sendFile("1002", "1001", "a.txt", "plain text".getBytes("UTF-8")));
        // Both arrive online, and the indexes below take the image as first and the file as
        // second.
        TestHost.waitFor("image and file", () -> received.online.size() == 2);
        ECMessage image = received.online.get(0);
        assertEquals(ECMessage.Type.IMAGE, image.getType());
        File thumb = new File(RuntimeEnvironment.getApplication().getFilesDir(), "thumb.png");
        assertEquals(200, download(image, thumb, true).errorCode);
        Bitmap small = BitmapFactory.decodeFile(thumb.getAbsolutePath());
        // The thumbnail is 100x50, a quarter of each side, so the 2:1 shape is kept.
        assertEquals(100, small.getWidth());
        assertEquals(50, small.getHeight());

        ECMessage file = received.online.get(1);
        assertEquals(ECMessage.Type.FILE, file.getType());
        File got = new File(RuntimeEnvironment.getApplication().getFilesDir(), "got.txt");
        assertEquals(200, download(file, got, false).errorCode);
        assertEquals("plain text", new String(Files.readAllBytes(got.toPath()), "UTF-8"));
        // The same file asked for as a thumbnail fails with 404, since a file has none.
        assertEquals(404, download(file, got, true).errorCode);
    }

    /**
     * Chat: a file upload reports its progress in steps (progress, total) and ends; a cancel
     * during an upload stops it and the send fails; a cancel after the end changes nothing.
     */
    @Test
    public void cancelFileSend() throws Exception {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        // 4000 'x' characters, a 4000-byte file, big enough that the upload reports progress in
        // several steps.
        File f = file("big.txt", new String(new char[4000]).replace('\0', 'x'));
        ECMessage cancelled = message(ECMessage.Type.FILE, "1002", fileBody(new ECFileMessageBody(), f));
        // The send is started without waiting, so the cancel below arrives while the upload runs.
        AtomicReference<ECError> failed = sendRecording(cancelled, Collections.synchronizedList(new ArrayList<>()));
        // The cancel itself returns 200. The send then ends with 171141 and the message is marked
        // FAILED.
        assertEquals(200, ECDevice.getECChatManager().cancelSendMessage(cancelled).errorCode);
        TestHost.waitFor("cancelled send", () -> failed.get() != null);
        assertEquals(171141, failed.get().errorCode);
        assertEquals(ECMessage.MessageStatus.FAILED, cancelled.getMsgStatus());

        ECMessage sent = message(ECMessage.Type.FILE, "1002", fileBody(new ECFileMessageBody(), f));
        List<long[]> progress = Collections.synchronizedList(new ArrayList<>());
        // The same file is sent again, this time to the end, with its progress recorded.
        AtomicReference<ECError> done = sendRecording(sent, progress);
        TestHost.waitFor("sent", () -> done.get() != null);
        assertEquals(200, done.get().errorCode);
        assertTrue(progress.size() > 1);
        // The first step is the total divided by the number of reports. With 4 reports, for
        // example, the first is 1000 of 4000.
        assertEquals(4000 / progress.size(), progress.get(0)[0]);
        assertEquals(4000, progress.get(0)[1]);
        // The last report reaches the full 4000 bytes.
        assertEquals(4000, progress.get(progress.size() - 1)[0]);
        // A cancel after the send has finished still answers 200. Settling first lets any late
        // change show, but the status stays SUCCESS.
        assertEquals(200, ECDevice.getECChatManager().cancelSendMessage(sent).errorCode);
        TestHost.settle();
        assertEquals(ECMessage.MessageStatus.SUCCESS, sent.getMsgStatus());
    }

    /**
     * Chat: read status of a group message sent from here: who read it (a member reading it) and
     * who did not; a non-member can't read it.
     */
    @Test
    public void groupMessageReadStatus() {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        // 1002 creates the group with 1001 and 1003 as members and returns its id, which is used
        // as the receiver.
        String group = FarSide.createGroup("1002", "team", "1001", "1003");
        ECMessage msg = message(ECMessage.Type.TXT, group, new ECTextMessageBody("all read this"));
        assertEquals(200, send(msg).errorCode);
        // Member 1003 reads the message with 200. Non-member 1004 is refused with 404 and so must
        // not count as a reader.
        assertEquals(200, FarSide.readMessage("1003", msg.getMsgId()));
        assertEquals(404, FarSide.readMessage("1004", msg.getMsgId()));
        AtomicReference<ECError> result = new AtomicReference<>();
        List<String> read = new ArrayList<>();
        List<String> unread = new ArrayList<>();
        // The callback turns both member lists into account names before setting the result that
        // ends the wait.
        ECDevice.getECChatManager().queryMessageReadStatus(msg, (error, haveRead, notRead) -> {
            haveRead.forEach(m -> read.add(m.getAccount()));
            notRead.forEach(m -> unread.add(m.getAccount()));
            result.set(error);
        });
        TestHost.waitFor("read status", () -> result.get() != null);
        assertEquals(200, result.get().errorCode);
        assertEquals(Collections.singletonList("1003"), read);
        // Only 1002 is unread. The sender 1001 appears in neither list.
        assertEquals(Collections.singletonList("1002"), unread);
    }

    /** Chat: the red packet token is issued to the account logged in and kept; without a login it is refused. */
    @Test
    public void redPacketToken() throws Exception {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        List<String> tokens = Collections.synchronizedList(new ArrayList<>());
        // The token is asked for twice with the same login, to show that the second answer repeats
        // the first.
        for (int i = 0; i < 2; i++) {
            AtomicReference<ECError> result = new AtomicReference<>();
            ECDevice.getECChatManager().getRedpacketToken((error, info) -> {
                tokens.add(info);
                result.set(error);
            });
            TestHost.waitFor("token", () -> result.get() != null);
            assertEquals(200, result.get().errorCode);
        }
        assertEquals(tokens.get(0), tokens.get(1));
        // info is JSON. Its redPacketToken field is Base64 text that decodes to the app key, the
        // account and a colon, followed by more.
        String token = new org.json.JSONObject(tokens.get(0)).getString("redPacketToken");
        assertTrue(new String(Base64.getDecoder().decode(token), "UTF-8").startsWith(TestHost.APP_KEY + ":1001:"));

        AtomicReference<Boolean> out = new AtomicReference<>();
        ECDevice.logout(() -> out.set(true));
        TestHost.waitFor("logout", () -> out.get() != null);
        AtomicReference<ECError> refused = new AtomicReference<>();
        ECDevice.getECChatManager().getRedpacketToken((error, info) -> refused.set(error));
        TestHost.waitFor("refused", () -> refused.get() != null);
        // After logout the same request is refused with 170003.
        assertEquals(170003, refused.get().errorCode);
    }

    /** Chat: sessions put on top are listed back. */
    @Test
    public void topSessions() {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        AtomicReference<ECError> set = new AtomicReference<>();
        AtomicReference<String> session = new AtomicReference<>();
        // The callback gets back the session id that was pinned, 1002.
        ECDevice.getECChatManager().setSessionToTop("1002", true, (error, s) -> {
            session.set(s);
            set.set(error);
        });
        TestHost.waitFor("set top", () -> set.get() != null);
        assertEquals(200, set.get().errorCode);
        assertEquals("1002", session.get());
        AtomicReference<String[]> tops = new AtomicReference<>();
        // The listing holds exactly the one pinned session.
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
        // Sets the nickname, sex and birth through the chat manager's short form.
        ECDevice.getECChatManager().setPersonInfo("Ann", PersonInfo.Sex.FEMALE, "1990-01-01", (error, v) -> set.set(error));
        TestHost.waitFor("person info set", () -> set.get() != null);
        assertEquals(200, set.get().errorCode);
        AtomicReference<PersonInfo> got = new AtomicReference<>();
        // getPersonInfo with no account reads this account's own profile, which must equal the
        // values set above.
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
                // When interrupted, it hands back no bytes.
                return 0;
            }
            for (int i = 0; i + 1 < size; i += 2) {
                // i / 2 is the integer sample index. A period of 20 samples is 400 Hz at 8 kHz,
                // and the peak, 8000, is reached at index 5.
                short sample = (short) (8000 * Math.sin(i / 2 * 2 * Math.PI / 20));
                // Little-endian: the low byte first, then the high byte.
                data[offset + i] = (byte) sample;
                data[offset + i + 1] = (byte) (sample >> 8);
            }
            // It always claims the full size requested, so a read never comes up short.
            return size;
        }
    };

    private static void mountStorage() {
        // Marks external storage as mounted and registers block counts for it, so the storage
        // checks before recording pass. voiceNoteTimeout shows the refusal without this step.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /** Records a voice note for msg until blocks amplitudes (200 ms each) came; returns the file. */
    private static byte[] record(ECMessage msg, int blocks) throws Exception {
        List<Double> amplitudes = Collections.synchronizedList(new ArrayList<>());
        // The listener collects amplitudes and ignores the timeout.
        ECDevice.getECChatManager().startVoiceRecording(msg, new ECChatManager.OnRecordTimeoutListener() {
            @Override
            public void onRecordingTimeOut(long duration) {
            }

            @Override
            public void onRecordingAmplitude(double amplitude) {
                amplitudes.add(amplitude);
            }
        });
        // Each amplitude is one 200 ms block, so waiting for blocks entries means at least that
        // much audio has been written.
        TestHost.waitFor("amplitude", () -> amplitudes.size() >= blocks);
        // The first amplitude must be above 7000, since the tone's peak is 8000.
        assertTrue(amplitudes.get(0) > 7000);
        try {
            // A second start, even for the same message, must throw ECRecordException while the
            // first is still recording.
            ECDevice.getECChatManager().startVoiceRecording(msg, null);
            fail("a second start while recording");
        } catch (ECRecordException expected) {
        }
        AtomicReference<Boolean> stopped = new AtomicReference<>();
        // The stop callback is awaited before the file is read, so the whole recording is on disk.
        ECDevice.getECChatManager().stopVoiceRecording(() -> stopped.set(true));
        TestHost.waitFor("stopped", () -> stopped.get() != null);
        // Reads the file at the body's local url, which is where the recording was written.
        return Files.readAllBytes(new File(((ECVoiceMessageBody) msg.getBody()).getLocalUrl()).toPath());
    }

    /** AMR-NB 12.2 kbit/s frames (32 bytes, 20 ms each) after the header; fails on anything else. */
    private static int frames(byte[] amr) throws Exception {
        // The first 6 bytes must be the AMR file header.
        assertEquals("#!AMR\n", new String(amr, 0, 6, "US-ASCII"));
        // After the header there must be whole 32-byte frames only.
        assertEquals(0, (amr.length - 6) % 32);
        for (int at = 6; at < amr.length; at += 32) {
            // Every frame must begin with the byte 0x3C, the same for each frame of this mode.
            assertEquals(0x3C, amr[at] & 0xff);
        }
        // For example 6 + 320 bytes is 10 frames, or 200 ms.
        return (amr.length - 6) / 32;
    }

    /**
     * Chat: a voice note is recorded (amplitude reported), stopped, written as AMR frames that
     * follow the sound (a tone gives frames that are not silent), and sent; a longer note is a
     * longer file; a second start while recording is refused.
     */
    @Test
    public void voiceNote() throws Exception {
        mountStorage();
        // The tone source must be in place before recording starts, since a recording reads from
        // whatever source is set.
        ShadowAudioRecord.setSource(TONE);
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        File note = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.amr");
        ECMessage msg = message(ECMessage.Type.VOICE, "1002", new ECVoiceMessageBody(note, 0));
        byte[] shortNote = record(msg, 1);
        // One block is 10 frames of 20 ms, so at least 10. There are more if further blocks came
        // before the stop.
        assertTrue(frames(shortNote) >= 10);
        // Byte 6 is the first frame's header byte, and bytes 7 and 8 are its first payload. A tone
        // makes them not both zero.
        assertTrue(shortNote[7] != 0 || shortNote[8] != 0);
        // The recorded note is then sent like any voice message and succeeds.
        assertEquals(200, send(msg).errorCode);

        File longNote = new File(RuntimeEnvironment.getApplication().getFilesDir(), "long.amr");
        ECMessage longer = message(ECMessage.Type.VOICE, "1002", new ECVoiceMessageBody(longNote, 0));
        // Waiting for 3 blocks gives at least 30 frames, so this file is longer than the short
        // note.
        byte[] longBytes = record(longer, 3);
        assertTrue(frames(longBytes) >= 30);
        assertTrue(longBytes.length > shortNote.length);
    }

    /**
     * Chat: a voice note whose microphone read fails still ends, but leaves no file to send, so
     * its send fails instead of going out as a note without sound.
     */
    @Test
    public void voiceNoteMicFailure() throws Exception {
        mountStorage();
        AtomicReference<Boolean> read = new AtomicReference<>();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                read.set(true);
                // Every read returns a negative error code, so the recording fails on its first
                // read.
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        File note = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.amr");
        ECMessage msg = message(ECMessage.Type.VOICE, "1002", new ECVoiceMessageBody(note, 0));
        ECDevice.getECChatManager().startVoiceRecording(msg, null);
        // Waiting for the first read attempt makes sure the stop comes after the failure.
        TestHost.waitFor("microphone read", () -> read.get() != null);
        AtomicReference<Boolean> stopped = new AtomicReference<>();
        ECDevice.getECChatManager().stopVoiceRecording(() -> stopped.set(true));
        TestHost.waitFor("stopped", () -> stopped.get() != null);
        // The failed recording leaves no file, so the send below fails with 170011.
        assertFalse(note.exists());
        assertEquals(170011, send(msg).errorCode);
    }

    private static ECError changeVoice(File in, File out, float tempo) {
        Parameters params = new Parameters();
        params.inFileName = in.getAbsolutePath();
        params.outFileName = out.getAbsolutePath();
        params.tempo = tempo;
        // The pitch stays at 3, so only the tempo differs between calls.
        params.pitch = 3;
        AtomicReference<ECError> result = new AtomicReference<>();
        ECDevice.getECChatManager().changeVoice(params, (error, p) -> result.set(error));
        TestHost.waitFor("voice changed", () -> result.get() != null);
        return result.get();
    }

    /**
     * Chat: a voice note's voice changed: the output file the caller named is written, its length
     * set by the tempo (1 s at tempo 2 is 0.5 s, at 0.5 it is 2 s); a file that is no AMR fails.
     */
    @Test
    public void changeVoice() throws Exception {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        ByteArrayOutputStream amr = new ByteArrayOutputStream();
        amr.write("#!AMR\n".getBytes("US-ASCII"));
        // 50 frames of 20 ms is 1 s of audio. Each frame is the header byte and 31 payload bytes,
        // (f + i) % 64, so the frames differ.
        for (int f = 0; f < 50; f++) {
            amr.write(0x3C);
            for (int i = 0; i < 31; i++) {
                amr.write((f + i) % 64);
            }
        }
        File in = new File(RuntimeEnvironment.getApplication().getFilesDir(), "in.amr");
        Files.write(in.toPath(), amr.toByteArray());
        // The out folder is not created here, so the call has to write into a folder that does not
        // exist yet.
        File faster = new File(RuntimeEnvironment.getApplication().getFilesDir(), "out/faster.amr");
        assertEquals(200, changeVoice(in, faster, 2f).errorCode);
        // Tempo 2 halves the length: 50 frames become 25, that is 0.5 s.
        assertEquals(25, frames(Files.readAllBytes(faster.toPath())));
        File slower = new File(RuntimeEnvironment.getApplication().getFilesDir(), "out/slower.amr");
        assertEquals(200, changeVoice(in, slower, 0.5f).errorCode);
        // Tempo 0.5 doubles it: 50 frames become 100, that is 2 s.
        assertEquals(100, frames(Files.readAllBytes(slower.toPath())));
        // A text file without the AMR header fails with 170022, even with a usable output path.
        assertEquals(170022, changeVoice(file("no.amr", "not a voice note"), slower, 1f).errorCode);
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
        // Storage is not mounted yet in this test, so the start throws ECRecordException.
        try {
            ECDevice.getECChatManager().startVoiceRecording(msg, listener);
            fail("recording without storage");
        } catch (ECRecordException expected) {
        }
        mountStorage();
        // The same message and listener start fine once storage is mounted. The earlier refusal
        // has not left the recorder busy.
        ECDevice.getECChatManager().startVoiceRecording(msg, listener);
        TestHost.waitFor("timeout", () -> timeout.get() != null);
        // The timeout reports exactly 60000 ms, that is 300 blocks of 200 ms.
        assertEquals(60000L, (long) timeout.get());
    }
}
