/*
 * Bridges the app's IM message objects and the native IM layer in both directions. Outgoing sends
 * stamp an ECMessage with a temporary id, SENDING status, sender, time and session, then route it
 * by type to a helper or to a file upload through IMNativeObject; on a successful native call the
 * id is replaced with one built from the returned serial number. Native callbacks enter through
 * onIMServiceCallBack, registered by init: an optional chat listener sees each one first, and
 * events it does not consume go to a message version filter that is rebuilt on demand after
 * destroy. Voice recording calls share one lock around a record manager supplied from outside, and
 * the remaining public methods pass straight through to IMNativeInterface.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageBody;
import com.yuntongxun.ecsdk.core.base.im.AudioRecordManager;
import com.yuntongxun.ecsdk.core.base.im.FileUtils;
import com.yuntongxun.ecsdk.core.base.im.IMNativeObject;
import com.yuntongxun.ecsdk.core.debug.DebuggerTrace;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.filter.IFilter;
import com.yuntongxun.ecsdk.core.filter.MessageVersionFilter;
import com.yuntongxun.ecsdk.core.jni.IMNativeInterface;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.FilterProtocol;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.exception.ECRecordException;
import com.yuntongxun.ecsdk.im.ECCmdMessageBody;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECUserStateMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come only from init, because the constructor is private and init is what registers the
 * instance with the native layer.
 */
public class IMNativeServiceImpl extends IService {


    private final static String TAG = ECLogger
            .getLogger(IMNativeServiceImpl.class);

    /**
     * Event codes arrive as the first native callback argument. onIMServiceCallBack switches on
     * them, and only EVENT_MESSAGE_VER_REPORT makes it return a non-null value.
     */
    private static final int EVENT_MESSAGE = 0;

    private static final int EVENT_MESSAGE_SYNC_MESSAGE = 21;

    public static final int EVENT_MESSAGE_VER_REPORT = 29;

    public static final int EVENT_RECEIVE_NO_VERSION_MESSAGE = 22;

    /**
     * Created in the constructor and cleared by destroy. The four callback routes recreate it when
     * it is null, but setVersion and notifyPush only skip.
     */
    private IFilter mVersionFilter;

    /**
     * Serializes the start, stop and cancel recording paths so that two threads do not drive
     * mRecordManager at the same time.
     */
    final Object mLocks = new Object();

    /**
     * Stays null until setRecordManager is called. Every recording method checks it, logs, and
     * returns or reports false while it is missing.
     */
    private AudioRecordManager mRecordManager;

    /**
     * When set, this listener sees each native callback before the switch and can consume it.
     */
    private OnChatServiceListener mChatServiceListener;

    /**
     * @param recordManager
     *            要设置的 recordManager
     */
    public void setRecordManager(AudioRecordManager recordManager) {
        mRecordManager = recordManager;
    }

    private IMNativeServiceImpl(Context context) {
        super(context);
        // The filter is built before initIMNative, so it already exists by the time init registers
        // the callback.
        mVersionFilter = new MessageVersionFilter(context);
        IMNativeObject.initIMNative();
    }

    public static IMNativeServiceImpl init(Context context) {
        IMNativeServiceImpl impl = new IMNativeServiceImpl(context);
        // The descriptor is the JNI form of onIMServiceCallBack's parameters and return type (int,
        // String, int, int, String returning Object). The method name and this string must change
        // together, or native calls will no longer find the method.
        IMNativeInterface.setIMCallBackParams(impl, "onIMServiceCallBack", "(ILjava/lang/String;IILjava/lang/String;)Ljava/lang/Object;");
        return impl;
    }

