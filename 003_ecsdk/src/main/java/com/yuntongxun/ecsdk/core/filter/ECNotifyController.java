/*
 * Takes pending notification records from cache storage whenever that storage reports a change,
 * decodes each into a push message, and delivers it to the app through the remote service
 * callback, falling back to permission-protected broadcasts in some paths. onNotifyChange
 * serializes passes on the class lock and runs onNotify. onNotify reads records between the
 * tracked notification version and the offline boundary, buffers offline records in tempNotifyMsg
 * until a configured batch size is reached, then routes each record by msgType. Offline chat
 * messages are gathered and handed over as one batch, while delete, read and revoke receipts wait
 * in notifyCacheMap and are flushed after that batch. When the batch is accepted, synced records
 * are removed from storage and the delivery's notify version moves forward; in notify mode the
 * records only raise system notifications and the version is marked. Static helpers report the
 * connector's personal version and run a soft-version check.
 */
package com.yuntongxun.ecsdk.core.filter;

import android.content.Intent;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.ECHandlePushMessageLogic;
import com.yuntongxun.ecsdk.core.ECPacketDefineAction;
import com.yuntongxun.ecsdk.core.ECPushMsgInner;
import com.yuntongxun.ecsdk.core.NoticeEntry;
import com.yuntongxun.ecsdk.core.OffLineMsgInner;
import com.yuntongxun.ecsdk.core.OfflineMsgManagerUtil;
import com.yuntongxun.ecsdk.core.SDKVersionManager;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.Connector;
import com.yuntongxun.ecsdk.core.network.IServiceCallback;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.service.IShareMeetingProxy;
import com.yuntongxun.ecsdk.core.setup.PusherNotifyBuilder;
import com.yuntongxun.ecsdk.core.storage.CCPStorage;
import com.yuntongxun.ecsdk.core.storage.CacheMsgStorage;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通知消息处理
 * <p>
 * 用于通知分发消息，以及广播、订阅者模式
 */
public class ECNotifyController implements ECSDKNotificationMgr.OnNotifyCountListener, CCPStorage.IOnStorageChange {

    /**
     * Version up to which records count as handled. Outside notify mode it restarts from the
     * current SDK version on each pass, and after a notify-mode pass it is set to the highest
     * version processed. isNotifyVersion also passes it to YuntxPushCore.getNotifyVer.
     */
    protected int mNotificationVer;

    private static final String TAG = ECLogger.getLogger(ECNotifyController.class);

    /**
     * Supplies the offline boundary, history-version checks and notify mode. inNotifyMode, the
     * msgType 100 branch and the version update after a batch dereference it directly, so onNotify
     * needs it non-null.
     */
    protected OfflineMessageDelivery mMessageDelivery = null;

    /**
     * Null until setStorage runs; onNotify and onNotifyCount return early while it is null.
     */
    protected CacheMsgStorage mStorage;

    /**
     * Buffer that carries records across onNotify passes until the offline batch threshold is met.
     * It is created in setStorage, so onNotify relies on setStorage having been called first.
     */
    private List<OffLineMsgInner> tempNotifyMsg;
    private static final String CONF = "YTX_SHARE_CONTROL";
    /**
     * Permission built from the host package name when the class loads; only the undefined-message
     * broadcast uses it, and the other broadcasts use ECPacketDefineAction.PERMISSION_RECEIVE_MSG.
     */
    public static final String PERMISSION_RECEIVE_MSG = YuntxPushCore.getPackageName()+".permission.RECEIVE_MSG"; // 广播权限跟随包名

    /**
     * Receipts keyed by msgId, so a later receipt for the same msgId replaces an earlier one.
     * Entries are removed as notifyCacheMsg delivers them.
     */
    private ConcurrentHashMap<String, ECPushMsgInner> notifyCacheMap = new ConcurrentHashMap<String, ECPushMsgInner>();

    public ECNotifyController(OfflineMessageDelivery messageDelivery) {
        mMessageDelivery = messageDelivery;
    }

    /**
     * Must run before any notification can be processed. Each call also replaces the buffer,
     * dropping records still waiting there, and registers this controller as the unread-count
     * listener.
     */
    public void setStorage(CacheMsgStorage mCacheMsgStorage) {
        this.mStorage = mCacheMsgStorage;
        tempNotifyMsg = new ArrayList<OffLineMsgInner>();
        ECSDKNotificationMgr.setOnNotifyCountListener(this);
    }

