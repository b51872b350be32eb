/*
 * Keeps the client's offline message version in step with the server version: it queues empty
 * version records in a CacheMsgStore, asks the native layer for the missing versions, stores what
 * comes back and hands the messages to the app. Each background step runs on one HandlerThread
 * through ServiceHandler. WHAT_SYNC builds a request, onSyncMessageResult stores the reply and
 * queues WHAT_SYNC_NOTIFY, which notifies and queues WHAT_SYNC again. The loop ends when there is
 * nothing left to request, which triggers WHAT_COMPLETE. The shared state is the version held in
 * ConfigStore, syncState and the static map of versions in flight. setServerMsgVersion must run
 * first, because it is the only place that assigns storeHolder.
 */
package com.yuntongxun.ecsdk.core.message;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.core.ConfigStore;
import com.yuntongxun.ecsdk.core.OfflineMessage;
import com.yuntongxun.ecsdk.core.PushMessage;
import com.yuntongxun.ecsdk.core.PushMessageHandler;
import com.yuntongxun.ecsdk.core.account.AccountStorage;
import com.yuntongxun.ecsdk.core.account.AccountStorageProvider;
import com.yuntongxun.ecsdk.core.storage.CacheMsgStore;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.platformtools.AppContext;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.MessageNotifier;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线信息版本同步控制器。
 */
public class OfflineMsgScrutator implements MessageDispatcher{
	

	/**
	 * 执行同步状态
	 */
	public enum SyncState{
		
		/**
		 * isSyncing treats INIT and COMPLETE as idle and every other state as busy.
		 */
		INIT,//初始化
		CHECK,//检查
		SYNCING,//同步中
		NOTIFY,//消息通知
		COMPLETE,//同步结束
	}
	
	private static final String TAG = "ECSDK.OfflineMsgScrutator";
	
    /**
     * Handler message codes, consecutive from 0x200, each handled by a case in
     * ServiceHandler.handleMessage.
     */
    private static final int WHAT_INIT_VERSION = 0x200;
    
    private static final int WHAT_SYNC = WHAT_INIT_VERSION + 1;
    
    private static final int WHAT_SYNC_NOTIFY = WHAT_INIT_VERSION + 2;
    
    private static final int WHAT_COMPLETE = WHAT_INIT_VERSION + 3;
    
    /**
     * Versions sent in the current request, keyed by version. It is static, so all instances share
     * it. checkSyncUpdate refills it, and a failed or invalid reply empties it back into the store
     * or marks it. removePending takes single entries out.
     */
    private static HashMap<Integer, OfflineMessage> offlineMessages = new HashMap<Integer, OfflineMessage>();
    
    /**
     * notifySyncMsg sets this to NOTIFY, checkSyncUpdate sets SYNCING and onSyncCompleted sets
     * COMPLETE.
     */
    private SyncState				syncState = SyncState.INIT;
	
    private ServiceHandler  		serviceHandler;
	
    private Context 				context;
    	
	private Looper					looper;
	
	/**
	 * Latest server version; notifySyncMsg treats messages at or below it as offline messages.
	 */
	private int						serverVersion;
	
	private int						localVersion;
	
	/**
	 * Assigned only in setServerMsgVersion; every other method that reaches the store depends on
	 * that call.
	 */
	private AccountStorage 					storeHolder;
	
	private MessageVersionFilter	listenerProvider;
	
	/***
	 * 获取数据后台任务Handler
	 * @return
	 */
	private ServiceHandler getServiceHandler(){
		// Created lazily on first use. destroy quits the looper and nulls the handler, so the next
		// call starts a new background thread.
		if(serviceHandler == null){
			ECLog.d(TAG,"mServiceHandler is null, then init.");
			HandlerThread thread = new HandlerThread("OfflineMsgScrutatorServiceArguments",
					Process.THREAD_PRIORITY_BACKGROUND);
			thread.start();
			looper = thread.getLooper();
			serviceHandler = new ServiceHandler(looper);
		}
		return serviceHandler;
	}
	
	protected OfflineMsgScrutator(Context context,
			MessageVersionFilter callback) {
		this.context = context;
		this.listenerProvider = callback;
	}
	
