package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.util.Log;

import com.yuntongxun.ecsdk.booter.CoreServiceHelper;
import com.yuntongxun.ecsdk.core.debug.DebuggerTrace;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.jni.live.LiveStreamProcesser;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.NetStatusUtil;
import com.yuntongxun.ecsdk.core.platformtools.PermissionWorker;
import com.yuntongxun.ecsdk.core.service.CooperServiceStub;
import com.yuntongxun.ecsdk.core.service.LiveServiceRPC;
import com.yuntongxun.ecsdk.core.service.LiveStreamServiceStub;
import com.yuntongxun.ecsdk.core.service.ShareMeetingCallBackHandler;
import com.yuntongxun.ecsdk.core.service.ShareMeetingProxyImpl;
import com.yuntongxun.ecsdk.core.setup.SDKVersion;
import com.yuntongxun.ecsdk.core.storage.ConfigFileStorage;
import com.yuntongxun.ecsdk.exception.ECClientException;
import com.yuntongxun.ecsdk.platformtools.ECLBSManager;

/**
 * <p/>
 * ECSDK Framework Core Manager .
 * <p/>
 * Init SDK Framework Env Resources and Thread Object.
 */
public class ECCoreControlManager {

    /**
     * Log Tag .
     */
    public static final String TAG = ECLogger.getLogger(ECCoreControlManager.class);
    /**
     * Android Context .
     */
    Context mContext;
    /**
     * is Init Chat Module .
     */
    boolean mInitChatPlugin = false;
    /**
     * is Init Media Module .
     */
    boolean mInitMediaPlugin = false;
    /**
     * is Init Meeting Module .
     */
    boolean mInitMeetingPlugin = false;
    /**
     * Volatile is required for the double-checked locking in getInstance.
     */
    static volatile ECCoreControlManager sInstance = null;

    /**
     * Singleton for ECCoreControlManager instance , The manager to init SDK
     * framework all service plugin .
     *
     * @param context Android Application Context instance for system service .
     * @return ECCoreControlManager instance ;
     */
    protected static ECCoreControlManager getInstance(Context context) throws ECClientException {
        Log.e("devlog", "ECCoreControlManager [getInstance] " + sInstance);
        // Double-checked locking creates one manager per process. The context argument is used
        // only on first creation; later calls ignore it until destroy() clears sInstance.
        if (sInstance == null) {
            synchronized (ECCoreControlManager.class) {
                if (sInstance == null) {
                    sInstance = new ECCoreControlManager(context);
                    Log.e("devlog", "ECCoreControlManager [getInstance] 2 " + sInstance);
                    try {
                        sInstance.initialize();
                    } catch (ECClientException cie) {
                        sInstance = null;
                        throw cie;
                    } catch (Exception e) {
                        // Other exceptions are wrapped with the same message. Errors are not
                        // caught here and propagate unchanged.
                        sInstance = null;
                        throw new ECClientException(e.getMessage());
                    }
                }
            }
        }
        return sInstance;
    }

    /**
     * Private Constructor
     * SDK singleton Object instance to keep single in a process ;
     *
     * @param context
     */
    private ECCoreControlManager(Context context) {
        mContext = context;
        ECLogger.v(TAG, "ECCoreControlManager constructor ");
    }

    /**
     * Init SDK Manager instance and set up the environment requirement information.
     */
    protected void initialize() throws ECClientException {
        //For Developer debugger flag .
        DebuggerTrace.initTraceFlag();
        CoreServiceHelper.exit(mContext, false);
        //Cache SDK .so Framework Version.
        getNativeVersion();
        // Media setup only runs when the SDK supports media. A failed permission check aborts
        // initialize() before setAudioContext is called.
        if (SDKVersion.isSupportMedia()) {
            //check Media permission .
            checkMediaPermission();
            int result = IVoIPNative.setAudioContext(mContext);
            ECLogger.d(TAG, "setAudioContext ret %d", result);
        }
        // JNI Interface initialized .
        NativeInterface.initialize();
        Log.e(TAG, "[initialize]");

        //SDK C Socket Framework init with Complete callback .
        initNativeServiceImpl();

        NativeInterface.setEncryptEnabled(true);
        ECLBSManager.setLocationCache(-1000, -1000, -1000, 1);

        //Sys define NetWorkType
        onNetworkChanged(NetStatusUtil.transferNetType(mContext), -1, ECSDKUtils.getHostIp());
    }

