/*
 * Keeps the state of one VoIP call at a time on top of the ECDevice SDK. Outgoing calls are packed
 * into an Intent and then read back into a CallEntry, and incoming calls are read from the SDK's
 * Intent extras; after that, the SDK's call listener moves the entry through its states. Every
 * call event goes to the registered IVoipCallBack and to the current AbstractVoip UI. Finish
 * reports carrying a status code go to the callback on release, on some failures, on reject and on
 * local hang-up. mCallEntry, mAnswerTime and isHoldingCall are shared by the call methods and the
 * listener, and endCall clears them before the next call.
 */
package com.melvera.rtc.control;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.melvera.rtc.control.call.AbstractVoip;
import com.melvera.rtc.control.call.CallEntry;
import com.melvera.rtc.control.call.CallFinishEntry;
import com.melvera.rtc.control.call.IVoipCallBack;
import com.melvera.rtc.control.listener.VoipUIControl;
import com.melvera.rtc.control.utils.CmosCommonUtils;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPCallManager.CallType;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;

public class CmosCallManager {
    private static final String TAG = "CmosCallManager";
    /**
     * Single instance, created on the first getInstance call.
     */
    private static CmosCallManager cmosCallManager;
    private ECVoIPCallManager mCallMgr;
    private ECVoIPSetupManager mSetupMgr;
    private SubVoIPCallback mVoIPCallback;
    private IVoipCallBack iVoipCallBack;
    static final String EXTRA_CALL_NUMBER = "com.yuntongxun.rongxin.CALL_NUMBER";
    public static final String EXTRA_USERNAME = "com.yuntongxun.rongxin.CALL_USERNAME";
    static final String EXTRA_PHONE_NUMBER = "com.yuntongxun.rongxin.CALL_PHONE_NUMBER";
    static final String EXTRA_OUT_CALL = "com.yuntongxun.rongxin.CALL_OUT";
    static final String EXTRA_CALL_SOURCE = "com.yuntongxun.rongxin.CALL_SOURCE";
    static final String EXTRA_CALL_BACK = "com.yuntongxun.rongxin.CALL_BACK";
    private CallEntry mCallEntry;
    /**
     * -1 means the call has not been answered. The ECCALL_ANSWERED event sets it and endCall
     * resets it. While it is -1, getDuration returns 0 and finish reports carry -1 as their start
     * time.
     */
    private long mAnswerTime = -1;
    private ECCaptureView mCaptureView;
    private AbstractVoip mAbstractVoip;
    /**
     * isHoldingCall becomes true when the SDK returns a non-empty call id for an outgoing dial, or
     * when an answered event arrives. It becomes false on a failed or released event.
     */
    private boolean isHoldingCall = false, isCallFinish = false;

    private VoipUIControl voipUIControl;


    /**
     * The constructor registers the SDK listener if a call manager already exists. Later
     * operations register it again through initCall.
     */
    static CmosCallManager getInstance() {
        if (cmosCallManager == null) {
            synchronized (Voip.class) {
                if (cmosCallManager == null) {
                    cmosCallManager = new CmosCallManager();
                }
            }
        }
        return cmosCallManager;
    }

    private CmosCallManager() {
        mVoIPCallback = new SubVoIPCallback();
        initCall();
    }


    public void setVoipCallBack(IVoipCallBack iVoipCall) {
        iVoipCallBack = iVoipCall;
    }


    /**
     * The one number is used as nickname, contact id and phone number. There is no source and no
     * callback flag, so startCall(Intent) treats the call as outgoing and dials it.
     */
    private void startCall(ECVoIPCallManager.CallType callType, String callNum) {
        Intent intent = buildCallIntent(callType, callNum, callNum, callNum, null, false);
        startCall(intent);
    }

    public void makeVoiceCall(String callNum) {
        startCall(ECVoIPCallManager.CallType.VOICE, callNum);
    }

    public void makeVideoCall(String callNum) {
        startCall(ECVoIPCallManager.CallType.VIDEO, callNum);
    }

