/*
 * Drives offline message sync against the server's message version counter. onVersionRange chooses
 * a start version from the stored current version, the server maximum and the history base. It
 * writes that version to DeviceConfig, records the pending version range in CacheMsgStorage and
 * starts a pass. In each pass, checkSyncUpdate loads pending versions, caches them in the static
 * mOfflineMessages map and requests them through IMNativeInterface.syncMessage. onUserChanged then
 * takes the result, saves or reconciles it, sets COMPLETE and calls startSyncCommand again until
 * nothing is requested. mSyncMode keeps a second pass from starting while one runs, and most steps
 * lock on the class object.
 */
package com.yuntongxun.ecsdk.core.config;

import android.content.Context;

import com.yuntongxun.ecsdk.ECMessage.Type;
import com.yuntongxun.ecsdk.core.MessageJsonConverter;
import com.yuntongxun.ecsdk.core.PushMsgInner;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.OfflineMessage;
import com.yuntongxun.ecsdk.core.DeviceConfig;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.storage3.CacheMsgStorage;
import com.yuntongxun.ecsdk.core.storage2.StorageManager;
import com.yuntongxun.ecsdk.core.device.AppContext;
import com.yuntongxun.ecsdk.core.jni.IMNativeInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 离线消息推送功能逻辑处理实现
 * 
 * @Title 离线消息推送功能核心
 * 
 */
public class OfflineSyncHandler implements NotifyCallback {

	/**
	 * Logcat tag 
	 */
	private static final String TAG = Logger.getLogTag(OfflineSyncHandler.class);
	/**
	 * 离线消息缓存
	 */
	private static HashMap<Integer, OfflineMessage> mOfflineMessages = new HashMap<Integer, OfflineMessage>();
	/**
	 * Context
	 */
	private Context mContext;
	/**
	 * 控制版本更新，用于通知应用层已经接受离线消息完成
	 */
	private NotifyController mController;
	/**
	 * 离线消息缓存，用于保存画线消息和缓存业务
	 */
	private CacheMsgStorage mStorage;
	/**
	 * 来自服务器设置的最大版本号
	 */
	private int mServerVersion;
	/**
	 * 来自服务器设置的历史版本基准位置
	 */
	private int mHistoryVer;
	/**
	 * 当前同步状态
	 */
	private SyncMode mSyncMode = SyncMode.INIT;
	
	private final Object mLock = new Object();
	
	/**
	 * 离线消息处理类构造函数
	 * @param context
	 */
	protected OfflineSyncHandler(Context context) {
		this.mContext = context;
		mSyncMode = SyncMode.INIT;
	}
	
	public final int getServerVersion() {
		// Example: a server version of 0 is reported as -1.
		if (mServerVersion <= 0) {
			return -1;
		}
		return mServerVersion;
	}

