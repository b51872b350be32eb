/*
 * Bridges a native VoIP engine (IVoIPNative) and the app for one call at a time. The native layer
 * reports every call event through onVoIPServiceCallback, which updates the shared callInfo, the
 * runningType busy state and the call-id lists. Each event goes first to an optional
 * CallStateListener, which can consume it. Otherwise, while a VoIP call is running, a tone plays
 * through MediaManager and a CallEventTask is posted to the UI thread for the OnVoIPListener.
 * Instances come only from create, which also registers the callback with the native layer;
 * outgoing calls start in makeCall, and incoming calls are announced by sending the app's
 * PendingIntent.
 */
package com.yuntongxun.ecsdk.core.call;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.core.ContextHolder;
import com.yuntongxun.ecsdk.core.ECSDKController;
import com.yuntongxun.ecsdk.core.RetValueSerialNumber;
import com.yuntongxun.ecsdk.core.meeting.util.CallUserData;
import com.yuntongxun.ecsdk.core.call.meeting.MeetingCallbackRegistry;
import com.yuntongxun.ecsdk.core.device.CallSession;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.sound.MediaManager;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.util.LinkedList;

public final class NativeVoIPServiceImpl
  extends ContextHolder
{
  /**
   * Busy state: any value other than RUNNING_TYPE_NONE makes new outgoing calls fail and incoming
   * calls get rejected with 175486. It returns to NONE on failure, on release, or when an incoming
   * call cannot be dispatched.
   */
  private RunningType runningType = RunningType.RUNNING_TYPE_NONE;
  /**
   * Read as a busy flag together with the system phone state in both call paths; volatile because
   * callbacks and app calls may run on different threads.
   */
  private volatile boolean keepingCall = false;

  /**
   * Direction of the current call, shared by all instances. Set true when an incoming call is
   * accepted into callInfo, and cleared when an outgoing call is placed or when the incoming tone
   * ends unanswered. CallEventTask reads it to fill VoIPCall.direct.
   */
  private static boolean incomingCall = false;

  /**
   * Incoming call id; addIncomingCallId keeps it to at most one entry. Every access synchronizes
   * on the list itself.
   */
  private final LinkedList<String> incomingCallIds = new LinkedList();

  /**
   * Outgoing call ids, guarded by synchronizing on the list. removeCallId clears the whole list
   * when any entry matches.
   */
  private final LinkedList<String> outgoingCallIds = new LinkedList();

  private TelephonyManager telephonyManager;

  /**
   * Created lazily by ensureCallInfo and reused for every call. Its reset keeps startTime, which
   * the two-second redial check relies on.
   */
  private CallInfo callInfo;

  private CallSession callSession;

  private ECVoIPCallManager.OnVoIPListener voipListener;

  private PendingIntent pendingIntent;

  private SurfaceView localView;

  private SurfaceView remoteView;

  private CallStateListener callStateListener;

  /**
   * Static and shared by all instances; when null, every tone is allowed.
   */
  private static SoundSettings soundSettings;

  private MediaManager mediaManager;

  /**
   * Private: use create, which also registers this object as the native callback target.
   */
  private NativeVoIPServiceImpl(Context context)
  {
    super(context);
    // "phone" is the value of Context.TELEPHONY_SERVICE; the manager is used only to detect an
    // off-hook system call.
    this.telephonyManager = ((TelephonyManager)this.context.getSystemService("phone"));
    this.mediaManager = ECSDKController.getInstance().getMediaManager();
  }

  public final void setMediaManager(MediaManager mediaManager)
  {
    this.mediaManager = mediaManager;
  }

  /**
   * After this, isSystemCallActive returns false and playStateSound does nothing until
   * setMediaManager is called again. Clearing the static soundSettings and incomingCall affects
   * every instance.
   */
  public final void reset() {
    this.keepingCall = false;
    incomingCall = false;
    CallUserData.clearUserDataMap();
    if (this.incomingCallIds != null) {
      this.incomingCallIds.clear();
    }
    if (this.outgoingCallIds != null) {
      this.outgoingCallIds.clear();
    }
    this.telephonyManager = null;
    this.callInfo = null;
    this.callSession = null;
    this.voipListener = null;
    this.pendingIntent = null;
    this.localView = null;
    this.remoteView = null;
    this.callStateListener = null;
    soundSettings = null;
    this.mediaManager = null;
  }

  /**
   * Chooses a tone from the event code, which has the same meaning as in CallEventTask: 4
   * answered, 7 released, 3 alerting outgoing, 2 incoming, 1 failed. Does nothing when no
   * MediaManager is set.
   */
  private void playStateSound(int event, int reason) {
    if (this.mediaManager == null) {
      return;
    }
    // Answer or release silences any ringing or ringback tone.
    if ((event == 4) || (event == 7)) {
      this.mediaManager.stopSound();
      return;
    }

    // The outgoing ringback tone is gated by isReceiveEnabled.
    if (event == 3) {
      if ((soundSettings != null) && (!soundSettings.isReceiveEnabled())) {
        return;
      }
      this.mediaManager.startSound(MediaManager.SoundType.OUTGOING, new MediaManager.CompletionListener()
      {
        public final void onCompletion()
        {
          ECLog.info("ECSDK.NativeVoIPServiceImpl", "MediaManager.StockSound.OUTGOING onCompletion.");
        }

      });
      return;
    }

    // The incoming ring is gated by isSendEnabled; dispatchIncomingCall triggers it only after the
    // PendingIntent was sent.
    if (event == 2) {
      if ((soundSettings != null) && (!soundSettings.isSendEnabled())) {
        return;
      }
      this.mediaManager.startSound(MediaManager.SoundType.INCOMING, new MediaManager.CompletionListener()
      {
        public final void onCompletion()
        {
          ECLog.info("ECSDK.NativeVoIPServiceImpl", "MediaManager.StockSound.INCOMING onCompletion.");
          // If the incoming tone finishes while the call is still unanswered, it is reported as a
          // failure with reason 5. The flag is cleared right after, so this fires at most once per
          // incoming call.
          if ((!NativeVoIPServiceImpl.incomingCall) || (NativeVoIPServiceImpl.this.callInfo == null)) {
            return;
          }
          NativeVoIPServiceImpl.this.onCallFailed(NativeVoIPServiceImpl.this.callInfo.callId, 5);
          NativeVoIPServiceImpl.incomingCall = false;
        }

      });
      return;
    }

    // Failure always stops the current tone first; the busy tone below is skipped when speaker use
    // is disabled.
    if (event == 1) {
      this.mediaManager.stopSound();
      if ((soundSettings != null) && (!soundSettings.isSpeakerEnabled())) {
        return;
      }
      // Reason 175603 plays a busy tone and releases the call when it finishes. onCallFailed has
      // already set runningType to NONE, so it is set back to VoIP here. Otherwise onCallReleased
      // would find the type NONE and skip the release notification.
      if (reason == 175603) {
        this.runningType = RunningType.RUNNING_TYPE_VoIP;
        this.mediaManager.playSound(MediaManager.SoundType.BUSY, new MediaManager.CompletionListener()
        {
          public final void onCompletion()
          {
            ECLog.info("ECSDK.NativeVoIPServiceImpl", "MediaManager.StockSound.BUSY onCompletion.");
            if (NativeVoIPServiceImpl.this.callInfo == null) {
              return;
            }
            NativeVoIPServiceImpl.this.onCallReleased(NativeVoIPServiceImpl.this.callInfo.callId);
          }

        });
      }
    }
  }

  /**
   * Configures native audio once, then builds the service and registers it for native callbacks.
   * The audio type and mode are fixed, so the null branch is never taken.
   */
  public static NativeVoIPServiceImpl create(Context context)
  {
    IVoIPNative.setAudioContext(context);
    IVoIPNative.setDtxEnabled(true);

    ECVoIPSetupManager.AudioType localAudioType = ECVoIPSetupManager.AudioType.AUDIO_EC;
    ECVoIPSetupManager.AudioMode localAudioMode = ECVoIPSetupManager.AudioMode.EC_Conference;
    if ((localAudioType == null) || (localAudioMode == null))
    {
      ECLog.error("ECSDK.AudioModeSetting", "set audio config error AudioType %s , mode %s ", new Object[] { localAudioType, localAudioMode });
    } else {
      // The native call takes the mode as an offset within its type's group of AudioMode
      // constants. EC modes are counted from ordinal 5 and NS modes from ordinal 10. If the EC
      // mode's ordinal were below 5, EC_Aecm's offset would be used instead.
      int i = localAudioMode.ordinal();
      if (localAudioType == ECVoIPSetupManager.AudioType.AUDIO_EC) {
        i = i >= 5 ? localAudioMode.ordinal() - 5 : ECVoIPSetupManager.AudioMode.EC_Aecm.ordinal() - 5;
      } else if (localAudioType == ECVoIPSetupManager.AudioType.AUDIO_NS) {
        i = i >= 10 ? localAudioMode.ordinal() - 10 : ECVoIPSetupManager.AudioMode.NS_VeryHighSuppression.ordinal() - 10;
      } else {
        // For other audio types the mode's raw ordinal is passed unchanged.
        i = localAudioMode.ordinal();
      }

      int j = IVoIPNative.setAudioConfigEnabled(localAudioType.ordinal(), true, i);
      ECLog.debug("ECSDK.AudioModeSetting", "set audio config type %s , enable %b , mode %s , ret %d ", new Object[] { localAudioType, Boolean.valueOf(true), localAudioMode, Integer.valueOf(j) });
    }

    NativeVoIPServiceImpl service = new NativeVoIPServiceImpl(context);
    // The native layer finds the callback by this name and JNI signature, matching
    // onVoIPServiceCallback(int, String, String, int). Renaming the method or changing its
    // parameters breaks all call events.
    IVoIPNative.setVoIPCallBackParams(service, "onVoIPServiceCallback", "(ILjava/lang/String;Ljava/lang/String;I)V");
    return service;
  }

  public static void setSoundSettings(SoundSettings settings) {
    soundSettings = settings;
  }

  public final void setCallSession(CallSession callSession)
  {
    this.callSession = callSession;
  }

  public final CallSession getCallSession() {
    return this.callSession;
  }

  // Invoked by the native layer by name for every call event.
  public final void onVoIPServiceCallback(int event, String id, String message, int state) {
    // Event codes: 1 failed (state is the reason); 2 voice and 9 video incoming (message is the
    // caller, id the call id); 7 released; 3, 4, 5 and 10 progress states sent on with reason 200;
    // 14 the result of a callback request; 6, 8, 11 and 12 are ignored.
    ECLog.debug("ECSDK.NativeVoIPServiceImpl", "CallService :: event %d ,id %s ,message %s ,state %d ", new Object[] { Integer.valueOf(event), StringUtil.nullAsEmpty(id), StringUtil.nullAsEmpty(message), Integer.valueOf(state) });
    switch (event) {
      case 1:
        onCallFailed(id, state);
        break;
      case 2:
      case 9:
        ECVoIPCallManager.CallType localCallType = event == 9 ? ECVoIPCallManager.CallType.VIDEO : ECVoIPCallManager.CallType.VOICE;
        onIncomingCallReceived(message, id, localCallType);
        break;

      case 7:
        onCallReleased(id);
        break;

      case 12:
        break;

      case 3:
      case 4:
      case 5:
      case 10:
        // Uses the current runningType, so progress reaches the VoIP listener only while a VoIP
        // call is running, unless the CallStateListener consumes it.
        notifyRunningState(this.runningType, event, 200);
        break;
      case 8:
        break;
      case 11:
        break;
      case 14:
        // For event 14, message carries the serial number that makeCallBack registered; a
        // non-numeric value becomes -1 and finds no entry.
        int serialNumber = StringUtil.parseInt(message, -1);

        MeetingCallbackRegistry.MeetingCallbackEntry localMeetingCallbackEntry = MeetingCallbackRegistry.takeCallback(serialNumber);
        if ((localMeetingCallbackEntry != null) && ((localMeetingCallbackEntry.callback instanceof ECVoIPCallManager.OnMakeCallBackListener)))
        {
          final ECVoIPCallManager.OnMakeCallBackListener localOnMakeCallBackListener = (ECVoIPCallManager.OnMakeCallBackListener)localMeetingCallbackEntry.callback;
          ECVoIPCallManager.CallBackEntity localCallBackEntity = (ECVoIPCallManager.CallBackEntity)localMeetingCallbackEntry.payload;
          final String caller = localCallBackEntity != null ? localCallBackEntity.caller : null;
          final String called = localCallBackEntity != null ? localCallBackEntity.called : null;

          // state is the native result code; it is turned into the error passed to the listener on
          // the UI thread.
          final int j = state;
          ECHandlerHelper.postRunnOnUI(new Runnable()
          {
            public final void run()
            {
              localOnMakeCallBackListener.onMakeCallback(StringUtil.buildError(j), caller, called);
              ECLog.debug("ECSDK.NativeVoIPServiceImpl", "notify ui success ");
            }
          });
        }
        else {
          ECLog.error("ECSDK.NativeVoIPServiceImpl", "notify ui error , callback %s ", new Object[] { localMeetingCallbackEntry });
        }
        break;
      case 6:
      default:
        return;
    }
  }

  /**
   * Checks run in order: an active session, then a held or system call, then the two-second redial
   * limit. Each check fails with a notification and returns null. On success the native call id is
   * returned and recorded as outgoing.
   */
  protected final String makeCallByRunningType(ECVoIPCallManager.CallType callType, String called, RunningType type) {
    if (this.runningType != RunningType.RUNNING_TYPE_NONE) {
      ECLog.debug("ECSDK.NativeVoIPServiceImpl", "call busy ,runningType %s , callId %s", new Object[] { this.runningType.getDescription(), getCurrentCallId() });
      dispatchRunningEvent(this.runningType, 1, null, 175486);
      return null;
    }

    // Call state 2 of the system phone means off-hook. Unlike the branch above, this failure is
    // dispatched with the current runningType, which is NONE here.
    if ((this.keepingCall) || (isSystemCallActive())) {
      ECLog.error("ECSDK.NativeVoIPServiceImpl", "call busy isKeepingCall %B , isHoldSystemCall %B", new Object[] { Boolean.valueOf(this.keepingCall), Boolean.valueOf(isSystemCallActive()) });
      notifyCallEvent(null, 175486);
      return null;
    }

    ensureCallInfo();
    if (this.callSession != null) {
      this.callInfo.caller = this.callSession.getUserId();
    }
    this.callInfo.called = called;
    this.callInfo.callType = callType;

    // Calls made within 2 seconds of the previous one are refused
    if (Math.abs(System.currentTimeMillis() - this.callInfo.startTime) <= 2000L) {
      notifyCallEvent(this.callInfo, 170020);
      return null;
    }

    this.callInfo.startTime = System.currentTimeMillis();

    // For video, the stored local view is handed to the native layer again, with no remote view,
    // before dialing.
    if (callType == ECVoIPCallManager.CallType.VIDEO) {
      if (this.localView != null) {
        IVoIPNative.setVideoView(this.localView, null);
        ECLog.info("ECSDK.NativeVoIPServiceImpl", " video view has been setting.");
      } else {
        ECLog.warn("ECSDK.NativeVoIPServiceImpl", " video view is null.");
      }
    }

    CallUserData.saveUserData();

    // Must be set before addOutgoingCallId, which refuses ids while runningType is NONE. It also
    // makes the failure notification below reach the VoIP listener.
    this.runningType = type;

    if (soundSettings != null) {
      SoundSettings.setLoudspeaker(false);
    }

    ECLog.debug("ECSDK.NativeVoIPServiceImpl", "nativeMakeCall callType %d , called %s", new Object[] { Integer.valueOf(callType.ordinal()), StringUtil.nullAsEmpty(called) });
    // The native layer returns the new call id; null or empty means the call was not placed.
    this.callInfo.callId = IVoIPNative.makeCall(callType.ordinal(), called);
    incomingCall = false;
    ECLog.info("ECSDK.NativeVoIPServiceImpl", "makeCallByRunningType callId %s , runningType %s", new Object[] { this.callInfo.callId, this.runningType.getDescription() });

    // notifyCallEvent runs while runningType still holds the requested type, so the 170009 failure
    // is delivered. Only then is the state returned to idle.
    if (StringUtil.isNullOrEmpty(this.callInfo.callId)) {
      notifyCallEvent(this.callInfo, 170009);
      this.runningType = RunningType.RUNNING_TYPE_NONE;
      return this.callInfo.callId;
    }

    addOutgoingCallId(this.callInfo.callId);
    ECLog.debug("ECSDK.NativeVoIPServiceImpl", "makeCallByRunningType success , callId : %s , runningType %s", new Object[] { this.callInfo.callId, this.runningType.getDescription() });
    return this.callInfo.callId;
  }

  /**
   * When a CallStateListener is set, its running type replaces the local one before failure or
   * release handling.
   */
  private void syncRunningType() {
    if (this.callStateListener != null) {
      this.runningType = this.callStateListener.getRunningType();
    }
  }

  /**
   * Always clears the busy state, even for a stale id. The failure is reported only when callId
   * matches the current call, using the type saved before clearing, because runningType is already
   * NONE.
   */
  private void onCallFailed(String callId, int reason) {
    syncRunningType();
    this.keepingCall = false;
    RunningType localRunningType = this.runningType;
    this.runningType = RunningType.RUNNING_TYPE_NONE;
    if ((this.callInfo == null) || (callId == null) || (!callId.equals(this.callInfo.callId))) {
      ECLog.error("ECSDK.NativeVoIPServiceImpl", "Could not handle call fail event , current call id %s fail id %s ", new Object[] { this.callInfo == null ? "" : this.callInfo.callId, callId });
      return;
    }

    notifyRunningState(localRunningType, 1, reason);
  }

  /**
   * Fallback posted by releaseCall for 10000 ms. If the native release event has not arrived by
   * then, the current call is released locally. onCallReleased cancels it first, so it runs at
   * most once per release.
   */
  public Runnable releaseTimeoutTask = new Runnable()
  {
    public final void run() {
      if ((NativeVoIPServiceImpl.this.callInfo == null) || (StringUtil.isNullOrEmpty(NativeVoIPServiceImpl.this.callInfo.callId))) {
        ECLog.error("ECSDK.NativeVoIPServiceImpl", "onCallRelease delayMillis over 11s error call id null.");
        return;
      }
      ECLog.verbose("ECSDK.NativeVoIPServiceImpl", "onCallRelease delayMillis over 11s .");
      NativeVoIPServiceImpl.this.onCallReleased(NativeVoIPServiceImpl.this.callInfo.callId);
    }
  };

  /**
   * Acts only when the id is tracked in either list, or when the lookup threw. A second release
   * for the same id finds the lists empty and does nothing.
   */
  private void onCallReleased(String callId) {
    ECHandlerHelper.removeCallbacksRunnOnUI(this.releaseTimeoutTask);

    CallUserData.clearNativeUserData();

    syncRunningType();
    ECLog.debug("ECSDK.NativeVoIPServiceImpl", "onCallReleased :: call id %s", new Object[] { callId });
    boolean bool = removeCallId(callId);
    ECLog.debug("ECSDK.NativeVoIPServiceImpl", "onCallReleased:: call id %s , isUpwards %B", new Object[] { callId, Boolean.valueOf(bool) });
    if (bool) {
      playStateSound(7, 200);
      this.keepingCall = false;

      ECLog.info("ECSDK.NativeVoIPServiceImpl", "onCallReleased:: Being release runningType %s ", new Object[] { this.runningType.getDescription() });
      // runningType is set to NONE before notifying, so listeners already see the service idle.
      // Release is not reported when no session was running.
      if (this.runningType != RunningType.RUNNING_TYPE_NONE) {
        RunningType localRunningType = this.runningType;
        this.runningType = RunningType.RUNNING_TYPE_NONE;
        notifyRunningState(localRunningType, 7, 200);
      }

      // reset keeps startTime so the redial limit still applies after release.
      if (this.callInfo != null) {
        this.callInfo.reset();
      }
    }
  }

  /**
   * Returns true if callId was in either list, and clears that whole list on a match. The incoming
   * and outgoing lists are each locked separately. Any exception counts as found, so a release
   * still goes through.
   */
  private boolean removeCallId(String callId) {
    boolean bool = false;
    try {
      synchronized (this.incomingCallIds) {
        if (this.incomingCallIds.size() > 0) {
          for (String str : this.incomingCallIds) {
            if (str.equals(callId)) {
              bool = true;
              this.incomingCallIds.clear();
              ECLog.info("ECSDK.NativeVoIPServiceImpl", "onCallReleased:: removed incoming call id success, it's call id: %s, size = %d", new Object[] { callId, Integer.valueOf(this.incomingCallIds.size()) });
            } else {
              ECLog.info("ECSDK.NativeVoIPServiceImpl", "onCallReleased:: removed incoming call id failed, it's no equals, call id: %s , first = %s", new Object[] { callId, str });
            }
          }
        }
      }
      synchronized (this.outgoingCallIds) {
        if (this.outgoingCallIds.size() > 0) {
          for (String str : this.outgoingCallIds) {
            if (str.equals(callId)) {
              bool = true;
              this.outgoingCallIds.clear();
              ECLog.info("ECSDK.NativeVoIPServiceImpl", "onCallReleased:: removed outgoing call id success, it's call id: %s, size = %d", new Object[] { callId, Integer.valueOf(this.outgoingCallIds.size()) });
            } else {
              ECLog.info("ECSDK.NativeVoIPServiceImpl", "onCallReleased:: removed outgoing call id failed, it's no equalscall id: %s , first = %s", new Object[] { callId, str });
            }
          }
        }
      }
    } catch (Exception localException1) {
      ECLog.error("ECSDK.NativeVoIPServiceImpl", localException1, "get Exception ");
      bool = true;
    }
    return bool;
  }

  /**
   * Announces an incoming call by sending the app's PendingIntent with call type, id and caller as
   * extras. Returns false when callInfo lacks a caller or id, when no PendingIntent is set, or
   * when the intent was canceled.
   */
  private boolean dispatchIncomingCall() {
    if ((this.callInfo == null) || (StringUtil.isNullOrEmpty(this.callInfo.caller)) || (StringUtil.isNullOrEmpty(this.callInfo.callId))) {
      if (this.callInfo != null) {
        ECLog.debug("ECSDK.NativeVoIPServiceImpl", "dispatch incoming call error caller %s , callId %s ", new Object[] { this.callInfo.caller, this.callInfo.callId });
      } else {
        ECLog.debug("ECSDK.NativeVoIPServiceImpl", "dispatch incoming call error caller null , callId null ");
      }
      return false;
    }
    if (this.pendingIntent == null) {
      ECLog.error("ECSDK.NativeVoIPServiceImpl", "Call PendingIntent null , then ignore.");
      return false;
    }

    Intent localIntent = new Intent();
    localIntent.putExtra("com.ccp.phone.call_type", this.callInfo.callType);
    localIntent.putExtra("com.ccp.phone.callId", this.callInfo.callId);
    localIntent.putExtra("com.ccp.phone.caller", this.callInfo.caller);

    // The remote side's user data is split on ";" and attached only when the split result is
    // non-null.
    String[] arrayOfString = StringUtil.split(CallUserData.getNativeUserData(), ";");
    if (arrayOfString != null) {
      localIntent.putExtra("com.ccp.phone.remote", arrayOfString);
      ECLog.info("ECSDK.NativeVoIPServiceImpl", " get remote caller params: %s", new Object[] { StringUtil.join(arrayOfString, ",") });
    }

    try {
      // The extras here fill in the PendingIntent's own intent; the incoming ring starts only
      // after a successful send.
      this.pendingIntent.send(this.context, 0, localIntent);
      playStateSound(2, 200);
      return true;
    } catch (PendingIntent.CanceledException localCanceledException) {
      ECLog.error("ECSDK.NativeVoIPServiceImpl", localCanceledException, "got an PendingIntent.CanceledException");
    }
    return false;
  }

  /**
   * Keeps one CallInfo and clears its call fields before each new call.
   */
  private void ensureCallInfo() {
    if (this.callInfo == null) {
      this.callInfo = new CallInfo();
    }
    this.callInfo.reset();
  }

  /**
   * Refused for an empty id or while no session type is set. Unlike the incoming list, this list
   * can hold more than one id.
   */
  private boolean addOutgoingCallId(String callId) {
    if ((StringUtil.isNullOrEmpty(callId)) || (this.runningType == null) || (this.runningType == RunningType.RUNNING_TYPE_NONE)) {
      ECLog.error("ECSDK.NativeVoIPServiceImpl", "setOutgoingVoIPCallId :: error put outgoingCallIDArray %s , %s", new Object[] { callId, this.outgoingCallIds });
      return false;
    }

    synchronized (this.outgoingCallIds) {
      if (TextUtils.isEmpty(callId)) {
        ECLog.error("ECSDK.NativeVoIPServiceImpl", "setOutgoingVoIPCallId :: error put outgoingCallIDArray %s , %s", new Object[] { callId, this.outgoingCallIds });
        return false;
      }
      boolean bool = this.outgoingCallIds.add(callId);
      ECLog.debug("ECSDK.NativeVoIPServiceImpl", "setOutgoingVoIPCallId :: add callId in outgoingCallIDArray %s , %s", new Object[] { callId, this.outgoingCallIds });
      return bool;
    }
  }

  /**
   * Only one incoming call is tracked. A second id while one is held is released through
   * releaseCall, which also schedules the release timeout, and false is returned.
   */
  private boolean addIncomingCallId(String callId)
  {
    if (StringUtil.isNullOrEmpty(callId)) {
      ECLog.error("ECSDK.NativeVoIPServiceImpl", "setIncomingVoIPCallId :: error put incomingCallIDArray %s , %s", new Object[] { callId, this.incomingCallIds });
      return false;
    }

    synchronized (this.incomingCallIds) {
      if (this.incomingCallIds.size() > 0) {
        releaseCall(callId);
        return false;
      }
      boolean bool = this.incomingCallIds.add(callId);
      ECLog.debug("ECSDK.NativeVoIPServiceImpl", "setIncomingVoIPCallId :: add callId in incomingCallIDArray %s , %s", new Object[] { Boolean.valueOf(bool), this.incomingCallIds });
      return bool;
    }
  }

  public final String makeCall(ECVoIPCallManager.CallType callType, String called) {
    ECLog.debug("ECSDK.NativeVoIPServiceImpl", "makeCall:: callType %s , called %s ", new Object[] { callType.name(), called });
    return makeCallByRunningType(callType, called, RunningType.RUNNING_TYPE_VoIP);
  }

  /**
   * Only the native reject is issued here; local call state stays unchanged. An empty id instead
   * dispatches a release event with reason -1 under the current runningType.
   */
  public final void rejectCall(String callId, int reason)
  {
    if (StringUtil.isNullOrEmpty(callId)) {
      this.keepingCall = false;
      ECLog.error("ECSDK.NativeVoIPServiceImpl", "rejectCall error callid %s ", new Object[] { callId });
      dispatchRunningEvent(this.runningType, 7, this.callInfo, -1);
      return;
    }
    int i = IVoIPNative.rejectCall(callId, reason);
    ECLog.debug("ECSDK.NativeVoIPServiceImpl", "rejectCall ret %d , callId %s , reason %d ", new Object[] { Integer.valueOf(i), callId, Integer.valueOf(reason) });
  }

  /**
   * An empty id dispatches a release with reason -1; the null type falls back to the current
   * runningType. Otherwise the native release uses reason 0, and the timeout task forces local
   * cleanup if no release event arrives.
   */
  public final void releaseCall(String callId) {
    this.keepingCall = false;
    if (StringUtil.isNullOrEmpty(callId)) {
      ECLog.error("ECSDK.NativeVoIPServiceImpl", "releaseCall error callId %s ", new Object[] { callId });
      dispatchRunningEvent(null, 7, this.callInfo, -1);
      return;
    }

    int i = IVoIPNative.releaseCall(callId, 0);
    ECLog.debug("ECSDK.NativeVoIPServiceImpl", "releaseCall ret %d , callId %s ", new Object[] { Integer.valueOf(i), callId });
    ECHandlerHelper.postDelayedRunnOnUI(this.releaseTimeoutTask, 10000L);
  }

  /**
   * The call type comes from callInfo, which onIncomingCallReceived set from the incoming event.
   * Ignored when no call was ever set up.
   */
  public final void acceptCall(String callId) {
    if ((StringUtil.isNullOrEmpty(callId)) || (this.callInfo == null)) {
      ECLog.error("ECSDK.NativeVoIPServiceImpl", "acceptCall error callId %s ", new Object[] { callId });
      return;
    }
    int i = this.callInfo.callType.ordinal();
    int j = IVoIPNative.acceptCall(callId, i);
    ECLog.debug("ECSDK.NativeVoIPServiceImpl", "acceptCall ret %d , callId %s , callType %d", new Object[] { Integer.valueOf(j), callId, Integer.valueOf(i) });
  }

  public final void setVoIPListener(ECVoIPCallManager.OnVoIPListener listener)
  {
    this.voipListener = listener;
  }

  public final void setPendingIntent(PendingIntent pendingIntent) {
    this.pendingIntent = pendingIntent;
  }

  /**
   * TelephonyManager state 2 is off-hook. Returns false after reset, when the manager is null.
   */
  private boolean isSystemCallActive() {
    return (this.telephonyManager != null) && (this.telephonyManager.getCallState() == 2);
  }

  /**
   * Rejects with 175486 while busy. Otherwise callInfo is filled before dispatchIncomingCall,
   * which reads it. Because the check short-circuits, the id is recorded only after the intent was
   * sent. On any failure the state goes back to idle and the id is dropped.
   */
  private void onIncomingCallReceived(String caller, String callId, ECVoIPCallManager.CallType callType)
  {
    if ((StringUtil.isNullOrEmpty(callId)) || (StringUtil.isNullOrEmpty(caller))) {
      ECLog.info("ECSDK.NativeVoIPServiceImpl", "onIncomingCallReceived :: error callType %s or callId %s or caller %s empty , then ignore the call request", new Object[] { callType.name(), callId, caller });
      return;
    }

    ECLog.info("ECSDK.NativeVoIPServiceImpl", "onIncomingCallReceived :: callType %s , callId %s , caller %s", new Object[] { callType.name(), callId, caller });

    if (this.runningType != RunningType.RUNNING_TYPE_NONE) {
      rejectCall(callId, 175486);
      return;
    }

    if ((this.keepingCall) || (isSystemCallActive())) {
      ECLog.error("ECSDK.NativeVoIPServiceImpl", "call busy isKeepingCall %B , isHoldSystemCall %B", new Object[] { Boolean.valueOf(this.keepingCall), Boolean.valueOf(isSystemCallActive()) });
      rejectCall(callId, 175486);
      return;
    }

    ensureCallInfo();
    this.callInfo.caller = caller;
    this.callInfo.callType = callType;
    this.callInfo.callId = callId;
    incomingCall = true;

    if ((!dispatchIncomingCall()) || (!addIncomingCallId(callId))) {
      this.runningType = RunningType.RUNNING_TYPE_NONE;
      ECLog.debug("ECSDK.NativeVoIPServiceImpl", "handle incoming call error , runningType %s", new Object[] { this.runningType.getDescription() });
      removeCallId(callId);
      return;
    }

    // Runs only after a successful dispatch, just before marking the VoIP session active.
    IVoIPNative.enableRingBackTone(callId);

    this.runningType = RunningType.RUNNING_TYPE_VoIP;
    ECLog.debug("ECSDK.NativeVoIPServiceImpl", "handle incoming call success , runningType %s", new Object[] { this.runningType.getDescription() });
  }

  public final String getCurrentCallId()
  {
    if (this.callInfo != null) {
      return this.callInfo.callId;
    }
    return null;
  }

  /**
   * A null runningType counts as idle.
   */
  protected final boolean isCallRunning() {
    return (this.runningType != null) && (this.runningType != RunningType.RUNNING_TYPE_NONE);
  }

  protected final String getRunningTypeName()
  {
    if (this.runningType == null) {
      return "";
    }
    return this.runningType.getDescription();
  }

  public final ECVoIPCallManager.CallType getCurrentCallType()
  {
    if (this.callInfo != null) {
      return this.callInfo.callType;
    }
    return null;
  }

  public final void setVideoView(Object localView, Object remoteView)
  {
    // localView must not be null. Both views must be SurfaceView instances or null, or the
    // casts fail.
    ECLog.info("ECSDK.NativeVoIPServiceImpl", "[setVideoView] view: " + localView.getClass().getSimpleName());
    // The native layer receives the original local object, while the remote view is passed as the
    // cached SurfaceView.
    this.localView = ((SurfaceView)localView);
    this.remoteView = ((SurfaceView)remoteView);
    IVoIPNative.setVideoView(localView, this.remoteView);
  }

  /**
   * rotate is sent to the native layer as its ordinal, so it must be non-null.
   */
  public static void selectCamera(int cameraIndex, int capabilityIndex, int fps, ECVoIPSetupManager.Rotate rotate, boolean force) {
    ECLog.info("ECSDK.NativeVoIPServiceImpl", "[selectCamera] cameraIndex: %d , capabilityIndex: %d , fps: %d , rotate: %s ,  force: %B", new Object[] { Integer.valueOf(cameraIndex), Integer.valueOf(capabilityIndex), Integer.valueOf(fps), rotate, Boolean.valueOf(force) });
    IVoIPNative.selectCamera(cameraIndex, capabilityIndex, fps, rotate.ordinal(), force);
  }

  public static CameraInfo[] getCameraInfo() {
    return IVoIPNative.getCameraInfo();
  }

  private boolean notifyRunningState(RunningType type, int event, int reason) {
    return dispatchRunningEvent(type, event, this.callInfo, reason);
  }

  /**
   * Always a failure event (1) with no explicit type, so dispatchRunningEvent uses the current
   * runningType.
   */
  private boolean notifyCallEvent(CallInfo info, int reason) {
    return dispatchRunningEvent(null, 1, info, reason);
  }

  /**
   * The CallStateListener sees every event first, translated as 10→2, 3→3, 4→4, 1→5, 7→6 and any
   * other code →-1. If it returns true, nothing else happens. Otherwise, only a VoIP type plays a
   * tone and posts a CallEventTask; any other type returns false.
   */
  private boolean dispatchRunningEvent(RunningType type, int event, CallInfo info, int reason)
  {
    if (this.callStateListener != null) {
      CallStateListener localCallStateListener = this.callStateListener;
      int i = -1;
      switch (event) {
      case 10:
        i = 2; break;
      case 3:  case 4:
      case 1:
      case 7:
      default:
        switch (event) {
        case 3:
          i = 3; break;
        case 4:
          i = 4; break;
        case 1:
          i = 5; break;
        case 7:
          i = 6; break;
        }

        break; }
      if (localCallStateListener.onCallEvent(i, reason)) {
        return true;
      }
    }

    // A null type means the current runningType. For example, notifyCallEvent during an active
    // VoIP call reaches the UI listener.
    if (type == null) {
      type = this.runningType;
    }

    if (type == RunningType.RUNNING_TYPE_VoIP) {
      playStateSound(event, reason);
      ECHandlerHelper.postRunnOnUI(new CallEventTask(event, info, reason));
      return true;
    }

    return false;
  }

  /**
   * Null is ignored; nickname and phone number are stored in CallUserData's static fields.
   */
  public static void setUserInfo(VoIPCallUserInfo userInfo) {
    if (userInfo == null) {
      return;
    }
    String nickName = userInfo.getNickName();
    String phoneNumber = userInfo.getPhoneNumber();
    CallUserData.setNickName(nickName);
    CallUserData.setPhoneNumber(phoneNumber);
    ECLog.debug("ECSDK.NativeVoIPServiceImpl", "set user info nickname %s , phone %s ", new Object[] { nickName, phoneNumber });
  }

  /**
   * Requests a callback call. When the native serial number is registered, the result arrives
   * later as event 14 in onVoIPServiceCallback. Otherwise the native return code, or 170009 for a
   * null entity, goes to the listener after 500 ms on the UI thread with a fixed message.
   */
  public final void makeCallBack(ECVoIPCallManager.CallBackEntity entity, ECVoIPCallManager.OnMakeCallBackListener listener) {
    final int code;
    if (entity != null) {
      // Null entity fields are sent as empty strings; the native result packs a serial number with
      // a return value.
      RetValueSerialNumber retValue = RetValueSerialNumber.parse(IVoIPNative.makeCallBack(StringUtil.nullAsEmpty(entity.caller), StringUtil.nullAsEmpty(entity.called), StringUtil.nullAsEmpty(entity.callerSerNum), StringUtil.nullAsEmpty(entity.calledSerNum), "", 0));
      if (MeetingCallbackRegistry.registerCallback(retValue, new MeetingCallbackRegistry.MeetingCallbackEntry(entity, listener))) {
        ECLog.debug("ECSDK.NativeVoIPServiceImpl", "make callback success serialNumber %d ", new Object[] { Integer.valueOf(retValue.getSerialNumber()) });
        return;
      }
      code = retValue.getRetValue();
    } else {
      code = 170009;
    }
    if (listener == null) {
      ECLog.error("ECSDK.NativeVoIPServiceImpl", "notify ui error , listener null");
      return;
    }
    final ECVoIPCallManager.OnMakeCallBackListener localOnMakeCallBackListener = listener;
    final String caller = entity != null ? entity.caller : null;
    final String called = entity != null ? entity.called : null;
    ECHandlerHelper.postDelayedRunnOnUI(new Runnable()
    {
      public final void run()
      {
        localOnMakeCallBackListener.onMakeCallback(StringUtil.buildErrorWithMessage(code, "\u56de\u62e8\u547c\u53eb\u5931\u8d25"), caller, called);
        ECLog.debug("ECSDK.NativeVoIPServiceImpl", "notify ui success , callback %s ", new Object[] { localOnMakeCallBackListener });
      }
    }, 500L);
  }

  public final void setCallStateListener(CallStateListener listener) {
    this.callStateListener = listener;
  }

  /**
   * Built on the callback thread, run later on the UI thread. The call fields and direction are
   * copied at construction because the shared callInfo may be reset before run executes.
   */
  private final class CallEventTask
    implements Runnable
  {
    private int event;
    private NativeVoIPServiceImpl.CallInfo callInfo;
    private int reason;
    private ECVoIPCallManager.VoIPCall voipCall;

    public CallEventTask(int event, NativeVoIPServiceImpl.CallInfo callInfo, int reason)
    {
      this.event = event;
      this.callInfo = callInfo;
      this.reason = reason;
      buildVoIPCall();
    }

    /**
     * Maps the event code to an ECCallState. Codes 2 and 3 both mean alerting; unknown codes leave
     * the state null and log an error, but the call is still delivered.
     */
    private void buildVoIPCall()
    {
      ECVoIPCallManager.VoIPCall localVoIPCall = new ECVoIPCallManager.VoIPCall();
      if (this.callInfo != null) {
        localVoIPCall.caller = this.callInfo.caller;
        localVoIPCall.callId = this.callInfo.callId;
        localVoIPCall.called = this.callInfo.called;
        localVoIPCall.callType = this.callInfo.callType;
      }
      localVoIPCall.direct = (NativeVoIPServiceImpl.incomingCall ? ECVoIPCallManager.ECCallDirect.EC_INCOMING : ECVoIPCallManager.ECCallDirect.EC_OUTGOING);
      ECVoIPCallManager.ECCallState localECCallState;
      switch (this.event) {
      case 1:
        localECCallState = ECVoIPCallManager.ECCallState.ECCALL_FAILED;
        break;
      case 3:  case 2:
        localECCallState = ECVoIPCallManager.ECCallState.ECCALL_ALERTING;
        break;
      case 5:
        localECCallState = ECVoIPCallManager.ECCallState.ECCALL_PAUSED;
        break;
      case 7:
        localECCallState = ECVoIPCallManager.ECCallState.ECCALL_RELEASED;
        break;
      case 6:
        localECCallState = ECVoIPCallManager.ECCallState.ECCALL_PAUSED_BY_REMOTE;
        break;
      case 4:
        localECCallState = ECVoIPCallManager.ECCallState.ECCALL_ANSWERED;
        break;
      case 10:
        localECCallState = ECVoIPCallManager.ECCallState.ECCALL_PROCEEDING;
        break;
      default:
        localECCallState = null;
        ECLog.error("ECSDK.NativeVoIPServiceImpl", "handle callState error , event %d", new Object[] { Integer.valueOf(this.event) });
      }

      localVoIPCall.callState = localECCallState;
      localVoIPCall.reason = this.reason;
      this.voipCall = localVoIPCall;
    }

    /**
     * The listener is read when the task runs, so one set or cleared in between takes effect; with
     * none set, the event is dropped.
     */
    public final void run()
    {
      ECVoIPCallManager.OnVoIPListener localOnVoIPListener = NativeVoIPServiceImpl.this.voipListener;
      if (localOnVoIPListener == null) {
        ECLog.debug("ECSDK.NativeVoIPServiceImpl", "notify UI error , callback null.");
        return;
      }

      localOnVoIPListener.onCallEvents(this.voipCall);
      ECLog.debug("ECSDK.NativeVoIPServiceImpl", "notify UI success , call event %d", new Object[] { Integer.valueOf(this.event) });
    }
  }

  /**
   * The kind of session occupying the service; the description is used only for logging.
   */
  enum RunningType
  {
    RUNNING_TYPE_NONE("SDK idle"), RUNNING_TYPE_INTERCOM("intercom"), RUNNING_TYPE_VoIP("Audio/Video Call"), RUNNING_TYPE_CHAT_ROOM("Chat room"), RUNNING_TYPE_VIDEO_CONFERENCE("Video Conference");
    private String description;

    public final String getDescription() {
      return this.description;
    }

    private RunningType(String description) {
      this.description = description;
    }
  }

  /**
   * getRunningType replaces the service's own runningType before failure and release handling.
   * onCallEvent receives the translated state codes 2 to 6, or -1, and returns true to stop any
   * further handling.
   */
  public static abstract interface CallStateListener {
    public abstract RunningType getRunningType();

    public abstract boolean onCallEvent(int state, int reason);
  }

  /**
   * Call details shared by the make, incoming and release paths.
   */
  private final class CallInfo {
    public ECVoIPCallManager.CallType callType;
    public String caller;
    public String called;
    public String callId;
    public long startTime;

    private CallInfo() {}

    /**
     * Clears the call fields and defaults the type to VOICE; startTime is kept on purpose for the
     * redial limit.
     */
    public final void reset() {
      this.callType = ECVoIPCallManager.CallType.VOICE;
      this.caller = null;
      this.called = null;
      this.callId = null;
    }
  }
}
