/*
 * Links the native VoIP engine to the app and keeps track of one current call. The engine calls
 * onVoIPServiceCallback with an event code. Each code leads to ring-tone changes, updates to the
 * current CallEntry and the tracked call-id lists, and a CallEvents or other notice to the
 * VoIPCallListener. Outgoing calls go through makeCallInternal, which checks busy state, asks the
 * engine for a call id and records it. Incoming calls are parsed, refused when busy or when a
 * cellular call is off-hook, and announced by PendingIntent or broadcast. Local and remote
 * hang-ups both end in onCallReleased and releaseCallInternal, which may play a hang-up tone first
 * and then clear the lists, media settings and running type, while a MeetingDelegate, when set,
 * sees call events first and can consume them.
 */
package com.yuntongxun.ecsdk.core.call;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.yuntongxun.ecsdk.CameraCapability;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.BaseCallBackHandler;
import com.yuntongxun.ecsdk.core.MessageParser;
import com.yuntongxun.ecsdk.core.VoipConfig;
import com.yuntongxun.ecsdk.core.app.AppInfo;
import com.yuntongxun.ecsdk.core.call.session.CallSession;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.ring.RingPlayer;
import com.yuntongxun.ecsdk.core.service.CallRemoteService;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.util.CodecUtil;
import com.yuntongxun.ecsdk.core.util.HashUtil;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.voip.AudioUtil;
import com.yuntongxun.ecsdk.core.voip.OnPermissionCallback;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

// 具体的底层实现，即处理jni的回调动作。
public class VoIPCallManager extends BaseCallBackHandler implements OnPermissionCallback {

    /**
     * Stays true while no incoming call is pending. An incoming event clears it, and a release of
     * the first tracked call id sets it again. acceptCall refuses with -1 while it is true, so a
     * call can only be answered between its incoming event and its release.
     */
    private boolean callAvailable = true;
    /**
     * callStarted is set when an incoming call is taken up, and mediaStarted when a proceeding,
     * alerting or answered event arrives. Both are cleared once release handling runs, either at
     * once or when the hang-up tone is started.
     */
    private boolean callStarted = false;
    private boolean mediaStarted = false;
    /**
     * Set by releaseCall and rejectCall so that the engine's later release event does not play the
     * hang-up tone. It is cleared by new incoming or proceeding events and by the delayed hang-up
     * release.
     */
    private boolean localReleased = false;

    /**
     * Used only to check whether a cellular call is off-hook. reset nulls it, and after that
     * isHoldSystemCall always reports false.
     */
    private TelephonyManager telephonyManager;

    /**
     * Built from the app's package name plus ".permission.INCOMING_CALL". The incoming-call
     * broadcast is sent with it, so only receivers that hold this permission get it.
     */
    public static final String INCOMING_CALL_PERMISSION = AppInfo.getPackageName() + ".permission.INCOMING_CALL";


    /**
     * Gets every upward notification. Each path checks it for null and drops the event when it is
     * null, as it is after reset.
     */
    protected VoIPCallListener eventListener;

    // 通知视频比例接口
    private VideoRatioDelegate videoRatioDelegate;
    /**
     * When set, it gets call events before the listener and may consume them. It also supplies the
     * running type through syncRunningType, and its presence stops enableVideoView from setting a
     * normal video view.
     */
    private MeetingDelegate meetingDelegate;


    private static final String LOG_TAG = Logger2.getTag(VoIPCallManager.class);


    /**
     * Fetched from AppInfo in the constructor and again on each incoming call. When it is null,
     * the incoming call is announced by broadcast instead.
     */
    private PendingIntent incomingIntent;

    // 当前呼叫实体, 主要用来存储主叫 、 被叫 、 呼叫ID
    private CallEntry currentCall;
    private CallEntry lastCall;

    /**
     * Kind of activity now running. Any value other than CallType_IS_None makes isCallBusy true,
     * which rejects new incoming calls and fails new outgoing ones with the busy code.
     */
    private RunningType runningType = CallType_IS_None;
    /**
     * addIncomingCallId keeps at most one id in this list. removeCallId empties this list and the
     * outgoing one whenever it finds the released id in them, and reset clears all three.
     */
    private final LinkedList<String> incomingCallIds = new LinkedList<String>();
    private final LinkedList<String> outgoingCallIds = new LinkedList<String>();
    private final LinkedList<String> otherCallIds = new LinkedList<String>();

    private int lastEventType = -1;

    /**
     * Notices sent up to the app. onCallEvents carries the call states built in
     * dispatchCallEventInternal; the other methods pass native event data on with little change.
     */
    public interface VoIPCallListener {
        public void onCallStateChanged(final String callid, int state);

        public void onMediaTypeSwitchRequest(final String callid, String callType);

        public void onMediaTypeSwitchResult(final String callid, String callType);

        // 通知比例接口
        public void onVideoRatioChanged(final VideoRatio ratio);

        public void onCallEvents(final CallEvents event);

        public void onDtmf(final String callid, char dtmf);


        public void onRemoteNotify(final int type, final int value);

        public void onMediaChanged(final VoipMediaChangedInfo notifyinfo);

        public void onRecordEvent(int milliSeconds, int len);

        public void onPlayoutEvent(int milliSeconds, int len);


        public void onCallPaused(String callid, int reason, int errcode);

        public void onCallResumed(String callid, int reason, int errcode);

    }

    /**
     * Only its presence matters here: restoreSpeaker and restoreMute return early while it is
     * null, and otherwise call MediaControl's static methods.
     */
    private MediaControl mediaControl;


    /**
     * Reports a failure for an entry that need not be currentCall, as makeCallInternal does for a
     * new call it refuses. The int passed in is the failure reason, sent with
     * EVENT_TYPE_VoIP_CALL_FAIL under the manager's own running type.
     */
    private boolean dispatchEntryEvent(CallEntry entry, int event) {
        return dispatchCallEventInternal(null, EVENT_TYPE_VoIP_CALL_FAIL, entry, event);
    }

    /**
     * Reports an event for currentCall under the given running type, which may differ from the
     * field when the caller has already cleared it.
     */
    private boolean dispatchCallEvent(RunningType runningType, int event, int reason) {
        return dispatchCallEventInternal(runningType, event, currentCall, reason);
    }

    /**
     * Sends each event to the meeting delegate first, using its own numbering: fail 1→5, 3→3, 4→4,
     * release 7→6, 10→2, audio permission→7, anything else -1. A true result from the delegate
     * ends the dispatch. Otherwise only a VoIP running type goes on to ring handling, vibration
     * and a CallEvents for the listener, and returns true; any other running type returns false
     * and nobody is told.
     */
    private boolean dispatchCallEventInternal(RunningType runningType, int event, CallEntry entry, int reason) {
        if (meetingDelegate != null) {
            int type = -1;
            switch (event) {
                case EVENT_TYPE_VoIP_AUDIO_PERMISSION:
                    type = 7;
                    break;
                case EVENT_TYPE_VoIP_CALL_FAIL:
                    type = 5;
                    break;
                case 3:
                    type = 3;
                    break;
                case 4:
                    type = 4;
                    break;
                case EVENT_TYPE_VoIP_CALL_RELEASE:
                    type = 6;
                    break;
                case 10:
                    type = 2;
                    break;
                default:
                    type = -1;
                    break;
            }
            // The delegate is handed currentCall's id, not the id of the entry passed in.
            if (meetingDelegate.onMeetingEvent(type, currentCall.callId, reason)) {
                Logger2.debug(LOG_TAG, "dispatch call event for meeting .");
                return true;
            }
        }

        // A null type means the manager's own runningType is used, as dispatchEntryEvent and the
        // empty-id path of releaseCall rely on.
        if (runningType == null) {
            runningType = this.runningType;
        }
        if (runningType == CallType_IS_VoIPCall) {
            // Direct calls skip handleCallEvent, so no ring-back, incoming ring or busy tone is
            // played for them.
            if (entry.callType != ECVoIPCallManager.CallType.DIRECT) {
                handleCallEvent(entry, event, reason);
            }
            try {
                // Event 4 is mapped to answered below, and the device vibrates for 300 ms. A
                // SecurityException from vibrate is logged and dispatch goes on.
                if (event == 4 && AppInfo.getContext() != null) {
                    Vibrator vibrator = (Vibrator) AppInfo.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(300L);
                }
            } catch (SecurityException e) {
                Logger2.error(LOG_TAG, "GET SecurityException", e);
            }
            if (eventListener != null) {
                CallEvents callEvents = new CallEvents();
                if (entry != null) {
                    callEvents.setCaller(entry.caller);
                    callEvents.setCallId(entry.callId);
                    callEvents.setCallee(entry.callee);
                    callEvents.setCallType(entry.callType);
                    callEvents.setCallDirect(entry.incoming ? ECVoIPCallManager.ECCallDirect.EC_INCOMING
                            : ECVoIPCallManager.ECCallDirect.EC_OUTGOING);
                }
                ECVoIPCallManager.ECCallState callState = null;
                // Event codes map to listener states: 0x80000000 is audio permission, 1 failed, 2
                // and 3 alerting, 4 answered, 5 paused, 6 paused by remote, 7 released and 10
                // proceeding. Any other code logs an error and sends the event with a null state.
                switch (event) {
                    case EVENT_TYPE_VoIP_AUDIO_PERMISSION:
                        callState = ECVoIPCallManager.ECCallState.ECCALL_AUDIO_PERMISSION;
                        break;
                    case EVENT_TYPE_VoIP_CALL_FAIL:
                        // On one device brand the ring player puts the audio mode back when a call
                        // fails or is released.
                        if (ringPlayer != null && Build.BRAND.equalsIgnoreCase("Freescale")) {
                            ringPlayer.restoreAudioMode();
                        }
                        callState = ECVoIPCallManager.ECCallState.ECCALL_FAILED;
                        break;
                    case EVENT_TYPE_VoIP_CALL_INCOMING:
                    case 3:
                        callState = ECVoIPCallManager.ECCallState.ECCALL_ALERTING;
                        break;
                    case 4:
                        // On two models of that brand the audio mode is switched to
                        // in-communication when the call is answered.
                        if (Build.BRAND.equalsIgnoreCase("Freescale")) {
                            if (Build.MODEL.equalsIgnoreCase("XE1109S") || Build.MODEL.equalsIgnoreCase("XE1103H")) {
                                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                                Logger2.error(LOG_TAG, "setmode 3 for car");
                            }
                            Logger2.debug(LOG_TAG, "adapter SetAudioMode for Freescale");
                        }
                        callState = ECVoIPCallManager.ECCallState.ECCALL_ANSWERED;
                        break;
                    case 5:
                        callState = ECVoIPCallManager.ECCallState.ECCALL_PAUSED;
                        break;
                    case EVENT_TYPE_VoIP_CALL_PAUSED_REMOTE:
                        callState = ECVoIPCallManager.ECCallState.ECCALL_PAUSED_BY_REMOTE;
                        break;
                    case EVENT_TYPE_VoIP_CALL_RELEASE:
                        if (ringPlayer != null && Build.BRAND.equalsIgnoreCase("Freescale")) {
                            ringPlayer.restoreAudioMode();
                        }
                        callState = ECVoIPCallManager.ECCallState.ECCALL_RELEASED;
                        break;
                    case 10:
                        callState = ECVoIPCallManager.ECCallState.ECCALL_PROCEEDING;
                        break;
                    default:
                        Logger2.error(LOG_TAG, "handle callState error , event %d", event);
                        break;
                }
                callEvents.setCallState(callState);
                callEvents.setReason(reason);

                eventListener.onCallEvents(callEvents);
            }
            Logger2.debug(LOG_TAG, "dispatch call event for voip . \uff0c mCallback %s ", eventListener);
            return true;
        }
        Logger2.debug(LOG_TAG, "dispatch call event fail type %s .", runningType);
        return false;
    }

