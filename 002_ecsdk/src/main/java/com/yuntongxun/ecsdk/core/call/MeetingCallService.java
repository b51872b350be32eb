/*
 * Connects the app-facing meeting API to a native meeting engine. Each request method calls a
 * native function and parses its return string into a code and a serial number. It then stores the
 * caller's listener in MeetingCallbackRegistry under that serial. The native layer later calls
 * onMeetingServiceCallback with an event code and the same serial; the matching entry is taken
 * back out and the result is posted to the UI thread. Creating or joining a meeting also places a
 * call through NativeVoIPServiceImpl, and onCallEvent reports the join outcome from that call's
 * state. The fields runningType, serviceCallId, innerMeetingNumber and serialNumber describe the
 * one active meeting call, and release resets them.
 */
package com.yuntongxun.ecsdk.core.call;

import android.content.Context;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.OnMeetingListener;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.core.ContextHolder;
import com.yuntongxun.ecsdk.core.RetValueSerialNumber;
import com.yuntongxun.ecsdk.core.call.NativeVoIPServiceImpl.RunningType;
import com.yuntongxun.ecsdk.core.call.meeting.MeetingCallback;
import com.yuntongxun.ecsdk.core.call.meeting.MeetingCallbackRegistry;
import com.yuntongxun.ecsdk.core.call.meeting.MeetingMemberParser;
import com.yuntongxun.ecsdk.core.call.meeting.MeetingMessageDispatcher;
import com.yuntongxun.ecsdk.core.call.meeting.MeetingParser;
import com.yuntongxun.ecsdk.core.meeting.util.CallUserData;
import com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.util.List;

/**
 * Instances come only from create, because the constructor is private. Create also wires up the
 * native callback target and the message dispatcher, which a plain constructor would skip.
 */
public class MeetingCallService extends ContextHolder implements NativeVoIPServiceImpl.CallStateListener {

    /**
     * Supplied through setCallService and null until then. The create, join and intercom paths
     * check it and report an error when it is missing; prepareCall and hangUp do nothing without
     * it.
     */
    private NativeVoIPServiceImpl callService;
    /**
     * Set by updateRunningType from the meeting type before a call is placed, then passed to
     * makeCallByRunningType. onCallEvent ignores call events while it is null, NONE or VoIP.
     */
    private RunningType runningType;
    /**
     * Copied from the create parameters. When true, a successful create event dials into the new
     * meeting right away; when false, the create result goes straight to the listener. release
     * sets it back to true.
     */
    private boolean autoJoin = true;
    private MeetingMessageDispatcher messageProcessor;
    /**
     * Call id returned by makeCallByRunningType. A non-empty value means a meeting call is held,
     * which hangUp can release; hangUp clears it.
     */
    private String serviceCallId;
    /**
     * Meeting the current call belongs to. getRunningType reports NONE while it is empty.
     * Dispatcher end notifications only hang up when their meeting number equals this value. Call
     * state 6 and release clear it.
     */
    private String innerMeetingNumber;
    /**
     * Hash of serviceCallId, used as the registry key for the pending create/join listener until
     * the call connects or fails. onCallEvent passes it to notifyCreateOrJoinResult; -1 means none
     * has been assigned.
     */
    private int serialNumber = -1;
    static final String TAG = "ECSDK." + MeetingCallService.class.getSimpleName();

    private MeetingCallService(Context context) {
        super(context);
    }

    public static MeetingCallService create(Context context) {
        final MeetingCallService service = new MeetingCallService(context);
        // Registers this instance with the native layer by method name and JNI signature (int,
        // String, int, int, returning void). Renaming onMeetingServiceCallback or changing its
        // parameter list stops every meeting event from arriving.
        IMeetingNativeInterface.setMeetingCallBackParams(service,
                "onMeetingServiceCallback", "(ILjava/lang/String;II)V");

        // The dispatcher receives the service itself. Its state listener is the only path by which
        // a meeting-end message makes this service leave the call.
        service.messageProcessor = new MeetingMessageDispatcher(service);
        service.messageProcessor.setStateListener(new MeetingMessageDispatcher.MeetingStateListener() {
            @Override
            public void onMeetingStateChanged(String meetingNo, ECMeetingManager.ECMeetingType type) {
                // Only a notification for the meeting this service is in ends the call. An empty
                // number, or one from another meeting, is logged and ignored, so a message about a
                // different meeting cannot hang up the current one.
                if (StringUtil.isEmpty(meetingNo) || !meetingNo.equals(service.innerMeetingNumber)) {
                    ECLog.d(TAG, "meeting over error meetingNo %s , mInnerMeetingNumber %s",
                            meetingNo, service.innerMeetingNumber);
                } else {
                    service.exitMeeting(type);
                    ECLog.d(TAG, "meeting over meetingNo %s , type %s", meetingNo, type);
                }
            }
        });
        return service;
    }