    /**
     * 底层回调入口（由native通过方法名调用）
     *
     * @param event
     * @param message
     * @param serviceResult
     * @param serialNumber
     * @param extra
     */
    public Object onIMServiceCallBack(int event, String message, int serviceResult,
                                      int serialNumber, String extra){
        // The null-normalized copy is used only for the log line; the original message goes on to
        // the listener and the filter.
        String logMessage = ECSDKUtils.nullAsNil(message);
        ECLogger.d(TAG, "[onIMServiceCallBack]  event: " + event + ", id: , message: " + logMessage
                + ", state: " + serviceResult
                + " ,serialNumber: " + serialNumber);

        // A true result means the listener handled the event, so null goes back to native and the
        // version filter never sees it. With no listener set, the result is false and the switch
        // runs.
        boolean result = dispatchChatService(event, message, serviceResult, serialNumber, extra);
        if(result){
            return null;
        }
        switch (event) {
            case EVENT_MESSAGE:
                dispatchPushMessage(serviceResult, message, serialNumber);
                break;
            case EVENT_MESSAGE_SYNC_MESSAGE:
                // The filter is recreated here when destroy has cleared it, so a sync result that
                // arrives after destroy is still processed.
                if (mVersionFilter == null) {
                    ECLogger.v(TAG, "create IFilter for Sync Message Result");
                    mVersionFilter = new MessageVersionFilter(mContext);
                }
                mVersionFilter.onSyncMessageResult(serviceResult, message);
                break;
            case EVENT_RECEIVE_NO_VERSION_MESSAGE:
                handlerNoVersionMessage(message);
                break;
            case EVENT_MESSAGE_VER_REPORT:
                // This is the only branch that returns a value to native: the filter's int, boxed
                // as an Integer.
                return onReportMessageVersion();
            default:
                break;
        }
        // Unknown event codes, and every case except the version report, return null.
        return null;
    }

    /**
     * Uses the same on-demand filter creation as the other callback routes, then hands the raw
     * message to the filter.
     */
    private void handlerNoVersionMessage(String message) {
        if (mVersionFilter == null) {
            ECLogger.v(TAG, "create IFilter for Push  NoVersionMessage");
            mVersionFilter = new MessageVersionFilter(mContext);
        }
        mVersionFilter.onReceiveNoVersionMessage(message);
    }

    /**
     * Push messages reach the filter with their result code and serial number unchanged.
     */
    private void dispatchPushMessage(int serviceResult, String message,
                                     int serialNumber) {
        if (mVersionFilter == null) {
            ECLogger.v(TAG, "create IFilter for Push Message");
            mVersionFilter = new MessageVersionFilter(mContext);
        }
        mVersionFilter.onReceive(serviceResult, message, serialNumber);
    }

    /**
     * Computes the value that is returned to native for EVENT_MESSAGE_VER_REPORT, creating the
     * filter first if it is missing.
     */
    private int onReportMessageVersion() {
        if (mVersionFilter == null) {
            ECLogger.v(TAG, "create IFilter for Report Message Version");
            mVersionFilter = new MessageVersionFilter(mContext);
        }
        return mVersionFilter.onReportMessageVersion();
    }

    /**
     * Returns null after destroy until a callback rebuilds the filter.
     */
    public IFilter getMessageFilter() {
        return mVersionFilter;
    }

    public void setVersion(int version, int historyVer) {
        ECLogger.d(TAG, "[setVersion] version: " + version + " ,historyVer: "
                + historyVer);
        // Unlike the callback routes, this does not rebuild a missing filter, so versions set
        // after destroy are dropped and only logged.
        if (mVersionFilter != null) {
            mVersionFilter.setServerMsgVersion(version, historyVer);
        } else {
            ECLogger.d(TAG, "[setVersion] error mVersionFilter null");
        }

    }

    public void notifyPush() {
        // Does nothing at all when the filter is null.
        if (mVersionFilter != null) {
            mVersionFilter.notifyReceived();
        }
    }

