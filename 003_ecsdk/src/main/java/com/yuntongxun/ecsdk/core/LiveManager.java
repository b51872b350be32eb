/*
 * Bridges application calls for live chat rooms to a remote service and turns the service's
 * replies back into listener callbacks. Each public request checks its arguments, calls
 * ILiveChatRoom, and on an accepted call stores the caller's listener in CallBackMgr under the
 * returned serial number; a synchronous failure is instead reported to the listener after a delay
 * of 500. When the service answers, the roomCallBack stub forwards the serial number and status to
 * a private handler that looks the listener up again by serial number and posts the result through
 * ECHandlerHelper. Messages and notices pushed without a serial number are parsed and sent to the
 * single room listener set by setOnLiveChatRoomListener.
 */
package com.yuntongxun.ecsdk.core;

import android.os.RemoteException;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;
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
import com.yuntongxun.ecsdk.core.base.im.IMNativeObject;
import com.yuntongxun.ecsdk.core.debug.DebuggerTrace;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CallBackMgr;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.service.ILiveChatRoom;
import com.yuntongxun.ecsdk.core.service.ILiveChatRoomCallBack;
import com.yuntongxun.ecsdk.core.setup.FilterProtocol;
import com.yuntongxun.ecsdk.core.valid.ECLiveChatRoomMemberInfoValid;
import com.yuntongxun.ecsdk.core.valid.ECLiveSearchMembersConditionValid;
import com.yuntongxun.ecsdk.core.valid.ECNotifyValid;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.livechatroom.ECLiveChatRoomNotification;
import com.yuntongxun.ecsdk.parser.ECLiveMsg;
import com.yuntongxun.ecsdk.parser.ECLiveParserRouter;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天室管理实体,用于触发消息通知到UI
 */
public class LiveManager implements ECLiveChatRoomManager {
    public static final String TAG = ECLogger.getLogger(LiveManager.class);

    /**
     * Remote service endpoint, assigned once in the constructor; every public request calls into
     * it and it calls back through roomCallBack.
     */
    private ILiveChatRoom iLiveChatRoom;
    /**
     * Receives pushed room messages and notices; stays null until setOnLiveChatRoomListener is
     * given a non-null listener, and until then pushed traffic is logged and dropped.
     */
    private OnLiveChatRoomListener roomListener;

    /**
     * Registered with the service in the constructor; each reply method only forwards the serial
     * number and the status (passed on as reason) to the matching private handler, so all result
     * handling lives in the outer class.
     */
    private final ILiveChatRoomCallBack roomCallBack = new ILiveChatRoomCallBack.Stub() {

        @Override
        public void sendChatRoomMessage(int serialNum,
                                        int status) throws RemoteException {
            callSendMessage(serialNum, status);
        }

        @Override
        public void enterChatroom(int serialNum, int status, String cr)
                throws RemoteException {
            callEnterRoom(serialNum, status, cr);
        }

        @Override
        public void exitChatroom(int serialNum, int status)
                throws RemoteException {
            callExitRoom(serialNum, status);
        }

        @Override
        public void fetchChatroomInfo(int serialNum, int status, String cr)
                throws RemoteException {
            callChatRoomInfo(serialNum, status, cr);
        }

        @Override
        public void fetchChatroomMembers(int serialNum, int status, String lst)
                throws RemoteException {
            callQueryMembers(serialNum, status, lst);
        }

        @Override
        public void kickMember(int serialNum, int status)
                throws RemoteException {
            handleKickMember(serialNum, status);
        }

        @Override
        public void updateChatroomInfo(int serialNum, int status)
                throws RemoteException {
            callUpdateChatRoom(serialNum, status);
        }

        @Override
        public void updateChatRoomMemberRole(int serialNum, int status)
                throws RemoteException {
            callUpdateRole(serialNum, status);
        }

        @Override
        public void updateMemberOption(int serialNum, int status)
                throws RemoteException {
            callUpdateMemberOption(serialNum, status);
        }

        @Override
        public void updateMyChatroomMemberInfo(int serialNum, int status)
                throws RemoteException {
            callUpdateSelf(serialNum, status);
        }

        // Unlike the other reply methods this one carries no serial number, so it is not matched
        // to any stored request and goes to the room listener instead.
        @Override
        public void Chatroom_ReceiveNoVersionMessage(String msg)
                throws RemoteException {
            handleNoVersionMessage(msg);
        }

    };

    /**
     * Registers roomCallBack with the service so replies can flow back. A null service makes the
     * constructor throw IllegalArgumentException, which escapes because only RemoteException is
     * caught; a RemoteException from setImpl is swallowed and leaves an instance whose replies
     * were never registered.
     */
    public LiveManager(ILiveChatRoom iLiveChatRoom) {
        try {
            this.iLiveChatRoom = iLiveChatRoom;
            if (iLiveChatRoom != null) {
                this.iLiveChatRoom.setImpl(roomCallBack);
                LiveUtils.d(TAG, "init livechatroommanager success");
                return;
            }

            throw new IllegalArgumentException("ILiveManager null");

        } catch (RemoteException e) {
        }
    }