	@Override
	public final void onVersionRange(int serverVersion, int historyVersion) {
		// Storage is looked up again and the controller is registered before mStorage is used
		// below.
		registerCallbacks();	
		mServerVersion = serverVersion;
		mHistoryVer = historyVersion < 0 ? 0 : historyVersion;
		int notifyVer = getCurVersion();
		Logger.d(TAG, "[setVersion] curVersion :" + notifyVer);
		
		/**
		 * 服务器版本小于当前版本时，以服务器版本为准
		 */
		if (mServerVersion < notifyVer) {
			// Example: stored 120 with server 100 moves both the device value and storage back to
			// 100.
			notifyVer = mServerVersion;
			mStorage.updateVersion(notifyVer);
		}
		
		if (!AppContext.isPullAllVersion()) {
			// Example: current 0, history 30, server 80 gives a start of 30. A start above the
			// history base is kept.
			if ((notifyVer <= 0 || notifyVer <= mHistoryVer) && mServerVersion >= mHistoryVer) {
				notifyVer = mHistoryVer;	
			}
			
			Logger.d(TAG, "OfflineMessageDelivery --curVersion " + notifyVer);
			Logger.d(TAG, "OfflineMessageDelivery --mHistoryVer " + mHistoryVer);
		} else {
			Logger.d(TAG, "enable pull all version rule .");
			// With the pull-all rule, the history base is used only when there is no positive
			// current version.
			if (notifyVer <= 0) {
				notifyVer = mHistoryVer;
			} 
			Logger.d(TAG, "OfflineMessageDelivery --curVersion2 " + notifyVer);
			Logger.d(TAG, "OfflineMessageDelivery --mHistoryVer2 " + mHistoryVer);
		}
		
		Logger.d(TAG, "OfflineMessageDelivery --curVersion final " + notifyVer);
		Logger.d(TAG, "OfflineMessageDelivery --mHistoryVer final " + mHistoryVer);
		
		// Versions the server holds beyond the start; for example, 80 - 30 = 50 is reported as the
		// offline message count.
		int count = mServerVersion - notifyVer;
		if (count == 0 && mServerVersion > 0) {
			
			setNotifyVersion(mServerVersion);
		} else {
			setNotifyVersion(notifyVer);
		}
		Logger.d(TAG, "[setVersion] history message count " + count);
		NotifyController.notifyOfflineMessageCount(count);
		
		// A running pass is not interrupted; only the version and the count were updated.
		if (isInSyncMode()) {
			Logger.d(TAG, "[setVersion] Task syncing.");
			return;
		}

		notifyControllerChange();
		
		// Re-read because setNotifyVersion just changed it; getCurVersion falls back to the
		// history base when the value is not positive.
		notifyVer = getCurVersion();
		
		if (mServerVersion == notifyVer) {
			// stop sync
			stopSync();
			Logger.d(TAG, "[execute] history message count 0 , then stop.");
			return;
		}
		
		int currentCount = mServerVersion - notifyVer <= 0 ? 0 : mServerVersion - notifyVer;
		
		if (AppContext.isIncrementalSync()) {
			currentCount = NotifyController.calculationSyncTotalCount();
		}
		
		int realCount = mServerVersion - notifyVer;
		
		// A result of -1 or one above the real gap is replaced by the real gap. Example: server
		// 80, current 30, incremental count 20 sets the current version to 60, queues 61..80 and
		// starts the pass.
		if (currentCount == -1 || currentCount > realCount) {
			currentCount = realCount;
		}
		
		Logger.d(TAG, "prepareSync = " + mServerVersion + "--" +currentCount);
		setNotifyVersion(mServerVersion - currentCount);
		initSyncVersion(mServerVersion);
		startSyncCommand();
	}
	
	@Override
	public final void onVersion(int version) {
		// Both DeviceConfig and storage are set to one below the given version. Example: 40
		// becomes 39.
		int rollbackVersion = version-1;
		Logger.d(TAG, "OfflineMessageDelivery --setRollbackVersion " + rollbackVersion);
		setNotifyVersion(rollbackVersion);
		mStorage.updateVersion(rollbackVersion);
	}
	
	@Override
	public final boolean onMessageTimeout(int version, long dateCreated) {
		// Storage decides whether the version/date pair counts as timed out. Only then is the
		// version rolled back, and MessageReceiver keeps the message.
		boolean checkTimeout = mStorage.checkTimeout(version, dateCreated);
		if (checkTimeout) {
			// 确认记录后，回滚到该消息的上一个版本
			onVersion(version);
		}
		return checkTimeout;
	}
	
	/**
	 * 注册版本更新管理回调接口
	 */
	private void registerCallbacks() {
		// Called at each onVersionRange and onSyncStart. The controller is created once, and
		// storage and controller are registered with each other on every call.
		mStorage = StorageManager.getAccountStorage().getCacheMsgStorage();
		
		if (mController == null) {
			mController = new NotifyController(this);
		}
		// 注册版本监听
		mStorage.registerController(mController);
		// 设置存储模块监听
		mController.register(mStorage);
	}

	/**
	 * 同步下一个版本的离线消息
	 * 
	 */
	private void startSyncCommand() {
		// The class lock, as the sync result callback holds it when it calls in here.
		synchronized (OfflineSyncHandler.class) {
			/**
			 * 如果此时有其他sync线程在运行，那么退出此sync任务。
			 */
			boolean inSyncMode = isInSyncMode();
			Logger.e(TAG, "startSyncCommand inSyncMode %b mSyncMode %s ", inSyncMode, mSyncMode);
			// While a pass is running, the controller is only nudged; no second request is issued.
			if (inSyncMode) {
				onSyncStart();
				return;
			}
			// check database version update list and execute sync.
			if (checkSyncUpdate()) {
				Logger.e(TAG, "checkSyncUpdate complete ");
				return;
			}
			notifyControllerChange();
			stopSync();
		}
	}
		