	/**
	 * 离线信息版本控制
	 * 
	 * @see {@link MessageDispatcher#setServerMsgVersion(int, int)}
	 */
	@Override
	public final void setServerMsgVersion(int serVersion , int clientVersion){
		
		
		if(storeHolder == null) {
			this.storeHolder = AccountStorageProvider.getAccountStorage();
		}
		
		//更新离线消息版本控制
		this.serverVersion = serVersion;
		// Negative client versions are clamped to 0.
		this.localVersion = clientVersion < 0 ? 0 : clientVersion;
		int curVersion = getCurrentVersion();
		ECLog.d(TAG,"[setVersion] curVersion :"+curVersion);
		// For example, a server version of 120 and a stored version of 100 give 20 messages to
		// report to the listener.
		int offlineMsgCount =  serverVersion - (curVersion > 0 ? curVersion : localVersion);
		ECLog.d(TAG,"[setVersion] history message count "+offlineMsgCount);
		OnChatReceiveListener receiveListener = null;
		if((receiveListener = this.listenerProvider
				.getChatReceiveListener()) != null) {
			receiveListener
					.onOfflineMessageCount(offlineMsgCount);
		}
            
		//保存最新版本号
		if(offlineMsgCount == 0 && this.serverVersion > 0) {
			ConfigStore.getInstance().setIntValue(this.serverVersion);
		}else {
			ConfigStore.getInstance().setIntValue(curVersion);
		}
		
		//获取离线消息
		if(isSyncing()) {
			ECLog.d(TAG,"[setVersion] Task syncing.");
			return;
		}
		//通知待处理的消息
		notifySyncMsg(false);
		
		//发送消息同步后台任务
		int serTimestamp = this.serverVersion;
        int curTimestamp = getCurrentVersion();
        
        //版本一致则无需同步
        if(serTimestamp == curTimestamp){
        	onSyncCompleted();
        	ECLog.d(TAG, "[execute] history message count 0 , then stop.");
        	return;
        }
        
        //应用是否需要进行离线消息同步
		int offLineCount = -1;
		OnChatReceiveListener receiveListener2 = null;
		if((receiveListener2 = this.listenerProvider
				.getChatReceiveListener()) == null) {
			ECLog.d(TAG, "[execute] can't get offline count from user .");
			offLineCount = (serTimestamp - curTimestamp) <=0 ? 0 : (serTimestamp - curTimestamp) ;
		}else{
			offLineCount = receiveListener2.onGetOfflineMessage();
		}

        if(offLineCount != -1) {
        	// Example: server 120, current 100 and a listener answer of 5 give offLineCount 5 and
        	// curTimestamp 115, so only versions 116 to 120 are created. An answer of -1 leaves
        	// 100, so 101 to 120 are created.
        	offLineCount = (serTimestamp - curTimestamp) > offLineCount ? offLineCount : (serTimestamp - curTimestamp) ;
            curTimestamp = serTimestamp - offLineCount;
        }
        //初始化IM服务器版本
        ConfigStore.getInstance().setIntValue(curTimestamp);
        // Both messages go to the same handler queue in order, so the version records exist before
        // WHAT_SYNC reads the sync list.
        postInitVersion(this.serverVersion);

	   requestSync();
	}
	

    /**
     * 请求同步操作
     */
	private void requestSync(){
		Message msg = getServiceHandler().obtainMessage(WHAT_SYNC);
		sendHandlerMessage(msg);
	}
	
	/***
	 * 处理离线拉取消息数据
	 * @param err 请求拉取错误信息
     * @param result 离线消息拉取内容
	 */
	@Override
	public final void onSyncMessageResult(int err, String result){
		ECLog.d(TAG, "[onSyncOfflineMsg] error :" +err+" ,result:"+result);
		// Store writes and the in-flight map are handled under the class lock, the same lock used
		// by createMsgVersion and notifySyncMsg.
		synchronized (OfflineMsgScrutator.class) {
			try {
				CacheMsgStore store =
						storeHolder
								.getCacheMsgStore();
				switch (err) {
				case 200:
					// An empty 200 reply adds nothing but still falls through to the notify step
					// below.
					if(StringUtil.isNullOrEmpty(result) ) {
						break;
					}
					JSONObject rspObj = new JSONObject(result);
					if(rspObj.has("messages")) {
						JSONArray messages = rspObj.getJSONArray("messages");
						for(int i=0; i < messages.length(); i++) {
							JSONObject message = messages.getJSONObject(i);
							OfflineMessage offlineMessage = PushMessageHandler
									.parseOfflineMessage(message
											.toString());
							// Entries that fail to parse are skipped, and the rest of the array is
							// still processed.
							if (offlineMessage!=null) {
								store.addOfflineMessage(offlineMessage);
							}
						}
					}
					break;
				case 580005:
					//当前请求版本号服务器已经没有了，直接删除版本后续可直接拉取
					ECLog.d(TAG, "[onSyncOfflineMsg] invial version error ");
					delInvalidOfflineMsg();
					break;
				default:
					//如果请求离线拉取消息发生错误，则将待同步消息放回待持久化队列中
					// 待合适时机会进行同步
					releasePendingMessages();
					break;
				}
				// Queued whatever the code, so every reply continues the notify and request loop.
				sendHandlerMessage(getServiceHandler().obtainMessage(WHAT_SYNC_NOTIFY));
			} catch (Exception e) {
				ECLog.e(TAG, "[onSyncOfflineMsg] error "+e.getMessage());
				// On a parse or store failure the in-flight versions go back to the store so a
				// later round can request them again.
				releasePendingMessages();
				sendHandlerMessage(getServiceHandler().obtainMessage(WHAT_SYNC_NOTIFY));
			}
		}
	}
	