    /**
     * Get SDK .so Version info and cache .
     */
    private void getNativeVersion() throws ECClientException {
        try {
            SDKVersion.setVersion(NativeInterface.getVersion());
        } catch (UnsatisfiedLinkError e) {
            ECLogger.printErrStackTrace(TAG, e, "get UnsatisfiedLinkError");
            throw new ECClientException("so must equals jar version please check it");
        }
    }

    /**
     * Checking media permission after SDK init .
     */
    private void checkMediaPermission() throws ECClientException {
        try {
            // Passes true unless the SDK is voice only. Any exception becomes ECClientException
            // and aborts initialization.
            PermissionWorker.checkMediaPermission(mContext, !SDKVersion.isOnlyVoice());
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception");
            throw new ECClientException(e.getMessage());
        }
    }

    /**
     * Init the native callback handler and the SDK plugins .
     */
    private void initNativeServiceImpl() {
        try {
            // Native base of IM Message instance for call socket interface .
            NativeCallBackHandler.init(mContext).setOnAuthListener(YuntxPushCore.getAutoAuth());
            //chatting plugin init for common plugin init .
            mInitChatPlugin = IMPluginController.init();
            if (SDKVersion.isSupportMedia()) {
                //call meeting instance and media function by the real time stream plugin.
                mInitMediaPlugin = MediaPluginController.init();
            }

            // The meeting plugin needs a successfully initialized media plugin and is skipped for
            // voice-only builds.
            if (mInitMediaPlugin && !SDKVersion.isOnlyVoice()) {
                mInitMeetingPlugin = MeetingPluginController.init(MediaPluginController.getCallService());
            }

            // Conference rides on the meeting plugin, live stream on video, the live chat room on
            // the chatting plugin.
            if (mInitMeetingPlugin) {
                initShareMeetingSDK();
            }
            if (SDKVersion.isSupportVideo()) {
                initLiveStreamSDK();
            }
            if (mInitChatPlugin) {
                initLiveChatRoom();
            }
            initCooperSDK();

        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on initNativeServiceImpl");
        }
    }

    /**
     * init Cooperate Plugin sdk
     */
    public static void initCooperSDK() {
        // The plugin init methods only log a missing native library or class, leaving that plugin
        // unregistered or partly set up.
        try {
            CooperServiceStub stub = new CooperServiceStub();
            YuntxPushCore.setCooperServiceStub(stub);
        } catch (UnsatisfiedLinkError e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on initCooperateSDK");
        } catch (NoClassDefFoundError error) {
            ECLogger.printErrStackTrace(TAG, error, "get NoClassDefFoundError on initCooperateSDK");
        }
    }

    /**
     * init LiveStream Plugin sdk
     */
    public static void initLiveStreamSDK() {
        try {
            // The stub is registered before the processor is created. If LiveStreamProcesser.init
            // fails, the registered stub has no impl set.
            LiveStreamServiceStub streamServiceStub = new LiveStreamServiceStub();
            YuntxPushCore.setLiveStreamServiceStub(streamServiceStub);
            LiveStreamProcesser impl = LiveStreamProcesser.init(YuntxPushCore.getContext());
            streamServiceStub.setServiceImpl(impl);
        } catch (UnsatisfiedLinkError e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on initLiveStreamSDK");
        } catch (NoClassDefFoundError error) {
            ECLogger.printErrStackTrace(TAG, error, "get NoClassDefFoundError on initLiveStreamSDK");
        }
    }