    /**
     * Does nothing when no ring player exists. Every path that ends ringing goes through here.
     */
    private void stopRingPlayer() {
        if (ringPlayer != null) {
            ringPlayer.stop();
        }
    }

    /**
     * Public way for the app to silence whatever ring or tone is playing.
     */
    public final void stopRingtone() {
        stopRingPlayer();
    }

    private RingPlayer ringPlayer;
    private AudioManager audioManager;

    /**
     * Picks the tone for an event. Answer, release and direct-call alerting stop it. Proceeding
     * (10) starts the outgoing ring-back and incoming (2) starts the incoming ring. A failure
     * stops ringing and, for reasons 175486 or 175603, plays the disconnect tone. Each playRing
     * call passes a delay of 0 or 100 ms and a third int chosen by device brand and model.
     */
    private void handleCallEvent(final CallEntry entry, final int event, final int reason) {
        if (event == 4
                || event == EVENT_TYPE_VoIP_CALL_RELEASE
                || (event == 3 && entry.callType == ECVoIPCallManager.CallType.DIRECT)) {

            stopRingPlayer();
            return;

        } else if (event == 10) {

            if (ringPlayer != null) {

                Logger2.debug(LOG_TAG, "begin player outgoing ogg");


                if (Build.BRAND.equalsIgnoreCase("Freescale")) {
                    Logger2.debug(LOG_TAG, "adapter for car device outgoing");
                    if (Build.MODEL.equalsIgnoreCase("XE1109S") || Build.MODEL.equalsIgnoreCase("XUI")
                            || Build.MODEL.equalsIgnoreCase("XE1103H")) {
                        if (audioManager != null) {
                            audioManager.setMode(AudioManager.MODE_NORMAL);
                            int mode = audioManager.getMode();
                            Logger2.error(LOG_TAG, "getmode out =" + mode);
                        }
                        // On the three listed models the outgoing tone plays with 3 after the mode
                        // is set to normal. Other models of that brand play the incoming tone type
                        // with -1, and every other device plays the outgoing tone with 0.
                        ringPlayer.playRing(RingPlayer.RingType.OUTGOING, 100L, 3);
                        return;
                    }
                    ringPlayer.playRing(RingPlayer.RingType.INCOMING, 100L, -1);
                    return;
                }
                ringPlayer.playRing(RingPlayer.RingType.OUTGOING, 100L, 0);
            }

        } else if (event == EVENT_TYPE_VoIP_CALL_INCOMING) {

            if (ringPlayer != null) {
                // The player is marked started before any branch, so the flag is set even when the
                // brand-specific branch plays the tone.
                ringPlayer.isStarted = true;
                if (Build.BRAND.equalsIgnoreCase("Freescale")) {
                    Logger2.debug(LOG_TAG, "adapter for car device incoming");
                    if (Build.MODEL.equalsIgnoreCase("XE1109S") || Build.MODEL.equalsIgnoreCase("XE1103H")) {
                        if (audioManager != null) {
                            int mode = audioManager.getMode();
                            Logger2.error(LOG_TAG, "getmode incoming =" + mode);
                            audioManager.setMode(AudioManager.MODE_NORMAL);
                            mode = audioManager.getMode();
                            Logger2.error(LOG_TAG, "getmode incoming = after" + mode);
                        }
                        ringPlayer.playRing(RingPlayer.RingType.INCOMING, 100L, 3);
                        return;
                    }

                    ringPlayer.playRing(RingPlayer.RingType.INCOMING, 100L, 2);
                    return;
                }
                ringPlayer.playRing(RingPlayer.RingType.INCOMING, 100L, 2);
            }

        } else if (event == EVENT_TYPE_VoIP_CALL_FAIL) {

            stopRingPlayer();
            // These are the codes rejectCall sends for busy and other refusals. The running type
            // is set back to VoIP so the manager stays busy while the tone plays. The call is
            // released when the tone finishes, or at once if playRing returns false.
            if (reason == 175486 || reason == 175603) {
                runningType = CallType_IS_VoIPCall;
                ringPlayer.setRingBackListener(new RingPlayer.RingBackListener() {

                    @Override
                    public void onRingBackFinished() {
                        // 忙音播放结束后释放通话
                        if (entry != null) {
                            onCallReleased(entry.callId, -1);
                        }
                    }
                });
                // Reapplies the current speaker setting before the tone plays.
                MediaControl.setSpeakerOn(MediaControl.isSpeakerOn());
                boolean ret = false;
                if (Build.BRAND.equalsIgnoreCase("Freescale")) {
                    Logger2.debug(LOG_TAG, "adapter for car device busy");
                    if (Build.MODEL.equalsIgnoreCase("XE1109S") || Build.MODEL.equalsIgnoreCase("XE1103H")) {
                        if (audioManager != null) {
                            int mode = audioManager.getMode();
                            Logger2.error(LOG_TAG, "getmode busy =" + mode);
                        }
                        ret = ringPlayer.playRing(RingPlayer.RingType.DISCONNECT, 100L, 3);
                    } else {
                        ret = ringPlayer.playRing(RingPlayer.RingType.DISCONNECT, 100L, -1);
                    }
                } else {
                    ret = ringPlayer.playRing(RingPlayer.RingType.DISCONNECT, 0L, 0);
                }
                if (!ret && entry != null) {
                    onCallReleased(entry.callId, -1);
                }
            }
            return;
        }

    }

    /**
     * Forces release of currentCall with the release event code, as if the engine had sent it, so
     * the hang-up tone may play. It is removed from the AppInfo call handler when a call is placed
     * and when a release finishes. With no current call id it only logs.
     */
    public Runnable releaseTimeoutTask = new Runnable() {

        @Override
        public void run() {
            if (currentCall == null || StringUtils.isEmpty(currentCall.callId)) {
                Logger2.error(LOG_TAG, "onCallRelease delayMillis over 11s error call id null.");
                return;
            }
            Logger2.warn(LOG_TAG, "onCallRelease delayMillis over 11s .");
            onCallReleased(currentCall.callId, EVENT_TYPE_VoIP_CALL_RELEASE);
        }
    };

