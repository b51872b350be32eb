package com.yuntongxun.ecsdk.stub;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the core of the native engine loaded by core/jni/NativeInterface (the serphone and
 * ECMedia libraries) and for the session its servers keep: the one engine thread on which every
 * callback reaches Java, the callback objects registered through the set*CallBackParams natives
 * (called back by reflection with the registered method name, as JNI does), the request serial
 * numbers and the "retvalue:N, serialNum:M" answers, and the account that is logged in.
 * The shadows of the core/jni classes and {@link FarSide} share it.
 */
public final class NativeEngine {

    static final String TAG = "NativeEngine";

    /** Time a request takes to the servers and back, so an answer never overtakes its request. */
    static final long ROUND_TRIP_MS = 30;

    /** Codes the servers answer with (the SDK's own error table names them). */
    static final int OK = 200;
    static final int NOT_LOGIN = 170003;
    static final int FILE_NOT_EXIST = 170011;
    static final int REMOTE_CALL_BUSY = 175486;
    static final int REMOTE_CALL_DECLINED = 175603;
    static final int NOT_FOUND = 404;
    static final int INVALID_VERSION = 580005;
    static final int NON_GROUP_MEMBER = 560072;
    static final int GROUP_NON_EXISTENT = 590010;
    static final int MEMBER_ALREADY_EXIST = 590017;
    /** Lacking the owner's or a manager's right is answered like not being a member. */
    static final int NO_RIGHT = NON_GROUP_MEMBER;

    private static final ScheduledThreadPoolExecutor THREAD = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "native-engine");
            t.setDaemon(true);
            return t;
        }
    });

    /** Registered callbacks by kind ("core", "im", "voip", ...): {object, method name}. */
    private static final Map<String, Object[]> CALLBACKS = new HashMap<String, Object[]>();
    private static final AtomicInteger SERIAL = new AtomicInteger();

    static boolean initialized;
    /** Account of the open session, null when logged out. */
    static String account;
    static String appKey;
    static String linkId;
    static int deviceType;
    /** Device id the session's client gave at connect. */
    static String deviceId;
    static int netType;
    /** Servers named by setServerArr / setInternalDNS. */
    static String connector = "";
    static String lvsHost = "";
    static int lvsPort;
    static int sdkVersion;
    static int sessionCount;
    /** Accounts the servers refuse, with the code they answer. */
    static final Map<String, Integer> REFUSED = new HashMap<String, Integer>();
    /** Person info by account: {version, sex, nickname, birth, sign, region}. */
    static final Map<String, Object[]> PERSONS = new HashMap<String, Object[]>();
    /** Push tokens the devices reported, by account. */
    static final Map<String, String> PUSH_TOKENS = new HashMap<String, String>();
    /** Whether the engine hands its log lines to Java (setTraceFlag). */
    static boolean trace;
    private static final int EVENT_LOG = 9999;

    private NativeEngine() {
    }

    static synchronized void register(String kind, Object target, String method) {
        if (target == null) {
            CALLBACKS.remove(kind);
            return;
        }
        CALLBACKS.put(kind, new Object[]{target, method});
    }

    static int nextSerial() {
        return SERIAL.incrementAndGet();
    }

    static String accepted(int serial) {
        return String.format("retvalue:%d, serialNum:%d", 0, serial);
    }

    static String refused(int code) {
        return String.format("retvalue:%d, serialNum:%d", code, 0);
    }

    static boolean isLoggedIn() {
        return account != null;
    }

    static String b64(String s) {
        return s == null || s.isEmpty() ? "" : Base64.getEncoder().encodeToString(s.getBytes());
    }

    /** Calls the callback registered for kind on the engine thread, one round trip from now. */
    static void post(String kind, Object... args) {
        post(ROUND_TRIP_MS, kind, args);
    }

    static void post(long delayMs, final String kind, final Object... args) {
        THREAD.schedule(new Runnable() {
            @Override
            public void run() {
                call(kind, args);
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    /** A line of the engine's log, given to Java (event 9999) while tracing is on. */
    static void log(String line) {
        if (trace) {
            post("core", EVENT_LOG, line, 0, 0);
        }
    }

    static void later(long delayMs, Runnable r) {
        THREAD.schedule(r, delayMs, TimeUnit.MILLISECONDS);
    }

    static Object call(String kind, Object[] args) {
        Object[] cb;
        synchronized (NativeEngine.class) {
            cb = CALLBACKS.get(kind);
        }
        if (cb == null) {
            Log.w(TAG, "no " + kind + " callback registered, event " + args[0] + " dropped");
            return null;
        }
        // The callback is matched by name and parameter count only, and the signature given at
        // registration is not used. JNI's GetMethodID finds a method by name and signature.
        Method m = method(cb[0].getClass(), (String) cb[1], args.length);
        if (m == null) {
            Log.e(TAG, "callback method " + cb[1] + " with " + args.length + " parameters not found");
            return null;
        }
        try {
            return m.invoke(cb[0], args);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "callback " + cb[1] + " threw", e.getCause());
            return null;
        } catch (IllegalAccessException e) {
            Log.e(TAG, "callback " + cb[1] + " not callable", e);
            return null;
        }
    }

    /** The method name with count parameters of type or a superclass, made callable; null when there is none. */
    private static Method method(Class<?> type, String name, int count) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == count) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }

    /** Calls a method of the engine's Java side (type's, on target, or static) the way JNI does, whatever its access. */
    static Object jni(Class<?> type, Object target, String name, Object... args) throws Exception {
        Method m = method(type, name, args.length);
        if (m == null) {
            throw new NoSuchMethodException(name);
        }
        return m.invoke(target, args);
    }

    /** Drops what is queued and waits for the event being delivered, so no event crosses a reset. */
    static void drain() {
        THREAD.getQueue().clear();
        try {
            THREAD.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.w(TAG, "engine thread did not settle", e);
        }
    }

    static void reset() {
        drain();
        synchronized (NativeEngine.class) {
            resetState();
        }
    }

    private static void resetState() {
        initialized = false;
        account = null;
        appKey = null;
        linkId = null;
        connector = "";
        lvsHost = "";
        lvsPort = 0;
        sdkVersion = 0;
        REFUSED.clear();
        PERSONS.clear();
        PUSH_TOKENS.clear();
        trace = false;
    }
}
