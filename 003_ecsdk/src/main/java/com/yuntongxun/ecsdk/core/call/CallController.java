/*
 * Adapts the app-facing call and call-setup interfaces onto two remote services, catching
 * RemoteException and falling back to values such as -1, -9, null or false. A single instance is
 * kept in sInstance: the constructor registers mServiceCallback with the call service, and most
 * video methods return early until setSurfaceCapture supplies a capture controller. Some requests
 * get a serial number back from the service and finish later. For those, the listener is stored in
 * CallBackMgr under that number, and the matching method of mServiceCallback fetches it and posts
 * the result to the UI thread. Video output is tracked in two maps keyed by account, one of views
 * and one of renderers; remote frames in onReDraw and local frames in onPreviewFrame go to a frame
 * listener if one is set, otherwise to that account's renderer. destroy unregisters the callback,
 * clears the maps and forgets the singleton.
 */
package com.yuntongxun.ecsdk.core.call;

import static com.yuntongxun.ecsdk.core.debug.ECLogger.printErrStackTrace;
import static com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils.buildError;

import android.app.Activity;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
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
import com.yuntongxun.ecsdk.V3Media;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.IVoipBridge;
import com.yuntongxun.ecsdk.core.InnerCallBytes;
import com.yuntongxun.ecsdk.core.RetValueSerialNumber;
import com.yuntongxun.ecsdk.core.ThirdPluginDataCache;
import com.yuntongxun.ecsdk.core.VideoCaptureController;
import com.yuntongxun.ecsdk.core.VoipUtils;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.gl.EglBase;
import com.yuntongxun.ecsdk.core.gl.IVideoRenderer;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.model.CallBackMgr;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.YuntxApplicationContext;
import com.yuntongxun.ecsdk.core.service.IVoIPService;
import com.yuntongxun.ecsdk.core.service.IVoIPServiceCallback;
import com.yuntongxun.ecsdk.core.service.IVoIPSetupService;
import com.yuntongxun.ecsdk.core.setup.AndroidDeviceIdFactory;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.video.IRender;
import com.yuntongxun.ecsdk.core.video.OnCameraPreviewFrameCallback;
import com.yuntongxun.ecsdk.core.video.OnSurfaceHolderChangedCallback;
import com.yuntongxun.ecsdk.core.video.RPCVideoCaptureAndroid;
import com.yuntongxun.ecsdk.core.video.SurfaceRenderer;
import com.yuntongxun.ecsdk.core.voip.AudioDeviceAndroid;
import com.yuntongxun.ecsdk.pcloud.AudioDataProxy;
import com.yuntongxun.ecsdk.pcloud.ILZYun;
import com.yuntongxun.ecsdk.pcloud.VideoDataCB;
import com.yuntongxun.ecsdk.pcloud.VoiceDataCB;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlRender;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;
import com.yuntongxun.ecsdk.voip.video.ICapture;

import java.util.HashMap;

import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;

/**
 *  call(VoIP) 控制器
 */
