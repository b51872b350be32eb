/*
 * Connects the native meeting layer to the app-facing meeting API, and instances come only from
 * create. Request methods call IMeetingNativeInterface and parse the reply with RetValue. On
 * success they store a PendingMeeting under the returned serial number. The native layer later
 * calls onMeetingServiceCallback with an event code and that serial number, and the handlers take
 * the entry out through getPendingMeeting and report to the MeetingUiCallback. Creating with
 * auto-join, or joining, starts a call through VoIPCallManager, which reports back through
 * onMeetingEvent and onVideoRatio. The fields meetingNo, serviceCallId, runningType and
 * serialNumber are shared by these paths, and release resets them.
 */
package com.yuntongxun.ecsdk.core.call;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.BaseCallBackHandler;
import com.yuntongxun.ecsdk.core.CallIdMapper;
import com.yuntongxun.ecsdk.core.MessageParser;
import com.yuntongxun.ecsdk.core.QueryResult;
import com.yuntongxun.ecsdk.core.RetValue;
import com.yuntongxun.ecsdk.core.call.meeting.MeetingCache;
import com.yuntongxun.ecsdk.core.call.meeting.MeetingMemberParser;
import com.yuntongxun.ecsdk.core.call.meeting.MeetingMessageProcessor;
import com.yuntongxun.ecsdk.core.call.session.CallSession;
import com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.model.MeetingInfo;
import com.yuntongxun.ecsdk.core.render.RenderHelper;
import com.yuntongxun.ecsdk.core.service.MeetingUiCallback;
import com.yuntongxun.ecsdk.core.service.VideoRatioCallback;
import com.yuntongxun.ecsdk.core.setup.MeetingParams;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the video-ratio delegate and the meeting delegate of VoIPCallManager. The call
 * service can therefore ask it for the running type and pass it call events and video ratio
 * changes.
 */
public class MeetingCallManager extends BaseCallBackHandler implements VoIPCallManager.VideoRatioDelegate, VoIPCallManager.MeetingDelegate {

    private static final String TAG = Logger2.getTag(MeetingCallManager.class);

    /**
     * When true, a successful create reply (native event 1 or 7) places the call into the new
     * meeting at once. createMultiMeeting takes it from MeetingParams, and release sets it back to
     * true.
     */
    private boolean autoJoin = true;
    private VoIPCallManager callService;
    /**
     * Serial number of the create or join request whose call outcome is still owed to the UI; -1
     * means nothing is owed. onMeetingEvent reports it once on call event 4 or 5 and then resets
     * it to -1.
     */
    private int serialNumber = -1;
    /**
     * Number of the meeting currently in a call. getRunningType reports no meeting while it is
     * empty, and call event 6 clears it after the native conference is released.
     */
    private String meetingNo;
    /**
     * Call id returned by makeCallInternal. releaseCall does nothing while it is empty and clears
     * it after a release, so a second release returns false.
     */
    private String serviceCallId;

    /**
     * Set by updateRunningType before a call starts and handed to makeCallInternal. Call event 6
     * maps it back to a meeting type.
     */
    private VoIPCallManager.RunningType runningType;
    private MeetingMessageProcessor messageProcessor;
    protected VideoRatioCallback videoRatioCallback;
    protected MeetingUiCallback uiCallback;
    /**
     * Runs the work for call events and the cancelling of member video off the caller's thread.
     * release quits its looper and sets it to null.
     */
    private ECHandlerHelper handlerHelper = new ECHandlerHelper();
    /**
     * Request context keyed by the serial number the native layer returns for each request. The
     * synchronized wrapper makes each single put, get or remove atomic. Entries leave through
     * getPendingMeeting or notifyMultiMeetingCallback.
     */
    private final Map<Integer, PendingMeeting> pendingMeetings = Collections.synchronizedMap(new LinkedHashMap<Integer, PendingMeeting>());
    private final HashMap<String, Activity> activityMap = new HashMap<>();
    /**
     * Static, so it is shared by every instance. genServerUserData accepts only 0 or 1 and sends
     * an empty string for any other value.
     */
    private static int rtpProfileType = 0;
    /**
     * Private; create must be used, because it also registers the native callback and wires the
     * message processor.
     */
    private MeetingCallManager(Context context) {
        super(context);
    }

    /**
     * Registers the new manager with the native layer under the JNI descriptor
     * (ILjava/lang/String;II)V, which matches onMeetingServiceCallback(int, String, int, int)
     * returning void. It then builds the message processor and installs a callback that ends the
     * current call when that meeting is over. On a release-capture notice for a multi-video
     * meeting, the callback also cancels the member's video.
     */
    public static MeetingCallManager create(Context context) {
        MeetingCallManager manager = new MeetingCallManager(context);
        IMeetingNativeInterface.setMeetingCallBackParams(manager, "onMeetingServiceCallback", "(ILjava/lang/String;II)V");
        manager.messageProcessor = new MeetingMessageProcessor(manager);
        manager.messageProcessor.setCallback(new MeetingMessageProcessor.Callback() {
            @Override
            public void onMeetingOver(String meetingNo, ECMeetingType meetingType) {
                // A meeting-over notice for any number other than the meeting this manager is in
                // is only logged, so it cannot end the current call.
                if (StringUtils.isEmpty(meetingNo) || !meetingNo.equals(manager.meetingNo)) {
                    Logger2.d(TAG, "meeting over error meetingNo %s , mInnerMeetingNumber %s", meetingNo, manager.meetingNo);
                    return;
                }
                manager.exitMeeting(meetingType);
                Logger2.d(TAG, "meeting over meetingNo %s , type %s", meetingNo, meetingType);
            }

            @Override
            public void onInitCaptureView(final String meetingNo, final String account, final ECMeetingType meetingType) {
                // Capture views matter only for multi-video meetings. Empty ids and other meeting
                // types are dropped, and a valid notice is only logged.
                if (StringUtils.isEmpty(meetingNo) || StringUtils.isEmpty(account) || meetingType != ECMeetingType.MEETING_MULTI_VIDEO) {
                    Logger2.e(TAG, "don't need initViewCaptureView account %s meetingType %s", account, meetingType);
                    return;
                }
                Logger2.d(TAG, "init capture view %s ", account);
            }

            @Override
            public void onReleaseCaptureView(final String meetingNo, final String account, final ECMeetingType meetingType) {
                // Same filter as onInitCaptureView. Only a multi-video member with both ids set
                // reaches notifyCallEvent.
                if (StringUtils.isEmpty(meetingNo) || StringUtils.isEmpty(account) || meetingType != ECMeetingType.MEETING_MULTI_VIDEO) {
                    Logger2.e(TAG, "don't need releaseViewCaptureView account %s meetingType %s", account, meetingType);
                    return;
                }
                Logger2.d(TAG, "release capture Render %s ", account);
                manager.notifyCallEvent(meetingNo, account);
            }
        });
        return manager;
    }

