/*
 * Receives event callbacks from the native share-meeting layer and passes each one on to a single
 * ShareMeetingListener. create builds the handler and registers it with CShareMeetingCore under
 * the name and JNI signature of onShareMeetingCallBack, so native code calls that method with an
 * event code, a string and two ints. onShareMeetingCallBack switches on the event code and calls
 * one listener method per code, either inline or through a private helper, passing the ints and
 * the string in the order that listener method expects. The listener field is the only mutable
 * state; setCallback writes it and every dispatch reads it. While it is null, events are logged
 * and no listener method runs.
 */
package com.yuntongxun.ecsdk.core.service;

import android.content.Context;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.BaseCallBackHandler;
import com.yuntongxun.ecsdk.core.jni.CShareMeetingCore;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import org.json.JSONObject;

public class ShareMeetingCallBackHandler extends BaseCallBackHandler{

    private static final String TAG = Logger2.getTag(ShareMeetingCallBackHandler.class);


    /**
     * The constructor is private, so this factory is the way to get an instance. It is also the
     * place where the instance is registered with the native core, so an instance built any other
     * way would receive no events.
     */
    public static ShareMeetingCallBackHandler create(Context context) {
        ShareMeetingCallBackHandler handler = new ShareMeetingCallBackHandler(context);
        // The name and descriptor must match onShareMeetingCallBack exactly. The descriptor reads
        // as (int, String, int, int) returning Object, so renaming the method or changing its
        // parameter or return types means native code can no longer find it.
        CShareMeetingCore.setCallBackObj(handler, "onShareMeetingCallBack", "(ILjava/lang/String;II)Ljava/lang/Object;");
        return handler;
    }

    /**
     * Null until setCallback runs, and setCallback(null) sets it back to null. Each dispatch path
     * reads it at the moment the event arrives, so events that come in before a listener is set
     * are logged and dropped, not queued.
     */
    private ShareMeetingListener callback;

    private ShareMeetingCallBackHandler(Context context) {
        super(context);
    }

    /**
     * Holds one listener at a time. A new call replaces the previous listener outright.
     */
    public final void setCallback(ShareMeetingListener callback) {
        Logger2.d(TAG, "set callback for  push");
        this.callback = callback;
    }