    public final void setCallService(NativeVoIPServiceImpl callService) {
        this.callService = callService;
    }

    /**
     * Last listener passed to setMeetingListener. It is forwarded to the dispatcher, and release
     * sets it to null.
     */
    protected OnMeetingListener listener;

    /**
     * 设置会议回调接口
     *
     * @param destroyed 回调接口
     */
    public final void setMeetingListener(OnMeetingListener destroyed) {
        listener = destroyed;
        // After release, messageProcessor is null, so a listener set later is stored here but
        // never reaches a dispatcher.
        if (messageProcessor != null) {
            messageProcessor.setMeetingListener(listener);
        }
    }

    /**
     * Maps the public meeting type to the call service's running type: multi voice to chat room,
     * intercom to intercom, multi video to video conference. For any other value, including null,
     * runningType keeps its previous value and only a log line is written.
     */
    private void updateRunningType(ECMeetingType meetingType) {
        if (meetingType == ECMeetingType.MEETING_MULTI_VOICE) {
            runningType = RunningType.RUNNING_TYPE_CHAT_ROOM;
        } else if (meetingType == ECMeetingType.MEETING_INTERCOM) {
            runningType = RunningType.RUNNING_TYPE_INTERCOM;
        } else if (meetingType == ECMeetingType.MEETING_MULTI_VIDEO) {
            runningType = RunningType.RUNNING_TYPE_VIDEO_CONFERENCE;
        } else {
            ECLog.d(TAG, "put call service running error , meetingType %s , running type %s",
                    meetingType, runningType);
            return;
        }

        ECLog.d(TAG, "put call service running type %s", runningType);
    }

    /**
     * Returns every per-meeting field to its starting value. Only create builds a dispatcher, so
     * after release, event 9 messages are logged and dropped until a new instance is made with
     * create.
     */
    public final void release() {
        callService = null;
        runningType = null;
        if (messageProcessor != null) {
            // The static MeetingMessageDispatcher.init is called before the dispatcher reference
            // is dropped.
            MeetingMessageDispatcher.init();
            messageProcessor = null;
        }
        innerMeetingNumber = null;

        serviceCallId = null;
        listener = null;

        serialNumber = -1;
        autoJoin = true;
    }

    @Override
    public final NativeVoIPServiceImpl.RunningType getRunningType() {
        if (runningType == null
                || StringUtil.isEmpty(innerMeetingNumber)) {
            return RunningType.RUNNING_TYPE_NONE;
        }
        return runningType;
    }

    @Override
    public final boolean onCallEvent(int state, int reason) {
        if (runningType == null || runningType == RunningType.RUNNING_TYPE_NONE
                || runningType == RunningType.RUNNING_TYPE_VoIP) {
            return false;
        }

        switch (state) {
            case 4:
            case 5:
                notifyCreateOrJoinResult(serialNumber, reason, innerMeetingNumber);
                // Only reason 200 keeps the call up. For example, reason 404 posts an error to the
                // create/join listener, and then hangUp releases serviceCallId.
                if (reason != 200) {
                    hangUp();
                }
                break;

            case 6:
                if (callService != null) {
                    // Once detached, call events stop reaching this service until prepareCall
                    // registers it again for the next meeting.
                    callService.setCallStateListener(null);
                }
                innerMeetingNumber = null;
                break;

            default:
                break;
        }

        return true;
    }


    /**
     * Returns false without touching any state when there is no call service or no meeting number.
     * Native user data is cleared before the password is set, so a password from a previous
     * meeting is not sent again. This service is registered as call-state listener before dialing,
     * so it also sees state events that arrive early.
     */
    private boolean prepareCall(String meetingNo, String password) {
        if (callService == null || StringUtil.isEmpty(meetingNo)) {
            return false;
        }

        CallUserData.clearNativeUserData();
        if (!StringUtil.isEmpty(password)) {
            CallUserData.setMeetingPassword(password);
        }

        if (callService != null) {
            callService.setCallStateListener(this);
        }

        String curMeetingNumber = meetingNo;
        if (!StringUtil.isEmpty(meetingNo)) {
            // MeetingParser may hold an original id cached for this number. If it does, that id is
            // dialed; otherwise the number is dialed as given. Callers set innerMeetingNumber
            // separately, from their own value.
            String originalCache = MeetingParser.lookupMeetingNo(curMeetingNumber);
            ECLog.d(TAG, "query meeting original id from cache %s , after %s", meetingNo, originalCache);
            if (!StringUtil.isEmpty(originalCache)) {
                curMeetingNumber = originalCache;
            }
        }

        // Always dials a voice call type with the current runningType, so updateRunningType has to
        // run first. A non-empty returned id is the only success signal.
        serviceCallId = callService.makeCallByRunningType(ECVoIPCallManager.CallType.VOICE, curMeetingNumber, runningType);
        return !StringUtil.isEmpty(serviceCallId);
    }