	/**
	 * 删除非法版本消息，非法消息原因：如果当前删除版本已经无法找到则说明服务器端数据已经更新
	 */
	private synchronized void delInvalidOfflineMsg() {
		List<OfflineMessage> message = new ArrayList<OfflineMessage>();
		
		StringBuilder ver = new StringBuilder();
		// Collects every in-flight record, then marks each with status 0 through
		// updateMessageStatus before the map is cleared.
		for(Integer mid : OfflineMsgScrutator.offlineMessages.keySet()) {
			message.add(OfflineMsgScrutator.offlineMessages.get(mid));
			ver.append(OfflineMsgScrutator.offlineMessages.get(mid).version + ",");
		}
		ECLog.d(TAG, "[delInvalidOfflineMsg] invalid "+ver.toString());
		updateMessageStatus(message, true);
		OfflineMsgScrutator.offlineMessages.clear();
	}
	
	/**
	 * 释放待持久存储数据正在处理中的数据
	 */
	private synchronized void releasePendingMessages(){
		// Each in-flight record is re-added to the store, and the map is emptied so the next check
		// starts fresh.
		for(Integer mid : OfflineMsgScrutator.offlineMessages.keySet()) {
			storeHolder.getCacheMsgStore().addOfflineMessage(OfflineMsgScrutator.offlineMessages.get(mid));
		}
        OfflineMsgScrutator.offlineMessages.clear();
	}
    
    /**
     * 消息处理Handler
     * 
     * @param msg {@link Message}
     */
    private void sendHandlerMessage(Message msg) {
    	getServiceHandler().sendMessage(msg);
    }
	
	/**
	 * 创建数据同步版本信息
	 * 
	 * @param serTimestamp IMPU请求同步的版本时间
	 * @return
	 */
	private boolean createMsgVersion(int serTimestamp){
		
		
		synchronized (OfflineMsgScrutator.class) {
		    
			CacheMsgStore store =
					storeHolder
							.getCacheMsgStore();
            
			// Records start one above the current version. If the store already holds higher
			// versions, they start after the store's maximum instead. Example: current 100, store
			// maximum 110 and server 120 give 111 to 120. A store maximum of 90 gives 101 to 120.
			int curTimestamp = getCurrentVersion()+1;
            //针对于更新当前数据库中清理
			int minTimestamp = store.getMaxVersion();
			// Returns false when the client is already ahead of the requested version.
			if(curTimestamp>serTimestamp) {
				ECLog.d(TAG, "[postSyncOfflineExecute] cur version greater than serVersion [startVer="+curTimestamp+" , serVersion="+serTimestamp+"]");
			}else {
				int createMsgMin = minTimestamp > curTimestamp ? minTimestamp + 1: curTimestamp;
				if(createMsgMin <= serTimestamp ) {
					//发送实现离线消息版本
					ECLog.d(TAG, "[postSyncOfflineExecute] createMsgVer min :"+createMsgMin+" , max:"+serTimestamp);
					return store.createVersions(createMsgMin, serTimestamp);
				}else{
					ECLog.d(TAG, "[postSyncOfflineExecute] There is no need for create sync version .");
				}
			}
		}
		return false;
	}
	
	/***
	 * 创建数据库中待持久化的离线版本信息
	 * @param version
	 */
	private void postInitVersion(int version){
		Message msg = getServiceHandler().obtainMessage(WHAT_INIT_VERSION);
		msg.arg1 = version;
		sendHandlerMessage(msg);
	}
	