    /**
     * Stops the member's video stream and frees its render. On the handler thread, the stored
     * "address:port" for the member key is split and passed to cancelMemberVideo with an empty
     * password. The render is released at once on the calling thread, so it can be freed before
     * the cancel runs. With no handler, which is the case after release, only the render is
     * released.
     */
    protected final void notifyCallEvent(final String meetingNo, final String info) {
        if (handlerHelper != null) {
            handlerHelper.postRunnOnThead(new Runnable() {
                @Override
                public void run() {
                    String address = "";
                    int port = 0;
                    // stored value has the form "address:port"
                    String[] array = CallIdMapper.get(info).split("\\:");
                    // A stored value "host:5000" gives address "host" and port 5000. Any value
                    // that does not split into exactly two parts keeps the empty address and port
                    // 0.
                    if (array != null && array.length == 2) {
                        address = array[0];
                        port = Integer.parseInt(array[1]);
                    }
                    cancelMemberVideo(meetingNo, "", info, address, port);
                }
            });
        }
        RenderHelper.releaseRender(info);
    }

    /**
     * Every result handler reads this field and drops its result, logging an error, when it is
     * null.
     */
    public final void setUiCallback(MeetingUiCallback callback) {
        uiCallback = callback;
    }

    /**
     * Registers only the video-ratio delegate here. The meeting delegate is attached in
     * startCallForMeeting and detached on call event 6.
     */
    public final void setCallService(VoIPCallManager service) {
        callService = service;
        if (callService != null) {
            callService.setVideoRatioDelegate(this);
        }
    }

    /**
     * Passes the callback to the message processor as well, so both paths report to the same
     * receiver; after release there is no processor to update.
     */
    public final void setVideoRatioCallback(VideoRatioCallback callback) {
        videoRatioCallback = callback;
        if (messageProcessor != null) {
            messageProcessor.setVideoRatioCallback(callback);
        }
    }

    /**
     * Maps the meeting type to the call service's running type: multi-voice becomes chat room,
     * intercom becomes intercom, and multi-video or shared becomes video conference. Any other
     * value, including null, leaves runningType unchanged and only logs. It must run before
     * startCallForMeeting, which passes runningType to makeCallInternal.
     */
    private void updateRunningType(ECMeetingType meetingType) {
        if (meetingType == ECMeetingType.MEETING_MULTI_VOICE) {
            runningType = VoIPCallManager.RunningType.RUNNING_TYPE_CHAT_ROOM;
        } else if (meetingType == ECMeetingType.MEETING_INTERCOM) {
            runningType = VoIPCallManager.RunningType.RUNNING_TYPE_INTERCOM;
        } else if (meetingType == ECMeetingType.MEETING_MULTI_VIDEO || meetingType == ECMeetingType.MEETING_SHARED) {
            runningType = VoIPCallManager.RunningType.RUNNING_TYPE_VIDEO_CONFERENCE;
        } else {
            Logger2.d(TAG, "put call service running error , meetingType %s , running type %s", meetingType, runningType);
            return;
        }
        Logger2.d(TAG, "put call service running type %s", runningType);
    }


    /**
     * Converts the enum to the native layer's type number. The general rule is ordinal + 1, so
     * ordinal 0 gives 1. MEETING_INTERCOM is fixed at 3, and MEETING_SHARED gets ordinal + 3, two
     * more than the general rule.
     */
    private static int toMeetingTypeValue(ECMeetingType meetingType) {
        if (meetingType == ECMeetingManager.ECMeetingType.MEETING_SHARED) {
            return meetingType.ordinal() + 3;
        }

        if (meetingType == ECMeetingType.MEETING_INTERCOM) {
            return 3;
        }
        return meetingType.ordinal() + 1;
    }

    /**
     * Returns every field to its initial value and drops the processor and callbacks. It also
     * quits the handler's looper, so later call events find runningType null and onMeetingEvent
     * returns before it touches the handler.
     */
    public final void release() {
        callService = null;
        runningType = null;

        if (messageProcessor != null) {
            messageProcessor.release();
            messageProcessor = null;
        }

        videoRatioCallback = null;

        uiCallback = null;

        serviceCallback = null;

        // The map is final and created with the instance, so it is cleared rather than replaced.
        if (pendingMeetings != null) {
            pendingMeetings.clear();
        }

        meetingNo = null;
        serviceCallId = null;
        serialNumber = -1;
        autoJoin = true;

        if (handlerHelper != null) {
            Looper m = handlerHelper.getLooper();
            if (m != null) {
                // Quitting the looper ends the handler thread's loop; messages still queued on it
                // are discarded and never run.
                m.quit();
            }
        }
        handlerHelper = null;
    }

    /**
     * Reports RUNNING_TYPE_NONE unless a running type and a meeting number are both set. The call
     * service therefore sees a meeting only from a successful start until call event 6 clears
     * meetingNo.
     */
    @Override
    public VoIPCallManager.RunningType getRunningType() {
        if (runningType == null || StringUtils.isEmpty(meetingNo)) {
            return VoIPCallManager.RunningType.RUNNING_TYPE_NONE;
        }
        return runningType;
    }

