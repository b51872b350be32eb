/*
 * Implements the public VoIP call and setup APIs as a process-wide singleton. Most requests are
 * forwarded over binder to ICallService or VoIPSetupService, and a RemoteException becomes a fixed
 * fallback value or a failure callback. The manager owns the video state it shares with
 * CallEventStubImpl: capture and remote views, renderMap and surfaceMap, and the flags that gate
 * frame delivery. View setters register OpenGL renderers in those maps, then updateVideoState
 * pushes the views to the VideoEngine and the setup service. Asynchronous operations register
 * listeners in CallbackRegistry under the returned serial so the event stub can complete them.
 * release unregisters the stub and clears the singleton.
 */
package com.yuntongxun.ecsdk.core.call;

import android.app.Activity;
import android.app.PendingIntent;
import android.graphics.Rect;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.core.CallBridge;
import com.yuntongxun.ecsdk.core.CallIdMapper;
import com.yuntongxun.ecsdk.core.RetValue;
import com.yuntongxun.ecsdk.core.VideoEngine;
import com.yuntongxun.ecsdk.core.log.LogUtil;
import com.yuntongxun.ecsdk.core.service.CallEventStub;
import com.yuntongxun.ecsdk.core.service.ICallService;
import com.yuntongxun.ecsdk.core.service.VoIPSetupService;
import com.yuntongxun.ecsdk.core.setup.DeviceInfo;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.store.CallbackRegistry;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.video.FrameCallback;
import com.yuntongxun.ecsdk.core.video.SurfaceChangeCallback;
import com.yuntongxun.ecsdk.core.video.VideoRender;
import com.yuntongxun.ecsdk.core.video.VideoSurfaceRender;
import com.yuntongxun.ecsdk.core.voip.AudioDeviceAndroid;
import com.yuntongxun.ecsdk.pcloud.AudioDataProxy;
import com.yuntongxun.ecsdk.pcloud.ILZYun;
import com.yuntongxun.ecsdk.pcloud.VideoDataCB;
import com.yuntongxun.ecsdk.pcloud.VoiceDataCB;
import com.yuntongxun.ecsdk.voip.video.CallServiceAware;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlRender;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

import java.util.HashMap;

/**
 * 实现语音呼叫的主要类.
 */
public class CallManagerImpl implements ECVoIPCallManager, ECVoIPSetupManager, FrameCallback, VideoSurfaceRender.VideoSurfaceRenderListener {

    /**
     * This log tag.
     */
    static final String TAG = LogUtil.getLogTag(CallManagerImpl.class);

    /**
     * Set by getInstance and cleared by release, so a later getInstance builds and registers a new
     * manager.
     */
    private static CallManagerImpl instance = null;

    private ICallService callService;
    private VoIPSetupService setupService;

    /**
     * Used only for third-party member video; when it is null those requests do nothing.
     */
    protected CallBridge callBridge;
    /**
     * Video Engine.
     */
    VideoEngine videoEngine;


    /**
     * Read by CallEventStubImpl.onProvideAudioData to answer the engine's requests for audio.
     */
    public AudioDataProxy audioDataProxy;
    /**
     * video capture view.
     */
    SurfaceView captureView;

    /**
     * 远端画面surfaceView.
     */
    SurfaceView remoteView;

    /**
     * 远端画面分享surfaceView.
     */
    private SurfaceView remoteShareView;

    /**
     * 本端画面TextureView.
     */
    private TextureView captureTextureView;


    /**
     * Per-key renderers and views shared with CallEventStubImpl. Keys are remote accounts or call
     * ids, the fixed name remoterShare for the share view, and the self-render key that
     * applyCaptureView uses for the local capture.
     */
    HashMap<String, VideoRender> renderMap = new HashMap<String, VideoRender>();
    HashMap<String, SurfaceView> surfaceMap = new HashMap<String, SurfaceView>();

    /**
     * Surface 是否ok.
     */
    boolean surfaceReady = false;

    /**
     * 显示远端画面节点.
     */
    boolean showRemoteView = true;

    /**
     * 渲染开关.
     */
    boolean renderEnabled = true;

    /**
     * 是否显示远端视频画面.
     */
    private boolean remoteVideoEnabled = true;

    /**
     * Field initializers run before the constructor body, so the stub already exists when the
     * constructor registers it.
     */
    private final CallEventStub callEventStub = new CallEventStubImpl(this);
    /**
     * Capture frame changed listener.
     */
    ECVoIPCallManager.OnFrameChangeListener frameChangeListener;

    /**
     * multi frame changed listener.
     */
    ECVoIPCallManager.OnMultiFrameChangeListener multiFrameChangeListener;

    /**
     * voip call listener.
     */
    ECVoIPCallManager.OnVoIPListener voIPListener;

    ECVoIPCallManager.OnCallProcessDataListener processDataListener;

    /**
     * Frames at least this large arrive in chunks.
     */
    static final int VIDEO_SIZE_MAX = Integer.MAX_VALUE - 100;
    /**
     * Chunk stride for oversized remote frames: 2147483547 / 2 gives 1073741773 under integer
     * division.
     */
    static final int VIDEO_SPLIT = VIDEO_SIZE_MAX / 2;

    /**
     * Given to VideoSurfaceRender instances. surfaceReady follows whether the latest change
     * carried a holder, and onReDraw drops bitmaps while it is false.
     */
    public final SurfaceChangeCallback surfaceChangeCallback = new SurfaceChangeCallback() {
        @Override
        public final void onSurfaceChanged(SurfaceHolder holder) {
            surfaceReady = holder != null;
        }
    };

    /**
     * 点击暂停对象.
     */
    private OnPauseCallListener pauseListener;
    /**
     * 点击恢复对象.
     */
    private OnResumeCallListener resumeListener;

    /**
     * Media data callback listener.
     */
    ECVoIPSetupManager.OnMediaDataCallBackListener mediaDataListener;

    public final void setBridge(CallBridge callBridge) {
        LogUtil.d(TAG, "setbridge-----");
        this.callBridge = callBridge;
    }

    /**
     * Get call voip manager instance.
     *
     * @return ECVoIPCallManager
     */
    public static synchronized CallManagerImpl getInstance(ICallService service, VoIPSetupService setupService) {
        // The arguments matter only on the first call after startup or after release; later calls
        // return the existing manager and ignore them.
        if (null == instance) {
            instance = new CallManagerImpl(service, setupService);
        }
        return instance;
    }

