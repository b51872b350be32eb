// Stand-in for com.ecarx.sdk.openapi.IeCarXAPIFactory (a car maker's SDK, not served by any registry).
// Compile-time replacement written from the project's AudioUtil: an API whose system policy hands the
// microphone to one voice recording at a time, held until released.
package com.ecarx.sdk.openapi;

import android.content.Context;

import com.ecarx.sdk.syspolicy.AudioPolicyRequestResult;
import com.ecarx.sdk.syspolicy.ISysPolicyAPI;

public class IeCarXAPIFactory {

    private static final ISysPolicyAPI SYS_POLICY = new ISysPolicyAPI() {
        private boolean micHeld;

        @Override
        public synchronized AudioPolicyRequestResult requestUseMICForVoiceRecording() {
            if (micHeld) {
                return new AudioPolicyRequestResult(false, "microphone already in use for voice recording");
            }
            micHeld = true;
            return new AudioPolicyRequestResult(true, "microphone granted");
        }

        @Override
        public synchronized AudioPolicyRequestResult releaseMICForVoiceRecording() {
            if (!micHeld) {
                return new AudioPolicyRequestResult(false, "microphone not held");
            }
            micHeld = false;
            return new AudioPolicyRequestResult(true, "microphone released");
        }
    };

    /**
     * Throws for a null context, as there is no platform to reach without one.
     */
    public static IeCarXAPI createECarXAPI(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context null");
        }
        return new IeCarXAPI() {
            @Override
            public ISysPolicyAPI getSysPolicyApi() {
                return SYS_POLICY;
            }
        };
    }
}