    /**
     * Returns false when no meeting running type is active, which tells the call service the event
     * is not a meeting event. Otherwise the work is queued on the handler thread and true is
     * returned. Event 4 or 5 reports the call outcome, event 6 handles the end of the call, and
     * event 7 asks for audio permission.
     */
    @Override
    public boolean onMeetingEvent(final int event, final String callId, final int state) {
        if (runningType == null || runningType == VoIPCallManager.RunningType.RUNNING_TYPE_NONE || runningType == VoIPCallManager.RunningType.RUNNING_TYPE_VoIP) {
            // Even outside meeting mode, event 6 still releases the native video conference for
            // whatever number meetingNo holds. A null inner number is sent as an empty string.
            if (event == 6) {
                Logger2.d(TAG, "releaseVideoConference = confId" + meetingNo);
                IMeetingNativeInterface.releaseVideoConference(StringUtils.nullToEmpty(MeetingCache.getMeetingInfo(meetingNo).innerMeetingNo));
            }
            return false;
        }

        handlerHelper.postRunnOnThead(new Runnable() {
            @Override
            public void run() {
                // Event 4 first records the call id under the meeting call-id key in CallIdMapper.
                // Events 4 and 5 both report the pending create or join result once.
                if (event == 4 || event == 5) {
                    if (event == 4) {
                        Logger2.d(TAG, "dispatchCallServiceEvent callId %s", callId);
                        CallIdMapper.set("com.ccp.phone.meeting_call_id", callId);
                    }

                    // -1 means the result was already reported or nothing was pending, so a
                    // repeated event does not notify the UI a second time.
                    if (serialNumber != -1) {
                        notifyMultiMeetingCallback(serialNumber, state, meetingNo);
                        serialNumber = -1;
                    }

                    // Only state 200 keeps the call. Any other state releases the native
                    // conference and the call through releaseCall.
                    if (state != 200) {
                        releaseCall();
                    }
                    return;
                }

                // Call ended: drops the meeting secret key, detaches the meeting delegate and
                // tells the processor which meeting ended, then releases the native conference.
                // meetingNo is cleared only after the release, because the release looks up the
                // inner number through it.
                if (event == 6) {
                    boolean result = CallSession.deleteSecretKey();
                    Logger2.d(TAG, "del meeting secret key result %b", result);
                    if (callService != null) {
                        callService.setMeetingDelegate(null);
                    }
                    if (messageProcessor == null) {
                        Logger2.error(TAG, "send receive meeting msg error mMeetingMessageProcessor null");
                    } else {
                        ECMeetingType meetingType = null;
                        // Reverse of updateRunningType. Shared meetings come back as
                        // MEETING_MULTI_VIDEO because both types map to the same running type, and
                        // a type with no match is passed on as null.
                        if (runningType == VoIPCallManager.RunningType.RUNNING_TYPE_INTERCOM) {
                            meetingType = ECMeetingType.MEETING_INTERCOM;
                        } else if (runningType == VoIPCallManager.RunningType.RUNNING_TYPE_CHAT_ROOM) {
                            meetingType = ECMeetingType.MEETING_MULTI_VOICE;
                        } else if (runningType == VoIPCallManager.RunningType.RUNNING_TYPE_VIDEO_CONFERENCE) {
                            meetingType = ECMeetingType.MEETING_MULTI_VIDEO;
                        }

                        messageProcessor.onMeetingReleased(meetingType, meetingNo);
                    }
                    Logger2.d(TAG, "releaseVideoConference = =confId" + meetingNo);
                    int ret = IMeetingNativeInterface.releaseVideoConference(StringUtils.nullToEmpty(MeetingCache.getMeetingInfo(meetingNo).innerMeetingNo));
                    meetingNo = null;
                    Logger2.d(TAG, "release meeting ret %d ", ret);
                    return;
                }

                // Asks the UI for RECORD_AUDIO through the video-ratio callback and does nothing
                // else.
                if (event == 7) {
                    VideoRatioCallback callback = videoRatioCallback;
                    if (callback == null) {
                        Logger2.error(TAG, "notify ui error , callback null ");
                        return;
                    }
                    Logger2.info(TAG, "handleOnPermission ");
                    try {
                        callback.requestPermission(Manifest.permission.RECORD_AUDIO);
                    } catch (RemoteException e) {
                        Logger2.error(TAG, e, "get RemoteException on handleOnPermission");
                    }
                }

            }
        });
        // Returned as soon as the work is queued, including for event codes the runnable then
        // ignores.
        return true;
    }

    /**
     * Overwrites the ratio's call id with the current meeting number when one is set, then
     * forwards it. Returns false only for a null ratio or a missing callback. A RemoteException is
     * logged and true is still returned.
     */
    @Override
    public boolean onVideoRatio(VideoRatio ratio) {
        if (ratio == null) {
            Logger2.error(TAG, "handle video ration change fail , sRatio null");
            return false;
        }
        if (videoRatioCallback == null) {
            Logger2.error(TAG, "notify video ratio change fail callback null");
            return false;
        }
        try {
            if (meetingNo != null) {
                ratio.setCallId(meetingNo);
            }
            videoRatioCallback.onVideoRatioChanged(ratio);
            Logger2.d(TAG, "notify video ratio change success");
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on VideoRatioChanged");

        }
        return true;
    }

    /**
     * Returns true only when the call service hands back a non-empty call id. A multi-video
     * meeting places a VIDEO call and a shared meeting places a SHARE call. Multi-voice, intercom
     * and any other type place a VOICE call.
     */
    private boolean startCallForMeeting(String inputMeetingNo, String inputMemberAccount, ECMeetingType meetingType) {
        if (callService == null || StringUtils.isEmpty(inputMeetingNo)) {
            return false;
        }
        // The key is reset first, then derived from the member account when one is given. A join
        // without an account therefore starts with a freshly reset key.
        CallSession.initSecretKey();
        if (!StringUtils.isEmpty(inputMemberAccount)) {
            CallSession.generateSecretKey(inputMemberAccount);
        }

        if (callService != null) {
            // Attached before the call is placed, so events raised for this call can reach
            // onMeetingEvent.
            callService.setMeetingDelegate(this);
        }
        String innerMeetingNo = inputMeetingNo;
        if (!StringUtils.isEmpty(innerMeetingNo)) {
            // The cache may map the given number to an original number. An empty lookup result
            // keeps the number as given.
            String tMeetNo = MeetingCache.getOriginalMeetingNo(innerMeetingNo);
            Logger2.d(TAG, "query meeting original id from cache %s , after %s", innerMeetingNo, tMeetNo);
            innerMeetingNo = StringUtils.isEmpty(tMeetNo) ? innerMeetingNo : tMeetNo;
        }

        ECVoIPCallManager.CallType callType = (meetingType == ECMeetingType.MEETING_MULTI_VIDEO || meetingType == ECMeetingType.MEETING_SHARED) ? ECVoIPCallManager.CallType.VIDEO : ECVoIPCallManager.CallType.VOICE;

        if (meetingType == ECMeetingType.MEETING_SHARED) {
            callType = ECVoIPCallManager.CallType.SHARE;
        }
        serviceCallId = callService.makeCallInternal(callType, innerMeetingNo, runningType, null);
        if (!StringUtils.isEmpty(serviceCallId)) {
            return true;
        }
        return false;
    }

    /**
     * Releases the native conference for the current meeting when one is set, then the call
     * itself. Returns false when there is no call id or no call service. exitMeeting reports this
     * result.
     */
    private boolean releaseCall() {
        if (StringUtils.isEmpty(serviceCallId) || callService == null) {
            return false;
        }

        Logger2.d(TAG, "releaseCallNoneVoip = " + serviceCallId);
        Logger2.d(TAG, "releaseCallNoneMeetingNo = " + meetingNo);
        if (!StringUtils.isEmpty(meetingNo)) {
            MeetingInfo info = MeetingCache.getMeetingInfo(meetingNo);
            Logger2.d(TAG, "releaseCallNoneMeetingNoInner = " + info.innerMeetingNo);
            IMeetingNativeInterface.releaseVideoConference(StringUtils.nullToEmpty(info.innerMeetingNo));
        }
        callService.releaseCall(serviceCallId);
        // Clearing the id makes any later release return false without touching the call service.
        serviceCallId = null;
        Logger2.d(TAG, "releaseCallNoneVoip = " + serviceCallId);
        return true;
    }

