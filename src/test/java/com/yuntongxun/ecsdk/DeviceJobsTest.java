/*
 * Drives the SDK's device-level static API end to end under Robolectric: each test binds the
 * client service through TestHost, runs ECDevice.initial, logs an account in, calls one operation,
 * and waits on an AtomicReference that the asynchronous callback fills. FarSide is then queried to
 * see what actually reached the server side, such as the connector address, the logged-in account
 * or a push token. The state and stateError fields are shared between the connect helper's
 * listener and the assertions that read them after it returns. Order matters throughout: initial
 * must precede login, and some setters only return 0 once the SDK is initialised.
 */
package com.yuntongxun.ecsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.melvera.rtc.testing.TestHost;
import com.yuntongxun.ecsdk.stub.FarSide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The SDK's device jobs D1..D6 through ECDevice, on the native stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    /**
     * Last final connect state reported to the listener that connect installs; connect clears it
     * to null so the wait only ends on a fresh report.
     */
    private final AtomicReference<ECDevice.ECConnectState> state = new AtomicReference<>();
    /**
     * Error that came with that state; the listener sets it before state, so a test that has seen
     * state become non-null also sees the matching error.
     */
    private final AtomicReference<ECError> stateError = new AtomicReference<>();

    @After
    public void tearDown() {
        // Runs after every test so the next one starts from a fresh host; serverSettings also
        // calls it mid-test to unbind before its second half.
        TestHost.tearDown();
    }

    /**
     * The result becomes non-null on either outcome, Boolean.TRUE on success or the exception on
     * failure, so a wait on non-null ends whether or not initialisation succeeded.
     */
    private static ECDevice.InitListener initListener(AtomicReference<Object> result) {
        return new ECDevice.InitListener() {
            @Override
            public void onInitialized() {
                result.set(Boolean.TRUE);
            }

            @Override
            public void onError(Exception exception) {
                result.set(exception);
            }
        };
    }

    /** Initialises the SDK on the bound service without logging in. */
    private static void initialise(Application app) {
        AtomicReference<Object> result = new AtomicReference<>();
        ECDevice.initial(app, initListener(result));
        TestHost.waitFor("initialised", () -> result.get() != null);
        // Fails the test if the listener recorded an exception instead of TRUE.
        assertEquals(Boolean.TRUE, result.get());
    }

    /** Logs account in on an initialised SDK and waits for the final connect state. */
    private ECDevice.ECConnectState connect(String account) {
        // Without this reset, the state left by an earlier connect in the same test would end the
        // wait at once.
        state.set(null);
        ECDevice.setOnDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {
            @Override
            public void onConnect() {
            }

            @Override
            public void onDisconnect(ECError error) {
            }

            @Override
            public void onConnectState(ECDevice.ECConnectState s, ECError error) {
                // CONNECTING is only a step on the way, so it is ignored and the wait ends on the
                // final outcome, success or failure.
                if (s != ECDevice.ECConnectState.CONNECTING) {
                    // Stored before state so the error is in place when the waiting test sees
                    // state change.
                    stateError.set(error);
                    state.set(s);
                }
            }
        });
        ECInitParams params = ECInitParams.createParams();
        params.setUserid(account);
        params.setAppKey(TestHost.APP_KEY);
        params.setToken(TestHost.TOKEN);
        // FORCE_LOGIN with the TestHost app key and token; only the account differs between calls.
        params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
        ECDevice.login(params);
        TestHost.waitFor("connect state", () -> state.get() != null);
        return state.get();
    }

    /** D1: initial binds the service and hands out the managers; unInitial drops them; initial works again. */
    @Test
    public void initialiseAndTearDown() {
        // bindClientService hands back the Application that initial and the later calls use.
        Application app = TestHost.bindClientService();
        initialise(app);
        assertTrue(ECDevice.isInitialized());
        assertNotNull(ECDevice.getECChatManager());
        assertNotNull(ECDevice.getECGroupManager());
        assertNotNull(ECDevice.getECDeskManager());
        assertTrue(ECDevice.isSupportMedia());
        assertNotNull(ECDevice.getECVoIPCallManager());
        assertNotNull(ECDevice.getECMeetingManager());
        assertNotNull(ECDevice.getCooperateManager());

        ECDevice.unInitial();
        assertFalse(ECDevice.isInitialized());
        assertNull(ECDevice.getECChatManager());
        assertEquals(ECDevice.ECDeviceState.OFFLINE, ECDevice.getECDeviceOnlineState());

        // A fresh reference, so the answer from the first initial cannot end this wait.
        AtomicReference<Object> again = new AtomicReference<>();
        ECDevice.initial(app, initListener(again));
        TestHost.waitFor("initialised again", () -> again.get() != null);
        assertEquals(Boolean.TRUE, again.get());
        assertNotNull(ECDevice.getECChatManager());

        // No wait here: the assertion expects a repeated initial to be refused synchronously, with
        // onError receiving a RuntimeException before initial returns.
        AtomicReference<Object> twice = new AtomicReference<>();
        ECDevice.initial(app, initListener(twice));
        assertTrue("a second initial is refused", twice.get() instanceof RuntimeException);
    }

    /**
     * D2: initServer writes the server file that the connect reads; after resetServer the connect
     * takes the DNS server of setInternalDNS1; the device type set is the one the servers see; the
     * transport setters reach the engine once the SDK is initialised.
     */
    @Test
    public void serverSettings() {
        Application app = TestHost.bindClientService();
        // Clearing any stored server file first means the connector seen below can only come from
        // the XML written next.
        ECDevice.resetServer(app);
        // The XML's port is rewritten to 8086, so a connector ending in :8086 proves the connect
        // read this file rather than some other address.
        assertTrue(ECDevice.initServer(app, TestHost.serverXml().replace(TestHost.PORT, "8086")));
        initialise(app);
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, connect("1001"));
        assertEquals(TestHost.HOST + ":8086", FarSide.connector());
        // Unbinding here lets the next line show setHttpsPort returning -1 while the SDK is not
        // initialised.
        TestHost.tearDown();

        assertEquals(-1, ECDevice.setHttpsPort(443, 10, 3600));
        app = TestHost.bindClientService();
        // resetServer without a new initServer leaves no server file, so the connect can only use
        // the DNS entry set below, which is why the expected connector ends in :9060.
        ECDevice.resetServer(app);
        initialise(app);
        ECDevice.setInternalDNS1(2, TestHost.HOST, 9060, false);
        // Set before login so the device type travels with the connect; getUserState on the own
        // account reads it back as ANDROID_PAD.
        ECDevice.setCurrentDeviceType(ECDevice.AndroidDeviceType.ANDROID_PAD);
        // The same call that returned -1 before initialise now returns 0.
        assertEquals(0, ECDevice.setHttpsPort(443, 10, 3600));
        assertEquals(0, ECDevice.setNetworkProxy(TestHost.HOST, 3128, 0, "", "", 0));
        assertEquals(0, ECDevice.enableSecureTansport(false, true, true));
        ECDevice.setKeepAliveTimeout(30, 3);
        ECDevice.setCycleKeepAlive(true);
        ECDevice.setMediaPacketTimeout(3000);
        ECDevice.setTimeOutAckResp(5000, 2);
        ECDevice.setTimeOutFileResp(10000);
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, connect("1001"));
        assertEquals(TestHost.HOST + ":9060", FarSide.connector());
        AtomicReference<ECUserState> self = new AtomicReference<>();
        ECDevice.getUserState("1001", (error, state) -> self.set(state));
        TestHost.waitFor("own state", () -> self.get() != null);
        assertEquals(ECDeviceType.ANDROID_PAD, self.get().getDeviceType());
        // Puts the device type back to ANDROID_PHONE so the pad setting does not carry into later
        // tests.
        ECDevice.setCurrentDeviceType(ECDevice.AndroidDeviceType.ANDROID_PHONE);
    }

    /** D3: login reaches CONNECT_SUCCESS and ONLINE; logout(listener) answers and leaves OFFLINE. */
    @Test
    public void loginAndLogout() {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        assertEquals(ECDevice.ECDeviceState.ONLINE, ECDevice.getECDeviceOnlineState());
        assertEquals("1001", FarSide.loggedIn());
        AtomicReference<Boolean> out = new AtomicReference<>();
        // The no-argument logout listener signals only completion, so the Boolean is just a marker
        // for the wait.
        ECDevice.logout(() -> out.set(true));
        TestHost.waitFor("logout", () -> out.get() != null);
        assertEquals(ECDevice.ECDeviceState.OFFLINE, ECDevice.getECDeviceOnlineState());
        assertNull(FarSide.loggedIn());
    }

    /** D3: logoutForResult answers in IN_NOTIFY mode, through the engine, and when the engine refuses (already out). */
    @Test
    public void logoutForResultAnswersEveryMode() {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        // Three rounds: IN_NOTIFY keeps 1001 logged in on the server side, the first NOT_NOTIFY
        // then logs it out, and the second NOT_NOTIFY runs while already out, which the engine
        // refuses, yet the callback must still answer with 200.
        for (ECDevice.NotifyMode mode : new ECDevice.NotifyMode[]{ECDevice.NotifyMode.IN_NOTIFY,
                ECDevice.NotifyMode.NOT_NOTIFY, ECDevice.NotifyMode.NOT_NOTIFY}) {
            AtomicReference<Integer> out = new AtomicReference<>();
            ECDevice.logoutForResult(mode, (code, msg) -> out.set(code));
            TestHost.waitFor("logout " + mode, () -> out.get() != null);
            assertEquals(200, out.get().intValue());
            assertEquals(mode == ECDevice.NotifyMode.IN_NOTIFY ? "1001" : null, FarSide.loggedIn());
        }
    }

    /** D3: a login the servers refuse comes back as CONNECT_FAILED with the server's code; bad params fail at once. */
    @Test
    public void refusedLoginFails() {
        // Registered before binding so the very first connect of 1002 is refused with this code.
        FarSide.refuseLogin("1002", 520016);
        Application app = TestHost.bindClientService();
        ECDevice.initServer(app, TestHost.serverXml());
        initialise(app);
        assertEquals(ECDevice.ECConnectState.CONNECT_FAILED, connect("1002"));
        // The server's refusal code arrives as the error of the CONNECT_FAILED state.
        assertEquals(520016, stateError.get().errorCode);
        assertEquals(ECDevice.ECDeviceState.OFFLINE, ECDevice.getECDeviceOnlineState());

        // An empty account also ends in CONNECT_FAILED but carries 170012, not the server's
        // 520016.
        assertEquals(ECDevice.ECConnectState.CONNECT_FAILED, connect(""));
        assertEquals(170012, stateError.get().errorCode);
    }

    /** D4: person info set and read back; user states; presence; the devices online. */
    @Test
    public void presenceAndPersonInfo() {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        PersonInfo info = new PersonInfo();
        info.setNickName("Ann");
        info.setSex(PersonInfo.Sex.FEMALE);
        info.setSign("hello");
        AtomicReference<ECError> setError = new AtomicReference<>();
        AtomicReference<Integer> version = new AtomicReference<>();
        ECDevice.setPersonInfo(info, (error, v) -> {
            version.set(v);
            setError.set(error);
        });
        // The wait watches the error, not the version, because success also delivers an error
        // object, with code 200.
        TestHost.waitFor("person info set", () -> setError.get() != null);
        assertEquals(200, setError.get().errorCode);
        // Version 1 is the first version after setting the info on this account.
        assertEquals(Integer.valueOf(1), version.get());

        AtomicReference<PersonInfo> got = new AtomicReference<>();
        ECDevice.getPersonInfo("1001", (error, p) -> got.set(p));
        TestHost.waitFor("person info", () -> got.get() != null);
        assertEquals("Ann", got.get().getNickName());
        assertEquals(PersonInfo.Sex.FEMALE, got.get().getSex());
        assertEquals("hello", got.get().getSign());
        assertEquals(1, got.get().getVersion());

        AtomicReference<ECUserState[]> states = new AtomicReference<>();
        // The states come back in request order; 1002 never logged in, so the second entry is
        // offline.
        ECDevice.getUsersState(new String[]{"1001", "1002"}, (error, s) -> states.set(s));
        TestHost.waitFor("user states", () -> states.get() != null);
        assertEquals("1001", states.get()[0].getUserId());
        assertTrue(states.get()[0].isOnline());
        assertFalse(states.get()[1].isOnline());
        AtomicReference<ECUserState> one = new AtomicReference<>();
        ECDevice.getUserState("1002", (error, s) -> one.set(s));
        TestHost.waitFor("user state", () -> one.get() != null);
        assertEquals("1002", one.get().getUserId());

        AtomicReference<ECError> presence = new AtomicReference<>();
        ECDevice.publishPresence(ECPresenceType.DO_NOT_DISTURB, presence::set);
        TestHost.waitFor("presence", () -> presence.get() != null);
        assertEquals(200, presence.get().errorCode);

        AtomicReference<ECMultiDeviceState[]> devices = new AtomicReference<>();
        // Only this one session is logged in, so exactly one online device is expected.
        ECDevice.getOnlineMultiDevice((error, d) -> devices.set(d));
        TestHost.waitFor("devices", () -> devices.get() != null);
        assertEquals(1, devices.get().length);
        assertTrue(devices.get()[0].isOnline());
    }

    /** Puts the device on network (null: none), as Android announces it, and reads the account's network back from the servers. */
    private static ECNetworkType networkAfterChange(Application app, NetworkInfo network) {
        // Sets the active network on the Robolectric shadow, announces it with
        // CONNECTIVITY_ACTION, and idles the main looper so the receiver has run before the state
        // is read back.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        AtomicReference<ECUserState> self = new AtomicReference<>();
        // The account is fixed as 7301, so this helper only reads back the account that
        // networkChangeReachesEngine logs in.
        ECDevice.getUserState("7301", (error, s) -> self.set(s));
        TestHost.waitFor("own state", () -> self.get() != null);
        return self.get().getNetworkType();
    }

    /**
     * A connected, available NetworkInfo of the given type and subtype; WiFi passes subtype 0.
     */
    private static NetworkInfo connected(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED);
    }

    /** D4: a network change reaches the engine through the manifest's ConnectionReceiver: the account's state shows LTE, WiFi, none. */
    @Test
    public void networkChangeReachesEngine() {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("7301"));
        Application app = RuntimeEnvironment.getApplication();
        // A mobile network with LTE subtype is expected to appear on the server side as
        // ECNetworkType_4G.
        assertEquals(ECNetworkType.ECNetworkType_4G, networkAfterChange(app,
                connected(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE)));
        assertEquals(ECNetworkType.ECNetworkType_WIFI, networkAfterChange(app, connected(ConnectivityManager.TYPE_WIFI, 0)));
        // Passing null removes the active network, which should read back as ECNetworkType_NONE.
        assertEquals(ECNetworkType.ECNetworkType_NONE, networkAfterChange(app, null));
        // the receiver starts the running service with startForegroundService; given the start, it goes foreground
        ECClientService service = ECClientService.getCoreService();
        // The service is started by hand with the intent the receiver queued, start id 1, since
        // Robolectric only records the start.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    /** D4: what is refused at once: person info before any login, a sign over 128 characters, no accounts to query. */
    @Test
    public void personInfoRefused() {
        // Initialised but not logged in, so the first setPersonInfo hits the no-login refusal.
        initialise(TestHost.bindClientService());
        AtomicReference<ECError> early = new AtomicReference<>();
        ECDevice.setPersonInfo(new PersonInfo(), (error, v) -> early.set(error));
        // Read with no wait: each refusal in this test is expected to be delivered synchronously.
        assertEquals(170003, early.get().errorCode);
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, connect("1001"));
        PersonInfo info = new PersonInfo();
        // 129 copies of 's', one over the 128-character sign limit; the char array starts as NUL
        // characters that replace turns into 's'.
        info.setSign(new String(new char[129]).replace('\0', 's'));
        AtomicReference<ECError> longSign = new AtomicReference<>();
        ECDevice.setPersonInfo(info, (error, v) -> longSign.set(error));
        assertEquals(170012, longSign.get().errorCode);
        AtomicReference<ECError> none = new AtomicReference<>();
        // An empty account array is refused with 170002.
        ECDevice.getUsersState(new String[0], (error, s) -> none.set(error));
        assertEquals(170002, none.get().errorCode);
    }

    /** D5: push display detail, mute settings and the push token report. */
    @Test
    public void pushSettings() {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        AtomicReference<ECError> detail = new AtomicReference<>();
        ECDevice.setPushDisplayDetail(true, detail::set);
        TestHost.waitFor("display detail", () -> detail.get() != null);
        assertEquals(200, detail.get().errorCode);

        AtomicReference<ECError> mute = new AtomicReference<>();
        ECDevice.setMuteNotification("1002", true, mute::set);
        TestHost.waitFor("mute", () -> mute.get() != null);
        assertEquals(200, mute.get().errorCode);
        AtomicReference<ECError> muteType = new AtomicReference<>();
        // The MuteType overload, used here on the g80001 conversation, rather than the boolean one
        // used above.
        ECDevice.setMuteNotification("g80001", ECDevice.MuteType.ACCEPT, muteType::set);
        TestHost.waitFor("mute type", () -> muteType.get() != null);
        assertEquals(200, muteType.get().errorCode);

        // The reported token is stored with the cert key as token##key, so t1 and k9 give t1##k9;
        // settle lets the report reach the server side.
        ECDevice.setPushCerKey("k9");
        ECDevice.reportHuaWeiToken("t1");
        TestHost.settle();
        assertEquals("t1##k9", FarSide.pushToken("1001"));
        // Clears the cert key so it does not reach later tests.
        ECDevice.setPushCerKey(null);
    }

    /**
     * D5: with new-message notifications on, a message arriving after logout(IN_NOTIFY) is shown as a
     * notification naming its sender: the nickname, or the account where the sender has none.
     */
    @Test
    public void notifyOptions() {
        Application app = TestHost.bindClientService();
        ECDevice.initServer(app, TestHost.serverXml());
        initialise(app);
        ECNotifyOptions options = new ECNotifyOptions();
        options.setNewMsgNotify(true);
        options.setIcon(android.R.drawable.ic_dialog_info);
        // The options are set before login, with new-message notifications on and a fixed icon to
        // check on the shown notification.
        ECDevice.setNotifyOptions(options);
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, connect("6201"));
        PersonInfo info = new PersonInfo();
        info.setNickName("Bea");
        AtomicReference<ECError> named = new AtomicReference<>();
        // 6201 gets the nickname Bea, which is later expected to name it as sender.
        ECDevice.setPersonInfo(info, (error, v) -> named.set(error));
        TestHost.waitFor("nickname", () -> named.get() != null);
        AtomicReference<Boolean> out = new AtomicReference<>();
        ECDevice.logout(() -> out.set(true));
        TestHost.waitFor("logout 6201", () -> out.get() != null);
        // Reset so the next logout's wait cannot end on this one's answer.
        out.set(null);
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, connect("7302"));
        // IN_NOTIFY keeps the account logged in on the server side, as
        // logoutForResultAnswersEveryMode shows, so messages to 7302 still arrive and are shown as
        // notifications.
        ECDevice.logout(ECDevice.NotifyMode.IN_NOTIFY, () -> out.set(true));
        TestHost.waitFor("logout", () -> out.get() != null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification before any message is sent.
        assertEquals(0, shadowOf(manager).size());
        assertEquals(200, FarSide.sendMessage("6201", "7302", "hello"));
        TestHost.waitFor("notification", () -> shadowOf(manager).size() == 1);
        assertEquals(android.R.drawable.ic_dialog_info, shadowOf(manager).getAllNotifications().get(0).icon);
        // The ticker starts with the sender's nickname, Bea, followed by a fixed suffix.
        assertEquals("Bea发来1条消息", shadowOf(manager).getAllNotifications().get(0).tickerText.toString());
        assertEquals(200, FarSide.sendMessage("6301", "7302", "hi"));
        // The count stays at one, so the wait watches the first notification's ticker text change.
        TestHost.waitFor("notification from 6301", () -> !"Bea发来1条消息".equals(
                shadowOf(manager).getAllNotifications().get(0).tickerText.toString()));
        // 6301 never set a nickname, so its account stands in the ticker instead.
        assertEquals("6301发来1条消息", shadowOf(manager).getAllNotifications().get(0).tickerText.toString());
    }

    /** D6: the log listener gets the SDK's error lines and the engine's; queryErrorDescribe asks the engine. */
    @Test
    public void diagnostics() {
        // Before any initialise the description lookup returns the empty string.
        assertEquals("", ECDevice.queryErrorDescribe(170003));
        FarSide.refuseLogin("1002", 520016);
        Application app = TestHost.bindClientService();
        ECDevice.initServer(app, TestHost.serverXml());
        initialise(app);
        List<String> java = new ArrayList<>();
        List<String> engine = new ArrayList<>();
        ECDevice.setLogListener(new ECDevice.OnLogInfoListener() {
            @Override
            public void onJAVALogInfo(String jlog) {
                java.add(jlog);
            }

            @Override
            public void onLogInfo(String clog) {
                engine.add(clog);
            }
        });
        // Turns engine logging on with level value 13 so onLogInfo receives engine lines; it is
        // switched off again at the end.
        ECDevice.setCLog(true, 13);
        assertEquals(ECDevice.ECConnectState.CONNECT_FAILED, connect("1002"));
        TestHost.settle();
        // java.toString() is the failure message, so a failing run shows every SDK line received.
        assertTrue(java.toString(), java.contains("register error: 520016"));
        assertFalse(engine.isEmpty());
        // Once initialised, the same code is described by the engine.
        assertEquals("not logged in", ECDevice.queryErrorDescribe(170003));
        ECDevice.setCLog(false, 13);
    }
}