    /**
     * 发送消息
     *
     * @param msg
     *            需要发送的 ECMessage 消息体
     * @return 返回消息执行结果
     */
    public String sendMessage(ECMessage msg) {
        // The passed message is changed in place (id, status, direction, sender, time, session),
        // so the caller's object reflects the send attempt.
        ECMessage.Type type = msg.getType();
        //FILE消息断点发送时保留已有的msgId
        if (type != ECMessage.Type.FILE || (type == ECMessage.Type.FILE &&  TextUtils.isEmpty(msg.getMsgId()) ) ) {
            msg.setMsgId(IMNativeObject.getUniqueID(String.valueOf(ECSDKUtils.getIntRandom(2048, 1))));
        }
        msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
        msg.setDirection(ECMessage.Direction.SEND);
        msg.setFrom(UserAgent.getUserid());
        msg.setMsgTime(ECSDKUtils.nowMilliSecond());
        // The session is keyed by the recipient, so every outgoing message to one peer or group
        // lands in the same session.
        msg.setSessionId(msg.getTo());
        String res = null;
        // These are normalized once here and shared by every type branch below.
        String openId = ECSDKUtils.nullAsNil(msg.getOpenId());
        String apsAlert = ECSDKUtils.nullAsNil(msg.getApsAlert());
        // Each branch returns the native result string. A type that no branch handles gets code
        // 170012 without any native call.
        if (type == ECMessage.Type.TXT) {
            res = pretreatmentTextMessage(msg, apsAlert);
        } else if (type == ECMessage.Type.LOCATION) {
            res = pretreatmentLocationMessage(msg, apsAlert);
        } else if (type == ECMessage.Type.STATE) {
            res = pretreatmentUserStateMessage(msg);
        } else if (type == ECMessage.Type.CMD) {
            res = sendCmdMessage(msg, apsAlert);
        } else if (ECHandlePushMessageLogic.isMultimediaBody(type)) {
            // 多媒体消息 文件 图片 语音 视频 前处理
            ECFileMessageBody fileBody = ((ECFileMessageBody) msg.getBody());
            // An empty file name stays "" rather than null when it is passed to the upload.
            String fileName = "";
            if (!TextUtils.isEmpty(fileBody.getFileName())) {
                fileName = fileBody.getFileName();
            }
            int msgType;
            // Non-image bodies that are not compressed are sent as 7 instead of their type's
            // ordinal; image bodies always use their ordinal. Example: an uncompressed VOICE body
            // gives 7, while an uncompressed IMAGE body gives IMAGE.ordinal().
            if (!(fileBody instanceof ECImageMessageBody) && !fileBody.isCompress()) {
                msgType = 7;
            } else {
                msgType = msg.getType().ordinal();
            }
            String opt = "";
            // RICH_TEXT always overrides msgType to 8, whatever the compression check decided.
            if (type == ECMessage.Type.RICH_TEXT) {
                msgType = 8;
                opt = IMNativeObject.buildShareOpt((ECPreviewMessageBody) msg.getBody(), apsAlert);
            } else if (type == ECMessage.Type.IMAGE) {
                opt = IMNativeObject.buildImgOpt((ECImageMessageBody) msg.getBody(), apsAlert);
            } else if (type == ECMessage.Type.VIDEO) {
                opt = IMNativeObject.buildVideoOpt((ECVideoMessageBody) msg.getBody(), apsAlert);
            } else if (type == ECMessage.Type.VOICE) {
                opt = IMNativeObject.buildVoiceOpt((ECVoiceMessageBody) msg.getBody(), apsAlert);
            }
            // Checked after all the overrides: it fires only when msgType came out as the ordinal
            // 6, and it replaces any opt built above. Bodies forced to 7 or 8 never reach it.
            if (msgType == 6) {
                opt = IMNativeObject.buildFileOpt((ECFileMessageBody) msg.getBody(), apsAlert);
            }
            // A non-zero offset marks a resumed upload. It is passed to native and also decides,
            // below, whether the id is replaced.
            int offset = msg.getOffset();

            RetValueSerialNumber number = IMNativeObject.upLoadMsgFile(fileBody.getLocalUrl(), msg.getTo(), msg.getUserData(), msgType, msg.isAnonymity(), opt, fileName, offset, openId);


            // On failure the message keeps its temporary id and SENDING status, and the caller
            // learns the outcome from the returned string.
            if (number.isRetTrue()) {
                msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
                // A FILE resumed at a non-zero offset keeps the id preserved earlier. Every other
                // upload takes the serial-based id.
                if (type != ECMessage.Type.FILE || (type == ECMessage.Type.FILE && offset == 0)) {
                    msg.setMsgId(IMNativeObject.getUniqueID(number.getSerialNum()));
                }
            }
            // Returns directly from this branch, so res is not used for multimedia messages.
            return number.from();
        } else {
            res = RetValueSerialNumber.from(170012);
            ECLogger.e(TAG, "[sendMessage]handle unknown message type. " + msg.getType());
        }
        return res;
    }

