/*
 * Lazily created registry that maps request serial numbers to the callback entries waiting for
 * their results. A request stores its entry with putServiceCallback once its serial number is
 * issued. The reply side fetches the entry, and by default removes it, with getServiceCallback,
 * which waits briefly if the entry has not arrived yet. delayPut and delayDelete add a 10-second
 * timeout per serial number: unless delayDelete cancels it first, the timer removes the pending
 * entry. release clears both tables.
 */
package com.yuntongxun.ecsdk.core.model;

import android.util.SparseArray;

import com.yuntongxun.ecsdk.core.IListener;
import com.yuntongxun.ecsdk.core.RetValueSerialNumber;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECTimerHandler;

/**
 * 	伪单例
 *	维护请求序列号与回调的对应
 */
public class CallBackMgr {

	private static final String TAG = ECLogger.getLogger(CallBackMgr.class);
	
	private static CallBackMgr sInstance ;
	
	/**
	 * Maps each serial number to its pending entry; every static method shares it through the
	 * single instance.
	 */
	protected final SparseArray<ServiceCallbackEntry> mListeners;
	
	private CallBackMgr() {
		mListeners = new SparseArray<ServiceCallbackEntry>( 100 );
	}
	
	private static CallBackMgr getInstance() {
		if(sInstance == null) {
			sInstance = new CallBackMgr();
		}
		return sInstance;
	}
	
	public static ServiceCallbackEntry getServiceCallback(int serialNum) {
		return getServiceCallback(serialNum , true );
	}
	
	public static ServiceCallbackEntry getServiceCallback(int serialNum , boolean remove) {
		/**
		 * 防止读取过快
		 */
		int retryCount = 0 ;
		// Polls up to 11 times at 50 ms, so a missing serial number waits about 550 ms before the
		// lookup runs and returns null.
		while(retryCount <= 10 && !getInstance().hasSerialNumber(serialNum)) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			retryCount++ ;
			ECLogger.v(TAG, "[getServiceCallback] retry: "+retryCount);
		}
		ServiceCallbackEntry calllback;
		synchronized (CallBackMgr.class) {
			calllback = getResultCallbacks().get(serialNum);
			if(calllback != null && remove) {
				getResultCallbacks().delete(serialNum);
			}
		}
		if(calllback != null) {
			// The single-argument overload removes the entry, so each callback is handed out once.
			// The lookup with its delete, and the put, are done under the class lock.
			ECLogger.v(TAG, "[getServiceCallback] serialNumber : %d  , entry.listener: %s , after size :%d", 
				serialNum , calllback.listener, getSize());
		} else {
			ECLogger.e(TAG, "[getServiceCallback] error:serialNumber :"+serialNum);
		}
		return calllback;
	}
	
	public static boolean putServiceCallback(RetValueSerialNumber retSerialNum , ServiceCallbackEntry listener ) {
		// Only a successful result carries a usable serial number; otherwise nothing is stored and
		// false is returned. A serial number already present has its entry replaced.
		if(retSerialNum.isRetTrue()) {
			ECLogger.v(TAG, "[putServiceCallback] serialNumber :"+retSerialNum.getSerialNum() + " , after size :"+getSize());
			synchronized (CallBackMgr.class) {
				getResultCallbacks().put(retSerialNum.getSerialNum(), listener);				
			}
			return true ;
		}
		return false ;
	}
	
	private boolean hasSerialNumber(int serialNumber) {
		return mListeners.indexOfKey(serialNumber) >= 0;
	}
	
	public static SparseArray<ServiceCallbackEntry> getResultCallbacks() {
		return getInstance().mListeners;
	}

	public static int getSize() {
		return getInstance().mListeners.size();
	}
	
	/**
	 * Maps each serial number to the timeout timer started by delayPut.
	 */
	private SparseArray<ECTimerHandler> mKeys = new SparseArray<ECTimerHandler>();

	public static boolean delayDelete(int serialNum) {
		// Returns true only if a timer was pending; the timer is stopped before its key is dropped
		// so it cannot fire later.
		if(getInstance().mKeys != null && getInstance().mKeys.indexOfKey(serialNum) >= 0) {
			ECTimerHandler handler = getInstance().mKeys.get(serialNum);
			ECLogger.d(TAG, "del delay serialNum %d handler %s ", serialNum,handler);
			if(handler != null) {
				handler.stopTimer();
			}
			getInstance().mKeys.delete(serialNum);
			return true;
		}
		ECLogger.d(TAG, "del delay fail serialNum %d", serialNum);
		return false ;
	}
	
	public static void delayPut(final int serialNum) {
		ECTimerHandler handler = new ECTimerHandler( new ECTimerHandler.CallBack() {
			
			@Override
			public boolean onTimerExpired() {
				if(getInstance().mKeys == null)
					return false ;
				
				// If delayDelete or release has already removed the key, the expired timer does
				// nothing.
				if(getInstance().mKeys.indexOfKey(serialNum) >= 0) {
					getInstance().mKeys.delete(serialNum);
					ECLogger.d(TAG, "del time serialNum %d , keys count %d", serialNum
						, getInstance().mKeys.size());
					// Removes the timed-out entry so its listener is never called; if the entry is
					// already gone, this call waits about 550 ms first.
					ServiceCallbackEntry callback = getServiceCallback(serialNum);
					if(callback != null) {
						ECLogger.d(TAG, "[handleMessage] remove msg key :" + serialNum );
					}
				}
				return false ;
			}
		} , false );
		getInstance().mKeys.put(serialNum, handler);
		ECLogger.d(TAG, "set time handler serialNum %d , keys count %d", serialNum
				, getInstance().mKeys.size());
		
		// 10 * 1000 ms, so an entry not claimed within 10 seconds is dropped.
		handler.startTimer( 10 * 1000 );
	}
	
	/**
	 * Bundles the listener with an optional string and object that the reply handler reads back.
	 */
	public static class ServiceCallbackEntry {

        public ServiceCallbackEntry(String arg, Object obj, IListener listener) {
            this.arg = arg;
            this.obj = obj;
            this.listener = listener;
        }
        public ServiceCallbackEntry(Object obj, IListener listener) {
            this(null, obj, listener);
        }
        public ServiceCallbackEntry(String arg, IListener listener) {
            this(arg, null, listener);
        }

        public String arg;
        public Object obj;
        public IListener listener;
    }

	/**
	 * 	判断一个回调是否是空
	 */
	public static boolean isNotNil(IListener listener) {
		boolean isValid = listener != null ;
		if(!isValid) {
			ECLogger.e(TAG, "notify ui error , callback Nil ");
		}
		return isValid ;
	}
	
	public static void release() {
		if(sInstance == null) {
			return ;
		}
		
		sInstance.mListeners.clear();
		
		if(sInstance.mKeys != null) {
			sInstance.mKeys.clear();
		}
	}
}
