/*
 * Routes cached push messages to the app whenever the message store reports a change.
 * onNotifyChange runs under a class-wide lock and reads the cached messages between the current
 * notify version and the owner's boundary version, parsing each one. In notify mode each message
 * becomes a status-bar notification through NotificationHelper; otherwise messages go by type to
 * the dispatch callback, to a broadcast, or into an offline batch. Afterwards the pass either
 * records the highest version as the notification mark, or delivers the offline batch and, on
 * success, trims the cache and marks the version. register must run first, because it supplies the
 * CacheMsgStorage and makes this controller NotificationHelper's unread source.
 */
package com.yuntongxun.ecsdk.core.config;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.DeviceConfig;
import com.yuntongxun.ecsdk.core.MessageJsonConverter;
import com.yuntongxun.ecsdk.core.NoticeEntry;
import com.yuntongxun.ecsdk.core.OfflineMessage;
import com.yuntongxun.ecsdk.core.PushMsgInner;
import com.yuntongxun.ecsdk.core.ServiceConfig;
import com.yuntongxun.ecsdk.core.chat.AuthManager;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.logging.Logger;
import com.yuntongxun.ecsdk.core.device.AppContext;
import com.yuntongxun.ecsdk.core.device.IDispatchCallback;
import com.yuntongxun.ecsdk.core.jni.Connector;
import com.yuntongxun.ecsdk.core.setup.NotifySettings;
import com.yuntongxun.ecsdk.core.storage3.BaseDao;
import com.yuntongxun.ecsdk.core.storage3.CacheMsgStorage;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.ArrayList;
import java.util.List;

