/*
 * Keeps a static registry of periodic handlers keyed by id and computes how long to wait before
 * the next check. nextDelay scans a snapshot of the registry. Each handler whose interval has
 * passed gets its timer restarted, and it is dropped if it is disabled or its condition is not
 * ready. When the scan finds no handler, the callback given to init is cancelled and
 * Long.MAX_VALUE is returned. Finalizing an instance removes its id.
 */
package com.yuntongxun.ecsdk.platformtools;

import com.yuntongxun.ecsdk.log.ECLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

public final class ServiceHelper {
    private static boolean initialized;
    private static AlarmCallback bumper;
    private static Map<Integer, ServiceHelper> alarms;
    private Condition condition;
    private boolean enabled;
    private int handlerId;
    /**
     * Timestamp from ECSDKUtils.getElapsedRealtime of the last time the interval elapsed.
     */
    private long lastFired;
    private long interval;

    public interface Condition {
        boolean isReady();
    }

    public interface AlarmCallback {
        void cancel();
    }

    static {
        ServiceHelper.alarms = new HashMap<Integer, ServiceHelper>();
        ServiceHelper.initialized = false;
        ServiceHelper.bumper = null;
    }

    /**
     * Keeps the bumper that nextDelay cancels once no handler is left.
     */
    public static void init(AlarmCallback callback) {
        ServiceHelper.bumper = callback;
        ServiceHelper.initialized = true;
    }

    @Override
    protected final void finalize() {
        ServiceHelper.alarms.remove(this.handlerId);
        try {
            super.finalize();
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Fires or drops every handler whose interval has elapsed and returns the time until the next one is due.
     */
    public static long nextDelay() {
        final LinkedList<Integer> linkedList = new LinkedList<Integer>();
        final HashSet<Integer> set = new HashSet<Integer>();
        // The loop iterates a copy of the ids, so a removal from alarms during the scan, such as
        // finalize, cannot break it. An id removed meanwhile yields null and is skipped.
        set.addAll(ServiceHelper.alarms.keySet());
        long delay = Long.MAX_VALUE;
        for (final Integer id : set) {
            final ServiceHelper serviceHelper = ServiceHelper.alarms.get(id);
            if (serviceHelper == null) {
                continue;
            }
            long elapsed;
            // A negative elapsed time, as a lastFired in the future would give, counts as zero.
            if ((elapsed = ECSDKUtils.getElapsedSince(serviceHelper.lastFired)) < 0L) {
                elapsed = 0L;
            }
            // The test is strict, so a handler whose elapsed time equals its interval is not yet
            // due.
            if (elapsed > serviceHelper.interval) {
                if (serviceHelper.condition.isReady() && serviceHelper.enabled) {
                    delay = serviceHelper.interval;
                }
                else {
                    linkedList.add(id);
                }
                // Fired and dropped handlers both restart their timer here.
                serviceHelper.lastFired = ECSDKUtils.getElapsedRealtime();
                elapsed = 0L;
            }
            // Example: intervals 5000 and 3000 with 1000 and 2500 elapsed leave 4000 and 500, and
            // the loop keeps 500.
            if (serviceHelper.interval - elapsed >= delay) {
                continue;
            }
            delay = serviceHelper.interval - elapsed;
        }
        // Removal waits until the scan ends, so the loop never sees a map changed by itself.
        for (int i = 0; i < linkedList.size(); ++i) {
            ServiceHelper.alarms.remove(linkedList.get(i));
        }
        if (delay == Long.MAX_VALUE && ServiceHelper.bumper != null) {
            ServiceHelper.bumper.cancel();
            ECLog.e("ECAlarmHandler", "cancel bumper for no more handler");
        }
        return delay;
    }
}