    protected int getNotifyVer() {
        ECLogger.d(TAG, "getNotifyVer = " + SDKVersionManager.getInstance().getCurVersion());
        return SDKVersionManager.getInstance()
                .getCurVersion();
    }

    /**
     * -1 stands for "no boundary" when there is no delivery object; callCompleteCallBack then only
     * completes if the SDK version is also -1.
     */
    protected int getHistoryVerBoundary() {
        return mMessageDelivery != null ? mMessageDelivery.getOfflineVerBoundary() : -1;
    }

    /**
     * 从缓存中取出待通知的消息并分发给应用，
     * 离线消息在未达到上抛条件数量前先暂存
     */
    private void onNotify() {
        // Without storage nothing can be read or deleted, so the pass ends before any version
        // state changes.
        if(mStorage == null){
            ECLogger.e(TAG, "onnotify found db is null ");
            return;
        }
        final int notifyVer = getNotifyVer();
    /*
     * 当前版本号是否有需要同步的离线消息，防止已同步的离线消息在收到增量通知以后重复同步！
     */
        if (!mStorage.checkHasSyncMsgNotify(notifyVer)) {
            ECLogger.d(TAG, "[onNotify] There is no need for notify the news msg , notifyVer %d.", notifyVer);
            return;
        }
        boolean inNotifyMode = inNotifyMode();

        // In notify mode the tracked version keeps its previous value but is raised if it lags.
        // Example: tracked 40 and notifyVer 55 gives 55; tracked 60 and notifyVer 55 stays 60.
        mNotificationVer = !inNotifyMode ? notifyVer : mNotificationVer;
        if (mNotificationVer < notifyVer) {
            mNotificationVer = notifyVer;
        }
        ECLogger.d(TAG, "mNotificationVer %d", mNotificationVer);

        final int boundaryVer = getHistoryVerBoundary();

        ECLogger.d(TAG, "getNotifyMsg NotifyVer %d  , boundaryVer %d ", mNotificationVer, boundaryVer);
        //search notify in db
        List<OffLineMsgInner> notify = mStorage.getNotifyMsg(mNotificationVer, boundaryVer);
        // An empty query leaves the buffer and all versions untouched.
        if (notify == null || notify.isEmpty()) {
            ECLogger.v(TAG, "[onNotify] notify msg empty.");
            return;
        }
        int maxVer = mStorage.getMaxVersion();
        // Offline batch threshold; a value of 0 or less turns buffering off, and records are then
        // delivered on every pass.
        int pushOfflineMsgCount = OfflineMsgManagerUtil.getPushOfflineMsgCount(YuntxPushCore.getContext());

        // The whole query counts as offline if even one record has a history version.
        boolean isOfflineMsg = isOfflineMsg(notify);

        ECLogger.d(TAG, "[onNotify] 是否离线消息：" + isOfflineMsg);
        if (isOfflineMsg && pushOfflineMsgCount > 0) {
            for (final OffLineMsgInner data : notify) {

                // Skips records already buffered, so a record read again on a later pass is not
                // delivered twice.
                if (!tempNotifyMsg.contains(data)) {
                    tempNotifyMsg.add(data);
                }
            }
            ECLogger.v(TAG, "[onNotify] 设置了每次上抛条件数量pushOfflineMsgCount：" + pushOfflineMsgCount + ",notifyMsg.size：" + notify.size() + ",tempNotifyMsg.size：" + tempNotifyMsg.size() + ",notifyVer：" + notifyVer + ",maxVersion：" + maxVer);

            int tempSize = tempNotifyMsg.size();
            // Waits while the batch is short and more versions are still expected. Example:
            // threshold 20, 5 buffered, notifyVer 100, maxVer 150: 20>5 and 105<150, so it
            // returns. With maxVer 104 the second test fails and the 5 records go out now.
            if (pushOfflineMsgCount > tempSize && notifyVer + tempSize < maxVer) {
                ECLogger.e(TAG, "[onNotify] 没有达到上抛条件 , ignore");
                return;
            }
        } else {
            // Online path: the buffer is replaced by this query's records, so earlier buffered
            // offline records are not carried into this pass.
            if (tempNotifyMsg != null && !tempNotifyMsg.isEmpty()) {
                tempNotifyMsg.clear();
            }
            tempNotifyMsg.addAll(notify);
        }

        ECLogger.e(TAG, "[onNotify] 准备上抛 , prepare...");

        final ArrayList<ECMessage> historyMsg = new ArrayList<ECMessage>();

        // Starts at notifyVer and ends at the highest decoded version; it becomes the new notify
        // version after the pass.
        int tempVersion = notifyVer;
        for (OffLineMsgInner data : tempNotifyMsg) {
            boolean chatMsgSynced = true;

            ECPushMsgInner pushMsg = ECHandlePushMessageLogic.handlePushMsg(data.content);

            // A record that cannot be decoded is deleted from storage by its version so it is not
            // read again, then skipped.
            if (pushMsg == null) {
                ECLogger.e(TAG, "[onNotify] message null , ignore");
                mStorage.delInvalidMsg(String.valueOf(data.version));
                continue;
            }

            if (pushMsg.version >= tempVersion) {
                tempVersion = pushMsg.version;
            }

            // Notify mode only raises a system notification for each record; no routing, dispatch
            // or receipt caching happens.
            if (inNotifyMode) {
                showNotifyNotification(pushMsg.getMessage());
                continue;
            }
            if (pushMsg != null) {
                ECLogger.d(TAG, "notify msgTYpe: " + pushMsg.msgType + ",msg" + pushMsg.msgContent);
            }
            // Routes by msgType. Group notices (9) and group anonymity notices (22) go to the
            // group-notice callback. Delete, revoke and read receipts (21, 25, 24) are cached.
            // Conference events (50) go to the meeting service, and friend messages (100) follow
            // the history/online split. Any other type of 30 or more is broadcast raw, and the
            // remaining types follow the chat-message split.
            if (pushMsg.msgType == 9) {
                //Group notice Message
                chatMsgSynced = onPushGroupNoticeMessageArrived(ECHandlePushMessageLogic.convertGroupPushMsg(pushMsg));
            } else if (pushMsg.msgType == 22) {
                //群匿名通知
                chatMsgSynced = onPushGroupNoticeMessageArrived(ECHandlePushMessageLogic.convertGroupAnonymityMsg(pushMsg));
            } else if (pushMsg.msgType == 21 || pushMsg.msgType == 25 || pushMsg.msgType == 24) { //删除、撤回、已读
                chatMsgSynced = true;
                ECLogger.d(TAG, "[onNotify] message: " + pushMsg.getMessage().toString());
                // Receipts are held back and flushed only after the history batch is handed over,
                // so the app receives them after the messages they refer to.
                notifyCacheMap.put(pushMsg.msgId, pushMsg);
            } else if (pushMsg.msgType == 50) {//conference
                ECLogger.d(TAG, "notify for conferenceevent");
                chatMsgSynced = notifyConferenceEvent(pushMsg);
            } else if (pushMsg.msgType == 100) {
                ECLogger.d(TAG, "notify msg for friend");
                // History versions join the offline batch unless they are desk messages, which are
                // dispatched one by one with their result ignored.
                if (mMessageDelivery.isHistoryVersion(pushMsg.version)) {
                    if (isMCM(pushMsg.mcmEvent)) {
                        dispatchReceiveMsg(pushMsg, true);
                    } else {
                        historyMsg.add(pushMsg.getMessage());
                    }
                } else {
                    ECLogger.d(TAG, "notify msg online");
                    chatMsgSynced = dispatchReceiveMsg(pushMsg, isMCM(pushMsg.mcmEvent));
                }
            } else if (pushMsg.msgType >= 30) {
                // Types 50 and 100 were matched earlier, so only the other types of 30 or more
                // reach this broadcast.
                chatMsgSynced = onPushServerUndefineMessage(pushMsg.srcContent);
            } else {
                if (mMessageDelivery.isHistoryVersion(pushMsg.version)) {
                    if (isMCM(pushMsg.mcmEvent)) {
                        // 离线消息
                        dispatchReceiveMsg(pushMsg, true);
                    } else {
                        ECMessage message = pushMsg.getMessage();

                        // Messages at or below the delivery's history version are marked read
                        // before batching. Example: history version 300 marks version 280 read and
                        // leaves 310 unread.
                        boolean isRead = mMessageDelivery != null
                                && message.getVersion() <= mMessageDelivery.getmHistoryVer();
                        if (isRead) {
                            message.setIsRead(true);
                        }
                        historyMsg.add(message);
                    }
                } else { // 在线消息
                    chatMsgSynced = dispatchReceiveMsg(pushMsg, isMCM(pushMsg.mcmEvent));
                }
            }

            // A handler returning false ends the pass before any deletion or version update, so
            // these records stay in storage and in the buffer.
            if (!chatMsgSynced) {
                ECLogger.e(TAG, "[onNotify] handle false");
                return;
            }
        }

        // Notify mode records the highest version and clears the buffer, but it neither deletes
        // stored records nor delivers a history batch.
        if (inNotifyMode) {
            mNotificationVer = tempVersion;
            YuntxPushCore.markNotifyVer(tempVersion);
            ECLogger.d(TAG, "markNotifyVer , " + mNotificationVer);
            tempNotifyMsg.clear();
            return;
        }

        // Completion is sent together with the history batch only when the offline boundary equals
        // the tracked version.
        boolean isCompleteVer = (boundaryVer == mNotificationVer ? true : false);
        int i = maxVer - 100;
        // delVersion is the smaller of notifyVer and maxVer minus 100. Example: maxVer 500 with
        // notifyVer 450 gives 400; with notifyVer 350 it gives 350.
        int delVersion = i > notifyVer ? notifyVer : i;
        boolean chatMsgSync = notifyReceiveHistoryMessage(historyMsg, isCompleteVer);
        if (chatMsgSync) {
            // Cached messages deleted
            delHasSyncOffLineMsg(delVersion, false);
            // Storage is updated with the buffered records before the buffer is cleared just
            // below.
            mStorage.updateNotify(tempNotifyMsg);
            mMessageDelivery.setNotifyVersion(tempVersion);
            //消息通知完毕清除集合
            if (tempNotifyMsg != null && !tempNotifyMsg.isEmpty()) {
                tempNotifyMsg.clear();
            }
            // Once the highest version processed reaches the boundary, remaining receipts are
            // flushed and offline completion is reported, even if the history batch was empty.
            if (tempVersion == boundaryVer) {
                IServiceCallback callback = getServiceCallback();
                if (callback != null) {
                    try {
                        ECLogger.d(TAG, "notifyCacheMsg lhs lhs");
                        notifyCacheMsg(notifyCacheMap);
                        //发送离线消息接收结果
                        callback.onReceiveOfflineMessageCompletion();
                        ECLogger.d(TAG, "push offline msg Complete");
                    } catch (RemoteException e) {
                        ECLogger.printErrStackTrace(TAG, e, "get RemoteException  onReceiveOfflineMessageCompletion");
                    }

                }
            }
            ECLogger.d(TAG, "[onNotify] notify version %d", tempVersion);
        }

    }