    /**
     * Returns the account held by UserAgent; no version data is read here.
     */
    public static String getServiceVersion() {
        return UserAgent.getAccount();
    }

    // Invoked from native code with the event code reported by the meeting layer.
    public void onMeetingServiceCallback(int event, String argument, int value, int serialNumber) {
        Logger2.d(TAG, "MeetingCoreService:: event %d , message %s , state %d , serialNumber %d ",
                event, argument, value, serialNumber);
        // Dispatches on the native event code. Events 1 and 7 share the create handler. 10 and 11
        // are obtain and release of the video frame, with 10 meaning obtain. 12 and 13 are member
        // video, with 12 meaning request. 100000 and 100001 are share publish true and false.
        // Unknown codes are ignored. The serialNumber parameter hides the field of the same name.
        switch (event) {
            case 1:
            case 7:
                onPrepareCallMeeting(argument, value, serialNumber);
                break;
            case 2:
                onQueryMeetingMembers(argument, value, serialNumber);
                break;
            case 3:
                onMultiMeetingDismiss(argument, value, serialNumber);
                break;
            case 4:
                onQueryMeetings(argument, value, serialNumber);
                break;
            case 5:
                onInviteMember(argument, value, serialNumber);
                break;
            case 6:
                onMultiMeetingRemoveMember(argument, value, serialNumber);
                break;
            case 8:
                onInterPhoneControlMic(argument, value, serialNumber);
                break;
            case 9:
                onLogicMessage(argument, serialNumber);
                break;
            case 10:
            case 11:
                onObtainVideoFrame(event == 10, value, serialNumber);
                break;
            case 12:
            case 13:
                onObtainMemberVideoFrame(argument, event == 12, serialNumber);
                break;
            case 259:
                onMemberSpeak(value, serialNumber);
                break;
            case 90025:
                onThirdMessage(argument, value);
                break;
            case 100000:
                notifyShareData(true, value, serialNumber);
                break;
            case 100001:
                notifyShareData(false, value, serialNumber);
                break;
            default:
                break;
        }
    }

    /**
     * When a create reply arrives with value 200, auto-join on and a call service present, the
     * handler takes the pending entry and records the meeting number. It derives meetingNo through
     * the cache and starts the call. If the call starts, the UI hears the outcome later through
     * call event 4 or 5. Any other case reports to the UI at once. A missing entry returns without
     * any report.
     */
    private void onPrepareCallMeeting(String argument, int value, int serialNum) {
        Logger2.d(TAG, " onPrepareCallMeeting isAutoJoin %b", autoJoin);
        if (value == 200 && autoJoin && callService != null) {
            PendingMeeting pendingMeeting = getPendingMeeting(serialNum);
            if (pendingMeeting == null) {
                Logger2.error(TAG, "onPrepareCallMeeting un know meeting type ");
                return;
            }
            pendingMeeting.meetingNo = argument;
            ECMeetingType meetingType = pendingMeeting.meetingType;
            // With a known type the cache yields the inner meeting number, and without one the
            // number is used as given.
            meetingNo = meetingType != null ? MeetingCache.getInnerMeetingNo(meetingType, argument) : argument;
            if (startCallForMeeting(argument, null, pendingMeeting.meetingType)) {
                serialNumber = serialNum;
                // getPendingMeeting removed the entry, so it is put back under the same serial;
                // notifyMultiMeetingCallback removes it once the outcome is reported.
                pendingMeetings.put(serialNumber, pendingMeeting);
                return;
            }
            Logger2.error(TAG, "fetch call error ");
        }
        notifyMultiMeetingCallback(serialNum, value, argument);
    }

    /**
     * The member list is parsed with the meeting type from the pending entry made by
     * queryMeetingMembers. If QueryResult.create returns null, the callback receives null. Without
     * an entry, nothing is sent.
     */
    private void onQueryMeetingMembers(String argument, int value, int serialNum) {
        MeetingUiCallback callback = uiCallback;
        if (callback == null) {
            Logger2.error(TAG, "notify remote error , callback null");
            return;
        }
        PendingMeeting pendingMeeting = getPendingMeeting(serialNum);
        if (pendingMeeting != null && pendingMeeting.meetingType != null) {
            ECMeetingType meetingType = pendingMeeting.meetingType;
            List list = MeetingMemberParser.parseMembers(meetingType, argument);
            QueryResult result = QueryResult.create(meetingType);
            if (result != null) {
                result.setMembers(list);
            }
            try {
                callback.onQueryMembers(serialNum, value, result);
            } catch (RemoteException e) {
                Logger2.error(TAG, e, "get RemoteException on onInviteMemberCallback");
            }
            return;
        }
        Logger2.error(TAG, "meeting type error on QueryMeetingMembers ");
    }

    /**
     * A successful dismissal (200) also ends this manager's own call, even when no UI callback is
     * set. An empty argument is filled from the pending entry's meeting number, or else from the
     * current meetingNo.
     */
    private void onMultiMeetingDismiss(String argument, int value, int serialNum) {
        if (value == 200) {
            releaseCall();
        }
        MeetingUiCallback callback = uiCallback;
        if (callback == null) {
            Logger2.error(TAG, "notify ui error , callback null");
            return;
        }
        try {
            PendingMeeting pendingMeeting = getPendingMeeting(serialNum);
            if (StringUtils.isEmpty(argument)) {
                argument = pendingMeeting != null ? pendingMeeting.meetingNo : meetingNo;
            }
            callback.onDismissMeeting(serialNum, value, argument);
            pendingMeetings.remove(serialNum);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on onMultiMeetingDismissCallback");
        }
    }

    /**
     * The meeting list is parsed only when value is 200; any other value sends a null list. The
     * parse time is measured only for the log.
     */
    private void onQueryMeetings(String argument, int value, int serialNum) {
        MeetingUiCallback callback = uiCallback;
        if (callback == null) {
            Logger2.error(TAG, "notify ui error , callback null ");
            return;
        }
        PendingMeeting pendingMeeting = getPendingMeeting(serialNum);
        if (pendingMeeting != null && pendingMeeting.meetingType != null) {
            ECMeetingType meetingType = pendingMeeting.meetingType;
            long start = StringUtils.currentTimeMillis();
            List list = value == 200 ? MeetingCache.parseMeetings(meetingType, argument) : null;
            Logger2.info(TAG, "end parser meeting and change meetingNo %d ", StringUtils.currentTimeMillis() - start);
            try {
                callback.onQueryMeetings(serialNum, value, list);
            } catch (RemoteException e) {
                Logger2.error(TAG, e, "get RemoteException on onQueryMeetingsCallback");
            }
            return;
        }
        Logger2.error(TAG, "handleQueryMeetings fail type null");
    }

