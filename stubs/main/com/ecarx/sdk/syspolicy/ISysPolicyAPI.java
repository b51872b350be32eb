// Stand-in for com.ecarx.sdk.syspolicy.ISysPolicyAPI (a car maker's SDK, not served by any registry).
// Compile-time replacement: the members the project calls.
package com.ecarx.sdk.syspolicy;

public interface ISysPolicyAPI {
    AudioPolicyRequestResult requestUseMICForVoiceRecording();

    AudioPolicyRequestResult releaseMICForVoiceRecording();
}
