/*
 * Holds the platform noise suppressor for one AudioRecord's session and switches it on, logging
 * instead of throwing on failure.
 */
package com.yuntongxun.ecsdk.core.audio;

import android.media.AudioRecord;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;

import com.yuntongxun.ecsdk.log.ECLog;

public final class NoiseSuppressorWrapper {
    /**
     * Remains null when noise suppression is unavailable or create() returns null, in which case
     * enable() does nothing.
     */
    private NoiseSuppressor suppressor;

    public NoiseSuppressorWrapper(AudioRecord audiorecord) {
        if (NoiseSuppressor.isAvailable()) {
            // The effect attaches through the recorder's session id, so it must be built after the
            // AudioRecord exists.
            suppressor = NoiseSuppressor.create(audiorecord.getAudioSessionId());
        }
    }

    public final void enable() {
        try {
            if (suppressor != null) {
                // 启用 NoiseSuppressor 效果器
                int result = suppressor.setEnabled(true);
                // A non-SUCCESS result is logged only; the caller gets no indication of failure.
                if (result != AudioEffect.SUCCESS) {
                    ECLog.info("ECSDK.CCPNoiseSuppressor",
                            "[CCPNoiseSuppressor - setEnable] CCPNoiseSuppressor setEnable failed " + result);
                }
            }
        } catch (Exception errorInfo) {
            // Exceptions such as IllegalStateException from setEnabled are printed, logged and
            // swallowed.
            errorInfo.printStackTrace();
            ECLog.verbose("ECSDK.CCPNoiseSuppressor"
                    , "[CCPNoiseSuppressor - setEnable] Enable Error " + errorInfo.getLocalizedMessage());
        }
    }
}
