/*
 * Serves as a single facade for chat and group calls. Group and person-info calls go straight to
 * the core control manager, while message sends, file downloads and voice recording are tracked
 * here. Each send or download request is stored in serviceCallbacks, pairing the message with its
 * listener. The key is the serial number the native layer returns, or a generated serial key for
 * file-type sends. Native reports later come in through onMessageReport and notifyByteProgress,
 * which look up the entry by that key, update the message and post the listener call to the UI
 * thread. release() clears the map and drops the singleton, so the next getInstance builds a fresh
 * manager.
 */
package com.yuntongxun.ecsdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageBody;
import com.yuntongxun.ecsdk.log.ECLogger;
import com.yuntongxun.ecsdk.core.support.AudioRecordManager;
import com.yuntongxun.ecsdk.core.support.MessageIdUtil;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.exception.ECRecordException;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.im.ESpeakStatus;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.platformtools.StorageUtil;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the chat and the group interface, so one singleton serves both kinds of caller.
 */
public class ChatMessageManager implements ECChatManager, ECGroupManager {

    public static final String LOG_TAG = "ECSDK." + ChatMessageManager.class.getSimpleName();

    /**
     * Created lazily by getInstance and reset to null by release, so the next getInstance call
     * builds a new manager and reruns initECMessageManager.
     */
    private static ChatMessageManager instance = null;

