/*
 * Holds listener entries for pending requests, keyed by serial number. putCallback stores an entry
 * once a request's RetValue reports success, and takeCallback and getCallback look it up later,
 * waiting briefly if the entry has not arrived yet. scheduleTimeout starts a ten-second timer per
 * serial number that removes the still-pending entry when it expires; cancelDelayed stops and
 * forgets that timer first. Both maps live in one lazily created instance, which clear empties.
 */
package com.yuntongxun.ecsdk.core.storage2;

import android.util.SparseArray;

import com.yuntongxun.ecsdk.core.MarkerInterface;
import com.yuntongxun.ecsdk.core.RetValue;
import com.yuntongxun.ecsdk.core.platformtools.ECTimerHandler;
import com.yuntongxun.ecsdk.core.log.Logger;

public class ServiceCallbackCache {
    private static final String TAG = Logger.getTag(ServiceCallbackCache.class);

    /**
     * Created on first use by getInstance; clear does nothing while this is still null.
     */
    private static ServiceCallbackCache instance = null ;

    protected final SparseArray<CallbackEntry> callbacks ;

    /**
     * Timers started by scheduleTimeout, keyed by serial number; an entry leaves the map on
     * expiry, through cancelDelayed, or through clear.
     */
    private SparseArray<ECTimerHandler> delayedHandlers = new SparseArray<ECTimerHandler>() ;

    private ServiceCallbackCache() {
        callbacks = new SparseArray<CallbackEntry>(100);
    }

    private static ServiceCallbackCache getInstance() {
        if (instance == null) {
            instance = new ServiceCallbackCache();
        }
        return instance ;
    }

    /**
     * Always removes the entry it finds.
     */
    public static CallbackEntry getCallback(int serialNumber) {
        return takeCallback(serialNumber, true);
    }

    public static CallbackEntry takeCallback(final int serialNumber, boolean remove) {
        // wait a little for the callback to be registered
        int counter = 0;
        // Polls every 300 ms while the key is absent. counter runs from 0 to 10, so there are at
        // most 11 sleeps, about 3.3 s, before the lookup below returns null. An interrupt only
        // cuts one sleep short; the loop goes on.
        while (counter <= 10 && getInstance().callbacks.indexOfKey(serialNumber) < 0) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ++counter;
            Logger.verbose(TAG, "[getServiceCallback] retry: " + counter);
        }
        CallbackEntry found = getInstance().callbacks.get(serialNumber);
        if (found != null) {
            // With remove false the entry stays in place for later lookups.
            if (remove) {
                getInstance().callbacks.delete(serialNumber);
            }
            Logger.verbose(TAG,
                    "[getServiceCallback] serialNumber : %d  , entry.listener: %s , after size :%d" ,
                    serialNumber , found.listener , size());
        } else {
            Logger.error(TAG, "[getServiceCallback] error:serialNumber :"
                    + serialNumber);
        }
        return found;
    }

    public synchronized static boolean putCallback(RetValue retValue, CallbackEntry entry) {
        // A failed RetValue stores nothing and returns false. A successful one replaces any entry
        // already held under the same serial number.
        if (!retValue.isSuccess()) {
            return false;
        }
        int serialNumber = retValue.getSerialNumber();
        getInstance().callbacks.put(serialNumber, entry);
        Logger.verbose(TAG, "[putServiceCallback] serialNumber :" + serialNumber
                + " , after size :" + size());
        return true;
    }

    private static int size(){
        return getInstance().callbacks.size();
    }

    /**
     * Either two-argument constructor leaves the other optional field, tag or data, null.
     */
    public static final class CallbackEntry {
        public String tag;
        public Object data;
        public MarkerInterface listener;
        public CallbackEntry(Object data, MarkerInterface listener) {
            this(null, data, listener);
        }
        public CallbackEntry(String tag, MarkerInterface listener) {
            this(tag, null, listener);
        }
        public CallbackEntry(String tag, Object data, MarkerInterface listener) {
            this.tag = tag;
            this.data = data;
            this.listener = listener;
        }
    }

    public static boolean cancelDelayed(final int serialNum) {
        // Returns true only when a timer was registered for serialNum. That timer is stopped and
        // then dropped.
        if(getInstance().delayedHandlers != null
                && getInstance().delayedHandlers.indexOfKey(serialNum) >= 0) {
            final ECTimerHandler handler = getInstance().delayedHandlers.get(serialNum) ;
            Logger.debug(TAG, "del delay serialNum %d handler %s ", serialNum , handler) ;
            if(handler != null) {
                handler.stopTimer() ;
            }
            getInstance().delayedHandlers.delete(serialNum);
            return true ;
        }
        Logger.debug(TAG, "del delay fail serialNum %d", serialNum) ;
        return false ;
    }

    // drops the callback of the given serial number if it is still pending after the timeout
    public static void scheduleTimeout(final int serialNum) {

        // The handler is put in the map before the timer starts, so expiry and cancelDelayed can
        // always find it.
        final ECTimerHandler handler = new ECTimerHandler(new ECTimerHandler.CallBack() {
            @Override
            public boolean onTimerExpired() {
                // Expiry acts only if the timer is still registered, so a timer removed by
                // cancelDelayed or clear does nothing.
                if (getInstance().delayedHandlers != null
                        && getInstance().delayedHandlers.indexOfKey(serialNum) >= 0) {
                    getInstance().delayedHandlers.delete(serialNum);
                    Logger.debug(TAG, "del time serialNum %d , keys count %d", serialNum, getInstance().delayedHandlers.size());
                    // getCallback removes the pending entry. If the entry is absent, this can
                    // block for up to about 3.3 s in takeCallback's wait.
                    CallbackEntry entry = getCallback(serialNum);
                    if (entry != null) {
                        Logger.debug(TAG, "[handleMessage] remove msg key :" + serialNum);
                    }
                }
                return false;
            }
        }, false);
        getInstance().delayedHandlers.put(serialNum, handler);
        Logger.debug(TAG, "set time handler serialNum %d , keys count %d", serialNum, getInstance().delayedHandlers.size());
        // 1000 * 10 ms gives a 10 s timeout.
        handler.startTimer(1000 * 10);
    }

    public static void clear() {
        if (instance == null) {
            return;
        }
        // Entries and timers are forgotten without being stopped. A timer that fires later finds
        // no registration and skips its work.
        instance.callbacks.clear();
        if (instance.delayedHandlers != null) {
            instance.delayedHandlers.clear();
        }
    }
}