    /**
     * Replaces mCallEntry with a fresh entry built from the extras. If EXTRA_OUT_CALL is missing
     * or false, the call is incoming: the caller and call id come from SDK extras, and the remote
     * key=value strings fill in the details. If the call is outgoing and not a callback, it is
     * dialled at once and the returned id is stored. An outgoing callback call dials nothing here
     * and keeps a null call id.
     */
    public void startCall(Intent intent) {
        CallEntry callEntry = new CallEntry();
        callEntry.mUserName = intent.getStringExtra(EXTRA_USERNAME);
        callEntry.mCallNumber = intent.getStringExtra(EXTRA_CALL_NUMBER);
        callEntry.mPhoneNumber = intent.getStringExtra(EXTRA_PHONE_NUMBER);
        callEntry.mCallback = intent.getBooleanExtra(EXTRA_CALL_BACK, false);
        boolean isOutCall = intent.getBooleanExtra(EXTRA_OUT_CALL, false);
        callEntry.mCallType = (CallType) intent.getSerializableExtra("com.ccp.phone.call_type");
        mCallEntry = callEntry;
        this.mCallEntry.mIncomingCall = !isOutCall;
        if (mCallEntry.mIncomingCall) {
            callEntry.mCallNumber = intent.getStringExtra("com.ccp.phone.caller");
            callEntry.mCallid = intent.getStringExtra("com.ccp.phone.callId");
            String[] strRemotes = null;
            // getExtras() returns null when the Intent has no extras. Any exception here is
            // printed and strRemotes stays null, so the parsing below is skipped.
            try {
                strRemotes = intent.getExtras().getStringArray("com.ccp.phone.remote");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (strRemotes != null && strRemotes.length > 0) {
                for (String remote : strRemotes) {
                    // Entries are matched by key prefix, and the first match in this chain wins. A
                    // non-numeric conftype value makes parseInt throw outside the try block, and
                    // that ends startCall before the UI is notified.
                    if (remote.startsWith("tel")) {
                        callEntry.mPhoneNumber = CmosCommonUtils.getLastWords(remote, "=");
                    } else if (remote.startsWith("nickname")) {
                        callEntry.mUserName = CmosCommonUtils.getLastWords(remote, "=");
                    } else if (remote.startsWith("confid")) {
                        callEntry.mMeetingNo = CmosCommonUtils.getLastWords(remote, "=");
                    } else if (remote.startsWith("conftype")) {
                        callEntry.mMeetingType = Integer.parseInt(CmosCommonUtils.getLastWords(remote, "="));
                    } else if (remote.startsWith("dpname")) {
                        String dpname = CmosCommonUtils.getLastWords(remote, "=");
                        if (!TextUtils.isEmpty(dpname)) {
                            callEntry.mCallNumber = dpname;
                        }
                    }
                }
            }
            // This attaches the camera view only when a UI is already registered and the call is
            // video. Otherwise onVoipUICreated attaches it later.
            setCaptureView();
        } else if (!callEntry.mCallback) {
            callEntry.mCallSource = intent.getStringExtra(EXTRA_CALL_SOURCE);
            // This is null when ECDevice gives no call manager. In that case makeCall also leaves
            // isHoldingCall false.
            callEntry.mCallid = makeCall();
        }
        // The display name falls back in order. A DIRECT call uses its call number. Any other type
        // uses the phone number, or a fixed placeholder text when the phone number is empty.
        if (TextUtils.isEmpty(mCallEntry.mUserName)) {
            if (mCallEntry.mCallType == CallType.DIRECT) {
                mCallEntry.mUserName = mCallEntry.mCallNumber;
            } else {
                mCallEntry.mUserName = (TextUtils.isEmpty(mCallEntry.mPhoneNumber) ? "未知联系人" : mCallEntry.mPhoneNumber);
            }
        }
        //打开拨号界面
        if (voipUIControl != null) {
            // This runs after the entry is fully filled in, so the dial screen sees the final name
            // and number.
            voipUIControl.onMakeCall();
        }
        Log.e(TAG, "[startCall] CallEntery:" + callEntry.toString());
    }

    /**
     * A DIRECT call dials the phone number and every other type dials the call number.
     * isHoldingCall becomes true only when the SDK returns a non-empty id.
     */
    private String makeCall() {
        String callId;
        if (mCallEntry.mCallType == CallType.DIRECT) {
            callId = makeCalling(mCallEntry.mCallType, mCallEntry.mPhoneNumber);
        } else {
            callId = makeCalling(mCallEntry.mCallType, mCallEntry.mCallNumber);
        }
        isHoldingCall = !TextUtils.isEmpty(callId);
        Log.d("", "make call mCallType " + mCallEntry.mCallType + " , mCallNumber " + mCallEntry.mCallNumber + " ,callId " + callId);
        return callId;
    }


    /**
     * Refreshes the managers first, so the listener is set on the call manager the SDK currently
     * returns. Returns null without dialling if there is none.
     */
    private String makeCalling(CallType callType, String number) {
        initCall();
        if (mCallMgr == null) {
            Log.e(TAG, "make call error : CallManager null");
            return null;
        }
        return mCallMgr.makeCall(callType, number);
    }

    /**
     * Both managers are fetched separately, so mSetupMgr can be null while mCallMgr is not. The
     * listener is attached only when a call manager exists.
     */
    private void initCall() {
        mCallMgr = ECDevice.getECVoIPCallManager();
        mSetupMgr = ECDevice.getECVoIPSetupManager();
        if (mCallMgr != null) {
            mCallMgr.setOnVoIPCallListener(mVoIPCallback);
        }
    }

    /**
     * Turns SDK call states into CallEntry states and passes the result on to the callback and the
     * UI.
     */
    private class SubVoIPCallback implements ECVoIPCallManager.OnVoIPListener {
        @Override
        public void onCallEvents(ECVoIPCallManager.VoIPCall voipCall) {
            if (voipCall == null) {
                Log.e(TAG, "handle call event error , voipCall null");
                return;
            }
            String log = String.format("[onCallEvents] callState:%s,reason:%s,callId:%s,caller:%s,called:%s,callType:%s,direct:%s"
                    , voipCall.callState, voipCall.reason, voipCall.callId, voipCall.caller, voipCall.called, voipCall.callType, voipCall.direct);
            Log.e(TAG, log);

            if (iVoipCallBack != null) {
                // The callback gets the raw SDK state name and reason before the entry is updated.
                iVoipCallBack.onCallEvents(voipCall.callState.toString(), voipCall.reason);
            }
            switch (voipCall.callState) {
                case ECCALL_PROCEEDING:
                    mCallEntry.setState(CallEntry.STATE_PROCEEDING);
                    break;
                case ECCALL_ALERTING:
                    mCallEntry.setState(CallEntry.STATE_ALERTING);
                    break;
                case ECCALL_ANSWERED:
                    // The answer time recorded here is what getDuration and the finish report
                    // measure from. The UI then gets that time, the mic state, and speaker mode 0
                    // when the loudspeaker is on or 1 when it is off.
                    isHoldingCall = true;
                    mAnswerTime = System.currentTimeMillis();
                    mCallEntry.setState(CallEntry.STATE_ANSWERED);
                    ECVoIPSetupManager setupManager = ECDevice.getECVoIPSetupManager();
                    if (setupManager != null && voipCall.callId != null) {
                        //音量扩大1.5倍
                        setupManager.setPlayoutGain(voipCall.callId, 1.5f);
                        setupManager.setAudioMicrophoneGain(voipCall.callId, 1.5f);
                    }

                    if (getAbstractVoip() != null) {
                        getAbstractVoip().setVoipTime(mAnswerTime);
                        getAbstractVoip().setVoipMicEnabled(getMuteStatus());
                        getAbstractVoip().setVoipSpeakerMode(getSpeakerStatus() ? 0 : 1);
                    }
                    break;
                case ECCALL_FAILED:
                    // Only this reason code also sends a finish report, with status 102. Every
                    // other failure reason only sets the failed state and stores the reason as
                    // errCode for the UI.
                    if (voipCall.reason == 175603) {
                        onCallFinish(102);
                    }
                    mCallEntry.setState(CallEntry.STATE_FAILED);
                    isHoldingCall = false;
                    mCallEntry.errCode = voipCall.reason;
                    break;
                case ECCALL_RELEASED:
                    // Finish status is 100 if the call was answered and 201 if not. The report is
                    // sent before the state becomes released.
                    onCallFinish(mCallEntry.isCallAnswered() ? 100 : 201);
                    mCallEntry.setState(CallEntry.STATE_RELEASED);
                    isHoldingCall = false;
                    break;
                default:
                    break;
            }

            // The UI gets every event, including ones the switch ignores, with the entry's current
            // state and errCode. After a release the UI is uninitialised and dropped, so the next
            // call starts without it.
            if (getAbstractVoip() != null) {
                getAbstractVoip().onVoipEvent(mCallEntry.mState, mCallEntry.errCode);
                if (mCallEntry.mState == CallEntry.STATE_RELEASED) {
                    getAbstractVoip().unInit();
                    mAbstractVoip = null;
                }
            } else {
                Log.e(TAG, "notify error , notifyListener null");
            }
        }

        /**
         * The remaining listener callbacks do nothing.
         */
        @Override
        public void onVideoRatioChanged(VideoRatio videoRatio) {

        }

        @Override
        public void onSwitchCallMediaTypeRequest(String s, CallType callType) {

        }

        @Override
        public void onSwitchCallMediaTypeResponse(String s, CallType callType) {

        }

        @Override
        public void onMediaDestinationChanged(VoipMediaChangedInfo voipMediaChangedInfo) {

        }

        @Override
        public void onDtmfReceived(String s, char c) {

        }
    }

    /**
     * Reports only when a callback is registered. startTime is mAnswerTime, which is -1 until an
     * answer event.
     */
    void onCallFinish(int status) {
        if (iVoipCallBack != null) {
            // An incoming-call flag defaults to false when no entry exists.
            boolean isComingCall = mCallEntry != null ? mCallEntry.mIncomingCall : false;
            CallFinishEntry callFinishEntry = new CallFinishEntry();
            callFinishEntry.self = AppMgr.getUserId();
            callFinishEntry.remote = mCallEntry.mCallNumber;
            callFinishEntry.isComingCall = isComingCall;
            callFinishEntry.status = status;
            callFinishEntry.callType = mCallEntry.mCallType;
            callFinishEntry.startTime = mAnswerTime;
            // The span is end minus start in milliseconds. For example, a call answered at
            // 1,000,000 and finished at 1,030,000 gives 30,000 ms. An unanswered call reports a
            // start time of -1.
            callFinishEntry.endTime = System.currentTimeMillis();
            Log.d(TAG, "starting calling interface,callFinishEntry:" + callFinishEntry);
            iVoipCallBack.onCallFinish(callFinishEntry);
        }
    }

    public boolean isHoldingCall() {
        return isHoldingCall;
    }


    /**
     * Always marks the Intent as outgoing. The username is the nickname, or the phone number when
     * the nickname is empty. The phone extra is added only when it is non-empty, and the source
     * only when it is non-null.
     */
    private Intent buildCallIntent(CallType callType, String nickname, String contactId, String phoneNumber,
                                   String voipFrom, boolean isCallBack) {
        Intent intent = new Intent();
        intent.putExtra("com.ccp.phone.call_type", callType);
        intent.putExtra(EXTRA_CALL_NUMBER, contactId);
        if (voipFrom != null) {
            intent.putExtra(EXTRA_CALL_SOURCE, voipFrom);
        }

        intent.putExtra(EXTRA_USERNAME, !TextUtils.isEmpty(nickname) ? nickname : phoneNumber);
        if (!TextUtils.isEmpty(phoneNumber)) {
            intent.putExtra(EXTRA_PHONE_NUMBER, phoneNumber);
        }
        intent.putExtra(EXTRA_OUT_CALL, true);
        intent.putExtra(EXTRA_CALL_BACK, isCallBack);
        return intent;
    }


    public void acceptCall() {
        initCall();
        // Uses the call id that startCall stored for the incoming call.
        mCallMgr.acceptCall(mCallEntry.mCallid);
    }

    public void rejectCall() {
        initCall();
        // Rejects with reason code 3 and then reports finish status 202.
        mCallMgr.rejectCall(mCallEntry.mCallid, 3);
        onCallFinish(202);
    }

    /**
     * Returns silently when there is no manager or no call. Otherwise it hangs up, silences the
     * incoming ring, and reports 100 if the call was answered or 101 if not.
     */
    public void releaseCall() {
        initCall();
        if (mCallMgr == null || mCallEntry == null) {
            return;
        }
        mCallMgr.releaseCall(mCallEntry.mCallid);
        if (ECDevice.getECVoIPSetupManager() != null) {
            ECDevice.getECVoIPSetupManager().setIncomingCallRingSilent();
        }
        onCallFinish(mCallEntry.isCallAnswered() ? 100 : 101);
    }

    public boolean isVideoCall() {
        return (mCallEntry != null && mCallEntry.isVideo());
    }

    public boolean isCallAnswered() {
        return mCallEntry != null && mCallEntry.isCallAnswered();
    }

    public boolean isMeetingInvite() {
        return mCallEntry != null && mCallEntry.isMeetingInvite();
    }

    public CallEntry getCallEntry() {
        return mCallEntry;
    }

    /**
     * Returns whole seconds since the answer, rounded down. For example, 65,400 ms gives 65.
     */
    public int getDuration() {
        if (mAnswerTime == -1) {
            return 0;
        }
        return (int) ((System.currentTimeMillis() - mAnswerTime) / 1000);
    }


    /**
     * Returns false when no setup manager is available.
     */
    public boolean getMuteStatus() {
        initCall();
        if (mSetupMgr == null) {
            Log.e(TAG, "get mute error : CallSetInterface null");
            return false;
        }
        return mSetupMgr.getMuteStatus();
    }

    public void setMute() {
        initCall();
        if (mSetupMgr == null) {
            Log.e(TAG, "set mute error : CallSetInterface null");
            return;
        }
        // Toggles mute based on the current SDK state. The result code is only logged.
        int ret = mSetupMgr.setMute(!mSetupMgr.getMuteStatus());
        Log.e(TAG, "setMute : result " + ret);

    }

    public boolean getSpeakerStatus() {
        initCall();
        if (mSetupMgr == null) {
            Log.e(TAG, "get hand free error : CallSetInterface null");
            return false;
        }
        return mSetupMgr.getLoudSpeakerStatus();
    }

    /**
     * Toggles the loudspeaker. switchSpeaker below sets it to a given value instead.
     */
    public void setSpeaker() {
        initCall();
        if (mCallMgr == null) {
            Log.e(TAG, "set hand free error : CallSetInterface null");
            return;
        }
        int ret = mSetupMgr.enableLoudSpeaker(!mSetupMgr.getLoudSpeakerStatus());
        Log.w(TAG, "switchSpeaker : result " + ret);

    }

    public void switchSpeaker(boolean enable) {
        initCall();
        if (mCallMgr == null) {
            Log.e(TAG, "set hand free error : CallSetInterface null");
            return;
        }
        int ret = mSetupMgr.enableLoudSpeaker(enable);
        Log.d(TAG, "switchSpeaker : result " + ret);
    }


    /**
     * Forces the loudspeaker on and ignores the result.
     */
    void trySwitchToSpeaker() {
        Log.d(TAG, "trySwitchToSpeaker");
        initCall();
        if (mSetupMgr == null) {
            Log.e(TAG, "set mute error : CallSetInterface null");
            return;
        }
        mSetupMgr.enableLoudSpeaker(true);
    }


    public void switchAudioOrVideo(boolean isPause) {
    }

    /**
     * Clears the answer time and resets the existing entry in place. mCallEntry keeps the same
     * object, so getCallEntry never returns null once a call has started.
     */
    public void endCall() {
        Log.d(TAG, "callEnd begin ,isCallFinish:" + isCallFinish + ",mCallEntry:" + mCallEntry);
        mAnswerTime = -1;
        isCallFinish = false;
        if (mCallEntry != null) {
            mCallEntry.reset();
        }
        Log.d(TAG, "callEnd end ,isCallFinish:" + isCallFinish + ",mCallEntry:" + mCallEntry);
    }

    /**
     * With state 1, the previous UI is uninitialised before it is replaced; any other value
     * replaces it without that step. A video call always gets speaker mode 0. Otherwise the mode
     * follows the loudspeaker state, as in the answered event. An exception from the mic update is
     * printed, and the speaker mode is still set.
     */
    public void onVoipUICreated(AbstractVoip abstractVoip, int state) {
        Log.d(TAG, "onVoipUICreated");
        if (1 == state && mAbstractVoip != null) {
            mAbstractVoip.unInit();
        }
        mAbstractVoip = abstractVoip;
        setCaptureView();
        try {
            mAbstractVoip.setVoipMicEnabled(getMuteStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //视频通话默认使用免提，否则使用听筒/免提
        if (mCallEntry != null && mCallEntry.isVideo()) {
            mAbstractVoip.setVoipSpeakerMode(0);
        } else {
            mAbstractVoip.setVoipSpeakerMode(getSpeakerStatus() ? 0 : 1);
        }
    }

    public void onVoipUIDestroy(AbstractVoip abstractVoip) {
        Log.d(TAG, "onVoipUIDestroy");
        // The UI is cleared only if it is the same instance, so a late destroy from an old screen
        // does not drop a newer one.
        if (mAbstractVoip == abstractVoip) {
            Log.d(TAG, "same VoipUI, clear it");
            mAbstractVoip = null;
        }
    }

    public AbstractVoip getAbstractVoip() {
        return mAbstractVoip;
    }

    /**
     * A single ECCaptureView is created lazily and reused across calls. It is handed to both the
     * UI and the SDK setup manager, but only for video calls with a registered UI.
     */
    private void setCaptureView() {
        if (mAbstractVoip != null && mCallEntry != null && mCallEntry.isVideo()) {
            if (mCaptureView == null) {
                mCaptureView = new ECCaptureView(Voip.getInstance().getContext());
            }
            mAbstractVoip.setCaptureView(mCaptureView);

            ECVoIPSetupManager setupManager = ECDevice.getECVoIPSetupManager();
            if (setupManager != null) {
                setupManager.setCaptureView(mCaptureView);
            }
        }
    }

    public void setVoipUIControl(VoipUIControl voipUIControl) {
        // startCall notifies this control once an entry has been built.
        this.voipUIControl = voipUIControl;
    }
}