    // Called from native code; dispatches share meeting events to the listener.
    public Object onShareMeetingCallBack(int event, String id, int message, int param) {
        // Keeps the string exactly as native passed it. Event 707 parses it as JSON and is handed
        // this value instead of the output of StringUtils.normalize, while every other event uses
        // the normalized id.
        String rawId = id;
        id = StringUtils.normalize(id);
        // Runs for every event before dispatch, including codes the switch does not list. It logs
        // the normalized string, the message int and param.
        Logger2.log(TAG, new StringBuilder().append("[onShareMeetingCallBack]  event: ")
                .append(event).append(", id: , message: ")
                .append(id).append(", state: ")
                .append(message).append(" ,serialNumber: ")
                .append(param).toString());

        // This check only logs and does not return, so the switch still runs. Each case then
        // repeats its own null check, so no listener method is called while the field is null.
        if (this.callback == null) {
            Logger2.log(TAG, "onShareMeetingCallBack found callback is null");
        }

        // Native delivers (event, id, message, param), and most cases hand helpers (param,
        // message, id), with native's fourth argument first. The exceptions are 90019,
        // 90020/90021, 93002, 110 and 707, which use other argument shapes. Codes not listed fall
        // out of the switch and only get the log line above.
        switch (event) {
            // Events 81111 and 90000 to 90003 call the listener inline. They use the same null
            // check and RemoteException logging that the private helpers below use.
            case 81111:
                if (this.callback != null) {
                    try {
                        this.callback.onSetMemberRole(param, message, id);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on onSetMemberRole");
                    }
                }
                break;
            case 90000:
                if (this.callback != null) {
                    try {
                        this.callback.onCreateMeeting(param, message, id);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on onCreateMeeting");
                    }
                }
                break;
            case 90001:
                if (this.callback != null) {
                    try {
                        this.callback.onDeleteMeeting(param, message, id);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on onDeleteMeeting");
                    }
                }
                break;
            case 90002:
                if (this.callback != null) {
                    try {
                        this.callback.onUpdateMeeting(param, message, id);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on onUpdateMeeting");
                    }
                }
                break;
            case 90003:
                if (this.callback != null) {
                    try {
                        this.callback.onGetMeetingInfo(param, message, id);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on onGetMeetingInfo");
                    }
                }
                break;
            // Codes 90004 and 92001 both reach onGetConferences with identical arguments, so the
            // listener cannot tell which code fired.
            case 90004:
            case 92001:
                handleGetConferences(param, message, id);
                break;
            case 90005:
                handleMemberJoin(param, message, id);
                break;
            case 90006:
                handleMemberQuit(param, message, id);
                break;
            case 90007:
                handleUpdateMember(param, message, id);
                break;
            case 90008:
                handleGetMember(param, message, id);
                break;
            case 90009:
                handleGetMemberList(param, message, id);
                break;
            case 90010:
                handleInviteMember(param, message, id);
                break;
            case 90011:
                handleKickMember(param, message, id);
                break;
            case 90012:
                handleMeetingControl(param, message, id);
                break;
            case 90013:
                handleMeetingRecorder(param, message, id);
                break;
            case 90015:
                handleStartPublish(param, message, id);
                break;
            case 90016:
                handleStopPublish(param, message, id);
                break;
            case 90017:
                handleStartShare(param, message, id);
                break;
            case 90018:
                handleStopShare(param, message, id);
                break;
            // Here the string goes first and native's message int second. param is not forwarded
            // for this event.
            case 90019:
                handleMeetingNotification(id, message);
                break;
            // Both codes share onLogicMemberVideo. The boolean is true for 90021 and false for
            // 90020, and neither int argument is forwarded.
            case 90020:
            case 90021:
                handleLogicMemberVideo(event == 90021, id);
                break;
            case 90022:
                handleReject(param, message, id);
                break;
            case 90032:
                handleStartVoice(param, message, id);
                break;
            case 90033:
                handleStopVoice(param, message, id);
                break;
            case 92000:
                handleGetHistoryMemberList(param, message, id);
                break;
            case 93000:
                handleGetConfAppSetting(param, message, id);
                break;
            case 93001:
                handleSetConfAppSetting(param, message, id);
                break;
            // Only the normalized string is forwarded for 93002; message and param are dropped.
            case 93002:
                handleReceiveSpeakingMember(id);
                break;
            case 93003:
                handlerGetRoomList(param, message, id);
                break;
            case 93004:
                handlerUpdateRoom(param, message, id);
                break;
            case 93005:
                handlerDeleteRoom(param, message, id);
                break;
            case 93006:
                handlerUpdateHistoryConf(param, message, id);
                break;
            case 93007:
                handlerGetAbstractList(param, message, id);
                break;
            case 93008:
                handlerUpdateAbstract(param, message, id);
                break;
            case 93009:
                handlerDeleteAbstractList(param, message, id);
                break;
            case 93010:
                handlerSendCmd(param, message, id);
                break;
            // Event 110 calls onReceiveCmd with the string first, then message, then param. This
            // differs from the (param, message, id) order most events use, and it is a different
            // listener method from the onSendCmd reached by 93010.
            case 110:
                handleSendCmd(id, message, param);
                break;
            // Passes rawId, not the normalized id, because handleNotifyMember parses this string
            // as JSON.
            case 707:
                handleNotifyMember(rawId, message, param);
                break;
        }
        // The Object return type is required by the registered descriptor. Native code gets null
        // back for every event, whatever the listener did.
        return null;
    }

    /**
     * state is computed by the caller from the event code; the id is forwarded unchanged.
     */
    private void handleLogicMemberVideo(boolean state, String id) {
        if (this.callback != null) {
            try {
                this.callback.onLogicMemberVideo(state, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleLogicMemberVideo");
            }
        }
    }

    /**
     * Like every helper below, this checks the listener at call time and catches only
     * RemoteException, logging it so the native callback returns normally. Any other exception
     * thrown by the listener propagates out of onShareMeetingCallBack.
     */
    private void handlerSendCmd(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onSendCmd(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handlerSendCmd");
            }
        }
    }

