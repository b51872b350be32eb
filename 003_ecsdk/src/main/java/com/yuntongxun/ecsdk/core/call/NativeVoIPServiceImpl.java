/*
 * Bridges a native VoIP engine and the app layer for one call at a time. init registers
 * onVoIPServiceCallback with IVoIPNative by method name and JNI signature, and native events then
 * arrive there and are routed to handlers. These handlers update the shared call entry, the
 * incoming and outgoing call-ID lists and the running type, then report to the OnCallEvent
 * listener, after offering the event to an optional pretreatment hook. Outgoing calls start in
 * makeCall, which refuses while another call is active or the phone line is off-hook. Incoming
 * calls are announced by PendingIntent or by a permission-guarded broadcast, and ring, busy and
 * hangup tones start and stop through RingPlayer as events pass. setCallSetupServiceImpl must be
 * called before speaker and mute changes can take effect.
 */
package com.yuntongxun.ecsdk.core.call;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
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
import com.yuntongxun.ecsdk.core.CallHelper;
import com.yuntongxun.ecsdk.core.ECPacketDefineAction;
import com.yuntongxun.ecsdk.core.IService;
import com.yuntongxun.ecsdk.core.base.sound.RingPlayer;
import com.yuntongxun.ecsdk.core.call.voip.CallServiceUserData;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.jni.JMediaV3;
import com.yuntongxun.ecsdk.core.media.V3MediaImpl;
import com.yuntongxun.ecsdk.core.media.VideoSourceType;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.Base64;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.MD5;
import com.yuntongxun.ecsdk.core.service.VoIPServiceStub;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.voip.AudioUtil;
import com.yuntongxun.ecsdk.core.voip.OnPermissionCallback;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class NativeVoIPServiceImpl extends IService implements OnPermissionCallback {
    private static final String TAG = ECLogger.getLogger(NativeVoIPServiceImpl.class);
    /**
     * Fetched through YuntxPushCore's context in the constructor; it stays null when that context
     * is missing, and the headset check then does nothing.
     */
    private AudioManager audioManager;
    /**
     * notifyIncomingCall passes this as the receiver permission to sendBroadcast, so only
     * receivers that hold it get incoming-call broadcasts.
     */
    public static final String PERMISSION_INCOMING_CALL = YuntxPushCore.getPackageName() + ".permission.INCOMING_CALL";

    // ----- FOR NATICE INCOMING data-------------------------------
    private boolean isInComming = false;
    /**
     * Set under the class lock when a proceeding, alerting or answered event arrives, and cleared
     * together with isInComming during release.
     */
    private boolean isAnswer = false;
    /**
     * Set by rejectCall and releaseCall. While it is true, onCallReleased skips the hangup tone; a
     * new incoming or proceeding event clears it, and so does the end of the delayed hangup
     * release.
     */
    private boolean isHangupBySelf = false;
    /**
     * Holds the raw event code of the most recent native callback; it is written before the switch
     * runs, so ignored codes are recorded too.
     */
    private int mLatestEvent = -1;

    /**
     * This code never comes from native. onPermissionFail produces it, getCallEventAction maps it
     * to ACTION_PERMISSION and getCallStatus maps it to ECCALL_AUDIO_PERMISSION. As 0x80000000 it
     * equals Integer.MIN_VALUE, so it cannot clash with the positive event codes.
     */
    public static final int EVENT_PERMISSION = 0x80000000;

    // NONE
    public static final int EVENT_MAKE_CALL_NONE = -1;

    // 呼叫失败
    public static final int EVENT_MAKE_CALL_FAILED = 1;

    // 收到来电
    public static final int EVENT_CALL_INCOMING = 2;

    // 呼叫通知振铃
    public static final int EVENT_CALL_ALERTING = 3;

    // 通话开始（收到被叫接通响应或被叫发送接听请求成功）
    public static final int EVENT_CALL_ANSWERED = 4;

    // 呼叫暂停
    public static final int EVENT_CALL_PAUSED = 5;

    // 呼叫被暂停
    public static final int EVENT_CALL_REMOTE_PAUSED = 6;

    // 通话释放
    public static final int EVENT_CALL_RELEASED = 7;

    // 呼叫转移
    public static final int EVENT_CALL_TRANSFERRED = 8;

    /**
     * Codes 10 to 16 and 288 arrive as the first argument of onVoIPServiceCallback and are routed
     * by its switch; 13 is accepted there and dropped.
     */
    public static final int EVENT_CALL_PROCEEDING = 10;

    public static final int EVENT_CALL_VIDEO_UPDATE_REQUEST = 11;

    public static final int EVENT_CALL_VIDEO_UPDATE_RESPONSE = 12;

    public static final int EVENT_CALL_VIDEO_WIDTH_HEIGHT = 13;

    public static final int CALL_STATE_CALL_BACK = 14;

    public static final int EVENT_DTMF_RECEIVED = 15;

    public static final int EVENT_STATE_CALL_VIDEO_RATIO = 16;

    /**
     * Routed to onMediaChanged, which parses the remote argument and puts the message argument on
     * the result as its call id.
     */
    public static final int EVENT_MDEIA_CHANGED = 288;

    /**
     * Codes 1100 to 1104 cover the P2P recording results. Each carries a JSON message read by
     * getRecordVo and goes to the matching onRecord callback, with the state as error code and the
     * remote argument as reason.
     */
    private static final int EVENT_START_RECORD_P2P = 1100;

    private static final int EVENT_STOP_RECORD_P2P = 1101;

    private static final int EVENT_SWITCH_RECORD_P2P = 1102;

    private static final int EVENT_GET_RECORDFILE_P2p = 1103;

    private static final int EVENT_DELETE_RECORD_P2p = 1104;

    /**
     * For these four command codes the remote argument holds either a number (invite and command
     * results) or JSON with a "type" field (pause and resume).
     */
    public static final int THIRD_INVITE = 90023;

    public static final int PAUSE_CALL = 90030;

    public static final int RESUME_CALL = 90031;

    public static final int CMD_REST = 90024;

    /**
     * Static, so every instance shares it. setVideoType writes it, nativeMakeCall and
     * enableVideoView read it to choose double-stream handling, and a released event sets it back
     * to 0 for the next call.
     */
    private static int sVideoType = ECVoIPCallManager.VideoType.NORMAL.ordinal();


    /**
     * init passes the service stub here, and release sets the listener back to null. Every use of
     * mCallback in this class checks for null first, so events after release are dropped and do
     * not throw.
     */
    public void setCallEventListener(OnCallEvent call) {
        this.mCallback = call;
    }

    /**
     * Records what the service is busy with. Any value other than NONE makes isCallServiceBusy
     * true, which fails new outgoing calls and rejects incoming ones, and only VOIP lets
     * dispatchCallEvent play tones and call the listener.
     */
    enum InnerCallRunningType {

        RUNNING_TYPE_NONE("SDK idle"),

        RUNNING_TYPE_INTERCOM("intercom"),

        RUNNING_TYPE_VoIP("Audio/Video Call"),

        RUNNING_TYPE_CHAT_ROOM("Chat room"),

        RUNNING_TYPE_VIDEO_CONFERENCE("Video Conference");

        private String mValue;

        InnerCallRunningType(String value) {
            this.mValue = value;
        }

        public final String getValue() {
            return mValue;
        }
    }

    /**
     * Receives everything this service reports. Only onCallEvents goes through dispatchCallEvent
     * and the pretreatment hook; the other callbacks are forwarded straight from
     * onVoIPServiceCallback with its arguments rearranged per event.
     */
    public static interface OnCallEvent {

        public void onCallEvents(CallEvents call);

        public void onDtmfReceived(String callId, char dtmf);

        public void onVideoRatioChanged(VideoRatio videoratio);

        public void onSwitchCallMediaTypeRequest(String callId, String mediaType);

        public void onSwitchCallMediaTypeResponse(String callId, String mediaType);

        public void onMakeCallback(int reason, int errorcode);

        public void onMediaChanged(VoipMediaChangedInfo info);

        public void onFloorStatusNotify(String callId, int errorcode);

        public void onSendCmd(int sid, int cmd);

        public void onInviteResult(int result, int cmd);

        public void onThirdReceMessage(String str, int dataLen);

        public void onStartRecordP2P(int CurrentStatus, String filename, int errorcode, String reason);

        public void onStopRecordP2P(int CurrentStatus, String filename, int errorcode, String reason);

        public void onRecordP2pSwitchMember(int CurrentStatus, String filename, int errorcode, String reason);

        public void onRecordP2pGetFileList(int CurrentStatus, String filename, int errorcode, String reason);

        public void onRecordP2pDelete(int CurrentStatus, String filename, int errorcode, String reason);

        public void onPauseCall(String reason, int errorcode, int type);

        public void onResumeCall(String reason, int errorcode, int type);

        public void onThirdIncomingReceived(String callId, int status, String msg);

        public void onFloorEventNotify(String sid, String event);
    }

    protected OnCallEvent mCallback;
    /**
     * When set, this hook sees each dispatched call event before the listener and can consume it.
     * It also supplies the capture flag, and syncCallRunningType takes the running type from it.
     */
    private OnPretreatmentCallEvent mOnPretreatmentCallEvent;
    /**
     * Asked first about meeting video-ratio changes and about arriving call invites; when it is
     * null, both checks answer false.
     */
    private OnMeetingDelegate mDelegate;
    /**
     * isHoldSystemCall reads it. release sets it to null, after which the phone line is never
     * treated as off-hook.
     */
    private TelephonyManager mTelephonyManager;
    private CallSetupServiceImpl mCallSetup;
    private InnerCallRunningType mCallRunningType = InnerCallRunningType.RUNNING_TYPE_NONE;
    private RingPlayer mRingPlayer;
    /**
     * dispatchIncomingCall reloads this from YuntxPushCore for each incoming call, so a value set
     * through setVoIPCallPendingIntent lasts only until the next incoming call.
     */
    private PendingIntent mCallPendingIntent;
    /**
     * The one current call. An outgoing call replaces the object; an incoming call resets and
     * refills the existing object, so code holding the old reference sees the new call.
     */
    private InnerCallEntry mCallEntry;
    private InnerCallEntry mThirdEntry;
    /**
     * A time window in milliseconds. makeCallByRunningType starts the native call only when more
     * than this much time lies between now and the entry's lastCallTime, and reports failure
     * 170020 otherwise.
     */
    protected static final int CALL_LIMIT = 2000;

    /**
     * A mutable record of one call's type, parties, direction and id. lastCallTime is the only
     * field that reset leaves alone.
     */
    public class InnerCallEntry {
        public ECVoIPCallManager.CallType callType;
        public String caller;
        public String called;
        public boolean isIncomingCall = false;

        public String callId;

        public long lastCallTime;

        /**
         * Sets the type back to VOICE and the direction to outgoing, and clears both parties and
         * the id, so after a reset getCaptureUser returns null.
         */
        public void reset() {
            isIncomingCall = false;
            callType = ECVoIPCallManager.CallType.VOICE;
            caller = null;
            called = null;
            callId = null;
        }

        public String getCaptureUser() {
            // Selects the remote party by direction: for an incoming call from u1 to u2 it returns
            // u1, and for an outgoing call from u2 to u1 it also returns u1.
            String capture = this.isIncomingCall ? this.caller : this.called;
            return capture;
        }
    }

    protected NativeVoIPServiceImpl(Context context) {
        super(context);
        // A null context fails fast. Later, mContext is needed to send incoming-call
        // notifications, and the telephony service is read from it on the next line.
        if (context == null) {
            ECLogger.d(TAG, "[NativeVoIPServiceImpl] context is null");
            throw new IllegalArgumentException("context cannot be null");
        }
        this.mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        this.mCallPendingIntent = YuntxPushCore.getCallIntent();
        this.mRingPlayer = new RingPlayer(context);
        // The ring player is also published to YuntxPushCore, so code outside this class controls
        // the same tone instance.
        YuntxPushCore.setRingPlayer(mRingPlayer);
        // Without a push-core context the constructor returns early and audioManager stays null,
        // which turns off the headset and audio-mode adjustments that check it.
        if (YuntxPushCore.getContext() == null) {
            ECLogger.d(TAG, "[NativeVoIPServiceImpl] YuntxPushCore.getContext() is null");
            return;
        }
        this.audioManager = (AudioManager) YuntxPushCore.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Empties the three call-ID lists and drops the listener, hooks, call setup, telephony
     * manager, pending intent and context. After this, speaker and mute calls do nothing,
     * notifyIncomingCall returns false, and the ring player and audio manager stay as they were.
     */
    public void release() {
        CallServiceUserData.release();
        if (incomingCallIDArray != null) {
            incomingCallIDArray.clear();
        }

        if (outgoingCallIDArray != null) {
            outgoingCallIDArray.clear();
        }

        if (thirdCallIDArray != null) {
            thirdCallIDArray.clear();
        }

        mDelegate = null;
        mTelephonyManager = null;
        this.mCallEntry = null;
        this.mThirdEntry = null;
        this.mCallback = null;
        this.mCallPendingIntent = null;

        this.mOnPretreatmentCallEvent = null;
        this.mCallSetup = null;
        this.mContext = null;
    }

    protected void stopCallRingPlay() {
        if (mRingPlayer != null) {
            mRingPlayer.stop();
        }
    }

    public void stopIncomingMedia() {
        stopCallRingPlay();
    }

    /**
     * Chooses a tone from the event. Incoming plays the incoming ring; alerting plays the outgoing
     * tone; answered and released stop the ring. A failed call plays the busy tone only for the
     * two reasons that nativeReject can send. Ring volume and the last argument change with brand
     * and model. After a ring starts, the speaker is turned off.
     */
    protected void onCallRingTone(final InnerCallEntry inCall, int event, int reason) {
        switch (event) {
            case EVENT_CALL_INCOMING:
                if (mRingPlayer != null) {
                    mRingPlayer.isStart = true;

                    // For one brand, and for some models within it, the audio mode is set to 0
                    // (AudioManager.MODE_NORMAL) before the incoming ring starts; the mode is
                    // logged before and after the change.
                    if ((Build.BRAND).equalsIgnoreCase("Freescale")) {
                        ECLogger.d(TAG, "adapter for car device incoming");

                        if ((Build.MODEL).equalsIgnoreCase("XE1109S") || (Build.MODEL).equalsIgnoreCase("XE1103H")) {
                            if (audioManager != null) {
                                int ret = audioManager.getMode();
                                ECLogger.e(TAG, "getmode incoming =" + ret);
                                audioManager.setMode(0);
                                int retmode = audioManager.getMode();
                                ECLogger.e(TAG, "getmode incoming = after" + retmode);
                            }
                            mRingPlayer.startPlayCustomRing(
                                RingPlayer.CallRing.INCOMING, 100, 3);
                        } else {
                            mRingPlayer.startPlayCustomRing(
                                RingPlayer.CallRing.INCOMING, 100, 2);
                        }
                    } else {
                        mRingPlayer.startPlayCustomRing(
                            RingPlayer.CallRing.INCOMING, 100, 2);
                    }
                }
                // When a wired or Bluetooth headset is connected, the speakerphone is switched off
                // through AudioManager, and the loudspeaker is also turned off through the call
                // setup service.
                getheadsetStatsu();
                setSpeakerOn(false);

                break;
            case EVENT_CALL_ANSWERED:
            case EVENT_CALL_RELEASED:
                stopCallRingPlay();
                break;
            case EVENT_CALL_ALERTING:
                ECLogger.d(TAG, "onCallRingTone play ogg");
                if (mRingPlayer != null) {
                    ECLogger.d(TAG, "begin player outgoing ogg");

                    if ((Build.BRAND).equalsIgnoreCase("Freescale")) {
                        ECLogger.d(TAG, "adapter for car device outgoing");

                        if ((Build.MODEL).equalsIgnoreCase("XE1109S") || (Build.MODEL).equalsIgnoreCase("XUI") || (Build.MODEL).equalsIgnoreCase("XE1103H")) {
                            if (audioManager != null) {
                                audioManager.setMode(0);
                                int ret = audioManager.getMode();
                                ECLogger.e(TAG, "getmode out =" + ret);
                            }
                            mRingPlayer.startPlayCustomRing(
                                RingPlayer.CallRing.OUTGOING, 100, 3);
                        } else {
                            mRingPlayer.startPlayCustomRing(
                                RingPlayer.CallRing.INCOMING, 100, -1);
                        }
                    } else {
                        ECLogger.d(TAG, "onCallRingTone play ogging");
                        mRingPlayer.startPlayCustomRing(
                            RingPlayer.CallRing.OUTGOING, 100, 0);
                    }
                }
                getheadsetStatsu();
                setSpeakerOn(false);
                break;
            case EVENT_MAKE_CALL_FAILED:
                this.stopCallRingPlay();

                // Only reasons 175486 and 175603, the values nativeReject sends to native, get a
                // busy tone here; any other failure reason just stops the ring.
                if (reason == 175486 || reason == 175603) {
                    // onMakeCallFailed has already set the type to NONE. Setting it back to VOIP
                    // lets the later onCallReleased, called from the completion listener or the
                    // posted runnable, dispatch a released event and return the type to NONE.
                    this.mCallRunningType = InnerCallRunningType.RUNNING_TYPE_VoIP;

                    // When the busy tone ends, the failed call is released with reason -1, so no
                    // hangup tone follows it.
                    mRingPlayer.setOnRingPlayerCompleteListener(new RingPlayer.OnRingPlayerCompleteListener() {
                        @Override
                        public void onRingPlayerComplete() {
                            if (inCall == null) {
                                return;
                            }
                            onCallReleased(inCall.callId);
                        }
                    });


                    // Reads the current loudspeaker state and writes it back, so the busy tone
                    // plays through the route that is already active. mCallSetup must be set for
                    // this branch to run.
                    boolean isSpeakerMode = this.mCallSetup.getLoudSpeakerStatus();
                    mCallSetup.enableLoudSpeaker(isSpeakerMode);


                    boolean result = false;
                    if ((Build.BRAND).equalsIgnoreCase("Freescale")) {
                        ECLogger.d(TAG, "adapter for car device busy");

                        if ((Build.MODEL).equalsIgnoreCase("XE1109S") || (Build.MODEL).equalsIgnoreCase("XE1103H")) {
                            if (audioManager != null) {
                                int ret = audioManager.getMode();
                                ECLogger.e(TAG, "getmode busy =" + ret);
                            }
                            result = mRingPlayer.startPlayCustomRing(
                                RingPlayer.CallRing.BUSY, 100, 3);
                        } else {
                            result = mRingPlayer.startPlayCustomRing(
                                RingPlayer.CallRing.BUSY, 100, -1);
                        }
                    } else {
                        result = mRingPlayer.startPlayCustomRing(
                            RingPlayer.CallRing.BUSY, 0, 0);
                    }

                    // If the busy tone could not start, the completion listener will never fire,
                    // so the call is released as soon as the failure has been delivered.
                    if (!result) {
                        if (inCall == null) {
                            return;
                        }
                        final String failedCallId = inCall.callId;
                        // Posted to mRingHandler, so the release happens after the current failure
                        // dispatch has returned.
                        mRingHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onCallReleased(failedCallId);
                            }
                        });
                    }

                }
                break;
            default:
                break;
        }
    }

    public static NativeVoIPServiceImpl init(Context context, VoIPServiceStub stub) {
        // The order matters: default audio mode first, then construction, then the listener, and
        // last the native registration. The signature string describes (int, String, String, int)
        // returning void, so renaming onVoIPServiceCallback or changing its parameters stops
        // native events from arriving.
        AudioModeSetting.initDefault();
        NativeVoIPServiceImpl impl = new NativeVoIPServiceImpl(context);
        impl.setCallEventListener(stub);
        IVoIPNative.setVoIPCallBackParams(impl, "onVoIPServiceCallback", "(ILjava/lang/String;Ljava/lang/String;I)V");
        return impl;
    }

    public void setCallSetupServiceImpl(CallSetupServiceImpl impl) {
        // Speaker, mute and busy-tone routing all act through this object, and without it
        // setSpeakerOn and setMute return without doing anything.
        this.mCallSetup = impl;
    }

    /**
     * 获取本地采集标识
     *
     * @return
     */
    private boolean isCaptureFlag() {
        // With no pretreatment hook, local capture counts as enabled, so ordinary calls always
        // pass this check.
        return this.mOnPretreatmentCallEvent == null ? true : this.mOnPretreatmentCallEvent.isCaptureFlag();
    }

    private void delCaptureRender() {
        // Clears the render kept by the push core first, then asks the service stub, if one
        // exists, to delete all capture renders.
        YuntxPushCore.clearRender();
        VoIPServiceStub stub = YuntxPushCore.getCallServiceStub();
        if (stub != null) {
            stub.deleteAllCaptureRender();
        }
    }

    /**
     * 在初始化了VideoSurfaceView后调用此函数，告诉底层SDK此surfaceview与哪个用户关联。
     *
     * @return
     */
    private String enableVideoView() {
        // Binds the remote video view for the current entry and returns the id given to native, or
        // null. A POLYCOM double call is bound directly. A VIDEO call in double-stream mode uses
        // the full view with the fixed share id "remoteShare", and in normal mode it is bound only
        // when the capture flag is on and the remote party is known. Other call types return null.
        // Example: an incoming normal video call from u1 returns "IncomingCall:u1".
        String userid = null;
        if (this.mCallEntry == null) {
            ECLogger.e(TAG, "video view is null or CallEntry null");
            return null;
        }
        ECLogger.e(TAG, "enableVideoView begin ");

        if (this.mCallEntry.callType == ECVoIPCallManager.CallType.POLYCOM_DOUBLE_CURRENT_CALL) {
            userid = this.mCallEntry.getCaptureUser();
            ECLogger.e(TAG, "enableVideoView end  poly");
            return setVideoViewUser(this.mCallEntry.isIncomingCall, userid);
        } else if (this.mCallEntry.callType == ECVoIPCallManager.CallType.VIDEO) {
            userid = this.mCallEntry.getCaptureUser();
            ECLogger.e(TAG, "enableVideoView end ");

            if (getVideoTypeInner() == ECVoIPCallManager.VideoType.DOUBLE_STREAM.ordinal()) {
                ECLogger.d(TAG, "enableVideoView sVideoTypeDouble capture= " + userid);
                return setVideoViewDoubleStream(this.mCallEntry.isIncomingCall, userid, null, "remoterShare", null);
            }

            if (isCaptureFlag() && !ECSDKUtils.isNullOrNil(userid)) {
                if (getVideoTypeInner() == ECVoIPCallManager.VideoType.NORMAL.ordinal()) {
                    ECLogger.d(TAG, "enableVideoView sVideoType = " + userid);
                    return setVideoViewUser(this.mCallEntry.isIncomingCall, userid);
                    //双流
                } else if (getVideoTypeInner() == ECVoIPCallManager.VideoType.DOUBLE_STREAM.ordinal()) {

                    ECLogger.d(TAG, "enableVideoView sVideoTypeDouble = " + userid);
                    return setVideoViewDoubleStream(this.mCallEntry.isIncomingCall, userid, null, "remoterShare", null);
                }
            }

            ECLogger.d(TAG, " video view is null.");
            return null;
        }
        return null;
    }

    private void enableDoubleStringVideoView() {
        // Binds the single remote view for a VIDEO call when capture is on and the remote party is
        // known, and leaves other call types alone.
        String userid = null;
        if (this.mCallEntry == null) {
            ECLogger.e(TAG, "video view is null or CallEntry null");
            return;
        }
        if (this.mCallEntry.callType == ECVoIPCallManager.CallType.VIDEO) {
            userid = this.mCallEntry.getCaptureUser();
            if (isCaptureFlag() && !ECSDKUtils.isNullOrNil(userid)) {
                setVideoViewUser(this.mCallEntry.isIncomingCall, userid);
            }
            ECLogger.d(TAG, " video view is null.");
        }
    }

    public void onVoIPServiceCallback(int event, String message, String remote, int state) {
        // Called from native with the event code, a message (often a call id or JSON), a remote
        // value (JSON or a number as text) and a state used as reason or error code. PROCEEDING
        // clears the release flags and then falls through to set isAnswer, and from there to
        // PAUSED, which dispatches the event with reason 200.
        ECLogger.d(TAG, "CallService :: event %d ,id %s ,message %s ,state %d ",
            event, ECSDKUtils.nullAsNil(message), ECSDKUtils.nullAsNil(remote), state);
        mLatestEvent = event;
        switch (event) {
            case EVENT_CALL_INCOMING:
                // Clears the flags of the previous call, so an earlier self-hangup or an
                // unfinished hangup tone cannot change how this call is released.
                this.isHangupBySelf = false;
                this.mIsStartPlayHangup = false;
                this.mIsCallReleased = false;
                CallHelper.IncomingCall call = CallHelper.dealIncomingCall(remote);
                // When the remote text cannot be parsed into a call, the event is dropped without
                // notifying anyone.
                if (call == null) {
                    ECLogger.e(TAG, "deal incomingCall error %s ", remote);
                    return;
                }
                onIncomingCallReceived(call);
                break;
            case EVENT_CALL_PROCEEDING:
                this.mIsCallReleased = false;
                this.isHangupBySelf = false;
                ECLogger.e(TAG, "deal incomingCall error %s ", message);
                // fall through
            case EVENT_CALL_ALERTING:
            case EVENT_CALL_ANSWERED:
                synchronized (NativeVoIPServiceImpl.class) {
                    this.isAnswer = true;
                }
                // fall through
            case EVENT_CALL_PAUSED:
                ECLogger.e(TAG, "EVENT_CALL_ALERTING error %s ", message);
                // With no message, the extension array is empty and dispatchCallEvent uses sipType
                // -1; otherwise the message's JSON "type" (0 when absent) becomes the extension
                // type.
                if (TextUtils.isEmpty(message)) {
                    ECLogger.e(TAG, "EVENT_CALL_ALERTING message null ");
                    dispatchCallEvent(mCallRunningType, event, 200, new int[]{});
                } else {

                    ECLogger.e(TAG, "EVENT_CALL_ALERTING message not null ");
                    int type = parseCallType(message);
                    dispatchCallEvent(mCallRunningType, event, 200, new int[]{type});
                }
                break;
            case EVENT_CALL_REMOTE_PAUSED:
                break;
            case EVENT_CALL_RELEASED:
                // Returns the static video mode to 0 before the release runs, so the next call
                // starts from that mode unless setVideoType is called again.
                sVideoType = 0;
                onCallReleased(message, EVENT_CALL_RELEASED);
                break;
            case EVENT_CALL_TRANSFERRED:
                break;
            case EVENT_MAKE_CALL_FAILED:
                this.mIsStartPlayHangup = false;
                onMakeCallFailed(message, state);
                break;
            case EVENT_DTMF_RECEIVED:
                onDtmfReceived(message, (char) state);
                break;
            case EVENT_CALL_VIDEO_UPDATE_RESPONSE:
            case EVENT_CALL_VIDEO_UPDATE_REQUEST:
                onSwitchCallMediaType(event == EVENT_CALL_VIDEO_UPDATE_REQUEST, message, state);
                break;
            case EVENT_CALL_VIDEO_WIDTH_HEIGHT:
                break;
            case EVENT_STATE_CALL_VIDEO_RATIO:
                onCallVideoRatioChanged(message, remote);
                break;
            case CALL_STATE_CALL_BACK:
                // The remote argument is read as an integer reason, defaulting to -1 when it is
                // not numeric; the state becomes the error code.
                int reasonType = ECSDKUtils.getInt(remote, -1);
                onServiceMakeCallBack(reasonType, state);
                break;
            case EVENT_MDEIA_CHANGED:
                onMediaChanged(message, remote);
                break;
            case EVENT_START_RECORD_P2P:
                // On malformed JSON getRecordVo still returns a record, so the callback may
                // receive default values for num and callid.
                RecordVo startRecord = getRecordVo(message);
                if (mCallback != null) {
                    mCallback.onStartRecordP2P(startRecord.getNum(),
                        startRecord.getCallid(), state, remote);
                }

                break;
            case EVENT_STOP_RECORD_P2P:
                RecordVo stoprecord = getRecordVo(message);
                if (mCallback != null) {
                    mCallback.onStopRecordP2P(stoprecord.getNum(),
                        stoprecord.getCallid(), state, remote);
                }
                break;
            case EVENT_SWITCH_RECORD_P2P:
                RecordVo srecord = getRecordVo(message);
                if (mCallback != null) {
                    mCallback.onRecordP2pSwitchMember(srecord.getNum(),
                        srecord.getCallid(), state, remote);
                }
                break;
            case EVENT_GET_RECORDFILE_P2p:
                RecordVo getrecord = getRecordVo(message);
                if (mCallback != null) {
                    mCallback.onRecordP2pGetFileList(getrecord.getNum(),
                        getrecord.getCallid(), state, remote);
                }

                break;
            case EVENT_DELETE_RECORD_P2p:
                RecordVo dRecord = getRecordVo(message);
                if (mCallback != null) {
                    mCallback.onRecordP2pDelete(dRecord.getNum(),
                        dRecord.getCallid(), state, remote);
                }
                break;
            // For code 100003 the remote argument goes first and the message second; for code
            // 100002 the message goes as the call id, with the state.
            case 100003:
                if (mCallback != null) {
                    mCallback.onFloorEventNotify(remote, message);
                }
                break;
            case 100002:
                if (mCallback != null) {
                    mCallback.onFloorStatusNotify(message, state);
                }
                break;
            case THIRD_INVITE:
                // The remote argument is read as an integer (-1 if not numeric). onInvite passes
                // it on as the second argument of onInviteResult, after the state; onCmdResult
                // passes the state first and the parsed number second to onSendCmd.
                onInvite(ECSDKUtils.getInt(remote, -1), state);
                break;
            case CMD_REST:
                onCmdResult(ECSDKUtils.getInt(remote, -1), state);
                break;
            case PAUSE_CALL:
                // The type comes from the remote JSON (0 when missing). The message, the type and
                // the state are passed to the pause and resume callbacks in that order.
                int callType = parseCallType(remote);
                handlePauseCall(message, callType, state);
                break;
            case RESUME_CALL:
                int resumecall = parseCallType(remote);
                handleResumeCall(message, resumecall, state);
                break;
            default:
                break;
        }
    }

    private void handleResumeCall(String message, int type, int state) {
        if (mCallback == null) {
            ECLogger.e(TAG, "handleResumeCall error callback null ");
            return;
        }
        mCallback.onResumeCall(message, type, state);
    }

    public RecordVo getRecordVo(String rr) {
        // Reads "num" and then "callid". A JSON error stops parsing where it happens and is only
        // printed, so a missing "num" also leaves callid unset.
        RecordVo record = new RecordVo();
        try {
            JSONObject json = new JSONObject(rr);

            record.setNum(json.getInt("num"));
            record.setCallid(json.getString("callid"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return record;
    }

    private void handlePauseCall(String message, int type, int state) {

        if (mCallback == null) {
            ECLogger.e(TAG, "handlePauseCall error callback null ");
            return;
        }
        mCallback.onPauseCall(message, type, state);

    }

    private int parseCallType(String remote) {
        // Returns the integer "type" from the JSON, or 0 when the text is not valid JSON, has no
        // such key, or holds a non-integer value. For example {"type":2} gives 2 and {} gives 0.
        int type = 0;
        try {
            JSONObject obj = new JSONObject(remote);
            if (obj.has("type")) {
                type = obj.getInt("type");
            }
        } catch (JSONException e) {

        }

        return type;

    }

    private void onCmdResult(int cmd, int sid) {

        if (mCallback != null) {

            mCallback.onSendCmd(sid, cmd);
        }
    }

    private void onInvite(int sid, int state) {

        if (mCallback != null) {
            mCallback.onInviteResult(state, sid);
        }
    }

    public void onReceThirdMessage(String str, int len) {
        if (mCallback != null) {
            mCallback.onThirdReceMessage(str, len);
        }
    }

    private void onMediaChanged(String message, String remote) {
        // The call id is attached only when parsing succeeds; a null info is still passed to the
        // listener.
        VoipMediaChangedInfo info = CallHelper.parseMediaChange(remote);
        if (info != null) {
            info.setCallId(message);
        }
        if (mCallback == null) {
            ECLogger.e(TAG, "notify onMediaChanged error callback null ");
            return;
        }
        mCallback.onMediaChanged(info);
    }

    private InnerCallEntry getInnerCall(ECVoIPCallManager.CallType callType, String called) {
        // Builds an entry for an outgoing call: the local user id from UserAgent is the caller and
        // the dialled account is the called party.
        InnerCallEntry entry = new InnerCallEntry();
        entry.callType = callType;
        entry.called = called;
        entry.caller = UserAgent.getUserid();
        entry.isIncomingCall = false;

        return entry;
    }

    protected String makeCallByRunningType(ECVoIPCallManager.CallType callType, String called,
                                           InnerCallRunningType runningType, String openid) {
        InnerCallEntry entry = this.getInnerCall(callType, called);
        String callId = MD5.getMessageDigest(String.valueOf(
            ECSDKUtils.nowMilliSecond()).getBytes());
        entry.callId = callId;
        if (this.isCallServiceBusy()) {
            ECLogger.d(TAG, "call busy ,runningType %s , callId %s", this.mCallRunningType.getValue(),
                this.getCurrentCallId());
            this.dispatchCallEvent(mCallRunningType, EVENT_MAKE_CALL_FAILED, entry,
                170486, new int[]{});
            return callId;
        }

        if (isHoldSystemCall()) {
            ECLogger.e(TAG, "call busy [ isHoldSystemCall %b ]", this.isHoldSystemCall());
            this.dispatchCallEvent(EVENT_MAKE_CALL_FAILED, entry,
                170486);
            return callId;
        }
        // The old entry is reset before it is replaced, so anything still holding that object sees
        // it cleared.
        this.resetCallEntry();

        this.mCallEntry = entry;
        if (Math.abs(System.currentTimeMillis() - mCallEntry.lastCallTime) > CALL_LIMIT) {
            mCallEntry.lastCallTime = System.currentTimeMillis();
            // The video view, the invite user data, the running type, speaker-off and unmute are
            // all set up before the native call. The running type must not be NONE by then, or
            // setOutgoingVoIPCallId will refuse the id.
            this.enableVideoView();
            CallServiceUserData.setUserDataForInvite();
            this.mCallRunningType = runningType;
            setSpeakerOn(false);
            setMute(false);
            this.mIsStartPlayHangup = false;
            String ret = this.nativeMakeCall(callType.ordinal(), called, openid);
            mCallEntry.callId = ret;

            ECLogger.i(TAG, "makeCallByRunningType callId %s , runningType %s", ret, this.mCallRunningType.getValue());
            // An empty native id means the call did not start: the failure is reported as 170015
            // and the service returns to idle.
            if (ECSDKUtils.isNullOrNil(ret)) {
                this.dispatchCallEvent(EVENT_MAKE_CALL_FAILED, this.mCallEntry,
                    170015);
                this.mCallRunningType = InnerCallRunningType.RUNNING_TYPE_NONE;
                return ret;
            }
            // Cancels a pending delayed release left from an earlier call, so it cannot release
            // this new call.
            if (YuntxPushCore.getHandler() != null) {
                YuntxPushCore.getHandler().removeCallbacks(mOnCallRelease);
            }
            this.setOutgoingVoIPCallId(ret);

            ECLogger.d(TAG, "makeCallByRunningType success , callId : %s , runningType %s", ret, this.mCallRunningType.getValue());
            return ret;
        } else {
            this.dispatchCallEvent(EVENT_MAKE_CALL_FAILED, this.mCallEntry,
                170020);
            return callId;
        }
    }

    private void initCameraFacingFrontPreferably() {
        // Uses the first camera whose name contains "Camera i, Facing front, Orientation " for its
        // own index i, and camera 0 otherwise. It then uses the first capability of at least
        // 480x320 and caps the frame rate at 15. Any exception is swallowed, leaving the camera
        // unchanged.
        try {
            CameraInfo[] cameraInfos = this.getCameraInfos();
            if (null == cameraInfos) {
                return;
            }
            ECLogger.e(TAG, "found cameinfos size is " + cameraInfos.length);
            int select = 0;
            int len = cameraInfos.length;
            if (len <= 1) {
                select = 0;
            }
            for (int i = 0; i < len; ++i) {
                CameraInfo info = cameraInfos[i];
                if (null == info) {
                    continue;
                }
                if (ECSDKUtils.nullAsNil(info.name).contains("Camera " + i + ", Facing front, Orientation ")) {
                    select = i;
                    break;
                }
            }

            CameraCapability[] capability = cameraInfos[select].caps;
            if (null == capability) {
                return;
            }

            // Example: capabilities 320x240 (76800 pixels) and 640x480 (307200) give index 1; a
            // maxFPS of 30 then becomes 15.
            int comport = comportCapabilityIndex(capability);
            int fps = capability[comport].maxFPS;
            fps = fps > 15 ? 15 : fps;
            ECLogger.d(TAG, "initCameraFacingFront selectCamera");
            this.selectCamera(select, comport, fps, ECVoIPSetupManager.Rotate.ROTATE_AUTO, false, 1f);
        } catch (Exception e) {
        }
    }

    private int comportCapabilityIndex(CameraCapability[] capabilities) {
        if (null == capabilities) {
            return 0;
        }

        int index = 0;
        // 最小分辨率 480x320
        final int minPixels = 153600;
        // Returns the first capability whose pixel count reaches 480x320 = 153600, and 0 when none
        // does, so the smallest listed format is the fallback.
        for (int i = 0; i < capabilities.length; ++i) {
            if ((capabilities[i].width * capabilities[i].height) >= minPixels) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void onSwitchCallMediaType(boolean isRequest, String callid, int callType) {
        if (mCallback == null) {
            ECLogger.e(TAG, "notify switch media type error callback null ");
            return;
        }
        ECVoIPCallManager.CallType type = null;
        // A state of 1 means VIDEO and any other value means VOICE; the listener receives the enum
        // name, for example "VIDEO".
        if (callType == 1) {
            type = ECVoIPCallManager.CallType.VIDEO;
        } else {
            type = ECVoIPCallManager.CallType.VOICE;
        }

        if (isRequest) {
            mCallback.onSwitchCallMediaTypeRequest(callid, type.name());
        } else {
            mCallback.onSwitchCallMediaTypeResponse(callid, type.name());
        }

        ECLogger.d(TAG, "notify switch media type request %b , callid %s , callType %s", isRequest, callid, type);
    }

    protected void setSpeakerOn(boolean speaker) {
        if (mCallSetup == null) {
            return;
        }
        // Speaker routing goes through the call setup service, so with no setup service attached
        // nothing changes.
        this.mCallSetup.enableLoudSpeaker(speaker);
    }

    protected void setMute(boolean mute) {
        if (mCallSetup == null) {
            return;
        }
        // Mute is changed only while native reports no current call. During a live call the
        // request is logged and ignored, so the resets in makeCall and in release work only
        // between calls.
        String callId = IVoIPNative.getCurrentCall();
        if (!ECSDKUtils.isNullOrNil(callId)) {
            ECLogger.d(TAG, "callId is =" + callId);
            ECLogger.d(TAG, "callId is not null ,do nosomething");

        } else {
            this.mCallSetup.setMute(mute);
        }

    }

    private void syncCallRunningType() {
        // The pretreatment hook decides the running type, which lets meeting code take over
        // release and failure reporting.
        if (mOnPretreatmentCallEvent != null) {
            this.mCallRunningType = mOnPretreatmentCallEvent.getCallServiceRunningType();
        }
    }

    /**
     * 按分隔符拆分后返回最后一段，异常时返回null
     */
    public String getLastwords(String number, String sep) {
        // Returns the text after the last separator. "sud=xyz" split on "sud=" gives ["", "xyz"]
        // and returns "xyz". An empty or null input throws inside the try, because the split
        // result is empty or the input is null, and null is returned.
        String tmp[] = null;
        try {

            tmp = TextUtils.split(number, sep);
            int len = 0;
            if (tmp.length - 1 < 0) {
                len = 0;
            } else {

                len = tmp.length - 1;
            }
            return tmp[len];
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The incoming list accepts an id only while it is empty. isCallIdUpwards clears a whole list
     * as soon as it finds the id in it, and isReleased treats both lists being empty as having no
     * call. The third-party list is only checked for size and cleared on release.
     */
    private final LinkedList<String> incomingCallIDArray =
        new LinkedList<String>();
    private final LinkedList<String> outgoingCallIDArray =
        new LinkedList<String>();
    private final LinkedList<String> thirdCallIDArray =
        new LinkedList<String>();

    private void onIncomingCallReceived(CallHelper.IncomingCall incomingCall) {
        // Runs under the class lock, the same lock onCallReleased uses, so arrival and release of
        // calls do not overlap.
        synchronized (NativeVoIPServiceImpl.class) {
            this.isInComming = true;
            // Reads user data of type 2 for the call and splits it on ";" into the remote
            // parameters that go to the incoming-call intent.
            String userData = CallServiceUserData.getUserData(2,
                incomingCall.callId);

            String[] remote = ECSDKUtils.split(userData, ";");
            if (ECSDKUtils.isNullOrNil(incomingCall.callId) || ECSDKUtils.isNullOrNil(incomingCall.caller)) {
                ECLogger.i(TAG, "onIncomingCallReceived :: error callType %s or callId %s or caller %s empty , then ignore the call request",
                    incomingCall.mCallType, incomingCall.callId, incomingCall.caller);
                return;
            }
            ECLogger.i(TAG, "onIncomingCallReceived :: callType %s , callId %s , caller %s",
                incomingCall.mCallType, incomingCall.callId, incomingCall.caller);
            // A call that arrives while the service is busy, or while the phone line is off-hook,
            // is rejected with 170486; nativeReject sends that to native as 175486.
            if (isCallServiceBusy()) {
                rejectCall(incomingCall.callId, 170486);
                return;
            }
            if (isHoldSystemCall()) {
                ECLogger.e(TAG, "call busy ,[isHoldSystemCall %B ]", this.isHoldSystemCall());
                rejectCall(incomingCall.callId, 170486);
                return;
            }

            boolean isFoundSud = false;
            int sudIndex = 0;
            // Only the first segment that starts with "sud=" is rewritten: its Base64 payload is
            // replaced by the decoded text, still behind the "sud=" prefix. If decoding fails, the
            // error is logged and the segment stays as it was.
            if (null != remote && remote.length > 0) {

                for (int index = 0; index < remote.length; ++index) {
                    if (remote[index].startsWith("sud=")) {
                        isFoundSud = true;
                        sudIndex = index;
                        break;
                    }
                }
                if (isFoundSud) {
                    String msg = getLastwords(remote[sudIndex], "sud=");
                    if (!ECSDKUtils.isNullOrNil(msg)) {
                        try {
                            byte[] source = Base64.decode(msg);
                            if (!ECSDKUtils.isNullOrNil(source)) {
                                String build = new String(source);
                                remote[sudIndex] = "sud=" + build;
                            }
                        } catch (Exception e) {
                            ECLogger.printErrStackTrace(TAG, e,
                                "get decodeexception on dealIncomingCalldata in sud");
                        }
                    }
                }
            }

            // The existing entry object is reused and filled in for the new incoming call before
            // the view is bound, because enableVideoView reads it.
            resetCallEntry();
            mCallEntry.caller = incomingCall.caller;
            mCallEntry.callType = incomingCall.mCallType;
            mCallEntry.callId = incomingCall.callId;
            mCallEntry.isIncomingCall = true;
            this.enableVideoView();
            // The running type becomes VOIP only when the notification was delivered and the id
            // was recorded. Otherwise the service goes back to idle and isCallIdUpwards removes
            // the id from both lists.
            if (dispatchIncomingCall(remote)
                && setIncomingVoIPCallId(incomingCall.callId)) {
                this.mCallRunningType = InnerCallRunningType.RUNNING_TYPE_VoIP;
                ECLogger.d(TAG, "handle incoming call success , runningType %s",
                    this.mCallRunningType.getValue());
                return;
            }
            this.mCallRunningType = InnerCallRunningType.RUNNING_TYPE_NONE;
            ECLogger.d(TAG, "handle incoming call error , runningType %s",
                this.mCallRunningType.getValue());
            this.isCallIdUpwards(incomingCall.callId);
        }
    }

    private boolean isCallIng() {
        if (mCallRunningType == InnerCallRunningType.RUNNING_TYPE_VoIP) {
            return true;
        }
        return false;
    }

    private boolean isInThirdCall() {
        if (this.thirdCallIDArray.size() > 0) {
            return true;
        }
        return false;
    }

    private boolean onHandleCallEvent(ECVoIPCallManager.CallType callType, String callId,
                                      String caller, String[] remote) {

        // A null remote array or a missing delegate means the invite is not handled here.
        if (remote == null) {
            return false;
        }
        if (this.mDelegate != null) {
            if (this.mDelegate.onCallInviteArrived(callType, callId, caller, remote)) {
                return true;
            }
        }
        return false;
    }

    private void onMakeCallFailed(String callId, int reason) {
        // The running type is synced and remembered, then set to idle before the id check, so even
        // a failure for a call id that does not match frees the service for new calls.
        syncCallRunningType();

        InnerCallRunningType runningType = this.mCallRunningType;
        this.mCallRunningType = InnerCallRunningType.RUNNING_TYPE_NONE;

        if (mCallEntry == null || callId == null || !callId.equals(mCallEntry.callId)) {
            ECLogger.e(TAG, "Could not handle call fail event , current call id %s fail id %s ",
                mCallEntry == null ? "" : mCallEntry.callId, callId);
            return;
        }

        // dispatchMakeCallFailed returns false in this class, so the failure always goes on to
        // dispatchCallEvent under the remembered running type.
        if (dispatchMakeCallFailed(callId, reason)) {
            ECLogger.d(TAG, "make call fail , runningType %s", runningType.getValue());
            return;
        }
        this.dispatchCallEvent(runningType, EVENT_MAKE_CALL_FAILED, reason);
    }

    private boolean isReleased() {
        // True only when both the incoming and the outgoing lists are empty; onCallReleased then
        // treats the release as done.
        if (this.incomingCallIDArray != null && this.incomingCallIDArray.size() == 0 && this.outgoingCallIDArray != null && this.outgoingCallIDArray.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True while the hangup tone plays. It keeps onCallReleased from stopping that tone, and the
     * delayed release runnable clears it after 1000 ms.
     */
    private boolean mIsStartPlayHangup = false;
    /**
     * Starts true, is cleared by incoming and proceeding events, and is set again when a release
     * matches the tracked id; acceptCall refuses to answer while it is true.
     */
    private boolean mIsCallReleased = true;
    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * created this service.
     */
    private Handler mRingHandler = new Handler();
    private AudioUtil.MicFocusCallback cb = new AudioUtil.MicFocusCallback() {
        @Override
        public void resultCallback(AudioUtil.MicFocusResult result) {
            Log.e("third", "resultCallback" + result.name());
        }
    };


    private void onCallReleased(String callId, int reason) {
        // Compares callId with the tracked id, which is the first outgoing id or else the first
        // incoming id. On a match it marks the call released and stops the ring, unless a hangup
        // tone is playing, in which case it returns. A remote release (reason 7, not hung up
        // locally) with the hangup tone enabled plays that tone and releases 1000 ms later; every
        // other case releases at once.
        synchronized (NativeVoIPServiceImpl.class) {
            if (isReleased()) {
                // With no tracked ids nothing remains to release, so only the ring is stopped.
                if (mRingPlayer != null) {
                    mRingPlayer.stop();
                }
                return;
            } else {
                String outgoingid;
                if (outgoingCallIDArray != null && outgoingCallIDArray.size() > 0) {
                    outgoingid = outgoingCallIDArray.get(0);
                } else {
                    outgoingid = incomingCallIDArray.get(0);
                }

                if ("".equals(outgoingid) || outgoingid == null
                    || callId.equals(outgoingid)) {
                    ECLogger.i(TAG, "onCallReleased avalible call id");
                    this.mIsCallReleased = true;
                    // Returning here while the hangup tone plays stops a second release from
                    // starting before the delayed one has run.
                    if (this.mIsStartPlayHangup) {
                        return;
                    }
                    ECLogger.i(TAG, "onCallReleased stop RingPlayer");
                    mRingPlayer.stop();
                }

                if (mRingPlayer.isEnableRing(RingPlayer.CallRing.HANGUP) && reason == EVENT_CALL_RELEASED && !isHangupBySelf) {
                    this.isInComming = false;
                    this.isAnswer = false;
                    mRingPlayer.setOnHangUpRingPlayerCompleteListener(new RingPlayer.OnHangUpRingPlayerCompleteListener() {

                        @Override
                        public void onHangUpRingPlayerComplete() {
                            ECLogger.i(TAG, "onCallReleased play hangup complete");
                        }
                    });
                    ECLogger.i(TAG, "onCallReleased start play hangup");
                    mRingPlayer.startPlayCustomRing(RingPlayer.CallRing.HANGUP, 100, 3);
                    mIsStartPlayHangup = true;
                    // The release waits until the tone has played for one second, then clears the
                    // tone and self-hangup flags before releasing.
                    mRingHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIsStartPlayHangup = false;
                            isHangupBySelf = false;
                            releaseCallId(callId);
                        }
                    }, 1000);
                } else {
                    releaseCallId(callId);
                    this.isInComming = false;
                    this.isAnswer = false;
                }
            }
        }
    }

    /**
     * Releases the current entry's call as a remote release (reason 7) when run. Starting an
     * outgoing call and releasing a call id both cancel it from the push-core handler.
     */
    public Runnable mOnCallRelease = new Runnable() {
        @Override
        public void run() {
            if (mCallEntry == null || ECSDKUtils.isNullOrNil(mCallEntry.callId)) {
                ECLogger.e(TAG, "onCallRelease delayMillis over 11s error call id null.");
                return;
            }
            ECLogger.v(TAG, "onCallRelease delayMillis over 11s .");
            onCallReleased(mCallEntry.callId, EVENT_CALL_RELEASED);
        }
    };

    private void onCallReleased(String callId) {
        // Reason -1 never matches the remote-release check, so releases from the busy-tone path
        // and from releaseCall never play the hangup tone.
        onCallReleased(callId, -1);
    }

    private void releaseCallId(String callId) {
        // Cancels a delayed release and clears the invite user data first, so neither can affect
        // the next call even when this id is not tracked.
        if (YuntxPushCore.getHandler() != null) {
            YuntxPushCore.getHandler().removeCallbacks(mOnCallRelease);
        }
        CallServiceUserData.clearUserDataForInvite();

        ECLogger.d(TAG, "onCallReleased :: call id %s", callId);
        boolean isUpwards = this.isCallIdUpwards(callId);
        ECLogger.d(TAG, "onCallReleased :: call id %s , isUpwards %B", callId, isUpwards);
        // An id in neither list stops the release here, so a late or repeated release event cannot
        // reset a newer call.
        if (!isUpwards) {
            return;
        }

        this.stopCallRingPlay();
        this.syncCallRunningType();

        // 清除Capture Render
        this.setVideoViewUser(false, null);

        // Passing a null user clears the native video view without adding a sink, and then the
        // camera sink of the remote party is removed.
        ECLogger.d(TAG, "onCallReleased :: CaptureUser: %s",
            (this.mCallEntry == null ? "nil" : this.mCallEntry.getCaptureUser()));
        if (this.mCallEntry != null) {
            JMediaV3.nativeRemoveRemoteSink(this.mCallEntry.getCaptureUser(),
                V3MediaImpl.getInstance().getSinkProxy(this.mCallEntry.getCaptureUser(),
                    VideoSourceType.CAMERA.getIndex()));
        }

        setSpeakerOn(false);
        setMute(false);
        ECLogger.i(TAG, "onCallReleased :: Being release runningType %s ", this.mCallRunningType.getValue());

        // The type is set to idle before the released event is dispatched, so a listener that
        // starts a new call from the callback finds the service free.
        if (this.mCallRunningType != InnerCallRunningType.RUNNING_TYPE_NONE) {
            InnerCallRunningType runningType = this.mCallRunningType;
            this.mCallRunningType = InnerCallRunningType.RUNNING_TYPE_NONE;
            this.dispatchCallEvent(runningType, EVENT_CALL_RELEASED, 200);
        }
        if (this.mCallEntry != null) {
            this.mCallEntry.reset();
        }

        delCaptureRender();
    }

    public void releaseCurrentCall() {
        ECLogger.e("releaseCurrentCall", "releaseCurrentCall ......");
        this.releaseCall(this.getCurrentCallId());
    }

    private boolean isCallIdUpwards(String callId) {
        // Returns true when callId is in either list and clears that whole list. Lists are scanned
        // under their own locks, incoming first. Any exception during the scan is logged and
        // counted as found, so the release still goes ahead.
        boolean guarded = false;
        try {
            synchronized (this.incomingCallIDArray) {
                if (this.incomingCallIDArray.size() > 0) {
                    for (String str : this.incomingCallIDArray) {
                        if (str.equals(callId)) {
                            guarded = true;
                            this.incomingCallIDArray.clear();
                            ECLogger.i(TAG, "onCallReleased:: removed incoming call id success, it's call id: %s, size = %d",
                                callId, this.incomingCallIDArray.size());
                        } else {
                            ECLogger.i(TAG, "onCallReleased:: removed incoming call id failed, it's no equals, call id: %s , first = %s",
                                callId, str);
                        }
                    }
                }
            }
            synchronized (this.outgoingCallIDArray) {
                if (this.outgoingCallIDArray.size() > 0) {
                    for (String str : this.outgoingCallIDArray) {
                        if (str.equals(callId)) {
                            guarded = true;
                            this.outgoingCallIDArray.clear();
                            ECLogger.i(TAG, "onCallReleased:: removed outgoing call id success, it's call id: %s, size = %d",
                                callId, this.incomingCallIDArray.size());
                        } else {
                            ECLogger.i(TAG, "onCallReleased:: removed outgoing call id failed, it's no equalscall id: %s , first = %s",
                                callId, str);
                        }

                    }
                }
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception ");
            guarded = true;
        }
        return guarded;
    }

    /**
     * 处理事件来电通知，优先通过PendingIntent的方式将通知拉起，如果为null，则通过广播的方式
     */
    private boolean dispatchIncomingCall(String[] remote) {
        // Needs a caller and a call id. It enables native ring-back, copies type, id, caller and
        // remote parameters into an intent, and delivers it through the PendingIntent or by
        // broadcast. It returns whether delivery succeeded, and the incoming ring plays only when
        // it did.
        ECLogger.e(TAG, "dispatchIncomingCall callinfo is " + (remote != null && remote.length > 0 ? remote[0] : ""));
        if (this.mCallEntry == null || ECSDKUtils.isNullOrNil(this.mCallEntry.caller)
            || ECSDKUtils.isNullOrNil(this.mCallEntry.callId)) {
            if (this.mCallEntry != null) {
                ECLogger.d(TAG, "dispatch incoming call error caller %s , callId %s ",
                    this.mCallEntry.caller, this.mCallEntry.callId);
            } else {
                ECLogger.d(TAG, "dispatch incoming call error caller null , callId null ");
            }
            return false;
        }

        IVoIPNative.enableRingBackTone(mCallEntry.callId);

        this.mCallPendingIntent = YuntxPushCore.getCallIntent();
        Intent intent = new Intent();
        intent.putExtra("com.ccp.phone.call_type", this.mCallEntry.callType);
        intent.putExtra("com.ccp.phone.callId", this.mCallEntry.callId);
        intent.putExtra("com.ccp.phone.caller", this.mCallEntry.caller);
        if (remote != null) {
            intent.putExtra("com.ccp.phone.remote", remote);
            ECLogger.i(TAG, " get remote caller params: %s", ECSDKUtils.arrayToString(remote, ","));
        }

        // The broadcast is used when no PendingIntent is set, and also on one manufacturer and OS
        // release pair. A cancelled PendingIntent is logged and returns false, which sends the
        // caller back to idle.
        boolean handler = false;
        // PendingIntent为空或为华为5.1.1设备时，通过广播的方式通知应用层
        if (this.mCallPendingIntent == null || isHuaweiMobileVersion511()) {
            ECLogger.e(TAG, "Call PendingIntent null , then send broadcast.");
            handler = notifyIncomingCall(mContext, intent);
        } else {
            ECLogger.e(TAG, "Call PendingIntent send.");
            try {

                this.mCallPendingIntent.send(mContext, 0, intent);
                handler = true;
            } catch (PendingIntent.CanceledException e) {
                ECLogger.printErrStackTrace(TAG, e, "got an PendingIntent.CanceledException");
            }
        }

        if (handler) {
            onCallRingTone(mCallEntry, EVENT_CALL_INCOMING, 200);
        }
        return handler;
    }

    private boolean isHuaweiMobileVersion511() {
        // True only for one manufacturer string together with one exact release string, both
        // compared without case.
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")
            && Build.VERSION.RELEASE.equalsIgnoreCase("5.1.1")) {
            return true;
        }
        return false;
    }

    public static boolean notifyIncomingCall(Context context, Intent data) {
        // Copies the extras into an ACTION_CALL intent marked with option type 1 and sends it as a
        // broadcast that needs the incoming-call permission. It returns true whenever a context
        // exists, because sendBroadcast does not report whether any receiver got the intent.
        if (context == null) {
            ECLogger.e(TAG, "context null , then ignore.");
            return false;
        }

        Intent intent = new Intent(ECPacketDefineAction.ACTION_CALL);
        intent.putExtras(data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("sdk_notify_option_type", 1);
        // For this one model setFlags replaces FLAG_ACTIVITY_NEW_TASK, which was added above.
        if ((Build.BRAND).equalsIgnoreCase("nubia") && (Build.MODEL).equalsIgnoreCase("NX403A")) {
            intent.setFlags(32);
            context.sendBroadcast(intent, PERMISSION_INCOMING_CALL);
            ECLogger.e(TAG, "notifyIncomingCall sendStickyBroadcast");
        } else {
            context.sendBroadcast(intent, PERMISSION_INCOMING_CALL);
            ECLogger.e(TAG, "notifyIncomingCall sendBroadcast");
        }
        return true;
    }

    private void resetCallEntry() {
        // Creates the entry on first use and then resets it, so later callers always get a
        // non-null entry with no id.
        if (this.mCallEntry == null) {
            this.mCallEntry = new InnerCallEntry();
        }
        this.mCallEntry.reset();
    }

    private void resetThirdCallEntry() {
        if (mThirdEntry == null) {
            mThirdEntry = new InnerCallEntry();
        }
        mThirdEntry.reset();
    }

    public String getRemoteUser() {
        // Matches the id given to native for the remote view: for an incoming call from u1 it
        // returns "IncomingCall:u1", and for an outgoing call to u1 it returns "u1".
        if (mCallEntry == null) {
            return null;
        }
        String userId = mCallEntry.getCaptureUser();

        if (mCallEntry.isIncomingCall) {
            userId = getInComingRemoteViewHolderUser(userId);
        }
        ECLogger.i(TAG, "[getRemoteUser] userId: %s ", userId);
        return userId;
    }

    private boolean setOutgoingVoIPCallId(String callId) {
        // Records an outgoing id only when the id is not empty and a running type other than idle
        // is set. The list does not check for duplicates, and the method returns whether the add
        // happened.
        synchronized (this.outgoingCallIDArray) {
            if (!ECSDKUtils.isNullOrNil(callId) && mCallRunningType != null
                && mCallRunningType != InnerCallRunningType.RUNNING_TYPE_NONE) {
                boolean put = false;
                if (!TextUtils.isEmpty(callId)) {
                    put = this.outgoingCallIDArray.add(callId);
                    ECLogger.d(TAG, "setOutgoingVoIPCallId :: add callId in outgoingCallIDArray %s , %s", callId, this.outgoingCallIDArray);
                }
                return put;
            }
        }
        ECLogger.e(TAG, "setOutgoingVoIPCallId :: error put outgoingCallIDArray %s , %s", callId, this.outgoingCallIDArray);
        return false;
    }

    private boolean setIncomingVoIPCallId(String callId) {
        // A second incoming id arriving while one is recorded is released natively and false is
        // returned, so onIncomingCallReceived sets the service back to idle.
        if (!ECSDKUtils.isNullOrNil(callId)) {
            synchronized (this.incomingCallIDArray) {
                if (this.incomingCallIDArray.size() > 0) {
                    this.releaseCall(callId);
                    return false;
                } else {
                    boolean put = this.incomingCallIDArray.add(callId);
                    ECLogger.d(TAG, "setIncomingVoIPCallId :: add callId in incomingCallIDArray %s , %s", put, this.incomingCallIDArray);
                    return put;
                }
            }
        }
        ECLogger.e(TAG, "setIncomingVoIPCallId :: error put incomingCallIDArray %s , %s", callId, this.incomingCallIDArray);
        return false;
    }

    public void setVideoType(int videoType) {
        // The value is stored in a static field, so it applies to all later calls until a released
        // event sets it back to 0.
        ECLogger.d(TAG, "nativeMakeCall setVideoType : videotype %d", videoType);
        NativeVoIPServiceImpl.sVideoType = videoType;
    }



    private int getVideoTypeInner() {

        return sVideoType;
    }


    private String nativeMakeCall(int callType, String called, String openid) {
        // Only the logged copy of called is made null-safe; openid becomes "" when null. Native
        // type codes: VIDEO in double-stream mode and CISCO double both become 7, POLYCOM double
        // becomes 6, POLYCOM switch becomes 8, SHARE becomes 5, and any other type is sent as its
        // ordinal.
        String calledLog = ECSDKUtils.nullAsNil(called);
        openid = ECSDKUtils.nullAsNil(openid);
        ECLogger.d(TAG, "nativeMakeCall callType %d , videotype %d, called %s", callType, getVideoTypeInner(), calledLog);

        if (callType == ECVoIPCallManager.CallType.VIDEO.ordinal() && getVideoTypeInner() == ECVoIPCallManager.VideoType.DOUBLE_STREAM.ordinal()) {
            callType = 7;
            ECLogger.d(TAG, "nativeMakeCall final callType is 7 ... 1");
            return IVoIPNative.makeCall(callType, called, openid);
        }
        if (callType == ECVoIPCallManager.CallType.CISCO_DOUBLE_CURRENT_CALL.ordinal()) {
            callType = 7;
            ECLogger.d(TAG, "nativeMakeCall final callType is 7 ... 2");
            return IVoIPNative.makeCall(callType, called, openid);
        }

        if (callType == ECVoIPCallManager.CallType.POLYCOM_DOUBLE_CURRENT_CALL.ordinal()) {
            callType = 6;
            ECLogger.d(TAG, "nativeMakeCall final callType is 6");
            return IVoIPNative.makeCall(callType, called, openid);
        }

        if (callType == ECVoIPCallManager.CallType.POLYCOM_SWITCH_DOUBLE_CURRENT_CALL.ordinal()) {
            callType = 8;
            ECLogger.d(TAG, "nativeMakeCall final callType is 8");
            return IVoIPNative.makeCall(callType, called, openid);
        }

        if (callType == ECVoIPCallManager.CallType.SHARE.ordinal()) {
            callType = 5;
            ECLogger.d(TAG, "nativeMakeCall final callType is 5");
            return IVoIPNative.makeCall(callType, called, openid);
        }

        // The SIP value is read only to be logged; it is not passed to the native call.
        String sid = ECSDKUtils.nullAsNil(CallServiceUserData.getSip());
        ECLogger.d(TAG, "makecall found sip = " + sid);
        return IVoIPNative.makeCall(callType, called, openid);
    }

    public String makeCall(ECVoIPCallManager.CallType callType, String called, String openid) {
        ECLogger.d(TAG, "makeCall:: callType %s , called %s toThird %s", callType.name(), called, openid);
        return this.makeCallByRunningType(callType, called,
            InnerCallRunningType.RUNNING_TYPE_VoIP, openid);
    }

    public void rejectCall(String callId, int reason) {
        // Marks the hangup as local, so the hangup tone is skipped. An empty id cannot be rejected
        // natively, so if an entry exists a released event with reason -1 is reported instead.
        this.isHangupBySelf = true;
        if (ECSDKUtils.isNullOrNil(callId)) {
            ECLogger.e(TAG, "rejectCall error callid %s ", callId);
            if (mCallEntry != null) {
                this.dispatchCallEvent(mCallRunningType, EVENT_CALL_RELEASED,
                    mCallEntry, -1, new int[0]);
            }
            return;
        }
        if (mCallEntry != null && mCallEntry.callId != null && callId.equals(mCallEntry.callId)) {
            this.stopCallRingPlay();
        }
        this.nativeReject(callId, reason);
    }

    protected int nativeReject(String callId, int reason) {
        // Maps the reason before the native call: 170486 becomes 175486, 486 and 175486 pass
        // unchanged, and any other value, for example 603, becomes 175603.
        if (170486 == reason) {
            reason = 175486;
        }
        if (175486 != reason && 486 != reason) {
            reason = 175603;
        }
        int ret = IVoIPNative.rejectCall(callId, reason);
        ECLogger.d(TAG, "rejectCall ret %d , callId %s , reason %d ", ret, callId, reason);
        return ret;
    }

    public void releaseCall(String callId) {
        // Marks a local hangup and clears the invite user data, asks native to release with reason
        // 0, then releases locally with reason -1. An empty id reports a released event with
        // reason -1 and the current running type.
        ECLogger.d(TAG, "releaseCall start callId %s", callId);
        this.isHangupBySelf = true;

        CallServiceUserData.clearUserDataForInvite();

        if (ECSDKUtils.isNullOrNil(callId)) {
            ECLogger.e(TAG, "releaseCall error callId %s ", callId);
            if (this.mCallEntry != null) {
                this.dispatchCallEvent(null, EVENT_CALL_RELEASED,
                    mCallEntry, -1, new int[0]);
            }
            return;
        }
        if (mCallEntry != null && mCallEntry.callId != null && callId.equals(mCallEntry.callId)) {
            stopCallRingPlay();
        }
        int ret = this.nativeReleaseCall(callId);
        ECLogger.d(TAG, "releaseCall ret %d , callId %s ", ret, callId);
        onCallReleased(callId);
    }

    private int nativeReleaseCall(String callId) {
        return this.nativeReleaseCall(callId, 0);
    }

    private int nativeReleaseCall(String callId, int reason) {
        return IVoIPNative.releaseCall(callId, reason);
    }

    public int acceptCall(String callId) {
        // Refuses with -1 when there is no id, no entry, or the call is already marked released.
        // Otherwise it stops the ring, binds the view and accepts with the entry's type ordinal,
        // returning 0; the native result is only logged.
        if (ECSDKUtils.isNullOrNil(callId) || this.mCallEntry == null || this.mIsCallReleased) {
            ECLogger.e(TAG, "acceptCall error callId %s ", callId);
            return -1;
        }
        this.stopCallRingPlay();

        int callType = mCallEntry.callType.ordinal();
        this.enableVideoView();

        int ret = IVoIPNative.acceptCall(callId, callType);
        ECLogger.d(TAG, "acceptCall ret %d , callId %s , callType %d", ret, callId, callType);
        return 0;
    }

    public void setVoIPCallPendingIntent(PendingIntent intent) {
        this.mCallPendingIntent = intent;
    }

    private boolean isHoldSystemCall() {
        // Only the OFFHOOK state counts, so a phone that is only ringing does not block a VoIP
        // call; after release the manager is null and this returns false.
        if (this.mTelephonyManager != null) {
            if (mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                return true;
            }
        }
        return false;
    }

    public String getCurrentCallId() {
        if (this.mCallEntry != null) {
            return this.mCallEntry.callId;
        }
        return null;
    }

    protected boolean isCallServiceBusy() {
        // Any running type other than idle counts as busy, including the VOIP type that the
        // busy-tone path sets again after a failed call.
        if (this.mCallRunningType != null && this.mCallRunningType != InnerCallRunningType.RUNNING_TYPE_NONE) {
            return true;
        }
        return false;
    }

    protected String getCallServiceTaskName() {
        return this.mCallRunningType == null ? "" : this.mCallRunningType.getValue();
    }

    public ECVoIPCallManager.CallType getCallType() {
        // The native type of the current id wins. A native -1 falls back to the entry's stored
        // type. A native value outside the CallType range throws, is logged, and gives null. For
        // example a native 1 returns CallType.values()[1].
        try {
            if (this.mCallEntry == null) {
                return null;
            }

            int callType = IVoIPNative.getCallType(ECSDKUtils.nullAsNil(this.mCallEntry.callId));
            if (callType == -1) {
                if (this.mCallEntry != null) {
                    return this.mCallEntry.callType;
                }
                return null;
            }
            return ECVoIPCallManager.CallType.values()[callType];
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on getCallType");

        }
        return null;
    }

    private String getInComingRemoteViewHolderUser(String userId) {
        // Builds the placeholder id used for incoming views by plain string concatenation: "u1"
        // becomes "IncomingCall:u1", and a null id becomes "IncomingCall:null".
        return "IncomingCall:" + userId;
    }

    public String setVideoViewUser(boolean isIncoming, String userId) {
        // The camera sink is added under the raw user id, but native receives the prefixed id for
        // incoming calls, so getRemoteUser and release use the same two forms.
        ECLogger.i(TAG, "[setVideoViewUser] userId: %s ", userId);
        if (!ECSDKUtils.isNullOrNil(userId)) {
            JMediaV3.nativeAddRemoteSink(userId,
                V3MediaImpl.getInstance().getSinkProxy(userId, VideoSourceType.CAMERA.getIndex()));
        }

        if (isIncoming) {
            userId = getInComingRemoteViewHolderUser(userId);
        }
        IVoIPNative.setVideoView(userId);
        return userId;
    }

    public int setLocalShareDevice(String callId, boolean enable) {
        return IVoIPNative.setLocalShareDevice(callId, enable);
    }

    public int setRequestKeyFrameMode(int mode) {
        return IVoIPNative.setRequestKeyFrameMode(mode);
    }

    public String setVideoViewDoubleStream(boolean isIncoming, String remoteId, String localId, String remoteShareId, String localShareId) {
        // localId and localShareId are only logged; native receives an empty string for both local
        // slots.
        ECLogger.i(TAG, "enableVideoView  [setVideoViewDoubleStream] remoteId: %s localId: %s remoteShareId: %s localShareId %s", remoteId, localId, remoteShareId, localShareId);
        if (isIncoming) {
            ECLogger.i(TAG, "enableVideoView  isincoming [setVideoViewDoubleStream] remoteId: %s localId: %s remoteShareId: %s localShareId %s", remoteId, localId, remoteShareId, localShareId);
            remoteId = getInComingRemoteViewHolderUser(remoteId);
        }
        IVoIPNative.setVideoViewFull(remoteId, "", remoteShareId, "");
        return remoteId;
    }

    /**
     * 选择使用哪个camera
     *
     * @param index
     * @param capabilityIndex
     * @param desiredFPS
     * @param rotate
     */
    public void selectCamera(int index, int capabilityIndex, int desiredFPS, ECVoIPSetupManager.Rotate rotate, boolean enableulpfec, float ulpfecfactor) {
        // The rotation is passed to native as its enum ordinal, together with the FEC switch and
        // factor.
        ECLogger.i(TAG, "[selectCamera] cameraIndex: %d , capabilityIndex: %d , fps: %d , rotate: %s ,  force: %B",
            index, capabilityIndex, desiredFPS, rotate, enableulpfec);
        IVoIPNative.selectCamera(index, capabilityIndex, desiredFPS, rotate.ordinal(), enableulpfec, ulpfecfactor);
    }

    /**
     * 获取设备可用的Camera信息
     */
    public CameraInfo[] getCameraInfos() {
        return IVoIPNative.getCameraInfo();
    }

    private int getCallEventAction(int event) {
        // Maps events to pretreatment action codes. Events with no entry here, such as incoming or
        // paused, map to -1.
        int action = -1;
        switch (event) {
            case EVENT_PERMISSION:
                action = OnPretreatmentCallEvent.ACTION_PERMISSION;
                break;
            case EVENT_CALL_ANSWERED:
                action = OnPretreatmentCallEvent.ACTION_CALL_ANSWERED;
                break;
            case EVENT_CALL_ALERTING:
                action = OnPretreatmentCallEvent.ACTION_CALL_ALERTING;
                break;
            case EVENT_CALL_RELEASED:
                action = OnPretreatmentCallEvent.ACTION_CALL_RELEASE;
                break;
            case EVENT_MAKE_CALL_FAILED:
                action = OnPretreatmentCallEvent.ACTION_CALL_FAILED;
                break;
            case EVENT_CALL_PROCEEDING:
                action = OnPretreatmentCallEvent.ACTION_CALL_PROCEEDING;
                break;
        }
        return action;
    }

    /**
     * 触发呼叫失败回调函数
     *
     * @param reason
     * @return true 代表处理了失败回调，false代表未处理
     */
    protected boolean dispatchMakeCallFailed(String callId, int reason) {
        // Returns false here, so onMakeCallFailed always goes on to dispatch the failure; a
        // subclass can override this and return true to handle the failure itself.
        ECLogger.e(TAG, "dispatchMakeCallFailed callId %s ,reason %d ", callId, reason);
        return false;
    }

    /**
     * 触发通话事件
     *
     * @param eventType
     * @param reason
     * @return
     */
    public boolean dispatchCallEvent(InnerCallRunningType runningType, int eventType, int reason, int... sipExensionType) {
        // Dispatches for the current entry; the optional extension values carry the SIP type
        // parsed from the event message.
        return this.dispatchCallEvent(runningType, eventType, this.mCallEntry, reason, sipExensionType);
    }

    public boolean dispatchCallEvent(int eventType, InnerCallEntry entry, int reason) {
        // Null running type means the current one is used, and the empty extension array gives
        // sipType -1.
        return dispatchCallEvent(null, eventType, entry, reason, new int[]{});
    }

    public boolean dispatchCallEvent(InnerCallRunningType runningType, int eventType,
                                     InnerCallEntry entry, int reason, int... sipExensionType) {
        // The hook receives the current entry's call id even when a different entry is passed, and
        // a true result consumes the event with no tones or listener call. When the running type
        // is not VOIP, false is returned after the hook.
        if (this.mOnPretreatmentCallEvent != null) {
            int action = this.getCallEventAction(eventType);
            if (this.mOnPretreatmentCallEvent.dispatchCallServiceEvent(action, this.mCallEntry.callId, reason)) {
                ECLogger.d(TAG, "dispatch call event for meeting .");
                return true;
            }
        }
        if (runningType == null) {
            runningType = this.mCallRunningType;
        }
        int sipType = -1;
        if (!(null == sipExensionType || sipExensionType.length == 0)) {
            sipType = sipExensionType[0];
        }
        ECLogger.d(TAG, " sipType =" + sipType + "");
        // Non-DIRECT calls get the tone for the event and reason. DIRECT calls depend on the SIP
        // type: 2 plays the tone with 2 passed as the reason, 3 stops the ring, and any other
        // value leaves the tones alone. Example: a DIRECT call alerting with message {"type":2}
        // plays the outgoing tone.
        if (runningType == InnerCallRunningType.RUNNING_TYPE_VoIP) {
            if (entry.callType != ECVoIPCallManager.CallType.DIRECT) {
                ECLogger.d(TAG, "onCallRingTone begin");
                onCallRingTone(entry, eventType, reason);
            } else if (entry.callType == ECVoIPCallManager.CallType.DIRECT && sipType == 2) {
                onCallRingTone(entry, eventType, sipType);
            } else if (entry.callType == ECVoIPCallManager.CallType.DIRECT && sipType == 3) {
                stopCallRingPlay();

            }

            // Answering vibrates for 300 ms; a SecurityException, thrown when the app lacks
            // vibrate permission, is logged so the event is still delivered.
            try {
                if (eventType == EVENT_CALL_ANSWERED && YuntxPushCore.getContext() != null) {
                    Vibrator vibrator = (Vibrator) YuntxPushCore.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(300);
                }
            } catch (SecurityException e) {
                ECLogger.e(TAG, "GET SecurityException", e);
            }
            if (mCallback != null) {
                mCallback.onCallEvents(this.createEvents(eventType, entry, reason));
            }
            ECLogger.d(TAG, "dispatch call event for voip . \uff0c mCallback %s ", mCallback);
            // Returns true for VOIP even when no listener is set, so callers cannot tell whether
            // anyone received the event.
            return true;
        }
        ECLogger.d(TAG, "dispatch call event fail type %s .", runningType);
        return false;
    }

    public void setVoIPCallUserInfo(VoIPCallUserInfo callUserInfo) {
        // A null info changes nothing; nickname, phone and SIP prefix are stored in the shared
        // user data that outgoing invites use.
        if (callUserInfo == null) {
            return;
        }
        String nickName = callUserInfo.getNickName();
        String phone = callUserInfo.getPhoneNumber();
        String openid = callUserInfo.getSipPre();
        CallServiceUserData.setUsername(nickName);
        CallServiceUserData.setUserPhone(phone);
        CallServiceUserData.setSipPre(openid);
        ECLogger.d(TAG, "set user info nickname %s , phone %s ", nickName, phone);
    }

    public String makeCallBack(InnerCallBackEntity innerCallBackEntity) {
        // Null fields of the entity become empty strings; the last two native arguments are always
        // "" and 0.
        return IVoIPNative.makeCallBack(ECSDKUtils.nullAsNil(innerCallBackEntity.getCaller()),
            ECSDKUtils.nullAsNil(innerCallBackEntity.getCalled()),
            ECSDKUtils.nullAsNil(innerCallBackEntity.getCallerSerNum()),
            ECSDKUtils.nullAsNil(innerCallBackEntity.getCalledSerNum()), "", 0);
    }

    private void onServiceMakeCallBack(int reasonType, int errorCode) {
        if (mCallback == null) {
            ECLogger.e(TAG, "notify remote error , callback null");
            return;
        }
        mCallback.onMakeCallback(reasonType, errorCode);
    }

    private void onDtmfReceived(String callId, char dtmf) {
        if (mCallback != null) {
            mCallback.onDtmfReceived(callId, dtmf);
        }
    }

    private void onCallVideoRatioChanged(String message, String remote) {
        // The message is the call id and the remote argument holds the ratio. Meeting ratios go to
        // the delegate first; otherwise a missing account is filled with the remote party of the
        // current call before the listener is called.
        VideoRatio ratio = CallHelper.dealVideoRatio(remote);
        if (message == null || ratio == null) {
            ECLogger.e(TAG, "Ratio change error callId %s , ratio %s ", message, remote);
            return;
        }
        ratio.setCallId(message);
        if (ratio.isMeeting() && onHandleCallVideoRatio(ratio)) {
            ECLogger.d(TAG, "dispatch video ratio success ");
            return;
        }

        if (this.mCallEntry != null && ECSDKUtils.isNullOrNil(ratio.getAccount())) {
            ratio.setAccount(mCallEntry.isIncomingCall ? mCallEntry.caller : mCallEntry.called);
        }

        if (mCallback == null) {
            ECLogger.e(TAG, "notify Ratio change error callback null ");
            return;
        }
        mCallback.onVideoRatioChanged(ratio);
        ECLogger.d(TAG, "notify Ratio change success callid %s ", ratio.getCallId());
    }

    private boolean onHandleCallVideoRatio(VideoRatio ratio) {
        if (mDelegate != null) {
            if (this.mDelegate.onReceiveCallVideoRatioChanged(ratio)) {
                return true;
            }
        }
        ECLogger.e(TAG, "dispatch video ratio error , mDelegate %s", mDelegate);
        return false;
    }

    @Override
    public void onPermissionFail() {
        ECLogger.e(TAG, "Permission die");
        if (this.mCallEntry == null) {
            ECLogger.e(TAG, "mCallEntry NULL");
            return;
        }
        this.dispatchCallEvent(mCallRunningType, EVENT_PERMISSION, 170010);
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * 开始录制语音
     *
     * @param filePath 录制语音文件存储的位置
     * @param callId   当前语音的callID
     */
    public int startRecordPlayout(String filePath, String callId) {
        // Thin wrapper over the native recorder; the return code comes from native without any
        // change.
        return IVoIPNative.startRecordPlayout(filePath, callId);
    }

    /**
     * 停止录制语音
     *
     * @param callId 当前语音的callID
     */
    public int stopRecordPlayout(String callId) {
        return IVoIPNative.stopRecordPlayout(callId);
    }

    /**
     * 开始录制mircophone语音
     *
     * @param callid 当前语音的callID
     */
    public int startRecordMicrophone(String callid) {
        return IVoIPNative.startRecordMicrophone(callid);
    }

    /**
     * 停止录制mircophone语音
     */
    public int stopRecordMicrophone() {
        return IVoIPNative.stopRecordMicrophone();
    }

    /**
     * 开启接口预录流程
     *
     * @param callid
     * @return
     */
    public int startRecordSendVoice(String callid) {
        // Starts and stops native pre-recording of sent voice; the return codes come from native
        // without any change.
        return IVoIPNative.startRecordSendVoice(callid);
    }

    /**
     * 关闭接口预录
     *
     * @return
     */
    public int stopRecordSendVoice() {
        return IVoIPNative.stopRecordSendVoice();
    }

    /**
     * 美颜接口
     *
     * @param beauty
     * @return
     */
    public int setBeautyFilter(boolean beauty) {
        return IVoIPNative.setBeautyFilter(beauty);
    }

    /**
     * 设置是否开启编码端冗余 弱网优化  true:开启
     * false:关闭
     *
     * @param mode
     * @return
     */
    public int setCodecRed(boolean mode) {
        ECLogger.d(TAG, "setCodecRed =" + mode);
        // The boolean becomes 1 or 0 for native.
        return IVoIPNative.setCodecRed(mode ? 1 : 0);
    }

    /**
     * 获取call相关信息
     *
     * @param type
     * @return
     */
    public String getData(int type, String callId) {
        // Returns native user data of the given type for the call; onIncomingCallReceived uses
        // type 2 for the incoming parameters.
        return IVoIPNative.getUserData(type, callId);

    }

    /**
     * 暂停通话
     *
     * @param callId 当前通话callID
     * @return
     */
    public String pauseCall(String callId) {

        ECLogger.d(TAG, "pauseCall by callid ->" + callId);
        // Pause and resume return native's string result directly. Their outcome arrives later as
        // PAUSE_CALL and RESUME_CALL events in onVoIPServiceCallback.
        return IVoIPNative.pauseCall(callId);

    }

    /**
     * 恢复暂停操作
     *
     * @param callId 当前通话的callId
     * @return String
     */
    public String resume(String callId) {

        ECLogger.d(TAG, "resumeCall by callid ->" + callId);
        return IVoIPNative.resumeCall(callId);

    }

    //更新显示视频框的id
    public int resetVideoView(String callId, String remoteId) {
        // The view id sent to native is always the current entry's remote party, so mCallEntry
        // must be set before this is called.
        ECLogger.d(TAG, "resetVideoView by callid ->" + callId);
        String userId = this.mCallEntry.getCaptureUser();
        Log.i("resetVideoView", "mCallEntry.getCaptureUser() " + userId);
        return IVoIPNative.resetVideoView(callId, userId);
    }

    public int setLocalCamera(String callId, boolean isLocalCamera) {
        ECLogger.d(TAG, "setLocalCamera by callid ->" + callId);
        return IVoIPNative.setLocalCamera(callId, isLocalCamera);
    }

    public int setSoftSpeak(String callId, boolean isSoftSpeak) {
        ECLogger.d(TAG, "setSoftSpeak by callid ->" + callId);
        return IVoIPNative.setSoftSpeak(callId, isSoftSpeak);
    }

    public int resetMicCapture(String callId, boolean isCapture) {
        ECLogger.d(TAG, "resetMicCapture by callid ->" + callId);
        return IVoIPNative.resetMicCapture(callId, isCapture);
    }

    //音视频参数调试模块
    public int startRtpDump(String callid, int type, String path, int num) {
        // RTP dump start and stop are passed straight to native for debugging audio and video
        // parameters.
        return IVoIPNative.startRtpDump(callid, type, path, num);

    }

    public int stopRtpDump(String callid, int type, int num) {
        return IVoIPNative.stopRtpDump(callid, type, num);
    }

    //通话中开启视频权限
    public int openVideoPermissionInCall(String callId) {

        // A null call id is sent to native as an empty string.
        return IVoIPNative.openVideoPermissionInCall(ECSDKUtils.nullAsNil(callId));

    }

    /**
     * 开始录制p2p语音
     *
     * @param callid    当前通话的callid
     * @param timestamp 时间戳
     * @param sipnum    sip号码
     * @param samplerat 采样率
     * @param channel   声道
     * @param bitRate   编码码率
     * @param format    文件格式
     */
    public String startRecordP2P(String callid, String timestamp, String sipnum, String samplerat, String channel, String bitRate, String format, String OutSample, String OutBitRate) {
        // Recording parameters are passed to native as strings. Results arrive later as events
        // 1100 to 1104 and go to the onRecord callbacks.
        return IVoIPNative.startRecordP2P(callid, timestamp, sipnum, samplerat, channel, bitRate, format, OutSample, OutBitRate);
    }

    /**
     * 停止录制p2p语音
     *
     * @param callid 录制语音的callId
     * @return
     */
    public String stopRecordP2P(String callid, String sipnum) {
        return IVoIPNative.stopRecordP2P(callid, sipnum);
    }

    /**
     * 暂停录制开始创建新文件
     *
     * @param callid    语音callid
     * @param timestamp 时间戳
     * @param type      1主，2子
     */
    public String recordP2pSwitchMember(String callid, String timestamp, String type, String sipnum, String member) {
        return IVoIPNative.recordP2pSwitchMember(callid, timestamp, type, sipnum, member);
    }

    /**
     * 获取录音文件列表
     */
    public String recordP2pGetFileList(String sipnum, String member) {
        return IVoIPNative.recordP2pGetFileList(sipnum, member);
    }

    /**
     * 删除录音文件
     *
     * @param timestamp 时间戳
     * @param fileType  文件格式
     * @return
     */
    public String recordP2pDelete(String timestamp, String fileType, String sipnum, String member) {
        return IVoIPNative.recordP2pDelete(timestamp, fileType, sipnum, member);
    }

    // 这里用于外部在预处理通话事件的时候根据不同业务接收事件回调
    public static interface OnPretreatmentCallEvent {
        /**
         * Action codes 2 to 7 come from getCallEventAction. A true result from
         * dispatchCallServiceEvent consumes the event, isCaptureFlag controls view binding, and
         * getCallServiceRunningType overrides the running type at sync points.
         */
        public static final int ACTION_CALL_PROCEEDING = 2;
        public static final int ACTION_CALL_ALERTING = 3;
        public static final int ACTION_CALL_ANSWERED = 4;
        public static final int ACTION_CALL_FAILED = 5;
        public static final int ACTION_CALL_RELEASE = 6;

        public static final int ACTION_PERMISSION = 7;


        public boolean dispatchCallServiceEvent(int action, String callId, int reason);

        public boolean isCaptureFlag();

        public InnerCallRunningType getCallServiceRunningType();
    }

    // 会议代理类
    public static interface OnMeetingDelegate {
        /**
         * onCallInviteArrived and onReceiveCallVideoRatioChanged each return true when the meeting
         * side has handled the invite or ratio, which stops the default handling here.
         */
        public boolean onCallInviteArrived(ECVoIPCallManager.CallType callType, String callId, String caller, String[] remote);

        public boolean onReceiveCallVideoRatioChanged(VideoRatio ratio);
    }

    public void setOnPretreatmentCallEvent(OnPretreatmentCallEvent call) {
        this.mOnPretreatmentCallEvent = call;
    }

    public void setOnMeetingDelegate(OnMeetingDelegate delegate) {
        this.mDelegate = delegate;
    }

    private CallEvents createEvents(int event, InnerCallEntry entry, int reason) {
        // With a null entry only the state and reason are set; otherwise the direction follows
        // isIncomingCall.
        CallEvents es = new CallEvents();
        if (entry != null) {
            es.setCaller(entry.caller);
            es.setCallId(entry.callId);
            es.setCalled(entry.called);
            es.setCallType(entry.callType);
            es.setDirect(entry.isIncomingCall ? ECVoIPCallManager.ECCallDirect.EC_INCOMING : ECVoIPCallManager.ECCallDirect.EC_OUTGOING);
        }
        es.setCallState(this.getCallStatus(event));
        es.setReason(reason);
        return es;
    }

    private ECVoIPCallManager.ECCallState getCallStatus(int event) {
        // Incoming maps to ALERTING, like alerting, and unmapped events give a null state. This
        // method also has side effects: answering on some models of one brand sets the audio mode
        // to 3 (AudioManager.MODE_IN_COMMUNICATION), and failure or release on that brand resets
        // the ring player's mode.
        ECVoIPCallManager.ECCallState state = null;
        switch (event) {
            case EVENT_PERMISSION:
                state = ECVoIPCallManager.ECCallState.ECCALL_AUDIO_PERMISSION;
                break;
            case EVENT_CALL_ANSWERED:
                if ((Build.BRAND).equalsIgnoreCase("Freescale")) {
                    if ((Build.MODEL).equalsIgnoreCase("XE1109S") || (Build.MODEL).equalsIgnoreCase("XE1103H")) {
                        audioManager.setMode(3);
                        ECLogger.e(TAG, "setmode 3 for car");
                    }
                    ECLogger.d(TAG, "adapter SetAudioMode for Freescale");
                }
                state = ECVoIPCallManager.ECCallState.ECCALL_ANSWERED;
                break;
            case EVENT_CALL_ALERTING:
            case EVENT_CALL_INCOMING:
                state = ECVoIPCallManager.ECCallState.ECCALL_ALERTING;
                break;
            case EVENT_MAKE_CALL_FAILED:
                if (mRingPlayer != null && (Build.BRAND).equalsIgnoreCase("Freescale")) {
                    mRingPlayer.setMode();
                }
                state = ECVoIPCallManager.ECCallState.ECCALL_FAILED;
                break;
            case EVENT_CALL_PROCEEDING:
                state = ECVoIPCallManager.ECCallState.ECCALL_PROCEEDING;
                break;
            case EVENT_CALL_PAUSED:
                state = ECVoIPCallManager.ECCallState.ECCALL_PAUSED;
                break;
            case EVENT_CALL_REMOTE_PAUSED:
                state = ECVoIPCallManager.ECCallState.ECCALL_PAUSED_BY_REMOTE;
                break;
            case EVENT_CALL_RELEASED:
                if (mRingPlayer != null && (Build.BRAND).equalsIgnoreCase("Freescale")) {
                    mRingPlayer.setMode();
                }
                state = ECVoIPCallManager.ECCallState.ECCALL_RELEASED;
                break;
            default:
                ECLogger.e(TAG, "handle callState error , event %d", event);
                break;

        }
        return state;
    }

    // ------------------------------------------------------------------------------------------处理音频输出设备【耳机】---------------------------------------

    public void getheadsetStatsu() {
        // Turns the speakerphone off when a wired headset is on, or when a Bluetooth A2DP, HEADSET
        // or HEALTH profile is connected, checked in that order. With no adapter or Bluetooth off,
        // only the wired check applies.
        if (this.audioManager == null) {
            return;
        }
        if (this.audioManager.isWiredHeadsetOn()) {
            this.audioManager.setSpeakerphoneOn(false);
        }
        BluetoothAdapter bluetoothAdapter = null;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {// 可能获取适配器失败
            int headStat = -1;
            if (bluetoothAdapter.isEnabled()) {// 判断是否打开蓝牙
                // 先判断是否存在可用蓝牙设备
                int hfA2DP = bluetoothAdapter
                    .getProfileConnectionState(BluetoothProfile.A2DP);
                int hfHS = bluetoothAdapter
                    .getProfileConnectionState(BluetoothProfile.HEADSET);
                int hfhand = bluetoothAdapter
                    .getProfileConnectionState(BluetoothProfile.HEALTH);

                if (hfA2DP == BluetoothAdapter.STATE_CONNECTED) {
                    headStat = hfA2DP;
                } else if (hfHS == BluetoothAdapter.STATE_CONNECTED) {
                    headStat = hfHS;
                } else if (hfhand == BluetoothAdapter.STATE_CONNECTED) {
                    headStat = hfhand;
                }
                if (headStat != -1) {
                    this.audioManager.setSpeakerphoneOn(false);
                }
            }
        }

    }

}
