/*
 * Checks that the SDK's binder interfaces survive real marshalling. Remote wraps a local binder,
 * hides its local interface so that Stub.asInterface builds the Proxy, and copies every
 * transaction through fresh Parcels. The test logs in through TestHost, swaps the controller's
 * dispatcher for such a proxy and registers a proxied callback. It then makes calls that return
 * boolean, int, String, binder and Parcelable values, and ends with a PersonInfo that goes out
 * through IDispatcher and comes back through IServiceCallback.
 */
package com.yuntongxun.ecsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.melvera.rtc.testing.TestHost;
import com.yuntongxun.ecsdk.core.DispatchController;
import com.yuntongxun.ecsdk.core.RetValueSerialNumber;
import com.yuntongxun.ecsdk.core.network.IDispatcher;
import com.yuntongxun.ecsdk.core.network.IServiceCallback;
import com.yuntongxun.ecsdk.core.network.YuntxAutoAuth;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.service.IChatService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The binder interfaces as another process sees them: every call goes through the Proxy, a
 * Parcel and the Stub's onTransact, so what one side writes the other must read in the same order.
 */
@RunWith(RobolectricTestRunner.class)
public class BinderProxyTest {

    /**
     * Tears down the SDK, the service and FarSide after the test.
     */
    @After
    public void tearDown() {
        TestHost.tearDown();
    }

    /**
     * A binder held from another process: no local interface, so asInterface gives the Proxy; each
     * transaction is copied into a new Parcel, as the driver does, and handed to the real binder.
     */
    static final class Remote extends Binder {
        /**
         * The real binder that every transaction is passed on to.
         */
        private final IBinder target;
        /**
         * Counts transactions that pass through; the test uses it to show that callbacks went
         * through this binder.
         */
        final AtomicInteger calls = new AtomicInteger();

        Remote(IBinder target) {
            this.target = target;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // A null local interface makes asInterface wrap this binder in the Proxy instead of
            // returning the Stub itself.
            return null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            calls.incrementAndGet();
            Parcel in = Parcel.obtain();
            Parcel out = Parcel.obtain();
            try {
                // The target reads from a separate Parcel that holds only the written bytes, so a
                // read order that differs from the write order shows up as it would across
                // processes.
                in.appendFrom(data, 0, data.dataSize());
                boolean handled = target.transact(code, in, out, flags);
                // Copies the target's reply back into the caller's Parcel, so the Proxy reads what
                // the Stub wrote.
                reply.appendFrom(out, 0, out.dataSize());
                return handled;
            } finally {
                // Both Parcels are recycled even when transact throws.
                in.recycle();
                out.recycle();
            }
        }
    }

    /**
     * The app side given the Proxy of the bound service, as onServiceConnected gives it a binder
     * from another process; its calls and the service's callbacks then cross through Parcels:
     * boolean, int, String and Parcelable values, a binder returned and a binder registered.
     */
    @Test
    public void appSideAndServiceTalkThroughProxiesAndStubs() throws Exception {
        // Login first, so the controller holds a connected dispatcher.
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        Application app = RuntimeEnvironment.getApplication();
        DispatchController controller = DispatchController.getInstance(app);
        // In one process the dispatcher's binder is the YuntxAutoAuth object itself, so the cast
        // holds.
        YuntxAutoAuth service = (YuntxAutoAuth) controller.getDispatcher().asBinder();
        IServiceCallback appCallback = YuntxPushCore.getServiceCallback();

        IDispatcher remote = IDispatcher.Stub.asInterface(new Remote(service));
        // A Proxy, not the service object, so every call below crosses Parcels.
        assertFalse(remote instanceof YuntxAutoAuth);
        // setDispatcher registers the app's callback through the Proxy: the binder arrives.
        controller.setDispatcher(remote);
        // Registering through the Proxy still leaves the service holding the app's own callback
        // object.
        assertSame(appCallback, YuntxPushCore.getServiceCallback());
        // Across processes the service holds a proxy to that callback: register it as one.
        Remote callbackBinder = new Remote(appCallback.asBinder());
        // The callback is registered again, wrapped in a Remote, so later callbacks from the
        // service also go through Parcels and are counted.
        remote.setServiceCallback(IServiceCallback.Stub.asInterface(callbackBinder));
        assertFalse(YuntxPushCore.getServiceCallback() instanceof IServiceCallback.Stub);

        assertTrue(remote.isOnline());
        // The String answer through the Proxy matches the direct call and is not empty.
        assertEquals(service.queryErrorDescribe(175486), remote.queryErrorDescribe(175486));
        assertFalse(remote.queryErrorDescribe(175486).isEmpty());

        // A binder answer is the chat service's own binder; its calls cross as well.
        IChatService chat = remote.getChatService();
        // A binder returned through a Parcel arrives as the chat service's own binder.
        assertSame(service.getChatService().asBinder(), chat.asBinder());
        IChatService chatRemote = IChatService.Stub.asInterface(new Remote(chat.asBinder()));
        // The int result returned through the Proxy decodes to a true return value.
        assertTrue(RetValueSerialNumber.from(chatRemote.setContactToTop("1002", true)).isRetTrue());

        // PersonInfo goes to the service through IDispatcher and comes back through IServiceCallback.
        PersonInfo info = new PersonInfo();
        info.setNickName("Ann");
        info.setSex(PersonInfo.Sex.FEMALE);
        info.setSign("hello");
        AtomicReference<ECError> setError = new AtomicReference<>();
        AtomicReference<Integer> version = new AtomicReference<>();
        // The info is set first; the wait is for the callback with 200 and version 1.
        ECDevice.setPersonInfo(info, (error, v) -> {
            version.set(v);
            setError.set(error);
        });
        TestHost.waitFor("person info set", () -> setError.get() != null);
        assertEquals(200, setError.get().errorCode);
        assertEquals(Integer.valueOf(1), version.get());
        AtomicReference<PersonInfo> got = new AtomicReference<>();
        // Callback count before the read. A higher count afterwards shows that the answer came
        // back through callbackBinder.
        int callbacksBefore = callbackBinder.calls.get();
        ECDevice.getPersonInfo("1001", (error, p) -> got.set(p));
        TestHost.waitFor("person info", () -> got.get() != null);
        assertTrue(callbackBinder.calls.get() > callbacksBefore);
        assertEquals("Ann", got.get().getNickName());
        assertEquals(PersonInfo.Sex.FEMALE, got.get().getSex());
        assertEquals("hello", got.get().getSign());
        assertEquals(1, got.get().getVersion());
    }
}
