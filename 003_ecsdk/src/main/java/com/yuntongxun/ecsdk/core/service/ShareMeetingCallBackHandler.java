/*
 * Receives conference events that native code pushes through CShareMeetingCore and relays each one
 * to a single registered IShareMeetingRPCCallback receiver. init builds a handler and registers it
 * with CShareMeetingCore under the method name onShareMeetingCallBack and that method's JNI
 * signature, so native code calls it with an event code, a payload string, a status value and a
 * serial number. onShareMeetingCallBack switches on the code and calls the matching receiver
 * method, either inline or through a private handler with the same null check and RemoteException
 * catch. The receiver field is the only shared state: setAsyncImpl fills it, and until then each
 * event is logged as having no callback and then dropped.
 */
package com.yuntongxun.ecsdk.core.service;

import android.content.Context;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.IService;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.CShareMeetingCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import org.json.JSONObject;

/**
 * 在线会议模块推送消息回调处理
 */
public class ShareMeetingCallBackHandler extends IService {

    /**
     * The one receiver for every relayed event; it stays null until setAsyncImpl runs, and a later
     * call replaces it, so events after that go only to the new receiver.
     */
    private IShareMeetingRPCCallback sCallBack;
    private static final String TAG = ECLogger.getLogger(ShareMeetingCallBackHandler.class);


    /**
     * Protected, so code outside this package and its subclasses gets instances only from init,
     * which also registers the native callback; a handler built directly here is never registered
     * with CShareMeetingCore.
     */
    protected ShareMeetingCallBackHandler(Context context) {
        super(context);
    }

    /**
     * Must run before native events can reach Java; the caller then gives the returned handler a
     * receiver through setAsyncImpl, otherwise events are logged and dropped.
     */
    public static ShareMeetingCallBackHandler init(Context context) {
        ShareMeetingCallBackHandler callBackHandler = new ShareMeetingCallBackHandler(context);
        // The name and JNI descriptor must match onShareMeetingCallBack exactly:
        // (ILjava/lang/String;II) is int, String, int, int and Ljava/lang/Object; is the Object
        // return, so renaming that method or changing its parameters breaks the native lookup.
        CShareMeetingCore.setCallBackObj(callBackHandler, "onShareMeetingCallBack", "(ILjava/lang/String;II)Ljava/lang/Object;");
        return callBackHandler;
    }

    /**
     * Replaces any earlier receiver rather than adding one; passing null turns relaying off again.
     */
    public void setAsyncImpl(IShareMeetingRPCCallback callBack) {
        ECLogger.d(TAG, "set callback for  push");
        this.sCallBack = callBack;
    }