    /**
     * 删除指定版本号的消息
     *
     * @param version
     *            需要删除的版本号
     * @return 返回消息执行结果
     */
    public String delMessage(String version) {
        // The version may be a plain number or end in "|" plus a number. Only a result above zero
        // is sent. Example: "abc|37" gives 37 and is deleted; "abc" gives -1 and returns 170012.
        int ver = formatMsgVer(version);
        if (ver > 0) {
            ECLogger.d(TAG, "del message ver %d", ver);
            // Deletes by version only, passing an empty msgId and the DELETE notify ordinal as the
            // operation.
            return IMNativeInterface.operateMessage(String.valueOf(ver), "", ECMessageNotify.NotifyType.DELETE.ordinal());
        }
        ECLogger.e(TAG, "del message fail , invalid msgId %s", version);
        return RetValueSerialNumber.from(170012);
    }

    /**
     * 按消息id操作单条消息
     *
     * @param msgId
     *            消息id
     * @param type
     *            操作类型
     * @return 返回消息执行结果
     */
    public String operateMessage(String msgId, int type) {
        // Passes an empty version, so the native side identifies the message by its id alone.
        return readedMessage("", msgId, type);
    }

    /**
     * 操作单条消息
     *
     * @param msgVer
     *            消息版本 (与msgId 取其中一个值)
     * @param msgId
     *            消息id (与version 取其中一个值)
     * @param type
     *            操作类型
     * @return 返回消息执行结果
     */
    public String readedMessage(String msgVer, String msgId, int type) {
        ECLogger.d(TAG, "operate msg  version %s ,msgId %s , value %d", msgVer, msgId, type);
        return IMNativeInterface.operateMessage(msgVer, msgId, type);
    }

    /**
     * 置顶联系人
     * @param contact
     * @param sticky
     * @return
     */
    public String setContactToTop(String contact, boolean sticky) {
        // A null or empty contact returns 170002 without calling native.
        if (ECSDKUtils.isNullOrNil(contact)) {
            return RetValueSerialNumber.from(170002);
        }
        ECLogger.d(TAG, "setContactToTop for contact = " + contact);
        return IMNativeInterface.setTopContact(contact, sticky);
    }


    /**
     *  查询置顶联系人
     * @return
     */
    public String getContact() {
        ECLogger.d(TAG,"query isTop by contact");
        return IMNativeInterface.getTopContact();
    }





    /**
     * 取消发送消息
     *
     * @param seqno
     *      发送消息的流水号
     */
    public void cancelSendMessage(int seqno) {
        ECLogger.d(TAG, "cancelSendMessage");
        // seqno is the serial number the native layer assigned to the send being cancelled.
        IMNativeInterface.cancelSendMessage(seqno);
    }

    /**
     * msgId 为数字时直接作为版本号，否则取最后一个"|"之后的部分
     *
     * @param msgId
     */
    private int formatMsgVer(String msgId) {
        // A positive whole-string parse wins. Otherwise the text after the last "|" is parsed.
        // Example: "a|b|42" gives 42; "a|" gives the default -1; "0" has no "|" and returns 0,
        // which delMessage rejects.
        int ver = ECSDKUtils.getInt(msgId, -1);
        if (ver > 0) {
            ECLogger.d(TAG, "get msgVer by parseInt");
        } else {
            int start = msgId.lastIndexOf("|");
            if (start != -1) {
                ver = ECSDKUtils.getInt(msgId.substring(start + 1, msgId.length()), -1);
                ECLogger.d(TAG, "found message ver %d", ver);
            }
        }
        return ver;
    }

    private String msgBodyValidate(ECMessage msg) {
        // Logs when the message, its type or its body is null; it returns null for every input.
        if (msg == null || msg.getType() == null || msg.getBody() == null) {
            ECLogger.e(TAG, "ECMessage be without ECLocationMessageBody .");
        }
        return null;
    }