    /**
     * Returns true only when a call id and a call service were both present. The id is cleared
     * afterwards, so a second call returns false and does nothing.
     */
    private boolean hangUp() {
        boolean result = false;
        if (!StringUtil.isEmpty(serviceCallId)
                && callService != null) {
            callService.releaseCall(serviceCallId);
            serviceCallId = null;
            result = true;
        }

        return result;
    }

    public final String getCallId() {
        // Returns the current session's call id, or an empty string when there is no session. It
        // dereferences callService, so setCallService must have run.
        return callService.getCallSession() != null ? callService.getCallSession().getCallId() : "";
    }

    /**
     * Called from native code. "what" selects the operation, body carries result text, reason is
     * the status (200 means success), and serialNumber matches the one parsed when the request was
     * issued. Each branch takes its registry entry by that serial and checks the listener type.
     * Listeners are invoked through postRunnOnUI, never on the calling thread.
     */
    public void onMeetingServiceCallback(int what, String body, int reason, int serialNumber) {

        ECLog.d(TAG, "MeetingCoreService:: event %d , message %s , state %d , serialNumber %d ", what, body, reason, serialNumber);

        switch (what) {
            case 1:
            case 7:
                // Events 1 and 7 share this path. On success with autoJoin, the listener is not
                // told yet: the entry is registered again under the new call's hashed id, and
                // onCallEvent states 4/5 report the outcome later. On failure, or without
                // autoJoin, notifyCreateOrJoinResult reports the native result at once.
                if (reason == 200 && autoJoin) {
                    if (callService != null) {
                        MeetingCallbackRegistry.MeetingCallbackEntry entry
                                = MeetingCallbackRegistry.takeCallback(serialNumber);

                        // Without an entry there is no listener and no meeting type, so no call is
                        // placed.
                        if (entry == null) {
                            ECLog.e(TAG, "prepare call meeting error , callback %s ", entry);
                            return;
                        }

                        String meetingNo = body;
                        // Create entries carry the meeting type as payload. Intercom entries carry
                        // the member array, so for intercom the check fails and the body is kept
                        // as the meeting number.
                        if (entry != null && entry.payload instanceof ECMeetingManager.ECMeetingType) {
                            // The resolved number is stored as innerMeetingNumber. prepareCall
                            // below still dials body itself, after its own cache lookup.
                            meetingNo = MeetingParser.resolveMeetingNo((ECMeetingType) entry.payload, body);
                        }

                        // 创建会议/加入会议之后缓存当前的会议号码
                        innerMeetingNumber = meetingNo;
                        // serialTag holds the meeting number, so notifyCreateOrJoinResult has a
                        // fallback when the text it receives is empty.
                        entry.serialTag = innerMeetingNumber;

                        // If prepareCall fails, the entry is not registered again and this branch
                        // posts no result.
                        if (prepareCall(body, null)) {
                            // Same key scheme as joinMeeting. For example, if the call id hashes
                            // to 12345, the text "retvalue:0, serialNum:12345" is parsed to
                            // register the entry, and onCallEvent later looks up 12345.
                            this.serialNumber = serviceCallId.hashCode();
                            MeetingCallbackRegistry.putCallback(
                                    RetValueSerialNumber.parse("retvalue:0, serialNum:" + this.serialNumber), entry);
                        }
                    }
                } else {
                    notifyCreateOrJoinResult(serialNumber, reason, body);
                }
                break;

            case 2:
                final MeetingCallbackRegistry.MeetingCallbackEntry queryEntry
                        = MeetingCallbackRegistry.takeCallback(serialNumber);
                // The member list is parsed with the entry's meeting type and posted together with
                // the reason, whatever that reason is.
                if (queryEntry != null && queryEntry.callback instanceof ECMeetingManager.OnQueryMeetingMembersListener) {
                    final ECMeetingManager.OnQueryMeetingMembersListener membersListener
                            = (ECMeetingManager.OnQueryMeetingMembersListener) queryEntry.callback;
                    final List members = MeetingMemberParser.parseMembers((ECMeetingType) queryEntry.payload, body);
                    ECHandlerHelper.postRunnOnUI(new Runnable() {
                        @Override
                        public void run() {
                            membersListener.onQueryMeetingMembers(StringUtil.toError(reason), members);
                            ECLog.d(TAG, "notify ui success , callback %s ", membersListener);
                        }
                    });
                } else {
                    ECLog.e(TAG, "notify ui error , callback %s ", queryEntry);
                }
                break;
            case 3:
                // On a successful dismiss, any held meeting call is released before the listener
                // is notified; hangUp does nothing if no call is held.
                if (reason == 200) {
                    hangUp();
                }
                final MeetingCallbackRegistry.MeetingCallbackEntry delCallbackEntry
                        = MeetingCallbackRegistry.takeCallback(serialNumber);

                if (delCallbackEntry != null && delCallbackEntry.callback instanceof ECMeetingManager.OnDeleteMeetingListener) {

                    final String failedMeetingNo
                            = StringUtil.isEmpty(body) ? delCallbackEntry.serialTag : body;

                    final ECMeetingManager.OnDeleteMeetingListener dismissListener
                            = (ECMeetingManager.OnDeleteMeetingListener) delCallbackEntry.callback;

                    ECHandlerHelper.postRunnOnUI(new Runnable() {
                        @Override
                        public void run() {
                            dismissListener.onMeetingDismiss(StringUtil.toError(reason), failedMeetingNo);
                            ECLog.d(TAG, "notify ui success .");
                        }
                    });
                } else {
                    ECLog.e(TAG, "notify ui error , callback %s ", delCallbackEntry);
                }
                break;
            case 9:
                // Event 9 hands the body and serial to the dispatcher. The dispatcher may in turn
                // call the state listener set in create, which can end the current call.
                if (messageProcessor == null) {
                    ECLog.e(TAG, "send receive meeting msg error mMeetingMessageProcessor null");
                    break;
                }

                messageProcessor.dispatchMeetingMsg(serialNumber, body);
                break;

            case 4: {
                final MeetingCallbackRegistry.MeetingCallbackEntry listCallbackEntry
                        = MeetingCallbackRegistry.takeCallback(serialNumber);

                if (listCallbackEntry != null && listCallbackEntry.callback instanceof ECMeetingManager.OnListAllMeetingsListener) {
                    final ECMeetingManager.OnListAllMeetingsListener allMeetingsListener
                            = (ECMeetingManager.OnListAllMeetingsListener) listCallbackEntry.callback;

                    // Meetings are only parsed on reason 200; any other reason gives the listener
                    // a null list.
                    final List allMeetings = reason == 200 ?
                            MeetingParser.parseMeetings((ECMeetingType) listCallbackEntry.payload, body)
                            : null;

                    ECHandlerHelper.postRunnOnUI(new Runnable() {
                        @Override
                        public void run() {
                            allMeetingsListener.onListAllMeetings(StringUtil.toError(reason), allMeetings);
                            ECLog.d(TAG, "notify ui success ");
                        }
                    });
                } else {
                    ECLog.e(TAG, "notify ui error , callback %s ", listCallbackEntry);
                }
                break;
            }

            case 5: {

                MeetingCallbackRegistry.MeetingCallbackEntry callbackEntry
                        = MeetingCallbackRegistry.takeCallback(serialNumber);
                if (callbackEntry != null && callbackEntry.callback instanceof ECMeetingManager.OnInviteMembersJoinToVoiceMeetingListener) {

                    final String failedMeetingNo
                            = StringUtil.isEmpty(body) ? callbackEntry.serialTag : body;

                    final ECMeetingManager.OnInviteMembersJoinToVoiceMeetingListener inviteListener
                            = (ECMeetingManager.OnInviteMembersJoinToVoiceMeetingListener) callbackEntry.callback;
                    ECHandlerHelper.postRunnOnUI(new Runnable() {
                        @Override
                        public void run() {
                            inviteListener.onInviteMembersJoinToChatroom(StringUtil.toError(reason), failedMeetingNo);
                            ECLog.d(TAG, "notify ui success .");
                        }
                    });
                } else {
                    ECLog.e(TAG, "notify ui error , callback %s ", callbackEntry);
                }
                break;
            }

            case 6: {
                MeetingCallbackRegistry.MeetingCallbackEntry callbackEntry
                        = MeetingCallbackRegistry.takeCallback(serialNumber);

                if (callbackEntry != null && callbackEntry.callback instanceof ECMeetingManager.OnRemoveMemberFromMeetingListener) {
                    StringUtil.isEmpty(body);
                    // Remove entries store the member id as payload (see removeMember), so it is
                    // reported back whatever the body holds.
                    final String failedMemberId = (String) callbackEntry.payload;
                    String callId;

                    // 被移除的成员是自己时挂断当前通话
                    if (callService != null && !StringUtil.isEmpty(callId = getCallId())
                            && callId.equals(failedMemberId)) {
                        hangUp();
                    }

                    final ECMeetingManager.OnRemoveMemberFromMeetingListener removeListener
                            = (ECMeetingManager.OnRemoveMemberFromMeetingListener) callbackEntry.callback;
                    ECHandlerHelper.postRunnOnUI(new Runnable() {
                        @Override
                        public void run() {
                            removeListener.onRemoveMemberFromMeeting(StringUtil.toError(reason), failedMemberId);
                            ECLog.d(TAG, "notify ui success .");
                        }
                    });
                } else {
                    ECLog.e(TAG, "notify ui error , callback %s ", callbackEntry);
                }

                break;
            }

            case 8: {
                MeetingCallbackRegistry.MeetingCallbackEntry callbackEntry
                        = MeetingCallbackRegistry.takeCallback(serialNumber);

                // Event 8 answers both grabbing and releasing the intercom mic. The listener's
                // type decides which method runs: the control listener also gets the body, the
                // release listener only the reason.
                final MeetingCallback callback = callbackEntry != null ? callbackEntry.callback : null;
                if (callbackEntry == null
                        || !(callback instanceof ECMeetingManager.OnControlMicInInterPhoneListener
                        || callback instanceof ECMeetingManager.OnReleaseMicInInterPhoneListener)) {
                    ECLog.e(TAG, "notify ui error , callback %s ", callbackEntry);
                    break;
                }

                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (callback instanceof ECMeetingManager.OnControlMicInInterPhoneListener) {
                            ((ECMeetingManager.OnControlMicInInterPhoneListener) callback).onControlMicState(StringUtil.toError(reason), body);
                            ECLog.d(TAG, "notify ui success .");
                        }
                        if (callback instanceof ECMeetingManager.OnReleaseMicInInterPhoneListener) {
                            ((ECMeetingManager.OnReleaseMicInInterPhoneListener) callback).onReleaseMicState(StringUtil.toError(reason));
                            ECLog.d(TAG, "notify ui success .");
                        }
                    }
                });

