/*
 * Gets a car platform API handle from the app context when first needed, and uses its
 * system-policy interface to claim or release the microphone for voice recording. One shared
 * instance holds the handle, and both request and release call init first, so callers need no
 * separate setup step. If creating the handle fails, or the platform returns no policy interface,
 * the request is skipped without error.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.util.Log;

import com.ecarx.sdk.openapi.IeCarXAPI;
import com.ecarx.sdk.openapi.IeCarXAPIFactory;
import com.ecarx.sdk.syspolicy.AudioPolicyRequestResult;
import com.ecarx.sdk.syspolicy.ISysPolicyAPI;
import com.yuntongxun.ecsdk.core.app.AppInfo;
import com.yuntongxun.ecsdk.core.log.Logger2;

public class AudioUtil {


    /**
     * Stays null until init succeeds, and is reused after that.
     */
    private IeCarXAPI carXAPI;

    private static final String TAG = "AudioUtil";

    public interface MicFocusListener{
    }

    private static final class InstanceHolder {
        /**
         * The holder class builds the instance on the first getInstance call, and class
         * initialization makes sure it is built only once.
         */
        private static AudioUtil instance = new AudioUtil();
    }

    private AudioUtil() {
    }

    public static AudioUtil getInstance() {
        return InstanceHolder.instance;
    }



    public void init(){
        try{
            // The handle is created only when it is missing, so repeated request and release calls
            // reuse the same one.
            if (carXAPI==null){
                carXAPI = IeCarXAPIFactory.createECarXAPI(AppInfo.getContext());
            }
        }catch (Exception e){
            // ignored: carXAPI stays null and callers skip the request
        }
    }


    /**
     * 抢占麦克风
     */
    public void requestMicFocus(final MicFocusListener listener) {
        Logger2.log(TAG,"requestMicFocus call");
        init();
        if (carXAPI != null) {
            ISysPolicyAPI sysPolicyAPI = carXAPI.getSysPolicyApi();
            if (sysPolicyAPI != null) {
                sysPolicyAPI.requestUseMICForVoiceRecording();
            }
        }
    }

    /**
     * 释放麦克风
     */
    public void releasMicFocus(final MicFocusListener listener) {
        Logger2.log(TAG,"releasMicFocus call");
        init();
        Log.d("third","releasMicFocus carXAPI");
        if (carXAPI != null) {
            ISysPolicyAPI sysPolicyAPI = carXAPI.getSysPolicyApi();
            Log.d("third","sysPolicyAPI="+sysPolicyAPI);
            if (sysPolicyAPI != null) {
                // The release result is only written to the debug log.
                AudioPolicyRequestResult audioPolicyRequestResultRelease = sysPolicyAPI.releaseMICForVoiceRecording();
                Log.d("third","audioPolicyRequestResultRelease="+audioPolicyRequestResultRelease);
            }
        }
    }
}
