/*
 * Does for the tests what the Android host does for the library. bindClientService creates
 * ECClientService and registers its binder with Robolectric's bindService, and it links this
 * test's SDK folder to the one the SDK keeps for the process. waitFor and settle poll while they
 * drive the main looper, because the SDK reports through posts to it. login runs a plain init plus
 * connect for the SDK's own tests. tearDown undoes all of this. The static service field ties
 * bindClientService to tearDown, so binding must come before any init or login, and tearDown must
 * run after every test.
 */
package com.melvera.rtc.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.core.model.CCPSDKCore;
import com.yuntongxun.ecsdk.core.storage.ConstantsStorage;
import com.yuntongxun.ecsdk.stub.FarSide;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * What the Android host does for the library in the tests: it creates the SDK's service and
 * hands its binder to bindService, as the platform would; plus waiting for events (idling the
 * main looper meanwhile) and a plain SDK login for the SDK's own jobs.
 */
public final class TestHost {

    /**
     * HOST and PORT are where serverXml points the connector; APP_KEY and TOKEN go both to
     * Voip.init and to ECInitParams.
     */
    public static final String HOST = "127.0.0.1";
    public static final String PORT = "8085";
    public static final String APP_KEY = "appkey01";
    public static final String TOKEN = "token01";

    /** The service bindClientService created; tearDown destroys it as Android does after stopService. */
    private static ServiceController<ECClientService> service;

    /**
     * No instances; everything here is static.
     */
    private TestHost() {
    }

    /** Creates ECClientService and lets bindService reach its binder. */
    public static Application bindClientService() {
        Application app = RuntimeEnvironment.getApplication();
        // create() runs onCreate; onBind is then called by hand to get the binder the platform
        // would pass on.
        service = Robolectric.buildService(ECClientService.class).create();
        IBinder binder = service.get().onBind(new Intent(app, ECClientService.class));
        // From here on, any bindService for this component gets this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ECClientService.class), binder);
        keepSdkFolder(app);
        return app;
    }

    /**
     * Robolectric gives each test a new data directory, while the SDK keeps for the life of the
     * process the one it saw first (ConstantsStorage): the new directory's SDK folder becomes a
     * link to that one, so that the server file initServer writes is the one the connect reads,
     * as on a device where the app keeps one data directory.
     */
    private static void keepSdkFolder(Application app) {
        // The SDK folder inside this test's data directory, next to the files directory.
        File folder = new File(app.getFilesDir().getParentFile(), ConstantsStorage.SDK_FOLDER);
        File kept = new File(ConstantsStorage.SDK_DATA_PATH_PARENT);
        // Nothing to do if the folder already exists (a second bind in the same test) or if this
        // directory is the kept one itself, as for the first test in the process.
        if (folder.exists() || folder.getAbsolutePath().equals(kept.getAbsolutePath())) {
            return;
        }
        try {
            Files.createSymbolicLink(folder.toPath(), kept.toPath());
        } catch (IOException e) {
            // Without the link, the connect would read a different server file, so a failed link
            // fails the test at once.
            throw new AssertionError(e);
        }
    }

    /**
     * Waits up to five seconds for the condition, running the main looper meanwhile; its clock
     * moves on with the time waited, so delayed posts (the SDK's 500 ms failure reports) come too.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // A five-second wall-clock deadline.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor moves the looper clock on by 10 ms and runs whatever has come due; the real
            // sleep gives the SDK's own threads time as well.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs posts still pending, so the condition is checked once more after the
        // loop, even on timeout, before the assertion names what was awaited.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Lets the engine's pending events arrive, for checks that nothing (more) happens. */
    public static void settle() {
        // Runs for 300 ms of wall-clock time. idle() runs only what is already due and does not
        // move the looper clock, unlike waitFor, so delayed posts stay pending.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Initialises the SDK, points it at this machine and logs the account in; returns the connect state. */
    public static ECDevice.ECConnectState login(String account) {
        Application app = bindClientService();
        // Clears the stored server config and writes serverXml's, so the connect goes to
        // HOST:PORT.
        ECDevice.resetServer(app);
        ECDevice.initServer(app, serverXml());
        // Null until one init callback runs, then true or false; the wait ends on either.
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
        waitFor("initial", () -> initialised.get() != null);
        assertTrue("SDK initialised", initialised.get());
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
                // CONNECTING is skipped, so the value returned is the first settled state, success
                // or failure.
                if (s != ECDevice.ECConnectState.CONNECTING) {
                    state.set(s);
                }
            }
        });
        ECInitParams params = ECInitParams.createParams();
        params.setUserid(account);
        params.setAppKey(APP_KEY);
        params.setToken(TOKEN);
        params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
        ECDevice.login(params);
        waitFor("connect state", () -> state.get() != null);
        return state.get();
    }

    /**
     * Ends what a test left: the SDK uninitialised, the account's storage closed as when Android
     * ends the app's process, and the engine and servers reset.
     */
    public static void tearDown() {
        // Only an initialised SDK is uninitialised; the service is destroyed after that.
        if (ECDevice.isInitialized()) {
            ECDevice.unInitial();
        }
        if (service != null) {
            service.destroy();
            service = null;
        }
        // Resets the SDK core, then deletes the accounts' stores and clears FarSide, in that
        // order.
        CCPSDKCore.release();
        forgetAccounts();
        FarSide.reset();
    }

    /**
     * The servers forget everything at the reset, and so does the device: the accounts' message
     * stores in the kept SDK folder go (the server file stays), so messages one test left unread
     * never reach the next.
     */
    private static void forgetAccounts() {
        // listFiles returns null when the kept folder does not exist yet; that case is treated as
        // no accounts.
        File[] accounts = new File(ConstantsStorage.SDK_DATA_PATH_PARENT).listFiles(File::isDirectory);
        for (File account : accounts == null ? new File[0] : accounts) {
            try (Stream<Path> files = Files.walk(account.toPath())) {
                // Reverse order lists files before the directories that hold them, so every
                // directory is already empty when it is deleted. The return value of delete is not
                // checked.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The server file the control library writes for a login, pointed at this machine. */
    public static String serverXml() {
        // Puts Connector at HOST:PORT and LVS and FileServer at HOST on ports 8888 and 8090.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ServerAddr version='4'>\n"
                + "<Connector><server><host>" + HOST + "</host><port>" + PORT + "</port></server></Connector>\n"
                + "<LVS><server><host>" + HOST + "</host><port>8888</port></server></LVS>\n"
                + "<FileServer><server><host>" + HOST + "</host><port>8090</port></server></FileServer>\n"
                + "</ServerAddr>";
    }
}