    /**
     * Uses double-checked lazy creation: the outer null test skips the lock once the instance
     * exists, and the inner test under the class lock stops two racing threads from both
     * constructing one.
     */
    protected static ChatMessageManager getInstance() {
        if(instance == null) {
            synchronized (ChatMessageManager.class) {
                if(instance == null) {
                    instance = new ChatMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way in; construction immediately wires the core and
     * recording managers.
     */
    private ChatMessageManager() {
        initECMessageManager();
    }

    /**
     * Clears pending callbacks so no later native report reaches a listener registered before
     * release. It also nulls both managers, so the group and person-info methods become no-ops and
     * recording calls log and return until a new instance is made.
     */
    public final void release() {
        ECLogger.debug(LOG_TAG, "[release] ECMessageManager instance destory.");
        if(serviceCallbacks != null && !serviceCallbacks.isEmpty()) {
            serviceCallbacks.clear();
        }
        coreManager = null;
        recordManager = null;
        instance = null;
    }

    /*************************************消息发送*********************************************/

    private ECChatManager.OnRecordTimeoutListener recordTimeoutListener;

    /**
     * Replaced on every stopVoiceRecording call and kept afterwards; recordListener reports
     * recording completion to it, while amplitude and timeout events go to recordTimeoutListener
     * instead.
     */
    private ECChatManager.OnStopVoiceRecordingListener stopRecordingListener;

    /**
     * Serializes startVoiceRecording and stopVoiceRecording, so a start and a stop never
     * interleave on recordManager.
     */
    Object lock = new Object();

    private ECCoreControlManager coreManager;

    private AudioRecordManager recordManager;

    /**
     * Pulls both managers from the ECSDKController singleton and registers recordListener, so
     * recorder events flow back through this instance's listener fields.
     */
    private void initECMessageManager() {
        coreManager = ECSDKController.getInstance().getCoreControlManager();
        recordManager = ECSDKController.getInstance().getAudioRecordManager();

        recordManager.setRecordListener(recordListener);

        ECLogger.debug(LOG_TAG, "[initECMessageManager] init mCoreManager ："
                +coreManager
                +" ,mRecordManager:"+recordManager);
    }

    /**
     * Returns the message id the caller uses to match later callbacks, or null for no message, no
     * recipient or an unsupported type. Text goes to the native layer here and is keyed by the
     * returned serial number. File, image and voice messages are not handed to native code in this
     * method: they are only registered under a generated serial key, which is returned as-is.
     */
    @Override
    public String sendMessage(ECMessage message, ECChatManager.OnSendMessageListener listener) {
        if(message == null
                || message.getTo() == null) {
            // The listener is not called on this path, so callers can only detect the failure from
            // the null return.
            ECLogger.error(LOG_TAG, "[sendMessage]send ECMessage is "+message);
            return null;
        }
        final OnSendMessageListener sendMessageListener = listener;
        final ECMessage msg = message;
        ECMessage.Type type  = message.getType();
        // Status and direction are set before any branch, so even a rejected text message leaves
        // here marked as outgoing.
        msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
        msg.setDirection(ECMessage.Direction.SEND);

        if(type == ECMessage.Type.TXT) {

            // A TXT message without a text body throws instead of reporting through the listener.
            if(!(msg.getBody() instanceof ECTextMessageBody)) {
                throw new IllegalArgumentException("ECMessage hsn't ECTextMessageBody .");
            }
            int error;
            ECTextMessageBody body = (ECTextMessageBody) msg.getBody();
            // Null, empty or whitespace-only text, e.g. "   ", is rejected locally with 170012 and
            // never reaches the native layer.
            if(body.getMessage() == null
                    || body.getMessage().trim().length() == 0) {
                error = 170012;
            }else {
                String to = msg.getTo();
                String text = body.getMessage();
                // Null user data is turned into an empty string before it crosses to native code.
                String userData = msg.getUserData() == null ? "" : msg.getUserData();
                String result = NativeInterface.sendMessage(ECMessage.Type.TXT.ordinal(), to, text, userData, "");
                ECLogger.debug("ECSDK.IMNativeObject", "[sendTextMessage] msgType: "+ECMessage.Type.TXT.name()
                        +", to:"+to+" ,message:"+text+" ,userdata:"+userData);
                // Only a true native result yields a key, e.g. serial 42 becomes "42". On a false
                // result the key is null, and the entry is stored under the null key.
                RetValueSerialNumber nativeResult = RetValueSerialNumber.from(result);
                String serialNumber = nativeResult.isRetTrue() ? String.valueOf(nativeResult.getSerialNum()) : null;
                msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
                msg.setMsgId(MessageIdUtil.buildMsgId(serialNumber));
                // The entry must be in the map under the same serial number that onMessageReport
                // later receives; peekServiceCallback waits about 3.3 seconds for it in case the
                // report wins the race.
                putServiceCallback(serialNumber, new ServiceCallback(msg, listener));
                // Here 200 only means the request was handed off; the real outcome arrives later
                // through onMessageReport.
                error = 200;
            }

            // Failure is reported to the listener half a second later on the UI thread, after this
            // method has already returned the failure id.
            if(error != 200) {
                msg.setMsgStatus(ECMessage.MessageStatus.FAILED);
                msg.setMsgId(MessageIdUtil.buildMsgId("code"));
                ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if(sendMessageListener != null) {
                            sendMessageListener.onSendMessageComplete(ECSDKUtils.createErrorWithCode(170012), msg);
                        }
                    }
                }, 500);
            }
            // Returns an id even on failure; it is then built from the literal "code".
            return msg.getMsgId();
        }

        // VIDEO and any other type stop here; only FILE, IMAGE and VOICE continue.
        if(type != ECMessage.Type.FILE
                && type != ECMessage.Type.IMAGE
                && type != ECMessage.Type.VOICE) {
            ECLogger.error(LOG_TAG, "[sendMessage]handle unkown message type. "+message.getType());
            return null;
        }

        // Assumes a file body; any other body type makes this cast throw ClassCastException.
        ECFileMessageBody fileBody = (ECFileMessageBody) message.getBody();
        // The random UUID makes the key differ between two sends of the same file to the same
        // recipient. The key becomes both the map key and the basis of the message id.
        String serialKey = MessageIdUtil.createFileMessageSerial(UUID.randomUUID().toString(), fileBody.getLocalUrl(), msg.getTo(), "", type.ordinal());
        msg.setMsgId(MessageIdUtil.buildMsgId(serialKey));
        // Stored directly, not through putServiceCallback, so no size log is written; the entry is
        // found again only by this key, through onMessageReport or notifyByteProgress.
        serviceCallbacks.put(serialKey, new ServiceCallback(msg, listener));
        return serialKey;
    }

    /**
     * Checks run in order: storage space, then recorder presence, then body type. Low space or a
     * non-voice body throws ECRecordException, but a missing recorder only logs and returns.
     */
    @Override
    public void startVoiceRecording(ECMessage message, ECChatManager.OnRecordTimeoutListener listener) throws ECRecordException {
        synchronized(lock) {

            // check available storage space
            if(!StorageUtil.hasEnoughSpace()) {
                ECLogger.error(LOG_TAG, "[startVoiceRecording] ERROR start voice recoding error: The SDcard not enough disk space available for the print file. Delete some files.");
                throw new ECRecordException("The SDcard not enough disk space available for the print file. Delete some files.");
            }

            if(recordManager == null) {
                ECLogger.error(LOG_TAG, "[startVoiceRecording] start voice recoding error , RecordManager uninitialized.");
                return;
            }
            // The id is assigned before the body check, so a message rejected for its body type
            // still leaves with this new id; the recorder is given the same id.
            message.setMsgId(MessageIdUtil.buildMsgId("startVoiceRecording"));
            ECMessageBody body = message.getBody();
            if(!(body instanceof ECVoiceMessageBody)) {
                ECLogger.error(LOG_TAG, "[startVoiceRecording] ERROR : The ECMessage's body not ECVoiceMessageBody .");
                throw new ECRecordException("The ECMessage's body not ECVoiceMessageBody.");
            }

            ECVoiceMessageBody msgBody = (ECVoiceMessageBody) body;
            // Replacing the listener means amplitude and timeout events now go only to the latest
            // caller.
            recordTimeoutListener = listener;
            recordManager.startRecording(message.getMsgId(), msgBody.getLocalUrl());
            ECLogger.error(LOG_TAG, "[startVoiceRecording] current in process of voice recoding , msgId : "+message.getMsgId()+".");
        }

    }

    /**
     * The listener is stored before the lock and the null check, so it stays set even when there
     * is no recorder; recordListener, not this method, calls it once recording completes.
     */
    @Override
    public void stopVoiceRecording(ECChatManager.OnStopVoiceRecordingListener listener) {
        stopRecordingListener = listener;
        synchronized (lock) {
            ECLogger.info(LOG_TAG, "[stopRealTimeMessage] prepare stop voice recoding.");
            if(recordManager == null) {
                ECLogger.error(LOG_TAG, "[stopRealTimeMessage] ERROR: stop voice recoding error , RecordManager uninitialized.");
                return;
            }
            recordManager.stopRecording();
            ECLogger.info(LOG_TAG, "[stopRealTimeMessage] voice recoding stoped.");
        }
    }

    @Override
    public void stopPlayVoiceMessage() {
    }

    /**
     * A null message or one without a file body is ignored, and no listener call is made.
     */
    @Override
    public void downloadMediaMessage(ECMessage msg, ECChatManager.OnDownloadMessageListener listener) {
        if(msg == null
                || !(msg.getBody() instanceof ECFileMessageBody)) {
            return;
        }

        downloadFileInternal(msg, false, listener);

    }

    /**
     * Like downloadMediaMessage, but image messages with an image body fetch the thumbnail URL;
     * other file types still use the remote URL.
     */
    @Override
    public void downloadThumbnailMessage(ECMessage msg, ECChatManager.OnDownloadMessageListener listener) {
        if(msg == null
                || !(msg.getBody() instanceof ECFileMessageBody)) {
            return;
        }

        downloadFileInternal(msg, true, listener);
    }

    /**
     * Picks the URL and starts a native download into the body's local path under a random name.
     * It then registers the listener under the returned serial number. Completion arrives in
     * onMessageReport, which routes OnDownloadMessageListener entries to
     * onDownloadMessageComplete.
     */
    private boolean downloadFileInternal(ECMessage msg, boolean isThumn, ECChatManager.OnDownloadMessageListener listener) {
        if(msg == null
                || !(msg.getBody() instanceof ECFileMessageBody)) {
            return false;
        }
        ECMessage fileMessage = msg;

        String fileUrl;
        ECFileMessageBody fileBody = (ECFileMessageBody) msg.getBody();

        // The thumbnail is used only when all three conditions hold. An IMAGE with a plain file
        // body, or a thumbnail request for a FILE, falls through to the remote URL.
        if(msg.getType() == ECMessage.Type.IMAGE && msg.getBody() instanceof ECImageMessageBody && isThumn) {
            ECImageMessageBody imgBody = (ECImageMessageBody) msg.getBody();
            fileUrl = imgBody.getThumbnailFileUrl();
        }
        else if(msg.getType() == ECMessage.Type.FILE
                || msg.getType() == ECMessage.Type.IMAGE
                || msg.getType() == ECMessage.Type.VOICE
                || msg.getType() == ECMessage.Type.VIDEO) {
            fileUrl = fileBody.getRemoteUrl();
        } else {
            return false;
        }

        // A fresh UUID on every call, so repeated downloads of one message pass distinct names to
        // the native layer.
        String downFile = UUID.randomUUID().toString();
        String pathName = fileBody.getLocalUrl();
        String result = NativeInterface.downloadFile(fileUrl, downFile, pathName, 0, msg.getType().ordinal());
        ECLogger.debug("ECSDK.IMNativeObject", "[downFileRequest] "+result+" , pathName:"+pathName);

        RetValueSerialNumber nativeResult = RetValueSerialNumber.from(result);
        // Registered only after the native call returns; a report that arrives earlier is covered
        // by the retry wait in peekServiceCallback.
        putServiceCallback(nativeResult.isRetTrue() ? String.valueOf(nativeResult.getSerialNum()) : null,
                new ServiceCallback(fileMessage, listener));

        return false;
    }

    /**
     * The person-info calls and all group calls below follow one pattern: forward to the core
     * manager's sub-manager when it exists, otherwise do nothing. In that case, e.g. after
     * release(), the listener is never called.
     */
    @Override
    public void setPersonInfo(final String entity, final int type,
                              final String personInfo, final ECChatManager.OnSetPersonInfoListener listener) {
        if(coreManager != null) {
            coreManager.getPersonInfoManager().setPersonInfo(entity, type, personInfo, listener);
        }
    }

    @Override
    public void getPersonInfo(ECChatManager.OnGetPersonInfoListener listener) {
        ECLogger.debug(LOG_TAG, "[getPersonInfo] mCoreManager :"+coreManager);
        if(coreManager != null) {
            coreManager.getPersonInfoManager().getPersonInfo(listener);
        }
    }

    /*************************************消息发送*********************************************/

    @Override
    public void createGroup(ECGroup ecGroup, final ECGroupManager.OnCreateGroupListener listener) {
        // Group operations are plain pass-throughs; their results reach the listener from the
        // group manager, not through serviceCallbacks.
        if(coreManager != null) {
            coreManager.getGroupManager().createGroup(ecGroup, listener);
        }
    }

    @Override
    public void modifyGroup(ECGroup group, final ECGroupManager.OnModifyGroupListener listener) {
        if(coreManager != null) {
            coreManager.getGroupManager().modifyGroup(group, listener);
        }
    }

    @Override
    public void deleteGroup(final String groupId, final ECGroupManager.OnDeleteGroupListener listener) {
        if(coreManager != null) {
            coreManager.getGroupManager().deleteGroup(groupId, listener);
        }
    }

    @Override
    public void searchPublicGroups(ECGroupMatch match, final ECGroupManager.OnSearchPublicGroupsListener listener) {
        if(coreManager != null) {
            coreManager.getGroupManager().searchPublicGroups(match, listener);
        }
    }

    @Override
    public void getGroupDetail(final String groupId, final OnGetGroupDetailListener listener) {
        if(coreManager != null) {
            coreManager.getGroupManager().getGroupDetail(groupId, listener);
        }
    }

    @Override
    public void joinGroup(String groupId, String declared, OnJoinGroupListener onJoinGroupListener) {
        if(coreManager != null) {
            coreManager.getGroupManager().joinGroup(groupId, declared, onJoinGroupListener);
        }
    }

    @Override
    public void inviteJoinGroup(String groupId, String declared, String[] members, int mode, OnInviteJoinGroupListener onInviteJoinGroupListener) {
        if(coreManager != null) {
            coreManager.getGroupManager().inviteJoinGroup(groupId, declared, members, mode, onInviteJoinGroupListener);
        }
    }

    @Override
    public void deleteGroupMember(String groupId, String member, OnDeleteGroupMembersListener onDeleteGroupMembersListener) {
        if(coreManager != null) {
            coreManager.getGroupManager().deleteGroupMember(groupId, member, onDeleteGroupMembersListener);
        }
    }

    @Override
    public void quitGroup(String groupId, OnQuitGroupListener onQuitGroupListener) {
        if(coreManager != null) {
            coreManager.getGroupManager().quitGroup(groupId, onQuitGroupListener);
        }
    }

    @Override
    public void modifyMemberCard(ECGroupMember member, final OnModifyMemberCardListener listener) {
        if(coreManager != null) {
            coreManager.getGroupManager().modifyMemberCard(member, listener);
        }
    }

    @Override
    public void queryMemberCard(String groupId, String accountId, OnQueryMemberCardListener onQueryMemberCardListener) {
        if(coreManager != null) {
            coreManager.getGroupManager().queryMemberCard(groupId, accountId, onQueryMemberCardListener);
        }
    }

    @Override
    public void queryGroupMembers(String groupId, OnQueryGroupMembersListener onQueryGroupMembersListener) {
        if(coreManager != null) {
            coreManager.getGroupManager().queryGroupMembers(groupId, onQueryGroupMembersListener);
        }
    }

    @Override
    public void queryGroupMembers(String groupId, String version, int count, OnQueryGroupMembersListener onQueryGroupMembersListener) {
        if(coreManager != null) {
            coreManager.getGroupManager().queryGroupMembers(groupId, version, count, onQueryGroupMembersListener);
        }
    }

    @Override
    public void queryOwnGroups(OnQueryOwnGroupsListener onQueryOwnGroupsListener) {
        if(coreManager != null) {
            coreManager.getGroupManager().queryOwnGroups(onQueryOwnGroupsListener);
        }
    }

    @Override
    public void queryOwnGroups(String appKey, int version, OnQueryOwnGroupsListener onQueryOwnGroupsListener) {
        if(coreManager != null) {
            coreManager.getGroupManager().queryOwnGroups(appKey, version, onQueryOwnGroupsListener);
        }
    }

    @Override
    public void forbidMemberSpeakStatus(String groupId, String accountId, ESpeakStatus speakStatus, OnForbidMemberSpeakStatusListener onForbidMemberSpeakStatusListener) {
        if(coreManager != null) {
            coreManager.getGroupManager().forbidMemberSpeakStatus(groupId, accountId, speakStatus, onForbidMemberSpeakStatusListener);
        }
    }

    @Override
    public void ackJoinGroupRequest(String groupId, String member, ECAckType ackType, OnAckJoinGroupRequestListener onAckJoinGroupRequestListener) {
        if(coreManager != null) {
            coreManager.getGroupManager().ackJoinGroupRequest(groupId, member, ackType, onAckJoinGroupRequestListener);
        }
    }

    @Override
    public void ackInviteJoinGroupRequest(String groupId, ECAckType ackType, String member, OnAckInviteJoinGroupRequestListener onAckInviteJoinGroupRequestListener) {
        if(coreManager != null) {
            coreManager.getGroupManager().ackInviteJoinGroupRequest(groupId, ackType, member, onAckInviteJoinGroupRequestListener);
        }
    }

    @Override
    public void setGroupMessageOption(ECGroupOption option, OnSetGroupMessageOptionListener onSetGroupMessageOptionListener) {
        if(coreManager != null) {
            coreManager.getGroupManager().setGroupMessageOption(option, onSetGroupMessageOptionListener);
        }
    }

    /**
     * 回调消息发送进度
     * @param httpId
     * @param totalByte
     * @param progressByte
     */
    public final void notifyByteProgress(int httpId, final int totalByte, final int progressByte) {
        ECLogger.debug(LOG_TAG, "[notifyByteProgress] msgid :"+httpId+" , totalByte:"+totalByte+" ,progressByte:"+progressByte);
        // httpId is matched as a decimal string against the keys stored by sendMessage and
        // downloadFileInternal, e.g. 42 looks up "42". Peeking leaves the entry in place because
        // more progress and a final report follow. With no entry, this blocks the calling thread
        // for about 3.3 seconds.
        ServiceCallback serviceCallback = peekServiceCallback(String.valueOf(httpId));
        final ECManager.OnBaseListener listener = serviceCallback == null ? null : serviceCallback.listener;

        if(serviceCallback == null
                || serviceCallback.message == null
                || listener == null) {
            return;
        }

        final ECMessage message = serviceCallback.message;
        // Progress is posted to the UI thread; listeners of any other type get nothing.
        if(message != null
                && (listener instanceof OnSendMessageListener
                || listener instanceof ECChatManager.OnProgressNotifyListener)) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    ((OnProgressNotifyListener)listener).onProgress(message.getMsgId(), totalByte, progressByte);
                }
            });
        }
    }

    /*************************************消息状态通知*****************************************/

    public final static class ServiceCallback {

        /**
         * The listener's type decides how onMessageReport treats a report:
         * OnDownloadMessageListener entries take the download path, and everything else is treated
         * as a send.
         */
        ECManager.OnBaseListener listener;

        /**
         * This is the caller's own message object, so the status set in onMessageReport is visible
         * through the caller's reference.
         */
        ECMessage message;

        public ServiceCallback(ECMessage message, ECManager.OnBaseListener listener) {
            this.message = message;
            this.listener = listener;
        }

    }

    /**
     * Native消息状态回调
     * @param msgId
     * @param userData
     * @param status
     */

    public final void onMessageReport(final String msgId, String userData, final int status) {
        ECLogger.debug(LOG_TAG, "[onMessageReport] receive message report that msgId :"+msgId
                +" , status : "+status
                +" , msg : "+userData);
        // Empty user data, or user data without "token", is a normal status report; anything else
        // is parsed as JSON carrying an upload token.
        if(ECSDKUtils.isEmptyString(userData)
                || !userData.contains("token")) {
            // Drops any pending delayed removal for this id before the entry is looked up; a new
            // removal is scheduled again further down.
            handler.removeMessages(UPDATE_MESSAGE_MAPS, msgId);
            // Peeks rather than takes, so the entry stays for the delayed handler removal. A null
            // msgId is looked up as the string "null".
            final ServiceCallback serviceCb = peekServiceCallback(String.valueOf(msgId));
            final ECManager.OnBaseListener serviceListener = serviceCb == null ? null : serviceCb.listener;

            // 文件下行消息处理流程
            if(serviceListener instanceof OnDownloadMessageListener) {
                ECLogger.debug(LOG_TAG, "[onMessageReport] download file report .");
                if(serviceCb == null
                        || serviceCb.listener == null
                        || !(serviceCb.listener instanceof OnDownloadMessageListener)) {
                    return;
                }
                final ECMessage message = serviceCb.message;


                final OnDownloadMessageListener listener = (OnDownloadMessageListener) serviceCb.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadMessageComplete(ECSDKUtils.createErrorWithCode(status), message);
                    }
                });
              // 普通上行消息处理流程
            }else {
                if(serviceCb == null
                        || serviceCb.message == null
                        || serviceListener == null ) {
                    return;
                }
                ECMessage message = serviceCb.message;
                if(message != null
                        && serviceListener != null) {
                    final ECMessage msg = message;
                    final int errorCode = status;
                    // Only 200 counts as success; any other code, e.g. 170012, marks the message
                    // FAILED and is passed to the listener as the error code.
                    msg.setMsgStatus(status == 200 ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
                    ECHandlerHelper.postRunnOnUI(new Runnable() {

                        @Override
                        public void run() {
                            OnSendMessageListener sendMessageListener = ((OnSendMessageListener) serviceListener);
                            if(sendMessageListener != null) {
                                sendMessageListener.onSendMessageComplete(ECSDKUtils.createErrorWithCode(errorCode), msg);
                            }

                        }
                    });
                    // drop the callback entry after 10 seconds
                    final String requestId = msgId;
                    // The handler runs on the main looper and removes the entry after 10 * 1000 =
                    // 10000 ms, so progress or repeat reports in that window still find it.
                    Message handlerMsg = handler.obtainMessage(UPDATE_MESSAGE_MAPS);
                    handlerMsg.obj = requestId;
                    handler.sendMessageDelayed(handlerMsg, 10*1000);
                }
            }
        } else {
            try {
                // User data that contains "token" but is not valid JSON, or has no token field,
                // lands in the JSONException catch and nothing else happens.
                JSONObject object = new JSONObject(userData);
                String upToken = object.getString("token");
                String serialNumber = msgId;
                ECLogger.debug(LOG_TAG, "[onMessageTokenReport] serialNumber :"+serialNumber+" , upToken received");
                StringBuilder strBuild = new StringBuilder("http://203.0.113.10:8090");
                strBuild.append("?token=");
                strBuild.append(upToken);
                final String uploadUrl = strBuild.toString();
                // Taking the entry removes it at once, so no later status report for this serial
                // number can find it.
                final ServiceCallback serviceCb = takeServiceCallback(serialNumber);
                if(serviceCb == null
                        || serviceCb.message == null
                        || serviceCb.listener == null ) {
                    return;
                }
                ECMessage message = serviceCb.message;
                String fileUrl;
                // Voice bodies are read through their own type; every other type is cast to the
                // file body.
                if(message.getType() == ECMessage.Type.VOICE) {
                    ECVoiceMessageBody fileBody = (ECVoiceMessageBody) message.getBody();
                    fileUrl = fileBody.getLocalUrl();
                }else {
                    ECFileMessageBody fileBody = (ECFileMessageBody) message.getBody();
                    fileUrl = fileBody.getLocalUrl();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
    }
    /**
     * The message code shared by the delayed removals scheduled in onMessageReport and the
     * cancellations made there when a new report arrives.
     */
    private static final int UPDATE_MESSAGE_MAPS = 2;

    /**
     * Bound to the main looper, so removals run on the UI thread. It takes an entry only when it
     * is still present, so takeServiceCallback returns at once instead of sleeping on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg == null) {
                return;
            }
            String reqId = (String) msg.obj;
            if(reqId != null && containsCallback(reqId)) {
                takeServiceCallback(reqId);
                ECLogger.debug(LOG_TAG, "[handleMessage] remove msg key :"+reqId);
            }
        }
    };


    /**
     * Polls up to 11 times, 300 ms apart (about 3.3 s), for the key to appear, then removes and
     * returns the entry, or null if it never appeared. An interrupt is only logged and the loop
     * carries on, so the wait is never cut short.
     */
    private ServiceCallback takeServiceCallback(String key) {
        // wait a while for the callback to be registered
        int retry = 0;
        while(retry <= 10 && !containsCallback(key)) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            retry++;
            ECLogger.debug(LOG_TAG, "[getMessageReuqestInner] retry: "+retry);
        }
        ServiceCallback serviceCb = serviceCallbacks.remove(key);
        if(serviceCb != null) {
            ECLogger.verbose(LOG_TAG, "[getMessageReuqestInner] serialNumber :"+key+" , serviceCb.listener:"+serviceCb.listener+" , after size :"+serviceCallbacks.size() );
        }else {
            ECLogger.error(LOG_TAG, "[getMessageReuqestInner] error:serialNumber :"+key );
        }
        return serviceCb;
    }

    /**
     * Uses the same wait as takeServiceCallback but leaves the entry in the map, for reports that
     * may be followed by more under the same key.
     */
    private ServiceCallback peekServiceCallback(String key) {
        // wait a while for the callback to be registered
        int retry = 0;
        while(retry <= 10 && !containsCallback(key)) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            retry++;
            ECLogger.debug(LOG_TAG, "[getMessageReuqestInnerNotRemove] retry: "+retry);
        }
        ServiceCallback serviceCb = serviceCallbacks.get(key);
        if(serviceCb != null) {
            ECLogger.verbose(LOG_TAG, "[getMessageReuqestInnerNotRemove] serialNumber :"+key+" , serviceCb.listener:"+serviceCb.listener+" , after size :"+serviceCallbacks.size() );
        }else {
            ECLogger.error(LOG_TAG, "[getMessageReuqestInnerNotRemove] error:serialNumber :"+key );
        }
        return serviceCb;
    }

    /**
     * Keyed by the native serial number as a decimal string, or by the generated serial key for
     * file-type sends; a failed native call leaves its entry under the null key.
     */
    private HashMap<String, ServiceCallback> serviceCallbacks = new HashMap<String, ServiceCallback>();

    /**
     * Always returns true; an existing entry under the same key is replaced.
     */
    private boolean putServiceCallback(String serialNumber, ServiceCallback serviceCallback) {
        serviceCallbacks.put(serialNumber, serviceCallback);
        ECLogger.verbose(LOG_TAG, "[putMessageReuqestInner] serialNumber :"+serialNumber+" , after size :"+serviceCallbacks.size() );
        return true;
    }

    private boolean containsCallback(String serialNumber) {
        if(serviceCallbacks != null
                && serviceCallbacks.containsKey(serialNumber)) {
            return true;
        }
        return false;
    }


    /**
     * Passes recorder events to whichever listeners the latest start and stop calls stored; an
     * event with no listener set is dropped.
     */
    private AudioRecordManager.RecordListener recordListener = new AudioRecordManager.RecordListener() {

        @Override
        public void onRecordingAmplitude(double amplitude) {
            if(recordTimeoutListener != null) {
                recordTimeoutListener.onRecordingAmplitude(amplitude);
            }
        }

        @Override
        public void onRecordingComplete() {
            if(stopRecordingListener != null) {
                stopRecordingListener.onRecordingComplete();
            }
        }

        @Override
        public void onRecordingTimeout() {
            if(recordTimeoutListener != null) {
                // The timeout callback always reports 60 * 1000 = 60000 ms, a fixed value that is
                // not read from the recorder.
                recordTimeoutListener.onRecordingTimeOut(60 * 1000);
            }
        }
    };
    /*************************************消息状态通知*****************************************/

}