    /**
     * Builds the manager, then picks a camera: the first whose name contains "Camera i, Facing
     * front, Orientation " for its own index i, otherwise index 0. From that camera it takes the
     * first capability of at least 320×480 pixels and caps the frame rate at 15, so a 30 fps
     * capability is selected at 15 fps. Any exception during camera setup is swallowed so creation
     * goes on, and the last step registers this instance's callback with the engine.
     */
    public static VoIPCallManager create(Context context, final CallRemoteService cb) {
        CallInitializer.init();
        VoIPCallManager core = new VoIPCallManager(context);
        core.eventListener = cb;

        // 读取摄像头信息
        try {
            CameraInfo[] cameraInfos = IVoIPNative.getCameraInfo();
            int cameraIndex = 0;
            CameraCapability[] caps = null;
            if (cameraInfos != null) {
                Logger2.error(LOG_TAG,
                        "found cameinfos size is " + cameraInfos.length);
                int cameraNums = cameraInfos.length;

                for (int i = 0; i < cameraNums; i++) {
                    CameraInfo cameraInfo = cameraInfos[i];
                    if (cameraInfo != null) {
                        String camerainfo = StringUtils.nullToEmpty(cameraInfo
                                .name);
                        String frontInfo = "Camera " + i + ", Facing front, Orientation ";
                        if (camerainfo.contains(frontInfo)) {
                            cameraIndex = i;
                            break;
                        }
                    }
                }

                // If no name matches, cameraIndex stays 0 and camera 0's capabilities are used.
                caps = cameraInfos[cameraIndex].caps;
            }
            if (caps != null) {
                int bestCapIndex = findBestCapability(caps);
                int maxFps = caps[bestCapIndex].maxFPS;
                if (maxFps > 15) {
                    maxFps = 15;
                }
                Logger2.debug(LOG_TAG, "initCameraFacingFront selectCamera");
                VoIPCallManager.selectCamera(cameraIndex, bestCapIndex,
                        maxFps, ECVoIPSetupManager.Rotate.ROTATE_AUTO, false, 1.0f);
            }
        } catch (Exception e) {
        }

        // The engine finds the callback by this name and the JNI signature (int, String, String,
        // int) returning void. Renaming onVoIPServiceCallback or changing its parameters would
        // stop all event delivery.
        IVoIPNative
                .setVoIPCallBackParams(core, "onVoIPServiceCallback",
                        "(ILjava/lang/String;Ljava/lang/String;I)V");
        return core;
    }

    public final void setMediaControl(MediaControl mediaControl) {
        this.mediaControl = mediaControl;
    }