                break;
            }
        }
    }

    /**
     * Refuses while the call service is missing or a call is running, and reports a fixed error
     * code to the listener after 500 ms on the UI thread. autoJoin is stored before that check, so
     * it changes even for a refused request. Native enums are sent as ordinal plus one; for
     * example, a type with ordinal 0 is sent as 1.
     */
    public final void createMeeting(final ECMeetingManager.ECCreateMeetingParams params,
                                    final ECMeetingManager.ECMeetingType meetingType,
                                    final ECMeetingManager.OnCreateOrJoinMeetingListener listener) {
        String meetingName = StringUtil.nullToEmpty(params.getMeetingName());
        String meetingPassword = StringUtil.nullToEmpty(params.getMeetingPwd());
        String meetingNotice = StringUtil.nullToEmpty(params.getKeywords());
        this.autoJoin = params.isAutoJoin();

        RetValueSerialNumber valueSerialNumber = null;
        // Code reported when the call service is missing or busy. Otherwise it is replaced by the
        // code parsed from the native return.
        int serviceCallResult
                = 175486;
        if (callService == null || callService.isCallRunning()) {
            ECLog.e(TAG, "create multi meeting error , Call service in task %s",
                    callService != null ? callService.getRunningTypeName() : null);

        } else {
            updateRunningType(meetingType);

            // Only multi voice meetings pass the password through CallUserData.setMeetingPassword,
            // and its return value is sent in place of the original. Other types send the password
            // unchanged.
            if (!StringUtil.isEmpty(meetingPassword)
                    && meetingType == ECMeetingType.MEETING_MULTI_VOICE) {
                meetingPassword = CallUserData.setMeetingPassword(meetingPassword);
            }

            valueSerialNumber = RetValueSerialNumber.parse(IMeetingNativeInterface.createMultimediaMeeting(
                    meetingType.ordinal() + 1, meetingName, meetingPassword, meetingNotice,
                    params.getVoiceMod().ordinal() + 1, params.getSquare(), params.isAutoClose(), params.isAutoDelete()));

            // When putCallback returns true, the method ends here and the result arrives later
            // through onMeetingServiceCallback. Otherwise the parsed native code is reported to
            // the listener.
            if (MeetingCallbackRegistry.putCallback(valueSerialNumber,
                    new MeetingCallbackRegistry.MeetingCallbackEntry(meetingType, listener))) {
                ECLog.d(TAG, "create multi success serialNumber %d ", valueSerialNumber.getSerialNumber());
                return;
            }

            serviceCallResult = valueSerialNumber.getCode();
            ECLog.e(TAG, "create error ret %d ", serviceCallResult);
        }

        if (listener == null) {
            ECLog.e(TAG, "notify ui error , listener null");
            return;
        }

        final int ret = serviceCallResult;
        // The failure is posted with a 500 ms delay, so the listener never runs inside the
        // createMeeting call itself.
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onCreateOrJoinMeeting(StringUtil.toError(ret, "SDK处于非呼叫空闲状态"), null);
                ECLog.d(TAG, "notify ui success , callback %s ", listener);
            }
        }, 500);
    }

    /**
     * Shared by the native event path (create without auto-join, or failure) and the call-state
     * path (states 4/5). The entry is taken by serial, and when body is empty the serialTag stored
     * with it is reported as the meeting number. A missing entry or a different listener type is
     * only logged.
     */
    private void notifyCreateOrJoinResult(int serialNumber, int reason, String body) {
        MeetingCallbackRegistry.MeetingCallbackEntry s = MeetingCallbackRegistry.takeCallback(serialNumber);

        if (s != null && s.callback instanceof ECMeetingManager.OnCreateOrJoinMeetingListener) {
            final String meetingNo
                    = StringUtil.isEmpty(body) ? s.serialTag : body;
            final ECMeetingManager.OnCreateOrJoinMeetingListener meetingListener
                    = (ECMeetingManager.OnCreateOrJoinMeetingListener) s.callback;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {

                    meetingListener.onCreateOrJoinMeeting(StringUtil.toError(reason), meetingNo);
                    ECLog.d(TAG, "notify ui success .");
                }
            });
        } else {
            ECLog.e(TAG, "notify ui error , callback %s ", s);
        }
    }

    /**
     * Makes no native meeting request first; it dials the meeting directly. The listener is keyed
     * by the hashed call id and answered by onCallEvent states 4/5. The busy check and delayed
     * error match createMeeting. If prepareCall fails, for example on an empty number, the method
     * returns without notifying the listener.
     */
    public final void joinMeeting(String meetingNo, String meetingPwd,
                                  final ECMeetingManager.ECMeetingType meetingType,
                                  final ECMeetingManager.OnCreateOrJoinMeetingListener meetingListener) {
        final String originalNo = StringUtil.nullToEmpty(meetingNo);
        String originalPwd = StringUtil.nullToEmpty(meetingPwd);

        if (callService == null || callService.isCallRunning()) {
            ECLog.e(TAG, "join meeting error , Call service in task %s",
                    callService != null ? callService.getRunningTypeName() : null);
            if (meetingListener == null) {
                ECLog.e(TAG, "notify ui error , listener null");
                return;
            }
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    meetingListener.onCreateOrJoinMeeting(StringUtil.toError(175486, "SDK处于非呼叫空闲状态"), null);
                    ECLog.d(TAG, "notify ui success , callback %s ", meetingListener);
                }
            }, 500);
            return;
        }

        updateRunningType(meetingType);

        if (!prepareCall(originalNo, originalPwd)) {
            return;
        }

        // Stores the number as the caller gave it, not the cache-resolved id that prepareCall
        // dialed, so end notifications are compared against the caller's number.
        innerMeetingNumber = meetingNo;
        serialNumber = serviceCallId.hashCode();
        MeetingCallbackRegistry.putCallback(RetValueSerialNumber.parse("retvalue:0, serialNum:" + serialNumber),
                new MeetingCallbackRegistry.MeetingCallbackEntry(meetingNo, meetingType, meetingListener));
    }

    /**
     * Has no busy check and does not depend on callService. The meeting number becomes serialTag,
     * which event 5 reports when the native body is empty.
     */
    public final void inviteMembers(final String meetingNumber,
                                    String[] members, boolean inviteFlag,
                                    final ECMeetingManager.OnInviteMembersJoinToVoiceMeetingListener listener) {

        final RetValueSerialNumber valueSerialNumber = RetValueSerialNumber.parse(IMeetingNativeInterface.inviteJoinVoiceMultiMediaMeeting(
                meetingNumber, inviteFlag, members, true, true, ""));
        if (MeetingCallbackRegistry.putCallback(valueSerialNumber,
                new MeetingCallbackRegistry.MeetingCallbackEntry(meetingNumber, listener))) {
            ECLog.d(TAG, "invite members success serialNumber %d ", valueSerialNumber.getSerialNumber());
            return;
        }

        if (listener == null) {
            ECLog.e(TAG, "notify ui error , listener null");
            return;
        }

        final ECMeetingManager.OnInviteMembersJoinToVoiceMeetingListener callbackListener = listener;

        final int ret = valueSerialNumber.getCode();
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                callbackListener.onInviteMembersJoinToChatroom(StringUtil.toError(ret, "邀请成员加入会议失败"), null);
                ECLog.d(TAG, "notify ui success , callback %s ", callbackListener);
            }
        }, 500);
    }

    /**
     * The meeting type is stored as payload, because event 2 needs it to parse the member list.
     */
    public final void queryMembers(final String meetingNumber, final ECMeetingType meetingType,
                                   final ECMeetingManager.OnQueryMeetingMembersListener listener) {

        RetValueSerialNumber valueSerialNumber = RetValueSerialNumber.parse(IMeetingNativeInterface.queryMeetingMembers(
                meetingType.ordinal() + 1, meetingNumber));

        if (MeetingCallbackRegistry.putCallback(valueSerialNumber,
                new MeetingCallbackRegistry.MeetingCallbackEntry(meetingNumber, meetingType, listener))) {
            ECLog.d(TAG, "query meeting members success serialNumber %d ", valueSerialNumber.getSerialNumber());
            return;
        }

        if (listener == null) {
            ECLog.e(TAG, "notify ui error , listener null");
            return;
        }

        final ECMeetingManager.OnQueryMeetingMembersListener callbackListener = listener;
        final int ret = valueSerialNumber.getCode();
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                callbackListener.onQueryMeetingMembers(StringUtil.toError(ret, "查询会议成员失败"), null);
                ECLog.d(TAG, "notify ui success , callback %s ", callbackListener);
            }
        }, 500);
    }

    /**
     * Sets the intercom running type before the native request. The member array is stored as
     * payload, so a successful event 1/7 dials the body as the meeting number. autoJoin is not set
     * here and keeps its last value.
     */
    public final void createInterphoneMeeting(String[] members, final ECMeetingManager.OnCreateOrJoinMeetingListener listener) {
        final int serviceCallResult;
        if (callService == null || callService.isCallRunning()) {

            serviceCallResult
                    = 175486;
        } else {
            RetValueSerialNumber valueSerialNumber = null;

            updateRunningType(ECMeetingType.MEETING_INTERCOM);

            valueSerialNumber = RetValueSerialNumber.parse(IMeetingNativeInterface.createInterphoneMeeting(members));
            if (MeetingCallbackRegistry.putCallback(valueSerialNumber,
                    new MeetingCallbackRegistry.MeetingCallbackEntry(members, listener))) {
                ECLog.d(TAG, "create inter phone success serialNumber %d ", valueSerialNumber.getSerialNumber());
                return;
            }

            serviceCallResult = valueSerialNumber.getCode();
        }

        if (listener == null) {
            ECLog.e(TAG, "notify ui error , listener null");
            return;
        }

        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onCreateOrJoinMeeting(StringUtil.toError(serviceCallResult, "创建实时对讲失败失败"), null);
                ECLog.d(TAG, "notify ui success , callback %s ", listener);
            }
        }, 500);
    }

    /**
     * Sends true to controlInterphoneMic; releaseMic sends false to the same function. fromMember
     * is recorded in the entry, and event 8 returns the body to this listener.
     */
    public final void controlMic(final String fromMember, final ECMeetingManager.OnControlMicInInterPhoneListener listener) {
        RetValueSerialNumber valueSerialNumber
                = RetValueSerialNumber.parse(IMeetingNativeInterface.controlInterphoneMic(true, fromMember));

        if (MeetingCallbackRegistry.putCallback(valueSerialNumber,
                new MeetingCallbackRegistry.MeetingCallbackEntry(fromMember, listener))) {
            ECLog.d(TAG, "control inter phone mic success serialNumber %d ", valueSerialNumber.getSerialNumber());
            return;
        }

        if (listener == null) {
            ECLog.e(TAG, "notify ui error , listener null");
            return;
        }

        final int ret = valueSerialNumber.getCode();
        final ECMeetingManager.OnControlMicInInterPhoneListener callbackListener = listener;
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                callbackListener.onControlMicState(StringUtil.toError(ret, "实时对讲抢麦请求失败"), null);
                ECLog.d(TAG, "notify ui success , callback %s ", callbackListener);
            }
        }, 500);
    }

    /**
     * Same native call as controlMic with false. Event 8 gives this listener only the reason.
     */
    public final void releaseMic(final String fromMember, final ECMeetingManager.OnReleaseMicInInterPhoneListener listener) {
        RetValueSerialNumber valueSerialNumber
                = RetValueSerialNumber.parse(IMeetingNativeInterface.controlInterphoneMic(false, fromMember));

        if (MeetingCallbackRegistry.putCallback(valueSerialNumber,
                new MeetingCallbackRegistry.MeetingCallbackEntry(fromMember, listener))) {
            ECLog.d(TAG, "release inter phone mic success serialNumber %d ", valueSerialNumber.getSerialNumber());
            return;
        }

        if (listener == null) {
            ECLog.e(TAG, "notify ui error , listener null");
            return;
        }

        final int serviceCallResult = valueSerialNumber.getCode();
        final ECMeetingManager.OnReleaseMicInInterPhoneListener callbackListener = listener;
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                callbackListener.onReleaseMicState(StringUtil.toError(serviceCallResult, "实时对讲放麦失败"));
                ECLog.d(TAG, "notify ui success , callback %s ", callbackListener);
            }
        }, 500);
    }

    /**
     * The meeting number is stored with the listener, so event 3 can report it when the body is
     * empty. An immediate failure echoes the requested number back.
     */
    public final void dismissMeeting(final String meetingNo, final ECMeetingType meetingType, final ECMeetingManager.OnDeleteMeetingListener listener) {

        final RetValueSerialNumber valueSerialNumber
                = RetValueSerialNumber.parse(IMeetingNativeInterface.dismissMultiMediaMeeting(
                meetingType.ordinal() + 1, meetingNo));
        if (MeetingCallbackRegistry.putCallback(valueSerialNumber,
                new MeetingCallbackRegistry.MeetingCallbackEntry(meetingNo, meetingType, listener))) {
            ECLog.d(TAG, "del multi meeting success serialNumber %d ", valueSerialNumber.getSerialNumber());
            return;
        }

        if (listener == null) {
            ECLog.e(TAG, "notify ui error , listener null");
            return;
        }

        final ECMeetingManager.OnDeleteMeetingListener callbackListener = listener;
        final int ret = valueSerialNumber.getCode();
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                callbackListener.onMeetingDismiss(StringUtil.toError(ret, "删除会议失败"), meetingNo);
                ECLog.d(TAG, "notify ui success , callback %s ", callbackListener);
            }
        }, 500);
    }

    /**
     * isAdmin is inverted before being passed to native code. memberId is stored as payload, so
     * event 6 can report it and detect whether this device's own call was the one removed.
     */
    public final void removeMember(String meetingNo, ECMeetingType meetingType,
                                   final String memberId, boolean isAdmin,
                                   final ECMeetingManager.OnRemoveMemberFromMeetingListener listener) {
        final RetValueSerialNumber valueSerialNumber
                = RetValueSerialNumber.parse(IMeetingNativeInterface.deleteMemberMultiMediaMeeting(
                meetingType.ordinal() + 1, meetingNo, memberId, !isAdmin));
        if (MeetingCallbackRegistry.putCallback(valueSerialNumber,
                new MeetingCallbackRegistry.MeetingCallbackEntry(meetingNo, memberId, listener))) {
            ECLog.d(TAG, "del multi meeting member success serialNumber %d ", valueSerialNumber.getSerialNumber());
            return;
        }

        if (listener == null) {
            ECLog.e(TAG, "notify ui error , listener null");
            return;
        }

        final ECMeetingManager.OnRemoveMemberFromMeetingListener callbackListener = listener;
        final int ret = valueSerialNumber.getCode();
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                callbackListener.onRemoveMemberFromMeeting(StringUtil.toError(ret, "删除会议成员失败"), memberId);
                ECLog.d(TAG, "notify ui success , callback %s ", callbackListener);
            }
        }, 500);
    }

    /**
     * Only releases the call and returns hangUp's result. innerMeetingNumber stays set until call
     * state 6 arrives. On success, the log shows serviceCallId already cleared.
     */
    public final boolean exitMeeting(ECMeetingManager.ECMeetingType meetingType) {
        ECLog.d(TAG, "exit meeting type %s ", meetingType);
        boolean hangUpResult = hangUp();
        if (hangUpResult) {
            ECLog.d(TAG, "exit meeting success mServiceCallId %s , mInnerCallRunningType %s",
                    serviceCallId, runningType);
        } else {
            ECLog.e(TAG, "exit meeting error mServiceCallId %s , mCallServiceImpl %s ",
                    serviceCallId, callService);
        }

        return hangUpResult;
    }

    /**
     * appKey and the type (as ordinal plus one) go to native code. The type is also stored as
     * payload, so event 4 can parse the returned meetings.
     */
    public final void listAllMeetings(String appKey, ECMeetingType meetingType,
                                      final ECMeetingManager.OnListAllMeetingsListener<? extends ECMeeting> allMeetingsListener) {

        RetValueSerialNumber valueSerialNumber = RetValueSerialNumber.parse(IMeetingNativeInterface.queryMultiMediaMeetings(
                meetingType.ordinal() + 1, appKey));
        if (MeetingCallbackRegistry.putCallback(valueSerialNumber,
                new MeetingCallbackRegistry.MeetingCallbackEntry(meetingType, allMeetingsListener))) {
            ECLog.d(TAG, "query multi meetings success serialNumber %d ", valueSerialNumber.getSerialNumber());
            return;
        }

        if (allMeetingsListener == null) {
            ECLog.e(TAG, "notify ui error , listener null");
            return;
        }

        final ECMeetingManager.OnListAllMeetingsListener callbackListener = allMeetingsListener;
        final int ret = valueSerialNumber.getCode();
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                callbackListener.onListAllMeetings(StringUtil.toError(ret, "删除会议成员失败"), null);
                ECLog.d(TAG, "notify ui success , callback %s ", callbackListener);
            }
        }, 500);
    }
}
