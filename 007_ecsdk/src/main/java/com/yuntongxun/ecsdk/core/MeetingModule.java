/*
 * Sets up the meeting feature on top of a given `VoipEngine`. `init` copies the context from
 * `ServiceRegistry` and, unless `SdkSetup` is disabled or unsupported, creates a `MeetingEngine`,
 * starts it with the VoIP engine, binds it into a `MeetingComponent` and registers that component.
 * An `UnsatisfiedLinkError` makes `init` return false. `destroy` releases the engine and clears
 * the singleton, after which `init` returns false.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.engine.MeetingEngine;
import com.yuntongxun.ecsdk.core.engine.VoipEngine;
import com.yuntongxun.ecsdk.core.log.Log;
import com.yuntongxun.ecsdk.core.service.ServiceRegistry;
import com.yuntongxun.ecsdk.core.component.MeetingComponent;
import com.yuntongxun.ecsdk.core.setup.SdkSetup;

public class MeetingModule {
	private static final String TAG = Log.getTag(MeetingModule.class);

	static MeetingModule instance = new MeetingModule();

	protected Context context;

	private MeetingEngine meetingEngine;

	public static boolean init(final VoipEngine voipEngine) {

		if(instance == null) {
			return false;
		}
		instance.context = ServiceRegistry.getContext();
		boolean ret = !SdkSetup.isDisabled() && instance.initMeeting(voipEngine);
		if(ret) {
			return true;
		}
		return false;
	}

	private boolean initMeeting(VoipEngine voipEngine) {
		try{

			if(!SdkSetup.isSupported()) {
				return false;
			}

			MeetingComponent meetingComponent= new MeetingComponent();
			meetingEngine = MeetingEngine.create(context);

			meetingEngine.init(voipEngine);

			meetingComponent.init(meetingEngine);

			ServiceRegistry.register(meetingComponent);
			return true;
		} catch(UnsatisfiedLinkError e){
			Log.warn(TAG, e, "get Exception on initMeetingSDK");
		}
		return false;
	}

	public static void destroy() {
		if(instance == null) {
			return ;
		}
		if(instance.meetingEngine != null) {
			instance.meetingEngine.release();
			instance.meetingEngine = null;
		}
		instance = null;
	}
}
