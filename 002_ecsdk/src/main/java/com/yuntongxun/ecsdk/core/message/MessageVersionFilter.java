/*
 * Sits between incoming pushes and chat delivery, and orders them by the message version kept in
 * ConfigStore. onReceive drops repeats and versions not above the stored one, and turns a
 * version-only push into a native sync request. Otherwise it either delivers the message directly
 * and advances the stored version, or hands it to an OfflineMsgScrutator when a sync is running or
 * a gap of more than one version appears. Sync results go to that dispatcher while it syncs;
 * otherwise this class parses and delivers them on its handler thread.
 */
package com.yuntongxun.ecsdk.core.message;

import android.content.Context;

import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.core.ConfigStore;
import com.yuntongxun.ecsdk.core.PushMessage;
import com.yuntongxun.ecsdk.core.PushMessageHandler;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.platformtools.AppContext;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.MessageNotifier;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageVersionFilter implements MessageFilter {

	private static final String TAG = "ECSDK.MessageVersionFilter";

	/** 消息版本号推送类型 */
	private static final int TYPE_MESSAGE_VERSION = 28;

	/**
	 * Created in the constructor and set to null by destroy. isSyncing and setServerMsgVersion
	 * check for null before use.
	 */
	protected MessageDispatcher dispatcher;

	private OnChatReceiveListener chatReceiveListener;

	private ECHandlerHelper handlerHelper = new ECHandlerHelper();

	public MessageVersionFilter(Context ctx) {
		context = ctx;
		chatReceiveListener = null;
		// The scrutator gets this filter as a back-reference along with the context.
		dispatcher = new OfflineMsgScrutator(context, this);
	}


	@Override
	public final void setChatReceiveListener(OnChatReceiveListener listener) {
		chatReceiveListener = listener;
	}

	@Override
	public final void setServerMsgVersion(int lastVersion, int maxVersion) {
		if (dispatcher != null) {
			dispatcher.setServerMsgVersion(lastVersion, maxVersion);
		} else {
			ECLog.e(TAG, "[setServerMsgVersion] "
					+ "error mCoreMsgDispatcher = null");
		}

	}

	/**
	 * 版本号类型的推送触发同步，其余类型按消息处理。
	 * 
	 * @param type
	 * @param jsonMsg
	 * @param pushVersion
	 */
	@Override
	public final void onReceive(final int type, final String jsonMsg,
			final int pushVersion) {
		// The check runs before the type test, so a repeated or stale version is dropped even for
		// a version-only push.
		if (!checkPushMessageVersion(pushVersion)) {
			return;
		}
		if (type == TYPE_MESSAGE_VERSION) {
			onReceiveMessageVersion(pushVersion);
			return;
		}
		ECLog.d(TAG, "[onReceiveMessage] " + jsonMsg);
		PushMessage pushMsg = PushMessageHandler.parseMessage(jsonMsg);
		if (pushMsg == null) {
			ECLog.e(TAG, "[onReceiveMessage] parser pushMsg error , then ignore.");
			return;
		}
		// For example, with stored version 5, a push of 7 is a gap of 2 and goes to the
		// dispatcher, while a push of 6 takes the direct path. On the deferred path the stored
		// version is not advanced here.
		if (isSyncing() || (pushMsg.version - ConfigStore.getInstance().getIntValue() > 1) ) {
			ECLog.d(TAG, "[onReceiveMessage] isSyncing or version interval greater than 1 , then insert version "  
						+ pushMsg.version);
			dispatcher.onPushMessage(pushMsg);
			if (dispatcher.isReadyToDispatch()) {
				notifyMessage(pushMsg);
			}
		}else{
			// When the dispatcher is ready, only a system notification is shown. Otherwise the
			// listener gets the message and the stored version moves to this push's version.
			if (dispatcher.isReadyToDispatch()) {
				notifyMessage(pushMsg);
			} else {
				PushMessageHandler.dispatchMessage(pushMsg, chatReceiveListener);
				ConfigStore.getInstance().setIntValue(pushMsg.version);
			}
		}
	}

	/***
	 * 收到消息时的校验版本号
     */
	private boolean checkPushMessageVersion(final int pushVersion) {
		// Only an immediately repeated version is caught here: 7 then 7 drops the second. 7, 8, 7
		// relies on the stored-version check below. The latest value is recorded before that
		// check, so stale versions still update it.
		if (mReceiveLatestMsgVersion != -1 && pushVersion == mReceiveLatestMsgVersion) {
			ECLog.d(TAG, "[onReceive] receive repeat version :" + pushVersion);
			return false;
		}
		mReceiveLatestMsgVersion = pushVersion;
		if (pushVersion <= ConfigStore.getInstance().getIntValue()) {
			ECLog.d(TAG, "[onReceive] receive invalid version :" + pushVersion);
			return false;
		}
		return true;

	}

	/**
	 * -1 means no push has been seen yet, so the first version is never treated as a repeat.
	 */
	private int mReceiveLatestMsgVersion = -1;
	/**
	 * 收到服务器版本
	 * @param serverVersion
	 */
	private void onReceiveMessageVersion(final int serverVersion) {
		ECLog.d(TAG, "[onReceiveMessageVersion] version:" + serverVersion);
		// 同步中或版本间隔大于1时，交由分发器记录该版本号
		if (isSyncing() || ((serverVersion - ConfigStore.getInstance().getIntValue()) > 1)) {
			ECLog.d(TAG, "[onReceiveMessageVersion] isSyncing or version interval greater than 1 , then insert version " + serverVersion);
			// For example, with stored version 5, a server version of 6 triggers a sync of "6",
			// while 8 is passed to insertVersion.
			dispatcher.insertVersion(serverVersion);
		} else {
			String version = String.valueOf(serverVersion);
			ECLog.d(TAG, "[syncMessage] version :" + version);
			syncMessage(version);
		}
	}

	private void syncMessage(String version) {
		// The native sync runs asynchronously; its result comes back through onSyncMessageResult.
		NativeInterface.syncMessage(version);
	}

	private boolean isSyncing() {
		if (dispatcher == null) {
			return false;
		}
		return dispatcher.isSyncing();
	}

	@Override
	public final void onSyncMessageResult(int result, final String json) {
		// Outside a sync, the result is handled here on the handler thread, and the result code is
		// only logged.
		if (dispatcher == null || !isSyncing()) {
			ECLog.d(TAG, "[onSyncMessageResult] error :"
					+ result + " ,result:" + json);
			handlerHelper.postRunnOnThead(new Runnable() {
				@Override
				public void run() {
					try {
						// Reading the field into a local means a listener change during the run
						// does not affect this loop.
						OnChatReceiveListener l = chatReceiveListener;
						if (!StringUtil.isEmpty(json)) {
							JSONObject jsonObj = new JSONObject(json);
							if (jsonObj.has("messages")) {
								JSONArray messages = jsonObj.getJSONArray("messages");
								if (l != null) {
									// A running maximum starts from the stored version. With
									// stored 5 and message versions 6, 4, 8 it ends at 8. Lower
									// versions are still dispatched. With no listener, nothing is
									// delivered and the version is not advanced.
									int version = ConfigStore.getInstance().getIntValue();
									for (int i = 0; i < messages.length(); i++) {
										final JSONObject jo = messages.getJSONObject(i);
										PushMessage psMsg = PushMessageHandler.parseMessage(jo.toString());
										if (psMsg.version >= version) {
											version = psMsg.version;
										}
										PushMessageHandler.dispatchMessage(psMsg, l);
									}
									// Written once after the loop, so a JSONException partway
									// through leaves the stored version unchanged even though some
									// messages were already delivered.
									ConfigStore.getInstance().setIntValue(version);
								}
							} 
						} 
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			
			return;

		}
		// While a sync runs, the dispatcher takes over the result.
		dispatcher.onSyncMessageResult(result, json);

	}

	@Override
	public final int reportMessageVersion() {
		int version = ConfigStore.getInstance().getIntValue();
		// A negative stored version is reported as 0.
		if (version < 0) {
			version = 0;
		}
		ECLog.d(TAG, "report message version %d", version);
		return version;
	}


	@Override
	public final void destroy() {
		ECLog.d(TAG, "destroy");
		// Clears the listener, then destroys and drops the dispatcher, then drops the handler
		// helper.
		chatReceiveListener = null;
		if (dispatcher != null) {
			dispatcher.destroy();
			dispatcher = null;
		}
		handlerHelper = null;
	}

	public final OnChatReceiveListener getChatReceiveListener() {
		return chatReceiveListener;
	}

	private Context context;
	
	private static void notifyMessage(PushMessage msg) {
		if (msg == null) {
			return;
		}
			// Group notices show a fixed label instead of the message content; all other types
			// show msg.content.
			if (msg.msgType != PushMessage.PushMessageType.PE_GROUP_NOTICE.ordinal()) {
		    postNotification(msg.content, msg.sender, msg.msgType);
		} else {
			postNotification("群组状态通知消息", msg.sender, msg.msgType);
		}

	}

	private static void postNotification(String content, String from,
			int msgType) {
		// Uses the application context from AppContext, not the context field passed to the
		// constructor.
		MessageNotifier.getInstance().showNotification(AppContext.getContext(), content, from, msgType);
	}

}
