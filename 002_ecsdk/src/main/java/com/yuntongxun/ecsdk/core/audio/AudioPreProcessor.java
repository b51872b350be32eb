/*
 * Switches on the platform echo canceler, automatic gain control and noise suppressor for one
 * AudioRecord's audio session, using one wrapper object per effect. The echo canceler is enabled
 * first and sets the shared enabled flag. The gain and noise wrappers are enabled only after that
 * flag is set, so the order of the three steps matters. Once the flag is true it stays true for
 * the life of the object.
 */
package com.yuntongxun.ecsdk.core.audio;

import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.platformtools.ECStorageUtils;

public final class AudioPreProcessor {
    private EchoCancelerWrapper  echoCanceler;
    private GainControlWrapper   gainControl;
    private NoiseSuppressorWrapper noiseSuppressor;
    /**
     * Becomes true when echo cancellation is switched on and is never reset to false after the
     * constructor; it gates the other two effects.
     */
    private volatile boolean        enabled;

    public AudioPreProcessor() {
        echoCanceler = null;
        gainControl = null;
        noiseSuppressor = null;
        enabled = false;
    }

    /**
     * 音频效果处理器初始化
     * <p/>
     * 需要使用AudioRecord的Id,所以此接口必须在创建AudioRecord后才能调用。
     *
     * @param audiorecord 需要处理的AudioRecord对象
     * @return 是否已启用音频效果
     */
    public final boolean init(AudioRecord audiorecord) {
        ECLog.info("ECSDK.AudioPreProcess",
                "[AudioPreProcess - init] The current SDK version number " + Build.VERSION.SDK_INT);
        // When isSupported() is false, no wrapper is built and the flag is returned unchanged,
        // which is false on a first call.
        if (ECStorageUtils.isSupported()) {
            if (audiorecord == null) {
                ECLog.info("ECSDK.AudioPreProcess",
                        "[AudioPreProcess - init] AudioRecord is " + audiorecord);
                // A null record leaves the effects untouched, because each wrapper needs the
                // record's session id.
                return enabled;
            }
            // 初始化
            echoCanceler = new EchoCancelerWrapper(audiorecord);
            // 启用AcousticEchoCanceler
            if (echoCanceler != null) {
                // Because of !enabled, calling init again on the same object builds a new echo
                // canceler wrapper but does not enable it.
                if (AcousticEchoCanceler.isAvailable() && !enabled) {
                    echoCanceler.enable();
                    enabled = true;
                }
            }
            // 启用 GainControl
            gainControl = new GainControlWrapper(audiorecord);
            if (gainControl != null) {
                /**
                 * AutomaticGainControl.isAvailable()方法是判断AutomaticGainControl设备是否可用
                 */
                if (AutomaticGainControl.isAvailable()) {
                    // Gain control is switched on only when the echo canceler step set the flag.
                    // If AcousticEchoCanceler is unavailable, gain control stays off even where
                    // the device supports it.
                    if (enabled) {
                        gainControl.enable();
                        enabled = true;
                    }
                }
            }
            // 启用 NoiseSuppressor
            noiseSuppressor = new NoiseSuppressorWrapper(audiorecord);
            if (noiseSuppressor != null) {
                /**
                 * isAvailable()方法是判断NoiseSuppressor设备是否可用
                 */
                if (NoiseSuppressor.isAvailable()) {
                    if (enabled) {
                        noiseSuppressor.enable();
                        enabled = true;
                    }
                }
            }
        }
        return enabled;
    }
}