    /**
     * The ring player is shared through AppInfo. The audio manager comes from AppInfo's context
     * rather than the context passed in.
     */
    private VoIPCallManager(Context context) {
        super(context);
        telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        incomingIntent = AppInfo.getIncomingCallIntent();
        ringPlayer = new RingPlayer(context);
        AppInfo.setRingPlayer(ringPlayer);
        audioManager = (AudioManager) AppInfo.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returns the index of the first capability whose area is at least 320*480 = 153600 pixels,
     * else 0. Example: with 176×144 (25344) then 640×480 (307200) it returns 1; with only 176×144
     * and 320×240 (76800) it returns 0. Entries in caps must not be null.
     */
    private static int findBestCapability(CameraCapability[] caps) {
        if (caps == null) {
            return 0;
        }
        for (int i = 0; i < caps.length; i++) {
            if (caps[i].width * caps[i].height >= 320 * 480) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Holds the caller, callee, call id, type and direction of one call. For outgoing calls,
     * caller is the local account and callee the dialled user; for incoming calls, caller is the
     * remote user.
     */
    public final class CallEntry {
        public boolean incoming = false;
        public ECVoIPCallManager.CallType callType;
        public String caller;
        public String callee;
        public String callId;
        public long createTime;

        /**
         * Sets the type back to VOICE and clears the parties and id, but leaves createTime as it
         * was.
         */
        public final void reset() {
            incoming = false;
            callType = ECVoIPCallManager.CallType.VOICE;
            caller = null;
            callee = null;
            callId = null;
        }

        /**
         * Returns the remote party: the caller when the call is incoming, the callee when it is
         * outgoing. This id is the one video views are keyed on.
         */
        public final String getCaptureUser() {
            String called = (incoming ? caller : callee);
            return called;
        }
    }

    /**
     * Binds the remote user's id to the native video view before the call connects. The
     * double-current-call type checked first always gets a single view. A VIDEO call gets a
     * double-stream view with "remoterShare" as the share id when videoType is DOUBLE_STREAM, and
     * a normal view only when no meeting delegate is set and the user id is not empty. Returns the
     * id handed to the engine, or null when no view was set.
     */
    private String enableVideoView() {
        if (currentCall == null) {
            Logger2.error(LOG_TAG, "video view is null or CallEntry null");
            return null;
        }
        Logger2.error(LOG_TAG, "enableVideoView begin ");
        if (currentCall.callType == ECVoIPCallManager.CallType.POLYCOM_DOUBLE_CURRENT_CALL) {
            String userId = currentCall.getCaptureUser();
            Logger2.error(LOG_TAG, "enableVideoView end  poly");
            return setVideoView(currentCall.incoming, userId);
        }
        if (currentCall.callType == ECVoIPCallManager.CallType.VIDEO) {
            String userId = currentCall.getCaptureUser();
            Logger2.error(LOG_TAG, "enableVideoView end ");
            if (videoType == ECVoIPCallManager.VideoType.DOUBLE_STREAM.ordinal()) {
                Logger2.debug(LOG_TAG, "enableVideoView sVideoTypeDouble capture= " + userId);
                return setVideoViewDoubleStream(currentCall.incoming, userId, "remoterShare");
            }
            if (meetingDelegate == null && !StringUtils.isEmpty(userId)) {
                if (videoType == ECVoIPCallManager.VideoType.NORMAL.ordinal()) {
                    Logger2.debug(LOG_TAG, "enableVideoView sVideoType = " + userId);
                    return setVideoView(currentCall.incoming, userId);
                }
                if (videoType == ECVoIPCallManager.VideoType.DOUBLE_STREAM.ordinal()) {
                    Logger2.debug(LOG_TAG, "enableVideoView sVideoTypeDouble = " + userId);
                    return setVideoViewDoubleStream(currentCall.incoming, userId, "remoterShare");
                }
            }
            Logger2.debug(LOG_TAG, " video view is null.");
            return null;
        }
        return null;
    }

    /**
     * Announces currentCall to the app and needs a non-empty caller and call id. It turns on
     * ring-back for the call and puts the type, id, caller and remote info array into the extras.
     * It sends them through the incoming PendingIntent when there is one, otherwise as a broadcast
     * guarded by INCOMING_CALL_PERMISSION. Only when sending works does it start the incoming
     * ring, and the result tells onVoIPServiceCallback whether to treat the call as live.
     */
    private boolean dispatchIncomingCall(String[] info) {
        Logger2.error(LOG_TAG, "dispatchIncomingCall callinfo is " + (info != null && info.length > 0 ? info[0] : ""));
        if (currentCall != null && !StringUtils.isEmpty(currentCall.caller)
                && !StringUtils.isEmpty(currentCall.callId)) {

            IVoIPNative.enableRingBackTone(currentCall.callId);
            incomingIntent = AppInfo.getIncomingCallIntent();
            Intent intent = new Intent();
            intent.putExtra("com.ccp.phone.call_type", currentCall.callType);
            intent.putExtra("com.ccp.phone.callId", currentCall.callId);
            intent.putExtra("com.ccp.phone.caller", currentCall.caller);
            if (info != null) {
                intent.putExtra("com.ccp.phone.remote", info);
                Logger2.info(LOG_TAG, " get remote caller params: %s",
                        StringUtils.join(info, ","));
            }

            boolean sendSuccess = false;
            // On one manufacturer's devices running release 5.1.1, the PendingIntent is skipped
            // and the broadcast is always used.
            boolean sendForHuawei = Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")
                    && Build.VERSION.RELEASE.equalsIgnoreCase("5.1.1");
            if (incomingIntent != null && !sendForHuawei) {
                Logger2.error(LOG_TAG, "Call PendingIntent send.");
                try {
                    incomingIntent.send(mContext, 0, intent);
                    sendSuccess = true;
                } catch (PendingIntent.CanceledException e) {
                    Logger2.error(LOG_TAG, e, "got an PendingIntent.CanceledException");
                }
            } else {
                Logger2.error(LOG_TAG, "Call PendingIntent null , then send broadcast.");
                // After reset mContext is null, so the call cannot be announced and false is
                // returned.
                if (mContext == null) {
                    Logger2.error(LOG_TAG, "context null , then ignore.");
                    sendSuccess = false;
                } else {
                    Intent notify = new Intent(VoipConfig.INCOMING_CALL_ACTION);
                    notify.putExtras(intent);
                    notify.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // This extra, with value 1, is added only on the broadcast path, not to the
                    // intent sent through the PendingIntent.
                    notify.putExtra("sdk_notify_option_type", 1);
                    if (Build.BRAND.equalsIgnoreCase("nubia") && Build.MODEL.equalsIgnoreCase("NX403A")) {
                        // setFlags replaces the flags added above, so this broadcast for one
                        // device model carries only FLAG_INCLUDE_STOPPED_PACKAGES.
                        notify.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        mContext.sendBroadcast(notify, INCOMING_CALL_PERMISSION);
                        Logger2.error(LOG_TAG, "notifyIncomingCall sendStickyBroadcast");
                    } else {
                        mContext.sendBroadcast(notify, INCOMING_CALL_PERMISSION);
                        Logger2.error(LOG_TAG, "notifyIncomingCall sendBroadcast");
                    }
                    sendSuccess = true;
                }
            }
            if (sendSuccess) {
                handleCallEvent(currentCall, EVENT_TYPE_VoIP_CALL_INCOMING, 200);
            }
            return sendSuccess;
        }

        if (currentCall != null) {
            Logger2.debug(LOG_TAG, "dispatch incoming call error caller %s , callId %s ", currentCall.caller, currentCall.callId);
        } else {
            Logger2.debug(LOG_TAG, "dispatch incoming call error caller null , callId null ");
        }
        return false;
    }

    /**
     * Entry point from the native engine. The meaning of caller, data and id changes with the
     * event, and caller often holds a call id. Cases that return handle the event completely here.
     * Proceeding (10), alerting (3), answered (4) and paused (5) break out of the switch and reach
     * dispatchCallEvent with reason 200 at the end.
     */
    public void onVoIPServiceCallback(int event, String caller, String data, int id) {

        Logger2.debug(LOG_TAG,
                "CallService :: event %d ,id %s ,message %s ,state %d ", event,
                StringUtils.nullToEmpty(caller), StringUtils.nullToEmpty(data), id);
        lastEventType = event;
        switch (event) {
            case EVENT_TYPE_VoIP_CALL_FAIL: {
                // The running type is read, from the meeting delegate if there is one, and cleared
                // before dispatch so the manager is idle again. Only a failure for currentCall's
                // id is reported; handleCallEvent may then set the type back to VoIP while the
                // busy tone plays.
                hangupTonePlaying = false;
                syncRunningType();
                RunningType failedType = runningType;
                runningType = CallType_IS_None;
                if (currentCall != null && caller != null && caller.equals(currentCall.callId)) {
                    Logger2.error(LOG_TAG, "dispatchMakeCallFailed callId %s ,reason %d ", caller, id);
                    dispatchCallEvent(failedType, EVENT_TYPE_VoIP_CALL_FAIL, id);
                    return;
                }
                Logger2.error(LOG_TAG, "Could not handle call fail event , current call id %s fail id %s ",
                        currentCall == null ? "" : currentCall.callId, caller);
                return;
            }
            case EVENT_TYPE_VoIP_CALL_INCOMING: {
                localReleased = false;
                hangupTonePlaying = false;
                callAvailable = false;

                MessageParser.IncomingCallInfo info = MessageParser.parseIncomingCall(data);
                if (info == null) {
                    Logger2.error(LOG_TAG, "deal incomingCall error %s ", data);
                    return;
                }

                // The class lock makes incoming handling wait for onCallReleased, which takes the
                // same lock, and the reverse.
                synchronized (VoIPCallManager.class) {
                    callStarted = true;
                    // CallSession holds the remote info for this call id as a ";"-separated
                    // string. Split here, it becomes the array that goes into the intent extras.
                    String callInfo = CallSession.getCallInfo(info.callId);
                    String[] remote = StringUtils.split(callInfo, ";");

                    if (StringUtils.isEmpty(info.callId) || StringUtils.isEmpty(info.caller)) {
                        Logger2.info(LOG_TAG, "onIncomingCallReceived :: error callType %s or callId %s or caller %s empty , then ignore the call request",
                                info.callType, info.callId, info.caller);
                        return;
                    }

                    Logger2.info(LOG_TAG, "onIncomingCallReceived :: callType %s , callId %s , caller %s", info.callType, info.callId, info.caller);

                    // A busy manager, or an off-hook cellular call, rejects the new call with the
                    // busy code, which rejectCall sends as 175486. currentCall is left untouched.
                    if (isCallBusy()) {
                        rejectCall(info.callId, CallError_IS_Busy);
                        return;
                    }
                    if (isHoldSystemCall()) {
                        Logger2.error(LOG_TAG, "call busy ,[isHoldSystemCall %B ]", isHoldSystemCall());
                        rejectCall(info.callId, CallError_IS_Busy);
                        return;
                    }

                    // The first segment that starts with "sud=" has its value decoded and written
                    // back as "sud=" plus the decoded text. If decoding throws or yields nothing,
                    // the segment is kept as received.
                    boolean hasSud = false;
                    int sudPosition = 0;
                    if (remote != null && remote.length > 0) {
                        for (int i = 0; i < remote.length; i++) {
                            if (remote[i].startsWith("sud=")) {
                                sudPosition = i;
                                hasSud = true;
                                break;
                            }
                        }
                        if (hasSud) {
                            String sud = lastSegment(remote[sudPosition], "sud=");
                            if (!StringUtils.isEmpty(sud)) {
                                try {
                                    byte[] decoded = CodecUtil.decode(sud);
                                    if (!StringUtils.isEmpty(decoded)) {
                                        remote[sudPosition] = "sud=" + new String(decoded);
                                    }
                                } catch (Exception e) {
                                    Logger2.error(LOG_TAG, e, "get decodeexception on dealIncomingCalldata in sud");
                                }
                            }
                        }
                    }

                    // currentCall is reset and filled in place rather than replaced by a new
                    // entry.
                    ensureCurrentCall();
                    currentCall.caller = info.caller;
                    currentCall.callType = info.callType;
                    currentCall.callId = info.callId;
                    currentCall.incoming = true;

                    enableVideoView();

                    // The call is announced and starts ringing before its id is recorded. If
                    // addIncomingCallId refuses the id because an incoming id is already held, it
                    // releases the new call, and the code below puts the manager back to idle.
                    if (dispatchIncomingCall(remote) && addIncomingCallId(info.callId)) {
                        this.runningType = CallType_IS_VoIPCall;
                        Logger2.debug(LOG_TAG, "handle incoming call success , runningType %s",
                                runningType.getLabel());
                        return;
                    }
                    this.runningType = CallType_IS_None;
                    Logger2.debug(LOG_TAG, "handle incoming call error , runningType %s",
                            runningType.getLabel());
                    // removeCallId clears a list only when it holds this id, so an earlier
                    // different incoming id would stay tracked.
                    removeCallId(info.callId);
                    return;
                }
            }
            // Event 10 marks a call as in progress and falls through to share the media-started
            // flag with events 3 and 4. All three then reach dispatchCallEvent.
            case 10:
                callAvailable = false;
                localReleased = false;
                Logger2.error(LOG_TAG, "deal incomingCall error %s ", data);
                // fall through
            case 3:
            case 4:
                synchronized (VoIPCallManager.class) {
                    mediaStarted = true;
                }
                break;
            case 5:
                break;
            case EVENT_TYPE_VoIP_CALL_PAUSED_REMOTE:
                return;
            case EVENT_TYPE_VoIP_CALL_RELEASE:
                // A release resets the static videoType to 0 for every later call. It then hands
                // off with the release code, so the hang-up tone may play.
                videoType = 0;
                onCallReleased(caller, EVENT_TYPE_VoIP_CALL_RELEASE);
                return;
            case 8:
                return;
            case EVENT_TYPE_VoIP_SWITCH_MEDIA_REQUEST:
            case EVENT_TYPE_VoIP_SWITCH_MEDIA_RESULT: {
                boolean isReq = event == EVENT_TYPE_VoIP_SWITCH_MEDIA_REQUEST;
                if (eventListener == null) {
                    Logger2.error(LOG_TAG, "notify switch media type error callback null ");
                    return;
                }
                // 1 为视频，其他为音频
                ECVoIPCallManager.CallType mediaType = id == 1 ? ECVoIPCallManager.CallType.VIDEO
                        : ECVoIPCallManager.CallType.VOICE;
                // Request and result both pass the media type as its enum name, "VIDEO" or
                // "VOICE".
                if (isReq) {
                    eventListener.onMediaTypeSwitchRequest(caller, mediaType.name());
                } else {
                    eventListener.onMediaTypeSwitchResult(caller, mediaType.name());
                }
                Logger2.debug(LOG_TAG, "notify switch media type request %b , callid %s , callType %s", isReq, caller, mediaType);
                return;
            }
            case 13:
                return;
            case EVENT_TYPE_VoIP_NOTIFY_REMOTE: {
                // data holds the notify type as text and becomes -1 when it is not a number. id is
                // passed on as the value.
                int type = StringUtils.toInt(data, -1);
                int reason = id;
                if (eventListener == null) {
                    Logger2.error(LOG_TAG, "notify remote error , callback null");
                    return;
                }
                this.eventListener.onRemoteNotify(type, reason);
                return;
            }
            case 15:
                if (eventListener != null) {
                    // id holds the DTMF character code, so 49 arrives as '1'.
                    eventListener.onDtmf(caller, (char) id);
                }
                return;
            case EVENT_TYPE_VoIP_VIDEO_RATIO_CHANGE: {
                // A ratio with no call id, or with data that cannot be parsed, is dropped. Meeting
                // ratios go to the ratio delegate first and stop there when it returns true. With
                // no delegate, or when it returns false, they go on to the listener like call
                // ratios.
                VideoRatio ratio = MessageParser.parseVideoRatio(data);
                if (caller == null || ratio == null) {
                    Logger2.error(LOG_TAG, "Ratio change error callId %s , ratio %s ", caller, data);
                    return;
                }
                ratio.setCallId(caller);
                if (ratio.isMeeting()) {
                    boolean result = false;
                    if (videoRatioDelegate == null || !videoRatioDelegate.onVideoRatio(ratio)) {
                        result = true;
                        Logger2.error(LOG_TAG, "dispatch video ratio error , mDelegate %s", videoRatioDelegate);
                    } else {
                        result = false;
                    }
                    if (!result) {
                        Logger2.debug(LOG_TAG, "dispatch video ratio success ");
                        return;
                    }
                }

                // A ratio without an account is given the current call's remote party.
                if (currentCall != null && StringUtils.isEmpty(ratio.getAccount())) {
                    ratio.setAccount(currentCall.incoming ? currentCall.caller : currentCall.callee);
                }
                if (eventListener == null) {
                    Logger2.error(LOG_TAG, "notify Ratio change error callback null ");
                    return;
                }
                eventListener.onVideoRatioChanged(ratio);
                Logger2.debug(LOG_TAG, "notify Ratio change success callid %s ", ratio.getCallId());
                return;
            }
            case EVENT_TYPE_VoIP_MEDIA_CHANGED: {
                // A media-change payload that cannot be parsed is still delivered, as null.
                VoipMediaChangedInfo voipMediaInfo = MessageParser.parseMediaChangedInfo(data);
                if (voipMediaInfo != null) {
                    voipMediaInfo.setCallId(caller);
                }
                if (eventListener == null) {
                    Logger2.error(LOG_TAG, "notify onMediaChanged error callback null ");
                    return;
                }
                eventListener.onMediaChanged(voipMediaInfo);
                return;
            }
            case EVENT_TYPE_VoIP_CAPTURE_RECORD_PLAYOUT: {
                // id goes to the listener's first parameter, and the parsed data, or -1 when it is
                // not a number, goes to the second. The playout case below works the same way.
                int reason = StringUtils.toInt(data, -1);
                int len = id;
                if (eventListener != null) {
                    eventListener.onRecordEvent(len, reason);
                }
                return;
            }
            case EVENT_TYPE_VoIP_CAPTURE_PLAYOUT_PLAYOUT: {
                int reason = StringUtils.toInt(data, -1);
                int len = id;
                if (eventListener != null) {
                    eventListener.onPlayoutEvent(len, reason);
                }
                return;
            }
            case EVENT_TYPE_VoIP_CALL_PAUSED: {
                int reason = id;
                // The pause type comes from the JSON in data, and id is passed as the reason.
                // Resume below is handled the same way.
                int type = parseCallType(data);
                if (eventListener == null) {
                    Logger2.error(LOG_TAG, "handlePauseCall error callback null ");
                    return;
                }
                eventListener.onCallPaused(caller, type, reason);
                return;
            }
            case EVENT_TYPE_VoIP_CALL_RESUMED: {
                int reason = id;
                int type = parseCallType(data);
                if (eventListener == null) {
                    Logger2.error(LOG_TAG, "handleResumeCall error callback null ");
                    return;
                }
                eventListener.onCallResumed(caller, type, reason);
                return;
            }
            default:
                return;
        }
        dispatchCallEvent(runningType, event, 200);
    }

    // 读取暂停/恢复回调中的 {"type":xx}，没有时为 0
    private static int parseCallType(String data) {
        // Example: {"type":2} gives 2 and "{}" gives 0. Text that is not valid JSON also gives 0,
        // because the JSONException is swallowed.
        int type = 0;
        try {
            JSONObject json = new JSONObject(data);
            if (json.has("type")) {
                type = json.getInt("type");
            }
        } catch (JSONException e) {
        }
        return type;
    }

    /**
     * Drops all call ids, listeners, delegates, the current entry and the context, and clears
     * CallSession. Afterwards incoming calls cannot be announced, notices find no listener, and
     * isHoldSystemCall reports false.
     */
    public final void reset() {
        CallSession.clear();
        if (incomingCallIds != null) {
            incomingCallIds.clear();
        }
        if (outgoingCallIds != null) {
            outgoingCallIds.clear();
        }
        if (otherCallIds != null) {
            otherCallIds.clear();
        }
        videoRatioDelegate = null;
        telephonyManager = null;
        currentCall = null;
        lastCall = null;
        eventListener = null;
        incomingIntent = null;
        meetingDelegate = null;
        mediaControl = null;
        mContext = null;
    }

    /**
     * Passes the state straight to onCallStateChanged without touching any call state.
     */
    public final void notifyEvent(final String caller, int event) {
        if (eventListener != null) {
            eventListener.onCallStateChanged(caller, event);
        }
    }

    /**
     * Places an outgoing call. The parameter named caller holds the number dialled; it becomes the
     * entry's callee, and the local account becomes its caller. The entry first gets a hash of the
     * current timestamp as its id, and that id is returned when the call is refused as busy; on
     * success the engine's id replaces it. The order is busy checks, swap of currentCall, video
     * view, running type, speaker and mute reset, native call, and finally recording the id.
     */
    protected final String makeCallInternal(ECVoIPCallManager.CallType type, String caller,
                                            RunningType controlType, String customID) {
        final String called = caller;
        CallEntry call = new CallEntry();
        call.callType = type;
        call.callee = called;
        call.caller = UserAgent.getAccount();
        call.incoming = false;
        String callid = HashUtil
                .hash(String.valueOf(StringUtils.getTimestamp())
                        .getBytes());
        call.callId = callid;
        if (isCallBusy()) {
            Logger2.debug(LOG_TAG, "call busy ,runningType %s , callId %s", runningType.getLabel(),
                    getCurrentCallId());
            dispatchCallEventInternal(runningType, EVENT_TYPE_VoIP_CALL_FAIL,
                    call, CallError_IS_Busy);
            return callid;
        }
        if (isHoldSystemCall()) {
            Logger2.error(LOG_TAG, "call busy [ isHoldSystemCall %b ]", isHoldSystemCall());
            dispatchEntryEvent(call, CallError_IS_Busy);
            return callid;
        }

        ensureCurrentCall();
        currentCall = call;

        if (Math.abs(System.currentTimeMillis() - currentCall.createTime) > 2000) {
            currentCall.createTime = System.currentTimeMillis();

            enableVideoView();
            CallSession.onMakeCall();
        } else {
            dispatchEntryEvent(currentCall, CallError_error_double_phone);
            return callid;
        }

        // The running type is set before the native call, so that addOutgoingCallId, which refuses
        // while idle, accepts the id.
        runningType = controlType;
        restoreSpeaker();
        restoreMute();
        hangupTonePlaying = false;

        int ordinal = type.ordinal();
        String third = StringUtils.nullToEmpty(customID);
        String callInfo;
        Logger2.debug(LOG_TAG, "nativeMakeCall callType %d , videotype %d, called %s", ordinal, videoType, StringUtils.nullToEmpty(called));
        // The native type is the CallType ordinal except here. A VIDEO call in double-stream mode
        // and the first double-current type send 7, the next two double-current types send 6 and
        // 8, and SHARE sends 5.
        if (ordinal == ECVoIPCallManager.CallType.VIDEO.ordinal()
                && videoType == ECVoIPCallManager.VideoType.DOUBLE_STREAM.ordinal()) {
            Logger2.debug(LOG_TAG, "nativeMakeCall final callType is 7 ... 1");
            callInfo = IVoIPNative.makeCall(7, caller, third);
        } else if (ordinal == ECVoIPCallManager.CallType.CISCO_DOUBLE_CURRENT_CALL.ordinal()) {
            Logger2.debug(LOG_TAG, "nativeMakeCall final callType is 7 ... 2");
            callInfo = IVoIPNative.makeCall(7, caller, third);
        } else if (ordinal == ECVoIPCallManager.CallType.POLYCOM_DOUBLE_CURRENT_CALL.ordinal()) {
            Logger2.debug(LOG_TAG, "nativeMakeCall final callType is 6");
            callInfo = IVoIPNative.makeCall(6, caller, third);
        } else if (ordinal == ECVoIPCallManager.CallType.POLYCOM_SWITCH_DOUBLE_CURRENT_CALL.ordinal()) {
            Logger2.debug(LOG_TAG, "nativeMakeCall final callType is 8");
            callInfo = IVoIPNative.makeCall(8, caller, third);
        } else if (ordinal == ECVoIPCallManager.CallType.SHARE.ordinal()) {
            Logger2.debug(LOG_TAG, "nativeMakeCall final callType is 5");
            callInfo = IVoIPNative.makeCall(5, caller, third);
        } else {
            // The SIP info is only read for the log line and is not passed to the engine.
            String sipInfo = CallSession.getSipInfo();
            String sipSend = StringUtils.nullToEmpty(sipInfo);
            Logger2.debug(LOG_TAG, "makecall found sip = " + sipSend);
            callInfo = IVoIPNative.makeCall(ordinal, caller, third);
        }
        currentCall.callId = callInfo;
        Logger2.info(LOG_TAG, "makeCallByRunningType callId %s , runningType %s",
                callInfo, runningType.getLabel());

        // An empty id from the engine fails the call with 170015, leaves the manager idle and
        // returns the empty id.
        if (StringUtils.isEmpty(callInfo)) {
            dispatchEntryEvent(currentCall, CallError_IS_OtherError);
            runningType = CallType_IS_None;
            return callInfo;
        }
        // Cancels any pending forced release so it cannot end the new call.
        if (AppInfo.getCallHandler() != null) {
            AppInfo.getCallHandler().removeCallbacks(releaseTimeoutTask);
        }
        addOutgoingCallId(callInfo);

        Logger2.debug(LOG_TAG, "makeCallByRunningType success , callId : %s , runningType %s",
                callInfo, runningType.getLabel());
        return callInfo;
    }


    //语音质量拨打使用的模式
    private static int videoType = ECVoIPCallManager.VideoType.NORMAL.ordinal();

    /**
     * Writes the static videoType, a VideoType ordinal shared by all instances. makeCallInternal
     * and enableVideoView read it, and each release event sets it back to 0.
     */
    public static void setVideoType(int type) {
        Logger2.debug(LOG_TAG, "nativeMakeCall setVideoType : videotype %d", type);
        videoType = type;
    }

    /**
     * Always places the call with the VoIP running type.
     */
    public final String makeCall(ECVoIPCallManager.CallType type, String called, String toThird) {
        Logger2.debug(LOG_TAG, "makeCall:: callType %s , called %s toThird %s", type.name(), called, toThird);
        return makeCallInternal(type, called, CallType_IS_VoIPCall, toThird);
    }

    /**
     * Unmutes only when the engine reports no current call; while a call is active the mute state
     * is kept. Does nothing until a MediaControl has been set.
     */
    private void restoreMute() {
        if (mediaControl == null) {
            return;
        }
        String callId = IVoIPNative.getCurrentCall();
        if (!StringUtils.isEmpty(callId)) {
            Logger2.debug(LOG_TAG, "callId is =" + callId);
            Logger2.debug(LOG_TAG, "callId is not null ,do nosomething");
        } else {
            MediaControl.setMute(false);
        }
    }

    /**
     * Turns the speaker off, but only once a MediaControl has been set.
     */
    private void restoreSpeaker() {
        if (mediaControl == null) {
            return;
        }
        MediaControl.setSpeakerOn(false);
    }

    /**
     * Records the single incoming call id and returns false for an empty id. If an id is already
     * held, the new call is released through releaseCall and false is returned, so the caller
     * treats the call as failed.
     */
    private boolean addIncomingCallId(String callId) {
        boolean result = false;
        if (StringUtils.isEmpty(callId)) {
            Logger2.error(LOG_TAG,
                    "setIncomingVoIPCallId :: error put incomingCallIDArray %s , %s",
                    callId, incomingCallIds);
            return result;
        }

        synchronized (incomingCallIds) {
            if (incomingCallIds.size() > 0) {
                releaseCall(callId);
                return result;
            }
            result = incomingCallIds.add(callId);
            Logger2.debug(LOG_TAG, "setIncomingVoIPCallId :: add callId in incomingCallIDArray %s , %s",
                    result, incomingCallIds);
        }
        return result;
    }

    /**
     * True while the hang-up tone plays. onCallReleased returns early for the first tracked id
     * while it is set, and the delayed runnable clears it after 1000 ms.
     */
    private boolean hangupTonePlaying = false;
    /**
     * Uses the Looper of the thread that builds the manager, which runs the delayed hang-up
     * release. That thread must therefore have a Looper.
     */
    private Handler handler = new Handler();
    private AudioUtil.Listener audioListener = new AudioUtil.Listener() {
    };

    /**
     * Common release path for engine events, local hang-ups, the timeout task and busy tones. With
     * no tracked ids it only stops ringing. If callId is the first tracked id, outgoing before
     * incoming, the call becomes available and ringing stops, unless the hang-up tone is still
     * playing, in which case it returns. Then either the hang-up tone plays and the release
     * finishes 1000 ms later, or the release runs at once.
     */
    private void onCallReleased(final String callId, final int reason) {

        synchronized (VoIPCallManager.class) {
            if ((incomingCallIds != null && incomingCallIds.size() == 0)
                    && (outgoingCallIds != null && outgoingCallIds.size() == 0)) {
                if (ringPlayer != null) {
                    ringPlayer.stop();
                }
                return;
            }
            String firstcallId = "";
            if (outgoingCallIds != null && outgoingCallIds.size() > 0) {
                firstcallId = outgoingCallIds.get(0);
            } else {
                firstcallId = incomingCallIds.get(0);
            }
            if ("".equals(firstcallId) || firstcallId == null || callId.equals(firstcallId)) {
                Logger2.info(LOG_TAG, "onCallReleased avalible call id");
                callAvailable = true;
                // A repeat release of the same call during the tone is ignored here, because the
                // delayed runnable finishes the release.
                if (hangupTonePlaying) {
                    return;
                }
                Logger2.info(LOG_TAG, "onCallReleased stop RingPlayer");
                ringPlayer.stop();
            }

            boolean isHangUpPlay = ringPlayer.isRingEnabled(RingPlayer.RingType.HANG_UP);
            // Reason 7 comes only from the engine's release event or the timeout task. releaseCall
            // and the busy-tone paths pass -1, so they release at once without the tone.
            if ((isHangUpPlay && reason == EVENT_TYPE_VoIP_CALL_RELEASE && !localReleased)) {
                callStarted = false;
                mediaStarted = false;

                ringPlayer.setHangUpListener(new RingPlayer.HangUpListener() {
                    @Override
                    public void onRingFinished() {
                        Logger2.info(LOG_TAG, "onCallReleased play hangup complete");
                    }
                });
                Logger2.info(LOG_TAG, "onCallReleased start play hangup");
                ringPlayer.playRing(RingPlayer.RingType.HANG_UP, 100L, 3);
                hangupTonePlaying = true;
                // After 1000 ms the flags are cleared and cleanup runs. This runnable runs outside
                // the class lock.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hangupTonePlaying = false;
                        localReleased = false;
                        releaseCallInternal(callId);
                    }
                }, 1000);
            } else {
                releaseCallInternal(callId);
                callStarted = false;
                mediaStarted = false;
            }
        }
    }