    private String pretreatmentLocationMessage(ECMessage msg, String apsAlert) {
        // Guards against both a null message and a body of the wrong type, and returns 170012 in
        // either case.
        if (msg != null && msg.getBody() instanceof ECLocationMessageBody) {
            ECLocationMessageBody msgBody = (ECLocationMessageBody) msg.getBody();
            String userData = ECSDKUtils.nullAsNil(msg.getUserData());
            RetValueSerialNumber res = null;

            JSONObject jsonOpt = new JSONObject();
            // The apsalert key is added only when the alert is non-empty. A JSONException leaves
            // the options as "{}".
            if (FileUtils.isNotEmpty(apsAlert)) {
                try {
                    jsonOpt.put("apsalert", apsAlert);
                } catch (JSONException e) {
                }
            }
            res = IMNativeObject
                    .sendMessage(msg.getTo(), ECHandlePushMessageLogic.toLocation(msgBody),
                            msg.getType(), userData, msg.isAnonymity(), jsonOpt.toString());
            if (res.isRetTrue()) {
                msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
                msg.setMsgId(IMNativeObject.getUniqueID(res.getSerialNum()));
            }
            return res.from();
        } else {
            ECLogger.e(TAG, "ECMessage can't be without ECLocationMessageBody .");
        }
        return RetValueSerialNumber.from(170012);
    }

    private String pretreatmentTextMessage(ECMessage msg, String apsAlert) {
        // The body's type is checked before the cast, so a mismatched body returns 170012 instead
        // of throwing.
        if (!(msg.getBody() instanceof ECTextMessageBody)) {
            ECLogger.e(TAG, "ECMessage can't be without ECTextMessageBody .");
            return RetValueSerialNumber.from(170012);
        }
        ECTextMessageBody msgBody = (ECTextMessageBody) msg.getBody();
        // Null or whitespace-only text returns 170002. The length limit that follows counts
        // untrimmed characters, so 4096 passes and 4097 returns 170001.
        if (msgBody.getMessage() == null || msgBody.getMessage().trim().length() == 0) {
            return RetValueSerialNumber.from(170002);
        }
        if (msgBody.getMessage().length() > 4096) {
            return RetValueSerialNumber.from(170001);
        }
        RetValueSerialNumber res;
        // Certain message contents switch debug tracing on or off as a side effect; the message is
        // still sent afterwards.
        filterProtocol(msgBody.getMessage());
        String userData = ECSDKUtils.nullAsNil(msg.getUserData());

        // Recipients starting with "G" or "g" that have at-members use the at-message call. Every
        // other text, including group text without at-members, goes through the plain call.
        if (msg.getTo().toUpperCase().startsWith("G") && !ECSDKUtils.isNullOrNil(msgBody.getAtMembers())) {
            res = IMNativeObject.sendAtTextMessage(msg.getTo(), msgBody.getMessage(), userData, msg.isAnonymity(), msgBody.getAtMembers(), apsAlert);
        } else {
            res = IMNativeObject.sendTextMessageApss(msg.getTo(), msgBody.getMessage(), userData, msg.isAnonymity(), apsAlert);
        }

        if (res.isRetTrue()) {
            msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
            msg.setMsgId(IMNativeObject.getUniqueID(res.getSerialNum()));
        }
        return res.from();
    }


    private String pretreatmentUserStateMessage(ECMessage msg) {
        if (!(msg.getBody() instanceof ECUserStateMessageBody)) {
            ECLogger.e(TAG, "ECMessage can't be without ECUserStateMessageBody .");
            return RetValueSerialNumber.from(170012);
        }
        ECUserStateMessageBody msgBody = (ECUserStateMessageBody) msg.getBody();
        String body = ECSDKUtils.nullAsNil(msgBody.getMessage());
        String userData = ECSDKUtils.nullAsNil(msg.getUserData());
        // The body and user data count together. Example: a 1000-character body plus 25 characters
        // of user data is 1025, which returns 170001.
        if ((body + userData).length() > 1024) {
            return RetValueSerialNumber.from(170001);
        }
        // The raw body text goes to native with an empty options string; no alert is attached to
        // state messages.
        RetValueSerialNumber res = IMNativeObject.sendUserStateMessage(msg.getTo(), msgBody.getMessage(), userData, msg.isAnonymity(), "");
        if (res.isRetTrue()) {
            msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
            msg.setMsgId(IMNativeObject.getUniqueID(res.getSerialNum()));
        }
        return res.from();
    }