    /**
     * Stops at the first history-version record; returns false for an empty list or when there is
     * no delivery object.
     */
    private boolean isOfflineMsg(List<OffLineMsgInner> notify) {
        boolean flag = false;
        for (final OffLineMsgInner data : notify) {
            if (mMessageDelivery != null && mMessageDelivery.isHistoryVersion(data.version)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Always returns true, even with no meeting binder or a failed remote call, so conference
     * events never stop a pass.
     */
    private boolean notifyConferenceEvent(ECPushMsgInner pushMsg) {
        IShareMeetingProxy binder = YuntxPushCore.getShareMeetingService();
        if (binder != null) {
            try {
                binder.callBack(pushMsg.msgContent, pushMsg.msgDateCreated);
                ECLogger.d(TAG, "notifyConferenceEvent for event 50");
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "notifyConferenceEvent is error ");
            }
        }
        return true;
    }

    /**
     * The two mcmEvent values that send a message to the desk-message callback ("客服模式") instead of
     * the normal one.
     */
    private boolean isMCM(int mcmEvent) {
        return mcmEvent == 0x35 || mcmEvent == 0x3;
    }

    /**
     * Returns true for null input and for conference-share messages, meaning handled. Otherwise it
     * returns the callback's own result, or false when there is no callback or the remote call
     * throws; false stops onNotify.
     */
    public boolean dispatchReceiveMsg(ECPushMsgInner pushMsg, boolean isMCM) {
        if (pushMsg == null) {
            ECLogger.e(TAG, "push receive message fail , message null");
            return true;
        }
        // 会议共享控制消息交给会议服务处理
        if (CONF.equalsIgnoreCase(pushMsg.msgDomain)) {
            IShareMeetingProxy binder = YuntxPushCore.getShareMeetingService();
            if (binder != null) {
                try {
                    binder.pushConfEvent(pushMsg.msgContent);
                    ECLogger.d(TAG, "notifyConferenceEvent =" + pushMsg.msgContent);
                } catch (RemoteException e) {
                    ECLogger.printErrStackTrace(TAG, e, "notifyConferenceEvent is error ");
                }
            }
            return true;
        }

        ECMessage message = pushMsg.getMessage();
        if (message != null) {
            // Marks the message as already notified when its version is at or below the notify
            // version; see isNotifyVersion.
            message.markNotify(isNotifyVersion(pushMsg.version));
        }
        IServiceCallback callback = YuntxPushCore.getServiceCallback();
        if (callback != null) {
            try {
                boolean ret = false;
                //客服模式
                if (isMCM) {
                    ret = callback.onReceiveDeskMessage(message);
                } else {
                    ret = callback.OnReceivedMessage(message);
                }
                ECLogger.d(TAG, "dispatchReceiveMsg push online message to apps listener ret " + ret);
                return ret;
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
            }
        }

        // There is no broadcast fallback here despite the log text, so a missing callback always
        // yields false.
        ECLogger.d(TAG, "dispatchReceiveMsg receive message on Broadcast");
        ECLogger.d(TAG, "im not use boardcast");
        return false;
    }

    //未定义的服务端消息，使用广播接口上报
    private boolean onPushServerUndefineMessage(String srcContent) {
        // Reports success even if sendBroadcast finds no context, so these messages never stop a
        // pass.
        Intent intent = new Intent(ECPacketDefineAction.ACTION_MESSAGE);
        intent.putExtra("sdk_notify_option_type", 2);
        intent.putExtra("sdk_notify_message_type", 23);
        intent.putExtra("sdk_im_message", srcContent);
        sendBroadcast(intent, PERMISSION_RECEIVE_MSG);
        return true;
    }

    private boolean isNotifyVersion(int version) {
        // A non-positive version means nothing is marked yet. Example: ver 120 makes version 100
        // true and 130 false; ver 0 makes every version false.
        int ver = YuntxPushCore.getNotifyVer(mNotificationVer);
        if (ver > 0 && version <= ver) {
            return true;
        }
        return false;
    }

    /**
     * 组通知
     */
    public boolean onPushGroupNoticeMessageArrived(
            ECGroupNoticeMessage message) {
        // A null notice counts as handled, so conversion failures do not stop onNotify.
        if (message == null) {
            ECLogger.e(TAG, "push group notice message fail , message null");
            return true;
        }
        // The callback path returns true; only a missing callback or a RemoteException falls
        // through to the broadcast, whose result depends on the context being available.
        IServiceCallback callback = YuntxPushCore.getServiceCallback();
        if (callback != null) {
            try {
                callback.OnReceiveGroupNoticeMessage(new NoticeEntry<ECGroupNoticeMessage>(
                        message.getClass(), message));
                return true;
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
            }
        }
        ECLogger.v(TAG, "dispatch receive group notice message on Broadcast");
        return onPushGroupNoticeBroadcast(message);
    }

    /**
     * Same callback-then-broadcast pattern for receipt notifications; notifyCacheMsg ignores its
     * return value.
     */
    private boolean onPushMessageNotify(ECMessageNotify message) {
        if (message == null) {
            ECLogger.e(TAG, "push message notify fail , message null");
            return true;
        }
        IServiceCallback callback = YuntxPushCore.getServiceCallback();
        if (callback != null) {
            try {
                ECLogger.v(TAG, "dispatch notify message on listener");
                callback.onReceiveMessageNotify(new NoticeEntry<ECMessageNotify>(
                        message.getClass(), message));
                return true;
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
            }
        }
        ECLogger.v(TAG, "dispatch notify message on Broadcast");
        return onPushMessageNotifyBroadcast(message);
    }


    /**
     * Returns false only when no context is available; delivery to receivers is not confirmed.
     */
    private boolean sendBroadcast(Intent intent, String permission) {
        if (YuntxPushCore.getContext() == null) {
            ECLogger.e(TAG, "sendBroadcast fail ,Context null");
            return false;
        }

        YuntxPushCore.getContext().sendBroadcast(intent, permission);
        ECLogger.v(TAG, "ECNotifyController sendBroadcase to app");
        return true;
    }

    /**
     * The message type extra is 18 for read messages and 17 otherwise.
     */
    private boolean onPushMessageBroadcast(ECMessage message, boolean isRead) {
        Intent intent = new Intent(ECPacketDefineAction.ACTION_MESSAGE);
        intent.putExtra("sdk_notify_option_type", 2);
        if (isRead) {
            intent.putExtra("sdk_notify_message_type", 18);
        } else {
            intent.putExtra("sdk_notify_message_type", 17);
        }
        intent.putExtra("sdk_im_message", message);
        return sendBroadcast(intent,
                ECPacketDefineAction.PERMISSION_RECEIVE_MSG);
    }

    /**
     * Sends the whole list as a parcelable array under the same key used for single messages,
     * marked by the history flag extra.
     */
    private boolean onPushHistoryMessageBroadcast(ArrayList<ECMessage> msgs) {

        Intent intent = new Intent(ECPacketDefineAction.ACTION_MESSAGE);
        intent.putExtra("sdk_notify_option_type", 2);
        intent.putExtra("sdk_notify_message_type", 17);
        intent.putExtra("sdk_im_history_message", true);

        intent.putParcelableArrayListExtra(
                "sdk_im_message", msgs);
        return sendBroadcast(intent,
                ECPacketDefineAction.PERMISSION_RECEIVE_MSG);
    }

    /**
     * Messages without a version skip the version logic and are broadcast as unread.
     */
    public boolean onPushNoVersionMessage(ECMessage message) {
        return onPushMessageBroadcast(message, false);
    }

    private boolean onPushGroupNoticeBroadcast(ECGroupNoticeMessage message) {
        Intent intent = new Intent(ECPacketDefineAction.ACTION_MESSAGE);
        intent.putExtra("sdk_notify_option_type", 5);
        intent.putExtra("sdk_notify_message_type", 19);

        intent.putExtra("sdk_im_message", message);

        return sendBroadcast(intent,
                ECPacketDefineAction.PERMISSION_RECEIVE_MSG);
    }


    private boolean onPushMessageNotifyBroadcast(ECMessageNotify message) {
        Intent intent = new Intent(ECPacketDefineAction.ACTION_MESSAGE);
        intent.putExtra("sdk_notify_option_type", 2);
        intent.putExtra("sdk_notify_message_type", 20);

        intent.putExtra("sdk_im_message", message);

        return sendBroadcast(intent,
                ECPacketDefineAction.PERMISSION_RECEIVE_MSG);
    }

    /**
     * Tries the callback first; on a missing callback or RemoteException it broadcasts without a
     * permission, and it silently does nothing when there is no context.
     */
    private static void notifyServicePersonVersion(int version) {
        IServiceCallback callback = YuntxPushCore.getServiceCallback();
        if (callback != null) {
            try {
                callback.onServicePersonVersion(version);
                return;
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on notifyServicePersonVersion");
            }
        }
        ECLogger.v(TAG, "notify person version on Broadcast");
        Intent intent = new Intent(ECPacketDefineAction.ACTION_PERSON_VERSION);
        intent.putExtra("sdk_notify_option_type", ECPacketDefineAction.OPTION_PERSON_VERSION_TYPE);
        intent.putExtra("sdk_person_version", version);
        if (YuntxPushCore.getContext() == null)
            return;

        YuntxPushCore.getContext().sendBroadcast(intent);

    }

    /**
     * A null connector is ignored; otherwise the personal version is reported before the
     * soft-version check.
     */
    public static void onConnectorVersion(Connector connector) {
        ECLogger.d(TAG, "onConnectorVersion ");
        if (connector == null) {
            ECLogger.d(TAG, "onConnectorVersion connect is null");
            return;
        }
        notifyServicePersonVersion(connector.mPersonalVersion);
        checkSelfApp(connector.softVersion, connector.updateMode, connector.updateDesc);
    }

    /**
     * Runs only when the host package name equals the literal compared here. An empty config
     * becomes "1" only on the callback path, while the broadcast fallback sends it unchanged.
     */
    private static void checkSelfApp(String config, Connector.UpdateMode updateMode, String updateDesc) {
        ECLogger.d(TAG, "checkSelfApp begin");
        if (!"com.yuntongxun.eckuailiao".equals(YuntxPushCore.getPackageName())) {
            ECLogger.d(TAG, "checkSelfApp sendBroadcast  check packname");
            return;
        }
        IServiceCallback callback = YuntxPushCore.getServiceCallback();

        if (callback != null) {
            try {
                if (ECSDKUtils.isNullOrNil(config)) {
                    config = "1";
                }
                callback.onSoftVersion(config);
                return;
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on updateversion");
            }
        }
        Intent intent = new Intent("com.yuntongxun.eckuailiao.action.SOFT_UPDATER");
        intent.putExtra("sdk_notify_option_type", 4);
        intent.putExtra("sdk_softVersion_code", config);
        intent.putExtra("sdk_softVersion", 2);
        intent.putExtra("sdk_soft_desc", updateDesc);
        if (YuntxPushCore.getContext() == null)
            return;
        ECLogger.d(TAG, "checkSelfApp sendBroadcast ");
        YuntxPushCore.getContext().sendBroadcast(intent, "com.yuntongxun.eckuailiao.permission.RECEIVE_MSG");
    }

    /**
     * The false flag is passed straight through to delNotifyMsg.
     */
    private void delHasSyncOffLineMsg(int ver, boolean isSql) {
        mStorage.delNotifyMsg(ver, isSql);
    }


    protected boolean inNotifyMode() {
        // Dereferences the delivery object directly, so notify-mode checks need a non-null
        // delivery.
        boolean inNotifyMode = mMessageDelivery.inNotifyMode();
        ECLogger.d(TAG, "inNotifyMode %b", inNotifyMode);
        return inNotifyMode;
    }

    /*
     * 通知缓存的删除、已读、撤回回执
     */
    private void notifyCacheMsg(ConcurrentHashMap<String, ECPushMsgInner> notifyCacheMap) {
        if (null == notifyCacheMap || notifyCacheMap.size() <= 0) {
            ECLogger.e(TAG, "nothing to notify");
            ECLogger.d(TAG, "notifyCacheMsg return");
            return;
        }
        // Each entry is removed after its turn, so every receipt is delivered at most once;
        // entries of other types are removed without being delivered.
        Iterator<Map.Entry<String, ECPushMsgInner>> iterator = notifyCacheMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ECPushMsgInner> entry = iterator.next();
            if (null != entry) {
                if (null != entry.getValue()) {
                    ECPushMsgInner value = entry.getValue();
                    if (value == null) {
                        return;
                    }
                    if (value.msgType == 21) {
                        onPushMessageNotify(ECHandlePushMessageLogic.convertDelMsg(value));
                        ECLogger.d(TAG, "notifyCacheMsg del");
                    } else if (value.msgType == 24) {
                        onPushMessageNotify(ECHandlePushMessageLogic.convertReadMsg(value));
                        ECLogger.d(TAG, "notifyCacheMsg read");
                    } else if (value.msgType == 25) {
                        onPushMessageNotify(ECHandlePushMessageLogic.convertRevokerMsg(value));
                        ECLogger.d(TAG, "notifyCacheMsg revoke");
                    }
                    iterator.remove();
                }
            }
        }
    }

    /**
     * An empty batch still flushes receipts and returns true. Otherwise it returns the app's
     * result, or false when there is no callback or a remote call throws.
     */
    private boolean notifyReceiveHistoryMessage(ArrayList<ECMessage> historyMsg, boolean isCompleteVer) {
        if (historyMsg == null || historyMsg.isEmpty()) {
            ECLogger.d(TAG, "[notifyReceiveHistoryMessage] historyMsg is null or empty");
            //通知缓存的撤回、已读回执
            notifyCacheMsg(notifyCacheMap);
            return true;
        }
        IServiceCallback callback = getServiceCallback();
        if (callback != null) {
            try {
                ECLogger.d(TAG, "notifyReceiveHistoryMessage start notify");
                ECLogger.d(TAG, "notifyReceiveHistoryMessage start notify lhs");
                boolean result = callback.onReceiveOfflineMessage(historyMsg);
                //通知缓存的撤回、已读回执
                notifyCacheMsg(notifyCacheMap);
                if (isCompleteVer) {
                    //发送离线消息接收结果
                    callback.onReceiveOfflineMessageCompletion();
                    ECLogger.d(TAG, "sync offline msg Complete");
                }
                return result;
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on send offline msg");
            }
        } else {
            ECLogger.d(TAG, "notifyReceiveHistoryMessage err serviceCallback " + callback);
        }
        return false;
    }


    /**
     * True only when a callback exists and the count call did not throw.
     */
    protected boolean notifyHistoryCount(int count) {
        IServiceCallback callback = getServiceCallback();
        if (callback != null) {
            try {
                callback.onOfflineMessageCount(count);
                return true;
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on send offline message count");
            }
        }
        return false;
    }

    protected IServiceCallback getServiceCallback() {
        return YuntxPushCore.getServiceCallback();
    }

    /**
     * -1 means the count is unknown, because there is no callback or the remote call failed.
     */
    protected int calculationSyncTotalCount() {
        final IServiceCallback callback = getServiceCallback();
        int count = -1;
        try {
            if (callback == null) {
                ECLogger.d(TAG, "[calculationSyncTotalCount] can't get offline count from user .");
            } else {
                count = callback.onGetOfflineMessage();
            }

        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on sync offline message count");
        }

        return count;
    }

    private void showNotify(ECSDKNotificationMgr.NoticeItem item) {
        ECSDKNotificationMgr.getInstance().showNotification(
                YuntxPushCore.getContext(), item);
    }

    /**
     * Skipped when new-message notification is off or the message is null. Only text messages
     * supply content; other types show an empty string, with the type passed as its ordinal.
     */
    protected void showNotifyNotification(ECMessage message) {

        if (!PusherNotifyBuilder.isNewMsgNotify()) {
            return;
        }

        if (message == null) {
            return;
        }
        String content = "";
        if (message.getType() == ECMessage.Type.TXT) {
            ECTextMessageBody txt = (ECTextMessageBody) message.getBody();
            content = txt.getMessage();
        }

        ECSDKNotificationMgr.NoticeItem item = ECSDKNotificationMgr.NoticeItem.create(
                message.getForm(), message.getNickName(), content,
                message.getType().ordinal());

        item.setSessionId(message.getSessionId());
        showNotify(item);
    }

    /**
     * 0 without storage; otherwise the unread count at the current SDK version.
     */
    @Override
    public int onNotifyCount() {
        if (mStorage == null) {
            return 0;
        }
        return mStorage.getUnreadCount(getNotifyVer());
    }

    @Override
    public void onNotifyChange(String key) {
        // The lock is on the class, so storage-change passes from any instance run one at a time;
        // this lock is what guards tempNotifyMsg and mNotificationVer.
        synchronized (ECNotifyController.class) {
            ECLogger.d(TAG, "onNotifyChange event %s ", key);
            onNotify();
        }
    }

    public void callCompleteCallBack() {
        ECLogger.d(TAG, "callCompleteCallBack notify ");
        // Completion is reported only when the current SDK version equals the offline boundary;
        // this path does not flush cached receipts.
        if (getNotifyVer() == getHistoryVerBoundary()) {
            IServiceCallback callback = getServiceCallback();
            if (callback != null) {
                try {
                    //发送离线消息接收结果
                    callback.onReceiveOfflineMessageCompletion();
                    ECLogger.d(TAG, "push offline msg Complete callCompleteCallBack");
                } catch (RemoteException e) {
                    ECLogger.printErrStackTrace(TAG, e, "get RemoteException callCompleteCallBack");
                }
            }
        }
    }
}
