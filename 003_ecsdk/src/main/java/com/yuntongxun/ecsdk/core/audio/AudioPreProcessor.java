/*
 * Turns on the platform's echo canceller, automatic gain control and noise suppressor for a
 * microphone's audio session. init() builds one wrapper per effect for the given AudioRecord. It
 * switches the echo canceller on first. Gain control and noise suppression are switched on only
 * once the shared enabled flag is true, and only the echo canceller step sets that flag. The flag
 * is what init() returns.
 */
package com.yuntongxun.ecsdk.core.audio;

import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.platformtools.StorageUtil;

/** 音频处理, 3A(麦克风预处理)
 *
 * 包括 AEC: 回波消除 , AGC: 自动增益, NS: 噪声抑制
 */
public final class AudioPreProcessor {
    private EchoCanceler echoCanceller    = null;
    private GainControl gainControl            = null;
    private NoiseSuppressor2 noiseSuppressor = null;
    private volatile boolean enabled = false;

    /**
     * 3A 音频处理, 音频都是来自麦克风
     * @param aR 麦克风
     * @return 是否已启用
     */
    public final boolean init(AudioRecord aR) {
        ECLog.info("ECSDK.AudioPreProcess", "[AudioPreProcess - init] The current SDK version number " + android.os.Build.VERSION.SDK_INT);
        if (StorageUtil.isPreProcessSupported()) {
            // With a null recorder no effects are created, and the current flag is returned
            // unchanged, which is false unless an earlier call enabled it.
            if (aR == null) {
                ECLog.info("ECSDK.AudioPreProcess", "[AudioPreProcess - init] AudioRecord is " + aR);
                return enabled;
            }
            echoCanceller = new EchoCanceler(aR); // 回声消除
            gainControl = new GainControl(aR);
            noiseSuppressor = new NoiseSuppressor2(aR);

            // The !enabled test means a later init() call does not switch the echo canceller on
            // again. The flag records that enable() was called, not that the effect accepted it,
            // since enable() only logs failures.
            if ((echoCanceller != null) && (AcousticEchoCanceler.isAvailable())
                    && !enabled) {
                echoCanceller.enable();
                enabled = true;
            }

            // Because this test needs enabled, gain control is skipped when the echo canceller
            // step did not run. The same holds for noise suppression below.
            if ((gainControl != null)
                    && (AutomaticGainControl.isAvailable()) && enabled) {
                gainControl.enable(); // 自动增益
                enabled = true;
            }

            if ((noiseSuppressor != null)
                    && (NoiseSuppressor.isAvailable()) && enabled) {
                noiseSuppressor.enable(); // 噪声抑制
                enabled = true;
            }
        }
        return enabled;
    }
}
