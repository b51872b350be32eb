/*
 * Serves call requests from client processes and sends call events back to them. Requests are
 * delegated to VoIPCallManager's static methods, to the callManager instance, to CallControl or to
 * ICallBytesNative. The VoIPCallListener callbacks it receives are each forwarded to one
 * CallEventListener method of the shared static CallBroadcaster, which reaches the clients
 * registered in this object's callbacks list. The constructor publishes the object as the static
 * instance the broadcaster reads, and setCallManagers has to run before any method that uses
 * callManager. release kills the client list and clears instance, so later events go nowhere.
 */
package com.yuntongxun.ecsdk.core.service;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.CallIdMapper;
import com.yuntongxun.ecsdk.core.RetValue;
import com.yuntongxun.ecsdk.core.app.AppInfo;
import com.yuntongxun.ecsdk.core.call.CallControl;
import com.yuntongxun.ecsdk.core.call.CallBytesServiceImpl;
import com.yuntongxun.ecsdk.core.call.VoIPCallManager;
import com.yuntongxun.ecsdk.core.jni.ICallBytesNative;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.voip.OnPermissionCallback;
import com.yuntongxun.ecsdk.core.voip.ViESurfaceRenderer;

public class CallRemoteService extends CallServiceStub implements VoIPCallManager.VoIPCallListener {
    static final String TAG = Logger2.getTag(CallRemoteService.class);

    /**
     * Registered client listeners; CallBroadcaster reads this field through the static instance
     * for every broadcast.
     */
    final RemoteCallbackList<CallEventListener> callbacks = new RemoteCallbackList<>();
    private static final CallEventListener broadcaster = new CallBroadcaster();

    /**
     * Set by the constructor and cleared by release. While it is null, every broadcast does
     * nothing and checkCallback returns false.
     */
    static CallRemoteService instance;
    private VoIPCallManager callManager;
    private CallControl callStateManager;
    private CallBytesServiceImpl bytesService;

    /**
     * After kill, the list unregisters all listeners and refuses new registrations, so once
     * released this object no longer serves clients.
     */
    public void release() {
        if (callbacks != null) {
            callbacks.kill();
        }
        if (callManager != null) {
            callManager.reset();
        }
        instance = null;
    }

    /**
     * Returns the manager passed to setCallManagers, or null before that call.
     */
    public OnPermissionCallback getPermissionCallback() {
        return callManager;
    }

