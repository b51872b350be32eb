/*
 * Singleton front end that turns app-level VoIP and media-setup calls into calls on two remote
 * service interfaces. Call control goes to callService and audio/video settings go to
 * setupService, and each wrapper catches RemoteException and returns a fallback value instead of
 * throwing. It also owns the per-account maps of SurfaceViews and VideoRenderers. The view-binding
 * methods here and the CallManagerEvents callback, registered in the constructor, both fill and
 * read those maps. Local preview frames come back from VideoCaptureController through
 * onPreviewFrame, while remote frames arrive through CallManagerEvents. release unregisters the
 * callback, empties the maps and drops the singleton, so the next getInstance builds a new
 * manager.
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
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.core.EventMarker;
import com.yuntongxun.ecsdk.core.RetValue;
import com.yuntongxun.ecsdk.core.KeyValueStore;
import com.yuntongxun.ecsdk.core.VideoCaptureController;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.sync.ContactSyncHelper;
import com.yuntongxun.ecsdk.core.util.DebugInfo;
import com.yuntongxun.ecsdk.core.service.CallServiceCallback;
import com.yuntongxun.ecsdk.core.service.ICallService;
import com.yuntongxun.ecsdk.core.service.IMessageService;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.setup.SetupConfig;
import com.yuntongxun.ecsdk.core.video.PreviewFrameCallback;
import com.yuntongxun.ecsdk.core.video.SurfaceStateCallback;
import com.yuntongxun.ecsdk.core.video.VideoRenderSession;
import com.yuntongxun.ecsdk.core.video.VideoRenderer;
import com.yuntongxun.ecsdk.voip.video.CallSetupAware;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlRender;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

import java.util.HashMap;

/**
 * 管理通话相关功能类
 */