    /**
     * A null service throws IllegalArgumentException, which is not caught here because only
     * RemoteException is handled. If registration throws RemoteException, the manager is still
     * built but setupService stays unset, since it is assigned afterwards.
     */
    private CallManagerImpl(ICallService service, VoIPSetupService setupService) {
        try {
            this.callService = service;
            if (this.callService == null) {
                throw new IllegalArgumentException("IVoIPService null");
            }
            this.callService.registerCallback(callEventStub);
            this.setupService = setupService;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public final void setVideoEngine(VideoEngine engine) {
        this.videoEngine = engine;
    }

    /**
     * Video support here means only that a VideoEngine was injected through setVideoEngine; most
     * video setters return early without it.
     */
    public final boolean isVideoSupported() {
        final boolean isSupport = videoEngine != null;
        LogUtil.d(TAG, " isSupport video %b ", isSupport);
        return isSupport;
    }

    @Override
    public void setNeedCapture(boolean needCapture) {
        if (!isVideoSupported()) {
            return;
        }
        videoEngine.setNeedCapture(needCapture);
    }

    /**
     * Read by CallEventStubImpl.onRemoteVideoFrame; false drops remote frames before any listener
     * or renderer sees them.
     */
    @Override
    public void setShowRemoteView(boolean showRemoteView) {
        this.showRemoteView = showRemoteView;
    }

    /**
     * The local flag gates onPreviewFrame; the engine is told as well when one is set.
     */
    @Override
    public void controlRemoteVideoEnable(boolean enable) {
        this.remoteVideoEnabled = enable;

        if (isVideoSupported() && videoEngine != null) {
            videoEngine.setRemoteVideoEnabled(enable);
        }
    }

    /**
     * Returns -9 on a RemoteException, unlike the -1 most other forwarding methods use.
     */
    @Override
    public int setMagicSound(String voipid, boolean onoff, int sound, int fileduration) {
        try {
            return setupService.setMagicSound(voipid, onoff, sound, fileduration);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setMagicSound");
            return -9;
        }
    }

    /**
     * Capture play record file.
     *
     * @param callId
     * @param path
     * @return
     */
    @Override
    public int startRecordPlayout(String callId, String path) {
        // The recording calls return the service's result code, or -1 when the remote call throws.
        try {
            return setupService.startRecordPlayout(callId, path);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int stopRecordPlayout(String callId) {
        try {
            return setupService.stopRecordPlayout(callId);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int startRecordMicrophone(String callId) {
        try {
            return setupService.startRecordMicrophone(callId);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int stopRecordMicrophone() {
        try {
            return setupService.stopRecordMicrophone();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int startRecordSendVoice(String callid) {
        try {
            return setupService.startRecordSendVoice(callid);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int stopRecordSendVoice() {
        try {
            return setupService.stopRecordSendVoice();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * sdk生成的id.
     */
    @Override
    public String getNativeCallId() {
        // Catches any Exception, not only RemoteException, and returns an empty string in that
        // case.
        try {
            return setupService.getNativeCallId();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Release resources.
     */
    public final void release() {
        // Empties the render and surface maps, unregisters the event stub, then resets flags,
        // drops listeners and clears the singleton. callService stays set if unregistering throws.
        clearRenders();
        clearSurfaces();

        if (null != callService) {
            try {
                callService.unregisterCallback(callEventStub);
                callService = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (null != indexMap) {
            indexMap.clear();
            indexMap = null;
        }


        remoteVideoEnabled = true;
        showRemoteView = true;
        voIPListener = null;
        processDataListener = null;
        setupService = null;
        CallManagerImpl.instance = null;
        remoteView = null;
    }

    /**
     * Only the map is emptied; the views themselves are not touched.
     */
    final void clearSurfaces() {
        if (surfaceMap == null || surfaceMap.isEmpty()) {
            return;
        }

        surfaceMap.clear();
    }

    /**
     * 删除所有 Capture Render.
     */
    final void clearRenders() {
        // Entries are dropped without calling VideoRender.delete, unlike
        // CallEventStubImpl.onDeleteRender.
        if (renderMap == null || renderMap.isEmpty()) {
            return;
        }

        renderMap.clear();
        int size = renderMap.size();
        LogUtil.d(TAG, "delAllCaptureRender size %d ", size);

    }

    @Override
    public final void changeDestRect(String callId, Rect destRect) {
        try {
            callService.changeDestRect(callId, destRect);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on changeDestRect");
        }
    }

    /**
     * FrameCallback entry for preview frames from the VideoEngine, registered in updateVideoState
     * and by the frame-listener setters. Frames are gated by remoteVideoEnabled and renderEnabled,
     * then go to the first available of frameChangeListener, multiFrameChangeListener or the self
     * OpenGL renderer. Listeners receive a null call id, and the last argument carries the
     * rotation.
     */
    @Override
    public final void onPreviewFrame(byte[] data, int width, int height, int rotation) {
        if (!remoteVideoEnabled) {
            return;
        }
        if (!renderEnabled) {
            return;
        }
        if (data == null) {
            LogUtil.e(TAG, "onPreviewFrame error , data null");
            return;
        }
        if (frameChangeListener != null) {
            frameChangeListener.onRemoteVideoFrameEvent(null, data, width, height, rotation);
            return;
        }
        if (multiFrameChangeListener != null) {
            multiFrameChangeListener.onRemoteVideoFrameEvent(null, null, data, width, height, rotation);
            return;
        }
        // The self renderer exists only when applyCaptureView received an ECOpenGlView;
        // data.length is passed as the frame size.
        VideoRender iRender = renderMap.get("com.yuntongxun.glRender_self");
        if (iRender == null) {
            return;
        }
        if (iRender instanceof ECOpenGlRender) {
            ((ECOpenGlRender) iRender).renderCapture(data, width, height, data.length, rotation);
        }
    }

    /**
     * Reject a VoIP call.
     *
     * @param callIntent
     */
    public final void rejectCall(PendingIntent callIntent) {
        try {
            callService.rejectCallByIntent(callIntent);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on rejectCall");
        }

    }

    /**
     * @param type
     */
    @Override
    public void setVideoType(VideoType type) {
        try {
            LogUtil.d(TAG, "setVideoType " + type);
            // The service receives the enum's ordinal, so reordering the VideoType constants
            // changes the value it gets. A RemoteException is ignored.
            callService.setVideoType(type.ordinal());
        } catch (RemoteException e) {
            return;
        }
    }

    /**
     * Set Local VideoView Off/Close.
     *
     * @param callid
     * @param isclose
     * @return
     */
    @Override
    public int setLocalCamera(String callid, boolean isclose) {

        // These camera, speaker and microphone calls return the service's code, or -1 if the
        // remote call throws.
        try {
            return callService.setLocalCamera(callid, isclose);
        } catch (RemoteException e) {
            return -1;
        }

    }

    /**
     * @param callid
     * @param isSpeak
     * @return
     */
    @Override
    public int setSoftSpeak(String callid, boolean isSpeak) {

        try {
            return callService.setSoftSpeak(callid, isSpeak);
        } catch (RemoteException e) {
            return -1;
        }

    }

    /**
     * Reset mic to capture.
     *
     * @param callId
     * @param isRest
     * @return
     */
    @Override
    public int resetMicCapture(String callId, boolean isRest) {

        try {
            return callService.resetMicCapture(callId, isRest);
        } catch (RemoteException e) {
            return -1;
        }

    }

    /**
     * @param callId
     * @param type
     * @return
     */
    @Override
    public int resetVideoView(String callId, String type) {
        // Returns 0 whenever the remote call completes, whatever it did, and -1 on
        // RemoteException.
        try {
            callService.resetVideoView(callId, type);
            return 0;
        } catch (RemoteException e) {
            return -1;
        }
    }

    /**
     * @param type
     * @param sendData
     * @return
     */
    @Override
    public int setLocalShareDevice(String type, boolean sendData) {
        try {
            return callService.setLocalShareDevice(type, sendData);
        } catch (RemoteException e) {
            return -1;
        }
    }

    /**
     * @param type
     * @return
     */
    @Override
    public int setRequestKeyFrameMode(int type) {
        try {
            return callService.setRequestKeyFrameMode(type);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Make a VoIP call.
     *
     * @param callType call type.
     * @param called   Called param the call phone number or client number.
     * @return Return new call identify.
     */
    @Override
    public String makeCall(CallType callType, String called) {
        return makeCall(callType, called, "");
    }

    /**
     * Failure is reported twice: the method returns null and a synthetic VoIPCall event goes to
     * voIPListener. The event carries 170002 for bad arguments or a RemoteException, and 171005
     * for a video call without a VideoEngine.
     */
    @Override
    public String makeCall(CallType callType, String called, String userData) {
        VoIPCall voipCall = VoIPCall.createCall(callType, called, "", 170002);

        if (callType == null || StringUtils.isEmpty(called)) {
            LogUtil.e(TAG, "make call fail called %s callType %s ", called, callType);
            if (voIPListener != null) {
                voIPListener.onCallEvents(voipCall);
            }
            return null;
        }

        if (callType == CallType.VIDEO && !isVideoSupported()) {
            voipCall = VoIPCall.createCall(callType, called, "", 171005);
            LogUtil.e(TAG, "make call fail , not support %s", callType);
            LogUtil.e(TAG, "make call fail called %s callType %s ", called, callType);

            if (voIPListener != null) {
                voIPListener.onCallEvents(voipCall);
            }
            return null;
        }

        try {
            // Binds the current remote view to the called account before dialing, so remote frames
            // for that account find a surface.
            if (remoteView != null) {
                setDisplayView(called, remoteView);
            }

            // The service receives the CallType name and returns the new call id.
            String result = callService.makeCall(callType.name(), called, userData);

            return result;
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException");
        }
        LogUtil.e(TAG, "make call fail called %s callType %s ", called, callType);
        if (voIPListener != null) {
            voIPListener.onCallEvents(voipCall);
        }
        return null;
    }

    /**
     * The listener is called at once with the code of the synchronous reply, or 170013 if the
     * remote call threw. When the reply succeeds, the listener is also registered under the
     * reply's serial, so CallEventStubImpl.onThreeInviteResult calls it again with the final
     * result.
     */
    @Override
    public void inviteJoinThreePartConf(String roomId, final String member,
                                        String codec,
                                        final OnThreeInviteListener listener) {
        if (StringUtils.isEmpty(roomId) || StringUtils.isEmpty(member)) {
            LogUtil.e(TAG, "inviteJoinThreePartConf fail [param null ]");
            if (listener != null) {
                listener.onResult(StringUtils.buildError(170002));
            }
            return;
        }

        int retCode = 170013;
        try {
            RetValue retValue = RetValue.parse(setupService.inviteJoinThreePartConf(roomId, member, codec));

            if (retValue.isSuccess()) {
                CallbackRegistry.register(retValue, new CallbackRegistry.PendingCallback("", listener));
            }

            retCode = retValue.getCode();
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on inviteJoinThreePartConf");
        }

        if (listener != null) {
            listener.onResult(StringUtils.buildError(retCode));
        }
    }

    /**
     * Same two-stage reporting as inviteJoinThreePartConf; the stored listener is completed by
     * onSendCmdResult.
     */
    @Override
    public void sendCmdToRest(int command, String channelid,
                              String params,
                              OnSendCmdListener listener) {

        if (StringUtils.isEmpty(channelid)) {
            LogUtil.e(TAG, "sendCmdToRest fail [param null ]");
            if (listener != null) {
                listener.onResult(StringUtils.buildError(170002));
            }
            return;
        }

        int retCode = 170013;
        try {
            RetValue retValue = RetValue.parse(setupService.sendCmdToRest(command, channelid, params));

            if (retValue.isSuccess()) {
                CallbackRegistry.register(retValue, new CallbackRegistry.PendingCallback("", listener));
            }

            retCode = retValue.getCode();
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on sendCmdToRest");
        }

        if (listener != null) {
            listener.onResult(StringUtils.buildError(retCode));
        }
    }

    /**
     * Returns null for an empty callid and an empty string when the service call throws.
     */
    @Override
    public String getUserData(int type, String callid) {

        if (StringUtils.isEmpty(callid)) {
            LogUtil.e(TAG, "found callId is null ,then return");
            return null;
        }
        try {
            return callService.getUserData(type, callid);

        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on getUserData");

        }
        return "";
    }

    @Override
    public void setSrtpEnable(int enable, int keylen) {
        try {
            setupService.setSrtpEnable(enable, keylen);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setSrtpEnable");

        }
    }

    /**
     * Shortens a long room id to a part of it.
     */
    private static String shortenCallId(String callId) {
        // Ids of 30 or more characters keep characters 14 to 29, and ids of 22 to 29 characters
        // keep 14 to 21. A 32-character id becomes 16 characters, a 25-character id becomes 8, and
        // shorter ids are returned unchanged.
        if (callId.length() >= 30) {
            return callId.substring(14, 30);
        }
        if (callId.length() >= 22) {
            return callId.substring(14, 22);
        }
        return callId;
    }

    /**
     * Reads a value of the current call from the call service.
     */
    private String getConfigValue(String key) {
        // Returns an empty string on RemoteException, so callers treat an unreachable service like
        // an unset key.
        try {
            return callService.getCallParam(key);
        } catch (RemoteException e) {
            return "";
        }
    }

    /**
     * Every stream parameter is read from the current call, not from the caller. Without video
     * source, room id, port or member, the listener gets 170002 and nothing is requested.
     */
    @Override
    public void requestCurrentThreePartMemberVideo(SurfaceView view,
                                                   final OnThirdMemberVideoListener listener) {
        String roomId = getConfigValue("roomid");
        String keytype = getConfigValue("crypto");
        String password = getConfigValue("cryptokey");
        String portStr = getConfigValue("port");
        String member = getConfigValue("member");
        String mediaTransType = getConfigValue("videoSource");
        String prefix = getConfigValue("receiverprefix");


        if (StringUtils.isEmpty(mediaTransType) || StringUtils.isEmpty(roomId) || StringUtils.isEmpty(portStr)
                || StringUtils.isEmpty(member)) {
            LogUtil.e(TAG, "sendCmdToRest fail [param null ]");
            if (listener != null) {
                listener.onResult(StringUtils.buildError(170002));
            }
            return;
        }

        // Member naming: an id that starts with 8 and is 14 or 16 characters long is kept only if
        // it already starts with the cached user agent. Every other member is rewritten as
        // prefix$member; for example prefix p and member abc give p$abc.
        if (member.startsWith("8") && (member.length() == 14 || member.length() == 16)) {
            if (!member.startsWith(UserAgent.getUserAgentCache())) {
                member = prefix + "$" + member;
            }
        } else {
            member = prefix + "$" + member;
        }


        // stream id
        if (roomId.length() >= 30) {
            // Long room ids are shortened with shortenCallId, and the short-to-full mapping is
            // stored in CallIdMapper before the short id is used as the stream id.
            String short_call_id = shortenCallId(roomId);
            CallIdMapper.put(short_call_id, roomId);
            roomId = short_call_id;
        } else if (roomId.length() >= 22) {
            String short_call_id = shortenCallId(roomId);
            CallIdMapper.put(short_call_id, roomId);
            roomId = short_call_id;
        }

        if (callBridge != null) {
            // portStr was checked non-empty above. A non-numeric value makes Integer.parseInt
            // throw NumberFormatException.
            int port = StringUtils.isEmpty(portStr) ? 0 : Integer.parseInt(portStr);
            callBridge.requestMemberVideo(roomId, member, mediaTransType, port, keytype, password, view, listener);
        }
    }

    /**
     * Derives member and stream id with the same rules as the request path, so the cancel names
     * the same stream. It does not check for empty values; an empty member becomes prefix followed
     * by $.
     */
    @Override
    public void cancelCurrentThreePartMemberVideo(
            OnThirdMemberVideoListener listener) {

        String roomId = getConfigValue("roomid");
        String portStr = getConfigValue("port");
        String member = getConfigValue("member");
        getConfigValue("videoSource");
        String prefix = getConfigValue("receiverprefix");
        // Same rule as in the request path.
        if (member.startsWith("8") && (member.length() == 14 || member.length() == 16)) {
            if (!member.startsWith(UserAgent.getUserAgentCache())) {
                member = prefix + "$" + member;
            }
        } else {
            member = prefix + "$" + member;
        }
        // stream id
        if (roomId.length() >= 30) {
            String short_call_id = shortenCallId(roomId);
            CallIdMapper.put(short_call_id, roomId);
            roomId = short_call_id;
        } else if (roomId.length() >= 22) {
            String short_call_id = shortenCallId(roomId);
            CallIdMapper.put(short_call_id, roomId);
            roomId = short_call_id;
        }

        if (!StringUtils.isEmpty(portStr)) {
            Integer.parseInt(portStr);
        }

        if (callBridge != null) {
            callBridge.cancelMemberVideo(roomId, member, listener);
        }

    }

    /**
     * @param cb
     * @param callBackEntity
     */
    @Override
    public void makeCallBack(final CallBackEntity callBackEntity, final OnMakeCallBackListener cb) {
        // cb gets an immediate error for a null entity, an empty called number, a failed reply, or
        // 170013 when the service throws. On a successful reply the method returns without calling
        // cb. cb is completed only by CallEventStubImpl.onMakeCallBackResult, which reads caller
        // and called from the entity stored as pending data.
        if (callBackEntity == null) {
            LogUtil.e(TAG, "make call back fail [callBackEntity null ]");
            if (cb != null) {
                cb.onMakeCallback(StringUtils.buildError(170002), null, null);
            }
            return;
        }

        if (StringUtils.isEmpty(callBackEntity.called)) {
            LogUtil.e(TAG, "make call back fail [called %s ]", callBackEntity.called);
            if (cb != null) {
                cb.onMakeCallback(StringUtils.buildError(170002),
                        callBackEntity.caller, callBackEntity.called);
            }
            return;
        }


        int code = 170013;
        try {
            RetValue retValue = RetValue.parse(callService.makeCallBack(
                    InnerCallBackEntity.create(callBackEntity)));

            if (retValue.isSuccess()) {
                CallbackRegistry.register(retValue, new CallbackRegistry.PendingCallback(callBackEntity, cb));
                return;
            }

            code = retValue.getCode();
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on makeCallBack");
        }

        if (cb != null) {
            cb.onMakeCallback(StringUtils.buildError(code), callBackEntity.caller, callBackEntity.called);
        }
    }

    /**
     * Reject a voip call.
     *
     * @param callId
     * @param type
     */
    @Override
    public void rejectCall(String callId, int type) {
        // Call-control methods like this only log a RemoteException; the caller gets no result.
        try {
            callService.rejectCall(callId, type);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on rejectCall");
        }
    }

    /**
     * End a voip call.
     *
     * @param callId
     */
    @Override
    public void releaseCall(String callId) {
        try {
            callService.releaseCall(callId);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on releaseCall");
        }
    }

    /**
     * Accept VoIP Incoming Call.
     *
     * @param callId Accept call Id.
     */
    @Override
    public void acceptCall(String callId) {
        try {
            callService.acceptCall(callId);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on acceptCall");
        }
    }

    /**
     * Returns -1 without contacting the service.
     */
    @Override
    public int acceptCallForResult(String callId) {
        return -1;
    }

    /**
     * Send a dtmf key a out by VoIP Call.
     *
     * @param callId Callid for VoIP Call.
     * @param dtmf   DTMF a out key.
     */
    @Override
    public void sendDTMF(String callId, char dtmf) {
        try {
            callService.sendDTMF(callId, dtmf);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on sendDTMF");
        }
    }

    /**
     * Set a VoIP call type, Audio/Video.
     *
     * @see CallType
     */
    @Override
    public void requestSwitchCallMediaType(String callId, CallType callType) {
        // Request and response both go through switchCallMediaType. The request passes a CallType
        // name; the response passes a SwitchMediaTypeAction name.
        try {
            callService.switchCallMediaType(callId, callType.name());
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on requestSwitchCallMediaType");
        }
    }

    @Override
    public void responseSwitchCallMediaType(String callId, SwitchMediaTypeAction action) {
        try {
            callService.switchCallMediaType(callId, action.name());
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on responseSwitchCallMediaType");
        }
    }

    /**
     * set call listener.
     *
     * @param listener Call listener
     * @see ECVoIPCallManager.OnVoIPListener
     */
    @Override
    public void setOnVoIPCallListener(OnVoIPListener listener) {
        this.voIPListener = listener;
    }

    /**
     * 视频编码处理外部开关
     */
    @Override
    public void setProcessDataEnabled(String type, boolean isAudio, boolean enable,
                                      OnCallProcessDataListener listener) {
        // The listener is replaced before the service call, so it stays set even if that call
        // throws. CallEventStubImpl.onCallProcessData uses it for both the audio and video hooks.
        this.processDataListener = listener;
        try {
            callService.setProcessDataEnabled(type, isAudio, enable);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setProcessDataEnabled");
        }
    }

    /**
     * Set mute status.
     *
     * @param isMuted
     * @return
     */
    @Override
    public int setMute(boolean isMuted) {
        // Audio toggles return the service's code, or -1 on RemoteException.
        try {
            return setupService.setMute(isMuted);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setMute");
            return -1;
        }
    }

    @Override
    public int enableLoudSpeaker(boolean enable) {
        try {
            return setupService.enableLoudSpeaker(enable);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on enableLoudSpeaker");
            return -1;
        }
    }

    @Override
    public int setPlayoutGain(String callId, float gain) {
        try {
            return setupService.setPlayoutGain(callId, gain);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * @param callId
     * @param gain
     * @return
     */
    @Override
    public int setAudioMicrophoneGain(String callId, float gain) {
        try {
            return setupService.setAudioMicrophoneGain(callId, gain);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * @param open
     * @param isLocal
     */
    @Override
    public int setAudiolevelStatus(boolean open, boolean isLocal) {
        try {
            return setupService.setAudiolevelStatus(open, isLocal);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void stopIncomingMedia() {
        try {
            setupService.stopIncomingMedia();
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on stopIncomingMedia");
        }
    }

    /**
     * @param userData
     * @return
     */
    @Override
    public String getCallSid(String userData) {
        // Reads through the public ECDevice manager, not this instance, asking for user data of
        // type 3 with userData passed as the call id. For a=1;servercallid=XYZ the result is XYZ.
        // Entries with more than one '=' are skipped, and when several entries match, the last one
        // wins.
        String eSid = null;
        if (ECDevice.getECVoIPCallManager() == null || TextUtils.isEmpty(userData)) {
            LogUtil.e(TAG, "getCallSid error ,paras is null or sdk do not inited");
            return null;

        }

        String mUserData = ECDevice.getECVoIPCallManager().getUserData(3, userData);

        if (TextUtils.isEmpty(mUserData)) {
            return eSid;
        }

        if (mUserData.contains(";")) {
            String mArray[] = mUserData.split("\\;");
            if (mArray != null) {
                for (String item : mArray) {
                    if (!TextUtils.isEmpty(item)
                            && item.startsWith("servercallid")) {
                        String sArray[] = item.split("\\=");
                        if (sArray != null && sArray.length == 2) {
                            eSid = sArray[1];
                        }
                    }
                }
            }
        } else {
            if (mUserData.startsWith("servercallid=")) {
                String sArray[] = mUserData.split("\\=");
                if (sArray != null && sArray.length == 2) {
                    eSid = sArray[1];
                }
            }
        }
        return eSid;
    }

    /**
     * @param proxy
     */
    @Override
    public void setAudioDataProxy(AudioDataProxy proxy) {
        // The static AudioDeviceAndroid flag is set to true even when proxy is null.
        this.audioDataProxy = proxy;
        AudioDeviceAndroid.useAudioDataProxy = true;
    }

    /**
     * @param enable
     */
    @Override
    public int setCodecRed(boolean enable) {
        try {
            return callService.setCodecRed(enable);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setCodecRed");
            return -9;
        }
    }

    /**
     * @param value
     */
    @Override
    public int setShieldMosaic(boolean value) {
        // Returns -9 on RemoteException, like setMagicSound and setCodecRed.
        try {
            return setupService.setShieldMosaic(value);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setShieldMosaic");
            return -9;
        }
    }

    @Override
    public boolean getLoudSpeakerStatus() {
        try {
            return setupService.getLoudSpeakerStatus();
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on getLoudSpeakerStatus");
            return false;
        }
    }

    /**
     * 本端视频美颜滤镜开关.
     *
     * @param enable :true打开,false关闭.
     */
    @Override
    public int setBeautyFilter(boolean enable) {

        try {
            return callService.setBeautyFilter(enable);

        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public boolean getMuteStatus() {
        try {
            return setupService.getMuteStatus();
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on getMuteStatus");
            return false;
        }
    }

    /**
     * Returns -1 when mode is null or the service throws; otherwise the service's result.
     */
    @Override
    public int setSrtpEnabled(boolean enable, SrtpMode mode,
                              int cryptType, String key) {
        if (mode != null) {
            try {
                return setupService.setSrtpEnabled(enable, mode.name(), cryptType, key);
            } catch (RemoteException e) {
                LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setSrtpEnabled");
            }
        }

        LogUtil.e(TAG, "set srtp enable fail srtp %b srtpMode %s cryptType %d", enable, mode, cryptType);
        return -1;
    }


    @Override
    public String getCurrentCall() {
        try {
            return setupService.getCurrentCall();
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on getCurrentCall");
        }
        return null;
    }

    /**
     * Returns null for an empty type or a RemoteException. An unknown name makes CallType.valueOf
     * throw IllegalArgumentException.
     */
    @Override
    public CallType getCallType(String callid) {
        try {
            String type = setupService.getCallType(callid);
            if (StringUtils.isEmpty(type)) {
                return null;
            }

            return CallType.valueOf(type);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on getCallType");
        }

        return null;
    }

    /**
     * Returns an empty array when video is unsupported or the service throws; otherwise the
     * service's array is returned as received.
     */
    @Override
    public CameraInfo[] getCameraInfos() {
        if (isVideoSupported()) {
            try {
                return setupService.getCameraInfos();
            } catch (RemoteException e) {
                LogUtil.printErrStackTrace(TAG, e, "get RemoteException on getCameraInfos");
            }
        }

        return new CameraInfo[0];
    }

    @Override
    public void setNatTraversal(boolean trans) {
        try {
            setupService.setNatTraversal(trans);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setNatTraversal");
        }
    }

    @Override
    public void setAudioCodecPacsizeScale(float scale) {
        try {
            setupService.setAudioCodecPacsizeScale(scale);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setAudioCodecPacsizeScale");
        }
    }

    /**
     * Both public overloads call selectCameraInternal with forceScreenCapture false; this one uses
     * a scale centre of 1.0.
     */
    @Override
    public void selectCamera(int width, int height, int fps, Rotate rotation,
                             boolean dynChange) {
        LogUtil.d(TAG, "VoIPSetupManager selectCamera1");
        selectCameraInternal(width, height, fps, rotation, dynChange, false, 1.0f);
    }

    /**
     * compensation is passed in the position where selectCameraInternal expects the frame rate.
     */
    @Override
    public void selectCamera(int width, int height, int compensation, Rotate rotation,
                             boolean dynChange, float centerOfScaleX) {
        LogUtil.d(TAG, "VoIPSetupManager selectCamera2");
        selectCameraInternal(width, height, compensation, rotation, dynChange, false,
                centerOfScaleX);
    }

    @Override
    public void setScreenCaptureActivity(Activity activity) {
        if (videoEngine != null) {
            LogUtil.d(TAG, "setScreenCaptureActivity");
            videoEngine.setScreenCaptureActivity(activity);
        }
    }

    /**
     * @param width
     * @param height
     * @param frameRate
     * @param rotation
     * @param dynChange
     * @param forceScreenCapture
     * @param centerOfScaleX
     */
    public final void selectCameraInternal(int width, int height, int frameRate, Rotate rotation,
                                           boolean dynChange, boolean forceScreenCapture, float centerOfScaleX) {
        // A null rotation becomes ROTATE_AUTO. The capture view receives the parameters first,
        // unless screen capture is forced. The engine then prepares the camera, and only after
        // that is the service asked to select it.
        if (!isVideoSupported()) {
            LogUtil.e(TAG, "selectCamera fail, not support video");
            return;
        }

        final Rotate detectedRotation = rotation == null ?
                Rotate.ROTATE_AUTO : rotation;
        try {
            if (!forceScreenCapture && captureView != null && captureView instanceof ECCaptureView) {
                LogUtil.d(TAG, "selectCamera setCaptureParams fps " + frameRate);
                ((ECCaptureView) captureView)
                        .setCaptureParams(width, height, frameRate, detectedRotation);
            }

            if (videoEngine != null) {
                videoEngine.prepareCamera();
            }

            LogUtil.d(TAG, "VoIPSetupManager selectCamera3");
            if (setupService != null) {
                setupService.selectCamera(width, height, frameRate, detectedRotation.name(),
                        dynChange, centerOfScaleX);
            } else {
                LogUtil.w(TAG, "selectCamera mCallSetupService is null");
            }
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on selectCamera");
        }
    }

    /**
     * @param callId
     * @return
     */
    @Override
    public int openVideoPermissionInCall(String callId) {
        try {
            return setupService.openVideoPermissionInCall(callId);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Passes null as the remote view, which also clears any remote view set earlier.
     */
    @Override
    public void setVideoView(SurfaceView captureView) {
        if (!isVideoSupported()) {
            return;
        }

        setVideoView(null, captureView);
    }

    /**
     * The capture view and the remote binding must be stored before updateVideoState reads them.
     */
    @Override
    public void setVideoView(SurfaceView remoteView, SurfaceView captureView) {
        if (!isVideoSupported()) {
            return;
        }

        applyCaptureView(captureView);
        setInnerRemoteView(remoteView);
        updateVideoState();
    }

    @Override
    public void setVideoView(SurfaceView remoteView, SurfaceView captureView,
                             SurfaceView remoteShareView) {
        if (!isVideoSupported()) {
            return;
        }

        applyCaptureView(captureView);
        setInnerRemoteView(remoteView);
        setRemoteShareView(remoteShareView);
        updateVideoState();

    }

    @Override
    public int getLocalVideoSnapshot(String voipId, String path) {
        try {
            return setupService.getLocalVideoSnapshot(voipId, path);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on getLocalVideoSnapshot");
        }
        return -1;
    }

    @Override
    public int getRemoteVideoSnapshot(String voipId, String path) {
        try {
            return setupService.getRemoteVideoSnapshot(voipId, path);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on getRemoteVideoSnapshot");
        }
        return -1;
    }

    /**
     * The TextureView bypasses applyCaptureView, so no self renderer is registered for it.
     */
    @Override
    public void setNewVideoView(SurfaceView remoteView, TextureView captureView) {
        if (!isVideoSupported()) {
            return;
        }
        this.captureTextureView = captureView;
        setInnerRemoteView(remoteView);

        // update state
        updateVideoState();

    }

    /**
     * Stored as passed, even an ECOpenGlView; such a view then takes the GL branch of
     * updateVideoState without being registered as the self renderer.
     */
    @Override
    public void setCaptureView(SurfaceView captureView) {
        if (!isVideoSupported()) {
            return;
        }
        this.captureView = captureView;
        updateVideoState();
    }

    @Override
    public void setCaptureView(TextureView captureView) {
        if (!isVideoSupported()) {
            return;
        }
        this.captureTextureView = captureView;
        updateVideoState();
    }

    @Override
    public void setRemoteView(SurfaceView remoteView) {
        if (!isVideoSupported()) {
            return;
        }
        setInnerRemoteView(remoteView);
        updateVideoState();
    }

    /**
     * Rebinds callId to the view and registers its OpenGL renderer when the view uses GL2. Unlike
     * setRemoteView(SurfaceView), it does not touch remoteView, does not call updateVideoState and
     * does not require video support.
     */
    @Override
    public void setRemoteView(String callId, ECOpenGlView remoteVideoView) {
        LogUtil.e(TAG, "setDisplayViewConf");
        if (surfaceMap.containsKey(callId)) {
            surfaceMap.remove(callId);
        }

        if (ECOpenGlView.UseOpenGL2(remoteVideoView)) {
            ECOpenGlRender glRender = remoteVideoView.getRenderer();
            if (glRender != null) {
                this.renderMap.put(callId, glRender);
                LogUtil.d(TAG, "setDisplayView init glRender %s , size %d ", glRender, renderMap.size());
            }
        }

        surfaceMap.put(callId, remoteVideoView);
    }

    @Override
    public void setGlDisplayWindow(ECOpenGlView newVideoLayout, ECOpenGlView renderer) {
        LogUtil.d(TAG, "setGlDisplayWindow");
        if (!isVideoSupported()) {
            return;
        }

        // renderEnabled is cleared during the swap, so onRemoteVideoFrame and onPreviewFrame drop
        // frames while views and maps are being replaced. It is restored afterwards.
        renderEnabled = false;

        applyCaptureView(newVideoLayout);
        setInnerRemoteView(renderer);
        updateVideoState();

        renderEnabled = true;
    }

    @Override
    public void setGlDisplayWindow(ECOpenGlView newVideoLayout, ECOpenGlView ecCloudRender,
                                   ECOpenGlView remoteShare, ECOpenGlView ecCloudShare) {
        LogUtil.d(TAG, "setGlDisplayWindow2");
        if (!isVideoSupported()) {
            return;
        }

        renderEnabled = false;

        applyCaptureView(newVideoLayout);
        setInnerRemoteView(ecCloudRender);
        setRemoteShareView(ecCloudShare);
        updateVideoState();

        renderEnabled = true;
    }

    /**
     * @param captureView
     */
    private void applyCaptureView(SurfaceView captureView) {
        // A null or non-GL view becomes captureView directly. A GL view is instead registered
        // under the self-render key in both maps, and captureView keeps its previous value.
        if (captureView == null || !(captureView instanceof ECOpenGlView)) {
            this.captureView = captureView;
            return;
        }

        ECOpenGlView layout = (ECOpenGlView) captureView;

        ECOpenGlRender glRender = layout.getRenderer();
        if (glRender != null) {
            this.renderMap.put("com.yuntongxun.glRender_self", glRender);
        }

        this.surfaceMap.put("com.yuntongxun.glRender_self", captureView);
    }

    /**
     * @param renderView
     */
    private void setInnerRemoteView(SurfaceView renderView) {
        LogUtil.d(TAG, "setInnerRemoteView--");
        this.remoteView = renderView;
        // The view is bound only when the service reports a remote party. Otherwise it stays in
        // remoteView, and makeCall binds it to the called number later.
        String user = getCallRemoter();
        LogUtil.d(TAG, "setInnerRemoteView user %s ", user);
        if (!StringUtils.isEmpty(user)) {
            setDisplayView(user, remoteView);
        }
    }

    /**
     * @param renderView
     */
    private void setRemoteShareView(SurfaceView renderView) {
        LogUtil.d(TAG, "setRemoteShareView--");
        this.remoteShareView = renderView;
        // The share view is always keyed by the fixed name remoterShare.
        final String remoterShare = "remoterShare";
        LogUtil.d(TAG, "setInnerRemoteView remoterShare %s ", remoterShare);
        if (!StringUtils.isEmpty(remoterShare)) {
            setDisplayView(remoterShare, remoteShareView);
        }
    }

    private String getCallRemoter() {
        try {
            return callService.getCallRemoter();
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on getCallRemoter");
            return null;
        }
    }


    /**
     * Update video state.
     */
    private String updateVideoState() {
        // A GL capture view is passed to the engine alone, and this manager becomes the frame
        // callback. Otherwise, a view implementing CallServiceAware receives this manager, with
        // the SurfaceView checked first, and both capture views are handed to the engine.
        if (isVideoSupported()) {
            // call service process capture surface view.

            if (captureView instanceof ECOpenGlView) {
                videoEngine.setCaptureView(captureView, null);
                videoEngine.setFrameCallback(this);
            } else {
                if (captureView instanceof CallServiceAware) {
                    ((CallServiceAware) captureView).setCallSetupService(this);
                } else if (captureTextureView instanceof CallServiceAware) {
                    ((CallServiceAware) captureTextureView).setCallSetupService(this);
                }
                videoEngine.setCaptureView(captureView, captureTextureView);
            }
        }

        // A GL self renderer needs preview frames, so this manager is registered as the frame
        // callback whenever one is present.
        VideoRender iRender = renderMap.get("com.yuntongxun.glRender_self");
        if (iRender == null) {
            LogUtil.d(TAG, "onPreviewFrame error , iRender null by %s", "com.yuntongxun.glRender_self");
        } else if (iRender instanceof ECOpenGlRender) {
            videoEngine.setFrameCallback(this);
        }

        try {
            // The setup service learns whether a remote view exists and whether it uses GL2. Its
            // reply is returned, or null on RemoteException.
            return setupService.setVideoView(remoteView != null, ECOpenGlView.UseOpenGL2(remoteView));
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setVideoView");
        }

        return null;
    }

    /**
     * Replaces the account's surface entry and registers the view's OpenGL renderer when it uses
     * GL2. A renderer already stored for the account is left in place when the new view is not GL.
     * The view must be a SurfaceView, or the cast throws ClassCastException.
     */
    public final boolean setDisplayView(String acc, View remoteView) {
        if (surfaceMap.containsKey(acc)) {
            surfaceMap.remove(acc);
        }

        if (ECOpenGlView.UseOpenGL2(remoteView)) {
            ECOpenGlRender glRender = ((ECOpenGlView) remoteView).getRenderer();
            if (glRender != null) {
                this.renderMap.put(acc, glRender);
                LogUtil.d(TAG, "setDisplayView init glRender %s , size %d ", glRender, renderMap.size());
            }
        }

        surfaceMap.put(acc, (SurfaceView) remoteView);
        return true;
    }

    /**
     * Overload the compiler picks for arguments typed as ECOpenGlView; same steps without the
     * cast.
     */
    public final boolean setDisplayView(String account, ECOpenGlView glView) {
        if (surfaceMap.containsKey(account)) {
            surfaceMap.remove(account);
        }

        if (ECOpenGlView.UseOpenGL2(glView)) {
            ECOpenGlRender glRender = glView.getRenderer();

            if (glRender != null) {
                this.renderMap.put(account, glRender);
            }
        }

        surfaceMap.put(account, glView);
        return true;
    }

    @Override
    public void setVoIPCallUserInfo(VoIPCallUserInfo userInfo) {
        if (userInfo == null) {
            LogUtil.e(TAG, "set call user info fail user info null");
            return;
        }
        try {
            setupService.setVoIPCallUserInfo(userInfo);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setVoIPCallUserInfo");
        }
    }

    /**
     * The sound toggles are accepted and ignored, and their getters return false.
     */
    @Override
    public void setIncomingSoundEnabled(boolean enable) {

    }

    @Override
    public boolean isIncomingSoundEnabled() {
        return false;
    }

    @Override
    public void setOutgoingSoundEnabled(boolean enable) {

    }

    @Override
    public boolean isOutgoingSoundEnabled() {
        return false;
    }

    @Override
    public void setDisconnectSoundEnabled(boolean enable) {

    }

    @Override
    public boolean isDisconnectSoundEnabled() {
        return false;
    }


    /**
     * The ring slot is chosen by a string tag: hang-up goes through setHangUpRingUrl, and the
     * other slots go through setRingUrl.
     */
    @Override
    public void setInComingRingUrl(boolean isDefault, String url) {
        try {
            setupService.setRingUrl(isDefault, "InComing", url);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setInComingRingUrl");
        }
    }


    @Override
    public void setOutGoingRingUrl(boolean isDefault, String url) {
        try {
            setupService.setRingUrl(isDefault, "OutGoing", url);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setOutGoingRingUrl");
        }
    }

    @Override
    public void setHangUpRingUrl(boolean isDefault, String url) {
        try {
            setupService.setHangUpRingUrl(isDefault, "HangUp", url);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setOutGoingRingUrl");
        }
    }

    @Override
    public void setBusyRingTone(boolean isDefault, String url) {
        try {
            setupService.setRingUrl(isDefault, "Disconnect", url);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setBusyRingTone");
        }
    }

    /**
     * The silent ring is set as an empty url with isDefault false.
     */
    @Override
    public void setIncomingCallRingSilent() {
        try {
            setupService.setRingUrl(false, "Ring_silent", "");
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setIncomingCallRingSilent");
        }
    }

    /**
     * Returns -1 when type or mode is null, or when the service throws.
     */
    @Override
    public int setAudioConfigEnabled(AudioType type, boolean enabled, AudioMode mode) {
        if (type != null && mode != null) {
            try {
                return setupService.setAudioConfigEnabled(type.name(), enabled, mode.name());
            } catch (RemoteException e) {
                LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setAudioConfigEnabled");
            }
        }

        LogUtil.e(TAG, "set audio config enable fail type %s enabled %b mode %s", type, enabled, mode);
        return -1;
    }

    @Override
    public boolean getAudioConfig(AudioType type) {
        if (type != null) {
            try {
                return setupService.getAudioConfig(type.name());
            } catch (RemoteException e) {
                LogUtil.printErrStackTrace(TAG, e, "get RemoteException on getAudioConfig");
            }
        }
        LogUtil.e(TAG, "get audio config mode fail type %s ", type);
        return false;
    }

    /**
     * Returns null for a null type, an empty reply or a RemoteException. An unknown mode name
     * makes AudioMode.valueOf throw IllegalArgumentException.
     */
    @Override
    public AudioMode getAudioConfigMode(AudioType type) {
        if (type != null) {
            try {
                String mode = setupService.getAudioConfigMode(type.name());
                if (StringUtils.isEmpty(mode)) {
                    return null;
                }
                return AudioMode.valueOf(mode);
            } catch (RemoteException e) {
                LogUtil.printErrStackTrace(TAG, e, "get RemoteException on getAudioConfigMode");
            }
        }

        LogUtil.e(TAG, "get audio config mode fail type %s ", type);
        return null;
    }

    /**
     * Skipped without a VideoEngine, like the other video settings.
     */
    @Override
    public void setVideoBitRates(int bitrates) {
        if (!isVideoSupported()) {
            return;
        }
        try {
            setupService.setVideoBitRates(bitrates);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setVideoBitRates");
        }
    }

    /**
     * Returns right after a successful call. The failure log is reached only for a null codec or a
     * RemoteException.
     */
    @Override
    public void setCodecEnabled(Codec codec, boolean enabled) {
        if (codec != null) {
            try {
                setupService.setCodecEnabled(codec.name(), enabled);
                return;
            } catch (RemoteException e) {
                LogUtil.printErrStackTrace(TAG, e, "get RemoteException on getCodecEnabled");
            }
        }

        LogUtil.e(TAG, "set codec enable fail codec %s enabled %b", codec, enabled);
    }

    @Override
    public boolean getCodecEnabled(Codec codec) {
        if (codec != null) {
            try {
                return setupService.getCodecEnabled(codec.name());
            } catch (RemoteException e) {
                LogUtil.printErrStackTrace(TAG, e, "get RemoteException on getCodecEnabled");
            }
        }
        LogUtil.e(TAG, "get codec enable fail codec %s ", codec);
        return false;
    }

    /**
     * Returns null for an empty call id or a remote failure; otherwise the service's statistics
     * object.
     */
    @Override
    public CallStatisticsInfo getCallStatistics(String callId, boolean isAudio) {
        if (!StringUtils.isEmpty(callId)) {
            try {
                CallStatisticsInfo statisticsInfo = setupService.getCallStatistics(callId, isAudio);
                return statisticsInfo;
            } catch (RemoteException e) {
                LogUtil.printErrStackTrace(TAG, e, "get RemoteException on getCallStatistics");
            }
        }

        LogUtil.e(TAG, "get call statistics fail callid %s isVideo %b", callId, isAudio);

        return null;
    }


    @Override
    public NetworkStatistic getNetworkStatistic(String callid) {
        if (!StringUtils.isEmpty(callid)) {
            try {
                NetworkStatistic statistic = setupService.getNetworkStatistic(callid);
                return statistic;

            } catch (RemoteException e) {
                LogUtil.printErrStackTrace(TAG, e, "get RemoteException on getNetworkStatistic");
            }

        }

        LogUtil.e(TAG, "get network statistics fail callid %s ", callid);
        return null;
    }

    /**
     * Returns 0 when the service accepts, the reply code when it refuses, 170013 if it throws, and
     * -1 for an empty id after reporting 170002 to the listener. Otherwise the listener is only
     * stored, not called.
     */
    @Override
    public int pauseCall(String mCallid, final OnPauseCallListener listener) {
        if (StringUtils.isEmpty(mCallid)) {
            if (listener != null) {
                listener.onResult(StringUtils.buildError(170002));
            }
            return -1;
        }
        pauseListener = listener;
        int result = 170013;
        try {
            RetValue retValue = RetValue.parse(callService.pauseCall(mCallid));

            if (retValue.isSuccess()) {
                return 0;
            }

            result = retValue.getCode();
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on pauseCall");
        }

        return result;
    }

    /**
     * Same return rules as pauseCall, with the listener stored in resumeListener.
     */
    @Override
    public int resumeCall(String mCallid, final OnResumeCallListener listener) {
        if (StringUtils.isEmpty(mCallid)) {
            if (listener != null) {
                listener.onResult(StringUtils.buildError(170002));
            }
            return -1;
        }
        resumeListener = listener;
        int result = 170013;
        try {
            RetValue retValue = RetValue.parse(callService.resumeCall(mCallid));
            if (retValue.isSuccess()) {
                return 0;
            }
            result = retValue.getCode();

        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on resumeCall");
        }

        return result;
    }

    @Override
    public int getStreamType() {
        try {
            return setupService.getStreamType();
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on getStreamType");

        }
        return 0;
    }

    @Override
    public String queryCall() {
        try {
            return setupService.queryCall();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param callId
     * @param onoff
     * @param sound
     * @return
     */
    @Override
    public int setEasyMagicSound(String callId, boolean onoff, int sound) {
        try {
            return setupService.setEasyMagicSound(callId, onoff, sound);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Unlike most video setters, this does not check isVideoSupported, so setVideoEngine must have
     * been called first.
     */
    @Override
    public void setVideoFilterEnable(boolean enable) {
        videoEngine.setVideoFilterEnable(enable);

    }

    /**
     * @param resolution
     * @param mtu
     * @param byteRate
     * @return
     */
    @Override
    public int setLevelIdc(int resolution, int mtu, float byteRate, int fps) {
        try {
            return setupService.setLevelIdc(resolution, mtu, byteRate, fps);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * @param profileLevelId
     * @param packsizeType
     */
    @Override
    public int setSDPProfile(int profileLevelId, int packsizeType) {
        try {
            return setupService.setSDPProfile(profileLevelId, packsizeType);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }


    /**
     * Init Capture Render.
     *
     * @param account
     * @return
     */
    public final int initRender(String account) {
        // Reattaches an existing VideoSurfaceRender to the account's current surface; an account
        // without a renderer is left alone. Returns the number of renderers.
        if (renderMap == null) {
            return 0;
        }
        if (renderMap.containsKey(account)) {
            VideoRender mCRender = renderMap.get(account);
            if (mCRender instanceof VideoSurfaceRender) {
                ((VideoSurfaceRender) mCRender).attachSurface(surfaceMap.get(account), surfaceChangeCallback);
            }
            renderMap.put(account, mCRender);
        }
        return renderMap.size();
    }

    /**
     * Only one frame listener is active at a time. Setting this one clears the multi-frame
     * listener and makes this manager the engine's frame callback.
     */
    @Override
    public void setOnFrameChangeListener(ECVoIPCallManager.OnFrameChangeListener listener) {
        this.frameChangeListener = listener;
        multiFrameChangeListener = null;
        LogUtil.d(TAG, "start up setOnFrameChangeListener");
        if (videoEngine != null) {
            videoEngine.setFrameCallback(this);
        }
    }

    /**
     * Mirror of setOnFrameChangeListener: clears the single-frame listener.
     */
    @Override
    public void setOnMultiFrameChangeListener(ECVoIPCallManager.OnMultiFrameChangeListener listener) {
        multiFrameChangeListener = listener;
        frameChangeListener = null;
        LogUtil.d(TAG, "start up setOnMultiFrameChangeListener");
        if (videoEngine != null) {
            videoEngine.setFrameCallback(this);
        }
    }

    @Override
    public void setConferenceView(String account, ECOpenGlView view) {

    }

    @Override
    public int startRtpDump(String callId, int mediaType, String fileName, int direction) {
        try {
            return callService.startRtpDump(callId, mediaType, fileName, direction);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on startRtpDump");
            return -1;
        }
    }

    @Override
    public int stopRtpDump(String callId, int mediaType, int direction) {
        try {
            return callService.stopRtpDump(callId, mediaType, direction);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on stopRtpDump");
            return -1;
        }
    }

    @Override
    public String getStatsReports() {
        try {
            return setupService.getStatsReports();
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on getStatsReports");
            return null;
        }
    }

    /**
     * The listener is replaced before the service call. CallEventStubImpl calls it directly with
     * each data buffer, not on the UI thread.
     */
    @Override
    public void setCaptureDataCallbackEnabled(boolean audioEnabled, boolean videoEnabled,
                                              ECVoIPSetupManager.OnMediaDataCallBackListener listener) {
        mediaDataListener = listener;
        try {
            callService.setCaptureDataCallbackEnabled(audioEnabled, videoEnabled);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setCaptureDataCallbackEnabled");
        }
    }

    /**
     * The listener is wrapped in an adapter, so CallEventStubImpl only deals with
     * ECVoIPSetupManager.OnMediaDataCallBackListener.
     */
    @Override
    public void setCaptureDataCallbackEnabled(boolean audioEnabled, boolean videoEnabled,
                                              final ILZYun.OnMediaDataCallBackListener listener) {
        mediaDataListener = new ECVoIPSetupManager.OnMediaDataCallBackListener() {
            @Override
            public final void onAudioCallBack(byte[] data, VoiceDataCB cb) {
                listener.onAudioCallBack(data, cb);
            }

            @Override
            public final void onVideoCallBack(byte[] data, VideoDataCB cb) {
                listener.onVideoCallBack(data, cb);
            }
        };
        try {
            callService.setCaptureDataCallbackEnabled(audioEnabled, videoEnabled);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setCaptureDataCallbackEnabled");
        }
    }

    @Override
    public int setRtpKeepaliveInterval(int type, int interval) {
        try {
            return setupService.setRtpKeepaliveInterval(type, interval);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setRtpKeepaliveInterval");
            return -1;
        }
    }

    @Override
    public int setMTU(int mtu) {
        try {
            return setupService.setMTU(mtu);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setMTU");
            return -1;
        }
    }

    @Override
    public int setAudioManagerMode(int mode) {
        try {
            return setupService.setAudioManagerMode(mode);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setAudioManagerMode");
            return -1;
        }
    }

    @Override
    public int setVideoWatermark(String callId, String fontPath, int fontSize, String text, int x, int y,
                                 String imagePath, String position, int mode, int width, int height) {
        try {
            return setupService.setVideoWatermark(callId, fontPath, fontSize, text, x, y, imagePath, position,
                    mode, width, height);
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on setAudioManagerMode");
            return -1;
        }
    }

    @Override
    public void setAudioTrackPlayStreamType(int streamType) {

    }

    @Override
    public int initDeviceInApp() {
        try {
            return setupService.initDeviceInApp();
        } catch (RemoteException e) {
            LogUtil.printErrStackTrace(TAG, e, "get RemoteException on initDeviceInApp");
            return -1;
        }
    }

    /**
     * Returns the part of an account before '@'.
     */
    static String getCallIdPart(String account) {
        // For alice@2 this returns alice, and for a@b@c it returns a. An account without '@', or
        // with nothing after it, such as alice@, is returned unchanged.
        String[] parts;
        if (!TextUtils.isEmpty(account) && account.contains("@") && (parts = account.split("@")).length > 1) {
            return parts[0];
        }
        return account;
    }

    /**
     * Returns the device type encoded after '@' in an account.
     */
    static ECDeviceType getDeviceType(String account) {
        // For alice@2 the 2 is parsed and mapped with DeviceInfo.toDeviceType. A non-numeric
        // suffix makes Integer.parseInt throw NumberFormatException, and an account without a
        // suffix gives null.
        String[] parts;
        if (!TextUtils.isEmpty(account) && account.contains("@") && (parts = account.split("@")).length > 1) {
            return DeviceInfo.toDeviceType(Integer.parseInt(parts[1]));
        }
        return null;
    }

    /**
     * In this class it is only cleared and set to null by release.
     */
    private HashMap<String, Integer> indexMap = new HashMap<String, Integer>();

  }
