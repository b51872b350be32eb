/*
 * Wraps the platform noise suppressor bound to one recording's audio session. enable() switches it
 * on and logs a failure status or exception rather than passing it to the caller.
 */
package com.yuntongxun.ecsdk.core.audio;

import android.media.AudioRecord;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;

import com.yuntongxun.ecsdk.log.ECLog;

public final class NoiseSuppressor2 {
	
	private NoiseSuppressor  suppressor;

	public NoiseSuppressor2(AudioRecord aR) {
		if (NoiseSuppressor.isAvailable()) {
			suppressor = NoiseSuppressor.create(aR.getAudioSessionId());
		}
	}

	public final void enable() {
		try {
			int status = 0;
			// A null suppressor, from missing platform support, skips the call silently.
			if (suppressor != null && (status = suppressor.setEnabled(true)) != AudioEffect.SUCCESS) {
				ECLog.info("ECSDK.CCPNoiseSuppressor", "[CCPNoiseSuppressor - setEnable] CCPNoiseSuppressor setEnable failed "	+ status);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ECLog.error("ECSDK.CCPNoiseSuppressor","[CCPNoiseSuppressor - setEnable] Enable Error " + e.getLocalizedMessage());
		}
	}
}