	@Override
	public final void onUserChanged(int code, String result) {
		Logger.d(TAG, "[onSyncMessageCallback] error :" + code + " ,result:" + result);
		synchronized (OfflineSyncHandler.class) {
			// Code 200 counts as success. A null or empty parsed list saves nothing, but the loop
			// still goes on to the next pass.
			boolean success = code == 200;
			try {
				if (success) {
					List<OfflineMessage> messageList = MessageJsonConverter.parseOfflineMessages(result);
					if (messageList == null || messageList.isEmpty()) {
					} else {
						mStorage.saveMessages(messageList);
					}
				} else {
					// On failure the controller is notified first. Code 580005 removes the cached
					// versions; other codes save the cached entries. If either returns false, the
					// sync stops without another pass.
					notifyControllerChange();
					
					// 580005: 无效版本，需要删除掉本地无效的版本
					if (code == 580005) {
						Logger.e(TAG,"[onSyncMessageCallback] invalid version error ");
						if (!deleteInvalidOfflineMsg()) {
							stopSync();
							return;
						}
					} else {
						// 如果处理本地消息缓存异常，停止
						if (!deliverOfflineMessages()) {
							stopSync();
							return;
						}
					}
				}
			} catch (Exception e) {
				// An exception is only logged, and the loop still moves on to the next pass.
				Logger.logException(TAG, e, "[onSyncMessageCallback] error ");
			}
			// COMPLETE must be set before re-entry; otherwise isInSyncMode would block
			// startSyncCommand from sending the next request.
			mSyncMode = SyncMode.COMPLETE;
			startSyncCommand();
		}
	}
	
