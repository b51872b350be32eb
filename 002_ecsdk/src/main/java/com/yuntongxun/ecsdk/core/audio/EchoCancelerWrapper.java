/*
 * Holds the platform echo canceler bound to one AudioRecord's audio session and switches it on,
 * logging rather than throwing when that fails.
 */
package com.yuntongxun.ecsdk.core.audio;

import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;

import com.yuntongxun.ecsdk.log.ECLog;

public final class EchoCancelerWrapper {
    /**
     * Stays null when the device reports no echo canceler or create() returns null, and then
     * enable() does nothing.
     */
    private AcousticEchoCanceler canceler;

    public EchoCancelerWrapper(AudioRecord audiorecord) {
        canceler = null;
        /**
         * 创建对象需要使用AudioRecord的getAudioSessionId()值作为参数
         */
        if (AcousticEchoCanceler.isAvailable()) {
            // The effect attaches to the recorder through its session id, so the AudioRecord must
            // already exist.
            canceler = AcousticEchoCanceler.create(audiorecord.getAudioSessionId());
        }
    }

    public final void enable() {
        try {
            /** 启用对象 */
            if (canceler != null) {
                int result = canceler.setEnabled(true);
                // A non-SUCCESS status is only logged; enable() returns nothing, so callers cannot
                // see the failure.
                if (result != AudioEffect.SUCCESS) {
                    ECLog.info("ECSDK.CCPAcousticEchoCanceler",
                            "[setEnable] CCPAcousticEchoCanceler setEnable failed " + result);
                }
            }
        } catch (Exception errorInfo) {
            // setEnabled can throw IllegalStateException; any exception is printed and logged here
            // instead of being passed on.
            errorInfo.printStackTrace();
            ECLog.verbose("ECSDK.CCPAcousticEchoCanceler",
                    "[setEnable] Enable Error " + errorInfo.getLocalizedMessage());
        }
    }
}