    /**
     * Final cleanup, keyed on whether removeCallId found the id. Only then does it stop ringing,
     * clear the video view, reset speaker and mute, dispatch a release event if something was
     * running, reset currentCall, clear the AppInfo call state and broadcast an empty state. For
     * an id that is not tracked, only the timeout cancel and the CallSession notice happen.
     */
    private void releaseCallInternal(final String callId) {
        if (AppInfo.getCallHandler() != null) {
            AppInfo.getCallHandler().removeCallbacks(releaseTimeoutTask);
        }

        CallSession.onReleaseCall();
        Logger2.debug(LOG_TAG, "onCallReleased :: call id %s", callId);
        boolean upwards = removeCallId(callId);
        Logger2.debug(LOG_TAG, "onCallReleased :: call id %s , isUpwards %B", callId, upwards);
        if (upwards) {

            stopRingPlayer();
            syncRunningType();
            setVideoView(false, null);
            restoreSpeaker();
            restoreMute();

            Logger2.info(LOG_TAG, "onCallReleased :: Being release runningType %s ", runningType.getLabel());
            // The field is cleared before dispatch, so the manager is already idle when the
            // listener gets the release event.
            if (runningType != CallType_IS_None) {
                RunningType callingType = runningType;
                runningType = CallType_IS_None;
                dispatchCallEvent(callingType, EVENT_TYPE_VoIP_CALL_RELEASE, 200);
            }

            if (currentCall != null) {
                currentCall.reset();
            }

            AppInfo.clearCallState();
            if (AppInfo.getService() != null) {
                CallRemoteService.broadcastEmpty();
            }
        }
    }

