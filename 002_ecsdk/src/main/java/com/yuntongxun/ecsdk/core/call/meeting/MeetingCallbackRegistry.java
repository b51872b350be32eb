/*
 * Process-wide table that pairs the serial number of a pending meeting request with the callback
 * and payload to use when its result arrives. putCallback stores an entry only when the
 * RetValueSerialNumber reports success. takeCallback removes and returns the entry, polling in 300
 * ms steps when the result arrives before the entry is registered.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.core.IListener;
import com.yuntongxun.ecsdk.core.RetValueSerialNumber;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MeetingCallbackRegistry {

    private static final String TAG =  "ECSDK." + MeetingCallbackRegistry.class.getSimpleName();

    /**
     * Each map call is atomic, but containsKey and the later remove are separate calls, so when
     * two callers take the same number only one receives the entry and the other gets null.
     */
    private static Map<Integer, MeetingCallbackEntry> pending = Collections.synchronizedMap(new HashMap<Integer, MeetingCallbackEntry>());

    public static MeetingCallbackEntry takeCallback(int serialNumber) {
        boolean containsKey = false;
        int retryCount = 0;

        // wait for the callback to be registered, retrying every 300 ms
        do {
            // The limit is checked before each probe. A miss at retryCount 10 sleeps and raises it
            // to 11, and the next pass breaks, so there are at most 11 probes and 11 sleeps, about
            // 3.3 seconds in all.
            if (retryCount > 10) {
                break;
            }

            containsKey = pending != null && pending.containsKey(serialNumber);
            if (!containsKey) {
                try {
                    // Blocks the calling thread for each missed probe.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // An interrupt is printed and swallowed, and the count still advances, so the
                    // wait is not cut short.
                    e.printStackTrace();
                }
                retryCount++;
                ECLog.debug(TAG, "[getMeetingServiceCallback] retry: " + retryCount);
                continue;
            }

            break;
        } while (true);

        // Removal runs even after the retries time out; a miss returns null, which callers must
        // handle.
        MeetingCallbackEntry entry = pending.remove(serialNumber);
        if (entry != null) {
            ECLog.verbose(TAG, "[getMeetingServiceCallback] serialNumber :" + serialNumber + " , IMeetingCallback:" + entry + " , after size :" + pending.size());
        } else {

            ECLog.error(TAG, "[getMeetingServiceCallback] error:serialNumber :" + serialNumber);
        }
        return entry;
    }



    public static boolean putCallback(RetValueSerialNumber valueSN, MeetingCallbackEntry callback) {
        // A failed request is never stored, so a later takeCallback for its number waits out every
        // retry and returns null.
        if (valueSN.isRetTrue()) {
            // A repeated serial number replaces the earlier entry, and that earlier callback is
            // lost.
            pending.put(valueSN.getSerialNum(), callback);
            ECLog.verbose(TAG, "[putMeetingServiceCallback] serialNumber :" + valueSN.getSerialNum() + " , after size :" + pending.size());
            return true;
        } else {
            return false;
        }
    }


    /**
     * serialTag or payload is null when one of the two-argument constructors is used, since each
     * fills the missing field with null.
     */
    public static final class MeetingCallbackEntry {

        public String serialTag;
        public Object payload;
        public IListener callback;

        public MeetingCallbackEntry(String serialTag, Object payload, IListener callback) {
            this.serialTag = serialTag;
            this.payload = payload;
            this.callback = callback;
        }

        public MeetingCallbackEntry(Object payload, IListener callback) {
            this(null, payload, callback);
        }

        public MeetingCallbackEntry(String serialTag, IListener callback) {
            this(serialTag, null, callback);
        }


    }
}