    /**
     * Forwards the native argument unchanged. The invite methods register no pending entry, so
     * none is looked up.
     */
    private void onInviteMember(String argument, int value, int serialNum) {
        MeetingUiCallback callback = uiCallback;
        if (callback == null) {
            Logger2.error(TAG, "notify remote error , callback null");
            return;
        }
        try {
            callback.onInviteMembers(serialNum, value, argument);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on onInviteMemberCallback");
        }
    }

    /**
     * Needs a pending entry with a non-null member account, which only deleteMember can create;
     * dismissMeeting stores a null account. An empty argument is filled from the entry's meeting
     * number.
     */
    private void onMultiMeetingRemoveMember(String argument, int value, int serialNum) {
        MeetingUiCallback callback = uiCallback;
        if (callback == null) {
            Logger2.error(TAG, "notify ui error , callback null");
            return;
        }
        try {
            PendingMeeting pendingMeeting = getPendingMeeting(serialNum);
            if (pendingMeeting == null || pendingMeeting.memberAccount == null) {
                Logger2.error(TAG, "onMultiMeetingRemoveMember remove meeting member fail");
                return;
            }
            if (StringUtils.isEmpty(argument) && pendingMeeting.meetingNo != null) {
                argument = pendingMeeting.meetingNo;
            }
            callback.onRemoveMember(serialNum, value, argument);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on onMultiMeetingDismissCallback");
        }
    }

    /**
     * micOn comes from the entry stored by controlInterphoneMic, and a missing entry reports true.
     */
    private void onInterPhoneControlMic(String argument, int value, int serialNum) {
        if (uiCallback == null) {
            Logger2.error(TAG, "notify remote error , callback null");
            return;
        }
        try {
            PendingMeeting pendingMeeting = getPendingMeeting(serialNum);
            boolean micOn = pendingMeeting == null || pendingMeeting.micOn;
            uiCallback.onControlMic(serialNum, value, micOn, argument);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on onInterPhoneControlMicCallback");
        }
    }

    /**
     * Passes logic messages to the processor together with their serial number; after release
     * there is no processor and the message is dropped.
     */
    private void onLogicMessage(String argument, int serialNum) {
        if (messageProcessor == null) {
            Logger2.error(TAG, "send receive meeting msg error mMeetingMessageProcessor null");
            return;
        }
        messageProcessor.onReceiveMessage(serialNum, argument);
    }

    /**
     * obtain is true for native event 10 and false for event 11.
     */
    private void onObtainVideoFrame(boolean obtain, int value, int serialNum) {
        MeetingUiCallback callback = uiCallback;
        if (callback == null) {
            Logger2.error(TAG, "notify ui error , callback null");
            return;
        }
        try {
            callback.onObtainVideoFrame(serialNum, value, obtain);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on onObtainVideoFrameCallback");
        }
    }

    private void onObtainMemberVideoFrame(String argument, boolean request, int serialNum) {
        // the serial number field carries the result code here, 0 meaning success
        int result = serialNum == 0 ? 200 : serialNum;
        // An empty argument stops here before any JSON parsing, and the UI is not told.
        if (StringUtils.isEmpty(argument)) {
            Logger2.error(TAG, "obtain member video frame callback error .");
            return;
        }
        try {
            JSONObject object = new JSONObject(argument);
            String meetingId = object.has("meetingId") ? object.getString("meetingId") : null;
            String account = MessageParser.parse(object.has("sip") ? object.getString("sip") : null).account;
            MeetingUiCallback callback = uiCallback;
            // The account is compared, ignoring case, with the member stored by onThirdMessage for
            // value 601. A match is reported through onThirdVideoRouter instead of as a member
            // video frame.
            if (account.equalsIgnoreCase(CallIdMapper.get("member"))) {
                try {
                    callback.onThirdVideoRouter(result);
                    Logger2.d(TAG, "cancel or request member video router to third callback");
                } catch (RemoteException e) {
                    Logger2.error(TAG, e, "get RemoteException on third ");
                }
                return;
            }
            if (callback == null) {
                Logger2.error(TAG, "notify remote error , callback null");
                return;
            }
            try {
                callback.onMemberVideoFrame(result, request, meetingId, account);
            } catch (RemoteException e) {
                Logger2.error(TAG, e, "get RemoteException on onObtainMemberVideoFrameCallback");
            }
        } catch (JSONException e) {
            Logger2.error(TAG, e, "get JSONException");
        }
    }

    private void onMemberSpeak(int value, int serialNum) {
        MeetingUiCallback callback = uiCallback;
        if (callback == null) {
            Logger2.error(TAG, "notify ui error , callback null ");
            return;
        }
        try {
            callback.onSetMemberSpeak(serialNum, value);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on handleSetMemberSpeak");
        }
    }

    /**
     * Any message with a non-empty argument is forwarded to the call service. Value 601 first
     * stores its session fields in CallIdMapper, where getConfigValue and onObtainMemberVideoFrame
     * read them back.
     */
    private void onThirdMessage(String argument, int value) {
        if (StringUtils.isEmpty(argument)) {
            return;
        }
        String who = "";
        String member = "";
        try {
            JSONObject object = new JSONObject(argument);
            if (object.has("who")) {
                who = object.getString("who");
            }
            int index;
            // the member account follows a "$" separator at a fixed position
            if ((value == 601 || value == 602) && ((index = who.indexOf("$")) == 6 && who.length() > 7
                    || index == 8 && who.length() > 9)) {
                member = who.substring(index + 1);
            }
            switch (value) {
                case 601: {
                    // getString throws JSONException when a key is absent. That skips the
                    // remaining stores and the forward to the call service. A missing
                    // receiverprefix stops before anything is stored.
                    MeetingMemberParser.setReceiverPrefix(StringUtils.nullToEmpty(object.getString("receiverprefix")));
                    String roomId = StringUtils.nullToEmpty(object.getString("roomid"));
                    String videoSource = StringUtils.nullToEmpty(object.getString("videosource"));
                    String crypto = StringUtils.nullToEmpty(object.getString("crypto"));
                    String cryptoKey = StringUtils.nullToEmpty(object.getString("cryptokey"));
                    String receiverPrefix = StringUtils.nullToEmpty(object.getString("receiverprefix"));
                    int port = 0;
                    // A video source "host:9000" becomes "host" with port 9000. Any other shape
                    // keeps the whole string and port 0.
                    String[] parts = videoSource.split("\\:");
                    if (parts != null && parts.length == 2) {
                        videoSource = parts[0];
                        port = Integer.parseInt(parts[1]);
                    }
                    // Room ids longer than 30 characters are cut to their first 30.
                    if (roomId.length() > 30) {
                        roomId = roomId.substring(0, 30);
                    }
                    CallIdMapper.set("roomid", roomId);
                    CallIdMapper.set("crypto", crypto);
                    CallIdMapper.set("cryptokey", cryptoKey);
                    CallIdMapper.set("port", String.valueOf(port));
                    CallIdMapper.set("member", member);
                    CallIdMapper.set("videoSource", videoSource);
                    CallIdMapper.set("receiverprefix", receiverPrefix);
                    break;
                }
                default:
                    break;
            }
            if (callService != null) {
                callService.handleThirdMessage(argument, value);
            }
        } catch (JSONException e) {
            Logger2.error(TAG, e, "get RemoteException on logicThirdMessage");
        }
    }

