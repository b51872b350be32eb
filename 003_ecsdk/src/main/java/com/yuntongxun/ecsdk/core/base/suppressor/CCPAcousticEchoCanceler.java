/*
 * Wraps the platform AcousticEchoCanceler for one AudioRecord session behind the Suppressor
 * interface. The effect is created only when the device reports echo cancellation as available, so
 * the inner field may stay null, and both setEnable and release allow for that.
 */
package com.yuntongxun.ecsdk.core.base.suppressor;

import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

public class CCPAcousticEchoCanceler implements Suppressor {
    private static final String TAG = ECLogger.getLogger(CCPAcousticEchoCanceler.class);

    private AcousticEchoCanceler mAcousticEchoCanceler = null;

    /**
     * The recorder must be non-null whenever the device reports the effect as available, because
     * its session id is read here.
     */
    public CCPAcousticEchoCanceler(AudioRecord audioRecord) {
        if (isAvailable()) {
            mAcousticEchoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
        }
    }

    @Override
    public boolean setEnable() {
        // Returns true only when setEnabled reports SUCCESS. A failure code is logged at info
        // level and an exception at verbose level, and both give false.
        try {
            if (mAcousticEchoCanceler == null) {
                return false;
            }
            int code = mAcousticEchoCanceler.setEnabled(true);
            if(code == AcousticEchoCanceler.SUCCESS) {
                return true;
            }else {
                ECLogger.i(TAG, "[setEnable] CCPAcousticEchoCanceler setEnable failed " + code);
                return false;
            }
        } catch (Exception e) {
            ECLogger.v(TAG, "[setEnable] Enable Error " + e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        // A static device check, so every instance gets the same answer whether or not it created
        // an effect.
        return AcousticEchoCanceler.isAvailable();
    }

    @Override
    public void release() {
        if (mAcousticEchoCanceler != null) {
            mAcousticEchoCanceler.release();
            // Clearing the field makes a second release a no-op, and a later setEnable returns
            // false instead of reaching a freed effect.
            mAcousticEchoCanceler = null;
        }
    }
}
