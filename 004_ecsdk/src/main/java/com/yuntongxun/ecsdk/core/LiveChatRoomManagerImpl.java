/*
 * Forwards live chat room requests (join, send text, query room and members, kick, forbid,
 * blacklist-style state control, role and info changes, exit) to a LiveChatService and routes the
 * service's asynchronous replies back to the caller's listener. Each request method checks its
 * arguments and runs its validators, then calls the service and parses the result with RetValue.
 * On success it registers a PendingCallback in CallbackRegistry, and the serviceCallback stub
 * later looks the entry up by serial number, checks the listener type and posts the result to the
 * UI thread. Synchronous failures reach the listener after a 500 ms delay instead. Pushed messages
 * also arrive through the stub and go to the listener set by setOnLiveChatRoomListener.
 */
package com.yuntongxun.ecsdk.core;

import android.os.RemoteException;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnControlMemberRoleListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnControlMemberStateListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnEnterLiveChatRoomListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnExitLiveChatRoomListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnLiveChatRoomKickMemberListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnQueryLiveChatRoomInfoListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnQueryLiveChatRoomMembersListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnQuerySingleLiveChatRoomMembersListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnSendLiveChatRoomMessageListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnUpdateLiveChatRoomListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnUpdateSelfInfoListener;
import com.yuntongxun.ecsdk.ECLiveChatRoom;
import com.yuntongxun.ecsdk.ECLiveChatRoomManager;
import com.yuntongxun.ecsdk.ECLiveChatRoomMember;
import com.yuntongxun.ecsdk.ECLiveChatRoomMemberInfoBuilder;
import com.yuntongxun.ecsdk.ECLiveChatRoomModifyBuilder;
import com.yuntongxun.ecsdk.ECLiveControlOption;
import com.yuntongxun.ecsdk.ECLiveEnums;
import com.yuntongxun.ecsdk.ECLiveNotifyWrapper;
import com.yuntongxun.ecsdk.ECLiveSearchMembersConditionBuilder;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnLiveChatRoomListener;
import com.yuntongxun.ecsdk.push.PushMessage;
import com.yuntongxun.ecsdk.push.PushMessageParser;
import com.yuntongxun.ecsdk.core.message.id.MsgIdGenerator;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.log.TraceControl;
import com.yuntongxun.ecsdk.core.store.CallbackRegistry;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.validator.ChatRoomMemberInfoValidator;
import com.yuntongxun.ecsdk.core.validator.NotifyWrapperValidator;
import com.yuntongxun.ecsdk.core.validator.SearchMembersConditionValidator;
import com.yuntongxun.ecsdk.core.service.ILiveChatRoomCallBack;
import com.yuntongxun.ecsdk.core.service.LiveChatService;
import com.yuntongxun.ecsdk.core.setup.MessageSplitter;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.livechatroom.ECLiveChatRoomNotification;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播聊天间相关接口实现类
 */
public class LiveChatRoomManagerImpl implements ECLiveChatRoomManager {

    // 定义日志标签。
    public static final String TAG = Logger2.tagOf(LiveChatRoomManagerImpl.class);
    /**
     * Remote service that every request method calls; assigned once in the constructor, which
     * rejects null, so request methods never check it.
     */
    private LiveChatService liveService;
    /**
     * Receiver for pushed text messages and notifications; stays null until
     * setOnLiveChatRoomListener gets a non-null listener, and while null, pushes are logged and
     * dropped.
     */
    private OnLiveChatRoomListener roomListener;