public class NotifyController implements NotificationHelper.UnreadCounter,
		BaseDao.ChangeListener {

	private static final String TAG = Logger.getTag(NotifyController.class);

	/**
	 * Receiver permission built from the host package name when the class loads; it is used only
	 * for the payload broadcast of message types 30 and above.
	 */
	public static final String RECEIVE_MSG_PERMISSION = AppContext.getPackageName()
			+ ".permission.RECEIVE_MSG";

	protected NotifyOwner mOwner;
	protected CacheMsgStorage mConnector;
	/**
	 * Lowest version the next onNotifyChange pass reads from; it is also passed to
	 * AppContext.getMarkNotifyVersion when received messages are marked.
	 */
	protected int mNotifyVer;

	public NotifyController(NotifyOwner owner) {
		this.mOwner = owner;
	}

	/**
	 * Must run before onNotifyChange or getUnreadCount touch storage; it also makes this instance
	 * the unread source for NotificationHelper's notification text.
	 */
	public final void register(CacheMsgStorage connector) {
		this.mConnector = connector;
		NotificationHelper.setCountProvider(this);
	}

	private static int getNotifyVer() {
		Logger.d(TAG, "getNotifyVer = " + DeviceConfig.getInstance().getNotifyVersion());
		return DeviceConfig.getInstance().getNotifyVersion();
	}

	/**
	 * Forwards the event to the AuthManager when one exists. It returns true even when the manager
	 * is missing or throws, so conference events never halt onNotifyChange.
	 */
	private static boolean notifyConferenceEvent(PushMsgInner msg) {
		AuthManager connector = AppContext.getAuthManager();
		if (connector != null) {
			try {
				connector.onConferenceEvent(msg.content, msg.dateCreated);
				Logger.d(TAG, "notifyConferenceEvent for event 50");
			} catch (RemoteException e) {
				Logger.printErrStackTrace(TAG, e, "notifyConferenceEvent is error ");
			}
		}
		return true;
	}

	/**
	 * Subtypes 53 and 3 are dispatched as instant messages right away, even when their version
	 * falls in the offline range.
	 */
	private static boolean isConferenceType(int msgType) {
		return msgType == 53
				|| msgType == 3;
	}

	/**
	 * Null input returns true, so the loop treats it as handled. Otherwise the converted message
	 * is flagged as already notified when the mark version is positive and the message version
	 * does not exceed it; for example, mark 40 with version 38 gives true, and mark 0 always gives
	 * false. The callback's answer is returned; with no callback or on a RemoteException the
	 * result is false, which makes onNotifyChange stop.
	 */
	private boolean dispatchReceiveMsg(PushMsgInner msg, boolean online) {
		if (msg == null) {
			Logger.error(TAG, "push receive message fail , message null");
			return true;
		} else {
			ECMessage message = msg.toMessage();
			if (message != null) {
				int notifyVer = AppContext.getMarkNotifyVersion(mNotifyVer);
				message.markNotify(notifyVer > 0 ? msg.version <= notifyVer : false);
			}
			IDispatchCallback serviceCallback = AppContext.getDispatchCallback();
			if (serviceCallback != null) {
				boolean ret = false;
				try {
					if (online) {
						ret = serviceCallback.onReceiveInstantMessage(message);
					} else {
						ret = serviceCallback.onReceiveMessage(message);
					}
					Logger.d(TAG,
							"dispatchReceiveMsg push online message to apps listener ret "
									+ ret);
					return ret;
				} catch (RemoteException e) {
					Logger.printErrStackTrace(TAG, e, "get RemoteException");
				}
			}
			Logger.d(TAG, "dispatchReceiveMsg receive message on Broadcast");
			Logger.d(TAG, "im not use boardcast");
			return false;
		}
		
	}

	/**
	 * Prefers the dispatch callback. If the callback is absent or throws a RemoteException, the
	 * notice goes out as a permission-guarded ACTION_MESSAGE broadcast, whose result is false only
	 * when there is no context.
	 */
	private static boolean dispatchGroupNotice(ECGroupNoticeMessage message) {
		if (message == null) {
			Logger.error(TAG, "push group notice message fail , message null");
			return true;
		}
		IDispatchCallback serviceCallback = AppContext.getDispatchCallback();
		if (serviceCallback != null) {
			try {
				serviceCallback.onReceiveGroupNotice(new NoticeEntry(message.getClass(), message));
				return true;
			} catch (RemoteException e) {
				Logger.printErrStackTrace(TAG, e, "get RemoteException");
			}
		}
		Logger.e(TAG, "dispatch receive group notice message on Broadcast");
		Intent intent = new Intent(ServiceConfig.ACTION_MESSAGE);
		intent.putExtra("sdk_notify_option_type", 5);
		intent.putExtra("sdk_notify_message_type", 19);
		intent.putExtra("sdk_im_message", message);
		return sendBroadcast2(intent, ServiceConfig.PERMISSION_RECEIVE_MSG);
	}

	/**
	 * Follows the same callback-then-broadcast order as dispatchGroupNotice, with its own option
	 * and message-type extras.
	 */
	private static boolean dispatchMessageNotify(ECMessageNotify message) {
		if (message == null) {
			Logger.error(TAG, "push message notify fail , message null");
			return true;
		}
		IDispatchCallback serviceCallback = AppContext.getDispatchCallback();
		if (serviceCallback != null) {
			try {
				serviceCallback.onReceiveMessageNotify(new NoticeEntry(message.getClass(), message));
				return true;
			} catch (RemoteException e) {
				Logger.printErrStackTrace(TAG, e, "get RemoteException");
			}
		}
		Logger.e(TAG, "dispatch notify message on Broadcast");
		Intent intent = new Intent(ServiceConfig.ACTION_MESSAGE);
		intent.putExtra("sdk_notify_option_type", 2);
		intent.putExtra("sdk_notify_message_type", 20);
		intent.putExtra("sdk_im_message", message);
		return sendBroadcast2(intent, ServiceConfig.PERMISSION_RECEIVE_MSG);
	}

	/**
	 * Only receivers holding the given permission get the intent; returns false when no
	 * application context is set.
	 */
	private static boolean sendBroadcast2(Intent intent, String permission) {
		Context c = AppContext.getContext();
		if (c == null) {
			Logger.error(TAG, "sendBroadcast fail ,Context null");
			return false;
		}
		AppContext.getContext().sendBroadcast(intent, permission);
		Logger.e(TAG, "ECNotifyController sendBroadcase to app");
		return true;
	}

	/**
	 * Broadcasts a single received message under the same permission as the other message
	 * broadcasts.
	 */
	public static boolean sendMessageBroadcast(ECMessage message) {
		Intent intent = new Intent(ServiceConfig.ACTION_MESSAGE);
		intent.putExtra("sdk_notify_option_type", 2);
		intent.putExtra("sdk_notify_message_type", 17);
		intent.putExtra("sdk_im_message", message);
		return sendBroadcast2(intent, ServiceConfig.PERMISSION_RECEIVE_MSG);
	}

	/**
	 * Reports the personal-info version from the connector and then, only when the host package
	 * equals one fixed name, the software version. Each goes to the dispatch callback first and to
	 * a broadcast if the callback is missing or fails. An empty software version is sent to the
	 * callback as "1".
	 */
	public static void onConnectorVersion(Connector connect) {
		Logger.d(TAG, "onConnectorVersion ");
		if (connect == null) {
			Logger.d(TAG, "onConnectorVersion connect is null");
			return;
		}

		int personVersion = connect.personalVersion;
		String softVersionCode = connect.softVersion;
		Connector.UpdateMode updateMode = connect.updateMode;
		String updateDesc = connect.updateDesc;
		IDispatchCallback serviceCallback = AppContext.getDispatchCallback();

		boolean personNotified = false;
		if (serviceCallback != null) {
			try {
				serviceCallback.onPersonVersion(personVersion);
				personNotified = true;
			} catch (RemoteException e) {
				Logger.printErrStackTrace(TAG, e,
						"get RemoteException on notifyServicePersonVersion");
			}
		}
		// the broadcast is the fallback when the callback is missing or failed
		if (!personNotified) {
			Logger.e(TAG, "notify person version on Broadcast");
			// 个人信息更新广播
			Intent intent = new Intent(ServiceConfig.ACTION_PERSON_VERSION);
			intent.putExtra("sdk_notify_option_type", 2);
			intent.putExtra("sdk_person_version", personVersion);
			Context c = AppContext.getContext();
			if (c != null) {
				AppContext.getContext().sendBroadcast(intent);
			}

		}

		Logger.d(TAG, "checkSelfApp begin");
		if (!"com.yuntongxun.eckuailiao".equals(AppContext.getPackageName())) {
			Logger.d(TAG, "checkSelfApp sendBroadcast  check packname");
			return;
		}
		serviceCallback = AppContext.getDispatchCallback();
		if (serviceCallback != null) {
			try {

				if (StringUtil.isEmpty(softVersionCode)) {
					softVersionCode = "1";
				}
				serviceCallback.onSoftVersion(softVersionCode);
				return;

			} catch (RemoteException e) {
				Logger.printErrStackTrace(TAG, e, "get RemoteException on updateversion");
			}
		}
		// 版本更新
		Intent intent = new Intent(
				"com.yuntongxun.eckuailiao.action.SOFT_UPDATER");
		intent.putExtra("sdk_notify_option_type", 4);
		intent.putExtra("sdk_softVersion_code", softVersionCode);
		intent.putExtra("sdk_softVersion", 2);
		intent.putExtra("sdk_soft_desc", updateDesc);
		Context c = AppContext.getContext();
		if (c != null) {
			Logger.d(TAG, "checkSelfApp sendBroadcast ");
			AppContext.getContext().sendBroadcast(intent,
					"com.yuntongxun.eckuailiao.permission.RECEIVE_MSG");
		}

	}

	/**
	 * An empty list returns true without calling the callback, so an empty offline batch still
	 * counts as delivered. When isSync is set, completion is signalled after the batch is handed
	 * over.
	 */
	private static boolean notifyReceiveHistoryMessage(
			ArrayList<ECMessage> list, boolean isSync) {
		if (list.isEmpty()) {
			return true;
		}
		IDispatchCallback service = AppContext.getDispatchCallback();
		if (service != null) {
			try {
				Logger.d(TAG, "notifyReceiveHistoryMessage start notify");
				boolean result = service.onReceiveOfflineMessages(list);
				if (isSync) {
					service.onReceiveOfflineMessageCompletion();
					Logger.d(TAG, "sync offline msg Complete");
				}
				return result;
			} catch (RemoteException e) {
				Logger.printErrStackTrace(TAG, e, "get RemoteException on send offline msg");
				return false;
			}
		}
		Logger.d(TAG, "notifyReceiveHistoryMessage err serviceCallback "
				+ service);
		return false;
	}

	/**
	 * Returns true only when the callback accepted the count.
	 */
	protected static boolean notifyOfflineMessageCount(int count) {
		IDispatchCallback service = AppContext.getDispatchCallback();
		if (service != null) {
			try {
				service.onOfflineMessageCount(count);
				return true;
			} catch (RemoteException e) {
				Logger.printErrStackTrace(TAG, e,
						"get RemoteException on send offline message count");
			}
		}
		return false;
	}

	protected static int calculationSyncTotalCount() {
		IDispatchCallback service = AppContext.getDispatchCallback();
		int unSyncTotal = -1;
		// stays -1 when the count cannot be obtained from the callback
		try {
			if (service == null) {
				Logger.d(TAG,
						"[calculationSyncTotalCount] can't get offline count from user .");

			} else {
				unSyncTotal = service.getSyncTotalCount();
			}
		} catch (RemoteException e) {
			Logger.printErrStackTrace(TAG, e,
					"get RemoteException on sync offline message count");
		}
		return unSyncTotal;
	}

	@Override
	public final int getUnreadCount() {
		// Returns 0 until register supplies storage.
		if (mConnector == null) {
			return 0;
		} else {
			return mConnector.getUnreadCount(getNotifyVer());
		}
	}

	/**
	 * Runs one delivery pass per change event. The class lock keeps passes from different threads
	 * or instances from interleaving their version updates.
	 */
	@Override
	public final void onNotifyChange(String reason) {
		synchronized (NotifyController.class) {
			Logger.d(TAG, "onNotifyChange event %s ", reason);
			NotifyController ctrl = this;
			int notifyVersion = getNotifyVer();
			CacheMsgStorage storage = ctrl.mConnector;
			// Storage decides from notifyVersion whether a pass is needed; mConnector must already
			// have been set by register.
			if (!storage.needNotify(notifyVersion)) {
				Logger.d(
						TAG,
						"[onNotify] There is no need for notify the news msg , notifyVer %d.",
						notifyVersion);
				return;
			}
			boolean inNotifyMode = NotifyOwner.isInNotifyMode();
			Logger.d(TAG, "inNotifyMode %b", inNotifyMode);
			// Outside notify mode, the read start resets to the device's notify version. In notify
			// mode it is only raised, never lowered, so a higher mark from earlier passes is kept.
			if (!inNotifyMode) {
				ctrl.mNotifyVer = notifyVersion;
				
			}
			if (ctrl.mNotifyVer < notifyVersion) {
				ctrl.mNotifyVer = notifyVersion;
			}

			Logger.d(TAG, "mNotificationVer %d", ctrl.mNotifyVer);

			// Stays -1 when there is no owner; the messages read run from mNotifyVer to this
			// boundary.
			int boundaryVer = -1;
			if (ctrl.mOwner != null) {
				boundaryVer = ctrl.mOwner.getBoundaryVersion();
			}

			Logger.d(TAG,
					"getNotifyMsg NotifyVer %d  , boundaryVer %d ",ctrl.mNotifyVer, boundaryVer);
			List<OfflineMessage> list = ctrl.mConnector.getMessages(ctrl.mNotifyVer,
					boundaryVer);
			if (list == null || list.isEmpty()) {
				Logger.e(TAG, "[onNotify] notify msg empty.");
				return;
			}
			int maxVersion = notifyVersion;

			ArrayList<ECMessage> offlineMsgs = new ArrayList<ECMessage>();
			boolean handleResult = true;
			for (OfflineMessage msg : list) {
				PushMsgInner msgInner = MessageJsonConverter
						.parseMessage(msg.body);
				// Unparseable bodies are deleted from the cache so they are not read again, and
				// then skipped.
				if (msgInner == null) {
					Logger.error(TAG, "[onNotify] message null , ignore");
					ctrl.mConnector.deleteMessage(String.valueOf(msg.id));
					continue;
				} else if (msgInner.version >= maxVersion) {
					maxVersion = msgInner.version;
				}

				handleResult = true;

				// In notify mode, messages only produce status-bar notifications, when those are
				// enabled, and are never dispatched. Text messages carry their text; other types
				// carry empty content, which showNotification replaces with a type tag.
				if (inNotifyMode) {
					ECMessage imMessage = msgInner.toMessage();
					if (NotifySettings.isNotificationEnabled() && imMessage != null) {

						String pushContent = "";
						if (imMessage.getType() == ECMessage.Type.TXT) {
							ECTextMessageBody body = (ECTextMessageBody) imMessage
									.getBody();
							pushContent = body.getMessage();
						}
						String fromUserName = imMessage.getForm();
						String fromNickName = imMessage.getNickName();
						int msgType = imMessage.getType().ordinal();
						NotificationHelper.NotifyInfo info = new NotificationHelper.NotifyInfo();
						info.synced = false;
						info.nickName = fromNickName;
						info.userId = fromUserName;
						info.content = pushContent;
						info.msgType = msgType;
						NotificationHelper.NotifyInfo notifyMsg = info;
						info.sessionId = imMessage.getSessionId();
						NotificationHelper.getInstance().pushNotification(
								AppContext.getContext(), notifyMsg);
					}
					continue;
				}
				if(msgInner!=null){
					Logger.d(TAG, "notify msgTYpe: "+msgInner.msgType+",msg"+msgInner.content);
				}
				// Type checks run in order, so 50 and 100 are matched before the catch-all for 30
				// and above.
				if (msgInner.msgType == 9) {
					handleResult = dispatchGroupNotice(MessageJsonConverter
							.convertGroupNotice(msgInner));
				} else if (msgInner.msgType == 22) {
					handleResult = dispatchMessageNotify(MessageJsonConverter
							.convertAnonymityMsg(msgInner));
				} else if (msgInner.msgType == 21) {
					handleResult = dispatchGroupNotice(MessageJsonConverter
							.convertDeleteNotify(msgInner));
				} else if (msgInner.msgType == 25) {
					handleResult = dispatchGroupNotice(MessageJsonConverter
							.convertRevokeNotify(msgInner));
				} else if (msgInner.msgType == 24) {
					handleResult = dispatchGroupNotice(MessageJsonConverter
							.convertReadNotify(msgInner));
				} else if (msgInner.msgType == 50) {
					Logger.d(TAG, "notify for conferenceevent");
					handleResult = notifyConferenceEvent(msgInner);
				} else if (msgInner.msgType == 100) {

					Logger.d(TAG, "notify msg for friend");
					// Offline-range messages are batched for notifyReceiveHistoryMessage, and
					// conference subtypes are dispatched at once; neither result is checked, so
					// handleResult stays true.
					if (ctrl.mOwner.isOfflineVersion(msgInner.version)) {
						if (isConferenceType(msgInner.subType)) {
							ctrl.dispatchReceiveMsg(msgInner, true);
						} else {
							offlineMsgs.add(msgInner.toMessage());
						}
					} else {
						Logger.d(TAG, "notify msg online");
						handleResult = ctrl.dispatchReceiveMsg(msgInner,
								isConferenceType(msgInner.subType));
					}

				} else if (msgInner.msgType >= 30) {
					// Types 30 and up send only the raw payload string by broadcast, guarded by
					// RECEIVE_MSG_PERMISSION, and the broadcast result is ignored.
					String content = msgInner.payload;
					Intent intent = new Intent(ServiceConfig.ACTION_MESSAGE);
					intent.putExtra("sdk_notify_option_type", 2);
					intent.putExtra("sdk_notify_message_type", 23);
					intent.putExtra("sdk_im_message", content);
					sendBroadcast2(intent, RECEIVE_MSG_PERMISSION);
				} else {
					if (ctrl.mOwner.isOfflineVersion(msgInner.version)) {
						// in offline msgs broadcast
						if (isConferenceType(msgInner.subType)) {
							ctrl.dispatchReceiveMsg(msgInner, true);
						} else {

							ECMessage imMessage = msgInner.toMessage();

							// Offline messages at or below the owner's read version are marked
							// read before batching; for example, read version 20 marks versions up
							// to 20.
							boolean isSend = ctrl.mOwner != null
									&& imMessage.getVersion() <= ctrl.mOwner
											.getReadVersion();
							if (isSend) {
								imMessage.setIsRead(true);
							}
							offlineMsgs.add(imMessage);
						}
					} else {
						handleResult = ctrl.dispatchReceiveMsg(msgInner,
								isConferenceType(msgInner.subType));
					}
				}
				// A failed dispatch ends the pass before the version and cache updates below, so
				// nothing in this batch is removed or marked.
				if (!handleResult) {
					Logger.error(TAG, "[onNotify] handle false");
					return;
				}
			}

			// Notify mode stores the highest version as both the next start and the mark used by
			// dispatchReceiveMsg; the cached messages stay in place.
			if (inNotifyMode) {
				ctrl.mNotifyVer = maxVersion;
				AppContext.setMarkNotifyVersion(maxVersion);
                
				Logger.d(TAG, "markNotifyVer , " + ctrl.mNotifyVer);
			} else {
				// The sync counts as complete when the start version has reached the boundary.
				boolean isSyncComplete = boundaryVer == ctrl.mNotifyVer;
				// The new cache version is the store's max version minus 100, capped at
				// notifyVersion. For example, max 250 with notifyVersion 120 gives 120, and max
				// 180 gives 80.
				int tempVersion = ctrl.mConnector.getMaxVersion() - 100;
				if (tempVersion > notifyVersion) {
					tempVersion = notifyVersion;
				}
				// Only after the app accepts the batch, or the batch was empty, are the processed
				// messages removed and maxVersion marked.
				if (notifyReceiveHistoryMessage(offlineMsgs, isSyncComplete)) {
					ctrl.mConnector.setCacheVersion(tempVersion);
					ctrl.mConnector.removeMessages(list);
					NotifyOwner.markVersion(maxVersion);
					// Completion is also signalled here when the highest handled version equals
					// the boundary.
					if (maxVersion == boundaryVer) {
						IDispatchCallback service = AppContext.getDispatchCallback();
						if (service != null) {
							try {
								service.onReceiveOfflineMessageCompletion();
								Logger.d(TAG, "push offline msg Complete");
							} catch (RemoteException e) {
								Logger.printErrStackTrace(TAG, e,
										"get RemoteException  onReceiveOfflineMessageCompletion");
							}
						}
					}
					Logger.d(TAG, "[onNotify] notify version %d", maxVersion);
				}
			}
		}

	}
}