public class CallController implements ECVoIPCallManager, ECVoIPSetupManager, OnCameraPreviewFrameCallback,
		SurfaceRenderer.OnViewHolderListener{

	private static final String TAG = ECLogger.getLogger(CallController.class);
	/**
	 * When set, onReDraw and onPreviewFrame hand frames to this listener and skip the renderers.
	 * It is checked before mMultiFrameChangeListener, so it wins when both are set.
	 * setOnFrameChangeListener clears the multi-frame listener, but the multi-frame setter does
	 * not clear this one.
	 */
	private ECVoIPCallManager.OnFrameChangeListener mOnFrameChangeListener;
	private ECVoIPCallManager.OnMultiFrameChangeListener mMultiFrameChangeListener;

	/**
	 * Call-level remote service; the constructor rejects null. destroy sets it to null only after
	 * the callback has been unregistered without a RemoteException.
	 */
	private IVoIPService mCallService;


	/**
	 * Setup-level remote service for media, codec, audio and recording settings; destroy sets it
	 * to null, and selectCamera logs a warning instead of calling it in that case.
	 */
	private IVoIPSetupService mCallSetupService;


	/**
	 * Receives call events and media notifications. The service callbacks post them to the UI
	 * thread and check this field again there, because destroy can null it between posting and
	 * running.
	 */
	private OnVoIPListener 							mCallListener;

	/**
	 * Remote video view last given by the app. makeCall binds it to the callee, initSurfaceRender
	 * binds it to incoming-call accounts, and enableVideoView tells the setup service whether it
	 * is present.
	 */
	private SurfaceView 							mRemoteView;
	private SurfaceView mRemoteShareView;
	/**
	 * Local preview surface used when the preview is not an ECOpenGlView; initCaptureSurface hands
	 * it to the capture controller.
	 */
	private SurfaceView  							mCaptureSurface;
	/**
	 * call 其他扩展功能监听器
	 */
	private OnCallProcessDataListener mCallProcessDataListener;

	/**
	 * Written by mCallback whenever a SurfaceRenderer's holder changes; onDrawBitmap drops bitmaps
	 * while it is false. The flag is shared by all accounts, so the latest change decides for
	 * every renderer.
	 */
	private boolean mHolderReady = false;

	/**
	 * Cleared for the duration of setGlDisplayWindow so onReDraw and onPreviewFrame drop frames
	 * while the render maps are being rebound.
	 */
	private boolean isGlSurfaceReady = true;

	/**
	 * Media engine created in the constructor; if creation throws it stays null, and the
	 * loudspeaker methods then fall back to the setup service.
	 */
	private V3Media v3;

	/**
	 * Only one pause listener and one resume listener are kept. A later pauseCall or resumeCall
	 * replaces the stored one, and onPauseCall or onResumeCall reports to whichever is stored when
	 * the service answers.
	 */
	private OnPauseCallListener onPauseCallListener;
	private OnResumeCallListener onResumeCallListener;

	/**
	 * Handles three-party member video requests. When it is null, requests that pass validation
	 * end without calling their listener.
	 */
	protected IVoipBridge bridge;

	public void setBridge(IVoipBridge bridge) {
		ECLogger.d(TAG,"setbridge-----");
		this.bridge = bridge;
	}

	/**
	 * Key for the local preview in mRenders and mRenderViews; setPreviewView writes it, and
	 * onPreviewFrame and setPreviewFrameCallback read it.
	 */
	@SuppressWarnings("unused")
	private static final String RENDER_SELF = "com.yuntongxun.glRender_self";
	/**
	 * Account to renderer. setDisplayView and its variants fill it with ECOpenGlRender instances,
	 * and initSurfaceRender fills it with SurfaceRenderer instances; a later put for the same
	 * account replaces the earlier renderer.
	 */
	private HashMap<String, IRender> mRenders = new HashMap<String, IRender>();

	/**
	 * Account to view. A SurfaceRenderer built in initSurfaceRender, or rebound in
	 * resetSurfaceRender, draws into the view stored here for its account, and isUseOpenGL2
	 * decides by this view.
	 */
	private HashMap<String, SurfaceView> mRenderViews = new HashMap<String, SurfaceView>();

	/**
	 * Singleton created by getInstance, replaced by injectMockController and cleared by destroy.
	 */
	private static CallController sInstance = null;

    /**
     * opengl capture
     */
    private VideoCaptureController                mViewCapture;

    /**
     * 是否显示对端视频
     */
    private  boolean isShowRemote = true;
    /**
     * Gates local frames in onPreviewFrame; written by controlRemoteVideoEnable and reset to true
     * by destroy.
     */
    private  boolean isShowSelf = true;
	/**
	 * Supplies outgoing audio when the service calls onProvideAudioData; setAudioDataProxy also
	 * raises a static flag on AudioDeviceAndroid.
	 */
	public AudioDataProxy audioDataProxy;

    /**
     * capture 的 TextureView
     */
    private TextureView mTextureView;

    /**
     * Requires a non-null call service. The IllegalArgumentException is not a RemoteException, so
     * it escapes the outer catch and construction fails. The callback is registered right after
     * that check so service events reach mServiceCallback. A failure to create the media engine is
     * caught separately, so the controller still works without v3.
     */
    protected CallController(IVoIPService callService, IVoIPSetupService callSetupService) {
		try {
			mCallService = callService;
			if(mCallService == null) {
				throw new IllegalArgumentException("IVoIPService null") ;
			}
			mCallService.setCallback(mServiceCallback);
			this.mCallSetupService = callSetupService;
			try {
				v3 = V3Media.create(YuntxApplicationContext.getContext(), "RL_Media_V3");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the media engine's EGL context, which initHareWareCodecFactory also hands to the
	 * hardware codec factories; v3 must have been created.
	 */
	public EglBase.Context getEglBaseContext()
	{
		return v3.getEglBaseContext();
	}

	/**
	 * 设置 surface capture
	 * @param surfaceCapture
	 */
	public void setSurfaceCapture(VideoCaptureController surfaceCapture) {
		// Supplying a non-null controller is what makes isSupportVideo true and enables the video
		// methods.
		this.mViewCapture = surfaceCapture;
	}

	/**
	 * 是否支持 video 意思是否被初始化了
	 * @return
	 */
	public boolean isSupportVideo() {
		// Support means only that a capture controller has been set; nothing about the device is
		// checked.
		boolean isSuppport = this.mViewCapture != null;
		ECLogger.d(TAG,  " isSupport video %b ", isSuppport);
		return isSuppport;
	}

	/**
	 * 设置是否需要捕获数据
	 * @param enable
	 */
	public void setNeedCapture(boolean enable) {
		if(isSupportVideo()) {
			mViewCapture.setNeedCapture(enable);
		}
	}

	/**
	 * 设置显示远端用户视频
	 * @param showRemote
	 */
	public void setShowRemoteView(boolean showRemote) {
		this.isShowRemote = showRemote;
	}

	/**
	 * Writes isShowSelf, which gates local preview frames, and passes the same flag to the capture
	 * controller's setTransRemote.
	 */
	public void controlRemoteVideoEnable(boolean enable) {
		this.isShowSelf = enable;

		if(isSupportVideo()&&mViewCapture!=null) {
			mViewCapture.setTransRemote(enable);
		}
	}

	/**
	 * Reports -9 on a RemoteException, unlike the recording methods below, which report -1.
	 */
	@Override
	public int setMagicSound(String callid, boolean enable, int soundtouchTag, int cofigure1) {
		try {
			return mCallSetupService.setMagicSound(callid, enable, soundtouchTag, cofigure1);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setMagicSound");
			return -9;
		}
	}

	/**
	 * Each recording method starts from -1 and keeps it only if the remote call throws; otherwise
	 * the service's own code is returned.
	 */
	@Override
	public int startRecordPlayout(String callid, String path) {
		int ret = -1;
		try {
			ret = mCallSetupService.startRecordPlayout(callid, path);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int stopRecordPlayout(String callid) {
		int ret = -1;
		try {
			ret = mCallSetupService.stopRecordPlayout(callid);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int startRecordMicrophone(String path) {
		int ret = -1;
		try {
			ret = mCallSetupService.startRecordMicrophone(path);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int stopRecordMicrophone() {
		int ret = -1;
		try {
			ret = mCallSetupService.stopRecordMicrophone();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int startRecordSendVoice(String path) {
		int ret = -1;
		try {
			ret = mCallSetupService.startRecordSendVoice(path);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int stopRecordSendVoice() {
		int ret = -1;
		try {
			ret = mCallSetupService.stopRecordSendVoice();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}


	/**
	 * Catches any exception, not only RemoteException, and then returns an empty string instead of
	 * null.
	 */
	@Override
	public String getNativeCallId() {
		try {
			return mCallSetupService.getNativeCallId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}

	/**
	 * Render maps are cleared first, then the callback is unregistered so no further service
	 * events arrive. Setting map to null turns putValue into a no-op and makes getRotation return
	 * 0. Listeners, both services and mRemoteView are dropped, and sInstance is cleared so the
	 * next getInstance builds a fresh controller. The capture surface, v3 and the capture
	 * controller are not touched here.
	 */
	public void destroy() {
		delAllCaptureRender();
		delAllCaptureView();
		// 析构
		if(mCallService != null) {
			try {
				mCallService.unregisterCallback(mServiceCallback);
				mCallService = null;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

        if(map != null){
            map.clear();
            map = null;
        }
		isShowSelf = true;
		isShowRemote = true;

		mCallListener = null;
		mCallProcessDataListener = null;

		mCallSetupService = null;
		mRemoteView = null ;
		sInstance = null;
	}

	/**
	 * Synchronized lazy creation. The arguments are used only on the first call; later calls
	 * return the existing instance even when they pass other services.
	 */
	public synchronized static CallController getInstance(IVoIPService callService, IVoIPSetupService callSetupService) {
		if(sInstance == null) {
			sInstance = new CallController(callService, callSetupService);
		}
		return sInstance;
	}

	/***
	 * 注入 controller 实例
	 * @param mockController
	 */
	public static void injectMockController(CallController mockController) {
		// Replaces the singleton without taking the lock that getInstance takes.
		sInstance = mockController;
		return;
	}

	public void setIncomingCallIntent(PendingIntent pendingIntent) {
		try {
			mCallService.setIncomingCallIntent(pendingIntent);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on rejectCall");
		}
	}


	/**
	 * Sends the enum's ordinal, so the service's numbering must follow the declaration order of
	 * VideoType; a RemoteException is ignored without a log.
	 */
	@Override
	public void setVideoType(VideoType type){
		try {
			ECLogger.d(TAG, "setVideoType "+type);
			mCallService.setVideoType(type.ordinal());
		} catch (RemoteException e) {
		}
	}

	/**
	 * These per-call toggles return the service's code, or -1 when the remote call throws.
	 */
	@Override
	public int setLocalCamera(String callId, boolean local) {
		try {
			return mCallService.setLocalCamera(callId, local);
		} catch (RemoteException e) {
			return -1;
		}
	}

	@Override
	public int setSoftSpeak(String callId, boolean speak) {
		try {
			return mCallService.setSoftSpeak(callId, speak);
		} catch (RemoteException e) {
			return -1;
		}
	}

	@Override
	public int resetMicCapture(String callId, boolean mic) {
		try {
			return mCallService.resetMicCapture(callId, mic);
		} catch (RemoteException e) {
			return -1;
		}
	}

	/**
	 * The service call returns nothing, so 0 means only that the remote call did not throw.
	 */
	@Override
	public int resetVideoView(String callId, String account) {
		try {
			mCallService.resetVideoView(callId, account);
			return 0;
		} catch (RemoteException e) {
			return -1;
		}
	}

	@Override
	public int setLocalShareDevice(String callId, boolean share) {
		try {
			return mCallService.setLocalShareDevice(callId, share);
		} catch (RemoteException e) {
			return -1;
		}
	}



	@Override
	public int setRequestKeyFrameMode(int mode) {
		int ret = -1;
		try {
			ret = mCallService.setRequestKeyFrameMode(mode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}


	/**
	 * Delegates with an empty caller.
	 */
	@Override
	public String makeCall(CallType callType, String called) {
		return makeCall(callType, called, "");
	}

	/**
	 * The event starts as a failure with code 170002. That event is reported when callType is
	 * null, when called is empty, or when the remote call throws; a video call without a capture
	 * controller is reported with 171005 instead. On success the service's string result is
	 * returned. On any failure the listener is notified synchronously on the caller's thread and
	 * null is returned. Example: makeCall(VIDEO, "1001", "") before setSurfaceCapture yields an
	 * event with 171005 and a null result.
	 */
	@Override
	public String makeCall(CallType callType, String called, String caller) {
		VoIPCall voipCall = VoIPCall.createCall(callType, called, "", 170002);
		if( callType!=null && !ECSDKUtils.isNullOrNil(called) ) {

			if(callType == CallType.VIDEO && !isSupportVideo()) {
				voipCall = VoIPCall.createCall(callType, called, "", 171005);
				ECLogger.e(TAG, "make call fail , not support %s", callType);
			} else {
				try {
					// A remote view set before dialling is bound to the callee's account, so a
					// renderer later created for that account finds it in mRenderViews.
					if(mRemoteView != null ) {
						setDisplayView(called, mRemoteView);
					}
					return mCallService.makeCall(callType.name(), called, caller);
				} catch (RemoteException e) {
					printErrStackTrace(TAG, e, "get RemoteException");
				}
			}
		}

		ECLogger.e(TAG, "make call fail called %s callType %s ", called, callType);
		if(mCallListener != null) {
			mCallListener.onCallEvents(voipCall);
		}
		return null;
	}

    /**
     * Rejects an empty subaccount or member with 170002. Otherwise the listener is called at once
     * with the service's immediate return value, or with 170013 after a RemoteException. When the
     * service accepts the request, the listener is also stored under the serial number, and
     * onInviteResult calls it again with the final state.
     */
    @Override
    public void inviteJoinThreePartConf(String subaccount, String member, String username,
                                        OnThreeInviteListener listener) {
        if (ECSDKUtils.isNullOrNil(subaccount)||ECSDKUtils.isNullOrNil(member)) {
            ECLogger.e(TAG, "inviteJoinThreePartConf fail [param null ]");
            if (listener != null) {
                listener.onResult(buildError(170002));
            }
            return;
        }
        int value;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(mCallSetupService.inviteJoinThreePartConf(subaccount, member, username));
            if (serialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry("", listener));
            }
            value = serialNumber.getRetvalue();
        } catch (RemoteException e) {
            value = 170013;
            printErrStackTrace(TAG, e, "get RemoteException on inviteJoinThreePartConf");
        }

        if (listener != null) {
            listener.onResult(buildError(value));
        }
    }

    /**
     * send ipcall cmd to rest
     * @param listener  指令发送结果回调
     */
    @Override
    public void sendCmdToRest(int type, String sipuris, String roomid,
                           OnSendCmdListener listener) {
        // Same flow as inviteJoinThreePartConf. Empty sipuris gives 170002, the listener hears the
        // immediate value at once, and an accepted request is answered again through onCmdSend.
        if (ECSDKUtils.isNullOrNil(sipuris)) {
            ECLogger.e(TAG, "sendCmdToRest fail [param null ]");
            if (listener != null) {
                listener.onResult(buildError(170002));
            }
            return;
        }

        int value;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(mCallSetupService.sendCmdToRest(type, sipuris, roomid));

            if (serialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry("", listener));
            }
            value = serialNumber.getRetvalue();
        } catch (RemoteException e) {
            value = 170013;
            printErrStackTrace(TAG, e, "get RemoteException on sendCmdToRest");
        }

        if (listener != null) {
            listener.onResult(buildError(value));
        }
    }

    /**
     * Distinguishes the two failure cases: null for an empty callId, and an empty string when the
     * remote call throws.
     */
    @Override
	public String getUserData(int type, String callId) {

		if(ECSDKUtils.isNullOrNil(callId)) {
			ECLogger.e(TAG, "found callId is null ,then return");
			return null;
		}

		try {
			return mCallService.getData(type, callId);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on getUserData");
			return "";
		}
	}



	@Override
	public void setSrtpEnable(int enable, int audio) {
		try {
			mCallSetupService.setSrtpEnable(enable, audio);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setSrtpEnable");
		}
	}

	/**
	 * Unlike inviteJoinThreePartConf, an accepted request returns without calling the listener,
	 * and the result arrives only through onStartRecordP2P. The listener is called here just for a
	 * rejected request or a RemoteException (170013), with null record id and info.
	 */
	@Override
	public void startRecordP2P(String callid, String roomId, String member,
                               String token, String queueId, String cmd, String pictureTemplateId,
                               String bg, String appId, OnStartRecordP2PListener listener) {
		int value;

		try {
			RetValueSerialNumber serialNumber = RetValueSerialNumber.from(mCallService.startRecordP2P(callid, roomId, member, token, queueId, cmd, pictureTemplateId, bg, appId));

			if (serialNumber.isRetTrue()) {
				CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry("", listener));
				return;
			} else {
				value = serialNumber.getRetvalue();
			}
		} catch (RemoteException e) {
			value = 170013;
			printErrStackTrace(TAG, e, "get RemoteException on startRecordP2P");
		}

		if (listener != null) {
			listener.onResult(buildError(value), null, null);
		}

	}

	/**
	 * Same pattern as startRecordP2P; an accepted request is answered through onStopRecordP2P.
	 */
	@Override
	public void stopRecordP2P(String callId, String recordId, OnStopRecordP2PListener listener) {
		int value;

		try {
			RetValueSerialNumber serialNumber = RetValueSerialNumber.from(mCallService.stopRecordP2P(callId, recordId));

			if (serialNumber.isRetTrue()) {
				CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry("", listener));
				return;
			} else {
				value = serialNumber.getRetvalue();
			}
		} catch (RemoteException e) {
			value = 170013;
			printErrStackTrace(TAG, e, "get RemoteException on stopRecordP2P");
		}

		if (listener != null) {
			listener.onResult(buildError(value), null, null);
		}
	}

	/**
	 * Same pattern as startRecordP2P; an accepted request is answered through
	 * onRecordP2pSwitchMember.
	 */
	@Override
	public void recordP2pSwitchMember(String roomId, String callId,
                                      String memberRemoved, String memberJoin, String memberAudit,
                                      OnRecordP2pSwitchMemberListener listener) {

        int value;

        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(mCallService.recordP2pSwitchMember(roomId, callId, memberRemoved, memberJoin, memberAudit));

            if (serialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry("", listener));
                return;
            } else {
                value = serialNumber.getRetvalue();
            }
        } catch (RemoteException e) {
            value = 170013;
            printErrStackTrace(TAG, e, "get RemoteException on recordP2pSwitchMember");
        }

        if (listener != null) {
            listener.onResult(buildError(value), null, null);
        }
	}

	/**
	 * Same pattern as startRecordP2P; an accepted request is answered through
	 * onRecordP2pGetFileList.
	 */
	@Override
	public void recordP2pGetFileList(String subAccount, String sid,
                                     OnRecordP2pGetFileListListener listener) {

        int value;

        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(mCallService.recordP2pGetFileList(subAccount, sid));

            if (serialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry("", listener));
                return;
            } else {
                value = serialNumber.getRetvalue();
            }
        } catch (RemoteException e) {
            value = 170013;
            printErrStackTrace(TAG, e, "get RemoteException on recordP2pGetFileList");
        }

        if (listener != null) {
            listener.onResult(buildError(value), null, null);
        }
	}

	/**
	 * Same pattern as startRecordP2P; an accepted request is answered through onRecordP2pDelete.
	 */
	@Override
	public void recordP2pDelete(String subAccount, String sessionId, String sourceId,
                                String fileName, OnRecordP2pDeleteListener listener) {

        int value;

        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(mCallService.recordP2pDelete(subAccount, sessionId, sourceId, fileName));

            if (serialNumber.isRetTrue()) {
                CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry("", listener));
                return;
            } else {
                value = serialNumber.getRetvalue();
            }
        } catch (RemoteException e) {
            value = 170013;
            printErrStackTrace(TAG, e, "get RemoteException on recordP2pDelete");
        }
        if (listener != null) {
            listener.onResult(buildError(value), null, null);
        }
	}

	/**
	 * Shortens long conference ids by a fixed slice. An id of 30 or more characters keeps indices
	 * 14 to 29 (16 characters); an id of 22 to 29 characters keeps indices 14 to 21 (8
	 * characters); anything shorter is returned unchanged. Example: a 25-character id gives its
	 * characters at positions 14 through 21.
	 */
	private String formatConferenceId(String preiousId) {
	    if (preiousId.length() >= 30) {
            return preiousId.substring(14, 30);
        }else if(preiousId.length() >= 22){
            return preiousId.substring(14, 22);
        }
	    return preiousId;
    }

    /**
     * Returns an empty string when the remote lookup throws; otherwise it returns whatever the
     * service stores under the key.
     */
    private String getValue(String key) {
	    String value = "";
	    try {
            value = mCallService.getValue(key);
        } catch (RemoteException r) {
	        //DO-NOTHING
        }
        return value;
    }

    @Override
    public void requestCurrentThreePartMemberVideo(SurfaceView surfaceView, OnThirdMemberVideoListener listener) {
        // All parameters come from the call service's key/value store rather than from the caller.
        // crypto and cryptokey may be empty, but videoSource, roomId, port and member are
        // required, and a missing one reports 170002.
        String roomId = getValue("roomid");
        String crypto = getValue("crypto");
        String cryptokey = getValue("cryptokey");
        String port = getValue("port");
        String member = getValue("member");
        String videoSource = getValue("videoSource");
        String username = getValue("receiverprefix");
        if (ECSDKUtils.isNullOrNil(videoSource)
                || ECSDKUtils.isNullOrNil(roomId)
                || ECSDKUtils.isNullOrNil(port)
                || ECSDKUtils.isNullOrNil(member)

                ) {
            ECLogger.e(TAG, "sendCmdToRest fail [param null ]");
            if (listener != null) {
                listener.onResult(buildError(170002));
            }
            return;
        }

        // A member is kept unchanged only when it starts with 8, is 14 or 16 characters long and
        // starts with the prefix from UserAgent.getAppPrefix; otherwise the receiver prefix is put
        // in front. Example: member 1001 with receiver prefix abc becomes abc$1001.
        if (!member.startsWith("8") || (member.length() != 14 && member.length() != 16) || !member.startsWith(UserAgent.getAppPrefix())) {
            member = username + "$" + member;
        }

        // Both branches do the same thing for ids of 22 or more characters. They shorten the id
        // with formatConferenceId and cache the original under the short id in
        // ThirdPluginDataCache, so the full id stays retrievable by the short one sent to the
        // bridge.
        if (roomId.length() >= 30) {
            String preId = roomId;
            roomId = formatConferenceId(roomId);
            ThirdPluginDataCache.putValue(roomId, preId);
        }else if(roomId.length() >= 22){
            String preId = roomId;
            roomId = formatConferenceId(roomId);
            ThirdPluginDataCache.putValue(roomId, preId);
        }
        if (bridge != null) {
            int _port = 0;
            // A non-numeric port makes Integer.parseInt throw NumberFormatException.
            if (!ECSDKUtils.isNullOrNil(port)) {
                _port = Integer.parseInt(port);
            }
            bridge.requestCurrentThreePartMemberVideo(roomId, member, videoSource, _port, crypto, cryptokey, surfaceView, listener);
        }
    }

    /**
     * video type {@link VideoType} #SHARE
     * 取消三方会议共享屏幕
     * @param listener
     */
    @Override
    public void cancelCurrentThreePartMemberVideo(OnThirdMemberVideoListener listener) {
        // Reads the same stored values as the request path but validates none of them; an empty
        // port is sent as 0.
        String roomId = getValue("roomid");
        String port = getValue("port");
        String member = getValue("member");
        String videoSource = getValue("videoSource");
        String username = getValue("receiverprefix");

        // Same rule as in the request path.
        if (!member.startsWith("8") || (member.length() != 14 && member.length() != 16) || !member.startsWith(UserAgent.getAppPrefix())) {
            member = username + "$" + member;
        }

        if (roomId.length() >= 30) {
            String preId = roomId;
            roomId = formatConferenceId(roomId);
            ThirdPluginDataCache.putValue(roomId, preId);
        }else if(roomId.length() >= 22){
            String preId = roomId;
            roomId = formatConferenceId(roomId);
            ThirdPluginDataCache.putValue(roomId, preId);
        }
        int _port = 0;
        if (!ECSDKUtils.isNullOrNil(port)) {
            _port = Integer.parseInt(port);
        }

        if (bridge != null) {
            bridge.cancelCurrentThreePartMemberVideo(roomId,member,videoSource,_port,listener);
        }
    }

    /**
     * With an ECOpenGlView preview, the capture controller gets only the surface and reports
     * frames back to onPreviewFrame. Otherwise an ICapture surface, or failing that an ICapture
     * texture view, gets this controller as its setup service. In that case both the surface and
     * the texture view go to the capture controller.
     */
    private void initCaptureSurface() {

		if(isSupportVideo()) {
			if(mCaptureSurface instanceof ECOpenGlView) {
				mViewCapture.setCaptureSurface(mCaptureSurface, null);
				mViewCapture.setOnCameraPreviewFrameCallback(this);
			}else {
				if(mCaptureSurface instanceof ICapture) {
					((ICapture)mCaptureSurface).setCallSetupService(this);
				}else if (mTextureView instanceof ICapture) {
					((ICapture)mTextureView).setCallSetupService(this);
				}
				mViewCapture.setCaptureSurface(mCaptureSurface, mTextureView);
			}
		}

		setPreviewFrameCallback();
	}

	/**
	 * The listener sees 170002 for a null entity (with null caller and called) or for an empty
	 * called number. An accepted request stores the entity with the listener under the serial
	 * number and returns, and onMakeCallback later reads both. Only a rejected request or a
	 * RemoteException (170013) is reported here.
	 */
	@Override
	public void makeCallBack(CallBackEntity callbackEntity, OnMakeCallBackListener listener) {

		if(callbackEntity == null) {
			ECLogger.e(TAG, "make call back fail [callBackEntity null ]");
			if(listener != null) {
				listener.onMakeCallback(ECSDKUtils.buildError(170002), null , null);
			}
			return;
		}

		if(ECSDKUtils.isNullOrNil(callbackEntity.called)) {
			ECLogger.e(TAG, "make call back fail [called %s ]", callbackEntity.called);
			if(listener != null) {
				listener.onMakeCallback(ECSDKUtils.buildError(170002), callbackEntity.caller, callbackEntity.called);
			}
			return;
		}

		int value;
		try {
			RetValueSerialNumber serialNumber = RetValueSerialNumber.from(mCallService.makeCallBack(InnerCallBackEntity.init(callbackEntity)));
			if(serialNumber.isRetTrue()) {
				CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(callbackEntity, listener));
				return;
			}
			value = serialNumber.getRetvalue();
		} catch (RemoteException e) {
			value = 170013;
			printErrStackTrace(TAG, e, "get RemoteException on makeCallBack");
		}

		if(listener != null) {
			listener.onMakeCallback(ECSDKUtils.buildError(value), callbackEntity.caller, callbackEntity.called);
		}
	}


	@Override
	public void rejectCall(String callId, int reason) {
		try {
			mCallService.rejectCall(callId, reason);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on rejectCall");
		}
	}


	@Override
	public void releaseCall(String callId) {
		try {
			mCallService.releaseCall(callId);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on releaseCall");
		}
	}


	@Override
	public void acceptCall(String callId) {
		try {
			mCallService.acceptCall(callId);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on acceptCall");
		}
	}

	/**
	 * -1 stands for a RemoteException; other values come from the service.
	 */
	@Override
	public int acceptCallForResult(String callId) {
		try {
			return mCallService.acceptCallForResult(callId);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on acceptCallForResult");
		}
		return -1;
	}


	@Override
	public void sendDTMF(String callId, char code) {
		try {
			mCallService.sendDTMF(callId, code);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on sendDTMF");
		}
	}

	@Override
	public void requestSwitchCallMediaType(String callId, CallType media) {
		try {
			mCallService.requestSwitchCallMediaType(callId, media.name());
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on requestSwitchCallMediaType");
		}
	}


	@Override
	public void responseSwitchCallMediaType(String callId, SwitchMediaTypeAction action) {
		try {
			mCallService.responseSwitchCallMediaType(callId, action.name());
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on responseSwitchCallMediaType");
		}
	}





	@Override
	public void setOnVoIPCallListener(OnVoIPListener callback) {
		this.mCallListener = callback;
	}

	/**
	 * The listener is stored before the remote call, so it stays set even if enabling fails;
	 * onCallProcessData reads it.
	 */
	@Override
	public void setProcessDataEnabled(String callId, boolean enable, boolean video, OnCallProcessDataListener callback) {
		mCallProcessDataListener = callback;
		try {
			mCallService.setProcessDataEnabled(callId, enable, video);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setProcessDataEnabled");
		}
	}

	@Override
	public int setMute(boolean mute) {
		try {
			return mCallSetupService.setMute(mute);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setMute");
			return -1;
		}
	}

	/**
	 * Does nothing until a capture controller is set.
	 */
	@Override
	public void setCapture(boolean capture) {

		if(mViewCapture != null) {
			mViewCapture.setCapture(capture);
		}
	}

	@Override
	public void setSipCallTimeout(int timeout) {
		try {
			mCallSetupService.setSipCallTimeout(timeout);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setSipCallTimeout");
		}
	}

    /**
     * Writes a static field of RPCVideoCaptureAndroid, so the rotation applies to every capture
     * using that class, not just this controller's.
     */
    @Override
    public void setPreviewRotation(int degrees) {
        RPCVideoCaptureAndroid.CustomeRa = degrees;
    }

	/**
	 * The media engine takes precedence, and the setup service is used only when v3 could not be
	 * created; getLoudSpeakerStatus follows the same rule.
	 */
	@Override
	public int enableLoudSpeaker(boolean enable) {
		try {
			if (v3!=null){
				return v3.enableLoudSpeaker(enable);
			} else
				return mCallSetupService.enableLoudSpeaker(enable);

		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on enableLoudSpeaker");
			return -1;
		}
	}

	@Override
	public int setPlayoutGain(String callId, float gain) {
		try {
			return mCallSetupService.setPlayoutGain(callId,gain);
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public int setAudioMicrophoneGain(String callId, float gain) {
		try {
			return mCallSetupService.setAudioMicrophoneGain(callId,gain);
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public int setAudiolevelStatus(boolean startSend, boolean startReceived) {
		try {
			return mCallSetupService.setAudiolevelStatus(startSend,startReceived);
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public void stopIncomingMedia() {
		try {
			mCallSetupService.stopIncomingMedia();
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on stopIncomingMedia");
		}
	}

	@Override
	public int setReportEngineEnable(boolean enable) {
		try {
			return mCallSetupService.setReportEngineEnable(enable);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setReportEngineEnable");
			return -1;
		}
	}

	/**
	 * Fetches user data of type 3 through the manager registered with ECDevice and searches it for
	 * a servercallid entry. With semicolons, every entry that starts with servercallid and splits
	 * into exactly two parts on = sets the result, so the last such entry wins. Without
	 * semicolons, the whole string must start with servercallid=. Example: "a=1;servercallid=abc"
	 * gives abc, while "servercallid=a=b" gives null because it splits into three parts.
	 */
	@Override
	public String getCallSid(String callId) {
		String serverCallId = null;
		if (ECDevice.getECVoIPCallManager() != null && !TextUtils.isEmpty(callId)) {
			String userData = ECDevice.getECVoIPCallManager().getUserData(3, callId);
			if(!TextUtils.isEmpty(userData)) {
				if(userData.contains(";")) {
					String[] split = userData.split("\\;");
					if (split != null) {
						for (String s : split) {
							if (!TextUtils.isEmpty(s)) {
								if (s.startsWith("servercallid")) {
									String[] callidSplit = s.split("\\=");
									if (callidSplit != null && callidSplit.length == 2) {
										serverCallId = callidSplit[1];
									}
								}
							}
						}
					}
				} else if(userData.startsWith("servercallid=")) {
					String[] split = userData.split("\\=");
					if (split != null && split.length == 2) {
						serverCallId = split[1];
					}
				}
			}
		} else {
			ECLogger.e(TAG, "getCallSid error ,paras is null or sdk do not inited");
		}
		return serverCallId;
	}

	/**
	 * Also raises the static AudioDeviceAndroid.isSetProxy flag, which this class never lowers.
	 */
	@Override
	public void setAudioDataProxy(AudioDataProxy audioDataProxy) {
		this.audioDataProxy = audioDataProxy;
		AudioDeviceAndroid.isSetProxy = true;
	}

	/**
	 * Reports -9 on a RemoteException, as setShieldMosaic does.
	 */
	@Override
	public int setCodecRed(boolean red) {
		try {
			return mCallService.setCodecRed(red);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setCodecRed");
			return -9;
		}
	}

	@Override
	public int setShieldMosaic(boolean shield) {
		try {
			return mCallSetupService.setShieldMosaic(shield);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setShieldMosaic");
			return -9;
		}
	}

	@Override
	public boolean getLoudSpeakerStatus() {
		try {
			if(v3!=null) {
				return v3.getLoudSpeakerStatus();
			}
			return mCallSetupService.getLoudSpeakerStatus();
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on getLoudSpeakerStatus");
			return false;
		}
	}

	@Override
	public int setBeautyFilter(boolean enable) {
		try {
			return  mCallService.setBeautyFilter(enable);

		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public boolean getMuteStatus() {
		try {
			return mCallSetupService.getMuteStatus();
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on getMuteStatus");
			return false;
		}
	}

	/**
	 * A null mode or a RemoteException ends in -1 and an error log.
	 */
	@Override
	public int setSrtpEnabled(boolean srtp, SrtpMode srtpMode, int cryptType, String cryptKey) {
		if(srtpMode != null) {
			try {
				return mCallSetupService.setSrtpEnabled(srtp, srtpMode.name(), cryptType, cryptKey);
			} catch (RemoteException e) {
				printErrStackTrace(TAG, e, "get RemoteException on setSrtpEnabled");
			}
		}
		ECLogger.e(TAG, "set srtp enable fail srtp %b srtpMode %s cryptType %d key %s", srtp, srtpMode, cryptType, cryptKey);
		return -1;
	}

	@Override
	public String getCurrentCall() {
		try {
			return mCallSetupService.getCurrentCall();
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on getCurrentCall");
			return null;
		}
	}

	/**
	 * Returns null for an empty answer or a RemoteException; a name that is not a CallType
	 * constant makes valueOf throw IllegalArgumentException.
	 */
	@Override
	public CallType getCallType(String callid) {
		try {
			String callType = mCallSetupService.getCallType(callid);
			if(ECSDKUtils.isNullOrNil(callType)) {
				return null;
			}
			return CallType.valueOf(callType);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on getCallType");
			return null;
		}
	}

	/**
	 * Returns an empty array when video is unsupported or the remote call throws.
	 */
	@Override
	public CameraInfo[] getCameraInfos() {
		if(isSupportVideo()) {
			try {
				return mCallSetupService.getCameraInfos();
			} catch (RemoteException e) {
				printErrStackTrace(TAG, e, "get RemoteException on getCameraInfos");
			}
		}
		return new CameraInfo[0];
	}

	@Override
	public void setNatTraversal(boolean nat) {
		try {
			mCallSetupService.setNatTraversal(nat);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setNatTraversal");
		}
	}

    @Override
    public void setAudioCodecPacsizeScale(float netSize) {
        try {
            mCallSetupService.setNetSize(netSize);
        } catch (RemoteException e) {
            printErrStackTrace(TAG, e, "get RemoteException on setAudioCodecPacsizeScale");
        }
    }

    /**
     * Defaults the resolution ratio to 1. Both public overloads pass clearSurface false, so an
     * ECCaptureView preview receives the capture parameters.
     */
    @Override
	public void selectCamera(int width, int height, int fps, Rotate rotation, boolean front) {
		ECLogger.d(TAG,"VoIPSetupManager selectCamera1");
		selectCamera(width, height, fps, rotation, front,false , 1);
	}

    /**
     * 选择采集设备
     * @param width  采集分辨率宽
     * @param height  采集分辨率高
     * @param fps   采集帧率
     * @param rotation  采集旋转角度
     * @param front 是否使用前置摄像头
     * @param resolutionRatio 分辨率调整比率
     */
    @Override
    public void selectCamera(int width, int height, int fps, Rotate rotation, boolean front , float resolutionRatio) {
        ECLogger.d(TAG,"VoIPSetupManager selectCamera2");
        selectCamera(width, height, fps, rotation, front,false ,resolutionRatio);
    }

	@Override
	public void setScreenCaptureActivity(Activity activity) {
		if(mViewCapture!=null)
		{
			ECLogger.d(TAG,"setScreenCaptureActivity");
			mViewCapture.setScreenCaptureActivity(activity);
		}
	}

	@Override
	public void setScreenCaptureListener(OnCustomScreenShareListener listener) {
		if (mViewCapture!=null)
		{
			mViewCapture.setScreenCaptureListener(listener);
		}
	}

	/**
	 * Steps run in order. A null rotation becomes ROTATE_AUTO; an ECCaptureView preview gets the
	 * parameters unless clearSurface is set; the capture controller is marked ready. Only then is
	 * the camera selected on the setup service, with the rotation passed by its enum name.
	 */
	public void selectCamera(int width, int height, int fps, Rotate rotation, boolean front, boolean clearSurface , float resolutionRatio) {
		if (!isSupportVideo()) {
			ECLogger.e(TAG, "selectCamera fail, not support video");
			return;
		}

		if (rotation == null) {
			rotation = Rotate.ROTATE_AUTO;
		}
		try {
			if (!clearSurface && mCaptureSurface instanceof ECCaptureView) {
				ECLogger.d(TAG, "selectCamera setCaptureParams fps " + fps);
				((ECCaptureView) mCaptureSurface).setCaptureParams(width, height, fps, rotation);
			}
			if (mViewCapture != null) {
				mViewCapture.setSurfaceReady();
			}
			ECLogger.d(TAG, "VoIPSetupManager selectCamera3");
			if (mCallSetupService != null)
				mCallSetupService.selectCamera(width, height, fps, rotation.name(), front, resolutionRatio);
			else
				ECLogger.w(TAG, "selectCamera mCallSetupService is null");
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on selectCamera");
		}
	}

	@Override
	public int openVideoPermissionInCall(String callid) {
		try {
			return mCallSetupService.openVideoPermissionInCall(callid);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Treats the single view as the preview and passes null as the remote view, so the remembered
	 * remote view is cleared as well.
	 */
	@Override
	public void setVideoView(SurfaceView surface) {
		if (!isSupportVideo()) {
			return;
		}
		setVideoView(null, surface);
	}


    /**
	 * 设置远端视图与本地预览视图
	 * @param remoteView
	 * @param previewView
	 */
	public void setVideoView(SurfaceView remoteView, SurfaceView previewView) {
		if (!isSupportVideo()) {
			return;
		}
		// The preview is registered before the remote view, and enableVideoView runs last so the
		// capture surface and the service flags see both.
		setPreviewView(previewView);
		setInnerRemoteView(remoteView);

		enableVideoView();
	}


    /**
     * 设置视图视频
     * @param remoteView  远程视图对象
     * @param previewView 捕获视图对象
     * @param surface 屏幕分享对象
     */
    public void setVideoView(SurfaceView remoteView, SurfaceView previewView, SurfaceView surface){
        // Same as the two-view form, plus a share view bound under the fixed key remoterShare.
        if (!isSupportVideo()) {
            return;
        }
        setPreviewView(previewView);
        setInnerRemoteView(remoteView);
        setRemoteShareView(surface);
        enableVideoView();
    }

	@Override
	public int getLocalVideoSnapshot(String callid, String file) {
		try {
			return mCallSetupService.getLocalVideoSnapshot(callid, file);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on getLocalVideoSnapshot");
			return -1;
		}
	}

	@Override
	public int getRemoteVideoSnapshot(String callid, String file) {
		try {
			return mCallSetupService.getRemoteVideoSnapshot(callid, file);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on getRemoteVideoSnapshot");
			return -1;
		}
	}


	/**
	 * Uses the TextureView as the capture target instead of a preview SurfaceView; mCaptureSurface
	 * keeps its previous value.
	 */
	@Override
	public void setNewVideoView(SurfaceView remoteView, TextureView glSurfaceView) {
		if (!isSupportVideo()) {
			return;
		}
		this.mTextureView = glSurfaceView;
		setInnerRemoteView(remoteView);

		enableVideoView();
	}
	@Override
	public void setCaptureView(SurfaceView surface) {
		if (!isSupportVideo()) {
			return;
		}

		// A view that implements IVideoRenderer is driven by the media engine: preview starts on
		// v3 and the view is not stored. Any other surface stops the v3 preview first and then
		// becomes the capture surface.
		if(surface instanceof IVideoRenderer){
			v3.startPreview();
			return;
		}else {
			v3.stopPreview(true);
		}
		this.mCaptureSurface = surface;
		enableVideoView();
	}

	/**
	 * Builds WebRTC's default encoder and decoder factories on the media engine's EGL context and
	 * hands them to the native layer; v3 must exist.
	 */
	@Override
	public void initHareWareCodecFactory() {
		IVoIPNative.initHareWareCodecFactory(new DefaultVideoEncoderFactory(v3.getEglBaseContext(),true,true),new DefaultVideoDecoderFactory(v3.getEglBaseContext()));
	}

	/**
	 * Sets only the texture target. mCaptureSurface is kept, so initCaptureSurface may pass both
	 * to the capture controller.
	 */
	@Override
	public void setCaptureView(TextureView glSurfaceView) {
		if (!isSupportVideo()) {
			return;
		}
		this.mTextureView = glSurfaceView;
		enableVideoView();
	}

	@Override
	public void setRemoteView(SurfaceView surface) {
		if (!isSupportVideo()) {
			return;
		}

		setInnerRemoteView(surface);
		enableVideoView();
	}

	/**
	 * Binds a GL view to the given call id through setDisplayViewConf without touching
	 * mRemoteView.
	 */
	@Override
	public void setRemoteView(String callid, ECOpenGlView glSurfaceView) {
		setDisplayViewConf(callid, glSurfaceView);
	}

    /**
     * 设置Surface显示窗口
     *
     * @param user 用户账号
     * @param view         显示图像的 OpenglESView
     * @return true
     */
	public boolean setDisplayViewConf(String user, ECOpenGlView view) {
	    // The view entry is always replaced. A renderer is added only for a GL2 view with a
	    // non-null renderer; otherwise a previous renderer for the user is kept. Returns true in
	    // every case.
	    ECLogger.e(TAG,"setDisplayViewConf");
		if (mRenderViews.containsKey(user)) {
			mRenderViews.remove(user);
		}

		if (ECOpenGlView.UseOpenGL2(view)) {
			ECOpenGlRender glRender = view.getRenderer();
			if (glRender != null) {
				mRenders.put(user, glRender);
				ECLogger.d(TAG, "setDisplayView init glRender %s , size %d ", glRender, mRenders.size());
			}
		}
		mRenderViews.put(user, view);
		return true;
	}

    /**
     * 设置Surface显示窗口
     * @param preview 预览view
     * @param remote 远程view
     */
	@Override
	public void setGlDisplayWindow(ECOpenGlView preview, ECOpenGlView remote) {
		// isGlSurfaceReady stays false while preview and remote views are rebound, so onReDraw and
		// onPreviewFrame drop frames during the rebinding.
		ECLogger.d(TAG, "setGlDisplayWindow");
		if (!isSupportVideo()) {
			return;
		}
		isGlSurfaceReady = false;
		setPreviewView(preview);
		setInnerRemoteView(remote);

		enableVideoView();
		isGlSurfaceReady = true;
	}

    /**
     * 设置视图显示对象
     * @param previewView 预览view对象
     * @param remoteView 远程view对象
     * @param previewShareView  预览分享view对象
     * @param remoteShare 远程视图分享对象
     */
    @Override
    public void setGlDisplayWindow(ECOpenGlView previewView, ECOpenGlView remoteView, ECOpenGlView previewShareView, ECOpenGlView remoteShare){
        // Unlike the two-view form, this one does not call enableVideoView, so the capture surface
        // and the service flags are not refreshed here.
        ECLogger.d(TAG, "setGlDisplayWindow2");
        if (!isSupportVideo()) {
            return;
        }

        isGlSurfaceReady = false;
        setPreviewView(previewView);
        setInnerRemoteView(remoteView);
        setRemoteShareView(remoteShare);
        isGlSurfaceReady = true;
    }

	/**
	 * An ECOpenGlView preview goes into both maps under RENDER_SELF and leaves mCaptureSurface
	 * unchanged; any other view, null included, becomes the capture surface.
	 */
	private void setPreviewView(SurfaceView previewView) {
		if(previewView != null && previewView instanceof ECOpenGlView) {
			ECOpenGlRender glRender = ((ECOpenGlView) previewView).getRenderer();
			if(glRender != null) {
				mRenders.put(RENDER_SELF, glRender);
			}
			mRenderViews.put(RENDER_SELF, previewView);
			return ;
		}
		this.mCaptureSurface = previewView;
	}

    /**
     * 设置远程视图对象
     * @param remoteView
     */
	private void setInnerRemoteView(SurfaceView remoteView) {
	    // The view is bound now only if the service already knows a remote user. Otherwise it is
	    // just remembered, and makeCall or initSurfaceRender binds it later.
	    ECLogger.d(TAG,"setInnerRemoteView--");
		this.mRemoteView = remoteView;
		String uesr = getCallRemoter();
		ECLogger.d(TAG, "setInnerRemoteView user %s ", uesr);
		if(!ECSDKUtils.isNullOrNil(uesr)) {
			setDisplayView(uesr, remoteView);
		}
	}


    /**
     *  设置远程视图对象分享
     * @param remoteShareView
     */
	private void setRemoteShareView(SurfaceView remoteShareView){
        // Binds the share view under the fixed key remoterShare, which is the same key for every
        // call.
        ECLogger.d(TAG,"setRemoteShareView--");
        this.mRemoteShareView = remoteShareView;
        String uesr = "remoterShare";
        ECLogger.d(TAG,"setInnerRemoteView remoterShare %s ", uesr);
        if(!ECSDKUtils.isNullOrNil(uesr))
        {
            setDisplayView(uesr, remoteShareView);
        }
    }

    /**
     * 获取呼叫远程用户
     * @return
     */
	private String getCallRemoter() {
		// Returns null when the remote call throws, which setInnerRemoteView treats like an
		// unknown user.
		try {
			return mCallService.getRemoteUser();
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on getCallRemoter");
			return null;
		}
	}

	/**
	 * Initialises the capture surface first, then tells the service whether a remote view exists
	 * and whether it uses OpenGL ES 2. Returns the service's string reply, or null after a
	 * RemoteException.
	 */
	private String enableVideoView() {

		// 需要初始化capture surface
		initCaptureSurface();

		try {
			return mCallSetupService.enableVideoView(mRemoteView != null, ECOpenGlView.UseOpenGL2(mRemoteView));
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setVideoView");
			return null;
		}
	}

	/**
	 * view must be a SurfaceView or null because of the cast, and a GL2 view also registers its
	 * renderer. Returns true in every case.
	 */
	public boolean setDisplayView(String user, View view) {

		if (mRenderViews.containsKey(user)) {
			mRenderViews.remove(user);
		}

		if (ECOpenGlView.UseOpenGL2(view)) {
            ECOpenGlRender glRender = ((ECOpenGlView)view).getRenderer();
            if(glRender != null) {
				mRenders.put(user, glRender);
				ECLogger.d(TAG, "setDisplayView init glRender %s , size %d ", glRender, mRenders.size());
			}
		}

		mRenderViews.put(user, (SurfaceView) view);
		return true;
	}

	/**
	 * local preview
	 *
	 * @param user
	 * @param view
	 */
	public void insertLocalView(String user, ECOpenGlView view) {
		// Registers only the renderer and leaves the view map untouched, so isUseOpenGL2 reports
		// false for this user unless a view is set elsewhere.
		if(TextUtils.isEmpty(user) || view == null) {
			return;
		}

		if (ECOpenGlView.UseOpenGL2(view)) {
			ECOpenGlRender glRender = view.getRenderer();
			if (glRender != null) {
				mRenders.put(user, glRender);
			}
		}
	}

	/**
	 * Same as setDisplayViewConf without the log line.
	 */
	public boolean setGLDisplayView(String user, ECOpenGlView view) {

		if (mRenderViews.containsKey(user)) {
			mRenderViews.remove(user);
		}

		if (ECOpenGlView.UseOpenGL2(view)) {
			ECOpenGlRender glRender = view.getRenderer();
			if (glRender != null) {
				mRenders.put(user, glRender);
			}
		}
		mRenderViews.put(user, view);
		return true;
	}

	@Override
	public void setVoIPCallUserInfo(VoIPCallUserInfo info) {
		if(info == null) {
			ECLogger.e(TAG, "set call user info fail user info null");
			return;
		}
		try {
			mCallSetupService.setVoIPCallUserInfo(info);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setVoIPCallUserInfo");
		}
	}

	// -----------------------自定义通话铃声------------------------------------
	@Override
	public void setIncomingSoundEnabled(boolean enabled) {
	}

	/**
	 * The enable flags for built-in sounds are not stored: the setters do nothing and the getters
	 * report false.
	 */
	@Override
	public boolean isIncomingSoundEnabled() {
		return false;
	}

	@Override
	public void setOutgoingSoundEnabled(boolean enabledSound) {
	}

	@Override
	public boolean isOutgoingSoundEnabled() {
		return false;
	}

	@Override
	public void setDisconnectSoundEnabled(boolean enabledSound) {
	}

	@Override
	public boolean isDisconnectSoundEnabled() {
		return false;
	}

	/**
	 * Each ring tone goes to the setup service with a fixed type label: InComing, OutGoing,
	 * Disconnect for the busy tone, HangUp through setHangUpRingToneUri, and Ring_silent with an
	 * empty URI for silence.
	 */
	@Override
	public void setInComingRingUrl(boolean loop, String inComingUrl) {
		try {
			mCallSetupService.setCallRingToneUri(loop, "InComing", inComingUrl);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setInComingRingUrl");
		}
	}

	@Override
	public void setOutGoingRingUrl(boolean loop, String outGoingUrl) {
		try {
			mCallSetupService.setCallRingToneUri(loop, "OutGoing", outGoingUrl);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setOutGoingRingUrl");
		}
	}

	@Override
	public void setHangUpRingUrl(boolean loop, String hangUpUrl) {
		try {
			mCallSetupService.setHangUpRingToneUri(loop, "HangUp", hangUpUrl);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setOutGoingRingUrl");
		}
	}

	@Override
	public void setBusyRingTone(boolean loop, String busyRingToneUrl) {
		try {
			mCallSetupService.setCallRingToneUri(loop, "Disconnect", busyRingToneUrl);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setBusyRingTone");
		}
	}

	@Override
	public void setIncomingCallRingSilent() {
		try {
			mCallSetupService.setCallRingToneUri(false, "Ring_silent", "");
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setIncomingCallRingSilent");
		}
	}

	/**
	 * A null type or mode, or a RemoteException, ends in -1 with an error log.
	 */
	@Override
	public int setAudioConfigEnabled(AudioType type, boolean enabled, AudioMode mode) {
		if(type != null && mode != null) {
			try {
				return mCallSetupService.setAudioConfigEnabled(type.name(), enabled, mode.name());
			} catch (RemoteException e) {
				printErrStackTrace(TAG, e, "get RemoteException on setAudioConfigEnabled");
			}
		}
		ECLogger.e(TAG, "set audio config enable fail type %s enabled %b mode %s", type, enabled, mode);
		return -1;
	}

	@Override
	public boolean getAudioConfig(AudioType type) {
		if(type != null) {
			try {
				return mCallSetupService.getAudioConfig(type.name());
			} catch (RemoteException e) {
				printErrStackTrace(TAG, e, "get RemoteException on getAudioConfig");
			}
		}
		ECLogger.e(TAG, "get audio config mode fail type %s ", type);
		return false;
	}

	/**
	 * Returns null for an empty answer; a name that is not an AudioMode constant makes valueOf
	 * throw.
	 */
	@Override
	public AudioMode getAudioConfigMode(AudioType type) {
		if(type != null) {
			try {
				String audioMode = mCallSetupService.getAudioConfigMode(type.name());
				if(ECSDKUtils.isNullOrNil(audioMode)) {
					return null;
				}
				return AudioMode.valueOf(audioMode);
			} catch (RemoteException e) {
				printErrStackTrace(TAG, e, "get RemoteException on getAudioConfigMode");
			}
		}
		ECLogger.e(TAG, "get audio config mode fail type %s ", type);
		return null;
	}

	// -----------------------自定义通话铃声------------------------------------

	@Override
	public void setVideoBitRates(int bitRate) {

		// Bit-rate changes are dropped while there is no capture controller.
		if (!isSupportVideo()) {
			return;
		}

		try {
			mCallSetupService.setVideoBitRates(bitRate);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setVideoBitRates");
		}
	}

	@Override
	public void setCodecEnabled(Codec codec, boolean enabled) {

		// Returns right after success, so the error log below covers only a null codec or a
		// RemoteException.
		if (codec != null) {
			try {
				mCallSetupService.setCodecEnabled(codec.name(), enabled);
				return;
			} catch (RemoteException e) {
				printErrStackTrace(TAG, e, "get RemoteException on getCodecEnabled");
			}
		}
		ECLogger.e(TAG, "set codec enable fail codec %s enabled %b", codec, enabled);
	}

	@Override
	public boolean getCodecEnabled(Codec codec) {
		if(codec != null) {
			try {
				return mCallSetupService.getCodecEnabled(codec.name());
			} catch (RemoteException e) {
				printErrStackTrace(TAG, e, "get RemoteException on getCodecEnabled");
			}
		}
		ECLogger.e(TAG, "get codec enable fail codec %s ", codec);
		return false;
	}

	/**
	 * Returns null for an empty callid or a RemoteException; getNetworkStatistic below behaves the
	 * same way.
	 */
	@Override
	public CallStatisticsInfo getCallStatistics(String callid, boolean video) {
		if(!ECSDKUtils.isNullOrNil(callid)) {
			try {
				return mCallSetupService.getCallStatistics(callid, video);
			} catch (RemoteException e) {
				printErrStackTrace(TAG, e, "get RemoteException on getCallStatistics");
			}
		}
		ECLogger.e(TAG, "get call statistics fail callid %s isVideo %b", callid, video);
		return null;
	}

	@Override
	public NetworkStatistic getNetworkStatistic(String callid) {
		if(!ECSDKUtils.isNullOrNil(callid)) {
			try {
				return mCallSetupService.getNetworkStatistic(callid);
			} catch (RemoteException e) {
				printErrStackTrace(TAG, e, "get RemoteException on getNetworkStatistic");
			}
		}
		ECLogger.e(TAG, "get network statistics fail callid %s ", callid);
		return null;
	}

	/**
	 * An empty callid reports 170002 to the listener and returns -1 without storing the listener.
	 * Otherwise the listener is stored, and the method returns 0 when the service accepts; the
	 * result then arrives in onPauseCall. A rejected request or a RemoteException returns its code
	 * (170013 for the latter) without calling the listener.
	 */
	@Override
	public int pauseCall(String callid, OnPauseCallListener listener) {

		if (ECSDKUtils.isNullOrNil(callid)) {

			if (listener != null) {
				listener.onResult(buildError(170002));
			}

			return -1;
		}
		this.onPauseCallListener = listener;

		int value;

		try {

			RetValueSerialNumber serialNumber = RetValueSerialNumber.from(mCallService.pauseCall(callid));
			if (serialNumber.isRetTrue()) {
				return 0;
			} else { // 这里也识别错误码
				value = serialNumber.getRetvalue();
			}
		} catch (RemoteException e) {
			value = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on pauseCall");
		}

		return value;
	}

	/**
	 * Mirrors pauseCall; the stored listener is answered by onResumeCall.
	 */
	@Override
	public int resumeCall(String callid, OnResumeCallListener listener) {

		if (ECSDKUtils.isNullOrNil(callid)) {

			if (listener != null) {
				listener.onResult(buildError(170002));
			}

			return -1;
		}

		this.onResumeCallListener = listener;

		int value;

		try {

			RetValueSerialNumber serialNumber = RetValueSerialNumber.from(mCallService.resumeCall(callid));
			if (serialNumber.isRetTrue()) {
				return 0;
			} else { // 这里也识别错误码
				value = serialNumber.getRetvalue();
			}
		} catch (RemoteException e) {
			value = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on resumeCall");
		}

		return value;
	}

	/**
	 * Returns 0 when the remote call throws.
	 */
	@Override
	public int getStreamType() {
		try {
			return  mCallSetupService.getStreamType();
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getStreamType");
			return 0;
		}
	}

	@Override
	public String queryCall() {
		try {
			return mCallSetupService.queryCall();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int setEasyMagicSound(String callId, boolean soundtouch, int pitch) {
		try {
			return mCallSetupService.setEasyMagicSound(callId, soundtouch, pitch);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Uses the capture controller without the isSupportVideo check, so setSurfaceCapture must come
	 * first.
	 */
	@Override
	public void setVideoFilterEnable(boolean enable) {
		mViewCapture.setVideoFilterEnable(enable);
	}

	@Override
	public int setLevelIdc(int profileIdc, int levelIdc, float width, int height) {
		try {
			return mCallSetupService.setLevelIdc(profileIdc, levelIdc, width, height);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int setSDPProfile(int profile, int sleep) {
		try {
			return mCallSetupService.setSDPProfile(profile, sleep);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Returns 0, not -1, when the remote call throws.
	 */
	private int stopAudioRecord(String callid) {
		int ret = 0;
		try {
			ret = mCallService.stopAudioRecord(callid);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on stopAudioRecord");
		}
		return ret;
	}


	/**
	 * Rebinds an existing SurfaceRenderer to the account's current view with the shared holder
	 * callback; other renderer types are put back unchanged. Returns the renderer count.
	 */
	public int resetSurfaceRender(String account) {
		if(mRenders == null) {
			return 0;
		}
		if(mRenders.containsKey(account)) {
			IRender iRender = mRenders.get(account);
			if(iRender instanceof SurfaceRenderer) {
				((SurfaceRenderer) iRender).setSurfaceView(mRenderViews.get(account), mCallback);
			}

			mRenders.put(account, iRender);
		}
		return mRenders.size();
	}

	private void handleReceThirdMessage(String message, int type) {
	}

	private void delAllCaptureView() {
		if(mRenderViews == null || mRenderViews.isEmpty()) {
			return;
		}
		mRenderViews.clear();
	}

	/**
	 * Returns false for an empty account, an empty map or a missing entry; only the view map is
	 * touched.
	 */
	private boolean delCaptureView(String account) {
		if(ECSDKUtils.isNullOrNil(account)
				|| mRenderViews == null || mRenderViews.isEmpty()) {
			return false;
		}

		SurfaceView surface = mRenderViews.remove(account);
		if(surface == null) {
			ECLogger.e(TAG, "del capture view error , view null by %s", account);
			return false;
		}
		ECLogger.d(TAG, "del capture view by %s", account);
		return true;
	}

	/**
	 * Renderers are dropped without calling delete(), unlike in delCaptureRender.
	 */
	private void delAllCaptureRender() {
		if(mRenders == null || mRenders.isEmpty()) {
			return;
		}
		mRenders.clear();

		int size = mRenders.size();
		ECLogger.d(TAG, "delAllCaptureRender size %d ", size);
	}

	/**
	 * Removes the account's renderer and calls its delete(); returns false when nothing was
	 * removed.
	 */
	private boolean delCaptureRender(String account) {
		if(ECSDKUtils.isNullOrNil(account)
				|| mRenders == null || mRenders.isEmpty()) {
			return false;
		}

		IRender iRender = mRenders.remove(account);
		if(iRender == null) {
			ECLogger.e(TAG, "del capture render error , iRender null by %s", account);
			return false;
		}
		iRender.delete();
		ECLogger.d(TAG, "del capture render by %s", account);
		return true;
	}

	/**
	 * One callback is shared by every SurfaceRenderer, so mHolderReady reflects the most recent
	 * holder change of any of them.
	 */
	public final OnSurfaceHolderChangedCallback mCallback = new OnSurfaceHolderChangedCallback() {
		@Override
		public void onSurfaceHolderChanged(SurfaceHolder sh) {
			mHolderReady = sh != null;
		}
	};

	/**
	 * Service 回调
	 */
	private final IVoIPServiceCallback mServiceCallback = new IVoIPServiceCallback.Stub() {

		// Service callbacks arrive on binder threads. Each UI notification is posted with
		// ECHandlerHelper and rechecks the listener here, since destroy may clear it before the
		// runnable runs.
		private boolean isCallbackNil(OnVoIPListener listener) {
			boolean nil = listener == null;
			if(nil) {
				ECLogger.e(TAG, "notify ui fail , cb null");
			}
			return nil;
		}

		@Override
		public void onCallEvents(final CallEvents voipCall) {

			if(mCallListener == null) {
				ECLogger.e(TAG, "notify ui error ,callback null");
				return ;
			}

			if(voipCall != null) {
				// A released call drops the stub's frame buffer, so the next onReDraw allocates a
				// fresh one.
				if(voipCall.getCallState() == ECCallState.ECCALL_RELEASED) {
					buffer = null;
				}
			}

			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					if(!isCallbackNil(mCallListener)) {
						if(voipCall != null) {
							voipCall.getCallState();
						}
						ECCallState released = ECCallState.ECCALL_RELEASED;

						// A null event from the service is passed on as null.
						mCallListener.onCallEvents(voipCall != null ? voipCall.event() : null);
						ECLogger.d(TAG, "notify ui success");
					}
				}
			});
		}

		@Override
		public void onMediaChanged(final VoipMediaChangedInfo change) {

			if(mCallListener == null) {
				ECLogger.e(TAG, "notify ui error ,callback null");
				return ;
			}

			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					if(!isCallbackNil(mCallListener)) {
						((OnVoIPListener) mCallListener).onMediaDestinationChanged(change);
						ECLogger.d(TAG, "notify ui success");
					}
				}
			});
		}

		@Override
		public void onSwitchCallMediaTypeRequest(final String callId, final String callType) {
			if (mCallListener == null) {
				ECLogger.e(TAG, "notify ui error ,callback null");
				return;
			}

			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					if (!isCallbackNil(mCallListener)) {
						// callType must be a CallType name; null is passed through as null.
						mCallListener.onSwitchCallMediaTypeRequest(callId, callType != null ? CallType.valueOf(callType) : null);
						ECLogger.d(TAG, "notify ui success");
					}
				}
			});
		}

		@Override
		public void onSwitchCallMediaTypeResponse(final String callId, final String callType) {
			if (mCallListener == null) {
				ECLogger.e(TAG, "notify ui error ,callback null");
				return;
			}

			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					if (!isCallbackNil(mCallListener)) {
						mCallListener.onSwitchCallMediaTypeResponse(callId, callType != null ? CallType.valueOf(callType) : null);
						ECLogger.d(TAG, "notify ui success");
					}
				}
			});
		}


		@Override
		public void onInviteResult(final int state, final int serialnumber) {

			// Looks up the listener stored by inviteJoinThreePartConf. A missing entry or another
			// listener type drops the result.
			CallBackMgr.ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialnumber);

			if (serviceCallback == null
					|| !(serviceCallback.listener instanceof OnThreeInviteListener)) {
				// 没有监听方法了
				ECLogger.e(TAG, "notify UI error callback null");
				return;
			}

			final OnThreeInviteListener listener = (OnThreeInviteListener) serviceCallback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					listener.onResult(buildError(state ));
					ECLogger.d(TAG, "notify UI success serialNum %d", serialnumber);
				}
			});
		}

        @Override
        public void onCmdSend(final int state, final int serialnumber) {
            // Answers the listener stored by sendCmdToRest, with the same drop rule.
            CallBackMgr.ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialnumber);
            if (serviceCallback == null
                    || !(serviceCallback.listener instanceof OnSendCmdListener)) {
                // 没有监听方法了
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }

            final OnSendCmdListener listener = (OnSendCmdListener) serviceCallback.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    listener.onResult(buildError(state));
                    ECLogger.d(TAG, "notify UI success serialNum %d", serialnumber);
                }
            });
        }

		/**
		 * The result of makeCallBack: the listener and the entity were stored under the request's
		 * serial number.
		 */
		@Override
		public void onMakeCallback(final int serialnumber, final int state) {
			// The state becomes the error code, and caller and called are read from the entity
			// stored with the listener.
			CallBackMgr.ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialnumber);
			if (serviceCallback == null
					|| !(serviceCallback.listener instanceof OnMakeCallBackListener)) {
				ECLogger.e(TAG, "notify UI error callback null");
				return;
			}

			final OnMakeCallBackListener listener = (OnMakeCallBackListener) serviceCallback.listener;
			final CallBackEntity entity = (CallBackEntity) serviceCallback.obj;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					listener.onMakeCallback(buildError(state), entity.caller, entity.called);
					ECLogger.d(TAG, "notify UI success serialNum %d", serialnumber);
				}
			});
		}

		@Override
		public void onProvideAudioData(InnerCallBytes bytes) {
			// Fills outBytes in place from the proxy; without a proxy, outBytes is left as it was.
			if(bytes == null) {
				ECLogger.e(TAG, "onProvideAudioData error bytes is null");
				return;
			}

			if(audioDataProxy != null) {
				bytes.outBytes = audioDataProxy.provideAudioData();
			}
		}

		@Override
		public void onCallProcessData(boolean video, InnerCallBytes bytes) {

			if(bytes == null) {
				ECLogger.e(TAG, "onCallProcessData ERROR : InnerCallBytes NULL");
				return;
			}

			// Audio frames go to onCallProcessData, and video frames reach only a listener that
			// also implements OnCallProcessMultiDataListener. A transDirection of 1 becomes true
			// for the listener. Without a matching listener, outBytes is not written.
			if(mCallProcessDataListener != null) {

				if(!video) {
					bytes.outBytes = mCallProcessDataListener.onCallProcessData(bytes.inBytes, bytes.transDirection == 1);
				} else {
					if(mCallProcessDataListener instanceof OnCallProcessMultiDataListener) {
						bytes.outBytes = ((OnCallProcessMultiDataListener) mCallProcessDataListener)
								.onCallProcessVideoData(bytes.inBytes, bytes.transDirection == 1);
					}
				}
			}
		}

		@Override
		public void onInitSurfaceView(String callId) {
			int size = initSurfaceRender(callId);
			ECLogger.d(TAG, "onInitSurfaceView capture account %s , size %d", callId, size);
		}

		// Synchronized with onDrawBitmap on the stub. When ECSDKUtils.isIncomingCall accepts the
		// account, the remote view is stored under it first. Then a new SurfaceRenderer is bound
		// to that account's view and replaces any renderer already there, including a GL one from
		// setDisplayView. Returns the renderer count.
		synchronized int initSurfaceRender(String account) {

			if(ECSDKUtils.isIncomingCall(account)) {
				mRenderViews.put(account,mRemoteView);
			}
			SurfaceRenderer surfaceRenderer = new SurfaceRenderer(account, CallController.this);
			surfaceRenderer.setSurfaceView(mRenderViews.get(account), mCallback);
			mRenders.put(account, surfaceRenderer);
			return mRenders.size();
		}

		@Override
		public synchronized void onDrawBitmap(String account, final Bitmap bitmap, final Rect src) {

			// Only SurfaceRenderer accounts draw bitmaps, and only while mHolderReady is true; the
			// drawing itself is posted to the UI thread.
			IRender iRender = mRenders.get(account);
			if(iRender == null) {
				return;
			}

			if(iRender instanceof SurfaceRenderer) {
				final SurfaceRenderer mSurfaceRenderer = (SurfaceRenderer) iRender;
				if(!mHolderReady) {
					return;
				}

				ECHandlerHelper.postRunnOnUI(new Runnable() {

					@Override
					public void run() {
						mSurfaceRenderer.onDrawBitmap(bitmap, src);
					}
				});
			}
		}

		// Reassembly buffer for onReDraw, sized to the last length_rec; a new size or a released
		// call replaces it.
		private byte[] buffer ;
		private int length_rec = 0;

		private void flush(byte[] ary) {
			for(int i = 0 ; i < ary.length ; ++i) {
				ary[i] = 0;
			}
		}

		@Override
		public void onVideoDataCb(String account, byte[] data) {
            // Both data callbacks need a listener from setCaptureDataCallbackEnabled, a non-empty
            // account and non-null data; per-account metadata comes from VoipUtils.
            if(callBackListener == null) {
                ECLogger.e(TAG, "onVideoDataCb error cb is null");
                return;
            }

            if(ECSDKUtils.isNullOrNil(account) || data == null){
                ECLogger.e(TAG, "onVideoDataCb error data is null");
                return;
            }

            VideoDataCB cb = VoipUtils.getVideoData(account);
            callBackListener.onVideoCallBack(data, cb);

		}

        @Override
        public void onAudioDataCb(String account, byte[] data) {

            if(callBackListener == null) {
                ECLogger.e(TAG, "onAudioDataCb error cb is null");
                return;
            }

            if(ECSDKUtils.isNullOrNil(account) || data == null){
                ECLogger.e(TAG, "onAudioDataCb error data is null");
                return;
            }

            VoiceDataCB cb = VoipUtils.getVoiceData(account);
            callBackListener.onAudioCallBack(data, cb);
        }

		// Index of the next chunk when onReDraw reassembles a split frame; the final chunk resets
		// it to 0.
		private int j = 0;

		/**
		 * 渲染远端视频帧，超大帧分片拷贝到 buffer 后再回调或渲染
		 */
		@SuppressWarnings({ "unused", "deprecation" })
		@Override
		public void onReDraw(String account, int width, int height, byte[] data, int length_rec, boolean split) {
			// Frames are dropped while GL views are being rebound or when remote display is off.
			// Delivery order is mOnFrameChangeListener first, then mMultiFrameChangeListener with
			// the account split into name and device type, then the account's ECOpenGlRender; a
			// renderer of another type gets nothing.
			if(!isGlSurfaceReady) {
				return;
			}

			// The buffer is reallocated whenever length_rec changes, before the isShowRemote
			// check. This happens even for frames that are then dropped or delivered straight from
			// data.
			if (buffer == null || this.length_rec != length_rec) {
				this.length_rec = length_rec;
				buffer = new byte[length_rec];
			}

			/**
			 * Video close return
			 */
			if (!isShowRemote) {
				return;
			}

			int captureLen = 1073741773;
			int inteCap = 2147483547;
			// Frames at or above inteCap arrive in chunks. Each chunk with split true is copied at
			// offset j times captureLen; for example, with j at 2 the offset is 2 times
			// captureLen. The chunk with split false is copied at (length_rec / captureLen) times
			// captureLen, and then the whole buffer is delivered. Smaller frames skip the buffer
			// and deliver data directly.
			if (length_rec >= inteCap) {
				int split_count = length_rec / captureLen;
				if (split) {
					System.arraycopy(data, 0, buffer, (j * captureLen), data.length);
					j++;
					return;
				} else {
					System.arraycopy(data, 0, buffer, (split_count * captureLen), data.length);
					j = 0;
					if (mOnFrameChangeListener != null) {
						mOnFrameChangeListener.onRemoteVideoFrameEvent(parseAccount(account), buffer, width, height, length_rec);
						return;
					} else if (mMultiFrameChangeListener != null) {
						mMultiFrameChangeListener.onRemoteVideoFrameEvent(parseAccount(account), getDeviceTypeByAccount(account), buffer, width, height, length_rec);
						return;
					} else {
						IRender iRender = mRenders.get(account);
						if (iRender == null) {
							ECLogger.e(TAG, "onReDraw error , iRender null by %s", account);
							return;
						}
						if (iRender instanceof ECOpenGlRender) {

							((ECOpenGlRender) iRender).renderFrame(buffer, width, height, length_rec);
						}
						return;

					}
				}
			} else {
				if (mOnFrameChangeListener != null) {
					// 数据回调
					mOnFrameChangeListener.onRemoteVideoFrameEvent(parseAccount(account), data, width, height, length_rec);
					return;
				} else if (mMultiFrameChangeListener != null){
					mMultiFrameChangeListener.onRemoteVideoFrameEvent(parseAccount(account), getDeviceTypeByAccount(account), data, width, height, length_rec);
					return;
				} else {
					IRender iRender = mRenders.get(account);
					if (iRender == null) {
						ECLogger.e(TAG, "onReDraw error , iRender null by %s", account);
						return;
					}

					if (iRender instanceof ECOpenGlRender) {
						((ECOpenGlRender) iRender).renderFrame(data, width, height, length_rec);
					}
				}
			}

		}

		@Override
		public boolean isUseOpenGL2(String account) {
			// True only when the account's view is a GL2 view and its renderer is an
			// ECOpenGlRender; a view without a renderer logs an error and gives false.
			boolean ret = false;
			if (mRenderViews.containsKey(account) && ECOpenGlView.UseOpenGL2(mRenderViews.get(account))) {
				IRender iRender = mRenders.get(account);
				if (iRender == null) {
					ECLogger.e(TAG, "isUseOpenGL2 error ----- , iRender null by %s", account);
					return false;
				}
				ret = iRender instanceof ECOpenGlRender;
			} else {
				ECLogger.e(TAG, "isUseOpenGL2 ----- , %b by %s", ret, account);
			}
			Log.d(TAG,"isUseOpenGL2--"+ret);
			return ret;
		}


		@Override
		public void onFloorStatusNotify(final String conferenceId, final int status) {
			// Floor notifications reach only a DefaultOnVoipListener; other listeners are skipped
			// with a log.
			if (mCallListener == null || !(mCallListener instanceof DefaultOnVoipListener)) {
				ECLogger.e(TAG, "notify ui error ,callback do not instanceof DefaultOnVoipListener ");
				return;
			}

			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					if (!isCallbackNil(mCallListener)) {
						((DefaultOnVoipListener) mCallListener).onFloorStatusNotify(conferenceId, status);
						ECLogger.d(TAG, "notify ui success  onFloorStatusNotify");
					}
				}
			});
		}

		@Override
		public void onFloorEventNotify(final String conferenceId, final int confctrlType, final int reason) {

			// Same listener-type rule as onFloorStatusNotify.
			if (mCallListener == null || !(mCallListener instanceof DefaultOnVoipListener)) {
				ECLogger.e(TAG, "notify ui error ,callback do not instanceof DefaultOnVoipListener ");
				return;
			}

			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					if (!isCallbackNil(mCallListener)) {
						((DefaultOnVoipListener) mCallListener).onFloorEventNotify(conferenceId, confctrlType, reason);
						ECLogger.d(TAG, "notify ui success  onFloorEventNotify");
					}
				}
			});
		}

		@Override
		public void deleteRender(String account) {
			// Removes the account's view and deletes its renderer.
			delCaptureView(account);
			delCaptureRender(account);
		}

		@Override
		public void onThirdReceMessage(String message, int type) {
			handleReceThirdMessage(message, type);
		}

		@Override
		public void deleteAllCaptureRender() {
			delAllCaptureRender();
			delAllCaptureView();
			// Besides clearing both maps, this forgets the remote and capture surfaces and
			// detaches them from the capture controller, so the next call starts with no views.
			mRemoteView = null;
			mCaptureSurface = null;
			if(null != mViewCapture) {
				mViewCapture.setCaptureSurface(null,null);
			}

            mCaptureSurface = null;
		}

		@Override
		public void SetCoordinates(String userId, float left, float top, float right, float bottom) {
			// Only SurfaceRenderer accounts take coordinates; GL renderers ignore them.
			IRender iRender = mRenders.get(userId);
			if(iRender == null){
				ECLogger.e(TAG,"on SetCoordinates error , iRender null by %s", userId);
				return;
			}
			if (iRender instanceof SurfaceRenderer) {
				((SurfaceRenderer) iRender).SetCoordinates(left,top,right,bottom);
			}
		}

		@Override
		public void onThirdIncomingCallReceived(String from, int incoming, String nickname) {
			if(mCallListener == null) {
				ECLogger.e(TAG, "notify ui error ,callback null");
				return ;
			}
		}

		@Override
		public void onDtmfReceived(final String callid, final char dtmf) {
			if (mCallListener == null) {
				ECLogger.e(TAG, "notify ui error ,callback null");
				return;
			}
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					if (!isCallbackNil(mCallListener)) {
						mCallListener.onDtmfReceived(callid, dtmf);
						ECLogger.d(TAG, "notify ui success");
					}
				}
			});
		}

		@Override
		public void onVideoRatioChanged(final VideoRatio ratio) {
			if (mCallListener == null) {
				ECLogger.e(TAG, "notify ui error ,callback null");
				return;
			}
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					if (!isCallbackNil(mCallListener)) {
						mCallListener.onVideoRatioChanged(ratio);
						ECLogger.d(TAG, "notify ui success");
					}
				}
			});
		}

		@Override
		public void onPauseCall(String callid, int state, final int extFlag) {
			// Reads the listener stored by the latest pauseCall. extFlag becomes the reported
			// code, and state is not used.
			final OnPauseCallListener listener = onPauseCallListener;
			if (listener == null) {
				ECLogger.e(TAG, "notify UI error callback null");
				return;
			}
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					listener.onResult(buildError(extFlag));
					ECLogger.d(TAG, "notify UI success pause call %s", callid);
				}
			});
		}

		@Override
		public void onResumeCall(String callid, int state, final int extFlag) {
			// Same as onPauseCall, for the listener stored by resumeCall.
			final OnResumeCallListener listener = onResumeCallListener;
			if (listener == null) {
				ECLogger.e(TAG, "notify UI error callback null");
				return;
			}
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					listener.onResult(buildError(extFlag));
					ECLogger.d(TAG, "notify UI success resume call %s", callid);
				}
			});
		}


		@Override
		public void onStartRecordP2P(int serialnumber, String recordId, int resultCode, String recordInfo) {
			// Answers the listener stored by startRecordP2P; a missing entry or a wrong listener
			// type drops the result. The three handlers below do the same for their own requests.
			CallBackMgr.ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialnumber);

			if (serviceCallback == null
					|| !(serviceCallback.listener instanceof ECVoIPCallManager.OnStartRecordP2PListener)) {
				// 没有监听方法了
				ECLogger.e(TAG, "notify UI error callback null");
				return;
			}

			final OnStartRecordP2PListener listener = (OnStartRecordP2PListener) serviceCallback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					listener.onResult(buildError(resultCode), recordId, recordInfo);
					ECLogger.d(TAG, "notify UI success serialNum %d", serialnumber);
				}
			});
		}

		@Override
		public void onStopRecordP2P(int serialnumber, String recordId, int resultCode, String recordInfo) {
			CallBackMgr.ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialnumber);

			if (serviceCallback == null
					|| !(serviceCallback.listener instanceof ECVoIPCallManager.OnStopRecordP2PListener)) {
				// 没有监听方法了
				ECLogger.e(TAG, "notify UI error callback null");
				return;
			}

			final OnStopRecordP2PListener listener = (OnStopRecordP2PListener) serviceCallback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					listener.onResult(buildError(resultCode), recordId, recordInfo);
					ECLogger.d(TAG, "notify UI success serialNum %d", serialnumber);
				}
			});

		}

		@Override
		public void onRecordP2pSwitchMember(int serialnumber, String recordId, int resultCode, String recordInfo) {
			CallBackMgr.ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialnumber);

			if (serviceCallback == null
					|| !(serviceCallback.listener instanceof ECVoIPCallManager.OnRecordP2pSwitchMemberListener)) {
				// 没有监听方法了
				ECLogger.e(TAG, "notify UI error callback null");
				return;
			}

			final OnRecordP2pSwitchMemberListener listener = (OnRecordP2pSwitchMemberListener) serviceCallback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					listener.onResult(buildError(resultCode), recordId, recordInfo);
					ECLogger.d(TAG, "notify UI success serialNum %d", serialnumber);
				}
			});

		}

		@Override
		public void onRecordP2pGetFileList(int serialnumber, String recordId, int resultCode, String recordInfo) {
			CallBackMgr.ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialnumber);

			if (serviceCallback == null
					|| !(serviceCallback.listener instanceof ECVoIPCallManager.OnRecordP2pGetFileListListener)) {
				// 没有监听方法了
				ECLogger.e(TAG, "notify UI error callback null");
				return;
			}

			final OnRecordP2pGetFileListListener listener = (OnRecordP2pGetFileListListener) serviceCallback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					listener.onResult(buildError(resultCode), recordId, recordInfo);
					ECLogger.d(TAG, "notify UI success serialNum %d", serialnumber);
				}
			});

		}

		@Override
		public void onRecordP2pDelete(int serialnumber, String recordId, int resultCode, String recordInfo) {
			CallBackMgr.ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialnumber);

			if (serviceCallback == null
					|| !(serviceCallback.listener instanceof ECVoIPCallManager.OnRecordP2pDeleteListener)) {
				// 没有监听方法了
				ECLogger.e(TAG, "notify UI error callback null");
				return;
			}

			final OnRecordP2pDeleteListener listener = (OnRecordP2pDeleteListener) serviceCallback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					listener.onResult(buildError(resultCode), recordId, recordInfo);
					ECLogger.d(TAG, "notify UI success serialNum %d", serialnumber);
				}
			});
		}

	};

    /**
     * 媒体数据回调
     */
    private ECVoIPSetupManager.OnMediaDataCallBackListener callBackListener;

    /**
     * The listener is stored before the service is asked to enable callbacks; it then receives
     * data through onAudioDataCb and onVideoDataCb.
     */
    @Override
	public void setCaptureDataCallbackEnabled(boolean audio, boolean video,
                                                final ECVoIPSetupManager.OnMediaDataCallBackListener listener) {
        callBackListener = listener;

		try {
			mCallService.setCaptureDataCallbackEnabled(audio, video);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setCaptureDataCallbackEnabled");
		}
	}

	@Override
	public void setCaptureDataCallbackEnabled(boolean audio, boolean video, final ILZYun.OnMediaDataCallBackListener listener) {

		// Wraps the ILZYun listener in an adapter so it is kept in the same callBackListener
		// field.
		callBackListener = new ECVoIPSetupManager.OnMediaDataCallBackListener() {
			@Override
			public void onAudioCallBack(byte[] data, VoiceDataCB voiceDataCB) {
				listener.onAudioCallBack(data, voiceDataCB);
			}

			@Override
			public void onVideoCallBack(byte[] data, VideoDataCB videoDataCB) {
				listener.onVideoCallBack(data, videoDataCB);
			}
		};

		try {
			mCallService.setCaptureDataCallbackEnabled(audio, video);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setCaptureDataCallbackEnabled");
		}
	}

	/**
	 * These setup calls return the service's code, or -1 after a RemoteException.
	 */
	@Override
	public int setRtpKeepaliveInterval(int audio, int video) {
		try {
			return mCallSetupService.setRtpKeepaliveInterval(audio, video);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setRtpKeepaliveInterval");
		}
		return -1;
	}

	@Override
	public int setMTU(int mtu) {
		try {
			return mCallSetupService.setMTU(mtu);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setMTU");
		}
		return -1;
	}

	@Override
	public int setAudioManagerMode(int mode) {
		try {
			return mCallSetupService.setAudioManagerMode(mode);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setAudioManagerMode");
		}
		return -1;
	}

	@Override
	public void onPreviewFrame(byte[] data, int width, int height, int rotation) {

		// Local frames pass only when isShowSelf is on and no GL rebinding is in progress. Frame
		// listeners get a null account, with the rotation in the argument where onReDraw passes
		// the frame length. Otherwise the RENDER_SELF renderer draws the capture if it is an
		// ECOpenGlRender.
		if(!isShowSelf) {
			return ;
		}

		if(!isGlSurfaceReady) {
			return;
		}

		if(data == null) {
			ECLogger.e(TAG, "onPreviewFrame error , data null");
			return;
		}

		if(mOnFrameChangeListener != null) {
			mOnFrameChangeListener.onRemoteVideoFrameEvent(null, data, width, height, rotation);
			return;
		} else if (mMultiFrameChangeListener != null) {
			mMultiFrameChangeListener.onRemoteVideoFrameEvent(null, null, data, width, height, rotation);
			return;
		}

		IRender iRender = mRenders.get(RENDER_SELF);
		if(iRender == null) {
            return;
		}

		if(iRender instanceof ECOpenGlRender) {
			((ECOpenGlRender) iRender).renderCapture(data, width, height, data.length, rotation);
		}
	}

	/**
	 * putValue ignores its key and stores every value under rotation. getRotation returns 0 only
	 * after destroy has nulled the map, and returns null if nothing was ever put.
	 */
	private HashMap<String, Integer> map = new HashMap<String, Integer>();
	@Override
	public void putValue(String key, Integer value) {
		if(map != null) {
			map.put("rotation", value);
		}
	}

	private Integer getRotation() {
		if(map == null) {
			return 0;
		}
		return map.get("rotation");
	}

	void setPreviewFrameCallback() {
		// Hooks onPreviewFrame into the capture controller only when the local preview has a GL
		// renderer; a plain SurfaceView preview gets no frames from here.
		IRender iRender = mRenders.get(RENDER_SELF);
		if(iRender == null) {
			ECLogger.d(TAG, "onPreviewFrame error , iRender null by %s", RENDER_SELF);
			return;
		}

		if(iRender instanceof ECOpenGlRender) {
			mViewCapture.setOnCameraPreviewFrameCallback(this);
		}
	}

	@Override
	public void setOnFrameChangeListener(OnFrameChangeListener listener) {
		// Clearing the multi-frame listener makes this the single frame sink, and the preview
		// callback is registered so local frames reach it too.
		this.mOnFrameChangeListener = listener;
		this.mMultiFrameChangeListener = null;
		ECLogger.d(TAG, "start up setOnFrameChangeListener");
		if(mViewCapture != null) {
			mViewCapture.setOnCameraPreviewFrameCallback(this);
		}
	}

	@Override
	public void setOnMultiFrameChangeListener(OnMultiFrameChangeListener listener) {
		this.mMultiFrameChangeListener = listener;
		// Also installs a listener on the media engine. The engine's own local account literal is
		// reported with a null account and ANDROID_PHONE; any other account is split into name and
		// device type as in onReDraw. The field is read when each frame arrives, so setting it to
		// null silences the engine listener.
		V3Media v3 = getV3RtcEngine();
		if (v3 != null) {
			v3.setOnFrameListener((account, yuvFrame) -> {
				if (mMultiFrameChangeListener != null) {
					if ("com.yuntongxun.render.self".equals(account)) {
						mMultiFrameChangeListener.onRemoteVideoFrameEvent(null, ECDeviceType.ANDROID_PHONE, yuvFrame);
					} else {
						mMultiFrameChangeListener.onRemoteVideoFrameEvent(parseAccount(account), getDeviceTypeByAccount(account), yuvFrame);
					}
				}
			});
		}
	}

	@Override
	public void setConferenceView(String account, ECOpenGlView view) {
	}

	/**
	 * The dump methods return the service's code, or -1 after a RemoteException.
	 */
	@Override
	public int startRtpDump(String callid,int flag, String dumpName, int dumpMode) {
		int ret = -1;
		try {
			ret = mCallService.startRtpDump(callid,flag,dumpName, dumpMode);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on startRtpDump");
		}
		return ret;
	}

	@Override
	public int stopRtpDump(String callid,int flag, int dumpMode) {
		int ret = -1;
		try {
			ret = mCallService.stopRtpDump(callid, flag, dumpMode);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on stopRtpDump");
		}
		return ret;
	}

	@Override
	public String getStatsReports() {
		try {
			return mCallSetupService.getStatsReports();
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on getStatsReports");
		}
		return null;
	}

	/**
	 * Passes the screen frame straight to the capture controller, so setSurfaceCapture must come
	 * first.
	 */
	@Override
	public void pushScreenFrame(byte[] buffer, int width, int height,int rotation) {
		mViewCapture.pushScreenFrame(buffer , width ,height ,rotation);
	}

	@Override
	public V3Media getV3RtcEngine(){
		return v3;
	}

	@Override
	public int setVideoWatermark(String name, String imagePath, int photoX, String text, int textSize,
		int textColor, String textFont, String textPath, int textAlpha, int showTime, int FontStyle) {
		try {
			return mCallSetupService.setVideoWatermark(name, imagePath, photoX, text, textSize, textColor, textFont,
					textPath, textAlpha, showTime, FontStyle);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on setAudioManagerMode");
		}
		return -1;
	}

	@Override
	public void setAudioTrackPlayStreamType(int streamType) {
	}


	private ECDeviceType getDeviceTypeByAccount(String account )
	{
		// Reads the numeric suffix after @ and maps it with AndroidDeviceIdFactory. Example:
		// user@2 gives the type for 2. An account without @, or with nothing after it, gives null,
		// and a non-numeric suffix makes parseInt throw.
		if(TextUtils.isEmpty(account))
			return null;

		if(!account.contains("@"))
			return null;
		String deviceType[] = account.split("@");
		if( deviceType.length > 1 ) {
			int type = Integer.parseInt(deviceType[1]);
			return AndroidDeviceIdFactory.getDeviceType(type);
		}
		return null;
	}

	private String  parseAccount(String account) {
		// Strips the device suffix, so user@2 gives user. An account without @ is returned
		// unchanged, and so is user@, because split drops the trailing empty part and leaves one
		// element; @2 gives an empty string.
		if(TextUtils.isEmpty(account))
			return account;

		if(!account.contains("@"))
			return account;
		String deviceAccount[] = account.split("@");
		if( deviceAccount.length > 1 ) {
			return deviceAccount[0];
		}
		return account;
	}

	/**
	 * A SurfaceRenderer tells the service where the user's frames are now drawn.
	 */
	@Override
	public void changeDestRect(String user, Rect rect) {
		try {
			mCallService.changeDestRect(user, rect);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on changeDestRect");
		}
	}

	@Override
	public int initDeviceInApp() {
		try {
			 return mCallSetupService.initDeviceInApp();
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on initDeviceInApp");
		}
		return -1;
	}

	@Override
	public void appendUserData(String key, String value) {
		try {
			 mCallSetupService.appendUserData(key, value);
		} catch (RemoteException e) {
			printErrStackTrace(TAG, e, "get RemoteException on appendUserData");
		}

	}


}
