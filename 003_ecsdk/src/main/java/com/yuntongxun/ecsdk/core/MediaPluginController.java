/*
 * Sets up the native voice and video call services and registers them with YuntxPushCore. init
 * creates the VoIP service and a setup service, wires both into two stubs, and registers those
 * stubs and a video capture stub with YuntxPushCore. All of this state lives in one static
 * instance, and getCallService reads it from there. destroy releases the call service and drops
 * the instance; a later init builds a new one.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.call.CallSetupServiceImpl;
import com.yuntongxun.ecsdk.core.call.NativeVoIPServiceImpl;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.service.CallSetupServiceStub;
import com.yuntongxun.ecsdk.core.service.VideoCaptureStub;
import com.yuntongxun.ecsdk.core.service.VoIPServiceStub;
import com.yuntongxun.ecsdk.core.setup.SDKVersion;

public class MediaPluginController {
    private static final String TAG = ECLogger.getLogger(MediaPluginController.class);

    private NativeVoIPServiceImpl mCallServiceImpl;
    private CallSetupServiceImpl mCallSetupServiceImpl;

    /**
     * Created eagerly, and set back to null by destroy; init re-creates it when needed.
     */
    static MediaPluginController sInstance = new MediaPluginController();
    protected Context mContext;

    /**
     * The context comes from YuntxPushCore, so that class must already hold one before this is
     * called.
     */
    public static boolean init() {
        if (null == sInstance) {
            sInstance = new MediaPluginController();
        }
        return sInstance.initMediaPlugin(YuntxPushCore.getContext());

    }


    /**
     * When the SDK mode does not support media, nothing is created and false is returned.
     */
    public boolean initMediaPlugin(Context context) {
        mContext = context;
        if(SDKVersion.isSupportMedia()) {
        if (initVoiceVideoSDK()) {
            return true;
        } else {
            return false;
        }
        } else {
            return false;
        }
    }

    public static NativeVoIPServiceImpl getCallService() {
        if (null == sInstance) {
            return null;
        }
        return sInstance.mCallServiceImpl;
    }

    /**
     * Both service implementations are created before the stubs are registered, so YuntxPushCore
     * is never handed a stub that lacks its implementations.
     */
    private boolean initVoiceVideoSDK() {
        try {
            VoIPServiceStub voipServiceStub = new VoIPServiceStub();
            CallSetupServiceStub callSetupServiceStub = new CallSetupServiceStub();
            mCallServiceImpl = NativeVoIPServiceImpl.init(mContext, voipServiceStub);
            mCallSetupServiceImpl = new CallSetupServiceImpl();
            voipServiceStub.setNativeVoIPServiceImpl(mCallServiceImpl, mCallSetupServiceImpl);
            callSetupServiceStub.setSetupServiceImpl(mCallServiceImpl, mCallSetupServiceImpl);
            YuntxPushCore.setCallServiceStu(voipServiceStub);
            YuntxPushCore.setCallSetupServiceStub(callSetupServiceStub);
            ECLogger.d("devtrace", "setCallSetupServiceStub on init");
            VideoCaptureStub videoCaptureStub = new VideoCaptureStub();
            YuntxPushCore.setVideoCaptureStub(videoCaptureStub);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            ECLogger.printErrStackTrace(TAG, unsatisfiedLinkError, "get UnsatisfiedLinkError");
            SDKVersion.setType(SDKVersion.SupportMode.IM);
        }
        // Success is judged by whether the VoIP service object was created, not by whether every
        // registration step finished.
        if (null != mCallServiceImpl) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * After this, getCallService returns null until init runs again.
     */
    public static void destroy() {
        if (null == sInstance) {
            return;
        }
        if (sInstance.mCallServiceImpl != null) {
            sInstance.mCallServiceImpl.release();
            sInstance.mCallServiceImpl = null;
        }
        sInstance.mCallSetupServiceImpl = null;
        sInstance = null;
    }


}
