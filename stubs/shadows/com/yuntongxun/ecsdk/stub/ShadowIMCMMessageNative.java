package com.yuntongxun.ecsdk.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.yuntongxun.ecsdk.stub.NativeEngine.OK;
import static com.yuntongxun.ecsdk.stub.NativeEngine.accepted;
import static com.yuntongxun.ecsdk.stub.NativeEngine.nextSerial;
import static com.yuntongxun.ecsdk.stub.NativeEngine.post;
import static com.yuntongxun.ecsdk.stub.NativeEngine.refused;

/**
 * Stands in for core/jni/IMCMMessageNative and the customer-service desk server: every desk event
 * the account sends (start a consultation, a message, an evaluation, ...) is kept and
 * acknowledged under its serial (event 1), a finish of a consultation that is not open with 404;
 * agent commands are refused with 403 until the account logs in as an agent (0x2f), which keeps the
 * agent's id and its ready state; the queue query (97) answers the users waiting in that queue
 * type (those a desk command 0x3B announced, until 0x3C), the agent info query (112) the agent's id
 * and state, in the answer text of event 1;
 * a desk agent's message ({@link FarSide#deskMessage}) reaches the account as a desk push (event 2). Results come back through the object given to
 * setMcmMessageCallBackParams (onMCMMessageServiceCallback).
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.IMCMMessageNative", isInAndroidSdk = false)
public class ShadowIMCMMessageNative {

    private static final int EVENT_SEND = 1;
    private static final int EVENT_RECEIVE = 2;
    private static final int EVENT_COMMAND = 3;
    /** Desk events that open and close a consultation with the desk named by "to". */
    private static final int START_ASK = 0x01;
    private static final int END_ASK = 0x02;
    /** mcmEvent of a message an agent sends. */
    private static final int AGENT_SEND_MCM = 0x35;
    /** Agent events: on / off work, ready / not ready, the queue and agent info queries. */
    private static final int KF_ON_WORK = 0x2f;
    private static final int KF_OFF_WORK = 0x31;
    private static final int READY = 0x41;
    private static final int NOT_READY = 0x42;
    private static final int QUERY_QUEUE = 97;
    private static final int AGENT_INFO = 112;
    /** Desk commands: a new user asks in a queue, a user ends the ask. */
    private static final int NEW_USER_ASK = 0x3B;
    private static final int USER_END_ASK = 0x3C;
    private static final int AGENT_NOT_LOGIN = 403;

    /** Desk events received from the account: {event, to, content}. */
    static final List<Object[]> RECEIVED = new ArrayList<Object[]>();
    static String osUnityAccount;
    /** Desks the account has an open consultation with. */
    static final Set<String> CONSULTATIONS = new HashSet<String>();
    /** Users waiting, by queue type. */
    static final Map<Integer, List<String>> WAITING = new HashMap<Integer, List<String>>();
    /** The agent logged in on this account (null when none) and whether it is ready. */
    static String agentId;
    static boolean agentReady;

    @Implementation
    protected static void setMcmMessageCallBackParams(Object target, String method, String signature) {
        NativeEngine.register("mcm", target, method);
    }

    @Implementation
    protected static String sendMCMMessage(int event, String to, String content, String userData, String url,
                                           String fileName, String extra) {
        synchronized (NativeEngine.class) {
            if (!NativeEngine.isLoggedIn()) {
                return refused(NativeEngine.NOT_LOGIN);
            }
            RECEIVED.add(new Object[]{event, to, content});
            int code = OK;
            String answer = "";
            if (event == START_ASK) {
                CONSULTATIONS.add(to);
            } else if (event == END_ASK && !CONSULTATIONS.remove(to)) {
                code = NativeEngine.NOT_FOUND;
            } else if (event == KF_ON_WORK) {
                agentId = json(fileName).optString("agentId");
                agentReady = false;
            } else if (agentId == null && isAgentEvent(event)) {
                code = AGENT_NOT_LOGIN;
            } else if (event == KF_OFF_WORK) {
                agentId = null;
            } else if (event == READY || event == NOT_READY) {
                agentReady = event == READY;
            } else if (event == QUERY_QUEUE) {
                List<String> users = waiting(json(fileName).optInt("queueType"));
                answer = json("", "queueCount", users.size(), "queueInfo", new JSONArray(users)).toString();
            } else if (event == AGENT_INFO && !agentId.equals(json(fileName).optString("agentId"))) {
                code = NativeEngine.NOT_FOUND;
            } else if (event == AGENT_INFO) {
                answer = json("", "agentId", agentId, "state", agentReady ? "ready" : "notReady").toString();
            }
            int serial = nextSerial();
            post("mcm", EVENT_SEND, answer, code, serial);
            return accepted(serial);
        }
    }

    /**
     * Agent commands (0x2f..0x4d, 81 and 114 the jobs with users, the queue and agent info queries);
     * not a message to a user (0x35), which goes out without an agent login.
     */
    private static boolean isAgentEvent(int event) {
        return (event >= KF_ON_WORK && event <= 0x4d && event != AGENT_SEND_MCM) || event == 81 || event == QUERY_QUEUE
                || event == AGENT_INFO || event == 114;
    }

    /** The JSON text s ({} when it is empty or not JSON) with the keys and values given put in. */
    private static JSONObject json(String s, Object... keyValues) {
        try {
            JSONObject o = new JSONObject(s.isEmpty() ? "{}" : s);
            for (int i = 0; i < keyValues.length; i += 2) {
                o.put((String) keyValues[i], keyValues[i + 1]);
            }
            return o;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static List<String> waiting(int queueType) {
        List<String> users = WAITING.get(queueType);
        if (users == null) {
            users = new ArrayList<String>();
            WAITING.put(queueType, users);
        }
        return users;
    }

    @Implementation
    protected static int setMcmOsUintAccount(String json) {
        synchronized (NativeEngine.class) {
            osUnityAccount = json;
            return 0;
        }
    }

    /** An agent's text message to the account logged in here. */
    static boolean fromAgent(String agent, String text) throws JSONException {
        if (!NativeEngine.isLoggedIn()) {
            return false;
        }
        JSONObject msg = ShadowIMNativeInterface.message(1, agent, NativeEngine.account, text, "", "");
        msg.put("mcmEvent", AGENT_SEND_MCM);
        post("mcm", EVENT_RECEIVE, msg.toString(), OK, nextSerial());
        return true;
    }

    /** A desk command (its event code, e.g. 0x3B a new user asks) from sender about userAccount in a queue. */
    static boolean command(int event, String sender, String userAccount, int queueType) throws JSONException {
        if (!NativeEngine.isLoggedIn()) {
            return false;
        }
        JSONObject cmd = new JSONObject();
        cmd.put("msgSender", sender);
        cmd.put("userAccount", userAccount);
        cmd.put("queueType", queueType);
        if (event == NEW_USER_ASK) {
            waiting(queueType).add(userAccount);
        } else if (event == USER_END_ASK) {
            waiting(queueType).remove(userAccount);
        }
        if (osUnityAccount != null) {
            cmd.put("osUnityAccount", osUnityAccount);
        }
        post("mcm", EVENT_COMMAND, cmd.toString(), OK, event);
        return true;
    }

    static void reset() {
        RECEIVED.clear();
        osUnityAccount = null;
        CONSULTATIONS.clear();
        WAITING.clear();
        agentId = null;
    }
}
