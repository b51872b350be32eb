package com.yuntongxun.ecsdk.stub;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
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

    /** Desk events received from the account: {event, to, content}. */
    static final List<Object[]> RECEIVED = new ArrayList<Object[]>();
    static String osUnityAccount;
    /** Desks the account has an open consultation with. */
    static final Set<String> CONSULTATIONS = new HashSet<String>();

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
            if (event == START_ASK) {
                CONSULTATIONS.add(to);
            } else if (event == END_ASK && !CONSULTATIONS.remove(to)) {
                code = NativeEngine.NOT_FOUND;
            }
            int serial = nextSerial();
            post("mcm", EVENT_SEND, "", code, serial);
            return accepted(serial);
        }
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
    }
}