	/***
	 * 提供完成同步任务消息
	 */
	private void postCompleteMessage(){
		Message msg = getServiceHandler().obtainMessage(WHAT_COMPLETE);
		sendHandlerMessage(msg);
	}
	
	/**
	 * 此部分实现同步请求离线信息完成后对消息进行处理
	 */
	private void notifySyncMsg(boolean merge){
		synchronized (OfflineMsgScrutator.class) {
			// Marks the loop as notifying, which also makes isSyncing report true until
			// completion.
			syncState = SyncState.NOTIFY;
			
			CacheMsgStore store = storeHolder.getCacheMsgStore();
			boolean ready = store.hasNotifyMessages();
			// Returns without posting completion even when merge is true. The handler's following
			// requestSync reaches completion through WHAT_SYNC instead.
			if(!ready) {
				ECLog.d(TAG, "[notifySyncMsg] There is no need for notify the news msg.");
				return;
			}
			List<OfflineMessage> msgList = store.getNotifyMessages();
			// isReadyToDispatch is true only when no listener is registered. So messages are
			// marked dispatched only when a listener exists.
			if(!isReadyToDispatch()){
				store.markDispatched(msgList);
			}
			// A null list with merge set ends the loop directly.
			if(msgList == null) {
				if(merge){
					postCompleteMessage();
				}
				return;
			}
			
			//需要通知的离线消息
			ArrayList<ECMessage> notifyMessage = new ArrayList<ECMessage>();
			
			OnChatReceiveListener module = this.listenerProvider.getChatReceiveListener();
			
			// Tracks the highest parsed message version, starting from the current one, and saves
			// it after the loop.
			int version = getCurrentVersion();
			for(OfflineMessage offlineMessage : msgList) {
				//消息解析
				PushMessage message = PushMessageHandler
						.parseMessage(offlineMessage.content);
				ECMessage ecMessage = null;
				//存储成功后更新版本号
				if(message != null) {
					version = message.version >= version ? message.version
							: version;
				}
				//群组通知处理
				if(message == null || message.msgType == PushMessage.PushMessageType.PE_GROUP_NOTICE.ordinal()) {
					PushMessageHandler.dispatchGroupNotice(message,module);
					continue;
				}
				//如果是离线消息并且不是桌面端消息应该支持离线通知
				boolean notifyOffline = message.version <= serverVersion;
				//如果是桌面端消息直接通知，不需要通知UI
				if(message.mcmEvent == 53) {
					ecMessage = message.toECMessage();
					dispatchMessage(ecMessage, true);
					continue;
				}
				//非离线消息处理
				if(!notifyOffline) {
					ecMessage = message.toECMessage();
					dispatchMessage(ecMessage, false);
					continue;
				}
				//接收离线消息
				ecMessage = message.toECMessage();
				notifyMessage.add(ecMessage);
			}
			//通知离线消息
			ConfigStore.getInstance().setIntValue(version);
			notifyOfflineMessages(notifyMessage);
			// Status 1 is written only when a listener exists. updateMessageStatus also empties
			// msgList.
			if(!isReadyToDispatch()){
				//标记历史消息为已处理状态
		        updateMessageStatus(msgList, false);
			}
		}
	}
	