    public static void initShareMeetingSDK() {
        try {
            ShareMeetingProxyImpl shareMeetingProxy = new ShareMeetingProxyImpl();
            // The proxy is registered before the callback handler is wired, so a failure in
            // ShareMeetingCallBackHandler.init leaves it registered without an async impl.
            YuntxPushCore.setShareMeetingServiceStub(shareMeetingProxy);
            ECLogger.d(TAG, "initShareMeetingSDK");
            ShareMeetingCallBackHandler callBackHandler = ShareMeetingCallBackHandler.init(YuntxPushCore.getContext());
            callBackHandler.setAsyncImpl(shareMeetingProxy.getCallBack());
        } catch (UnsatisfiedLinkError e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on initShareMeetingSDK");
        } catch (NoClassDefFoundError error) {
            ECLogger.printErrStackTrace(TAG, error, "get NoClassDefFoundError on initShareMeetingSDK");
        }
    }

    /**
     * init LiveChat Plugin sdk
     */
    private void initLiveChatRoom() {
        try {
            /**
             * Server for LiveChatRoom manager.
             */
            LiveServiceRPC serviceRPC = new LiveServiceRPC();
            YuntxPushCore.setLiveChatRoom(serviceRPC);

            //Interface for socket framework component.
            NativeLiveChatRoomImpl liveChatRoom = NativeLiveChatRoomImpl.init();
            liveChatRoom.setCallBack(serviceRPC.getLiveCallBack());
            if (liveChatRoom != null) {
                serviceRPC.setCoreImpl(liveChatRoom);
            }
        } catch (UnsatisfiedLinkError e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on initLiveChatRoomSDK");
        } catch (NoClassDefFoundError error) {
            ECLogger.printErrStackTrace(TAG, error, "get NoClassDefFoundError on initLiveChatRoomSDK");
        }
    }

    /**
     * Release the native interface and the initialized plugins .
     */
    public void destroy() {
        ECLogger.d(TAG, "[destroy] release .");
        // This runs before the sInstance check, so the native interface is uninitialized even when
        // no manager is current.
        NativeInterface.unInitialize();
        if (sInstance == null) {
            return;
        }

        if (mInitChatPlugin) {
            IMPluginController.destroy();
        }

        if (mInitMediaPlugin) {
            MediaPluginController.destroy();
        }

        if (mInitMeetingPlugin) {
            try {
                MediaPluginController.getCallService().releaseCurrentCall();
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get Exception on releaseCurrentCall");
            }
            MeetingPluginController.destroy();
        }

        // Clearing sInstance lets the next getInstance build and initialize a fresh manager.
        sInstance = null;
    }


    /**
     * Call so native interface set network type by the network change broadcast message .
     */
    public void onNetworkChanged(int type, int subType, String localIp) {
        try {
            ECLogger.i(TAG, "[setNetworkType] type: " + type + ", subtype: " + subType + ", ip: " + localIp);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception");
        }
        NativeInterface.setNetworkType(type, subType, localIp, "");
    }

    public void setPrivateCloud(String host, String server) {
        ConfigFileStorage.getConfigFileStorage().set(23, host);
        ConfigFileStorage.getConfigFileStorage().set(24, server);
        ECLogger.d(TAG, "setPrivateCloud %s , %s", host, server);
    }

    /**
     * 切换沙盒环境, 需在登录之前设置
     *
     * @param sandBox
     */
    public void setSandbox(boolean sandBox) {


        // This only refuses when a manager exists and is online. Before getInstance, the setting
        // is always written.
        if (sInstance != null && YuntxPushCore.isOnline()) {
            ECLogger.e(TAG, "switch sandbox error ,must call method before ECDevice.login()");
            return;
        }


        ServerType type = sandBox ? ServerType.SANDBOX : ServerType.PRODUCE;
        // The enum constant's name is what gets stored, so renaming PRODUCE or SANDBOX changes the
        // persisted value.
        ConfigFileStorage.getConfigFileStorage().set(32, type.name());
    }

    public enum ServerType {
        PRODUCE, SANDBOX
    }
}