    /**
     * Reports the answer of the first registered client that responds for callId. Returns false
     * when there is no service instance or no client responds; see CallBroadcaster.queryCallback.
     */
    public static boolean checkCallback(final String callId) {
        try {
            return broadcaster.queryCallback(callId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The listener callbacks below each turn a call-manager event into a generic broadcast method:
     * DTMF goes out as onChar, and media switch requests and results as onStringPair and
     * onStringPairChanged. Remote notifications become onIntPairUpdated, playout and record events
     * onIntPairChanged and onIntPair, and state changes onStringInt. Pause and resume become
     * onStringIntInt and onStringIntIntChanged. Clients must decode events by this same mapping.
     */
    @Override
    public void onDtmf(final String callId, final char dtmf) {
        // The catch is needed because CallEventListener declares RemoteException; failures of
        // individual clients are already logged inside CallBroadcaster.
        try {
            broadcaster.onChar(callId, dtmf);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallEvents(final CallEvents callEvents) {
        try {
            broadcaster.onCallEvents(callEvents);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onVideoRatioChanged(final VideoRatio videoRatio) {
        try {
            broadcaster.onVideoRatio(videoRatio);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMediaTypeSwitchRequest(String callid, String mediaType) {
        try {
            broadcaster.onStringPair(callid, mediaType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMediaTypeSwitchResult(String callid, String mediaType) {
        try {
            broadcaster.onStringPairChanged(callid, mediaType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemoteNotify(int first, int second) {
        try {
            broadcaster.onIntPairUpdated(first, second);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMediaChanged(VoipMediaChangedInfo info) {
        try {
            broadcaster.onMediaChanged(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayoutEvent(int first, int second) {
        try {
            broadcaster.onIntPairChanged(first, second);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRecordEvent(int first, int second) {
        try {
            broadcaster.onIntPair(first, second);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallStateChanged(String callid, int state) {
        try {
            broadcaster.onStringInt(callid, state);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallPaused(String callid, int state, int threadId) {
        try {
            broadcaster.onStringIntInt(callid, state, threadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallResumed(String callid, int state, int threadId) {
        try {
            broadcaster.onStringIntIntChanged(callid, state, threadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * instance is set before the bytes service is created, so any event sent through the
     * broadcaster passed to create already reaches this object's list. If the native library is
     * missing, the UnsatisfiedLinkError is logged, bytesService stays null, and construction still
     * succeeds.
     */
    public CallRemoteService() {
        instance = this;

        try {
            bytesService = CallBytesServiceImpl.create(AppInfo.getContext(), broadcaster);
        } catch (UnsatisfiedLinkError err) {
            Logger2.printErrStackTrace(TAG, err, "get UnsatisfiedLinkError on CallBytesServiceImpl init");
        }
    }

    /**
     * Must be called before makeCall, resetVideoView, setDeviceParam, closeCall, releaseAllCalls,
     * processCall, processCallForResult and getCallIdentity, which use callManager without a null
     * check.
     */
    public void setCallManagers(VoIPCallManager callManager, CallControl callStateManager) {
        this.callManager = callManager;
        this.callStateManager = callStateManager;
    }

    @Override
    public void setIncomingCallIntent(PendingIntent pendingIntent) {
        Logger2.d(TAG, "set IncomingCall Intent");
        AppInfo.setIncomingCallIntent(pendingIntent);
    }

    @Override
    public void setVideoType(int videoType) {
        Logger2.d(TAG, "setVideoType " + videoType);
        VoIPCallManager.setVideoType(videoType);
    }

    @Override
    public int setLocalCamera(String callid, boolean open) {
        Logger2.d(TAG, "setLocalCamera " + callid + " on " + open);
        return VoIPCallManager.setLocalCamera(callid, open);
    }

    @Override
    public int setSoftSpeak(String callid, boolean open) {
        Logger2.d(TAG, "setSoftSpeak " + callid + " on " + open);
        return VoIPCallManager.setSoftSpeak(callid, open);
    }

    @Override
    public int resetMicCapture(String callid, boolean reset) {
        Logger2.d(TAG, "resetMicCapture " + callid + " on " + reset);
        return VoIPCallManager.resetMicCapture(callid, reset);
    }

    /**
     * remoteView is only logged; the reset uses callid alone.
     */
    @Override
    public int resetVideoView(String callid, String remoteView) {
        Logger2.d(TAG, "resetVideoView " + callid + " remoteView " + remoteView);
        return callManager.resetVideoView(callid);
    }

    @Override
    public int setVideoEnabled(String callid, boolean on) {
        return VoIPCallManager.setLocalShareDevice(callid, on);
    }


    @Override
    public int queryVideoType(int type) {
        return VoIPCallManager.setRequestKeyFrameMode(type);
    }

    /**
     * Both checks throw rather than return an error. An empty callType or called gives the
     * explicit exception, and a callType that is not the exact, case-sensitive name of a CallType
     * constant makes valueOf throw IllegalArgumentException too.
     */
    @Override
    public String makeCall(final String callType, final String called, final String extra) {
        if (StringUtils.isEmpty(callType) || StringUtils.isEmpty(called)) {
            throw new IllegalArgumentException("call params error callType " + callType + " called " + called);
        }
        return callManager.makeCall(ECVoIPCallManager.CallType.valueOf(callType), called, extra);
    }

    /**
     * Invalid input is answered with a formatted 170012 return value instead of an exception, and
     * in that case nothing is passed to VoIPCallManager.
     */
    @Override
    public String handleCallBackEntity(final InnerCallBackEntity entity) {
        if (entity == null || StringUtils.isEmpty(entity.getCalled())) {
            Logger2.e(TAG, "call params error callBackEntity " + entity);
            return RetValue.formatRetValue(170012);
        }
        return VoIPCallManager.makeCallBack(entity);
    }

    /**
     * s is not used; the native return code is only logged, and nothing is returned to the caller.
     */
    @Override
    public void setProcessData(String s, boolean enable, boolean bRec) {
        int ret = ICallBytesNative.setProcessDataEnabled(enable, bRec);
        Logger2.d(TAG, "setProcessDataEnabled ret %d ", ret);
    }

    @Override
    public int setCaptureDataCallback(boolean pEnable, boolean dataMuteRec) {
        return ICallBytesNative.setCaptureDataCallbackEnabled(pEnable, dataMuteRec);
    }

    @Override
    public void setDeviceParam(String s, int device) {
        callManager.rejectCall(s, device);
    }

    @Override
    public String getStringResult(String s) {
        return CallIdMapper.map(s);
    }


    @Override
    public int setFlag(boolean flag) {
        return VoIPCallManager.setBeautyFilter(flag);
    }

    @Override
    public void closeCall(final String s) {
        final VoIPCallManager voIPCallManager = callManager;
        voIPCallManager.releaseCall(s);
    }

    @Override
    public String getCallInfo(String s) {
        return VoIPCallManager.getCallInfo(s);
    }

    @Override
    public String getCallExtraInfo(String s) {
        return VoIPCallManager.getCallExtraInfo(s);
    }

    @Override
    public void releaseAllCalls() {
        callManager.releaseAllCalls();
    }

    @Override
    public void processCall(String s) {
        this.callManager.processCall(s);
    }

    /**
     * Same call as processCall, but the manager's int result is returned instead of dropped.
     */
    @Override
    public int processCallForResult(String s) {
        return callManager.processCall(s);
    }

    @Override
    public int setMediaOption(boolean flag) {
        return VoIPCallManager.setMediaOption(flag);
    }

    @Override
    public String getCallParam(final int param, final String s) {
        return VoIPCallManager.getUserData(param, s);
    }

    @Override
    public void setDtmfTone(String callId, char inDtmf) {
        CallControl.sendDtmf(callId, inDtmf);
    }

    /**
     * callType here, and the action string in switchMediaType below, must match enum constant
     * names exactly, otherwise valueOf throws IllegalArgumentException to the caller.
     */
    @Override
    public void setCallType(String callId, String callType) {
        CallControl.switchMediaType(callId, ECVoIPCallManager.CallType.valueOf(callType));
    }

    @Override
    public void switchMediaType(String subject, String callType) {
        CallControl.responseSwitchMediaType(subject, ECVoIPCallManager.SwitchMediaTypeAction.valueOf(callType));
    }

    /**
     * A null rect, or a callid with no renderer registered in AppInfo, leaves the view unchanged
     * without reporting it.
     */
    @Override
    public void setVideoRect(String callid, Rect rect) {
        if (rect == null) {
            return;
        }
        ViESurfaceRenderer render = AppInfo.getRenderer(callid);
        if (render != null) {
            render.setViewRect(rect);
        }
    }

    /**
     * Returns 999999 whatever s is.
     */
    @Override
    public int getDefaultLimit(String s) {
        return 999999;
    }

    @Override
    public String getCallIdentity() {
        return callManager.getRemoteUser();
    }

    @Override
    public int makeCallInternal(String s, int mode, String fileName, int direction) {
        return VoIPCallManager.startRtpDump(s, mode, fileName, direction);
    }

    @Override
    public int setVideoSize(String callid, int first, int second) {
        return VoIPCallManager.stopRtpDump(callid, first, second);
    }

    /**
     * These static helpers let code without a service reference send events. Each goes through the
     * broadcaster and so does nothing while no service instance exists.
     */
    public static void broadcastFloatRect(String callid, float left, float top, float right, float bottom) {
        try {
            broadcaster.onFloatRect(callid, left, top, right, bottom);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void broadcastSingleString(String callid) {
        try {
            broadcaster.onString(callid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void broadcastBitmap(String callid, Bitmap bitmap, Rect rect) {
        try {
            broadcaster.onBitmapRect(callid, bitmap, rect);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void broadcastStringAlt(String callid) {
        try {
            broadcaster.onStringChanged(callid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void broadcastEmpty() {
        try {
            broadcaster.onEmpty();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * videoType and flag fill the height and width positions of onFrame. The last argument is true
     * exactly when length reaches the threshold at which CallBroadcaster.onFrame splits the data,
     * though that method decides the split from length itself.
     */
    public static void broadcastFrame(String callid, int videoType, int flag, byte[] data, int length) {
        try {
            broadcaster.onFrame(callid, videoType, flag, data, length, length >= 2147483547);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * CallBroadcaster discards the byte array each action returns; every action there returns an
     * empty one.
     */
    interface BroadcastAction {
        byte[] dispatch(final CallEventListener listener) throws RemoteException;
    }

    /**
     * RemoteCallbackList keys entries by the listener's binder and drops listeners whose process
     * dies. Registration fails once release has killed the list.
     */
    @Override
    public void registerCallback(final CallEventListener callback) {
        this.callbacks.register(callback);
    }

    public static CallEventListener getBroadcaster() {
        return broadcaster;
    }

    @Override
    public void unregisterCallback(final CallEventListener callback) {
        this.callbacks.unregister(callback);
    }
}
