/*
 * Drives the desk manager end to end: each test logs in, sends one or more desk requests, and
 * waits for the listener to hand back its error and payload. Callbacks store their arguments in
 * AtomicReference slots, and await polls TestHost.waitFor until a slot is non-null, so a listener
 * that never fires ends in a timeout rather than a pass. Inbound traffic pushed with FarSide
 * reaches the ChatReceiver installed in setUp, which parks desk messages and desk commands in the
 * two shared fields. Where a slot is read without waiting, the refusal is expected to be delivered
 * before the call returns.
 */
package com.yuntongxun.ecsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melvera.rtc.testing.TestHost;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.stub.FarSide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Desk (customer service) jobs from ECDevice.getECDeskManager() through CustomerServiceController,
 * CustomerServiceStub and NativeCustomerServiceImpl down to IMCMMessageNative and back, and the
 * desk messages that come back through OnChatReceiveListener.onReceiveDeskMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class DeskJobsTest {

    /**
     * ME is the account every test logs in as. OK is the errorCode a successful desk request
     * reports.
     */
    private static final String ME = "alice";
    private static final String DESK = "desk01";
    private static final int OK = 200;

    private ECDeskManager desk;
    /**
     * Set only by ChatReceiver. JUnit makes a new test instance for each test, so these start
     * null, and await on them waits for the first inbound item of the current test.
     */
    private final AtomicReference<ECMessage> deskMessage = new AtomicReference<>();
    private final AtomicReference<ECMcmCmdMessage> deskCommand = new AtomicReference<>();

    @Before
    public void setUp() {
        // Login must succeed before the desk manager is fetched. The listener is installed before
        // any test pushes inbound traffic.
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login(ME));
        ECDevice.setOnChatReceiveListener(new ChatReceiver());
        desk = ECDevice.getECDeskManager();
        assertNotNull(desk);
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so host state left by one test does not
        // reach the next.
        TestHost.tearDown();
    }

    /**
     * Returns the stored value once waitFor sees it non-null. If the slot is never filled, waitFor
     * decides the outcome.
     */
    private static <T> T await(String what, AtomicReference<T> ref) {
        TestHost.waitFor(what, () -> ref.get() != null);
        return ref.get();
    }

    /**
     * Builds an unsent text message to the given account. Its status is read after sending to see
     * what the send did.
     */
    private static ECMessage text(String to, String text) {
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setTo(to);
        msg.setBody(new ECTextMessageBody(text));
        return msg;
    }

    /**
     * One listener type serves both send paths, because both report through onSendMessageComplete
     * with the same pair. result keeps them in order: index 0 is the ECError and index 1 is the
     * message.
     */
    private static final class Sent implements ECDeskManager.OnSendDeskMessageListener,
            ECDeskManager.OnSendUserMessageListener {
        final AtomicReference<Object[]> result = new AtomicReference<>();

        @Override
        public void onSendMessageComplete(ECError error, ECMessage message) {
            result.set(new Object[]{error, message});
        }

        /**
         * Progress reports are ignored; only completion fills result.
         */
        @Override
        public void onProgress(String msgId, long progress, long totalLen) {
        }
    }

    @Test
    public void startAndFinishConsultation() {
        AtomicReference<Object[]> started = new AtomicReference<>();
        // The numeric and string options are passed as they are. The test checks only that the
        // listener answers OK and echoes the desk account.
        desk.startConsultation(DESK, 1, 2, "hello", "cus", (e, account) -> started.set(new Object[]{e, account}));
        Object[] res = await("start", started);
        assertEquals(OK, ((ECError) res[0]).errorCode);
        assertEquals(DESK, res[1]);

        AtomicReference<Object[]> finished = new AtomicReference<>();
        // Finishing the same desk account succeeds only because the start above opened a
        // consultation there. An unopened account fails, as
        // finishingAConsultationThatIsNotOpenComesBackAsAnError shows.
        desk.finishConsultation(DESK, (e, account) -> finished.set(new Object[]{e, account}));
        res = await("finish", finished);
        assertEquals(OK, ((ECError) res[0]).errorCode);
        assertEquals(DESK, res[1]);
    }

    /** The short start reaches the desk: the consultation it opens can be finished. */
    @Test
    public void shortStartOpensAConsultation() {
        AtomicReference<Object[]> started = new AtomicReference<>();
        desk.startConsultation("desk03", (e, account) -> started.set(new Object[]{e, account}));
        Object[] res = await("start", started);
        assertEquals(OK, ((ECError) res[0]).errorCode);
        assertEquals("desk03", res[1]);
        AtomicReference<ECError> finished = new AtomicReference<>();
        desk.finishConsultation("desk03", (e, account) -> finished.set(e));
        assertEquals(OK, await("finish", finished).errorCode);
    }

    @Test
    public void deskAndUserMessages() {
        Sent toDesk = new Sent();
        ECMessage question = text(DESK, "where is my parcel?");
        desk.sendtoDeskMessage(question, toDesk);
        Object[] res = await("to desk", toDesk.result);
        assertEquals(OK, ((ECError) res[0]).errorCode);
        // assertSame proves the listener hands back the caller's own message object, whose status
        // is then updated in place to SUCCESS.
        assertSame(question, res[1]);
        assertEquals(ECMessage.MessageStatus.SUCCESS, question.getMsgStatus());

        Sent toUser = new Sent();
        ECMessage answer = text("bob", "on its way");
        desk.sendtoUserMessage(answer, toUser);
        assertEquals(OK, ((ECError) await("to user", toUser.result)[0]).errorCode);
        assertEquals(ECMessage.MessageStatus.SUCCESS, answer.getMsgStatus());

        // FarSide must accept the push and return true. The message then arrives through
        // onReceiveDeskMessage, where ChatReceiver stores it.
        assertTrue(FarSide.deskMessage("agent7", "it arrives today"));
        ECMessage received = await("desk message", deskMessage);
        // getForm is the sender accessor as the API names it.
        assertEquals("agent7", received.getForm());
        assertEquals("it arrives today", ((ECTextMessageBody) received.getBody()).getMessage());
    }

    @Test
    public void agentStateAndQueue() {
        // The agent id set here is read straight back, with no callback involved.
        desk.setCurrentAgentId("8001");
        assertEquals("8001", desk.getCurrentAgentId());

        AtomicReference<ECError> login = new AtomicReference<>();
        HashMap<String, String> conf = new HashMap<>();
        conf.put("skill", "parcels");
        // conf carries extra key/value settings. agentQueriesQueueAndInfo passes null here, so the
        // map is optional.
        desk.agentLogin("8001", 5, "3", conf, login::set);
        assertEquals(OK, await("agent login", login).errorCode);

        AtomicReference<ECError> ready = new AtomicReference<>();
        desk.agentReady(ready::set);
        assertEquals(OK, await("ready", ready).errorCode);

        AtomicReference<Object[]> command = new AtomicReference<>();
        desk.sendAgentCommand(ECDeskManager.ECAgentManagerType.TRANSFER_QUEUE, "8001", 1001, 1, "",
                (e, type) -> command.set(new Object[]{e, type}));
        Object[] res = await("command", command);
        assertEquals(OK, ((ECError) res[0]).errorCode);
        assertEquals(ECDeskManager.ECAgentManagerType.TRANSFER_QUEUE, res[1]);

        AtomicReference<Object[]> withUser = new AtomicReference<>();
        desk.agentStartWithUser("8001", "bob", (e, account) -> withUser.set(new Object[]{e, account}));
        res = await("start with user", withUser);
        assertEquals(OK, ((ECError) res[0]).errorCode);
        // agentStartWithUser answers with the agent id, not the user account.
        assertEquals("8001", res[1]);

        // Pushes a desk command inbound. Its event code, user account and queue type 4 must come
        // back unchanged in the ECMcmCmdMessage given to onReceiveMcmCmdMessage.
        assertTrue(FarSide.deskCommand(0x3B, "desk01", "bob", 4));
        ECMcmCmdMessage asks = await("new user asks", deskCommand);
        assertEquals(0x3B, asks.getEvent());
        assertEquals("bob", asks.getUserAccount());
        assertEquals(4, asks.getQueueType());

        AtomicReference<ECError> notReady = new AtomicReference<>();
        desk.agentNotReady(notReady::set);
        assertEquals(OK, await("not ready", notReady).errorCode);

        AtomicReference<ECError> logout = new AtomicReference<>();
        // Logout closes the order this test walks: login, ready, command, start with user, not
        // ready, logout.
        desk.agentLogout(3, logout::set);
        assertEquals(OK, await("agent logout", logout).errorCode);
    }

    /** Refused before agent login; after it the queue answers its waiting users, the agent info its id and state. */
    @Test
    public void agentQueriesQueueAndInfo() {
        AtomicReference<Object[]> early = new AtomicReference<>();
        // Before agentLogin the query is refused with 403 instead of answering with an empty
        // queue.
        desk.agentQueryQueue(4, (e, count, info) -> early.set(new Object[]{e, count, info}));
        assertEquals(403, ((ECError) await("queue before agent login", early)[0]).errorCode);

        AtomicReference<ECError> login = new AtomicReference<>();
        desk.agentLogin("8001", 5, "4", null, login::set);
        assertEquals(OK, await("agent login", login).errorCode);
        // Puts one waiting user on queue type 4, so the query below has exactly one entry.
        assertTrue(FarSide.deskCommand(0x3B, DESK, "bob", 4));
        AtomicReference<Object[]> queue = new AtomicReference<>();
        desk.agentQueryQueue(4, (e, count, info) -> queue.set(new Object[]{e, count, info}));
        Object[] res = await("queue", queue);
        assertEquals(OK, ((ECError) res[0]).errorCode);
        // The count arrives as a string and the waiting users as JSON array text. One waiting
        // account gives "1" and a one-element array.
        assertEquals("1", res[1]);
        assertEquals("[\"bob\"]", res[2]);

        AtomicReference<Object[]> agent = new AtomicReference<>();
        desk.agentQueryAgentInfo("8001", (e, info) -> agent.set(new Object[]{e, info}));
        res = await("agent info", agent);
        assertEquals(OK, ((ECError) res[0]).errorCode);
        assertEquals("8001", ((Map<?, ?>) res[1]).get("agentId"));
        // agentReady is never called in this test, so the state reported after login is notReady.
        assertEquals("notReady", ((Map<?, ?>) res[1]).get("state"));
    }

    @Test
    public void submitSatisfaction() {
        AtomicReference<Object[]> submitted = new AtomicReference<>();
        desk.submitSatisfaction("{\"score\":5}", (e, content) -> submitted.set(new Object[]{e, content}));
        Object[] res = await("satisfaction", submitted);
        assertEquals(OK, ((ECError) res[0]).errorCode);
        // The listener echoes the submitted content unchanged.
        assertEquals("{\"score\":5}", res[1]);
    }

    @Test
    public void finishingAConsultationThatIsNotOpenComesBackAsAnError() {
        AtomicReference<ECError> finished = new AtomicReference<>();
        // "desk02" was never started, so finishing it must fail. Only a non-OK code is required,
        // not a particular one.
        desk.finishConsultation("desk02", (e, account) -> finished.set(e));
        assertTrue(await("finish", finished).errorCode != OK);
    }

    @Test
    public void emptyOrOverlongTextIsRefusedWithoutSending() {
        Sent empty = new Sent();
        ECMessage blank = text(DESK, "  ");
        desk.sendtoDeskMessage(blank, empty);
        // The slot is read without await, so the refusal must arrive before sendtoDeskMessage
        // returns; otherwise get() is null and the cast fails. Whitespace-only text is treated as
        // empty, gets 170002, and the message is marked FAILED.
        assertEquals(170002, ((ECError) empty.result.get()[0]).errorCode);
        assertEquals(ECMessage.MessageStatus.FAILED, blank.getMsgStatus());

        Sent tooLong = new Sent();
        // A text of 4097 characters is refused with 170001.
        desk.sendtoDeskMessage(text(DESK, new String(new char[4097]).replace('\0', 'x')), tooLong);
        assertEquals(170001, ((ECError) tooLong.result.get()[0]).errorCode);

        AtomicReference<Object[]> submitted = new AtomicReference<>();
        // An empty satisfaction content is refused synchronously, with the same code as empty
        // text.
        desk.submitSatisfaction("", (e, content) -> submitted.set(new Object[]{e, content}));
        assertEquals(170002, ((ECError) submitted.get()[0]).errorCode);
    }

    @Test
    public void requestsWhileLoggedOutComeBackAsErrors() {
        AtomicReference<ECError> loggedOut = new AtomicReference<>();
        // The new ECError is only a non-null marker showing that logout has answered.
        ECDevice.logout(() -> loggedOut.set(new ECError()));
        await("logout", loggedOut);
        AtomicReference<ECError> started = new AtomicReference<>();
        desk.startConsultation(DESK, 1, 2, "", "", (e, account) -> started.set(e));
        // After logout a desk request still calls back, but with a non-OK code.
        assertTrue(await("start", started).errorCode != OK);
    }

    /**
     * An inner class, not static, so it writes into this test instance's deskMessage and
     * deskCommand. Every other callback does nothing.
     */
    private class ChatReceiver implements OnCustomChatListener {
        @Override
        public void onReceiveMcmCmdMessage(ECMcmCmdMessage msg) {
            deskCommand.set(msg);
        }

        @Override
        public void OnReceivedMessage(ECMessage msg) {
        }

        @Override
        public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage msg) {
        }

        @Override
        public void onOfflineMessageCount(int count) {
        }

        @Override
        public int onGetOfflineMessage() {
            return 0;
        }

        @Override
        public void onReceiveOfflineMessage(List<ECMessage> msgs) {
        }

        @Override
        public void onReceiveOfflineMessageCompletion() {
        }

        @Override
        public void onServicePersonVersion(int version) {
        }

        @Override
        public void onReceiveDeskMessage(ECMessage msg) {
            deskMessage.set(msg);
        }

        @Override
        public void onReceiveMessageNotify(ECMessageNotify notify) {
        }

        @Override
        public void onSoftVersion(String version, int mode) {
        }
    }
}