	/**
	 * 删除无效版本号
	 */
	private synchronized boolean deleteInvalidOfflineMsg() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.addAll(mOfflineMessages.keySet());
		// Sorted ascending so the last element is the highest. Example: cached {12, 15, 13} sets
		// the current version to 15 and asks storage to remove "12,13,15".
		Collections.sort(list, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				Integer a = (Integer) lhs;
				Integer b = (Integer) rhs;
				return a.compareTo(b);
			}
		});
		// 获取最接近服务器版本的一个版本
		if (list.size() > 0) {
			setNotifyVersion(list.get(list.size()-1));
		}
		
		String invalid = StringUtil.join(list, ",");
		Logger.d(TAG, "[delInvalidOfflineMsg] invalid %s", invalid);
		// The cache is cleared whatever storage does. The method returns true only when more than
		// zero rows were removed.
		mOfflineMessages.clear();
		if (mStorage.removeInvalid(invalid) > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 处理离线消息缓存
	 * @return 如果处理失败，返回false
	 */
	private synchronized boolean deliverOfflineMessages() {
		// The cached entries are saved as they are, and the cache is cleared either way.
		boolean handleOk = mStorage.saveMessages(new ArrayList<OfflineMessage>(mOfflineMessages.values()));
		mOfflineMessages.clear();
		return handleOk;
	}
		
	/**
	 * 初始化待同步的版本号
	 * @param wellBeSyncVersion 需要同步到的最大版本号
	 */
	private boolean initSyncVersion(int wellBeSyncVersion) {
		synchronized (OfflineSyncHandler.class) {
			// Queues the range from current+1 to the target, skipping versions storage already
			// holds. Example: current 30, stored max 45, target 80 inserts 46..80, while target 40
			// inserts nothing. Returns false when nothing is inserted.
			int notifyVer = getCurVersion();
			int startInitSyncVer = notifyVer + 1;
			
			int hasInitMaxVer = mStorage.getMaxSyncVersion();
			Logger.d(TAG, "[initSyncVersion] notifyVer %d before SyncMaxVersion %d ", notifyVer, hasInitMaxVer);
			if (startInitSyncVer > wellBeSyncVersion) {
				Logger.d(TAG, "[initSyncVersion] don't need sync [notifyVer= %d , hasInitMaxVer %d , wellBeSyncVer=%d ]", 
						notifyVer, hasInitMaxVer, wellBeSyncVersion);
				return false;
			}
			if (hasInitMaxVer >= startInitSyncVer) {
				startInitSyncVer = hasInitMaxVer + 1;
			}
			if (startInitSyncVer <= wellBeSyncVersion) {
				Logger.d(TAG, "[initSyncVersion] init syncVer into Storage [startInitSyncVer=%d , endInitSyncVer=%d ]", 
						startInitSyncVer, wellBeSyncVersion);
				return mStorage.insertVersionRange(startInitSyncVer, wellBeSyncVersion);
			} else {
				Logger.d(TAG, "[initSyncVersion] don't need init syncVer [hasInitSyncVer=%d , needInitMaxSyncVer=%d ]", 
						startInitSyncVer-1, wellBeSyncVersion);
				return false;
			}
		}
	}
	
	/**
	 * 检测是否需要同步，若需要则同步
	 * @return 返回true，说明已经开启同步
	 */
	private boolean checkSyncUpdate() {
		synchronized (OfflineSyncHandler.class) {
			// 读取数据库中未同步的版本号
			int notifyVer = getCurVersion();
			// Pending versions are read from the current version on; null leaves the mode
			// unchanged and requests nothing.
			List<OfflineMessage> list = mStorage.loadSyncVersions(notifyVer);
			mOfflineMessages.clear();
			
			if (list == null) {
				Logger.d(TAG, "[checkSyncUpdate] There is don't need sync");
				return false;
			}
			// SYNCING is set even if no entry qualifies below; in that case the caller's stopSync
			// resets it.
			mSyncMode = SyncMode.SYNCING;
			int[] ids = new int[list.size()];
			int count = 0;
			for (int i = 0; i < list.size(); i++) {
				OfflineMessage offlineMessage = list.get(i);
				if (offlineMessage == null) {
					continue;
				}
				// Entries with status 1, or with retryCount already above 3, are skipped. The
				// count is raised on the loaded object, which is the one the cache holds.
				if (offlineMessage.status != 1
						&& offlineMessage.retryCount <= 3) {
					ids[count++] = offlineMessage.version;
					offlineMessage.retryCount++;
					mOfflineMessages.put(offlineMessage.version, offlineMessage);
				}
			}
			if (count == 0) {
				return false;
			}
			// Trims the array to the entries actually chosen.
			ids = Arrays.copyOf(ids, count);

			try {
				// Pauses 180 ms while holding the class lock. If the sleep is interrupted, no
				// request is sent but true is still returned.
				Thread.sleep(180);
				String joins = StringUtil.join(ids, ",");
				int result = IMNativeInterface.syncMessage(joins);
				Logger.d(TAG, "[startSyncRequest] start sync version:" + joins
						+ "" + result);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return true;
		}
	}
	
	private void notifyControllerChange() {
		synchronized (OfflineSyncHandler.class) {
			mController.onNotifyChange("");
		}
	}
	
	@Override
	public final void onReset() {
		// The static cache is shared by all instances. After this, mStorage stays null until
		// registerCallbacks runs again.
		if (mOfflineMessages != null) {
			mOfflineMessages.clear();
		}
		if (mStorage != null) {
			mStorage.unregisterController(mController);
		}
		
		mController = null;
		mStorage = null;
		mContext = null;
	}
	
	/**
	 * 获取当前设备的同步版本号，没有记录时取历史版本号
	 * @return
	 */
	private int getCurVersion() {
		int curVersion = DeviceConfig.getInstance().getCurVersion();
		Logger.d(TAG, "getCurVersion --curVersion" + curVersion);

		// Example: stored 0 with history 30 returns 30.
		if (curVersion > 0) {
			return curVersion;
		}
		Logger.d(TAG, "getCurVersion -- historyversion= " + mHistoryVer);
		return mHistoryVer;
	}
	
    public final int getHistoryVer() {
        return mHistoryVer;
    }
	
	/**
	 * 修改同步版本号
	 * @param version
	 */
	protected static void setNotifyVersion(int version) {
		Logger.d(TAG, "setNotifyVersion = " + version);
		// Static, so every instance and MessageReceiver read this same DeviceConfig value.
		DeviceConfig.getInstance().setCurVersion(version);
	}
		
	/**
	 * 数据同步状态
	 * 
	 */
	public static enum SyncMode {
		/**
		 * Of these, this class assigns only INIT, SYNCING and COMPLETE; isInSyncMode treats any
		 * other value as running.
		 */
		INIT, CHECK, SYNCING, NOTIFY, COMPLETE
	}
	
	private void stopSync() {
		// Only the mode and the storage sync state are reset; the current version is left as it
		// is.
		mSyncMode = SyncMode.COMPLETE;
		mStorage.clearSyncState();
		int notifyVer = getCurVersion();
		Logger.d(TAG, "stopSync [notifyVer %d ] ", notifyVer);
	}
	
	
	/**
	 * 是否正在执行同步
	 * @return
	 */
	private boolean isInSyncMode() {
		if (mSyncMode == SyncMode.INIT || mSyncMode == SyncMode.COMPLETE) {
			return false;
		}
		return true;
	}
	
	@Override
	public final void onSyncStart() {
		// Registers again because this can arrive before onVersionRange has set up mStorage and
		// mController.
		registerCallbacks();
		notifyControllerChange();
		Logger.e(TAG, "notifyReceived mSyncMode %s ", mSyncMode);
	}

	@Override
	public final void onCountChanged(int version) {
		// A count notice outside a pass marks the current version failed before the range up to
		// the given version is queued.
		if (!isInSyncMode()) {
			// 如果没有处于增量同步模式，但是此刻却收到历史消息数量通知，则记录版本失败
			markVersionFailed();
		}
		initSyncVersion(version);
		startSyncCommand();
	}
	
	@Override
	public final void onMessage(PushMsgInner pushMsg, boolean logic) {
		if (pushMsg == null) {
			Logger.error(TAG, "[onPushMsgNotifyDelayed] msg null.");
			return;
		}
		// Unversioned messages are broadcast only for the listed types. They change no version or
		// storage and start no pass.
		if (!logic) {
			Type msgType = pushMsg.getMsgType();
			if (msgType == Type.TXT || msgType == Type.VOICE
					|| msgType == Type.VIDEO || msgType == Type.FILE
					|| msgType == Type.IMAGE || msgType == Type.LOCATION
					|| msgType == Type.RICH_TEXT || msgType == Type.CMD || msgType == Type.STATE) {
				Logger.d(TAG, "onPushMsgNotifyDelayed on push noversion msg from 1-8 ");
				if (mController == null) {
					Logger.error(TAG, "onPushMsgNotifyDelayed on push noversion , NotifyController is null");
					return;
				}
				
				NotifyController.sendMessageBroadcast(pushMsg.toECMessage());
			}
			return;
		} 
		
		// 状态消息单独处理，不走版本逻辑
		if (pushMsg.getMsgType() == Type.STATE) {
			// STATE messages are broadcast even with logic=true, and a sync pass still follows.
			if (mController == null) {
				Logger.error(TAG, "onPushStateMessage fail , NotifyController is null");
			} else {
				NotifyController.sendMessageBroadcast(pushMsg.toECMessage());
			}
		} else if (pushMsg.getMsgType() == Type.CMD) {
			if (logic) {
				if (!isInSyncMode()) {
					// 如果没有处于增量同步模式，但是此刻却来了消息，则记录版本失败
					markVersionFailed();
				}
				// Only versions below the pushed one are queued; the pushed message itself is
				// saved directly.
				initSyncVersion(pushMsg.version - 1);
				mStorage.saveMessage(pushMsg);
				
			} else {
				if (mController == null) {
					Logger.error(TAG, "onPushStateMessage fail , NotifyController is null");
				} else {
					NotifyController.sendMessageBroadcast(pushMsg.toECMessage());
				}
			}
		} else {
			if (!isInSyncMode()) {
				// 如果没有处于增量同步模式，但是此刻却来了消息，则记录版本失败
				markVersionFailed();
			}
			initSyncVersion(pushMsg.version - 1);
			mStorage.saveMessage(pushMsg);
		}
		// Every versioned message ends with a sync attempt.
		startSyncCommand();
	}

	/**
	 * 标记一个版本号之前没有处理成功 
	 */
	private void markVersionFailed() {
		int curVersion = getCurVersion();
		// Storage state is cleared only when storage accepts the mark.
		if (mStorage != null && mStorage.markVersionFailed(curVersion)) {
			Logger.d(TAG, "OfflineMessageDelivery --setFailVersion " + curVersion);
			mStorage.clearSyncState();
		}
	}
	
	/**
	 * 返回离线消息同步是否开启
	 * @return
	 */
	public static boolean isSyncEnabled() {
		return AppContext.isSyncModeEnabled();
	}
	
	public final boolean isWithinServerVersion(int version) {
		// Inclusive: a version equal to the server maximum counts as within it.
		if (version <= mServerVersion) {
			return true;
		}
		return false;
	}
	
	/**
	 * 移除缓存的离线消息
	 * @param version
	 * @return
	 */
	public static OfflineMessage removeOfflineMessage(int version) {
		// Removes from the shared static cache; HashMap returns null when the version is absent.
		return mOfflineMessages.remove(version);
	}
}
