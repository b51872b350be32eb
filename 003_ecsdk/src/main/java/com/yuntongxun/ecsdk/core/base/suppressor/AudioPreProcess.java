/*
 * Attaches the platform echo canceller, automatic gain control and noise suppressor to one
 * AudioRecord's audio session and switches on each one the device reports as available. init
 * builds the three wrappers in turn and keeps them in fields, and release frees whatever init
 * managed to create, so release belongs after init once the recorder is finished. Below
 * JELLY_BEAN, or with a null recorder, init returns false before creating anything. An exception
 * part way through is logged and makes the result false, but wrappers already built stay in their
 * fields for release.
 */
package com.yuntongxun.ecsdk.core.base.suppressor;

import android.media.AudioRecord;
import android.os.Build;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.base.SDKVersionUtils;

public class AudioPreProcess {
    private static final String TAG = ECLogger.getLogger(AudioPreProcess.class);

    /**
     * Kept for the recorder's life: a dropped effect is freed, and so switched off, when it is
     * collected. release frees them.
     */
    private CCPAcousticEchoCanceler acousticEchoCanceler;
    private CCPAutomaticGainControl automaticGainControl;
    private CCPNoiseSuppressor noiseSuppressor;

    /**
     * The result of each setEnable call is ignored, so true only means there was no early exit and
     * no exception, not that any effect is actually running.
     */
    public boolean init(AudioRecord recorder) {
        boolean ret = true;
        try {
            ECLogger.i(TAG,"[AudioPreProcess - init] The current SDK version number " + Build.VERSION.SDK_INT);
            if (!SDKVersionUtils.isGreaterorEqual(Build.VERSION_CODES.JELLY_BEAN)) {
                return false;
            }
            if (recorder == null) {
                ECLogger.i(TAG, "[AudioPreProcess - init] AudioRecord is null");
                return false;
            }
            // The brand is compared ignoring case; on an "alps" brand none of the three wrappers
            // is built, and init still returns true.
            if (!Build.BRAND.equalsIgnoreCase("alps")) {
                acousticEchoCanceler = new CCPAcousticEchoCanceler(recorder);
                // Without this check the wrapper would hold no platform effect, and setEnable
                // would simply return false.
                if (acousticEchoCanceler.isAvailable()) {
                    acousticEchoCanceler.setEnable();
                }
            }
            if (!Build.BRAND.equalsIgnoreCase("alps")) {
                automaticGainControl = new CCPAutomaticGainControl(recorder);
                if (automaticGainControl.isAvailable()) {
                    automaticGainControl.setEnable();
                }
            }
            if (!Build.BRAND.equalsIgnoreCase("alps")) {
                noiseSuppressor = new CCPNoiseSuppressor(recorder);
                if (noiseSuppressor.isAvailable()) {
                    noiseSuppressor.setEnable();
                }
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception");
            ret = false;
        }
        return ret;
    }

    /**
     * Frees the effects init created; called when the recorder is released.
     */
    public void release() {
        // A field stays null when init returned early or skipped the brand. Each wrapper nulls its
        // own effect on release, so calling this twice does not free a platform effect twice.
        if (acousticEchoCanceler != null) {
            acousticEchoCanceler.release();
        }
        if (automaticGainControl != null) {
            automaticGainControl.release();
        }
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
        }
    }
}