    /**
     * With a meeting delegate, the delegate's type overrides the field; without one, the field is
     * kept.
     */
    private void syncRunningType() {
        if (meetingDelegate != null) {
            runningType = meetingDelegate.getRunningType();
        }
    }

    /**
     * With no current call the id is null, so releaseCall takes its empty-id path.
     */
    public final void releaseCurrentCall() {
        Logger2.error("releaseCurrentCall", "releaseCurrentCall ......");
        releaseCall(getCurrentCallId());
    }

    /**
     * Empties the incoming or outgoing list wholesale when it contains callId, and returns whether
     * anything matched. Any exception during the scan is logged and counted as a match, so the
     * caller still runs the cleanup.
     */
    private boolean removeCallId(String callId) {
        boolean ended = false;
        try {

            synchronized (incomingCallIds) {
                if (incomingCallIds.size() > 0) {
                    for (String first : incomingCallIds) {
                        if (first.equals(callId)) {
                            ended = true;
                            incomingCallIds.clear();
                            Logger2.info(LOG_TAG, "onCallReleased:: removed incoming call id success, it's call id: %s, size = %d", callId, incomingCallIds.size());
                        } else {
                            Logger2.info(LOG_TAG, "onCallReleased:: removed incoming call id failed, it's no equals, call id: %s , first = %s", callId, first);
                        }
                    }

                }
            }

            synchronized (outgoingCallIds) {
                if (outgoingCallIds.size() > 0) {
                    for (String first : outgoingCallIds) {
                        if (first.equals(callId)) {
                            ended = true;
                            outgoingCallIds.clear();
                            Logger2.info(LOG_TAG, "onCallReleased:: removed outgoing call id success, it's call id: %s, size = %d", callId, incomingCallIds.size());
                        } else {
                            Logger2.info(LOG_TAG, "onCallReleased:: removed outgoing call id failed, it's no equalscall id: %s , first = %s", callId, first);
                        }
                    }
                }
            }


        } catch (Exception e) {
            Logger2.error(LOG_TAG, e, "get Exception ");
            ended = true;
        }
        return ended;
    }