    /**
     * In these helpers, params carries native's fourth argument (param) and message carries its
     * third; both are passed to the listener in that order, followed by the id.
     */
    private void handlerGetRoomList(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onGetRoomList(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handlerGetRoomList");
            }
        }
    }

    private void handlerUpdateRoom(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onUpdateRoom(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handlerGetRoomList");
            }
        }
    }

    private void handlerDeleteRoom(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onDeleteRoom(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handlerGetRoomList");
            }
        }
    }

    private void handlerUpdateHistoryConf(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onUpdateHistoryConf(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handlerUpdateHistoryConf");
            }
        }
    }

    private void handlerGetAbstractList(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onGetAbstractList(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handlerGetAbstractList");
            }
        }
    }

    private void handlerUpdateAbstract(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onUpdateAbstract(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handlerUpdateAbstract");
            }
        }
    }

    private void handlerDeleteAbstractList(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onDeleteAbstractList(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handlerDeleteAbstractList");
            }
        }
    }

    // Parses the raw JSON payload (confId, data, router) and forwards it to the listener.
    private void handleNotifyMember(String id, int message, int param) {
        ShareMeetingCallBackHandler handler = this;
        try {
            // If id is not valid JSON object text, construction throws here and the catch below
            // absorbs it, so no listener call is made.
            JSONObject jsonObject = new JSONObject(id);
            String confId = "";
            String data = "";
            // Each key is optional. Absent keys leave confId and data as empty strings and router
            // as 0. For example, {"confId":"c1","router":2} yields confId "c1", data "" and router
            // 2. A router value that getInt cannot read as an int throws and skips the listener
            // call.
            int router = 0;
            if (jsonObject.has("confId")) {
                confId = jsonObject.getString("confId");
            }
            if (jsonObject.has("data")) {
                data = jsonObject.getString("data");
            }
            if (jsonObject.has("router")) {
                router = jsonObject.getInt("router");
            }

            // The listener receives param, confId, message, data, router in that order. There is
            // no RemoteException-specific catch here; the broad catch below covers it.
            if (handler.callback != null) {
                handler.callback.onNotifyMember(param, confId, message, data, router);
            }
        } catch (Exception e) {
            // Catches any exception from parsing or from the listener. It prints the stack trace
            // instead of going through Logger2, so nothing from this path reaches the native
            // caller.
            e.printStackTrace();
        }
    }

    private void handleSendCmd(String id, int message, int param) {
        if (this.callback != null) {
            try {
                this.callback.onReceiveCmd(id, message, param);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handlerSendCmd");
            }
        }
    }

    private void handleStartVoice(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onStartVoice(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleStartVoice");
            }
        }
    }

    private void handleStopVoice(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onStopVoice(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleStopVoice");
            }
        }
    }

    private void handleGetConfAppSetting(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onGetConfAppSetting(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleGetConfAppSetting");
            }
        }
    }

    private void handleSetConfAppSetting(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onSetConfAppSetting(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleGetConfAppSetting");
            }
        }
    }

    private void handleGetHistoryMemberList(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onGetHistoryMemberList(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleGetHistoryMemberList");
            }
        }
    }

    private void handleReject(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onReject(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleReject");
            }
        }
    }

    /**
     * Despite the names, message holds the normalized string from native and param holds native's
     * message int. Both are passed to onMeetingNotification in that order.
     */
    private void handleMeetingNotification(String message, int param) {
        if (this.callback != null) {
            try {
                this.callback.onMeetingNotification(message, param);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleMeetingNotification");
            }
        }
    }

    private void handleStopShare(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onStopShare(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleStopShare");
            }
        }
    }

    private void handleStartShare(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onStartShare(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleStartShare");
            }
        }
    }

    /**
     * The single string is the normalized id delivered with event 93002.
     */
    private void handleReceiveSpeakingMember(String message) {
        if (this.callback != null) {
            try {
                this.callback.onReceiveSpeakingMember(message);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleReceiveSpeakingMember");
            }
        }
    }

    private void handleStopPublish(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onStopPublish(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleStopPublish");
            }
        }
    }

    private void handleStartPublish(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onStartPublish(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleStartPublish");
            }
        }
    }

    private void handleMeetingRecorder(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onMeetingRecorder(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleMeetingRecorder");
            }
        }
    }

    private void handleMeetingControl(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onMeetingControl(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleMeetingControl");
            }
        }
    }

    private void handleKickMember(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onKickMember(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleKickMember");
            }
        }
    }

    private void handleInviteMember(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onInviteMember(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleInviteMember");
            }
        }
    }

    private void handleGetMemberList(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onGetMemberList(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleGetMemberList");
            }
        }
    }

    private void handleGetMember(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onGetMember(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleGetMember");
            }
        }
    }

    private void handleUpdateMember(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onUpdateMember(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleUpdateMember");
            }
        }
    }

    private void handleMemberQuit(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onMemberQuit(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleMemberQuit");
            }
        }
    }

    private void handleMemberJoin(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onMemberJoin(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleMemberJoin");
            }
        }
    }

    /**
     * Reached from two event codes. A RemoteException from either is logged with the same text, so
     * the log does not show which code triggered it.
     */
    private void handleGetConferences(int params, int message, String id) {
        if (this.callback != null) {
            try {
                this.callback.onGetConferences(params, message, id);
            } catch (RemoteException e) {
                Logger2.logException(TAG, e, "get RemoteException on handleGetConferences");
            }
        }
    }
}
