/*
 * Bridges the live chat room JNI layer to an ILiveChatRoomCallBack. Each request method logs its
 * arguments, forwards them to NativeLiveChatRoom and returns that String reply unchanged. Results
 * arrive later when native code calls nativeCall on the instance registered by init. Each call
 * brings an event code, a message, a state and the serial code of the request. nativeCall routes
 * each code to a handler, which passes the serial code and state (plus the message for events that
 * carry one) to the callback set through setCallBack. Until a callback is set, results are logged
 * as errors and dropped.
 */
package com.yuntongxun.ecsdk.core;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECLiveChatRoomMemberInfoBuilder;
import com.yuntongxun.ecsdk.ECLiveControlOption;
import com.yuntongxun.ecsdk.ECLiveNotifyWrapper;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.NativeLiveChatRoom;
import com.yuntongxun.ecsdk.core.service.ILiveChatRoomCallBack;

public class NativeLiveChatRoomImpl {
    public final static String TAG = ECLogger.getLogger(NativeLiveChatRoomImpl.class);

    /**
     * Event codes that native code passes as the first argument of nativeCall; nativeCall switches
     * on these values, and a code not listed here only reaches the debug log in printf.
     */
    private final int EVENT_SEND_MSG = 91000; // 发送消息
    private final int EVENT_ENTER_ROOM = 91001; // 进入直播room
    private final int EVENT_EXIT_ROOM = 91002; // 退出直播 room
    private final int EVENT_GET_ROOM_INFO = 91003; // 获取room Info
    private final int EVENT_GET_ROOM_MEMBERS = 91004; // 获取room 成员
    private final int EVENT_KICK_MEMBER = 91005; // 踢成员
    private final int EVENT_UPDATE_ROOM = 91006; // 更改room信息
    private final int EVENT_UPDATE_ROLE = 91007; // 更改room成员角色
    private final int EVENT_UPDATE_STATE = 91008; // 更改room 成员状态
    private final int EVENT_UPDATE_SELF_INFO = 91009; // 更改自己在此room的信息
    /**
     * Incoming room message; unlike the request results, it is forwarded with its message text
     * only, without serial code or state.
     */
    private final int EVENT_MSG = 91010;

    /**
     * Stays null until setCallBack is called; every handler checks it and logs an error instead of
     * delivering while it is null.
     */
    private ILiveChatRoomCallBack callBack;

    /**
     * Replaces any earlier callback; results that arrive before this call are not queued, so they
     * are lost.
     */
    public void setCallBack(ILiveChatRoomCallBack callBack) {
        LiveUtils.d(TAG, "setCallBack in NativeLiveChatRoomImpl");
        this.callBack = callBack;
    }

    /**
     * Returns the native reply as it is, without parsing it.
     */
    public String queryLiveChatRoomInfo(String roomId) {
        ECLogger.d(TAG, "queryLiveChatRoomInfo by roomId %s", roomId);
        return NativeLiveChatRoom.queryLiveChatRoomInfo(roomId);
    }

    /**
     * Logs the argument's toString, or a fixed text for null, so null arguments can be logged
     * without throwing.
     */
    private static void printfObject(Object params) {
        ECLogger.d(TAG, params == null ? "obj is null" : params.toString());
    }

    public String updateSelfInfo(String roomId, String pNickName, String pExt) {
        ECLogger.d(TAG, "updateSelfInfo roomId %s,nickName %s,pExt %s ", roomId, pNickName, pExt);
        return NativeLiveChatRoom.updateSelfInfo(roomId, pNickName, pExt);
    }

    /**
     * The option and notify wrapper are logged separately through printfObject, because the format
     * string only holds the ids.
     */
    public String updateMemberState(String roomId, String userId, ECLiveControlOption control,
                                    ECLiveNotifyWrapper wrapper) {
        ECLogger.d(TAG, "updateMemberState roomId %s,userId %s", roomId, userId);
        printfObject(control);
        printfObject(wrapper);
        return NativeLiveChatRoom.updateMemberState(roomId, userId, control, wrapper);
    }

    public String updateMemberRole(String roomId, String userId, int type,
                                   ECLiveNotifyWrapper wrapper) {
        ECLogger.d(TAG, "updateMemberRole roomId %s,userId %s, type %d ", roomId, userId, type);
        printfObject(wrapper);
        return NativeLiveChatRoom.updateMemberRole(roomId, userId, type, wrapper);
    }

