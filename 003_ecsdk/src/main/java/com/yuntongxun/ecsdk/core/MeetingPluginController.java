/*
 * Sets up the native meeting service on top of an existing VoIP call service and registers it with
 * YuntxPushCore. init passes that call service through initMeetingPlugin to initMeetingSDK.
 * initMeetingSDK creates the meeting implementation, hands it the call service, wraps it in a
 * MeetingServiceStub and registers the stub. One static instance holds the meeting service for
 * getMeetingService. destroy shuts that service down and drops the instance.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.util.Log;

import com.yuntongxun.ecsdk.core.call.NativeMeetingCoreServiceImpl;
import com.yuntongxun.ecsdk.core.call.NativeVoIPServiceImpl;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.service.MeetingServiceStub;
import com.yuntongxun.ecsdk.core.setup.SDKVersion;

public class MeetingPluginController {
    private static final String TAG = ECLogger.getLogger(MeetingPluginController.class);

    private NativeMeetingCoreServiceImpl mMeetingServiceImpl;

    static MeetingPluginController sInstance = new MeetingPluginController();
    protected Context mContext;

    /**
     * The VoIP service passed in is stored on the meeting service, so it should be initialized
     * before this call; the context is taken from YuntxPushCore.
     */
    public static boolean init(NativeVoIPServiceImpl mNativeCallService) {
        if (null == sInstance) {
            sInstance = new MeetingPluginController();
        }
        return sInstance.initMeetingPlugin(YuntxPushCore.getContext(),mNativeCallService);

    }


    public boolean initMeetingPlugin(Context context,NativeVoIPServiceImpl mNativeCallService) {
        mContext = context;
        ECLogger.d("devtrace", "plugin  init 2");
        return initMeetingSDK(mNativeCallService);
    }



    /**
     * Returns false without creating anything when the SDK mode has no media support, and also
     * when the native library cannot be linked.
     */
    protected boolean initMeetingSDK(NativeVoIPServiceImpl mNativeCallService) {
        ECLogger.d("devtrace","plugin  init 3");
        ECLogger.d("devtrace", "initmeetingsdk begin");
        try {
            if(SDKVersion.isSupportMedia()) {


                ECLogger.d("devtrace","plugin  init 4");
                MeetingServiceStub meetingServiceStub = new MeetingServiceStub();
                // The call service is attached before the implementation goes into the stub, so a
                // registered stub always refers to a meeting service that already has it.
                mMeetingServiceImpl = NativeMeetingCoreServiceImpl.init(mContext);
                mMeetingServiceImpl.setCallService(mNativeCallService);
                meetingServiceStub.setMeetingServiceImpl(mMeetingServiceImpl);
                Log.e("devlog", "MeetingPluginController [initMeetingSDK] " + meetingServiceStub);
                ECLogger.d("devtrace", "initMeetingSDK begin ");
                ECLogger.d("devtrace", "initMeetingSDK begin set meeting =" + meetingServiceStub);
                YuntxPushCore.setMeetingServiceStub(meetingServiceStub);
                return true;
            } else {
                return false;
            }
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            ECLogger.printErrStackTrace(TAG, unsatisfiedLinkError, "get Exception on initMeetingSDK");
        }
        return false;
    }

    /**
     * The meeting service is shut down before the reference is cleared; after this,
     * getMeetingService returns null until init runs again.
     */
    public static void destroy() {
        if (null == sInstance) {
            return;
        }
        if(sInstance.mMeetingServiceImpl != null) {
            sInstance.mMeetingServiceImpl.destroy();
            sInstance.mMeetingServiceImpl = null;
        }
        sInstance = null;
    }

    public static NativeMeetingCoreServiceImpl getMeetingService() {
        if (null == sInstance) {
            return null;
        }
        return sInstance.mMeetingServiceImpl;
    }


}
