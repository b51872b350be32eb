/*
 * Claims and releases the microphone for voice recording through the eCarX system-policy API. One
 * lazily created instance holds the platform API handle, which is built from the push core's
 * context. Each request or release calls init first, so a handle that failed to build is tried
 * again on the next call. Requests report a MicFocusResult to an optional callback, while releases
 * only log what the platform returned.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.util.Log;

import com.ecarx.sdk.openapi.IeCarXAPI;
import com.ecarx.sdk.openapi.IeCarXAPIFactory;
import com.ecarx.sdk.syspolicy.AudioPolicyRequestResult;
import com.ecarx.sdk.syspolicy.ISysPolicyAPI;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;

public class AudioUtil {
    private static final String TAG = "AudioUtil";
    private IeCarXAPI carXAPI;

    private AudioUtil() {
    }

    public static AudioUtil getInstance() {
        return AudioUtilFactory.instance;
    }

    /**
     * Creation errors are swallowed and leave carXAPI null; callers detect that through their null
     * checks rather than an exception, and the next init call tries again.
     */
    public void init() {
        try {
            if (this.carXAPI == null) {
                this.carXAPI = IeCarXAPIFactory.createECarXAPI(YuntxPushCore.getContext());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports FAILED_NO_API when either the platform API or its policy interface is unavailable.
     */
    public void requestMicFocus(MicFocusCallback callback) {
        ECLogger.e("AudioUtil", "requestMicFocus call");
        init();
        if (this.carXAPI != null) {
            ISysPolicyAPI sysPolicyAPI = this.carXAPI.getSysPolicyApi();
            if (sysPolicyAPI != null) {
                AudioPolicyRequestResult audioPolicyRequestResult = sysPolicyAPI.requestUseMICForVoiceRecording();
                // Any non-null policy result counts as SUCCEEDED without its contents being
                // inspected, and a null result maps to FAILED_OTHER.
                notifyResult(callback, audioPolicyRequestResult != null ? MicFocusResult.SUCCEEDED : MicFocusResult.FAILED_OTHER);
                return;
            }
        }
        notifyResult(callback, MicFocusResult.FAILED_NO_API);
    }

    /**
     * A null callback is allowed and receives nothing.
     */
    private static void notifyResult(MicFocusCallback callback, MicFocusResult result) {
        if (callback != null) {
            callback.resultCallback(result);
        }
    }

    public void releasMicFocus(MicFocusCallback callback) {
        ECLogger.e("AudioUtil", "releasMicFocus call");
        init();
        Log.d("third", "releasMicFocus carXAPI");
        if (this.carXAPI != null) {
            ISysPolicyAPI sysPolicyAPI = this.carXAPI.getSysPolicyApi();
            Log.d("third", "sysPolicyAPI=" + sysPolicyAPI);
            if (sysPolicyAPI != null) {
                AudioPolicyRequestResult audioPolicyRequestResultRelease = sysPolicyAPI.releaseMICForVoiceRecording();
                Log.d("third", "audioPolicyRequestResultRelease=" + audioPolicyRequestResultRelease);
            }
        }
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM
     * class-initialization locking makes that happen once even under concurrent first calls.
     */
    private static class AudioUtilFactory {
        private static AudioUtil instance = new AudioUtil();

        private AudioUtilFactory() {
        }
    }

    public enum MicFocusResult {
        SUCCEEDED,
        FAILED_NO_API,
        FAILED_OTHER;
    }

    public interface MicFocusCallback {
        void resultCallback(MicFocusResult micFocusResult);
    }
}