    /**
     * Serves both list and single-member queries, because both reach the service as
     * queryChatRoomMembers and come back through fetchChatroomMembers; the stored listener's type
     * decides which callback form is used.
     */
    private void callQueryMembers(int serialNum, int reason, String data) {

        // Parsed before the lookup so the final local can be captured by whichever posted Runnable
        // runs.
        final ArrayList<ECLiveChatRoomMember> list = LiveUtils.parseMemberList(data);

        CallBackMgr.ServiceCallbackEntry serviceCallbackEntry = CallBackMgr
                .getServiceCallback(serialNum);

        if (serviceCallbackEntry != null && serviceCallbackEntry.listener != null) {

            // 是否是查询单个成员回调
            if (serviceCallbackEntry.listener instanceof ECLiveCallBack.OnQuerySingleLiveChatRoomMembersListener) {
                // Single-member form: of a parsed list of three members only the first is
                // delivered, and an empty or null list delivers null alongside the error built
                // from reason.
                final ECLiveCallBack.OnQuerySingleLiveChatRoomMembersListener cb = (ECLiveCallBack.OnQuerySingleLiveChatRoomMembersListener) serviceCallbackEntry.listener;

                ECHandlerHelper.postRunnOnUI(new Runnable() {

                    @Override
                    public void run() {
                        if (list != null && list.size() > 0) {
                            cb.onQueryResult(ECSDKUtils.buildError(reason), list.get(0));
                        } else {
                            cb.onQueryResult(ECSDKUtils.buildError(reason), null);
                        }
                    }

                });
                ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
            } else if (serviceCallbackEntry.listener instanceof ECLiveCallBack.OnQueryLiveChatRoomMembersListener) {
                final ECLiveCallBack.OnQueryLiveChatRoomMembersListener listener = (ECLiveCallBack.OnQueryLiveChatRoomMembersListener) serviceCallbackEntry.listener;

                ECHandlerHelper.postRunnOnUI(new Runnable() {

                    @Override
                    public void run() {
                        listener.onQueryResult(ECSDKUtils.buildError(reason),
                                list);
                    }

                });
                ECLogger.d(TAG, "notify UI Single success serialNum %d", serialNum);
            }
        } else {
            // Reached when no entry is stored for serialNum or its listener is null; the reply is
            // dropped after logging.
            ECLogger.e(TAG, "notify UI error callback null");
        }

    }