    private String sendCmdMessage(ECMessage msg, String apsAlert) {
        if (!(msg.getBody() instanceof ECCmdMessageBody)) {
            ECLogger.e(TAG, "ECMessage can't be without ECCmdMessageBody .");
            return RetValueSerialNumber.from(170012);
        }
        ECCmdMessageBody msgBody = (ECCmdMessageBody) msg.getBody();
        String body = ECSDKUtils.nullAsNil(msgBody.getMessage());
        String userData = ECSDKUtils.nullAsNil(msg.getUserData());
        JSONObject jsonOpt = new JSONObject();
        try {
            // Booleans are encoded as 1 or 0. isOfflinePush is the rule's ordinal plus one, so the
            // first rule is sent as 1.
            jsonOpt.put("isSave", msgBody.isSave ? 1 : 0);
            jsonOpt.put("isSyncMsg", msgBody.isSyncMsg ? 1 : 0);
            jsonOpt.put("isHint", msgBody.isHint ? 1 : 0);
            jsonOpt.put("isOfflinePush", msgBody.getOfflineRule().ordinal() + 1);
            if (FileUtils.isNotEmpty(apsAlert)) {
                jsonOpt.put("apsalert", apsAlert);
            }
        } catch (JSONException e) {
            // After a JSON failure the options collected so far are still sent.
            ECLogger.printErrStackTrace(TAG, e, "getException on");
        }
        RetValueSerialNumber res = IMNativeObject.sendCmdMessage(msg.getTo(), body, userData, msg.isAnonymity(), jsonOpt.toString());
        if (res.isRetTrue()) {
            msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
            msg.setMsgId(IMNativeObject.getUniqueID(res.getSerialNum()));
        }
        return res.from();
    }

    /**
     * @param msg
     * @return
     */
    protected boolean isAnonymity(ECMessage msg) {
        // Only recipients starting with "g" (case-insensitive) keep the message's anonymity flag.
        // A null message or any other recipient gives false.
        if (msg != null) {
            if (msg.getTo().toLowerCase().startsWith("g")) {
                return msg.isAnonymity();
            }
        }

        return false;
    }

    /**
     * @param content
     */
    private void filterProtocol(String content) {
        //检查debug命令
        if (FilterProtocol.filter(content)) {
            DebuggerTrace.setTraceFlag(FilterProtocol.isEnableDebug(content));
        }
    }

    /**
     * 开始实时语音录制
     *
     * @param msg
     * @throws ECRecordException
     */
    private void sendRealTimeMessage(ECMessage msg) throws ECRecordException {
        synchronized (mLocks) {
            ECLogger.i(TAG, "[sendRealTimeMessage] prepare start Real-Time voice recoding.");
            // The space check runs before the manager check, so low storage throws even when no
            // manager is set.
            if (!ECSDKUtils.isAvaiableSpace(1)) {
                ECLogger
                        .e(TAG, "[sendRealTimeMessage] ERROR : start Real-Time voice recoding error , The SDcard not enough disk space available for the print file. Delete some files.");
                throw new ECRecordException(
                        "The SDcard not enough disk space available for the print file. Delete some files.");
            }
            if (mRecordManager == null) {
                ECLogger
                        .e(TAG, "ERROR: start Real-Time voice recoding error , RecordManager uninitialized.");
                return;
            }
            // The id is set before the body check, so a non-voice body leaves the message with a
            // new id when the exception is thrown.
            msg.setMsgId(IMNativeObject.getUniqueID("sendRealTimeMessage"));
            ECMessageBody body = msg.getBody();
            ECVoiceMessageBody msgBody;
            if (body instanceof ECVoiceMessageBody) {
                msgBody = (ECVoiceMessageBody) msg.getBody();
            } else {
                ECLogger.e(TAG,
                        "[sendRealTimeMessage] ERROR : The ECMessage's body not ECVoiceMessageBody .");
                throw new ECRecordException("ERROR :The ECMessage's body not ECVoiceMessageBody.");
            }
            // This recording overload also receives the recipient and the user data.
            mRecordManager.startRecord(msg.getMsgId(), msgBody.getLocalUrl(), msg.getTo(),
                    msg.getUserData());
        }
    }

