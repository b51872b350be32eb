/*
 * Asks the car platform's system policy service for the microphone for voice recording, and gives
 * it back. Results of a request go to a caller's callback. One shared instance holds a single
 * platform API handle, built lazily from the push core's context. Request and release both call
 * init first, so the handle exists before either uses it. Release only logs the platform's reply.
 */
package com.yuntongxun.ecsdk.core;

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

    private static class AudioUtilFactory {
        /**
         * The holder class is loaded on the first getInstance call, so the instance is created
         * then, and JVM class initialization makes that creation happen once even across threads.
         */
        private static AudioUtil instance = new AudioUtil();
    }

    public static AudioUtil getInstance() {
        return AudioUtilFactory.instance;
    }

    public void init() {
        try {
            if (carXAPI == null) {
                // Any exception here is swallowed and carXAPI stays null, so the next call retries
                // and a request meanwhile reports FAILED_NO_API.
                carXAPI = IeCarXAPIFactory.createECarXAPI(YuntxPushCore.getContext());
            }
        } catch (Exception e) {
        }
    }

    public interface MicFocusCallback {
        void resultCallback(MicFocusResult focusResult);
    }

    public enum MicFocusResult {
        SUCCEEDED, FAILED_NO_API, FAILED_OTHER
    }

    /**
     * 请求麦克风焦点.
     */
    public void requestMicFocus(MicFocusCallback callback) {
        ECLogger.e(TAG, "requestMicFocus call");
        init();
        // With no API or no policy service, FAILED_NO_API is reported.
        if (carXAPI != null) {
            ISysPolicyAPI sysPolicyApi = carXAPI.getSysPolicyApi();
            if (null != sysPolicyApi) {
                AudioPolicyRequestResult audioPolicyRequestResult = sysPolicyApi.requestUseMICForVoiceRecording();
                // A non-null reply counts as SUCCEEDED whatever it holds; only a null reply gives
                // FAILED_OTHER.
                notifyResult(callback, audioPolicyRequestResult != null ? MicFocusResult.SUCCEEDED : MicFocusResult.FAILED_OTHER);
                return;
            }
        }
        notifyResult(callback, MicFocusResult.FAILED_NO_API);
    }

    private static void notifyResult(MicFocusCallback callback, MicFocusResult result) {
        // A null callback is allowed; the result is then dropped.
        if (callback != null) {
            callback.resultCallback(result);
        }
    }

    /**
     * 释放麦克风焦点.
     */
    public void releasMicFocus(MicFocusCallback callback) {
        ECLogger.e(TAG, "releasMicFocus call");
        init();
        Log.d("third", "releasMicFocus carXAPI");
        if (carXAPI != null) {
            ISysPolicyAPI sysPolicyAPI = carXAPI.getSysPolicyApi();
            Log.d("third", "sysPolicyAPI=" + sysPolicyAPI);
            if (null != sysPolicyAPI) {
                // The release reply is only logged and the callback is never called.
                AudioPolicyRequestResult audioPolicyRequestResultRelease = sysPolicyAPI.releaseMICForVoiceRecording();
                Log.d("third", "audioPolicyRequestResultRelease=" + audioPolicyRequestResultRelease);
            }
        }
    }
}
