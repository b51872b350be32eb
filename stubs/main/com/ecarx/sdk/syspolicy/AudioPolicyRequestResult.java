// Stand-in for com.ecarx.sdk.syspolicy.AudioPolicyRequestResult (a car maker's SDK, not served by any
// registry). Compile-time replacement: the answer to a microphone request, which the project logs.
package com.ecarx.sdk.syspolicy;

public class AudioPolicyRequestResult {
    private final boolean granted;
    private final String reason;

    public AudioPolicyRequestResult(boolean granted, String reason) {
        this.granted = granted;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "AudioPolicyRequestResult{granted=" + granted + ", reason=" + reason + "}";
    }
}