    /**
     * publish is true for native event 100000 and false for 100001.
     */
    private void notifyShareData(boolean publish, int value, int serialNumber) {
        MeetingUiCallback callback = this.uiCallback;
        if (callback == null) {
            Logger2.error(TAG, "notify ui error , callback null ");
            return;
        }
        try {
            callback.onShareData(publish, value, serialNumber);
            return;
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on shareData");
        }
    }

    /**
     * Context saved between a request and its native reply. Each constructor fills only the fields
     * one kind of request needs, and the rest stay false or null. micOn is for
     * controlInterphoneMic, meetingType for the create and query requests, and meetingNo with
     * memberAccount for dismissMeeting and deleteMember. onPrepareCallMeeting later fills
     * meetingNo.
     */
    public static final class PendingMeeting {
        boolean micOn;
        String meetingNo;
        String memberAccount;
        ECMeetingType meetingType;

        public PendingMeeting(boolean micOn) {
            this.micOn = micOn;
        }

        public PendingMeeting(ECMeetingType meetingType) {
            this.meetingType = meetingType;
        }

        public PendingMeeting(String meetingNo, String memberAccount) {
            this.meetingNo = meetingNo;
            this.memberAccount = memberAccount;
        }
    }

    /**
     * Refuses with RetValue code 170486 when there is no call service or it is busy. Otherwise it
     * sets the running type before the native request so a later auto-join can use it. A
     * successful reply stores the meeting type under its serial number for onPrepareCallMeeting.
     * autoJoin is read from params before the busy check, so it changes even when creation is
     * refused.
     */
    public final String createMultiMeeting(MeetingParams params, ECMeetingType type) {
        String name = StringUtils.nullToEmpty(params.getName());
        String passwd = StringUtils.nullToEmpty(params.getPassword());
        String profile = StringUtils.nullToEmpty(params.getProfile());
        String agent = StringUtils.nullToEmpty(params.getAgent());
        String agentData = StringUtils.nullToEmpty(params.getAgentData());
        autoJoin = params.isAutoJoin();
        Logger2.d(TAG, " createMultiMeetingByType isAutoJoin %b", autoJoin);
        if (callService == null || callService.isCallBusy()) {
            Logger2.error(TAG, "create multi meeting error , Call service in task %s", callService != null ? callService.getRunningTypeName() : null);
            return RetValue.formatRetValue(170486);
        }
        updateRunningType(type);
        // Only a multi-voice meeting's password is replaced by the key generateSecretKey derives
        // from it.
        if (!StringUtils.isEmpty(passwd) && type == ECMeetingType.MEETING_MULTI_VOICE) {
            passwd = CallSession.generateSecretKey(passwd);
        }
        String raw = IMeetingNativeInterface.createMultimediaMeeting(toMeetingTypeValue(type), name, passwd, profile, params.getVoiceMode().ordinal() + 1, params.getSquare(),
                params.getAutoClose(), params.getAutoDelete(), agent, params.getAgentType(), agentData, params.getMeetingMode());
        RetValue value = RetValue.parse(raw);
        if (value.isSuccess()) {
            pendingMeetings.put(value.getSerialNum(), new PendingMeeting(type));
        }
        return value.getRawResult();
    }

    /**
     * Removes the pending entry only after the callback returns without a RemoteException; a
     * missing callback leaves the entry in place.
     */
    private void notifyMultiMeetingCallback(int serialNum, int result, String callMeetingNo) {
        MeetingUiCallback callback = uiCallback;
        if (callback == null) {
            Logger2.error(TAG, "notify remote error , IMeetingServiceCallback null");
            return;
        }
        try {
            callback.onMultiMeetingCallback(serialNum, result, callMeetingNo);
            Logger2.d(TAG, "onMultiMeetingCallback error %d meetingNo %s", result, callMeetingNo);
            pendingMeetings.remove(serialNum);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on onMultiMeetingCallback");
        }
    }

    /**
     * A shared-meeting join is handled as multi-video. No native request is made, so the serial
     * number is the hash code of the new call id. The RetValue reply string is built locally, and
     * no pending entry is stored. Call event 4 or 5 later reports the result under that serial. A
     * missing or busy call service, or a failed call start, returns code 170486.
     */
    public final String joinMeeting(String inputMeetingNo, String inputMemberAccount, ECMeetingType type) {
        String paramCallMeetingNo = StringUtils.nullToEmpty(inputMeetingNo);
        String customMemberValue = StringUtils.nullToEmpty(inputMemberAccount);
        if (type == ECMeetingType.MEETING_SHARED) {
            type = ECMeetingType.MEETING_MULTI_VIDEO;
        }
        if (callService != null && !callService.isCallBusy()) {
            updateRunningType(type);
            if (startCallForMeeting(paramCallMeetingNo, customMemberValue, type)) {
                // startCallForMeeting fails on an empty number, so the number stored here is never
                // empty.
                meetingNo = inputMeetingNo;
                serialNumber = serviceCallId.hashCode();
                // A hash of 12345 yields "retvalue:0, serialNum:12345", which RetValue parses like
                // a native success reply.
                RetValue value = RetValue.parse("retvalue:0, serialNum:" + serialNumber);
                return value.getRawResult();
            }
        }
        Logger2.error(TAG, "join meeting error , Call service in task %s", callService != null ? callService.getRunningTypeName() : callService);
        return RetValue.formatRetValue(170486);
    }

    /**
     * Static, so it applies to every later invite, whichever instance sent it.
     */
    public static void setRtpProfileType(final int profile){
        rtpProfileType = profile;
    }

    /**
     * Profile 0 gives {"rtpprofiletype":"0"}, with the value as a string. Profile 2 logs an error
     * and returns an empty string.
     */
    private static String genServerUserData(){
        JSONObject localJSONObject = new JSONObject();
        String value;
        if (rtpProfileType == 0 || rtpProfileType == 1) {
            value = "" + rtpProfileType;
        } else {
            Logger2.error(TAG, "genServerjsondata is illegal " + rtpProfileType);
            return "";
        }
        try {
            localJSONObject.put("rtpprofiletype", value);
        } catch (JSONException e) {
            Logger2.error(TAG, e, "genServeruserdata Exception");
        }
        return localJSONObject.toString();
    }