    /**
     * Parses both the room and the joining member from the same reply string, then delivers them
     * together with the error built from the status.
     */
    private void callEnterRoom(int serialNum, int reason, String data) {

        final ECLiveChatRoom room = LiveUtils.parseLiveChatRoom(data);
        final ECLiveChatRoomMember member = LiveUtils.parseMember(data);

        CallBackMgr.ServiceCallbackEntry serviceCallbackEntry = CallBackMgr
                .getServiceCallback(serialNum);
        if (serviceCallbackEntry != null
                && serviceCallbackEntry.listener instanceof ECLiveCallBack.OnEnterLiveChatRoomListener) {
            final ECLiveCallBack.OnEnterLiveChatRoomListener cb = (ECLiveCallBack.OnEnterLiveChatRoomListener) serviceCallbackEntry.listener;

            // The entry's arg is copied onto the parsed member before delivery; the instanceof
            // check above ensures the entry is non-null at this point.
            member.roomId = serviceCallbackEntry.arg;

            ECHandlerHelper.postRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    cb.onEnterResult(ECSDKUtils.buildError(reason), room,
                            member);
                }

            });
            ECLogger.d(TAG, "notify UI All success serialNum %d", serialNum);
        } else {
            ECLogger.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Parses the room from the reply and delivers it to the info listener; a listener of any other
     * type leaves the reply undelivered.
     */
    private void callChatRoomInfo(int serialNum, int reason, String data) {
        final ECLiveChatRoom room = LiveUtils.parseLiveChatRoom(data);

        final CallBackMgr.ServiceCallbackEntry serviceCallbackEntry = CallBackMgr
                .getServiceCallback(serialNum);
        if (serviceCallbackEntry != null
                && serviceCallbackEntry.listener instanceof ECLiveCallBack.OnQueryLiveChatRoomInfoListener) {
            final ECLiveCallBack.OnQueryLiveChatRoomInfoListener cb = (ECLiveCallBack.OnQueryLiveChatRoomInfoListener) serviceCallbackEntry.listener;

            ECHandlerHelper.postRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    cb.onQueryLiveChatRoom(ECSDKUtils.buildError(reason), room);
                }

            });
            ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            ECLogger.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * The only handler that uses CallBackMgr's delay helpers: the result of delayDelete selects
     * how the entry is fetched, and when it is false the serial number is passed to delayPut only
     * after the listener has run.
     */
    private void callSendMessage(int serialNum, int reason) {
        boolean delayRet = CallBackMgr.delayDelete(serialNum);
        // DELAY
        CallBackMgr.ServiceCallbackEntry serviceCallbackEntry = CallBackMgr
                .getServiceCallback(serialNum, delayRet);
        if (serviceCallbackEntry != null
                && serviceCallbackEntry.listener instanceof ECLiveCallBack.OnSendLiveChatRoomMessageListener) {
            final ECLiveCallBack.OnSendLiveChatRoomMessageListener cb = (ECLiveCallBack.OnSendLiveChatRoomMessageListener) serviceCallbackEntry.listener;

            // The entry stored by sendLiveChatRoomMessage holds the original ECMessage object, so
            // its status is updated in place on the object the caller already holds.
            final ECMessage msg = (ECMessage) serviceCallbackEntry.obj;
            // Status 200 marks the message SUCCESS; any other value, for example 404, marks it
            // FAILED, and the same status is still passed to buildError for the listener.
            if (reason == 200) {
                msg.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
            } else {
                msg.setMsgStatus(ECMessage.MessageStatus.FAILED);
            }
            ECHandlerHelper.postRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    cb.onSendResult(ECSDKUtils.buildError(reason), msg);

                    // Runs inside the posted Runnable, so delayPut happens after onSendResult
                    // returns rather than when the reply arrives.
                    if (!delayRet) {
                        CallBackMgr.delayPut(serialNum);
                    }
                }

            });
            ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            ECLogger.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Looks up the exit listener by serial number and posts onResult with the error built from the
     * status; the handlers that follow (room update, role, self info, member option, kick) take
     * the same steps, differing only in the listener type they accept.
     */
    private void callExitRoom(int serialNum, int reason) {
        CallBackMgr.ServiceCallbackEntry serviceCallbackEntry = CallBackMgr
                .getServiceCallback(serialNum);
        if (serviceCallbackEntry != null
                && serviceCallbackEntry.listener instanceof ECLiveCallBack.OnExitLiveChatRoomListener) {
            final ECLiveCallBack.OnExitLiveChatRoomListener cb = (ECLiveCallBack.OnExitLiveChatRoomListener) serviceCallbackEntry.listener;

            ECHandlerHelper.postRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    cb.onResult(ECSDKUtils.buildError(reason));
                }

            });
            ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            ECLogger.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Completes modifyLiveChatRoomInfo requests.
     */
    private void callUpdateChatRoom(int serialNum, int reason) {
        CallBackMgr.ServiceCallbackEntry serviceCallbackEntry = CallBackMgr
                .getServiceCallback(serialNum);
        if (serviceCallbackEntry != null
                && serviceCallbackEntry.listener instanceof ECLiveCallBack.OnUpdateLiveChatRoomListener) {
            final ECLiveCallBack.OnUpdateLiveChatRoomListener cb = (ECLiveCallBack.OnUpdateLiveChatRoomListener) serviceCallbackEntry.listener;

            ECHandlerHelper.postRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    cb.onResult(ECSDKUtils.buildError(reason));
                }

            });

            ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            ECLogger.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Completes modifyLiveChatRoomMemberRole requests.
     */
    private void callUpdateRole(int serialNum, int reason) {
        CallBackMgr.ServiceCallbackEntry serviceCallbackEntry = CallBackMgr
                .getServiceCallback(serialNum);
        if (serviceCallbackEntry != null
                && serviceCallbackEntry.listener instanceof ECLiveCallBack.OnControlMemberRoleListener) {
            final ECLiveCallBack.OnControlMemberRoleListener cb = (ECLiveCallBack.OnControlMemberRoleListener) serviceCallbackEntry.listener;

            ECHandlerHelper.postRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    cb.onResult(ECSDKUtils.buildError(reason));
                }

            });
            ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            ECLogger.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Completes modifyLiveChatRoomSelfInfo requests.
     */
    private void callUpdateSelf(int serialNum, int reason) {
        CallBackMgr.ServiceCallbackEntry serviceCallbackEntry = CallBackMgr
                .getServiceCallback(serialNum);
        if (serviceCallbackEntry != null
                && serviceCallbackEntry.listener instanceof ECLiveCallBack.OnUpdateSelfInfoListener) {
            final ECLiveCallBack.OnUpdateSelfInfoListener cb = (ECLiveCallBack.OnUpdateSelfInfoListener) serviceCallbackEntry.listener;

            ECHandlerHelper.postRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    cb.onResult(ECSDKUtils.buildError(reason));
                }

            });
            ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            ECLogger.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Completes both forbidLiveChatRoomMember and dfriendLiveChatRoomMember, since both register
     * an OnControlMemberStateListener and both call updateMemberState.
     */
    private void callUpdateMemberOption(int serialNum, int reason) {
        CallBackMgr.ServiceCallbackEntry serviceCallbackEntry = CallBackMgr
                .getServiceCallback(serialNum);
        if (serviceCallbackEntry != null
                && serviceCallbackEntry.listener instanceof ECLiveCallBack.OnControlMemberStateListener) {
            final ECLiveCallBack.OnControlMemberStateListener cb = (ECLiveCallBack.OnControlMemberStateListener) serviceCallbackEntry.listener;

            ECHandlerHelper.postRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    cb.onResult(ECSDKUtils.buildError(reason));
                }

            });
            ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            ECLogger.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Completes kickLiveChatRoomMember requests.
     */
    private void handleKickMember(int serialNum, int reason) {
        CallBackMgr.ServiceCallbackEntry serviceCallbackEntry = CallBackMgr
                .getServiceCallback(serialNum);
        if (serviceCallbackEntry != null
                && serviceCallbackEntry.listener instanceof ECLiveCallBack.OnLiveChatRoomKickMemberListener) {
            final ECLiveCallBack.OnLiveChatRoomKickMemberListener cb = (ECLiveCallBack.OnLiveChatRoomKickMemberListener) serviceCallbackEntry.listener;

            ECHandlerHelper.postRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    cb.onResult(ECSDKUtils.buildError(reason));
                }

            });
            ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            ECLogger.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Entry point for pushed traffic: empty input is ignored, the string is parsed by
     * ECLiveParserRouter, and the result is split into notices and ordinary chat messages.
     */
    private void handleNoVersionMessage(String msg) {

        if (ECSDKUtils.isNullOrNil(msg)) {
            return;
        }

        // A parse result of null ends handling here, so malformed input never reaches the room
        // listener.
        ECLiveMsg wrapper = ECLiveParserRouter.paser(msg);
        if (wrapper == null) {
            LiveUtils.e(TAG, "live handleNoVersionMessage null");
            return;
        }

        if (wrapper.isNoticeMsg()) {

            // A notice lacking either a sender or a domain is dropped silently, without a log
            // line.
            if ((TextUtils.isEmpty(wrapper.msgSender) || TextUtils.isEmpty(wrapper.msgDomain))) {
                return;
            }

            handleNoticeMessage(wrapper);

        } else {
            handleMessage(wrapper);
        }
    }

    /**
     * True only while a room listener has been set; since setOnLiveChatRoomListener ignores null,
     * this stays true once it has become true.
     */
    private boolean isCbEnable() {
        if (roomListener != null) {
            return true;
        }

        return false;
    }

    /**
     * Delivers a pushed chat message; the listener check comes first so nothing is posted when no
     * one is listening.
     */
    private void handleMessage(ECLiveMsg wrapper) {

        if (!isCbEnable()) {
            LiveUtils.e(TAG, "handleMessage found listener is null");
            return;
        }

        final ECMessage message = wrapper.getMessage();

        // The posted Runnable reads the roomListener field when it runs, not when it is posted.
        ECHandlerHelper.postRunnOnUI(new Runnable() {

            @Override
            public void run() {
                roomListener.OnReceiveLiveChatRoomMessage(message);
            }

        });

    }

    /**
     * Builds a notification from the sender fields and from the JSON object in msgDomain, where
     * each field is copied only when its key exists, then posts it to the room listener.
     */
    private void handleNoticeMessage(ECLiveMsg msg) {

        final ECLiveChatRoomNotification notification = new ECLiveChatRoomNotification();

        // Defaults that stay in place when the JSON lacks the matching key, for example noticeType
        // stays None without a "type" key.
        notification.noticeType = ECLiveEnums.ECNoticeType.None;
        notification.sender = msg.msgSender;
        // The sender nickname is provisional and is overwritten when the JSON carries its own
        // "nickName".
        notification.nickName = msg.msgSenderNick;

        final String domain = msg.msgDomain;
        // handleNoVersionMessage already rejects an empty domain, so this check only matters if
        // the method gets another caller.
        if (TextUtils.isEmpty(domain)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(domain);

            if (containsKey(json, "roomId")) {
                notification.roomId = json.getString("roomId");
            }
            if (containsKey(json, "roomName")) {
                notification.roomName = json.getString("roomName");
            }
            if (containsKey(json, "member")) {
                notification.member = json.getString("member");
            }
            if (containsKey(json, "nickName")) {
                notification.nickName = json.getString("nickName");
            }
            if (containsKey(json, "notifyExt")) {
                String origin = json.getString("notifyExt");
                // A present notifyExt is Base64-encoded by LiveUtils before delivery; a null value
                // yields an empty string instead.
                notification.notifyExt = origin == null ? "" : LiveUtils.toBase64Encode(origin);
            }
            if (containsKey(json, "msgDateCreated")) {
                String timestamp = json.getString("msgDateCreated");
                // The timestamp must be a decimal string for Long.parseLong; an empty one becomes
                // "" and a present one is formatted by LiveUtils.formatUnixTime.
                notification.timestamp = ECSDKUtils.isNullOrNil(timestamp) ? "" : LiveUtils.formatUnixTime(Long.parseLong(timestamp));
            }
            if (containsKey(json, "type")) {
                // Numeric fields are read with getInt, so a non-numeric value raises JSONException
                // and stops reading the fields that follow.
                notification.noticeType = ECLiveEnums.ECNoticeType.parseType(json.getInt("type"));
            }
            if (containsKey(json, "role")) {
                notification.role = ECLiveEnums.ECRole.formatV(json.getInt("role"));
            }
            if (containsKey(json, "memberCount")) {
                notification.memberCount = json.getInt("memberCount");
            }

        } catch (JSONException e) {
            LiveUtils.e(TAG, "handleNoticeMessage error");
        }

        // Parsing happens before this listener check, so the work is done even when the notice is
        // dropped afterward.
        if (!isCbEnable()) {
            LiveUtils.e(TAG, "handleMessage found listener is null, notice error");
            return;
        }

        ECHandlerHelper.postRunnOnUI(new Runnable() {

            @Override
            public void run() {
                roomListener.OnReceiveLiveChatRoomNotification(notification);
            }

        });

    }

    /**
     * Presence test only: a key mapped to JSON null still counts as present.
     */
    private static boolean containsKey(JSONObject json, String key) {
        return json.has(key);
    }

    /**
     * Checks the arguments, validates the member info and then the notify info, and asks the
     * service to enter the room; on acceptance the listener waits under the returned serial number
     * for callEnterRoom.
     */
    @Override
    public void joinLiveChatRoom(String roomId,
                                 ECLiveChatRoomMemberInfoBuilder memberInfo, ECLiveNotifyWrapper notifyInfo,
                                 ECLiveCallBack.OnEnterLiveChatRoomListener listener) {

        // Missing arguments are reported synchronously through callBackParamNull, before any
        // remote call.
        if (ECSDKUtils.isNullOrNil(roomId) || memberInfo == null || notifyInfo == null) {
            callBackParamNull(listener);
            return;
        }

        ECLiveChatRoomMemberInfoValid infoVaild = new ECLiveChatRoomMemberInfoValid(memberInfo);

        try {
            infoVaild.check();
        } catch (ValidationException e) {
            // A ValidationException whose isError() is false lets the join go ahead; only an
            // error-level result stops it and is reported as it stands.
            if (e.isError()) {
                callBackError(listener, e);
                return;
            }
        }

        ECNotifyValid notifyVaild = new ECNotifyValid(notifyInfo);

        try {
            notifyVaild.check();
        } catch (ValidationException e) {
            if (e.isError()) {
                callBackError(listener, e);
                return;
            }
        }

        // Stays in place when the remote call throws RemoteException, so the listener still gets
        // an error in that case.
        int retValue = 170013;

        try {
            RetValueSerialNumber retValueSerialNumber = RetValueSerialNumber
                    .from(iLiveChatRoom.enterLiveChatRoom(roomId, memberInfo,
                            notifyInfo));
            if (retValueSerialNumber.isRetTrue()) {
                // The room id is stored with the listener so callEnterRoom can copy it onto the
                // joined member.
                CallBackMgr.putServiceCallback(retValueSerialNumber,
                        new CallBackMgr.ServiceCallbackEntry(roomId, listener));
                return;
            }

            // The service refused the call; its own return value replaces the default before the
            // delayed error below.
            retValue = retValueSerialNumber.getRetvalue();

        } catch (RemoteException e) {
            LiveUtils.printfError(TAG, e, "get RemoteException on enterLiveChatRoom");
        }

        if (listener != null) {
            final ECError errorInfo = ECSDKUtils.buildError(retValue);

            // Reports the failure with null room and member after a delay of 500, asynchronously,
            // unlike the synchronous argument errors above.
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onEnterResult(errorInfo, null, null);
                }
            }, 500);
        }

    }

    /**
     * When FilterProtocol recognises the text, the debugger trace flag is set from the same text;
     * other text leaves the flag unchanged.
     */
    private void filterProtocol(String msg) {

        if (FilterProtocol.filter(msg)) {
            DebuggerTrace.setTraceFlag(FilterProtocol.isEnableDebug(msg));
        }

    }

    /**
     * Accepts only text messages with a non-empty recipient and non-blank text of at most 2048
     * characters; it stamps the message, sends it through the service, and returns the string
     * RetValueSerialNumber.from gives for the outcome.
     */
    @Override
    public String sendLiveChatRoomMessage(ECMessage msg, final ECLiveCallBack.OnSendLiveChatRoomMessageListener listener) {

        // Null message, wrong type or no recipient go to callBackParamNull and return null; the
        // checks that follow return a code string without calling the listener.
        if (msg == null || msg.getType() != ECMessage.Type.TXT
                || ECSDKUtils.isNullOrNil(msg.getTo())) {
            callBackParamNull(listener);
            return null;
        }

        if (!(msg.getBody() instanceof ECTextMessageBody)) {
            ECLogger.e(TAG, "sendLiveChatRoomMessage can't be without ECTextMessageBody .");
            return RetValueSerialNumber.from(170012);
        }

        ECTextMessageBody body = (ECTextMessageBody) msg.getBody();
        // Text made only of whitespace counts as empty, so "   " is rejected here.
        if (body.getMessage() == null || body.getMessage().trim().length() == 0) {
            return RetValueSerialNumber.from(170002);
        }

        // Provisional id used until the service answers; on acceptance it is replaced by an id
        // built from the serial number.
        String msgId = String.valueOf(ECSDKUtils.getIntRandom(2048, 1));
        msgId = IMNativeObject.getUniqueID(msgId);
        // 消息ID
        msg.setMsgId(msgId);
        // 消息状态
        msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
        // 消息的发送类型
        msg.setDirection(ECMessage.Direction.SEND);

        msg.setMsgTime(ECSDKUtils.nowMilliSecond());

        String sendTo = msg.getTo();
        String msgText = body.getMessage();
        // Null or empty user data is sent as "".
        String userData = ECSDKUtils.isNullOrNil(msg.getUserData()) ? ""
                : msg.getUserData();

        // Stamping above happens first, so a message rejected here already carries an id, SENDING
        // status, SEND direction and a time; 2049 characters is rejected, 2048 passes.
        if (body.getMessage().length() > 2048) {
            return RetValueSerialNumber.from(170001);
        }

        // Runs before sending, so matching text can change the trace flag even if the send then
        // fails.
        filterProtocol(body.getMessage());

        RetValueSerialNumber retValueSerialNumber = null;

        try {
            retValueSerialNumber = RetValueSerialNumber.from(iLiveChatRoom.sendMessage(
                    1, msgText, sendTo, userData,
                    false, ""));
            if (retValueSerialNumber.isRetTrue()) {
                // The message object itself is stored so callSendMessage can set its final status.
                CallBackMgr.putServiceCallback(retValueSerialNumber,
                        new CallBackMgr.ServiceCallbackEntry(msg, listener));
            }
        } catch (RemoteException e) {
            LiveUtils.printfError(TAG, e, "get RemoteException on queryLiveChatRoomInfo");
        }

        if (retValueSerialNumber != null && retValueSerialNumber.isRetTrue()) {
            msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
            // Gives the caller an id tied to the serial number that the later reply will carry.
            msg.setMsgId(IMNativeObject.getUniqueID(retValueSerialNumber.getSerialNum()));

            return retValueSerialNumber.from();
        }

        return retValueSerialNumber.from();
    }

    /**
     * Validates the room id, then queries the service; success is delivered by callChatRoomInfo
     * with the room object.
     */
    @Override
    public void queryLiveChatRoomInfo(String roomId, final ECLiveCallBack.OnQueryLiveChatRoomInfoListener listener) {

        if (TextUtils.isEmpty(roomId)) {
            callBackParamNull(listener);
            return;
        }

        int retValue = 170013;
        try {
            RetValueSerialNumber retValueSerialNumber = RetValueSerialNumber.from(iLiveChatRoom.queryLiveChatRoomInfo(roomId));

            if (retValueSerialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValueSerialNumber,
                        new CallBackMgr.ServiceCallbackEntry(roomId, listener));
                return;
            }

            retValue = retValueSerialNumber.getRetvalue();
        } catch (RemoteException e) {

            LiveUtils.printfError(TAG, e, "get RemoteException on queryLiveChatRoomInfo");
        }

        if (listener != null) {

            final ECError errorInfo = ECSDKUtils.buildError(retValue);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    // The failure path calls the plain onResult form with only the error, not
                    // onQueryLiveChatRoom, so no room object is passed.
                    listener.onResult(errorInfo);
                }
            }, 500);
        }

    }

    /**
     * Runs the filter through ECLiveSearchMembersConditionValid, then issues a paged member query
     * whose reply callQueryMembers delivers as a list.
     */
    @Override
    public void queryLiveChatRoomMembers(ECLiveSearchMembersConditionBuilder filter, final ECLiveCallBack.OnQueryLiveChatRoomMembersListener listener) {

        if (filter == null) {
            callBackParamNull(listener);
            return;
        }

        ECLiveSearchMembersConditionValid conditValid = new ECLiveSearchMembersConditionValid(filter);

        try {
            conditValid.check();
        } catch (ValidationException e) {
            if (e.isError()) {
                callBackError(listener, e);
                return;
            }
        }

        // Room and user ids are passed through LiveUtils.filter before use; the filtered room id
        // is also the one stored with the listener.
        String roomId = LiveUtils.filter(filter.getRoomId());
        String userId = LiveUtils.filter(filter.getUserId());

        int retValue = 170013;
        try {
            // Uses 1 with the filter's pageSize; queryLiveChatRoomMember uses 2 with a page size
            // of 1 on the same remote method.
            RetValueSerialNumber retValueSerialNumber = RetValueSerialNumber.from(
                    iLiveChatRoom.queryChatRoomMembers(roomId, userId, 1, filter.pageSize));

            if (retValueSerialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValueSerialNumber, new CallBackMgr.ServiceCallbackEntry(roomId, listener));
                return;
            }

            retValue = retValueSerialNumber.getRetvalue();

        } catch (RemoteException e) {
            LiveUtils.printfError(TAG, e, "get RemoteException on queryLiveChatRoomMembers");
        }

        if (listener != null) {

            final ECError errorInfo = ECSDKUtils.buildError(retValue);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(errorInfo);
                }
            }, 500);
        }
    }

    /**
     * Requires both ids; the listener's single-member type is what makes callQueryMembers deliver
     * only the first parsed member.
     */
    @Override
    public void queryLiveChatRoomMember(String roomId, String userId, final ECLiveCallBack.OnQuerySingleLiveChatRoomMembersListener listener) {

        if (ECSDKUtils.isNullOrNil(roomId) || ECSDKUtils.isNullOrNil(userId)) {
            callBackParamNull(listener);
            return;
        }

        int retValue = 170013;
        try {
            RetValueSerialNumber retValueSerialNumber = RetValueSerialNumber.from(
                    iLiveChatRoom.queryChatRoomMembers(roomId, userId, 2, 1));

            if (retValueSerialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValueSerialNumber, new CallBackMgr.ServiceCallbackEntry(roomId, listener));
                return;
            }

            retValue = retValueSerialNumber.getRetvalue();

        } catch (RemoteException e) {
            LiveUtils.printfError(TAG, e, "get RemoteException on queryLiveChatRoomMember");
        }

        if (listener != null) {

            final ECError errorInfo = ECSDKUtils.buildError(retValue);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(errorInfo);
                }
            }, 500);
        }
    }

    /**
     * Validates the ids and notify info, asks the service to remove the member, and leaves
     * completion to handleKickMember.
     */
    @Override
    public void kickLiveChatRoomMember(String roomId, String userId,
                                       ECLiveNotifyWrapper notifyInfo, final ECLiveCallBack.OnLiveChatRoomKickMemberListener listener) {

        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(userId) || notifyInfo == null) {
            callBackParamNull(listener);
            return;
        }

        ECNotifyValid notifyVaild = new ECNotifyValid(notifyInfo);

        try {
            notifyVaild.check();
        } catch (ValidationException e) {
            if (e.isError()) {
                callBackError(listener, e);
                return;
            }
        }

        int retValue = 170013;
        try {
            RetValueSerialNumber retValueSerialNumber = RetValueSerialNumber.from(
                    iLiveChatRoom.kickMember(roomId, userId, notifyInfo));

            if (retValueSerialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValueSerialNumber, new CallBackMgr.ServiceCallbackEntry(roomId, listener));
                return;
            }

            retValue = retValueSerialNumber.getRetvalue();
        } catch (RemoteException e) {
            LiveUtils.printfError(TAG, e, "get RemoteException on kickMember");
        }

        if (listener != null) {

            final ECError errorInfo = ECSDKUtils.buildError(retValue);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(errorInfo);
                }
            }, 500);
        }
    }

    /**
     * control and notifyInfo are checked together through isNull, which fails the call if either
     * is null.
     */
    @Override
    public void forbidLiveChatRoomMember(String roomId, String userId,
                                         ECLiveControlOption control, ECLiveNotifyWrapper notifyInfo, final ECLiveCallBack.OnControlMemberStateListener listener) {

        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(userId)
                || isNull(control, notifyInfo)) {
            callBackParamNull(listener);
            return;
        }

        ECNotifyValid notifyVaild = new ECNotifyValid(notifyInfo);

        try {
            notifyVaild.check();
        } catch (ValidationException e) {
            if (e.isError()) {
                callBackError(listener, e);
                return;
            }
        }

        int retValue = 170013;
        try {
            RetValueSerialNumber retValueSerialNumber = RetValueSerialNumber.from(
                    iLiveChatRoom.updateMemberState(roomId, userId, control, notifyInfo));

            if (retValueSerialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValueSerialNumber, new CallBackMgr.ServiceCallbackEntry(roomId, listener));
                return;
            }

            retValue = retValueSerialNumber.getRetvalue();

        } catch (RemoteException e) {
            LiveUtils.printfError(TAG, e, "get RemoteException on controlMemberState");
        }

        if (listener != null) {

            final ECError errorInfo = ECSDKUtils.buildError(retValue);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(errorInfo);
                }
            }, 500);
        }
    }

    /**
     * Builds its own control option from state, passing -1 as the first argument, and shares
     * updateMemberState and the completion handler with forbidLiveChatRoomMember.
     */
    @Override
    public void dfriendLiveChatRoomMember(String roomId, String userId,
                                          ECLiveEnums.ECState state, ECLiveNotifyWrapper notifyInfo, final ECLiveCallBack.OnControlMemberStateListener listener) {

        // notifyInfo is not part of this check, unlike the other member-control methods; it goes
        // straight to ECNotifyValid.
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(userId) || state == null) {
            callBackParamNull(listener);
            return;
        }

        ECNotifyValid notifyVaild = new ECNotifyValid(notifyInfo);

        try {
            notifyVaild.check();
        } catch (ValidationException e) {
            if (e.isError()) {
                callBackError(listener, e);
                return;
            }
        }

        ECLiveControlOption option = new ECLiveControlOption(-1, state);

        int retValue = 170013;

        try {
            RetValueSerialNumber retValueSerialNumber = RetValueSerialNumber.from(
                    iLiveChatRoom.updateMemberState(roomId, userId, option, notifyInfo));

            if (retValueSerialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValueSerialNumber, new CallBackMgr.ServiceCallbackEntry(roomId, listener));
                return;
            }

            retValue = retValueSerialNumber.getRetvalue();

        } catch (RemoteException e) {
            LiveUtils.printfError(TAG, e, "get RemoteException on controlMemberState");
        }

        if (listener != null) {

            final ECError errorInfo = ECSDKUtils.buildError(retValue);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(errorInfo);
                }
            }, 500);
        }
    }

    /**
     * Sends the role as role.value(); null role or notify info is reported through
     * callBackParamNull.
     */
    @Override
    public void modifyLiveChatRoomMemberRole(String roomId, String userId,
                                             ECLiveEnums.ECRole role, ECLiveNotifyWrapper notifyInfo, final ECLiveCallBack.OnControlMemberRoleListener listener) {

        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(userId) || role == null
                || notifyInfo == null) {
            callBackParamNull(listener);
            return;
        }

        ECNotifyValid notifyVaild = new ECNotifyValid(notifyInfo);

        try {
            notifyVaild.check();
        } catch (ValidationException e) {
            if (e.isError()) {
                callBackError(listener, e);
                return;
            }
        }

        int retValue = 170013;
        try {
            RetValueSerialNumber retValueSerialNumber = RetValueSerialNumber.from(
                    iLiveChatRoom.updateMemberRole(roomId, userId, role.value(), notifyInfo));

            if (retValueSerialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValueSerialNumber, new CallBackMgr.ServiceCallbackEntry(roomId, listener));
                return;
            }

            retValue = retValueSerialNumber.getRetvalue();
        } catch (RemoteException e) {
            LiveUtils.printfError(TAG, e, "get RemoteException on controlMemberRole");
        }

        if (listener != null) {

            final ECError errorInfo = ECSDKUtils.buildError(retValue);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(errorInfo);
                }
            }, 500);
        }
    }

    /**
     * Unlike most requests here, the member info gets no validator pass; nickName and infoExt only
     * go through LiveUtils.filter.
     */
    @Override
    public void modifyLiveChatRoomSelfInfo(String roomId,
                                           ECLiveChatRoomMemberInfoBuilder memberInfo, final ECLiveCallBack.OnUpdateSelfInfoListener listener) {

        if (TextUtils.isEmpty(roomId) || memberInfo == null) {
            callBackParamNull(listener);
            return;
        }

        String nickName = LiveUtils.filter(memberInfo.nickName);
        String infoExt = LiveUtils.filter(memberInfo.infoExt);

        int retValue = 170013;

        try {
            RetValueSerialNumber retValueSerialNumber = RetValueSerialNumber.from(
                    iLiveChatRoom.updateSelfInfo(roomId, nickName, infoExt));
            if (retValueSerialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValueSerialNumber, new CallBackMgr.ServiceCallbackEntry(roomId, listener));
                return;
            }

            retValue = retValueSerialNumber.getRetvalue();
        } catch (RemoteException e) {
            LiveUtils.printfError(TAG, e, "get RemoteException on modifySelfInfo");
        }

        if (listener != null) {

            final ECError errorInfo = ECSDKUtils.buildError(retValue);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(errorInfo);
                }
            }, 500);
        }
    }

    /**
     * The room id comes from inside the builder and is not checked here, so only a null builder or
     * null notify info is rejected up front.
     */
    @Override
    public void modifyLiveChatRoomInfo(ECLiveChatRoomModifyBuilder roomInfo, ECLiveNotifyWrapper notifyInfo, final ECLiveCallBack.OnUpdateLiveChatRoomListener listener) {

        if (roomInfo == null || notifyInfo == null) {
            callBackParamNull(listener);
            return;
        }

        ECNotifyValid notifyVaild = new ECNotifyValid(notifyInfo);

        try {
            notifyVaild.check();
        } catch (ValidationException e) {
            if (e.isError()) {
                callBackError(listener, e);
                return;
            }
        }

        String roomId = LiveUtils.filter(roomInfo.roomId);
        String name = LiveUtils.filter(roomInfo.roomName);
        String desc = LiveUtils.filter(roomInfo.desc);
        String notice = LiveUtils.filter(roomInfo.roomExt);
        int mode = roomInfo.mode;

        int retValue = 170013;
        try {
            RetValueSerialNumber retValueSerialNumber = RetValueSerialNumber.from(
                    iLiveChatRoom.updateRoomInfo(roomId, name, desc, notice, mode, notifyInfo));

            if (retValueSerialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValueSerialNumber, new CallBackMgr.ServiceCallbackEntry(roomId, listener));
                return;
            }

            retValue = retValueSerialNumber.getRetvalue();

        } catch (RemoteException e) {
            LiveUtils.printfError(TAG, e, "get RemoteException on modifyLiveChatRoom");
        }

        if (listener != null) {

            final ECError errorInfo = ECSDKUtils.buildError(retValue);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(errorInfo);
                }
            }, 500);
        }
    }

    /**
     * Validates notify info, asks the service to leave the room, and leaves completion to
     * callExitRoom.
     */
    @Override
    public void exitLiveChatRoom(String roomId, ECLiveNotifyWrapper notifyInfo, final ECLiveCallBack.OnExitLiveChatRoomListener listener) {

        if (TextUtils.isEmpty(roomId) || notifyInfo == null) {
            callBackParamNull(listener);
            return;
        }

        ECNotifyValid notifyVaild = new ECNotifyValid(notifyInfo);

        try {
            notifyVaild.check();
        } catch (ValidationException e) {
            if (e.isError()) {
                callBackError(listener, e);
                return;
            }
        }

        int retValue = 170013;
        try {
            RetValueSerialNumber retValueSerialNumber = RetValueSerialNumber.from(
                    iLiveChatRoom.exitLiveChatRoom(roomId, notifyInfo));

            if (retValueSerialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValueSerialNumber, new CallBackMgr.ServiceCallbackEntry(roomId, listener));
                return;
            }

            retValue = retValueSerialNumber.getRetvalue();
        } catch (RemoteException e) {
            LiveUtils.printfError(TAG, e, "get RemoteException on exitLiveChatRoom");
        }

        if (listener != null) {

            final ECError errorInfo = ECSDKUtils.buildError(retValue);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(errorInfo);
                }
            }, 500);
        }
    }

    /**
     * Holds one listener at a time; a later non-null listener replaces the earlier one.
     */
    @Override
    public void setOnLiveChatRoomListener(OnLiveChatRoomListener listener) {

        // null is logged and ignored, so it cannot clear a listener that was already set.
        if (listener == null) {
            LiveUtils.e(TAG, "setOnLiveChatRoomListener null");
            return;
        }

        LiveUtils.d(TAG, "setOnLiveChatRoomListener callback for livechat sdk");

        this.roomListener = listener;

    }

    private void printParamError() {
        LiveUtils.e(TAG, "found param is null ,please check it");
    }

    /**
     * Reports missing or invalid arguments at once, on the calling thread, with the error built
     * from 170012; with a null listener it only logs.
     */
    private void callBackParamNull(ISubListener listener) {

        printParamError();

        if (listener != null) {
            ECError error = ECSDKUtils.buildError(170012);
            listener.onResult(error);
        }

    }

    /**
     * Passes the validator's own error to the listener at once, on the calling thread.
     */
    private void callBackError(ISubListener listener, ValidationException ex) {

        printParamError();

        if (listener != null) {
            listener.onResult(ex.getError());
        }

    }

    /**
     * True as soon as any argument is null: isNull(control, null) checks index 0 (not null), then
     * index 1 (null) and stops with true; with no arguments it returns false.
     */
    private boolean isNull(Object... values) {

        boolean ret = false;
        for (int i = 0; i < values.length; i++) {

            ret = values[i] == null;
            if (ret) {
                break;
            }
        }

        return ret;
    }

}