    /**
     * Called from native code; event selects the branch, id is the payload text, message is passed
     * on as the status or result value and serialNumber is passed on unchanged. The native caller
     * always gets null back.
     */
    public Object onShareMeetingCallBack(int event, String id, int message, int serialNumber) {
        // Every branch except code 707 uses this normalized payload rather than the raw id.
        String param = ECSDKUtils.nullAsNil(id);
        // Speaking-participant pushes are kept out of the log; every other event is logged at
        // error level with its code, payload, status and serial number.
        if (event != ShareMeetingConsts.GET_SPEAKING_PARTICIPANT) {
            ECLogger.e(TAG, "[onShareMeetingCallBack]  event: " + event + ", id: " + "" + ", message: " + param + ", state: " + message + " ,serialNumber: " + serialNumber);
        }
        // Only logs: the switch still runs, and every branch checks for null again, so the event
        // is dropped without an exception.
        if (sCallBack == null) {
            ECLogger.e(TAG, "onShareMeetingCallBack found callback is null");
        }
        switch (event) {
            // Inline branches catch only RemoteException, the exception a binder call throws, then
            // log it and end the case; any other exception from the receiver propagates out of
            // onShareMeetingCallBack.
            case ShareMeetingConsts.CREATE_MEETING:
                // The null check is repeated because the warning above does not return; the breaks
                // inside try and catch leave the switch, and the break after the if covers the
                // path with no receiver.
                if (sCallBack != null) {
                    try {
                        sCallBack.onCreateMeeting(serialNumber, message, param);
                        break;
                    } catch (RemoteException e) {
                        ECLogger.printErrStackTrace(TAG, e, "get RemoteException on onCreateMeeting");
                        break;
                    }
                }
                break;
            case ShareMeetingConsts.UPDATE_MEETING:
                if (sCallBack != null) {
                    try {
                        sCallBack.onUpdateConference(serialNumber, message, param);
                        break;
                    } catch (RemoteException e) {
                        ECLogger.printErrStackTrace(TAG, e, "get RemoteException on onUpdateMeeting");
                        break;
                    }
                }
                break;
            case ShareMeetingConsts.INFO_MEETING:
                if (sCallBack != null) {
                    try {
                        sCallBack.onGetConferenceInfo(serialNumber, message, param);
                        break;
                    } catch (RemoteException e) {
                        ECLogger.printErrStackTrace(TAG, e, "get RemoteException on onGetMeetingInfo");
                        break;
                    }
                }
                break;
            case ShareMeetingConsts.DELETE_MEETING:
                if (sCallBack != null) {
                    try {
                        sCallBack.onDeleteMeeting(serialNumber, message, param);
                        break;
                    } catch (RemoteException e) {
                        ECLogger.printErrStackTrace(TAG, e, "get RemoteException on onDeleteMeeting");
                        break;
                    }
                }
                break;

            case ShareMeetingConsts.INFOS_MEETING: //查询会议列表与讨论历史查询共用同一回调
            // The literal 92001 has no named constant and falls through to the same handler as
            // INFOS_MEETING (90004).
            case 92001:
                handleGetConferences(serialNumber, message, param);
                break;
            case ShareMeetingConsts.MEMBER_JOIN:
                handleMemberJoin(serialNumber, message, param);
                break;
            case ShareMeetingConsts.MEMBER_QUIT:
                handleMemberQuit(serialNumber, message, param);
                break;
            case ShareMeetingConsts.UPDATE_MEETING_MEMBER:
                handleUpdateMember(serialNumber, message, param);
                break;
            case ShareMeetingConsts.GET_MEMBER:
                handleGetMember(serialNumber, message, param);
                break;
            case ShareMeetingConsts.GET_MEMBER_LIST:
                handleGetMemberList(serialNumber, message, param);
                break;
            // The literal 92000 has no named constant; it goes to the history member list handler,
            // not to the one used for GET_MEMBER_LIST (90009).
            case 92000:
                handleGetHistoryMemberList(serialNumber, message, param);
                break;
            case ShareMeetingConsts.INVITE_MEMBER:
                handleInviteMember(serialNumber, message, param);
                break;
            case ShareMeetingConsts.KICKOUT_MEMBER:
                handleKickMember(serialNumber, message, param);
                break;
            case ShareMeetingConsts.START_PUBLISH_VIDEO:
                handleStartPublish(serialNumber, message, param);
                break;
            case ShareMeetingConsts.STOP_PUBLISH_VIDEO:
                handleStopPublish(serialNumber, message, param);
                break;
            case ShareMeetingConsts.START_MEETING_SHARE:
                handleStartShare(serialNumber, message, param);
                break;
            case ShareMeetingConsts.STOP_MEETING_SHARE:
                handleStopShare(serialNumber, message, param);
                break;
            case ShareMeetingConsts.MEETING_RECORDER:
                handleMeetingRecorder(serialNumber, message, param);
                break;
            case ShareMeetingConsts.MEETING_MEDIA_CONTROL:
                handleMeetingControl(serialNumber, message, param);
                break;
            case ShareMeetingConsts.MEETING_AUDIO_PLAY:
                handleAudioPlay(serialNumber, message, param);
                break;
            case ShareMeetingConsts.NOTICE_MEETING_SHARE:
                // Argument order differs here: payload first, then status, and the serial number
                // is not passed at all.
                handleMeetingNotification(param, message);
                break;
            case ShareMeetingConsts.STOP_MEMBER:
            case ShareMeetingConsts.REQUEST_MEMBER:
                // One handler serves both codes; the flag is true only for REQUEST_MEMBER (90021),
                // so STOP_MEMBER (90020) arrives as false, and only the payload is passed along.
                handleLogicMemberVideo(event == ShareMeetingConsts.REQUEST_MEMBER, param);
                break;

            case ShareMeetingConsts.REQUEST_REJECT:
                handleReject(serialNumber, message, param);
                break;
            case ShareMeetingConsts.STOP_VOICE:
                handleStopVoice(serialNumber, message, param);
                break;

            case ShareMeetingConsts.START_VOICE:
                handleStartVoice(serialNumber, message, param);
                break;
            case ShareMeetingConsts.EXTEND_CONFERENCE:
                // EXTEND_CONFERENCE (90034) is relayed inline, in the same way as the create,
                // update, info and delete cases.
                if (sCallBack != null) {
                    try {
                        sCallBack.extendDurationInConference(serialNumber, message, param);
                        break;
                    } catch (RemoteException e) {
                        ECLogger.printErrStackTrace(TAG, e, "get RemoteException on extendDurationInConference");
                        break;
                    }
                }
                break;
            case ShareMeetingConsts.GET_CONFERENCE_APP_SETTING:
                handleGetConfAppSetting(serialNumber, message, param);
                break;
            case ShareMeetingConsts.LOCK_CONFERENCE:
                handleLockConference(serialNumber, message, param);
                break;

            case ShareMeetingConsts.GET_SPEAKING_PARTICIPANT://获取即时语音继续的在线成员
                // Only the payload is passed along; the serial number and status are dropped for
                // this code.
                handleReceiveSpeakingMember(param);
                break;
            case ShareMeetingConsts.GET_ROOM_LIST://获取视频会议分屏小组通话的房间号
                handlerGetRoomList(serialNumber, message, param);
                break;
            case ShareMeetingConsts.START_WHITEBOARD_SHARE://开启白板共享
                handlerStartWhiteboard(serialNumber, message, param);
                break;
            case ShareMeetingConsts.STOP_WHITEBOARD_SHARE://结束白板共享
                handlerStopWhiteboard(serialNumber, message, param);
                break;
            case ShareMeetingConsts.UPDATE_HISTORY_CONF://修改会议讨论信息
                handlerUpdateHistoryConf(serialNumber, message, param);
                break;
            case ShareMeetingConsts.GET_ABSTRACT_LIST://拉取会议记录
                handlerGetAbstractList(serialNumber, message, param);
                break;
            case ShareMeetingConsts.UPDATE_ABSTRACT://更新会议记录
                handlerUpdateAbstract(serialNumber, message, param);
                break;
            case ShareMeetingConsts.DELETE_ABSTRACT://删除会议记录
                handlerDeleteAbstractList(serialNumber, message, param);
                break;
            case ShareMeetingConsts.SEND_CMD:
                handlerSendCmd(serialNumber, message, param);
                break;
            case ShareMeetingConsts.CONFERENCE_COMMON:
                handlerConferenceCommon(serialNumber, message, param);
                break;
            // The literals 100000 and 100001 have no named constants; they go to the summary list
            // and record list handlers.
            case 100000:
                handlerSummary(serialNumber, message, param);
                break;
            case 100001:
                handlerRecord(serialNumber, message, param);
                break;
            case 707://会议直播状态
                // This case passes id as received, not the normalized param; the handler parses it
                // as JSON and catches whatever that parse throws.
                handleConfLiveOperate(serialNumber, message, id);
                break;
            case 110:
                // The serial number becomes the handler's third argument, named type there, and
                // the payload comes first.
                handleThreeMeetingNotification(param, message, serialNumber);
                break;
            // The literal 81111 has no named constant; it is relayed inline to onSetMemberRole
            // with the usual serial, status, payload order.
            case 81111:
                if (sCallBack != null) {
                    try {
                        sCallBack.onSetMemberRole(serialNumber, message, param);
                        break;
                    } catch (RemoteException e) {
                        ECLogger.printErrStackTrace(TAG, e, "get RemoteException on onSetMemberRole");
                        break;
                    }
                }
                break;
            // Codes without a case are ignored and still return null.
            default:
                break;
        }
        // The only return in the method, so every code, handled or not, yields null.
        return null;
    }