    public String updateRoomInfo(String roomId, String roomName, String desc, String roomExt,
                                 int muteMode, ECLiveNotifyWrapper wrapper) {
        ECLogger.d(TAG, "updateRoomInfo roomId %s,roomName %s,desc %s ,roomExt %s,mutemode %d ",
                roomId,
                roomName, desc, roomExt, muteMode);
        printfObject(wrapper);
        return NativeLiveChatRoom.updateRoomInfo(roomId, roomName, desc, roomExt, muteMode, wrapper);
    }

    public String kickMember(String roomId, String userId, ECLiveNotifyWrapper wrapper) {
        ECLogger.d(TAG, "kickMember roomId %s,userId %s ", roomId, userId);
        printfObject(wrapper);
        return NativeLiveChatRoom.kickMember(roomId, userId, wrapper);
    }

    /**
     * page and pagesize pass straight to native code without any range check here.
     */
    public String queryChatRoomMembers(String roomId, String roleName, int page, int pagesize) {
        ECLogger.d(TAG, "queryChatRoomMembers roomId %s,userId %s,type %d,pageSize %d  ", roomId,
                roleName, page, pagesize);
        return NativeLiveChatRoom.queryChatRoomMembers(roomId, roleName, page, pagesize);
    }

    public String exitLiveChatRoom(String roomId, ECLiveNotifyWrapper wrapper) {
        ECLogger.d(TAG, "exitLiveChatRoom roomId %s", roomId);
        printfObject(wrapper);
        return NativeLiveChatRoom.exitLiveChatRoom(roomId, wrapper);
    }

    public String enterLiveChatRoom(String room, ECLiveChatRoomMemberInfoBuilder builder,
                                    ECLiveNotifyWrapper wrapper) {
        ECLogger.d(TAG, "enterLiveChatRoom roomId %s", room);
        printfObject(builder);
        printfObject(wrapper);
        return NativeLiveChatRoom.enterLiveChatRoom(room, builder, wrapper);
    }

    /**
     * readReceipt is passed to native code but is left out of the log line.
     */
    public String sendMessage(int msgType, String msgContent, String msgreceiver,
                              String messageDomain, boolean readReceipt, String extra) {
        ECLogger.d(TAG,
                "sendMessage msgType %d,msgContent %s,msgReceiver %s,msgDomain %s,ext %s",
                msgType, msgContent,
                msgreceiver, messageDomain, extra);
        return NativeLiveChatRoom.sendMessage(msgType, msgContent, msgreceiver, messageDomain,
                readReceipt, extra);
    }

    /**
     * Creates the instance and registers it with native code, naming nativeCall and its JNI
     * signature: int, String, int, int, returning void. Renaming nativeCall or changing its
     * parameters would break that lookup. Obtain instances here, because calling the constructor
     * directly registers nothing.
     */
    public static NativeLiveChatRoomImpl init() {
        NativeLiveChatRoomImpl nativeLiveChatRoomImpl = new NativeLiveChatRoomImpl();
        NativeLiveChatRoom.setCallBackParams(nativeLiveChatRoomImpl, "nativeCall",
                "(ILjava/lang/String;II)V");
        return nativeLiveChatRoomImpl;
    }

    /**
     * 直播的消息回调
     *
     * @param event      用以区分回调的类型
     * @param message    包含的信息的json字符串
     * @param state      消息状态 和 部分错误码
     * @param serialCode 请求的序列号
     */
    public void nativeCall(int event, String message, int state, int serialCode) {
        // Every callback is logged first, including event codes that the switch below does not
        // handle.
        printf(event, message, state, serialCode);
        // The four events whose message carries a payload go to handleMsgForParse; the others
        // report only serial code and state. For example, event 91005 with serialCode 7 and state
        // 0 becomes callBack.kickMember(7, 0).
        switch (event) {
            case EVENT_ENTER_ROOM:
            case EVENT_GET_ROOM_INFO:
            case EVENT_GET_ROOM_MEMBERS:
            case EVENT_MSG:
                handleMsgForParse(event, serialCode, state, message);
                break;
            case EVENT_SEND_MSG:
                handleSendMsg(serialCode, state);
                break;
            case EVENT_EXIT_ROOM:
                handleExit(serialCode, state);
                break;
            case EVENT_KICK_MEMBER:
                handleKickMember(serialCode, state);
                break;
            case EVENT_UPDATE_ROOM:
                handleUpdateRoom(serialCode, state);
                break;
            case EVENT_UPDATE_ROLE:
                handleUpdateRole(serialCode, state);
                break;
            case EVENT_UPDATE_STATE:
                handleUpdateState(serialCode, state);
                break;
            case EVENT_UPDATE_SELF_INFO:
                haneleUpdateSelf(serialCode, state);
                break;
        }
    }