    /**
     * Hangs up locally. localReleased is set first so the engine's later release does not play the
     * hang-up tone. An empty id only reports a release for currentCall with reason -1. Otherwise
     * the engine is told to release, and onCallReleased runs at once with reason -1.
     */
    public final void releaseCall(String callId) {
        Logger2.debug(LOG_TAG, "releaseCall start callId %s", callId);
        int ret;
        localReleased = true;
        CallSession.onReleaseCall();
        if (StringUtils.isEmpty(callId)) {
            Logger2.error(LOG_TAG, "releaseCall error callId %s ", callId);
            if (currentCall != null) {
                dispatchCallEventInternal(null, EVENT_TYPE_VoIP_CALL_RELEASE, currentCall, -1);
            }
            return;
        }
        if (currentCall != null && currentCall.callId != null) {
            if (callId.equals(currentCall.callId)) {
                stopRingPlayer();
            }
        }
        ret = IVoIPNative.releaseCall(callId, 0);
        Logger2.debug(LOG_TAG, "releaseCall ret %d , callId %s ", ret, callId);
        onCallReleased(callId, -1);
    }

    /**
     * Declines a call through the engine after mapping the reason. The busy code 170486 becomes
     * 175486, 486 and 175486 pass through, and anything else becomes 175603, so 170015 is sent as
     * 175603. The native result is only logged, and an empty id reports a release for currentCall
     * with reason -1 instead.
     */
    public final void rejectCall(String callId, int reason) {
        int ret;
        localReleased = true;
        if (StringUtils.isEmpty(callId)) {
            Logger2.error(LOG_TAG, "rejectCall error callid %s ", callId);
            if (currentCall != null) {
                dispatchCallEventInternal(runningType, EVENT_TYPE_VoIP_CALL_RELEASE, currentCall, -1);
            }
            return;
        }
        if (currentCall != null && currentCall.callId != null) {
            if (callId.equals(currentCall.callId)) {
                stopRingPlayer();
            }
        }
        // 忙线转为 175486，除 486 外其余都转为 175603
        if (CallError_IS_Busy == reason) {
            reason = 175486;
        }
        if (175486 != reason && 486 != reason) {
            reason = 175603;
        }
        ret = IVoIPNative.rejectCall(callId, reason);
        Logger2.debug(LOG_TAG, "rejectCall ret %d , callId %s , reason %d ", ret, callId, reason);

    }

    /**
     * Answers with the type ordinal of currentCall. Returns -1 for an empty id, for no current
     * call, or when no incoming call is pending. Otherwise it returns 0, whatever the engine
     * returned.
     */
    public final int acceptCall(String callId) {
        if (StringUtils.isEmpty(callId) || currentCall == null) {
            Logger2.error(LOG_TAG, "acceptCall error callId %s ", callId);
            return -1;
        } else {
            if (callAvailable) {
                Logger2.error(LOG_TAG, "acceptCall error callId %s ", callId);
                return -1;
            }
        }
        stopRingPlayer();
        int type = currentCall.callType.ordinal();
        int ret = IVoIPNative.acceptCall(callId, type);
        Logger2.debug(LOG_TAG, "acceptCall ret %d , callId %s , callType %d", ret, callId,
                type);

        return 0;
    }

    /**
     * True only while the cellular line is off-hook; a ringing or idle system call does not count.
     */
    private boolean isHoldSystemCall() {
        if (telephonyManager != null
                && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
            return true;
        }
        return false;
    }

    public final String getCurrentCallId() {
        if (currentCall != null) {
            return currentCall.callId;
        }
        return null;
    }

    /**
     * Busy whenever runningType is set and is not the idle value.
     */
    protected final boolean isCallBusy() {
        return !(runningType == null || runningType == CallType_IS_None);
    }

    protected final String getRunningTypeName() {
        if (runningType == null) {
            return "";
        }
        return runningType.getLabel();
    }