    /**
     * Relays CONFERENCE_COMMON (93011) as serial number, status and payload; like the other
     * private handlers, it does nothing when no receiver is set and logs a RemoteException instead
     * of rethrowing it.
     */
    private void handlerConferenceCommon(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onConfereceCommon(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handlerConferenceCommon");
            }
        }
    }

    /**
     * Reached only for the literal code 100001; the record list result is forwarded without
     * change.
     */
    private void handlerRecord(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onGetConferenceRecordList(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handlerRecord");
            }
        }
    }

    /**
     * Reached only for the literal code 100000; the summary list result is forwarded without
     * change.
     */
    private void handlerSummary(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onGetConferenceSummaryList(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handlerSummary");
            }
        }
    }

    //三方会议回调通知
    private void handleThreeMeetingNotification(String param, int state, int type) {
        // Reached only for code 110; the state parameter is the dispatcher's message value and
        // type holds its serial number.
        if (sCallBack != null) {
            try {
                sCallBack.onHandleThreeNotification(param, state, type);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handlerSendCmd");
            }
        }
    }

    //会议直播
    private void handleConfLiveOperate(int serialNumber, int message, String param) {
        // The payload is parsed before the receiver is checked, so a bad payload is printed even
        // with no receiver set; the one catch below also takes any RemoteException from the
        // receiver.
        try {
            JSONObject obj = new JSONObject(param);
            // Missing keys keep these defaults: for {"confId":"c1","router":2} the receiver gets
            // id "c1", data "" and router 2.
            String id = "";
            String data = "";
            int router = 0;
            if (obj.has("confId")) {
                id = obj.getString("confId");
            }
            if (obj.has("data")) {
                data = obj.getString("data");
            }
            if (obj.has("router")) {
                // If router is present but cannot be read as an int, getInt throws and the
                // receiver call is skipped.
                router = obj.getInt("router");
            }
            // The argument order differs from the other handlers: serial number, conference id,
            // status, data, router.
            if (sCallBack != null) {
                sCallBack.onConferenceLiveOperate(serialNumber, id, message, data, router);
            }
        } catch (Exception e) {
            // Unlike every other handler, this prints through the standard stack trace rather than
            // ECLogger.
            e.printStackTrace();
        }
    }


    //会议控制接口
    private void handlerSendCmd(int serialNumber, int message, String param) {
        // Reached for SEND_CMD (93010); the payload goes to the receiver as received, without
        // parsing.
        if (sCallBack != null) {
            try {
                sCallBack.onConferenceSendCmd(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handlerSendCmd");
            }
        }
    }

    //删除会议摘要
    private void handlerDeleteAbstractList(int serialNumber, int message, String param) {
        // Reached for DELETE_ABSTRACT (93009); serial number, status and payload are forwarded in
        // that order.
        if (sCallBack != null) {
            try {
                sCallBack.onDeleteConferenceAbstract(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handlerDeleteAbstractList");
            }
        }
    }


    //修改会议摘要
    private void handlerUpdateAbstract(int serialNumber, int message, String param) {
        // Reached for UPDATE_ABSTRACT (93008); the arguments are forwarded in the dispatcher's
        // order.
        if (sCallBack != null) {
            try {
                sCallBack.onUpdateConferenceAbstract(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handlerUpdateAbstract");
            }
        }
    }

    //查询会议摘要
    private void handlerGetAbstractList(int serialNumber, int message, String param) {
        // Reached for GET_ABSTRACT_LIST (93007); the list payload is passed on as a string, not
        // parsed here.
        if (sCallBack != null) {
            try {
                sCallBack.onGetConferenceAbstractList(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handlerGetAbstractList");
            }
        }
    }

    //修改会议讨论信息
    private void handlerUpdateHistoryConf(int serialNumber, int message, String param) {
        // Reached for UPDATE_HISTORY_CONF (93006); the arguments are forwarded without change.
        if (sCallBack != null) {
            try {
                sCallBack.onUpdateHistoryConference(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handlerUpdateHistoryConf");
            }
        }
    }

    //结束白板共享
    private void handlerStopWhiteboard(int serialNumber, int message, String param) {
        // Reached for STOP_WHITEBOARD_SHARE (93005); its start counterpart is the next handler.
        if (sCallBack != null) {
            try {
                sCallBack.onConferenceStopWhiteboardSharing(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handlerGetRoomList");
            }
        }
    }

    //开启白板共享
    private void handlerStartWhiteboard(int serialNumber, int message, String param) {
        // Reached for START_WHITEBOARD_SHARE (93004); the arguments are forwarded without change.
        if (sCallBack != null) {
            try {
                sCallBack.onConferenceStartWhiteboardSharing(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handlerGetRoomList");
            }
        }
    }

    //获取视频会议分屏小组通话的房间号
    private void handlerGetRoomList(int serialNumber, int message, String param) {
        // Reached for GET_ROOM_LIST (93003); the room list payload is passed on as a string.
        if (sCallBack != null) {
            try {
                sCallBack.onGetConferenceRoomList(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handlerGetRoomList");
            }
        }
    }

    //推送发言人
    private void handleReceiveSpeakingMember(String param) {
        // Takes only the payload, because the GET_SPEAKING_PARTICIPANT (93002) branch passes
        // nothing else.
        if (sCallBack != null) {
            try {
                sCallBack.onReceiveSpeakingMembers(param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleReceiveSpeakingMember");
            }
        }
    }

    /**
     * Reached for LOCK_CONFERENCE (93001); the arguments are forwarded without change.
     */
    private void handleLockConference(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onLockConference(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleGetConfAppSetting");
            }
        }
    }

    /**
     * Reached for GET_CONFERENCE_APP_SETTING (93000); the setting payload is passed on unparsed.
     */
    private void handleGetConfAppSetting(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onConferenceGetAppSetting(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleGetConfAppSetting");
            }
        }
    }

    /**
     * Reached for STOP_VOICE (90033); START_VOICE goes to the next handler.
     */
    private void handleStopVoice(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onConferenceStopPublishVoice(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleStopVoice");
            }
        }
    }

    /**
     * Reached for START_VOICE (90032); the arguments are forwarded without change.
     */
    private void handleStartVoice(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onConferenceStartPublishVoice(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleStartVoice");
            }
        }
    }

    /**
     * Reached for REQUEST_REJECT (90022); the arguments are forwarded without change.
     */
    private void handleReject(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onRejectInvite(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleReject");
            }
        }
    }

    /**
     * isRequest is true for REQUEST_MEMBER and false for STOP_MEMBER; no serial number or status
     * reaches the receiver.
     */
    private void handleLogicMemberVideo(boolean isRequest, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onhandleLogicMemberVideo(isRequest, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleLogicMemberVideo");
            }
        }
    }

    /**
     * The id parameter receives the normalized payload from the dispatcher, and message is passed
     * as the second argument.
     */
    private void handleMeetingNotification(String id, int message) {
        if (sCallBack != null) {
            try {
                sCallBack.onHandleNotification(id, message);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleMeetingNotification");
            }
        }
    }

    /**
     * Reached for MEETING_MEDIA_CONTROL (90012); the arguments are forwarded without change.
     */
    private void handleMeetingControl(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onConferenceMediaControl(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleMeetingControl");
            }
        }
    }

    /**
     * Reached for MEETING_AUDIO_PLAY (90014); the arguments are forwarded without change.
     */
    private void handleAudioPlay(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onConferenceAudioPlay(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleAudioPlay");
            }
        }
    }

    /**
     * Reached for MEETING_RECORDER (90013); the arguments are forwarded without change.
     */
    private void handleMeetingRecorder(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onConferenceRecord(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleMeetingRecorder");
            }
        }
    }

    /**
     * Reached for STOP_MEETING_SHARE (90018) and relayed as a screen-sharing stop.
     */
    private void handleStopShare(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onConferenceStopScreenSharing(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleStopShare");
            }
        }
    }

    /**
     * Reached for START_MEETING_SHARE (90017) and relayed as a screen-sharing start.
     */
    private void handleStartShare(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onConferenceStartScreenSharing(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleStartShare");
            }
        }
    }

    /**
     * Reached for STOP_PUBLISH_VIDEO (90016); the arguments are forwarded without change.
     */
    private void handleStopPublish(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onConferenceStopPublishVideo(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleStopPublish");
            }
        }
    }

    /**
     * Reached for START_PUBLISH_VIDEO (90015); the arguments are forwarded without change.
     */
    private void handleStartPublish(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onConferenceStartPublishVideo(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleStartPublish");
            }
        }
    }

    /**
     * Reached for KICKOUT_MEMBER (90011); the arguments are forwarded without change.
     */
    private void handleKickMember(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onConferenceKickoutMember(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleKickMember");
            }
        }
    }

    /**
     * Reached for INVITE_MEMBER (90010); the arguments are forwarded without change.
     */
    private void handleInviteMember(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onConferenceInviteMember(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleInviteMember");
            }
        }
    }

    /**
     * Reached only for GET_MEMBER_LIST (90009); history member lists come through the separate
     * handler below.
     */
    private void handleGetMemberList(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onGetConferenceMemberInfoList(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleGetMemberList");
            }
        }
    }

    /**
     * Reached only for the literal code 92000, which has no named constant.
     */
    private void handleGetHistoryMemberList(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onGetHistoryConferenceMemberInfoList(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleGetHistoryMemberList");
            }
        }
    }

    /**
     * Reached for GET_MEMBER (90008); a single member's payload is forwarded without change.
     */
    private void handleGetMember(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onGetConferenceMemberInfo(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleGetMember");
            }
        }
    }

    /**
     * Reached for UPDATE_MEETING_MEMBER (90007); the arguments are forwarded without change.
     */
    private void handleUpdateMember(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onUpdateConferenceMember(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleUpdateMember");
            }
        }
    }

    /**
     * Reached for MEMBER_QUIT (90006); the arguments are forwarded without change.
     */
    private void handleMemberQuit(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onMemberQuitConference(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleMemberQuit");
            }
        }
    }

    /**
     * Reached for MEMBER_JOIN (90005); the arguments are forwarded without change.
     */
    private void handleMemberJoin(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onMemberJoinConference(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleMemberJoin");
            }
        }
    }

    /**
     * Reached for both INFOS_MEETING (90004) and the literal 92001, so the receiver cannot tell
     * those two apart from the event code.
     */
    private void handleGetConferences(int serialNumber, int message, String param) {
        if (sCallBack != null) {
            try {
                sCallBack.onGetConferenceInfoList(serialNumber, message, param);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleGetConferences");
            }
        }
    }
}