    /**
     * @return 停止语音录制
     */
    private boolean stopRealTimeMessage() {
        synchronized (mLocks) {
            ECLogger.i(TAG, "[stopRealTimeMessage] prepare stop voice recoding.");
            // False is returned only when no manager is set; otherwise stopRecord runs and the
            // method returns true.
            if (mRecordManager == null) {
                ECLogger.e(TAG,
                        "[stopRealTimeMessage] ERROR: stop voice recoding error , RecordManager uninitialized.");
                return false;
            }
            mRecordManager.stopRecord();
            ECLogger.i(TAG, "[stopRealTimeMessage] voice recoding stop.");
        }

        return true;
    }

    /**
     * 取消实时语音录制消息
     */
    private void cancelRealTimeMessage() {
        synchronized (mLocks) {
            ECLogger.i(TAG, "[cancelRealTimeMessage] prepare cancel voice recoding.");
            if (mRecordManager == null) {
                ECLogger
                        .e(TAG,
                                "[cancelRealTimeMessage] cancel voice recoding error , RecordManager uninitialized.");
                return;
            }
            // Cancel runs before stop, so the recording is discarded rather than finished as a
            // normal stop.
            mRecordManager.cancelRecord(true);
            mRecordManager.stopRecord();
            ECLogger.i(TAG, "[cancelRealTimeMessage] voice recoding canceled.");
        }

    }

    /**
     * @param msgId
     * @param filePath
     * @return
     * @throws ECRecordException
     */
    public boolean startVoiceRecording(int msgId, String filePath) throws ECRecordException {
        synchronized (mLocks) {
            // Throws on low storage, returns false without a manager, and returns true once
            // startRecord has been called with the number converted to text.
            if (!ECSDKUtils.isAvaiableSpace(1)) {
                ECLogger
                        .e(TAG,
                                "[startVoiceRecording] ERROR start voice recoding error: The SDCard not enough disk space available for the print file. Delete some files.");
                throw new ECRecordException(
                        "The SDCard not enough disk space available for the print file. Delete some files.");
            }

            if (mRecordManager == null) {
                ECLogger
                        .e(TAG,
                                "[startVoiceRecording] start voice recoding error , RecordManager uninitialized.");
                return false;
            }
            mRecordManager.startRecord(String.valueOf(msgId), filePath);
            ECLogger.d(TAG,
                    "[startVoiceRecording] current in process of voice recoding , msgId : " + msgId
                            + ".");
            return true;
        }

    }

    public boolean stopVoiceRecording() {
        // Shares the stop path and lock with real-time recording, so it also returns false only
        // when no manager is set.
        return stopRealTimeMessage();
    }

    public String downloadMediaMessage(boolean thumbnail, ECMessage msg) {
        // Thumbnail requests skip the checks below and use their own, which test the type before
        // the body.
        if (thumbnail) {
            return downloadThumbnailMessage(msg);
        }
        if (msg == null || !(msg.getBody() instanceof ECFileMessageBody)) {
            ECLogger.e(TAG, "ECMessage null or without ECFileMessageBody .");
            return RetValueSerialNumber.from(170012);
        }
        if (!ECHandlePushMessageLogic.isMultimediaBody(msg.getType())) {
            ECLogger.e(TAG, "ECMessage Type without File/Image/Voice/Video .");
            return RetValueSerialNumber.from(170012);
        }
        // A full download passes the body's remote URL through downloadFile.
        return downloadFile(msg, false).from();
    }

    /**
     * @param msg
     * @return
     */
    private String downloadThumbnailMessage(ECMessage msg) {
        if (msg == null || !ECHandlePushMessageLogic.isMultimediaBody(msg.getType())
                || !(msg.getBody() instanceof ECFileMessageBody)) {
            ECLogger.e(TAG, "ECMessage null or without ECFileMessageBody .");
            return RetValueSerialNumber.from(170012);
        }
        return downloadFile(msg, true).from();
    }

