/*
 * Holds the platform automatic gain control for one AudioRecord's session and switches it on,
 * logging instead of throwing on failure.
 */
package com.yuntongxun.ecsdk.core.audio;

import android.media.AudioRecord;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;

import com.yuntongxun.ecsdk.log.ECLog;

public final class GainControlWrapper {
    /**
     * Left at its default null when gain control is unavailable or create() returns null, making
     * enable() a no-op.
     */
    private AutomaticGainControl control;

    public GainControlWrapper(AudioRecord audiorecord) {
        if (AutomaticGainControl.isAvailable()) {
            // Binds to the recorder's session id, so the AudioRecord must already be created.
            control = AutomaticGainControl.create(audiorecord.getAudioSessionId());
        }
    }

    public final void enable() {
        try {
            if (control != null) {
                // 启用 AutomaticGainControl 效果器
                int result = control.setEnabled(true);
                // A failing status code is logged only and never reported to the caller.
                if (result != AudioEffect.SUCCESS) {
                    ECLog.info("ECSDK.CCPAutomaticGainControl",
                            "[setEnable] CCPAutomaticGainControl setEnable failed " + result);
                }
            }
        } catch (Exception errorInfo) {
            // Exceptions such as IllegalStateException from setEnabled are swallowed after
            // logging.
            errorInfo.printStackTrace();
            ECLog.verbose("ECSDK.CCPAutomaticGainControl"
                    , "[setEnable] Enable Error " + errorInfo.getLocalizedMessage());
        }
    }
}
