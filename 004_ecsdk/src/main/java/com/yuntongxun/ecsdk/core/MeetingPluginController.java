/*
 * Sets up the meeting plugin: init stores the application context on the singleton and, in the
 * main process only, creates a MeetingCallManager tied to the given VoIP call manager, binds it to
 * a MeetingServiceStub and registers that stub with AppInfo. destroy releases the manager and
 * clears the singleton; a later init builds a new instance.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.util.Log;

import com.yuntongxun.ecsdk.core.app.AppInfo;
import com.yuntongxun.ecsdk.core.call.MeetingCallManager;
import com.yuntongxun.ecsdk.core.call.VoIPCallManager;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.MeetingServiceStub;
import com.yuntongxun.ecsdk.core.setup.ProcessUtil;

public class MeetingPluginController {

	private static final String TAG = Logger2.getTag(MeetingPluginController.class);
    /**
     * Created eagerly; destroy sets it to null and init recreates it.
     */
    static MeetingPluginController instance = new MeetingPluginController();
    protected Context context;
    private MeetingCallManager meetingService;

    /**
     * Returns false outside the main process or when native code fails to link, true once the stub
     * is registered.
     */
    public static boolean init(VoIPCallManager callManager) {
        if (instance == null) {
            instance = new MeetingPluginController();
        }

        final MeetingPluginController meetingPluginController = instance;
        final Context applicationCtx = AppInfo.getContext();
        meetingPluginController.context = applicationCtx;
        Logger2.debug("sample_dev" ,"plugin  init 2");
        return meetingPluginController.initMeetingSDK(callManager);
    }

    public static void destroy() {
        final MeetingPluginController meetingPluginController = instance;
        if(meetingPluginController == null) {
            return;
        }
        // release runs before the reference is dropped, so a second destroy finds nothing to
        // release.
        if(meetingPluginController.meetingService != null) {
            meetingPluginController.meetingService.release();
            meetingPluginController.meetingService = null;
        }
        instance = null;
    }

    private boolean initMeetingSDK(VoIPCallManager callManager) {
        Logger2.debug("sample_dev" ,"plugin  init 3");
        Logger2.debug("sample_dev" ,"initmeetingsdk begin");
        try {

            // Other processes keep the context but create no manager or stub.
            if(!ProcessUtil.isMainProcess()) {
                return false;
            }
            Logger2.debug("sample_dev" ,"plugin  init 4");

            MeetingServiceStub meeting = new MeetingServiceStub();
            meetingService = MeetingCallManager.create(context);
            meetingService.setCallService(callManager);
            meeting.bind(meetingService);
            Log.e("demo_dev","MeetingPluginController [initMeetingSDK] "+ meeting);
            Logger2.debug("sample_dev" ,"initMeetingSDK begin ");
            Logger2.debug("sample_dev" ,"initMeetingSDK begin set meeting ="+ meeting);
            AppInfo.register(meeting);
        } catch (UnsatisfiedLinkError error) {
            Logger2.error(TAG,error,"get Exception on initMeetingSDK");
            return false;
        }
        return true;
    }

}