    /**
     * Both download kinds end here once the body has been checked as a file body, which makes the
     * cast safe.
     */
    private RetValueSerialNumber downloadFile(ECMessage msg, boolean thumbnail) {
        ECFileMessageBody fileBody = (ECFileMessageBody) msg.getBody();
        String remoteUrl;
        if (thumbnail) {
            // This can be null when the type and body do not match image, video or rich text, for
            // example a VOICE message.
            remoteUrl = getThumbnail(msg);
        } else {
            remoteUrl = fileBody.getRemoteUrl();
        }
        int msgType;
        // Unlike the upload path, images get no exemption: any uncompressed body downloads as 7.
        if (!fileBody.isCompress()) {
            msgType = 7;
        } else {
            msgType = msg.getType().ordinal();
        }
        String openId = msg.getOpenId();
        // A missing openId is replaced with a random UUID for each request, and the message itself
        // is not updated.
        if (ECSDKUtils.isNullOrNil(openId)) {
            openId = UUID.randomUUID().toString();
        }
        // The message offset lets a partly downloaded file resume at that position.
        return IMNativeObject.downFileRequest(remoteUrl, openId, fileBody.getLocalUrl(), msg.getOffset(), msgType);
    }

    /**
     * @return
     */
    private String getThumbnail(ECMessage msg) {
        String remoteUrl = null;
        // Each branch requires both the type and the matching body class. Any other pairing
        // returns null.
        if (msg.getType() == ECMessage.Type.IMAGE && msg.getBody() instanceof ECImageMessageBody) {
            ECImageMessageBody imgBody = (ECImageMessageBody) msg.getBody();
            remoteUrl = imgBody.getThumbnailFileUrl();
        } else if (msg.getType() == ECMessage.Type.VIDEO
                && msg.getBody() instanceof ECVideoMessageBody) {
            ECVideoMessageBody videoBody = (ECVideoMessageBody) msg.getBody();
            remoteUrl = videoBody.getThumbnailUrl();
        } else if (msg.getType() == ECMessage.Type.RICH_TEXT
                && msg.getBody() instanceof ECPreviewMessageBody) {
            ECPreviewMessageBody previewBody = (ECPreviewMessageBody) msg.getBody();
            remoteUrl = previewBody.getThumbnailFileUrl();
        }
        return remoteUrl;

    }

    /**
     * After this, getMessageFilter() returns null until a push, sync-result, no-version or
     * version-report event rebuilds the filter.
     */
    public void destroy() {
        if (mVersionFilter != null) {
            // The filter's own destroy runs before the reference is dropped, so it can release its
            // resources first.
            mVersionFilter.destroy();
            mVersionFilter = null;
        }
        mVersionFilter = null;
    }

    private boolean dispatchChatService(int event, String message, int serviceResult,
                                        int serialNumber, String extra) {
        // Without a listener every callback logs an error here and then falls through to the
        // version filter.
        if (mChatServiceListener == null) {
            ECLogger.e(TAG, "dispatchChatService err mChatServiceListener == null");
            return false;
        }
        return mChatServiceListener.onChatServiceCallback(event, message, serviceResult, serialNumber, extra);
    }

    /**
     * A true return from onChatServiceCallback consumes the event and keeps it away from the
     * version filter.
     */
    public static interface OnChatServiceListener {
        boolean onChatServiceCallback(int event, String message, int serviceResult,
                                      int serialNumber, String extra);
    }

    public void setChatServiceListener(OnChatServiceListener listener) {
        // Passing null turns the listener off, so all events go to the version filter again.
        this.mChatServiceListener = listener;
    }

    /**
     * 查询群消息已读未读状态
     * @param msgId
     * @param msgVer
     * @return
     */
    public String queryMessageReadStatus(String msgId,String msgVer) {
        ECLogger.d(TAG, "queryMessageReadStatus messageId %s msgVersion %s", msgId, msgVer);
        // Either id may be used for the query; both are forwarded unchanged.
        return IMNativeInterface.queryMessageReceipt(msgId,msgVer);
    }

    public String getRedpacketToken() {
        return IMNativeInterface.getRedpacketToken();
    }

    public String setPushDisplayDetail (int show) {
        ECLogger.d(TAG, "setPushDisplayDetail isDisplay " + show);
        // The flag is forwarded as given, with no range check.
        return IMNativeInterface.setPushDisplayDetail(show);
    }

}