    /**
     * Sends voice and video as true and empty region, custom and mode. None of the invite methods
     * registers a pending entry.
     */
    public static String inviteMembers(String meetingNo, String[] members, boolean callType) {
        Logger2.d(TAG, "inviteMembersJoinToMeeting meetingNo =%s,members =%s",
                meetingNo, members);
        return IMeetingNativeInterface.inviteJoinMultiMediaMeeting(meetingNo,
                buildInviteMembersJson(members, callType), true, true, "", "","",genServerUserData());
    }
    /**
     * Same as inviteMembers, except that the voice and video flags come from the caller and null
     * region, custom or mode become empty strings.
     */
    public static String inviteMembersWithOptions(String meetingNo, String[] members, boolean callType, boolean voice, boolean video, String region, String custom, String mode) {
        Logger2.d(TAG, "inviteMembersJoinToMeeting meetingNo =%s,members =%s",
                meetingNo, members);
        return IMeetingNativeInterface.inviteJoinMultiMediaMeeting(meetingNo, buildInviteMembersJson(members, callType), voice, video, StringUtils.nullToEmpty(region), StringUtils.nullToEmpty(custom), StringUtils.nullToEmpty(mode),genServerUserData());
    }

    public static String inviteMembersWithAccounts(String meetingNo, String[] members, boolean callType, String region, String custom, String mode) {
        return IMeetingNativeInterface.inviteJoinMultiMediaMeeting(meetingNo, buildInviteMembersJson(members, callType), true, true, StringUtils.nullToEmpty(region), StringUtils.nullToEmpty(custom), StringUtils.nullToEmpty(mode),genServerUserData());
    }