    /**
     * Asks the engine for the call's current type. -1 falls back to the type stored on
     * currentCall. Any other value indexes CallType.values(), so the engine's numbering must match
     * the enum order; a value out of range throws, is caught, and gives null.
     */
    public final ECVoIPCallManager.CallType getCallType() {
        try {
            if (currentCall == null) {
                return null;
            }
            int callType = IVoIPNative.getCallType(StringUtils.nullToEmpty(currentCall.callId));
            ECVoIPCallManager.CallType type = null;
            if (callType == -1) {
                if (currentCall != null) {
                    type = currentCall.callType;
                } else {
                    return null;
                }

            } else {
                type = ECVoIPCallManager.CallType.values()[callType];
            }
            return type;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, e, "get Exception on getCallType");
        }
        return null;
    }

    public static String getUserData(int type, String number) {
        return IVoIPNative.getUserData(type, number);
    }

    private void ensureCurrentCall() {
        if (currentCall == null) {
            currentCall = new CallEntry();
        }
        currentCall.reset();
    }

    /**
     * Returns the id video views are keyed on. Incoming ids carry the prefix, so user "1001"
     * becomes "IncomingCall:1001", the same string setVideoView passes to the engine.
     */
    public final String getRemoteUser() {
        if (currentCall == null) {
            return null;
        }
        String userId = currentCall.getCaptureUser();
        if (currentCall.incoming) {
            userId = prefixIncomingId(userId);
        }
        Logger2.info(LOG_TAG, "[getRemoteUser] userId: %s ", userId);
        return userId;
    }

    private static String prefixIncomingId(String userId) {
        userId = "IncomingCall" + ":" + userId;
        return userId;
    }

    /**
     * Adds the same prefix for incoming calls before binding. releaseCallInternal calls it with
     * false and null to clear the view, and then null is passed to the engine.
     */
    private static String setVideoView(boolean incoming, String userId) {
        Logger2.info(LOG_TAG, "[setVideoViewUser] userId: %s ", userId);
        if (incoming) {
            userId = prefixIncomingId(userId);
        }
        IVoIPNative.setVideoView(userId);
        return userId;
    }

    public static int setLocalShareDevice(String callId, boolean localshare) {
        return IVoIPNative.setLocalShareDevice(callId, localshare);
    }

    public static int setRequestKeyFrameMode(int mode) {
        return IVoIPNative.setRequestKeyFrameMode(mode);
    }

    /**
     * Only the remote id and the share id are bound; the two local ids go to the engine as empty
     * strings.
     */
    private static String setVideoViewDoubleStream(boolean incoming,
                                                   String remoteId, String remoteShare) {
        String localId = null;
        Logger2.info(
                LOG_TAG,
                "enableVideoView  [setVideoViewDoubleStream] remoteId: %s localId: %s remoteShareId: %s localShareId %s",
                remoteId, localId, remoteShare, null);
        if (incoming) {
            Logger2.info(
                    LOG_TAG,
                    "enableVideoView  isincoming [setVideoViewDoubleStream] remoteId: %s localId: %s remoteShareId: %s localShareId %s",
                    remoteId, localId, remoteShare, null);
            remoteId = prefixIncomingId(remoteId);
        }
        IVoIPNative.setVideoViewFull(remoteId, "", remoteShare, "");
        return remoteId;
    }

    /**
     * Passes the rotation by ordinal, so the engine's numbering must follow the Rotate enum order.
     */
    public static void selectCamera(int cameraIndex, int capabilityIndex, int maxfps,
                                    ECVoIPSetupManager.Rotate rotate,
                                    boolean fixedCameraSize, float perVideoMaxBitrate) {
        Logger2.info(LOG_TAG, "[selectCamera] cameraIndex: %d , capabilityIndex: %d , fps: %d , rotate: %s ,  force: %B",
                cameraIndex, capabilityIndex, maxfps, rotate, fixedCameraSize);
        IVoIPNative.selectCamera(cameraIndex, capabilityIndex, maxfps,
                rotate.ordinal(), fixedCameraSize, perVideoMaxBitrate);
    }

    public static CameraInfo[] getCameraInfo() {
        return IVoIPNative.getCameraInfo();
    }

    /**
     * Refuses an empty id, and any id while the manager is idle, which is why makeCallInternal
     * sets the running type first.
     */
    private boolean addOutgoingCallId(String callId) {
        boolean result = false;

        if (StringUtils.isEmpty(callId)
                || runningType == null
                || runningType == CallType_IS_None) {
            Logger2.error(LOG_TAG, "setOutgoingVoIPCallId :: error put outgoingCallIDArray %s , %s", callId, outgoingCallIds);
            return result;
        }
        synchronized (outgoingCallIds) {
            if (TextUtils.isEmpty(callId)) {
                Logger2.error(LOG_TAG, "setOutgoingVoIPCallId :: error put outgoingCallIDArray %s , %s", callId, outgoingCallIds);
                return result;
            }
            result = outgoingCallIds.add(callId);
            Logger2.debug(LOG_TAG, "setOutgoingVoIPCallId :: add callId in outgoingCallIDArray %s , %s", callId, outgoingCallIds);
        }
        return result;
    }

    /**
     * A null info is ignored. Otherwise nickname, phone number and SIP prefix are stored in
     * CallSession for later calls.
     */
    public static void setUserInfo(VoIPCallUserInfo info) {
        if (info == null) {
            return;
        }
        String nickName = info.getNickName();
        String phoneNumber = info.getPhoneNumber();
        String sipPre = info.getSipPre();
        CallSession.setNickName(nickName);
        CallSession.setPhoneNumber(phoneNumber);
        CallSession.setSipPre(sipPre);
        Logger2.debug(LOG_TAG, "set user info nickname %s , phone %s ", nickName, phoneNumber);
    }

    /**
     * Null fields of the entity become empty strings. The last two arguments are always "" and 0.
     */
    public static String makeCallBack(InnerCallBackEntity entity) {
        return IVoIPNative.makeCallBack(StringUtils.nullToEmpty(entity.getCaller()),
                StringUtils.nullToEmpty(entity.getCalled()), StringUtils.nullToEmpty(entity.getCallerDisplay()),
                StringUtils.nullToEmpty(entity.getCalledDisplay()), "", 0);
    }

    /**
     * Reports the audio-permission event, 0x80000000, with reason 170010 for the current call.
     * Nothing is sent when there is no current call.
     */
    @Override
    public void onPermissionFail() {
        Logger2.error(LOG_TAG, "Permission die");
        if (currentCall == null) {
            Logger2.error(LOG_TAG, "mCallEntry NULL");
            return;
        }
        dispatchCallEvent(runningType, EVENT_TYPE_VoIP_AUDIO_PERMISSION, 170010);
    }

    public static int startRecordPlayout(String callId, String savePath) {
        return IVoIPNative.startRecordPlayout(callId, savePath);
    }

    public static int stopRecordPlayout(String callId) {
        return IVoIPNative.stopRecordPlayout(callId);
    }

    public static int startRecordMicrophone(String savePath) {
        return IVoIPNative.startRecordMicrophone(savePath);
    }

    public static int stopRecordMicrophone() {
        return IVoIPNative.stopRecordMicrophone();
    }

    public static int startRecordSendVoice(String savePath) {
        return IVoIPNative.startRecordSendVoice(savePath);
    }

    public static int stopRecordSendVoice() {
        return IVoIPNative.stopRecordSendVoice();
    }

    public static int setBeautyFilter(boolean isOpen) {
        return IVoIPNative.setBeautyFilter(isOpen);
    }

    public static int setCodecRed(boolean isOpen) {
        Logger2.debug(LOG_TAG, "setCodecRed =" + isOpen);
        return IVoIPNative.setCodecRed(isOpen ? 1 : 0);
    }

    public static String pauseCall(String sessionID) {
        Logger2.debug(LOG_TAG, "pauseCall by callid ->" + sessionID);
        return IVoIPNative.pauseCall(sessionID);
    }


    public static String resumeCall(String sessionID) {
        Logger2.debug(LOG_TAG, "resumeCall by callid ->" + sessionID);
        return IVoIPNative.resumeCall(sessionID);
    }

    /**
     * Needs a current call, because it reads the remote party from currentCall without a null
     * check.
     */
    public final int resetVideoView(String callid) {
        Logger2.debug(LOG_TAG, "resetVideoView by callid ->" + callid);
        String remoteId = currentCall.getCaptureUser();
        Log.i("resetVideoView", "mCallEntry.getCaptureUser() " + remoteId);
        return IVoIPNative.resetVideoView(callid, remoteId);
    }

    public static int setLocalCamera(String callid, boolean isOpen) {
        Logger2.debug(LOG_TAG, "setLocalCamera by callid ->" + callid);
        return IVoIPNative.setLocalCamera(callid, isOpen);
    }

    public static int setSoftSpeak(String callid, boolean isOpen) {
        Logger2.debug(LOG_TAG, "setSoftSpeak by callid ->" + callid);
        return IVoIPNative.setSoftSpeak(callid, isOpen);
    }

    public static int resetMicCapture(String callid, boolean isOpen) {
        Logger2.debug(LOG_TAG, "resetMicCapture by callid ->" + callid);
        return IVoIPNative.resetMicCapture(callid, isOpen);
    }

    public static int startRtpDump(String dir, int size, String callIdTmp, int code) {
        return IVoIPNative.startRtpDump(dir, size, callIdTmp, code);
    }

    public static int stopRtpDump(String callIdTmp, int audio, int video) {
        return IVoIPNative.stopRtpDump(callIdTmp, audio, video);
    }

    /**
     * A null call id is sent to the engine as an empty string.
     */
    public static int openVideoPermissionInCall(String callIdTmp) {
        return IVoIPNative.openVideoPermissionInCall(StringUtils.nullToEmpty(callIdTmp));
    }

    public final void setVideoRatioDelegate(final VideoRatioDelegate delegate) {
        videoRatioDelegate = delegate;
    }

    public final void setMeetingDelegate(final MeetingDelegate delegate) {
        this.meetingDelegate = delegate;
    }

    /**
     * Returns true when it has handled a meeting ratio. False sends the ratio on to the listener.
     */
    public interface VideoRatioDelegate {
        public boolean onVideoRatio(final VideoRatio ratio);
    }

    /**
     * getRunningType replaces the manager's running type during failures and releases.
     * onMeetingEvent returning true stops the event from reaching the listener.
     */
    public interface MeetingDelegate {
        public RunningType getRunningType();

        public boolean onMeetingEvent(final int event, final String callId,
                                      final int reason);
    }

    /**
     * Returns the text after the last occurrence of spitStr, so "sud=abc" gives "abc". Any
     * exception is printed and gives null.
     */
    private static String lastSegment(String source, String spitStr) {
        String ret = null;
        try {
            String[] sArry = TextUtils.split(source, spitStr);
            int stat = sArry.length - 1;
            if (stat < 0) {
                stat = 0;
            }
            ret = sArry[stat];
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return ret;
    }

    /**
     * The label is used only in logs and for getRunningTypeName. NONE marks the manager as idle.
     */
    enum RunningType {

        RUNNING_TYPE_NONE("SDK idle"),
        RUNNING_TYPE_INTERCOM("intercom"),
        RUNNING_TYPE_VoIP("Audio/Video Call"),
        RUNNING_TYPE_CHAT_ROOM("Chat room"),
        RUNNING_TYPE_VIDEO_CONFERENCE("Video Conference");


        private String label;

        RunningType(String label) {
            this.label = label;
        }

        public final String getLabel() {
            return label;
        }
    }

    /**
     * Only these two values are set directly here. Other values can come in through the meeting
     * delegate.
     */
    private final static RunningType CallType_IS_None = RunningType.RUNNING_TYPE_NONE;

    private final static RunningType CallType_IS_VoIPCall = RunningType.RUNNING_TYPE_VoIP;

    /**
     * Reasons raised here: 170486 for busy, which rejectCall sends as 175486; 170015 when the
     * engine returns no call id; 170020 for a double dial.
     */
    private static final int CallError_IS_Busy = 170486;
    private static final int CallError_IS_OtherError = 170015;
    private static final int CallError_error_double_phone = 170020;

    /**
     * Native event codes. Codes 3, 4, 5, 8, 10, 13 and 15 appear as plain literals in the switch
     * and in the dispatch mappings.
     */
    private static final int EVENT_TYPE_VoIP_CALL_FAIL = 1;
    private static final int EVENT_TYPE_VoIP_CALL_INCOMING = 2; // onIncomingCallReceived
    private static final int EVENT_TYPE_VoIP_CALL_PAUSED_REMOTE = 6;
    private static final int EVENT_TYPE_VoIP_CALL_RELEASE = 7;

    private static final int EVENT_TYPE_VoIP_CAPTURE_RECORD_PLAYOUT = 90023;
    private static final int EVENT_TYPE_VoIP_CAPTURE_PLAYOUT_PLAYOUT = 90024;

    private static final int EVENT_TYPE_VoIP_SWITCH_MEDIA_REQUEST = 11;
    private static final int EVENT_TYPE_VoIP_SWITCH_MEDIA_RESULT = 12;

    private static final int EVENT_TYPE_VoIP_NOTIFY_REMOTE = 14;

    private static final int EVENT_TYPE_VoIP_VIDEO_RATIO_CHANGE = 16; // ratio变化事件
    private static final int EVENT_TYPE_VoIP_MEDIA_CHANGED = 288;
    private static final int EVENT_TYPE_VoIP_CALL_PAUSED = 90030;
    private static final int EVENT_TYPE_VoIP_CALL_RESUMED = 90031;
    /**
     * Equals Integer.MIN_VALUE. onPermissionFail raises it locally, and both dispatch mappings
     * handle it.
     */
    private static final int EVENT_TYPE_VoIP_AUDIO_PERMISSION = 0x80000000;

}