    /**
     * 请求的回调通知
     */
    private  final ILiveChatRoomCallBack.Stub serviceCallback = new ILiveChatRoomCallBack.Stub() {
        // Completes sendLiveChatRoomMessage: the entry was registered with the ECMessage as
        // payload. The retained flag is read first and passed to getPending; when it is false the
        // entry is removed inside the UI runnable, after onSendResult has run, so removal follows
        // delivery rather than preceding it.
        @Override
        public void onRoomStatus(final int serialNum, final int retValue) {
            final boolean retained = CallbackRegistry.isRetained(serialNum);
            final CallbackRegistry.PendingCallback pending =
                    CallbackRegistry.getPending(serialNum, retained);
            // A missing entry, or one holding a different listener type, falls through to the
            // warning and nothing is delivered.
            if (pending != null && pending.callback instanceof OnSendLiveChatRoomMessageListener) {
                final OnSendLiveChatRoomMessageListener listener =
                        (OnSendLiveChatRoomMessageListener) pending.callback;
                final ECMessage message = (ECMessage) pending.payload;
                // Only a retValue of exactly 200 marks the message SUCCESS; for example 500 or 0
                // marks it FAILED. The status is set on the binder thread before posting, so the
                // listener already sees the final status.
                if (retValue == 200) {
                    message.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
                } else {
                    message.setMsgStatus(ECMessage.MessageStatus.FAILED);
                }
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSendResult(StringUtils.toEcError(retValue), message);
                        if(!retained) {
                            CallbackRegistry.remove(serialNum);
                        }
                    }
                });
                Logger2.debug(TAG, "notify UI success serialNum %d", serialNum);
                return;
            }
            Logger2.warn(TAG, "notify UI error callback null");
        }

        // Completes joinLiveChatRoom. Room and member are both parsed from the same JSON before
        // the registry lookup, so parsing happens even when no listener is waiting.
        @Override
        public void onRoomStatusWithInfo(final int serialNum, final int retValue, final String jsonResult) {
            final ECLiveChatRoom room = ChatRoomParser.parseChatRoom(jsonResult);
            final ECLiveChatRoomMember member = ChatRoomParser.parseChatRoomMember(jsonResult);
            final CallbackRegistry.PendingCallback pending =
                    CallbackRegistry.getPending(serialNum);
            if (pending != null && pending.callback instanceof OnEnterLiveChatRoomListener) {
                final OnEnterLiveChatRoomListener listener =
                        (OnEnterLiveChatRoomListener) pending.callback;
                // The member's roomId comes from the registry entry, which holds the roomId
                // argument given to joinLiveChatRoom, and overrides whatever the JSON parser
                // produced.
                member.roomId = pending.roomId;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEnterResult(StringUtils.toEcError(retValue), room, member);
                    }
                });
                Logger2.debug(TAG, "notify UI All success serialNum %d", serialNum);
                return;
            }
            Logger2.warn(TAG, "notify UI error callback null");
        }

        // Completes exitLiveChatRoom; only an OnExitLiveChatRoomListener entry is served here.
        @Override
        public void onMemberStatus(final int serialNum, final int retValue) {
            final CallbackRegistry.PendingCallback pending =
                    CallbackRegistry.getPending(serialNum);
            if (pending != null && pending.callback instanceof OnExitLiveChatRoomListener) {
                final OnExitLiveChatRoomListener listener =
                        (OnExitLiveChatRoomListener) pending.callback;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(StringUtils.toEcError(retValue));
                    }
                });
                Logger2.debug(TAG, "notify UI success serialNum %d", serialNum);
                return;
            }
            Logger2.warn(TAG, "notify UI error callback null");
        }

        // Completes queryLiveChatRoomInfo, delivering the room parsed from the info JSON to
        // onQueryLiveChatRoom.
        @Override
        public void onMemberStatusWithInfo(final int serialNum, final int retValue, final String info) {
            final ECLiveChatRoom room = ChatRoomParser.parseChatRoom(info);
            final CallbackRegistry.PendingCallback pending =
                    CallbackRegistry.getPending(serialNum);
            if (pending != null && pending.callback instanceof OnQueryLiveChatRoomInfoListener) {
                final OnQueryLiveChatRoomInfoListener listener =
                        (OnQueryLiveChatRoomInfoListener) pending.callback;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryLiveChatRoom(StringUtils.toEcError(retValue), room);
                    }
                });
                Logger2.debug(TAG, "notify UI success serialNum %d", serialNum);
                return;
            }
            Logger2.warn(TAG, "notify UI error callback null");
        }

        // Serves both member queries, which share the same service call; the listener type stored
        // at registration decides which one, and the single-member type is tested first.
        @Override
        public void onMediaInfo(final int serialNum, final int retValue, final String result) {
            final ArrayList<ECLiveChatRoomMember> members = ChatRoomParser.parseMemberList(result);
            final CallbackRegistry.PendingCallback pending =
                    CallbackRegistry.getPending(serialNum);
            if (pending != null && null != pending.callback) {
                if (pending.callback instanceof OnQuerySingleLiveChatRoomMembersListener) {
                    final OnQuerySingleLiveChatRoomMembersListener singleListener =
                            (OnQuerySingleLiveChatRoomMembersListener) pending.callback;
                    ECHandlerHelper.postRunnOnUI(new Runnable() {
                        @Override
                        public void run() {
                            // The single-member listener gets only the first parsed member, or
                            // null when the list is null or empty; a list of three members
                            // delivers just the first.
                            if(members != null && members.size() > 0)
                                singleListener.onQueryResult(StringUtils.toEcError(retValue), members.get(0));
                            else
                                singleListener.onQueryResult(StringUtils.toEcError(retValue), null);
                        }
                    });
                    Logger2.debug(TAG, "notify UI success serialNum %d", serialNum);
                    return;
                }
                if (pending.callback instanceof OnQueryLiveChatRoomMembersListener) {
                    final OnQueryLiveChatRoomMembersListener listener =
                            (OnQueryLiveChatRoomMembersListener) pending.callback;
                    ECHandlerHelper.postRunnOnUI(new Runnable() {
                        @Override
                        public void run() {
                            listener.onQueryResult(StringUtils.toEcError(retValue), members);
                        }
                    });
                    Logger2.debug(TAG, "notify UI Single success serialNum %d", serialNum);
                    return;
                }
                // An entry holding some other listener type returns here without the warning that
                // a missing entry produces.
                return;
            }
            Logger2.warn(TAG, "notify UI error callback null");
        }

        // Completes kickLiveChatRoomMember through OnLiveChatRoomKickMemberListener.
        @Override
        public void onMediaState(final int serialNum, final int retValue) {
            final CallbackRegistry.PendingCallback pending =
                    CallbackRegistry.getPending(serialNum);
            if (pending != null && pending.callback instanceof OnLiveChatRoomKickMemberListener) {
                final OnLiveChatRoomKickMemberListener listener =
                        (OnLiveChatRoomKickMemberListener) pending.callback;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(StringUtils.toEcError(retValue));
                    }
                });
                Logger2.debug(TAG, "notify UI success serialNum %d", serialNum);
                return;
            }
            Logger2.warn(TAG, "notify UI error callback null");
        }

        // Completes modifyLiveChatRoomInfo through OnUpdateLiveChatRoomListener.
        @Override
        public void onVideoState(final int serialNum, final int ret) {
            final CallbackRegistry.PendingCallback pending =
                    CallbackRegistry.getPending(serialNum);
            if (pending != null && pending.callback instanceof OnUpdateLiveChatRoomListener) {
                final OnUpdateLiveChatRoomListener listener =
                        (OnUpdateLiveChatRoomListener) pending.callback;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(StringUtils.toEcError(ret));
                    }
                });
                Logger2.debug(TAG, "notify UI success serialNum %d", serialNum);
                return;
            }
            Logger2.warn(TAG, "notify UI error callback null");
        }

        // Completes modifyLiveChatRoomMemberRole through OnControlMemberRoleListener.
        @Override
        public void onAudioState(final int serialNum, final int retValue) {
            final CallbackRegistry.PendingCallback pending =
                    CallbackRegistry.getPending(serialNum);
            if (pending != null && pending.callback instanceof OnControlMemberRoleListener) {
                final OnControlMemberRoleListener listener =
                        (OnControlMemberRoleListener) pending.callback;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(StringUtils.toEcError(retValue));
                    }
                });
                Logger2.debug(TAG, "notify UI success serialNum %d", serialNum);
                return;
            }
            Logger2.warn(TAG, "notify UI error callback null");
        }

        // Completes both forbidLiveChatRoomMember and dfriendLiveChatRoomMember, since both
        // register an OnControlMemberStateListener.
        @Override
        public void onNetworkState(final int serialNum, final int retValue) {
            final CallbackRegistry.PendingCallback pending =
                    CallbackRegistry.getPending(serialNum);
            if (pending != null && pending.callback instanceof OnControlMemberStateListener) {
                final OnControlMemberStateListener listener =
                        (OnControlMemberStateListener) pending.callback;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(StringUtils.toEcError(retValue));
                    }
                });
                Logger2.debug(TAG, "notify UI success serialNum %d", serialNum);
                return;
            }
            Logger2.warn(TAG, "notify UI error callback null");
        }

        // Completes modifyLiveChatRoomSelfInfo through OnUpdateSelfInfoListener.
        @Override
        public void onErrorCode(final int serialNum, final int retValue) {
            final CallbackRegistry.PendingCallback pending =
                    CallbackRegistry.getPending(serialNum);
            if (pending != null && pending.callback instanceof OnUpdateSelfInfoListener) {
                final OnUpdateSelfInfoListener listener =
                        (OnUpdateSelfInfoListener) pending.callback;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(StringUtils.toEcError(retValue));
                    }
                });
                Logger2.debug(TAG, "notify UI success serialNum %d", serialNum);
                return;
            }
            Logger2.warn(TAG, "notify UI error callback null");
        }

        // Entry point for pushed messages; an empty string or one PushMessageParser cannot parse
        // is dropped before any listener check.
        @Override
        public void onMessage(String msg) {
            if (StringUtils.isEmpty(msg)) {
                return;
            }
            PushMessage message = PushMessageParser.parse(msg);
            if (message == null) {
                ChatRoomParser.logInfo(TAG, "live handleNoVersionMessage null");
                return;
            }

            // Type 14 goes to the notification path, which needs both a sender and userData; every
            // other type goes to the text path, which first needs a room listener.
            boolean isNoticeRoom = message.type == 14;
            if (isNoticeRoom) {
                String sender = message.from;
                String sourceMsg = message.userData;
                if (TextUtils.isEmpty(sender) || TextUtils.isEmpty(sourceMsg)) {
                    return;
                }
                handleNoticeMessage(message);
            } else {
                if (!hasListener()) {
                    ChatRoomParser.logInfo(TAG, "handleMessage found listener is null");
                    return;
                }
                handleTextMessage(message);
            }
        }

        /**
         * 文字消息回调
         */
        private void handleTextMessage(PushMessage message) {
            // 直播聊天室消息回调
            final ECMessage messages = ECMessage.createECMessage(ECMessage.Type.TXT);
            // Builds a TXT ECMessage from the push fields and delivers it to the room listener on
            // the UI thread.
            messages.setType(ECMessage.Type.TXT);
            // A text body is attached only when the push type is 1; other non-notice types produce
            // a message without a body set here.
            if (message.type == 1) {
                messages.setBody(new ECTextMessageBody(message.body));
            }
            messages.setFrom(message.from);
            messages.setNickName(message.nickName);
            messages.setTo(message.to);
            // A push time of zero or less is replaced by the current time, so the message never
            // carries a non-positive timestamp.
            messages.setMsgTime(message.time > 0 ? message.time : StringUtils.currentTime());
            messages.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
            // Direction is SEND only when the sender is the logged-in account and differs from the
            // recipient. For example, from "a" to "room1" with account "a" gives SEND, while from
            // "a" to "a" gives RECEIVE.
            if (!StringUtils.isEmpty(message.from) && message.from.equals(UserAgent.getAccount())
                    && !message.from.equals(message.to)) {
                messages.setDirection(ECMessage.Direction.SEND);
            } else {
                messages.setDirection(ECMessage.Direction.RECEIVE);
            }
            messages.setUserData(message.userData);
            // roomListener is read when the runnable runs on the UI thread, not when it is posted.
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    roomListener.OnReceiveLiveChatRoomMessage(messages);
                }
            });
        }

        /**
         *通知消息回调
         */
        private void handleNoticeMessage(PushMessage message) {
            // Starts with notice type None and takes sender and nickName from the push; a nickName
            // key in the JSON later overrides the push value.
            ECLiveChatRoomNotification noticeBean = new ECLiveChatRoomNotification();
            noticeBean.noticeType = ECLiveEnums.ECNoticeType.None;
            noticeBean.sender = message.from;
            noticeBean.nickName = message.nickName;
            String  json = message.userData;
            if (TextUtils.isEmpty(json)) {
                return;
            }
            // Every key is optional, and an absent key leaves its default. On a JSONException the
            // fields set before the failing key are kept, and the partly filled notification is
            // still delivered after the log line.
            try {
                JSONObject jsonObject = new JSONObject(json);

                if (jsonObject.has("roomId")) {
                    noticeBean.roomId = jsonObject.getString("roomId");
                }
                if (jsonObject.has("roomName")) {
                    noticeBean.roomName = jsonObject.getString("roomName");
                }
                if (jsonObject.has("member")) {
                    noticeBean.member = jsonObject.getString("member");
                }
                if (jsonObject.has("nickName")) {
                    noticeBean.nickName = jsonObject.getString("nickName");
                }
                if (jsonObject.has("notifyExt")) {
                    String notifyExt = jsonObject.getString("notifyExt");
                    // notifyExt is Base64-decoded through ChatRoomParser.decodeBase64 before it is
                    // stored.
                    noticeBean.notifyExt = notifyExt == null ? "" : ChatRoomParser.decodeBase64(notifyExt);
                }
                // msgDateCreated is read as a string, parsed as a long and formatted by
                // ChatRoomParser.formatTime; an empty value stores "" as the timestamp.
                if (jsonObject.has("msgDateCreated")) {
                    String msgData = jsonObject.getString("msgDateCreated");
                    if (!StringUtils.isEmpty(msgData)) {
                        long time = Long.parseLong(msgData);
                        msgData = ChatRoomParser.formatTime(time);
                    } else {
                        msgData = "";
                    }
                    noticeBean.timestamp = msgData;
                }
                // The numeric type and role are mapped to enums through ECNoticeType.parseType and
                // ECRole.formatV.
                if (jsonObject.has("type")) {
                    noticeBean.noticeType = ECLiveEnums.ECNoticeType.parseType(jsonObject.getInt("type"));
                }
                if (jsonObject.has("role")) {
                    noticeBean.role = ECLiveEnums.ECRole.formatV(jsonObject.getInt("role"));
                }
            } catch (JSONException e) {
                ChatRoomParser.logInfo(TAG, "handleNoticeMessage error");
            }
            // The listener check comes after parsing, so a missing listener still costs the JSON
            // work and then drops the notification.
            if (!hasListener()) {
                ChatRoomParser.logInfo(TAG, "handleMessage found listener is null, notice error");
                return;
            }
            final ECLiveChatRoomNotification notification = noticeBean;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    roomListener.OnReceiveLiveChatRoomNotification(notification);
                }
            });
        }
    };

    /**
     * A null service throws IllegalArgumentException, which escapes because only RemoteException
     * is caught. A RemoteException from registerCallback is swallowed, so the instance is still
     * created, just without the success log.
     */
    public LiveChatRoomManagerImpl(final LiveChatService iService) {
        try {
            liveService = iService;
            if(liveService == null){
                throw new IllegalArgumentException("ILiveManager null");
            }
            liveService.registerCallback(serviceCallback);
            ChatRoomParser.logDebug(TAG, "init livechatroommanager success");
        } catch (RemoteException e) {
            // 注册回调失败时忽略
        }
    }

    /**
     * True only when setOnLiveChatRoomListener has stored a non-null listener.
     */
    private boolean hasListener() {
        if (roomListener != null) {
            return true;
        }
        return false;
    }

    /**
     * roomId, member and noticeWrapper are required; a missing one reports 170012 to the listener
     * immediately. Both validators must pass before the service is called.
     */
    @Override
    public void joinLiveChatRoom(final String roomId, ECLiveChatRoomMemberInfoBuilder member,
                                 ECLiveNotifyWrapper noticeWrapper, final OnEnterLiveChatRoomListener listener) {
        if (StringUtils.isEmpty(roomId) || null == member || null == noticeWrapper) {
            notifyParamError(listener);
            return;
        }
        ChatRoomMemberInfoValidator validator = new ChatRoomMemberInfoValidator(member);
        try {
            validator.validate();
        } catch (ECException e) {
            // A non-fatal ECException is ignored and the request continues; only a fatal one stops
            // it and reports the validator's own error.
            if (e.isFatal()) {
                notifyCheckError(listener, e);
                return;
            }
        }
        NotifyWrapperValidator noticeWrapperValidator =
                new NotifyWrapperValidator(noticeWrapper);
        try {
            noticeWrapperValidator.validate();
        } catch (ECException e) {
            if (e.isFatal()) {
                notifyCheckError(listener, e);
                return;
            }
        }

        int retValue;
        try {
            // On success the listener is registered together with roomId so the later reply in
            // onRoomStatusWithInfo can find it and fill member.roomId.
            RetValue ret = RetValue.parse(liveService.enterLiveChatRoom(roomId, member, noticeWrapper));
            if (ret.isSuccess()) {
                CallbackRegistry.register(ret, new CallbackRegistry.PendingCallback(roomId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            // 170013 is the code reported whenever the remote call throws; a non-success result
            // reports the code RetValue parsed instead.
            retValue = 170013;
            ChatRoomParser.logError(TAG, e, "get RemoteException on enterLiveChatRoom");
        }
        // The failure path posts with a 500 ms delay and passes null for both room and member;
        // with a null listener the failure is only logged.
        if (null != listener) {
            final ECError error = StringUtils.toEcError(retValue);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onEnterResult(error, null, null);
                }
            }, 500L);
        }
    }

    /**
     * Returns the service's raw result string, or null when the arguments are missing or the
     * remote call throws. A non-text body, blank text or text over 2048 characters returns a
     * formatted error code without calling the listener.
     */
    @Override
    public String sendLiveChatRoomMessage(final ECMessage message, final OnSendLiveChatRoomMessageListener listener) {

        if (message == null || message.getType() != ECMessage.Type.TXT
                || StringUtils.isEmpty(message.getTo())) {
            notifyParamError(listener);
            return null;
        }

        if (!(message.getBody() instanceof ECTextMessageBody)) {
            Logger2.warn(TAG, "sendLiveChatRoomMessage can't be without ECTextMessageBody .");
            return RetValue.formatRetValue(170012);
        }

        ECTextMessageBody textBody = (ECTextMessageBody) message.getBody();
        if (textBody.getMessage() == null || textBody.getMessage().trim().length() == 0) {
            return RetValue.formatRetValue(170002);
        }

        // The message is stamped with a generated id, SENDING status, SEND direction and current
        // time before the length check. A message rejected for length therefore keeps these
        // stamps.
        message.setMsgId(MsgIdGenerator.generate(String.valueOf(StringUtils.nextId())));
        message.setMsgStatus(ECMessage.MessageStatus.SENDING);
        message.setDirection(ECMessage.Direction.SEND);
        message.setMsgTime(StringUtils.currentTime());

        String to = message.getTo();
        String msg = textBody.getMessage();
        // The message's userData is sent as the callerRealName argument, with null or empty
        // becoming "".
        String callerRealName = StringUtils.isEmpty(message.getUserData()) ? "" : message.getUserData();

        // The limit counts Java chars: 2048 chars are accepted, and 2049 return the formatted
        // 170001.
        if (textBody.getMessage().length() > 2048) {
            return RetValue.formatRetValue(170001);
        }

        String splitMsg = textBody.getMessage();
        // Splitting is only traced here; the full unsplit text is what gets sent.
        if (MessageSplitter.needsSplit(splitMsg)) {
            TraceControl.trace(MessageSplitter.split(splitMsg));
        }
        RetValue retValue = null;
        try {
            // The ECMessage itself is stored as payload so onRoomStatus can set its final status
            // and hand it to onSendResult.
            retValue = RetValue.parse(
                    liveService.sendMessage(1, msg, to, callerRealName, false, "")
            );
            if (retValue.isSuccess()) {
                CallbackRegistry.register(retValue, new CallbackRegistry.PendingCallback(message, listener));
            }
        } catch (RemoteException e) {
            ChatRoomParser.logError(TAG, e, "get RemoteException on queryLiveChatRoomInfo");
        }
        // On success the earlier generated id is replaced by one derived from the serial number,
        // which ties the message to the reply that onRoomStatus receives for that serial number.
        if(null != retValue && retValue.isSuccess()){
            message.setMsgStatus(ECMessage.MessageStatus.SENDING);
            message.setMsgId(MsgIdGenerator.fromSerialNum(retValue.getSerialNum()));
        }

        if (retValue == null) return null;
        return retValue.getRawResult();
    }

    /**
     * Requires a non-empty roomId. Success arrives later through onQueryLiveChatRoom, but a
     * synchronous failure uses the generic onResult after 500 ms.
     */
    @Override
    public void queryLiveChatRoomInfo(final String roomId, final OnQueryLiveChatRoomInfoListener listener) {
        if (TextUtils.isEmpty(roomId)) {
            notifyParamError(listener);
            return;
        }

        int retValue;
        try {
            RetValue ret = RetValue.parse(liveService.queryLiveChatRoomInfo(roomId));
            if (ret.isSuccess()) {
                CallbackRegistry.register(ret, new CallbackRegistry.PendingCallback(roomId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            retValue = 170013;
            ChatRoomParser.logError(TAG, e, "get RemoteException on queryLiveChatRoomInfo");
        }
        if (null != listener) {
            final ECError error = StringUtils.toEcError(retValue);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(error);
                }
            }, 500L);
        }
    }

    /**
     * Requires a search condition that passes validation. Null roomId and userId become "" and the
     * service is queried with mode 1 and the condition's pageSize, with the list answered in
     * onMediaInfo.
     */
    @Override
    public void queryLiveChatRoomMembers(ECLiveSearchMembersConditionBuilder searchCondition, final OnQueryLiveChatRoomMembersListener listener) {
        if (null == searchCondition) {
            notifyParamError(listener);
            return;
        }

        SearchMembersConditionValidator validator = new SearchMembersConditionValidator(searchCondition);
        try {
            validator.validate();
        } catch (ECException e) {
            if (e.isFatal()) {
                notifyCheckError(listener, e);
                return;
            }
        }

        String roomId = ChatRoomParser.nullToEmpty(searchCondition.getRoomId());
        String member = ChatRoomParser.nullToEmpty(searchCondition.getUserId());
        int retValue;
        try {
            RetValue ret = RetValue.parse(liveService.queryMembers(roomId, member, 1, searchCondition.pageSize));
            if (ret.isSuccess()) {
                CallbackRegistry.register(ret, new CallbackRegistry.PendingCallback(roomId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            retValue = 170013;
            ChatRoomParser.logError(TAG, e, "get RemoteException on queryLiveChatRoomMembers");
        }
        if (null != listener) {
            final ECError error = StringUtils.toEcError(retValue);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(error);
                }
            }, 500L);
        }
    }

    /**
     * Uses the same queryMembers call as the list query but with mode 2 and page size 1.
     * onMediaInfo tells the two apart by the registered listener type and hands this one just the
     * first member.
     */
    @Override
    public void queryLiveChatRoomMember(String roomId, String member, final OnQuerySingleLiveChatRoomMembersListener oListener) {
        if (StringUtils.isEmpty(roomId) || StringUtils.isEmpty(member)) {
            notifyParamError(oListener);
            return;
        }

        int retValue;
        try {
            RetValue ret = RetValue.parse(liveService.queryMembers(roomId, member, 2, 1));
            if (ret.isSuccess()) {
                CallbackRegistry.register(ret, new CallbackRegistry.PendingCallback(roomId, oListener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            retValue = 170013;
            ChatRoomParser.logError(TAG, e, "get RemoteException on queryLiveChatRoomMember");
        }
        if (null != oListener) {
            final ECError error = StringUtils.toEcError(retValue);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    oListener.onResult(error);
                }
            }, 500L);
        }
    }

    /**
     * Requires roomId, member and a notify wrapper that passes validation; the reply comes back
     * through onMediaState.
     */
    @Override
    public void kickLiveChatRoomMember(String roomId, String member, ECLiveNotifyWrapper noticeBean, final OnLiveChatRoomKickMemberListener listener) {
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(member) || noticeBean == null) {
            notifyParamError(listener);
            return;
        }

        NotifyWrapperValidator noticeWrapperValidator =
                new NotifyWrapperValidator(noticeBean);
        try {
            noticeWrapperValidator.validate();
        } catch (ECException e) {
            if (e.isFatal()) {
                notifyCheckError(listener, e);
                return;
            }
        }

        int retValue;
        try {
            RetValue ret = RetValue.parse(
                    liveService.kickMember(roomId, member, noticeBean)
            );
            if (ret.isSuccess()) {
                CallbackRegistry.register(ret, new CallbackRegistry.PendingCallback(roomId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            retValue = 170013;
            ChatRoomParser.logError(TAG, e, "get RemoteException on kickMember");
        }
        if (null != listener) {
            final ECError error = StringUtils.toEcError(retValue);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(error);
                }
            }, 500L);
        }
    }

    /**
     * All four of roomId, member, controlOption and noticeBean are required; the reply comes back
     * through onNetworkState.
     */
    @Override
    public void forbidLiveChatRoomMember(String roomId, String member, ECLiveControlOption controlOption, ECLiveNotifyWrapper noticeBean, final OnControlMemberStateListener listener) {
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(member)
                || controlOption == null || noticeBean == null) {
            notifyParamError(listener);
            return;
        }
        NotifyWrapperValidator noticeWrapperValidator =
                new NotifyWrapperValidator(noticeBean);
        try {
            noticeWrapperValidator.validate();
        } catch (ECException e) {
            if (e.isFatal()) {
                notifyCheckError(listener, e);
                return;
            }
        }

        int retValue;
        try {
            RetValue ret = RetValue.parse(liveService.controlMemberState(roomId, member, controlOption, noticeBean));
            if (ret.isSuccess()) {
                CallbackRegistry.register(ret, new CallbackRegistry.PendingCallback(roomId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            retValue = 170013;
            ChatRoomParser.logError(TAG, e, "get RemoteException on controlMemberState");
        }
        if (null != listener) {
            final ECError error = StringUtils.toEcError(retValue);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(error);
                }
            }, 500L);
        }
    }

    /**
     * Shares controlMemberState and the onNetworkState reply with forbidLiveChatRoomMember.
     * noticeWrapper is not part of the null check here and goes straight to
     * NotifyWrapperValidator.
     */
    @Override
    public void dfriendLiveChatRoomMember(String roomId, String member,
                                          ECLiveEnums.ECState dstState, ECLiveNotifyWrapper noticeWrapper,
                                          final OnControlMemberStateListener onControlMemberStateListener) {

        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(member) || dstState == null) {
            notifyParamError(onControlMemberStateListener);
            return;
        }

        NotifyWrapperValidator noticeWrapperValidator =
                new NotifyWrapperValidator(noticeWrapper);
        try {
            noticeWrapperValidator.validate();
        } catch (ECException e) {
            if (e.isFatal()) {
                notifyCheckError(onControlMemberStateListener, e);
                return;
            }
        }

        // Only the target state comes from the caller; the option's first value is fixed at -1.
        ECLiveControlOption dstControlOption = new ECLiveControlOption(-1, dstState);

        int retValue;
        try {
            RetValue ret = RetValue.parse(liveService.controlMemberState(roomId, member, dstControlOption, noticeWrapper));
            if (ret.isSuccess()) {
                CallbackRegistry.register(ret, new CallbackRegistry.PendingCallback(roomId, onControlMemberStateListener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            retValue = 170013;
            ChatRoomParser.logError(TAG, e, "get RemoteException on controlMemberState");
        }
        if (null != onControlMemberStateListener) {
            final ECError error = StringUtils.toEcError(retValue);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    onControlMemberStateListener.onResult(error);
                }
            }, 500L);
        }
    }

    /**
     * The role is sent as its int value; the reply comes back through onAudioState.
     */
    @Override
    public void modifyLiveChatRoomMemberRole(String roomId, String member, ECLiveEnums.ECRole newRole, ECLiveNotifyWrapper noticeBean, final OnControlMemberRoleListener listener) {
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(member) || newRole == null || noticeBean == null) {
            notifyParamError(listener);
            return;
        }
        NotifyWrapperValidator noticeWrapperValidator =
                new NotifyWrapperValidator(noticeBean);
        try {
            noticeWrapperValidator.validate();
        } catch (ECException e) {
            if (e.isFatal()) {
                notifyCheckError(listener, e);
                return;
            }
        }

        int retValue;
        try {
            RetValue ret
                    = RetValue.parse(liveService.controlMemberRole(roomId, member, newRole.value(), noticeBean));
            if (ret.isSuccess()) {
                CallbackRegistry.register(ret, new CallbackRegistry.PendingCallback(roomId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            retValue = 170013;
            ChatRoomParser.logError(TAG, e, "get RemoteException on controlMemberRole");
        }
        if (null != listener) {
            final ECError error = StringUtils.toEcError(retValue);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(error);
                }
            }, 500L);
        }
    }

    /**
     * Runs no validator. Null nickName and infoExt are sent as "", and the reply comes back
     * through onErrorCode.
     */
    @Override
    public void modifyLiveChatRoomSelfInfo(String roomId, ECLiveChatRoomMemberInfoBuilder info, final OnUpdateSelfInfoListener listener) {
        if (TextUtils.isEmpty(roomId) || null == info) {
            notifyParamError(listener);
            return;
        }
        String nickName = ChatRoomParser.nullToEmpty(info.nickName);
        String extus = ChatRoomParser.nullToEmpty(info.infoExt);

        int retValue;
        try {
            RetValue ret = RetValue.parse(liveService.modifySelfInfo(roomId, nickName, extus));
            if (ret.isSuccess()) {
                CallbackRegistry.register(ret, new CallbackRegistry.PendingCallback(roomId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            retValue = 170013;
            ChatRoomParser.logError(TAG, e, "get RemoteException on modifySelfInfo");
        }
        if (null != listener) {
            final ECError error = StringUtils.toEcError(retValue);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(error);
                }
            }, 500L);
        }

    }

    /**
     * Only the builder and wrapper are null-checked; the roomId inside the builder is not checked
     * for emptiness. Null string fields become "", mode is sent as the room type, and the reply
     * comes back through onVideoState.
     */
    @Override
    public void modifyLiveChatRoomInfo(ECLiveChatRoomModifyBuilder info,
                                       ECLiveNotifyWrapper noticeWrapper,
                                       final OnUpdateLiveChatRoomListener listener) {
        if (null == info || null == noticeWrapper) {
            notifyParamError(listener);
            return;
        }
        NotifyWrapperValidator noticeWrapperValidator =
                new NotifyWrapperValidator(noticeWrapper);
        try {
            noticeWrapperValidator.validate();
        } catch (ECException e) {
            if (e.isFatal()) {
                notifyCheckError(listener, e);
                return;
            }
        }

        String roomId = ChatRoomParser.nullToEmpty(info.roomId);
        String roomName = ChatRoomParser.nullToEmpty(info.roomName);
        String roomNotice = ChatRoomParser.nullToEmpty(info.desc);
        String extus = ChatRoomParser.nullToEmpty(info.roomExt);
        int roomType = info.mode;
        int retValue;
        try {
            RetValue ret = RetValue.parse(liveService.modifyLiveChatRoom(roomId, roomName, roomNotice, extus, roomType, noticeWrapper));
            if (ret.isSuccess()) {
                CallbackRegistry.register(ret, new CallbackRegistry.PendingCallback(roomId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            retValue = 170013;
            ChatRoomParser.logError(TAG, e, "get RemoteException on modifyLiveChatRoom");
        }
        if (null != listener) {
            final ECError error = StringUtils.toEcError(retValue);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(error);
                }
            }, 500L);
        }
    }

    /**
     * Requires roomId and a notify wrapper that passes validation; the reply comes back through
     * onMemberStatus.
     */
    @Override
    public void exitLiveChatRoom(String roomId, ECLiveNotifyWrapper noticeWrapper, final OnExitLiveChatRoomListener listener) {
        if (TextUtils.isEmpty(roomId) || null == noticeWrapper) {
            notifyParamError(listener);
            return;
        }

        NotifyWrapperValidator noticeWrapperValidator =
                new NotifyWrapperValidator(noticeWrapper);
        try {
            noticeWrapperValidator.validate();
        } catch (ECException e) {
            if (e.isFatal()) {
                notifyCheckError(listener, e);
                return;
            }
        }

        int retValue;
        try {
            RetValue ret = RetValue.parse(liveService.exitLiveChatRoom(roomId, noticeWrapper));
            if (ret.isSuccess()) {
                CallbackRegistry.register(ret, new CallbackRegistry.PendingCallback(roomId, listener));
                return;
            }
            retValue = ret.getRetValue();
        } catch (RemoteException e) {
            retValue = 170013;
            ChatRoomParser.logError(TAG, e, "get RemoteException on exitLiveChatRoom");
        }
        if (null != listener) {
            final ECError error = StringUtils.toEcError(retValue);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(error);
                }
            }, 500L);
        }
    }

    /**
     * A null listener is ignored, so an already stored listener cannot be cleared through this
     * method and keeps receiving pushes.
     */
    @Override
    public void setOnLiveChatRoomListener(OnLiveChatRoomListener listener) {
        if (listener == null) {
            ChatRoomParser.logInfo(TAG, "setOnLiveChatRoomListener null");
            return;
        }
        ChatRoomParser.logDebug(TAG, "setOnLiveChatRoomListener callback for livechat sdk");
        roomListener = listener;
    }

    private static void logNullParams() {
        ChatRoomParser.logInfo(TAG, "found param is null ,please check it");
    }

    /**
     * Reports 170012 synchronously on the caller's thread, unlike the delayed, UI-posted reports
     * used for service failures.
     */
    private static void notifyParamError(ISubListener listener) {
        logNullParams();
        if (listener != null) {
            listener.onResult(StringUtils.toEcError(170012));
        }
    }

    /**
     * Hands the listener the error carried by the validator's exception; it writes the same
     * null-parameter log line as notifyParamError.
     */
    private static void notifyCheckError(ISubListener listener, ECException e) {
        logNullParams();
        if (listener != null) {
            listener.onResult(e.error);
        }
    }
}