	/***
	 * 通知离线消息
	 * @param notifyMessage
	 */
	private void notifyOfflineMessages(final ArrayList<ECMessage> notifyMessage){
		// An empty batch produces neither notifications nor a callback.
		if(notifyMessage.isEmpty()){
			return;
		}
		//应用不在前台
		if(isReadyToDispatch()){
			//触发离线消息到达通知 UI提示需要未读消息数
			ECLog.d(TAG, "markUIShow");
			for(ECMessage message : notifyMessage) {
				//应用在后台接受消息通知
				if(message.getType() == ECMessage.Type.TXT) {
					ECTextMessageBody textBody = (ECTextMessageBody)message.getBody();
					showMessage(textBody.getMessage(), message.getForm(), message.getType().ordinal());
				}else{
					showMessage("", message.getForm(), message.getType().ordinal());
				}
			}
			return;
		}
		final OnChatReceiveListener listener = this.listenerProvider.getChatReceiveListener();
		// The batch is delivered in one callback on the UI thread. The listener is captured
		// beforehand, so a later unregistration does not affect this post.
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				if(listener != null){
					//应用在前台接收离线消息
					listener.onReceiveOfflineMessage(notifyMessage);
				}
			}
		});
	}
	
	/**
	 * Passes the message type's ordinal as the notification event.
	 */
	private static void showMessage(String message, String userId , int event){
		MessageNotifier.getInstance().showNotification(
				 AppContext.getContext(), message,userId, event);
	}
	
	private void dispatchMessage(final ECMessage message, final boolean isDesk){
		final OnChatReceiveListener listener;
		// With no listener the message is dropped, not queued.
		if((listener = this.listenerProvider.getChatReceiveListener()) == null) {
			return;
		}
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				if(message != null){
					if(isDesk) {
						//应用在前台接收桌面端消息
						listener.onReceiveDeskMessage(message);
					}else{
						//应用在前台接收单条消息
						listener.OnReceivedMessage(message);
					}
				}
			}
		});
	}
    
    /**
     * 标记待同步数据状态
     */
	private void updateMessageStatus(List<OfflineMessage> params, boolean err){
		// err true writes status 0 and err false writes status 1. Null records and versions of 0
		// or below are skipped, and the caller's list is emptied afterwards.
		if(params == null || params.isEmpty())
			return;
        boolean handle = err? false : true;
		CacheMsgStore store =
				storeHolder
						.getCacheMsgStore();
		for(OfflineMessage message : params) {
			if(message != null && message.version>0){
				store.updateStatus(message.version, handle?1:0);
			}
		}
		params.clear();
	}

    /**
     * Runs every step serially on the background looper. Each message first waits 40 ms, and
     * exceptions are logged rather than rethrown.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }


        @Override 
        public void handleMessage(Message msg) {
			try {
				// 休息40毫秒
				Thread.sleep(40);
			} catch (InterruptedException e) {}
            try {
                switch (msg.what) {
                case OfflineMsgScrutator.WHAT_INIT_VERSION:
                	ECLog.d(TAG, "[handleMessage]What: WHAT_INIT_VERSION ["+msg.what+"]");
                	int serVersion = msg.arg1;
                	//创建数据同步版本控制信息
					createMsgVersion(serVersion);
                    break;
                case OfflineMsgScrutator.WHAT_SYNC:
                	ECLog.d(TAG, "[handleMessage]What: WHAT_SYNC ["+msg.what+"]");
                    // false means no request was sent, so the loop is closed with WHAT_COMPLETE.
                    boolean isSync = OfflineMsgScrutator.checkSyncUpdate(OfflineMsgScrutator.this);
                    if(!isSync){
                    	postCompleteMessage();
                    }
                    break;
                case OfflineMsgScrutator.WHAT_SYNC_NOTIFY:
                	ECLog.d(TAG, "[handleMessage]What: WHAT_SYNC_NOTIFY ["+msg.what+"]");
                	// Requests the next batch straight after notifying. The loop runs until
                	// checkSyncUpdate finds nothing eligible.
                	OfflineMsgScrutator.this.notifySyncMsg(true);
                    OfflineMsgScrutator.this.requestSync();
                    break;
                case OfflineMsgScrutator.WHAT_COMPLETE:
                	ECLog.d(TAG, "[handleMessage]What: WHAT_COMPLETE ["+msg.what+"]");
                	OfflineMsgScrutator.this.onSyncCompleted();
                    break;
                }
            } catch (Exception e) {
               ECLog.e(TAG, e, "handleMessage :: get Exception");
            }
        }
    }
    
    /**
     * 获取当前离线版本号
     * @return 返回离线消息版本号
     */
    private int getCurrentVersion(){
    	// A stored value above 0 wins. Example: stored 0 and localVersion 50 return 50.
    	int curTimestamp = ConfigStore.getInstance().getIntValue();
    	
    	if(curTimestamp > 0)
    		return curTimestamp;
    	
    	return this.localVersion;
	}
    
	/***
	 * 同步任务完成，设置同步为完成
	 */
	private void onSyncCompleted(){
		this.syncState = SyncState.COMPLETE;
		// Flushes pending store writes before telling the app that offline delivery is complete on
		// the UI thread.
		storeHolder.getCacheMsgStore().flush();
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				ECLog.d(TAG, "[postSyncOfflineOK] sync offline msg ok.");
				OnChatReceiveListener callback = null;
				if((callback = listenerProvider
						.getChatReceiveListener()) != null) {
					callback
							.onReceiveOfflineMessageCompletion();
				}
			}
		});
	}

	/**
	 * 是否正在同步状态
	 * 
	 * @return
	 */
	@Override
	public final boolean isSyncing(){
		return !(syncState == SyncState.INIT || syncState == SyncState.COMPLETE);
	}
	
	@Override
	public final void destroy(){
		
		// Stops the background thread. The static map is cleared, which affects any other instance
		// too.
		if(this.looper != null){
			this.looper.quit();
		}
		
		this.serviceHandler = null;
		
		if(offlineMessages != null ) {
			offlineMessages.clear();
		}
	}
	
	@Override
	public final void insertVersion(int version) {
		// Flushes buffered store writes first, then queues version records up to the given
		// version. A new loop starts only if none is running.
		flushPending();
		postInitVersion(version);
		if(!isSyncing()) {
			requestSync();
		}
	}
	
	@Override
	public final boolean isReadyToDispatch() {
		// Returns true when no listener is registered and false otherwise.
		OnChatReceiveListener receiveListener = null; 
		if((receiveListener = this.listenerProvider
				.getChatReceiveListener()) == null) {
			//当前没有获取到注册回调，应该是应用在后台执行
			return true;
		}
		return false;
	}
	
	/**
	 * push消息到达时写入数据库
	 */
	@Override
	public final void onPushMessage( PushMessage message) {
		if (message == null ) {
			ECLog.e(TAG, "[setPushMsgNotifyDelaye] msg null.");
			return;
		}
		CacheMsgStore store = storeHolder
				.getCacheMsgStore();
		//将最新PUSH版本存储并且请求以创建离线消息版本
		flushPending();
		createMsgVersion(message.version - 1);
		store.addPushMessage(message);
		// A new sync starts only when idle and a listener is registered.
		if (!isSyncing() && !isReadyToDispatch()) {
			requestSync();
		}
	}
	
	/***
	 * 刷新待分发的离线消息
	 */
	private void flushPending(){
		CacheMsgStore store =
				storeHolder
						.getCacheMsgStore();
		// A null store or one with nothing pending is left untouched.
		if(store != null  && store.hasPending()) {
			store.flush();
		}
	}
	
	/**
	 * 根据离线消息ID 删除指定待处理的ID
	 * @param msgId
	 * @return
	 */
	public static OfflineMessage removePending(int msgId) {
		// Returns null when the version is not in flight.
		return offlineMessages.remove(msgId);
	}
	
	/**
	 * 检查并启动离线消息同步
	 * @param scrutator
	 * @return 是否启动了同步
	 */
	static boolean checkSyncUpdate(OfflineMsgScrutator scrutator) {
		//查询离线同步数据列表
		List<OfflineMessage> messages = scrutator.storeHolder.getCacheMsgStore().getSyncMessages();
		//清空需要同步的离线数据ID
        OfflineMsgScrutator.offlineMessages.clear();
		//无需要离线同步数据
		if(messages == null) {
			ECLog.d(TAG, "[checkSyncUpdate] There is no need for sync the hinstory msg");
			return false;
		}
		// Set whenever the store returns a list, even if every entry is skipped below. In that
		// case false is returned and the handler completes the loop.
		scrutator.syncState = SyncState.SYNCING;
		int[] msgIds = new int[messages.size()];
		int count = 0;
		for(int i = 0; i < messages.size(); i++) {
			OfflineMessage offlineMessage = messages.get(i);
			if(offlineMessage == null) {
				continue;
			}
			//正在处理或者已经请求了多次
			if(offlineMessage.state == 1 || offlineMessage.syncCount > 3) {
				continue;
			}
			// Skipped or null entries are left out of the request string.
			msgIds[count++] = offlineMessage.version;
			offlineMessage.syncCount = offlineMessage.syncCount + 1;
			OfflineMsgScrutator.offlineMessages.put(Integer.valueOf(offlineMessage.version), offlineMessage);
		}
		if(count == 0) {
			return false;
		}
		// Trims unused slots. Example: five records with two skipped leave three versions, joined
		// as "101,103,104".
		msgIds = Arrays.copyOf(msgIds, count);
		//启动离线消息同步操作
		String result = StringUtil.join(msgIds, ",");
		// The native return code is only logged. true is returned whenever a request string was
		// built.
		int ret = NativeInterface.syncMessage(result);
		ECLog.d(TAG, "[syncOffineMsg] start sync version:"+ result +" ,ret:"+ret);
		return true;
	}
}