    /**
     * With members ["a"] and callType true the result is {"members":[{"useracc":"a","isvoip":0}]};
     * callType false sets isvoip to 1. An empty array gives {"members":[]}. On a JSONException the
     * result is an empty string.
     */
    private static String buildInviteMembersJson(String[] members, boolean callType) {
        String result = "";
        try {
            JSONArray memberArray = new JSONArray();
            for (String member : members) {
                JSONObject item = new JSONObject();
                item.put("useracc", member);
                item.put("isvoip", callType ? 0 : 1);
                memberArray.put(item);
            }
            JSONObject json = new JSONObject();
            json.put("members", memberArray);
            result = json.toString();
            Logger2.d(TAG, "result " + result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null meeting number is sent as an empty string. A successful reply stores the type for
     * onQueryMeetingMembers.
     */
    public final String queryMeetingMembers(String inputMeetingNo, ECMeetingType type) {
        String innerCallMeetingNo = StringUtils.nullToEmpty(inputMeetingNo);
        String raw = IMeetingNativeInterface.queryMeetingMembers(toMeetingTypeValue(type), innerCallMeetingNo);

        RetValue value = RetValue.parse(raw);
        if (value.isSuccess()) {
            pendingMeetings.put(value.getSerialNum(), new PendingMeeting(type));
        }

        return value.getRawResult();
    }

    /**
     * Applies the same busy check and refusal code as createMultiMeeting, and records the request
     * as an intercom meeting.
     */
    public final String createInterphoneMeeting(String[] members, int expires, boolean isLoudSpeaker) {
        if (callService == null || callService.isCallBusy()) {
            return RetValue.formatRetValue(170486);
        }

        updateRunningType(ECMeetingType.MEETING_INTERCOM);
        String raw = IMeetingNativeInterface.createInterphoneMeeting(members, expires, isLoudSpeaker);

        RetValue value = RetValue.parse(raw);
        if (value.isSuccess()) {
            pendingMeetings.put(value.getSerialNum(), new PendingMeeting(ECMeetingType.MEETING_INTERCOM));
        }

        return value.getRawResult();
    }

    /**
     * Records the requested mic state so onInterPhoneControlMic can report it with the native
     * reply.
     */
    public final String controlInterphoneMic(boolean micOn, String meetingNo) {
        String raw = IMeetingNativeInterface.controlInterphoneMic(micOn, meetingNo);

        RetValue value = RetValue.parse(raw);
        if (value.isSuccess()) {
            pendingMeetings.put(value.getSerialNum(), new PendingMeeting(micOn));
        }

        return value.getRawResult();
    }

    /**
     * Keeps the meeting number so onMultiMeetingDismiss can fill an empty native argument.
     */
    public final String dismissMeeting(String inputMeetingNo, ECMeetingType type) {
        String raw = IMeetingNativeInterface.dismissMultiMediaMeeting(toMeetingTypeValue(type), inputMeetingNo);
        RetValue value = RetValue.parse(raw);
        if (value.isSuccess()) {
            pendingMeetings.put(value.getSerialNum(), new PendingMeeting(inputMeetingNo, null));
        }
        return value.getRawResult();
    }

    /**
     * The native flag is the negation of isVoipAccounts. The stored accounts let
     * onMultiMeetingRemoveMember accept the reply.
     */
    public final String deleteMember(String inputMeetingNo, ECMeetingType meetingType, String accounts, boolean isVoipAccounts) {
        String raw = IMeetingNativeInterface.deleteMemberMultiMediaMeeting(toMeetingTypeValue(meetingType), inputMeetingNo, accounts, !isVoipAccounts);
        RetValue value = RetValue.parse(raw);
        if (value.isSuccess()) {
            pendingMeetings.put(value.getSerialNum(), new PendingMeeting(inputMeetingNo, accounts));
        }
        return value.getRawResult();
    }

    /**
     * The type is only logged. The result is true only when releaseCall found an active call and
     * released it, so the id logged on success is already null.
     */
    public final boolean exitMeeting(ECMeetingType type) {
        Logger2.d(TAG, "exit meeting type %s ", type);
        if (releaseCall()) {
            Logger2.d(TAG, "exit meeting success mServiceCallId %s , mInnerCallRunningType %s", serviceCallId, runningType);
            return true;
        }
        Logger2.error(TAG, "exit meeting error mServiceCallId %s , mCallServiceImpl %s ", serviceCallId, callService);
        return false;
    }

    /**
     * begin, count and asc go to the native query unchanged. A successful reply stores the type
     * that onQueryMeetings uses to parse the list.
     */
    public final String queryMeetings(String inputMeetingNo, ECMeetingType meetingType, int begin, int count, boolean asc) {
        String raw = IMeetingNativeInterface.queryMultiMediaMeetings(toMeetingTypeValue(meetingType), inputMeetingNo, begin, count, asc);
        RetValue value = RetValue.parse(raw);
        if (value.isSuccess()) {
            pendingMeetings.put(value.getSerialNum(), new PendingMeeting(meetingType));
        }

        return value.getRawResult();
    }

    /**
     * Passes the number as given, without shortening, and stores no pending entry.
     */
    public static String obtainVideo(boolean obtain, String meetingNoShort) {
        return IMeetingNativeInterface.obtainVideo(obtain, meetingNoShort);
    }

    /**
     * A number of 30 or more characters gives characters 14 to 29, which is 16 characters. One of
     * 22 to 29 characters gives characters 14 to 21, which is 8. Shorter numbers are returned
     * unchanged.
     */
    private static String getMeetingNoShort(String meetingNo){
        if (meetingNo.length() >= 30) {
            return meetingNo.substring(14, 30);
        } else if (meetingNo.length() >= 22) {
            return meetingNo.substring(14, 22);
        }
        return meetingNo;
    }

    /**
     * Sets the video address first, then shortens the meeting number and prefixes the account with
     * the cached user agent and "$", unless it already carries a prefix. The display view keeps
     * the unprefixed account. Conference and receive addresses are sent empty, and the password is
     * masked in the log.
     */
    public static int requestMemberVideo(String meetingNo, String meetingPwd, String account, String address, int port) {
        IMeetingNativeInterface.setVideoMeetingAddr(address);
        String meetingNoShort = getMeetingNoShort(meetingNo);
        String displayView = account;
        if (!StringUtils.isPrefixed(account)) {
            account = UserAgent.getUserAgentCache() + "$" + account;
        }
        int ret = IMeetingNativeInterface.requestMemberVideo(meetingNoShort, meetingPwd, account, displayView, address, port, "", "");
        Logger2.d(TAG, "request member Video frame , meetingNo %s , meetingPwd %s , account %s   displayView %s  ,ip %s , port %d ,ret %d ",
                meetingNo, "***", account, account, address, port, ret);
        return ret;
    }

    /**
     * Like requestMemberVideo, but the display view falls back to the account when empty, and null
     * conference or receive addresses become empty strings.
     */
    public static int requestMemberVideoWithAddr(String meetingNo, String meetingPwd, String account, String displayView, String address, int port, String confAddr, String recvAddr){
        IMeetingNativeInterface.setVideoMeetingAddr(address);
        String meetingNoShort = getMeetingNoShort(meetingNo);
        String dis = account;
        if(!StringUtils.isEmpty(displayView)){
            dis = displayView;
        }
        if (!StringUtils.isPrefixed(account)) {
            account = UserAgent.getUserAgentCache() + "$" + account;
        }
        int ret = IMeetingNativeInterface.requestMemberVideo(meetingNoShort, meetingPwd, account, dis, address, port, StringUtils.nullToEmpty(confAddr), StringUtils.nullToEmpty(recvAddr));
        Logger2.d(TAG, "request member Video frame , meetingNo %s , meetingPwd %s , account %s   displayView %s  ,ip %s , port %d ,ret %d ",
                meetingNo, "***", account, account, address, port, ret);
        return ret;
    }

    /**
     * Unlike the other request methods, this one neither shortens the number nor prefixes the
     * account, so the caller must pass the final forms.
     */
    public static int requestMemberVideoWindow(String meetingNo, String meetingPwd, String account,
                                               String address, int port, String confAddr, String recvAddr) {
        IMeetingNativeInterface.setVideoMeetingAddr(address);
        return IMeetingNativeInterface.requestMemberVideo(meetingNo, meetingPwd, account, account, address, port, confAddr, recvAddr);
    }

    /**
     * Stops the member's stream with the shortened number and prefixed account. It then reports a
     * frame result with request false, and returns the native code whether or not a UI callback is
     * set.
     */
    public final int cancelMemberVideo(String meetingNo, String meetingPwd, String account, String address, int port) {
        String meetingNumber = getMeetingNoShort(meetingNo);
        if (!StringUtils.isPrefixed(account)) {
            account = UserAgent.getUserAgentCache() + "$" + account;
        }
        Logger2.d(TAG, "cancel request member Video frame begin  , meetingNo %s , meetingPwd %s , account %s  , ip %s , port %d", meetingNo, "***", account, address, port);
        int ret = IMeetingNativeInterface.stopMemberVideo(meetingNumber, meetingPwd, account, address, port);
        Logger2.d(TAG, "cancel request member Video frame end  , meetingNo %s , meetingPwd %s , account %s  ,ret %d , ip %s , port %d", meetingNo, "***", account, ret, address, port);
        MeetingUiCallback callback = uiCallback;
        if (callback == null) {
            Logger2.error(TAG, "notify remote error , callback null");
            return ret;
        }
        try {
            callback.onMemberVideoFrame(ret, false, meetingNumber, account);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on onObtainMemberVideoFrameCallback");
        }
        return ret;
    }

    /**
     * Prefixes the account as the request methods do and resets its window with a null view.
     */
    public static int resetVideoWindow(String account) {
        if (!StringUtils.isPrefixed(account)) {
            account = UserAgent.getUserAgentCache() + "$" + account;
        }
        int ret = IMeetingNativeInterface.resetVideoMeetingWindow(account, null);
        Logger2.d(TAG, "reset video meeting account %s , window %s  , ret %d", account, null, ret);
        return ret;
    }

    /**
     * Arguments are reordered for the native call, which takes port, meeting number, account, add
     * flag and state.
     */
    public static String setSpeakListen(String account, int sim, String meetingNum, int port, boolean add) {
        Logger2.d(TAG, "setMemberSpeakListen for account %s  ,state %d ,meetingNum %s", account, sim, meetingNum);
        return IMeetingNativeInterface.setMemberSpeakListen(port, meetingNum, account, add, sim);
    }

    public static int setLocalShare(String address, boolean open) {
        return IMeetingNativeInterface.setLocalShareDevice(StringUtils.nullToEmpty(address), open);
    }

    public static void setScreenShareActivity(String activityName) {
        IMeetingNativeInterface.setScreenShareActivity(StringUtils.nullToEmpty(activityName));
    }

    /**
     * Reads values stored in CallIdMapper, for example the "roomid" that onThirdMessage stores for
     * value 601.
     */
    public static String getConfigValue(String name) {
        Logger2.d(TAG, "getValue by k %s", name);
        return CallIdMapper.get(name);
    }

    // Waits up to about three seconds for the request entry to be registered, then takes it out.
    private PendingMeeting getPendingMeeting(int serialNumber) {
        int retry = 0;
        // Up to 11 waits of 300 ms, about 3.3 seconds at worst, all on the callback's thread. An
        // interrupt is logged and the loop goes on.
        while (retry <= 10 && !pendingMeetings.containsKey(serialNumber)) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            retry++;
            Logger2.e(TAG, "[getServiceCallback] retry: " + retry);
        }
        PendingMeeting pendingMeeting = null;
        // The entry is removed when found, so each serial number can be taken only once. A second
        // lookup waits the full time and returns null.
        PendingMeeting pendingInfo = pendingMeetings.get(serialNumber);
        if (pendingInfo != null) {
            pendingMeeting = pendingInfo;
            pendingMeetings.remove(serialNumber);
            Logger2.e(TAG, "Meeting entry size %d", pendingMeetings.size());
        }
        return pendingMeeting;
    }
}
