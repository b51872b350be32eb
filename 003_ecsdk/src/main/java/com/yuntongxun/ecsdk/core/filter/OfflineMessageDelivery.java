/*
 * Brings the locally notified message version up to the latest version the server reports,
 * fetching the missing versions in batches. setVersion records the server and history versions,
 * picks the starting version, reports the history count and calls prepareSync. prepareSync adds
 * the pending version rows to CacheMsgStorage and starts a batch through checkSyncUpdate and the
 * native syncMessage call. onSyncMessageCallback stores the results or handles the failure, then
 * calls startSyncCommand again, until storage returns no pending batch. The static mSyncMsg map
 * holds the versions of the batch in flight, most steps lock on the class object, and mStorage and
 * mNotifyController must first be set by initAccount.
 */
package com.yuntongxun.ecsdk.core.filter;

import android.content.Context;
import android.os.Looper;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.ECHandlePushMessageLogic;
import com.yuntongxun.ecsdk.core.ECPushMsgInner;
import com.yuntongxun.ecsdk.core.OffLineMsgInner;
import com.yuntongxun.ecsdk.core.OfflineMsgManagerUtil;
import com.yuntongxun.ecsdk.core.SDKVersionManager;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.IMNativeInterface;
import com.yuntongxun.ecsdk.core.model.CCPSDKCore;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.storage.CacheMsgStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class OfflineMessageDelivery implements IOfflineMsgProcessor {
	
	private static final String TAG = ECLogger.getLogger(OfflineMessageDelivery.class);
	private static final int ERROR_CODE_OK = 200;
	/**
	 * Callback error that makes onSyncMessageCallback drop the whole in-flight batch through
	 * delInvalidSyncMsg instead of writing it back for retry.
	 */
	private static final int ERROR_CODE_INVALID = 580005;

	/**
	 * Only INIT, SYNCING and COMPLETE are assigned in this class; isSync treats every mode except
	 * INIT and COMPLETE as a running batch.
	 */
	public enum SyncMode {
		INIT,
		CHECK,
		SYNCING ,
		NOTIFY,
		COMPLETE
	};
	private SyncMode mSyncMode = SyncMode.INIT;

	private Context mContext = null;
	private ECNotifyController mNotifyController;
	/**
	 * Latest version reported in setVersion; it is the upper end of the range to sync.
	 */
	private int mServerVersion;
	/**
	 * Floor version, clamped to 0 when negative; getCurVersion falls back to it when
	 * SDKVersionManager holds no positive version.
	 */
	private int mHistoryVer ;
	private CacheMsgStorage mStorage;

	/**
	 * Static, so it is shared by every instance; keyed by version, it holds the batch in flight,
	 * is filled by putSyncMsg, drained by getSyncMsg and cleared when a batch fails or a new one
	 * starts.
	 */
	private static HashMap<Integer, OffLineMsgInner> mSyncMsg = new HashMap<Integer, OffLineMsgInner>();
	private final Object mSyncLock = new Object();
	
	protected OfflineMessageDelivery(Context context , MessageVersionFilter mMessageVersionFilter) {
		this.mContext = context ;
		mSyncMode = SyncMode.INIT ;
	}
	
	Context getContext() {
		return mContext ;
	}
	
	/**
	 * Returns -1 until a positive server version is known.
	 */
	public int getOfflineVerBoundary() {
		if(mServerVersion <= 0) {
			return -1;
		}
		return mServerVersion;
	}
	
	public int getmServerVersion() {
		return mServerVersion ;
	}
	
	@Override
	public void setVersion(int offlineMsgVersion , int hisVer) {
		initAccount() ;
		this.mServerVersion = offlineMsgVersion ;
		mHistoryVer = hisVer >= 0 ? hisVer : 0 ;
		int curVersion = getCurVersion() ;
		
		ECLogger.d(TAG, "[setVersion] curVersion :" + curVersion) ;
		// Rollback case, e.g. current 120 and server 100: the start becomes 100 and storage drops
		// the rows past it.
		if (mServerVersion < curVersion) {
			curVersion = mServerVersion ;
			//设置最新版本 小于本地本地缓存最高版本时候，回滚删除后续版本记录
			delRollbackMsg(curVersion ) ;
		}

		// Without the pull-all rule, a start at or below the history version jumps to it if the
		// server has reached it, e.g. current 0, history 50, server 80 gives start 50 and a count
		// of 30; with the rule, only a non-positive start is replaced.
		if(!YuntxPushCore.isPullAllVersionRule()) {
			if((curVersion <= 0 || curVersion <= mHistoryVer) && mServerVersion >= mHistoryVer) {
				curVersion = mHistoryVer ;
			}
			ECLogger.d(TAG, "OfflineMessageDelivery --curVersion "+ curVersion) ;
			ECLogger.d(TAG, "OfflineMessageDelivery --mHistoryVer "+ mHistoryVer) ;
		} else {
			ECLogger.d(TAG, "enable pull all version rule .") ;
			if(curVersion <= 0) {
				//优先取本地历史缓存版本
				ECLogger.d(TAG, "current verion <= 0") ;
				curVersion = mHistoryVer;
			}
			ECLogger.d(TAG, "OfflineMessageDelivery --curVersion2 "+ curVersion) ;
			ECLogger.d(TAG, "OfflineMessageDelivery --mHistoryVer2 "+ mHistoryVer) ;
		}
		ECLogger.d(TAG, "OfflineMessageDelivery --curVersion final "+ curVersion) ;
		ECLogger.d(TAG, "OfflineMessageDelivery --mHistoryVer final "+ mHistoryVer) ;
		
		int historyCount = mServerVersion - curVersion ;
		if(historyCount == 0 && mServerVersion > 0) {
			//服务器版本通知后 各个缓存版本与本地版本一致 只能更新本地版本
			setNotifyVersion(mServerVersion) ;
		} else {
			setNotifyVersion(curVersion) ;
		}
		ECLogger.d(TAG, "[setVersion] history message count "+historyCount);
		mNotifyController.notifyHistoryCount(historyCount) ;
		
		// A running batch is left alone; the new server version is picked up when the loop asks
		// storage for the next batch.
		boolean isSync = isSync() ;
		if(isSync) {
			ECLogger.d(TAG, "[setVersion] Task syncing.");
		} else {
			prepareSync() ;
		}
	}
	
	/**
	 * 删除已经回滚的消息版本 索引
	 * @param verison
	 */
	private void delRollbackMsg(int verison) {
		mStorage.delRollbackMsg(verison) ;
	}

	@Override
	public void setRollbackVersion(int verison) {
		// The notified version goes one below the rolled-back version so that it is fetched again,
		// e.g. 57 sets 56 and passes 56 to delRollbackMsg.
		verison -= 1 ;
		ECLogger.d(TAG, "OfflineMessageDelivery --setRollbackVersion "+ verison) ;
		setNotifyVersion(verison) ;
		delRollbackMsg(verison) ;
	}
	
	@Override
	public boolean checkRollbackMsg(int version , long msdId) {
		// Storage decides whether this version and message id form a rollback; only then is the
		// rollback applied.
		boolean rollbackMsg = mStorage.checkRollbackMsg(version , msdId) ;
		if (rollbackMsg) {
			setRollbackVersion(version) ;
		}
		return rollbackMsg ;
	}
	
	/**
	 * Storage is fetched again on each call, but the controller is created once and reused, and it
	 * observes storage on the calling thread's Looper.
	 */
	private void initAccount() {
		mStorage = CCPSDKCore.getAccountStorage().getCacheMsgStorage() ;
		if (mNotifyController == null) {
			mNotifyController = new ECNotifyController(this) ;
		}
		mStorage.registerContentObserver(mNotifyController , Looper.myLooper()) ;
		mNotifyController.setStorage(mStorage);
	}
	
	public void prepareSync() {
		notifySyncMsg(false) ;
		
		int maxVer = mServerVersion ;
		int curVer = getCurVersion() ;
		
		// Equal versions mean nothing is missing, so the mode goes straight to COMPLETE.
		if (maxVer == curVer) {
			stopSync() ;
			ECLogger.d(TAG, "[execute] history message count 0 , then stop.");
			return ;
		}
		
		// E.g. server 100, current 90: the gap is 10; a controller count of 4 sets the notified
		// version to 96, while -1 or any count above 10 keeps it at 90. When current is above
		// server, the clamp gives the negative gap and the version stays at current.
		int offlineMsgCount = maxVer - curVer > 0 ? maxVer - curVer : 0 ;
		if (YuntxPushCore.isServiceCallbackAvailable()){
			offlineMsgCount = mNotifyController.calculationSyncTotalCount() ;
		}
		int unCallbackCount = maxVer - curVer ;//未触发通知版本 消息差值
		if (offlineMsgCount == -1 || offlineMsgCount > unCallbackCount) {
			offlineMsgCount = unCallbackCount ;
		}
		
		ECLogger.d(TAG, "prepareSync = "+maxVer+"--"+offlineMsgCount);
		setNotifyVersion(maxVer - offlineMsgCount) ;
		
		// Adds rows for every version after the notified one up to the server version, so
		// checkSyncUpdate can read them.
		initSyncVersion(mServerVersion) ;
		
		startSyncCommand() ;
	}

	/**
	 * Shares the class lock with the callback and the helpers it calls; the lock is reentrant, so
	 * the nested synchronized blocks do not block.
	 */
	private void startSyncCommand() {
		//线程同步锁
		synchronized (OfflineMessageDelivery.class) {
			boolean isSyncMode = isSync() ;
			ECLogger.v(TAG, "startSyncCommand inSyncMode %b mSyncMode %s " ,isSyncMode , mSyncMode) ;
			// While a batch is running, only a change notification is sent.
			if (isSyncMode) {
				notifyReceived() ;
				return ;
			}
			
			//取离线通道版本
			boolean checkSyncUpdate = checkSyncUpdate() ;
			if(checkSyncUpdate) {
				ECLogger.v(TAG, "checkSyncUpdate complete ") ;
			} else {
				notifySyncMsg(true) ;
				stopSync() ;
			}
		}
	}
	
	@Override
	public void onSyncMessageCallback(int error, String result) {
		ECLogger.d(TAG, "[onSyncMessageCallback] error :"+error+" ,result:"+result);
		synchronized (OfflineMessageDelivery.class) {
			try {
				if(isSyncSuccess(error)) {
					List pushMsgList = ECHandlePushMessageLogic.getSyncMsg(result) ;
					if(pushMsgList != null && !pushMsgList.isEmpty()) {
						mStorage.updateSync(pushMsgList) ;
					}
				} else {
					notifySyncMsg(true) ;
					if(error == ERROR_CODE_INVALID) {
						ECLogger.v(TAG, "[onSyncMessageCallback] invalid version error ") ;
						if(!delInvalidSyncMsg()) {
							stopSync() ;
							return ;
						}
					} else {
						if(!updateSyncFail()) {
							stopSync() ;
							return ;
						}
						if(error == 171139) {
							ECLogger.d(TAG, "[onSyncMessageCallback] error 171139 ,then return ") ;
							stopSync() ;
							return ;
						}
					}
				}
			}catch(Exception e) {
				ECLogger.printErrStackTrace(TAG, e, "[onSyncMessageCallback] error ") ;
			}
			// The mode must be COMPLETE before startSyncCommand, otherwise isSync would still be
			// true and no next batch would be fetched.
			markSyncMode() ;
			//任务线程更新状态通知
			startSyncCommand() ;
		}
	}
	
	private void callCompleteCallBack() {
		if(mNotifyController != null) {
			ECLogger.d(TAG, "callCompleteCallBack") ;
			mNotifyController.callCompleteCallBack() ;
		}
	}
	
	
	private boolean isSyncSuccess(int error) {
		if(error == ERROR_CODE_OK) {
			return true ;
		}
		return false ;
	}
	
	/**
	 * Synchronized on the instance, not the class. E.g. in-flight 43, 41, 42 gives "41,42,43" and
	 * notified version 43; returns whether storage deleted any row.
	 */
	private synchronized boolean delInvalidSyncMsg() {
		ArrayList<Integer> invalidMsg = new ArrayList<Integer>() ;
		invalidMsg.addAll(mSyncMsg.keySet()) ;
		Collections.sort(invalidMsg, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                return lhs.compareTo(rhs);
            }
        });
		if(invalidMsg.size() > 0) {
			//设置定位版本根据排序后最大数值
			setNotifyVersion(invalidMsg.get(invalidMsg.size()-1)) ;
		}
		callCompleteCallBack() ;
		
		String invalidString = ECSDKUtils.intListToString(invalidMsg, ",") ;
		ECLogger.d(TAG, "[delInvalidOfflineMsg] invalid %s" , invalidString) ;
		mSyncMsg.clear() ;
		return mStorage.delInvalidMsg(invalidString) > 0 ;
	}
	
	private synchronized boolean updateSyncFail() {
		// Puts the in-flight entries back into storage so they can be picked again, then empties
		// the map.
		boolean updateSync = mStorage.updateSync(new ArrayList<OffLineMsgInner>(mSyncMsg.values())) ; 
		mSyncMsg.clear() ;
		return updateSync ;
	}
	
	/**
	 * 向存储中插入待同步版本
	 * @param maxVer
	 */
	private boolean initSyncVersion(int maxVer) {
		synchronized (OfflineMessageDelivery.class) {
			int notifyVer = getCurVersion() ;
			int startInitSyncVer = notifyVer + 1 ;
			int endInitSyncVer = maxVer ;
			int notifyMaxVer = mStorage.getMaxVersion() ;
			ECLogger.d(TAG, "[initSyncVersion] notifyVer %d before SyncMaxVersion %d " , notifyVer , notifyMaxVer) ;
			if(startInitSyncVer > endInitSyncVer ) {
				ECLogger.d(TAG, "[initSyncVersion] don't need sync [notifyVer= %d , hasInitMaxVer %d , wellBeSyncVer=%d ]" , notifyVer , notifyMaxVer , endInitSyncVer) ;
				return false ;
			}
			
			if(notifyMaxVer >= startInitSyncVer) {
				startInitSyncVer = notifyMaxVer + 1 ;
			}
			
			//是否需要对待同步版本范围做插入动作
			if(startInitSyncVer <= endInitSyncVer) {
				ECLogger.d(TAG, "[initSyncVersion] init syncVer into Storage [startInitSyncVer=%d , endInitSyncVer=%d ]" , startInitSyncVer , endInitSyncVer) ;
				return mStorage.createMsgVer(startInitSyncVer, endInitSyncVer) ;
			} else {
				ECLogger.d(TAG, "[initSyncVersion] don't need init syncVer [hasInitSyncVer=%d , needInitMaxSyncVer=%d ]" , notifyMaxVer , endInitSyncVer) ;
			}
		}
		return false;
	}
	
	private boolean checkSyncUpdate() {
		synchronized (OfflineMessageDelivery.class) {
			int startVer = getCurVersion() ;
			// The batch size comes from OfflineMsgManagerUtil; a non-positive size becomes 10.
			int offlineMsgCount = OfflineMsgManagerUtil.getOfflineMsgCount(YuntxPushCore.getContext()) ;
			if (offlineMsgCount <= 0){
				offlineMsgCount = 10 ;
			}
			List<OffLineMsgInner> offlineDelivery = mStorage.getSyncMsgVersion(startVer,  offlineMsgCount) ;
			mSyncMsg.clear() ;
			// Only null ends the run; an empty list still sets SYNCING and sends a request.
			if(offlineDelivery == null) {
				ECLogger.d(TAG, "[checkSyncUpdate] There is don't need sync") ;
				return false ;
			}
			
			//配置状态机 需要同步状态
			mSyncMode = SyncMode.SYNCING ;
			
			int[] deliveryVer = new int[offlineDelivery.size()] ;
			for (int i = 0 ; i < offlineDelivery.size() ;i++) {
				OffLineMsgInner msgInner = offlineDelivery.get(i) ;
				// Entries that are null, already synced or at their maximum sync count are left
				// out of mSyncMsg.
				if(msgInner != null && !msgInner.isSync() && !msgInner.isMaxSync()) {
					deliveryVer[i] = msgInner.version ;
					putSyncMsg(msgInner) ;
				}
			}
			
			startSyncRequest(deliveryVer) ;
			return true ;
		}
	}
	
	
	/**
	 * Sends the versions to the native layer as one comma-joined string; the return code is only
	 * logged.
	 */
	public void startSyncRequest(int... deliveryVer) {
		String version = ECSDKUtils.arrayToString(deliveryVer, ",") ;
		int ret = IMNativeInterface.syncMessage(version) ;
		ECLogger.d(TAG, "[startSyncRequest] start sync version:"+version+" ,ret:"+ret) ;
	}
	
	private void notifySyncMsg(boolean stop) {
		synchronized (OfflineMessageDelivery.class) {
			// Asks the controller to publish a change for "All" under the class lock.
			mNotifyController.onNotifyChange("All");
		}
	}
	
	@Override
	public void destroy() {
		if(null != mSyncMsg) {
			mSyncMsg.clear();
		}
		if(mStorage != null) {
			mStorage.unRegisterContentObserver(mNotifyController) ;
		}
		mNotifyController = null ;
		mStorage = null ;
		mContext = null ;
	}
	
	
	/**
	 * SDKVersionManager's version when positive, otherwise mHistoryVer.
	 */
	private int getCurVersion() {
		int curVersion = SDKVersionManager.getInstance().getCurVersion() ;
		ECLogger.d(TAG, "getCurVersion --curVersion"+curVersion) ;
		
		if(curVersion > 0) {
			return curVersion ;
		}
		
		ECLogger.d(TAG, "getCurVersion -- historyversion= "+mHistoryVer) ;
		return mHistoryVer ;
	}
    
	public int getmHistoryVer() {
		return mHistoryVer;
	}

    /**
     * getCurVersion reads this value, so it moves the start of every later sync range.
     */
    protected void setNotifyVersion(final int version) {
    	ECLogger.d(TAG, "setNotifyVersion = " + version);
    	SDKVersionManager.getInstance().setCurVersion(version);
    }

    /**
     * Ends the run and resets the failure marks in storage; the version is read only for the log.
     */
    private void stopSync() {
    	markSyncMode () ;
    	mStorage.resetFailMsg() ;
    	int notifyVer = getCurVersion() ;
    	ECLogger.d(TAG, "stopSync [notifyVer %d ] " , notifyVer) ;
    }
    
    private void markSyncMode () {
    	mSyncMode = SyncMode.COMPLETE ;
    }
    
	@Override
	public boolean isSync() {
		if(mSyncMode == SyncMode.INIT || mSyncMode == SyncMode.COMPLETE) {
			return false ;
		}
		return true ;
	}
	
	
	@Override
	public void notifyReceived() {
		initAccount() ;
		notifySyncMsg(false) ;
		ECLogger.v(TAG, "notifyReceived mSyncMode %s "  , mSyncMode) ;
		
		
	}
	
	@Override
	public void onSyncVersionDelayed(int version) {
		if(!isSync()) {
			setFailVersionInit() ;
		}
		initSyncVersion(version) ;
		startSyncCommand();
	}
	
	@Override
	public void onPushMsgNotifyDelayed(ECPushMsgInner ecPushMsgInner, boolean isVersioned) { 
		
		if(ecPushMsgInner == null) {
			ECLogger.e(TAG, "[onPushMsgNotifyDelayed] msg null.") ;
			return ;
		}
		
		//非版本 推送消息
		if(!isVersioned) {
			// Non-versioned messages of the listed types go straight to the controller; any other
			// type is ignored.
			ECMessage.Type messageType = ecPushMsgInner.getMessageType() ;
			if(messageType == ECMessage.Type.TXT
					|| messageType == ECMessage.Type.VOICE
					|| messageType == ECMessage.Type.VIDEO
					|| messageType == ECMessage.Type.FILE
					|| messageType == ECMessage.Type.IMAGE
					|| messageType == ECMessage.Type.LOCATION
					|| messageType == ECMessage.Type.RICH_TEXT
					|| messageType == ECMessage.Type.CMD
					|| messageType == ECMessage.Type.STATE) {
				
				ECLogger.d(TAG, "onPushMsgNotifyDelayed on push noversion msg from 1-8 ") ;

				if(mNotifyController == null) {
					ECLogger.e(TAG, "onPushMsgNotifyDelayed on push noversion , NotifyController is null") ;
					return ;
				}
				
				mNotifyController.onPushNoVersionMessage(ecPushMsgInner.getMessage());
			}
			return;
		}
		
		// Versioned STATE messages skip storage, while other versioned messages add rows up to the
		// version before and store the pushed message itself.
		if( isVersioned && ecPushMsgInner.getMessageType() == ECMessage.Type.STATE) {
			if(mNotifyController == null) {
				ECLogger.e(TAG, "onPushStateMessage fail , NotifyController is null") ;
			} else {
				mNotifyController.onPushNoVersionMessage(ecPushMsgInner.getMessage());
			}
		} else {
			if(!isSync()) {
				setFailVersionInit() ;
			}
			initSyncVersion(ecPushMsgInner.version - 1) ;
			mStorage.createPushMessage(ecPushMsgInner) ;
		}
		startSyncCommand() ;
	}
	
	/**
	 * Raises the entry's sync count each time it joins a batch, so isMaxSync can later leave it
	 * out.
	 */
	public static void putSyncMsg(OffLineMsgInner version){
		version.increaseSyncCount() ;
		mSyncMsg.put(version.version, version) ;
	}
	
	/**
	 * Removes the entry, so each in-flight version can be taken only once.
	 */
	public static OffLineMsgInner getSyncMsg(int version) {
		return mSyncMsg.remove(version) ;
	}
	
	private void setFailVersionInit() {
		int curVer = getCurVersion() ;
		if(mStorage != null && mStorage.isFirstFail(curVer)) {
			ECLogger.d(TAG, "OfflineMessageDelivery --setFailVersion "+ curVer) ;
			mStorage.resetFailMsg() ;
		}
	}

	@Override
	public boolean inNotifyMode() {
		return YuntxPushCore.inNotifyMode() ;
	}

	/**
	 * Any version at or below the server version counts as history.
	 */
	public boolean isHistoryVersion(int version) {
		if(version <= mServerVersion) {
			return true ;
		}
		return false;
	}

}