public class CallManager
		implements ECVoIPCallManager, ECVoIPSetupManager, PreviewFrameCallback, VideoRenderSession.FrameListener {
	
	/**
	 * Renderers keyed by remote account or by the fixed keys "com.yuntongxun.glRender_self" (local
	 * capture) and "remote_view" (share view). Entries are either ECOpenGlRender taken from GL
	 * views or VideoRenderSession objects created by CallManagerEvents.initRenderSession. A later
	 * put for the same key replaces the earlier renderer.
	 */
	HashMap<String, VideoRenderer> renderers = new HashMap<String, VideoRenderer>();
	/**
	 * Views keyed the same way as renderers; CallManagerEvents reads them to bind render sessions
	 * and to decide isUseOpenGL2.
	 */
	HashMap<String, SurfaceView> surfaceViews = new HashMap<String, SurfaceView>();
	/**
	 * Receives call events posted to the UI thread by CallManagerEvents, and the failure event
	 * that makeCall sends directly.
	 */
	OnVoIPListener voIPListener;
	/**
	 * Non-GL capture view passed to videoManager by applyVideoViews; GL capture views are kept in
	 * the maps under the self key instead.
	 */
	SurfaceView captureView;
	protected EventMarker engine;
	private IMessageService setupService;
	private ICallService callService;
	/**
	 * The same instance must be passed to registerCallback and unregisterCallback, so it is
	 * created once per manager and kept final.
	 */
	private final CallServiceCallback callEventsListener = new CallManagerEvents(this);
	private HashMap<String, Integer> indexMap = new HashMap<String, Integer>();
	/**
	 * When set, takes both local preview frames and remote frames in place of the GL renderers.
	 */
	OnFrameChangeListener frameChangeListener;
	private OnPauseCallListener pauseListener;
	private OnResumeCallListener resumeListener;
	

	/**
	 * Created lazily by the synchronized getInstance and cleared by release.
	 */
	private static CallManager instance = null;

	/**
	 * A null call service throws IllegalArgumentException out of the constructor, and getInstance
	 * passes it on. setupService is assigned before registerCallback, so a
	 * RemoteException there still leaves it set.
	 */
	private CallManager(ICallService callService, IMessageService messageService) {
		super();
		try {
			this.callService = callService;
			if (this.callService == null) {
				throw new IllegalArgumentException("IVoIPService null");
			}
			this.setupService = messageService;
			// From here on CallManagerEvents receives service events for this instance until
			// release unregisters it.
			this.callService.registerCallback(callEventsListener);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also used as the log tag by CallManagerEvents.
	 */
	static final String TAG = Logger.getLogTag(CallManager.class);
	/**
	 * Null means video is unsupported: isVideoSupported tests it, and the video methods return
	 * early while it is null.
	 */
	VideoCaptureController videoManager;

	/**
	 *	配置硬件适配器
	 * @param manager
	 */
	public final void setVideoManager(VideoCaptureController manager) {
		videoManager = manager;
	}

	/**
	 * 是否支持视频的参数
	 * @return	bSupport 是否支持
	 */
	public final boolean isVideoSupported() {
		final boolean bSupport = videoManager != null;
		Logger.d(TAG, " isSupport video %b ", bSupport);
		return bSupport;
	}

	/**
	 * 指定是否启动采集。
	 * @param d	true 表示开启采集
	 */
	@Override
	public void setNeedCapture(boolean d) {
		if (isVideoSupported()) {
			// Without a controller the request is dropped silently.
			videoManager.setCaptureEnabled(d);
		}
	}
	
	/**
	 * Read by CallManagerEvents.onVideoFrameData; while false, remote frames are dropped after the
	 * reassembly buffer is sized. release resets it to true.
	 */
	boolean showRemoteView = true;
	@Override
	public void setShowRemoteView(boolean isShow){
		showRemoteView = isShow;
	}

	@Override
	public void controlRemoteVideoEnable(boolean d) {
		// Stored even when video is unsupported; while false, onPreviewFrame drops every local
		// preview frame.
		remoteVideoEnabled = d;

		if (isVideoSupported() && videoManager != null) {
			videoManager.setPreviewEnabled(d);
		}
	}

	@Override
	public int setMagicSound(String callId, boolean enabled, int mode, int level) {
		try {
			// Returns the service's code, or -9 if the remote call throws.
			return this.setupService.setMagicSound(callId, enabled, mode, level);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on setMagicSound");
		}
		return -9;
	}

	@Override
	public int startRecordPlayout(String callId, String fileName) {
		// This and the recording methods below return the service's code, or -1 when the remote
		// call throws.
		try {
			return this.setupService.startRecordPlayout(callId, fileName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int stopRecordPlayout(String callId) {
		try {
			return this.setupService.stopRecordPlayout(callId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int startRecordMicrophone(String fileName) {
		try {
			return this.setupService.startRecordMicrophone(fileName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int stopRecordMicrophone() {
		try {
			return this.setupService.stopRecordMicrophone();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int startRecordSendVoice(String fileName) {
		try {
			return this.setupService.startRecordSendVoice(fileName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int stopRecordSendVoice() {
		try {
			return this.setupService.stopRecordSendVoice();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public final void release() {
		// Maps are cleared first, without calling delete on the renderers, then the service
		// callback is detached.
		clearRenderers();
		clearSurfaceViews();
		if(callService != null){
			try {
				callService.unregisterCallback(callEventsListener);
				// Nulled only after unregisterCallback returns, so a RemoteException leaves the
				// reference set.
				callService = null;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		if (indexMap != null) {
			indexMap.clear();
			indexMap = null;
		}
		// Flags go back to their defaults for any code that still holds this object.
		remoteVideoEnabled = true;
		showRemoteView = true;
		
		voIPListener = null;
		this.processDataListener = null;
		setupService = null;
		remoteView = null;
		// The next getInstance call constructs a fresh manager with whatever services it is given.
		instance = null;
	}

	private boolean remoteVideoEnabled = true;

	public static synchronized CallManager getInstance(ICallService svc, IMessageService setup) {
		// Once an instance exists, the arguments are ignored; the first caller's services stay in
		// use until release.
		if(instance == null) {
			instance = new CallManager(svc, setup);
		}
		return instance;
	}

	/**
	 * 拒接呼叫
	 *
	 * @param pendingIntent
	 */
	public final void rejectCallByIntent(PendingIntent pendingIntent) {
		try {
			this.callService.rejectCall(pendingIntent);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on rejectCall");
		}
	}

	SurfaceView remoteView;
	private SurfaceView remoteShareView;
	
	/**
	 * Set by surfaceHolderCallback. CallManagerEvents.onDrawBitmap skips drawing while it is
	 * false.
	 */
	boolean remoteSurfaceReady = false;
	/**
	 * Handed to every VideoRenderSession in CallManagerEvents.initRenderSession. The surface
	 * counts as ready whenever a non-null holder is reported.
	 */
	public final SurfaceStateCallback surfaceHolderCallback = new SurfaceStateCallback() {

		@Override
		public final void onSurfaceChanged(SurfaceHolder surfaceHolder) {
			remoteSurfaceReady = surfaceHolder != null;
		}
		
	};
	
	/**
	 * 设置视频类型
	 */
	@Override
	public void setVideoType(VideoType type){
		try {
			Logger.d(TAG, "setVideoType " + type);
			// The enum ordinal is sent, so reordering VideoType constants changes the number the
			// service receives. A RemoteException is swallowed without logging.
			this.callService.setVideoType(type.ordinal());
		} catch (RemoteException e) {
		}
	}

	@Override
	public int setLocalCamera(String callId, boolean ifOpen) {
		try {
			return this.callService.setLocalCamera(callId, ifOpen);
		} catch (RemoteException e) {
			return -1;
		}

	}

	@Override
	public int setSoftSpeak(String callId, boolean ifEnable) {
		try {
			return this.callService.setSoftSpeak(callId, ifEnable);
		} catch (RemoteException e) {
			return -1;
		}
	}

	@Override
	public int resetMicCapture(String callId, boolean ifCapture) {
		try {
			return this.callService.resetMicCapture(callId, ifCapture);
		} catch (RemoteException e) {
			return -1;
		}
	}

	@Override
	public int resetVideoView(String callId, String type) {
		try {
			// Returns 0 once the remote call completes and -1 if it throws; no result from the
			// service is passed on.
			this.callService.resetVideoView(callId, type);
			return 0;
		} catch (RemoteException e) {
			return -1;
		}
	}

	@Override
	public int setLocalShareDevice(String callId, boolean isShare) {
		try {
			return callService.setLocalShareDevice(callId, isShare);
		} catch (RemoteException e) {
			return -1;
		}
	}

	@Override
	public int setRequestKeyFrameMode(int mode) {
		// Returns -1 without contacting either service.
		return -1;
	}

	@Override
	public String makeCall(CallType callType, String called) {
		// The default failure event carries code 170002 and is sent if callType is null or called
		// is empty. A VIDEO call without a capture controller swaps it for code 171005. For
		// example, makeCall(VIDEO, "x") with videoManager null notifies the listener with 171005
		// and returns null.
		ECVoIPCallManager.VoIPCall call = ECVoIPCallManager.VoIPCall
				.createCall(callType, called, "", 170002);

		if (callType != null && !DebugInfo.isEmpty(called)) {
			if (callType != CallType.VIDEO || isVideoSupported()) {
				try {
					// Binding the pending remote view under the dialled account lets later
					// look-ups by that account in surfaceViews and renderers find it.
					if(remoteView != null) {
						bindDisplayView(called, remoteView);
					}
					
					// On success the service's call id is returned. A RemoteException falls
					// through to the failure path below with the default 170002 event.
					return this.callService.makeCall(callType.name(), called);
				} catch (RemoteException e) {
					Logger.e(TAG, e, "get RemoteException");
				}
			} else {
				call = ECVoIPCallManager.VoIPCall.createCall(callType, called, "", 171005);
				Logger.e(TAG, "make call fail , not support %s", callType);
			}
		}

		Logger.e(TAG, "make call fail called %s callType %s ", called, callType);
		if (voIPListener != null) {
			voIPListener.onCallEvents(call);
		}
		return null;
	}

	/**
	 * 邀请第三方入会
	 *
	 * @param callId
	 * @param caller
	 * @param callMode
	 */
	@Override
	public void inviteJoinThreePartConf(String callId, String caller,
	                                    String callMode, OnThreeInviteListener listener) {
		// A missing callId or caller is reported to the listener as 170002 without contacting the
		// service.
		if (DebugInfo.isEmpty(callId) || DebugInfo.isEmpty(caller)) {
			Logger.e(TAG, "inviteJoinThreePartConf fail [param null ]");
			if (listener != null) {
				listener.onResult(DebugInfo.buildError(170002));
			}
			return;
		}
		
		// Kept as the reported code only when the remote call throws.
		int status = 170013;
		try {
			status = this.setupService.inviteJoinThreePartConf(callId, caller, callMode);
			RetValue value = RetValue.parse(status);
			
			if(value.isSuccess()) {
				// On success the listener is parked in ContactSyncHelper under the parsed value,
				// so CallManagerEvents.onThreeInviteResult can find it by serial number.
				ContactSyncHelper.addPending(value, 
						new ContactSyncHelper.PendingCallback("", listener));
			}
			status = value.getRetValue();
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on inviteJoinThreePartConf");
		}

		if (listener != null) {
			// Called in every case, including success, so after a successful invite the listener
			// may be called again from onThreeInviteResult.
			listener.onResult(DebugInfo.buildError(status));
		}
	}

	@Override
	public void sendCmdToRest(int requestType, String callId, String content,
	                          OnSendCmdListener cb) {
		// Same flow as inviteJoinThreePartConf: an immediate result for the cb, plus a pending
		// entry on success that CallManagerEvents.onSendCmdResult resolves.
		if (DebugInfo.isEmpty(callId)) {
			Logger.e(TAG, "sendCmdToRest fail [param null ]");
			if (cb != null) {
				cb.onResult(DebugInfo.buildError(170002));
			}
			return;
		}
		
		int status = 170013;
		try {
			status = this.setupService.sendCmdToRest(requestType, callId, content);
			
			RetValue retCode = RetValue.parse(status);

			if(retCode.isSuccess()) {
				ContactSyncHelper.addPending(retCode, 
						new ContactSyncHelper.PendingCallback("", cb));
			}
			status = retCode.getRetValue();

		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on sendCmdToRest");
		}

		if (cb != null) {
			cb.onResult(DebugInfo.buildError(status));
		}
	}

	@Override
	public String getUserData(int requestType, String callId) {
		// Returns null for an empty callId but "" when the remote call throws, so callers can tell
		// the two cases apart.
		if (DebugInfo.isEmpty(callId)) {
			Logger.e(TAG, "found callId is null ,then return");
			return null;
		}
		try {
			return this.callService.getUserData(requestType, callId);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on getUserData");
		}
		return "";
	}

	@Override
	public void setSrtpEnable(int userData, int flag) {
		try {
			this.setupService.setSrtpEnable(userData, flag);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on setSrtpEnable");
		}

	}

	/**
	 * 通话ID的缩写模式
	 *
	 * @param callID
	 * @return
	 */
	private static String shortenCallId(String callID) {
		// Ids of 30 or more characters keep characters 14 to 29 (16 characters). Ids of 22 to 29
		// characters keep characters 14 to 21 (8 characters). Shorter ids are returned unchanged.
		// A null id throws NullPointerException.
		String type = callID;
		if (callID.length() >= 30) {
			type = callID.substring(14, 30);
		} else if (callID.length() >= 22) {
			type = callID.substring(14, 22);
		}
		return type;
	}

	private String getConfigValue(String key) {
		// Returns "" when the remote call throws, which the callers treat as a missing value.
		try {
			return this.callService.getConfigValue(key);
		} catch (RemoteException e) {
			return "";
		}
	}

	@Override
	public void requestCurrentThreePartMemberVideo(SurfaceView surfaceView,
	                                               OnThirdMemberVideoListener cb) {
		String callId = this.getConfigValue("roomid");
		this.getConfigValue("crypto");
		this.getConfigValue("cryptokey");
		String localPort = this.getConfigValue("port");
		String target = this.getConfigValue("member");
		String previewType = this.getConfigValue("videoSource");
		String receiver = this.getConfigValue("receiverprefix");

		// The call only goes ahead when videoSource, roomid, port and member are all non-empty;
		// otherwise cb gets 170002.
		if (!DebugInfo.isEmpty(previewType) && !DebugInfo.isEmpty(callId)
				&& !DebugInfo.isEmpty(localPort) && !DebugInfo.isEmpty(target)) {
			boolean isVoip = false;
			if (target.startsWith("8")
					&& (target.length() == 14 || target.length() == 16)) {
				if (target.startsWith(SetupConfig.getAccountPrefix())) {
					isVoip = true;
				}
			}

			if (!isVoip) {
				final String accId = receiver + "$" + target;
			}

			// Stores the shortened room id as a key pointing to the full id. For example, a
			// 32-character roomid is stored under its 16-character middle slice.
			if (callId.length() >= 30) {
				final String tempId = shortenCallId(callId);
				KeyValueStore.putString(tempId, callId);
			} else if (callId.length() >= 22) {
				final String tempId = shortenCallId(callId);
				KeyValueStore.putString(tempId, callId);
			}
			if (engine != null && !DebugInfo.isEmpty(localPort)) {
				// Integer.parseInt throws NumberFormatException for a non-numeric port, and
				// nothing here catches it.
				Integer port = Integer.parseInt(localPort);
			}
			// The success path returns without invoking cb.
			return;
		}

		Logger.e(TAG, "sendCmdToRest fail [param null ]");
		if (cb != null) {
			cb.onResult(DebugInfo.buildError(170002));
		}
	}

	@Override
	public void cancelCurrentThreePartMemberVideo(OnThirdMemberVideoListener cb) {

		final String callId = this
				.getConfigValue("roomid");
		final String localPort = this
				.getConfigValue("port");
		final String target = this
				.getConfigValue("member");
		this.getConfigValue("videoSource");
		final String receiver = this
				.getConfigValue("receiverprefix");

		boolean isVoip = false;
		// Unlike the request path, the config values are used without emptiness checks, and member
		// is compared against receiverprefix rather than the account prefix.
		if (target.startsWith("8")
				&& (target.length() == 14 || target.length() == 16)) {
			if (target.startsWith(receiver)) {
				isVoip = true;
			}
		}

		if (!isVoip) {
			final String accId = receiver + "$" + target;
		}

		if (callId.length() >= 30) {
			final String tempId = shortenCallId(callId);
			KeyValueStore.putString(tempId, callId);
		} else if (callId.length() >= 22) {
			final String tempId = shortenCallId(callId);
			KeyValueStore.putString(tempId, callId);
		}

		if (!DebugInfo.isEmpty(localPort)) {
			Integer port = Integer.parseInt(localPort);
		}
	}

	@Override
	public void makeCallBack(CallBackEntity callback, OnMakeCallBackListener monitor) {
		// 设置空判断param
		if (callback == null) {
			Logger.e(TAG, "make call back fail [callBackEntity null ]");
			if (monitor != null) {
				monitor.onMakeCallback(DebugInfo.buildError(170002), null, null);
			}
			return;
		}

		if (DebugInfo.isEmpty(callback.called)) {
			Logger.e(TAG, "make call back fail [called %s ]", callback.called);
			if (monitor != null) {
				monitor.onMakeCallback(
						DebugInfo.buildError(170002), callback.caller, callback.called);
			}
			return;
		}


		int status = 170013;
		try {
			status = this.callService.makeCallBack(InnerCallBackEntity.from(callback));
			
			RetValue retValue = RetValue.parse(status);
			if(retValue.isSuccess()) {
				// On success the monitor is parked for CallManagerEvents.onMakeCallBackResult and
				// is not called here. This differs from inviteJoinThreePartConf, which also
				// reports success immediately.
				ContactSyncHelper.addPending(retValue, 
						new ContactSyncHelper.PendingCallback(callback, monitor));
				return;
			}
			
			status = retValue.getRetValue();
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on makeCallBack");
		}
		// Reached on a failure code from the service, or with 170013 when the remote call throws.
		if (monitor != null) {
			monitor.onMakeCallback(DebugInfo.buildError(status), callback.caller, callback.called);
		}
	}

	/**
	 * 拒接来电
	 *
	 * @param callId
	 * @param reason
	 */
	@Override
	public void rejectCall(String callId, int reason) {
		try {
			this.callService.rejectCall(callId, reason);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on rejectCall");
		}

	}

	@Override
	public void releaseCall(String callId) {
		try {
			this.callService.releaseCall(callId);

		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on releaseCall");
		}
	}

	@Override
	public void acceptCall(String callId) {
		try {
			this.callService.acceptCall(callId);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on acceptCall");
		}
	}

	@Override
	public int acceptCallForResult(String callID) {
		// Returns -1 without contacting the service.
		return -1;
	}

	/**
	 * 发送 DTMF
	 *
	 * @param callId
	 * @param dtmf
	 */
	@Override
	public void sendDTMF(String callId, char dtmf) {
		try {
			this.callService.sendDTMF(callId, dtmf);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on sendDTMF");
		}
	}

	/**
	 * 切换呼叫状态 -- 视频或者音频切换
	 * 
	 * @param callId
	 * @param callType
	 *            切换的会话类型
	 */
	@Override
	public void requestSwitchCallMediaType(String callId, CallType callType) {
		try {
			// The media type travels as its enum name; a null callType throws
			// NullPointerException, which is not caught here.
			this.callService.switchCallMediaType(callId, callType.name());
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on requestSwitchCallMediaType");
		}
	}

	@Override
	public void responseSwitchCallMediaType(String callId,
			SwitchMediaTypeAction action) {
		try {
			// The response goes through the same service method as the request, with the action's
			// enum name in place of a call type.
			this.callService.switchCallMediaType(callId, action.name());
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on responseSwitchCallMediaType");
		}

	}

	@Override
	public void setOnVoIPCallListener(OnVoIPListener voIPCallListener) {
		this.voIPListener = voIPCallListener;
	}
	
	/**
	 * Read by CallManagerEvents.onCallProcessData, which writes the listener's return value back
	 * into the service's data object.
	 */
	OnCallProcessDataListener processDataListener;

	@Override
	public void setProcessDataEnabled(String callId, boolean setReady, boolean switchVideoData,
			OnCallProcessDataListener listener) {
		// Replaces any earlier listener before the remote call, so it is in place even if that
		// call throws.
		this.processDataListener = listener;

		try {
			this.callService.setProcessDataEnabled(callId, setReady, switchVideoData);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on setProcessDataEnabled");
		}
	}

	@Override
	public int setMute(boolean mute) {
		try {
			return this.setupService.setMute(mute);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on setMute");
		}
		return -1;
	}

	@Override
	public int enableLoudSpeaker(boolean enable) {
		try {
			return this.setupService.enableLoudSpeaker(enable);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on enableLoudSpeaker");
		}
		return -1;
	}

	@Override
	public int setPlayoutGain(String enable, float f) {
        try {
			return this.setupService.setPlayoutGain(enable, f);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

	@Override
	public int setAudioMicrophoneGain(String enable, float f) {
        try {
			return this.setupService.setAudioMicrophoneGain(enable, f);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }


	/**
	 * 停止接受流媒体
	 */
	@Override
	public void stopIncomingMedia() {
		try {
			this.setupService.stopIncomingMedia();
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on stopIncomingMedia");
		}
	}

	/**
	 * 获取通话在服务端的 CallSid
	 * 
	 * @return
	 */
	@Override
	public String getCallSid(String callId) {
		// Reads user data through the manager registered with ECDevice rather than through this
		// instance, using request type 3.
		ECVoIPCallManager cm = ECDevice.getECVoIPCallManager();

		if(cm == null || TextUtils.isEmpty(callId)) {
			Logger.e(TAG, "getCallSid error ,paras is null or sdk do not inited");
			return null;
		}
		
		String callSid = null;
		String userData = cm.getUserData(3, callId);
		if(!TextUtils.isEmpty(userData)) {
			// With several ';'-separated fields, the last field starting with "servercallid" that
			// splits into exactly two parts on '=' wins. For example, "a=1;servercallid=abc" gives
			// "abc". A field such as "servercallid=x=y" splits into three parts and is ignored.
			if(userData.contains(";")) {
				String[] members = userData.split("\\;");
				
				if(members != null) {
					for (String field : members) {
						if(TextUtils.isEmpty(field)) {
							continue;
						}
						
						if(field.startsWith("servercallid")) {
							String[] sids = field.split("\\=");
							if(sids != null && sids.length == 2) {
								callSid = sids[1];
							}
						}
					}
				}
			} else {
				String[] sids;
				// A single field must start with "servercallid=" exactly.
				if(userData.startsWith("servercallid=")
						&& (sids = userData.split("\\=")) != null 
						&& sids.length == 2) {
					callSid = sids[1];
				}
			}
		}
		return callSid;
	}

	/**
	 * 设置red包属性
	 */
	@Override
	public int setCodecRed(boolean nTypes) {
		try {
			return this.callService.setCodecRed(nTypes);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on setCodecRed");
		}
		// Like setMagicSound, this returns -9 rather than -1 when the remote call throws.
		return -9;
	}

	@Override
	public boolean getLoudSpeakerStatus() {
		try {
			return this.setupService.getLoudSpeakerStatus();
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on getLoudSpeakerStatus");
		}
		return false;
	}

	@Override
	public int setBeautyFilter(boolean enable) {
		try {
			return this.callService.setBeautyFilter(enable);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public boolean getMuteStatus() {
		try {
			return this.setupService.getMuteStatus();
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on getMuteStatus");
		}
		return false;
	}

	@Override
	public int setSrtpEnabled(boolean isOpen, SrtpMode srtpMode, int cryptType, String key) {
		// A null mode skips the service and returns -1. The log masks any key as "***", so key
		// material is not written out.
		if (srtpMode != null) {
			try {
				return this.setupService.setSrtpEnabled(isOpen, srtpMode.name(), cryptType, key);
			} catch (RemoteException e) {
				Logger.e(TAG, e, "get RemoteException on setSrtpEnabled");
			}
		}
		Logger.e(TAG, "set srtp enable fail srtp %b srtpMode %s cryptType %d key %s", isOpen, srtpMode, cryptType,
				key != null ? "***" : null);
		
		return -1;
	}

	@Override
	public String getCurrentCall() {
		try {
			return this.setupService.getCurrentCall();
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on getCurrentCall");
		}
		return null;
	}

	@Override
	public CallType getCallType(String callId) {
		try {
			String type = this.setupService.getCallType(callId);
			
			// An empty type maps to null. An unknown name makes CallType.valueOf throw
			// IllegalArgumentException, which is not caught here.
			if(DebugInfo.isEmpty(type)) {
				return null;
			}
			return CallType.valueOf(type);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on getCallType");
		}
		return null;
	}

	@Override
	public CameraInfo[] getCameraInfos() {
		if (isVideoSupported()) {
			try {
				return this.setupService.getCameraInfos();
			} catch (RemoteException e) {
				Logger.e(TAG, e, "get RemoteException on getCameraInfos");
			}
		}
		// An empty array, not null, is returned when video is unsupported or the remote call
		// throws.
		return new CameraInfo[0];
	}

	@Override
	public void setNatTraversal(boolean ifNatTraversal) {

		try {
			this.setupService.setNatTraversal(ifNatTraversal);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on setNatTraversal");
		}
	}

	@Override
	public void setAudioCodecPacsizeScale(float size) {
		try {
			this.setupService.setAudioCodecPacsizeScale(size);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on setAudioCodecPacsizeScale");
		}
	}

	@Override
	public void selectCamera(int bps, int deviceId, int format,
			Rotate dir, boolean ifFrontCamera) {
		Logger.d(TAG, "VoIPSetupManager selectCamera1");
		// Both public overloads pass onlyById false, so an ECCaptureView always receives the new
		// parameters; this overload uses a scale of 1.0f.
		selectCameraInternal(bps, deviceId, format, dir, ifFrontCamera, false, 1.0f);
	}

	/**
	 * 选择摄像头
	 */
	@Override
	public void selectCamera(int bps, int deviceId, int format, Rotate dir,
			boolean ifFrontCamera, float persent) {
		Logger.d(TAG, "VoIPSetupManager selectCamera2");
		selectCameraInternal(bps, deviceId, format, dir, ifFrontCamera, false, persent);
	}
	
	@Override
	public void setScreenCaptureActivity(Activity activity) {
		if(videoManager != null) {
			Logger.d(TAG, "setScreenCaptureActivity");
			videoManager.setScreenCaptureActivity(activity);
		}
	}

	public final void selectCameraInternal(int bps, int deviceId, int format, Rotate dir, boolean ifFrontCamera,
			boolean onlyById, float persent) {

		if (!isVideoSupported()) {
			Logger.e(TAG, "selectCamera fail, not support video");
			return;
		}

		// A null rotation becomes ROTATE_AUTO, and its enum name is sent to the service.
		Rotate automatic = dir == null ? Rotate.ROTATE_AUTO : dir;
		
		try {
			
			// The local ECCaptureView is configured first and the controller refreshed, then the
			// service is told. onlyById true skips the view step.
			if (!onlyById && captureView instanceof ECCaptureView) {
				Logger.d(TAG, "selectCamera setCaptureParams fps " + format);
				((ECCaptureView) captureView).setCaptureParams(bps, deviceId, format, automatic);
			}

			if(videoManager != null) {
				videoManager.refreshStarted();
			}
			Logger.d(TAG, "VoIPSetupManager selectCamera3");
			if(setupService != null) {
				this.setupService.selectCamera(bps, deviceId, format, automatic.name(), ifFrontCamera, persent);
			} else {
				Logger.e(TAG, "selectCamera mCallSetupService is null");
			}
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on selectCamera");
		}
	}

	/**
	 * 设置通话本地显示&捕获画面
	 * 
	 * @param localView
	 *            本地显示画面
	 */
	@Override
	public void setVideoView(SurfaceView localView) {
		if (!isVideoSupported()) {
			return;
		}
		// Passing null as the remote view also clears remoteView through bindRemoteView.
		setVideoView(null, localView);
	}

	/**
	 * 设置通话捕获&远端显示画面
	 * 
	 * @param remoteView
	 *            远端显示
	 * @param localView
	 *            捕获画面
	 */
	@Override
	public void setVideoView(SurfaceView remoteView,
			SurfaceView localView) {
		if (!isVideoSupported()) {
			return;
		}
		// applyVideoViews reads the captureView and remoteView fields, so both binds must happen
		// before it runs.
		bindCaptureView(localView);
		bindRemoteView(remoteView);
		applyVideoViews();
	}

	@Override
	public void setVideoView(SurfaceView remoteView, SurfaceView localView, SurfaceView shareView) {
		if (!isVideoSupported()) {
			return;
		}
		bindCaptureView(localView);
		bindRemoteView(remoteView);
		// The share view is registered under the fixed key "remote_view".
		setRemoteShareView(shareView);
		applyVideoViews();
	}

	@Override
	public int getLocalVideoSnapshot(String conversationId, String outPath) {
		try {
			return this.setupService.getLocalVideoSnapshot(conversationId, outPath);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on getLocalVideoSnapshot");
		}
		return -1;
	}

	@Override
	public int getRemoteVideoSnapshot(String conversationId, String outPath) {
		try {
			return this.setupService.getRemoteVideoSnapshot(conversationId, outPath);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on getRemoteVideoSnapshot");
		}
		return -1;
	}


	/**
	 * TextureView alternative to captureView; applyVideoViews passes both to setPreviewSurface.
	 */
	private TextureView captureTexture;
	@Override
	public void setNewVideoView(SurfaceView remoteView, TextureView localTextureView) {
		if (!isVideoSupported()) {
			return;
		}
		// captureView is left as it was, so an earlier SurfaceView capture stays bound alongside
		// the texture.
		captureTexture = localTextureView;
		bindRemoteView(remoteView);
		applyVideoViews();
	}
	
	@Override
	public void setCaptureView(SurfaceView surfaceView) {
		if (!isVideoSupported()) {
			return;
		}
		// Assigned directly, bypassing bindCaptureView, so a GL view set here is not registered
		// under the self key.
		captureView = surfaceView;
		applyVideoViews();
	}
	
	@Override
	public void setCaptureView(TextureView textureView) {
		if (!isVideoSupported()) {
			return;
		}
		captureTexture = textureView;
		applyVideoViews();
	}
	
	@Override
	public void setRemoteView(SurfaceView surfaceView) {
		if (!isVideoSupported()) {
			return;
		}
		bindRemoteView(surfaceView);
		applyVideoViews();
	}
	
	@Override
	public void setRemoteView(String userId, ECOpenGlView surfaceView) {
		Logger.e(TAG, "setDisplayViewConf");

		// Unlike the other view setters, this one does no video-support check. If the new view
		// does not use OpenGL2, an earlier renderer for userId stays in renderers.
		if(surfaceViews.containsKey(userId)) {
			surfaceViews.remove(userId);
		}

		if(ECOpenGlView.UseOpenGL2(surfaceView)) {
			ECOpenGlRender glRender = (ECOpenGlRender) surfaceView.getRenderer();

			if (glRender != null) {
				renderers.put(userId, glRender);
				Logger.d(TAG, "setDisplayView init glRender %s , size %d ", glRender , renderers.size());
			}
		}

		surfaceViews.put(userId, surfaceView);
	}
	
	@Override
	public void setGlDisplayWindow(ECOpenGlView captureView,
			ECOpenGlView remoteView) {
		Logger.d(TAG, "setGlDisplayWindow");
		if (!isVideoSupported()) {
			return;
		}
		// Frames are suppressed while views are rebound: onPreviewFrame and
		// CallManagerEvents.onVideoFrameData both return while frameEnabled is false.
		frameEnabled = false;
		bindCaptureView(captureView);
		// Must run before bindRemoteView. The draw compares the new view with the current
		// remoteView, so after binding the two would match and the last buffered frame would not
		// be painted into the new view.
		drawRemoteRecordFrame(remoteView);
		bindRemoteView(remoteView);
		applyVideoViews();
		frameEnabled = true;
	}

	@Override
	public void setGlDisplayWindow(ECOpenGlView captureView,
			ECOpenGlView remoteView, ECOpenGlView conferenceView,
			ECOpenGlView remoteShareView) {
		Logger.d(TAG, "setGlDisplayWindow2");
		if (!isVideoSupported()) {
			return;
		}
		
		// Same sequence as the two-view overload, with the share view bound before the service is
		// told.
		frameEnabled = false;
		bindCaptureView(captureView);
		drawRemoteRecordFrame(remoteView);
		bindRemoteView(remoteView);
		setRemoteShareView(remoteShareView);
		applyVideoViews();
		frameEnabled = true;
	}
	
	private void drawRemoteRecordFrame(ECOpenGlView remoteView) {
		if(remoteView == this.remoteView) {
			Logger.w(TAG, "drawRemoteViewRecordFrame mRemoteView equals remoteView");
			return;
		}
		
		// frameBuffer is null after a released call, since CallManagerEvents clears it on
		// ECCALL_RELEASED, so nothing is painted then.
		if(frameBuffer != null && remoteView != null) {
			remoteView.getRenderer().renderFrame(frameBuffer.data,
					frameBuffer.width, frameBuffer.height, frameBuffer.size);
		} else {
			Logger.w(TAG, "drawRemoteViewRecordFrame mRemoteDataBytes is null");
		}
	}

	private String applyVideoViews() {
		
		if(isVideoSupported()) {
			// A GL capture view gets preview frames through onPreviewFrame, which renders into the
			// self-key renderer. Other views get a back-reference to this manager if they are
			// CallSetupAware; the capture view is checked before the texture.
			if(captureView instanceof ECOpenGlView) {
				videoManager.setPreviewSurface(captureView, null);
				videoManager.setPreviewFrameCallback(this);
			} else {
				if(captureView instanceof CallSetupAware){
					((CallSetupAware) captureView).setCallSetupService(this);
				} else if(captureTexture instanceof CallSetupAware){
					((CallSetupAware) captureTexture).setCallSetupService(this);
				}

				videoManager.setPreviewSurface(captureView, captureTexture);
			}
		}
		
		String captureUser = "com.yuntongxun.glRender_self";
		// A GL capture view bound through bindCaptureView lives only under the self key, so this
		// check is what installs the preview callback for it.
		VideoRenderer glRender = renderers.get(captureUser);
		if (glRender == null) {
			Logger.d(TAG, "onPreviewFrame error , iRender null by %s", captureUser);
		} else if (glRender instanceof ECOpenGlRender) {
			videoManager.setPreviewFrameCallback(this);
		}
		
		String exception = null;
		// Tells the service whether a remote view exists and whether it uses OpenGL2. The
		// service's string is returned, or null if the call throws.
		try {
			exception = this.setupService
					.setVideoView(remoteView != null, ECOpenGlView.UseOpenGL2(remoteView));
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on setVideoView");
		}
		return exception;
	}
	
	private void bindCaptureView(SurfaceView captureView){
		// Null and non-GL views go into the captureView field. A GL view leaves the field
		// unchanged and is stored, with its renderer, under the self key.
		if(captureView == null || !(captureView instanceof ECOpenGlView)) {
			this.captureView = captureView;
			return;
		}

		String captureUser = "com.yuntongxun.glRender_self";
		ECOpenGlRender glRender = ((ECOpenGlView) captureView).getRenderer();
		
		if (glRender != null) {
			renderers.put(captureUser, glRender);
		}
		surfaceViews.put(captureUser, captureView);
	}
	
	private void bindRemoteView(SurfaceView remoteView){
		Logger.d(TAG, "setInnerRemoteView--");
		// Stored even when null. If the service knows no remote account yet, for example before a
		// call, only the field is set; makeCall later binds it under the dialled account.
		this.remoteView = remoteView;
		String user = getRemoteUser();
		
		Logger.d(TAG, "setInnerRemoteView user %s ", user);
		if (!DebugInfo.isEmpty(user)) {
			bindDisplayView(user, remoteView);
		}
	}

	private void setRemoteShareView(SurfaceView remoteShareView){
		Logger.d(TAG, "setRemoteShareView--");
		this.remoteShareView = remoteShareView;
		String remoterShare = "remote_view";
		Logger.d(TAG, "setInnerRemoteView remoterShare %s ", remoterShare);
		if (!DebugInfo.isEmpty(remoterShare)) {
			bindDisplayView(remoterShare, remoteShareView);
		}
	}
	
	private boolean bindDisplayView(String account, View surfaceView){
		// Null views are stored too. GL views also register their renderer, replacing any earlier
		// one for the account. The cast requires a SurfaceView, so any other View throws
		// ClassCastException.
		if(surfaceViews.containsKey(account)){
			surfaceViews.remove(account);
		}
		
		if(ECOpenGlView.UseOpenGL2(surfaceView)) {
			ECOpenGlRender glRender = (ECOpenGlRender) ((ECOpenGlView) surfaceView).getRenderer();

			if (glRender != null) {
				renderers.put(account, glRender);
				Logger.d(TAG, "setDisplayView init glRender %s , size %d ", glRender , renderers.size());
			}
		}

		surfaceViews.put(account, (SurfaceView)surfaceView);
		return true;
	}
	
	private String getRemoteUser(){
		String user = null;
		try {
			// Returns null when the remote call throws, which bindRemoteView treats as no remote
			// account.
			user = this.callService.getCallRemoter();
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on getCallRemoter");
		}
		return user;
	}

	/**
	 * 设置通话用户详细信息
	 * 
	 * @param userInfo
	 *            用户的详细信息
	 */
	@Override
	public void setVoIPCallUserInfo(VoIPCallUserInfo userInfo) {

		// A null userInfo is logged and ignored.
		if (userInfo == null) {
			Logger.e(TAG, "set call user info fail user info null");
			return;
		}

		try {
			this.setupService.setVoIPCallUserInfo(userInfo);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on setVoIPCallUserInfo");
		}
	}

	/**
	 * 指定呼入提示音是否播放
	 * 
	 * @param enabled
	 *            是否播放
	 */
	@Override
	public void setIncomingSoundEnabled(boolean enabled) {

	}

	/**
	 * 返回呼入提示音是否播放
	 */
	@Override
	public boolean isIncomingSoundEnabled() {
		// These sound getters return false and their setters store nothing, so a value read back
		// does not reflect what was set.
		return false;
	}

	/**
	 * 指定主叫提示音是否播放
	 * 
	 * @param enabled
	 *            是否播放
	 */
	@Override
	public void setOutgoingSoundEnabled(boolean enabled) {

	}

	/**
	 * 返回主叫提示音是否播放
	 */
	@Override
	public boolean isOutgoingSoundEnabled() {
		return false;
	}

	/**
	 * 指定结束提示音是否播放
	 * 
	 * @param enabled
	 *            是否播放
	 */
	@Override
	public void setDisconnectSoundEnabled(boolean enabled) {

	}

	/**
	 * 返回结束提示音是否播放
	 */
	@Override
	public boolean isDisconnectSoundEnabled() {
		return false;
	}

	@Override
	public void setInComingRingUrl(boolean isRingFromURI, String ringurl) {
		try {
			// The ring kind is chosen by a string label. Hang-up uses a separate service method,
			// and the silent setting sends an empty url.
			this.setupService.setRingUrl(isRingFromURI, "InComing", ringurl);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on setInComingRingUrl");
		}

	}

	@Override
	public void setOutGoingRingUrl(boolean isRingFromURI, String ringurl) {
		try {
			this.setupService.setRingUrl(isRingFromURI, "OutGoing", ringurl);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on setOutGoingRingUrl");
		}
	}

	@Override
	public void setHangUpRingUrl(boolean isRingFromURI, String ringurl) {
		try {
			this.setupService.setHangUpRingUrl(isRingFromURI, "HangUp", ringurl);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on setOutGoingRingUrl");
		}
	}

	@Override
	public void setBusyRingTone(boolean isRingFromURI, String ringurl) {
		try {
			this.setupService.setRingUrl(isRingFromURI, "Disconnect", ringurl);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on setBusyRingTone");
		}
	}

	@Override
	public void setIncomingCallRingSilent() {
		try {
			this.setupService
					.setRingUrl(false, "Ring_silent", "");
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on setIncomingCallRingSilent");
		}
	}

	@Override
	public int setAudioConfigEnabled(AudioType type, boolean enabled,
			AudioMode mode) {
		// A null type or mode skips the service and returns -1.
		if (type != null && mode != null) {
			try {
				return this.setupService.setAudioConfigEnabled(type.name(), enabled, mode.name());
			} catch (RemoteException e) {
				Logger.e(TAG, e, "get RemoteException on setAudioConfigEnabled");
			}
		}

		Logger.e(TAG, "set audio config enable fail type %s enabled %b mode %s", type, enabled, mode);
		
		return -1;
	}

	@Override
	public boolean getAudioConfig(AudioType type) {
		if (type != null) {
			try {
				return this.setupService.getAudioConfig(type.name());
			} catch (RemoteException e) {
				Logger.e(TAG, e, "get RemoteException on getAudioConfig");
			}
		}
		
		Logger.e(TAG, "get audio config mode fail type %s ", type);
		return false;
	}

	@Override
	public AudioMode getAudioConfigMode(AudioType type) {

		if (type != null) {
			try {
				String mode = this.setupService.getAudioConfigMode(type.name());
				
				if(DebugInfo.isEmpty(mode)) {
					return null;
				}
				// An unknown mode name makes AudioMode.valueOf throw IllegalArgumentException,
				// which is not caught here.
				return AudioMode.valueOf(mode);
			} catch (RemoteException e) {
				Logger.e(TAG, e, "get RemoteException on getAudioConfigMode");
			}
		}
		
		Logger.e(TAG, "get audio config mode fail type %s ", type);
		
		return null;
	}

	/**
	 * 设置通话视频比特率
	 */
	@Override
	public void setVideoBitRates(int videoBitRate) {
		if (!isVideoSupported()) {
			return;
		}
		try {
			this.setupService.setVideoBitRates(videoBitRate);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on setVideoBitRates");
		}
	}

	@Override
	public void setCodecEnabled(Codec codec, boolean enabled) {

		if (codec != null) {
			try {
				this.setupService.setCodecEnabled(codec.name(), enabled);
				// Returning on success means the failure log below runs only for a null codec or a
				// RemoteException.
				return;
			} catch (RemoteException e) {
				Logger.e(TAG, e, "get RemoteException on getCodecEnabled");
			}
		}
		
		Logger.e(TAG, "set codec enable fail codec %s enabled %b", codec, enabled);
	}

	@Override
	public boolean getCodecEnabled(Codec codec) {

		if (codec != null) {
			try {
				return this.setupService.getCodecEnabled(codec.name());
			} catch (RemoteException e) {
				Logger.e(TAG, e, "get RemoteException on getCodecEnabled");
			}
		}
		
		Logger.e(TAG, "get codec enable fail codec %s ", codec);
		return false;
	}

	@Override
	public CallStatisticsInfo getCallStatistics(String callId, boolean clear) {

		// An empty callId skips the service and returns null.
		if (!DebugInfo.isEmpty(callId)) {
			try {
				return this.setupService.getCallStatistics(callId, clear);
			} catch (RemoteException e) {
				Logger.e(TAG, e, "get RemoteException on getCallStatistics");
			}
		}

		Logger.e(TAG, "get call statistics fail callid %s isVideo %b", callId, clear);
		return null;
	}

	@Override
	public NetworkStatistic getNetworkStatistic(String callId) {
		if (!DebugInfo.isEmpty(callId)) {
			try {
				return this.setupService.getNetworkStatistic(callId);
			} catch (RemoteException e) {
				Logger.e(TAG, e, "get RemoteException on getNetworkStatistic");
			}
		}

		Logger.e(TAG, "get network statistics fail callid %s ", callId);
		return null;
	}

	@Override
	public int pauseCall(String callId, final OnPauseCallListener onpausecall) {

		// An empty callId reports 170002 to the listener and returns -1. Otherwise the result is 0
		// on success, the parsed service code on failure, or 170013 if the remote call throws; the
		// listener is not called on those paths.
		if(DebugInfo.isEmpty(callId)) {
			if(onpausecall != null) {
				onpausecall.onResult(DebugInfo.buildError(170002));
			}
			return -1;
		}

		int status = -1;
		this.pauseListener = onpausecall;

		try {
			RetValue retValue = RetValue.parse(this.callService.pauseCall(callId));
			if(retValue.isSuccess()) {
				status = 0;
			} else {
				status = retValue.getRetValue();
			}

		} catch (RemoteException e) {
			status = 170013;
			Logger.e(TAG, e, "get RemoteException on pauseCall");
		}

		return status;
	}

	@Override
    public int resumeCall(String callId, final OnResumeCallListener onpausecall) {

        // Same result rules as pauseCall.
        if(DebugInfo.isEmpty(callId)) {
            if(onpausecall != null) {
                onpausecall.onResult(DebugInfo.buildError(170002));
            }
            return -1;
        }

        int status = -1;
        this.resumeListener = onpausecall;

        try {
            RetValue retValue = RetValue.parse(this.callService.resumeCall(callId));
            if(retValue.isSuccess()) {
                status = 0;
            } else {
                status = retValue.getRetValue();
            }

        } catch (RemoteException e) {
            status = 170013;
            Logger.e(TAG, e, "get RemoteException on resumeCall");
        }

        return status;
    }

	@Override
	public int getStreamType() {
		try {
			return this.setupService.getStreamType();
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on getStreamType");
        }
		// Returns 0 when the remote call throws.
		return 0;
	}

	@Override
    public String queryCall() {
        try {
			return this.setupService.queryCall();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

	@Override
	public int setEasyMagicSound(String callId, boolean enable, int soundType) {
		try {
			return this.setupService.setEasyMagicSound(callId, enable, soundType);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int setLevelIdc(int level, int profile, float fps, int mode) {
		try {
			return this.setupService.setLevelIdc(level, profile, fps, mode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int setSDPProfile(int profile, int mode) {
		try {
			return this.setupService.setSDPProfile(profile, mode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	final void clearSurfaceViews(){
		// Only empties the map. Renderers are not deleted here, unlike in
		// CallManagerEvents.onRemoveVideoView.
		if(surfaceViews == null || surfaceViews.isEmpty()){
			return;
		}
		surfaceViews.clear();
	}
	
	final void clearRenderers(){
		if(renderers == null || renderers.isEmpty()){
			return;
		}
		renderers.clear();
		int size = renderers.size();
		Logger.d(TAG, "delAllCaptureRender size %d ", size);
	}
	
	/**
	 * Last remote frame, kept so drawRemoteRecordFrame can paint it into a newly bound remote
	 * view. setFrame stores the array reference, not a copy, so later writes into
	 * CallManagerEvents' reassembly buffer change the buffered frame too.
	 */
	static final class FrameBuffer {
		byte[] data;
		int width;
		int height;
		int size;
		
		public final void setFrame(byte[] data, int width, int height, int size){
			this.data = data;
			this.width = width;
			this.height = height;
			this.size = size;
		}
	}

	/**
	 * Set to null when a call is released and recreated by the next remote frame.
	 */
	FrameBuffer frameBuffer = new FrameBuffer();

	@Override
	public final void changeDestRect(final String account, final Rect region) {
		try {
			this.callService.changeDestRect(account, region);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on changeDestRect");
		}
	}

	/**
	 * Cleared only for the duration of setGlDisplayWindow.
	 */
	boolean frameEnabled = true;

	@Override
	public final void onPreviewFrame(byte[] data, int width, int height, int size) {
		// The gates run in this order: the remoteVideoEnabled flag, then frameEnabled, then null
		// data. A frame listener then takes the frame with a null account, marking it as local.
		// Without a listener the frame goes to the GL renderer under the self key, with
		// data.length passed alongside size.
		if(!remoteVideoEnabled){
			return;
		}
		
		if(!frameEnabled){
			return;
		}
		
		if(data == null){
			Logger.e(TAG, "onPreviewFrame error , data null");
			return;
		}

		if (frameChangeListener != null) {
			frameChangeListener.onRemoteVideoFrameEvent(null, data, width, height, size);
			return;
		}

		VideoRenderer iRender = renderers.get("com.yuntongxun.glRender_self");
		if (iRender == null) {
			return;
		}
		if (iRender instanceof ECOpenGlRender) {
			((ECOpenGlRender) iRender).renderCapture(data, width, height, data.length, size);
		}
	}

	@Override
	public void setOnFrameChangeListener(OnFrameChangeListener frameChangeListener) {
		// Registering this manager as the preview callback sends local frames to the listener as
		// well; setting null restores the renderer path.
		this.frameChangeListener = frameChangeListener;
		if(videoManager != null) {
			videoManager.setPreviewFrameCallback(this);
		}
	}

    @Override
    public void setConferenceView(String account, ECOpenGlView surfaceView) {
    }

	@Override
	public String getStatsReports() {
		try {
			return this.setupService.getStatsReports();
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on getStatsReports");
		}
		return null;
	}


	/**
	 * Read by CallManagerEvents.onAudioData and onVideoData, which call it directly rather than on
	 * the UI thread.
	 */
	OnMediaDataCallBackListener mediaDataListener;
	/**
	 * 通知 SDK 应用层通话数据
	 * 
	 * @param listener
	 *            回调
	 */
	@Override
	public void setCaptureDataCallbackEnabled(boolean audioData, boolean videoData, OnMediaDataCallBackListener listener) {
		// Replaced before the remote call, so it is in place even if that call throws.
		this.mediaDataListener = listener;
		try {
			this.callService.setCaptureDataCallbackEnabled(audioData, videoData);
		} catch (RemoteException e) {
			Logger.e(TAG, e, "get RemoteException on setCaptureDataCallbackEnabled");
		}
	}

}
