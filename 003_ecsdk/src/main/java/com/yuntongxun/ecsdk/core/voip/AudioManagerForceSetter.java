/*
 * Stores one audio mode that AudioUtils.SetAudioMode applies in place of its per-device choice
 * while this setter is registered there.
 */
package com.yuntongxun.ecsdk.core.voip;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

public class AudioManagerForceSetter {
    private static final String TAG = ECLogger.getLogger(AudioManagerForceSetter.class);
    private int mMode;

    public void setAudioMode(int mode) {
        mMode = mode;
        ECLogger.i(TAG ,"setAudioMode force mode %d", mode);
    }

    public int getAudioMode() {
        ECLogger.i(TAG ,"setAudioMode return mode %d", mMode);
        return mMode;
    }

}
