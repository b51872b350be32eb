/*
 * Wraps the platform AutomaticGainControl for one AudioRecord session behind the Suppressor
 * interface. The effect is built only when the device reports gain control as available, so the
 * inner field can stay null, and setEnable and release both check for that before use.
 */
package com.yuntongxun.ecsdk.core.base.suppressor;

import android.media.AudioRecord;
import android.media.audiofx.AutomaticGainControl;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

public class CCPAutomaticGainControl implements Suppressor {
    private static final String TAG = ECLogger.getLogger(CCPAutomaticGainControl.class);

    private AutomaticGainControl mAutomaticGainControl = null;

    /**
     * The session id is read only when the effect is available, so a null recorder fails only on
     * devices that support gain control.
     */
    public CCPAutomaticGainControl(AudioRecord audioRecord) {
        if (isAvailable()) {
            mAutomaticGainControl = AutomaticGainControl.create(audioRecord.getAudioSessionId());
        }
    }

    @Override
    public boolean setEnable() {
        // True only for a SUCCESS code. Any other code is logged with its value, and an exception
        // is logged at verbose level; both end as false.
        try {
            if (mAutomaticGainControl == null) {
                return false;
            }
            int code = mAutomaticGainControl.setEnabled(true);
            if(code == AutomaticGainControl.SUCCESS) {
                return true;
            }else {
                ECLogger.i(TAG, "[setEnable] CCPAutomaticGainControl setEnable failed " + code);
                return false;
            }
        } catch (Exception e) {
            ECLogger.v(TAG, "[setEnable] Enable Error " + e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        // This device-wide check ignores whether this instance holds an effect.
        return AutomaticGainControl.isAvailable();
    }

    @Override
    public void release() {
        if (mAutomaticGainControl != null) {
            mAutomaticGainControl.release();
            // Nulling after release keeps repeated release calls harmless and makes setEnable
            // return false afterwards.
            mAutomaticGainControl = null;
        }
    }

}
