/*
 * Wraps the platform NoiseSuppressor effect for one AudioRecord session behind the Suppressor
 * interface. Callers create it with a recorder, call setEnable to turn suppression on, and call
 * release when done.
 */
package com.yuntongxun.ecsdk.core.base.suppressor;

import android.media.AudioRecord;
import android.media.audiofx.NoiseSuppressor;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * The platform effect is created only when the device reports it as available. Otherwise it stays
 * null, and setEnable returns false without touching the session.
 */
public class CCPNoiseSuppressor implements Suppressor {
    private static final String TAG = ECLogger.getLogger(CCPNoiseSuppressor.class);

    private NoiseSuppressor mNoiseSuppressor = null;

    public CCPNoiseSuppressor(AudioRecord audioRecord) {
        if (isAvailable()) {
            // NoiseSuppressor.create can still return null even when the effect is reported as
            // available, and setEnable handles that case.
            mNoiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
        }
    }

    @Override
    public boolean setEnable() {
        try {
            if (mNoiseSuppressor == null) {
                return false;
            }
            int code = mNoiseSuppressor.setEnabled(true);
            if (code == NoiseSuppressor.SUCCESS) {
                return true;
            } else {
                ECLogger.i(TAG, "[setEnable] CCPNoiseSuppressor setEnable failed " + code);
                return false;
            }
        } catch (Exception e) {
            ECLogger.v(TAG, "[setEnable] Enable Error " + e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        return NoiseSuppressor.isAvailable();
    }

    @Override
    public void release() {
        if (mNoiseSuppressor != null) {
            mNoiseSuppressor.release();
            // Nulling the field after release makes a second release do nothing, and a later
            // setEnable returns false.
            mNoiseSuppressor = null;
        }
    }
}