    /**
     * Follows the same pattern as the other handlers: with no callback set it logs an error and
     * returns; otherwise it passes serial code and status to the matching callback method.
     */
    private void haneleUpdateSelf(int serialCode, int status) {
        if (callBack == null) {
            ECLogger.e(TAG, "haneleUpdateSelf error ");
            return;
        }

        // A RemoteException from the callback is caught here, so it never propagates back into the
        // native caller of nativeCall.
        try {
            callBack.updateMyChatroomMemberInfo(serialCode, status);
        } catch (RemoteException e) {
        }
    }

    private void handleUpdateState(int serialCode, int status) {
        if (callBack == null) {
            ECLogger.e(TAG, "handleUpdateState error");
            return;
        }
        try {
            callBack.updateMemberOption(serialCode, status);
        } catch (RemoteException e) {
        }
    }

    private void handleUpdateRole(int serialCode, int status) {
        if (callBack == null) {
            ECLogger.e(TAG, "handleUpdateRole error");
            return;
        }
        try {
            callBack.updateChatRoomMemberRole(serialCode, status);
        } catch (RemoteException e) {
        }
    }

    private void handleUpdateRoom(int serialCode, int status) {
        if (callBack == null) {
            ECLogger.e(TAG, "handleUpdateRoom error");
            return;
        }
        try {
            callBack.updateChatroomInfo(serialCode, status);
        } catch (RemoteException e) {
        }
    }

    private void handleKickMember(int serialCode, int status) {
        if (callBack == null) {
            ECLogger.e(TAG, "handleKickMember error");
            return;
        }
        try {
            callBack.kickMember(serialCode, status);
        } catch (RemoteException e) {
        }
    }

    private void handleExit(int serialCode, int status) {
        if (callBack == null) {
            ECLogger.e(TAG, "handleExit error");
            return;
        }
        try {
            callBack.exitChatroom(serialCode, status);
        } catch (RemoteException e) {
        }
    }

    private void handleSendMsg(int serialCode, int status) {
        if (callBack == null) {
            ECLogger.e(TAG, "handleSendMsg error");
            return;
        }
        try {
            callBack.sendChatRoomMessage(serialCode, status);
        } catch (RemoteException e) {
        }
    }

    /**
     * For EVENT_MSG only the message goes to Chatroom_ReceiveNoVersionMessage; the other three
     * events also pass serial code and status. On a null callback, break leaves the switch and
     * skips delivery.
     */
    private void handleMsgForParse(int event, int seriaCode, int status, String message) {
        switch (event) {
            case EVENT_ENTER_ROOM:
                if (callBack == null) {
                    LiveUtils.e(TAG, " enter room error");
                    break;
                }
                try {
                    callBack.enterChatroom(seriaCode, status, message);
                } catch (RemoteException e) {
                }
                break;
            case EVENT_GET_ROOM_INFO:
                if (callBack == null) {
                    LiveUtils.e(TAG, " get room info error");
                    break;
                }
                try {
                    callBack.fetchChatroomInfo(seriaCode, status, message);
                } catch (RemoteException e) {
                }
                break;
            case EVENT_GET_ROOM_MEMBERS:
                if (callBack == null) {
                    LiveUtils.e(TAG, " get room members error");
                    break;
                }
                try {
                    callBack.fetchChatroomMembers(seriaCode, status, message);
                } catch (RemoteException e) {
                }
                break;
            case EVENT_MSG:
                if (callBack == null) {
                    LiveUtils.e(TAG, " receive Message error");
                    break;
                }
                try {
                    callBack.Chatroom_ReceiveNoVersionMessage(message);
                } catch (RemoteException e) {
                }
                break;
        }

    }

    /**
     * Debug log of each raw native callback, written before dispatch.
     */
    private void printf(int event, String message, int status, int serialCode) {
        ECLogger.d(TAG,
                "onLiveChatRoomCallBack event %d,message %s, state %d,serialNum %d ", event,
                message, status, serialCode);
    }
}
